package com.talletia.linkpro.backend;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import androidx.lifecycle.MutableLiveData;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteBondDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.SsidInfo;
import com.talletia.ztelink.bean.hotspot.data.AuthMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the device list, access point list and remote router state as LiveData for the UI. The
 * remote refresh methods turn device strings and flags into these models.
 */
public class AppBackend {

    DeviceManagerEntry mDeviceManagerEntry;

    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();//管理设备列表的数据


    public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();

    /**
     * These hold passwords set from the app for SSID slots 1 to 4, kept until the device reports
     * them. They and mRemoteRouterInfo are not created here, so they must be assigned before the
     * refresh methods run.
     */
    public MutableLiveData<String> mWiFiPsw1;
    public MutableLiveData<String> mWiFiPsw2;
    public MutableLiveData<String> mWiFiPsw3;
    public MutableLiveData<String> mWiFiPsw4;
    public MutableLiveData<RemoteRouterInfo> mRemoteRouterInfo;



    private Context mAppContext;
    private Handler mHandler;

    public void refreshData() {
        // message 12: refresh data
        mHandler.sendEmptyMessage(12);
    }

    /**
     * Runs only for a local device, and mManagedDevicesInfo must already hold a value. An ODU or
     * IDU setup refreshes the ODU info when the current device is a local ODU, and the IDU info
     * otherwise. Any other local device gets a plain refresh.
     */
    public void refreshDataAfterLogin() {
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mManagedDevicesInfo.getValue().mLocalDevice != null) {
            if (mManagedDevicesInfo.getValue().mLocalOduDevice != null
                    || (mManagedDevicesInfo.getValue().mLocalDevice != null
                    && mManagedDevicesInfo.getValue().mLocalDevice.mIsIdu)) {
                if ((mManagedDevicesInfo.getValue().mLocalOduDevice != null || mManagedDevicesInfo.getValue().mLocalDevice != null)) {
                    ManagedDevice currentDevice = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
                    if (currentDevice != null && currentDevice instanceof ManagedLocalDevice && ((ManagedLocalDevice) currentDevice).mIsOdu) {
                        getOduDeviceInfo();
                    } else {
                        getIduDeviceInfo();
                    }
                    refreshRouterAndData();
                    handlRefreshIduOduInfo();
                }
            } else {
                handleRefreshData();
            }
        }
    }

    //login on zte account,get device list on this account
    public void pollRemoteManagedDevicesOnZTELogined(final DeviceManagerEntry.Callback<Boolean> callback) {
        ZLog.d("TAG", "pollRemoteManagedDevicesOnZTELogined0");

        ZLog.d("TAG", "pollRemoteManagedDevicesOnZTELogined1");
        mDeviceManagerEntry.getBondDevicesFromZTEAccount(new DeviceManagerEntry.Callback<List<RemoteBondDevice>>() {
            @Override
            public void onSuccess(List<RemoteBondDevice> remoteBondDevices) {
                ManagedDevicesInfo managedDevicesInfo = mManagedDevicesInfo.getValue();
                //logined on ZTE account, set remote device list
                if (remoteBondDevices != null && !remoteBondDevices.isEmpty()) {
                    // The list is cleared before rebuilding, so repeated polls do not pile up
                    // duplicates.
                    managedDevicesInfo.mRemoteDeviceList.clear();
                    for (RemoteBondDevice remoteBondDevice: remoteBondDevices) {
                        ManagedRemoteDevice remoteDevice = new ManagedRemoteDevice();
                        remoteDevice.mDeviceName = remoteBondDevice.getDevicename();
                        remoteDevice.mUnitId = remoteBondDevice.getSn();
                        remoteDevice.mImei = remoteBondDevice.getImei();
                        remoteDevice.mDeviceModel = remoteBondDevice.getDevicemodel();
                        remoteDevice.mMacaddress = remoteBondDevice.getMacaddress();
                        String deviceType = remoteBondDevice.getDevicetype();
                        // The device type is colon separated: type, then feature letters, then max
                        // Wi-Fi connections. For example "CPE:LPW4:32" gives a CPE with light,
                        // position and WPA3 support, remote control enabled and 32 connections.
                        // The device type must be non-null, or split throws.
                        String[] deviceTypeArr = deviceType.split(":");
                        if (deviceTypeArr[0] != null) {
                            remoteDevice.mIsOdu = "ODU".equals(deviceTypeArr[0]);
                            remoteDevice.mIsIdu = "IDU".contains(deviceTypeArr[0]);
                            remoteDevice.mIsCpe = "CPE".contains(deviceTypeArr[0]);
                            remoteDevice.mIsUfi = "UFI".contains(deviceTypeArr[0]);
                        }
                        //特性配置信息,目前支持:L-指示灯,P-定位,S-休眠,C-家长控制,U-断网,W4-WPA3,W5(WPA3+ABC)
                        if (deviceTypeArr.length > 1) {
                            ZLog.d("AppBackend", "support function: " + deviceTypeArr[1]);
                            remoteDevice.mFeature.mSupportLight = deviceTypeArr[1].contains("L");
                            remoteDevice.mFeature.mSupportPosition = deviceTypeArr[1].contains("P");
                            remoteDevice.mFeature.mSupportSleep = deviceTypeArr[1].contains("S");
                            remoteDevice.mFeature.mSupportParentControl = deviceTypeArr[1].contains("C");
                            remoteDevice.mFeature.mSupportWpa3 = deviceTypeArr[1].contains("W4");
                            remoteDevice.mFeature.mSupportWpa3AndExtend = deviceTypeArr[1].contains("W5");
                            remoteDevice.mFeature.mNotSupportData = deviceTypeArr[1].contains("U");
                            //指令过来,说明支持远控
                            remoteDevice.mFeature.mSupportRemote = true;
                        }
                        //当前设备支持最大连接数
                        if (deviceTypeArr.length > 2) {
                            // A third field that is not a plain integer throws
                            // NumberFormatException inside onSuccess, and the callback is then
                            // never called.
                            remoteDevice.mMaxWifiConnection = Integer.parseInt(deviceTypeArr[2]);
                        }

                        // Devices without a serial number are dropped.
                        if (!TextUtils.isEmpty(remoteDevice.mUnitId)) {
                            managedDevicesInfo.mRemoteDeviceList.add(remoteDevice);
                        }
                    }

                    // The current device is checked against the new list before it is published.
                    checkCurrentManagedDevice(managedDevicesInfo);
                    setManagedDevicesInfo(managedDevicesInfo);

                    // Remote data is loaded only when the current device is remote.
                    if (managedDevicesInfo.mCurrentManagedDevice instanceof ManagedRemoteDevice) {
                        loadRemoteDeviceData();
                    }
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                } else {
                    // With an empty or null device list, the remote list is reset, but the
                    // callback gets neither onSuccess nor onFailure.
                    managedDevicesInfo.mRemoteDeviceList = new ArrayList<ManagedRemoteDevice>();

                    checkCurrentManagedDevice(managedDevicesInfo);
                    setManagedDevicesInfo(managedDevicesInfo);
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
     * Merges data into the cached router info in place and returns that same object. It does not
     * post a new value. When nothing is cached, data itself is returned. Boolean fields are stored
     * as "1" or "0".
     */
    public RemoteRouterInfo refreshRemoteRouterinfo(RemoteRouterInfo data, boolean hasItem) {
        if (mRemoteRouterInfo.getValue() != null) {
            RemoteRouterInfo info = mRemoteRouterInfo.getValue();
            info.setBandStreerEnable(data.getBandStreerEnable() ? "1" : "0");
            info.setWifienable1(data.getWifienable1() ? "1" : "0");
            info.setWifienable2(data.getWifienable2() ? "1" : "0");
            info.setWifienable3(data.getWifienable3() ? "1" : "0");
            info.setWifienable4(data.getWifienable4() ? "1" : "0");
            info.setWifiSecurity1(data.getWifiSecurity1());
            info.setWifiSecurity2(data.getWifiSecurity2());
            info.setWifiSecurity3(data.getWifiSecurity3());
            info.setWifiSecurity4(data.getWifiSecurity4());
            info.setWifiSecuritySupport1(data.getWifiSecuritySupport1());
            info.setSsid1(data.getSsid1());
            info.setSsid2(data.getSsid2());
            info.setSsid3(data.getSsid3());
            info.setSsid4(data.getSsid4());
            info.setWifi1IsolationEnable(data.getWifi1IsolationEnable() ? "1" : "0");
            info.setWifi2IsolationEnable(data.getWifi2IsolationEnable() ? "1" : "0");
            info.setWifi3IsolationEnable(data.getWifi3IsolationEnable() ? "1" : "0");
            info.setWifi4IsolationEnable(data.getWifi4IsolationEnable() ? "1" : "0");
            info.setWifiBroadcast1(data.getWifiBroadcast1() ? "1" : "0");
            info.setWifiBroadcast2(data.getWifiBroadcast1() ? "1" : "0");
            info.setWifiBroadcast3(data.getWifiBroadcast1() ? "1" : "0");
            info.setWifiBroadcast4(data.getWifiBroadcast1() ? "1" : "0");
            info.setWifiMaxConnect1(data.getWifiMaxConnect1());
            info.setWifiMaxConnect2(data.getWifiMaxConnect2());
            info.setWifiMaxConnect3(data.getWifiMaxConnect3());
            info.setWifiMaxConnect4(data.getWifiMaxConnect4());
            info.setGuestLeftTime(data.getGuestLeftTime());
            info.setGuestLiveTime(data.getGuestLiveTime());
            // An empty coverage range keeps the previously cached range.
            if( !TextUtils.isEmpty(data.getWiFiCoverageRange())) info.setWiFiCoverageRange(data.getWiFiCoverageRange());
            info.setWiFiCoverageValue(data.getWiFiCoverageValue());
            info.setRebootMin(data.getRebootMin());
            info.setRebootHour(data.getRebootHour());
            info.setRebootRule(data.getRebootRule());
            info.setRebootDays(data.getRebootDays());
            info.setRebootWeeks(data.getRebootWeeks());
            info.setRebootEnable(data.getRebootEnable());
            info.setSleepWaketime(data.getSleepWaketime());
            info.setSleepStartTime(data.getSleepStartTime());
            info.setSleepswitch(data.getSleepswitch());
            info.setSleepWakeswitch(data.getSleepWakeswitch());
            info.setLedNightModeStartTime(data.getLedNightModeStartTime());
            info.setLedNightModeEndTime(data.getLedNightModeEndTime());
            info.setLedNightModeEnable(data.getLedNightModeEnable());
            info.setLedNightModeIsNightMode(data.getLedNightModeIsNightMode());
            info.setMeshStatus(data.getMeshStatus());
            // Identity, version and address fields are copied only when hasItem is set.
            if (hasItem) {
                info.setPhoneNumber(data.getPhoneNumber());
                info.setImeiId(data.getImeiId());
                info.setImsiId(data.getImsiId());
                info.setFirmwareVersion(data.getFirmwareVersion());
                info.setHardwareVersion(data.getHardwareVersion());
                info.setCrVersion(data.getCrVersion());
                info.setIpAddr(data.getIpAddr());
                info.setWanIpAddr(data.getWanIpAddr());
                info.setWanIpV6Addr(data.getWanIpV6Addr());
            }
            return info;
        } else {
            return data;
        }
    }

    /**
     * Builds the access point list from the remote router data and merges the Wi-Fi fields into
     * the cached router info. Only slots with a non-empty SSID are added, in the order radio 0
     * main, radio 0 guest, radio 1 main, radio 1 guest, so the list holds 0 to 4 entries. mAPList
     * is published even when there is no cached info and null is returned. Because it uses
     * LiveData setValue, it must run on the main thread.
     */
    public RemoteRouterInfo refreshRemoteWifiinfo(RemoteRouterInfo data, boolean hasItem) {
        if (data == null) return null;
        List<BackendAccessPointInfo> apList1 = new ArrayList<>();
        SsidInfo ssidInfo = new SsidInfo();
        AccessPointInfo ap;
        if (!TextUtils.isEmpty(data.getSsid1())) {
            // radio 0, main SSID
            ap = new AccessPointInfo(0, 0);
            ssidInfo.setSsid(data.getSsid1());
            ssidInfo.setAuthMode(AuthMode.fromRemoteStringValue(data.getWifiSecurity1()));
            ssidInfo.setHideSSID(!data.getWifiBroadcast1());
            // A non-empty, non-numeric max connection value throws NumberFormatException, and it
            // is not caught here.
            if (!TextUtils.isEmpty(data.getWifiMaxConnect1())) {
                ssidInfo.setMaxConnectedCount(Integer.valueOf(data.getWifiMaxConnect1()));
            }
            ssidInfo.setPassword(data.getWiFiPsw1());
            // A pending password that the device now reports is cleared, so later refreshes show
            // the device value. If it does not match yet, the non-empty pending value is shown
            // instead. The same rule applies to slots 2 to 4.
            if(!TextUtils.isEmpty(mWiFiPsw1.getValue())  && mWiFiPsw1.getValue().equals(data.getWiFiPsw1())){
                ZLog.d("AppBackend", "mWiFiPsw1: reset null");
                mWiFiPsw1.setValue(null);
            } else if(!TextUtils.isEmpty(mWiFiPsw1.getValue()) ) ssidInfo.setPassword(mWiFiPsw1.getValue());
            ssidInfo.setNoForwarding(data.getWifi1IsolationEnable());
            ap.setSsidInfo(ssidInfo);
            // With hasItem, the on/off switch comes from the cached router info, not from data. If
            // there is no cached info, the switch is left unset.
            if (hasItem) {
                if( mRemoteRouterInfo.getValue() != null) {
                    ap.enableHotSpotSwitch(mRemoteRouterInfo.getValue().getWifienable1());
                }
            } else {
                ZLog.d("AppBackend", "data.getWifienable1() = "+ data.getWifienable1());
                ap.enableHotSpotSwitch(data.getWifienable1());
            }
            apList1.add(convertToBackendAccessPointInfo(ap, data));
            ZLog.d("AppBackend", "getRemoteWifiInfo: ssid1" + ap);
        }

        if (!TextUtils.isEmpty(data.getSsid2())) {
            // radio 0, guest SSID
            ap = new AccessPointInfo(0, 1);
            ssidInfo.setSsid(data.getSsid2());
            ssidInfo.setAuthMode(AuthMode.fromRemoteStringValue(data.getWifiSecurity2()));
            ssidInfo.setHideSSID(!data.getWifiBroadcast2());
            ssidInfo.setPassword(data.getWiFiPsw2());
            if(!TextUtils.isEmpty(mWiFiPsw2.getValue())  && mWiFiPsw2.getValue().equals(data.getWiFiPsw2())){
                ZLog.d("AppBackend", "mWiFiPsw2: reset null");
                mWiFiPsw2.setValue(null);
            } else if(!TextUtils.isEmpty(mWiFiPsw2.getValue())) ssidInfo.setPassword(mWiFiPsw2.getValue());
            if (!TextUtils.isEmpty(data.getWifiMaxConnect2())) {
                ssidInfo.setMaxConnectedCount(Integer.valueOf(data.getWifiMaxConnect2()));
            }

            ssidInfo.setNoForwarding(data.getWifi2IsolationEnable());
            ap.setSsidInfo(ssidInfo);
            if (hasItem) {
                if( mRemoteRouterInfo.getValue() != null) {
                    ap.enableHotSpotSwitch(mRemoteRouterInfo.getValue().getWifienable2());
                }
            } else {
                ap.enableHotSpotSwitch(data.getWifienable2());
            }
            // A missing or non-numeric guest lifetime is only logged. The guest entry is still
            // added without an active time.
            try{
                ZLog.d("AppBackend","getRemoteWifiInfo: info.getGuestLiveTime()= "+data.getGuestLiveTime());
                ap.setGuestSSIDActiveTime(Integer.valueOf(data.getGuestLiveTime()));
            }catch (Exception e){
                e.printStackTrace();
            }
            apList1.add(convertToBackendAccessPointInfo(ap, data));
            ZLog.d("AppBackend", "getRemoteWifiInfo: ssid2" + ap);
        }

        if (!TextUtils.isEmpty(data.getSsid3())) {
            // radio 1, main SSID
            ap = new AccessPointInfo(1, 0);
            ssidInfo.setSsid(data.getSsid3());
            ssidInfo.setAuthMode(AuthMode.fromRemoteStringValue(data.getWifiSecurity3()));
            ssidInfo.setHideSSID(!data.getWifiBroadcast3());
            if (!TextUtils.isEmpty(data.getWifiMaxConnect3())) {
                ssidInfo.setMaxConnectedCount(Integer.valueOf(data.getWifiMaxConnect3()));
            }
            ssidInfo.setPassword(data.getWiFiPsw3());
            if(!TextUtils.isEmpty(mWiFiPsw3.getValue())  && mWiFiPsw3.getValue().equals(data.getWiFiPsw3())){
                ZLog.d("AppBackend", "mWiFiPsw3: reset null");
                mWiFiPsw3.setValue(null);
            } else if(!TextUtils.isEmpty(mWiFiPsw3.getValue())) ssidInfo.setPassword(mWiFiPsw3.getValue());
            ssidInfo.setNoForwarding(data.getWifi3IsolationEnable());
            ap.setSsidInfo(ssidInfo);
            if (hasItem) {
                if( mRemoteRouterInfo.getValue() != null) {
                    ap.enableHotSpotSwitch(mRemoteRouterInfo.getValue().getWifienable3());
                }
            } else {
                ap.enableHotSpotSwitch(data.getWifienable3());
            }
            apList1.add(convertToBackendAccessPointInfo(ap, data));
            ZLog.d("AppBackend", "getRemoteWifiInfo: ssid3" + ap);
        }

        if (!TextUtils.isEmpty(data.getSsid4())) {
            // radio 1, guest SSID
            ap = new AccessPointInfo(1, 1);
            ssidInfo.setSsid(data.getSsid4());
            ssidInfo.setAuthMode(AuthMode.fromRemoteStringValue(data.getWifiSecurity4()));
            ssidInfo.setHideSSID(!data.getWifiBroadcast4());
            if (!TextUtils.isEmpty(data.getWifiMaxConnect4())) {
                ssidInfo.setMaxConnectedCount(Integer.valueOf(data.getWifiMaxConnect4()));
            }
            ssidInfo.setPassword(data.getWiFiPsw4());
            if(!TextUtils.isEmpty(mWiFiPsw4.getValue())  && mWiFiPsw4.getValue().equals(data.getWiFiPsw4())){
                ZLog.d("AppBackend", "mWiFiPsw4: reset null");
                mWiFiPsw4.setValue(null);
            } else if(!TextUtils.isEmpty(mWiFiPsw4.getValue())) ssidInfo.setPassword(mWiFiPsw4.getValue());
            ssidInfo.setNoForwarding(data.getWifi4IsolationEnable());
            ap.setSsidInfo(ssidInfo);
            if (hasItem) {
                if( mRemoteRouterInfo.getValue() != null) {
                    ap.enableHotSpotSwitch(mRemoteRouterInfo.getValue().getWifienable4());
                }
            } else {
                ap.enableHotSpotSwitch(data.getWifienable4());
            }
            try{
                ap.setGuestSSIDActiveTime(Integer.valueOf(data.getGuestLiveTime()));
            }catch (Exception e){
                e.printStackTrace();
            }
            apList1.add(convertToBackendAccessPointInfo(ap, data));
            ZLog.d("AppBackend", "getRemoteWifiInfo: ssid4" + ap);
        }
        for (int i = 0; i < apList1.size(); i++) {
            ZLog.d("AppBackend","newRouterInfo apList1: "+ "SSID " + apList1.get(i).mSSID + "i ="+i);
        }
        mAPList.setValue(apList1);

        if (mRemoteRouterInfo.getValue() != null) {
            RemoteRouterInfo info = mRemoteRouterInfo.getValue();
            info.setBandStreerEnable(data.getBandStreerEnable() ? "1" : "0");
            // With hasItem, the cached enable flags are kept, so they match the switches used for
            // the access point list above.
            if (!hasItem) {
                info.setWifienable1(data.getWifienable1() ? "1" : "0");
                info.setWifienable2(data.getWifienable2() ? "1" : "0");
                info.setWifienable3(data.getWifienable3() ? "1" : "0");
                info.setWifienable4(data.getWifienable4() ? "1" : "0");
            }
            info.setWifiSecurity1(data.getWifiSecurity1());
            info.setWifiSecurity2(data.getWifiSecurity2());
            info.setWifiSecurity3(data.getWifiSecurity3());
            info.setWifiSecurity4(data.getWifiSecurity4());
            info.setWifiSecuritySupport1(data.getWifiSecuritySupport1());
            info.setSsid1(data.getSsid1());
            info.setSsid2(data.getSsid2());
            info.setSsid3(data.getSsid3());
            info.setSsid4(data.getSsid4());
            info.setWifi1IsolationEnable(data.getWifi1IsolationEnable() ? "1" : "0");
            info.setWifi2IsolationEnable(data.getWifi2IsolationEnable() ? "1" : "0");
            info.setWifi3IsolationEnable(data.getWifi3IsolationEnable() ? "1" : "0");
            info.setWifi4IsolationEnable(data.getWifi4IsolationEnable() ? "1" : "0");
            info.setWifiBroadcast1(data.getWifiBroadcast1() ? "1" : "0");
            info.setWifiBroadcast2(data.getWifiBroadcast1() ? "1" : "0");
            info.setWifiBroadcast3(data.getWifiBroadcast1() ? "1" : "0");
            info.setWifiBroadcast4(data.getWifiBroadcast1() ? "1" : "0");
            info.setWifiMaxConnect1(data.getWifiMaxConnect1());
            info.setWifiMaxConnect2(data.getWifiMaxConnect2());
            info.setWifiMaxConnect3(data.getWifiMaxConnect3());
            info.setWifiMaxConnect4(data.getWifiMaxConnect4());
            info.setGuestLeftTime(data.getGuestLeftTime());
            info.setGuestLiveTime(data.getGuestLiveTime());
            return info;
        }
        return null;
    }

    /**
     * The new name is applied only when the current device is local, and it is written to
     * mLocalDevice. The LiveData value is changed in place, not posted again.
     */
    public void renameManagedDevice(String newName) {
        ManagedDevicesInfo managedDevicesInfo = mManagedDevicesInfo.getValue();
        ManagedDevice currentManagedDevice = managedDevicesInfo.mCurrentManagedDevice;
        if (currentManagedDevice instanceof ManagedLocalDevice) {
            managedDevicesInfo.mLocalDevice.mRename = newName;
            checkCurrentManagedDevice(managedDevicesInfo);
        }
    }


}
