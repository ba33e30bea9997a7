/*
 * A view model that re-exposes the shared backend LiveData (managed devices, online clients,
 * router state, data plan, account) and runs Wi-Fi channel work through DeviceManagerEntry. That
 * work covers reading and writing the auto-optimize flag, scanning channels and applying a channel
 * followed by a delayed rescan. mIsShowLoading acts both as the busy indicator for the UI and as
 * the guard that stops overlapping scans.
 */
package com.talletia.linkpro.ui.wifi;

import android.app.Application;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.extra.data.WifiStartMode;
import com.talletia.ztelink.bean.hotspot.ApChannelInfo;

import java.util.List;

public class Wifi24GSignalViewModel extends BaseViewModel {
    private static final String TAG = "Wifi24GSignalViewModel";

    /**
     * These five fields hold the backend's own LiveData objects rather than copies, so backend
     * updates reach observers of this view model directly.
     */
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public LiveData<List<ClientDeviceInfo>> mClientDeviceList;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    public LiveData<DataPlanInfo> mDataPlanInfo;
    public LiveData<AccountInfo> mAccountInfo;

    MutableLiveData<List<ApChannelInfo>> mApChannelInfo = new MutableLiveData<>();
    /**
     * The constructor sets this to false, and it must stay non-null because scanWifiChannel
     * unboxes getValue() directly.
     */
    MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<>();
    MutableLiveData<Boolean> mIsAutoOptimizeChannelEnable = new MutableLiveData<>();

    public Wifi24GSignalViewModel(@NonNull Application application) {
        super(application);

        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mClientDeviceList = AppBackend.getInstance(application).mClientOnlineDeviceList;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        mDataPlanInfo = AppBackend.getInstance(application).mDataPlanInfo;
        mAccountInfo = AppBackend.getInstance(application).mAccountInfo;

        // Both flags are seeded before the status request so that observers see false until the
        // device answers.
        mIsShowLoading.setValue(false);
        mIsAutoOptimizeChannelEnable.setValue(false);
        // The result arrives later through the callback and replaces the seeded false; on failure
        // the flag stays false.
        getAutoOptimizeWifiChannelStatus();
    }

    /**
     * For a remote device the answer comes from the router running state's start mode, which must
     * differ from NOT_SUPPORT. Otherwise it comes from the current device's feature flag, and the
     * answer is false when there is no current device or no feature record.
     */
    public boolean isSupportWifiMesh(){
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
            return WifiStartMode.NOT_SUPPORT != AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().mWifiStartMode;
        }else {
            ManagedDevice currentManagedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            return currentManagedDevice != null && currentManagedDevice.mFeature != null && currentManagedDevice.mFeature.mSupportWifiMesh;
        }
    }

    /**
     * Only non-remote devices trigger a backend refresh; for remote ones this does nothing.
     */
    public void refreshData() {
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())){
            AppBackend.getInstance(getApplication()).refreshData();
        }
    }


    private void getAutoOptimizeWifiChannelStatus() {
        DeviceManagerEntry.getInstance(getApplication()).getAutoOptimizeWifiChannelStatus(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                mIsAutoOptimizeChannelEnable.postValue(result);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * The result is ignored, and mIsAutoOptimizeChannelEnable is not updated here, so observers
     * keep the last fetched value.
     */
    public void setAutoOptimizeWifiChannelStatus(boolean enable) {
        DeviceManagerEntry.getInstance(getApplication())
                .setAutoOptimizeWifiChannelStatus(enable, new DeviceManagerEntry.Callback<Result>() {
            @Override
            public void onSuccess(Result result) {
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public void scanWifiChannel() {
        // Returns early while a scan or an optimize call has loading set, so a second request made
        // during one of them is dropped rather than queued.
        if (mIsShowLoading.getValue()) {
            return;
        }
        mIsShowLoading.setValue(true);
        ZLog.d(TAG,"scanWifiChannel");
        DeviceManagerEntry.getInstance(getApplication()).scanWifiChannel(0, new DeviceManagerEntry.Callback<List<ApChannelInfo>>() {
            @Override
            public void onSuccess(List<ApChannelInfo> list) {
                // Loading is cleared before the list is published; on failure the previous list
                // stays as it is.
                mIsShowLoading.setValue(false);
                mApChannelInfo.setValue(list);
            }

            @Override
            public void onFailure() {
                mIsShowLoading.setValue(false);
            }
        });
    }

    /**
     * Shows loading for the duration of the request. On success it clears loading and, 5000 ms
     * later, starts a fresh scan so that mApChannelInfo reflects the new channel.
     */
    public void optimizeWifiChannelAutomatically(int channel){
        ZLog.d(TAG, "optimizeWifiChannelAutomatically");
        mIsShowLoading.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).optimizeWifiChannelAutomatically(channel, new DeviceManagerEntry.Callback<Result>() {
            @Override
            public void onSuccess(Result result) {
                ZLog.d(TAG, "optimizeWifiChannelAutomatically onSuccess");
                mIsShowLoading.setValue(false);
                // rescan the channels once the device has had time to switch
                new Handler().postDelayed(new Runnable(){
                    // Runs on the looper of the thread that created the Handler. If loading is
                    // true again by then, for example because another optimize started within the
                    // 5 seconds, the guard in scanWifiChannel skips this rescan.
                    public void run() {
                        scanWifiChannel();
                    }
                }, 5000);
            }

            @Override
            public void onFailure() {
                mIsShowLoading.setValue(false);
            }
        });
    }

    /**
     * The switch is handled by the backend; its effect reaches this view model through the shared
     * LiveData fields.
     */
    public void switchCurrentManagedDevice(ManagedDevice device) {
        AppBackend.getInstance(getApplication()).switchCurrentManagedDevice(device);
    }

}
