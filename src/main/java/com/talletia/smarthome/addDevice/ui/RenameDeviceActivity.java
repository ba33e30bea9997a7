/*
 * Lets the user give a newly added camera or router a name, check it against a length limit, and
 * send it to one of two rename back ends. The `guwang` flag picks the back end and the `type`
 * extra picks the camera or router layout. `resolveIntent` must run before any `setName` call,
 * because it sets `maxLen` and `type`, and `setName` and `isCameraType` rely on them. A rename
 * request shows a loading dialog and is answered either through this activity's `ResponseListener`
 * methods or through a `DeviceManagerEntry` callback. Both paths meet in `onRenameSuccess` or
 * `onRenameFail`.
 */
package com.talletia.smarthome.addDevice.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.homegatewaycamera.activity.CloudStorageActivity;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.mediaplayer.common.MyCameraApplication;
import com.talletia.ztelink.devicemanager.DeviceManagerEntry;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;
import com.welvitor.homecare.utils.CameraUtils;

import java.util.Map;

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.util.ZUtil;

import org.json.JSONArray;

public class RenameDeviceActivity extends BaseHomeActivity implements ResponseListener {
    private static final String TAG = "RenameDeviceActivityTAG";

    /**
     * Camera limit, counted in characters in the length checks.
     */
    private static final int MAX_LEN_CAM = 20;

    /**
     * Non-camera limits are counted in bytes by `ZUtil.getLengthStringToByte`. This one applies
     * when `guwang` is true, and `MAX_LEN_MBB` applies otherwise.
     */
    private static final int MAX_LEN_FM = 63;
    private static final int MAX_LEN_MBB = 50;

    private String oid;
    String deviceName;

    String model;
    private String type;
    private boolean guwang;

    private EditText rename;
    private TextView tvBindSuccTips;
    /**
     * Preset name chips, filled in the `AvatarAdapter` constructor, so nothing may read this
     * before the adapter is built in `onCreate`.
     */
    private String[] name;
    private TextView tvError;
    private GridView list;
    private AvatarAdapter adapter;
    private AlertDialog routerRestartAlertDialog;

    /**
     * Set once a starting name has been written into the field, so the generic device-type word is
     * used only as the last fallback.
     */
    boolean initName = false;
    private LoadingDialog loadingDialog;

    //设置默认选中
    private int selectPosition = -1;
    /**
     * Text of the highlighted chip, compared ignoring case in `getView`; the empty string
     * highlights none.
     */
    private String strSelectItem = "";
    private ImageView imgClose;
    private Button save;

    private ImageView imageTitle;
    private ImageView imageTitleMargin;
    private TextView deviceNameTag;

    /**
     * Default only; `resolveIntent` always overwrites it before use.
     */
    private int maxLen = MAX_LEN_FM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.d(TAG, "onCreate");
        // Must come first: `type`, `model` and `maxLen` are read by everything below, including
        // the truncation in `setName`.
        resolveIntent(getIntent());
        setContentView(R.layout.activity_rename_router);
        imageTitle = findViewById(R.id.image_title);
        imageTitleMargin = findViewById(R.id.image_title_margin);
        deviceNameTag = findViewById(R.id.device_name_tag);
        Toolbar toolbar = findViewById(R.id.toolbar);
        rename = findViewById(R.id.rename);
        tvBindSuccTips = findViewById(R.id.textView11);
        // The first candidate name comes from the `model` extra. For `guwang` devices the shown
        // name is looked up by `getName` instead of using the model string itself.
        if (!TextUtils.isEmpty(model)) {
            if (guwang) {
                setName(getName());
            } else {
                setName(model);
            }
            ZLog.d(TAG, "onCreate model rename:" + rename.getText());
            initName = true;
        }


        setSupportActionBar(findViewById(R.id.toolbar));
        setFullscreen();
        initActionBar(getSupportActionBar(), getString(R.string.zhc_router_name_edit_title));
        // For cameras a module-based name replaces any name set above, preferring the localized
        // outer name when `Utils` returns one.
        if (isCameraType()) {
            deviceName = getString(R.string.camera1);
            imageTitle.setImageResource(cameraRenameImage(oid));
            DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            ZLog.d(TAG,"onCreate devHost:" + devHost);
            if (devHost != null) {
                String camera = devHost.getModule();
                ZLog.d(TAG,"onCreate camera type:" + camera);
                if (!TextUtils.isEmpty(camera)) {
                    String localName = Utils.getOuterNameForCamera(getApplicationContext(),camera);
                    if (!TextUtils.isEmpty(localName)) {
                        setName(localName);
                    } else {
                        setName(camera);
                    }
                    ZLog.d(TAG, "onCreate rename:" + rename.getText());
                    initName = true;
                }

            }

            imageTitleMargin.setVisibility(View.GONE);
            imageTitle.setVisibility(View.VISIBLE);
            tvBindSuccTips.setVisibility(View.VISIBLE);
        } else {
            imageTitleMargin.setImageResource(R.drawable.hrouter_img_rename);
            deviceName = getString(R.string.router);
            imageTitleMargin.setVisibility(View.VISIBLE);
            imageTitle.setVisibility(View.GONE);
            tvBindSuccTips.setVisibility(View.GONE);
        }

        deviceNameTag.setText(getString(R.string.zhc_rename_router_name, deviceName));

        // Fallback when neither the model nor the camera lookup produced a name, e.g. a router
        // opened without a `model` extra shows the router string.
        if (!initName) {
            setName(deviceName);
            ZLog.d(TAG,"!  initName deviceName");
            initName = true;
        }
        // Every edit first re-enables Save in `onTextChanged`, then `afterTextChanged` disables it
        // again if the text is empty or too long. The button state therefore always reflects the
        // current text.
        rename.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                save.setTextColor(Color.argb(255, 255, 255, 255));
                save.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvError.setVisibility(View.GONE);
                if (TextUtils.isEmpty(s.toString())) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(getString(R.string.cannot_empty));
                    save.setTextColor(Color.argb(50, 255, 255, 255));
                    save.setEnabled(false);
                    return;
                }

                int len;
                // Cameras count characters and other devices count bytes, so with `MAX_LEN_CAM` a
                // 21-character camera name is rejected while 20 passes.
                if (isCameraType()) {
                    len = rename.getText().toString().length();
                } else {
                    len = ZUtil.getLengthStringToByte(s.toString());
                }

                ZLog.d(TAG, "len:" + len);
                if (len > maxLen) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(getString(R.string.hrouter_string_numberwords));
                    save.setTextColor(Color.argb(50, 255, 255, 255));
                    save.setEnabled(false);
                }
            }
        });

        imgClose = findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers the watcher's empty-name error and disables Save.
                rename.setText("");
            }
        });
        list = findViewById(R.id.list);
        adapter = new AvatarAdapter(this);
        list.setAdapter(adapter);
        // Fires only for taps on the grid cell itself; taps on the chip button are handled by the
        // button's own listener in `getView`.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZLog.d(TAG, "setName onItemClick:");
                setName(name[position]);
            }
        });

        tvError = findViewById(R.id.tv_error);
        save = findViewById(R.id.save);
        // The keyboard's Next action hides the keyboard and submits, reusing the Save button's
        // validation.
        rename.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rename.getWindowToken(), 0);
                    save.callOnClick();
                    return true;
                }
                return false;
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation is repeated here because this click can also come from the keyboard
                // action, not only from an enabled button.
                if (TextUtils.isEmpty(rename.getText())) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(getString(R.string.cannot_empty));
                    save.setTextColor(Color.argb(50, 255, 255, 255));
                    save.setEnabled(false);
                    return;
                }
                int len;
                if (isCameraType()) {
                    len = rename.getText().toString().length();
                } else {
                    len = ZUtil.getLengthStringToByte(rename.getText().toString());
                }

                ZLog.d(TAG, "len:" + len);
                if (len > maxLen) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText(getString(R.string.hrouter_string_numberwords));
                    save.setTextColor(Color.argb(50, 255, 255, 255));
                    save.setEnabled(false);
                    return;
                }
                // The loading dialog is not cancelable, so the user waits until a success or error
                // path removes it.
                showLoadingDialog(getString(R.string.loading_dialog_confirm_routertip), false);
                doRenameWork();
            }
        });


    }

    /**
     * Builds one chip button per preset name and highlights the chosen one; a tap edits the name
     * field and redraws the grid.
     */
    public class AvatarAdapter extends BaseAdapter {
        private final Context context;
        private Button member;

        public AvatarAdapter(Context context) {
            this.context = context;
            // Fills the outer `name` array, so the grid's item count and both click listeners
            // depend on this constructor having run.
            name = context.getResources().getStringArray(R.array.router_name);
        }

        @Override
        public int getCount() {
            return name.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call, so `convertView` is never reused.
            View v = View.inflate(context, R.layout.rename_button_member, null);
            member = v.findViewById(R.id.btn_relevance_member);
            member.setText(name[position]);

            for (int i = 0; i < getCount(); i++) {
                // A chip is drawn selected, with the filled background and white text, when its
                // text equals `strSelectItem` ignoring case.
                if (strSelectItem.compareToIgnoreCase(name[position]) == 0) {
                    member.setSelected(true);
                    member.setBackground(getDrawable(R.drawable.btn_default_color_bg_zte3));
                    member.setTextColor(getColor(R.color.white));
                } else {
                    member.setSelected(false);
                    member.setBackground(getDrawable(R.drawable.btn_default_color_bg_zte4));
                    member.setTextColor(getColor(R.color.zte_green));
                }
            }
            member.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Cameras replace the whole name, truncated by `setName`; routers swap only
                    // the preset prefix through `changeRouterName`.
                    if (isCameraType()) {
                        setName(name[position]);
                    } else {
                        changeRouterName(name[position]);
                    }
                    strSelectItem = name[position];
                    // Redraws every chip so the highlight moves to the one just tapped.
                    adapter.notifyDataSetChanged();
                }
            });

            return v;
        }

    }

    /**
     * Replaces a leading preset in the current name with `str` and keeps the rest. With presets
     * "Home" and "Office" and field "Home-2", tapping "Office" gives "Office-2". A field equal to
     * a preset becomes just `str`, and a field with no preset prefix, such as "MyNet", becomes
     * "OfficeMyNet".
     */
    private void changeRouterName(String str) {
        String rName = rename.getText().toString();
        String suffix = "";

        int pos;
        boolean have = false;
        // The first matching preset in array order wins, so if one preset starts with another, the
        // earlier one is the one removed.
        for(pos = 0; pos < name.length; pos++) {
            if (rName.startsWith(name[pos])) {
                have = true;
                suffix = name[pos];
                break;
            }
        }
        if (have) {
            if (!rName.equals(suffix)) {
                str = str + rName.substring(suffix.length());
            }
        } else {
            str = str + rName;
        }

        // No truncation happens here, so an overlong result is caught by the text watcher's length
        // check instead.
        rename.setText(str);
        rename.setSelection(str.length());
    }

    private boolean isCameraType() {
        return OdmTypes.isCameraDevice(type);
    }

    /**
     * Picks the title picture from the camera platform code. It falls back to the 320 image when
     * the device, its camera data or the code is unknown, including code 4.
     */
    public int cameraRenameImage(String oid) {
        DevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
        int render_320 = R.drawable.camera_wifi_320;
        if (devHost != null) {
            // The reside user data is cast to `Camera`, so this relies on the device found by
            // `oid` carrying camera data.
            Camera camera = (Camera) devHost.getResideUserData();
            if (camera != null) {
                switch (CameraUtils.getCameraPlatform(camera.getType())) {
                    case 1:
                        render_320 = R.drawable.camera_wifi_320;
                        break;
                    case 2:
                        render_320 = R.drawable.camera_wifi_520;
                        break;
                    case 3:
                        render_320 = R.drawable.camera_wifi_1080;
                        break;
                    case 5:
                        render_320 = R.drawable.camera_wifi_pro2k;
                        break;
                    case 6:
                        render_320 = R.drawable.camera_wifi_hs562;
                        break;
                    case 7:
                        render_320 = R.drawable.camera_wifi_k549;
                        break;
                    default:
                        render_320 = R.drawable.camera_wifi_320;
                        break;
                }
            }
        }
        return render_320;
    }

    /**
     * Returns the locally stored name for routers when the map has a non-empty entry for `oid`.
     * Otherwise it returns the current CPE model name, swapped for its outer name when `Utils`
     * gives a non-empty one, or "" when there is no current CPE device.
     */
    private String getName() {
        String name = "";
        if (OdmTypes.isRouterDevice(type)) {
            Map<String, String> map = AppMainBackend.getInstance().localRouterNameMap;
            if (map.containsKey(oid)) {
                name = map.get(oid);
            }
            ZLog.d(TAG, "localName:" + name);
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        //获取数据
        CPEDevice currentCpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        // Non-router types skip the map and go straight to the CPE model lookup.
        if (currentCpeDevice != null) {
            name = currentCpeDevice.getModelName();
            String name2 = Utils.getOuterNameByModel(AppApplication.appContext, name);
            if ((name2 != null) && (!name2.isEmpty())) {
                name = name2;
            }
            return name;
        }
        return "";
    }

    //设置名称
    private void setName(String name) {
        ZLog.d(TAG, "setName=" + name);
        if (name != null) {
            if (name.length() > maxLen) {
                name = name.substring(0, maxLen);
            }
        }
        rename.setText(name);
        // A null name is still passed to `setText`; only the cursor move is skipped.
        if (name != null) {
            rename.setSelection(name.length());
        }
    }

    /**
     * Reads the launch extras and picks the length limit. Camera beats `guwang`, so a camera
     * opened with `guwang` true still gets 20.
     */
    private void resolveIntent(Intent intent) {
        oid = intent.getStringExtra("oid");
        guwang = intent.getBooleanExtra("guwang", false);
        type = intent.getStringExtra("type");
        model = intent.getStringExtra("model");
        if (guwang) {
            maxLen = MAX_LEN_FM;
        } else {
            maxLen = MAX_LEN_MBB;
        }

        if (isCameraType()) {
            maxLen = MAX_LEN_CAM;
        }

        ZLog.d(TAG, "resolveIntent oid:" + oid + "--guwang:" + guwang + "--type:" + type  + "--model:" + model);
    }

    /**
     * Sends the text currently in the field. The `guwang` path answers through
     * `onSuccess`/`onError`, keyed by the request URL; the other path answers through its own
     * callback.
     */
    private void doRenameWork() {
        String name = rename.getText().toString();
        ZLog.e(TAG,"doRenameWork guwang " + guwang);
        if (guwang) {
            ZDevHost devHost = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
            // The ODM sent with the nickname falls back to the `type` extra when no device is
            // found for `oid`.
            String odm =  type;
            if (devHost != null) {
                odm = devHost.getOdm();
            }
            HttpAdapterManger.getOssxRequest().OssxSetNickName(oid, name,
                    odm, new ZResponse("/api/upsert-hostname", false, this));
        } else {
            DeviceManagerEntry.getInstance(getApplicationContext()).renameDevice(oid, name, false,
                    new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            ZLog.d(TAG, "onSuccess");
                            removeLoadingDialog();
                            onRenameSuccess();
                        }

                        @Override
                        public void onFailure() {
                            ZLog.d(TAG, "onFailure");
                            removeLoadingDialog();
                            onRenameFail();
                        }
                    }
            );
        }
    }

    @Override
    public void finish() {
        if (isCameraType()) {
            // Flags the camera side to refresh once this screen closes, whichever way it is left.
            MyCameraApplication.RefreshByNetworkConfig = true;
        }
        super.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up button returns to the home screen rather than to the previous
            // activity.
            case android.R.id.home:
                OuterInterfaceEntry.getInstance().goToHomeActivity(this);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setFullscreen() {
        // Draws the layout behind transparent status and navigation bars, with dark status-bar
        // icons for a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy");
        // Dialogs still showing when the activity is destroyed are dismissed so their windows are
        // not leaked.
        removeLoadingDialog();

        if(routerRestartAlertDialog!=null) {
            if(routerRestartAlertDialog.isShowing()) {
                routerRestartAlertDialog.dismiss();
            }
            routerRestartAlertDialog=null;
        }
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Clearing the field makes the next `showLoadingDialog` build a new dialog.
        loadingDialog = null;
    }

    /**
     * Updates the cached device name and asks the back end to reload this device's data from the
     * matching source. It then opens cloud storage for cameras and finishes, or goes home for
     * routers.
     */
    private void onRenameSuccess() {
        CompoundDeviceInfo deviceInfo = OuterInterfaceEntry.getInstance().getDeviceInfoByOid(guwang, oid);
        if (deviceInfo != null) {
            deviceInfo.updateDeviceName(rename.getText().toString());
        }

        if (guwang) {
            AppMainBackend.getInstance().getGuWangData(0, oid);
        } else {
            AppMainBackend.getInstance().getZteLinkData(0, oid);
        }

        if (isCameraType()) {
            Intent intent = new Intent(this, CloudStorageActivity.class);
            intent.putExtra("oid", oid);
            intent.putExtra("from", "guide");
            startActivity(intent);
            finish();
        } else {
            // For `guwang` routers the new name is also written to the current CPE device as a
            // parameter-set call.
            if(guwang) {
                CPEDevice currentCpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                if (currentCpeDevice != null) {
                    JSONArray nameJson = RouterSetJsonApi.setDeviceName(null,rename.getText().toString());
                    currentCpeDevice.callSetParmMethod(nameJson, null, 10,false,false);
                }
            }
            OuterInterfaceEntry.getInstance().goToHomeActivity(this);
        }
    }

    private void onRenameFail() {
        Toast.makeText(this, R.string.rename_router_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, so repeated key events fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            OuterInterfaceEntry.getInstance().goToHomeActivity(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showLoadingDialog(String text, boolean cancelable) {
        // Reuses the existing dialog and only swaps its message, so repeated calls never stack
        // dialogs.
        if (null == loadingDialog)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingMsg(text);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }

    @Override
    public void onSuccess(String url, Object data) {
        removeLoadingDialog();
        // Only the hostname update counts as the rename result. The follow-up nickname-change
        // request reports back here too, but for it only the loading-dialog cleanup runs.
        if(url.equals("/api/upsert-hostname")){
            onRenameSuccess();
            HttpAdapterManger.getPushRequest().setMessageNickNameChange(oid, rename.getText().toString(), new ZResponse(
                    "/api/v3/userenv/change-nickname", false, this));
        }

    }

    @Override
    public void onError(String url, int errorCode, String errMsg) {
        ZLog.d(TAG, "onError errorcode:" + errorCode + "--errMsg:" + errMsg);
        removeLoadingDialog();
        if(url.equals("/api/upsert-hostname")){
            // An error code of -1 on a router shows the restart notice instead of the failure
            // toast; other errors, or any error on other device types, show the toast.
            if(errorCode == -1 && OdmTypes.isRouterDevice(type)){
                showRouterRestartDialog(getString(R.string.router_restart));
            }else{ onRenameFail();}
        }
    }

    public void showRouterRestartDialog(String errorMsg) {
        // The dialog is built once and kept, so later calls show it again with the message given
        // on the first call. Its OK button returns home and closes this screen.
        if (routerRestartAlertDialog == null) {
            AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
            dlgBuilder.setTitle(com.talletia.common.R.string.alert_title);
            dlgBuilder.setMessage(errorMsg);
            dlgBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    OuterInterfaceEntry.getInstance().goToHomeActivity(RenameDeviceActivity.this);
                    dialogInterface.dismiss();
                    finish();
                    ZLog.d(TAG, "showRouterRestartDialog dialogInterface.dismiss");
                }
            });
            routerRestartAlertDialog = dlgBuilder.create();
        }
        routerRestartAlertDialog.show();
    }
}
