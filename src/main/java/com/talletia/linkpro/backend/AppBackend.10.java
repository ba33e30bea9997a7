package com.talletia.linkpro.backend;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import com.talletia.linkpro.NetworkTypeUtils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteBondDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfoWithDataInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiCoverageMode;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.SsidInfo;
import com.talletia.ztelink.bean.hotspot.data.AuthMode;
import com.talletia.ztelink.reserved.ahal.base.HttpApiData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app-wide state that screens observe as LiveData. It is filled from router status
 * reports and from the device list bound to the account. setValue must run on the main thread, so
 * the methods that update this state must run there too.
 */
public class AppBackend {
    public MutableLiveData<RestartAndRestartTimeInfo> mRestartAndRestartTimeInfo = new MutableLiveData<>();
    public MutableLiveData<IndicateLightInfo> mIndicateLightInfo = new MutableLiveData<>();
    public MutableLiveData<WakeupAndSleepTimeInfo> mWakeupAndSleepTimeInfo = new MutableLiveData<>();
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();
    public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();
    public MutableLiveData<ClientMACFilterInfo> mClientMACFilterInfo = new MutableLiveData<>();
    private MutableLiveData<Integer> mDataRefreshTick = new MutableLiveData<>();
    public MutableLiveData<WifiCoverageMode> mCoverageCode;
    public MutableLiveData<String> mWiFiPsw1;
    public MutableLiveData<String> mWiFiPsw2;
    public MutableLiveData<String> mWiFiPsw3;
    public MutableLiveData<String> mWiFiPsw4;

    private Context mAppContext;
    DeviceManagerEntry mDeviceManagerEntry;
    public AppLocalStorage mAppLocalStorage;
    private Handler mHandler;
    private long mPreRmoteListRefreshTime = 0; // ms
    private int mGetRemoteInfoFailTime = 0;

    /**
     * Turns one router status report into the running state, the access point list, the reboot
     * schedule, the light schedule, the sleep schedule, the coverage mode and the MAC filter mode.
     * Each of these is published through its own LiveData.
     */
    public void newRouterInfo(RemoteRouterInfo remoteRouterInfo) {

        // Any exception here stops the rest of the update. Values already set on the LiveData
        // before the failure stay set. For example, a non-numeric signal level leaves every field
        // unchanged, while a bad reboot field leaves the new AP list in place.
        try {
            DataPlanInfo dataPlanInfo = new DataPlanInfo();
            RouterRunningStateInfo routerRunningStateInfo = new RouterRunningStateInfo();
            RouterRunningStateInfoWithDataInfo routerRunningStateInfoWithDataInfo = new RouterRunningStateInfoWithDataInfo();
            routerRunningStateInfo.mNetworkProvider = remoteRouterInfo.getNetworkInUse();
            // An empty network type is shown as "LIMITED_SERVICE" rather than passed through
            // empty.
            String networkType = TextUtils.isEmpty(remoteRouterInfo.getNetworkType()) ? "LIMITED_SERVICE" : remoteRouterInfo.getNetworkType();
            routerRunningStateInfo.mNetworkType = NetworkTypeUtils.getNetworkTypeDisplayName(mAppContext, networkType);

            // These status fields are fixed values and never come from remoteRouterInfo.
            routerRunningStateInfo.mBatteryPercent = 0;
            // Empty numeric fields count as 0. Non-numeric text throws and aborts the whole
            // update.
            routerRunningStateInfo.mSignal = Integer.valueOf(TextUtils.isEmpty(remoteRouterInfo.getLedSignalLevel()) ? "0" : remoteRouterInfo.getLedSignalLevel());
            routerRunningStateInfo.mDownloadRate = Long.valueOf(TextUtils.isEmpty(remoteRouterInfo.getBytesReceived()) ? "0" : remoteRouterInfo.getBytesReceived());
            routerRunningStateInfo.mUploadRate = Long.valueOf(TextUtils.isEmpty(remoteRouterInfo.getBytesSent()) ? "0" : remoteRouterInfo.getBytesSent());
            routerRunningStateInfo.mMonthlyUsedData = Long.valueOf(TextUtils.isEmpty(remoteRouterInfo.getUsedVolumeMonthly()) ? "0" : remoteRouterInfo.getUsedVolumeMonthly());
            routerRunningStateInfo.mMonthlyUsedTime = Long.valueOf(TextUtils.isEmpty(remoteRouterInfo.getUsedTimeMonthly()) ? "0" : remoteRouterInfo.getUsedTimeMonthly());
            routerRunningStateInfo.mPPPConnected = true;
            routerRunningStateInfo.mBatteryCharging = false;
            routerRunningStateInfo.mBatteryExist = false;
            routerRunningStateInfo.mWanIpAddr = remoteRouterInfo.getWanIpAddr();
            routerRunningStateInfo.mIpv6WanIpAddr = remoteRouterInfo.getWanIpV6Addr();
            routerRunningStateInfo.mOpmsWanAutoMode = HttpApiData.AUTO_MODE.AUTO_PPPOE;
            routerRunningStateInfo.mDhcpWanStatus = "1";
            routerRunningStateInfo.mStaticWanStatus = "";
            routerRunningStateInfo.mPppoeStatus = "";
            routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
            routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;

            List<BackendAccessPointInfo> apList = new ArrayList<>();
            List<SsidInfo> ssidInfoList = new ArrayList<>();

            SsidInfo ssidinfo = new SsidInfo();
            if (!TextUtils.isEmpty(remoteRouterInfo.getSsid1())) {//2.4G SSID1
                AccessPointInfo apinfo = new AccessPointInfo(0, 0);
                ssidinfo.setSsid(remoteRouterInfo.getSsid1());
                ssidinfo.setAuthMode(AuthMode.fromRemoteStringValue(TextUtils.isEmpty(remoteRouterInfo.getWifiSecurity1()) ? "None" : remoteRouterInfo.getWifiSecurity1()));
                ssidinfo.setHideSSID(!remoteRouterInfo.getWifiBroadcast1());
                if (!TextUtils.isEmpty(remoteRouterInfo.getWifiMaxConnect1())) {
                    ssidinfo.setMaxConnectedCount(Integer.valueOf(remoteRouterInfo.getWifiMaxConnect1()));
                }
                ssidinfo.setPassword(remoteRouterInfo.getWiFiPsw1());
                // A non-empty locally held password that matches what the router now reports is
                // cleared, because the router has caught up with it. A different non-empty local
                // value overrides the reported password until then. The same rule repeats for each
                // of the four slots.
                if (!TextUtils.isEmpty(mWiFiPsw1.getValue()) && mWiFiPsw1.getValue().equals(remoteRouterInfo.getWiFiPsw1())) {
                    ZLog.d("AppBackend", "mWiFiPsw1: reset null");
                    mWiFiPsw1.setValue(null);
                } else if (!TextUtils.isEmpty(mWiFiPsw1.getValue())) {
                    ssidinfo.setPassword(mWiFiPsw1.getValue());
                }
                ssidinfo.setNoForwarding(remoteRouterInfo.getWifi1IsolationEnable());
                apinfo.setSsidInfo(ssidinfo);
                apinfo.enableHotSpotSwitch(remoteRouterInfo.getWifienable1());
                apList.add(convertToBackendAccessPointInfo(apinfo, remoteRouterInfo));
                ZLog.d("AppBackend", "getRemoteWifiInfo: ssid1" + apinfo + ", mWiFiPsw1 set = " + !TextUtils.isEmpty(mWiFiPsw1.getValue()));
            }

            if (!TextUtils.isEmpty(remoteRouterInfo.getSsid2())) {//2.4G SSID2
                AccessPointInfo apinfo = new AccessPointInfo(0, 1);
                ssidinfo.setSsid(remoteRouterInfo.getSsid2());
                ssidinfo.setAuthMode(AuthMode.fromRemoteStringValue(TextUtils.isEmpty(remoteRouterInfo.getWifiSecurity2()) ? "None" : remoteRouterInfo.getWifiSecurity2()));
                ssidinfo.setHideSSID(!remoteRouterInfo.getWifiBroadcast2());
                ssidinfo.setPassword(remoteRouterInfo.getWiFiPsw2());
                if (!TextUtils.isEmpty(mWiFiPsw2.getValue()) && mWiFiPsw2.getValue().equals(remoteRouterInfo.getWiFiPsw2())) {
                    ZLog.d("AppBackend", "mWiFiPsw2: reset null");
                    mWiFiPsw2.setValue(null);
                } else if (!TextUtils.isEmpty(mWiFiPsw2.getValue())) {
                    ssidinfo.setPassword(mWiFiPsw2.getValue());
                }
                if (!TextUtils.isEmpty(remoteRouterInfo.getWifiMaxConnect2())) {
                    ssidinfo.setMaxConnectedCount(Integer.valueOf(remoteRouterInfo.getWifiMaxConnect2()));
                }
                ssidinfo.setNoForwarding(remoteRouterInfo.getWifi2IsolationEnable());
                apinfo.setSsidInfo(ssidinfo);
                apinfo.enableHotSpotSwitch(remoteRouterInfo.getWifienable2());

                // A missing or non-numeric guest live time is caught here, so this access point is
                // still added without it. Only the second SSID of each band reads this value.
                try {
                    ZLog.d("AppBackend", "getRemoteWifiInfo: info.getGuestLiveTime()= " + remoteRouterInfo.getGuestLiveTime());
                    apinfo.setGuestSSIDActiveTime(Integer.valueOf(remoteRouterInfo.getGuestLiveTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                apList.add(convertToBackendAccessPointInfo(apinfo, remoteRouterInfo));
                ZLog.d("AppBackend", "getRemoteWifiInfo: ssid2" + apinfo + ", mWiFiPsw2 set = " + !TextUtils.isEmpty(mWiFiPsw2.getValue()));
            }

            if (!TextUtils.isEmpty(remoteRouterInfo.getSsid3())) {//5G SSID1
                AccessPointInfo apinfo = new AccessPointInfo(1, 0);
                ssidinfo.setSsid(remoteRouterInfo.getSsid3());
                ssidinfo.setAuthMode(AuthMode.fromRemoteStringValue(TextUtils.isEmpty(remoteRouterInfo.getWifiSecurity3()) ? "None" : remoteRouterInfo.getWifiSecurity3()));
                ssidinfo.setHideSSID(!remoteRouterInfo.getWifiBroadcast3());
                if (!TextUtils.isEmpty(remoteRouterInfo.getWifiMaxConnect3())) {
                    ssidinfo.setMaxConnectedCount(Integer.valueOf(remoteRouterInfo.getWifiMaxConnect3()));
                }
                ssidinfo.setPassword(remoteRouterInfo.getWiFiPsw3());
                if (!TextUtils.isEmpty(mWiFiPsw3.getValue()) && mWiFiPsw3.getValue().equals(remoteRouterInfo.getWiFiPsw3())) {
                    ZLog.d("AppBackend", "mWiFiPsw3: reset null");
                    mWiFiPsw3.setValue(null);
                } else if (!TextUtils.isEmpty(mWiFiPsw3.getValue())) {
                    ssidinfo.setPassword(mWiFiPsw3.getValue());
                }
                ssidinfo.setNoForwarding(remoteRouterInfo.getWifi3IsolationEnable());
                apinfo.setSsidInfo(ssidinfo);
                apinfo.enableHotSpotSwitch(remoteRouterInfo.getWifienable3());
                apList.add(convertToBackendAccessPointInfo(apinfo, remoteRouterInfo));
                ZLog.d("AppBackend", "getRemoteWifiInfo: ssid3" + apinfo + ", mWiFiPsw3 set = " + !TextUtils.isEmpty(mWiFiPsw3.getValue()));
            }

            if (!TextUtils.isEmpty(remoteRouterInfo.getSsid4())) {//5G SSID2
                AccessPointInfo apinfo = new AccessPointInfo(1, 1);
                ssidinfo.setSsid(remoteRouterInfo.getSsid4());
                ssidinfo.setAuthMode(AuthMode.fromRemoteStringValue(TextUtils.isEmpty(remoteRouterInfo.getWifiSecurity4()) ? "None" : remoteRouterInfo.getWifiSecurity4()));
                ssidinfo.setHideSSID(!remoteRouterInfo.getWifiBroadcast4());
                if (!TextUtils.isEmpty(remoteRouterInfo.getWifiMaxConnect4())) {
                    ssidinfo.setMaxConnectedCount(Integer.valueOf(remoteRouterInfo.getWifiMaxConnect4()));
                }
                ssidinfo.setPassword(remoteRouterInfo.getWiFiPsw4());
                if (!TextUtils.isEmpty(mWiFiPsw4.getValue()) && mWiFiPsw4.getValue().equals(remoteRouterInfo.getWiFiPsw4())) {
                    ZLog.d("AppBackend", "mWiFiPsw4: reset null");
                    mWiFiPsw4.setValue(null);
                } else if (!TextUtils.isEmpty(mWiFiPsw4.getValue())) {
                    ssidinfo.setPassword(mWiFiPsw4.getValue());
                }
                ssidinfo.setNoForwarding(remoteRouterInfo.getWifi4IsolationEnable());
                apinfo.setSsidInfo(ssidinfo);
                apinfo.enableHotSpotSwitch(remoteRouterInfo.getWifienable4());
                try {
                    apinfo.setGuestSSIDActiveTime(Integer.valueOf(remoteRouterInfo.getGuestLiveTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                apList.add(convertToBackendAccessPointInfo(apinfo, remoteRouterInfo));
                ZLog.d("AppBackend", "getRemoteWifiInfo: ssid4" + apinfo + ", mWiFiPsw4 set = " + !TextUtils.isEmpty(mWiFiPsw4.getValue()));
            }

            List<BackendAccessPointInfo> apList1 = mAPList.getValue();
            for (int i = 0; i < apList.size(); i++) {
                ZLog.d("AppBackend", "newRouterInfo apList1: SSID " + apList.get(i).mSSID + "i =" + i);
            }

            // The list is replaced as a whole. Slots with an empty SSID add no entry, so it holds
            // zero to four access points.
            mAPList.setValue(apList);
            ZLog.d("AppBackend", "newRouterInfo mAPList.getValue() " + mAPList.getValue().size());



            RestartAndRestartTimeInfo restartAndRestartTimeInfo = new RestartAndRestartTimeInfo();
            restartAndRestartTimeInfo.setRebootEnable(remoteRouterInfo.getRebootEnable());
            restartAndRestartTimeInfo.setRebootMode(remoteRouterInfo.getRebootRule());
            // Rule "1" fills the weekly fields (Dow, Hour1, Min1); any other rule fills the daily
            // fields (Dod, Hour2, Min2). The unused set keeps its default.
            if ("1".equals(remoteRouterInfo.getRebootRule())) {
                restartAndRestartTimeInfo.setRebootDow(remoteRouterInfo.getRebootWeeks());
                restartAndRestartTimeInfo.setRebootHour1(remoteRouterInfo.getRebootHour());
                restartAndRestartTimeInfo.setRebootMin1(remoteRouterInfo.getRebootMin());
            } else {
                restartAndRestartTimeInfo.setRebootDod(remoteRouterInfo.getRebootDays());
                restartAndRestartTimeInfo.setRebootHour2(remoteRouterInfo.getRebootHour());
                restartAndRestartTimeInfo.setRebootMin2(remoteRouterInfo.getRebootMin());
            }
            mRestartAndRestartTimeInfo.setValue(restartAndRestartTimeInfo);
            ZLog.d("AppBackend", "mRestartAndRestartTimeInfo  =" + mRestartAndRestartTimeInfo.getValue().getRebootEnable() + "," + mRestartAndRestartTimeInfo.getValue().getRebootDod() + "," + mRestartAndRestartTimeInfo.getValue().getRebootDow() + "," + mRestartAndRestartTimeInfo.getValue().getRebootMode() + "," + mRestartAndRestartTimeInfo.getValue().getRebootHour1() + "," + mRestartAndRestartTimeInfo.getValue().getRebootHour2());

            IndicateLightInfo indicateLightInfo = new IndicateLightInfo();
            indicateLightInfo.setmFunctionIsOpened(remoteRouterInfo.getLedNightModeEnable());
            indicateLightInfo.setNightMode(remoteRouterInfo.getLedNightModeIsNightMode());
            indicateLightInfo.setmStartTime(remoteRouterInfo.getLedNightModeStartTime());
            indicateLightInfo.setmEndTime(remoteRouterInfo.getLedNightModeEndTime());
            mIndicateLightInfo.setValue(indicateLightInfo);
            ZLog.d("AppBackend", "mIndicateLightInfo INFO =" + mIndicateLightInfo.getValue().getmStartTime() + "," + mIndicateLightInfo.getValue().getmEndTime() + "," + mIndicateLightInfo.getValue().getmFunctionIsOpened());

            WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo = new WakeupAndSleepTimeInfo();
            // Both enables come from the same single switch.
            wakeupAndSleepTimeInfo.setOpenEnable(remoteRouterInfo.getSleepWakeswitch());
            wakeupAndSleepTimeInfo.setCloseEnable(remoteRouterInfo.getSleepWakeswitch());
            wakeupAndSleepTimeInfo.setOpenTime(remoteRouterInfo.getSleepWaketime());
            wakeupAndSleepTimeInfo.setCloseTime(remoteRouterInfo.getSleepStartTime());
            mWakeupAndSleepTimeInfo.setValue(wakeupAndSleepTimeInfo);
            ZLog.d("AppBackend", "mWakeupAndSleepTimeInfo INFO =" + mWakeupAndSleepTimeInfo.getValue().getCloseEnable() + "," + mWakeupAndSleepTimeInfo.getValue().getCloseTime() + "," + mWakeupAndSleepTimeInfo.getValue().getOpenTime() + ", getWiFiCoverageValue = " + remoteRouterInfo.getWiFiCoverageValue());

            //Wi-Fi Coverage Mode
             WifiCoverageMode mode = WifiCoverageMode.MODE_NEAR;
             // A null coverage value throws inside this switch and is caught below, so
             // mCoverageCode keeps its old value. "40", "60" and any unknown value map to
             // MODE_NEAR, "80" to MODE_STANDARD and "100" to MODE_PENETRATE.
             switch (remoteRouterInfo.getWiFiCoverageValue()) {
                case "40":
                    break;
                case "60":
                    break;
                case "80":
                    mode = WifiCoverageMode.MODE_STANDARD;
                    break;
                case "100":
                    mode = WifiCoverageMode.MODE_PENETRATE;
                    break;
            }
            mCoverageCode.setValue(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs outside the try above, so the filter mode is updated even when parsing the
        // rest of the report failed.
        ClientMACFilterInfo clientMACFilterInfo;
        if (mClientMACFilterInfo.getValue() != null) {
            clientMACFilterInfo = mClientMACFilterInfo.getValue();
        } else {
            clientMACFilterInfo = new ClientMACFilterInfo();
        }

        clientMACFilterInfo.filterMode = remoteRouterInfo.getFilterMode();
        setMacFilterInfo(clientMACFilterInfo);
    }

    /**
     * The observer is removed automatically when the owner's lifecycle is destroyed.
     */
    public void observeDataRefreshTick(LifecycleOwner owner, Observer<? super Integer> observer) {
        mDataRefreshTick.observe(owner, observer);
    }

    /**
     * Fetches the devices bound to the account and rebuilds the remote device list in
     * mManagedDevicesInfo. It is throttled and skipped when the stored key matches the local
     * device.
     */
    public void pollRemoteManagedDevices() {
        // Calls within 500 ms of the last accepted call are dropped. The time is taken before the
        // request is sent, so a failed request still starts the window.
        if (mPreRmoteListRefreshTime != 0 && System.currentTimeMillis() - mPreRmoteListRefreshTime < 500) {
            return;
        }
        mPreRmoteListRefreshTime = System.currentTimeMillis();
        ZLog.d("AppBackend", "pollRemoteManagedDevices:" + mManagedDevicesInfo.getValue().mLocalDevice);
        // When the serial stored under "key_moid_restore" equals the local device serial, no
        // account request is made. The default "aa" is only used when nothing is stored.
        // mManagedDevicesInfo must already hold a value, or this line throws.
        if (mManagedDevicesInfo.getValue().mLocalDevice != null
                && mAppLocalStorage.getString("key_moid_restore", "aa").equals(mManagedDevicesInfo.getValue().mLocalDevice.mSerialNumber)) {
            return;
        }
        mDeviceManagerEntry.getBondDevicesFromZTEAccount(new DeviceManagerEntry.Callback<List<RemoteBondDevice>>() {
            @Override
            public void onSuccess(List<RemoteBondDevice> remoteBondDevices) {
                ZLog.d("AppBackend", "pollRemoteManagedDevices onSuccess: " + remoteBondDevices);
                ManagedDevicesInfo managedDevicesInfo = mManagedDevicesInfo.getValue();
                // An empty or null result replaces the list instead of clearing it. It also
                // returns before loadRemoteDeviceData and before the failure counter is reset.
                if (remoteBondDevices == null || remoteBondDevices.isEmpty()) {
                    managedDevicesInfo.mRemoteDeviceList = new ArrayList<>();
                    checkCurrentManagedDevice(managedDevicesInfo);
                    setManagedDevicesInfo(managedDevicesInfo);
                    return;
                }

                // Clearing in place requires mRemoteDeviceList to be non-null. Anyone holding this
                // same list sees it emptied and refilled.
                managedDevicesInfo.mRemoteDeviceList.clear();
                for (RemoteBondDevice remoteBondDevice : remoteBondDevices) {
                    ManagedRemoteDevice device = new ManagedRemoteDevice();
                    device.mDeviceName = remoteBondDevice.getDevicename();
                    device.mUnitId = remoteBondDevice.getSn();
                    device.mImei = remoteBondDevice.getImei();
                    device.mDeviceModel = remoteBondDevice.getDevicemodel();
                    device.mMacaddress = remoteBondDevice.getMacaddress();
                    // device type format: "<type>:<feature letters>:<max wifi connections>"
                    String[] feature = remoteBondDevice.getDevicetype().split(":");
                    String temp0 = feature[0];
                    if (temp0 != null) {
                        device.mIsOdu = "ODU".equals(temp0);
                        device.mIsIdu = "IDU".contains(feature[0]);
                        device.mIsCpe = "CPE".contains(feature[0]);
                        device.mIsUfi = "UFI".contains(feature[0]);
                    }

                    if (feature.length > 1) {
                        ZLog.d("AppBackend", "support function: " + feature[1]);
                        // Each flag checks whether the segment is a substring of its letter
                        // string, not whether the letter appears in the segment. For example, "W"
                        // sets both Wpa3 flags, "LP" sets none, and an empty segment sets every
                        // flag.
                        device.mFeature.mSupportLight = "L".contains(feature[1]);
                        device.mFeature.mSupportPosition = "P".contains(feature[1]);
                        device.mFeature.mSupportSleep = "S".contains(feature[1]);
                        device.mFeature.mSupportParentControl = "C".contains(feature[1]);
                        device.mFeature.mSupportWpa3 = "W4".contains(feature[1]);
                        device.mFeature.mSupportWpa3AndExtend = "W5".contains(feature[1]);
                        device.mFeature.mNotSupportData = "U".contains(feature[1]);
                    }
                    if (feature.length > 2) {
                        // The third segment must be a decimal integer. Otherwise parseInt throws
                        // inside the callback, and the list is left half rebuilt.
                        device.mMaxWifiConnection = Integer.parseInt(feature[2]);
                    }
                    // Devices without a serial are dropped, so the list may be shorter than the
                    // server result.
                    if (!TextUtils.isEmpty(device.mUnitId)) {
                        managedDevicesInfo.mRemoteDeviceList.add(device);
                    }

                }
                checkCurrentManagedDevice(managedDevicesInfo);
                setManagedDevicesInfo(managedDevicesInfo);
                // Remote data is loaded only after checkCurrentManagedDevice has picked the
                // current device, and only when that device is remote.
                if (managedDevicesInfo.mCurrentManagedDevice instanceof ManagedRemoteDevice) {
                    loadRemoteDeviceData();
                }

                mGetRemoteInfoFailTime = 0;
            }

            @Override
            public void onFailure() {
                // retry the poll after a second; drop the remote list after repeated failures
                mHandler.removeMessages(11);
                mHandler.sendEmptyMessageDelayed(11, 1000);
                mGetRemoteInfoFailTime++;
                // The counter is reset only on a non-empty success. After the third consecutive
                // failure, the remote list is emptied, and every later failure empties it again.
                if (mGetRemoteInfoFailTime > 2) {
                    ManagedDevicesInfo managedDevicesInfo = mManagedDevicesInfo.getValue();
                    managedDevicesInfo.mRemoteDeviceList.clear();
                    setManagedDevicesInfo(managedDevicesInfo);
                }
            }
        });
    }

}
