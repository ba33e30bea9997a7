/*
 * Lets the user type a device ID and bind it to the selected home, then opens the device-move
 * screen. The submit button binds at once on the new home system. Otherwise the user is asked to
 * confirm, an account update runs, and the bind starts only from its success callback. When
 * obtainQR is set, the bind goes through BaseViewModel, whose LiveData drives the loading dialog,
 * the error screen and finishing. Otherwise the request goes through HttpAdapterManger, and
 * responseListener maps result codes to dialogs or to the success path. The field oid holds the
 * upper-cased input and is shared by the request, the success event and the next screen.
 */
package com.talletia.smarthome.addDevice.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.account.UpdateListener;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.ZLog;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.qrcodeScan.ui.QrCodeCaptureViewModel;
import com.talletia.smarthome.ui.UiUtils;
import com.talletia.smarthome.ui.home.BaseViewModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * 手动添加云终端
 */
public class ManualAddCloudTerminalActivity extends BaseHomeActivity {

    private static final String TAG = "ManualAddCloudTerminalActivity";
    /**
     * Created lazily by showLoadingDialog and set back to null by removeLoadingDialog, so this
     * class holds at most one loading dialog at a time.
     */
    LoadingDialog loadingDialog;
    private AlertDialog mConnectFailedDialog;
    private CountDownTimer mDownTimer;
    /**
     * Upper-cased device ID taken from the input. It stays null until startBindDevice runs, and
     * responseListener and bindSuccessToNext both read it.
     */
    String oid;
    /**
     * Device type code from the "type" extra, or "31" when that extra is absent. It selects the
     * BindDevice overload and the options menu.
     */
    String odm;
    /**
     * Set only on result code 2012, from the stored device record. It is passed to the next screen
     * and is null on the plain success path.
     */
    String model;
    BaseViewModel viewModel;
    /**
     * From the "obtainQR" extra. When true, startBindDevice hands the ID to the view model instead
     * of calling the bind API here.
     */
    boolean obtainQR;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_add_cloud_terminal);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getIntent().getStringExtra("type") != null) {
            odm = getIntent().getStringExtra("type");
        } else {
            odm = "31";
        }
        obtainQR = getIntent().getBooleanExtra("obtainQR", false);
        initActionBar(getSupportActionBar(), R.string.bind_device);
        viewModel = new ViewModelProvider(this).get(BaseViewModel.class);
        viewModel.setObtainQR(obtainQR);
        initViews();
        ZLog.d(TAG, "onCreate: activity = " + this + "; odm = " + odm);
        initDataListener();
    }


    private void initDataListener() {
        // Lets the view model close this screen; a false value is ignored.
        viewModel.finishCurrent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean finish) {
                ZLog.d(TAG, "BaseViewModel finishCurrent onChanged:" + finish);
                if (finish) {
                    finish();
                }
            }
        });
        viewModel.bindingCamera.observe(this, this::onBindState);
        // A bind error from the view model opens the QR result screen in failure mode, with the
        // entered ID and both the mapped and the original server codes.
        viewModel.cameraBindErr.observe(this, errCode -> QrCodeCaptureViewModel.gotoQRCodeResultActivity(this, false, oid, errCode, viewModel.bindCameraOriginCode.errCode, viewModel.bindCameraOriginCode.msg));
        // When the feature lookup started by getDeviceFeature finishes, the view model goes on to
        // check the home system and bind; the emitted value is not used.
        viewModel.cameraFeatureFinished.observe(this, finish -> viewModel.checkUserHomeSystemAndBindCamera(this, false, null));

        // Shows or hides the migration loading dialog, which is separate from the loadingDialog
        // field used by this class.
        viewModel.migrateTip.observe(this, show -> {
            if (show) {
                showMigrateLoadingDialog(getString(R.string.migrate_loding), false);
            } else {
                removeMigrateLoadingDialog();
            }
        });
    }

    private void initViews() {
        cid = findViewById(R.id.input_cid);
        sn_btn_clear = findViewById(R.id.sn_btn_clear);
        sn_error_msg = findViewById(R.id.sn_error_msg);
        submitButton = findViewById(R.id.bind_btn);

        sn_btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cid.setText("");
            }
        });

        cid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit hides an earlier error, and the clear button shows only while there is
                // text.
                sn_error_msg.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(editable.toString())) {
                    sn_btn_clear.setVisibility(View.GONE);
                } else {
                    sn_btn_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty ID never reaches a bind: focus returns to the field and the error text
                // appears.
                if (TextUtils.isEmpty(cid.getText().toString())) {
                    cid.requestFocus();
                    sn_error_msg.setVisibility(View.VISIBLE);
                    sn_error_msg.setText(getString(R.string.cannot_empty));
                    return;
                }

                // New home system users bind directly. Others must confirm, and
                // startCheckAndUpdate then runs the account update before binding.
                if (AppMainBackend.getInstance().isNewUserHomeSystem()) {
                    // 新home系统
                    startBindDevice();
                } else {
                    // 旧home系统
                    if (mDownTimer != null) {
                        // A countdown left from an earlier dialog is stopped and dropped before
                        // the confirmation dialog is built.
                        mDownTimer.cancel();
                        mDownTimer = null;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(ManualAddCloudTerminalActivity.this);
                    builder.setTitle(R.string.alert_title);
                    builder.setMessage(getString(R.string.add_zlink2_update_hint));
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ZLog.d(TAG, "onClick: submitButton NegativeButton");
                            dialogInterface.dismiss();
                        }
                    });

                    // Confirming starts the account update; the bind itself waits for the update's
                    // success callback.
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            startCheckAndUpdate();
                        }
                    });

                    builder.create().show();
                    if (mDownTimer != null) {
                        mDownTimer.start();
                    }
                }
            }
        });

        // A local variable that shadows the field. A prefilled ID only fills the input; the field
        // oid is still set later, in startBindDevice.
        String oid = getIntent().getStringExtra("oid");
        if (!TextUtils.isEmpty(oid)) {
            cid.setText(oid);
        }
    }

    /**
     * 处理绑定结果
     */
    ResponseListener responseListener = new ResponseListener() {
        // On success the device-move screen opens, OnBindSuccess with the ID is posted on the
        // EventBus, and this screen closes; startActivity runs before finish.
        @Override
        public void onSuccess(String api, Object data) {
            removeLoadingDialog();
            ZLog.d(TAG, "onSuccess: api = " + api + "; " + data);
            Toast.makeText(ManualAddCloudTerminalActivity.this, R.string.add_cloud_terminal_bind_success, Toast.LENGTH_SHORT).show();
            bindSuccessToNext();
            EventBus.getDefault().post(new OnBindSuccess(oid));

            finish();

        }

        @Override
        public void onError(String api, int errorCode, String msg) {
            removeLoadingDialog();

            ZLog.d(TAG, "onError: api = " + api + "; " + errorCode + "; " + msg);

            // Code -1 has no break and falls through to the generic failure dialog, as does any
            // code not listed here.
            switch (errorCode) {
                case -1:
                    // 网络错误
                    ZLog.d(TAG, "onError: CAMERA_BIND_NETOWRK_ERROR");
                default:
                    ZLog.d(TAG, "onError: CAMERA_BIND_FAIL_OTHER");
                    createConnectFailedDialog(getString(R.string.add_cloud_terminal_bind_failed));
                    break;
                case 2005:
                    ZLog.d(TAG, "onError: ALREADY_BIND_BY_OTHER_ACCOUNT");

                    // If msg holds a masked account of three digits, four asterisks and four
                    // digits, e.g. "123****4567", only that part is shown. Otherwise the whole msg
                    // goes into the other-account text.
                    String accout = "";
                    if (!TextUtils.isEmpty(msg)) {
                        Matcher matcher = Pattern.compile("\\d{3}\\*{4}\\d{4}").matcher(msg);
                        if (matcher.find()) {
                            accout = matcher.group();
                        }
                    }
                    String text;
                    if (!TextUtils.isEmpty(accout)) {
                        text = getString(R.string.devices_bind_by_other_account, accout);
                    } else {
                        text = getString(R.string.add_cloud_terminal_bind_another_account, msg);
                    }
                    createConnectFailedDialog(text);
                    break;
                case 2012:
                    // 云终端已有本账户绑定
                    ZLog.d(TAG, "onError: ALREADY_BIND_BY_CURRENT_ACCOUNT");
                    // An ID already bound to this account is treated as success. The stored device
                    // record, if there is one, supplies the model. Then the same steps as
                    // onSuccess run, without the toast.
                    ZDevHost currentDev = AppMainBackend.getInstance().getGuwangBondDeviceByOid(oid);
                    if (currentDev != null) {
                        model = currentDev.getModel();
                    }
                    bindSuccessToNext();
                    EventBus.getDefault().post(new OnBindSuccess(oid));
                    finish();
                    break;
                case 2022:
                case 2023:
                    createConnectFailedDialog(getString(R.string.common_device_bind_offline));
                    break;
                case 2024:
                    createConnectFailedDialog(getString(R.string.common_device_bind_timeout));
                    break;
                case 2027:
                    createConnectFailedDialog(getString(R.string.common_device_bind_errorsn));
                    break;
            }


        }
    };

    /**
     * Views looked up in initViews; they are null until it runs.
     */
    private EditText cid;
    private ImageView sn_btn_clear;
    private TextView sn_error_msg;
    private Button submitButton;

    /**
     * Opens the device-move screen through an implicit action. homeId and roomId are sent empty
     * and type is 1; model is null unless code 2012 set it.
     */
    private void bindSuccessToNext() {
        Intent intent = new Intent("com.talletia.smarthome.action.device.move");
        intent.putExtra("oid", oid);
        intent.putExtra("odm", odm);
        intent.putExtra("homeId", "");
        intent.putExtra("roomId", "");
        intent.putExtra("type", 1);
        intent.putExtra("model", model);
        startActivity(intent);
    }

    /**
     * Shows the loading dialog while the view model reports binding and removes it when binding
     * stops.
     */
    private void onBindState(boolean binding) {
        ZLog.d(TAG, "onBindState bind:" + binding);
        if (binding) {
            showLoadingDialog(getString(R.string.loading_label), false);
        } else {
            removeLoadingDialog();
        }

    }

    /**
     * 开始绑定
     */
    private void startBindDevice() {
        // The ID is upper-cased before use, so input "ab12" is bound, posted and forwarded as
        // "AB12".
        oid = cid.getText().toString().toUpperCase();

        ZLog.d(TAG, "startBindDevice: " + AppMainBackend.getInstance().getSelectHomeId() + "; oid = " + oid);
        // With obtainQR set, the feature lookup goes through the view model and its LiveData
        // observers take over. No loading dialog is shown here.
        if (obtainQR) {
            viewModel.getDeviceFeature(oid);
        } else {
            showLoadingDialog(getString(R.string.binding), false);
            // Type "13321" uses a longer BindDevice overload with extra string arguments, and
            // every other type uses the short form. Both report to responseListener under the same
            // path.
            if ("13321".equals(odm)) {

                HttpAdapterManger.getOssxRequest().BindDevice(oid, "", odm, AppMainBackend.getInstance().getSelectHomeId(), "", "CLOUD-yuanliuiot",
                        new ZResponse("/api/device-manage/bind", false, responseListener));
            } else {
                HttpAdapterManger.getOssxRequest().BindDevice(
                        oid, odm, AppMainBackend.getInstance().getSelectHomeId(), "",
                        new ZResponse("/api/device-manage/bind", false, responseListener));
            }
        }
    }


    /**
     * 检查并升级
     */
    private void startCheckAndUpdate() {
        ZLog.d(TAG, "startCheckAndUpdate");
        // The binding text stays up into startBindDevice, whose own showLoadingDialog call does
        // nothing while this dialog is still showing.
        showLoadingDialog(getString(R.string.binding), false);
        LoginDataManager.getInstance().startCheckAndUpdate(new UpdateListener() {
            @Override
            public void onError(String api, int errorCode, String msg) {
                LoginDataManager.getInstance().resetUpdateListener();
                removeLoadingDialog();
                Toast.makeText(ManualAddCloudTerminalActivity.this, R.string.migrate_faild_toast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                // The bind starts before the listener is reset. onError resets it, closes the
                // dialog and shows a toast.
                startBindDevice();
                LoginDataManager.getInstance().resetUpdateListener();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears the update listener, then dismisses and drops each dialog and timer this screen
        // holds, before the base teardown.
        LoginDataManager.getInstance().resetUpdateListener();
        removeLoadingDialog();
        if (mConnectFailedDialog != null) {
            mConnectFailedDialog.dismiss();
            mConnectFailedDialog = null;
        }
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * With no dialog this only clears the field; the next showLoadingDialog then builds a new one.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * A dialog that is already showing is left as it is, so a second call with new text keeps the
     * first message and cancelable setting.
     */
    public void showLoadingDialog(String msg, boolean isCancelale) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setLoadingMsg(msg);
            loadingDialog.show();
            loadingDialog.setCancelable(isCancelale);
        }

    }

    /**
     * Any earlier failure dialog is dismissed first, so only the newest message stays on screen.
     * The reference is kept so onDestroy can dismiss it.
     */
    private void createConnectFailedDialog(String msg) {
        if (null != mConnectFailedDialog) {
            mConnectFailedDialog.dismiss();
            mConnectFailedDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ZLog.d(TAG, "onClick: dialog dismiss");
                dialogInterface.dismiss();
            }
        });
        mConnectFailedDialog = builder.create();
        mConnectFailedDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Type "13321" gets only the base menu; all other types add the scan entry.
        if ("13321".equals(odm)) {
            return super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_cloud_terminal_scan, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The scan entry opens the capture screen with type "31" and closes this one, whatever
        // type this screen was opened with.
        if (item.getItemId() == R.id.add_scan) {
            UiUtils.startCaptureActivity(this, "31");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
