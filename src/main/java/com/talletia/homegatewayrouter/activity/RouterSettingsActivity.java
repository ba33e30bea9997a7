/*
 * Settings screen for the router that CPEManage currently has selected. Rows open other screens,
 * confirm a restart or an unbind through an alert dialog, and switch the router lamp by sending a
 * "Device.Led" parameter. Network callbacks never touch views directly. Instead they post integer
 * codes to UIHandle, and its switch updates the rows, the dialogs and the toasts. After a reboot
 * is accepted, either a Wi-Fi monitoring screen takes over or the detectResult and detectVersion
 * runnables poll the router on uiHandle. Unbind responses come back through onSuccess and onError.
 * The fields iCount, verCount, loadingDialog, routerMgr, oid, unbindRouter and bReboot carry state
 * between these steps.
 */
package com.talletia.homegatewayrouter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.httpRequestAdapter.HttpAdapterManger;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.homegatewayrouter.EventReporter.RouterSetEventReporter;
import com.talletia.homegatewayrouter.R;
import com.talletia.homegatewayrouter.activity.commom.HomecareActivity;
import com.talletia.homegatewayrouter.adapter.CPEBusinessAdapterAdapter;
import com.talletia.homegatewayrouter.dialog.TipDialog;
import com.talletia.homegatewayrouter.utils.ToastUtil;
import com.talletia.homegatewayrouter.utils.eventbus.RefreshDeviceListMessage;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import lib.zte.homecare.okhttp.ResponseListener;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.CPEWLANManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZException;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ResponseListener so the unbind HTTP request reports back to onSuccess and onError,
 * which tell requests apart only by the path string given to ZResponse.
 */
public class RouterSettingsActivity extends HomecareActivity implements ResponseListener {
    private static final String TAG = RouterSettingsActivity.class.getSimpleName();

    private RelativeLayout routerModifyDeviceName;
    private RelativeLayout routerStateInfo;
    private RelativeLayout routerNetwork;
    private RelativeLayout routerHardwareUpgrade;
    private RelativeLayout routerRecover;
    private RelativeLayout routerRestart;
    private RelativeLayout routerUnbind;
    private RelativeLayout routerLampSwitch;
    private RelativeLayout common_layout;
    private ToggleButton routerLampToggle;

    /**
     * Message.what codes shared by every poster and by the UIHandle switch. The values 0 to 11
     * must stay distinct, or two cases would collide.
     */
    private final int success = 0;//成功
    private final int fail = 1;//失败
    private final int visible = 2;
    private final int invisible = 3;
    private final int connect_error = 4;//内网连接错误
    private final int connect_timeout = 5;//内网连接超时
    private final int unbind = 6;
    private final int restartRouter = 7;
    private final int restartRouterSuc = 8;
    private final int restartRouterTimeout = 9;
    private final int restartRouterProgress = 10;
    private final int restartRouterCheckVersion = 11;
    /**
     * Delay in ms between detectResult polls. With the 100 polls set in restartRouter, this gives
     * 100 × 1200 = 120000 ms, which is also the wake lock timeout.
     */
    private final int interval = 1200;
    /**
     * Delay in ms between detectVersion checks. 28 checks span 28 × 3000 = 84000 ms.
     */
    private final int verInterval = 3000;
    /**
     * Result polls still allowed. It is set to 100 by the restartRouter case and decremented by
     * detectResult, and the progress text is 100 minus this.
     */
    private int iCount;
    /**
     * Version checks still allowed. It is set to 28 by detectResult and counted down by
     * detectVersion.
     */
    private int verCount;
    private TipDialog dia;
    private Handler uiHandle;
    private RouterManage routerMgr;
    /**
     * Set only when the reboot is handed to ConnectWifiDialogActivity, so onResume can report
     * success once on return.
     */
    private boolean bReboot = false;
    private LoadingDialog loadingDialog = null;
    /**
     * Captured in showPopwindow so onSuccess can name the unbound device in its refresh message
     * after the dialog is gone.
     */
    private String oid;
    private PowerManager.WakeLock wakelock;

    public RouterSettingsActivity() {
        super(R.string.null_tilte, RouterSettingsActivity.class, 6);
    }

    /**
     * Creates the partial wake lock on first use only. Because it is not reference counted,
     * repeated acquires need no matching releases, and one release drops it. The timeout releases
     * it automatically if no release comes. A timeout of zero or less does nothing.
     */
    private void acquireWakeLock(int timeout){
        if(timeout > 0){
            if(null == wakelock){
                PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RouterSettingsActivity");
                wakelock.setReferenceCounted(false);
            }
            wakelock.acquire(timeout);
        }
    }

    /**
     * Binds the rows and attaches click handlers. The unbind row's visibility is set from the bind
     * state only when a current device with a non-empty oid exists. Otherwise the layout's default
     * stays.
     */
    private void initViews() {
        routerModifyDeviceName = findViewById(R.id.settings_router_name);
        routerStateInfo = findViewById(R.id.settings_router_state_info);
        routerNetwork = findViewById(R.id.settings_router_network);
        routerHardwareUpgrade = findViewById(R.id.settings_router_hardware_upgrade);
        routerRecover = findViewById(R.id.settings_router_recover);
        routerRestart = findViewById(R.id.settings_router_restart);
        routerUnbind = findViewById(R.id.settings_router_unbind);
        routerLampSwitch = findViewById(R.id.settings_router_lamp_switch);
        routerLampToggle = findViewById(R.id.settings_router_lamp_toggle);
        common_layout = findViewById(R.id.common_layout);

        CPEDevice routerCpeDev = CPEManage.getInstance().getCurrentCPEDeivce();
        if (routerCpeDev != null && !TextUtils.isEmpty(routerCpeDev.getOid())) {
            routerUnbind.setVisibility(routerCpeDev.isBind() ? View.VISIBLE : View.INVISIBLE);
        }

        //路由更改设备名点击事件
        routerModifyDeviceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //状态信息点击事件
        routerStateInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //设置外网点击事件
        routerNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler reads the current device again at click time, so it acts on
                // whatever device is current then, not on the one read when the screen was built.
                CPEDevice routerCpeDev = CPEManage.getInstance().getCurrentCPEDeivce();
                // WAN setup is opened only when the phone is on the router's LAN. Otherwise a
                // notice is shown.
                if (routerCpeDev != null && routerCpeDev.IsInLAN()) {
                    Intent intent = new Intent(RouterSettingsActivity.this, SetWANActivity.class);
                    startActivity(intent);
                } else {
                    ZNotify.Notify(RouterSettingsActivity.this,getString(R.string.option_lan_notify));
                }
            }
        });

        //硬件升级界面
        routerHardwareUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CPEDevice routerCpeDev = CPEManage.getInstance().getCurrentCPEDeivce();
                if (routerCpeDev != null && routerCpeDev.isOnline()) {
                    Intent intent = new Intent(RouterSettingsActivity.this, RouterFWUpgradeActivity.class);
                    startActivity(intent);
                } else {
                    ZNotify.Notify(RouterSettingsActivity.this,getString(R.string.main_router_off_line));
                }
            }
        });
        //恢复出厂设置界面
        routerRecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //重启点击事件
        routerRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CPEDevice routerCpeDev = CPEManage.getInstance().getCurrentCPEDeivce();
                if (routerCpeDev != null && routerCpeDev.isOnline()) {
                    // routerMgr is created only here. The reboot dialog and both poll runnables
                    // call it, so a restart must start from this click.
                    routerMgr = new RouterManage(CPEManage.getInstance().getCurrentCPEDeivce());
                    showPopwindow(false);
                } else {
                    ZNotify.Notify(RouterSettingsActivity.this,getString(R.string.main_router_off_line));
                }
            }
        });
        //解绑按钮点击事件
        routerUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopwindow(true);
            }
        });

        //后台灯开关点击事件
        routerLampToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //路由器配置中弹窗提示
                String routerConfigWaiting = getString(R.string.router_config_waiting);
                // This dialog is dismissed by whichever UIHandle case the callback below posts.
                loadingDialog = showHomecareLoadingDialog(RouterSettingsActivity.this, loadingDialog, routerConfigWaiting);

                Map<String, Map<String, String>> mapParmObj = new HashMap<>();
                Map<String, String> mapParmName = new HashMap<>();
                // The toggle has already flipped when onClick runs, so isChecked is the state the
                // user wants. The fail and error cases flip it back.
                String strValue = routerLampToggle.isChecked() ? "true" : "false";
                mapParmName.put("EnableLEDCfg", strValue);

                mapParmObj.put("Device.Led", mapParmName);
                // Maps the result type to codes. A timeout posts connect_timeout and a connect
                // error posts connect_error. Anything else posts success only when a response
                // exists and its result is true. arg1 stays 0, so the error cases revert the
                // toggle and show a notice instead of hiding the row.
                CPEManage.getInstance().getCurrentCPEDeivce().callSetParmMethod(mapParmObj, new Handler(
                        new ZCallback() {
                            @Override
                            public void handleMessage(ZNetResult znetRet) throws ZException {
                                Message uiMsg = uiHandle.obtainMessage();
                                if (znetRet.resultTpe == ZNetResult.RESULT_TYPE.RESULT_TIMEOUT) {
                                    uiMsg.what = connect_timeout;
                                } else if (znetRet.resultTpe == ZNetResult.RESULT_TYPE.RESULT_CONNECT_ERROR) {
                                    uiMsg.what = connect_error;
                                } else {
                                    if (znetRet.getZResponse() != null && znetRet.getZResponse().getResult()) {
                                        uiMsg.what = success;
                                    } else {
                                        uiMsg.what = fail;
                                        if (znetRet.getZError() != null) {
                                            // obj is set only when an error object exists.
                                            uiMsg.obj = znetRet.getZError().getMessage();
                                        }
                                    }
                                }
                                uiHandle.sendMessage(uiMsg);
                            }
                        }
                ));
            }
        });

        common_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RouterSettingsActivity.this, RouterCommonActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Releases only when held, since the timeout may already have released it. Before the first
     * acquire, wakelock is null and nothing happens.
     */
    private void releaseWakeLock() {
        if(null != wakelock){
            if(wakelock.isHeld()){
                wakelock.release();
            }
        }
    }

    /**
     * Builds one confirmation dialog. IsUnbind chooses the unbind texts and action; otherwise the
     * restart ones are used. The oid is read from the current device, or null if there is none,
     * before either branch.
     */
    private void showPopwindow(boolean IsUnbind) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CPEDevice cpeDev = CPEManage.getInstance().getCurrentCPEDeivce();
        oid = cpeDev != null ? cpeDev.getOid() : null;
        if (IsUnbind) {

            builder.setTitle(R.string.router_set_isUnbind);
            builder.setMessage(R.string.router_set_isUnbind_tip);

            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton(R.string.router_set_isUnbind_ensure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dia, int which) {
                    dia.dismiss();
                    try {
                        if (cpeDev != null) {
                            // unbindRouter stops a second unbind request from being sent while one
                            // is pending. onError clears it so the user can retry. The loading
                            // dialog is shown on every confirm either way.
                            if (!unbindRouter) {
                                // The backend mode picks the endpoint. The path string handed to
                                // ZResponse is exactly what onSuccess and onError compare against.
                                if (AppMainBackend.getInstance().isSupportHome()) {
									HttpAdapterManger.getOssxRequest().unBindDevice(cpeDev.getOid(), 5, new ZResponse("/api/device-manage/unbind", RouterSettingsActivity.this));
                                } else {
                                    HttpAdapterManger.getOssxRequest().unbindHosts(cpeDev.getOid(), 5, new ZResponse("/api/unbind-host", RouterSettingsActivity.this));
                                }
                                RouterSetEventReporter.setEVENT_RSDel(cpeDev.getOid());
                                unbindRouter = true;
                            }
                            String action_bind = getString(R.string.do_unbinding);
                            loadingDialog = showHomecareLoadingDialog(RouterSettingsActivity.this, loadingDialog, action_bind);
                        } else {
                            // With no current device, no request is sent. The device list is told
                            // to refresh and the screen closes.
                            RefreshDeviceListMessage refreshDeviceListMessage = new RefreshDeviceListMessage(true, false, false);
                            EventBus.getDefault().post(refreshDeviceListMessage);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {

            //重启按钮调用popupwindow让用户手动选择确认与取消
            builder.setTitle(R.string.router_set_isRestart);
            builder.setMessage(R.string.router_set_isRestart_tip);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton(R.string.router_set_isRestart_ensure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dia, int which) {
                    dia.dismiss();
                    // Reporting and the loading dialog follow only when reboot returns true. The
                    // rest of the flow continues in m_SetRebootListener.
                    if (routerMgr.reboot(m_SetRebootListener)) {
                        if (cpeDev != null) {
                            RouterSetEventReporter.setEVENT_RSRestart(cpeDev.getOid());
                        }

                        //路由器重启中 弹窗提示
                        String routerLocalRebooting = getString(R.string.router_local_rebooting);
                        loadingDialog = showHomecareLoadingDialog(RouterSettingsActivity.this, loadingDialog, routerLocalRebooting);
                    }
                }
            });
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the reboot flag after finishing, so a pending success toast from onResume is
        // dropped.
        bReboot = false;
    }

    /**
     * 初始化成员变量 给协议类分配空间 与添加监听器
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.router_settings);
        // uiHandle must exist before initViews and the lamp query below, because their callbacks
        // post to it.
        uiHandle = new UIHandle();
        dia = new TipDialog(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        initActionBar(getSupportActionBar(), R.string.setting);
        initViews();
        // The lamp row shows the router's lamp (visible); arg1 1 hides it when the router has none or can't be reached.
        new RouterManage(CPEManage.getInstance().getCurrentCPEDeivce()).getLampState((status, isOpen) -> uiHandle.sendMessage(uiHandle.obtainMessage(
                status == 0 ? visible : status == 1 ? invisible : status == 2 ? connect_error : connect_timeout, 1, 0, String.valueOf(isOpen))));
        // The view model comes from the application factory. detectResult later asks it to rescan
        // the device after a successful restart.
        baseViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(BaseRouterModel.class);
        baseViewModel.isScanFinished.observe(this, scanFinishListener);

        // WLAN info is fetched only for an unbound current device. For a bound or missing device
        // this returns early and g_cpewlan stays null, which sends a restart to the in-screen
        // polling path.
        if (CPEManage.getInstance() == null || CPEManage.getInstance().getCurrentCPEDeivce() == null ||
                CPEManage.getInstance().getCurrentCPEDeivce().isBind()) {
            return;
        }
        CPEWlan = CPEBusinessAdapterAdapter.getWlanManage();
        CPEWlan.tryGetWLANInfo(new MyGetWLANInfoListener());
    }

    /**
     * Only logs the scan result. No screen state depends on it.
     */
    Observer<Boolean> scanFinishListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean disservable) {
            boolean realFinish = baseViewModel.isRealScanFinish();
            Log.d(TAG, "scanFinishListener realFinish:" + realFinish + ",success:" + disservable);
        }
    };

    //================WLAN配置类的接口================
    public class MyGetWLANInfoListener implements CPEWLANManage.GetWLANInfoListener {
        @Override
        public void onGetWLANInfo(CPEWLANManage cpeWlan, int what) {
            // Keeps the WLAN manager for the reboot listener. The what code is ignored.
            g_cpewlan = cpeWlan;
        }
    }

    BaseRouterModel baseViewModel;

    private final RouterManage.SetRebootListener m_SetRebootListener = new RouterManage.SetRebootListener() {
        @Override
        public void onSetReboot() {
            CPEDevice routerCpeDev = CPEManage.getInstance().getCurrentCPEDeivce();
            // For an unbound device, restart is monitored by ConnectWifiDialogActivity using the
            // saved SSIDs. g_cpewlan is only fetched in onCreate for unbound devices, which
            // matches this branch. Bound devices, and unbound ones whose WLAN info is not there,
            // are polled here instead.
            if (routerCpeDev != null && !routerCpeDev.isBind() && g_cpewlan != null) {
                bReboot = true;
                // The static names and passwords for both bands are filled in before
                // startMontioningActivity is called with LOCAL_REBOOT.
                ConnectWifiDialogActivity.wifi2Name = g_cpewlan.m_2GSSID.Name;
                ConnectWifiDialogActivity.wifi2Pass = g_cpewlan.m_2GSSID.pd;

                ConnectWifiDialogActivity.wifi5Name = g_cpewlan.m_5GSSID.Name;
                ConnectWifiDialogActivity.wifi5Pass = g_cpewlan.m_5GSSID.pd;
                ConnectWifiDialogActivity.startMontioningActivity(RouterSettingsActivity.this, ConnectWifiDialogActivity.LOCAL_REBOOT);
            } else {
                // The polling path starts only through the restartRouter case, which sets the
                // counter and the wake lock.
                if (uiHandle != null) {
                    Message msg = uiHandle.obtainMessage();
                    msg.what = restartRouter;
                    uiHandle.sendMessage(msg);
                }
            }
        }

    };

    /**
     * Every 3000 ms, while the version is still empty and checks remain, posts
     * restartRouterCheckVersion and reschedules itself. It stops as soon as the version is
     * non-empty, setting verCount to 0, or when verCount reaches 0. Because it is posted on
     * uiHandle, removeCallbacksAndMessages cancels it.
     */
    private final Runnable detectVersion = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            if (!routerMgr.getCurrentVersion().isEmpty()) {
                verCount = 0;
                return;
            } else {
                if (verCount <= 0) {
                    return;
                }

                msg.what = restartRouterCheckVersion;
                uiHandle.sendMessage(msg);
                verCount--;

                uiHandle.postDelayed(detectVersion, verInterval);
            }

        }
    };

    /**
     * Polls every 1200 ms on uiHandle. A non-empty version means the router is back: it rescans,
     * posts success and releases the wake lock. When iCount reaches 0 it posts a timeout instead.
     * Otherwise it posts progress, decrements and reschedules itself.
     */
    private final Runnable detectResult = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            if (!routerMgr.getCurrentVersion().isEmpty()) {
                baseViewModel.scanSingleDeviceOnWiFiConnect(true);

                msg.what = restartRouterSuc;
                uiHandle.sendMessage(msg);

                iCount = 0;

                releaseWakeLock();

                return;
            } else {
                if (iCount <= 0) {
                    msg.what = restartRouterTimeout;
                    uiHandle.sendMessage(msg);
                    releaseWakeLock();
                    return;
                }

                // Run k sees iCount = 101 − k, so 70 is the 31st run, about 31 × 1200 = 37200 ms
                // after the restart. The 28 version checks then end near 37200 + 84000 = 121200
                // ms, the same time the 101st run reports the timeout.
                if(iCount == 70){
                    //剩余70次轮询时启动版本查询,每3S查询一次。
                    verCount = 28;
                    uiHandle.postDelayed(detectVersion, verInterval);
                }

                // The message is handled on this same looper only after this run returns, so the
                // handler sees iCount already decremented. The first run shows 100 − 99 = 1%, and
                // the last run leaves 0, which the handler skips.
                msg.what = restartRouterProgress;
                uiHandle.sendMessage(msg);
                iCount--;
                uiHandle.postDelayed(detectResult, interval);
            }

        }

    };


    /**
     * Created in onCreate on the main thread, so it runs on the main looper. All view changes and
     * both poll runnables execute there. Messages that arrive while finishing are dropped, and
     * exceptions are caught and printed.
     */
    public class UIHandle extends Handler {
        private UIHandle() {
        }

        /**
         * UI线程响应消息的方法
         *
         * @param msg 消息
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case success://操作成功
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        // The toggle stays as the user set it. Only the dialog and the row are
                        // restored.
                        routerLampSwitch.setVisibility(View.VISIBLE);
                        break;
                    case fail://操作失败
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        routerLampSwitch.setVisibility(View.VISIBLE);
                        // Reverts the optimistic toggle flip made by the click.
                        routerLampToggle.setChecked(!routerLampToggle.isChecked());
                        ZNotify.Notify(RouterSettingsActivity.this,msg.obj.toString());
                        break;
                    case visible://显示
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        routerLampSwitch.setVisibility(View.VISIBLE);
                        if (msg.obj != null && "true".equalsIgnoreCase(msg.obj.toString()))
                            routerLampToggle.setChecked(true);
                        else
                            routerLampToggle.setChecked(false);
                        break;
                    case invisible://隐藏
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        routerLampSwitch.setVisibility(View.GONE);
                        break;
                    case connect_error://内网连接错误
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        // arg1 is 1 only for the initial lamp query from onCreate, where a failure
                        // hides the row. It is 0 for a toggle click, where the toggle is reverted
                        // and a notice is shown.
                        if (msg.arg1 == 1) {
                            routerLampSwitch.setVisibility(View.GONE);
                        } else {
                            routerLampSwitch.setVisibility(View.VISIBLE);
                            routerLampToggle.setChecked(!routerLampToggle.isChecked());
                            ZNotify.Notify(RouterSettingsActivity.this,getString(R.string.internet_error));
                        }
                        break;
                    case connect_timeout://内网连接超时
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        if (msg.arg1 == 1) {
                            routerLampSwitch.setVisibility(View.GONE);
                        } else {
                            routerLampSwitch.setVisibility(View.VISIBLE);
                            routerLampToggle.setChecked(!routerLampToggle.isChecked());
                            ZNotify.Notify(RouterSettingsActivity.this,getString(R.string.connect_timeout));
                        }
                        break;

                    case unbind:
                        CPEDevice cpeDevice = (CPEDevice) msg.obj;
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        // A null device, or one whose isGetBindDevs is true, is reported as a bind
                        // error. Otherwise the list refresh carries that device's oid and the
                        // screen closes.
                        if (cpeDevice == null || cpeDevice.isGetBindDevs()) {
                            ZNotify.Notify(RouterSettingsActivity.this,getResources().getString(R.string.bind_error));
                        } else {
                            RefreshDeviceListMessage refreshDeviceListMessage = new RefreshDeviceListMessage(true, false, false, cpeDevice.getOid());
                            EventBus.getDefault().post(refreshDeviceListMessage);
                            finish();
                        }
                        break;
                    case restartRouter:
                        //开始轮询重启结果
                        iCount = 100;
                        uiHandle.postDelayed(detectResult, interval);
                        // 100 × 1200 = 120000 ms, enough to cover every detectResult poll.
                        acquireWakeLock(iCount*interval);
                        break;
                    case restartRouterSuc:
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        ZNotify.Notify(RouterSettingsActivity.this,getString(R.string.router_reboot_dialog_success));
                        break;
                    case restartRouterTimeout:
                        HomecareActivity.removeLoadingDialog(loadingDialog);
                        ZNotify.Notify(RouterSettingsActivity.this,getString(R.string.router_reboot_dialog_lost));
                        break;
                    case restartRouterProgress:
                        // Skipped when the last poll has already brought iCount to 0, so the text
                        // never reaches 100%.
                        if(iCount > 0)
                        {
                            dia.changeTipWhenShowing(100 - iCount +"%");
                        }
                        break;
                    case restartRouterCheckVersion:
                        // Posted by detectVersion, at most once every 3000 ms.
                        routerMgr.getDeviceInfoForReboot();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True while an unbind request is outstanding. It is set after sending and cleared only by
     * onError.
     */
    boolean unbindRouter;
    private CPEWLANManage CPEWlan;
    /**
     * Filled only by MyGetWLANInfoListener and read in onSetReboot. It is null until that callback
     * runs.
     */
    private CPEWLANManage g_cpewlan;

    @Override
    public void onSuccess(String path, Object result) {
        // Both unbind endpoints are handled the same way. Any other path is ignored.
        if ("/api/unbind-host".equals(path) || "/api/device-manage/unbind".equals(path)) {
            HomecareActivity.removeLoadingDialog(loadingDialog);
            String suc_unbind = getString(R.string.suc_unbind);
            showHomecareLoadingDialog(this, loadingDialog, suc_unbind);
            RefreshDeviceListMessage refreshDeviceListMessage = new RefreshDeviceListMessage(true, false, false, oid);
            EventBus.getDefault().post(refreshDeviceListMessage);
            // After 1500 ms the success dialog is removed and the app returns to its home screen.
            uiHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        removeLoadingDialog(loadingDialog);
                        Log.e("action---UnBindRouter", "message---deviceOid:" + oid);
                        OuterInterfaceEntry.getInstance().goToHomeActivity(RouterSettingsActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onError(String url, int errorCode, String message) {
        // The loading dialog is removed for any failed request, but only the unbind paths reset
        // the guard and show the bind error.
        removeLoadingDialog(loadingDialog);
        if ("/api/unbind-host".equals(url) || "/api/device-manage/unbind".equals(url)) {
            unbindRouter = false;
            ZNotify.Notify(this,getResources().getString(R.string.bind_error));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dropping pending callbacks stops detectResult and detectVersion from rescheduling
        // themselves after the screen closes.
        if (KeyEvent.KEYCODE_BACK == keyCode) uiHandle.removeCallbacksAndMessages(null);
        return super.onKeyDown(keyCode, event);
    }

    //重写接收事件方法
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //直接关闭页面
        if (item.getItemId() == android.R.id.home) {
            // As with the back key, pending polls are dropped before finishing so they cannot post
            // to a closed screen.
            uiHandle.removeCallbacksAndMessages(null);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 由其他页面切换回该页面时,提示重启结果
     */
    @Override
    public void onResume() {

        super.onResume();
        // The flag is cleared before the toast so returning again does not repeat it.
        if (bReboot) {
            bReboot = false;
            HomecareActivity.removeLoadingDialog(loadingDialog);
            ToastUtil.makeText(R.string.router_reboot_dialog_success);
        }

    }

    @Override
    public void onStop() {
        // Clears any loading dialog whenever the screen leaves view, for example when the Wi-Fi
        // monitoring screen starts.
        HomecareActivity.removeLoadingDialog(loadingDialog);
        super.onStop();
    }

}
