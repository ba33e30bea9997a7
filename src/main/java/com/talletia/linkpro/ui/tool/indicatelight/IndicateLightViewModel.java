/*
 * Reads and writes the indicator-light settings through DeviceManagerEntry and keeps them in
 * LiveData taken from AppBackend, so they are shared beyond this screen. The constructor either
 * reuses cached remote router info or shows loading and fetches, using TR-069 router details for
 * remote devices or a direct read for local ones. setIndicateLightInfo raises AppBackend's
 * mTimePlanSetingChange flag, sends the write, stores the info when the device accepts it and, for
 * remote devices, reads the router back to refresh the shown info. mIsShowLoading goes true for
 * each request and false when it finishes.
 */
package com.talletia.linkpro.ui.tool.indicatelight;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.ui.ExcuteDoneCallBack;

public class IndicateLightViewModel extends BaseViewModel {
    private static String TAG = "IndicateLightViewModel";
    /**
     * Replaced in the constructor by AppBackend's instance, so values written here are seen by
     * other users of AppBackend and outlive this ViewModel while AppBackend holds them.
     */
    MutableLiveData<IndicateLightInfo> mIndicateLightInfo = new MutableLiveData<>();
    /**
     * Last info read or written locally; the display prefers it while AppBackend's
     * mTimePlanSetingChange is true.
     */
    MutableLiveData<IndicateLightInfo> mTempIndicateLightInfo = new MutableLiveData<>();
    private LiveData<RemoteRouterInfo> mRemoteRouterInfo;
    /**
     * The only LiveData owned by this ViewModel; it is true while a request runs and false when
     * the request ends, whatever the outcome.
     */
    MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<>();

    public IndicateLightViewModel(@NonNull Application application) {
        super(application);
        mIndicateLightInfo = AppBackend.getInstance(application).mIndicateLightInfo;
        mTempIndicateLightInfo = AppBackend.getInstance(application).mTempIndicateLightInfo;
        mRemoteRouterInfo = AppBackend.getInstance(application).mRemoteRouterInfo;
        // A remote device with cached router info needs no fetch; instead, a pending change's temp
        // info is copied into the shown info.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && mRemoteRouterInfo != null && mRemoteRouterInfo.getValue() != null) {
            mIsShowLoading.setValue(false);
            ZLog.d(TAG, "IndicateLightViewModel");
            if (AppBackend.getInstance(getApplication()).mTimePlanSetingChange.getValue() && mTempIndicateLightInfo.getValue() != null) {
                mIndicateLightInfo.setValue(mTempIndicateLightInfo.getValue());
            }
            return;
        }
        // In every other case, show loading and fetch.
        mIsShowLoading.setValue(true);
        getIndicateLightInfo();
    }

    private void getIndicateLightInfo() {
        ZLog.d(TAG, "getIndicateLightInfo");
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            // Remote devices are read through TR-069 router details, and the info is mapped from
            // its LED night-mode fields; the lamp state is left unset.
            DeviceManagerEntry.getInstance(getApplication()).getRouterInfoDetailTr069(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
                @Override
                public void onSuccess(RemoteRouterInfo remoteRouterInfo) {
                    // A fresh read clears the pending-change flag and caches the router info,
                    // which lets the next constructor skip the fetch.
                    AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                    mIsShowLoading.setValue(false);
                    AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(remoteRouterInfo);
                    IndicateLightInfo info = new IndicateLightInfo();
                    info.setmFunctionIsOpened(remoteRouterInfo.getLedNightModeEnable());
                    info.setmStartTime(remoteRouterInfo.getLedNightModeStartTime());
                    info.setmEndTime(remoteRouterInfo.getLedNightModeEndTime());
                    info.setNightMode(remoteRouterInfo.getLedNightModeIsNightMode());
                    mIndicateLightInfo.setValue(info);

                }

                @Override
                public void onFailure() {
                    // Clearing the cache makes the next constructor fetch again.
                    AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(null);
                    mIsShowLoading.setValue(false);
                }
            });
        } else {
            // Local devices return IndicateLightInfo directly, and it is stored as both the shown
            // info and the temp info.
            DeviceManagerEntry.getInstance(getApplication()).getIndicateLightInfo(new DeviceManagerEntry.Callback<IndicateLightInfo>() {
                @Override
                public void onSuccess(IndicateLightInfo data) {

                    mIndicateLightInfo.setValue(data);
                    mTempIndicateLightInfo.setValue(data);
                    mIsShowLoading.setValue(false);
                }

                @Override
                public void onFailure() {
                    mIsShowLoading.setValue(false);
                    ZLog.d(TAG, "onFailure");
                }
            });
        }
    }

    public void setIndicateLightInfo(IndicateLightInfo info, ExcuteDoneCallBack callBack) {
        mIsShowLoading.setValue(true);
        AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(true);
        // The last argument passes the result of AppBackend's isWifiStartModeCAP to the write.
        DeviceManagerEntry.getInstance(getApplication()).setIndicateLightInfo(info, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                Utils.showToastShort(getApplication(),
                        data ? getApplication().getResources().getString(R.string.result_success) : getApplication().getResources().getString(R.string.error_ussd_retry));
                ZLog.d(TAG, "setIndicateLightInfo data" + data);
                // Only an accepted write replaces the shown and temp info; a false result just
                // shows the retry toast.
                if (data) {
                    mIndicateLightInfo.setValue(info);
                    mTempIndicateLightInfo.setValue(info);
                }
                mIsShowLoading.setValue(false);
                // For remote devices the router is read back after the write, whatever its result,
                // and the shown info is replaced by what the router reports. On local devices the
                // flag stays true, and the display keeps using the temp info.
                if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
                    DeviceManagerEntry.getInstance(getApplication()).getRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
                        @Override
                        public void onSuccess(RemoteRouterInfo remoteRouterInfo) {
                            ZLog.d(TAG, "getRouterInfoDetailTr069Ext data = " + remoteRouterInfo);
                            AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                            mIsShowLoading.setValue(false);
                            AppBackend.getInstance(getApplication()).newRouterInfo(remoteRouterInfo);
                            // This local info shadows the parameter, which was already stored
                            // above if the write was accepted.
                            IndicateLightInfo info = new IndicateLightInfo();
                            info.setmFunctionIsOpened(remoteRouterInfo.getLedNightModeEnable());
                            info.setmStartTime(remoteRouterInfo.getLedNightModeStartTime());
                            info.setmEndTime(remoteRouterInfo.getLedNightModeEndTime());
                            info.setNightMode(remoteRouterInfo.getLedNightModeIsNightMode());
                            mIndicateLightInfo.setValue(info);
                        }

                        @Override
                        public void onFailure() {
                            // A failed read-back clears the flag and the cached router info, so
                            // the next constructor fetches again.
                            Utils.showToastShort(getApplication(), getApplication().getResources().getString(R.string.error_ussd_retry));
                            AppBackend.getInstance(getApplication()).mTimePlanSetingChange.setValue(false);
                            AppBackend.getInstance(getApplication()).mRemoteRouterInfo.setValue(null);
                            mIsShowLoading.setValue(false);
                        }
                    });
                }
            }

            @Override
            public void onFailure() {
                // Only a failed request reaches the caller's callback, and it runs before loading
                // is cleared.
                callBack.onFailure();
                mIsShowLoading.setValue(false);
                ZLog.d(TAG, "onFailure");
            }
        }, AppBackend.getInstance(getApplication()).isWifiStartModeCAP());
    }
}
