/*
 * Backs the more-tools screen with LiveData for mobile data, roaming, cable and router state, and
 * wraps device commands such as reboot, shutdown and connection limits. Several state fields are
 * references to LiveData held by the AppBackend singleton, so writes here reach every other holder
 * of that backend. The constructor seeds the local switches with false and an empty
 * CableParameters, then calls updateInfos, which refreshDataOnTimer also runs; each fetch fills
 * its LiveData asynchronously through DeviceManagerEntry callbacks. Switch setters send commands
 * and ignore their results, leaving the displayed state to the next updateInfos. Hotspot devices
 * and ordinary routers are told apart by the web API version.
 */
package com.talletia.linkpro.ui.tool;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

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
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;

import java.util.List;

public class MoreToolsViewModel extends BaseViewModel {
    private static final String TAG = "MoreToolsViewModel";
    /**
     * Starts as an empty CableParameters so observers have a non-null value before the device
     * answers.
     */
    public MutableLiveData<CableParameters> mCableParameters = new MutableLiveData<>();
    MutableLiveData<Boolean> mMobileDataStatus = new MutableLiveData<>();
    MutableLiveData<Boolean> mDataRoamStatus = new MutableLiveData<>();
    /**
     * mTempDataRoamOnStatus and mTempDataRoamOffStatus are only set to false in the constructor;
     * nothing in this class changes them afterwards.
     */
    MutableLiveData<Boolean> mTempDataRoamOnStatus = new MutableLiveData<>();
    MutableLiveData<Boolean> mTempDataRoamOffStatus = new MutableLiveData<>();
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public LiveData<AccountInfo> mAccountInfo;
    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    public MutableLiveData<Boolean> mNewClientDeviceNotificationEnable;
    LiveData<List<ClientDeviceInfo>> mClientDeviceList;
    /**
     * Static, so the key last picked by either auto-login method is shared by every instance and
     * kept for devices that are not ManagedLocalDevice; it starts as the literal
     * "KEY_REMEMBER_PSW".
     */
    private static String KEY_REMEMBER_PSW = "KEY_REMEMBER_PSW";
    private SharedPreferences mSharePrefOfRememberPsw;

    public MoreToolsViewModel(@NonNull Application application) {
        super(application);
        // These share the backend's LiveData objects rather than holding their own, so a setValue
        // through one of them is seen by every observer of the backend.
        mClientDeviceList = AppBackend.getInstance(application).mClientOnlineDeviceList;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        mAccountInfo = AppBackend.getInstance(application).mAccountInfo;
        mNewClientDeviceNotificationEnable = AppBackend.getInstance(application).mNewClientDeviceNotificationEnable;
        // Defaults shown until the asynchronous queries started by updateInfos post real values.
        mMobileDataStatus.setValue(false);
        mDataRoamStatus.setValue(false);
        mTempDataRoamOnStatus.setValue(false);
        mTempDataRoamOffStatus.setValue(false);


        mCableParameters.setValue(new CableParameters());

        // Runs before the preferences are loaded, which works because updateInfos never reads
        // mSharePrefOfRememberPsw.
        updateInfos();
        mSharePrefOfRememberPsw =
                PreferenceManager.getDefaultSharedPreferences(getApplication().getApplicationContext());
    }

    /**
     * Fetches cable settings and keeps the previous value when the connection mode prints as
     * "UNKNOW" or the request fails.
     */
    private void getCableParametes() {
        DeviceManagerEntry.getInstance(getApplication()).
                getCableParameters(new DeviceManagerEntry.Callback<CableParameters>() {
                    @Override
                    public void onSuccess(CableParameters result) {
                        if (!"UNKNOW".equals(result.mCableConnectionMode.toString())) {
                            // setValue, unlike the postValue used by the switch queries, is only
                            // allowed on the main thread by LiveData.
                            mCableParameters.setValue(result);
                        }
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * 获取数据漫游开关初始值
     */
    private void getDataRoamSwitchInitValue() {
        // Hotspot devices expose a roaming switch; other routers report the dial mode instead, and
        // it is shown through the same mDataRoamStatus.
        if (isAndroidHotspot()) {
            DeviceManagerEntry.getInstance(getApplication()).getDataRoamSwitch(
                    new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            mDataRoamStatus.postValue(result);
                        }

                        @Override
                        public void onFailure() {
                            // A failed query shows the switch as off rather than keeping the last
                            // value.
                            mDataRoamStatus.postValue(false);
                        }
                    });
        } else {
            DeviceManagerEntry.getInstance(getApplication()).getDialMode(
                    new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            mDataRoamStatus.postValue(result);
                        }

                        @Override
                        public void onFailure() {
                            mDataRoamStatus.postValue(false);
                        }
                    });
        }
    }

    /**
     * 获取移动数据开关初始值
     */
    private void getMobileDataSwitchInitValue() {
        // Hotspot devices are asked directly, and a failed query shows the switch as off.
        if (isAndroidHotspot()) {
            DeviceManagerEntry.getInstance(getApplication()).getMobileDataSwitch(
                    new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            mMobileDataStatus.postValue(result);
                        }

                        @Override
                        public void onFailure() {
                            mMobileDataStatus.postValue(false);
                        }
                    });
        } else {
            // 普通无线路由器，需要去ppp是否连接
            mMobileDataStatus.postValue(isPPPConnected());
        }
    }

    /**
     * Writes into the backend's shared running-state LiveData, which isPPPConnected,
     * isModemInitialized and noValidSim then read; a failure leaves the old value in place.
     */
    private void getRouterRunningStateInfo() {
        DeviceManagerEntry.getInstance(getApplication()).
                getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
                    @Override
                    public void onSuccess(RouterRunningStateInfo result) {
                        mRouterRunningStateInfo.setValue(result);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * True only for web API versions "5.0_android" and "6.0_android"; a null version gives false
     * because equals is called on the literal.
     */
    private boolean isAndroidHotspot() {
        String version = DeviceManagerEntry.getInstance(getApplication()).getWebApiVersion();
        return "5.0_android".equals(version) || "6.0_android".equals(version);
    }

    /**
     * Reads the cached running state without a new request, so it reflects whatever the backend
     * last stored.
     */
    private boolean isPPPConnected() {
        return AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().mPPPConnected;
    }

    public boolean getAutoLoginEnable() {

        // Picks the preference key for the current device: the IMEI for a non-IDU local device
        // with a non-empty IMEI, else its device name, so for example an IDU with an IMEI still
        // uses the device name. Other device types reuse the last key.
        if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice) {
            ManagedLocalDevice device =
                    (ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            if (!device.mIsIdu && !TextUtils.isEmpty(device.mImei)) {
                KEY_REMEMBER_PSW = device.mImei;
            } else {
                KEY_REMEMBER_PSW = device.mDeviceName;
            }
        }

        // A missing key reads as false, so auto-login stays off until setAutoLoginEnable stores
        // true under the same key.
        return mSharePrefOfRememberPsw.getBoolean(KEY_REMEMBER_PSW, false);
    }

    /**
     * Returns the max connected count of the first AP entry that is not the host and has chip
     * index 0; returns 0 when the list is null, empty or has no such entry.
     */
    public int getGuest24gApMaxConnectionNum() {
        int maxConnectionNum = 0;
        List<BackendAccessPointInfo> apInfoList = AppBackend.getInstance(getApplication()).mAPList.getValue();
        if (apInfoList != null && !apInfoList.isEmpty()) {
            for (BackendAccessPointInfo info : apInfoList) {
                if (!info.mIsHost && info.mChipIndex == 0) {
                    maxConnectionNum = info.mMaxConnectedCount;
                    break;
                }
            }
        }
        return maxConnectionNum;
    }

    /**
     * Same search as the guest variant, but for the host AP entry with chip index 0.
     */
    public int getHost24gApMaxConnectionNum() {
        int hostMaxConnNum = 0;
        List<BackendAccessPointInfo> apInfoList = AppBackend
                .getInstance(getApplication()).mAPList.getValue();
        if (null != apInfoList && !apInfoList.isEmpty()) {
            for (BackendAccessPointInfo info : apInfoList) {
                if (info.mIsHost && info.mChipIndex == 0) {
                    hostMaxConnNum = info.mMaxConnectedCount;
                    break;
                }
            }
        }
        return hostMaxConnNum;
    }

    /**
     * Uses the device feature limit when the current device has feature info, else falls back to
     * 32.
     */
    public int getMax24gConnectionNum() {
        int default24gMax = 32;
        ManagedDevice curDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (curDevice != null && curDevice.mFeature != null) {
            return curDevice.mFeature.mMax24GConnectionCount;
        }
        return default24gMax;
    }

    /**
     * Same as the 2.4G limit, with a fallback of 20.
     */
    public int getMax5gConnectionNum() {
        int default5gMax = 20;
        ManagedDevice curDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (curDevice != null && curDevice.mFeature != null) {
            return curDevice.mFeature.mMax5GConnectionCount;
        }
        return default5gMax;
    }

    /**
     * Only when Utils reports the current device as remote and it is a ManagedRemoteDevice is its
     * own mMaxWifiConnection returned; otherwise the two band limits are added, e.g. 32 + 20 = 52
     * with no feature info, or 16 + 16 = 32 with those feature values.
     */
    public int getMaxWifiConnection() {
        ManagedDevice curDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication()) && curDevice instanceof ManagedRemoteDevice) {
            ManagedRemoteDevice remoteDevice = (ManagedRemoteDevice) curDevice;
            return remoteDevice.mMaxWifiConnection;
        }
        return getMax24gConnectionNum() + getMax5gConnectionNum();
    }

    /**
     * True only when the cached modem status is MODEM_INIT_COMPLETE.
     */
    public boolean isModemInitialized() {
        RouterRunningStateInfo data = AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue();
        return data.mModemStatus == RouterRunningStateInfo.ModemStatus.MODEM_INIT_COMPLETE;
    }

    public boolean isSupportMobile() {
        ManagedDevice curDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;

        // Without feature info the answer defaults to true.
        if (curDevice != null && curDevice.mFeature != null) {
            return curDevice.mFeature.mSupportMobile;
        }
        return true;
    }

    public boolean noValidSim() {
        RouterRunningStateInfo.ModemStatus status =
                AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().mModemStatus;
        // True only for the undetected and destroyed SIM statuses; any other status gives false.
        return (status == RouterRunningStateInfo.ModemStatus.MODEM_SIM_UNDETECTED
                || status == RouterRunningStateInfo.ModemStatus.MODEM_SIM_DESTROY);
    }

    public void rebootDevice() {
        // No result reaches the caller.
        DeviceManagerEntry.getInstance(getApplication()).rebootDevice();
    }

    @Override
    public void refreshDataOnTimer() {
        // Re-queries the same set of values the constructor requested.
        updateInfos();
    }

    public void restoreFactorySettings() {
        // No result reaches the caller.
        DeviceManagerEntry.getInstance(getApplication()).restoreFactorySettings();
    }

    public void setAutoLoginEnable(boolean enable) {

        // Key selection must match getAutoLoginEnable exactly, or a stored flag would be read back
        // under a different key.
        if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice) {
            ManagedLocalDevice device =
                    (ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice;
            if (!device.mIsIdu && !TextUtils.isEmpty(device.mImei)) {
                KEY_REMEMBER_PSW = device.mImei;
            } else {
                KEY_REMEMBER_PSW = device.mDeviceName;
            }
        }

        // apply writes asynchronously, so the value is readable from this SharedPreferences object
        // right away but reaches storage later.
        mSharePrefOfRememberPsw.edit().putBoolean(KEY_REMEMBER_PSW, enable).apply();
    }

    /**
     * Results are ignored and mDataRoamStatus is not updated here; the toggle shows only after the
     * next updateInfos, which reads the same switch or dial mode.
     */
    public void setDataRoamSwitch(boolean isSwitchOn) {
        if (isAndroidHotspot()) {
            DeviceManagerEntry.getInstance(getApplication()).setDataRoamSwitch(isSwitchOn,
                    new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });

        } else {
            DeviceManagerEntry.getInstance(getApplication()).
                    setDialMode(isSwitchOn, new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }
    }

    /**
     * Relays the device result to the caller; callback may be null, in which case success is only
     * logged and failure is dropped.
     */
    public void setMaxConnectionNum(int max24g, int max5g, boolean isHostEnable,
                                    final DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).
                setMaxConnectionNum(max24g, max5g, isHostEnable, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        ZLog.d(TAG, "setMaxConnectionNum success");
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });
    }

    /**
     * As with roaming, results are ignored and mMobileDataStatus waits for the next updateInfos.
     */
    public void setMobileDataSwitch(boolean isChecked) {
        if (isAndroidHotspot()) {
            DeviceManagerEntry.getInstance(getApplication()).setMobileDataSwitch(isChecked,
                    new DeviceManagerEntry.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
        } else {
            // Routers without a mobile data switch are driven by connecting or disconnecting the
            // network.
            if (isChecked) {
                DeviceManagerEntry.getInstance(getApplication()).connectNetwork(
                        new DeviceManagerEntry.Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                            }

                            @Override
                            public void onFailure() {
                            }
                        });
            } else {
                // Disconnect is sent only when the cached state shows PPP up, so turning the
                // switch off while already down sends nothing.
                if (isPPPConnected()) {
                    DeviceManagerEntry.getInstance(getApplication()).disConnectNetwork(
                            new DeviceManagerEntry.Callback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean result) {
                                }

                                @Override
                                public void onFailure() {
                                }
                            });
                }
            }
        }
    }

    /**
     * <b>方法名：</b>：setNewClientDeviceNotificationEnable<br>
     * <b>功能描述：</b>：设置新连接设备提醒开关<br>
     *
     * @param enable 开关 【true:开启 false: 关闭】<br>
     */
    public void setNewClientDeviceNotificationEnable(boolean enable) {
        // Writes the backend's shared LiveData, so all its observers see the change; setValue must
        // run on the main thread.
        mNewClientDeviceNotificationEnable.setValue(enable);
    }

    public void shutDown() {
        // Both callbacks are empty, so the caller gets no confirmation.
        DeviceManagerEntry.getInstance(getApplication()).shutDown(
                new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    public void updateInfos() {
        // IDU devices skip the mobile and roaming queries, ODU devices skip cable parameters, and
        // only remote devices refresh the router running state; a device that is neither IDU nor
        // ODU gets the first two kinds of query.
        if (!isIduDevice()) {
            getMobileDataSwitchInitValue();
            getDataRoamSwitchInitValue();
        }
        if (!isOduDevice()) {
            getCableParametes();
        }
        if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            getRouterRunningStateInfo();
        }
    }

}
