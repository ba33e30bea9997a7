/*
 * Screen for binding a wired device: it takes oid, regcode, model, scanQr and homeId from the
 * route, shows a model-specific picture, and sends a bind request when the next button is tapped.
 * responseListener handles the result. Success, or a device already bound to the current account,
 * opens the device-move screen, posts OnBindSuccess and closes. Every other error code shows a
 * non-cancelable dialog whose button closes the screen. The dialog is built once and dismissed in
 * onDestroy.
 */
package com.talletia.smarthome.confignet.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.confignet.NetConfig;
import com.talletia.smarthome.confignet.R;
import com.talletia.smarthome.confignet.Utils;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/confignetRouter/ConfigWire")
public class ConfigWireActivity extends BaseHomeActivity {//有线配网

    public static final String TAG = ConfigWireActivity.class.getSimpleName();

    @Autowired
    String oid;

    @Autowired
    String regcode;

    @Autowired
    String model;

    @Autowired
    boolean scanQr;

    @Autowired
    String homeId;

    private AlertDialog mConnectFailedDialog;

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onError(String api, int errorcode, String errorMessage) {
            Log.d(TAG, "onError: api = " + api + ": errorcode = " + errorcode + "; errorMessage = " + errorMessage);
            switch (errorcode) {
                // Code -1 only logs, then leaves the switch and falls to the default timeout
                // message.
                case -1:
                    ZLog.d(TAG, "onError: CAMERA_BIND_NETOWRK_ERROR");
                    break;
                case 2005:
                    ZLog.d(TAG, "onError: ALREADY_BIND_BY_OTHER_ACCOUNT");
                    // The error message is passed through Utils.getIncludePhoneNum and the result
                    // is formatted into the shown text.
                    createConnectFailedDialog(
                            getString(R.string.devices_bind_by_other_account,
                                    Utils.getIncludePhoneNum(errorMessage)));
                    return;
                case 2012:
                    ZLog.d(TAG, "onError: ALREADY_BIND_BY_CURRENT_ACCOUNT");
                    // A device already bound to this account counts as success; the stored
                    // device's model replaces the routed one when the device is found.
                    ZDevHost device = AppMainBackend.getInstance().getGuwangBondDeviceByOid(oid);
                    if(device != null){
                        model = device.getModel();
                    }
                    bindSuccessToNext();
                    EventBus.getDefault().post(new OnBindSuccess(oid));
                    finish();
                    return;
                case 2027:
                    createConnectFailedDialog(ConfigWireActivity.this.getString(R.string.common_device_bind_errorsn));
                    return;
                case 2022:
                case 2023:
                    createConnectFailedDialog(ConfigWireActivity.this.getString(R.string.confignet_string_wire_bind_failed_reason));
                    return;
            }
            // Reached for -1 and for any code not listed above.
            ZLog.d(TAG, "onError: CAMERA_BIND_FAIL_DEFAULT");
            createConnectFailedDialog(getString(R.string.confignet_string_configwire_bind_timeout));
        }

        @Override
        public void onSuccess(String api, Object responseInfo) {
            Log.d(TAG, "onSuccess: api = " + api + "; object = " + responseInfo);
            Toast.makeText(ConfigWireActivity.this, R.string.confignet_string_deviceconnect_bind_success,
                    Toast.LENGTH_SHORT).show();
            bindSuccessToNext();
            EventBus.getDefault().post(new OnBindSuccess(oid));
            finish();
        }
    };

    private void bindSuccessToNext() {
        // Implicit action Intent; homeId, roomId and name are sent empty, odm as "1" and type as
        // 1.
        Intent nextIntent = new Intent("com.talletia.smarthome.action.device.move");
        nextIntent.putExtra("oid", oid);
        nextIntent.putExtra("odm", "1");
        nextIntent.putExtra("homeId", "");
        nextIntent.putExtra("roomId", "");
        nextIntent.putExtra("name", "");
        nextIntent.putExtra("type",1);
        nextIntent.putExtra("model",model);
        startActivity(nextIntent);
    }

    private void createConnectFailedDialog(String message) {
        ZLog.d(TAG, "createConnectFailedDialog: ");
        // Built only once, so a later call reuses the dialog with the first message; the posted
        // setText below shows the current one.
        if (mConnectFailedDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.confignet_string_attention);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.confignet_string_positive_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            mConnectFailedDialog = builder.create();
        }

        // Not cancelable, so the positive button, which finishes the Activity, is the only way
        // out.
        mConnectFailedDialog.setCanceledOnTouchOutside(false);
        mConnectFailedDialog.setCancelable(false);
        // If the dialog is already showing, the new message is dropped.
        if (!mConnectFailedDialog.isShowing()) {
            mConnectFailedDialog.show();
            TextView messageView = mConnectFailedDialog.findViewById(R.id.alert_message);
            if (messageView != null) {
                // Posted so the text is set after show has laid out the view, replacing the
                // builder's message.
                messageView.post(() -> messageView.setText(message));
            }
        }

    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confignet_activity_configwire);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        initActionBar(actionBar, R.string.confignet_config_wire);
        // Must run before oid, regcode and model are read below; otherwise they are still null.
        ARouter.getInstance().inject(this);
        ZLog.d(TAG, "onCreate: oid = " + oid + "; regcode = " + regcode + "; model = " + model);

        // A non-zero local drawable for model plus "_devwiredevice" wins; otherwise a positive
        // resId is used, else the layout's own image stays.
        int resId = Utils.getWirePicResource(model);
        int resIdH = Utils.getLocalDeviceDrawableResIdByModel(ConfigWireActivity.this,model,"_devwiredevice");
        if (resIdH != 0) {
            ((ImageView)findViewById(R.id.pic)).setImageResource(resIdH);
        } else if (resId > 0) {
            ((ImageView)findViewById(R.id.pic)).setImageResource(resId);
        }

        findViewById(R.id.btn_next).setOnClickListener(view -> {
            // A QR-scan launch uses the routed homeId; any other launch uses the NetConfig
            // singleton's home.
            String homeIdTmp = scanQr? homeId : NetConfig.getInstance().getHomeId();
            // The outcome arrives in responseListener, which reports success or a failure dialog.
            HttpAdapterManger.getOssxRequest().BindDevice(oid, regcode, "1", homeIdTmp,
                    "", new ZResponse("/api/device-manage/bind", false,
                            responseListener));
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so a dialog still showing does not outlive the Activity's window.
        dismissDialog(mConnectFailedDialog);
        mConnectFailedDialog = null;
    }
}
