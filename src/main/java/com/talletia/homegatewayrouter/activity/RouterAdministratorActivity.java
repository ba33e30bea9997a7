/*
 * Lets the user change the router's administrator password after confirming the current one.
 * onCreate shows a loading dialog and asks the router manager for the stored password. Listener
 * callbacks turn each reply into a Message coded GET, SET, NOSUPPORT or ERROR, which UIHandler
 * handles, closing the loading dialog after each. The save button compares the typed old password
 * with the fetched one and the new password with its confirmation before sending the change. When
 * opened with the modify-password title, finish returns whether the change succeeded and the new
 * password to the caller.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.dialog.JudgeBottomDialog;
import com.talletia.homegatewayrouter.utils.RouterEventReporter;
import com.talletia.homegatewayrouter.utils.ToastUtil;
import com.talletia.slui.LoadingDialog;

import java.util.regex.Pattern;

import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.util.RouterToolStatus;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZUtil;

public class RouterAdministratorActivity extends HomecareActivity implements JudgeBottomDialog.OnCancleListener {
    /**
     * Message codes shared by the two listeners and UIHandler.
     */
    private static final int GET = 0;
    private static final int SET = 1;
    private static final int NOSUPPORT = 2;
    private static final int ERROR = 3;
    private Handler uiHandle;
    /**
     * Outcome of the latest save; reset to false before each request and handed back to the caller
     * in finish.
     */
    private boolean setSuccess;
    private LoadingDialog loadingDialog = null;
    private RouterManage routerMgr;
    private TextView strength;
    private Button btnSave;
    private String title;
    private EditText oldPasswordView;
    private EditText pw;
    private LinearLayout adminPasswordSettingTips;
    private EditText confirmPassword;
    private View mView;
    private LinearLayout passwordStrengthLayout;
    /**
     * Value the old-password field must match: first the password fetched from the router, then
     * the new one after each successful save. Only a GET message sets it, so it stays null while
     * the fetch is pending or when it fails or is unsupported.
     */
    private String oldPassword;
    /**
     * Posts the save result as a SET message; uiHandle is created in onCreate, before the save
     * button can be tapped.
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

    public RouterAdministratorActivity() {
        super(R.string.null_tilte, RouterAdministratorActivity.class, 6);
    }

    /**
     * Each negative lookahead rejects a string built only from two of the four character classes
     * (letters only, upper case plus digits, and so on), so at least three classes and eight
     * characters are needed. For example, Abcdefg1 matches, while abcdefg1, with only lower case
     * and digits, fails.
     */
    public static boolean rexCheckPassword(String password) {
        // 必须是8位以上且至少含有以下字符中的3种：大写字母、小写字母、数字、特殊字符（除大小写字母和数字之外的所有字符）
        String pattern = "^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_]+$)(?![a-z0-9]+$)(?![a-z\\W_]+$)(?![0-9\\W_]+$)[a-zA-Z0-9\\W_]{8,}$";
        return Pattern.matches(pattern, password);
    }

    /**
     * This activity is the dialog's cancel listener, so dismissing it closes the screen through
     * onCancle.
     */
    private void showErrorDialog() {
        JudgeBottomDialog.getErrorDlgInstance(this, this).show();
    }

    private void showNoSupportDialog() {
        JudgeBottomDialog judgeBottomDialog = new JudgeBottomDialog(this, this);
        // Closes the screen when the no-support dialog is cancelled, since there is nothing to
        // edit.
        judgeBottomDialog.getMyDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                RouterAdministratorActivity.this.finish();
            }
        });
        judgeBottomDialog.show();
    }

    @Override
    public void finish() {
        // Only the modify-password entry hands a result back; the title extra decides this, and
        // any other title just closes.
        if (title.equals(getString(R.string.modify_password))) {
            Intent intent = new Intent();
            intent.putExtra("isSuccess", setSuccess);
            intent.putExtra("newPassword", pw.getText().toString());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router_administrator);
        title = getIntent().getStringExtra("title");
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        initActionBar(getSupportActionBar(), title);
        initView();
        // The loading dialog stays up until UIHandler handles the first message.
        loadingDialog = showHomecareLoadingDialog(this, loadingDialog, getString(R.string.dialog_tip));
        uiHandle = new UIHandler();
        routerMgr = CPEBusinessAdapterAdapter.getRouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
        // Without a router manager for the current device, an ERROR message is posted at once, so
        // the error dialog appears and the loading dialog closes.
        if (routerMgr != null) {
            routerMgr.getAdministrator(new MyGetAdministratorListener(uiHandle));
        } else {
            uiHandle.sendEmptyMessage(ERROR);
        }
        RouterEventReporter.setRouterEvent("RTAdminPwd");
    }

    public void initView() {
        adminPasswordSettingTips = findViewById(R.id.admin_password_setting_tips);
        mView = findViewById(R.id.divider_confirm);
        pw = findViewById(R.id.new_password_textview);
        confirmPassword = findViewById(R.id.confirm_password_textview);
        strength = findViewById(R.id.password_strength_textview);
        oldPasswordView = findViewById(R.id.old_password_textview);
        passwordStrengthLayout = findViewById(R.id.password_strength_layout);
        pw.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a new password hides the confirm divider and shows the strength row.
                mView.setVisibility(View.GONE);
                passwordStrengthLayout.setVisibility(View.VISIBLE);
                // This local name hides the strength field, hence the qualified
                // RouterAdministratorActivity.this.strength below. Values other than 0, 1 or 2
                // leave the previous label.
                int strength = ZUtil.getPasswordStrength(String.valueOf(s), 6);
                switch (strength) {
                    case 0:
                        RouterAdministratorActivity.this.strength.setText(getResources().getString(R.string.router_administrator_password_strength_low));
                        break;
                    case 1:
                        RouterAdministratorActivity.this.strength.setText(getResources().getString(R.string.router_administrator_password_strength_medium));
                        break;
                    case 2:
                        RouterAdministratorActivity.this.strength.setText(getResources().getString(R.string.router_administrator_password_strength_high));
                        break;
                    default:
                        break;
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // 设置输入密码的监听器，具体细节在ZUtil类里
        pw.setKeyListener(new ZUtil.MyPasswordCheckListenter());
        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 老密码输入错误，提示用户
                if (!oldPasswordView.getText().toString().equals(oldPassword)) {
                    ToastUtil.makeText(getResources().getText(R.string.router_administrator_old_noequal), 1000);
                }
                // 两次输入的密码不一致
                else if (!pw.getText().toString().equals(confirmPassword.getText().toString())) {
                    ToastUtil.makeText(getResources().getText(R.string.router_administrator_new_noequal), 1000);
                }
                // 可以修改了
                else {
                    // Cleared first so that a failed reply is not reported as the success of an
                    // earlier save.
                    setSuccess = false;
                    loadingDialog = showHomecareLoadingDialog(RouterAdministratorActivity.this, loadingDialog, getString(R.string.dialog_tip));
                    routerMgr.setAdministrator(pw.getText().toString(), m_SetAdministratorListener);
                    RouterEventReporter.setRouterEvent("RTSaveAdminPwd");
                }
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isRouter() {
        return true;
    }

    @Override
    public void onCancle() {
        finish();
    }

    public class UIHandler extends Handler {
        private UIHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Messages arriving after finish has started are dropped, so no dialog opens on a
                // closing screen.
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case SET:
                        Boolean result = (Boolean) msg.obj;
                        setSuccess = result;
                        if (result) {
                            ZNotify.Notify(RouterAdministratorActivity.this, getString(R.string.router_administrator_success));
                            // The new password becomes the value the old-password field must match
                            // next, so a second change in the same session works.
                            oldPassword = pw.getText().toString();

                            RouterEventReporter.setRouterEvent("RTSetAdminPwdOK");
                        }
                        break;
                    case GET:
                        // GET carries the router's current password in obj.
                        oldPassword = (String) msg.obj;
                        break;
                    case NOSUPPORT:
                        showNoSupportDialog();
                        break;
                    case ERROR:
                        showErrorDialog();
                        break;

                    default:
                        break;
                }
                // Runs after every handled code, closing the dialog shown at start or on save.
                removeLoadingDialog(loadingDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public class MyGetAdministratorListener implements RouterManage.GetAdministratorListener {
        public Handler handler;

        public MyGetAdministratorListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onGetAdministrator(RouterManage t, int result) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                // Any status other than SUPPORT or NOSUPPORT becomes ERROR.
                if (result == RouterToolStatus.SUPPORT) {
                    msg.what = GET;
                } else if (result == RouterToolStatus.NOSUPPORT) {
                    msg.what = NOSUPPORT;

                } else {
                    msg.what = ERROR;
                }

                // t.pd is attached for every code, but UIHandler reads it only for GET.
                msg.obj = t.pd;
                handler.sendMessage(msg);
            }
        }
    }
}
