package com.talletia.linkpro.backend;

import android.content.Context;
import android.os.Handler;
import androidx.lifecycle.MutableLiveData;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.LedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.newdevice.event.SwitchToLocalEvent;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.bean.device.LoginStatusInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the LiveData state for the managed device and its clients. The DeviceManagerEntry
 * callbacks call setValue, which LiveData allows only on the main thread, so they must be
 * delivered there.
 */
public class AppBackend {
    ManagedDevice mPreCurrentManagedDevice;
    public MutableLiveData<AccountInfo> mAccountInfo = new MutableLiveData<>();
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();
    public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList = new MutableLiveData<>();
    public MutableLiveData<ClientMACFilterInfo> mClientMACFilterInfo = new MutableLiveData<>();
    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo = new MutableLiveData<>();
    public MutableLiveData<RouterRunningStateInfo.UpdateStatusCode> mUpdateStatusCode = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOfflineDeviceList = new MutableLiveData<>();
    public MutableLiveData<DataPlanInfo> mDataPlanInfo = new MutableLiveData<>();
    /**
     * A bit mask of loading flags. 0x7f means all data has loaded.
     */
    public MutableLiveData<Integer> mBackendDataLoadingStatus = new MutableLiveData<>();
    public MutableLiveData<Integer> mRemoteBackendDataLoadingStatus = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceConnectionInfo>> mClientDeviceConnectionInfoList = new MutableLiveData<>();
    public MutableLiveData<Boolean> mDeviceStaStateOn = new MutableLiveData<>();
    public MutableLiveData<LedInfo> mLedInfo = new MutableLiveData<>();
    /**
     * Counts consecutive login info failures. A success resets it.
     */
    private int mGetLoginInfoFailTime;
    /**
     * Counts consecutive router state failures. A success resets it.
     */
    private int mGetRouterInfoFailTime;
    private boolean mRemoteLoading;
    private Context mAppContext;
    private Handler mHandler;
    DeviceManagerEntry mDeviceManagerEntry;
    public AppLocalStorage mAppLocalStorage;

    private void refreshDataAfterUserAction() {
        ZLog.d("AppBackend", "refreshDataAfterUserAction");

        ManagedDevice device = mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (device != null && device instanceof ManagedLocalDevice
                && ((ManagedLocalDevice) device).mIsOdu) {
            getOduDeviceInfo();
        } else {
            getIduDeviceInfo();
        }

        // login info
        mDeviceManagerEntry.getLocalLoginInfo(new DeviceManagerEntry.Callback<LoginStatusInfo>() {
            @Override
            public void onSuccess(LoginStatusInfo info) {
                updateLoadingStatus(2);
                if (info == null) {
                    return;
                }
                AccountInfo accountInfo = mAccountInfo.getValue();

                // Only the exact reply "ok" counts as logged in, and the previous flag is synced
                // to it.
                accountInfo.mLocalAccountInfo.mLocalLogined = "ok".equals(info.getLoginfo());
                accountInfo.mLocalAccountInfo.mPreLocalLogined = "ok".equals(info.getLoginfo());
                accountInfo.mLocalAccountInfo.mLocalLoginLeftAttempts = info.getLeftLoginTimes();
                accountInfo.mLocalAccountInfo.mLocalLoginLockTime = info.getLeftLockedTime();
                mGetLoginInfoFailTime = 0;
                mAccountInfo.setValue(accountInfo);
            }

            @Override
            public void onFailure() {
                updateLoadingStatus(2);
                AccountInfo accountInfo = mAccountInfo.getValue();
                // Home is reached only on the fourth failure in a row, when the counter has
                // reached 3. Every further failure also goes home until a success resets the
                // counter to 0.
                if (mGetLoginInfoFailTime > 2) {
                    accountInfo.mLocalAccountInfo.mLocalLogined = false;
                    accountInfo.mLocalAccountInfo.mPreLocalLogined = false;

                    goHome();
                }
                mGetLoginInfoFailTime++;
                mAccountInfo.setValue(accountInfo);
            }
        });

        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            // router running state
            mDeviceManagerEntry.getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
                @Override
                public void onSuccess(RouterRunningStateInfo info) {
                    // A reply that says the user is logged out must not overwrite state the app
                    // holds as logged in. It is accepted only if it is logged in, or if the app or
                    // the current local device is not logged in.
                    if (info != null &&
                            (info.isLogined ||
                                    !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined ||
                                    (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice &&
                                            !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined))) {
                        mRouterRunningStateInfo.setValue(info);
                        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
                    }
                    // The update status code is published even when the reply was rejected, taking
                    // it from the value kept so far.
                    mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
                }

                @Override
                public void onFailure() {
                    updateLoadingStatus(4);
                    mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
                    mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
                }
            });


            if (!isIduDevice()) {
                mDeviceManagerEntry.getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
                    @Override
                    public void onSuccess(DataPlanInfo dataPlanInfo) {
                        updateLoadingStatus(8);

                        // Uses the same logged-in acceptance rule as the router state. A null
                        // reply is ignored and the previous plan is kept.
                        if (dataPlanInfo != null && (dataPlanInfo.isLogined || !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined ||
                                (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice &&
                                        !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined)))
                            mDataPlanInfo.setValue(dataPlanInfo);

                    }


                    @Override
                    public void onFailure() {
                        updateLoadingStatus(8);
                        mDataPlanInfo.setValue(new DataPlanInfo());
                    }
                });
            }

            // API version
            String localVersionNum = "";
            if (ConfigUtil.isApiVersionOneDevice(localVersionNum)) {
                updateLoadingStatus(16);
            }
            mDeviceManagerEntry.getAccessPointInfoList(new DeviceManagerEntry.Callback<List<BackendAccessPointInfo>>() {
                @Override
                public void onSuccess(List<BackendAccessPointInfo> accessPointInfoList) {
                    updateLoadingStatus(16);
                    // An empty or null reply keeps the previous access point list.
                    if (accessPointInfoList != null && !accessPointInfoList.isEmpty()) {
                        mAPList.setValue(accessPointInfoList);
                    }
                }

                @Override
                public void onFailure() {
                    updateLoadingStatus(16);
                    // The kept list is cleared in place and posted again, so it must not be null.
                    List<BackendAccessPointInfo> aps = mAPList.getValue();
                    aps.clear();
                    mAPList.setValue(aps);
                }
            });

            // wireless device list
            mDeviceManagerEntry.getClientDeviceListWirelessDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                @Override
                public void onSuccess(List<ClientDeviceInfo> clientDeviceInfoList) {
                    updateLoadingStatus(32);
                    List<ClientDeviceInfo> totalList = new ArrayList<>();
                    // New wireless entries are merged with the non-wireless entries already shown,
                    // so a wired reply and a wireless reply do not erase each other. A null list
                    // would throw here.
                    totalList.addAll(clientDeviceInfoList);

                    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE) {
                            totalList.add(mClientOnlineDeviceList.getValue().get(i));
                        }
                    }
                    setClientDevicesInfo(totalList, true);
                }

                @Override
                public void onFailure() {
                    updateLoadingStatus(32);
                }
            });

            // wired device list
            mDeviceManagerEntry.getClientDeviceListWiredDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                @Override
                public void onSuccess(List<ClientDeviceInfo> clientDeviceInfoList) {
                    // Wireless and wired share flag 32, so whichever reply comes first marks
                    // client loading as done.
                    updateLoadingStatus(32);
                    List<ClientDeviceInfo> totalList = new ArrayList<>();
                    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                        // On an ODU device no earlier entries are kept, so the list holds only the
                        // wired reply.
                        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE && !isOduDevice()) {
                            totalList.add(mClientOnlineDeviceList.getValue().get(i));
                        }
                    }
                    totalList.addAll(clientDeviceInfoList);
                    setClientDevicesInfo(totalList, true);
                }

                @Override
                public void onFailure() {
                    // On failure the wired entries are dropped and the rest are kept, so a failed
                    // fetch empties the wired clients.
                    List<ClientDeviceInfo> totalList = new ArrayList<>();
                    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE && !isOduDevice()) {
                            totalList.add(mClientOnlineDeviceList.getValue().get(i));
                        }
                    }
                    updateLoadingStatus(32);
                    setClientDevicesInfo(totalList, true);
                }
            });

            mDeviceManagerEntry.getClientDeviceAccessedTimeSpan(new DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>>() {
                @Override
                public void onSuccess(List<ClientDeviceConnectionInfo> clientDeviceAccessedTimeSpan) {
                    // Guest clients are recounted only when entries exist. An empty reply
                    // publishes an empty list without recounting.
                    if (clientDeviceAccessedTimeSpan != null && !clientDeviceAccessedTimeSpan.isEmpty()) {
                        mClientDeviceConnectionInfoList.setValue(clientDeviceAccessedTimeSpan);
                        setGuestClientOnlineDeviceCount();
                    }else{
                        mClientDeviceConnectionInfoList.setValue(new ArrayList<>());
                    }
                }

                @Override
                public void onFailure() {
                }
            });
            
            mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                @Override
                public void onSuccess(ClientMACFilterInfo clientMACFilterInfo) {
                    updateLoadingStatus(64);
                    // A null reply and a failure both publish an empty filter, so observers always
                    // get a non-null value.
                    if (clientMACFilterInfo == null) {
                        setMacFilterInfo(new ClientMACFilterInfo());
                    } else {
                        setMacFilterInfo(clientMACFilterInfo);
                    }
                }

                @Override
                public void onFailure() {
                    updateLoadingStatus(64);
                    setMacFilterInfo(new ClientMACFilterInfo());
                }
            });

            mDeviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                @Override
                public void onSuccess(List<ClientDeviceInfo> offlineDeviceList) {
                    if (offlineDeviceList != null && !offlineDeviceList.isEmpty()) {
                        mClientOfflineDeviceList.setValue(offlineDeviceList);
                    } else {
                        mClientOfflineDeviceList.setValue(new ArrayList<>());
                    }

                }

                @Override
                public void onFailure() {
                    // The offline list is cleared in place on failure, so it must already be set.
                    List<ClientDeviceInfo> offlineDeviceList = mClientOfflineDeviceList.getValue();
                    offlineDeviceList.clear();
                    mClientOfflineDeviceList.setValue(offlineDeviceList);

                }
            });
        }

        mDeviceManagerEntry.getLedState(new DeviceManagerEntry.Callback<LedInfo>() {
            @Override
            public void onSuccess(LedInfo ledInfo) {
                // On success the value is published even if null. On failure the last LED state is
                // kept.
                mLedInfo.setValue(ledInfo);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void refreshInternetWifiState() {
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            mDeviceManagerEntry.getInternetWifiSwitchState(new DeviceManagerEntry.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean isStaOn) {
                    mDeviceStaStateOn.setValue(isStaOn);
                }

                @Override
                public void onFailure() {
                }
            });
        }

        // poll the internet wifi state again in 20 seconds
        mHandler.removeMessages(15);
        mHandler.sendEmptyMessageDelayed(15, 20000L);
    }

    private void refreshRouterAndData() {
        // This only applies to a local device.
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) || mManagedDevicesInfo.getValue().mLocalDevice == null) {
            return;
        }
        // router running state
        mDeviceManagerEntry.getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo info) {
                updateLoadingStatus(4);
                if (info != null &&
                        (info.isLogined ||
                                !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined ||
                                (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice &&
                                        !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined))) {
                    mRouterRunningStateInfo.setValue(info);
                    mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
                }
                mGetRouterInfoFailTime = 0;
                isIduDevice();
                updateLoadingStatus(8);
                if (mDataPlanInfo.getValue().mMonthlyUsedData != 0L) {
                    updateLoadingStatus(8);
                }
            }

            @Override
            public void onFailure() {

                updateLoadingStatus(4);
                // The state is reset to empty only on the sixth failure in a row and after it.
                // Shorter runs of failures keep the last good value.
                if (mGetRouterInfoFailTime > 4) {
                    mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
                    mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
                }
                mGetRouterInfoFailTime++;
                // In this method the data plan is fetched only after a failure. An IDU device has
                // no data plan, so its flag 8 is set directly.
                if (!isIduDevice()) {
                    mDeviceManagerEntry.getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
                        @Override
                        public void onSuccess(DataPlanInfo dataPlanInfo) {
                            updateLoadingStatus(8);
                            if (dataPlanInfo == null) {
                                mDataPlanInfo.setValue(new DataPlanInfo());
                                return;
                            }
                            mDataPlanInfo.setValue(dataPlanInfo);
                        }

                        @Override
                        public void onFailure() {
                            updateLoadingStatus(8);
                            mDataPlanInfo.setValue(new DataPlanInfo());
                            mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
                            mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
                        }
                    });
                } else {
                    updateLoadingStatus(8);
                }
            }
        });

    }

    private void removeLocalDevice() {
        ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
        info.mLocalDevice = null;
        setManagedDevicesInfo(info);
        checkCurrentManagedDevice(info);
    }

    private void removeLocalDeviceDuoToWifiNoConnect() {
        ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
        info.mLocalDevice = null;
        setManagedDevicesInfo(info);
        // The current device is cleared after setManagedDevicesInfo. The switch check there and
        // mPreCurrentManagedDevice therefore still see the old current device, while
        // checkCurrentManagedDevice gets null.
        info.mCurrentManagedDevice = null;

        checkCurrentManagedDevice(info);
    }

    private void removeLocalOduDevice() {
        ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
        info.mLocalOduDevice = null;
        setManagedDevicesInfo(info);

        checkCurrentManagedDevice(info);
    }
    /**
     * A list is dropped when there is no current device, when a remote device is current and the
     * list came from the web, or when the local device's serial number differs from the stored
     * "key_moid_restore" id. This keeps a stale reply from replacing another device's clients.
     */
    private void setClientDevicesInfo(List<ClientDeviceInfo> deviceInfos, boolean isFromWeb) {
        String oid = mAppLocalStorage.getString("key_moid_restore", "aa");
        if(mManagedDevicesInfo.getValue().mCurrentManagedDevice == null ||
                (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedRemoteDevice && isFromWeb) ||
                (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !oid.equals(((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mSerialNumber))) {
            ZLog.d("AppBackend","setClientDevicesInfo  " + "invalid oid = " + oid);
            return;
        }
        mClientOnlineDeviceList.setValue(deviceInfos);
    }
    private void setManagedDevicesInfo(ManagedDevicesInfo info) {
        ZLog.d("AppBackend", "setManagedDevicesInfo mLocalDevice = " + info.mLocalDevice + ", mCurrentManagedDevice = " +
                info.mCurrentManagedDevice + ", mPreCurrentManagedDevice = " + mPreCurrentManagedDevice);
        if (info.mCurrentManagedDevice instanceof ManagedRemoteDevice) {
            ConfigUtil.setCurrentDeviceName(info.mCurrentManagedDevice.mDeviceModel);
        }

        String oid = mAppLocalStorage.getString("key_moid_restore", "aa");
        // Remote loading starts when there is no local device, or when the stored id matches
        // neither its IMEI nor its serial number.
        if (info.mLocalDevice == null || (!oid.equals(info.mLocalDevice.mImei) && !oid.equals(info.mLocalDevice.mSerialNumber))) {
            ZLog.d("AppBackend", "remote control start");
            loadRemoteDeviceData();
        }
        mManagedDevicesInfo.setValue(info);
        // The event is posted only on a switch from no device or a remote device to a local one. A
        // local device replacing another local device posts nothing.
        if ((mPreCurrentManagedDevice == null || mPreCurrentManagedDevice instanceof ManagedRemoteDevice) && info.mCurrentManagedDevice instanceof ManagedLocalDevice) {
            EventBus.getDefault().post(new SwitchToLocalEvent());
        }
        // This is updated last, so the check above compares against the device that was current
        // before this call.
        mPreCurrentManagedDevice = info.mCurrentManagedDevice;
    }

    private void setMacFilterInfo(ClientMACFilterInfo macFilterInfo) {
        ZLog.d("AppBackend", "setMacFilterInfo  info.filterMode = " + macFilterInfo.filterMode
                + ", block list = " + macFilterInfo.mBlackList
                + ", rename block list = " + macFilterInfo.mRenameBlackList);
        String oid = mAppLocalStorage.getString("key_moid_restore", "aa");
        // Same device check as setClientDevicesInfo, but a remote device is always accepted.
        if(mManagedDevicesInfo.getValue().mCurrentManagedDevice == null ||
                (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice && !oid.equals(((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mSerialNumber))) {
            ZLog.d("AppBackend","setMacFilterInfo  " + "invalid oid = " + oid);
            return;
        }
        mClientMACFilterInfo.setValue(macFilterInfo);
    }

    /**
     * Collects loading progress as a bit mask of the flags 1, 2, 4, 8, 16, 32 and 64, and loading
     * counts as done when all seven are set (0x7f). Once done, later flags are ignored until the
     * value is reset elsewhere. The Integer is unboxed, so the LiveData must already hold a value.
     * Calls are ignored while the current device is remote.
     */
    final void updateLoadingStatus(int loadingflag) {
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            return;
        }
        int loadingStatus = mBackendDataLoadingStatus.getValue();
        ZLog.d("AppBackend", "updateLoadingStatus : " + Integer.toHexString(loadingStatus) + ", status" + loadingflag);
        if ((loadingStatus & 0x7f) == 0x7f) {
            return;
        }
        loadingStatus |= loadingflag;

        if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice) {
            // A local device never reports flags 1, 4 and 8 through this path, so they are forced
            // on. For example, flags 2, 16, 32 and 64 give 0x72, and OR 0x0d makes 0x7f.
            loadingStatus = loadingStatus | 0x8 | 0x4 | 0x1;
        }
        if ((loadingStatus & 0x7f) == 0x7f) {
            mRemoteLoading = false;
        }
        mBackendDataLoadingStatus.setValue(loadingStatus);
    }

    /**
     * Unlike updateLoadingStatus, this runs for remote devices too, and it writes the same mask to
     * both the local and the remote loading LiveData.
     */
    private void updateLoadingStatusOffLine(int loadingflag) {
        int loadingStatus = mRemoteBackendDataLoadingStatus.getValue();
        ZLog.d("AppBackend", "updateLoadingStatusOffLine : " + Integer.toHexString(loadingStatus) + ", status" + loadingflag);
        if ((loadingStatus & 0x7f) == 0x7f) {
            return;
        }
        loadingStatus |= loadingflag;

        if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice) {
            loadingStatus = loadingStatus | 0x8 | 0x4 | 0x1;
        }
        ZLog.d("AppBackend", "updateLoadingStatusOffLine : " + Integer.toHexString(loadingStatus));
        mBackendDataLoadingStatus.setValue(loadingStatus);
        mRemoteBackendDataLoadingStatus.setValue(loadingStatus);
    }
}
