/*
 * Supplies a Wi-Fi max-connection settings screen with per-band caps and per-access-point limits
 * for the currently managed router. The constructor takes the shared LiveData held by AppBackend,
 * computes the 2.4G and 5G caps once, and starts an asynchronous refresh of the access point list.
 * The getters then read whatever list that refresh, or an earlier one, left in mAPList. Caps
 * depend on whether the current device is remote or local and on model checks in ConfigUtil. New
 * limits are written through setMaxConnectionNum, which re-reads the AP list after the device
 * reports success.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;

import java.util.List;

public class WifiMaxConnectionViewModel extends BaseViewModel {
    /**
     * Starts holding an empty RouterInfo, set in the constructor.
     */
    MutableLiveData<RouterInfo> mRouterInfo = new MutableLiveData<>();
    /**
     * Replaced in the constructor by AppBackend's own instance. The list written in
     * getMaxConnectionNum's callback and the list read by the getters are therefore the same
     * LiveData.
     */
    public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();
    /**
     * True while an access point list request is in flight. The callback sets it back to false on
     * success, on an empty result and on failure alike.
     */
    public MutableLiveData<Boolean> mWifiQuerying = new MutableLiveData<>();
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    /**
     * Band caps computed in the constructor. Both are 0 before that, which the cap getters treat
     * as the first-entry case.
     */
    private int mMax24GConnectionCount, mMax5GConnectionCount;
    /**
     * Returned by the guest getters for models whose main and guest networks are bound.
     */
    private static int MAX_CONNECTION_NONE = 0;

    private static final String TAG = "WifiMaxConnectionViewModel";
    /**
     * Fallback caps used only when computing the real ones throws.
     */
    private static final int DEFAULT_MAX_CONNECTION_5G = 10;
    private static final int DEFAULT_MAX_CONNECTION_24G = 20;

    public WifiMaxConnectionViewModel(@NonNull Application application) {
        super(application);
        mRouterInfo.setValue(new RouterInfo());
        mAPList = AppBackend.getInstance(application).mAPList;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        // The 2.4G lookup runs while mMax24GConnectionCount is still 0, so it takes its
        // first-entry branch, and the same holds for 5G. If either call throws, both caps take the
        // defaults 20 and 10, which also discards a 2.4G value already computed.
        try {
            mMax24GConnectionCount = getMax24gConnectionNum();
            mMax5GConnectionCount = getMax5gConnectionNum();
        } catch (Exception e) {
            mMax24GConnectionCount = DEFAULT_MAX_CONNECTION_24G;
            mMax5GConnectionCount = DEFAULT_MAX_CONNECTION_5G;
        }
        // Starts the asynchronous AP list refresh. The caps computed above do not wait for it.
        getMaxConnectionNum();

        // If either cap is still 0, a local device whose name passes the independent-band check
        // gets 32 for both bands, even if only one of them was 0. Other devices keep their values.
        if((mMax5GConnectionCount == 0) || (mMax24GConnectionCount == 0)) {
            ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            //wifi 2.4G/5G 独立连接数配置项默认值需为理论最大32
            if(managedDevice instanceof ManagedLocalDevice) {
                ManagedLocalDevice managedLocalDevice = (ManagedLocalDevice)managedDevice;
                if(ConfigUtil.isWifi24G5GDiffsetting(managedLocalDevice.mDeviceName)) {
                    mMax24GConnectionCount = 32;
                    mMax5GConnectionCount = 32;
                }
            }
        }

        ZLog.d(TAG, "mMax24GConnectionCount: "+mMax24GConnectionCount+", mMax5GConnectionCount ="+mMax5GConnectionCount);
    }

    /**
     * Guest 2.4G limit. Returns 0 for bound main/guest models. Otherwise returns
     * mMaxConnectedCount of the first non-host AP on chip index 0, or 0 when the list is null,
     * empty or has no such entry. For example, a guest AP on chip 0 with a count of 8 gives 8.
     */
    public int getGuest24gApMaxConnectionNum() {
        ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        String ruopterName = "";
        if(managedDevice instanceof ManagedRemoteDevice) {
            ruopterName = ((ManagedRemoteDevice)managedDevice).mDeviceModel;
            if(ConfigUtil.isWifi24G5GDiffsettingMainGuestBind(ruopterName)) {
                return MAX_CONNECTION_NONE;
            }
        } else {
            ruopterName = ((ManagedLocalDevice)managedDevice).mDeviceName;
            if(ConfigUtil.isWifi24G5GDiffsettingMainGuestBind(ruopterName)) {
                return MAX_CONNECTION_NONE;
            }
        }

        List<BackendAccessPointInfo> apList = mAPList.getValue();
        if(apList != null && !apList.isEmpty()) {
            for(BackendAccessPointInfo apInfo : apList) {
                if(!apInfo.mIsHost && apInfo.mChipIndex == 0) {
                    return apInfo.mMaxConnectedCount;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first non-host AP on chip index 1 itself, rather than its count. Returns null
     * when the list is null, empty or has no such entry.
     */
    public BackendAccessPointInfo getGuest5GAp() {
        List<BackendAccessPointInfo> apList = mAPList.getValue();
        if(apList != null && !apList.isEmpty()) {
            for(BackendAccessPointInfo apInfo : apList) {
                if(!apInfo.mIsHost && apInfo.mChipIndex == 1) {
                    return apInfo;
                }
            }
        }

        return null;
    }

    /**
     * Same rules as the 2.4G guest getter, but matching chip index 1.
     */
    public int getGuest5gApMaxConnectionNum() {
        ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        String ruopterName = "";
        if(managedDevice instanceof ManagedRemoteDevice) {
            ruopterName = ((ManagedRemoteDevice)managedDevice).mDeviceModel;
            if(ConfigUtil.isWifi24G5GDiffsettingMainGuestBind(ruopterName)) {
                return MAX_CONNECTION_NONE;
            }
        } else {
            ruopterName = ((ManagedLocalDevice)managedDevice).mDeviceName;
            if(ConfigUtil.isWifi24G5GDiffsettingMainGuestBind(ruopterName)) {
                return MAX_CONNECTION_NONE;
            }
        }

        List<BackendAccessPointInfo> apList = mAPList.getValue();
        if(apList != null && !apList.isEmpty()) {
            for(BackendAccessPointInfo apInfo : apList) {
                if(!apInfo.mIsHost && apInfo.mChipIndex == 1) {
                    return apInfo.mMaxConnectedCount;
                }
            }
        }

        return 0;
    }

    /**
     * Host APs get no bound-model check. The first host entry on chip index 0 wins, and 0 means
     * none was found.
     */
    public int getHost24gApMaxConnectionNum() {
        List<BackendAccessPointInfo> apList = mAPList.getValue();

        if(apList != null && !apList.isEmpty()) {
            for(BackendAccessPointInfo apInfo : apList) {
                if(apInfo.mIsHost && apInfo.mChipIndex == 0) {
                    return apInfo.mMaxConnectedCount;
                }
            }
        }

        return 0;
    }

    /**
     * Same as the 2.4G host getter, but matching chip index 1.
     */
    public int getHost5gApMaxConnectionNum() {
        List<BackendAccessPointInfo> apList = mAPList.getValue();
        if(apList != null && !apList.isEmpty()) {
            for(BackendAccessPointInfo apInfo : apList) {
                if(apInfo.mIsHost && apInfo.mChipIndex == 1) {
                    return apInfo.mMaxConnectedCount;
                }
            }
        }

        return 0;
    }

    /**
     * Remote devices derive the cap from mMaxWifiConnection, halved for independent-band or bound
     * models: 64 becomes 32, and integer division turns 33 into 16. Other devices use the stored
     * or seeded cap when their name passes the independent-band check. Failing that they use the
     * feature value, or 32 when there is none.
     */
    public int getMax24gConnectionNum() {
        ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (managedDevice instanceof ManagedRemoteDevice) {
            ManagedRemoteDevice remoteDevice = (ManagedRemoteDevice)managedDevice;
            boolean return500 = ConfigUtil.isWifi24G5GDiffsetting(remoteDevice.mDeviceModel);
            boolean returnBind = ConfigUtil.isWifi24G5GDiffsettingMainGuestBind(remoteDevice.mDeviceModel);
            if(return500 || returnBind) {
                return remoteDevice.mMaxWifiConnection / 2;
            }

            return remoteDevice.mMaxWifiConnection;
        } else {
            /* 第一次进入界面时所有ssid的最大连接数应设置为最大连接数 */
            if(mMax24GConnectionCount == 0) {
                if(managedDevice instanceof ManagedLocalDevice) {
                    ManagedLocalDevice localDevice = (ManagedLocalDevice)managedDevice;
                    //wifi 2.4G/5G 独立连接数配置项默认值需为理论最大32
                    if(ConfigUtil.isWifi24G5GDiffsetting(localDevice.mDeviceName)) {
                        mMax24GConnectionCount = 32;
                        return 32;
                    }
                }
            } else {
                if(managedDevice instanceof ManagedLocalDevice) {
                    ManagedLocalDevice localDevice = (ManagedLocalDevice)managedDevice;
                    //wifi 2.4G/5G 独立连接数配置项默认值需为理论最大32
                    if(ConfigUtil.isWifi24G5GDiffsetting(localDevice.mDeviceName)) {
                        return mMax24GConnectionCount;
                    }
                }
            }

            // Reached for non-matching local devices and for a null device. Without a feature, the
            // method ends at 32.
            if(managedDevice != null && managedDevice.mFeature != null) {
                return managedDevice.mFeature.mMax24GConnectionCount;
            }
        }

        return 32;
    }

    /**
     * Mirrors the 2.4G cap logic using the 5G field and feature value. When nothing else applies,
     * it ends at 20 instead of 32.
     */
    public int getMax5gConnectionNum() {
        ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;

        if (managedDevice instanceof ManagedRemoteDevice) {
            ManagedRemoteDevice remoteDevice = (ManagedRemoteDevice)managedDevice;
            boolean return500 = ConfigUtil.isWifi24G5GDiffsetting(remoteDevice.mDeviceModel);
            boolean returnBind = ConfigUtil.isWifi24G5GDiffsettingMainGuestBind(remoteDevice.mDeviceModel);
            if(return500 || returnBind) {
                return remoteDevice.mMaxWifiConnection / 2;
            }

            return remoteDevice.mMaxWifiConnection;
        } else  {
            /* 第一次进入界面时所有ssid的最大连接数应设置为最大连接数 */
            if(mMax5GConnectionCount == 0) {
                if(managedDevice instanceof ManagedLocalDevice) {
                    ManagedLocalDevice localDevice = (ManagedLocalDevice)managedDevice;
                    //wifi 2.4G/5G 独立连接数配置项默认值需为理论最大32
                    if(ConfigUtil.isWifi24G5GDiffsetting(localDevice.mDeviceName)) {
                        mMax5GConnectionCount = 32;
                        return 32;
                    }
                }
            } else {
                if(managedDevice instanceof ManagedLocalDevice) {
                    ManagedLocalDevice localDevice = (ManagedLocalDevice)managedDevice;
                    //wifi 2.4G/5G 独立连接数配置项默认值需为理论最大32
                    if(ConfigUtil.isWifi24G5GDiffsetting(localDevice.mDeviceName)) {
                        return mMax5GConnectionCount;
                    }
                }
            }

            if(managedDevice != null && managedDevice.mFeature != null) {
                return managedDevice.mFeature.mMax5GConnectionCount;
            }
        }

        return 20;
    }

    /**
     * Asks the device manager for the AP list and publishes it through AppBackend's mAPList, which
     * this model shares. A null or empty result leaves the previous list in place.
     */
    public void getMaxConnectionNum() {
        mWifiQuerying.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).getAccessPointInfoList(new DeviceManagerEntry.Callback<List<BackendAccessPointInfo>>() {
            @Override
            public void onSuccess(List<BackendAccessPointInfo> apList) {
                if (apList == null || apList.isEmpty()) {
                    mWifiQuerying.setValue(false);
                    return;
                }
                // Storing the list before clearing the flag means observers see the new list
                // already set by the time mWifiQuerying turns false.
                AppBackend.getInstance(getApplication()).mAPList.setValue(apList);
                mWifiQuerying.setValue(false);
            }

            @Override
            public void onFailure() {
                mWifiQuerying.setValue(false);
            }
        });
    }

    /**
     * Total cap across both bands. The remote path needs both the Utils remote check and a
     * ManagedRemoteDevice instance, then applies the same halving as the band getters; for
     * example, 100 gives 50.
     */
    public int getMaxWifiConnection() {
        ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if(Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && managedDevice instanceof ManagedRemoteDevice) {
            ManagedRemoteDevice remoteDevice = (ManagedRemoteDevice)managedDevice;
            boolean return500 = ConfigUtil.isWifi24G5GDiffsetting(remoteDevice.mDeviceModel);
            boolean returnBind = ConfigUtil.isWifi24G5GDiffsettingMainGuestBind(remoteDevice.mDeviceModel);
            if(return500 || returnBind)
                return remoteDevice.mMaxWifiConnection / 2;
            return remoteDevice.mMaxWifiConnection;
        }

        if(ConfigUtil.isWifi24G5GDiffsettingMainGuestBind("")) {
            return getMax24gConnectionNum();
        }

        // Otherwise the total is the sum of the band caps, e.g. 32 + 32 = 64 for a matching local
        // device.
        return getMax24gConnectionNum() + getMax5gConnectionNum();
    }

    /**
     * Sends new 2.4G and 5G caps, passing loading through unchanged. The caller's callback may be
     * null.
     */
    public void setMaxConnectionNum(int num24g, int num5g, boolean loading, DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).setMaxConnectionNum(num24g, num5g, loading, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                ZLog.d(TAG, "setMaxConnectionNum success");
                if(callback != null) {
                    callback.onSuccess(result);
                }
                // Runs after the caller is notified, so mAPList is refreshed from the device after
                // a successful write. A failure skips this refresh.
                getMaxConnectionNum();
            }

            @Override
            public void onFailure() {
                if(callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
