/*
 * Loads the router's current administrator setting and then lets the user enter and confirm a new
 * administrator password. onCreate asks the router manager for the current value. A listener turns
 * the reply into a GET, NOT_SUPPORT or ERROR message on uiHandle. UIHandler stores the value in
 * oldPassword and swaps the loading section for the form. Text watchers show per-field tips while
 * typing, and saveInfo checks the fields in a fixed order before sending the new value. The save
 * result returns as a SET message on the same handler, which shows a notice and, on success,
 * leaves the screen.
 */
package com.talletia.homerouter.safe;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.utils.RouterEventReporter;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.slui.AlertDialog;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

/**
 * 管理员密码界面
 */
public class AdminPasswordFragment extends Fragment {
    private static final String TAG = "AdminPasswordFragment";
    private LinearLayout llModifyAdminPass;
    private LinearLayout llAdminPassLoading;
    private ImageView imgLoading;
    private AnimationDrawable loadingDrawable;

    private EditText etOldPass;
    private EditText etNewPass;
    private EditText etConfirmPass;
    private TextView tvErrOldPass;
    private TextView tvErrNewPass;
    private TextView tvErrConfirmPass;
    private TextView tvForgetPass;
    private ImageView imgOldPass;
    private ImageView imgNewPass;
    private ImageView imgConfirmPass;
    private TextView tvSavePass;

    /**
     * Each flag is true while its field is masked. The toggle methods read the flag to pick the
     * new transformation and icon, then invert it, so the flag and the field's state change
     * together.
     */
    private boolean isOldPassHidden = true;
    private boolean isNewPassHidden = true;
    private boolean isConfirmPassHidden = true;

    private RouterManage routerMgr;
    /**
     * The four message codes share one handler. GET, NOT_SUPPORT and ERROR come from the fetch
     * listener, and SET comes from the save listener.
     */
    private static final int GET = 0;
    private static final int SET = 1;
    private static final int NOT_SUPPORT = 2;
    private static final int ERROR = 3;

    /**
     * Assigned only when a GET message is handled. saveInfo compares the old-password field
     * against it before any other check.
     */
    private String oldPassword;
    /**
     * Created in onCreate, so it is bound to the looper of the thread running onCreate. Both
     * listeners post to it, and the view work then happens on that thread.
     */
    private Handler uiHandle;

    private AlertDialog digForgetTips;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHandle = new UIHandler();
        // If no router manager is found for the current device, no fetch is started and the screen
        // stays on its loading section.
        routerMgr = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
        if (routerMgr != null) {
            // The request is issued before the view exists. The handler only touches the views
            // once the reply arrives, and the layout shows the loading section until a GET message
            // swaps it for the form.
            routerMgr.getAdministrator(new MyGetAdministratorListener(uiHandle));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_modify_adminpass));
        View view = inflater.inflate(R.layout.hrouter_fragment_administrator_password, container, false);
        llModifyAdminPass = view.findViewById(R.id.ll_modify_admin_pass);
        llAdminPassLoading = view.findViewById(R.id.ll_admin_pass_loading);
        imgLoading = view.findViewById(R.id.img_admin_pass_loading);
        etOldPass = view.findViewById(R.id.et_old_pass);
        etNewPass = view.findViewById(R.id.et_new_pass);
        etConfirmPass = view.findViewById(R.id.et_confirm_pass);
        tvErrNewPass = view.findViewById(R.id.tv_newpass_error_tip);
        tvErrOldPass = view.findViewById(R.id.tv_oldpass_error_tip);
        tvErrConfirmPass = view.findViewById(R.id.tv_confirmpass_error_tip);
        tvForgetPass = view.findViewById(R.id.tv_forget_pass);
        imgOldPass = view.findViewById(R.id.img_old_pwd);
        imgNewPass = view.findViewById(R.id.img_new_pass);
        imgConfirmPass = view.findViewById(R.id.img_confirm_pass);
        tvSavePass = view.findViewById(R.id.tv_admin_pass_save);
        // initView uses the views assigned above, so it must run after every findViewById.
        initView(view);
        return view;
    }

    /**
     * 初始化控件、事件
     *
     * @param view
     */
    private void initView(View view) {
        // The loading image's drawable is cast to AnimationDrawable and started at once. When GET
        // arrives, the handler only hides its container.
        loadingDrawable = (AnimationDrawable) imgLoading.getDrawable();
        loadingDrawable.start();
        tvForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgetPassTipsDialog();
            }
        });

        etOldPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the tip's space in the layout, unlike the GONE used by the other
                // two fields, so the old-password row does not shift while typing.
                tvErrOldPass.setVisibility(View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        imgOldPass.setOnClickListener(v -> toggleOldPassVisibility(v));

        etNewPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tip is hidden on every change and then shown again by the branch below. A
                // strength level outside 0 to 2 therefore leaves it hidden.
                tvErrNewPass.setVisibility(View.GONE);
                String newPassWord = String.valueOf(s);
                int length = ZUtil.getLengthStringToByte(newPassWord);
                // The length comes from ZUtil.getLengthStringToByte, not String.length. A length
                // of 0 or above 256 falls to the else branch and shows the length error tip in
                // red.
                if (length >= 1 && length <= 256) {
                    if (isASCII(newPassWord)) {
                        // Levels 0, 1 and 2 map to low, medium and high strength text, in red,
                        // orange and green. Each text is the current-strength prefix followed by
                        // the level word.
                        int level = ZUtil.getPasswordStrength(newPassWord, 8);
                        switch (level) {
                            case 0:
                                tvErrNewPass.setVisibility(View.VISIBLE);
                                tvErrNewPass.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_curpass_indensity)
                                        + BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_pass_strength_low));
                                tvErrNewPass.setTextColor(getResources().getColor(R.color.hrouter_color_red_low));
                                break;
                            case 1:
                                tvErrNewPass.setVisibility(View.VISIBLE);
                                tvErrNewPass.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_curpass_indensity)
                                        + BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_pass_strength_medium));
                                tvErrNewPass.setTextColor(getResources().getColor(R.color.hrouter_color_orange_med));
                                break;
                            case 2:
                                tvErrNewPass.setVisibility(View.VISIBLE);
                                tvErrNewPass.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_curpass_indensity)
                                        + BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_pass_strength_high));
                                tvErrNewPass.setTextColor(getResources().getColor(R.color.hrouter_color_green_strong));
                                break;

                            default:
                                break;
                        }
                    } else {
                        // Reached when any character is outside the printable range that isASCII
                        // accepts. The tip replaces the strength text.
                        tvErrNewPass.setVisibility(View.VISIBLE);
                        tvErrNewPass.setTextColor(getResources().getColor(R.color.hrouter_color_red_low));
                        tvErrNewPass.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_no_ascii));
                    }
                } else {
                    tvErrNewPass.setVisibility(View.VISIBLE);
                    tvErrNewPass.setTextColor(getResources().getColor(R.color.hrouter_color_red_low));
                    tvErrNewPass.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hr_add_controller_web_pwd_error_tip));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        imgNewPass.setOnClickListener(v -> toggleNewPassVisibility(v));

        etConfirmPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only clears the tip. Whether the two new fields match is checked only when
                // saving.
                tvErrConfirmPass.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        imgConfirmPass.setOnClickListener(v -> toggleConfirmPassVisibility(v));

        tvSavePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });

    }

    private void toggleOldPassVisibility(View v) {
        // While masked, HideReturnsTransformationMethod shows the text in plain form with the
        // open-eye icon. The next click restores PasswordTransformationMethod and the closed-eye
        // icon.
        etOldPass.setTransformationMethod(isOldPassHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        imgOldPass.setImageResource(isOldPassHidden ? R.drawable.hrouter_img_home_eye_open : R.drawable.hrouter_img_home_eye_close);
        isOldPassHidden = !isOldPassHidden;
    }

    private void toggleNewPassVisibility(View v) {
        etNewPass.setTransformationMethod(isNewPassHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        imgNewPass.setImageResource(isNewPassHidden ? R.drawable.hrouter_img_home_eye_open : R.drawable.hrouter_img_home_eye_close);
        isNewPassHidden = !isNewPassHidden;
    }

    private void toggleConfirmPassVisibility(View v) {
        etConfirmPass.setTransformationMethod(isConfirmPassHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        imgConfirmPass.setImageResource(isConfirmPassHidden ? R.drawable.hrouter_img_home_eye_open : R.drawable.hrouter_img_home_eye_close);
        isConfirmPassHidden = !isConfirmPassHidden;
    }

    /**
     * Forwards the router's boolean reply as a SET message, so the notice and the back navigation
     * run on the handler's thread rather than on the caller's.
     */
    private final RouterManage.SetAdministratorListener m_SetAdministratorListener = new RouterManage.SetAdministratorListener() {
        @Override
        public void onSetAdministrator(boolean result) {
            Message msg = uiHandle.obtainMessage();
            msg.what = SET;
            msg.obj = result;
            uiHandle.sendMessage(msg);
        }
    };

    /**
     * 保存输入的配置信息
     */
    private void saveInfo() {
        // Checks run in order: old password matches, new password not empty, length 1 to 256,
        // printable ASCII, confirmation not empty, confirmation equal to new. The first failure
        // shows a tip and returns before any request is sent. For example, new "abc" and confirm
        // "abd" pass the first five checks and stop at the last one.
        try {
            if (!oldPassword.equals(etOldPass.getText().toString())) {
                tvErrOldPass.setVisibility(View.VISIBLE);
                tvErrOldPass.setText(R.string.hrouter_string_oldpass_noequal);
                return;
            }
            // An empty new password is caught here, before the length check, with the same length
            // error tip.
            if (TextUtils.isEmpty(etNewPass.getText().toString())) {
                tvErrNewPass.setVisibility(View.VISIBLE);
                tvErrNewPass.setText(R.string.hr_add_controller_web_pwd_error_tip);
                return;
            }
            int length = ZUtil.getLengthStringToByte(etNewPass.getText().toString());
            if (length < 1 || length > 256) {
                tvErrNewPass.setVisibility(View.VISIBLE);
                tvErrNewPass.setTextColor(getResources().getColor(R.color.hrouter_color_red_low));
                tvErrNewPass.setText(BaseActivity.getAPPContext().getResources().getString(R.string.hr_add_controller_web_pwd_error_tip));
                return;
            }
            // Returns without setting any tip text. The new-password watcher has already shown the
            // non-ASCII tip for the current text.
            if (!isASCII(etNewPass.getText().toString())) {
                return;
            }
            if (TextUtils.isEmpty(etConfirmPass.getText().toString())) {
                tvErrConfirmPass.setVisibility(View.VISIBLE);
                tvErrConfirmPass.setText(R.string.hrouter_string_newagain_pwdhint);
                return;
            }
            if (!etNewPass.getText().toString().equals(etConfirmPass.getText().toString())) {
                tvErrConfirmPass.setVisibility(View.VISIBLE);
                tvErrConfirmPass.setText(R.string.hrouter_string_inconsistent_pass);
                return;
            }
            // The request is asynchronous. Its outcome arrives later through
            // m_SetAdministratorListener as a SET message.
            routerMgr.setAdministrator(etNewPass.getText().toString(), m_SetAdministratorListener);
            // The event is reported as soon as the request is issued, before its result is known.
            RouterEventReporter.setRouterEvent("RTSaveAdminPwd");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showForgetPassTipsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Inflated with no parent because the builder takes the view as its content.
        View forgetPassTipsDialog = LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_dialog_forget_password, null);
        builder.setContentView(forgetPassTipsDialog);
        builder.setNegativeButton(R.string.hrouter_string_i_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        // The window is moved to the bottom before show, so the dialog first appears there.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /*
    判定是否为ASCII码
     */
    public boolean isASCII(String str) {
        // Accepts only characters from 0x20 (space) to 0x7E (tilde). For example, "pass word"
        // passes, while "pass\tword" fails because the tab is 0x09. An empty string has no
        // characters to reject, so it returns true.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < 0x20 || c > 0x7E) {
                return false;
            }
        }
        return true;
    }

    /**
     * The constructor is private, so only this class creates the handler, in onCreate. Any
     * exception while handling a message is caught and printed, so one failed update does not stop
     * later messages.
     */
    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case NOT_SUPPORT:
                        BaseActivity.showAlertDialog(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_nosupport_tips));
                        break;
                    case ERROR:
                        BaseActivity.showAlertDialog(getActivity(), BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_getlist_error));
                        break;
                    case GET:
                        // obj is cast to String and kept for the comparison in saveInfo. The form
                        // is revealed only here, so the user cannot save before a GET arrives.
                        oldPassword = (String) msg.obj;
                        Log.d(TAG, "UIHandler oldPassword received");
                        llModifyAdminPass.setVisibility(View.VISIBLE);
                        llAdminPassLoading.setVisibility(View.GONE);
                        break;
                    case SET:
                        // obj holds the Boolean from onSetAdministrator. On success, a notice is
                        // shown and the host activity's back action closes this screen; on
                        // failure, only a failure notice is shown and the form stays as it is.
                        boolean result = (boolean) msg.obj;
                        if (result) {
                            ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_modify_tip_success));
                            ((BaseActivity) requireActivity()).onBackPressed();
                        } else {
                            ZNotify.Notify(BaseActivity.getAPPContext().getResources().getString(R.string.hrouter_string_dialog_set_tip_fail));
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Holds the handler it was given and turns each fetch callback into one message on it. A null
     * handler means the callback is ignored.
     */
    public class MyGetAdministratorListener implements RouterManage.GetAdministratorListener {
        public Handler handler;

        public MyGetAdministratorListener(Handler uiHandler) {
            this.handler = uiHandler;
        }

        @Override
        public void onGetAdministrator(RouterManage routerManage, int status) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                // Only RouterToolStatus.SUPPORT leads to GET and NOSUPPORT leads to NOT_SUPPORT.
                // Every other status is reported as ERROR.
                if (status == RouterToolStatus.SUPPORT) {
                    msg.what = GET;
                } else if (status == RouterToolStatus.NOSUPPORT) {
                    msg.what = NOT_SUPPORT;
                } else {
                    msg.what = ERROR;
                }
                // routerManage.pd is attached whatever the status, but only the GET branch of
                // UIHandler reads it.
                msg.obj = routerManage.pd;
                handler.sendMessage(msg);
            }
        }
    }
}
