/*
 * Redeems a prepaid cloud storage card for the device given by the oid intent extra. On every
 * resume it tries to fill the card number and password from clipboard text. The pay button checks
 * both fields, shows a non-cancelable loading dialog, disables itself and sends the card-pay
 * request with the device info looked up by oid. On error it re-enables the button and removes the
 * dialog. On success it also posts three refresh events, shows the package subject from the
 * response and finishes with RESULT_OK.
 */
package com.talletia.homegatewaycamera.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.utils.camera.ToastUtil;
import com.talletia.common.utils.camera.Utils;
import com.talletia.homegatewaycamera.R;
import com.talletia.homegatewaycamera.common.HomecareActivity;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDevMessage;
import com.talletia.homegatewaycamera.utils.eventbus.RefreshDeviceMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.smartcamera.bussiness.ReflashCameraMessageOK;

import lib.zte.base.utils.DialogUtil;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CloudPrepaidCardActivity extends HomecareActivity {
    private EditText cardNum;
    private EditText cardPassword;
    private Button pay;
    private String oid;
    private LoadingDialog loadingDialog;
    public CloudPrepaidCardActivity() {
        super(R.string.null_tilte, CloudStorageActivity.class, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oid = getIntent().getStringExtra("oid");
        setContentView(R.layout.activity_cloud_prepaid_card);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initActionBar(getSupportActionBar(), R.string.zhc_camera_prepaid_card);
        initView();
    }

    private void initView() {
        cardNum = ((EditText) findViewById(R.id.card_num));
        cardPassword = ((EditText) findViewById(R.id.card_password));

        pay = findViewById(R.id.pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(cardNum.getText())) {
                    ToastUtil.makeText(R.string.zhc_camera_input_card_num_tip);
                    return;
                }
                if (TextUtils.isEmpty(cardPassword.getText())) {
                    ToastUtil.makeText(R.string.zhc_camera_input_card_password_tip);
                    return;
                }

                // The dialog is non-cancelable and the button is disabled. Together they block a
                // second submission until one of the callbacks runs.
                showLoadingDialog(getString(R.string.loadingd_ialog_loading_tip), false);
                pay.setEnabled(false);
                HttpAdapterManger.getCameraRequest().setCardPay(OuterInterfaceEntry.getInstance()
                                .getGuwangDeviceInfoByOid(oid), cardNum.getText().toString(), cardPassword.getText().toString(),
                        new ZResponse("/api/v3/cloud/card-pay", new ResponseListener() {
                            @Override
                            public void onError(String url, int errorCode, String reason) {
                                // This callback only resets the button and the dialog so the user
                                // can try again.
                                pay.setEnabled(true);
                                removeLoadingDialog();
                            }


                            @Override
                            public void onSuccess(String tag, Object result) {

                                // The refresh events are posted before the result is parsed, so
                                // subscribers update even when the response has no subject.
                                EventBus.getDefault().post(new RefreshDeviceMessage(oid));
                                EventBus.getDefault().post(new RefreshDevMessage());
                                EventBus.getDefault().post(new ReflashCameraMessageOK());
                                pay.setEnabled(true);
                                removeLoadingDialog();
                                // If result is not a JSONObject or lacks result.pkgsubject, the
                                // catch block still finishes with RESULT_OK and skips the dialog.
                                try {
                                    JSONObject object = (JSONObject) result;
                                    String subject = object.getJSONObject("result").getString("pkgsubject");
                                    DialogUtil.showDialog(CloudPrepaidCardActivity.this,
                                            R.layout.custom_dialog_with_image,
                                            subject, "",
                                            new DialogUtil.Button(getString(R.string.ok),
                                                    new DialogUtil.ButtonClickListener() {
                                                        @Override
                                                        public void onClick() {
                                                            // On this path RESULT_OK is set only after the user
                                                            // confirms the dialog.
                                                            setResult(RESULT_OK);
                                                            finish();
                                                        }
                                                    }), null, false);
                                } catch (Exception e) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        }));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and consumes the key, so super never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CloudPrepaidCardActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so text copied while the user was away is picked up on return. A
        // matching clipboard overwrites whatever was already typed.
        getClipCardNumAndPsw();
    }

    // Fills in card number and password from clipboard text shared in the expected format
    private void getClipCardNumAndPsw() {
            try {
                String s = Utils.getClipText();
                // Both marker phrases must appear somewhere in the text. Otherwise the number
                // field takes focus and the soft keyboard is requested.
                if (!TextUtils.isEmpty(s) && s.contains("中兴智慧生活") && s.contains("云存储卡号")) {
                    // The number part must come first and the password part second, separated by
                    // an ASCII comma. A full-width comma yields a single piece, and nothing is
                    // filled.
                    String[] num_psw = s.split(",");
                    if (num_psw.length >= 2 && num_psw[0].contains("云存储卡号")) {
                        String cardNumStr = num_psw[0];
                        // Adding 5, the marker's length in characters, keeps only the text after
                        // the marker, e.g. the marker followed by 123456 gives 123456. Text before
                        // the marker is dropped, and spaces after it are kept.
                        cardNumStr = cardNumStr.substring(cardNumStr.indexOf("云存储卡号") + 5);

                        if (num_psw[1].contains("密码")) {
                            String cardPasswordStr = num_psw[1];
                            // The password marker is 2 characters long, so adding 2 works the same
                            // way. Only the second piece is read, so anything after a further
                            // comma is ignored.
                            cardPasswordStr = cardPasswordStr.substring(cardPasswordStr.indexOf("密码") + 2);
                            // The fields are filled only when both pieces match. A number piece
                            // without a matching password piece leaves both fields unchanged.
                            cardNum.setText(cardNumStr);
                            cardPassword.setText(cardPasswordStr);
                            cardPassword.requestFocus();
                            // Moving the cursor to the end of the password lets the user press pay
                            // or edit right away.
                            cardPassword.setSelection(cardPassword.getText().length());
                        }
                    }
                } else {
                    // Reached only when the markers are missing. Text that has the markers but the
                    // wrong shape leaves focus as it was.
                    cardNum.setFocusable(true);
                    cardNum.setFocusableInTouchMode(true);
                    cardNum.requestFocus();
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }catch (Exception e){
                // Any failure while reading or parsing the clipboard is logged, and the fields
                // keep their current content.
                e.printStackTrace();
            }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void showLoadingDialog(String text, boolean finishable) {
        // An existing dialog is reused, and its message and cancelable flag are updated.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setLoadingMsg(text);
        loadingDialog.show();
        // With false, neither the back key nor a touch outside dismisses the dialog.
        loadingDialog.setCancelable(finishable);
    }

    private void removeLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        // Setting the field to null makes the next showLoadingDialog build a fresh dialog.
        loadingDialog = null;
    }
}
