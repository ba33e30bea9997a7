/*
 * Runs a two-page password reset by SMS code: the first page takes a phone number and a code, and
 * the second takes a new password twice. Asking for a code either sends it directly, or first runs
 * VerifyAccountTask to fetch an accountId and then RequestSmsCodeTask, depending on
 * AppMainBackend.isUacAccount. Checking the code and resetting the password go through
 * LoginDataManager, and callbackListener sends each reply by the shared status field to the page
 * switch or the final finish. businessKey, accountId, rsaKey, TYPE, phone and smscode are written
 * by earlier steps and read by later ones, so the steps must run in that order. The resend
 * countdown is saved in the instance state and resumes after the activity is recreated.
 */
package com.talletia.smarthome.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.utils.LoginServerUtil;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.AccountUtils;
import com.talletia.common.utils.AesUtils;
import com.talletia.common.utils.HasInputWacher;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;

import java.util.UUID;

import org.json.JSONObject;

public class VerifyBySmscode extends BaseHomeActivity {
    private static final String TAG = "VerifyBySmscode";
    private static final int REQ_REGPASSWD = 12;
    private final String ENABLE_COLOR = "#FF000000";
    private final String DISABLE_COLOR = "#FFE1301B";
    /**
     * Set on every get-code click, to "RESET_PASSWORD" on the isUacAccount path and "forgetpwd"
     * otherwise; verifyCode later sends the same value.
     */
    private String TYPE = "RESET_PASSWORD";
    /**
     * Filled by VerifyAccountTask on its background thread when the lookup returns 0, and later
     * passed to sendSmscode and uacResetPwd.
     */
    private String accountId = "";
    /**
     * Holds the data string from GetRsaKeyTask; doResetPwd turns it into the key for encrypting
     * the new password.
     */
    private String rsaKey = "";
    /**
     * A fresh random UUID on each code request, so verifyCode always sends the key of the most
     * recent code sent.
     */
    String businessKey;
    private View page_verify;
    private View page_reset;
    private EditText phoneEdit;
    private EditText pwdEdit;
    private EditText editSmsCode;
    private Button getsmscodeBtn;
    private Button verifyBtn;
    private Button resetBtn;
    private RequestSmsCodeTask smsCodeTask;
    private LoginDataManager mLoginDataManager;
    private CountDownButton countDown;
    /**
     * Receives the countdown ticks on the main thread, so LocHandler can update the button and the
     * saved count.
     */
    private Handler handler = new LocHandler();
    private static final int whatTickUpdate = 22213;
    // 1001 验证验证码，1002重置密码
    private static final int STATE_SMSCODE_VERIFY = 1001;
    private static final int STATE_SMSCODE_RESET = 1002;
    private static final int STATE_SMSCODE_RESETINHG = 1003;
    private static final int STATE_GET_RSA_KEY = 1004;
    private LoadingDialog loadingDialog;
    private EditText pwdEdit2;
    private String phone;
    private TextView pwdNotRight;
    private TextView tvTips;
    private String smscode;
    private VerifyAccountTask verifyAccountTask;
    private GetRsaKeyTask getRsaKeyTask;

    /**
     * Maps a result code to a toast, with errorType choosing the text for some codes; it is
     * static, so any Activity with the same views can use it.
     */
    public static void defaultNotify(Activity context, int result, int errorType) {
        ZLog.d(TAG, "defaultNotify code: " + result + ",type: " + errorType);
        // Result 0 also moves focus to the code box when the calling layout has one.
        if (result == 0) {
            showMessage(context.getString(R.string.send_suc));
            if (context.findViewById(R.id.smscode_edit_smscode) != null)
                context.findViewById(R.id.smscode_edit_smscode).requestFocus();
        } else if (result == 1000)
            showMessage(context.getString(R.string.failed_1000));
        else if (result == 1101) {
            ZLog.d(TAG, "defaultNotify 1101: "
                    + errorType);
            int strid = R.string.failed_1101_up;
            // errorType is set by whoever called last: 1 after a code request, 2 after verifyCode,
            // and any other value falls back to failed_1101_up.
            if (errorType == 1) {
                strid = R.string.failed_1101_p;
            } else if (errorType == 2) {
                strid = R.string.failed_1101_c;
            }
            showMessage(context.getString(strid));
        } else if (result == 1010) {
            String error = context.getString(R.string.failed_1010);
            if (errorType == 3) {
                // The day count is fixed at 1, so errorType 3 always formats the message with 1.
                int days = 1;
                error = String.format(context.getString(R.string.failed_1010_3), days);
            }
            showMessage(error);
        } else if (result == 1011)
            showMessage(context.getString(R.string.failed_1011));
        else if (result == 1100) {
            String text = context.getString(R.string.failed_1100);
            // Any non-empty value held by LoginDataManager is appended as the remaining amount.
            String remain = LoginDataManager.getInstance().getData();
            if (!TextUtils.isEmpty(remain))
                text += context.getString(R.string.failed_1100_remain, remain);
            showMessage(text);
        } else if (result == 1) {
            showMessage(context.getString(R.string.failed_1));
        } else if (result == -1) {
            ZLog.d(TAG, "code : " + result);
            showMessage(context.getString(R.string.failed_1) + ".");
        } else if (result == 1012) {
            showMessage(context.getString(R.string.failed_1012));
        } else if (result == 1103) {
            showMessage(context.getString(R.string.failed_1103));
        } else if (result == 1201) {
            showMessage(context.getString(R.string.failed_1201));
        } else if (result == -99) {
            showMessage(context.getString(R.string.network_fail));
        } else if (result > 2010 && result <= 2040) {
            // Codes 2011 to 2040 format the offset into the message, so 2015 shows 5; 2010 itself
            // falls through to the generic text.
            showMessage(String.format(context.getString(R.string.failed_2010), result - 2010));
        } else {
            showMessage(context.getString(R.string.failed));
        }
    }

    private String getRsaKey(boolean isTest) {
        return mLoginDataManager.getRsaKey(isTest);
    }

    private void initResetPage() {
        pwdEdit = findViewById(R.id.pwdinput_edit_pwd);
        pwdEdit2 = findViewById(R.id.pwdinput2_edit_pwd);
        tvTips = findViewById(R.id.tv_tips);
        pwdNotRight = findViewById(R.id.tv_pwd_not_right);
        new HasInputWacher(resetBtn, "white").addPwdEditNew(pwdEdit)
                .addPwdEditNew(pwdEdit2).startWithInitState(false);
        new PwdEditItem((ImageView) findViewById(R.id.pwdinput_img_eye),
                (EditText) findViewById(R.id.pwdinput_edit_pwd));
        new PwdEditItem((ImageView) findViewById(R.id.pwdinput2_img_eye),
                (EditText) findViewById(R.id.pwdinput2_edit_pwd));

        pwdEdit2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                pwdNotRight.setVisibility(View.GONE);
                pwdEdit2.setTextColor(Color.parseColor(ENABLE_COLOR));
                pwdEdit.setTextColor(Color.parseColor(ENABLE_COLOR));
                tvTips.setTextColor(Color.parseColor("#8A000000"));
                // Strips every space by splitting and joining again. The setText below fires this
                // watcher once more, but the new text has no space, so it does not loop. For
                // example, pasting "ab cd" at start 0 gives "abcd" with the cursor at 0.
                if (arg0.toString().contains(" ")) {
                    String[] pwdarray = arg0.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < pwdarray.length; i++) {
                        sb.append(pwdarray[i]);
                    }
                    pwdEdit2.setText(sb.toString());
                    pwdEdit2.setSelection(arg1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                pwdNotRight.setVisibility(View.GONE);
                pwdEdit.setTextColor(Color.parseColor(ENABLE_COLOR));
                pwdEdit2.setTextColor(Color.parseColor(ENABLE_COLOR));
                tvTips.setTextColor(Color.parseColor("#8A000000"));
                if (arg0.toString().contains(" ")) {
                    String[] pwdArray = arg0.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < pwdArray.length; i++) {
                        sb.append(pwdArray[i]);
                    }
                    pwdEdit.setText(sb.toString());
                    pwdEdit.setSelection(arg1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initVerifyPage() {
        // The phone and code fields are found only after initViews has looked up the buttons,
        // because each HasInputWacher is given a button to control.
        new PwdEditItem(this);
        phoneEdit = findViewById(R.id.page_smslogin_phone_edit);
        editSmsCode = findViewById(R.id.smscode_edit_smscode);
        // The get-code button depends on the phone field alone, while the verify button needs both
        // the code and the phone.
        new HasInputWacher(getsmscodeBtn, "black").addPhoneEdit(phoneEdit)
                .startWithInitState(false);
        new HasInputWacher(verifyBtn, "white").addSmsEdit(editSmsCode)
                .addPhoneEdit(phoneEdit).startWithInitState(false);
        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Same space stripping as on the password fields, so a pasted number like "138
                // 0000" is stored without gaps.
                if (arg0.toString().contains(" ")) {
                    String[] phoneArray = arg0.toString().split(" ");
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < phoneArray.length; i++) {
                        sb.append(phoneArray[i]);
                    }
                    phoneEdit.setText(sb.toString());
                    phoneEdit.setSelection(arg1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initViews() {
        page_verify = findViewById(R.id.page_verify);
        page_reset = findViewById(R.id.page_reset);
        verifyBtn = findViewById(R.id.next_btn);
        resetBtn = findViewById(R.id.mfv_setpwd_ok_btn);
        getsmscodeBtn = findViewById(R.id.smscode_btn_getsmscode);
        getsmscodeBtn.setOnClickListener(clickListener);
        verifyBtn.setOnClickListener(clickListener);
        resetBtn.setOnClickListener(clickListener);
        // The buttons must be found before these two calls, because both pass them to
        // HasInputWacher.
        initVerifyPage();
        initResetPage();
        countDown = new CountDownButton(getsmscodeBtn, 60, handler, whatTickUpdate,
                R.string.get_verify);
        // A positive count restored in onCreate resumes the timer one tick lower, so a saved 37
        // restarts at 36 instead of waiting a full new period.
        if (countDownCount > 0) {
            countDown.startWithCount(countDownCount - 1);
        }
    }

    private int sendSmscode(boolean isTest, String phone,
                            String type, String businessKey, String accountId) {
        return mLoginDataManager.sendSmscode(isTest, phone, type, businessKey, accountId);
    }

    private static void showMessage(String text) {
        Toast.makeText(AppApplication.appContext, text, Toast.LENGTH_SHORT)
                .show();
    }

    private void showResetPage() {
        // The phone and code are captured at the moment of the switch; the reset later uses these
        // copies, not whatever the hidden fields hold afterwards.
        phone = phoneEdit.getText().toString().trim();
        smscode = editSmsCode.getText().toString();
        page_reset.setVisibility(View.VISIBLE);
        page_verify.setVisibility(View.GONE);
    }

    private String verifyAccount(boolean isTest, String phone) {
        return mLoginDataManager.verifyAccount(isTest, phone);
    }

    private void verifyCode(String number, String code) {
        ZLog.d(TAG, "verifyCode type " + TYPE);
        // status tells callbackListener that the next reply belongs to code checking.
        status = STATE_SMSCODE_VERIFY;
        mLoginDataManager.setLoginDataManagerListener(callbackListener);
        mLoginDataManager.verifyCode(number, code, TYPE, businessKey);
        // Set after the request is issued and read only when the reply is handled, so a 1101
        // failure here shows failed_1101_c.
        errorType = 2;
        showLoadingDialog(getString(R.string.logining), false);
    }

    public void doResetPwd(String number, String code, String pass) {
        // This status makes onSucceed show the success toast and close the screen.
        status = STATE_SMSCODE_RESETINHG;
        errorType = 0;
        AppMainBackend.getInstance();
        // On the isUacAccount path the password is encrypted with the key from GetRsaKeyTask and
        // sent with accountId instead of the SMS code, so GetRsaKeyTask must have stored rsaKey
        // first.
        if (AppMainBackend.isUacAccount) {
            String pwdEncrypt = AesUtils.encrypt(pass, AesUtils.getPublicKey(rsaKey));
            ZLog.e(TAG, "rsaKey : " + rsaKey);
            ZLog.e(TAG, "pwdEncrypt : " + pwdEncrypt);
            mLoginDataManager.uacResetPwd(number, accountId, pwdEncrypt);
        } else {
            mLoginDataManager.setLoginDataManagerListener(callbackListener);
            mLoginDataManager.resetPwd(number, code, pass);
        }
        // The dialog is not cancelable and stays until callbackListener removes it.
        showLoadingDialog(getString(R.string.resetpwd), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED from request 12 also closes this screen.
        if (requestCode == REQ_REGPASSWD && resultCode != RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED to the caller before closing.
        setResult(Activity.RESULT_CANCELED);
        super.finish();
    }

    /**
     * -1 until the first verifyCode or doResetPwd, so replies before then match no case in
     * callbackListener.
     */
    private int status = -1;
    /**
     * Passed to defaultNotify to pick the 1101 message variant.
     */
    private int errorType = 0;
    /**
     * Last remaining tick of the resend countdown, kept so onSaveInstanceState can store it.
     */
    private int countDownCount = 0;

    /**
     * Shared by every LoginDataManager request on this screen; it routes each reply only by the
     * current status.
     */
    LoginDataManager.LoginDataManagerListener callbackListener = new LoginDataManager.LoginDataManagerListener() {
        @Override
        public void onFailed(int error, String errorString) {
            ZLog.d(TAG, "onFailed:" + error);
            removeLoadingDialog();
            // The dialog is removed for any status, but an error is shown only while checking the
            // code or resetting; isUacAccount accounts show the server's text and others get the
            // mapped message.
            switch (status) {
            case STATE_SMSCODE_VERIFY:
            case STATE_SMSCODE_RESETINHG:
                AppMainBackend.getInstance();
                if (AppMainBackend.isUacAccount) {
                    showMessage(errorString);
                } else {
                    defaultNotify(VerifyBySmscode.this, error, errorType);
                }
            }
        }

        @Override
        public void onSucceed(String data) {
            ZLog.d(TAG, "onSucceed: status= " + status);
            // Only these two statuses get a reaction; for any other status the reply is ignored
            // and the dialog stays open.
            switch (status) {
            case STATE_SMSCODE_VERIFY:
                removeLoadingDialog();
                showResetPage();
                break;
            case STATE_SMSCODE_RESETINHG:
                removeLoadingDialog();
                showMessage(getString(R.string.setting_success));
                finish();
                break;
            }
        }
    };

    /**
     * get count down update
     */
    public class LocHandler extends Handler {

        /**
         * The handler is created only by the field initializer of the outer activity.
         */
        private LocHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Only tick messages count; each stores msg.arg1 for saving and shows it on the
            // button.
            if (msg.what == whatTickUpdate) {
                countDownCount = msg.arg1;
                countDown.updateCount(msg.arg1);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate before initViews, which restarts the timer from this value.
        outState.putInt("countdown", countDownCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.d(TAG, "onCreate");
        if (savedInstanceState != null) {
            countDownCount = savedInstanceState.getInt("countdown", 0);
        }
        setContentView(R.layout.verify_code);
        // The manager is obtained with callbackListener before any view can start a request.
        mLoginDataManager = LoginDataManager.getInstance(callbackListener);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.reset_password_mobile);
        // Must come after setContentView, because every findViewById in initViews needs the
        // inflated layout.
        initViews();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending code request and stops the timer so neither calls back into a
        // destroyed activity.
        if (smsCodeTask != null && !smsCodeTask.isCancelled()) {
            smsCodeTask.cancel(true);
        }
        if (countDown != null)
            countDown.cancel();
        super.onDestroy();
    }

    /**
     * Clears the field after dismissing, so the next showLoadingDialog creates a new dialog.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Reuses any dialog already showing, so chained tasks just replace its message; the show flag
     * only sets whether the user can cancel it, and every caller passes false.
     */
    public void showLoadingDialog(String msg, boolean show) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(VerifyBySmscode.this);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(show);
    }

    /**
     * One listener serves the three buttons wired up in initViews and tells them apart by view id.
     */
    private ClickListener clickListener = new ClickListener();

    /**
     * Handles the reset, verify and get-code buttons; each branch validates its input before
     * starting any network step.
     */
    public class ClickListener implements View.OnClickListener {

        private ClickListener() {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Reset page: a mismatch is checked before the format, so two different passwords show
            // the mismatch message even if both also break the format rules.
            if (id == R.id.mfv_setpwd_ok_btn) {
                ZLog.d(TAG, "ResetPassword ");
                String pwd = pwdEdit.getText().toString().trim();
                String pwd2 = pwdEdit2.getText().toString().trim();
                if (!pwd.equals(pwd2)) {
                    pwdNotRight.setVisibility(View.VISIBLE);
                    pwdEdit2.setTextColor(Color.parseColor(DISABLE_COLOR));
                    pwdNotRight.setText(getResources().getString(
                            R.string.input_password_not_right));
                } else if (!AccountUtils.matchPassword(pwd)) {
                    // On a format failure, both fields and the hint are marked in the error color;
                    // on a mismatch only the second field is.
                    pwdNotRight.setVisibility(View.VISIBLE);
                    pwdNotRight.setText(getResources().getString(
                            R.string.input_password_format_not_right));
                    pwdEdit2.setTextColor(Color.parseColor(DISABLE_COLOR));
                    pwdEdit.setTextColor(Color.parseColor(DISABLE_COLOR));
                    tvTips.setTextColor(Color.parseColor(DISABLE_COLOR));
                } else {
                    pwdNotRight.setVisibility(View.GONE);
                    pwdEdit2.setTextColor(Color.parseColor(ENABLE_COLOR));
                    pwdEdit.setTextColor(Color.parseColor(ENABLE_COLOR));
                    tvTips.setTextColor(Color.parseColor("#8A000000"));
                    AppMainBackend.getInstance();
                    // isUacAccount accounts first fetch the key through GetRsaKeyTask, which calls
                    // doResetPwd when it succeeds; others reset straight away with the phone and
                    // code saved by showResetPage.
                    if (AppMainBackend.isUacAccount) {
                        getRsaKeyTask = new GetRsaKeyTask();
                        getRsaKeyTask.execute();
                    } else {
                        doResetPwd(phone, smscode, pwdEdit.getText().toString());
                    }
                }
            } else if (id == R.id.next_btn) {
                // This phone is read fresh from the field, so editing the number after asking for
                // a code checks the code against the new number.
                String phone = phoneEdit.getText().toString().trim();
                boolean isValidPhoneNumber = AccountUtils.isValidPhoneNumber(phone);
                if (!isValidPhoneNumber) {
                    showMessage("Phone Number is inValid");
                } else {
                    String smsCode = editSmsCode.getText().toString().trim();
                    if (smsCode == null || smsCode.length() < 1) {
                        showMessage("please input SmsCode");
                    } else {
                        verifyCode(phone, smsCode);
                    }
                }
            } else if ((id == R.id.smscode_btn_getsmscode) && !countDown.isRunning()) {
                // Clicks are ignored while the countdown runs, which blocks sending a second code
                // before the timer ends.
                String phoneNumber = phoneEdit.getText().toString().trim();
                if (!AccountUtils.isValidPhoneNumber(phoneNumber)) {
                    showMessage("Phone Number is inValid");
                } else {
                    // 先VerifyAccount 如果成功再RequestSmsCodeTask
                    AppMainBackend.getInstance();
                    // On the isUacAccount path the account lookup has to succeed first, because it
                    // supplies the accountId sent with the code request.
                    if (AppMainBackend.isUacAccount) {
                        TYPE = "RESET_PASSWORD";
                        verifyAccountTask = new VerifyAccountTask(phoneNumber);
                        verifyAccountTask.execute();
                    } else {
                        TYPE = "forgetpwd";
                        smsCodeTask = new RequestSmsCodeTask(phoneNumber, TYPE);
                        smsCodeTask.execute();
                    }
                }
            }
        }

    }

    /**
     * Sends one SMS code in the background and starts the resend countdown only when the result is
     * 0.
     */
    public class RequestSmsCodeTask extends AsyncTask<Void, Void, Integer> {
        private String phone;
        private String type;

        public RequestSmsCodeTask(String phone, String type) {
            this.phone = phone;
            this.type = type;
        }

        @Override
        public void onPreExecute() {
            showLoadingDialog(getString(R.string.sending), false);
        }

        @Override
        public Integer doInBackground(Void... arg0) {
            boolean isTest = LoginServerUtil.isTestServer();
            // 404 stays the result if sendSmscode throws, and defaultNotify shows the generic
            // failure text for it.
            int result = 404;
            try {
                // A new key is made per send and written to the shared field that verifyCode reads
                // later.
                businessKey = UUID.randomUUID().toString();
                result = sendSmscode(isTest, phone, type, businessKey, accountId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public void onPostExecute(Integer result) {
            smsCodeTask = null;
            removeLoadingDialog();
            // The message is shown for every result, including success, where defaultNotify also
            // focuses the code box.
            if (result == 0)
                countDown.start2();
            // errorType 1 makes a 1101 reply show failed_1101_p.
            errorType = 1;
            defaultNotify(VerifyBySmscode.this, result, errorType);
        }
    }

    /**
     * Looks up the account for a phone number in the background and, when that succeeds, chains
     * into RequestSmsCodeTask.
     */
    public class VerifyAccountTask extends AsyncTask<Void, Void, Integer> {
        private String phone;

        public VerifyAccountTask(String phone) {
            this.phone = phone;
        }

        @Override
        public void onPreExecute() {
            showLoadingDialog(getString(R.string.sending), false);
        }

        @Override
        public Integer doInBackground(Void... arg0) {
            boolean isTest = LoginServerUtil.isTestServer();
            try {
                String string = verifyAccount(isTest, phone);
                // An empty response, or one without the chosen key, yields -1, which defaultNotify
                // reports as failed_1 followed by a period.
                int result = -1;
                if (!TextUtils.isEmpty(string)) {
                    JSONObject response = new JSONObject(string);
                    // A "code" field takes priority over "status" when the response has both.
                    String s = "status";
                    if (response.has("code")) {
                        s = "code";
                    }
                    result = response.optInt(s, -1);
                    if (result == 0) {
                        JSONObject dataObj = response.optJSONObject("data");
                        // With result 0 but no "data" object this throws, which is caught below
                        // and becomes 404.
                        accountId = dataObj.optString("accountId");
                        ZLog.d(TAG, "accountId : " + accountId);
                    }
                }
                ZLog.d(TAG, "resultCode : " + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or network exception is reported as 404, which has no dedicated
                // message.
                return 404;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            verifyAccountTask = null;
            // On success the loading dialog is left open; RequestSmsCodeTask reuses it with its
            // own message and removes it when done.
            if (result == 0) {
                ZLog.d(TAG, "RequestSmsCodeTask11 phone: " + phone);
                // Uses the TYPE set at click time, so this path always requests with
                // "RESET_PASSWORD".
                smsCodeTask = new RequestSmsCodeTask(phone, TYPE);
                smsCodeTask.execute();
            } else {
                removeLoadingDialog();
                defaultNotify(VerifyBySmscode.this, result, 1);
            }
        }
    }

    /**
     * Fetches the encryption key in the background before a reset on the isUacAccount path, using
     * the same response parsing as VerifyAccountTask.
     */
    public class GetRsaKeyTask extends AsyncTask<Void, Void, Integer> {
        @Override
        public void onPreExecute() {
            showLoadingDialog(getString(R.string.sending), false);
        }

        @Override
        public Integer doInBackground(Void... arg0) {
            boolean isTest = LoginServerUtil.isTestServer();
            try {
                String string = getRsaKey(isTest);
                int result = -1;
                if (!TextUtils.isEmpty(string)) {
                    JSONObject response = new JSONObject(string);
                    String s = "status";
                    if (response.has("code")) {
                        s = "code";
                    }
                    result = response.optInt(s, -1);
                    if (result == 0) {
                        // The whole "data" value is kept as a string; doResetPwd turns it into a
                        // key through AesUtils.getPublicKey.
                        rsaKey = response.optString("data");
                        ZLog.d(TAG, "rsaKey : " + rsaKey);
                    }
                }
                ZLog.d(TAG, "resultCode : " + result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return 404;
            }
        }

        @Override
        public void onPostExecute(Integer result) {
            getRsaKeyTask = null;
            // Reuses the open dialog and resets the password from the first password field, with
            // the phone and code saved when the reset page opened.
            if (result == 0) {
                doResetPwd(phone, smscode, pwdEdit.getText().toString());
            } else {
                removeLoadingDialog();
                // errorType 0 here means a 1101 failure shows the failed_1101_up text.
                defaultNotify(VerifyBySmscode.this, result, 0);
            }
        }
    }
}
