package com.talletia.linkpro.backend;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import androidx.lifecycle.MutableLiveData;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDeviceFeature;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.bean.device.data.ProductType;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.SsidInfo;
import com.talletia.ztelink.bean.hotspot.data.AuthMode;
import com.talletia.ztelink.bean.hotspot.data.HotspotSecurityMode;

import java.util.ArrayList;
import java.util.List;

public class AppBackend {
    private static AppBackend sInstance;
    /**
     * Backend containers
     */
    public MutableLiveData<Boolean> mWifiSetingChange = new MutableLiveData<>();
    public MutableLiveData<Boolean> mRemoteFunctionUIShowing = new MutableLiveData<>();
    private MutableLiveData<Boolean> mRemoteWifiUIshowing = new MutableLiveData<>();
    public MutableLiveData<Boolean> mTimePlanSetingChange = new MutableLiveData<>();

    public MutableLiveData<AccountInfo> mAccountInfo = new MutableLiveData<>();
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOfflineDeviceList = new MutableLiveData<>();

    public AppLocalStorage mAppLocalStorage;
    DeviceManagerEntry mDeviceManagerEntry;
    private Context mAppContext;
    private Handler mHandler;
    private AppWifiManager mAppWifiManager;

    private boolean mRemoteLoading;
    private long mPreFreshIduTime;
    private int mGetIduModeNameFailTime;
    public MutableLiveData<Boolean> mRemoteDeviceRreshing;


    /**
     * Chip index 0 maps to 2.4 GHz and 1 to 5 GHz; any other index leaves mBand unset. Both info
     * and routerInfo are read without null checks, so callers must pass non-null values.
     */
    public BackendAccessPointInfo convertToBackendAccessPointInfo(AccessPointInfo info, RemoteRouterInfo routerInfo) {
        BackendAccessPointInfo backendInfo = new BackendAccessPointInfo();

        int chipIndex = info.getChipIndex();
        backendInfo.mChipIndex = chipIndex;
        if (chipIndex == 0) {
            backendInfo.mBand = BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ;
        } else if (chipIndex == 1) {
            backendInfo.mBand = BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
        }
        backendInfo.mAccessPointIndex = info.getAccessPointIndex();
        // Only access point index 0 is treated as the host network; every other index counts as a
        // secondary SSID.
        backendInfo.mIsHost = info.getAccessPointIndex() == 0;
        backendInfo.mEnableHotSpotSwitch = info.isEnableHotSpotSwitch();
        backendInfo.mQrCodeUrl = info.getQrCodeUrl();

        SsidInfo ssidInfo = info.getSsidInfo();
        backendInfo.mMaxConnectedCount = ssidInfo.getMaxConnectedCount();
        backendInfo.mSSID = ssidInfo.getSSID();
        backendInfo.mPassword = ssidInfo.getPassword();
        AuthMode srcAuthMode = ssidInfo.getAuthMode();
        BackendAccessPointInfo.AuthMode dstAuthMode = BackendAccessPointInfo.AuthMode.OPEN;

        backendInfo.mCurrentStationNumber = info.getCurrentStationNumber();
        backendInfo.mGuestAccessTime = info.getGuestSSIDActiveTime();
        ZLog.d("AppBackend", "info.getGuestSSIDActiveTime() = " + info.getGuestSSIDActiveTime()+routerInfo.getBandStreerEnable()+"srcAuthMode = "+srcAuthMode);
        backendInfo.mBandSteerEnable = routerInfo.getBandStreerEnable();


        // Auth modes not listed here stay OPEN, the value set before the switch.
        switch (srcAuthMode) {
            case WPA2PSK:
                dstAuthMode = BackendAccessPointInfo.AuthMode.WPA2PSK;
                break;
            case WPA3PSK:
                dstAuthMode = BackendAccessPointInfo.AuthMode.WPA3PSK;
                break;
            case WPA2PSKWPA3PSK:
                dstAuthMode = BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK;
                break;
            case WPAPSK:
                dstAuthMode = BackendAccessPointInfo.AuthMode.WPAPSK;
                break;
            case SHARED:
                dstAuthMode = BackendAccessPointInfo.AuthMode.SHARED;
                break;
            case WPAPSKWPA2PSK:
                dstAuthMode = BackendAccessPointInfo.AuthMode.WPAPSKWPA2PSK;
                break;
            default:
                break;
        }
        ZLog.d("AppBackend", "dstAuthMode = " +dstAuthMode);
        backendInfo.mAuthMode = dstAuthMode;
        backendInfo.mHideHotSpot = ssidInfo.isHideHotSpot();
        backendInfo.mNoForwarding = ssidInfo.isNoForwarding();

        HotspotSecurityMode hotspotSecurityMode = ssidInfo.getEncrypType();
        BackendAccessPointInfo.EncrypType encrypType = BackendAccessPointInfo.EncrypType.NONE;
        // A null encryption type maps to NONE, the same result as an unlisted one.
        if (hotspotSecurityMode != null) {
            switch (hotspotSecurityMode) {
                case Wep:
                    encrypType = BackendAccessPointInfo.EncrypType.WEP;
                    break;
                case Tkip:
                    encrypType = BackendAccessPointInfo.EncrypType.TKIP;
                    break;
                case TkipCcmp:
                    encrypType = BackendAccessPointInfo.EncrypType.TKIPCCMP;
                    break;
                case TkipAes:
                    encrypType = BackendAccessPointInfo.EncrypType.TKIPAES;
                    break;
                case Aes:
                    encrypType = BackendAccessPointInfo.EncrypType.AES;
                    break;
                case Ccmp:
                    encrypType = BackendAccessPointInfo.EncrypType.CCMP;
                    break;
                default:
                    encrypType = BackendAccessPointInfo.EncrypType.NONE;
            }
        }

        backendInfo.mEncrypType = encrypType;
        return backendInfo;
    }

    private void updateRemoteDeviceData() {
        ZLog.d("AppBackend", "updateRemoteDeviceData:" + mRemoteLoading + ", isTypeOfCurrentManagedDeviceRemote = " + Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)+",mWifiSetingChange.getValue() = "+mWifiSetingChange.getValue() + ",mRemoteFunctionUIShowing.getValue() = "+mRemoteFunctionUIShowing.getValue()+",mRemoteWifiUIshowing = "+mRemoteWifiUIshowing.getValue()+",mTimePlanSetingChange.getValue() = "+mTimePlanSetingChange.getValue());
        // Cancels any pending cycle so that only one refresh chain of message 18 exists at a time.
        mHandler.removeMessages(18);
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            mRemoteLoading = false;
            return;
        }
        mRemoteLoading = true;
        // While any of these flags is set, nothing is fetched and the check repeats every 2 s.
        if (mWifiSetingChange.getValue() || mTimePlanSetingChange.getValue()||mRemoteFunctionUIShowing.getValue()) {
            ZLog.d("AppBackend", "DELAY TO REFRESH");
            mHandler.sendEmptyMessageDelayed(18, 1000 * 2);
            return;
        }
        getRemoteRouterInfoDetailTr069(new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
            }

            @Override
            public void onFailure() {

            }
        });
        ZLog.d("AppBackend", "getClientDeviceList");
        // Fifteen seconds later, the client list is refetched if it is empty or if any entry lacks
        // an SSID index. The break means one missing index triggers only one fetch.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mClientOnlineDeviceList.getValue() == null || mClientOnlineDeviceList.getValue().size() == 0){
                    getDeviceListInfo();
                    return;
                }else {
                    if (mClientOnlineDeviceList.getValue().size() > 0){
                        for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                            ZLog.d("AppBackend", "mSsidIndex = "+ mClientOnlineDeviceList.getValue().get(i).mSsidIndex);
                            if (TextUtils.isEmpty(mClientOnlineDeviceList.getValue().get(i).mSsidIndex)){
                                getDeviceListInfo();
                                break;
                            }

                        }
                    }


                }
            }
        }, 15 * 1000);
        // Schedules the next full remote refresh cycle for 30 s from now.
        mHandler.sendEmptyMessageDelayed(18, 30 * 1000);
    }

    public void exitData() {
        // Removes every pending message and runnable, so no delayed refresh or list check runs
        // after exit.
        mHandler.removeCallbacksAndMessages(null);
        BackendObserver.reset();
        sInstance = null;
    }

    public void getDeviceOnline() {
        ZLog.d("AppBackend", "getDeviceOnline");
        // Prevents overlapping list requests. The flag is cleared in both callbacks.
        if (mRemoteDeviceRreshing.getValue()) {
            return;
        }
        mRemoteDeviceRreshing.setValue(true);
        mDeviceManagerEntry.getClientDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
            @Override
            public void onSuccess(List<ClientDeviceInfo> data) {
                mRemoteDeviceRreshing.setValue(false);
                ZLog.d("AppBackend", "getClientDeviceList data = " + data);
                // A null or empty result publishes a new empty list. It also skips offline-list
                // pruning and the offline fetch.
                if (data == null || data.isEmpty()) {
                    setClientDevicesInfo(new ArrayList<ClientDeviceInfo>(), false);
                    return;
                }
                ZLog.d("AppBackend", "getClientDeviceList data size = " + data.size());
                setClientDevicesInfo(data, false);
                if (mClientOfflineDeviceList.getValue() != null) {
                    List<ClientDeviceInfo> list = new ArrayList<>();
                    for (int i = 0; i < mClientOfflineDeviceList.getValue().size(); i++) {
                        // The offline list is rebuilt without devices that are now online and
                        // without entries that have neither a MAC nor a host name.
                        if (!isInOnlineList(mClientOfflineDeviceList.getValue().get(i).mMAC)) {
                            ZLog.d("AppBackend", "mClientOfflineDeviceList. MAC = " + mClientOfflineDeviceList.getValue().get(i).mMAC);
                            if (!TextUtils.isEmpty(mClientOfflineDeviceList.getValue().get(i).mMAC) || !TextUtils.isEmpty(mClientOfflineDeviceList.getValue().get(i).mHostName)) {
                               list.add(mClientOfflineDeviceList.getValue().get(i));
                            }
                        }
                    }
                    mClientOfflineDeviceList.setValue(list);
                }
                getOfflineDevice();
            }

            @Override
            public void onFailure() {
                mRemoteDeviceRreshing.setValue(false);
                List<ClientDeviceInfo> list = mClientOnlineDeviceList.getValue();
                // Empties the current list object in place and republishes it, so anything holding
                // that same list sees it emptied.
                list.clear();
                setClientDevicesInfo(list, false);
            }
        });

        }


    public void getIduDeviceInfo() {

        ZLog.d("AppBackend", "getIduDeviceI1111nfo = " + mManagedDevicesInfo.getValue().mLocalDevice);
        // Throttles refreshes. With a local device already known, calls within 2000 ms of the last
        // one are dropped; otherwise the window is 300 ms. For example, with no device known,
        // calls at t=0 and t=150 give one request, and a call at t=500 sends a second.
        if ((mManagedDevicesInfo.getValue().mLocalOduDevice != null || mManagedDevicesInfo.getValue().mLocalDevice != null) && (System.currentTimeMillis() - mPreFreshIduTime) < 2000) {
            return;
        }

        if (System.currentTimeMillis() - mPreFreshIduTime < 300) {
            return;
        }
        mPreFreshIduTime = System.currentTimeMillis();
        mDeviceManagerEntry.getIduDeviceInfo(new DeviceManagerEntry.Callback<ManagedLocalDevice>() {
            @Override
            public void onSuccess(ManagedLocalDevice iduDevice) {
                updateLoadingStatus(1);
                if (iduDevice == null) {
                    pollRemoteManagedDevices();
                    return;
                }
                // An empty device name is tolerated a few times before it is accepted
                if (TextUtils.isEmpty(iduDevice.mDeviceName)) {
                    mGetIduModeNameFailTime++;
                    // With an empty name the counter goes 1, 2, 3 and each result is dropped. The
                    // fourth result is used, and its name is then filled from the fallbacks below.
                    if (mGetIduModeNameFailTime < 4) {
                        return;
                    }
                } else {
                    mGetIduModeNameFailTime = 0;
                }
                ManagedDevicesInfo newDevicesInfo = mManagedDevicesInfo.getValue();
                newDevicesInfo.mLocalDevice = iduDevice;
                iduDevice.mRename = iduDevice.mRename;
                // A device counts as UFI if any of the three product types match or its feature
                // type is "UFI". A UFI never keeps an ODU entry alongside it.
                if (iduDevice.mProductType.compareTo(ProductType.NO_DRIVER_UFI) == 0 || iduDevice.mProductType.compareTo(ProductType.DRIVER_UFI) == 0 || iduDevice.mProductType.compareTo(ProductType.UFI) == 0 || "UFI".equals(newDevicesInfo.mLocalDevice.mFeature.mDeviceType)) {
                    newDevicesInfo.mLocalDevice.mIsIdu = false;
                    newDevicesInfo.mLocalDevice.mIsCpe = false;
                    newDevicesInfo.mLocalDevice.mIsUfi = true;
                    if (newDevicesInfo.mLocalOduDevice != null) {
                        removeLocalOduDevice();
                    }
                } else {
                    try {
                        // A numeric, non-zero IMEI marks the device as a CPE and drops any ODU
                        // entry. An empty or zero IMEI marks it as an IDU and keeps the ODU. A
                        // non-numeric IMEI throws NumberFormatException, which leaves both flags
                        // as they were.
                        if (!(TextUtils.isEmpty(iduDevice.mImei) || Long.valueOf(iduDevice.mImei).intValue() == 0)) {
                            newDevicesInfo.mLocalDevice.mIsIdu = false;
                            newDevicesInfo.mLocalDevice.mIsCpe = true;
                            if (newDevicesInfo.mLocalOduDevice != null) {
                                removeLocalOduDevice();
                            }
                        } else {
                            newDevicesInfo.mLocalDevice.mIsIdu = true;
                            newDevicesInfo.mLocalDevice.mIsCpe = false;
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }


                // Name fallback order: feature model, then the hotspot SSID when the device model
                // is empty, then the device model. A non-empty mRename below overrides all of
                // these.
                if (TextUtils.isEmpty(newDevicesInfo.mLocalDevice.mDeviceName)) {
                    if (newDevicesInfo.mLocalDevice.mFeature != null && !TextUtils.isEmpty(newDevicesInfo.mLocalDevice.mFeature.mDeviceModel)) {
                        newDevicesInfo.mLocalDevice.mDeviceName = newDevicesInfo.mLocalDevice.mFeature.mDeviceModel;
                    } else if (TextUtils.isEmpty(newDevicesInfo.mLocalDevice.mDeviceModel)) {
                        newDevicesInfo.mLocalDevice.mDeviceName = mAppWifiManager.getWifiApSSID();
                    } else {
                        newDevicesInfo.mLocalDevice.mDeviceName = newDevicesInfo.mLocalDevice.mDeviceModel;
                    }
                }
                if (!TextUtils.isEmpty(newDevicesInfo.mLocalDevice.mRename)) {
                    newDevicesInfo.mLocalDevice.mDeviceName = newDevicesInfo.mLocalDevice.mRename;
                }

                // The stored current device name is only updated when nothing is managed yet or
                // the managed device is a local, non-ODU one.
                if (mManagedDevicesInfo.getValue().mCurrentManagedDevice == null || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mIsOdu))
                    ConfigUtil.setCurrentDeviceName(newDevicesInfo.mLocalDevice.mDeviceName);
                ZLog.d("AppBackend", "newDevicesInfo mUnitId:  " + mAppLocalStorage.getString("key_moid_restore", ""));
                ZLog.d("AppBackend", "mSerialNumber " + newDevicesInfo.mLocalDevice.mSerialNumber);
                // The local device is only published when its serial number equals the stored
                // value. Otherwise remote devices are polled instead. The "aa" default means an
                // unset key normally fails the match.
                if (mAppLocalStorage.getString("key_moid_restore", "aa").equals(newDevicesInfo.mLocalDevice.mSerialNumber) == false) {
                    pollRemoteManagedDevices();
                } else {
                    checkCurrentManagedDevice(newDevicesInfo);
                    setManagedDevicesInfo(newDevicesInfo);
                    // Status 127 is sent only when the current device is this local device,
                    // matched by name, and the local account is not logged in. Otherwise status 1
                    // is sent.
                    if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && mManagedDevicesInfo.getValue().mCurrentManagedDevice.mDeviceName.equals(iduDevice.mDeviceName)
                        && mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined == false) {
                        updateLoadingStatus(127);
                    } else {
                        updateLoadingStatus(1);
                    }
                }
                return;
            }

            @Override
            public void onFailure() {
                pollRemoteManagedDevices();
                updateLoadingStatus(1);
                // This counter is shared with the empty-name path above, and any non-empty name
                // resets it. The local device is cleared only once the count passes 4.
                mGetIduModeNameFailTime++;
                if (mGetIduModeNameFailTime > 4) {
                    ManagedDevicesInfo devicesInfo = mManagedDevicesInfo.getValue();
                    devicesInfo.mLocalDevice = null;
                    checkCurrentManagedDevice(devicesInfo);
                    setManagedDevicesInfo(devicesInfo);
                }
            }
        });
    }
}
