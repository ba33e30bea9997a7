/*
 * A view model for a time-plan settings screen that exposes the router-info and managed-devices
 * LiveData owned by the AppBackend singleton. It forwards device queries to DeviceManagerEntry. On
 * construction it fetches the extended router info once, but only if the current managed device is
 * remote and the router info is present with an empty reboot-enable value. That result is handed
 * to AppBackend through newRouterInfo, and mIsShowLoading is raised before the request and cleared
 * on either outcome. The public getters pass the caller's callback straight through, so their
 * results arrive only there.
 */
package com.talletia.linkpro.setting;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfoCustom;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.bean.extra.data.WifiStartMode;

public class TimePlanViewModel extends BaseViewModel {
    private static final String TAG = "TimePlanViewModel";
    public LiveData<RemoteRouterInfo> mRemoteRouterInfo;
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    /**
     * Set true in getTimePlanSetting and false in both callbacks, so an observer never stays stuck
     * on loading after a reply; it is never set when the fetch is skipped.
     */
    MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<>();

    public TimePlanViewModel(@NonNull Application application) {
        super(application);
        // These are the same LiveData objects the backend holds, so observers here see whatever
        // the backend posts to them.
        mRemoteRouterInfo = AppBackend.getInstance(application).mRemoteRouterInfo;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        // For non-remote devices the fields above are still assigned, so observers work, but no
        // fetch is made.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(application)) {
            return;
        }
        // Fetch the time plan settings only if the reboot setting is not known yet
        if (mRemoteRouterInfo.getValue() != null && TextUtils.isEmpty(mRemoteRouterInfo.getValue().getRebootEnable())) {
            getTimePlanSetting();
        }
    }

    private void getTimePlanSetting() {
        // LiveData.setValue is main-thread only, so this call and both callbacks must run on the
        // main thread.
        mIsShowLoading.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).getRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
            @Override
            public void onSuccess(RemoteRouterInfo remoteRouterInfo) {
                ZLog.d(TAG, " onSuccess RemoteRouterInfo" + remoteRouterInfo);
                // The result goes to the backend rather than into mRemoteRouterInfo, which is
                // typed read-only LiveData here.
                AppBackend.getInstance(getApplication()).newRouterInfo(remoteRouterInfo);
                mIsShowLoading.setValue(false);
            }

            @Override
            public void onFailure() {
                // Only loading is cleared, so the reboot-enable value stays empty and a later
                // instance of this view model will request again.
                mIsShowLoading.setValue(false);
            }
        });
    }

    public void getAutoRestartTimeInfo(DeviceManagerEntry.Callback<RestartAndRestartTimeInfo> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getRestartAndRestartTimeInfo(callback);
    }

    public void getIndicateLightInfoData(DeviceManagerEntry.Callback<IndicateLightInfo> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getIndicateLightInfo(callback);
    }

    /**
     * Unlike the two IndicateLightInfo variants, this one calls the ODU query and yields a plain
     * String.
     */
    public void getIndicateLightInfo(DeviceManagerEntry.Callback<String> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getIndicateLightInfoOdu(callback);
    }

    public void getIndicateLightInfoOfCapDevice(DeviceManagerEntry.Callback<IndicateLightInfo> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getIndicateLightInfo(callback);
    }

    public void getIndicateLightInfoCustom(DeviceManagerEntry.Callback<IndicateLightInfoCustom> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getIndicateLightInfoCustom(callback);
    }

    public void getTimeInfo(DeviceManagerEntry.Callback<WakeupAndSleepTimeInfo> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getWakeupAndSleepTime(callback);
    }

    public boolean isWifiStartModeCAP() {
        // The backend's running-state value is dereferenced without a check, so it must already be
        // set when this is called.
        if (WifiStartMode.CAP == AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().mWifiStartMode) {
            return true;
        }
        return false;
    }

    /**
     * Returns false in every case, so callers branching on it always take the non-custom path.
     */
    public boolean isCustomDevice() {
        return false;
    }
}
