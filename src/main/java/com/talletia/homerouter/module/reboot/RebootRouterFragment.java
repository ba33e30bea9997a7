/*
 * Asks the user to confirm a reboot of the current router device, sends the reboot, then polls
 * until the device reports a version again or a time limit passes. Messages go through
 * RefreshHandler on the thread that created it. The detectResult runnable polls every 1.2 s and,
 * part way through, starts detectVersion, which refreshes the device binding from the host list
 * and requests device info every 3 s. The counters iCount and verCount bound both loops, and a
 * partial wake lock keeps the CPU awake while polling.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.talletia.common.ui.ViewModel.BaseRouterModel;
import com.talletia.homegatewayrouter.R;
import com.talletia.homerouter.base.activity.BaseActivity;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.slui.AlertDialog;
import com.talletia.slui.LoadingDialog;
import com.welvitor.homecare.entity.DevHost.DevHost;

import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;
import lib.zte.router.business.RouterManage;
import lib.zte.router.util.ZBindDevInfo;
import lib.zte.router.util.ZNotify;

public class RebootRouterFragment extends Fragment {

    private final String TAG = "RebootRouterFragment";

    /**
     * Message codes for RefreshHandler: REBOOT starts polling, REBOOT_SUCCESS and REBOOT_TIMEOUT
     * close the loading dialog with a notice, and REBOOT_CHECK_VERSION requests device info.
     */
    private final int REBOOT = 0;
    private final int REBOOT_PROGRESS = 1;
    private final int REBOOT_SUCCESS = 2;
    private final int REBOOT_TIMEOUT = 3;
    private final int REBOOT_CHECK_VERSION = 4;
    /**
     * Delays in milliseconds between detectResult runs and between detectVersion runs.
     */
    private final int interval = 1200;
    private final int verInterval = 3000;
    private LoadingDialog loadingDialog;
    private Handler refreshHandler;
    private PowerManager.WakeLock wakelock;
    private String wakeLockTag = "BaseActivity";
    /**
     * Remaining detectResult polls and remaining detectVersion rounds. Each loop stops posting
     * itself once its counter is zero.
     */
    private int iCount;
    private int verCount;
    private RouterManage routerManage;
    private CPEDevice cpeDevice;

    private BaseRouterModel baseViewModel;

    /**
     * Only logs. It is observed with the activity as lifecycle owner, so it stays registered until
     * the activity, not this fragment, is destroyed.
     */
    Observer<Boolean> scanFinishListener = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            Log.d(TAG,"scanFinishListener realFinish:" + baseViewModel.isRealScanFinish()+ ",success:"+aBoolean);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ViewModel is scoped to the activity, so this fragment shares its BaseRouterModel
        // instance with anything else in the same activity that requests it.
        ViewModelProvider.AndroidViewModelFactory viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication());
        ViewModelProvider localViewProvider = new ViewModelProvider(getActivity(),viewModelFactory);
        baseViewModel = localViewProvider.get(BaseRouterModel.class);
        baseViewModel.isScanFinished.observe(getActivity(),scanFinishListener);

        // Created without a Looper argument, so it handles messages on the thread that runs
        // onCreate.
        refreshHandler = new RefreshHandler();

        cpeDevice = CPEManage.getInstance().getCurrentCPEDeivce();
        // With no online device the user is told, and nothing else is set up: routerManage stays
        // null and no confirmation dialog appears.
        if (null == cpeDevice || !cpeDevice.isOnline()){
            ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_reboot_router_offline));
            return;
        }

        routerManage = new RouterManage(cpeDevice);
        showAddFamilyConcernDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).updateTitle(getString(R.string.hrouter_string_router_settings));

        View view = inflater.inflate(R.layout.hrouter_fragment_reboot_router, container, false);

        return view;
    }

    /**
     * Called by RouterManage after a reboot request. If the device is no longer bound, the user is
     * sent to the home screen instead of waiting; otherwise polling starts.
     */
    private final RouterManage.SetRebootListener m_SetRebootListener = new RouterManage.SetRebootListener() {
        @Override
        public void onSetReboot() {
            if (null != cpeDevice && !cpeDevice.isBind()) {
                OuterInterfaceEntry.getInstance().goToHomeActivity(RebootRouterFragment.this.getActivity());
            }else {
                refreshHandler.sendEmptyMessage(REBOOT);
            }
        }
    };

    public class RefreshHandler extends Handler{
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity is gone or finishing are dropped, so no
            // dialog or notice touches a closed screen.
            if ((null == getActivity()) || getActivity().isFinishing()){
                return;
            }

            switch (msg.what) {
                case REBOOT:
                    // 100 polls at 1200 ms give about 120 s of waiting. The wake lock timeout of
                    // 100 × 1200 = 120000 ms covers the same span and lapses on its own if the
                    // lock is never released.
                    iCount = 100;
                    refreshHandler.postDelayed(detectResult, interval);
                    acquireWakeLock(iCount * interval);
                    break;
                case REBOOT_SUCCESS:
                    removeLoadingDialog();
                    ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_dialog_reboot_success));
                    break;
                case REBOOT_TIMEOUT:
                    removeLoadingDialog();
                    ZNotify.Notify(getActivity(), getString(R.string.hrouter_string_reboot_lost));
                    break;
                case REBOOT_CHECK_VERSION:
                    // Asks the device for its info again; detectResult treats a non-empty current
                    // version as a completed reboot.
                    routerManage.getDeviceInfo();
                    break;
            }
        }
    };

    private final Runnable detectVersion = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();

            // A non-empty version means the device is back, and clearing verCount ends this loop
            // without another post.
            String strVersion = routerManage.getCurrentVersion();
            if (!strVersion.isEmpty()){
                verCount = 0;
                return;
            }

            // Looks up the device in the host list by oid and rebuilds the current CPE device's
            // binding from the stored router data. A new CPEDevice is created if none is current.
            DevHost device = OuterInterfaceEntry.getInstance().getGuwangDeviceInfoByOid(cpeDevice.getOid());
            if (device != null) {
                Router router = (Router) device.getResideUserData();

                CPEDevice master = CPEManage.getInstance().getCurrentCPEDeivce();
                ZBindDevInfo m_BindDevInfo = new ZBindDevInfo(router.getOid(), router.getTopic(),
                        router.getHostname(), router.getConnector().getAcckey(), router.getConnector().getUrl());
                if (master == null) {
                    master = new CPEDevice(m_BindDevInfo);
                } else {
                    master.setM_BindDevInfo(m_BindDevInfo);
                    master.upDataFromRouter(router.getConnector().getAcckey(),router.getConnector().getUrl());
                }
                CPEManage.getInstance().setCurrentCPEDevice(master);
            }

            // verCount starts at 28, so at most 28 info requests go out, 3000 ms apart, about 84 s
            // in all.
            if (verCount <= 0){
                return;
            }

            message.what = REBOOT_CHECK_VERSION;
            refreshHandler.sendMessage(message);
            verCount -- ;
            refreshHandler.postDelayed(detectVersion, verInterval);
        }
    };

    private final Runnable detectResult = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();

            String strVersion = routerManage.getCurrentVersion();
            // On success it starts a single-device scan, reports success, zeroes iCount, releases
            // the wake lock and posts nothing further.
            if (!strVersion.isEmpty()){
                baseViewModel.scanSingleDeviceOnWiFiConnect(true);
                message.what = REBOOT_SUCCESS;
                refreshHandler.sendMessage(message);
                iCount = 0;
                releaseWakeLock();
                return;
            }

            // iCount reaches 0 after 100 decrements, so the timeout is reported on the 101st run,
            // about 101 × 1.2 = 121.2 s after REBOOT was handled.
            if (iCount <= 0) {
                message.what = REBOOT_TIMEOUT;
                refreshHandler.sendMessage(message);
                releaseWakeLock();
                return;
            }
            // With iCount starting at 100, this is the 31st run, about 37 s in. The slower version
            // check starts here and then runs alongside this loop; it starts only once because
            // iCount only decreases.
            if (iCount == 70){
                verCount = 28;
                refreshHandler.postDelayed(detectVersion, verInterval);
            }
            message.what = REBOOT_PROGRESS;
            refreshHandler.sendMessage(message);
            iCount--;
            refreshHandler.postDelayed(detectResult, interval);
        }
    };

    /**
     * Non-positive durations are ignored. The lock is created once and is not reference counted,
     * so repeated acquires need only one release, and the timeout ends it if release is never
     * called.
     */
    private void acquireWakeLock(int int_Time) {
        if (int_Time>0) {
            if (wakelock == null) {
                PowerManager pManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                wakelock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
                wakelock.setReferenceCounted(false);
            }
            wakelock.acquire(int_Time);
        }
    }

    private void releaseWakeLock() {
        // Releases only a lock that is still held; a lock acquired with a timeout may already have
        // lapsed.
        if (null != wakelock && wakelock.isHeld()) {
            wakelock.release();
        }
    }

    public void removeLoadingDialog(){
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
        // Cleared so the next showLoadingDialog builds a fresh dialog.
        loadingDialog = null;
    }

    /**
     * Builds the reboot confirmation dialog, where cancel only closes the dialog and confirm sends
     * the reboot.
     */
    public void showAddFamilyConcernDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.hrouter_string_reboot_dialog_title);
        dialogBuilder
                .setMessage(R.string.hrouter_string_reboot_dialog_tip)
                .setNegativeButton(android.R.string.cancel,new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });
        //确认按钮
        dialogBuilder.setPositiveButton(R.string.hrouter_string_reboot_dialog_ok_btn,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        // The loading dialog appears only when RouterManage accepts the reboot
                        // request; the outcome arrives later through m_SetRebootListener.
                        boolean bresult = routerManage.reboot(m_SetRebootListener);
                        if (bresult) {
                            showLoadingDialog(getString(R.string.hrouter_string_dialog_reboot_tip), true);
                        }
                    }
                });
        dialogBuilder.create().show();
    }

    /**
     * Reuses an existing dialog; cancelable decides whether back dismisses it.
     */
    public void showLoadingDialog(String strTips,boolean cancelable){
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setLoadingMsg(strTips);
        loadingDialog.show();
        loadingDialog.setCancelable(cancelable);
    }
}
