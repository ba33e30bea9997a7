/*
 * Shows the parsed invitation code and redeems it on confirm through the request adapter's
 * bindInviteCamera call. The loading dialog is shown non-cancellable before the request and
 * removed in both callbacks. The error line is hidden again on every new attempt.
 */
package com.talletia.homegatewaycamera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.slui.LoadingDialog;

import org.json.JSONObject;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

/**
 * Adds a camera that another account shares by its invitation code. The "invitecode" extra is the
 * scanned text: the 8 digits, or a link that ends in invite_code= and them. Add redeems the code:
 * on success the account's device list is fetched again and the screen closes; a refusal shows
 * the cloud's message and the screen stays.
 */
public class AddInvitationCodeActivity extends HomecareActivity {
    /**
     * The marker that separates a link's prefix from the code in scanned text.
     */
    private static final String CODE_KEY = "invite_code=";

    private String inviteCode;

    private TextView errorText;

    /**
     * Created lazily and cleared on removal, so each show after a removal builds a fresh dialog.
     */
    private LoadingDialog loadingDialog;

    public AddInvitationCodeActivity() {
        super(R.string.null_tilte, AddInvitationCodeActivity.class, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_invitation_code);

        Toolbar toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        initActionBar(getSupportActionBar(), R.string.zhc_invitation_add_title);

        // String.valueOf turns a missing extra into the text "null", so the code is never a null
        // reference.
        String scanned = String.valueOf(getIntent().getStringExtra("invitecode"));
        // split breaks on each occurrence of the key, and index 1 is the text after the first one:
        // "a?invite_code=12345678" gives "12345678". Text without the key is used whole.
        inviteCode = scanned.contains(CODE_KEY) ? scanned.split(CODE_KEY)[1] : scanned;
        ((TextView) getView(R.id.inviteCode)).setText(inviteCode);
        errorText = getView(R.id.errorText);
        getView(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorText.setVisibility(View.GONE);
                // Not cancellable, so the dialog stays until a callback removes it.
                showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
                HttpAdapterManger.getOssxRequest().bindInviteCamera(inviteCode, new ZResponse<Void>("/api/bind-invite-camera", false, new ResponseListener<Object>() {
                    @Override
                    public void onSuccess(String s, Object result) {
                        removeLoadingDialog();
                        Toast.makeText(AddInvitationCodeActivity.this, R.string.zhc_invitation_added, Toast.LENGTH_SHORT).show();
                        // The result is read as a JSONObject whose result object holds the bound
                        // camera's oid, and that oid is handed to the device list refresh.
                        AppMainBackend.getInstance().getGuWangData(800, ((JSONObject) result).optJSONObject("result").optString("oid"));
                        finish();
                    }

                    @Override
                    public void onError(String s, int i, String s1) {
                        removeLoadingDialog();
                        errorText.setText(s1);
                        errorText.setVisibility(View.VISIBLE);
                    }
                }));
            }
        });
    }

    private void removeLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // Nulled even when it is already null, so the next showLoadingDialog always starts a new
        // dialog.
        loadingDialog = null;
    }

    private void showLoadingDialog(String msg, boolean cancleAble) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(cancleAble);
    }
}
