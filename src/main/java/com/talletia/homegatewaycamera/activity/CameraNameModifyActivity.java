/*
 * Edits a device's nickname. The current name and cid come from the intent and pre-fill the
 * EditText. The save menu item rejects an empty name, then submit sends an upsert-hostname request
 * and a push nickname-change request and shows a blocking loading dialog. Only the upsert response
 * closes the screen: success returns the typed name with RESULT_OK, and error returns it with
 * RESULT_CANCELED. An unchanged name closes without any request.
 */
package com.talletia.homegatewaycamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.utils.camera.Connectivity;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

public class CameraNameModifyActivity extends HomecareActivity implements ResponseListener {

    /**
     * Name passed as "hostname"; submit compares the edited text with it to skip the requests when
     * nothing changed.
     */
    private String origName;
    /**
     * Device id, also used as the oid when looking up device info in submit.
     */
    private String cid;
    /**
     * Rebuilt each time a result is set; its "result" key always carries the edited text.
     */
    private Intent intent4Result;
    private EditText modifyHostname;
    private ImageView modifyClear;

    private LoadingDialog loadingDialog;
    int device_type;

    public CameraNameModifyActivity() {
        super(R.string.null_tilte, CameraNameModifyActivity.class, 7);
    }

    /**
     * Hides the soft keyboard attached to the window that holds v.
     */
    private void hideInputmethod(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_modify);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        origName = getIntent().getStringExtra("hostname");
        cid = getIntent().getStringExtra("cid");
        device_type = getIntent().getIntExtra("device_type",0);

        initActionBar(getSupportActionBar(), R.string.camera_name);
        initViews();
    }


    private void initViews() {
        try {
            modifyHostname = findViewById(R.id.modify_hostname);
            modifyClear = findViewById(R.id.modify_clear);
            if (!TextUtils.isEmpty(origName)) {
                modifyHostname.setText(origName);
                // Puts the cursor after the prefilled name so typing appends.
                modifyHostname.setSelection(origName.length());
            }

            // Show the clear button only while there is text
            modifyHostname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        modifyClear.setVisibility(View.GONE);
                    } else {
                        modifyClear.setVisibility(View.VISIBLE);
                    }
                }
            });

            modifyClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (modifyHostname != null) {
                        // Clearing the text fires afterTextChanged, which hides the clear button
                        // again.
                        modifyHostname.setText("");
                        modifyHostname.requestFocus();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_name_modify, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.name_menu_save) {
            hideInputmethod(findViewById(item.getItemId()));
            // An empty name shows a toast and consumes the event without submitting.
            if (TextUtils.isEmpty(modifyHostname.getText())) {
                Toast.makeText(this, getString(R.string.cannot_empty), Toast.LENGTH_SHORT).show();
                return true;
            }
            // submit's return value is not checked; control falls through to the base handler.
            submit();
        }

        return super.onOptionsItemSelected(item);
    }

    private boolean submit() {
        // An unchanged name finishes without setResult, so the caller sees the Activity default
        // RESULT_CANCELED and no data.
        if (!modifyHostname.getText().toString().equals(origName)) {
            // The network check comes before any request so an offline save shows a toast and
            // keeps the screen open.
            if (!Connectivity.isConnected(this)) {
                Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
                return false;
            }
            // When the device is unknown locally, the typed name is returned with RESULT_CANCELED
            // and no request is sent.
            if (OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cid) == null) {
                intent4Result = new Intent();
                intent4Result.putExtra("result", modifyHostname.getText().toString());
                setResult(RESULT_CANCELED, intent4Result);
                finish();
                return true;
            }
            // The odm from the same device info goes with the request; the "/api/upsert-hostname"
            // tag is what onSuccess and onError match on.
            HttpAdapterManger.getOssxRequest().OssxSetNickName(cid, modifyHostname.getText().toString(), OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cid).getOdm(),
                    new ZResponse("/api/upsert-hostname", CameraNameModifyActivity.this));

            // This response carries a different tag, so it reaches onSuccess and onError but
            // matches neither branch and never affects the result.
            HttpAdapterManger.getPushRequest().setMessageNickNameChange(cid, modifyHostname.getText().toString(), new ZResponse("/api/v3/userenv/change-nickname", CameraNameModifyActivity.this));

            // Not cancelable, so the dialog stays until an upsert callback dismisses it and closes
            // the screen.
            showLoadingDialog(getString(R.string.loadingd_ialog_confirm_tip), false);
        } else {
            finish();
        }
        return true;
    }


    private void showLoadingDialog(String msg, boolean isCancelable) {
        // Reuses an existing dialog; removeLoadingDialog nulls the field, so the next show builds
        // a fresh one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(isCancelable);
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cleared even when no dialog existed, keeping the null check in showLoadingDialog
        // meaningful.
        loadingDialog = null;
    }

    @Override
    public void onSuccess(String api, Object object) {
        if (api.equals("/api/upsert-hostname")) {
            intent4Result = new Intent();
            intent4Result.putExtra("result", modifyHostname.getText().toString());
            setResult(RESULT_OK, intent4Result);
            removeLoadingDialog();
            finish();
        }
    }

    @Override
    public void onError(String api, int errorcode, String errInfo) {
        // Same steps as success but with RESULT_CANCELED, so the caller gets the typed name either
        // way and must read the result code.
        if (api.equals("/api/upsert-hostname")) {
            intent4Result = new Intent();
            intent4Result.putExtra("result", modifyHostname.getText().toString());
            setResult(RESULT_CANCELED, intent4Result);
            removeLoadingDialog();
            finish();
        }
    }
}
