/*
 * Runs a device login screen that signs in to a router or gateway and then either binds the device
 * to the account or opens it for management or viewing. onCreate wires LiveData observers from
 * BaseViewModel and calls resolveIntent, which reads the extras and may start an automatic login
 * from stored or QR credentials before any layout is shown. Manual login goes through the confirm
 * button to startLogin, which arms a timeout and a loading dialog. The view model's
 * localLoginResult code then flows through processLoginResult to onLoginOk or onLoginError. A
 * successful bind login starts binding, whose outcome arrives on bindSuccess or
 * showBindFailMessage, while fail counts and lockout timing come from LocalPasswordManager keyed
 * by oid.
 */
package com.talletia.smarthome.addDevice.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.com.talletia.framework.data.utils.Languages;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProductInfo;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.backend.msg.OnErrorPasswordExpire;
import com.talletia.common.backend.utils.LocalPasswordManager;
import com.talletia.common.qrparser.parsedData.RouterParsedInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.ui.ViewModel.LocalLoginResult;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.common.utils.eventbus.MessageBindRouter;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.home.BaseViewModel;
import com.talletia.smarthome.utils.KeyBoardListenerHelper;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.DevHost;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginAndBindingActivity extends BaseHomeActivity implements View.OnClickListener {
    private static final String TAG = "LoginAndBindingUI";
    ToggleButton displayPassword;
    TextView forgetUserName;
    Button confirm;
    TextView autoLoginText;
    CheckBox autoLoginCheckbox;
    RelativeLayout inputLayout;
    /**
     * Boxed flag read from the intent in resolveIntent; initViewValue and startLogin unbox it, so
     * it must be assigned before either runs.
     */
    Boolean isZlink2Device;
    String deviceManufacturer;
    /**
     * Label of the device being bound, set in onLoginOk to its name, or to its model when the name
     * is empty.
     */
    private String deviceModel;
    /**
     * Extra keys shared by getLoginIntent, which writes them, and resolveIntent, which reads them
     * back; renaming one side alone silently yields defaults.
     */
    private static final String KEY_FROM_ADD_DEVICE = "from_add_device";
    private static final String KEY_BIND = "bind";
    /**
     * 自动登录
     */
    private static final String KEY_AUTO_LOGIN = "auto";
    private static final String KEY_GUWANG = "guwang";
    private static final String KEY_OID = "oid";
    private static final String KEY_EXTRAS = "key_extras";
    private static final String KEY_VIEW_DEVICE = "view_device";
    /**
     * Read from the KEY_EXTRAS bundle rather than from the intent itself.
     */
    private static final String KEY_ROUTER_PARSED_INFO = "routerParsedInfo";
    private static final String KEY_DEVICE_ZLINK2 = "zlink2Device";
    private static final String KEY_DEVICE_MANUFACTURER = "deviceManufacturer";
    private static final String KEY_DEVICE_LOGIN_MODE = "deviceLoginMode";
    /**
     * Handler message codes: refresh the lockout countdown, login timed out, and deliver a login
     * result held back for the minimum dialog time.
     */
    private static final int MSG_UPDATE_TIME = 0;
    private static final int MSG_CHECK_LOGIN_TIMEOUT = 1;
    private static final int MSG_REMOVE_DIALOG = 2;
    /**
     * Minimum time in ms the login dialog stays up; a result arriving 200 ms after startLogin is
     * delayed another 300 ms through MSG_REMOVE_DIALOG.
     */
    private static final int MINI_LOGIN_TIME = 500;
    /**
     * 登录超时时间为9s
     */
    private static final int TIMEOUT_LOGIN = 9000;
    /**
     * Compared against literal mode strings in initViewValue and initUserNameShow to decide
     * whether the username field is shown.
     */
    private String deviceLoginMode;
    /**
     * True when the login is a step before binding; onLoginOk then binds instead of returning a
     * result.
     */
    private boolean needBind = false;


    EditText enterPassword;
    EditText userNameView;
    CompoundDeviceInfo curBindDevice;

    /**
     * Tracks whether inputLayout has been shifted up for the keyboard, so the up and down
     * animations each run only once per show or hide.
     */
    private boolean isMoved = false;

    String oid;
    boolean fromAdd;
    boolean isGuwang;
    /**
     * Set when the extras bundle has "add" equal to "subrouter"; it is passed to the login call
     * and makes onLoginOk start the mesh flow for an uninitialised device.
     */
    boolean subRouter = false;
    /**
     * True when credentials are supplied without user input; in this mode onCreate may skip the
     * layout, and errors finish the activity.
     */
    private boolean auto = false;
    /**
     * When set, a successful management login opens the device view instead of only returning
     * RESULT_OK.
     */
    private boolean isView;
    LoadingDialog loadingDialog;
    TextView passwordErrorView;
    TextView forgetPassword;
    Bundle extras;
    TextView continueUse;
    TextView pwdTitle;
    RouterParsedInfo routerParsedInfo;
    /**
     * Timestamp of the last startLogin, used by localLoginListener to enforce MINI_LOGIN_TIME.
     */
    private long loginTime = 0;
    private KeyBoardListenerHelper keyBoardListenerhelper;
    /**
     * Single main-thread queue for the timeout, delayed result and countdown messages; onDestroy
     * clears it so none of them touch views afterwards.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            ZLog.d(TAG, "handleMessage:" + type);
            switch (type) {
                case MSG_UPDATE_TIME:
                    updateExpireView();
                    break;
                case MSG_CHECK_LOGIN_TIMEOUT:
                    removeLoadingDialog();
                    // A timeout is reported through the normal error path with code 5, so it shows
                    // the LocalLoginResult toast and, in auto mode, finishes with that code.
                    onLoginError(5);
                    break;
                case MSG_REMOVE_DIALOG:
                    // The result code travels in arg1 because localLoginListener sets it there.
                    processLoginResult((Integer) msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Receives the bind outcome from the view model; onBindListenerRouter only acts on success,
     * and failures arrive on showBindFailMessage instead.
     */
    protected Observer<Boolean> bindListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isSuccess) {
            onBindListenerRouter(isSuccess);
        }
    };
    /**
     * Receives the login result code; it first cancels the pending timeout so a late timeout
     * cannot report an error after a real result.
     */
    protected Observer<Integer> localLoginListener = new Observer<Integer>() {
        @Override
        public void onChanged(Integer localLoginError) {
            ZLog.d(TAG, "localLoginError:" + localLoginError);
            mHandler.removeMessages(MSG_CHECK_LOGIN_TIMEOUT);
            long spendTime = System.currentTimeMillis() - loginTime;
            if (spendTime >= MINI_LOGIN_TIME) {
                processLoginResult(localLoginError);
            } else {
                // The code is placed in both obj and arg1, but handleMessage reads only arg1.
                Message msg = mHandler.obtainMessage(MSG_REMOVE_DIALOG, localLoginError);
                msg.arg1 = localLoginError;
                mHandler.sendMessageDelayed(msg, MINI_LOGIN_TIME - spendTime);
            }
        }
    };
    BaseViewModel viewModel;

    /**
     * Auto login is possible only when the global auto-login setting is on and a saved password
     * exists for this oid; either missing gives false.
     */
    public static boolean canAuto(String oid) {
        boolean check = LocalPasswordManager.getInstance().isAutoLoginCheck();
        JSONObject jsonObject = LocalPasswordManager.getInstance().getLocalPassword(oid);
        boolean has = jsonObject != null;
        ZLog.d(TAG, "canAuto check:" + check + "--has:" + has);
        return check && has;
    }

    /**
     * Packs all launch parameters under the shared keys; the bundle is added only when non-null,
     * so resolveIntent then gets null extras and skips QR handling.
     */
    public static Intent getLoginIntent(Intent intent, boolean boundDevice, String deviceId, boolean guwang,
                                        boolean formAddDevice, boolean auto, Bundle bundle, boolean viewDevice,
                                        boolean zlink2Device, String deviceManufacturer, String deviceLoginMode) {
        intent.putExtra(KEY_BIND, boundDevice);
        intent.putExtra(KEY_OID, deviceId);
        intent.putExtra(KEY_GUWANG, guwang);
        intent.putExtra(KEY_FROM_ADD_DEVICE, formAddDevice);
        intent.putExtra(KEY_AUTO_LOGIN, auto);
        intent.putExtra(KEY_VIEW_DEVICE, viewDevice);
        intent.putExtra(KEY_DEVICE_ZLINK2, zlink2Device);
        intent.putExtra(KEY_DEVICE_MANUFACTURER, deviceManufacturer);
        intent.putExtra(KEY_DEVICE_LOGIN_MODE, deviceLoginMode);
        if (bundle != null) {
            intent.putExtra(KEY_EXTRAS, bundle);
        }
        return intent;
    }

    /**
     * Shows the username field and its help link for the listed login modes and focuses it,
     * otherwise hides both and focuses the password field; nothing changes in auto mode.
     */
    private void initUserNameShow() {
        ZLog.d(TAG, "initUserNameShow deviceLoginMode:" + deviceLoginMode);
        ZLog.d(TAG, "initUserNameShow auto:" + auto);
        boolean showUserName = false;
        if (deviceLoginMode != null && ("01".equals(deviceLoginMode) || "2".equals(deviceLoginMode) ||
                "200".equals(deviceLoginMode))) {
            showUserName = true;
        }
        ZLog.d(TAG, "initUserNameShow showUserName:" + showUserName);
        if (!auto) {
            if (showUserName) {
                userNameView.setVisibility(View.VISIBLE);
                forgetUserName.setVisibility(View.VISIBLE);
                userNameView.requestFocus();
            } else {
                userNameView.setVisibility(View.GONE);
                forgetUserName.setVisibility(View.GONE);
                enterPassword.requestFocus();
            }
            pwdTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures the manual-login form: username visibility, title and button text for bind or
     * manage mode, auto-login controls, and any fail-count warning. Skipped entirely in auto mode,
     * where the form may not exist.
     */
    private void initViewValue() {
        if (!auto) {
            ZLog.d(TAG, "initViewValue: " + isGuwang + "; " + deviceManufacturer + "; " + deviceLoginMode + "; " + isZlink2Device);
            if (isGuwang && !"MBB".equals(deviceManufacturer)) {
                // Since && binds tighter than ||, this reads as mode "0", or a zlink2 device from
                // manufacturer "FM"; for example mode "0" hides the field whatever the other flags
                // are.
                if (deviceLoginMode != null && "0".equals(deviceLoginMode) || isZlink2Device && "FM".equals(deviceManufacturer)) {
                    userNameView.setVisibility(View.GONE);
                    ZLog.d(TAG, "fmc device not show userNameView ");
                } else {
                    userNameView.setVisibility(View.VISIBLE);
                    // Visible username is prefilled, which may overwrite a name set from QR data
                    // in initViews.
                    userNameView.setText("admin");
                    ZLog.d(TAG, "fmc device show userNameView ");
                }
            } else {
                //根据登录模式决定是否显示用户名控件
                if (deviceLoginMode != null && ("01".equals(deviceLoginMode) || "2".equals(deviceLoginMode) || ("200".equals(deviceLoginMode)))) {
                    ZLog.d(TAG, "mbb device   show userNameView ");
                    userNameView.setVisibility(View.VISIBLE);
                } else {
                    ZLog.d(TAG, "mbb device not  show userNameView ");
                    userNameView.setVisibility(View.GONE);
                }
            }

            // Auto login is offered only for management logins, matching resolveIntent, which ties
            // the saved-password check to non-bind launches.
            if (needBind) {
                initActionBar(getSupportActionBar(), R.string.bind_device);
                confirm.setText(android.R.string.ok);
                autoLoginText.setVisibility(View.GONE);
                autoLoginCheckbox.setVisibility(View.GONE);
            } else {
                initActionBar(getSupportActionBar(), R.string.manage_device);
                confirm.setText(R.string.login);
                autoLoginText.setVisibility(View.VISIBLE);
                autoLoginCheckbox.setVisibility(View.VISIBLE);
            }
            // Restores the warning after a restart: earlier failures for this oid show remaining
            // attempts or the lockout countdown.
            int failCount = LocalPasswordManager.getInstance().getFailCount(oid);
            if (failCount > 0) {
                updateFailCountView(failCount);
            }
        }
    }

    /**
     * Finds views and attaches listeners; it relies on resolveIntent having already set oid,
     * routerParsedInfo and needBind, which is why onCreate calls it afterwards.
     */
    private void initViews() {
        setSupportActionBar((androidx.appcompat.widget.Toolbar) findViewById(R.id.toolbar));
        inputLayout=findViewById(R.id.input_layout);
        enterPassword = findViewById(R.id.enter_password);
        userNameView = findViewById(R.id.username);
        continueUse = findViewById(R.id.continue_use);
        continueUse.setOnClickListener(this);
        forgetUserName = findViewById(R.id.forget_username);
        pwdTitle = findViewById(R.id.pwdTitle);
        // QR-scanned credentials prefill both fields, so the user only has to confirm.
        if (routerParsedInfo != null) {
            userNameView.setText(routerParsedInfo.getWebName());
            enterPassword.setText(routerParsedInfo.getWebPs());
        }
        displayPassword = findViewById(R.id.toggle_hide_password);
        displayPassword.setChecked(false);
        displayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked means show the password, so the hide flag is the inverse.
                setHidePasswordState(!isChecked);
            }
        });
        autoLoginCheckbox = findViewById(R.id.auto_login_checkbox);
        autoLoginCheckbox.setChecked(LocalPasswordManager.getInstance().isAutoLoginCheck());
        autoLoginCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Stored as a global setting, later read by canAuto and resolveIntent for every
                // device.
                LocalPasswordManager.getInstance().setAutoLoginCheck(isChecked);
            }
        });
        autoLoginText = findViewById(R.id.auto_login_text);
        forgetPassword = findViewById(R.id.forget_password);
        forgetPassword.setOnClickListener(this);

        forgetUserName.setOnClickListener(this);
        confirm = findViewById(R.id.bt_confirm);
        // Confirm stays disabled while the password is empty; the watcher below re-enables it once
        // text is entered.
        if (TextUtils.isEmpty(enterPassword.getText())) {
            confirm.setEnabled(false);
        }
        enterPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enabling happens on each change, and disabling after the change, so clearing the
                // field disables the button again.
                if (!TextUtils.isEmpty(enterPassword.getText()))
                    confirm.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(enterPassword.getText())) {
                    confirm.setEnabled(false);
                    // The toggle icon switches between two selectors depending on whether the
                    // field has text.
                    displayPassword.setBackgroundResource(R.drawable.toggle_pwd_selector);
                } else {
                    displayPassword.setBackgroundResource(R.drawable.toggle_pwd_black_selector);
                }
            }
        });
        ImageView devIcon;
        devIcon = findViewById(R.id.iv_bind_icon);
        setIcon(oid, devIcon);
        confirm.setOnClickListener(this);
        passwordErrorView = findViewById(R.id.password_error_view);
        passwordErrorView.setVisibility(View.GONE);
        // Applies the toggle's initial unchecked state, so the password starts masked.
        updateViews();
        initViewValue();
        continueUse.setVisibility(View.VISIBLE);
        // Called after setContentView so the root view no longer pads for system windows.
        findViewById(R.id.login_and_binding_activity).setFitsSystemWindows(false);
    }

    /**
     * Case-insensitive substring match on manufacturer and brand for "huawei" or "honor"; if
     * either Build field is null the result is false.
     */
    public static boolean isHuaweiFamily() {
        String rawManufacturer = Build.MANUFACTURER; // 原始制造商信息
        String rawBrand = Build.BRAND;              // 原始品牌信息

        // 统一转为小写进行不区分大小写的比较
        if (rawManufacturer != null && rawBrand != null) {
            String manufacturer = rawManufacturer.toLowerCase();
            String brand = rawBrand.toLowerCase();

            return manufacturer.contains("huawei") ||
                    brand.contains("huawei") ||
                    manufacturer.contains("honor") ||
                    brand.contains("honor");
        }
        return false;
    }

    /**
     * Shows remaining attempts or lockout time for this oid, only when the user can see the form
     * (manual mode or binding).
     */
    private void onErrorCodeError() {
        if (!auto || needBind) {
            //根据连续的失败次数判断是否要锁定
            int count = LocalPasswordManager.getInstance().getFailCount(oid);
            updateFailCountView(count);
        }
    }

    /**
     * Ends a lockout: re-enables input and confirm, hides the error text and stops the
     * once-per-second countdown.
     */
    private void onErrorPassowrdExpire() {
        confirm.setEnabled(true);
        confirm.setTextColor(getResources().getColor(R.color.white_100));
        enterPassword.setEnabled(true);
        passwordErrorView.setVisibility(View.GONE);
        mHandler.removeMessages(MSG_UPDATE_TIME);
    }

    /**
     * 登陆错误
     */
    private void onLoginError(int errorCode) {
        ZLog.d(TAG, "onLoginError:" + errorCode + "--auto:" + auto);
        if ((errorCode == 1 || errorCode == 6) && (!auto || needBind)) {
            if (errorCode == 1) {
                onErrorCodeError();
            } else {
                passwordErrorView.setVisibility(View.VISIBLE);
                passwordErrorView.setText(R.string.login_error_retry);
            }
            return;
        }
        // On these devices focus is moved to the root content view before the toast, taking it off
        // the input fields.
        if (isHuaweiFamily()) {
            View view = findViewById(android.R.id.content);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
        Toast.makeText(getApplicationContext(), LocalLoginResult.getLoginErrorString(errorCode), Toast.LENGTH_SHORT).show();
        if (auto) {
            // An auto view login failing with code 1 reopens this screen in manual mode with
            // viewDevice set, so the user can enter a new password.
            if (isView && errorCode == 1) {
                startLoginAndBindActivity(this, false, oid, isGuwang, false, false, true, isZlink2Device, deviceManufacturer, deviceLoginMode);
            } else {
                Intent intent = new Intent();
                intent.putExtra("errorCode", errorCode);
                // Other auto failures return RESULT_FIRST_USER with the code in the "errorCode"
                // extra for the caller.
                setResult(RESULT_FIRST_USER, intent);
                ZLog.d(TAG, "onLoginError finish");
            }
            finish();
        }
    }

    /**
     * Bind mode looks up the unbound device and either binds it or starts a setup flow; management
     * mode hides the keyboard, optionally opens the device view, and finishes with RESULT_OK.
     */
    private void onLoginOk() {
        ZLog.d(TAG, "onLoginOk needBind:" + needBind + "--fromAdd:" + fromAdd);
        if (needBind) {
            // Looked up again here because resolveIntent or a MessageBindRouter event may have
            // changed oid since setIcon ran.
            curBindDevice = AppMainBackend.getInstance().getCureUnbindRouterHost(isGuwang, oid);
            if (curBindDevice != null) {
                ZLog.d(TAG, "onLoginOk oid:" + oid + "--isInited:" + curBindDevice.isInited());
                boolean zlink2Device = AccessProtocolTypes.isZLink2Device(curBindDevice.basicDeviceInfo.getDeviceAccessProtocol());
                boolean mbb = zlink2Device && "MBB".equals(curBindDevice.basicDeviceInfo.deviceManufacturer);

                // Devices that are already initialised, and all isGuwang devices, are bound right
                // away; others first go through router configuration or, for a sub-router, mesh
                // setup.
                if (isGuwang || curBindDevice.isInited()) {
                    // Starts the asynchronous reboot check whose stored flag onBindListenerRouter
                    // reads after the bind succeeds.
                    requestRebootConfig(curBindDevice);
                    ZLog.d(TAG, "onLoginOk startBindDevice");
                    showLoadingDialog(getString(R.string.binding));
                    if(TextUtils.isEmpty(curBindDevice.basicDeviceInfo.name)){
                        deviceModel = curBindDevice.basicDeviceInfo.model;
                    }else {
                        deviceModel = curBindDevice.basicDeviceInfo.name;
                    }
                    // The outcome comes back on bindSuccess or showBindFailMessage, both observed
                    // in onCreate.
                    viewModel.startBindDevice(curBindDevice, null, this);
                } else {
                    ZLog.d(TAG, "onLoginOk startRouterConfigActivity");
                    if (subRouter) {
                        OuterInterfaceEntry.getInstance().startMesh(this, oid, extras);
                    } else {
                        OuterInterfaceEntry.getInstance().startRouterConfigActivity(this, curBindDevice);
                    }
                }

            } else {
                Toast.makeText(getApplicationContext(), R.string.can_not_find_device, Toast.LENGTH_SHORT).show();
            }
        } else {
            ZLog.d(TAG, "onLoginOk finish isView:" + isView);
            // enterPassword is null when auto login ran without a layout, so the keyboard step is
            // skipped then.
            if (enterPassword != null) {
                enterPassword.clearFocus();
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(enterPassword.getWindowToken(), 0);
            }
            if (isView) {
                // If the device cannot be found the activity still returns RESULT_OK instead of
                // opening the view.
                CompoundDeviceInfo curViewDevice = AppMainBackend.getInstance().getCureUnbindRouterHost(isGuwang, oid);
                ZLog.d(TAG, "onLoginOk finish curViewDevice:" + curViewDevice);
                if (curViewDevice != null) {
                    OuterInterfaceEntry.getInstance().startViewDevice(LoginAndBindingActivity.this, curViewDevice, false);
                } else {
                    setResult(RESULT_OK, new Intent());
                }
            } else {
                setResult(RESULT_OK, new Intent());
            }
            finish();
        }
    }

    private void onWifiChange(Boolean isWiFiConnected) {
        if (isWiFiConnected) {
            Toast.makeText(getApplicationContext(), R.string.wifi_connect_connect, Toast.LENGTH_SHORT);
        } else {
            Toast.makeText(getApplicationContext(), R.string.wifi_connect_closed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Closes the dialog first in every case; -1 stops there, 0 is success, and any other value
     * goes to onLoginError.
     */
    private void processLoginResult(Integer localLoginError) {
        ZLog.d(TAG, "processLoginResult:" + localLoginError);
        removeLoadingDialog();
        if (localLoginError == -1) {
            return;
        }
        if (localLoginError == 0) {
            onLoginOk();
        } else {
            onLoginError(localLoginError);
        }
    }

    /**
     * Clears the reference so showLoadingDialog creates a new dialog next time.
     */
    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        ZLog.d(TAG, "removeLoadingDialog");
    }

    /**
     * For FM router 1 devices it asks the server whether binding needs a reboot and stores the
     * answer under "key_need_reboot"; any other device, or a request error, stores false.
     */
    private void requestRebootConfig(CompoundDeviceInfo curBindDevice) {
        if (AccessProtocolTypes.isFMRouter1(curBindDevice.basicDeviceInfo.getDeviceAccessProtocol())) {
            String lang = Languages.INSTANCE.getLocaleLanguage().toString();
            String oid = this.oid;
            HttpAdapterManger.getOssxRequest().bindNeedReboot(AppMainBackend.getInstance().getOldServerHost(), lang, oid, new ZResponse("/api/get-binding-device-need-reboot", new ResponseListener() {
                @Override
                public void onSuccess(String requestName, Object object) {
                    try {
                        JSONObject jsonObject = ((JSONObject) object).getJSONObject("result");
                        String needReboot = jsonObject.getString("needReboot");
                        // Only the string "1" means a reboot is needed; a missing "result" or
                        // "needReboot" key throws JSONException and leaves the previous value
                        // stored.
                        boolean reboot = needReboot.equals("1");
                        ZLog.d(TAG, "onSuccess: " + requestName + " needReboot:" + reboot);
                        PreferenceUtils.setBooleanPreference(LoginAndBindingActivity.this, "key_need_reboot", reboot);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String requestName, int errorCode, String errorMessage) {
                    PreferenceUtils.setBooleanPreference(LoginAndBindingActivity.this, "key_need_reboot", false);
                    ZLog.e(TAG, "onError: " + requestName + " " + errorCode + " " + errorMessage);
                }
            }));
        } else {
            PreferenceUtils.setBooleanPreference(LoginAndBindingActivity.this, "key_need_reboot", false);
        }
    }

    /**
     * 处理传递过来的参数
     */
    private void resolveIntent(Intent intent) {
        needBind = intent.getBooleanExtra(KEY_BIND, false);
        oid = intent.getStringExtra(KEY_OID);
        deviceManufacturer = intent.getStringExtra(KEY_DEVICE_MANUFACTURER);
        deviceLoginMode = intent.getStringExtra(KEY_DEVICE_LOGIN_MODE);
        isZlink2Device = intent.getBooleanExtra(KEY_DEVICE_ZLINK2, false);
        // Loads stored password and fail data for this oid before any fail count or password
        // lookup below.
        LocalPasswordManager.getInstance().initPassData(oid);
        isGuwang = intent.getBooleanExtra(KEY_GUWANG, false);
        fromAdd = intent.getBooleanExtra(KEY_FROM_ADD_DEVICE, false);
        boolean intentAuto = intent.getBooleanExtra(KEY_AUTO_LOGIN, false);
        extras = intent.getBundleExtra(KEY_EXTRAS);
        isView = intent.getBooleanExtra(KEY_VIEW_DEVICE, false);
        if (extras != null) {
            routerParsedInfo = extras.getParcelable(KEY_ROUTER_PARSED_INFO);
            subRouter = "subrouter".equals(extras.getString("add"));
        }
        ZLog.d(TAG, "resolveIntent routerParsedInfo:" + routerParsedInfo + "--subRouter:" + subRouter);
        // Management auto login needs three things: the global setting on, the caller asking for
        // it, and a saved password for this oid.
        if (!needBind && LocalPasswordManager.getInstance().isAutoLoginCheck() && intentAuto) {
            if (LocalPasswordManager.getInstance().getLocalPassword(oid) != null) {
                auto = true;
            }
        }
        // Bind auto login needs QR data plus either a saved password or a non-empty QR password;
        // startAutoLogin then uses the QR web name and password.
        if (needBind && intentAuto) {
            if (routerParsedInfo != null &&
                    (LocalPasswordManager.getInstance().getLocalPassword(oid) != null ||
                            !TextUtils.isEmpty(routerParsedInfo.getPwd()))) {
                auto = true;
            }
        }
        ZLog.d(TAG, "resolveIntent oid:" + oid + "--auto:" + auto + "--needBind:" + needBind + "--fromAdd:" + fromAdd);
        // The bind-router action for isGuwang devices skips login and goes straight to binding.
        if (isGuwang && "com.talletia.smarthome.action.bind.router".equals(intent.getAction())) {
            ZLog.d(TAG, "resolveIntent bind device");
            onLoginOk();
        } else {
            if (auto) {
                startAutoLogin();
            }
        }
    }

    /**
     * Switching the transformation method moves the cursor, so the selection is saved first and
     * restored afterwards.
     */
    private void setHidePasswordState(boolean hided) {
        int selectionStart = enterPassword.getSelectionStart();
        int selectionEnd = enterPassword.getSelectionEnd();
        if (!hided) {
            enterPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            enterPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        enterPassword.setSelection(selectionStart, selectionEnd);
    }

    /**
     * Loads the device picture into devIcon, trying in order the DevHost picture URL, a URL built
     * from model, odm and style, local product info, and finally a type-based default icon.
     */
    private void setIcon(String oid, ImageView devIcon) {
        //设备图片icon加载
        String odmStr = "";
        String styleStr = "";
        String deviceModel = "";
        DevHost info = null;
        // Also sets the curBindDevice field, which startRN and onLoginOk later replace with a
        // fresh lookup.
        curBindDevice = AppMainBackend.getInstance().getCureUnbindRouterHost(isGuwang, oid);
        if (curBindDevice != null && curBindDevice.basicDeviceInfo != null) {
            odmStr = curBindDevice.basicDeviceInfo.odm;
            styleStr = curBindDevice.basicDeviceInfo.style;
            deviceModel = curBindDevice.basicDeviceInfo.model;
        } else {
            ZLog.e(TAG, "setIcon: curBindDevice or basicDeviceInfo is null, use default icon");
        }
        //默认图片
        ZLog.d(TAG, "setIcon odm : " + odmStr);
        ZLog.d(TAG, "setIcon style : " + styleStr);
        ZLog.d(TAG, "setIcon model : " + deviceModel);
        // Fallback used as placeholder and error image: camera or router icon by odm, otherwise
        // the generic device icon.
        int defaultIcon = R.drawable.ic_device_default;
        if (OdmTypes.isCameraDevice(odmStr)) {
            defaultIcon = R.drawable.ic_camera_default;
        } else if (OdmTypes.isRouterDevice(odmStr)) {
            defaultIcon = R.drawable.ic_router_default;
        }
        info = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(oid);
        //设备型号为空，从DevHost获取到型号
        if (TextUtils.isEmpty(deviceModel) && info != null) {
            deviceModel = info.getModel();
            ZLog.d(TAG, "setIcon: get model by bind info model = " + deviceModel);
        }
        String url = "";
        if (info != null && !TextUtils.isEmpty(info.getPictureUrl())){
            ZLog.d(TAG, "setIcon odm 11");
            url = info.getPictureUrl();
        } else if (!TextUtils.isEmpty(deviceModel)) {
            ZLog.d(TAG, "setIcon odm 22");
            // Zlink2 cameras use the "devLight" icon variant, and odm "18811" with a style uses
            // "devAdd" with that style.
            if (info != null && info.isCameraDevice() && AccessProtocolTypes.isZLink2Device(info.getAccessType())) {
                url = Utils.getIconUrl(deviceModel, odmStr, "devLight", "");
            } else if("18811".equals(odmStr) && !TextUtils.isEmpty(styleStr)) {
                url = Utils.getIconUrl(deviceModel, odmStr, "devAdd", styleStr);
            } else {
                //本地获取
                ProductInfo productInfo = Utils.getProductInfoByModel(deviceModel);
                // A style, or no local icon for the model, builds a new-format URL; routers take
                // manufacturer and style from the full device list. Otherwise the local product
                // icon is used.
                if (!TextUtils.isEmpty(styleStr) || (productInfo == null || TextUtils.isEmpty(productInfo.iconUrl))) {
                    String devicemanufacturer = "";
                    String deviceStyle = styleStr;
                    if (OdmTypes.isRouterDevice(odmStr)) {
                        CompoundDeviceInfo compoundDeviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
                        if (compoundDeviceInfo != null && compoundDeviceInfo.basicDeviceInfo != null) {
                            devicemanufacturer = compoundDeviceInfo.basicDeviceInfo.deviceManufacturer;
                            deviceStyle = compoundDeviceInfo.basicDeviceInfo.style;
                        }
                    }
                    String pictureUrl = info != null ? info.getPictureUrl() : "";
                    url = Utils.getNewIconUrl(odmStr, deviceModel, pictureUrl, devicemanufacturer, deviceStyle, "devAdd", "devSmall");
                } else {
                    url = productInfo.iconUrl;
                }
            }
        }
        // Last attempt before the default: local product info looked up by the DevHost module.
        if (TextUtils.isEmpty(url) && info != null) {
            // 获取图片为空时，查询本地产品信息获取
            ZLog.d(TAG, "setIcon odm 33");
            ProductInfo productInfo = Utils.getProductInfoByModel(info.getModule());
            if (productInfo != null && !TextUtils.isEmpty(productInfo.iconUrl)) {
                url = productInfo.iconUrl;
            }
        }
        ZLog.d(TAG, "setIcon: url = " + url);
        // With a URL, the default icon shows while loading and on failure; without one it is
        // loaded directly.
        if (!TextUtils.isEmpty(url)) {
            RequestBuilder<Drawable> requestBuilder = Glide.with(getApplicationContext()).load(url).skipMemoryCache(false);
            requestBuilder = requestBuilder.placeholder(defaultIcon);
            requestBuilder = requestBuilder.error(defaultIcon);
            requestBuilder.into(devIcon);
        } else {
            RequestBuilder requestBuilder = Glide.with(getApplicationContext()).load(defaultIcon);
            requestBuilder.into(devIcon);
        }
    }

    /**
     * Reuses the existing dialog if present, so a second call only changes the message.
     */
    private void showLoadingDialog(String tip) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(LoginAndBindingActivity.this);
        }
        loadingDialog.setLoadingMsg(tip);
        loadingDialog.show();
        ZLog.d(TAG, "showLoadingDialog show");
        // Not cancelable, so the user cannot dismiss it while a login or bind is pending.
        loadingDialog.setCancelable(false);
    }

    private void showUserNameTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(R.string.get_device_name_tips);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * QR credentials take priority over saved ones; with neither the screen finishes, because in
     * auto mode there may be no form to fall back to.
     */
    private void startAutoLogin() {
        JSONObject jsonObject = LocalPasswordManager.getInstance().getLocalPassword(oid);
        if (jsonObject != null || routerParsedInfo != null) {
            String userName = "";
            String passwrod = "";
            if (routerParsedInfo != null) {
                userName = routerParsedInfo.getWebName();
                passwrod = routerParsedInfo.getWebPs();
            } else if (jsonObject != null) {
                userName = jsonObject.optString("userName");
                passwrod = jsonObject.optString("password");
            }
            startLogin(userName, passwrod);
        } else {
            ZLog.d(TAG, "startAutoLogin jsonObject null");
            finish();
        }
    }

    /**
     * When the username field is hidden, "admin" is sent instead of whatever text the field holds.
     */
    private void startLogin() {
        String userName = userNameView.getText().toString();
        String password = enterPassword.getText().toString();
        if (userNameView.getVisibility() == View.GONE) {
            userName = "admin";
        }
        startLogin(userName, password);
    }

    /**
     * When boundDevice is false the screen starts for a result with request code 0, so the caller
     * gets RESULT_OK or RESULT_FIRST_USER; otherwise no result is returned.
     */
    public static void startLoginAndBindActivity(FragmentActivity fragmentActivity,
                                                 boolean boundDevice, String deviceId, boolean guwang,
                                                 boolean formAddDevice, boolean auto, boolean zlink2Device,
                                                 String deviceManufacturer, String deviceLoginMode) {
        Intent intent = new Intent(fragmentActivity, LoginAndBindingActivity.class);
        intent = getLoginIntent(intent, boundDevice, deviceId, guwang, formAddDevice, auto, null, false, zlink2Device, deviceManufacturer, deviceLoginMode);
        if (!boundDevice) {
            fragmentActivity.startActivityForResult(intent, 0);
        } else {
            fragmentActivity.startActivity(intent);
        }
    }

    /**
     * Same as above, but also passes viewDevice so a successful login opens the device view.
     */
    public static void startLoginAndBindActivity(FragmentActivity fragmentActivity, boolean boundDevice, String oid, boolean guwang, boolean formAddDevice,
                                                 boolean auto, boolean viewDevice, boolean zlink2Device, String deviceManufacturer, String deviceLoginMode) {
        Intent intent = new Intent(fragmentActivity, LoginAndBindingActivity.class);
        intent = getLoginIntent(intent, boundDevice, oid, guwang, formAddDevice, auto, null, viewDevice, zlink2Device, deviceManufacturer, deviceLoginMode);
        if (!boundDevice) {
            fragmentActivity.startActivityForResult(intent, 0);
        } else {
            fragmentActivity.startActivity(intent);
        }
    }

    /**
     * Variant that forwards an extras bundle, such as QR data or the "add" marker, and the
     * caller's auto-login request.
     */
    public static void startLoginAndBindActivity(FragmentActivity activity, boolean boundDevice, String deviceId, boolean guwang,
                                                 boolean formAddDevice, boolean intentAuto, Bundle extras, boolean zlink2Device,
                                                 String deviceManufacturer, String deviceLoginMode) {
        Intent intent = new Intent(activity, LoginAndBindingActivity.class);
        intent = getLoginIntent(intent, boundDevice, deviceId, guwang, formAddDevice, intentAuto, extras, false, zlink2Device, deviceManufacturer, deviceLoginMode);
        if (!boundDevice) {
            activity.startActivityForResult(intent, 0);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Handles continue: MBB zlink2 devices open the RN plugin; others switch this screen to a
     * management login that opens the device view, logging in at once if a saved password allows
     * it.
     */
    private void startRN() {
        curBindDevice = AppMainBackend.getInstance().getCureUnbindRouterHost(isGuwang, oid);
        if (curBindDevice == null || curBindDevice.basicDeviceInfo == null) {
            ZLog.e(TAG, "startRN: curBindDevice or basicDeviceInfo is null");
            return;
        }
        boolean isZlink2 = Utils.isMBBZlink2Device(curBindDevice.basicDeviceInfo.model, curBindDevice.basicDeviceInfo.getDeviceAccessProtocol(), curBindDevice.basicDeviceInfo.deviceManufacturer);
        if (isZlink2) {
            RnPluginUtils.startRn(curBindDevice);
        } else {
            continueUse.setVisibility(View.GONE);
            // Switching to view mode hides the bind controls on the next initViewValue call and
            // enables auto login when canAuto allows.
            needBind = false;
            isView = true;
            auto = canAuto(curBindDevice.basicDeviceInfo.oid);
            initViewValue();
            if (auto) {
                startAutoLogin();
            }

        }
    }

    /**
     * canLocalLogin gives whether login is allowed and the remaining lock time; while locked,
     * input is disabled, the time is shown and this re-runs every 1000 ms until login is allowed.
     */
    private void updateExpireView() {
        Pair<Boolean, Integer> leftTime = LocalPasswordManager.getInstance().canLocalLogin(oid);
        if (leftTime.first) {
            onErrorPassowrdExpire();
        } else {
            enterPassword.setEnabled(false);
            confirm.setEnabled(false);
            confirm.setTextColor(getResources().getColor(R.color.white_100));
            passwordErrorView.setText(getString(R.string.password_error_remain_time, LocalPasswordManager.getRemainTime(leftTime.second)));
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 1000);
        }
    }

    /**
     * Five failures lock the device; for example a count of 3 shows 2 attempts left, and a count
     * of 5 or more shows the lockout countdown.
     */
    private void updateFailCountView(int count) {
        passwordErrorView.setVisibility(View.VISIBLE);
        if (count < 5) {
            passwordErrorView.setText(getString(R.string.password_error_remain, String.valueOf(5 - count)));
        } else {
            //失败次数达到上限时显示锁定剩余时间
            updateExpireView();
        }
    }

    private void updateViews() {
        setHidePasswordState(!displayPassword.isChecked());
    }

    /**
     * After a successful bind this records the model, clears found routers, opens the matching
     * rename screen, posts OnBindSuccess and finishes, first showing a reboot notice when the
     * stored flag asks for one.
     */
    public void onBindListenerRouter(Boolean isSuccess) {
        removeLoadingDialog();
        if (isSuccess) {
            boolean needReboot = PreferenceUtils.getBooleanPreference(AppApplication.appContext, "key_need_reboot", false);
            ZLog.d(TAG, "onBindListenerRouter curBindDevice:" + curBindDevice);
            if (curBindDevice != null) {
                if (curBindDevice.devHost != null) {
                    ZLog.d(TAG, "onBindListenerRouter model:" + curBindDevice.basicDeviceInfo.model);
                    // Saves the model under "oidToModel" plus the oid.
                    PreferenceUtils.setStringPreference(AppApplication.appContext, "oidToModel" + curBindDevice.basicDeviceInfo.oid, curBindDevice.basicDeviceInfo.model);
                }
                //显示绑定成功
                Toast.makeText(getApplicationContext(), R.string.bind_success, Toast.LENGTH_SHORT).show();
                // Found routers are cleared whenever ztelinlkDevice is set, or when there is none
                // but devHost is a router.
                if (curBindDevice.ztelinlkDevice == null) {
                    if (curBindDevice.devHost != null && curBindDevice.devHost.isRouterDevice()) {
                        AppMainBackend.getInstance().clearFoundRouters();
                    }
                } else {
                    AppMainBackend.getInstance().clearFoundRouters();
                }
                // With a reboot pending and no home support for isGuwang, no rename screen opens
                // and only the reboot dialog shows.
                if (isGuwang && AppMainBackend.getInstance().isSupportHome()) {
                    OuterInterfaceEntry.getInstance().startRenameSCPActivity(this, oid, curBindDevice.basicDeviceInfo.odm,
                            "", "", 1, curBindDevice.basicDeviceInfo.model, curBindDevice.basicDeviceInfo.style);
                } else if (needReboot == false) {
                    OuterInterfaceEntry.getInstance().startRenameActivity(this, oid, isGuwang, curBindDevice.basicDeviceInfo.odm, curBindDevice.basicDeviceInfo.model, curBindDevice.basicDeviceInfo.name);
                }
            }
            EventBus.getDefault().post(new OnBindSuccess(oid));
            if (needReboot) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.rn_tips);
                builder.setMessage(R.string.bind_reboot);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Finishing waits for the user to confirm the reboot notice.
                        finish();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.forget_username) {
            showUserNameTipDialog();
        } else if (id == R.id.forget_password) {
            Utils.startInterActivity(this, ForgetPasswordActivity.class);
        } else if (id == R.id.bt_confirm) {
            startLogin();
        } else if (id == R.id.continue_use) {
            startRN();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.d(TAG, "onCreate");
        ZTEHomecareSDK.setResponseCodeSwitch(false);
        viewModel = new ViewModelProvider(this).get(BaseViewModel.class);
        viewModel.bindSuccess.observe(this, bindListener);
        viewModel.showBindFailMessage.observe(this, erroMessage -> showBindFailDialog(erroMessage));
        viewModel.localLoginResult.observe(this, localLoginListener);
        viewModel.isWiFiConnected.observe(this, this::onWifiChange);
        EventBus.getDefault().register(this);
        resolveIntent(getIntent());
        // The layout is inflated only for manual login or when QR data exists; a plain auto login
        // runs without views, leaving view fields null.
        if (!auto || routerParsedInfo != null) {
            setContentView(R.layout.device_login_activity);
            initViews();

        }
        // Moves confirm and the input block when the soft keyboard shows or hides.
        keyBoardListenerhelper = new KeyBoardListenerHelper(this);
        keyBoardListenerhelper.setOnKeyBoardChangeListener((isShow, keyboardHeight) -> {
            if (isShow) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) confirm.getLayoutParams();
                params.bottomMargin = CommonUiUtils.dp2px(this, 0);
                confirm.setLayoutParams(params);
                // Only in landscape is the input block lifted 60 dp, and only once until the
                // keyboard hides.
                if (!isMoved && inputLayout != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ZLog.d(TAG, "onCreate: moveLayoutUp");
                    inputLayout.animate().
                            translationY(-CommonUiUtils.dp2px(this, 60)).
                            setDuration(300).
                            start();
                    isMoved = true;
                }
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) confirm.getLayoutParams();
                // Hiding the keyboard restores the 48 dp bottom margin and moves the input block
                // back.
                params.bottomMargin = CommonUiUtils.dp2px(this, 48);
                confirm.setLayoutParams(params);
                if (isMoved && inputLayout != null) {
                    ZLog.d(TAG, "onCreate: moveLayoutDown");
                    inputLayout.animate().
                            translationY(0).
                            setDuration(300).
                            start();
                    isMoved = false;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy");
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        removeLoadingDialog();
        if (keyBoardListenerhelper != null) {
            keyBoardListenerhelper.destroy();
        }
    }

    /**
     * 收到绑定路由器消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageBindRouter event) {
        ZLog.d(TAG, "onEvent MessageBindRouter");
        needBind = true;
        oid = event.oid;
        isGuwang = event.guwang;
        fromAdd = false;
        if (isGuwang) {
            onLoginOk();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZLog.d(TAG, "onNewIntent resolveIntent");
        resolveIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        ZLog.d(TAG, "onPause");
    }


    @Override
    public void onResume() {
        super.onResume();
        ZLog.d(TAG, "onResume");
    }

    /**
     * An empty message only closes the dialog and logs it; otherwise the message is shown in an
     * alert.
     */
    public void showBindFailDialog(String errorMessage) {
        removeLoadingDialog();
        if (TextUtils.isEmpty(errorMessage)) {
            ZLog.d(TAG, "onBindListenerRouter: BIND_FAIL_CANCEL_MIGRATE");
        } else {
            showAlertDialog(errorMessage);
        }
    }

    /**
     * If the view model declines to start, the screen finishes. The 9 s timeout is armed only for
     * devices with isGuwang false, so isGuwang logins rely on the view model to report.
     */
    private void startLogin(String userName, String password) {
        ZLog.d(TAG, "startLogin subRouter:" + subRouter);
        boolean loginStart = viewModel.startLoginRouter(auto, isGuwang, oid, userName, password, subRouter, isZlink2Device, deviceManufacturer);
        if (loginStart) {
            if (!isGuwang) {
                mHandler.removeMessages(MSG_CHECK_LOGIN_TIMEOUT);
                mHandler.sendEmptyMessageDelayed(MSG_CHECK_LOGIN_TIMEOUT, TIMEOUT_LOGIN);
            }
            // Recorded after the call, so localLoginListener measures the minimum dialog time from
            // here.
            loginTime = System.currentTimeMillis();
            showLoadingDialog(getString(R.string.web_login_tip));
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnErrorPasswordExpire event) {
        ZLog.d(TAG, "onEvent OnErrorPasswordExpire:" + event.oid);
        if (event.oid.equals(oid) && confirm != null) {
            onErrorPassowrdExpire();
        }
    }
}
