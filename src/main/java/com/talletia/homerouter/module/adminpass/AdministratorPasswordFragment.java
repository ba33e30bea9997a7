/*
 * Lets the user change the router administrator password, with a loading panel shown until the
 * current password has been read. onCreate asks the current device's RouterManage for the
 * administrator data, and MyGetAdministratorListener posts the outcome to UIHandler, which stores
 * it in oldPassword and swaps the loading panel for the form. Pressing save runs saveInfo, which
 * checks the three fields against oldPassword and each other before calling setAdministrator, and
 * the set result comes back through the same handler. The listeners and the handler share state
 * only through fragment fields, and UIHandler is the only place those fields are changed after a
 * router reply.
 */
package com.talletia.homerouter.module.adminpass;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class AdministratorPasswordFragment extends Fragment {

    private static final String TAG = "AdministratorPasswordFragment";

    /**
     * These codes are the Message.what values that the two router listeners post and UIHandler
     * switches on.
     */
    private static final int GET = 0;                  //管理员密码返回消息类型
    private static final int SET = 1;                  //设置管理员密码返回消息类型
    /**
     * These two codes mark a read that the router reports as not supported, or as failing with any
     * other status.
     */
    private static final int NOSUPPORT = 2;
    private static final int ERROR = 3;

    private RouterManage routerMgr;
    private Handler mHandler;

    private EditText etOldPass;
    private EditText etNewPass;
    private EditText etConfirmPass;
    private TextView tvErrOldPass;
    private TextView tvErrNewPass;
    private TextView tvErrConfirmPass;
    private TextView tvForgetPass;
    private AlertDialog digForgetTips;

    private ImageView imgOldPass;
    private ImageView imgNewPass;
    private ImageView imgConfirmPass;

    /**
     * This value is null until a GET message arrives, so a save attempted before then fails the
     * old-password check because equals(null) is false.
     */
    private String oldPassword;
    /**
     * True means the field is masked, and each flag starts true to match a masked field. Each
     * eye-icon click reads its flag and then inverts it.
     */
    private boolean isOldPassHidden = true;
    private boolean isNewPassHidden = true;
    private boolean isConfirmPassHidden = true;

    private LinearLayout llModifyAdminPass;
    private LinearLayout llAdminPassLoading;
    private ImageView imgLoading;
    private AnimationDrawable loadingDrawable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's save menu is never inflated, and saveInfo could not be
        // reached.
        setHasOptionsMenu(true);
        // The no-argument Handler binds to the calling thread's Looper, which is the main thread
        // in onCreate, so handleMessage may touch views.
        mHandler = new UIHandler();

        routerMgr = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
        // When no RouterManage exists for the device, nothing is fetched and the loading panel
        // stays in place.
        if (routerMgr != null) {
            routerMgr.getAdministrator(new MyGetAdministratorListener(mHandler));
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.hrouter_menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every selected item runs the save and is reported as consumed.
        saveInfo();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).updateTitle(getString(R.string.hrouter_string_modify_adminpass));
        View v = inflater.inflate(R.layout.hrouter_fragment_administrator_password, container, false);
        llModifyAdminPass = v.findViewById(R.id.ll_modify_admin_pass);
        llAdminPassLoading = v.findViewById(R.id.ll_admin_pass_loading);
        imgLoading = v.findViewById(R.id.img_admin_pass_loading);
        etOldPass = v.findViewById(R.id.et_old_pass);
        etNewPass = v.findViewById(R.id.et_new_pass);
        etConfirmPass = v.findViewById(R.id.et_confirm_pass);
        tvErrNewPass = v.findViewById(R.id.tv_newpass_error_tip);
        tvErrOldPass = v.findViewById(R.id.tv_oldpass_error_tip);
        tvErrConfirmPass = v.findViewById(R.id.tv_confirmpass_error_tip);
        tvForgetPass = v.findViewById(R.id.tv_forget_pass);
        imgOldPass = v.findViewById(R.id.img_old_pwd);
        imgNewPass = v.findViewById(R.id.img_new_pass);
        imgConfirmPass = v.findViewById(R.id.img_confirm_pass);
        // initView uses the views bound above, so it must run after them.
        initView(v);

        return v;
    }

    private void initView(View v) {

        // The cast requires the loading image's drawable to be an AnimationDrawable. The animation
        // keeps running until UIHandler hides its panel.
        loadingDrawable = (AnimationDrawable)imgLoading.getDrawable();
        loadingDrawable.start();

        tvForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgetPassTipsDialog();
            }
        });

        etOldPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the tip's space, while the other two tips use GONE and collapse.
                tvErrOldPass.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgOldPass.setOnClickListener(view -> {
            // The condition is read before the flag flips. When hidden is true, plain text and the
            // open eye are shown, then the flag becomes false, and the next click masks the field
            // again.
            etOldPass.setTransformationMethod(isOldPassHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            imgOldPass.setImageResource(isOldPassHidden ? R.drawable.hrouter_img_home_eye_open : R.drawable.hrouter_img_home_eye_close);
            isOldPassHidden = !isOldPassHidden;
        });

        etNewPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The tip is cleared first, so a strength code other than 0, 1 or 2 leaves it
                // hidden.
                tvErrNewPass.setVisibility(View.GONE);
                // The strength code is looked up on each keystroke with 6 as the second argument.
                // Codes 0, 1 and 2 turn the tip into a low, medium or high strength label.
                switch (ZUtil.getPasswordStrength(String.valueOf(s), 6)) {
                    case 0:{
                        tvErrNewPass.setVisibility(View.VISIBLE);
                        tvErrNewPass.setText(getResources().getString(R.string.hrouter_string_curpass_indensity)
                                + getResources().getString(R.string.hrouter_string_pass_strength_low));
                    }
                    break;

                    case 1:{
                        tvErrNewPass.setVisibility(View.VISIBLE);
                        tvErrNewPass.setText(getResources().getString(R.string.hrouter_string_curpass_indensity)
                                + getResources().getString(R.string.hrouter_string_pass_strength_medium));
                    }
                    break;

                    case 2:{
                        tvErrNewPass.setVisibility(View.VISIBLE);
                        tvErrNewPass.setText(getResources().getString(R.string.hrouter_string_curpass_indensity)
                                + getResources().getString(R.string.hrouter_string_pass_strength_high));
                    }
                    break;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgNewPass.setOnClickListener(view -> {
            etNewPass.setTransformationMethod(isNewPassHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            imgNewPass.setImageResource(isNewPassHidden ? R.drawable.hrouter_img_home_eye_open : R.drawable.hrouter_img_home_eye_close);
            isNewPassHidden = !isNewPassHidden;
        });

        etConfirmPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvErrConfirmPass.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgConfirmPass.setOnClickListener(view -> {
            etConfirmPass.setTransformationMethod(isConfirmPassHidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            imgConfirmPass.setImageResource(isConfirmPassHidden ? R.drawable.hrouter_img_home_eye_open : R.drawable.hrouter_img_home_eye_close);
            isConfirmPassHidden = !isConfirmPassHidden;
        });
    }

    /**
     * The checks run in order, and only the first failure is shown. For example, a correct old
     * password with new "abc" and confirm "abd" passes the first three checks and shows only the
     * confirm tip. The router is called only when every check passes.
     */
    private void saveInfo() {
        if (etOldPass.getText().toString().length() == 0) {
            tvErrOldPass.setVisibility(View.VISIBLE);
            tvErrOldPass.setText(R.string.hrouter_string_switchmode_pwdhint);
        } else if (!etOldPass.getText().toString().equals(oldPassword)) {
            tvErrOldPass.setVisibility(View.VISIBLE);
            tvErrOldPass.setText(R.string.hrouter_string_oldpass_noequal);
        } else if (etNewPass.getText().toString().length() == 0) {
            tvErrNewPass.setVisibility(View.VISIBLE);
            tvErrNewPass.setText(R.string.hr_add_controller_web_pwd_error_tip);
        } else if (!etNewPass.getText().toString().equals(etConfirmPass.getText().toString())) {
            // No text is set here, so the tip shows whatever its layout already holds.
            tvErrConfirmPass.setVisibility(View.VISIBLE);
        } else {
            // The result arrives asynchronously through m_SetAdministratorListener, and the event
            // report below is sent without waiting for it.
            routerMgr.setAdministrator(etNewPass.getText().toString(), m_SetAdministratorListener);

            // 上报保存管理员密码事件
            RouterEventReporter.setRouterEvent("RTSaveAdminPwd");
        }
    }

    private void showForgetPassTipsDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(getContext());
        // The dialog body comes from the layout inflated with no parent. The single negative
        // button only dismisses the dialog.
        builder.setContentView(LayoutInflater.from(getActivity()).inflate(R.layout.hrouter_dialog_forget_password, null));
        builder.setNegativeButton(R.string.hrouter_string_i_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog dialog=builder.create();
        // Gravity is set on the window after create and before show so the dialog opens at the
        // bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * This listener forwards the boolean result to UIHandler as a SET message, so the UI is
     * updated on the handler's thread.
     */
    private final RouterManage.SetAdministratorListener m_SetAdministratorListener = success -> {
        Message msg = mHandler.obtainMessage();
        msg.what = SET;
        msg.obj = success;
        mHandler.sendMessage(msg);
    };

    /**
     * This listener maps the command status to GET, NOSUPPORT or ERROR and forwards it to the
     * given handler. With a null handler the reply is dropped.
     */
    public class MyGetAdministratorListener implements RouterManage.GetAdministratorListener{
        public Handler handler;

        public MyGetAdministratorListener(Handler handler){
            this.handler = handler;
        }

        @Override
        public void onGetAdministrator(RouterManage routerManage, int cmdStatus) {
            if(this.handler != null){
                Message msg = handler.obtainMessage();
                if(cmdStatus == RouterToolStatus.SUPPORT){
                    msg.what = GET;
                }else if(cmdStatus == RouterToolStatus.NOSUPPORT){
                    msg.what = NOSUPPORT;
                }else{
                    msg.what = ERROR;
                }

                // The pd field is attached for all three codes, but UIHandler reads it only for
                // GET.
                msg.obj = routerManage.pd;

                this.handler.sendMessage(msg);
            }
        }
    }

    /**
     * This is an inner class, so it writes the enclosing fragment's oldPassword and views
     * directly. The private constructor leaves the fragment as its only creator.
     */
    public class UIHandler extends Handler{
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Any exception thrown while handling is printed and swallowed. This covers the casts
            // of msg.obj and getString on a fragment no longer attached.
            try{
                switch (msg.what){
                    case GET:
                        // The cast requires pd to be a String. Once it is stored, the form
                        // replaces the loading panel.
                        oldPassword = (String)(msg.obj);
                        Log.d(TAG,"UIHandler oldPassword received");
                        llModifyAdminPass.setVisibility(View.VISIBLE);
                        llAdminPassLoading.setVisibility(View.GONE);
                        break;
                    case SET:
                        if((boolean)msg.obj){
                            // On success the typed new password becomes the expected old password,
                            // so a further change in the same screen must enter it as the old one.
                            oldPassword = etNewPass.getText().toString();
                            ZNotify.Notify(getString(R.string.hrouter_string_dialog_modify_tip_success));
                        } else {
                            ZNotify.Notify(getString(R.string.hrouter_string_dialog_set_tip_fail));
                        }
                        break;
                    // For NOSUPPORT and ERROR only an alert is shown, and the loading panel is
                    // left visible.
                    case NOSUPPORT:
                        BaseActivity.showAlertDialog(getActivity(),getString(R.string.hrouter_string_nosupport_tips));
                        break;
                    case ERROR:
                        BaseActivity.showAlertDialog(getActivity(),getString(R.string.hrouter_string_getlist_error));
                        break;
                    default:
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
