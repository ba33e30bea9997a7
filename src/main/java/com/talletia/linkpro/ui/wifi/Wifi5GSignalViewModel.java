/*
 * The view model serves the 5 GHz channel screen. It exposes the backend's shared LiveData, runs
 * channel scans and automatic channel optimization through DeviceManagerEntry, and publishes scan
 * results in mApChannelInfo. mIsShowLoading is both the loading indicator the UI watches and a
 * guard, so that at most one scan starts while a request is pending. Optimization sets the flag,
 * clears it in either callback, and then hands off to a scan: after a delay on success, at once on
 * failure.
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
import com.talletia.linkpro.backend.device.ManagedDeviceFeature;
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

public class Wifi5GSignalViewModel extends BaseViewModel {
    private static final String TAG = "queryChannelScanResult";
    /**
     * Holds the latest scan result. Only a successful scan replaces it, so after a failed scan the
     * previous list stays visible.
     */
    MutableLiveData<List<ApChannelInfo>> mApChannelInfo = new MutableLiveData<>();
    /**
     * Set to false in the constructor because scanWifiChannel unboxes its value, and a null value
     * would throw there.
     */
    MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<>();

    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public LiveData<List<ClientDeviceInfo>> mClientDeviceList;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    public LiveData<DataPlanInfo> mDataPlanInfo;
    public LiveData<AccountInfo> mAccountInfo;

    public Wifi5GSignalViewModel(@NonNull Application application) {
        super(application);
        // These fields alias the backend singleton's LiveData objects rather than copying their
        // values, so observers see every later update from the backend.
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mClientDeviceList = AppBackend.getInstance(application).mClientOnlineDeviceList;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        mDataPlanInfo = AppBackend.getInstance(application).mDataPlanInfo;
        mAccountInfo = AppBackend.getInstance(application).mAccountInfo;
        // LiveData.setValue must run on the main thread, so the view model has to be created
        // there.
        mIsShowLoading.setValue(false);
    }

    public boolean isSupportWifiMesh() {
        boolean isSupportWifiMesh = false;
        // For a remote device, any Wi-Fi start mode other than NOT_SUPPORT counts as mesh support.
        // This branch assumes the running-state LiveData already holds a value.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            isSupportWifiMesh = WifiStartMode.NOT_SUPPORT != AppBackend
                    .getInstance(getApplication()).mRouterRunningStateInfo.getValue().mWifiStartMode;
        } else {
            // For a local device, the flag comes from the current device's feature set. A missing
            // device or feature leaves it false, but mManagedDevicesInfo itself must already hold
            // a value.
            ManagedDevice managedDevice =
                    mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            if (managedDevice != null && managedDevice.mFeature != null) {
                isSupportWifiMesh = managedDevice.mFeature.mSupportWifiMesh;
            }
        }
        return isSupportWifiMesh;
    }

    /**
     * band is passed unchanged to the device manager, and the loading flag is raised before the
     * request goes out.
     */
    public void optimizeWifiChannelAutomatically(int band) {
        ZLog.d(TAG, "optimizeWifiChannelAutomatically");
        mIsShowLoading.setValue(true);
        DeviceManagerEntry.getInstance(getApplication())
                .optimizeWifiChannelAutomatically(band, new DeviceManagerEntry.Callback<Result>() {
                    @Override
                    public void onSuccess(Result data) {
                        ZLog.d(TAG, "optimizeWifiChannelAutomatically onSuccess");
                        // The flag is cleared first so that the later scanWifiChannel call is not
                        // rejected by its own loading guard.
                        mIsShowLoading.setValue(false);

                        // The no-argument Handler binds to the Looper of the thread running this
                        // callback. The rescan therefore runs on that thread 5000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scanWifiChannel();
                            }
                        }, 5000);
                    }

                    @Override
                    public void onFailure() {
                        mIsShowLoading.setValue(false);
                        // On failure the scan runs at once, so the channel list is refreshed
                        // whether or not optimization succeeded.
                        scanWifiChannel();
                    }
                });
    }

    public void refreshData() {
        // Only local devices trigger a backend refresh; for a remote device this call does
        // nothing.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            AppBackend.getInstance(getApplication()).refreshData();
        }
    }

    public void scanWifiChannel() {
        // A pending scan or optimization turns this into a no-op, so repeated taps collapse into
        // one request.
        if (mIsShowLoading.getValue()) {
            return;
        }
        mIsShowLoading.setValue(true);
        ZLog.d(TAG, "scanWifiChannel5g");
        DeviceManagerEntry.getInstance(getApplication())
                .scanWifiChannel(1, new DeviceManagerEntry.Callback<List<ApChannelInfo>>() {
                    @Override
                    public void onSuccess(List<ApChannelInfo> data) {
                        mIsShowLoading.setValue(false);
                        mApChannelInfo.setValue(data);
                    }

                    @Override
                    public void onFailure() {
                        // The flag is cleared on both outcomes; on failure mApChannelInfo keeps
                        // its old list.
                        mIsShowLoading.setValue(false);
                    }
                });
    }


    public void switchCurrentManagedDevice(ManagedDevice managedDevice) {
        AppBackend.getInstance(getApplication()).switchCurrentManagedDevice(managedDevice);
    }
}
