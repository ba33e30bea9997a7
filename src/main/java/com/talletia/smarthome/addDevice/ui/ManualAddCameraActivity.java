/*
 * Binds a camera entered by hand: the user types a 15-character device ID and a 19-character PIN,
 * which the PIN watcher formats as four dash-separated blocks of four. Submitting validates both
 * fields, upper-cases the ID and calls BaseViewModel.bindCamera. The activity then follows
 * LiveData from that view model to show a binding dialog, open the QR result screen on error, go
 * on binding after camera features finish, or close. Both fields may be prefilled from the "oid"
 * and "seq" intent extras.
 */
package com.talletia.smarthome.addDevice.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.CameraBindError;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.qrcodeScan.ui.QrCodeCaptureViewModel;
import com.talletia.smarthome.ui.home.BaseViewModel;

public class ManualAddCameraActivity extends BaseHomeActivity {
    private static final String TAG="ManualAddCameraActivity";
    private EditText cid;
    private EditText seq;
    private TextView seqErrorTip;
    private TextView sn_error_errmsg;
    private ImageView sn_btn_clear;
    private ImageView pin_btn_clear;
    private Button submitButton;
    /**
     * Last accepted PIN text, restored whenever an edit makes any block longer than four
     * characters.
     */
    private String previousSeq;
    /**
     * Set to 1 by the key listener when delete is pressed so the next text change skips adding a
     * dash, then reset to 0.
     */
    private int keyDel;
    /**
     * Set by the PIN clear button so the watcher returns early for the resulting empty text
     * instead of running the dash logic.
     */
    private boolean isClearPin = false;
    /**
     * Kept as a field because the cameraBindErr observer reads the submitted ID.
     */
    String oid;
    String seqCode;

    BaseViewModel viewModel;
    LoadingDialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_add_camera);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), R.string.add_device);
        // Scoped to this activity, so the observers registered in initDataListener watch the same
        // instance that submit calls bindCamera on.
        viewModel = new ViewModelProvider(this).get(BaseViewModel.class);
        initViews();
        initDataListener();
    }


    @Override
    public void onResume() {
        super.onResume();
        cid.requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the binding dialog so it does not outlive the activity's window.
        removeLoadingDialog();
    }

    private void initDataListener(){
        viewModel.finishCurrent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finish) {
                Log.d(TAG,"BaseViewModel finishCurrent onChanged:"+finish);
                if(finish){
                    finish();
                }
            }
        });

        // Each binding state change shows or hides the dialog and the submit button through
        // onBindState.
        viewModel.bindingCamera.observe(this, (isBinding)->onBindState(isBinding));

        // On a bind error, forwards the submitted ID, the mapped error, and the raw code and
        // message from bindCameraOriginCode to the QR result screen.
        viewModel.cameraBindErr.observe(this, (errCode)->{
            CameraBindError.CameraErrObj bindCameraOriginCode = viewModel.bindCameraOriginCode;
            QrCodeCaptureViewModel.gotoQRCodeResultActivity(this, false, oid,
                    errCode, bindCameraOriginCode.errCode, bindCameraOriginCode.msg);
        });

        // Once camera features finish loading, the home-system check and binding run, with false
        // and null as their extra arguments.
        viewModel.cameraFeatureFinished.observe(this, (finished)->{
            viewModel.checkUserHomeSystemAndBindCamera(this, false, null);
        });
        viewModel.migrateTip.observe(this, (showTip)->{
            if (showTip) {
                showMigrateLoadingDialog(getString(R.string.migrate_loding), false);
            } else {
                removeMigrateLoadingDialog();
            }
        });
    }

    private void onBindState(boolean isBinding){
        Log.d(TAG,"onBindState bind:"+isBinding);
        // While binding, submit is made INVISIBLE, which keeps its layout space but prevents a
        // second press.
        if(isBinding) {
            showLoadingDialog(getString(R.string.binding), false);
            submitButton.setVisibility(View.INVISIBLE);
        }else {
            removeLoadingDialog();
            submitButton.setVisibility(View.VISIBLE);
        }
    }



    private void initViews() {
        cid = findViewById(R.id.input_cid);
        seq = findViewById(R.id.input_seq);
        sn_btn_clear = findViewById(R.id.sn_btn_clear);
        pin_btn_clear = findViewById(R.id.pin_btn_clear);
        sn_error_errmsg = findViewById(R.id.sn_error_errmsg);
        seqErrorTip = findViewById(R.id.login_pwd_errmsg);
        submitButton = findViewById(R.id.bind_wifi);

        sn_btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cid.setText("");
            }
        });

        pin_btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClearPin = true;
                seq.setText("");
            }
        });

        cid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入变化时隐藏错误信息，有内容时才显示清空按钮
                sn_error_errmsg.setVisibility(View.GONE);

                if (TextUtils.isEmpty(s.toString())) {
                    sn_btn_clear.setVisibility(View.GONE);
                } else {
                    sn_btn_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        seq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入变化时隐藏错误信息，有内容时才显示清空按钮
                seqErrorTip.setVisibility(View.GONE);

                if (TextUtils.isEmpty(s.toString())) {
                    pin_btn_clear.setVisibility(View.GONE);
                } else {
                    pin_btn_clear.setVisibility(View.VISIBLE);
                }

                if (isClearPin) {
                    isClearPin = false;
                    return;
                }

                // Any block over four characters rejects the edit, e.g. "ABCD-EFGHI" has block
                // "EFGHI" of length 5, so the text reverts to previousSeq.
                String[] inputBlock = seq.getText().toString().split("-");
                boolean isRight = true;
                for (int i = 0; i < inputBlock.length; i++) {
                    if (inputBlock[i].length() > 4) {
                        isRight = false;
                    }
                }

                if (isRight) {
                    // Re-registered on each valid change; it only records the delete key and
                    // returns false so the key still deletes.
                    seq.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            //Pin码输入框的删除按键
                            if (keyCode == KeyEvent.KEYCODE_DEL) {
                                keyDel = 1;
                            }
                            return false;
                        }
                    });
                    if (keyDel == 0) {
                        // A dash is added when length + 1 is a multiple of 5, i.e. after 4, 9 and
                        // 14 characters, e.g. "ABCD" gives 5 % 5 == 0 and becomes "ABCD-". At 19
                        // characters the text already splits into 4 blocks, so the check against 3
                        // blocks adds no fifth dash; setText re-enters this watcher with the new
                        // text.
                        if (((seq.getText().length() + 1) % 5) == 0) {
                            if (seq.getText().toString().split("-").length <= 3) {
                                seq.setText(seq.getText() + "-");
                                seq.setSelection(seq.getText().length());
                            }
                        }
                        previousSeq = seq.getText().toString();
                    } else {
                        // After a delete no dash is added, so the user can erase back through a
                        // dash; the flag is consumed here.
                        previousSeq = seq.getText().toString();
                        keyDel = 0;
                    }
                } else {
                    seq.setText(previousSeq);
                    seq.setSelection(seq.getText().length());
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty ID, ID not 15
                // characters, empty PIN, PIN not 19 characters; the failing field gets focus and
                // its error text.
                if (TextUtils.isEmpty(cid.getText().toString())) {
                    cid.requestFocus();
                    sn_error_errmsg.setVisibility(View.VISIBLE);
                    sn_error_errmsg.setText(getString(R.string.cannot_empty));
                } else if (cid.getText().toString().length() != 15) {
                    cid.requestFocus();
                    sn_error_errmsg.setVisibility(View.VISIBLE);
                    sn_error_errmsg.setText(getString(R.string.add_device_length_error));
                } else if (TextUtils.isEmpty(seq.getText().toString())) {
                    seq.requestFocus();
                    seqErrorTip.setVisibility(View.VISIBLE);
                    seqErrorTip.setText(R.string.cannot_empty);
                } else if (seq.getText().length() != 19) {
                    seq.requestFocus();
                    seqErrorTip.setVisibility(View.VISIBLE);
                    seqErrorTip.setText(R.string.zhc_camera_pin_error_tip);
                } else {
                    setSupportProgressBarIndeterminateVisibility(true);
                    // The ID is upper-cased before binding and kept in oid for the error screen.
                    oid = cid.getText().toString().toUpperCase();
                    seqCode = seq.getText().toString();
                    viewModel.bindCamera(oid, seqCode);
                }
            }
        });

        if (getIntent() != null) {
            String dcid = getIntent().getStringExtra("oid");
            String deviceCode = getIntent().getStringExtra("seq");
            // Prefills only when both extras are present; setting seq runs the PIN watcher on the
            // prefilled value.
            if (dcid != null && deviceCode != null) {
                cid.setText(dcid);
                seq.setText(deviceCode);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen at once and reports the key as handled; other keys go to the
        // superclass.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow finishes the screen the same way as back.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    /**
     * Reuses a single dialog, updating its message on each call; cancelability is applied after
     * show.
     */
    public void showLoadingDialog(String msg, boolean isCanCancled) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(msg);
        loadingDialog.show();
        loadingDialog.setCancelable(isCanCancled);
    }
    public void removeLoadingDialog() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Clearing the field after dismiss makes the next showLoadingDialog create a fresh dialog.
        loadingDialog = null;
    }
}
