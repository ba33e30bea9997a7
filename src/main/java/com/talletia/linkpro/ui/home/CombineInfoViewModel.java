/*
 * Gives the home screen the backend's shared LiveData objects: managed devices, online clients,
 * router state, data plan, account, LED and the 2.4 GHz and 5 GHz channel lists. The constructor
 * assigns references to the same objects, so values that AppBackend sets on them reach observers
 * here. isSupportWifiMesh answers from router state for a remote device and from the current
 * device's feature flags otherwise. refreshData and switchCurrentManagedDevice pass the request on
 * to AppBackend, and refreshData does so only for a local device.
 */
package com.talletia.linkpro.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDeviceFeature;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.LedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.bean.extra.data.WifiStartMode;
import com.talletia.ztelink.bean.hotspot.ApChannelInfo;

import java.util.List;

public class CombineInfoViewModel extends BaseViewModel {

    private static final String TAG = "DeviceInfoViewModel";

    /**
     * Holds the same LiveData instance as AppBackend, not a copy. The same is true of every field
     * below.
     */
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;

    public LiveData<List<ClientDeviceInfo>> mClientDeviceList;

    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

    public LiveData<DataPlanInfo> mDataPlanInfo;

    public LiveData<AccountInfo> mAccountInfo;

    public LiveData<LedInfo> mLedInfo;

    public LiveData<List<ApChannelInfo>> mApChannelInfo24G;
    public LiveData<List<ApChannelInfo>> mApChannelInfo5G;

    public CombineInfoViewModel(@NonNull Application application) {
        super(application);
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mClientDeviceList = AppBackend.getInstance(application).mClientOnlineDeviceList;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        mDataPlanInfo = AppBackend.getInstance(application).mDataPlanInfo;
        mAccountInfo = AppBackend.getInstance(application).mAccountInfo;
        mLedInfo = AppBackend.getInstance(application).mLedInfo;
        mApChannelInfo24G = AppBackend.getInstance(application).mApChannelInfo24G;
        mApChannelInfo5G = AppBackend.getInstance(application).mApChannelInfo5G;
    }

    public boolean isSupportWifiMesh() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            // For a remote device, mesh counts as supported unless the Wi-Fi start mode equals
            // NOT_SUPPORT. The router state must already hold a value, because a null value throws
            // NullPointerException here.
            return WifiStartMode.NOT_SUPPORT != (AppBackend.getInstance(getApplication())
                    .mRouterRunningStateInfo.getValue().mWifiStartMode);
        } else {
            // For a local device, the managed-devices value must be non-null. A null current
            // device or a null feature set leads to false.
            ManagedDevice device = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            if (null != device && null != device.mFeature) {
                return device.mFeature.mSupportWifiMesh;
            }
        }
        return false;
    }

    /**
     * refresh data of a local device
     */
    public void refreshData() {
        // For a remote device the call does nothing.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            AppBackend.getInstance(getApplication()).refreshData();
        }
    }

    public void switchCurrentManagedDevice(ManagedDevice managedDevice) {
        AppBackend.getInstance(getApplication()).switchCurrentManagedDevice(managedDevice);
    }
}
