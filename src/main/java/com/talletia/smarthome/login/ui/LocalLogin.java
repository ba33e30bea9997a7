/*
 * Runs the login screen: a background thread loads the LoginDataManager and checks whether an auth
 * account is already on, then the UI thread builds either the auth-account page or the phone,
 * password and SMS forms, with WeChat and auth-account entry points. User actions go through
 * ClickListener, which checks the input and gates each login behind the privacy checkbox before
 * calling pwdLogin, smsLogin, startWXAuth or zteLogin. Those calls set the shared status field and
 * give callbackListener to LoginDataManager, whose onSucceed and onFailed switch on status to
 * chain the next step (account fetch, UCS info, WeChat binding) until the activity finishes.
 * Screens started for a result come back through onActivityResult, keyed by the PAGE_* request
 * codes. SMS code requests run in RequestSmsCodeTask and drive a CountDownButton through
 * LocHandler.
 */
package com.talletia.smarthome.login.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.BackendUtils;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.msg.OnShowMigrateMsg;
import com.talletia.common.backend.utils.LoginServerUtil;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.AccountUtils;
import com.talletia.common.utils.HasInputWacher;
import com.talletia.common.utils.User;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.settings.AboutActivity;
import com.talletia.smarthome.utils.LocationUtils;
import com.talletia.smarthome.wxapi.WXEntryActivity;

import java.util.UUID;

import lib.zte.homecare.ZTEHomecareSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalLogin extends BaseHomeActivity {

    private static final String TAG = "LocalLoginTAG";

    /**
     * Message code that CountDownButton posts through handler for each tick; LocHandler only acts
     * on messages whose what equals it.
     */
    private static final int whatTickUpdate = 1000 * 20 + 1;

    private LoadingDialog loadingDialog;
    /**
     * Code type sent with an SMS code request. Each get-code click overwrites it before
     * RequestSmsCodeTask reads it: "LOGIN_AND_REGISTER" when isUacAccount is set, "login"
     * otherwise.
     */
    private String TYPE = "LOGIN";
    private RequestSmsCodeTask smsCodeTask;
    private CountDownButton countDown;
    private Button getsmscodeBtn;
    private Button smsLoginBtn;
    private Button pwdLoginBtn;

    private EditText phoneEdit;
    private EditText userEdit;
    private EditText editSmsCode;
    private EditText editPwdCode;
    private String smsLoginPhone;
    private String smscode;

    private LinearLayout smslogin;
    private LinearLayout pwdlogin;

    private LinearLayout emptyView;
    private ScrollView scrollView;

    private TextView tv_register;
    private LinearLayout tv_privacy_layout;
    private CheckBox privacyCheck;
    private TextView tv_privacy;
    private TextView tv_account_tip2;
    private AlertDialog alertDialog;

    /**
     * Receives CountDownButton ticks on the main thread; LocHandler copies each tick into
     * countDownCount.
     */
    private Handler handler = new LocHandler();
    private ClickListener clickListener = new ClickListener();
    /**
     * Last tick value reported by the countdown. If it is above zero when initViews runs, the
     * countdown resumes one below it, so a stored 42 restarts at 41.
     */
    private int countDownCount = 0;

    /**
     * Steps of the login state machine held in status. callbackListener switches on status, so
     * every login call sets it before asking LoginDataManager for work, and success handlers move
     * it to the next step.
     */
    private static final int STATE_WECHAT_lOGIN = 1;
    private static final int STATE_FETCH_USER = 2;
    public static final int STATE_BIND_CONFIRM = 3;
    public static final int STATE_HAS_OPENID = 4;
    public static final int STATE_BINDING = 5;
    public static final int STATE_GET_WX_USER = 6;
    public static final int STATE_PHONE_LOGIN = 7;
    public static final int STATE_PWD_LOGIN = 8;
    public static final int STATE_REGISTER = 9;
    public static final int STATE_GET_INFO_UCS_BATCH = 10;
    public static final int STATE_ADD_INFO_UCS = 11;
    /**
     * -1 means no login in progress. onFailed has no case for it and onSucceed falls to default,
     * so late callbacks are ignored.
     */
    private int status = -1;

    /**
     * True while the auth-account user is looking at the other-login page; back press then returns
     * to the auth page through changePage instead of leaving.
     */
    private boolean secondPage = false;
    /**
     * Set on the UI thread in onCreate from LoginDataManager.isAccountOn(). It picks the auth page
     * over the plain forms and blocks automatic focus on the form fields.
     */
    private boolean isZteAuth = false;
    // 登录成功，直接跳转到首页，不回到主界面
    private boolean goHomeAfterLogin = false;
    /**
     * Stays null until the background thread in onCreate finishes; initViews and later handlers
     * expect it to be set, while showRegister and onDestroy check for null.
     */
    private LoginDataManager mLoginDataManager;
    /**
     * mOpenid and mUnionId come from the JSON in a 1011 WeChat login failure and are reused for
     * bindWechat and for the account fetch after binding; mToken comes from the web login result.
     */
    private String mOpenid = null;
    private String mUnionId = null;
    private String mToken = null;
    private String savedUser = null;
    private Bitmap bit = null;
    /**
     * Passed to VerifyBySmscode.defaultNotify to choose the message context: 1 after an SMS code
     * request, 2 for SMS login, 3 for password login.
     */
    private int errorType = 0;
    private View page_auth;
    private View page_unauth;
    private MenuItem menuHelp;

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them.
     */
    private static final int PAGE_INDEX_WX_AUTH = 1001;
    private static final int PAGE_INDEX_BIND_CONFIRM = 1002;
    private static final int PAGE_INDEX_WEB_lOGIN = 1003;

    private static final int PAGE_INDEX_AUTH_lOGIN = 1004;
    private static final int PAGE_REGISTER = 1005;
    private String blueText;
    private String yellowText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.d(TAG, "onCreate");
        setContentView(R.layout.local_login);
        // Registered before anything else so onEvent can receive OnShowMigrateMsg; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        resolveIntent();
        // The loading view stays up and the form stays hidden until the data manager is ready,
        // because initViews reads from it.
        final View loadingView = findViewById(R.id.loading_view);
        final View scrollContainer = findViewById(R.id.scroll_container);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (scrollContainer != null) {
            scrollContainer.setVisibility(View.GONE);
        }
        // LoginDataManager.getInstance and isAccountOn run off the main thread; only their results
        // are handed to the UI thread.
        new Thread(() -> {
            LoginDataManager dataManager = LoginDataManager.getInstance(callbackListener);
            boolean isZteAuth = dataManager.isAccountOn();
            runOnUiThread(() -> {
                // The activity may have been closed while the thread ran; setting up views then
                // would touch a finishing activity, so it stops here.
                if (isFinishing()) {
                    return;
                }
                // Both fields are set before initViews, which reads
                // mLoginDataManager.getSavedInfo() and branches on isZteAuth.
                mLoginDataManager = dataManager;
                LocalLogin.this.isZteAuth = isZteAuth;
                Toolbar toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                initActionBar(getSupportActionBar(), toolbar, R.string.login);
                initViews();
                if (scrollContainer != null) {
                    scrollContainer.setVisibility(View.VISIBLE);
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // On tablets with an auth account the soft keyboard starts hidden, since the auth
                // page has no field to type into.
                if (LocalLogin.this.isZteAuth && AppMainBackend.getInstance().isTablet()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
                // Location is requested only after the UI is built, from the same UI-thread
                // callback.
                updateLocation();
            });
        }).start();
    }

    /**
     * Runs at the end of initViews: the watchers below take pwdLoginBtn, getsmscodeBtn and
     * smsLoginBtn, which initViews must already have looked up.
     */
    private void initEditors() {
        new PwdEditItem(this);
        phoneEdit = findViewById(R.id.page_smslogin_phone_edit);
        userEdit = findViewById(R.id.page_pwdlogin_edit);
        editSmsCode = findViewById(R.id.smscode_edit_smscode);
        editPwdCode = findViewById(R.id.pwdinput_edit_pwd);

        findViewById(R.id.mfv_loginother_forget1).setOnClickListener(clickListener);
        new HasInputWacher(pwdLoginBtn, "white").addPwdEdit(editPwdCode)
                .addPhoneEdit(userEdit)
                .startWithInitState(false);
        new HasInputWacher(getsmscodeBtn, "black").addPhoneEdit(phoneEdit).startWithInitState(false);
        new HasInputWacher(smsLoginBtn, "white").addSmsEdit(editSmsCode)
                .addPhoneEdit(phoneEdit)
                .startWithInitState(false);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 处理复制粘贴中含有空格的手机号码
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        sb.append(str[i]);
                    }
                    phoneEdit.setText(sb.toString());
                    phoneEdit.setSelection(start);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        userEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 处理复制粘贴中含有空格的手机号码
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length; i++) {
                        sb.append(str[i]);
                    }
                    userEdit.setText(sb.toString());
                    userEdit.setSelection(start);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Prefills both the SMS phone field and the password account field with the saved account
        // so either form starts filled.
        if (savedUser != null && !TextUtils.isEmpty(savedUser)) {
            phoneEdit.setText(savedUser);
            userEdit.setText(savedUser);
        }
    }

    private void initPrivicyLink(TextView tv, String checkInfo, String zteAccountPrivacy) {
        SpannableString styledText = new SpannableString(checkInfo);
        int start = checkInfo.indexOf(zteAccountPrivacy);
        if (start >= 0) {
            styledText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getColor(R.color.zte_blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(AboutActivity.getZteAccountPrivacyIntent(getBaseContext()));
                }
            }, start, start + zteAccountPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would draw the span but pass no clicks to it.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(styledText);
    }

    /**
     * Three independent links (agreement, privacy, cookies), each set on the first occurrence of
     * its text in checkInfo. Any one not found is skipped and the others still work.
     */
    private void initPrivicyLinkUac(TextView tv, String checkInfo, String accountAgreement,
            String accountPrivacy, String accountCookie) {
        SpannableString styledText = new SpannableString(checkInfo);
        int start1 = checkInfo.indexOf(accountAgreement);
        if (start1 != -1) {
            styledText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getColor(R.color.zte_blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(AboutActivity.getUserAgreemnetIntent(getBaseContext()));
                }
            }, start1, start1 + accountAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int start2 = checkInfo.indexOf(accountPrivacy);
        if (start2 != -1) {
            styledText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getColor(R.color.zte_blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(AboutActivity.getUacAccountPrivacyIntent(getBaseContext()));
                }
            }, start2, start2 + accountPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int start3 = checkInfo.indexOf(accountCookie);
        if (start3 != -1) {
            styledText.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getColor(R.color.zte_blue));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(AboutActivity.getCookiesPrivacyIntent(getBaseContext()));
                }
            }, start3, start3 + accountCookie.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(styledText);
    }

    private void initViews() {
        // Read first because initEditors, called near the end, prefills the inputs from it.
        savedUser = mLoginDataManager.getSavedInfo();

        scrollView = findViewById(R.id.scroll_container);
        page_auth = findViewById(R.id.page_auth);
        page_unauth = findViewById(R.id.page_unauth);
        emptyView = findViewById(R.id.loading_view);
        smsLoginBtn = findViewById(R.id.page_smslogin_ok_btn);
        smsLoginBtn.setOnClickListener(clickListener);
        pwdLoginBtn = findViewById(R.id.page_pwdlogin_ok_btn);
        pwdLoginBtn.setOnClickListener(clickListener);
        tv_register = findViewById(R.id.mfv_loginother_btn_register);
        findViewById(R.id.mfv_loginother_btn_smslogin).setOnClickListener(clickListener);

        tv_register.setOnClickListener(clickListener);
        tv_account_tip2 = findViewById(R.id.tv_account_tip2);

        getsmscodeBtn = findViewById(R.id.smscode_btn_getsmscode);
        getsmscodeBtn.setOnClickListener(clickListener);

        // 通用账号
        if (AppMainBackend.getInstance().isUacAccount) {
            findViewById(R.id.tv_account_tip2).setVisibility(View.GONE);
            findViewById(R.id.tv_account_tip2_uac).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_privacy_layout).setVisibility(View.GONE);
            findViewById(R.id.tv_privacy_layout_uac).setVisibility(View.VISIBLE);
            tv_register.setVisibility(View.VISIBLE);
            tv_register.setText(R.string.account_register);
            findViewById(R.id.view_split).setVisibility(View.VISIBLE);
            findViewById(R.id.view_split1).setVisibility(View.VISIBLE);
            findViewById(R.id.mfv_loginother_btn_smslogin).setVisibility(View.VISIBLE);
            tv_privacy_layout = findViewById(R.id.tv_privacy_layout_uac);
            privacyCheck = findViewById(R.id.tv_privacy_checkbox_uac);
            tv_privacy = findViewById(R.id.tv_privacy_uac);

            String accountAgreement = getString(R.string.uac_account_user_agreement);
            String accountPrivacy = getString(R.string.uac_account_privacy);
            String accountCookie = getString(R.string.uac_account_cookie);
            String titleCheckInfo = getString(R.string.uac_account_privacy_checkbox,
                    accountAgreement, accountPrivacy, accountCookie);
            initPrivicyLinkUac(tv_privacy, titleCheckInfo, accountAgreement, accountPrivacy,
                    accountCookie);
            findViewById(R.id.help).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_account_tip2).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_account_tip2_uac).setVisibility(View.GONE);
            findViewById(R.id.tv_privacy_layout_uac).setVisibility(View.GONE);
            findViewById(R.id.tv_privacy_layout).setVisibility(View.VISIBLE);
            tv_register.setVisibility(View.VISIBLE);
            // 隐藏sms登录
            findViewById(R.id.mfv_loginother_btn_smslogin).setVisibility(View.GONE);
            findViewById(R.id.view_split).setVisibility(View.VISIBLE);
            tv_privacy_layout = findViewById(R.id.tv_privacy_layout);
            privacyCheck = findViewById(R.id.tv_privacy_checkbox);
            tv_privacy = findViewById(R.id.tv_privacy);

            String zteAccountPrivacy = getString(R.string.zte_account_privacy);
            String titleCheckInfo = getString(R.string.zte_account_privacy_checkbox, zteAccountPrivacy);
            initPrivicyLink(tv_privacy, titleCheckInfo, zteAccountPrivacy);
        }
        smslogin = findViewById(R.id.smslogin);
        pwdlogin = findViewById(R.id.pwdlogin);

        // 帮助信息Help
        findViewById(R.id.help).setOnClickListener(clickListener);

        // wx登录按钮
        findViewById(R.id.wx_login).setOnClickListener(clickListener);
        // The auth-account login button appears only on a device AccountUtils.isZDevice accepts
        // and only when no auth account is already on; the auth page has its own button otherwise.
        if (AccountUtils.isZDevice(this) && !isZteAuth) {
            // ZTE Account登录按钮
            findViewById(R.id.zte_login).setVisibility(View.VISIBLE);
            findViewById(R.id.zte_login).setOnClickListener(clickListener);
            findViewById(R.id.zte_marginLeft).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_pwdlogin).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_pwdlogin).setOnClickListener(clickListener);
        // With an auth account on, the avatar and account name are loaded off the main thread and
        // shown on the auth page.
        if (isZteAuth) {
            new Thread(() -> {
                Bitmap zteUserImage = mLoginDataManager.getZteUserImage();
                mLoginDataManager.parseAuthAccount();
                String authAccount = AppMainBackend.getInstance().getAuthAccount();
                // Names longer than 5 characters go through AccountUtils.getSecurityName; a
                // 5-character name is shown unchanged.
                if (!TextUtils.isEmpty(authAccount) && authAccount.length() > 5) {
                    authAccount = AccountUtils.getSecurityName(authAccount);
                }
                // A null account becomes "" so setText never gets null.
                final String showAccount = authAccount == null ? "" : authAccount;
                runOnUiThread(() -> {
                    bit = zteUserImage;
                    if (bit != null) {
                        ((ImageView) (findViewById(R.id.ic_bg_front))).setImageBitmap(bit);
                    }
                    ((TextView) (findViewById(R.id.zte_account))).setText(showAccount);
                    // Switching to other login shows the form page and unchecks the privacy box,
                    // so the user must agree again before any form login.
                    findViewById(R.id.auth_other_login).setOnClickListener(v -> {
                        secondPage = true;
                        initActionBar(getSupportActionBar(), R.string.other_login);
                        page_auth.setVisibility(View.GONE);
                        page_unauth.setVisibility(View.VISIBLE);
                        tv_privacy_layout.setVisibility(View.VISIBLE);
                        privacyCheck.setChecked(false);
                    });
                    findViewById(R.id.zte_authlogin_btn).setOnClickListener(clickListener);
                    // 如果是zte登录，下边显示已自动隐藏；第二页开放时再显示
                    tv_privacy_layout.setVisibility(View.INVISIBLE);
                    privacyCheck.setChecked(true);
                });
            }).start();
        } else {
            // 未登录需要显示第二页
            page_auth.setVisibility(View.GONE);
            page_unauth.setVisibility(View.VISIBLE);
            tv_privacy_layout.setVisibility(View.VISIBLE);
            privacyCheck.setChecked(false);
        }
        initEditors();
        // The countdown reports ticks through handler with whatTickUpdate and restores the
        // get_verify label when it ends.
        countDown = new CountDownButton(getsmscodeBtn, 60, handler, whatTickUpdate, R.string.get_verify);
        if (countDownCount > 0) {
            countDown.startWithCount(countDownCount - 1);
        }
        // 如果启用通用账号
        if (AppMainBackend.getInstance().isUacAccount) {
            showPwdLogin();
        } else {
            showSmsLogin();
        }
    }

    /**
     * Called from onCreate and onNewIntent, so a redelivered intent can change whether login ends
     * on the home screen.
     */
    private void resolveIntent() {
        goHomeAfterLogin = getIntent().getBooleanExtra("goHomeAfterLogin", false);
        ZLog.d(TAG, "resolveIntent goHomeAfterLogin:" + goHomeAfterLogin);
    }

    /**
     * Restores the form views, resets status so stray callbacks are ignored, then closes the
     * activity.
     */
    private void onFinish() {
        hideLoginLoading();
        status = -1;
        finish();
    }

    /**
     * Brings the form back from the full-screen loading state, shows alertInfo as a toast when it
     * is given, and resets status to -1.
     */
    private void processLoginFailed(String alertInfo) {
        ZLog.d(TAG, "processLoginFailed");
        hideLoginLoading();
        if (alertInfo != null) {
            Toast.makeText(getApplicationContext(), alertInfo, Toast.LENGTH_SHORT).show();
        }
        status = -1;
    }

    /**
     * A silent failure: same reset as processLoginFailed, with no toast.
     */
    private void processLoginStop() {
        ZLog.d(TAG, "processLoginStop  ");
        processLoginFailed(null);
    }

    /**
     * Static and uses the application context, so it can be called from the listener and click
     * handler without holding the activity.
     */
    private static void showMessage(String message) {
        Toast.makeText(AppApplication.appContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The privacy row is one view shared by both forms. A view can have only one parent, so it is
     * removed from its current parent and added to pwdlogin at index 2. The phone text is copied
     * so switching forms keeps what was typed.
     */
    private void showPwdLogin() {
        ViewGroup parent = (ViewGroup) tv_privacy_layout.getParent();
        if (parent != pwdlogin) {
            parent.removeView(tv_privacy_layout);
            pwdlogin.addView(tv_privacy_layout, 2, tv_privacy_layout.getLayoutParams());
        }
        findViewById(R.id.pwdlogin).setVisibility(View.VISIBLE);
        findViewById(R.id.smslogin).setVisibility(View.GONE);
        // Z账号登录输入框赋值
        userEdit.setText(phoneEdit.getText().toString());
        if (!isZteAuth) {
            // Focus goes to the account field when it is empty, otherwise straight to the
            // password; on the auth path focus is left alone.
            if (TextUtils.isEmpty(userEdit.getText().toString())) {
                userEdit.requestFocus();
            } else {
                editPwdCode.requestFocus();
            }
        }
    }

    /**
     * status is set to STATE_REGISTER before the network check. Neither callback has a case for
     * it, so registration results do not come back through callbackListener.
     */
    private void showRegister() {
        status = STATE_REGISTER;
        if (!BackendUtils.isDataConnectionOpen(this)) {
            Toast.makeText(this, com.talletia.common.R.string.cloud_net_error, Toast.LENGTH_SHORT)
                    .show();
        } else {
            ZLog.d(TAG, "openWebManager ");
            if (mLoginDataManager != null) {
                mLoginDataManager.startRegisterWebManager(this, PAGE_REGISTER);
            }
        }
    }

    /**
     * Mirror of showPwdLogin: moves the shared privacy row into smslogin at index 2 and copies the
     * account text into the phone field.
     */
    private void showSmsLogin() {
        ViewGroup parent = (ViewGroup) tv_privacy_layout.getParent();
        if (parent != smslogin) {
            parent.removeView(tv_privacy_layout);
            smslogin.addView(tv_privacy_layout, 2, tv_privacy_layout.getLayoutParams());
        }
        findViewById(R.id.pwdlogin).setVisibility(View.GONE);
        findViewById(R.id.smslogin).setVisibility(View.VISIBLE);
        // Z账号登录输入框赋值
        phoneEdit.setText(userEdit.getText().toString());
        if (!isZteAuth) {
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                phoneEdit.requestFocus();
            } else {
                editSmsCode.requestFocus();
            }
        }
    }

    /**
     * 更新位置
     */
    private void updateLocation() {
        // Runs asynchronously; only a successful lookup passes the location string to
        // ZTEHomecareSDK.setLocation, and a failure is only logged.
        LocationUtils.getCurrentLocationAsync(AppApplication.appContext,
                new LocationUtils.LocationCallback() {
                    @Override
                    public void onLocationSuccess(String location) {
                        ZLog.d(TAG, "getCurrentLocationAsync: Success, location=" + location);
                        ZTEHomecareSDK.setLocation(location);
                    }

                    @Override
                    public void onLocationFailed() {
                        ZLog.d(TAG, "getCurrentLocationAsync: Failed to get location");
                    }
                });
    }

    /**
     * 检查用户同意隐私协议
     *
     * @param clickId 触发检查的控件id
     * @return 已经同意返回true，否则返回false
     */
    private boolean checkAgreeAccountPrivacy(int clickId) {
        // A null privacyCheck counts as agreed. When unchecked, any earlier dialog is dismissed
        // and dropped, a new one is shown, and false is returned at once, so the caller must not
        // go on. Agreeing checks the box and replays the click for clickId, which now passes this
        // check.
        if (privacyCheck != null && !privacyCheck.isChecked()) {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog = null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(LocalLogin.this);
            builder.setTitle(R.string.dialog_tips);
            View content =
                    LayoutInflater.from(LocalLogin.this).inflate(R.layout.privacy_account_layout, null);
            TextView message = content.findViewById(R.id.account_privacy_text);
            if (AppMainBackend.getInstance().isUacAccount) {
                String accountAgreement = getString(R.string.uac_account_user_agreement);
                String accountPrivacy = getString(R.string.uac_account_privacy);
                String accountCookie = getString(R.string.uac_account_cookie);
                String titleCheckInfo = getString(R.string.uac_account_privacy_checkbox,
                        accountAgreement, accountPrivacy, accountCookie);
                initPrivicyLinkUac(message, titleCheckInfo, accountAgreement, accountPrivacy,
                        accountCookie);
            } else {
                String zteAccountPrivacy = getString(R.string.zte_account_privacy);
                // The dialog uses the privicy_agreed wording, not the checkbox wording from
                // initViews, but links the same privacy text.
                String titleCheckInfo = getString(R.string.privicy_agreed, zteAccountPrivacy);
                initPrivicyLink(message, titleCheckInfo, zteAccountPrivacy);
            }
            builder.setContentView(content);
            builder.setPositiveButton(R.string.agree_and_continue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    privacyCheck.setChecked(true);
                    dialog.dismiss();
                    // Both auth login buttons call this with R.id.zte_login, so the replay clicks
                    // the zte_login view; ClickListener sends both ids to the same branch.
                    if (clickId == R.id.page_smslogin_ok_btn) {
                        clickListener.onClick(smsLoginBtn);
                    } else if (clickId == R.id.page_pwdlogin_ok_btn) {
                        clickListener.onClick(pwdLoginBtn);
                    } else if (clickId == R.id.wx_login) {
                        clickListener.onClick(findViewById(R.id.wx_login));
                    } else if (clickId == R.id.zte_login) {
                        clickListener.onClick(findViewById(R.id.zte_login));
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel,
                    (dialog, which) -> dialog.dismiss());
            alertDialog = builder.create();
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            return false;
        }
        return true;
    }

    /**
     * zte登录
     */
    private void zteLogin() {
        // The result comes back to onActivityResult under PAGE_INDEX_AUTH_lOGIN.
        mLoginDataManager.startAuthLoginEntry(this, PAGE_INDEX_AUTH_lOGIN);
    }

    /**
     * Undoes the other-login switch: auth page shown, privacy row hidden but pre-checked again.
     * Does nothing when already on the auth page.
     */
    public void changePage() {
        if (secondPage) {
            secondPage = false;
            initActionBar(getSupportActionBar(), R.string.login);
            page_auth.setVisibility(View.VISIBLE);
            page_unauth.setVisibility(View.GONE);
            // 关闭 第二页
            tv_privacy_layout.setVisibility(View.INVISIBLE);
            privacyCheck.setChecked(true);
        }
    }

    /**
     * Inverse of showLoginLoading; each view is null-checked because it can run before initViews
     * has looked them up.
     */
    public void hideLoginLoading() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }
        if (tv_privacy_layout != null) {
            tv_privacy_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 短信登录
     */
    public void mobileLoginForBindWX() {
        mLoginDataManager.setLoginDataManagerListener(callbackListener);
        mLoginDataManager.startMobileLoginForWX(this, PAGE_INDEX_WEB_lOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ZLog.d(TAG, "onActivityResult : " + requestCode + "/" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub-screen of any request code ends the attempt quietly before any branch
        // runs.
        if (resultCode == RESULT_CANCELED) {
            ZLog.d(TAG, "onActivityResult :RESULT_CANCELED");
            processLoginStop();
            return;
        }
        if (requestCode == PAGE_INDEX_WX_AUTH) {
            // WeChat auth must return a "code" extra; it goes to startWechatLogin, and
            // callbackListener then handles STATE_WECHAT_lOGIN. Without the code nothing happens
            // and the screen state is left as is.
            if (resultCode == RESULT_OK && data != null && data.hasExtra("code")) {
                status = STATE_WECHAT_lOGIN;
                showLoginLoading(null);
                mLoginDataManager.setLoginDataManagerListener(callbackListener);
                mLoginDataManager.startWechatLogin(data.getStringExtra("code"));
            }
        } else if (requestCode == PAGE_INDEX_BIND_CONFIRM) {
            // BindConfirm result 3 goes on to mobile login for binding; any other non-cancel
            // result stops the attempt.
            if (resultCode == 3) {
                mLoginDataManager.setLoginDataManagerListener(callbackListener);
                mLoginDataManager.startMobileLoginForWX(this, PAGE_INDEX_WEB_lOGIN);
            } else {
                processLoginStop();
            }
        } else if (requestCode == PAGE_INDEX_WEB_lOGIN) {
            // Web login result 4 stops the attempt and shows the already-bound alert.
            if (resultCode == 4) {
                processLoginStop();
                showAlertDialog(this.getString(R.string.zte_binded_wechat));
                return;
            }
            if (resultCode == RESULT_OK) {
                // Binding needs mUnionId from an earlier 1011 failure plus a parsable user and a
                // token from the web login. Then status becomes STATE_BINDING and bindWechat runs
                // with the user's phone and the stored ids.
                if (mUnionId != null) {
                    String user = data.getStringExtra("user");
                    mToken = data.getStringExtra("token");
                    User userObj = LoginDataManager.parsUser(user);
                    if (userObj != null && mToken != null) {
                        ZLog.d(TAG, "PAGE_INDEX_WEB_lOGIN bindWechat " + user);
                        status = STATE_BINDING;
                        mLoginDataManager.setLoginDataManagerListener(callbackListener);
                        mLoginDataManager.bindWechat(userObj.getPhone(), mToken, mOpenid, mUnionId, null);
                        return;
                    } else {
                        processLoginStop();
                        ZLog.d(TAG, "PAGE_INDEX_WEB_lOGIN failed---- ");
                    }
                } else {
                    processLoginStop();
                    ZLog.d(TAG, "PAGE_INDEX_WEB_lOGIN failed ");
                }
            } else {
                ZLog.d(TAG, "PAGE_INDEX_WEB_lOGIN failed ");
                processLoginStop();
            }
        } else if (requestCode == PAGE_INDEX_AUTH_lOGIN) {
            ZLog.d(TAG, "PAGE_INDEX_AUTH_lOGIN BACK ");
            // On success the home screen opens first when goHomeAfterLogin is set, then onFinish
            // closes this activity; -1004 reports a user-info failure and any other code reports
            // "auth failed".
            if (resultCode == RESULT_OK) {
                if (goHomeAfterLogin) {
                    ZLog.d(TAG,
                            "AUTH lOGIN Succeed: goHomeAfterLogin " + goHomeAfterLogin);
                    OuterInterfaceEntry.getInstance().goToHomeActivity(this);
                }
                onFinish();
            } else if (-1004 == resultCode) {
                processLoginFailed(
                        getApplicationContext().getString(R.string.get_userinfo_failed));
            } else {
                processLoginFailed("auth failed");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On the other-login page back returns to the auth page instead of closing.
        if (secondPage) {
            changePage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message_center, menu);
        menuHelp = menu.findItem(R.id.message_help);
        // The help menu item shows only in UAC mode, matching the hidden help view in initViews
        // for that mode.
        menuHelp.setVisible(AppMainBackend.getInstance().isUacAccount);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy");
        removeLoadingDialog();
        // Detaches this activity's listener so later LoginDataManager results are not delivered to
        // it.
        if (mLoginDataManager != null) {
            mLoginDataManager.setLoginDataManagerListener(null);
        }
        EventBus.getDefault().unregister(this);
        // Cancels a pending SMS code request and stops the countdown, so neither reaches views
        // after destroy.
        if (smsCodeTask != null && !smsCodeTask.isCancelled()) {
            smsCodeTask.cancel(true);
        }
        if (countDown != null) {
            countDown.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnShowMigrateMsg onShowMigrateMsg) {
        // Migration events are handled only while resumed; onResume re-checks
        // shouldShowMigrateDialog for the case missed here.
        if (!resumed()) {
            return;
        }
        ZLog.d(TAG, "onEvent: OnShowMigrateMsg = " + onShowMigrateMsg);
        final int type = onShowMigrateMsg.type;
        // Type 0 swaps the loading dialog for the migrate dialog, type 1 removes the migrate
        // loading dialog, types 2 and 3 show the result message; any other type is ignored.
        if (type == 0) {
            removeLoadingDialog();
            showMigrateDialog();
        } else if (type == 1) {
            removeMigrateLoadingDialog();
        } else if (type == 2 || type == 3) {
            showReserveMigrateResultDialog(onShowMigrateMsg.msg);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so resolveIntent reads the new intent's extras, not the old ones.
        setIntent(intent);
        resolveIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ZLog.d(TAG, "onOptionsItemSelected");
        final int id = item.getItemId();
        if (id == R.id.message_help) {
            // 帮助
            startActivity(Utils.getInterIntent(getBaseContext(), LoginHelp.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        ZLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppMainBackend.getInstance().shouldShowMigrateDialog) {
            ZLog.d(TAG, "onResume: shouldShowMigrateDialog");
            showMigrateDialog();
        }
        float screenDensity = CommonUiUtils.calculateScreenDensity(this.getApplicationContext());
        // Below 360 the avatar's margins are zeroed, so a value of 320 leaves it flush; 360 and
        // above keep the layout margins.
        if (screenDensity < 360) {
            ImageView icBgAvatar = findViewById(R.id.ic_bg_avatar);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) icBgAvatar.getLayoutParams(); // 取控件当前的布局参数
            linearParams.setMargins(0, 0, 0, 0);
            icBgAvatar.setLayoutParams(linearParams);
            ZLog.d(TAG, "change margin");
        }
        ZLog.d(TAG, "screenDensity:" + screenDensity);
    }

    public void pwdLogin(String username, String password) {
        // status and errorType are set before the request so the callback, even a fast one,
        // switches on the right state.
        status = STATE_PWD_LOGIN;
        errorType = 3;
        mLoginDataManager.setLoginDataManagerListener(callbackListener);
        mLoginDataManager.pwdLogin(username, password);
        showLoginLoading(null);
        // Clears focus and hides the keyboard for both fields so it does not sit over the loading
        // view.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            if (userEdit != null) {
                userEdit.clearFocus();
                im.hideSoftInputFromWindow(userEdit.getWindowToken(), 0);
            }
            if (editPwdCode != null) {
                editPwdCode.clearFocus();
                im.hideSoftInputFromWindow(editPwdCode.getWindowToken(), 0);
            }
        }
    }

    /**
     * The reference is cleared after dismiss so the next showLoadingDialog builds a new dialog.
     */
    public void removeLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
        this.loadingDialog = null;
    }

    /**
     * Each request gets a new random UUID as its sequence. This is called from
     * RequestSmsCodeTask.doInBackground, off the main thread, and its return value is the status
     * that onPostExecute checks, where 0 starts the countdown.
     */
    public int sendSmscode(final boolean isTestServer, String phone, String type) {
        final String sequence = UUID.randomUUID().toString();
        return mLoginDataManager.sendSmscode(isTestServer, phone, type, sequence, "");
    }

    /**
     * Reuses an existing dialog, only updating its text and cancelable flag.
     */
    public void showLoadingDialog(String message, boolean cancelable) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }
        this.loadingDialog.setLoadingMsg(message);
        this.loadingDialog.show();
        this.loadingDialog.setCancelable(cancelable);
    }

    /**
     * Swaps the form for the full-screen loading view and hides the privacy row. A null or empty
     * message leaves the current loading hint text.
     */
    public void showLoginLoading(String message) {
        if (scrollView != null) {
            scrollView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (tv_privacy_layout != null) {
            tv_privacy_layout.setVisibility(View.INVISIBLE);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView tv_msg = findViewById(R.id.loading_hint);

            tv_msg.setText(message);
        }
    }

    /**
     * Same order as pwdLogin: status and errorType first, then the request, then the loading view.
     */
    public void smsLogin(String username, String smscode) {
        status = STATE_PHONE_LOGIN;
        errorType = 2;
        mLoginDataManager.setLoginDataManagerListener(callbackListener);
        mLoginDataManager.smsLogin(username, smscode, "");
        showLoginLoading(null);
    }

    public void startWXAuth() {
        ZLog.d(TAG, "startWXAuth");
        // The WeChat auth result comes back under PAGE_INDEX_WX_AUTH with a "code" extra.
        WXEntryActivity.startWXAuth(this, PAGE_INDEX_WX_AUTH);
    }

    public class ClickListener implements View.OnClickListener {

        private ClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Every button in the screen dispatches here by view id; checkAgreeAccountPrivacy also
            // calls onClick directly to replay a click.
            final int id = v.getId();
            if (id == R.id.page_smslogin_ok_btn) {
                // Phone and code are kept in fields, not locals, because the 7005 failure path
                // passes them to SetPasswordActivity.
                LocalLogin.this.smsLoginPhone = LocalLogin.this.phoneEdit.getText().toString().trim();
                if (!AccountUtils.isValidPhoneNumber(LocalLogin.this.smsLoginPhone)) {
                    showMessage("Phone Number is inValid");
                    return;
                }
                LocalLogin.this.smscode = LocalLogin.this.editSmsCode.getText().toString().trim();
                // After trim, an empty or all-space code is rejected before any request.
                if (LocalLogin.this.smscode == null || LocalLogin.this.smscode.length() < 1) {
                    showMessage("please input SmsCode");
                    return;
                }
                if (checkAgreeAccountPrivacy(R.id.page_smslogin_ok_btn)) {
                    //准备短信验证码登录
                    LocalLogin.this.smsLogin(LocalLogin.this.smsLoginPhone, LocalLogin.this.smscode);
                }
            } else if (id == R.id.smscode_btn_getsmscode) {
                // Repeat taps while the countdown runs are ignored, so only one code request at a
                // time comes from the button.
                if (LocalLogin.this.countDown.isRunning()) {
                    return;
                }
                String phone = LocalLogin.this.phoneEdit.getText().toString().trim();
                if (!AccountUtils.isValidPhoneNumber(phone)) {
                    showMessage("Phone Number is inValid");
                    return;
                }
                if (AppMainBackend.getInstance().isUacAccount) {
                    TYPE = "LOGIN_AND_REGISTER";
                } else {
                    TYPE = "login";
                }
                // 准备获取短信验证码
                LocalLogin.this.smsCodeTask = new RequestSmsCodeTask(phone, TYPE);
                LocalLogin.this.smsCodeTask.execute();
            } else if (id == R.id.tv_privacy) {
                startActivity(AboutActivity.getZteAccountPrivacyIntent(getBaseContext()));
            } else if (id == R.id.help) {
                startActivity(Utils.getInterIntent(getBaseContext(), LoginHelp.class));
            } else if (id == R.id.zte_authlogin_btn || id == R.id.zte_login) {
                // 准备跳转到登录详情页
                if (checkAgreeAccountPrivacy(R.id.zte_login)) {
                    zteLogin();
                }
            } else if (id == R.id.wx_login) {
                if (checkAgreeAccountPrivacy(R.id.wx_login)) {
                    // 准备启动微信
                    startWXAuth();
                }
            } else if (id == R.id.page_pwdlogin_ok_btn) {
                String username = LocalLogin.this.userEdit.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    showMessage(getString(R.string.function_web_login_username));
                    return;
                }
                String password = LocalLogin.this.editPwdCode.getText().toString().trim();
                // The password must have at least 5 characters after trimming: "abcd" is rejected,
                // "abcde" passes.
                if (password == null || password.length() < 5) {
                    showMessage(getString(R.string.function_web_login_password));
                    return;
                }
                if (checkAgreeAccountPrivacy(R.id.page_pwdlogin_ok_btn)) {
                    //准备作Z账号登录
                    LocalLogin.this.pwdLogin(username, password);
                }
            } else if (id == R.id.btn_pwdlogin) {
                LocalLogin.this.showPwdLogin();
            } else if (id == R.id.mfv_loginother_btn_smslogin) {
                LocalLogin.this.showSmsLogin();
            } else if (id == R.id.mfv_loginother_btn_register) {
                // In UAC mode register opens web registration; otherwise the button only switches
                // to the SMS form.
                if (AppMainBackend.getInstance().isUacAccount) {
                    LocalLogin.this.showRegister();
                } else {
                    LocalLogin.this.showSmsLogin();
                }
            } else if (id == R.id.mfv_loginother_forget1) {
                final Intent intent = new Intent(LocalLogin.this, VerifyBySmscode.class);
                // REORDER_TO_FRONT brings an existing VerifyBySmscode instance forward instead of
                // stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
    }

    /**
     * One-shot request for an SMS code; the caller stores the instance in smsCodeTask so onDestroy
     * can cancel it.
     */
    public class RequestSmsCodeTask extends AsyncTask<Void, Void, Integer> {
        private String phone;
        private String type;

        public RequestSmsCodeTask(String phone, String type) {
            this.phone = phone;
            this.type = type;
        }

        // 请求获取短信验证码
        @Override
        public void onPreExecute() {
            // 获取验证码等待提示框
            showLoadingDialog(LocalLogin.this.getString(R.string.sending), false);
        }

        @Override
        public Integer doInBackground(Void... params) {
            boolean isTestServer = LoginServerUtil.isTestServer();
            try {
                //二合一获取短信接口
                return sendSmscode(isTestServer, this.phone, TYPE);
            } catch (Exception e) {
                e.printStackTrace();
                return 404;
            }
        }

        // 短信验证码请求完成
        @Override
        public void onPostExecute(Integer status) {
            // Clears the reference first so onDestroy does not cancel a task that has finished.
            smsCodeTask = null;
            removeLoadingDialog();
            // Only status 0 starts the countdown; defaultNotify below is called with every status,
            // 0 included, with errorType 1.
            if ((0 == status) && null != countDown) {
                countDown.start2();
            }
            errorType = 1;
            VerifyBySmscode.defaultNotify(LocalLogin.this, status, errorType);
        }
    }

    public class LocHandler extends Handler {
        private LocHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            // Saves the tick so initViews can resume from it, then updates the button label.
            if (message.what == whatTickUpdate) {
                countDownCount = message.arg1;
                countDown.updateCount(message.arg1);
            }
        }
    }

    /**
     * Driven entirely by status: each success case sets the next state and starts the next
     * request, each failure case restores the form and reports. A status without a case, such as
     * -1 or STATE_REGISTER, makes both methods do nothing.
     */
    LoginDataManager.LoginDataManagerListener callbackListener =
            new LoginDataManager.LoginDataManagerListener() {
                @Override
                public void onFailed(int errCode, String errMsg) {
                    ZLog.d(TAG, "onFailed:" + errCode);
                    String imgUrl = null;
                    switch (status) {
                        case STATE_PWD_LOGIN:
                            processLoginFailed(null);
                            // UAC mode shows the server's errMsg directly; otherwise defaultNotify
                            // maps errCode using errorType 3.
                            if (AppMainBackend.getInstance().isUacAccount) {
                                showMessage(errMsg);
                            } else {
                                VerifyBySmscode.defaultNotify(LocalLogin.this, errCode, errorType);
                            }
                            break;
                        case STATE_GET_INFO_UCS_BATCH:
                        case STATE_ADD_INFO_UCS:
                            // The UCS steps run under a loading dialog opened in onSucceed, so it
                            // is removed before the form comes back.
                            removeLoadingDialog();
                            processLoginFailed(getString(R.string.get_userinfo_failed));
                            break;
                        case STATE_FETCH_USER:
                        case STATE_GET_WX_USER:
                            String info = getString(R.string.get_userinfo_failed);
                            // errCode -99 adds the network_fail text after a comma; any other code
                            // shows only the user-info message. The activity then closes.
                            if (errCode == -99) {
                                info += "," + getString(R.string.network_fail);
                            }
                            processLoginFailed(info);
                            finish();
                            break;
                        case STATE_PHONE_LOGIN:
                            processLoginFailed(null);
                            // Error 7005 opens SetPasswordActivity with the phone and code just
                            // used, after restoring the form.
                            if (errCode == 7005) {
                                Intent intent = new Intent(LocalLogin.this, SetPasswordActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.putExtra("phone", LocalLogin.this.smsLoginPhone);
                                intent.putExtra("smscode", LocalLogin.this.smscode);
                                startActivity(intent);
                            } else {
                                if (AppMainBackend.getInstance().isUacAccount) {
                                    showMessage(errMsg);
                                } else {
                                    VerifyBySmscode.defaultNotify(LocalLogin.this, errCode, errorType);
                                }
                            }
                            break;
                        case STATE_WECHAT_lOGIN:
                            // A 1011 failure with a JSON body starts the bind flow. optString
                            // gives "" for missing keys, so nickname and imgurl go into the intent
                            // only when present. If the JSON fails to parse, the stored ids keep
                            // their earlier values. status stays STATE_WECHAT_lOGIN while
                            // BindConfirm is open.
                            if (errCode == 1011 && !TextUtils.isEmpty(errMsg)) {
                                String nickname = null;
                                try {
                                    JSONObject js = new JSONObject(errMsg);
                                    mOpenid = js.optString("openid");
                                    mUnionId = js.optString("unionid");
                                    nickname = js.optString("nickname");
                                    imgUrl = js.optString("imgurl");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(LocalLogin.this, BindConfirm.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                if (!TextUtils.isEmpty(nickname)) {
                                    intent.putExtra("nickname", nickname);
                                }
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    intent.putExtra("imgurl", imgUrl);
                                }
                                intent.putExtra("type", "bind_confirm");
                                ZLog.d(TAG, "start BIND_CONFIRM");
                                LocalLogin.this.startActivityForResult(intent, PAGE_INDEX_BIND_CONFIRM);
                                break;
                            }
                            // Other WeChat failures show network_fail for -99 and stop silently
                            // for any other code.
                            if (errCode == -99) {
                                processLoginFailed(LocalLogin.this.getString(R.string.network_fail));
                            } else {
                                processLoginStop();
                            }
                            break;
                        case STATE_BINDING:
                            if (errCode == -99) {
                                processLoginFailed(getString(R.string.network_fail));
                            } else {
                                processLoginStop();
                                // After a non-network binding failure, 1012 also shows the
                                // already-bound alert.
                                if (errCode == 1012) {
                                    showAlertDialog(getString(R.string.zte_binded_wechat));
                                }
                            }
                            ZLog.d(TAG, "bind failed");
                            break;
                    }

                }

                @Override
                public void onSucceed(String user) {
                    ZLog.d(TAG, "onSucceed: status= " + status);
                    switch (status) {
                        case STATE_PWD_LOGIN:
                        case STATE_PHONE_LOGIN:
                            // UAC mode first fetches UCS info, other modes fetch account data
                            // directly; both show a non-cancelable loading dialog and end at
                            // STATE_FETCH_USER.
                            if (AppMainBackend.getInstance().isUacAccount) {
                                status = STATE_GET_INFO_UCS_BATCH;
                                showLoadingDialog(
                                        LocalLogin.this.getString(R.string.fetch_accountinfo),
                                        false);
                                mLoginDataManager.getInfoUcsBatch(user);
                            } else {
                                status = STATE_FETCH_USER;
                                showLoadingDialog(
                                        LocalLogin.this.getString(R.string.fetch_accountinfo),
                                        false);
                                mLoginDataManager.fetchAccountData(user, false);
                            }
                            break;
                        case STATE_WECHAT_lOGIN:
                            ZLog.d(TAG, "onSucceed:STATE_WECHAT_lOGIN");
                            status = STATE_FETCH_USER;
                            try {
                                // The result holds three parts joined by two markers:
                                // "T[token@openid]O[openid@unionid]U" splits into T, O and U,
                                // passed to fetchAccountData. A string without both markers
                                // throws, the exception is caught and no fetch is started.
                                String[] split = user.split("\\[token@openid\\]");
                                String[] split1 = split[1].split("\\[openid@unionid\\]");
                                mLoginDataManager.setLoginDataManagerListener(callbackListener);
                                mLoginDataManager.fetchAccountData(split[0], split1[0], split1[1], false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case STATE_FETCH_USER:
                            ZLog.d(TAG, "finish with login Suc");
                            // Finishing is the end of the chain; goHomeAfterLogin then also opens
                            // the home screen.
                            finish();
                            if (goHomeAfterLogin) {
                                OuterInterfaceEntry.getInstance().goToHomeActivity(LocalLogin.this);
                            }
                            break;
                        case STATE_BINDING:
                            // After binding, the account is fetched with the stored openid and
                            // unionid under STATE_GET_WX_USER.
                            status = STATE_GET_WX_USER;
                            showLoadingDialog(
                                    LocalLogin.this.getString(R.string.fetch_accountinfo),
                                    false);
                            mLoginDataManager.setLoginDataManagerListener(callbackListener);
                            mLoginDataManager.fetchAccountData(user, mOpenid, mUnionId, false);
                            break;
                        case STATE_GET_WX_USER:
                            // The WeChat bind path ends here: form state reset and the activity
                            // closed.
                            processLoginStop();
                            finish();
                            break;
                        case STATE_GET_INFO_UCS_BATCH:
                            // 按"|"拆分account_type，只有一个时直接获取账号信息
                            String[] typeArray = user.split("\\|");
                            if (typeArray.length == 1) {
                                status = STATE_FETCH_USER;
                                mLoginDataManager.fetchAccountData(user, false);
                            } else {
                                status = STATE_ADD_INFO_UCS;
                                mLoginDataManager.addInfoUcs(user);
                            }
                            break;
                        case STATE_ADD_INFO_UCS:
                            // After addInfoUcs succeeds, the chain joins the normal account fetch.
                            status = STATE_FETCH_USER;
                            mLoginDataManager.fetchAccountData(user, false);
                            break;
                        default:
                            break;
                    }
                }
            };
}
