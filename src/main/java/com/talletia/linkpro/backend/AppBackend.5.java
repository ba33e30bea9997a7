package com.talletia.linkpro.backend;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.lifecycle.MutableLiveData;
import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import java.util.List;

public class AppBackend {
    public MutableLiveData<Boolean> mWifiConnected = new MutableLiveData<>();
    public MutableLiveData<Boolean> mNfcWifiAndScanWifiConflict = new MutableLiveData<>();

    public MutableLiveData<Boolean> mPrivacyPolicyRead = new MutableLiveData<>();
    public MutableLiveData<Boolean> mPrivacyPolicySkip = new MutableLiveData<>();
    public MutableLiveData<Boolean> mAppGuideDone = new MutableLiveData<>();
    public MutableLiveData<Boolean> mPasswordSetDone = new MutableLiveData<>();

    public MutableLiveData<Boolean> mAppPswChangeDone = new MutableLiveData<>();
    public MutableLiveData<Boolean> mAppLocationCheckDone = new MutableLiveData<>();

    public MutableLiveData<Boolean> mDataWarningEnable = new MutableLiveData<>();
    public MutableLiveData<Long> mLastDataUsageInfoResetDate = new MutableLiveData<>();
    public MutableLiveData<Boolean> mNewClientDeviceNotificationEnable = new MutableLiveData<>();
    public MutableLiveData<Boolean> mRenameDialogInBindGuideShown = new MutableLiveData<>();
    public MutableLiveData<AccountInfo> mAccountInfo = new MutableLiveData<>();
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();
    public MutableLiveData<Integer> mRemoteBackendDataLoadingStatus = new MutableLiveData<>();
    public MutableLiveData<Integer> mHttpTypeSettingStatus = new MutableLiveData<>();
    public MutableLiveData<String> mRemoteDeviceStatus = new MutableLiveData<>();


    private Handler mHandler;
    private Context mAppContext;

    private boolean mRemoteLoading;
    public AppLocalStorage mAppLocalStorage;
    private MutableLiveData<Integer> mDataRefreshTick = new MutableLiveData<>();
    DeviceManagerEntry mDeviceManagerEntry;
    private AppWifiManager mAppWifiManager;


    private void handleSwitchCurrentManagedDevice(ManagedDevice currentManagedDevice) {

        if (currentManagedDevice == null) {
            return;
        }
        // Assumes mManagedDevicesInfo already holds a value whenever a non-null device is passed
        // in.
        ManagedDevicesInfo managedDevicesInfo = mManagedDevicesInfo.getValue();
        // This is an identity check only; a distinct object for the same local device falls
        // through to the name check below.
        if (currentManagedDevice == managedDevicesInfo.mCurrentManagedDevice) {
            return;
        }

        if (managedDevicesInfo.mCurrentManagedDevice != null &&
            managedDevicesInfo.mCurrentManagedDevice instanceof ManagedLocalDevice &&
            currentManagedDevice instanceof ManagedLocalDevice &&
            managedDevicesInfo.mCurrentManagedDevice.mDeviceName.equals(currentManagedDevice.mDeviceName)
        )
        // same local device as the one already shown, nothing to update
        {
            return;
        }

        // Status is reset and the connect type checked before the new device is published, so
        // observers of mManagedDevicesInfo never see the new device with the old state.
        resetStatusWhenSwitchDevice();

        checkDeviceConnectType();

        // The existing info object is changed in place and then republished through
        // setManagedDevicesInfo.
        managedDevicesInfo.mCurrentManagedDevice = currentManagedDevice;
        mDeviceManagerEntry.networkTransferReset();
        setManagedDevicesInfo(managedDevicesInfo);

        // Only a remote device starts the remote load; a local device relies on the Wi-Fi path.
        if (managedDevicesInfo.mCurrentManagedDevice instanceof ManagedRemoteDevice) {
            loadRemoteDeviceData();
        }
    }


    private void handleWifiConnectedStateChange(boolean connected) {
        ZLog.d("AppBackend", "resetStatusWhenSwitchDevice:");

        // Runs on both connect and disconnect, and goHome() always follows.
        resetStatusWhenSwitchDevice();
        if (!connected) {
            mAccountInfo.setValue(new AccountInfo());
            removeLocalDeviceDuoToWifiNoConnect();

        } else {
            removeLocalOduDevice();
            mHttpTypeSettingStatus.setValue(0);
            mHandler.sendEmptyMessage(9);
            // Message 9 is queued at once on the same handler, so it is handled before this runs
            // 2000 ms later.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getLocalDeviceInfo();
                }
            }, 2000);

        }
        goHome();

    }


    /**
     * Each value is set before its observer is attached, so observeForever delivers it at once and
     * writes the just-read value back one time at startup.
     */
    private void initAppLocalData() {
        mPrivacyPolicyRead.setValue(mAppLocalStorage.getBoolean("privacy_policy_read", false));
        mPrivacyPolicyRead.observeForever(value -> {
            mAppLocalStorage.putBoolean("privacy_policy_read", value);
        });
        mPrivacyPolicySkip.setValue(mAppLocalStorage.getBoolean("privacy_policy_skip", false));
        mPrivacyPolicySkip.observeForever(value -> {
            mAppLocalStorage.putBoolean("privacy_policy_skip", value);
        });

        mAppGuideDone.setValue(mAppLocalStorage.getBoolean("app_guide_done", false));
        mAppGuideDone.observeForever(value -> {
            mAppLocalStorage.putBoolean("app_guide_done", value);
        });
        mPasswordSetDone.setValue(mAppLocalStorage.getBoolean("app_guide_done", false));
        mPasswordSetDone.observeForever(value -> {
            mAppLocalStorage.putBoolean("app_guide_done", value);
        });

        // These three are not persisted and start as false on every launch.
        mAppPswChangeDone.setValue(false);
        mAppLocationCheckDone.setValue(false);
        mNfcWifiAndScanWifiConflict.setValue(false);

        mDataWarningEnable.setValue(mAppLocalStorage.getBoolean("data_warning_enable", true));
        mDataWarningEnable.observeForever(value -> {
            mAppLocalStorage.putBoolean("data_warning_enable", value);
        });
        mLastDataUsageInfoResetDate.setValue(mAppLocalStorage.getLong("last_data_usage_info_reset_date", 0));
        mLastDataUsageInfoResetDate.observeForever(value -> {
            mAppLocalStorage.putLong("last_data_usage_info_reset_date", value);
        });
        mNewClientDeviceNotificationEnable.setValue(mAppLocalStorage.getBoolean("new_client_device_notification_enable", true));
        mNewClientDeviceNotificationEnable.observeForever(value -> {
            mAppLocalStorage.putBoolean("new_client_device_notification_enable", value);
        });
        mRenameDialogInBindGuideShown.setValue(mAppLocalStorage.getBoolean("rename_dialog_in_bind_guide_shown", false));
        mRenameDialogInBindGuideShown.observeForever(value -> {
            mAppLocalStorage.putBoolean("rename_dialog_in_bind_guide_shown", value);
        });
    }

    /*
     * Each change of the tick asks the handler to refresh the data.
     */
    private void initDataRefreshTick() {
        // Setting 0 before observing makes the observer fire once immediately, so message 1 is
        // sent during init.
        mDataRefreshTick.setValue(0);
        mDataRefreshTick.observeForever(value -> {
            Message message = mHandler.obtainMessage(1);
            mHandler.sendMessage(message);
        });
    }

    private void initWifiManager() {

        mAppWifiManager = AppWifiManager.getInstance(mAppContext, mWifiConnected);
        // The state is passed through message 2 so that the handling runs on the handler's thread.
        mWifiConnected.observeForever(connected -> {
            ZLog.d("AppBackend", "wifi connected : " + connected);
            Message message = mHandler.obtainMessage(2);
            message.obj = connected;
            mHandler.sendMessage(message);
        });
    }

    /**
     * Returns true unless a foreground process lists this package in its pkgList.
     */
    private boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    /**
     * Matches on process name, ignoring case; a null process list or any exception gives false.
     */
    private boolean isRunningForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                ZLog.d("AppBackend", "runningAppProcesses NULL");
                return false;
            }
            String packageName = context.getApplicationInfo().packageName;
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (packageName.equalsIgnoreCase(appProcess.processName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    ZLog.d("AppBackend", "runningAppProcesses TRUE");
                    return true;
                }
            }
            ZLog.d("AppBackend", "runningAppProcesses FALSE");
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private void loadRemoteDeviceData() {
        ZLog.d("AppBackend", "loadRemoteDeviceData:" + mRemoteLoading);
        // A call made while a load is still running returns at once without queuing anything; the
        // flag is raised below before the first request goes out.
        if (mRemoteLoading) {
            return;
        }

        getOnlineStatus();

        // Set to 0 at the start of each load; both callbacks below pass 127 on completion.
        mRemoteBackendDataLoadingStatus.setValue(0);
        // Drops any pending 30-second message so that only the one re-armed at the end stays
        // queued.
        mHandler.removeMessages(18);
        mRemoteLoading = true;
        // Drops a pending retry so the one each callback schedules is not doubled.
        mHandler.removeMessages(8);
        getRemoteRouterInfoDetailTr069Basic(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                getRemoteRouterInfoDetailTr069Basic(null, false);
                updateLoadingStatusOffLine(127);
                // The toast appears only while the app is in front and not exiting, and only if
                // the device is not already marked offline, so a device known to be offline does
                // not raise it on every 6-second retry.
                if (isRunningForeground(mAppContext) && !LinkProApplication.isExit
                    && !"offline".equals(mRemoteDeviceStatus.getValue())
                ) {
                    if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
                        Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
                        getOnlineStatus();
                    }
                }
                // Both outcomes queue message 8 after 6 s, so polling goes on whether or not the
                // request failed.
                mHandler.sendEmptyMessageDelayed(8, 6 * 1000);
            }

            @Override
            public void onSuccess(Boolean result) {
                updateLoadingStatusOffLine(127);
                getRemoteRouterInfoDetailTr069Basic(null, false);
                mHandler.sendEmptyMessageDelayed(8, 6 * 1000);
            }
        }, true);
        // The device list is fetched 4 s after the request starts, whatever its outcome.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ZLog.d("AppBackend", "getDeviceListInfo postDelayed");
                getDeviceListInfo();
            }
        }, 4 * 1000);

        mHandler.sendEmptyMessageDelayed(18, 30 * 1000);
    }


}
