package com.talletia.linkpro.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import androidx.lifecycle.MutableLiveData;
import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDeviceFeature;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.ztelink.bean.extra.data.WifiStartMode;

import java.util.ArrayList;
import java.util.List;

public class AppBackend {
    private static String KEY_REMEMBER_SUPPORT_REMOTE_STATE = "KEY_REMEMBER_SUPPORT_REMOTE_STATE";
    DeviceManagerEntry mDeviceManagerEntry;
    private SharedPreferences mShareSupportRemoteState;

    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();
    public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList = new MutableLiveData<>();
    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOfflineDeviceList = new MutableLiveData<>();
    public MutableLiveData<Integer> mRemoteBackendDataLoadingStatus = new MutableLiveData<>();
    public MutableLiveData<String> mRemoteDeviceStatus = new MutableLiveData<>();
    public MutableLiveData<RemoteRouterInfo> mRemoteRouterInfo;
    private AppWifiManager mAppWifiManager;
    private LocaleManager mLocaleManager;
    private Context mAppContext;
    private boolean isBindDevice;
    private int mGetRouterInfoFailTime;
    /**
     * Requests detailed remote router info and publishes it to mRemoteRouterInfo; the caller's
     * callback, if any, gets true on success.
     */
    public void getRemoteRouterInfoDetailTr069Ext(DeviceManagerEntry.Callback<Boolean> callback) {
        mDeviceManagerEntry.getRouterInfoDetailTr069Ext(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
            @Override
            public void onSuccess(RemoteRouterInfo result) {
                ZLog.d("AppBackend", "getRemoteRouterInfoDetailTr069Ext onSuccess" + callback);
                // newRouterInfo runs on the raw result before the refreshed copy is published.
                newRouterInfo(result);
                mRemoteRouterInfo.setValue(refreshRemoteRouterinfo(result, false));
                if (null != callback) {
                    callback.onSuccess(true);
                }
                // The counter is reset only after a success has been handled.
                mGetRouterInfoFailTime = 0;
            }

            @Override
            public void onFailure() {
                ZLog.d("AppBackend", "getRemoteRouterInfoDetailTr069Ext onFailure" + callback);
                // The caller hears about the failure before the toast check, so it is told even
                // when the toast returns early.
                if (callback != null) {
                    callback.onFailure();
                }
                ZLog.d("AppBackend","mRemoteBackendDataLoadingStatus.getValue() = "+ mRemoteBackendDataLoadingStatus.getValue());

                // When the failure toast is shown, the failure counter is left unchanged
                if((mGetRouterInfoFailTime % 1 == 0) &&(isRunningForeground(mAppContext) && !LinkProApplication.isExit) &&
                        !"offline".equals((mRemoteDeviceStatus.getValue())) &&
                        Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) &&
                        mRemoteBackendDataLoadingStatus.getValue() == 127){
                    Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
                    return;
                }
                // The counter grows only when none of the toast conditions hold: app in foreground
                // and not exiting, device status not "offline", current managed device remote,
                // loading status equal to 127.
                mGetRouterInfoFailTime++;
            }
        });
    }

    /**
     * isLoadSSID is passed both to the request and to refreshRemoteWifiinfo.
     */
    public void getRemoteWifiRelatedInfo(DeviceManagerEntry.Callback<Boolean> callback, boolean isLoadSSID) {
        mDeviceManagerEntry.getRemoteWifiRelatedInfo(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
            @Override
            public void onSuccess(RemoteRouterInfo result) {
                ZLog.d("AppBackend", "getRemoteRouterInfoDetailTr069Ext onSuccess" + callback);
                RemoteRouterInfo remoteRouterInfo = new RemoteRouterInfo();
                remoteRouterInfo = refreshRemoteWifiinfo(result, isLoadSSID);
                // A null refresh result keeps the previously published value, yet the caller is
                // still told success.
                if (remoteRouterInfo != null) {
                    mRemoteRouterInfo.setValue(remoteRouterInfo);
                }
                if (null != callback) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onFailure() {
                ZLog.d("AppBackend", "getRemoteRouterInfoDetailTr069Ext onFailure" + callback);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }, isLoadSSID);
    }

    public List<LocaleManager.LocaleInfo> getSupportedLocales() {
        return mLocaleManager.getSupportedLocales();
    }

    public String getWifiApMac() {
        return mAppWifiManager.getWifiApMac();
    }

    public boolean isBindDevice() {
        return this.isBindDevice;
    }

    /**
     * Without a managed-devices value the remote list stays empty and the result is false. With a
     * value whose current device is not local, the method returns false at once.
     */
    public boolean isDeviceBoundByCurrentAccount() {
        String localDeviceImei = "";
        String localDeviceUnitId = "";
        List<ManagedRemoteDevice> deviceList = new ArrayList<>();
        ManagedLocalDevice managedLocalDevice = null;
        boolean isBound = false;
        if (mManagedDevicesInfo.getValue() != null) {
            deviceList = mManagedDevicesInfo.getValue().mRemoteDeviceList;
            if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice) {
                managedLocalDevice = (ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            }
            if (managedLocalDevice != null) {
                localDeviceImei = managedLocalDevice.mImei;
                localDeviceUnitId = managedLocalDevice.mSerialNumber;
            } else {
                ZLog.d("AppBackend", "managedLocalDevice is null");
                return false;
            }
        }
        // Stops at the first remote device that matches.
        for (ManagedRemoteDevice managedRemoteDevice : deviceList) {
            String cloudDevieImei = managedRemoteDevice.mImei;
            String cloudDeviceUnitId = managedRemoteDevice.mUnitId;
            if (!TextUtils.isEmpty(cloudDevieImei) && !TextUtils.isEmpty(cloudDeviceUnitId)) {
                // For a cloud entry whose IMEI equals its unit id, the unit id is compared with
                // the local serial number. If that does not match, the IMEI comparison below still
                // runs.
                if (cloudDevieImei.equalsIgnoreCase(cloudDeviceUnitId)) {
                    if (!TextUtils.isEmpty(cloudDeviceUnitId) && !TextUtils.isEmpty(localDeviceUnitId)) {
                        if (cloudDeviceUnitId.equals(localDeviceUnitId)) {
                            isBound = true;
                            return true;
                        }
                    }
                }
            }
            if (managedRemoteDevice.mImei.equals(localDeviceImei)) {
                isBound = true;
                return isBound;
            }

        }
        return isBound;
    }

    /**
     * Guest 2.4G means chip index 0 with access point index 1. The MAC match ignores case, and the
     * chip/access point pair must also be listed in mAPList.
     */
    public boolean isGuest24gDevice(String deviceMac, List<ClientDeviceConnectionInfo> deviceConnectedAPCollection) {
        List<BackendAccessPointInfo> apInfoList = mAPList.getValue();
        // An empty or missing AP list or connection collection always gives false.
        if (apInfoList == null || apInfoList.isEmpty() || null == deviceConnectedAPCollection
                || deviceConnectedAPCollection.isEmpty()) {
            return false;
        }
        int deviceConnectedApChipIndex = 0;
        int deviceConnectedApIndex = 0;
        for (ClientDeviceConnectionInfo connectionInfo : deviceConnectedAPCollection) {
            if (connectionInfo.mMAC.equalsIgnoreCase(deviceMac)) {
                deviceConnectedApChipIndex = connectionInfo.mChipIndex;
                deviceConnectedApIndex = connectionInfo.mAccessPointIndex;
                break;
            }
        }
        for (BackendAccessPointInfo apInfo : apInfoList) {
            if (apInfo.mChipIndex == deviceConnectedApChipIndex &&
                    apInfo.mAccessPointIndex == deviceConnectedApIndex) {
                return deviceConnectedApChipIndex == 0 && deviceConnectedApIndex == 1;
            }
        }
        return false;
    }

    /**
     * Guest 5G means chip index 1 with access point index 1. The pair must also be present in
     * mAPList.
     */
    public boolean isGuest5gDevice(String deviceMac, List<ClientDeviceConnectionInfo> deviceConnectedAPCollection) {
        List<BackendAccessPointInfo> apInfoList = mAPList.getValue();
        if (apInfoList == null || apInfoList.isEmpty() || null == deviceConnectedAPCollection
                || deviceConnectedAPCollection.isEmpty()) {
            return false;
        }
        int deviceConnectedApChipIndex = 0;
        int deviceConnectedApIndex = 0;
        for (ClientDeviceConnectionInfo connectionInfo : deviceConnectedAPCollection) {
            if (connectionInfo.mMAC.equalsIgnoreCase(deviceMac)) {
                deviceConnectedApChipIndex = connectionInfo.mChipIndex;
                deviceConnectedApIndex = connectionInfo.mAccessPointIndex;
                break;
            }
        }
        for (BackendAccessPointInfo apInfo : apInfoList) {
            if (apInfo.mChipIndex == deviceConnectedApChipIndex &&
                    apInfo.mAccessPointIndex == deviceConnectedApIndex) {
                return deviceConnectedApChipIndex == 1 && deviceConnectedApIndex == 1;
            }
        }
        return false;
    }

    /**
     * This test does not depend on chip or index numbers: any listed access point whose mIsHost is
     * false counts as guest.
     */
    public boolean isGuestDevice(String deviceMac, List<ClientDeviceConnectionInfo> deviceConnectedAPCollection) {
        List<BackendAccessPointInfo> apInfoList = mAPList.getValue();
        if (apInfoList == null || apInfoList.isEmpty() || null == deviceConnectedAPCollection
                || deviceConnectedAPCollection.isEmpty()) {
            return false;
        }
        int deviceConnectedApChipIndex = 0;
        int deviceConnectedApIndex = 0;
        for (ClientDeviceConnectionInfo connectionInfo : deviceConnectedAPCollection) {
            if (connectionInfo.mMAC.equalsIgnoreCase(deviceMac)) {
                deviceConnectedApChipIndex = connectionInfo.mChipIndex;
                deviceConnectedApIndex = connectionInfo.mAccessPointIndex;
                break;
            }
        }
        for (BackendAccessPointInfo apInfo : apInfoList) {
            if (apInfo.mChipIndex == deviceConnectedApChipIndex &&
                    apInfo.mAccessPointIndex == deviceConnectedApIndex) {
                return !apInfo.mIsHost;
            }
        }
        return false;
    }

    /**
     * Host 2.4G means chip index 0 with access point index 0. The pair must also be present in
     * mAPList.
     */
    public boolean isHost24gDevice(String deviceMac, List<ClientDeviceConnectionInfo> deviceConnectedAPCollection) {
        List<BackendAccessPointInfo> apInfoList = mAPList.getValue();
        if (apInfoList == null || apInfoList.isEmpty() || null == deviceConnectedAPCollection
                || deviceConnectedAPCollection.isEmpty()) {
            return false;
        }
        int deviceConnectedApChipIndex = 0;
        int deviceConnectedApIndex = 0;
        for (ClientDeviceConnectionInfo connectionInfo : deviceConnectedAPCollection) {
            if (connectionInfo.mMAC.equalsIgnoreCase(deviceMac)) {
                deviceConnectedApChipIndex = connectionInfo.mChipIndex;
                deviceConnectedApIndex = connectionInfo.mAccessPointIndex;
                break;
            }
        }
        for (BackendAccessPointInfo apInfo : apInfoList) {
            if (apInfo.mChipIndex == deviceConnectedApChipIndex &&
                    apInfo.mAccessPointIndex == deviceConnectedApIndex) {
                return deviceConnectedApChipIndex == 0 && deviceConnectedApIndex == 0;
            }
        }
        return false;
    }

    /**
     * Host 5G means chip index 1 with access point index 0. The pair must also be present in
     * mAPList.
     */
    public boolean isHost5gDevice(String deviceMac, List<ClientDeviceConnectionInfo> deviceConnectedAPCollection) {
        List<BackendAccessPointInfo> apInfoList = mAPList.getValue();
        if (apInfoList == null || apInfoList.isEmpty() || null == deviceConnectedAPCollection
                || deviceConnectedAPCollection.isEmpty()) {
            return false;
        }
        int deviceConnectedApChipIndex = 0;
        int deviceConnectedApIndex = 0;
        for (ClientDeviceConnectionInfo connectionInfo : deviceConnectedAPCollection) {
            if (connectionInfo.mMAC.equalsIgnoreCase(deviceMac)) {
                deviceConnectedApChipIndex = connectionInfo.mChipIndex;
                deviceConnectedApIndex = connectionInfo.mAccessPointIndex;
                break;
            }
        }
        for (BackendAccessPointInfo apInfo : apInfoList) {
            if (apInfo.mChipIndex == deviceConnectedApChipIndex &&
                    apInfo.mAccessPointIndex == deviceConnectedApIndex) {
                return deviceConnectedApChipIndex == 1 && deviceConnectedApIndex == 0;
            }
        }
        return false;
    }

    /**
     * Only local and remote device types carry the IDU flag; any other type gives false.
     */
    public boolean isIduDevice() {
        if (null == mManagedDevicesInfo.getValue().mCurrentManagedDevice) {
            return false;
        }
        ManagedDevice managedDevice =
                mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (managedDevice instanceof ManagedLocalDevice) {
            return ((ManagedLocalDevice) managedDevice).mIsIdu;
        } else if (managedDevice instanceof ManagedRemoteDevice) {
            return ((ManagedRemoteDevice) managedDevice).mIsIdu;
        } else {
            return false;
        }
    }

    /**
     * The match is exact and case-sensitive, unlike the guest and host checks, which use
     * equalsIgnoreCase.
     */
    public boolean isInOfflinList(String deviceMac) {
        if (TextUtils.isEmpty(deviceMac)) {
            return false;
        }
        for (int i = 0; i < mClientOfflineDeviceList.getValue().size(); i++) {
            ZLog.d("AppBackend", "OFFLINE MAC= " + deviceMac + "mClientOfflineDeviceList.mac = " + mClientOfflineDeviceList.getValue().get(i).mMAC);
            if (deviceMac.equals(mClientOfflineDeviceList.getValue().get(i).mMAC)) return true;
        }
        return false;
    }

    /**
     * An empty or null MAC is never online. Matching uses exact, case-sensitive equals.
     */
    public boolean isInOnlineList(String deviceMac) {
        if (TextUtils.isEmpty(deviceMac)) {
            return false;
        }
        for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
            if (deviceMac.equals(mClientOnlineDeviceList.getValue().get(i).mMAC)) {
                ZLog.d("AppBackend", "ONLINE MAC= " + deviceMac);
                return true;
            }
        }
        return false;
    }

    /**
     * Only local and remote device types carry the ODU flag; any other type gives false.
     */
    public boolean isOduDevice() {
        if (null == mManagedDevicesInfo.getValue().mCurrentManagedDevice) {
            return false;
        }
        ManagedDevice managedDevice =
                mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (managedDevice instanceof ManagedLocalDevice) {
            return ((ManagedLocalDevice) managedDevice).mIsOdu;
        } else if (managedDevice instanceof ManagedRemoteDevice) {
            return ((ManagedRemoteDevice) managedDevice).mIsOdu;
        } else {
            return false;
        }
    }

    /**
     * A remote current device always supports remote access, without looking at features.
     */
    public boolean isSupportRemote() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            return true;
        }

        ManagedDevice managedDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (managedDevice == null) {
            // With no current device, the last remembered state is read from default preferences;
            // if none was stored, the result is false.
            mShareSupportRemoteState = PreferenceManager.getDefaultSharedPreferences(mAppContext);
            return mShareSupportRemoteState.getBoolean(KEY_REMEMBER_SUPPORT_REMOTE_STATE, false);
        }
        // A local ODU supports remote access whatever its feature set says.
        if (managedDevice instanceof ManagedLocalDevice && ((ManagedLocalDevice) managedDevice).mIsOdu) {
            return true;
        }

        ManagedDeviceFeature feature = managedDevice.mFeature;
        // Without a feature set, remote support is reported as false.
        if (feature == null) {
            return false;
        } else {
            return feature.mSupportRemote;
        }
    }

    /**
     * A remote device counts as CAP once its router info carries any non-empty mesh status.
     */
    public boolean isWifiStartModeCAP() {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mRemoteRouterInfo != null &&
                mRemoteRouterInfo.getValue() != null && !TextUtils.isEmpty(mRemoteRouterInfo.getValue().getMeshStatus())) {
            return true;
        }

        // Otherwise CAP requires mesh deployed equal to "1" and a start mode other than
        // NOT_SUPPORT.
        if ("1".equals(mRouterRunningStateInfo.getValue().mMeshDeployed)) {
            return WifiStartMode.NOT_SUPPORT != mRouterRunningStateInfo.getValue().mWifiStartMode;
        }

        return false;
    }
}
