/*
 * Collects the Wi-Fi name and password a camera should join, then starts a result screen with them
 * plus the oid and capability extras. On creation it registers on EventBus so that an
 * OnBindSuccess event closes it, and it starts a one-second polling runnable that fills the SSID
 * field from the phone's current connection. If a network is connected at start and the phone is
 * on Wi-Fi, it asks for fine location permission. With that permission and location turned on, it
 * fills in the current SSID and hides the password row for open networks. The choose-WLAN link
 * scans, filters and sorts nearby networks and offers them in a dialog, and picking one fills the
 * fields. The field setName is shared by these paths and the SSID watcher: it remembers an open
 * network's name so that editing the name away from it brings the password row back.
 */
package com.talletia.homegatewaycamera.activity.SmartConfig;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.utils.GpsUtils;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.confignet.Utils;
import com.welvitor.homecare.utils.WifiUtils;

import java.util.Collections;
import java.util.List;

import lib.zte.homecare.entity.DevData.Camera.CameraModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartConfig_wifi extends HomecareActivity {
    private static final String TAG = SmartConfig_wifi.class.getSimpleName();

    RelativeLayout input_content,wifi_check;
    EditText ssid_name;
    EditText ssid_password;
    Button button_goto_result;
    Button goto_input_content;
    Button wifi_systemsettting;
    Button wifiButton1;
    TextView wifiButton2;
    TextView use_wire;
    TextView use_wire2;

    String oid ;
    CameraModel capability;
    ImageView btn_see;
    /**
     * True while the password is masked; the eye button reads it to decide which way to switch and
     * then flips it.
     */
    boolean isPwdShow = true;
    /**
     * True while the SSID field should follow the phone's current Wi-Fi; onResume refills the
     * field only while it holds, and opening the scan list clears it. It also picks the wording of
     * the location popup.
     */
    boolean isGetCurrent = true ;
    /**
     * Built once on first use and then reused, so its message is fixed by isGetCurrent as it was
     * at that first build.
     */
    AlertDialog popup ;
    LinearLayout pwdLayout;


    public SmartConfig_wifi() {
        super(R.string.null_tilte, SmartConfig_wifi.class, 7);
    }

    /**
     * Runs on the main thread and closes this screen once a bind succeeds; delivery depends on the
     * register call in onCreate and stops at the unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnBindSuccess event){
        ZLog.d(TAG, "onEvent OnBindSuccess");
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any views are set up, so a bind success posted at any time while the
        // screen exists will close it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_smartconfig_wifi);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.smartconfig_hint_title_connect);

        initViews();

        // The first poll runs one second after creation; the runnable decides whether it posts
        // itself again.
        hHandler.postDelayed(Runnable_isConnectToWifi, 1000);
    }

    @Override
    public void applyScreenOrientation() {
        // Tablets may rotate freely, while phones are locked to portrait.
        if(AppMainBackend.getInstance().isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like back and just finishes the screen.
        if( item.getItemId() == android.R.id.home) {
            backToActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            backToActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void backToActivity(){
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refills the SSID on return, for example from Settings, but only while the user has not
        // turned to the scan list and the phone is on Wi-Fi. The "<unknown ssid>" value is treated
        // as having no name, so the field keeps its text.
        if(isGetCurrent && WifiUtils.isWifi(AppApplication.appContext) ){
            if(!getSsidName().equals("<unknown ssid>")){
                ssid_name.setText(getSsidName());
                if (!TextUtils.isEmpty(getSsidName())){
                    ssid_name.setSelection(ssid_name.length());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops any pending poll so that the runnable cannot touch views after the activity is
        // destroyed.
        hHandler.removeCallbacks(Runnable_isConnectToWifi);
        EventBus.getDefault().unregister(this);
    }

    private final Handler hHandler = new Handler();
    /**
     * With no network it disables the button, clears the SSID and polls again in one second. With
     * a network that is not Wi-Fi, or whose SSID reads "<unknown ssid>", it returns without
     * rescheduling, which ends polling. On Wi-Fi with a non-empty name it fills the field and
     * stops. An empty name falls through and polls again.
     */
    final private Runnable Runnable_isConnectToWifi = new Runnable() {
        @Override
        public void run() {
            if (!WifiUtils.isNetworkConnected(AppApplication.appContext)) {
                goto_input_content.setEnabled(false);
                ssid_name.setText("");
            }
            else {
                goto_input_content.setEnabled(true);
                if (!WifiUtils.isWifi(AppApplication.appContext) || getSsidName().equals("<unknown ssid>")) {
                    return;
                }
                ssid_name.setText(getSsidName());
                if (!TextUtils.isEmpty(getSsidName())) {
                    ssid_name.setSelection(ssid_name.length());
                    return;
                }
            }

            hHandler.postDelayed(Runnable_isConnectToWifi,1000);
        }
    };

    /**
     * Each call queries the name again; callers call equals on the result directly, so they rely
     * on a non-null string.
     */
    public String getSsidName() {
        return Utils.getSsidName(this, true);
    }

    /**
     * Request code matched in onActivityResult to accept an "ssid" extra.
     */
    final int REQUEST_WIFI = 100;

    private void initViews(){
        // A null oid later sends the user to SmartConfig_result instead of the QR-code result
        // screen.
        oid= getIntent().getStringExtra("oid");
        capability =(CameraModel)getIntent().getSerializableExtra("capability");

        input_content = findViewById(R.id.input_content);
        ssid_name = findViewById(R.id.ssid_name);
        ssid_password = findViewById(R.id.ssid_password);
        button_goto_result = findViewById(R.id.button_goto_result);

        wifi_check = findViewById(R.id.wifi_check);
        goto_input_content = findViewById(R.id.goto_input_content);
        wifi_systemsettting = findViewById(R.id.wifi_systemsettting);

        use_wire = findViewById(R.id.use_wire);
        use_wire2 = findViewById(R.id.use_wire2);

        btn_see = findViewById(R.id.btn_see);
        wifiButton2 = findViewById(R.id.text_chose_wlan);
        pwdLayout = findViewById(R.id.pwd_layout);

        // Switching the transformation method swaps masked and plain display; the cursor is then
        // put back at the end of the text so typing continues where it left off.
        btn_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPwdShow){
                    btn_see.setImageResource(R.drawable.confignet_view_on);
                    ssid_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    btn_see.setImageResource(R.drawable.confignet_view_off);
                    ssid_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isPwdShow = !isPwdShow;
                ssid_password.postInvalidate();
                Editable etable = ssid_password.getText();
                if (etable != null) {
                    Selection.setSelection(etable, etable.length());
                }
            }
        });

        // Starts masked, which matches the initial isPwdShow of true.
        ssid_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // The two wired-setup links are shown only when the capability reports Ethernet assist.
        if(WifiUtils.isSupportEthAssist(capability)){
            use_wire.setVisibility(View.VISIBLE);
            use_wire2.setVisibility(View.VISIBLE);
        } else {
            use_wire.setVisibility(View.GONE);
            use_wire2.setVisibility(View.GONE);
        }

        use_wire.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // On the newer home system, wired setup is opened through the router path with the
                // model, regcode and selected home id. Otherwise SmartConfigWireActivity receives
                // the oid and the whole capability object. The second link below does the same.
                if(AppMainBackend.getInstance().isNewUserHomeSystem()){
                    ARouter.getInstance()
                            .build("/confignetRouter/ConfigWire")
                            .withBoolean("scanQr",true)
                            .withString("oid", oid)
                            .withString("model", capability.getType())
                            .withString("regcode", capability.getRegcode())
                            .withString("homeId", AppMainBackend.getInstance().getSelectHomeId())
                            .navigation();
                }else{
                    Intent intent = new Intent(SmartConfig_wifi.this, com.talletia.homegatewaycamera.activity.SmartConfig.SmartConfigWireActivity.class);
                    intent.putExtra("oid", oid);
                    intent.putExtra("capability", capability);
                    startActivity(intent);
                }
            }
        });
        use_wire2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(AppMainBackend.getInstance().isNewUserHomeSystem()){
                    ARouter.getInstance()
                            .build("/confignetRouter/ConfigWire")
                            .withBoolean("scanQr",true)
                            .withString("oid", oid)
                            .withString("model", capability.getType())
                            .withString("regcode", capability.getRegcode())
                            .withString("homeId", AppMainBackend.getInstance().getSelectHomeId())
                            .navigation();
                }else{
                    Intent intent = new Intent(SmartConfig_wifi.this, com.talletia.homegatewaycamera.activity.SmartConfig.SmartConfigWireActivity.class);
                    intent.putExtra("oid", oid);
                    intent.putExtra("capability", capability);
                    startActivity(intent);
                }
            }
        });

        // At start a connected network shows the input form directly. Otherwise the check panel
        // shows with its continue button disabled. Polling can enable that button later, but only
        // its click switches panels.
        if (WifiUtils.isNetworkConnected(AppApplication.appContext)) {
            input_content.setVisibility(View.VISIBLE);
            wifi_check.setVisibility(View.GONE);
            goto_input_content.setEnabled(true);

            isGetCurrent = true;
            // Location permission is asked for only on Wi-Fi, because Android exposes the
            // connected SSID only with location permission and location services on; that is why
            // GPS is checked next.
            if(WifiUtils.isConnectToWifi(SmartConfig_wifi.this)){
                PermissionX.init(this)
                        .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason((ExplainScope scope, List<String> deniedList, boolean beforeRequest) -> {
                            scope.showRequestReasonDialog(deniedList, getString(R.string.select_wifi_phone_location_curr), getString(R.string.zhc_permission_microphone_tip_okbutton), getString(android.R.string.cancel));
                        })
                        .onForwardToSettings((final ForwardScope scope, final List<String> deniedList) -> {
                            scope.showForwardToSettingsDialog(deniedList, getString(R.string.zhc_permission_location_message), getString(android.R.string.ok), getString(android.R.string.cancel));
                        })
                        .request((allGranted, grantedList, deniedList) -> {
                            // A refusal closes the screen, and location services being off shows
                            // the settings popup. For an open network, setName is assigned before
                            // setText so that the SSID watcher sees matching names and keeps the
                            // password row hidden. INVISIBLE hides the row but keeps its space in
                            // the layout.
                            if (allGranted) {
                                // 1、会走这里，则说明用户同意权限
                                if (GpsUtils.isOPen(this)) {
                                    String ssidName = getSsidName();
                                    if(!ssidName.equals("<unknown ssid>")){
                                        boolean isEncryWifi = Utils.isCurrentWifiEncrypted(getApplicationContext());

                                        if(!isEncryWifi){
                                            setName = ssidName;
                                        }
                                        pwdLayout.setVisibility(isEncryWifi?View.VISIBLE:View.INVISIBLE);
                                        ssid_name.setText(ssidName);
                                        if (!TextUtils.isEmpty(ssidName)) { // 设置光标定位到末尾
                                            ssid_name.setSelection(ssid_name.length());
                                        }
                                    }
                                } else {
                                    showPopup();
                                }
                            } else {
                                finish();
                            }
                        });
            }
        } else {
            input_content.setVisibility(View.GONE);
            wifi_check.setVisibility(View.VISIBLE);
            goto_input_content.setEnabled(false);
        }
        // Switches from the check panel to the input form once the button has been enabled.
        goto_input_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_content.setVisibility(View.VISIBLE);
                wifi_check.setVisibility(View.GONE);
            }
        });

        wifi_systemsettting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the general Settings screen; when the user comes back, onResume refills
                // the SSID if it is still following the current network.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });


        // Only an empty SSID is rejected, so an empty password is allowed. The password is sent as
        // typed, whether or not its row is visible. Without an oid, or without QR-code smart
        // config support, SmartConfig_result is started; otherwise SmartConfig_orcode_result is.
        // Both receive the same four extras.
        button_goto_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ssid_name.getText().toString())){
                    Toast.makeText(SmartConfig_wifi.this, getResources().getText(R.string.C320_wifi_ssid_invild), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent;
                if(oid == null || !WifiUtils.isSupportOrCodeSmartConfig(capability))
                    intent = new Intent(SmartConfig_wifi.this, SmartConfig_result.class);
                else
                    intent = new Intent(SmartConfig_wifi.this, SmartConfig_orcode_result.class);
                intent.putExtra("ssid_name", ssid_name.getText().toString());
                intent.putExtra("ssid_password", ssid_password.getText().toString());
                intent.putExtra("oid", oid);
                intent.putExtra("capability", capability);
                startActivity(intent);
            }
        });

        wifiButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before anything else, so onResume stops overwriting the field with the
                // current SSID even if the scan is later refused.
                isGetCurrent = false;
                // With the Wi-Fi radio off, the user only gets a toast and no scan.
                if (WifiUtils.isWifiEnable(SmartConfig_wifi.this)) {
                    PermissionX.init(SmartConfig_wifi.this)
                            .permissions(Manifest.permission.ACCESS_FINE_LOCATION)
                            .explainReasonBeforeRequest()
                            .onExplainRequestReason((ExplainScope scope, List<String> deniedList, boolean beforeRequest) -> {
                                scope.showRequestReasonDialog(deniedList, getString(R.string.select_wifi_phone_location), getString(R.string.zhc_permission_microphone_tip_okbutton), getString(android.R.string.cancel));
                            })
                            .onForwardToSettings((final ForwardScope scope, final List<String> deniedList) -> {
                                scope.showForwardToSettingsDialog(deniedList, getString(R.string.zhc_permission_location_message), getString(android.R.string.ok), getString(android.R.string.cancel));
                            })
                            .request((allGranted, grantedList, deniedList) -> {
                                if (allGranted) {
                                    // 1、会走这里，则说明用户同意权限
                                    if (GpsUtils.isOPen(SmartConfig_wifi.this)) {
                                        // Shows a loading dialog the user cannot cancel, then
                                        // starts a scan. The boolean from startScan is only
                                        // logged. The results are read 500 ms later on the main
                                        // handler in any case, so they are whatever the system
                                        // holds at that moment and may come from an earlier scan.
                                        showLoadingDialog(getString(R.string.select_wifi_tip), false);
                                        wifiManager = (WifiManager) SmartConfig_wifi.this.getApplication().getApplicationContext()
                                                .getSystemService(WIFI_SERVICE);
                                        boolean scanResult = wifiManager.startScan();
                                        ZLog.d(TAG, "onClick: scan result = " + scanResult);
                                        hHandler.postDelayed(() -> changeAndShowWifiList(), 500);
                                    } else {
                                        showPopup();
                                    }
                                } else {
                                    finish();
                                }
                            });
                } else {
                    Toast.makeText(SmartConfig_wifi.this, getResources().getText(R.string.zhc_camera_wifi_setting_no_wifi_tip), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Keeps setName and the password row in step with the name, and caps the name at 32
        // characters, the 802.11 SSID limit.
        ssid_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                // 名称与所选的无密码 WiFi 不一致时，重新显示密码输入框
                if(!TextUtils.isEmpty(setName) && !setName.equals(name)){
                    setName = "";
                    pwdLayout.setVisibility(View.VISIBLE);
                }

                // Pasting 40 characters keeps the first 32 and moves the cursor to the end. The
                // setText here runs this watcher again with 32 characters, which passes unchanged.
                if(name.length() > 32){
                    ssid_name.setText(name.substring(0,32));
                    ssid_name.setSelection(ssid_name.getText().length());
                }
            }
        });

        ssid_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                // 63 characters is the longest WPA passphrase. A 70-character paste is cut to 63,
                // and the nested callback that follows passes unchanged.
                if(name.length() > 63){
                    ssid_password.setText(name.substring(0,63));
                    ssid_password.setSelection(ssid_password.getText().length());
                }
            }
        });

        ssid_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ZLog.d(TAG, "onEditorAction: actionId = " + actionId + "; " + event);
                // Next, or an action with no IME id such as a hardware Enter, hides the keyboard
                // and submits. Key events submit only on key up, so one press does not submit
                // twice on down and up. The action is consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(button_goto_result.getWindowToken(), 0);
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        button_goto_result.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * list holds the filtered, sorted results shown in the dialog, and its click handler indexes
     * into it by position; wifiList holds the raw scan results.
     */
    private List<ScanResult> list, wifiList;
    /**
     * Name of the open network last detected or picked. While it is non-empty and matches the SSID
     * field, the password row stays hidden.
     */
    private String setName;
    /**
     * Set when the scan starts and read 500 ms later in changeAndShowWifiList.
     */
    private WifiManager wifiManager;

    /**
     * 这个函数已经是在UI线程了，直接处理吧
     */
    private void changeAndShowWifiList() {
        wifiList = wifiManager.getScanResults();
        list = Utils.getConfigNetWifiList(wifiList);
        // Sorted by level, strongest signal first. Levels are negative dBm, so for -70 and -40 the
        // comparator gives -40 - (-70) = 30, and -40 comes first.
        Collections.sort(list, (o1, o2) -> (o2.level - o1.level));

        ZLog.d(TAG, "changeAndShowWifiList: " + ((wifiList == null)? 0 : wifiList.size()));
        ZLog.d(TAG, "changeAndShowWifiList: " + ((list == null)? 0 : list.size()));

        // The loading dialog is removed before either outcome. An empty list only shows a toast
        // and opens no dialog.
        removeLoadingDialog();
        if (list == null || list.isEmpty()) {
            ZLog.d(TAG, "changeAndShowWifiList: get failed");
            Toast.makeText(SmartConfig_wifi.this, R.string.scan_ap_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        showScanWlanListDialog();
    }

    private LoadingDialog loadingDialog;

    /**
     * Dropping the reference makes the next showLoadingDialog build a fresh dialog.
     */
    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * The flag is applied through setCancelable; the scan passes false, so the dialog stays until
     * removeLoadingDialog.
     */
    private void showLoadingDialog(String Message, boolean isCanceledOnTouchOutside) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(SmartConfig_wifi.this);
        }
        loadingDialog.setLoadingMsg(Message);
        loadingDialog.show();
        loadingDialog.setCancelable(isCanceledOnTouchOutside);
    }

    /**
     * The positive button opens location settings so that location can be switched on before the
     * user retries.
     */
    private void showPopup() {
        if(popup == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(SmartConfig_wifi.this);
            builder.setTitle(R.string.alert_title);
            if(isGetCurrent){
                builder.setMessage(R.string.select_wifi_system_location_curr);
            }else{
                builder.setMessage(R.string.select_wifi_system_location);
            }
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    try {
                        dialog.dismiss();
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            });
            builder.setPositiveButton(R.string.C320_wifi_connect_wifi_no_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            popup = builder.create();
        }
        popup.show();
    }

    /**
     * Show scanned WLAN list
     */
    private void showScanWlanListDialog() {
        // A new dialog is built on every scan, so it always shows the current list.
        AlertDialog.Builder builder = new AlertDialog.Builder(SmartConfig_wifi.this);
        builder.setTitle(R.string.config_string_configwlan_dialog_title);
        builder.setMessage(R.string.config_string_configwlan_dialog_msg);
        builder.setIconArrayAdapter(list, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                ZLog.d(TAG, "showScanWlanListDialog item click in position " + which);
                // Field updates are posted to the SSID view's queue, so they run after this click
                // callback. setName is set for an open network before setText for the same reason
                // as on the current-network path. The password is cleared because it belonged to
                // the earlier network.
                ssid_name.post(() -> {
                    boolean isWifiEncrypted = Utils.isWifiEncrypted(list.get(which));
                    String wifiSsid = list.get(which).SSID;
                    if(!isWifiEncrypted){
                        setName = wifiSsid;
                    }
                    pwdLayout.setVisibility(isWifiEncrypted?View.VISIBLE:View.INVISIBLE);
                    ssid_name.setText(wifiSsid);
                    if (!TextUtils.isEmpty(wifiSsid)) {
                        ssid_name.setSelection(wifiSsid.length());
                    }
                    ssid_password.setText("");
                });
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        AlertDialog alertDialog = builder.create();

        // Past 10 networks, the dialog height is fixed at 80% of the screen; a screen 2400 px tall
        // gives 1920 px.
        if (list.size() > 10) {
            Window  dialogWindow = alertDialog.getWindow();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            DisplayMetrics d = getResources().getDisplayMetrics();
            p.height = (int) (d.heightPixels * 0.8);
            dialogWindow.setAttributes(p);
        }
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        // 列表不为空时取消消息区域的最小高度
        TextView messageView = alertDialog.findViewById(R.id.alert_message);
        // The dialog's views exist only after show(), so this lookup comes after it. Both setters
        // are called because TextView and View each keep their own minimum height.
        if (messageView != null && list.size() > 0) {
            messageView.setMinHeight(0);
            messageView.setMinimumHeight(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the "ssid" extra from a successful REQUEST_WIFI result; a non-empty name replaces
        // the field, with the cursor at the end.
        if (requestCode == REQUEST_WIFI && resultCode == Activity.RESULT_OK) {
            String ssid = data.getStringExtra("ssid");
            if (!TextUtils.isEmpty(ssid)) {
                ssid_name.setText(ssid);
                ssid_name.setSelection(ssid_name.length());
            }
        }
    }
}
