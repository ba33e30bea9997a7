/*
 * Lets the user view and change the router's 2.4G and 5G wireless names and passwords, with an
 * optional switch that merges both bands into one. When the screen is created it builds the views,
 * asks the router for the dual-band sync state when the router supports it, and requests the
 * current WLAN settings. Router replies arrive through listener classes that post GET, GETERROR,
 * SET or SETERROR messages to one UIHandler, and that handler fills the fields or reports the
 * outcome on the main thread. Saving validates the fields and sends a change only when something
 * differs from the last known router values. The isWorking flag stops a second get or set request
 * while one is still outstanding.
 */
package com.talletia.homegatewayrouter.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.business.RouterGetJsonApi;
import com.talletia.homegatewayrouter.business.RouterSetJsonApi;
import com.talletia.homegatewayrouter.dialog.JudgeBottomDialog;
import com.talletia.homegatewayrouter.entity.WifiDataInfo;
import com.talletia.homegatewayrouter.utils.RouterEventReporter;
import com.talletia.homegatewayrouter.utils.RouterUtils;
import com.talletia.homegatewayrouter.utils.wifi.WifiOperator;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;

import java.util.List;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.entity.RouterAbility;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;
import lib.zte.router.util.ZUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in the fields below: cached router SSID objects, the last known sync state,
 * and the view references that init() fills.
 */
public class WlanSettingMoreActivity extends HomecareActivity {

    /**
     * Message codes handled by UIHandler. GET and GETERROR report a WLAN read, SET and SETERROR
     * report a write, and CONNECTWIFI and DISCONNECTWIFI report the phone-side reconnect attempt.
     */
    private static final int GET = 1;
    private static final int GETERROR = 2;
    private static final int SET = 3;
    private static final int SETERROR = 4;
    //wifi set correctly
    private static final int CONNECTWIFI = 5;
    private static final int DISCONNECTWIFI = 6;

    /**
     * Taken from CPEBusinessAdapterAdapter in init() when a current device exists. Both the get
     * and the set requests go through it.
     */
    CPEWLANManage WLAN;
    /**
     * The WLAN object delivered with the last GET message. It stays null until the first
     * successful read, and the sync toggle's refill is skipped while it is null.
     */
    private CPEWLANManage cpeWlanManage;

    /**
     * Set when a get or set request is sent and cleared when its reply is handled, so getWiFi()
     * and setWifi() send no new request meanwhile.
     */
    private boolean isWorking;

    /**
     * Cached router SSIDs. onSetWiFi() overwrites them with the saved values, so later change
     * checks in setWifi() compare against what was last written.
     */
    CPEWLANManage.RadioSSID SSID_2G;

    CPEWLANManage.RadioSSID SSID_5G;
    private Button btSave;
    private boolean hasSetWifi;
    private WifiOperator.WifiCipherType CipherType;
    private int connectDelayTime;
    EditText pw, pw5g;
    EditText name, name5g;
    TextView title2g, title5g;
    LinearLayout wifi2GBlock;
    LinearLayout block5g;
    /**
     * True only when the last read reported a 5G radio. It decides whether a 5G config is built
     * and whether the 5G fields are validated.
     */
    Boolean wifi5gFlag = false;
    Handler m_WiFiHandler;

    private boolean hasGet;
    private LinearLayout llCombine;
    private ToggleButton tbCombine;

    private TextView strength;
    private TextView strengthG5;

    private LinearLayout confirmPaswordLayout;
    private View dividerView;
    private LinearLayout ly_scroll;
    private TextView tvErrorTips;
    private boolean isHidden2 = true;
    private boolean isHidden5 = true;
    ImageView btnSee2;
    ImageView btnSee5;

    private LoadingDialog loadingDialog = null;
    /**
     * Sync state last read from or sent to the router. setWifi() compares the toggle against it to
     * detect a change.
     */
    private boolean bEnableSync= false;
    /**
     * Router capabilities of the current device. A dual-band sync value of 1 enables both the sync
     * query and the sync write.
     */
    private RouterAbility ability = null;

    /**
     * Handles the reply to the dual-band query sent in init(). It reads EnableSync from the first
     * result entry's ParamList, and the toggle is checked only when that value equals "1"
     * (ignoring case). A missing, failed or unparsable reply leaves the toggle unchanged.
     */
    private ZCallback getDualBandCallback= new ZCallback() {
        @Override
        public void handleMessage(ZNetResult msg) {

            ZNetResult result = msg;
            if (result == null) {
                return;
            } else if (result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK) {
                if (result.response != null) {
                    ZResponse routerResponse = ZResponse
                            .parseResponse(result.response);
                    if(routerResponse.getResult() == true)
                    {
                        JSONArray array = null;
                        try {
                            array = result.response
                                    .getJSONArray("result");
                            JSONObject ob = array.getJSONObject(0);
                            final JSONArray paramList = ob.getJSONArray("ParamList");

                            // The views are changed inside runOnUiThread so the update runs on the
                            // main thread, whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String enablesync =   RouterUtils.getValue(paramList,"EnableSync");
                                    tbCombine.setChecked("1".equalsIgnoreCase(enablesync));
                                    changeViews();
                                    if(tbCombine.isChecked() == true)
                                    {
                                        // Remembering the router's state lets setWifi() tell
                                        // whether the user flipped the toggle since the read.
                                        bEnableSync =true;
                                    }
                                    else
                                    {
                                        bEnableSync =false;
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }

        }
    } ;

    /**
     * Turns the library's WLAN read callback into a GET or GETERROR message carrying the WLAN
     * object. When no handler is given, nothing is sent.
     */
    public static class MyGetWLANInfoListener implements CPEWLANManage.GetWLANInfoListener {


        public Handler uiHandler;

        public MyGetWLANInfoListener(Handler uiHandler) {
            super();
            this.uiHandler = uiHandler;
        }

        @Override
        public void onGetWLANInfo(CPEWLANManage wlan, int state) {
            if (uiHandler != null) {
                Message msg = uiHandler.obtainMessage();

                // Only the SUPPORT state counts as success; every other state becomes GETERROR,
                // though the WLAN object is still attached.
                if (state == RouterToolStatus.SUPPORT) {
                    msg.what = GET;
                } else {
                    msg.what = GETERROR;
                }

                msg.obj = wlan;

                uiHandler.sendMessage(msg);
            }
        }
    }


    /**
     * Turns the library's write callback into a SET or SETERROR message. The message carries no
     * payload, because onSetWiFi() rereads the edit fields.
     */
    public class MySetWLANSSIDListener implements CPEWLANManage.SetWLANSSIDListener {


        public Handler uiHandler;

        public MySetWLANSSIDListener(Handler uiHandler) {
            super();
            this.uiHandler = uiHandler;
        }

        @Override
        public void onSetWLANSSID(Boolean isOK, boolean rebootFlag) {

            Message msg = uiHandler.obtainMessage();

            if (isOK == true) {
                msg.what = SET;
            } else {
                msg.what = SETERROR;
            }

            uiHandler.sendMessage(msg);
        }
    }

    public WlanSettingMoreActivity() {
        super(R.string.null_tilte, WlanSettingMoreActivity.class, 6);
    }

    Handler timehandler = new Handler();

    /**
     * When sync is on, the 5G block is removed from layout (GONE), since the 2.4G fields then
     * stand for both bands.
     */
    private void changeViews()
    {
        block5g.setVisibility(tbCombine.isChecked()?View.GONE: View.VISIBLE);
    }

    /**
     * Init views.
     */
    private void init() {

        dividerView = findViewById(R.id.divider);
        confirmPaswordLayout = findViewById(R.id.password_confirm_layout);
        strength = findViewById(R.id.wifiPwdConfirm);
        strengthG5 = findViewById(R.id.wifiPwdConfirm5);
        name = findViewById(R.id.wifiName);
        pw = findViewById(R.id.wifiPwd);

        btnSee2 = findViewById(R.id.btn_see_2);
        btnSee5 = findViewById(R.id.btn_see_5);

        tvErrorTips = findViewById(R.id.error_tips);
        llCombine = findViewById(R.id.ll_combine);
        tbCombine = findViewById(R.id.tb_combine);

        // When sync is switched off, the fields are refilled from the router's 2.4G SSID. The 5G
        // side gets the same password and the 2.4G name plus "-5G", so "Home" becomes "Home-5G".
        // The refill is skipped until cpeWlanManage has been set by a GET message.
        tbCombine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(tbCombine.isChecked() == false && cpeWlanManage != null)
                {
                    info.setSs_id_24(cpeWlanManage.m_2GSSID.Name);
                    info.setPw_24(cpeWlanManage.m_2GSSID.pd);
                    info.setSs_id_5(cpeWlanManage.m_2GSSID.Name+ "-5G");
                    info.setPw_5(cpeWlanManage.m_2GSSID.pd);

                    showWifiInfo(info);

                }
                changeViews();

            }
        });
        tbCombine.setChecked(false);
        btSave = findViewById(R.id.bt_save);

        btSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hasSetWifi = true;

                tvErrorTips.setVisibility(View.GONE);
                try {
                    setWifi();
                    RouterEventReporter.setRouterEvent("RTSaveWifiPwd");
                } catch (ZException e) {
                    dealZException(e);
                }
            }
        });

        // Any text change, including setText() from onGetWiFi(), reveals the strength row.
        // getPasswordStrength is called with 8 and returns 0, 1 or 2 for low, medium or high. Any
        // other value leaves the previous label in place.
        pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                dividerView.setVisibility(View.GONE);
                confirmPaswordLayout.setVisibility(View.VISIBLE);

                int level = ZUtil.getPasswordStrength(String.valueOf(arg0), 8);

                switch (level) {
                    case 0:
                        strength.setText(getResources().getString(R.string.router_administrator_password_strength_low));
                        break;
                    case 1:
                        strength.setText(getResources().getString(R
                                .string.router_administrator_password_strength_medium));
                        break;
                    case 2:
                        strength.setText(getResources().getString(R
                                .string.router_administrator_password_strength_high));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });
        // A custom key listener decides which keys the password field accepts.
        pw.setKeyListener(new ZUtil.MyPasswordCheckListenter());

        title2g = findViewById(R.id.title2G);
        title5g = findViewById(R.id.title5G);
        block5g = findViewById(R.id.wifi5GBlock);
        wifi2GBlock = findViewById(R.id.wifi2GBlock);

        name5g = findViewById(R.id.wifiName5G);
        pw5g = findViewById(R.id.wifiPwd5G);

        pw5g.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                dividerView.setVisibility(View.GONE);
                confirmPaswordLayout.setVisibility(View.VISIBLE);

                int level = ZUtil.getPasswordStrength(String.valueOf(arg0), 8);

                switch (level) {
                    case 0:
                        strengthG5.setText(getResources().getString(R.string.router_administrator_password_strength_low));
                        break;
                    case 1:
                        strengthG5.setText(getResources().getString(R
                                .string.router_administrator_password_strength_medium));
                        break;
                    case 2:
                        strengthG5.setText(getResources().getString(R
                                .string.router_administrator_password_strength_high));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });


        // isHidden2 tracks the current mode. Swapping the transformation method moves the cursor,
        // so the selection is reset to the end of the text afterwards.
        btnSee2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHidden2) {
                    btnSee2.setImageResource(R.drawable.view_on);
                    pw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btnSee2.setImageResource(R.drawable.view_off);
                    pw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden2 = !isHidden2;
                pw.postInvalidate();
                Editable etable = pw.getText();
                if (etable != null) {
                    Selection.setSelection(etable, etable.length());
                }
            }
        });

        btnSee5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHidden5) {
                    btnSee5.setImageResource(R.drawable.view_on);
                    pw5g.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    btnSee5.setImageResource(R.drawable.view_off);
                    pw5g.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden5 = !isHidden5;
                pw5g.postInvalidate();
                Editable etable = pw5g.getText();
                if (etable != null) {
                    Selection.setSelection(etable, etable.length());
                }
            }
        });


        pw5g.setKeyListener(new ZUtil.MyPasswordCheckListenter());

        ly_scroll = findViewById(R.id.ly_scroll);

        // WLAN stays null when no current device exists. In that case getWiFi() sends nothing and
        // shows no loading dialog.
        if (CPEManage.getInstance() != null && CPEManage.getInstance().getCurrentCPEDeivce() != null) {
            WLAN = CPEBusinessAdapterAdapter.getWlanManage();
        }
        // Both blocks stay invisible but keep their space until a successful read fills them in
        // onGetWiFi().
        wifi2GBlock.setVisibility(View.INVISIBLE);
        block5g.setVisibility(View.INVISIBLE);


        CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
        if( device != null)
        {
            ability = device.getRouterAbility();
            if(ability != null)
            {
                // Only routers reporting dual-band sync 1 get the sync query and the combine row.
                // For all others the row is hidden, and setWifi() then treats the sync state as
                // unchanged.
                if(ability.getDualBandSync()==1) {
                    device.callGetParmMethod(RouterGetJsonApi.getWlanDualBand(null),
                            RouterWorkThread.getInstance().getMyHandler(getDualBandCallback));

                    llCombine.setVisibility(View.VISIBLE);
                }
                else
                {
                    llCombine.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the fields from a fresh router read. The 2.4G block is shown when a 2.4G SSID exists,
     * and 5G data is used only when a 5G radio is reported. If neither is present, the user is
     * told the read failed and hasGet stays false.
     */
    private void onGetWiFi(CPEWLANManage wlan) {

        CPEWLANManage.WLANRadio radio5G;

        radio5G = wlan.m_5GRadio;

        SSID_2G = wlan.m_2GSSID;
        if (SSID_2G != null) {
            title2g.setText(SSID_2G.Name);
            name.setText(SSID_2G.Name);
            if (!TextUtils.isEmpty(SSID_2G.Name)) {
                // setText places the cursor at the start, so it is moved to the end of the loaded
                // name.
                name.setSelection(SSID_2G.Name.length());
            }
            pw.setText(SSID_2G.pd);
            wifi2GBlock.setVisibility(View.VISIBLE);
        }
        if (radio5G != null) {
            wifi5gFlag = true;
            SSID_5G = wlan.m_5GSSID;
            title5g.setText(SSID_5G.Name);
            name5g.setText(SSID_5G.Name);
            pw5g.setText(SSID_5G.pd);
            // This makes the 5G block visible, or hides it if the sync toggle was already checked
            // by the dual-band reply.
            changeViews();
        } else {
            wifi5gFlag = false;
            block5g.setVisibility(View.INVISIBLE);
        }
        if (radio5G == null && SSID_2G == null) {
            ZNotify.Notify(this, getString(R.string.setwan_get_data_fault));
        } else {
            hasGet = true;
        }

    }

    /**
     * The names sent by the last save request. onSetWiFi() copies them into the section titles
     * once the router confirms.
     */
    String set2gssid = "";
    String set5gssid = "";

    /**
     * Runs on a SET message. It clears isWorking, then copies the trimmed field values into the
     * cached SSID objects so that an immediate second save with unchanged fields is detected as a
     * no-op.
     */
    private void onSetWiFi() {
        isWorking = false;
        RouterEventReporter.setRouterEvent("RTSetWifiPwdOK");
        if (name != null
                && pw != null
                && name5g != null
                && pw5g != null) {

            String name2g = name.getText().toString().trim();

            String pwd2g = pw.getText().toString().trim();

            String name5g2 = name5g.getText().toString().trim();

            String pwd5g = pw5g.getText().toString().trim();

            SSID_2G.Name = name2g;
            // a router without a 5G radio has no 5G SSID
            if (SSID_5G != null) {
                SSID_5G.Name = name5g2;
            }
            SSID_2G.pd = pwd2g;
            if (SSID_5G != null) {
                SSID_5G.pd = pwd5g;
            }

            CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();

            // For a device that is not bound, the new credentials go through static fields to
            // ConnectWifiDialogActivity, which is started in local reconfiguration mode. If that
            // screen reports failure, the app returns to its home activity.
            if (device != null && (!device.isBind())) {
                removeLoadingDialog(loadingDialog);
                ConnectWifiDialogActivity.wifi2Name = name2g;
                ConnectWifiDialogActivity.wifi2Pass = pwd2g;

                ConnectWifiDialogActivity.wifi5Name = name5g2;
                ConnectWifiDialogActivity.wifi5Pass = pwd5g;

                ConnectWifiDialogActivity.startMontioningActivity(this, ConnectWifiDialogActivity.LOCAL_RECONFIG_WIFI);
                ConnectWifiDialogActivity.setdoCustomOperationListener(new ConnectWifiDialogActivity.doCustomOperationListener() {
                    @Override
                    public void doFailActivityNext() {
                        OuterInterfaceEntry.getInstance().goToHomeActivity(WlanSettingMoreActivity.this);
                    }

                    @Override
                    public void doSuccessActivityNext() {
                    }
                });

            } else {
                // A bound device only gets a success notice here.
                removeLoadingDialog(loadingDialog);
                ZNotify.Notify(this, getString(R.string.wlan_set_suss));
            }



            if(WLAN.m_2GSSID != null)
            {
                title2g.setText(set2gssid);
            }
            if (wifi5gFlag) {
                title5g.setText(set5gssid);
            }
        }
    }

    /**
     * Shown after a failed WLAN read. The dialog is built with a null second argument.
     */
    private void showErrorDialog()
    {
        JudgeBottomDialog.getErrorDlgInstance(this, null).show();
    }

    private String capabilities; //get wifi capabilities
    /**
     * Scans up to 9 times for the SSID in the 2.4G name field, waiting 2 s before the first read
     * and 5 s before later ones. On a match it picks a cipher from the capabilities text and tries
     * to join. On success it posts CONNECTWIFI and stops; after all rounds or on an exception it
     * posts DISCONNECTWIFI.
     */
    private Runnable connectWifiRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                if (name == null || pw == null) {
                    return;
                }

                String ssid = name.getText().toString();
                String earlyPassword = pw.getText().toString();

                int scanGap = 2000;
                for (int i = 0; i < 9; i++) {
                    WifiOperator.getInstance().startScan();
                    try {
                        Thread.sleep(scanGap);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    List<ScanResult> scanList = wifiManager.getScanResults();

                    scanGap = 5000;
                    for (ScanResult scanResult : scanList) {
                        if (!TextUtils.isEmpty(scanResult.SSID) && scanResult.SSID.equals(ssid)) {
                            capabilities = scanResult.capabilities;
                            if (!TextUtils.isEmpty(capabilities)) {
                                // Checks run from strongest to weakest, so a capabilities string
                                // listing both WPA2 and WPA gives WPA2. A string with only ESS
                                // gives NONE, and anything else falls back to WPA2. When
                                // capabilities is empty, CipherType keeps its earlier value.
                                if (capabilities.contains(WifiOperator.WifiCipherType.WPA2.name()) || capabilities
                                        .contains(WifiOperator.WifiCipherType.WPA2.name().toLowerCase())) {
                                    CipherType = WifiOperator.WifiCipherType.WPA2;
                                } else if (capabilities.contains(WifiOperator.WifiCipherType.WPA.name()) || capabilities
                                        .contains(WifiOperator.WifiCipherType.WPA.name().toLowerCase())) {
                                    CipherType = WifiOperator.WifiCipherType.WPA;
                                } else if (capabilities.contains(WifiOperator.WifiCipherType.WEP.name()) || capabilities
                                        .contains(WifiOperator.WifiCipherType.WEP.name().toLowerCase())) {
                                    CipherType = WifiOperator.WifiCipherType.WEP;
                                } else if (capabilities.contains("ESS")) {
                                    CipherType = WifiOperator.WifiCipherType.NONE;
                                } else {
                                    CipherType = WifiOperator.WifiCipherType.WPA2;
                                }
                            }
                            boolean isOK = WifiOperator.getInstance().addNetWorkAndConnect(ssid, earlyPassword, CipherType);
                            if (isOK) {
                                Message msg = m_WiFiHandler.obtainMessage();
                                msg.what = CONNECTWIFI;
                                m_WiFiHandler.sendMessage(msg);
                                return;
                            }
                            // After a failed join on a matching network, the next wait drops back
                            // to 2 s.
                            scanGap = 2000;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Message msg = m_WiFiHandler.obtainMessage();
                msg.what = DISCONNECTWIFI;
                m_WiFiHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs all router and reconnect outcomes on the thread that created it, which is the main
     * thread in onCreate(). Once the activity is finishing, every message is dropped, and
     * exceptions in a branch are printed, not thrown.
     */
    public class UIHandler extends Handler {

        private UIHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {

                    case CONNECTWIFI: {
                        removeLoadingDialog(loadingDialog);

                        Toast.makeText(WlanSettingMoreActivity.this, R.string.wlan_set_suss, Toast.LENGTH_SHORT).show();


                        break;
                    }
                    case DISCONNECTWIFI: {
                        removeLoadingDialog(loadingDialog);

                        tvErrorTips.setVisibility(View.VISIBLE);
                        break;
                    }
                    case GET: {
                        CPEWLANManage wlan = (CPEWLANManage) msg.obj;

                        // Storing the object here enables the sync toggle's refill from the
                        // router's 2.4G SSID.
                        cpeWlanManage = wlan;
                        onGetWiFi(wlan);

                        isWorking = false;

                        removeLoadingDialog(loadingDialog);
                        break;
                    }

                    case GETERROR: {
                        removeLoadingDialog(loadingDialog);
                        showErrorDialog();
                    }
                    break;
                    case SET: {
                        // onSetWiFi() clears isWorking and closes the loading dialog itself.
                        onSetWiFi();
                        break;
                    }

                    case SETERROR: {
                        isWorking = false;
                        removeLoadingDialog(loadingDialog);

                        Toast.makeText(WlanSettingMoreActivity.this, R.string.wifi_configuration_fail_tips, Toast.LENGTH_SHORT).show();
                    }
                    break;

                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private WifiDataInfo info;
    private WifiManager wifiManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wlan_setting_more);

        init();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initActionBar(getSupportActionBar(), R.string.sudoku_wifi_set);
        // The handler must exist before getWiFi() runs, because the read listener captures it at
        // construction and posts its result to it.
        m_WiFiHandler = new UIHandler();

        getWiFi();
        // info is created after init() but before any click can reach the toggle listener that
        // fills it.
        info = new WifiDataInfo();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending run of the reconnect task from the UI handler's queue.
        m_WiFiHandler.removeCallbacks(connectWifiRunnable);
    }

    @Override
    public void onResume() {

        // Each time the screen returns, both passwords are masked again and the eye icons reset to
        // the closed state.
        super.onResume();
        btnSee2.setImageResource(R.drawable.view_off);
        pw.setTransformationMethod(PasswordTransformationMethod.getInstance());

        btnSee5.setImageResource(R.drawable.view_off);
        pw5g.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Requests the camera permission through PermissionX. It shows a reason dialog before asking,
     * points the user to settings after a permanent denial, and closes the screen unless every
     * requested permission is granted.
     */
    private void connectWifi() {
        try {
            PermissionX.init(this).permissions(Manifest.permission.CAMERA).onExplainRequestReason(new ExplainReasonCallbackWithBeforeParam() {
                @Override
                public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList, boolean beforeRequest) {
                    scope.showRequestReasonDialog(deniedList, getString(R.string.zhc_permission_location_message), getString(android.R.string.ok), getString(android.R.string.cancel));
                }
            }).onForwardToSettings(new ForwardToSettingsCallback() {
                @Override
                public void onForwardToSettings(@NonNull ForwardScope scope, @NonNull List<String> deniedList) {
                    scope.showForwardToSettingsDialog(deniedList, getString(R.string.zhc_permission_setting), getString(android.R.string.ok), getString(android.R.string.cancel));
                }
            }).request(new RequestCallback() {
                @Override
                public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                    if (!allGranted) {
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loading dialog is shown whenever WLAN exists, even when a read already in progress means
     * no new request is sent.
     */
    private void getWiFi() {
        if (WLAN != null) {
            if (!isWorking) {
                WLAN.tryGetWLANInfo(new MyGetWLANInfoListener(m_WiFiHandler));
                isWorking = true;
            }
            loadingDialog = showHomecareLoadingDialog(WlanSettingMoreActivity.this, loadingDialog, getString(R.string.dialog_tip));
        }
    }

    /**
     * Validates the fields and, if WLAN exists and no request is pending, writes the dual-band
     * state when supported. It then sends the SSID change only if something differs. The 5G config
     * stays null when the router has no 5G radio.
     */
    public void setWifi() throws ZException {
        if (this.varifyAll() == true && name != null
                && pw != null
                && name5g != null
                && pw5g != null) {

            CPEWLANManage.T_SSIDCfg set2G = new CPEWLANManage.T_SSIDCfg();

            set2G.Name = name.getText().toString().trim();
            set2G.pd = pw.getText().toString().trim();
            CPEWLANManage.T_SSIDCfg set5G = null;
            if (wifi5gFlag) {
                set5G = new CPEWLANManage.T_SSIDCfg();
                set5G.Name = name5g.getText().toString().trim();
                set5G.pd = pw5g.getText().toString().trim();
            }

            boolean is2Gsame = true;
            boolean is5Gsame = true;

            // Despite its name, is2Gsame tracks only the sync toggle. It is false when the toggle
            // differs from the last known router state, which forces a write even if the names and
            // passwords are unchanged.
            if (llCombine.getVisibility() == View.VISIBLE){
                is2Gsame = bEnableSync==tbCombine.isChecked();
            }

            // The comparison uses the untrimmed text while the request sends trimmed values. For
            // example, router name "Home" against field "Home " counts as a change, and "Home" is
            // sent.
            if (block5g.getVisibility() == View.VISIBLE){
                if (!name5g.getText().toString().equals(SSID_5G.Name)
                        || !pw5g.getText().toString().equals(SSID_5G.pd)){
                    is5Gsame = false;
                }
            }

            if (WLAN != null && !isWorking) {
                set2gssid = set2G.Name;
                if (wifi5gFlag && set5G != null) {
                    set5gssid = set5G.Name;
                }

                // The sync value is written on every save for routers that support it, whether or
                // not it changed, and before the SSID request.
                if(ability != null) {
                    if (ability.getDualBandSync() == 1) {
                        CPEManage.getInstance().getCurrentCPEDeivce()
                                .callSetParmMethod(RouterSetJsonApi.setWlanDualBand(null,
                                        tbCombine.isChecked() ? "1" : "0"),
                                        RouterWorkThread.getInstance().getMyHandler(
                                                new ZCallback(){

                                                    @Override
                                                    public void handleMessage(ZNetResult msg) {
                                                        ZNetResult result = msg;
                                                        if (result == null) {

                                                            return;
                                                        } else if (result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK) {
                                                            // Determine whether the response Json is received,
                                                            // and parse it
                                                            if (result.response != null) {
                                                                ZResponse.parseResponse(result.response).getResult();
                                                            }
                                                        }

                                                    }

                                                }),
                                        10, false, false);
                    }
                }
                // With nothing changed, success is shown at once and no request is made, so
                // isWorking and the loading dialog are left as they were.
                if (is2Gsame
                        && name.getText().toString().equals(SSID_2G.Name)
                        && pw.getText().toString().equals(SSID_2G.pd)
                        && is5Gsame)
                {
                    Toast.makeText(this, R.string.wlan_set_suss, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    loadingDialog = showHomecareLoadingDialog(WlanSettingMoreActivity.this, loadingDialog, getString(R.string.wifi_config_trying_tips));
                    WLAN.trySetWLANSSIDNamePassword(set2G, set5G,
                            new MySetWLANSSIDListener(m_WiFiHandler));
                    isWorking = true;
                    // Recorded when the request is sent, not when the router confirms it. Later
                    // change checks compare against this value.
                    bEnableSync = tbCombine.isChecked();

                }
            }
        }
    }


    /**
     * Writes the given data into the edit fields and the 5G title. Each setText also triggers the
     * password strength watchers.
     */
    public void showWifiInfo(WifiDataInfo info) {
        name.setText(info.getSs_id_24());
        pw.setText(info.getPw_24());

        name5g.setText(info.getSs_id_5());
        title5g.setText(info.getSs_id_5());
        pw5g.setText(info.getPw_5());
    }

    public Integer transCn2En(String cn) {
        char[] sourceChar = cn.toCharArray();
        Integer len = 0;
        String s = "";
        for (int i = 0; i != sourceChar.length; i++)
        {
            s = cn.substring(i, i + 1);
            boolean a = s.matches("[\u0391-\uFFE5]");
            if (a){len = len + 4;}
            else {len++;}
        }

        return len;
    }






    /**
     * Accepts only printable ASCII from 0x20 (space) to 0x7E (tilde), so "pass word" passes and
     * "pässword" fails. An empty string returns true.
     */
    public boolean isASCII(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < 0x20 || str.charAt(i) > 0x7e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the trimmed 2.4G name. Empty gives the not-null message, and a byte length outside 1
     * to 32 from ZUtil.getLengthStringToByte gives the length message. On failure, focus moves to
     * the field. A missing view returns false with no message.
     */
    private boolean varifyWifiName() throws ZException {
        if (name == null) {
            return false;
        }
        String nameValue = name.getText().toString().trim();

        int byteLength = ZUtil.getLengthStringToByte(nameValue);
        if (nameValue.isEmpty()) {
            name.requestFocus();
            Toast.makeText(this, getString(R.string.guest_wifi_name_not_null), Toast.LENGTH_SHORT).show();
            return false;

        } else if (byteLength < 1 || byteLength > 32) {
            name.requestFocus();
            Toast.makeText(this, getString(R.string.guest_wifi_name_length), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Same rules as the 2.4G name check, applied to the 5G name field.
     */
    private boolean varify5GWifiName() throws ZException {
        if (name5g == null) {
            return false;
        }
        String nameValue = name5g.getText().toString().trim();

        int byteLength = ZUtil.getLengthStringToByte(nameValue);
        if (nameValue.isEmpty()) {
            name5g.requestFocus();
            Toast.makeText(this, getString(R.string.guest_wifi_name_not_null), Toast.LENGTH_SHORT).show();
            return false;

        } else if (byteLength < 1 || byteLength > 32) {
            name5g.requestFocus();
            Toast.makeText(this, getString(R.string.guest_wifi_name_length), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: empty, then non-printable-ASCII, then length 8 to 63 chars. Because
     * non-ASCII is rejected first, the char count equals the byte count. A 7-char "abcdefg" fails
     * only the length check.
     */
    private boolean varifyWifiPwd() throws ZException {
        if (pw == null) {
            return false;
        }

        String pwdValue = pw.getText().toString().trim();
        int pwdLength = pwdValue.length();

        if (pwdValue.isEmpty()) {
            pw.requestFocus();
            Toast.makeText(this, getString(R.string.guest_wifi_ps_not_null), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isASCII(pwdValue)) {
            pw.requestFocus();
            Toast.makeText(this, getString(R.string.guest_wifi_ps_suport_asc), Toast.LENGTH_SHORT).show();
            return false;
        } else if (pwdLength < 8 || pwdLength > 63) {
            pw.requestFocus();
            Toast.makeText(this, getString(R.string.guest_wifi_ps_length), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Same rules as the 2.4G password check, applied to the 5G password field.
     */
    private boolean varify5GWifiPwd() throws ZException {
        if (pw5g == null) {
            return false;
        }

        String pwdValue = pw5g.getText().toString().trim();
        int pwdLength = pwdValue.length();

        if (pwdValue.isEmpty()) {
            pw5g.requestFocus();
            Toast.makeText(this, getString(R.string.guest_wifi_ps_not_null), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isASCII(pwdValue)) {
            pw5g.requestFocus();
            Toast.makeText(this, getString(R.string.guest_wifi_ps_suport_asc), Toast.LENGTH_SHORT).show();
            return false;
        } else if (pwdLength < 8 || pwdLength > 63) {
            pw5g.requestFocus();
            Toast.makeText(this, getString(R.string.guest_wifi_ps_length), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * The 2.4G name and password are always checked first. The 5G fields are checked only when the
     * router has a 5G radio and the sync toggle is currently off.
     */
    public boolean varifyAll() throws ZException {


        // The first failing check stops the rest, so only one message shows and focus lands on the
        // first invalid field.
        if (false == varifyWifiName())
            return false;
        if (false == varifyWifiPwd())
            return false;
        if(wifi5gFlag )
        {
            if(tbCombine.isChecked() == false) {
                if (false == varify5GWifiName())
                    return false;
                if (false == varify5GWifiPwd())
                    return false;
            }
            else
                return true;

        }
        else
            return true;

        return true;
    }

    /**
     * Scrolls root so that scrollToView's bottom sits at the visible bottom while the keyboard is
     * up. For example, a root height of 2000 and rect.bottom of 1200 leave 800 hidden, which is
     * over 300. A view at y 1100 with height 150 then gives a scroll of 1250 - 1200 = 50.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //Get the visual area after the window sinks
                root.getWindowVisibleDisplayFrame(rect);
                //Height of the root view hidden below the visible area
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                //If invisible height is greater than 300, it can be considered that the keyboard is displayed
                if (rootInvisibleHeight > 300) {
                    int[] location = new int[2];
                    //Obtain scroll to view coordinate in window
                    scrollToView.getLocationInWindow(location);
                    //Calculated Scroll Height=scrollToView Absolute Height+scrollToView Visibility Height-Window Visibility Height
                    int scrollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, scrollHeight);
                } else {
                    //Keyboard stowed
                    root.scrollTo(0, 0);
                }
            }
        });

    }

    /**
     * Always reports true to HomecareActivity.
     */
    @Override
    public boolean isRouter() {
        return true;
    }

    /**
     * Returns result code 2 to the caller with the trimmed passwords, or empty strings if the
     * fields are missing. SetSuccess is true once Save has been pressed, even if validation then
     * failed. The locals shadow the fields, so the fields are reached through this.
     */
    @Override
    public void finish() {

        Intent intent = new Intent();
        intent.putExtra("SetSuccess", hasSetWifi);
        String pw = "";
        String pw5g = "";
        if (this.pw != null && this.pw.getText() != null) {
            pw = this.pw.getText().toString().trim();
        }
        if (this.pw5g != null && this.pw5g.getText() != null) {
            pw5g = this.pw5g.getText().toString().trim();
        }
        intent.putExtra("Password2G", pw);
        intent.putExtra("Password5G", pw5g);
        setResult(2, intent);

        super.finish();
    }

}
