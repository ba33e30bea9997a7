/*
 * Lets the user enter a mobile number and share the device identified by the "oid" intent extra
 * with that account. Typing toggles the confirm button and the clear icon. Confirm copies the
 * field into name, validates it with isValidNumber, and then asks for confirmation in a dialog.
 * Accepting shows a non-cancelable loading dialog and sends one of two share requests, chosen by
 * DevHost.isIsSCP2User(). Success dismisses the dialog and finishes the screen; an error dismisses
 * it and shows the server's message, leaving the screen open for another try.
 */
package com.talletia.homegatewaycamera.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;

import lib.zte.base.utils.DialogUtil;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.ZTERouterSDK;

public class ShareAccountActivity extends HomecareActivity {
    private EditText inputName;

    private ImageView nameClear;

    /**
     * Number copied from the field on each confirm. isValidNumber checks it, and the share request
     * then sends it, possibly shortened.
     */
    private String name;

    private TextView errorText;

    private RelativeLayout errorLayout;

    private Button confirm;

    /**
     * Created lazily by showLoadingDialog and set back to null by removeLoadingDialog, so each
     * request after a removal gets a new dialog.
     */
    private LoadingDialog loadingDialog;

    public ShareAccountActivity() {
        // Passes a placeholder title; onCreate sets the visible title through initActionBar.
        super(R.string.null_tilte, ShareAccountActivity.class, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share_account);

        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        initActionBar(getSupportActionBar(), R.string.zhc_camera_share_account);
        initData();
    }

    private void initData() {
        inputName = (EditText) getView(R.id.inputName);
        nameClear = (ImageView) getView(R.id.nameClear);
        errorText = (TextView) getView(R.id.errorText);
        errorLayout = (RelativeLayout) getView(R.id.errorLayout);
        confirm = (Button) getView(R.id.confirm);
        // Confirm starts disabled and is enabled only while the field holds text, so an empty
        // field never gets past the disabled confirm button.
        confirm.setEnabled(false);

        inputName.setFocusable(true);

        inputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit hides the previous error. Whether the text is empty decides both the
                // confirm button state and the clear icon.
                errorLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(editable.toString())) {
                    confirm.setEnabled(false);
                    nameClear.setVisibility(View.GONE);
                } else {
                    confirm.setEnabled(true);
                    nameClear.setVisibility(View.VISIBLE);
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = inputName.getText().toString();

                // isValidNumber sets the error text itself; here only the error row is shown, and
                // nothing is sent.
                if (!isValidNumber()) {
                    errorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                // Nothing is sent until the OK button of this dialog is pressed. The cancel button
                // does nothing and leaves the entered number in place.
                DialogUtil.showDialog(ShareAccountActivity.this, R.layout.custom_dialog_home,
                        ShareAccountActivity.this.getString(R.string.zhc_camera_share_account_tip),
                        "",
                        new DialogUtil.Button(ShareAccountActivity.this.getString(R.string.ok), new DialogUtil.ButtonClickListener() {
                            @Override
                            public void onClick() {
                                // The loading dialog cannot be cancelled, so it stays until one of
                                // the response callbacks removes it.
                                showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);

                                // The "0086" prefix is removed from name only here, after
                                // isValidNumber has already checked it. For example, a 15-character
                                // input starting with 0086 is sent as its last 11 characters. name
                                // is read again from the field on every confirm, so the stripping
                                // does not build up across attempts.
                                if (name.startsWith("0086")) {
                                    com.tencent.mm.opensdk.utils.Log.d("ShareAccountName", name);
                                    name = name.substring(4);
                                }

                                // Both requests take the device id from the "oid" extra and the
                                // number. Only this first one shows a success toast before closing
                                // the screen.
                                if (DevHost.isIsSCP2User()) {
                                    HttpAdapterManger.getOssxRequest().getShareCarmerInvitaionV2(getIntent().getStringExtra("oid"), "1", name, new ZResponse<Void>
                                            ("/api/share-device/share", false, new ResponseListener<Object>() {
                                                @Override
                                                public void onSuccess(String s, Object aVoid) {
                                                    removeLoadingDialog();
                                                    Toast.makeText(ShareAccountActivity.this, ShareAccountActivity.this.getString(R.string.zhc_camera_share_account_tip1), Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }

                                                @Override
                                                public void onError(String s, int i, String s1) {
                                                    // On failure the screen stays open: the loading
                                                    // dialog is removed and the message from the third
                                                    // callback argument is shown.
                                                    removeLoadingDialog();
                                                    Toast.makeText(ShareAccountActivity.this, s1, Toast.LENGTH_SHORT).show();
                                                }
                                            }));
                                } else {
                                    HttpAdapterManger.getOssxRequest().getShareCarmerInvitaion(getIntent().getStringExtra("oid"), name, new ZResponse<Void>("/api/share-camera-merge", false, new ResponseListener<Object>() {
                                        @Override
                                        public void onSuccess(String s, Object aVoid) {
                                            removeLoadingDialog();
                                            finish();
                                        }

                                        @Override
                                        public void onError(String s, int i, String s1) {
                                            removeLoadingDialog();
                                            Toast.makeText(ShareAccountActivity.this, s1, Toast.LENGTH_SHORT).show();
                                        }
                                    }));
                                }

                            }
                        }),
                        new DialogUtil.Button(ShareAccountActivity.this.getString(R.string.cancel), new DialogUtil.ButtonClickListener() {
                            @Override
                            public void onClick() {

                            }
                        }), true);
            }
        });

        nameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher, which hides the clear icon and
                // disables confirm again.
                inputName.setText("");
            }
        });
    }

    /**
     * Returns true only for a non-empty number that Utils.isValidChinaMobile accepts and that does
     * not belong to the signed-in user. Each false return first sets errorText, which the caller
     * then shows.
     */
    private boolean isValidNumber() {
        if (TextUtils.isEmpty(name)) {
            errorText.setText(R.string.zhc_share_account_error_valid_num);
            return false;
        }

        if (!Utils.isValidChinaMobile(name)) {
            errorText.setText(R.string.zhc_share_account_error_valid_num);
            return false;
        }

        if (Utils.isValidChinaMobile(name)) {
            // Sharing to oneself is refused when the number, without any "0086" prefix, matches,
            // ignoring case, either the router SDK user name or the backend user name.
            String bareName = name.startsWith("0086") ? name.substring(4) : name;
            if (bareName.equalsIgnoreCase(ZTERouterSDK.getM_gUserInfo().getName())) {
                errorText.setText(R.string.zhc_share_account_error_valid_num1);
                return false;
            }
            if (bareName.equalsIgnoreCase(AppMainBackend.getInstance().getUserName())) {
                errorText.setText(R.string.zhc_share_account_error_valid_num1);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The home button leaves without sharing; any other item goes to the superclass.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, focus returns to the number field and the soft keyboard is
        // asked to stay visible.
        inputName.setFocusable(true);
        inputName.setFocusableInTouchMode(true);
        inputName.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 删除LoadingDialog
     */
    private void removeLoadingDialog() {
        // With no dialog present, only the field is reset to null.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * 显示LoadingDialog
     */
    private void showLoadingDialog(String msg, boolean cancleAble) {
        if (null == loadingDialog) {
            // An existing dialog is reused. The message and the cancelable flag are applied again
            // on every call, the flag after show().
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancleAble);
    }
}
