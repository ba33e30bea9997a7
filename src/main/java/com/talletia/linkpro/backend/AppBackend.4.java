package com.talletia.linkpro.backend;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import androidx.lifecycle.MutableLiveData;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.LedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.bean.device.data.ProductType;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's shared state as LiveData fields and refreshes them from the device manager;
 * mIsSetupFlag has no initializer, so it must be assigned before a refresh reaches the
 * initial-setup query.
 */
public class AppBackend {
    public MutableLiveData<AccountInfo> mAccountInfo = new MutableLiveData<>();
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();
    public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList = new MutableLiveData<>();
    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo = new MutableLiveData<>();
    public MutableLiveData<RouterRunningStateInfo.UpdateStatusCode> mUpdateStatusCode = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOfflineDeviceList = new MutableLiveData<>();
    public MutableLiveData<DataPlanInfo> mDataPlanInfo = new MutableLiveData<>();
    public MutableLiveData<Integer> mHttpTypeSettingStatus = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceConnectionInfo>> mClientDeviceConnectionInfoList = new MutableLiveData<>();
    public MutableLiveData<LedInfo> mLedInfo = new MutableLiveData<>();
    public MutableLiveData<Boolean> mIsSetupFlag;

    private Context mAppContext;
    DeviceManagerEntry mDeviceManagerEntry;
    private AppWifiManager mAppWifiManager;
    public AppLocalStorage mAppLocalStorage;
    private int mGetIduModeNameFailTime;
    private int mGetLoginInfoFailTime;
    private int mGetRouterInfoFailTime;
    private boolean mRemoteLoading;
    private Handler mHandler;

    /**
     * Expects mManagedDevicesInfo, mAccountInfo, mAPList, mClientOnlineDeviceList, mDataPlanInfo
     * and mHttpTypeSettingStatus to already hold values, since their getValue() results are
     * dereferenced or unboxed without null checks. Loading progress is reported through
     * updateLoadingStatus with 1, 2, 4, 8, 16, 32, 64 and 127, where 127 is 1+2+4+8+16+32+64.
     */
    private void handleRefreshData() {
        mDeviceManagerEntry.refreshData();
        // When an ODU is known or the local device is an IDU, this refresh only polls remote
        // devices and none of the local queries below run.
        if (mManagedDevicesInfo.getValue().mLocalOduDevice != null
                || (mManagedDevicesInfo.getValue().mLocalDevice != null && mManagedDevicesInfo.getValue().mLocalDevice.mIsIdu)
                || (mManagedDevicesInfo.getValue().mLocalOduDevice != null && mManagedDevicesInfo.getValue().mLocalDevice == null)) {
            mHandler.sendEmptyMessage(5);
            ZLog.d("AppBackend", "handlerefresh pollRemoteManagedDevices ");
            pollRemoteManagedDevices();
            return;
        }

        mDeviceManagerEntry.getIduDeviceInfo(new DeviceManagerEntry.Callback<ManagedLocalDevice>() {
            @Override
            public void onSuccess(ManagedLocalDevice response) {
                updateLoadingStatus(1);
                // A null answer is treated like having no local device: only the remote poll runs.
                if (response == null) {
                    pollRemoteManagedDevices();
                    return;
                }

                // An empty name is ignored for the first three refreshes in a row; the fourth and
                // every later one go on and let the fallbacks below fill the name. Any non-empty
                // name resets the count.
                if (TextUtils.isEmpty(response.mDeviceName)) {
                    mGetIduModeNameFailTime++;
                    if (mGetIduModeNameFailTime < 4) {
                        updateLoadingStatus(1);
                        return;
                    }
                } else {
                    mGetIduModeNameFailTime = 0;
                }

                // These writes change the object already held by mManagedDevicesInfo, so by
                // themselves they notify no observer.
                ManagedDevicesInfo managedDevicesInfo = mManagedDevicesInfo.getValue();
                managedDevicesInfo.mLocalDevice = response;

                // A UFI is matched by any of the three UFI product types or by a feature device
                // type of "UFI"; a UFI and an ODU are not kept together, so a known ODU is
                // removed.
                if (response.mProductType.compareTo(ProductType.NO_DRIVER_UFI) == 0 || response.mProductType.compareTo(ProductType.DRIVER_UFI) == 0
                    || response.mProductType.compareTo(ProductType.UFI) == 0 || "UFI".equals(((ManagedDevice) managedDevicesInfo.mLocalDevice).mFeature.mDeviceType)) {
                    managedDevicesInfo.mLocalDevice.mIsIdu = false;
                    managedDevicesInfo.mLocalDevice.mIsCpe = false;
                    managedDevicesInfo.mLocalDevice.mIsUfi = true;
                    if (managedDevicesInfo.mLocalOduDevice != null) {
                        //remove ODU
                        removeLocalOduDevice();
                    }
                } else {
                    try {
                        // The IMEI is parsed as a long and only its low 32 bits are compared with
                        // zero; a nonzero result marks a CPE, anything else an IDU, which then
                        // looks up its ODU.
                        if (!TextUtils.isEmpty(response.mImei) && (Long.valueOf(response.mImei).intValue() != 0)) {
                            managedDevicesInfo.mLocalDevice.mIsIdu = false;
                            managedDevicesInfo.mLocalDevice.mIsCpe = true;
                            if (managedDevicesInfo.mLocalOduDevice != null) {
                                //remove ODU
                                removeLocalOduDevice();
                            }
                        } else {
                            managedDevicesInfo.mLocalDevice.mIsIdu = true;
                            managedDevicesInfo.mLocalDevice.mIsCpe = false;
                            getOduDeviceInfo();
                        }
                    } catch (NumberFormatException e) {
                        // A non-numeric IMEI leaves the IDU and CPE flags as the response carried
                        // them and skips both the ODU lookup and the ODU removal.
                        e.printStackTrace();
                    }
                }

                if (managedDevicesInfo.mLocalDevice != null) {
                    response.mRename = managedDevicesInfo.mLocalDevice.mRename;
                }
                // Name fallback order is the feature model, then the device model, then the access
                // point SSID; a non-empty rename below overrides all of them.
                if (TextUtils.isEmpty(managedDevicesInfo.mLocalDevice.mDeviceName)) {
                    if (((ManagedDevice) managedDevicesInfo.mLocalDevice).mFeature != null
                            && !TextUtils.isEmpty(((ManagedDevice) managedDevicesInfo.mLocalDevice).mFeature.mDeviceModel)) {
                        managedDevicesInfo.mLocalDevice.mDeviceName = ((ManagedDevice) managedDevicesInfo.mLocalDevice).mFeature.mDeviceModel;
                    } else {
                        if (TextUtils.isEmpty(managedDevicesInfo.mLocalDevice.mDeviceModel)) {
                            managedDevicesInfo.mLocalDevice.mDeviceName = mAppWifiManager.getWifiApSSID();
                        } else {
                            managedDevicesInfo.mLocalDevice.mDeviceName = managedDevicesInfo.mLocalDevice.mDeviceModel;
                        }
                    }
                }
                if (!TextUtils.isEmpty(managedDevicesInfo.mLocalDevice.mRename)) {
                    managedDevicesInfo.mLocalDevice.mDeviceName = managedDevicesInfo.mLocalDevice.mRename;
                }

                // The shared current-device name follows the local device only while nothing is
                // selected or the selection is a local non-ODU device.
                if (mManagedDevicesInfo.getValue().mCurrentManagedDevice == null
                        || ((mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice)
                        && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mIsOdu)) {
                    ConfigUtil.setCurrentDeviceName(managedDevicesInfo.mLocalDevice.mDeviceName);
                }

                ZLog.d("AppBackend", "key_moid_restore:  " + mAppLocalStorage.getString("key_moid_restore", ""));
                ZLog.d("AppBackend", "mSerialNumber: " + managedDevicesInfo.mLocalDevice.mSerialNumber);
                // Only a stored restore id equal to this serial number publishes the local device
                // here; otherwise the remote poll runs and the changes above are left unpublished.
                if (mAppLocalStorage.getString("key_moid_restore", "aa").equals(managedDevicesInfo.mLocalDevice.mSerialNumber)) {
                    checkCurrentManagedDevice(managedDevicesInfo);
                } else {
                    pollRemoteManagedDevices();
                    return;
                }

                setManagedDevicesInfo(managedDevicesInfo);
                // response is the same object as mLocalDevice, so its name here is already the
                // result of the fallback and rename steps.
                if ((mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice)
                        && ((mManagedDevicesInfo.getValue().mCurrentManagedDevice.mDeviceName.equals(response.mDeviceName))
                        &&
                        !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined)) {
                    updateLoadingStatus(127);
                } else {
                    updateLoadingStatus(1);
                }
            }

            @Override
            public void onFailure() {
                // Failure still polls remote devices and looks up the ODU; the local device is
                // dropped only when the HTTP type status is 0.
                pollRemoteManagedDevices();
                updateLoadingStatus(1);
                if (mHttpTypeSettingStatus.getValue() == 0) {
                    removeLocalDevice();
                }
                getOduDeviceInfo();
            }
        });

        // Local queries run only when the current device is not remote and a local device exists;
        // otherwise a delayed handler message is posted.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mManagedDevicesInfo.getValue().mLocalDevice != null) {
            mDeviceManagerEntry.getLocalLoginInfo(new DeviceManagerEntry.Callback<LoginStatusInfo>() {
                @Override
                public void onSuccess(LoginStatusInfo response) {
                    updateLoadingStatus(2);
                    if (response == null) {
                        return;
                    }

                    AccountInfo accountInfo = mAccountInfo.getValue();
                    // Both login flags follow the same "ok" check, and a success resets the
                    // failure count.
                    accountInfo.mLocalAccountInfo.mLocalLogined = "ok".equals(response.getLoginfo());
                    accountInfo.mLocalAccountInfo.mPreLocalLogined = "ok".equals(response.getLoginfo());
                    accountInfo.mLocalAccountInfo.mLocalLoginLeftAttempts = response.getLeftLoginTimes();
                    accountInfo.mLocalAccountInfo.mLocalLoginLockTime = response.getLeftLockedTime();
                    mGetLoginInfoFailTime = 0;
                    mAccountInfo.setValue(accountInfo);
                }

                @Override
                public void onFailure() {
                    updateLoadingStatus(2);
                    AccountInfo accountInfo = mAccountInfo.getValue();
                    // The count is checked before it is incremented, so the fourth failure in a
                    // row is the first to clear the login flags.
                    if (mGetLoginInfoFailTime > 2) {
                        accountInfo.mLocalAccountInfo.mLocalLogined = false;
                        accountInfo.mLocalAccountInfo.mPreLocalLogined = false;
                    }
                    mGetLoginInfoFailTime++;
                    mAccountInfo.setValue(accountInfo);
                }
            });

            // Devices of API version one report 16 before the access point query; the query's
            // callbacks report it again.
            if (ConfigUtil.isApiVersionOneDevice("")) {
                updateLoadingStatus(16);
            }

            mDeviceManagerEntry.getAccessPointInfoList(new DeviceManagerEntry.Callback<List<BackendAccessPointInfo>>() {
                @Override
                public void onSuccess(List<BackendAccessPointInfo> response) {
                    updateLoadingStatus(16);
                    // A null or empty answer keeps the previous list.
                    if (response == null || response.isEmpty()) {
                        return;
                    }
                    mAPList.setValue(response);
                }

                @Override
                public void onFailure() {
                    updateLoadingStatus(16);
                    List<BackendAccessPointInfo> accessPointInfoList = mAPList.getValue();
                    // Failure empties the list already held rather than replacing it, so mAPList
                    // must hold a list.
                    accessPointInfoList.clear();
                    mAPList.setValue(accessPointInfoList);
                }
            });

            mDeviceManagerEntry.getClientDeviceListWirelessDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                @Override
                public void onSuccess(List<ClientDeviceInfo> response) {
                    updateLoadingStatus(32);
                    // The wireless answer replaces all wireless entries while other entries are
                    // kept; a null answer would fail in addAll.
                    List<ClientDeviceInfo> dl = new ArrayList<>();
                    dl.addAll(response);
                    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE) {
                            dl.add(mClientOnlineDeviceList.getValue().get(i));
                        }
                    }
                    // drop offline entries that are online again
                    if (mClientOfflineDeviceList.getValue() != null) {
                        List<ClientDeviceInfo> offlineList = new ArrayList<>();
                        for (int i = 0; i < mClientOfflineDeviceList.getValue().size(); i++) {
                            if (!isInOnlineList(mClientOfflineDeviceList.getValue().get(i).mMAC)) {
                                offlineList.add(mClientOfflineDeviceList.getValue().get(i));
                            }
                        }
                        mClientOfflineDeviceList.setValue(offlineList);
                    }
                    setClientDevicesInfo(dl, true);
                    // The wired query starts only after the wireless result has been merged and
                    // handed to setClientDevicesInfo.
                    mDeviceManagerEntry.getClientDeviceListWiredDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                        @Override
                        public void onSuccess(List<ClientDeviceInfo> response) {
                            List<ClientDeviceInfo> dl = new ArrayList<>();
                            for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                                // On an ODU no existing entry is kept, so the list becomes just
                                // the wired answer.
                                if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE
                                        && !isOduDevice()) {
                                    dl.add(mClientOnlineDeviceList.getValue().get(i));
                                }

                            }
                            dl.addAll(response);
                            updateLoadingStatus(32);
                            setClientDevicesInfo(dl, true);
                        }

                        @Override
                        public void onFailure() {
                            List<ClientDeviceInfo> dl = new ArrayList<>();
                            for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                                if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE
                                        && !isOduDevice()) {
                                    dl.add(mClientOnlineDeviceList.getValue().get(i));
                                }
                            }
                            updateLoadingStatus(32);
                            setClientDevicesInfo(dl, true);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    updateLoadingStatus(32);
                    mDeviceManagerEntry.getClientDeviceListWiredDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                        @Override
                        public void onSuccess(List<ClientDeviceInfo> response) {
                            // After a wireless failure, an empty or null wired answer keeps the
                            // previous list, unlike the path above where it drops old wired
                            // entries.
                            if (response == null || response.isEmpty()) {
                                return;
                            }
                            List<ClientDeviceInfo> dl = new ArrayList<>();
                            for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                                if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE
                                        && !isOduDevice()) {
                                    dl.add(mClientOnlineDeviceList.getValue().get(i));
                                }
                            }
                            dl.addAll(response);
                            setClientDevicesInfo(dl, true);
                        }

                        @Override
                        public void onFailure() {
                            List<ClientDeviceInfo> dl = new ArrayList<>();
                            for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                                if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE
                                        && !isOduDevice()) {
                                    dl.add(mClientOnlineDeviceList.getValue().get(i));
                                }
                            }
                            updateLoadingStatus(32);
                            setClientDevicesInfo(dl, true);
                        }
                    });
                }
            });

            // 64 is reported before the access-time query; only the MAC filter callbacks on its
            // failure path report it again.
            updateLoadingStatus(64);

            mDeviceManagerEntry.getClientDeviceAccessedTimeSpan(new DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>>() {
                @Override
                public void onFailure() {
                    mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                        @Override
                        public void onSuccess(ClientMACFilterInfo response) {
                            updateLoadingStatus(64);
                            if (response == null) {
                                setMacFilterInfo(new ClientMACFilterInfo());
                                return;
                            }
                            setMacFilterInfo(response);
                        }

                        @Override
                        public void onFailure() {
                            updateLoadingStatus(64);
                            setMacFilterInfo(new ClientMACFilterInfo());
                        }
                    });
                }

                @Override
                public void onSuccess(List<ClientDeviceConnectionInfo> response) {
                    // A null answer becomes an empty list, and the guest count is recomputed only
                    // for a real answer.
                    if (response != null) {
                        mClientDeviceConnectionInfoList.setValue(response);
                        setGuestClientOnlineDeviceCount();
                    } else {
                        mClientDeviceConnectionInfoList.setValue(new ArrayList<>());
                    }

                    mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                        @Override
                        public void onSuccess(ClientMACFilterInfo response) {
                            if (response == null) {
                                setMacFilterInfo(new ClientMACFilterInfo());
                                return;
                            }
                            setMacFilterInfo(response);
                        }

                        @Override
                        public void onFailure() {
                            setMacFilterInfo(new ClientMACFilterInfo());
                        }
                    });
                }
            });

            // A null answer becomes an empty list; online entries whose MAC is also offline are
            // dropped, and getDeviceOnline runs once for each such entry.
            mDeviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                @Override
                public void onSuccess(List<ClientDeviceInfo> response) {
                    if (response == null) {
                        mClientOfflineDeviceList.setValue(new ArrayList<>());
                        return;
                    }
                    mClientOfflineDeviceList.setValue(response);
                    if (mClientOnlineDeviceList.getValue() != null) {
                        ZLog.d("AppBackend", "getOfflineDevice getOfflineDeviceList = " + mClientOnlineDeviceList.getValue().size());
                        List<ClientDeviceInfo> dl = new ArrayList<>();
                        for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                            if (!isInOfflinList(mClientOnlineDeviceList.getValue().get(i).mMAC)) {
                                dl.add(mClientOnlineDeviceList.getValue().get(i));
                            } else {
                                ZLog.d("AppBackend", "getOfflineDevice getDeviceOnline mac");
                                getDeviceOnline();
                            }
                        }
                        setClientDevicesInfo(dl, true);
                    }
                }

                @Override
                public void onFailure() {
                    // Failure empties the list already held, so mClientOfflineDeviceList must hold
                    // a list.
                    List<ClientDeviceInfo> cl = mClientOfflineDeviceList.getValue();
                    cl.clear();
                    mClientOfflineDeviceList.setValue(cl);
                }
            });

            mDeviceManagerEntry.getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
                @Override
                public void onSuccess(RouterRunningStateInfo response) {
                    updateLoadingStatus(4);
                    // A state that reports no login is ignored while both the local account and
                    // the current local device count as logged in; the update status code always
                    // follows the accepted state.
                    if (response != null && (response.isLogined || !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined
                            || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice
                            && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined))) {
                        mRouterRunningStateInfo.setValue(response);
                        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
                    }
                    mGetRouterInfoFailTime = 0;

                    // IDU devices never ask for a data plan.
                    if (!isIduDevice()) {
                        mDeviceManagerEntry.getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
                            @Override
                            public void onSuccess(DataPlanInfo response) {
                                updateLoadingStatus(8);
                                if (response != null && (response.isLogined || !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined
                                        || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice
                                        && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined))) {
                                    mDataPlanInfo.setValue(response);
                                }
                            }

                            @Override
                            public void onFailure() {
                                updateLoadingStatus(8);
                                mDataPlanInfo.setValue(new DataPlanInfo());
                            }
                        });
                    }
                    // This reads the plan held before the data plan callback above may have run; a
                    // nonzero monthly usage reports 8 early.
                    if (mDataPlanInfo.getValue().mMonthlyUsedData != 0) {
                        updateLoadingStatus(8);
                    }
                }

                @Override
                public void onFailure() {
                    updateLoadingStatus(4);
                    // The count is checked before it is incremented, so the sixth failure in a row
                    // is the first to reset the state.
                    if (mGetRouterInfoFailTime > 4) {
                        mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
                        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
                    }
                    mGetRouterInfoFailTime++;
                    if (!isIduDevice()) {
                        mDeviceManagerEntry.getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
                            // Unlike the success path, a plan fetched after a router failure is
                            // accepted without the login check.
                            @Override
                            public void onSuccess(DataPlanInfo response) {
                                updateLoadingStatus(8);
                                if (response == null) {
                                    mDataPlanInfo.setValue(new DataPlanInfo());
                                    return;
                                }
                                mDataPlanInfo.setValue(response);
                            }

                            @Override
                            public void onFailure() {
                                updateLoadingStatus(8);
                                mDataPlanInfo.setValue(new DataPlanInfo());
                                // A data plan failure here resets the router state whatever the
                                // failure count is.
                                mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
                                mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
                            }
                        });
                    } else {
                        updateLoadingStatus(8);
                    }
                }
            });

            mDeviceManagerEntry.getLedState(new DeviceManagerEntry.Callback<LedInfo>() {
                @Override
                public void onSuccess(LedInfo response) {
                    // A null answer or a failure keeps the previous LED state.
                    if (response == null) {
                        return;
                    }
                    mLedInfo.setValue(response);
                }

                @Override
                public void onFailure() {
                }
            });

            // This local variable hides the field of the same name for the rest of this block.
            DeviceManagerEntry mDeviceManagerEntry = DeviceManagerEntry.getInstance(mAppContext);
            mDeviceManagerEntry.getInitialSetupFlag(new DeviceManagerEntry.Callback<InitialSetupFlagInfo>() {

                @Override
                public void onSuccess(InitialSetupFlagInfo data) {
                    if (data == null) {
                        ZLog.d("AppBackend", "data" + data);
                    } else {
                        ZLog.d("AppBackend", "data" + data);
                        if (data.getmWebWifiPasswordInitFlag() != null) {
                            ZLog.d("AppBackend", "data.getmWebWifiPasswordInitFlag()" + data.getmWebWifiPasswordInitFlag());
                            // "0" clears the flag and any other value sets it; a null answer or a
                            // null flag leaves mIsSetupFlag unchanged.
                            if ("0".equals(data.getmWebWifiPasswordInitFlag())) {
                                mIsSetupFlag.setValue(false);
                            } else {
                                mIsSetupFlag.setValue(true);
                            }
                        }
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            ZLog.d("AppBackend", "handlerefresh mRemoteLoading = " + mRemoteLoading);
            // Message 11 is delayed by 100 ms.
            mHandler.sendEmptyMessageDelayed(11, 100L);
        }
    }
}
