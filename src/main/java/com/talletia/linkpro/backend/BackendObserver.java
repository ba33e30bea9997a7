/*
 * Watches the backend's observable device, account, data-plan, client-list and firmware-status
 * values and turns their changes into backstage events, monitor-service restarts and data reloads.
 * A single instance keeps the previous snapshot of each value it cares about (client MACs, managed
 * device, local login flag, update status), and each change handler compares the new value against
 * that snapshot before replacing it. Most observers are registered one second after construction,
 * while the client-list and update-status observers start at once. Several handlers call the same
 * data-warning check, so account, plan, warning-switch and device changes can all show or remove
 * the warning.
 */
package com.talletia.linkpro.backend;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.backstage.BackstageEvent;
import com.talletia.linkpro.backstage.BackstageEventManager;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.UpdateStatusCode;
import com.talletia.linkpro.newdevice.event.DeviceDisConnectEvent;
import com.talletia.linkpro.service.MonitorService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton kept in sInstance; it reads its inputs from the AppBackend passed to the first
 * getInstance call and writes events through BackstageEventManager.
 */
class BackendObserver {
    private static final String TAG = "BackendObserver";
    private static BackendObserver sInstance;
    private BackstageEventManager mBackstageEventManager;
    private Context mAppContext;
    private AppBackend mAppBackend;

    private AppLocalStorage mAppLocalStorage;

    /**
     * Baseline of the last seen online clients keyed by MAC, so a client whose other fields change
     * is not reported as new.
     */
    private Map<String, ClientDeviceInfo> mPreClientDeviceMap = new HashMap<>();
    private ManagedDevice mPreManagedDevice;
    private boolean mPreLocalLogined = false;
    private boolean mPreZTELogined = false;
    /**
     * Stays true until reloadManagedDeviceBackendData runs with a non-null previous device, which
     * keeps the very first device assignment from firing a device-changed event.
     */
    private boolean isInit = true;

    private Handler handler;

    /**
     * Preference key read by isSupportRemote when no device is managed; nothing in this class
     * writes it.
     */
    private static String KEY_REMEMBER_SUPPORT_REMOTE_STATE = "KEY_REMEMBER_SUPPORT_REMOTE_STATE";
    private SharedPreferences mShareSupportRemoteState;

    private BackendObserver(Context context, AppBackend appBackend) {
        mAppContext = context.getApplicationContext();
        mAppBackend = appBackend;
        // Handler() binds to the looper of the constructing thread, so the delayed registrations
        // below run on that thread.
        handler = new Handler();

        mAppLocalStorage = AppLocalStorage.getInstance(mAppContext);
        mBackstageEventManager = BackstageEventManager.getInstance(mAppContext);
        // mUpdateStatusCode starts as UPDATE_IDLE from its field initializer, so a change from
        // IDLE to an optional or critical package sends one firmware event, and a repeat of the
        // same code is ignored.
        mAppBackend.mUpdateStatusCode.observeForever((value) -> {
            if (mUpdateStatusCode == value) {
                return;
            }
            mUpdateStatusCode = value;
            if (value == UpdateStatusCode.UPDATE_CHECK_OPTIONAL_PACKAGE || value == UpdateStatusCode.UPDATE_CHECK_CRITICAL_PACKAGE) {
                mBackstageEventManager.sendEvent(new BackstageEvent(BackstageEvent.EventType.BACKSTAGE_EVENT_FIRMWARE_NEW_VERSION_FOUND, null));
            }
        });

        // Registered one second later; the snapshots taken below at construction are what the
        // first callbacks compare against.
        this.handler.postDelayed(() -> {
            mAppBackend.mDataPlanInfo.observeForever((value) -> onDataPlanInfoChanged(value));
            mAppBackend.mDataWarningEnable.observeForever((value) -> checkDataWarning(mAppBackend.mDataPlanInfo.getValue()));
            mAppBackend.mManagedDevicesInfo.observeForever((value) -> onManagedDevicesInfoChanged());
            mAppBackend.mAccountInfo.observeForever((value) -> onAccountInfoChanged());
        }, 1000L);


        // Snapshots are taken before the observers fire, so the first change is judged against the
        // state at construction rather than against empty values.
        initPreClientDeviceList();
        mPreLocalLogined = mAppBackend.mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined;
        mPreManagedDevice = mAppBackend.mManagedDevicesInfo.getValue().mCurrentManagedDevice;

        mAppBackend.mClientOnlineDeviceList.observeForever((value) -> onClientDeviceListChanged(value));
    }

    /**
     * The first call creates the instance; later calls return it and ignore their arguments until
     * reset clears it.
     */
    public static BackendObserver getInstance(Context context, AppBackend appBackend) {
        if (sInstance == null) {
            sInstance = new BackendObserver(context, appBackend);
        }
        return sInstance;
    }

    /**
     * Rebuilds the MAC baseline from the current list; a null or empty list leaves the baseline
     * empty.
     */
    private void initPreClientDeviceList() {
        List<ClientDeviceInfo> currentList = mAppBackend.mClientOnlineDeviceList.getValue();
        mPreClientDeviceMap.clear();
        if (currentList == null || currentList.isEmpty()) {
            return;
        }
        for (ClientDeviceInfo clientDeviceInfo : currentList) {
            mPreClientDeviceMap.put(clientDeviceInfo.mMAC, clientDeviceInfo);
        }
    }


    /**
     * Diffs the new list against the baseline by MAC. Example: baseline {A, B} and new list [B, C]
     * give new = [C] and removed = [A], and the baseline becomes {B, C}.
     */
    private void onClientDeviceListChanged(List<ClientDeviceInfo> value) {
        List<ClientDeviceInfo> newClientDeviceList = new ArrayList<>();
        List<ClientDeviceInfo> removeClientDeviceList = new ArrayList<>();
        Map<String, ClientDeviceInfo> currentClientDeviceGroup = new HashMap<>();
        // An empty list clears the baseline, so every client in the next non-empty list counts as
        // new.
        if (value == null || value.isEmpty()) {
            mPreClientDeviceMap.clear();
            return;
        }
        for (ClientDeviceInfo clientDeviceInfo : value) {
            if (!mPreClientDeviceMap.containsKey(clientDeviceInfo.mMAC)) {
                newClientDeviceList.add(clientDeviceInfo);
            }
            currentClientDeviceGroup.put(clientDeviceInfo.mMAC, clientDeviceInfo);
        }

        for (Map.Entry<String, ClientDeviceInfo> clientDeviceInfoEntry : mPreClientDeviceMap.entrySet()) {
            if (!currentClientDeviceGroup.containsKey(clientDeviceInfoEntry.getKey())) {
                removeClientDeviceList.add(clientDeviceInfoEntry.getValue());
            }
        }

        mPreClientDeviceMap.clear();
        // The baseline is updated before the device check below, so clients seen while another
        // device is managed are not reported later.
        mPreClientDeviceMap = currentClientDeviceGroup;

        // The new-client event is sent only when a current device exists and its unit id equals
        // the stored restore id; otherwise the diff only refreshes the baseline.
        String restoreMoid = mAppLocalStorage.getString("key_moid_restore", "aa");
        if (mAppBackend.mManagedDevicesInfo.getValue().mCurrentManagedDevice == null || (!restoreMoid.equals(mAppBackend.mManagedDevicesInfo.getValue().mCurrentManagedDevice.mUnitId))) {
            ZLog.d(TAG, "mCurrentManagedDevice.mUnitId no current");
            return;
        }
        ZLog.d(TAG, "newClientDeviceList = " + newClientDeviceList.size());
        if (!newClientDeviceList.isEmpty()) {
            mBackstageEventManager.sendEvent(new BackstageEvent(BackstageEvent.EventType.BACKSTAGE_EVENT_NEW_CLIENT_DEVICE, newClientDeviceList));
        }
    }


    private void onAccountInfoChanged() {
        checkDataWarning(mAppBackend.mDataPlanInfo.getValue());
        reloadLocalDeviceBackendData();
    }

    private void onDataPlanInfoChanged(DataPlanInfo dataPlanInfo) {
        checkDataWarning(dataPlanInfo);
    }

    private void onManagedDevicesInfoChanged() {
        checkDataWarning(mAppBackend.mDataPlanInfo.getValue());
        reloadManagedDeviceBackendData();
    }


    /**
     * Compares the account's local login flag with the previous one: a drop from logged in to
     * logged out sends a logout event, a rise reloads backend data for a non-ODU local device;
     * both also require the managed local device itself to report not logged in.
     */
    private void reloadLocalDeviceBackendData() {
        boolean newLocalLogined = mAppBackend.mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined;
        boolean preLocalLogined = mPreLocalLogined;
        mPreLocalLogined = newLocalLogined;
        ManagedDevicesInfo managedDevicesInfo = mAppBackend.mManagedDevicesInfo.getValue();

        if (preLocalLogined && !newLocalLogined && managedDevicesInfo.mCurrentManagedDevice instanceof ManagedLocalDevice
                && managedDevicesInfo.mCurrentManagedDevice != null && !((ManagedLocalDevice) managedDevicesInfo.mCurrentManagedDevice).mLocalDeviceLogined) {
            mBackstageEventManager.sendEvent(new BackstageEvent(BackstageEvent.EventType.BACKSTAGE_EVENT_LOCAL_DEVICE_LOGOUT, managedDevicesInfo.mCurrentManagedDevice.mDeviceName));
        }

        if (newLocalLogined && preLocalLogined != newLocalLogined && managedDevicesInfo.mCurrentManagedDevice instanceof ManagedLocalDevice
                && managedDevicesInfo.mCurrentManagedDevice != null && !((ManagedLocalDevice) managedDevicesInfo.mCurrentManagedDevice).mLocalDeviceLogined && !((ManagedLocalDevice) managedDevicesInfo.mCurrentManagedDevice).mIsOdu) {
            // Loading status is reset to 0 before refreshDataAfterLogin so observers see a fresh
            // load starting.
            mAppBackend.mBackendDataLoadingStatus.setValue(0);
            mAppBackend.refreshDataAfterLogin();
        }
    }

    private void reloadManagedDeviceBackendData() {
        ZLog.d(TAG, "reloadManagedDeviceBackendData");
        ManagedDevice newManagedDevice = mAppBackend.mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        // With no device the baseline is cleared and the monitor service restarts with false, so a
        // later non-null device is compared against null.
        if (newManagedDevice == null) {
            ZLog.d(TAG, "reloadManagedDeviceBackendData: managedDevice NULL");
            mPreManagedDevice = null;
            MonitorService.restart(mAppContext, false);
            return;
        }
        ZLog.d(TAG, "reloadManagedDeviceBackendData: " + newManagedDevice);

        ManagedDevice preManagedDevice = mPreManagedDevice;
        mPreManagedDevice = newManagedDevice;

        // Trace: constructed with no device, first device arrives with pre null and isInit true,
        // so the block is skipped. Once a call sees a non-null previous device, isInit becomes
        // false, and any later null-to-device change sends MANAGED_DEVICE_CHANGED and restarts the
        // monitor, passing true for a remote device.
        if (preManagedDevice != null || !isInit) {    // 第一次登录不需要走下面的流程
            isInit = false;
            if (preManagedDevice == null) {
                mBackstageEventManager.sendEvent(new BackstageEvent(BackstageEvent.EventType.BACKSTAGE_EVENT_MANAGED_DEVICE_CHANGED, null));
                MonitorService.restart(mAppContext, (newManagedDevice instanceof ManagedRemoteDevice));
            }
        }
        // Relies on ManagedDevice.equals; an equal device skips every reload below, including the
        // first assignment from null only if equals accepts null as unequal.
        if (!newManagedDevice.equals(preManagedDevice)) {   // 最重要的判断，如果mManagedDevicesInfo没有新的变化就不做界面上的处理
            // Reload is considered when there was no previous device, the device name changed, or
            // the device switched between local and remote types.
            if (preManagedDevice == null || !newManagedDevice.mDeviceName.equals(preManagedDevice.mDeviceName)
                    || ((newManagedDevice instanceof ManagedLocalDevice) && (preManagedDevice instanceof ManagedRemoteDevice)
                    || ((newManagedDevice instanceof ManagedRemoteDevice) && (preManagedDevice instanceof ManagedLocalDevice)))) {
                // Previous remote device with the same IMEI or unit id: no reload
                if (preManagedDevice != null && preManagedDevice instanceof ManagedRemoteDevice && (preManagedDevice.mImei.equals(newManagedDevice.mImei) || preManagedDevice.mUnitId.equals(newManagedDevice.mUnitId))) {
                    return;
                }
                // Local device switched to an ODU local device: no reload
                if (preManagedDevice != null && preManagedDevice instanceof ManagedLocalDevice && newManagedDevice instanceof ManagedLocalDevice
                        && ((ManagedLocalDevice) newManagedDevice).mIsOdu) {
                    return;
                }
                // Resets loading status, refetches data, then empties the client list so old
                // clients do not show under the new device.
                mAppBackend.mBackendDataLoadingStatus.setValue(0);
                mAppBackend.refreshDataAfterLogin();   //重新去拉取一些数据的接口
                cleanClientOnlineDeviceList();
                // Fetch the web config from the newly managed local device
                if (newManagedDevice instanceof ManagedLocalDevice) {
                    DeviceManagerEntry.getInstance(mAppContext).doGetWebConfigForDeviceChange(((ManagedLocalDevice) newManagedDevice).mIsOdu);
                }
            }
        }

        // The login and name transitions below only apply when a previous device exists to compare
        // with.
        if (preManagedDevice != null) {
            if (newManagedDevice instanceof ManagedLocalDevice && preManagedDevice instanceof ManagedLocalDevice) {
                boolean newLocalLogined = ((ManagedLocalDevice) newManagedDevice).mLocalDeviceLogined;
                // Password-change flag is reset, then remote devices are polled; on success the
                // bind step runs only if the current device is still a logged-in local device.
                if (newLocalLogined && !((ManagedLocalDevice) preManagedDevice).mLocalDeviceLogined) { //托管设备从非登录状态切到登录状态
                    AppBackend.getInstance(mAppContext).mAppPswChangeDone.setValue(false);
                    if (isSupportRemote()) {
                        mAppBackend.pollRemoteManagedDevicesOnZTELogined(new DeviceManagerEntry.Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean v) {
                                ManagedDevice mCurrentManagedDevice = mAppBackend.mManagedDevicesInfo.getValue().
                                        mCurrentManagedDevice;
                                if (mCurrentManagedDevice == null) {
                                    return;
                                }

                                if (mCurrentManagedDevice instanceof ManagedLocalDevice) {

                                    if (((ManagedLocalDevice) mCurrentManagedDevice).mLocalDeviceLogined) {
                                        showBindDeviceActivity();
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {

                            }

                        });
                    }
                } else if (!newLocalLogined && ((ManagedLocalDevice) preManagedDevice).mLocalDeviceLogined) {  //托管设备从登录状态切到非登录状态
                    // Leaving logged-in state posts the disconnect event and clears clients.
                    goHome();
                    cleanClientOnlineDeviceList();
                }
            } else if (newManagedDevice instanceof ManagedRemoteDevice && !newManagedDevice.mDeviceName.equals(preManagedDevice.mDeviceName)) {
                // A remote device with a new name starts with an empty connection status until it
                // is reported again.
                mAppBackend.mRemoteDeviceStatus.setValue("");
            }
        }
    }

    /**
     * Clears the list object in place and sets it back so observers are notified;
     * onClientDeviceListChanged then receives an empty list and clears its baseline.
     */
    private void cleanClientOnlineDeviceList() {
        List<ClientDeviceInfo> deviceInfoList = mAppBackend.mClientOnlineDeviceList.getValue();
        deviceInfoList.clear();
        mAppBackend.mClientOnlineDeviceList.setValue(deviceInfoList);
    }

    /**
     * Drops the singleton so the next getInstance builds a new observer from its arguments.
     */
    public static void reset() {
        if (sInstance != null) {
            sInstance = null;
        }
    }

    /**
     * Returns false only if some foreground process lists this app's package name; an empty
     * process list leaves the result true.
     */
    private boolean isAppIsInBackground(Context context) {
        boolean isBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isBackground = false;
                    }
                }
            }
        }
        return isBackground;
    }

    /**
     * Removes the warning unless the switch is on, someone counts as logged in, WAN mode is
     * wireless, and a SIM is present; isWiredState is true for every non-wireless mode, so wired
     * ODU devices are also removed.
     */
    private void checkDataWarning(DataPlanInfo dataPlanInfo) {
        boolean dataWarningEnable = mAppBackend.mDataWarningEnable.getValue();
        boolean isWireless = (mAppBackend.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.WIRELESS
                || mAppBackend.mRouterRunningStateInfo.getValue().mWanMode == RouterRunningStateInfo.WanMode.AUTOWIRELESS);
        ManagedDevicesInfo managedDevicesInfo = mAppBackend.mManagedDevicesInfo.getValue();
        AccountInfo accountInfo = mAppBackend.mAccountInfo.getValue();
        // For a local device the account's login flag decides; for any other device having a
        // current device at all counts as logged in.
        boolean localLogined = managedDevicesInfo.mCurrentManagedDevice instanceof ManagedLocalDevice
                ? accountInfo.mLocalAccountInfo.mLocalLogined
                : managedDevicesInfo.mCurrentManagedDevice != null;

        if (!dataWarningEnable
                || !localLogined
                || (!isWireless && !isOduDevice())
                || isNoSimCard()
                || isWiredState()) {
            mBackstageEventManager.sendEvent(new BackstageEvent(BackstageEvent.EventType.BACKSTAGE_EVENT_DATA_WARNING_REMOVE, null));
            return;
        }

        String title;
        float usedPercent;
        if (dataPlanInfo.mDataVolumeLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA) {
            long totalData = dataPlanInfo.mTrafficLimitSize;
            long usedData = dataPlanInfo.mMonthlyUsedData;
            // Example: limit 10 and used 8 give 0.8; a limit of 0 gives 1.0, treated as fully
            // used. Remaining is clamped at 0, so usage above the limit shows 0 left.
            usedPercent = totalData > 0 ? (float) usedData / totalData : 1.0f;
            long remainingData = totalData - usedData;
            remainingData = Math.max(0, remainingData);
            // Title joins the first two elements returned by the formatting helper with a space.
            String[] dataInfo = Utils.getBytesString(mAppContext, remainingData);
            title = dataInfo[0] + " " + dataInfo[1];
        } else {
            long totalTime = dataPlanInfo.mTrafficLimitSize;
            long usedTime = dataPlanInfo.mMonthlyUsedTime;
            usedPercent = totalTime > 0 ? (float) usedTime / totalTime : 1.0f;
            long remainingTime = totalTime - usedTime;
            remainingTime = Math.max(0, remainingTime);
            String[] timeInfo = Utils.getTimeString(mAppContext, remainingTime);
            title = timeInfo[0] + " " + timeInfo[1];

        }
        // For a remote device reported as "offline", the warning is removed regardless of usage.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            String connectStatus = AppBackend.getInstance(mAppContext).mRemoteDeviceStatus.getValue();
            if (connectStatus.equals("offline")) {
                mBackstageEventManager.sendEvent(new BackstageEvent(BackstageEvent.EventType.BACKSTAGE_EVENT_DATA_WARNING_REMOVE, null));
                return;
            }
        }
        // Compared in percent: 0.8 becomes 80, and with an alert percent of 80 the warning shows
        // since 80 is not below 80. The plan's own limit switch being off also removes it.
        if (usedPercent * 100 < dataPlanInfo.mTrafficLimitAlertPercent || !dataWarningEnable || !dataPlanInfo.mTrafficLimitSwitch) {
            mBackstageEventManager.sendEvent(new BackstageEvent(BackstageEvent.EventType.BACKSTAGE_EVENT_DATA_WARNING_REMOVE, null));
        } else {
            mBackstageEventManager.sendEvent(new BackstageEvent(BackstageEvent.EventType.BACKSTAGE_EVENT_DATA_WARNING_SHOW, title));
        }
    }

    /**
     * ODU flag of the current device, whether local or remote; false with no device or another
     * device type.
     */
    private boolean isOduDevice() {
        ManagedDevice device = AppBackend.getInstance(mAppContext).mManagedDevicesInfo.getValue().mCurrentManagedDevice;

        if (device == null) {
            return false;
        }

        if (device instanceof ManagedLocalDevice) {
            return ((ManagedLocalDevice) device).mIsOdu;
        }

        if (device instanceof ManagedRemoteDevice) {
            return ((ManagedRemoteDevice) device).mIsOdu;
        }

        return false;
    }

    private UpdateStatusCode mUpdateStatusCode = UpdateStatusCode.UPDATE_IDLE;

    /**
     * Posts a disconnect event on the default EventBus for subscribers to return home.
     */
    private void goHome() {
        EventBus.getDefault().post(new DeviceDisConnectEvent());
    }

    /**
     * Assumes the current device is a ManagedLocalDevice; when the router's TR069 flag is not "1",
     * it asks the device for its flag and only logs the result.
     */
    private void showBindDeviceActivity() {
        ManagedLocalDevice localDevice = (ManagedLocalDevice) mAppBackend.mManagedDevicesInfo
                .getValue().mCurrentManagedDevice;

        if (localDevice.mLocalDeviceLogined) {
            String isTr069ZTELinkEnabled = AppBackend.getInstance(mAppContext)
                    .mRouterRunningStateInfo.getValue().mTr069ZteLinkFlag;
            if (!"1".equals(isTr069ZTELinkEnabled)) {
                DeviceManagerEntry.getInstance(mAppContext).getDeviceTR069Flag(new DeviceManagerEntry.Callback<String>() {

                    @Override
                    public void onFailure() {
                        ZLog.d(TAG, "getDeviceTR069Flag fail ");
                    }

                    @Override
                    public void onSuccess(String value) {
                        ZLog.d(TAG, "getDeviceTR069Flag onSuccess =" + value);
                        if (!("1".equals(value))) {
                            ZLog.d(TAG, "Bind path forcing");
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns false only when the IMEI parses to zero and a serial number exists, for example "0"
     * and "SN1"; "123" keeps true.
     */
    private boolean useImeiToMarkRemoteId(String localImei, String localSn) {
        boolean isUseImei = true;
        if (TextUtils.isEmpty(localImei) || (Long.valueOf(localImei) == 0)) {
            if ((Long.valueOf(localImei) == 0) && (!TextUtils.isEmpty(localSn))) {
                isUseImei = false;
            }
        }

        return isUseImei;
    }

    /**
     * Checks the remote device list for the current local device; returns false when the current
     * device is not local.
     */
    public boolean isDeviceBoundByCurrentAccount() {
        List<ManagedRemoteDevice> remoteDeviceList = new ArrayList<>();
        String localSn = "";
        String localImie = "";
        ManagedDevicesInfo managedDevicesInfo = mAppBackend.mManagedDevicesInfo.getValue();
        if (managedDevicesInfo != null) {
            remoteDeviceList = managedDevicesInfo.mRemoteDeviceList;

            ManagedLocalDevice mangedLocalDevice = null;
            if (mAppBackend.mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof
                    ManagedLocalDevice) {
                mangedLocalDevice = (ManagedLocalDevice) managedDevicesInfo
                        .mCurrentManagedDevice;
            }

            if (mangedLocalDevice != null) {
                localImie = mangedLocalDevice.mImei;
                localSn = mangedLocalDevice.mSerialNumber;
            } else {
                ZLog.d(TAG, "managedLocalDevice is null");
                return false;
            }
        }

        for (ManagedRemoteDevice managedDevice : remoteDeviceList) {
            String remoteImei = managedDevice.mImei;
            String remoteSn = managedDevice.mUnitId;

            if (!TextUtils.isEmpty(remoteImei) && (!TextUtils.isEmpty(remoteSn))) {
                // A remote entry whose IMEI equals its unit id ignoring case matches when that
                // unit id equals the local serial number.
                if ((remoteImei.equalsIgnoreCase(remoteSn)) && (!TextUtils.isEmpty(remoteSn))
                        && (!TextUtils.isEmpty(localSn)) && (remoteSn.equals(localSn))) {
                    return true;
                }
            }
            // Otherwise a match on IMEI alone marks the device as bound.
            if (managedDevice.mImei.equals(localImie)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the modem reports the SIM as undetected.
     */
    public boolean isNoSimCard() {
        return mAppBackend.mRouterRunningStateInfo.getValue().mModemStatus
                == RouterRunningStateInfo.ModemStatus.MODEM_SIM_UNDETECTED;
    }

    /**
     * Order: a remote current device is always supported, no device falls back to the stored
     * preference (default false), a local ODU device is supported, and otherwise the feature flag
     * decides, false when features are null.
     */
    public boolean isSupportRemote() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            return true;
        }
        ManagedDevice managedDevice = AppBackend.getInstance(mAppContext).mManagedDevicesInfo
                .getValue().mCurrentManagedDevice;
        if (managedDevice == null) {
            mShareSupportRemoteState = PreferenceManager.getDefaultSharedPreferences(mAppContext);
            return mShareSupportRemoteState.getBoolean(KEY_REMEMBER_SUPPORT_REMOTE_STATE, false);
        }
        if (managedDevice instanceof ManagedLocalDevice) {
            if (((ManagedLocalDevice) managedDevice).mIsOdu) {
                return true;
            }
        }

        return managedDevice.mFeature == null ? false : managedDevice.mFeature.mSupportRemote;
    }

    /**
     * Every WAN mode except WIRELESS and AUTOWIRELESS counts as wired.
     */
    public boolean isWiredState() {
        return mAppBackend.mRouterRunningStateInfo.getValue().mWanMode != RouterRunningStateInfo.WanMode.WIRELESS
                && mAppBackend.mRouterRunningStateInfo.getValue().mWanMode != RouterRunningStateInfo.WanMode.AUTOWIRELESS;
    }
}
