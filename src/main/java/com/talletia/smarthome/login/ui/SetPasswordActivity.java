/*
 * Lets a user who arrives with a phone number and SMS code choose a password, then logs in with it
 * and loads the account. A tap on the OK button checks that both fields match and pass
 * AccountUtils.matchPasswordUac, then runs GetRsaKeyTask, which fetches a key off the main thread,
 * encrypts the password with it and calls smsLogin. The results arrive in callbackListener, which
 * uses the status field as a two-step state machine: after the login succeeds it fetches account
 * data, and after that succeeds it opens the home screen. All steps share one loading dialog
 * through showLoadingDialog and removeLoadingDialog, and EventBus migration messages can replace
 * it.
 */
package com.talletia.smarthome.login.ui;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.msg.OnShowMigrateMsg;
import com.talletia.common.backend.utils.LoginServerUtil;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.AccountUtils;
import com.talletia.common.utils.AesUtils;
import com.talletia.common.utils.HasInputWacher;
import com.talletia.common.utils.ZLog;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class SetPasswordActivity extends BaseHomeActivity {

    private static final String TAG = "VerifyBySmscode";
    private static final int STATE_SET_PASSWORD = 1003;
    private static final int STATE_GET_USER_INFO = 1004;
    /**
     * Text color for the password fields in their normal state; DISABLE_COLOR below marks fields
     * and tips after a failed check, and "#8A000000" is what the tips text is reset to.
     */
    private final String ENABLE_COLOR = "#FF000000";
    private final String DISABLE_COLOR = "#FFE1301B";
    /**
     * Current step, STATE_SET_PASSWORD or STATE_GET_USER_INFO; it stays -1 until the button starts
     * the flow, and callbacks arriving in that state fall to the default branches and do nothing.
     */
    private int status = -1;
    private Button setBtn;
    private String smsLoginPhone;
    private EditText pwdEdit;
    private EditText pwdEdit2;
    private String smscode;
    private LoadingDialog loadingDialog;
    private GetRsaKeyTask getRsaKeyTask;
    private LoginDataManager mLoginDataManager;
    /**
     * Passed unchanged to VerifyBySmscode.defaultNotify on failures; it is 0 until the button sets
     * it to 2.
     */
    private int errorType = 0;
    private TextView tvTips;
    private TextView pwdNotRight;
    private ClickListener clickListener = new ClickListener();

    /**
     * Receives the results of smsLogin and fetchAccountData; the status field, not the callback,
     * decides which step a result belongs to.
     */
    LoginDataManager.LoginDataManagerListener callbackListener = new LoginDataManager.LoginDataManagerListener() {
        @Override
        public void onSucceed(String data) {
            ZLog.d(TAG, "onSucceed: result= " + data);
            ZLog.d(TAG, "onSucceed: status= " + status);
            removeLoadingDialog();
            switch (status) {
                case STATE_SET_PASSWORD:
                    // The status is switched before fetchAccountData is called, so its result,
                    // even if delivered at once, lands in the STATE_GET_USER_INFO branch with a
                    // new loading dialog already showing.
                    showLoadingDialog(getString(R.string.fetch_accountinfo), false);
                    status = STATE_GET_USER_INFO;
                    mLoginDataManager.fetchAccountData(data, false);
                    break;
                case STATE_GET_USER_INFO:
                    ZLog.d(TAG, "finish with login Suc");
                    finish();
                    OuterInterfaceEntry.getInstance().goToHomeActivity(SetPasswordActivity.this);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int status, String errorInfo) {
            ZLog.d(TAG, "onFailed:" + status);
            removeLoadingDialog();
            // The parameter status shadows the field, so the step is read through
            // SetPasswordActivity.this.status while the parameter carries the error code passed on
            // below.
            switch (SetPasswordActivity.this.status) {
                case STATE_SET_PASSWORD:
                    VerifyBySmscode.defaultNotify(SetPasswordActivity.this, status, errorType);
                    break;
                case STATE_GET_USER_INFO:
                    String tip = getString(R.string.get_userinfo_failed);
                    // -99 means a network error
                    if (status == -99) {
                        tip += "," + getString(R.string.network_fail);
                    }
                    Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
                    // A failure to load account data closes this screen after the toast rather
                    // than letting the user retry here.
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    private String getRsaKey(final boolean needTestServer) {
        return mLoginDataManager.getRsaKey(needTestServer);
    }

    /**
     * Runs on a background thread only the key request and reply parsing; the dialog and the login
     * call happen on the main thread in onPreExecute and onPostExecute.
     */
    public class GetRsaKeyTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Stays empty unless a reply with result code 0 supplies its "data" field, and
         * onPostExecute reads it only in that case.
         */
        private String rsaKey = "";

        @Override
        public void onPreExecute() {
            // If onClick's dialog is still showing, showLoadingDialog reuses it and only changes
            // the message.
            showLoadingDialog(getString(R.string.sending), false);
        }

        @Override
        public Integer doInBackground(Void... voids) {
            int resultCode = -1;
            final boolean needTestServer = LoginServerUtil.isTestServer();
            try {
                String respMsg = getRsaKey(needTestServer);
                if (!TextUtils.isEmpty(respMsg)) {
                    String CONFIRM_RESP_KEY = "code";
                    String STATUS = "status";
                    JSONObject jObj = new JSONObject(respMsg);
                    // The result code is read from "code" when present, otherwise from "status"; a
                    // missing or non-numeric value gives -1. For example {"status":0,"data":"K"}
                    // yields 0 and rsaKey "K", while an empty reply skips parsing and returns -1.
                    String jKeyName = jObj.has(CONFIRM_RESP_KEY) ? CONFIRM_RESP_KEY : STATUS;
                    resultCode = jObj.optInt(jKeyName, -1);
                    if (resultCode == 0) {
                        String dataKey = "data";
                        rsaKey = jObj.optString(dataKey);
                        ZLog.d(TAG, "rsaKey : " + rsaKey);
                    }
                }
                ZLog.d(TAG, "resultCode : " + resultCode);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as unparseable JSON, is reported as HTTP_NOT_FOUND (404), so
                // onPostExecute takes its failure branch.
                return HttpURLConnection.HTTP_NOT_FOUND;
            }
            return resultCode;
        }

        @Override
        public void onPostExecute(Integer resultResp) {
            if (resultResp == 0) {
                // The raw field text is encrypted, not the trimmed copy checked in onClick; the
                // loading dialog is left open because callbackListener removes it when the login
                // result arrives.
                String encryptedPwd = AesUtils.encrypt(
                        pwdEdit.getText().toString(),
                        AesUtils.getPublicKey(rsaKey));
                mLoginDataManager.smsLogin(smsLoginPhone, smscode, encryptedPwd);
            } else {
                removeLoadingDialog();
                VerifyBySmscode.defaultNotify(SetPasswordActivity.this, resultResp, errorType);
            }
            // Clears the reference so a later tap creates a fresh task, since an AsyncTask
            // instance can run only once.
            getRsaKeyTask = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.d(TAG, "onCreate");
        setContentView(R.layout.set_password_register);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.set_password_register);
        initViews();
        // The listener is handed over here, before any button tap can start a request.
        mLoginDataManager = LoginDataManager.getInstance(callbackListener);
        // Both extras are null if the starting intent did not supply them, and they are passed as
        // they are to smsLogin.
        smsLoginPhone = getIntent().getStringExtra("phone");
        smscode = getIntent().getStringExtra("smscode");
        // Registration lets onEvent receive OnShowMigrateMsg posts on the main thread.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        setBtn = findViewById(R.id.mfv_setpwd_ok_btn);
        setBtn.setOnClickListener(clickListener);
        pwdEdit = findViewById(R.id.pwdinput_edit_pwd);
        pwdEdit2 = findViewById(R.id.pwdinput2_edit_pwd);
        tvTips = findViewById(R.id.tv_tips);
        pwdNotRight = findViewById(R.id.tv_pwd_not_right);
        HasInputWacher hasInputWacher = new HasInputWacher(setBtn, "white");
        hasInputWacher.addPwdEditNew(pwdEdit)
                .addPwdEditNew(pwdEdit2)
                .startWithInitState(false);
        ImageView imgEye = findViewById(R.id.pwdinput_img_eye);
        // The PwdEditItem instances are not kept; each pairs an eye image with the password field
        // of its own row.
        new PwdEditItem(imgEye, (EditText) findViewById(R.id.pwdinput_edit_pwd));
        new PwdEditItem((ImageView) findViewById(R.id.pwdinput2_img_eye),
                (EditText) findViewById(R.id.pwdinput2_edit_pwd));
        // Any edit clears the mismatch message and restores normal colors. Spaces are removed by
        // splitting on " " and rejoining: typing a space after "ab" gives "ab " with start 2,
        // which becomes "ab" with the cursor put back at 2. The setText call fires this watcher
        // again, but the new text has no space, so it stops after one pass.
        pwdEdit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwdNotRight.setVisibility(View.GONE);
                pwdEdit2.setTextColor(Color.parseColor(ENABLE_COLOR));
                pwdEdit.setTextColor(Color.parseColor(ENABLE_COLOR));
                tvTips.setTextColor(Color.parseColor("#8A000000"));
                if (s.toString().contains(" ")) {
                    String[] tmp = s.toString().split(" ");
                    StringBuffer str = new StringBuffer();
                    for(int i=0;i<tmp.length;i++) {
                        str.append(tmp[i]);
                    }
                    pwdEdit2.setText(str.toString());
                    pwdEdit2.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        // Same handling as the watcher above, applied to the first password field.
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwdNotRight.setVisibility(View.GONE);
                pwdEdit.setTextColor(Color.parseColor(ENABLE_COLOR));
                pwdEdit2.setTextColor(Color.parseColor(ENABLE_COLOR));
                tvTips.setTextColor(Color.parseColor("#8A000000"));
                if (s.toString().contains(" ")) {
                    String[] tmp = s.toString().split(" ");
                    StringBuffer str = new StringBuffer();
                    for(int i=0;i<tmp.length;i++) {
                        str.append(tmp[i]);
                    }
                    pwdEdit.setText(str.toString());
                    pwdEdit.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    /**
     * Only the clickListener field creates an instance, since the constructor is private.
     */
    public class ClickListener implements View.OnClickListener {
        private ClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mfv_setpwd_ok_btn) {
                //设置密码
                ZLog.d(TAG, "SetPassword ");
                String pwd1 = pwdEdit.getText().toString().trim();
                String pwd2 = pwdEdit2.getText().toString().trim();
                // Compared after trim, so whitespace at either end alone never counts as a
                // mismatch; a mismatch marks only the second field.
                if (!pwd1.equals(pwd2)) {
                    pwdNotRight.setVisibility(View.VISIBLE);
                    pwdEdit2.setTextColor(Color.parseColor(DISABLE_COLOR));
                    pwdNotRight.setText(getResources().getString(R.string.input_password_not_right));
                    return;
                }
                // A format failure marks both fields and the tips text, unlike a mismatch.
                if(!AccountUtils.matchPasswordUac(pwd1)) {
                    pwdNotRight.setVisibility(View.VISIBLE);
                    pwdNotRight.setText(getResources().getString(R.string.input_password_format_not_right));
                    pwdEdit2.setTextColor(Color.parseColor(DISABLE_COLOR));
                    pwdEdit.setTextColor(Color.parseColor(DISABLE_COLOR));
                    tvTips.setTextColor(Color.parseColor(DISABLE_COLOR));
                    return;
                }
                pwdNotRight.setVisibility(View.GONE);
                pwdEdit2.setTextColor(Color.parseColor(ENABLE_COLOR));
                pwdEdit.setTextColor(Color.parseColor(ENABLE_COLOR));
                tvTips.setTextColor(Color.parseColor("#8A000000"));
                showLoadingDialog(getString(R.string.resetpwd), false);
                // status and errorType are set before the task starts so every callback of this
                // attempt reads them.
                status = STATE_SET_PASSWORD;
                errorType = 2;
                getRsaKeyTask = new GetRsaKeyTask();
                getRsaKeyTask.execute();
            }
        }
    }

    /**
     * Message type 0 swaps the loading dialog for the migrate dialog, 1 closes the migrate loading
     * dialog, 2 and 3 show the result dialog with msg.msg, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnShowMigrateMsg msg) {
        ZLog.d(TAG, "onEvent: OnShowMigrateMsg resumed :" + resumed());
        ZLog.d(TAG, "onEvent: OnShowMigrateMsg = " + msg);
        switch (msg.type) {
            case 0:
                removeLoadingDialog();
                showMigrateDialog();
                break;
            case 1:
                removeMigrateLoadingDialog();
                break;
            case 2:
            case 3:
                showReserveMigrateResultDialog(msg.msg);
                break;
            default:
                break;
        }
    }

    public void removeLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // Always nulls the field, so the next showLoadingDialog builds a new dialog instead of
        // reusing a dismissed one.
        loadingDialog = null;
    }

    /**
     * Reuses the current dialog when one exists, so successive steps only change its message;
     * cancelable is applied after show.
     */
    public void showLoadingDialog(String msg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }
}
