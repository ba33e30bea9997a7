/*
 * Screen that removes a login terminal after an SMS verification code is checked. createIntent
 * packs the terminal info, and onCreate reads it back, closing the screen when it is absent.
 * Tapping "get code" runs requestSmsCode, which starts the countdown on success. A six-character
 * code enables Next, which runs verifyAndKickoff to send the terminal fields with the code. On
 * success it records the verification, shows a toast and finishes after a delay. The one handler
 * serves both the countdown ticks and the delayed finish, and onDestroy clears both along with the
 * loading dialog.
 */
package com.talletia.smarthome.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.AccountUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.CommonUiUtils;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.ui.terminal.TerminalVerificationManager;

import lib.zte.homecare.entity.LoginTerminalInfo;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * 移除终端 - 短信验证码验证 Activity
 */
public class KickoffBySmsCodeActivity extends BaseHomeActivity {

    private static final String TAG = "KickoffBySmsCodeActivity";
    /**
     * Message code the handler matches on; the same value is handed to CountDownButton, so only
     * messages with this code reach updateCount.
     */
    private static final int WHAT_TICK_UPDATE = 22214;
    /**
     * Passed unchanged as the first argument of getSmsVerificationCode.
     */
    private static final String KickoffOid = "NEEDNODEVICE";
    private static final int COUNT_DOWN_SECONDS = 60;
    /**
     * Key used by both createIntent and onCreate; changing it in one place alone would make
     * onCreate find nothing and close the screen.
     */
    private static final String EXTRA_TERMINAL_INFO = "terminalInfo";
    // Toast 显示后延迟返回的时间（毫秒）
    private static final int DELAY_BACK_TO_TERMINAL_MANAGE = 3000;

    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvTips;
    private EditText etVerifyCode;
    private Button btnGetCode;
    private Button btnNext;
    private TextView tvError;
    
    /**
     * Wraps btnGetCode and is created in initViews; requestSmsCode checks isRunning so a new code
     * cannot be requested while the 60-second countdown is active.
     */
    private CountDownButton countDownButton;
    /**
     * Created on the first showLoading(true) and reused afterwards, so it stays null if no request
     * was ever sent.
     */
    @Nullable
    private LoadingDialog loadingDialog;
    // 待移除的终端信息
    private LoginTerminalInfo terminalInfo;
    // 处理倒计时刷新消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Other message codes are ignored; msg.arg1 carries the count value forwarded to the
            // countdown button.
            if (msg.what == WHAT_TICK_UPDATE && countDownButton != null) {
                countDownButton.updateCount(msg.arg1);
            }
        }
    };
    // 延迟返回的 Runnable（用于可取消）
    private Runnable delayBackRunnable;

    /**
     * Activity 启动方法
     * @param context 上下文
     * @param terminalInfo 待移除的终端信息
     * @return 用于启动 Activity 的 Intent
     */
    public static Intent createIntent(Context context, LoginTerminalInfo terminalInfo) {
        Intent intent = new Intent(context, KickoffBySmsCodeActivity.class);
        // The cast selects the Parcelable overload of putExtra, so LoginTerminalInfo must
        // implement Parcelable or this line throws ClassCastException.
        intent.putExtra(EXTRA_TERMINAL_INFO, (Parcelable) terminalInfo);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        // 获取传入的终端信息
        terminalInfo = (LoginTerminalInfo) getIntent().getSerializableExtra(EXTRA_TERMINAL_INFO);
        // Without terminal info, verifyAndKickoff would dereference null, so the screen closes
        // before any view setup; return keeps initViews from running.
        if (terminalInfo == null) {
            ZLog.e(TAG, "onCreate: terminalInfo is null");
            finish();
            return;
        }

        // initViews must come first because the later steps use the fields it assigns.
        initViews();
        initToolbar();
        initListeners();
        updateTips();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        tvTitle = findViewById(R.id.tv_title);
        tvTips = findViewById(R.id.tv_tips);
        etVerifyCode = findViewById(R.id.smscode_edit_smscode);
        btnGetCode = findViewById(R.id.smscode_btn_getsmscode);
        btnNext = findViewById(R.id.btn_next);
        tvError = findViewById(R.id.tv_error);
        
        // 初始化倒计时按钮
        countDownButton = new CountDownButton(btnGetCode, COUNT_DOWN_SECONDS, handler, WHAT_TICK_UPDATE, R.string.get_verify);
    }

    /**
     * 初始化 Toolbar
     */
    private void initToolbar() {
        // The toolbar must be set before getSupportActionBar is called, so that the call returns
        // the bar for this toolbar.
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), toolbar, R.string.account_security_verification);
        CommonUiUtils.setCardBackground(toolbar, this);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // 获取验证码按钮点击事件
        btnGetCode.setOnClickListener(v -> requestSmsCode());
        
        // 下一步按钮点击事件
        btnNext.setOnClickListener(v -> {
            verifyAndKickoff();
        });
        
        // 验证码输入监听
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-evaluates the Next button and clears any shown error, so an error
                // stays visible only until the user types again.
                updateNextButtonState();
                hideError();
            }
            
            @Override
            public void afterTextChanged(Editable s) {}
        });
        
        // 初始按钮状态
        updateNextButtonState();
    }

    /**
     * 更新提示文案，显示验证码发送到的手机号
     */
    private void updateTips() {
        // Phone fallback: with no stored phone, the user name is used if isMobileNO accepts it,
        // otherwise "****"; the result is masked by getSecurityName before it goes into the tips
        // string.
        String phoneNum = AppMainBackend.getInstance().getPhone();
        if (TextUtils.isEmpty(phoneNum)) {
            String userName = AppMainBackend.getInstance().getUserName();
            phoneNum = !TextUtils.isEmpty(userName) && Utils.isMobileNO(userName) ? userName : "****";
        }
        String showPhone = AccountUtils.getSecurityName(phoneNum);
        String showTips = getString(R.string.verify_code_phone_tips, showPhone);
        tvTips.setText(showTips);
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        // A tap during the countdown does nothing, which keeps requests at least
        // COUNT_DOWN_SECONDS apart.
        if (countDownButton != null && countDownButton.isRunning()) {
            return;
        }
        // 先判断是否已经登录，没有登录不允许发送验证码
        if (!AppMainBackend.getInstance().isAppLoginForRequest()){
            // Without a login session no request is sent and only the login alert is shown.
            showError(getResources().getString(R.string.login_alert));
            return;
        }
        
        // Both callbacks hide the dialog again, so every request path ends with it dismissed.
        showLoading(true);
        
        // 请求短信验证码
        HttpAdapterManger.getOssxRequest().getSmsVerificationCode(KickoffOid, new ZResponse("/api/scpv2/appnorth/get-sms-verification-code", false,
            new ResponseListener() {
                @Override
                public void onError(String tag, int errorCode, String errorString) {
                    // A null server message still makes the error view visible, but with empty
                    // text.
                    showLoading(false);
                    ZLog.e(TAG, "requestSmsCode onError: " + errorCode + ", " + errorString);
                    // 显示错误提示
                    showError(errorString == null ? "" : errorString);
                }

                @Override
                public void onSuccess(String tag, Object resultObj) {
                    showLoading(false);
                    ZLog.d(TAG, "requestSmsCode onSuccess");
                    // 启动倒计时
                    if (countDownButton != null) {
                        // Cancelling first resets any countdown state before start2 begins a fresh
                        // run.
                        countDownButton.cancel();
                        countDownButton.start2();
                    }
                }
            }
        ));
    }

    /**
     * 验证并移除终端
     */
    private void verifyAndKickoff() {
        // Trimming means "123456 " passes as six characters, matching the check in
        // updateNextButtonState.
        String verifyCode = etVerifyCode.getText().toString().trim();
        
        // 本地校验
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            // Same six-character rule that enables Next; for example "12345" stops here without a
            // network call.
            showError(getString(R.string.verify_code_error));
            return;
        }
        
        // Login is checked again at submit time, not only when the code was requested.
        if (!AppMainBackend.getInstance().isAppLoginForRequest()) {
            // 未登录，则返回并提示
            showError(getString(R.string.login_alert));
            return;
        }
        
        // The four terminal fields identify which terminal the server should remove, and the typed
        // code is sent with them.
        showLoading(true);
        // 调用移除终端接口
        HttpAdapterManger.getOssxRequest()
                .kickoffUser(terminalInfo.getPhoneId(), terminalInfo.getTerminalName(),
                        terminalInfo.getTerminalPosition(), terminalInfo.getLoginTime(), verifyCode,
                        new ZResponse("/api/user/kickoffUser", false,
                                new ResponseListener() {
                                    @Override
                                    public void onError(String tag, int errorCode, String errorString) {
                                        // Every failure shows the generic code error whatever the
                                        // errorCode; the server's message is only logged.
                                        showLoading(false);
                                        ZLog.e(TAG, "verifyAndKickoff onError: " + errorCode + ", " + errorString);
                                        // 显示验证码错误提示
                                        showError(getString(R.string.verify_code_error));
                                    }

                                    @Override
                                    public void onSuccess(String tag, Object resultObj) {
                                        // Success order: hide the dialog, record the verification,
                                        // show the toast, then schedule the close.
                                        showLoading(false);
                                        ZLog.d(TAG, "verifyAndKickoff onSuccess");
                                        // 记录验证成功
                                        TerminalVerificationManager.recordVerificationSuccess(KickoffBySmsCodeActivity.this);
                                        // 显示 Toast 提示移除成功
                                        Toast.makeText(KickoffBySmsCodeActivity.this, 
                                                getString(R.string.terminal_remove_success), 
                                                Toast.LENGTH_SHORT).show();
                                        
                                        // Toast 显示后延迟 DELAY_BACK_TO_TERMINAL_MANAGE 毫秒关闭当前页面
                                        delayBackRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // The guard skips finish when the screen is already
                                                // closing, for example if the user left during the
                                                // delay.
                                                if (!isFinishing() && !isDestroyed()) {
                                                    finish();
                                                }
                                            }
                                        };
                                        // The close runs 3000 ms later on the shared handler; the
                                        // runnable is kept in a field so onDestroy can remove it.
                                        handler.postDelayed(delayBackRunnable, DELAY_BACK_TO_TERMINAL_MANAGE);
                                    }
                                }
                        )
                );
    }

    /**
     * 显示/隐藏加载框
     */
    private void showLoading(boolean show) {
        // Repeated show calls reuse one dialog and never stack a second one.
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            // Hiding before anything was shown is a no-op because the dialog may still be null.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 显示错误提示
     */
    private void showError(String errorMsg) {
        // The null check covers calls made before initViews assigned tvError.
        if (tvError != null) {
            tvError.setText(errorMsg);
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏错误提示
     * 当用户输入时自动隐藏错误提示
     */
    private void hideError() {
        if (tvError != null) {
            tvError.setVisibility(View.GONE);
        }
    }

    /**
     * 更新"下一步"按钮状态
     */
    private void updateNextButtonState() {
        String code = etVerifyCode.getText().toString().trim();
        // Next is enabled only when the trimmed length is exactly 6; when disabled it is drawn at
        // half opacity.
        boolean enabled = !TextUtils.isEmpty(code) && code.length() == 6;
        btnNext.setEnabled(enabled);
        btnNext.setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    public void onDestroy() {
        // 清理 Handler 中的回调，防止内存泄漏
        if (handler != null && delayBackRunnable != null) {
            // Removing the pending runnable stops finish from running after destruction; the
            // countdown is cancelled and the dialog dismissed so neither outlives the activity.
            handler.removeCallbacks(delayBackRunnable);
        }
        if (countDownButton != null) {
            countDownButton.cancel();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // super.onDestroy runs last, after this screen's own handler, countdown and dialog are
        // released.
        super.onDestroy();
    }
    
}
