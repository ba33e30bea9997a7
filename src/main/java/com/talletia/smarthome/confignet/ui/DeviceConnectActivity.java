/*
 * Runs the connection stage of device network setup. It picks a ConfigNetViewModel subclass from
 * the route parameters or from the access-point object held by NetConfig, then observes its
 * LiveData signals and turns them into a simulated progress percentage, dialogs and navigation.
 * ARouter injection must run before registerObserver, which reads the injected fields, and
 * initViews must run before it so the views and the permission launchers exist. A Handler re-posts
 * updateProcessUI every second; dialogs and the manual Wi-Fi step remove it, and retry paths post
 * it again. onDestroy dismisses dialogs, drops pending runnables and closes the view model.
 */
package com.talletia.smarthome.confignet.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talletia.common.backend.entity.NetConfigAbility;
import com.talletia.common.backend.msg.OnBindSuccess;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.blebus.model.NetConfigDevice;
import com.talletia.dsp.netconfig.model.ConnectInfo;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.confignet.NetConfig;
import com.talletia.smarthome.confignet.PermissionFlowManager;
import com.talletia.smarthome.confignet.R;
import com.talletia.smarthome.confignet.ViewModel.BleDeviceViewModel;
import com.talletia.smarthome.confignet.ViewModel.BluetoothViewModel;
import com.talletia.smarthome.confignet.ViewModel.ConfigNetViewModel;
import com.talletia.smarthome.confignet.ViewModel.ScanBindViewModel;
import com.talletia.smarthome.confignet.ViewModel.WifiViewModel;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * AP连接界面
 */
@Route(path = "/confignetRouter/DeviceConnect")
public class DeviceConnectActivity extends BaseHomeActivity {
    /**
     * Interval in milliseconds between the progress ticks posted by updateProcessUI.
     */
    private static final int DELAY_TIPS_UPDATE = 1000;
    private static final String TAG = DeviceConnectActivity.class.getSimpleName();
    /**
     * Alias of this activity, used as the Context for dialogs, the LifecycleOwner for observers
     * and the owner passed to ViewModelProvider.
     */
    private final DeviceConnectActivity context = this;
    /**
     * Route parameters filled by the generated injector from Intent extras. Each keeps its Java
     * default (null, false or 0) when the extra is absent.
     */
    @Autowired
    String ssid_name;
    @Autowired
    String ssid_password;
    @Autowired
    String oid;
    @Autowired
    String regcode;
    /**
     * When true, registerObserver uses ScanBindViewModel with these injected values instead of the
     * access-point object from NetConfig.
     */
    @Autowired
    boolean scanQr;
    @Autowired
    String odm;
    @Autowired
    String model;
    /**
     * Picture resource for camera devices. A value of 0 means fall back to a model-named drawable,
     * then to a remote icon.
     */
    @Autowired
    int resId;
    /**
     * Its concrete type decides which casts below are valid. The Wi-Fi paths cast it to
     * WifiViewModel, and the BLE scan and reconnect paths cast it to BluetoothViewModel.
     */
    ConfigNetViewModel viewModel;
    private AlertDialog mConnectFailedDialog;
    private AlertDialog mGoWifiDialog;
    private AlertDialog mGoExitDialog;
    private AlertDialog mScanBleDeviceDialog;
    /**
     * Set when the user leaves for the system Wi-Fi settings, so onResume re-checks the network
     * once and then clears the flag.
     */
    private boolean goWifiPanel;
    /**
     * Bound to the looper of the thread that builds the activity, the main thread. It carries the
     * progress ticks, the delayed navigation after success and the BLE reconnect.
     */
    private final Handler handler = new Handler();
    private final Random random = new Random();
    /**
     * Displayed progress. It is kept within the view model's minProgress and maxProgress and stays
     * below 100 until bindSuccess; resetProgress can overwrite it.
     */
    private int mPercent;
    TextView mLoading;
    TextView mConnectTips;
    TextView mConnectText;
    Button mBtnNext;
    ImageView deviceImg;
    private ActivityResultLauncher<String> permissionLauncher;
    private ActivityResultLauncher<Intent> settingsLauncher;
    /**
     * Created in initViews after both launchers exist, because their callbacks forward into it.
     */
    private PermissionFlowManager flowManager;
    /**
     * Kept as one field instance so onDestroy can remove it. It is posted 2000 ms after
     * reConnectBle emits true.
     */
    private final Runnable reConnectBleRunnable = () -> ((BluetoothViewModel) viewModel).createConnect();

    /**
     * Self-rescheduling tick: each run refreshes the texts and posts itself again, so it keeps
     * running until removed. Callers remove it before posting so only one loop runs at a time.
     */
    Runnable updateProcessUI = new Runnable() {
        @Override
        public void run() {
            updatePercentAndTips();
            handler.postDelayed(this, DELAY_TIPS_UPDATE);
        }
    };
    
    /**
     * Records the bound oid with the current time in NetConfig, then opens the next screen through
     * an implicit action limited to this package. When odm equals "18811" it opens the rename
     * action; otherwise it opens the device move action with empty home and room ids and type 1.
     * The style extra is added only when its source exists: the current BLE device info for
     * rename, or the cached NetConfigAbility for move.
     */
    private void bindSuccessToNext() {
        NetConfig.getInstance().setBindOidAndTime(viewModel.oid, System.currentTimeMillis());
        if ("18811".equals(viewModel.odm)) {
            // 跳转Cup重命名
            Intent cupRenameIntent = new Intent("com.talletia.smarthome.action.new.rename");
            cupRenameIntent.setPackage(getPackageName());
            if (viewModel.getCurBleDeviceInfo() != null) {
                cupRenameIntent.putExtra("style", Utils.convertStyleToString(viewModel.getCurBleDeviceInfo().subProductId));
            }
            cupRenameIntent.putExtra("oid", viewModel.oid);
            cupRenameIntent.putExtra("odm", viewModel.odm);
            cupRenameIntent.putExtra("model", viewModel.model);
            startActivity(cupRenameIntent);
        } else {
            // 跳转device move
            Intent intent = new Intent("com.talletia.smarthome.action.device.move");
            intent.setPackage(getPackageName());
            intent.putExtra("oid", viewModel.oid);
            intent.putExtra("odm", viewModel.odm);
            intent.putExtra("homeId", "");
            intent.putExtra("roomId", "");
            intent.putExtra("type", 1);
            intent.putExtra("model", viewModel.model);
            NetConfigAbility netConfigAbility = NetConfig.getInstance().getNetConfigAbility();
            if (netConfigAbility != null) {
                intent.putExtra("style", netConfigAbility.style);
            }
            startActivity(intent);
        }
    }

    /**
     * Stops the progress ticks and shows a dialog whose only button finishes the activity. The
     * dialog is built once and reused, so the builder message comes from the first call. After
     * show, the message view is set again through the handler so that later calls display their
     * own msg. If the dialog is already showing, nothing is updated.
     */
    private void createConnectFailedDialog(String msg) {
        ZLog.d(TAG, "createConnectFailedDialog: ");

        handler.removeCallbacks(updateProcessUI);
        if (mConnectFailedDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.confignet_string_attention);
            builder.setMessage(msg);
            builder.setPositiveButton(R.string.confignet_string_positive_btn,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            mConnectFailedDialog = builder.create();
        }
        // Not cancelable by back or outside touch, so the finishing button is the only way out.
        mConnectFailedDialog.setCanceledOnTouchOutside(false);
        mConnectFailedDialog.setCancelable(false);
        if (!mConnectFailedDialog.isShowing()) {
            mConnectFailedDialog.show();
            TextView msgText = mConnectFailedDialog.findViewById(R.id.alert_message);
            if (msgText != null) {
                handler.post(() -> msgText.setText(msg));
            }
        }
    }

    /**
     * 创建退出对话框
     */
    private void createExitDialog() {
        // Any earlier exit dialog is dismissed and rebuilt, so repeated back presses leave one
        // dialog on screen.
        if (mGoExitDialog != null) {
            mGoExitDialog.dismiss();
            mGoExitDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confignet_string_attention);
        builder.setMessage(R.string.config_string_deviceconnect_exit_tip);
        builder.setPositiveButton(R.string.config_string_deviceconnect_exit_tip_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZLog.d(TAG, "onClick: exit");
                        if (viewModel != null) {
                            // Stops the view model's work before the activity finishes.
                            viewModel.close();
                        }
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.setPositiveDestructive();
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mGoExitDialog = builder.create();
        mGoExitDialog.setCanceledOnTouchOutside(false);
        mGoExitDialog.setCancelable(false);
        mGoExitDialog.show();
    }

    /**
     * Pauses progress and asks the user to join the hotspot named in msg, which is shown in the
     * inflated layout. "Go connect" restarts the tick loop and has WifiViewModel connect to the
     * current ConnectInfo. "Cancel" switches to the manual Wi-Fi settings prompt.
     */
    private void createGoWifiDialog(String msg) {
        handler.removeCallbacks(updateProcessUI);
        if (mGoWifiDialog != null) {
            mGoWifiDialog.dismiss();
            mGoWifiDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confignet_string_connect_to_device);

        View contentView =
                LayoutInflater.from(context).inflate(R.layout.confignet_connect_to_device_oppo, null);
        TextView connectSsid = contentView.findViewById(R.id.connect_ssid);
        connectSsid.setText(msg);
        builder.setContentView(contentView);

        builder.setPositiveButton(R.string.confignet_string_go_connect,
                (dialog, which) -> {
                    dialog.dismiss();
                    handler.removeCallbacks(updateProcessUI);
                    handler.post(updateProcessUI);
                    // 连接扫描到的AP
                    ((WifiViewModel) viewModel).connectDeviceAP(viewModel.getCurConnectInfo());
                });
        builder.setNegativeButton(R.string.str_cancel,
                (dialog, which) -> {
                    dialog.dismiss();
                    manualConnectWifi();
                });

        mGoWifiDialog = builder.create();
        mGoWifiDialog.setCanceledOnTouchOutside(false);
        mGoWifiDialog.setCancelable(false);
        mGoWifiDialog.show();
    }

    /**
     * Pauses progress and shows a non-cancelable scan-failure dialog. Its two buttons depend on
     * whether NetConfigAbility reports a 4G version for this model.
     */
    private void createScanBleDeviceFailedDialog(String msg) {
        handler.removeCallbacks(updateProcessUI);
        if (mScanBleDeviceDialog != null) {
            mScanBleDeviceDialog.dismiss();
            mScanBleDeviceDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.confignet_string_attention);
        builder.setMessage(msg);

        // 4G设备显示重新扫描和重置按钮，否则显示重试和取消按钮
        if (NetConfigAbility.is4gVersion(NetConfig.getInstance().getNetConfigAbility(), viewModel.model)) {
            builder.setPositiveButton(R.string.confignet_string_deviceconnect_4g_failed_rescan, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Posts OnBindSuccess for the injected oid and finishes. It then
                            // starts the capture action in this package with type "1";
                            // FLAG_ACTIVITY_NEW_TASK is added to that start.
                            EventBus.getDefault().post(new OnBindSuccess(oid));
                            finish();
                            // 跳转扫码页面
                            Intent intent = new Intent("com.talletia.smarthome.action.capture");
                            intent.setPackage(getPackageName());
                            intent.putExtra("type", "1");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
            );
            builder.setNegativeButton(R.string.confignet_string_deviceconnect_4g_failed_reset, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new OnBindSuccess(oid));
                            finish();
                            // 跳转配网向导
                            ZLog.d(TAG, "onClick: " + viewModel.oid + "; " + viewModel.model + "; " + viewModel.odm);
                            NetConfigAbility netConfigAbility = NetConfig.getInstance().getNetConfigAbility();
                            ZLog.d(TAG, "navigateToConfigWizard(4G): oid = " + viewModel.oid + "; model = " + viewModel.model + "; odm = " + viewModel.odm + "; configAbility = " + netConfigAbility + "; getDeviceFeature = " + (netConfigAbility == null));
                            // Opens the config wizard with jumpType "delay_discover" and the view
                            // model's oid, model and odm. getDeviceFeature is true exactly when no
                            // NetConfigAbility is cached, and the ability itself, possibly null,
                            // is passed as a serializable extra.
                            ARouter.getInstance()
                                    .build("/confignetRouter/ConfigWizard")
                                    .withString("jumpType", "delay_discover")
                                    .withString("oid", viewModel.oid)
                                    .withString("model", viewModel.model)
                                    .withString("odm", viewModel.odm)
                                    .withBoolean("getDeviceFeature", netConfigAbility == null)
                                    .withSerializable("configAbility", netConfigAbility)
                                    .navigation();
                        }
                    }
            );
        } else {
            builder.setPositiveButton(R.string.confignet_string_ble_retry_connect,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Retry restarts the view model flow and the tick loop. Removing
                            // before posting keeps the loop single.
                            viewModel.start();
                            handler.removeCallbacks(updateProcessUI);
                            handler.post(updateProcessUI);
                        }
                    });
            builder.setNegativeButton(R.string.str_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EventBus.getDefault().post(new OnBindSuccess(oid));
                            finish();
                            // 跳转配网向导
                            ZLog.d(TAG, "onClick: " + viewModel.oid + "; " + viewModel.model + "; " + viewModel.odm);
                            NetConfigAbility netConfigAbility = NetConfig.getInstance().getNetConfigAbility();
                            ZLog.d(TAG, "navigateToConfigWizard(non-4G): oid = " + viewModel.oid + "; model = " + viewModel.model + "; odm = " + viewModel.odm + "; configAbility = " + netConfigAbility + "; getDeviceFeature = " + (netConfigAbility == null));
                            ARouter.getInstance()
                                    .build("/confignetRouter/ConfigWizard")
                                    .withString("jumpType", "delay_discover")
                                    .withString("oid", viewModel.oid)
                                    .withString("model", viewModel.model)
                                    .withString("odm", viewModel.odm)
                                    .withBoolean("getDeviceFeature", netConfigAbility == null)
                                    .withSerializable("configAbility", netConfigAbility)
                                    .navigation();
                        }
                    });
        }


        mScanBleDeviceDialog = builder.create();
        mScanBleDeviceDialog.setCanceledOnTouchOutside(false);
        mScanBleDeviceDialog.setCancelable(false);
        mScanBleDeviceDialog.show();
    }

    /**
     * Binds the views and registers both activity-result launchers. registerForActivityResult must
     * be called before the activity reaches STARTED, which is why this runs from onCreate.
     */
    private void initViews() {
        mLoading = findViewById(R.id.connect_loading);
        mConnectTips = findViewById(R.id.connect_tips);
        mConnectText = findViewById(R.id.connect_text);
        mBtnNext = findViewById(R.id.btn_next);
        // Runs before every draw: the text is centered while it fits on one line and start-aligned
        // at two or more lines. Returning true lets the draw proceed.
        mConnectText.getViewTreeObserver().addOnPreDrawListener(()->{
            if (mConnectText.getLineCount() < 2) {
                mConnectText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            } else {
                mConnectText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }

            return true;
        });
        deviceImg = findViewById(R.id.device_pic);
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> flowManager.handlePermissionResult(isGranted)
        );

        // After returning from a settings screen, the permission flow restarts only if
        // PermissionFlowManager still holds a pending callback.
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    PermissionFlowManager.PermissionFlowResultCallback pendingCallback = flowManager.getPendingCallback();
                    if (pendingCallback != null) {
                        flowManager.startFlow(pendingCallback);
                    }
                }
        );
        flowManager = new PermissionFlowManager(this, permissionLauncher, settingsLauncher);
    }

    /**
     * Stops the tick loop, hides the progress views and shows instructions naming the current SSID
     * and the device soft-AP SSID. The soft-AP SSID comes from getCurConnectInfo, which must be
     * non-null here. The button opens system Wi-Fi settings and sets goWifiPanel so onResume
     * checks the network again.
     */
    private void manualConnectWifi() {
        ZLog.d(TAG, "manualConnectWifi: ");
        handler.removeCallbacks(updateProcessUI);
        mLoading.setVisibility(View.GONE);
        mConnectTips.setVisibility(View.GONE);
        mConnectText.setText(context.getString(R.string.confignet_string_deviceconnect_mannulconnect,
                com.talletia.smarthome.confignet.Utils.getSsidName(context), viewModel.getCurConnectInfo().soft_AP_ssid));
        mBtnNext.setVisibility(View.VISIBLE);
        mBtnNext.setOnClickListener(v -> {
            goWifiPanel = true;
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        });
    }

    /**
     * Chooses and configures the view model, sets the device picture by odm, attaches every
     * LiveData observer and calls start() last. For a scanQr launch, the injected oid, regcode,
     * odm and model drive binding with isBind true. Otherwise NetConfig supplies model, odm and
     * jump type, the Wi-Fi credentials are passed in, and isBind is false.
     */
    private void registerObserver() {
        if (scanQr) {
            ZLog.d(TAG, "onCreate: scanQr, oid = " + oid + "; regcode = " + regcode+ "; model = " + model);
            viewModel = new ViewModelProvider(context).get(ScanBindViewModel.class);
            viewModel.isBind = true;
            viewModel.oid = oid;
            viewModel.regcode = regcode;
            viewModel.odm = odm;
            viewModel.model = model;
        } else {
            // The runtime type of NetConfig's current AP object picks the flow: ConnectInfo
            // selects WifiViewModel, NetConfigDevice selects BluetoothViewModel, and BleDeviceInfo
            // selects BleDeviceViewModel.
            Object curAPInfo = NetConfig.getInstance().getCurAPInfo();
            if (curAPInfo instanceof ConnectInfo) { // 配网AP
                viewModel = new ViewModelProvider(context).get(WifiViewModel.class);
                ((WifiViewModel) viewModel).setCurConnectInfo((ConnectInfo) curAPInfo);

            } else if(curAPInfo instanceof NetConfigDevice) { // BLE蓝牙配网
                viewModel = new ViewModelProvider(context).get(BluetoothViewModel.class);
                ((BluetoothViewModel)viewModel).setDeviceInfo((NetConfigDevice) curAPInfo);
            } else if(curAPInfo instanceof BleDeviceInfo) { // BLE设备配网
                viewModel = new ViewModelProvider(context).get(BleDeviceViewModel.class);
                ((BleDeviceViewModel)viewModel).setCurBleDeviceInfo((BleDeviceInfo) curAPInfo);
            } else {
                ZLog.d(TAG, "registerObserver: unhandle viewModel type");
            }

            if (viewModel != null) {
                viewModel.model = NetConfig.getInstance().getDeviceModel();
                viewModel.odm = NetConfig.getInstance().getDeviceOdm();
                viewModel.jumpType = NetConfig.getInstance().getJumpType();
                viewModel.setConfigNetMsg(ssid_name, ssid_password);
                viewModel.isBind = false;
            }

        }
        
        // No flow matched, so no picture, observers or start() are set up, and the screen keeps
        // its layout defaults.
        if (viewModel == null) {
            ZLog.d(TAG, "registerObserver: viewModel init fail");
            return;
        }
        // Device picture by odm. For "15510" with a known style, a remote icon loads with a local
        // fallback drawable. For cameras, resId is tried first, then a model-named drawable, then
        // a remote icon. "13321" gets a fixed drawable, and "18811" gets a style-specific
        // drawable.
        if ("15510".equals(viewModel.odm)) {
            NetConfigAbility netConfigAbility = NetConfig.getInstance().getNetConfigAbility();
            String style = netConfigAbility != null ? netConfigAbility.style : null;
            if(!TextUtils.isEmpty(style)) {
                String scpIconUrl = Utils.getSCPIconUrl(viewModel.model, "devConnecting", style);
                ZLog.d(TAG, "light registerObserver: style = "+ style + ",scpIconUrl = " + scpIconUrl);
                if (!TextUtils.isEmpty(scpIconUrl)) {
                    updateDeviceImg(scpIconUrl, getDrawable(R.drawable.light_devconnectdevice));
                } else {
                    deviceImg.setImageResource(R.drawable.light_devconnectdevice);
                }
            } else {
                deviceImg.setImageResource(R.drawable.light_devconnectdevice);
            }

        } else if (OdmTypes.isCameraDevice(viewModel.odm)) {
            if (resId != 0) {
                deviceImg.setImageResource(resId);
            } else if (!com.talletia.smarthome.confignet.Utils.setDevicePicByModel(this, deviceImg, viewModel.model, "_devconnectdevice")) {
                String scpIconUrl = Utils.getSCPIconUrl(viewModel.model, "devConnecting", "");
                if (!TextUtils.isEmpty(scpIconUrl)) {
                    updateDeviceImg(scpIconUrl, deviceImg.getDrawable());
                }
            }
        } else if ("13321".equals(viewModel.odm)) {
            deviceImg.setImageResource(R.drawable.photoframe_devconnectdevice);
        } else if ("18811".equals(viewModel.odm)) {
            // 按杯子款式显示图片
            int style = viewModel.getCurBleDeviceInfo() == null ? 0 : getResources().getIdentifier("cup_devconnectdevice_" + Utils.convertStyleToString(viewModel.getCurBleDeviceInfo().subProductId),
                    "drawable", getPackageName());
            deviceImg.setImageResource(style == 0 ? R.drawable.cup_devconnectdevice_00 : style);
            findViewById(R.id.device_pic_mask).setVisibility(View.VISIBLE); // 显示遮罩
        }

        // 配网结果
        viewModel.bindSuccess.observe(context, aBoolean -> {
            if (aBoolean) { // 配网成功
                handler.removeCallbacks(updateProcessUI);

                String format =
                        String.format(
                                getString(R.string.confignet_string_deviceconnect_percent),
                                100);
                mLoading.setText(format);
                Toast.makeText(this, R.string.confignet_string_deviceconnect_bind_success,
                        Toast.LENGTH_SHORT).show();
                // 等待进度条显示好100%后进行跳转
                handler.postDelayed(()->{
                    // 跳转
                    bindSuccessToNext();
                    EventBus.getDefault().post(new OnBindSuccess(oid));
                    // 结束绑定流程
                    finish();
                }, 1000);
            }
        });

        // 配网失败信息提示
        viewModel.showFailDialogMsg.observe(context, msg -> {
            createConnectFailedDialog(msg);
        });

        // 引导用户切换到对应的配网热点
        viewModel.showLocalConnectWifiDialog.observe(context, ssid->{
            createGoWifiDialog(ssid);
        });

        // 引导用户手动切换到配网热点
        viewModel.showManualConnectWifiDialog.observe(context, aBoolean->{
            if (aBoolean) {
                manualConnectWifi();
            }
        });

        // BLE蓝牙配网，可以开始扫描蓝牙设备
        viewModel.scanBleDevice.observe(context, integer->{
            // The emitted integer is passed unchanged to discoveryAPList, and the found list is
            // handed to BluetoothViewModel.scanBleDeviceResult.
            NetConfig.getInstance().discoveryAPList(context, integer, list -> ((BluetoothViewModel)viewModel).scanBleDeviceResult(list));
        });

        // 重置进度
        viewModel.resetProgress.observe(context, integer -> {
            // The next tick starts from this value, and it is still raised to minProgress if it is
            // lower.
            mPercent = integer;
        });

        // BLE蓝牙配网，展示蓝牙扫描失败信息
        viewModel.showScanBleDeviceFailedDialog.observe(context, msg -> {
            createScanBleDeviceFailedDialog(msg);
        });

        viewModel.reConnectBle.observe(context, aBoolean->{
            if (aBoolean) {
                // 延时2s后执行
                handler.postDelayed(reConnectBleRunnable, 2000);
            }
        });

        // 权限检查开始
        viewModel.checkWifiPermission.observe(context, aBoolean -> {
            if (aBoolean) {
                // Each true value starts a new permission flow. Success connects through
                // WifiViewModel; failure ends the whole screen.
                flowManager.startFlow(new PermissionFlowManager.PermissionFlowResultCallback() {
                    @Override
                    public void onSuccess() {
                        ZLog.d(TAG, "startFlow onSuccess: ");
                        // 连接扫描到的AP
                        ((WifiViewModel) viewModel).connectDeviceAP();
                    }

                    @Override
                    public void onFailure(String error) {
                        ZLog.d(TAG, "startFlow onFailure: ");
                        finish();
                    }
                });
            }
        });
        // Started only after every observer above is attached.
        viewModel.start();
    }
    
    /**
     * Loads the remote icon into deviceImg with Glide, using the given drawable as both
     * placeholder and error image. The listener only logs failures and returns false, so Glide
     * still applies the error drawable. The request is tied to the application context, not to
     * this activity.
     */
    private void updateDeviceImg(String scpIconUrl, Drawable drawable) {
        if (!TextUtils.isEmpty(scpIconUrl)) {
            Glide.with(getApplicationContext())
                    .load(scpIconUrl)
                    .skipMemoryCache(false)
                    .placeholder(drawable)
                    .error(drawable)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ZLog.e(TAG, "scpIconUrl load fail: " + scpIconUrl + "; " + (e != null ? e.getMessage() : null));
                            return false;
                        }
                    })
                    .into(deviceImg);
        }
    }

    /**
     * Worked example: with minProgress 30, maxProgress 90 and mPercent 10, the value is raised to
     * 30, gains 0 to 2, and is capped at 90. If maxProgress is 100, the value stops at 99, so only
     * bindSuccess shows 100%.
     */
    private void updatePercentAndTips() {
        if (viewModel == null) {
            return;
        }
        // <1>随机增加0~2%的进度
        if (mPercent < viewModel.minProgress) {
            mPercent = viewModel.minProgress;
        }
        mPercent += random.nextInt(3);
        // <2>进度不超过maxProgress
        if (mPercent > viewModel.maxProgress) {
            mPercent = viewModel.maxProgress;
        }
        if (mPercent == 100) {
            mPercent = 100 - 1;
        }

        String format =
                String.format(getString(R.string.confignet_string_deviceconnect_percent), mPercent);
        mLoading.setText(format);

        // progressInfo and alertInfo are read on every tick, so view model changes appear within
        // about one second.
        mConnectTips.setText(viewModel.progressInfo);

        // 如果手动连接AP的提示还在显示，则不会刷新
        if (mBtnNext.getVisibility() != View.VISIBLE) {
            mConnectText.setText(viewModel.alertInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every activity result is forwarded to NetConfig after the default handling.
        super.onActivityResult(requestCode, resultCode, data);
        ZLog.d(TAG, "onActivityResult " + "requestCode:" + requestCode + "--resultCode:" + resultCode);
        NetConfig.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it opens the exit confirmation instead.
        createExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confignet_activity_device_connect);
        Toolbar mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        initActionBar(getSupportActionBar(), R.string.confignet_string_deviceconnect_title);

        // Must run before registerObserver, which reads the injected route fields.
        ARouter.getInstance().inject(context);
        initViews();
        registerObserver();
    }

    @Override
    public void onDestroy() {
        // Each dialog still showing is dismissed so its window does not outlive the activity. Both
        // runnables are then removed so no tick or reconnect touches views or the view model
        // afterwards.
        if (mConnectFailedDialog != null) {
            if (mConnectFailedDialog.isShowing()) {
                mConnectFailedDialog.dismiss();
            }
            mConnectFailedDialog = null;
        }

        if (mGoExitDialog != null) {
            if (mGoExitDialog.isShowing()) {
                mGoExitDialog.dismiss();
            }
            mGoExitDialog = null;
        }

        if (mGoWifiDialog != null) {
            if (mGoWifiDialog.isShowing()) {
                mGoWifiDialog.dismiss();
            }
            mGoWifiDialog = null;
        }

        if (mScanBleDeviceDialog != null) {
            if (mScanBleDeviceDialog.isShowing()) {
                mScanBleDeviceDialog.dismiss();
            }
            mScanBleDeviceDialog = null;
        }

        handler.removeCallbacks(updateProcessUI);
        handler.removeCallbacks(reConnectBleRunnable);
        if (viewModel != null) {
            viewModel.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow uses the same exit confirmation as back.
        if (item.getItemId() == android.R.id.home) {
            createExitDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZLog.d(TAG, "onRequestPermissionsResult: requestCode = " + requestCode);
        // Runtime permission results are passed to NetConfig's checkPermissionAndScanDevice.
        NetConfig.getInstance().checkPermissionAndScanDevice(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Restarts the tick loop on every resume; removing first keeps a single loop.
        handler.removeCallbacks(updateProcessUI);
        handler.post(updateProcessUI);

        super.onResume();
        // goWifiPanel is set only by manualConnectWifi's button, so this branch runs once per trip
        // to Wi-Fi settings. It restores the progress views and clears the flag before checking
        // the SSID.
        if (goWifiPanel) {
            mLoading.setVisibility(View.VISIBLE);
            mConnectTips.setVisibility(View.VISIBLE);
            mConnectText.setText(R.string.confignet_string_deviceconnect_tips2);
            mBtnNext.setVisibility(View.GONE);
            goWifiPanel = false;

            // 检查当前WiFi是否是要配置的AP，如是，则直接去连接设备；否则提示用户切换WiFi
            String ssidName = com.talletia.smarthome.confignet.Utils.getSsidName(context);
            ZLog.d(TAG, "onResume: ssidName = " + ssidName + "; " + viewModel.getCurConnectInfo().soft_AP_ssid);
            if (TextUtils.isEmpty(ssidName) || !ssidName.equals(viewModel.getCurConnectInfo().soft_AP_ssid)) {
                manualConnectWifi();
            } else {
                ((WifiViewModel) viewModel).createConnect();
            }
        }
    }
}
