/*
 * Asks the user to confirm, then sends a sub-router reboot request for the MAC given in the
 * fragment arguments, and tracks the reboot by polling. After confirmation, the request goes out
 * through the current CPE device, and two back-stack entries are popped when the router reports
 * success. A REBOOT message to RefreshHandler starts detectResult, which checks the version held
 * by routerManage every 1.2 s. Partway through, it also starts detectVersion, which refreshes
 * binding info and requests device info every 3 s. The handler turns these messages into notices,
 * and a partial wake lock keeps the CPU awake while polling runs.
 */
package com.talletia.homerouter.module.reboot;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.homerouter.base.business.RouterSetJsonApi;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.netshare_router.utils.RouterGlideUrl;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.logic.RouterWorkThread;
import lib.zte.router.util.ZBindDevInfo;
import lib.zte.router.util.ZCallback;
import lib.zte.router.util.ZNetResult;
import lib.zte.router.util.ZNotify;
import lib.zte.router.util.ZResponse;

import org.json.JSONObject;

/**
 * Must be created with arguments holding mac, type, function, ipAddress, modelName, imgPath and
 * defaultImage, because onCreate reads them from getArguments() without a null check.
 */
public class RebootSubRouterFragment extends Fragment {
    private final String TAG = "RebootSubRouter";
    private final int REBOOT = 0;// 重启
    private final int REBOOT_PROGRESS = 1;// 检查重启进度
    private final int REBOOT_SUCCESS = 2;// 重启成功
    private final int REBOOT_TIMEOUT = 3;// 重启超时
    private final int REBOOT_CHECK_VERSION = 4;// 检测版本号
    /**
     * Delay in milliseconds between detectResult polls; 100 polls give about 100 × 1200 = 120000
     * ms, which is also the wake lock timeout.
     */
    private final int interval = 1200;
    /**
     * Delay in milliseconds between detectVersion runs.
     */
    private final int verInterval = 3000;
    private Handler refreshHandler;
    private LoadingDialog loadingDialog;
    private String wakeLockTag = "BaseActivity";
    /**
     * Created lazily by acquireWakeLock and reused on later reboots.
     */
    private PowerManager.WakeLock wakelock;

    private BaseRouterModel baseViewModel;
    private CPEDevice cpeDevice;
    private RouterManage routerManage;
    private String strMac;
    private String strDevType = "";
    private String function, ipAddress, modelName, imgPath;
    private int defaultImage;
    private RelativeLayout rlRebootNow;
    private ImageView ivDevice;
    private RouterGlideUrl routerGlideUrl;
    /**
     * Registered in onCreate with the activity as lifecycle owner; it only logs the scan state.
     */
    Observer<Boolean> scanFinishListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean succ) {
            Log.d(TAG, "scanFinishListener realFinish:" + baseViewModel.isRealScanFinish() + ",success:" + succ);
        }
    };
    /**
     * verCount is the number of device-info requests left for detectVersion, and iCount is the
     * number of polls left for detectResult.
     */
    private int verCount, iCount;

    /**
     * 定时查询版本号，未取到时刷新当前设备的绑定信息
     **/
    private final Runnable detectVersion = new Runnable() {

        @Override
        public void run() {
            Message msg = new Message();
            // A non-empty version means the router answers again, so version queries stop and the
            // counter is cleared.
            if (!routerManage.getCurrentVersion().isEmpty()) {
                verCount = 0;
                return;
            }

            // Rebuilds the binding of the current CPE device from the record found by OID,
            // updating the existing device object when there is one and creating it otherwise.
            DevHost oidDev = OuterInterfaceEntry.getInstance()
                    .getGuwangDeviceInfoByOid(cpeDevice.getOid());
            if (oidDev != null) {
                Router router = (Router) oidDev.getResideUserData();
                CPEDevice mBindingDevice = CPEManage.getInstance().getCurrentCPEDeivce();
                ZBindDevInfo zBindDevInfo = new ZBindDevInfo(router.getOid(),
                        router.getTopic(),router.getHostname(), router.getConnector().getAcckey(),
                        router.getConnector().getUrl());
                if (mBindingDevice == null) {
                    mBindingDevice = new CPEDevice(zBindDevInfo);
                } else {
                    mBindingDevice.setM_BindDevInfo(zBindDevInfo);
                    mBindingDevice.upDataFromRouter(
                            router.getConnector().getAcckey(),
                            router.getConnector().getUrl());
                }
                CPEManage.getInstance().setCurrentCPEDevice(mBindingDevice);
            }

            // The binding refresh above runs even on the last pass, since only the request and the
            // rescheduling depend on verCount. Starting from 28, 28 requests go out 3 s apart, and
            // the 29th run stops the chain.
            if (verCount <= 0) {
                return;
            }
            // The request itself is made on the handler, which calls routerManage.getDeviceInfo().
            msg.what = REBOOT_CHECK_VERSION;
            refreshHandler.sendMessage(msg);
            verCount--;
            refreshHandler.postDelayed(detectVersion, verInterval);
        }
    };
    private final Runnable detectResult = new Runnable() {

        @Override
        public void run() {
            Message msg = new Message();

            // Success means routerManage reports a version again; polling ends here, so a rescan
            // starts and the wake lock is released.
            if (!routerManage.getCurrentVersion().isEmpty()) {
                baseViewModel.scanSingleDeviceOnWiFiConnect(true);
                msg.what = REBOOT_SUCCESS;
                refreshHandler.sendMessage(msg);
                iCount = 0;
                releaseWakeLock();
                return;
            }

            // Once the poll budget is used up without a version, the reboot is reported as lost.
            if (iCount <= 0) {
                msg.what = REBOOT_TIMEOUT;
                refreshHandler.sendMessage(msg);
                releaseWakeLock();
                return;
            }

            // Reached once per reboot, on the 31st poll (iCount counts down from 100 to 70), about
            // 31 × 1.2 = 37.2 s after REBOOT. From then on, active version queries run alongside
            // this polling.
            if (iCount == 70) {
                verCount = 28;
                refreshHandler.postDelayed(detectVersion, verInterval);
            }

            msg.what = REBOOT_PROGRESS;
            refreshHandler.sendMessage(msg);
            // Each pass uses up one poll and schedules itself again; the chain ends only through
            // the success or timeout returns above.
            iCount--;
            refreshHandler.postDelayed(detectResult, interval);
        }
    };

    /**
     * Does nothing for a non-positive timeout. The lock is not reference counted, so repeated
     * acquires only renew the timeout and a single release frees it. The timeout lets the lock
     * release itself if polling never reaches releaseWakeLock.
     */
    private void acquireWakeLock(int timeOut) {
        if (timeOut > 0) {
            if (wakelock == null) {
                PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
                wakelock.setReferenceCounted(false);
            }
            wakelock.acquire(timeOut);
        }
    }

    /**
     * Shows the device picture from the argument values and makes the reboot row open the
     * confirmation dialog.
     */
    private void initView(View view) {
        ivDevice = view.findViewById(R.id.iv_device);
        routerGlideUrl = new RouterGlideUrl((BaseActivity) getActivity(),
                defaultImage, function, ipAddress, modelName, imgPath, ivDevice);
        routerGlideUrl.showImage();

        rlRebootNow = view.findViewById(R.id.rl_reboot_now);
        rlRebootNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRebootDialog();
            }
        });
    }

    /**
     * Handles a lock that was never created or has already timed out.
     */
    private void releaseWakeLock() {
        if (wakelock != null && wakelock.isHeld()) {
            wakelock.release();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the activity, so fragments of the same activity that request
        // BaseRouterModel this way share one instance.
        baseViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.
                AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(BaseRouterModel.class);
        baseViewModel.isScanFinished.observe(getActivity(), scanFinishListener);
        strMac = getArguments().getString("mac");
        strDevType = getArguments().getString("type");
        function = getArguments().getString("function");
        ipAddress = getArguments().getString("ipAddress");
        modelName = getArguments().getString("modelName");
        imgPath = getArguments().getString("imgPath");
        defaultImage = getArguments().getInt("defaultImage");
        refreshHandler = new RefreshHandler();

        // routerManage is created only when the current device exists and is online; otherwise the
        // user is told the router is offline and routerManage stays null.
        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        if (null == cpeDevice || !cpeDevice.isOnline()) {
            ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_reboot_router_offline));
        } else {
            routerManage = new RouterManage(cpeDevice) ;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(getString(R.string.hrouter_string_mesh_reboot));
        View view = inflater.inflate(R.layout.hrouter_fragment_reboot_sub_router, container, false);
        initView(view);
        return view;
    }

    /**
     * Clearing the reference makes the next showLoadingDialog build a new dialog.
     */
    public void removeLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * An existing dialog is reused and only its text is updated.
     */
    public void showLoadingDialog(String showText, boolean isCancelAble) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(showText);
        loadingDialog.show();
        loadingDialog.setCancelable(isCancelAble);
    }

    public void showRebootDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.hrouter_string_reboot_dialog_title);
        builder.setMessage(R.string.hrouter_string_reboot_dialog_tip);

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.setPositiveButton(R.string.hrouter_string_reboot_dialog_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The current device is read again at confirm time instead of reusing cpeDevice
                // from onCreate.
                CPEDevice device = CPEManage.getInstance().getCurrentCPEDeivce();
                // With no current device there is no router to send the reboot to.
                if (device == null) {
                    ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_reboot_router_offline));
                    return;
                }
                // The reply is delivered to the callback through a handler obtained from
                // RouterWorkThread.
                device.callSetParmMethod(RouterSetJsonApi.setSubRouterReboot(null, strMac),
                        RouterWorkThread.getInstance().getMyHandler(new ZCallback() {
                    @Override
                    public void handleMessage(ZNetResult result) {
                        // Only an OK network result whose parsed response reports success leaves
                        // the screen; any other reply gives no notice.
                        if ((result != null) && (result.resultTpe == ZNetResult.RESULT_TYPE.RESULT_OK)) {
                            JSONObject responseJson = result.response;
                            if (responseJson != null && ZResponse.parseResponse(responseJson).getResult()) {
                                // Popping twice takes the back stack back two transactions rather
                                // than one.
                                getFragmentManager().popBackStack();
                                getFragmentManager().popBackStack();
                            }
                        }
                    }
                }), 10, false, false);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public class RefreshHandler extends Handler {
        /**
         * Handler() binds to the looper of the creating thread, here the thread running onCreate,
         * so every message and posted runnable runs there.
         */
        private RefreshHandler() {}

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is gone or finishing are dropped, because
            // most branches need the activity for notices or the wake lock.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case REBOOT:
                    // Sets a budget of 100 polls with the first after 1.2 s, and a wake lock of
                    // 100 × 1200 = 120000 ms.
                    iCount = 100;
                    refreshHandler.postDelayed(detectResult, interval);
                    acquireWakeLock(iCount * interval);
                    break;
                case REBOOT_TIMEOUT:
                    removeLoadingDialog();
                    ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_reboot_lost));
                    break;
                case REBOOT_SUCCESS:
                    removeLoadingDialog();
                    ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_reboot_success));
                    break;
                case REBOOT_CHECK_VERSION:
                    routerManage.getDeviceInfo();
                    break;
            }
        }
    }

    /**
     * Once the reboot is acknowledged, an unbound device sends the user to the home screen;
     * otherwise polling starts through REBOOT. A null cpeDevice also takes the polling path.
     */
    private final RouterManage.SetRebootListener m_SetRebootListener = new RouterManage.SetRebootListener() {
        @Override
        public void onSetReboot() {
            if (cpeDevice != null && !cpeDevice.isBind()) {
                // 设备未绑定时跳转到首页
                OuterInterfaceEntry.getInstance().goToHomeActivity(getActivity());
            } else {
                refreshHandler.sendEmptyMessage(REBOOT);
            }
        }
    };
}
