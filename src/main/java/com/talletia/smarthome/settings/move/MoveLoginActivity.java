/*
 * Runs a login screen for moving an account: the user enters an e-mail or phone number and a
 * password, onLogin checks them and passes them to LoginDataManager.startMoveLogin, and onSucceed
 * opens MoveActivity. The real account is kept in currentUN, because the field can show a masked
 * form made by hideName. While a request is pending, a loading dialog is shown and a handler
 * message is scheduled 20 seconds ahead. If neither onSucceed nor onFailed arrives first, that
 * message unlocks the inputs, and removeLoadingDialog cancels it. Each callback detaches the
 * listener and drops the manager, so the next onLogin registers again.
 */
package com.talletia.smarthome.settings.move;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.AccountUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.settings.R;

public class MoveLoginActivity extends BaseHomeActivity implements LoginDataManager.LoginDataManagerListener {
    /**
     * Delay in milliseconds for sendEmptyMessageDelayed, so the timeout fires 20 seconds after the
     * dialog is shown.
     */
    private static final int TIME_OUT_DELAY = 20000;
    private static final int MSG_TIME_OUT = 1;
    ImageView clear;
    Button loginBtn;
    RelativeLayout loginPwdLayout;
    TextView loginPwdError;
    RelativeLayout loginUnameLayout;
    TextView loginUnameError;
    EditText userName;
    EditText pwdEdt;
    ImageView seePs;
    private LoadingDialog dia;
    private LoginDataManager loginDataManager;
    /**
     * True while the password is drawn as dots; seePassword flips it on each tap.
     */
    private boolean isHidden = true;
    private String username;
    private String password;
    /**
     * Unmasked account used by onLogin; set by hideName and by the account watcher whenever the
     * text holds no '*'.
     */
    private String currentUN;
    /**
     * Recomputed by both watchers as true only when currentUN and the password are both non-empty;
     * set true again on failure or timeout.
     */
    private boolean enableLogin;
    /**
     * Set when the account field holds masked text, so the next small edit empties the whole field
     * instead of editing the masked characters.
     */
    boolean isNeedClearHide = false;

    /**
     * Created during activity construction, so it runs on the main thread; only MSG_TIME_OUT is
     * handled, undoing the locking done in onLogin and showing a timeout toast.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIME_OUT) {
                ZLog.d(TAG, "handleMessage MSG_TIME_OUT:");
                removeLoadingDialog();
                loginBtn.setEnabled(enableLogin = true);
                pwdEdt.setEnabled(true);
                userName.setEnabled(true);
                Toast.makeText(getApplicationContext(), getString(R.string.timeout),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void sendTimoutMsg() {
        // Removing the pending message first keeps at most one timeout queued; each call restarts
        // the 20-second window.
        mHandler.removeMessages(MSG_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, TIME_OUT_DELAY);
    }

    public void clearAccount() {
        if (userName != null) {
            // hideName("") resets currentUN to "" and returns "", so the shown text and the stored
            // account are emptied together.
            userName.setText(hideName(""));
            userName.requestFocus();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }


    // Stores the account and returns it with part of the e-mail name or phone number masked by '*'.
    public String hideName(String phoneNumber) {
        // Stored before masking so that onLogin submits the real account, not the starred text.
        currentUN = phoneNumber;
        String result = "";
        if (TextUtils.isEmpty(phoneNumber)) {
            return result;
        }
        if (phoneNumber.contains("@")) {
            String name = phoneNumber.substring(0, phoneNumber.indexOf("@"));
            if (name.length() <= 1) {
                name = "*" + phoneNumber.substring(name.length());
            } else if (name.length() <= 5) {
                name = name.replaceAll("\\w{2}(\\w+)", "**$1") + phoneNumber.substring(name.length());
            } else {
                name = name.replaceAll("(\\w{3})\\w+", "$1******") + phoneNumber.substring(name.length());
            }
            result = name;
        } else {
            // Otherwise the middle digits are replaced, for example "13812345678" becomes
            // "138*****678"; text that does not match the pattern is returned unchanged.
            result = phoneNumber.replaceAll("(\\d{3})\\d{5}(\\w{3})", "$1*****$2");
        }
        return result;
    }

    /**
     * Binds the views and listeners; the two watchers keep currentUN and enableLogin in step with
     * what is typed.
     */
    public void initViews() {
        userName = findViewById(R.id.login_input_account);
        pwdEdt = findViewById(R.id.login_input_pwd);
        loginBtn = findViewById(R.id.login_btn_login);
        loginUnameError = findViewById(R.id.login_uname_errmsg);
        loginUnameLayout = findViewById(R.id.login_uname_layout);
        loginPwdError = findViewById(R.id.login_pwd_errmsg);
        loginPwdLayout = findViewById(R.id.login_pwd_layout);
        seePs = findViewById(R.id.login_btn_see);
        clear = findViewById(R.id.login_btn_clear);

        seePs.setOnClickListener(view -> { seePassword(); });
        clear.setOnClickListener(view -> { clearAccount(); });
        loginBtn.setOnClickListener(view -> { onLogin(); });

        userName.setTextColor(getResources().getColor(android.R.color.black));
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i2 is the count of newly inserted characters, so a deletion or a single typed
                // character on masked text sets the flag.
                if (charSequence.toString().contains("*") && i2 <= 1) {
                    isNeedClearHide = true;
                } else {
                    isNeedClearHide = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Editing a masked account clears the whole field.
                if (isNeedClearHide) {
                    isNeedClearHide = false;
                    // setText runs this watcher again; the flag is cleared just before so the
                    // nested call takes the normal branch.
                    userName.setText(hideName(""));
                    clear.setVisibility(View.GONE);
                } else {
                    // Masked text that arrived in a larger change, such as hideName output set
                    // into the field, arms the flag so the next edit clears it.
                    if (editable.toString().contains("*")) {
                        isNeedClearHide = true;
                    }
                    loginUnameLayout.setVisibility(View.GONE);
                    // The tag records whether a username error is showing; onLogin sets it to true
                    // when it shows one.
                    loginUnameLayout.setTag(Boolean.valueOf(false));
                    if (TextUtils.isEmpty(editable.toString())) {
                        clear.setVisibility(View.GONE);
                    } else {
                        clear.setVisibility(View.VISIBLE);
                    }
                }

                // Masked text is not copied, so the real account saved by hideName is kept.
                if (!editable.toString().contains("*")) {
                    currentUN = editable.toString();
                }
                enableLogin = (TextUtils.isEmpty(currentUN) || TextUtils.isEmpty(pwdEdt.getText())) ? false : true;
            }
        });


        pwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Any password edit hides a previous password error.
                loginPwdLayout.setVisibility(View.GONE);
                enableLogin = (TextUtils.isEmpty(editable.toString()) || TextUtils.isEmpty(currentUN)) ? false : true;

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view lookups, and the toolbar set as action bar before
        // initActionBar reads it.
        setContentView(R.layout.move_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), R.string.movelogin_title);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also cancels a pending timeout, then unregisters the listener set in onLogin.
        removeLoadingDialog();
        if (loginDataManager != null) {
            loginDataManager.setLoginDataManagerListener(null);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {
        ZLog.d(TAG, "onFailed");
        removeLoadingDialog();
        // Unlocks the inputs so the user can retry.
        loginBtn.setEnabled(enableLogin = true);
        pwdEdt.setEnabled(true);
        userName.setEnabled(true);
        if (loginDataManager != null) {
            // Dropping the reference makes the next onLogin call getInstance and register this
            // activity again.
            loginDataManager.setLoginDataManagerListener(null);
            loginDataManager = null;
        }
    }

    public void onLogin() {
        // Reads currentUN instead of the field, which may show the masked form.
        String userid = currentUN;
        loginPwdLayout.setVisibility(View.GONE);
        loginUnameLayout.setVisibility(View.GONE);

        // Checks run in this order: empty account, empty password, then format; the first failure
        // shows its error and returns without starting a login.
        if (TextUtils.isEmpty(userid)) {
            userName.requestFocus();
            loginUnameError.setText(TextUtils.stringOrSpannedString(getString(R.string.username_cannot_empty)));
            loginUnameLayout.setVisibility(View.VISIBLE);
            loginUnameLayout.setTag(Boolean.valueOf(true));
            return;
        } else {
            loginUnameLayout.setVisibility(View.GONE);
        }

        ZLog.d(TAG, "userid=====" + userid);

        if (TextUtils.isEmpty(pwdEdt.getText().toString())) {
            ZLog.d(TAG, "password_cannot_empty=====");
            pwdEdt.requestFocus();
            loginPwdError.setText(TextUtils.stringOrSpannedString(getString(R.string.password_cannot_empty)));
            loginPwdLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            loginPwdLayout.setVisibility(View.GONE);
        }

        ZLog.d(TAG, "pwdEdt=====");


        if (AccountUtils.isValidEmail(userid) || AccountUtils.isValidPhoneNumber(userid)) {
            loginUnameLayout.setVisibility(View.GONE);
            // Phone numbers are sent with the country code prefix.
            if (!AccountUtils.isValidEmail(userid)) {
                // A phone number gets the prefix, for example "13812345678" becomes
                // "008613812345678"; e-mail addresses are sent as typed.
                userid = "0086" + userid;
            }
            username = userid;
        } else {
            ZLog.d(TAG, "username_not_valid=====");
            userName.requestFocus();
            loginUnameError.setText(TextUtils.stringOrSpannedString(getString(R.string.username_not_valid)));
            loginUnameLayout.setVisibility(View.VISIBLE);
            loginUnameLayout.setTag(Boolean.valueOf(true));
            return;
        }

        // Inputs and button stay locked until onFailed or the timeout message unlocks them.
        pwdEdt.setEnabled(false);
        userName.setEnabled(false);
        enableLogin = false;
        loginBtn.setEnabled(false);
        setSupportProgressBarIndeterminateVisibility(true);

        password = pwdEdt.getText().toString();
        // Also schedules the 20-second timeout.
        showLoadingDialog(getString(R.string.move_signing), false);

        if (loginDataManager == null) {
            loginDataManager = LoginDataManager.getInstance(this);
        }
        // The listener is registered before the request starts so that callbacks reach this
        // activity.
        loginDataManager.setLoginDataManagerListener(this);
        loginDataManager.startMoveLogin(username, password);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSucceed(String argString) {
        ZLog.d(TAG, "onSucceed");
        // Cancels the pending timeout so it cannot fire after a successful login.
        removeLoadingDialog();
        Toast.makeText(getApplicationContext(), getString(R.string.login_success),
                Toast.LENGTH_SHORT).show();

        if (loginDataManager != null) {
            loginDataManager.setLoginDataManagerListener(null);
            loginDataManager = null;
        }
        startMoveUI();
    }

    public void removeLoadingDialog() {
        // The timeout is cancelled even when no dialog exists, so this works as a general stop for
        // a pending login.
        mHandler.removeMessages(MSG_TIME_OUT);
        if (dia != null) {
            dia.dismiss();
        }
        dia = null;
    }

    /**
     * Switches between visible and dotted password text and swaps the eye icon to match.
     */
    public void seePassword() {
        if (isHidden) {
            seePs.setImageResource(R.drawable.visibility);
            pwdEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            seePs.setImageResource(R.drawable.visibility_off);
            pwdEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        isHidden = !isHidden;
        pwdEdt.postInvalidate();
        Editable pwd = pwdEdt.getText();
        if (pwd != null) {
            // Puts the caret after the last character once the display mode has changed.
            Selection.setSelection(pwd, pwd.length());
        }
    }

    public void showLoadingDialog(String paramString, boolean paramBoolean) {
        // The dialog is reused across calls; paramBoolean decides whether the user can dismiss it.
        if (dia == null) {
            dia = new LoadingDialog(this);
        }
        dia.setLoadingMsg(paramString);
        dia.show();
        dia.setCancelable(paramBoolean);
        sendTimoutMsg();
    }

    public void startMoveUI() {
        ZLog.d(TAG, "startMoveUI");
        Utils.startInterActivity(this, MoveActivity.class);
        // The login screen is finished so that Back from MoveActivity does not return to it.
        finish();
    }

    /**
     * Tag for the ZLog calls in this class.
     */
    public static final String TAG = "MoveLoginActivity";
}
