package com.talletia.linkpro.backend;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import androidx.lifecycle.MutableLiveData;
import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.bean.device.data.ProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds app-wide LiveData state for the local, ODU and remote devices and their client lists.
 * Callbacks change the ManagedDevicesInfo inside mManagedDevicesInfo in place and then republish
 * it, so that LiveData must already hold a value before any of these methods run.
 * LiveData.setValue must run on the main thread, so the DeviceManagerEntry callbacks must be
 * delivered there.
 */
public class AppBackend {
    DeviceManagerEntry mDeviceManagerEntry;
    private Context mAppContext;
    private AppWifiManager mAppWifiManager;
    public AppLocalStorage mAppLocalStorage;
    public MutableLiveData<AccountInfo> mAccountInfo = new MutableLiveData<>();
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOfflineDeviceList = new MutableLiveData<>();
    public MutableLiveData<Integer> mBackendDataLoadingStatus = new MutableLiveData<>();
    public MutableLiveData<Integer> mRemoteBackendDataLoadingStatus = new MutableLiveData<>();
    public MutableLiveData<String> mRemoteDeviceStatus = new MutableLiveData<>();
    public MutableLiveData<String> mNumOfDevice;
    public MutableLiveData<RemoteRouterInfo> mRemoteRouterInfo;
    public MutableLiveData<RemoteRouterInfo> mRemoteUpDownRate;
    private Handler mHandler;
    /**
     * Retry counters: each is reset only on its own success path, and the ODU name counter is
     * shared by the ODU success and failure paths.
     */
    private int mGetLocalFailTime;    private int mGetIduModeNameFailTime;
    private int mGetOduModeNameFailTime;
    private int mGetRouterInfoFailTime;
    /**
     * Start time of the last ODU request, used to throttle getOduDeviceInfo to one request per
     * 2000 ms.
     */
    private long mPreFreshOduTime;
    /**
     * Flips on every ODU failure, so the next attempt uses the other addressing mode (IP or URL).
     */
    private boolean mOduDeviceUseIp;
    public void getLocalDeviceInfo() {
        ZLog.d("AppBackend", "getLocalDeviceInfo");
        mDeviceManagerEntry.getIduDeviceInfo(new DeviceManagerEntry.Callback<ManagedLocalDevice>() {
            @Override
            public void onSuccess(ManagedLocalDevice data) {
                ZLog.d("AppBackend", "getLocalDeviceInfo onSuccess");
                if (data == null) {
                    pollRemoteManagedDevices();
                    return;
                }
                // A reply with no name and no model is dropped three times in a row; the fourth
                // such reply is accepted. Any reply carrying a name resets the count.
                if (TextUtils.isEmpty(data.mDeviceName)
                    && TextUtils.isEmpty(data.mFeature.mDeviceModel)
                    && TextUtils.isEmpty(data.mDeviceModel)) {
                    mGetIduModeNameFailTime++;
                    if (mGetIduModeNameFailTime < 4) {
                        return;
                    }
                } else {
                    mGetIduModeNameFailTime = 0;
                }
                ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
                info.mLocalDevice = data;
                data.mRename = data.mRename;
                // UFI products are neither IDU nor CPE, so a previously found ODU entry is
                // dropped.
                if (data.mProductType.compareTo(ProductType.NO_DRIVER_UFI) == 0
                    || data.mProductType.compareTo(ProductType.DRIVER_UFI) == 0
                    || data.mProductType.compareTo(ProductType.UFI) == 0
                    || "UFI".equals(info.mLocalDevice.mFeature.mDeviceType)) {
                    info.mLocalDevice.mIsIdu = false;
                    info.mLocalDevice.mIsCpe = false;
                    info.mLocalDevice.mIsUfi = true;
                    if (null != info.mLocalOduDevice) {
                        removeLocalOduDevice();
                    }
                } else {
                    try {
                        // An empty IMEI or one that parses to zero marks an IDU. Otherwise the
                        // device is a CPE and any ODU entry is removed. If the IMEI is not
                        // numeric, the flags keep their old values.
                        if (TextUtils.isEmpty(data.mImei) || Long.valueOf(data.mImei).intValue() == 0) {
                            info.mLocalDevice.mIsIdu = true;
                            info.mLocalDevice.mIsCpe = false;
                        } else {
                            info.mLocalDevice.mIsIdu = false;
                            info.mLocalDevice.mIsCpe = true;
                            if (info.mLocalOduDevice != null) {
                                removeLocalOduDevice();
                            }
                        }
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                    }
                }
                // Name fallback order: reported name, then feature model, then the hotspot SSID. A
                // non-empty user rename overrides all of them.
                if (TextUtils.isEmpty(info.mLocalDevice.mDeviceName)) {
                    if (info.mLocalDevice.mFeature != null && !TextUtils.isEmpty(info.mLocalDevice.mFeature.mDeviceModel)) {
                        info.mLocalDevice.mDeviceName = info.mLocalDevice.mFeature.mDeviceModel;
                    } else {
                        info.mLocalDevice.mDeviceName = mAppWifiManager.getWifiApSSID();
                    }
                }

                if (!TextUtils.isEmpty(info.mLocalDevice.mRename)) {
                    info.mLocalDevice.mDeviceName = info.mLocalDevice.mRename;
                }
                // The shared current device name changes only when nothing is selected or the
                // selected device is the local non-ODU one.
                if (mManagedDevicesInfo.getValue().mCurrentManagedDevice == null
                    || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice
                    && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mIsOdu)) {
                    ConfigUtil.setCurrentDeviceName(info.mLocalDevice.mDeviceName);
                }
                Log.d("AppBackend", "key_moid_restore "+ mAppLocalStorage.getString("key_moid_restore", ""));
                Log.d("AppBackend", "mSerialNumber "+info.mLocalDevice.mSerialNumber);
                // The local device is published only when the stored key_moid_restore equals its
                // serial number. Otherwise remote polling takes over.
                if (mAppLocalStorage.getString("key_moid_restore", "aa").equals(info.mLocalDevice.mSerialNumber)) {
                    checkCurrentManagedDevice(info);
                    setManagedDevicesInfo(info);
                    mGetLocalFailTime = 0;
                    mBackendDataLoadingStatus.setValue(0);
                    handleRefreshData();
                } else {
                    pollRemoteManagedDevices();
                }
            }

            @Override
            public void onFailure() {
                // Remote polling runs on every failure. The local query is retried every 500 ms, 9
                // times at most, because the count reaches 10 and stops.
                pollRemoteManagedDevices();
                ZLog.d("AppBackend", "getLocalDeviceInfo onFailure" + mGetLocalFailTime);
                mGetLocalFailTime++;
                if (mGetLocalFailTime < 10) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getLocalDeviceInfo();
                        }
                    }, 500);
                }
            }
        });
    }
    public void getOduDeviceInfo() {
        ZLog.d("AppBackend", "getOduDeviceInfo: enter");
        // A CPE has no separate ODU, so no ODU query is made.
        if (mManagedDevicesInfo.getValue().mLocalDevice != null && mManagedDevicesInfo.getValue().mLocalDevice.mIsCpe) {
            return;
        }
        // The query is throttled to once per 2000 ms unless neither a local device nor an ODU is
        // known yet.
        if ((mManagedDevicesInfo.getValue().mLocalOduDevice == null && mManagedDevicesInfo.getValue().mLocalDevice == null)
            || System.currentTimeMillis() - mPreFreshOduTime >= 2000) {
            // The timestamp is taken before the request, so the throttle counts from when the
            // request starts, not from the reply.
            mPreFreshOduTime = System.currentTimeMillis();
            mDeviceManagerEntry.getOduDeviceInfo(new DeviceManagerEntry.Callback<ManagedLocalDevice>() {
                @Override
                public void onSuccess(ManagedLocalDevice data) {
                    ZLog.d("AppBackend", "getodu sucess: ");
                    // Status 1 is reported first and may be replaced by 127 further down.
                    updateLoadingStatus(1);
                    if (data == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(data.mDeviceName)) {
                        mGetOduModeNameFailTime++;
                        if (mGetOduModeNameFailTime < 4) {
                            return;
                        }
                    } else {
                        mGetOduModeNameFailTime = 0;
                    }
                    try {
                        // An IMEI of zero means no ODU answered. A non-numeric IMEI falls through
                        // and is still processed.
                        if (Long.valueOf(data.mImei).intValue() == 0) {
                            return;
                        }
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                    }

                    // The same IMEI as the local device means this reply is the local device
                    // itself, so the ODU entry is cleared.
                    if (mManagedDevicesInfo.getValue().mLocalDevice != null
                        && mManagedDevicesInfo.getValue().mLocalDevice.mImei.equals(data.mImei)) {
                        ManagedDevicesInfo info1 = mManagedDevicesInfo.getValue();
                        info1.mLocalOduDevice = null;
                        setManagedDevicesInfo(info1);
                        return;
                    }
                    ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
                    // The new object replaces the stored one, so the user rename is carried over
                    // from the previous ODU entry.
                    if (info.mLocalOduDevice != null) {
                        data.mRename = info.mLocalOduDevice.mRename;
                    }
                    info.mLocalOduDevice = data;
                    data.mIsOdu = true;
                    if (TextUtils.isEmpty(info.mLocalOduDevice.mDeviceName)) {
                        if (info.mLocalOduDevice.mFeature != null && !TextUtils.isEmpty(info.mLocalOduDevice.mFeature.mDeviceModel)) {
                            info.mLocalOduDevice.mDeviceName = info.mLocalOduDevice.mFeature.mDeviceModel;
                        } else {
                            info.mLocalOduDevice.mDeviceName = mAppWifiManager.getWifiApSSID();
                        }
                    }
                    if (!TextUtils.isEmpty(info.mLocalOduDevice.mRename)) {
                        info.mLocalOduDevice.mDeviceName = info.mLocalOduDevice.mRename;
                    }
                    // The ODU becomes the current device only when there is no local device and
                    // nothing is selected.
                    if (info.mLocalDevice == null && mManagedDevicesInfo.getValue().mCurrentManagedDevice == null) {
                        mManagedDevicesInfo.getValue().mCurrentManagedDevice = info.mLocalOduDevice;
                    }
                    if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice
                        && ((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mIsOdu) {
                        ConfigUtil.setCurrentDeviceName(info.mLocalOduDevice.mDeviceName);
                    }
                    checkCurrentManagedDevice(info);
                    setManagedDevicesInfo(info);
                    // Status 127 is reported when the current device is this local device and the
                    // local account is not logged in.
                    if (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice
                        && mManagedDevicesInfo.getValue().mCurrentManagedDevice.mDeviceName.equals(data.mDeviceName)
                        && !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined) {
                        updateLoadingStatus(127);
                    } else {
                        updateLoadingStatus(1);
                    }
                }

                @Override
                public void onFailure() {
                    // The current mode is applied and then flipped, so consecutive failures
                    // alternate between IP and URL. Removing message 17 first keeps only one
                    // pending retry, due 3 s later.
                    mDeviceManagerEntry.setOduDeviceIpInsteadOfUrl(mOduDeviceUseIp);
                    mHandler.removeMessages(17);
                    mHandler.sendEmptyMessageDelayed(17, 3000);
                    mOduDeviceUseIp = !mOduDeviceUseIp;
                    mGetOduModeNameFailTime++;
                    // After more than two failures the ODU is treated as gone. The count also
                    // includes replies without a name.
                    if (mGetOduModeNameFailTime > 2) {
                        ManagedDevicesInfo info = mManagedDevicesInfo.getValue();
                        info.mLocalOduDevice = null;
                        checkCurrentManagedDevice(info);
                        setManagedDevicesInfo(info);
                    }
                    checkDeviceConnectType();
                    // Status 1 is reported when a remote device is current and 127 when no local
                    // device exists. Otherwise the status is left unchanged.
                    if (mManagedDevicesInfo.getValue().mCurrentManagedDevice != null
                        && mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedRemoteDevice) {
                        updateLoadingStatus(1);
                    } else if (null == mManagedDevicesInfo.getValue().mLocalDevice) {
                        updateLoadingStatus(127);
                    }
                }
            });
        }
    }
    public void getOfflineDevice() {
        mDeviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
            @Override
            public void onSuccess(List<ClientDeviceInfo> data) {
                // Offline entries with neither a MAC nor a host name are discarded.
                if (data == null || data.isEmpty()) {
                    mClientOfflineDeviceList.setValue(new ArrayList<ClientDeviceInfo>());
                } else {
                    List<ClientDeviceInfo> lsit = new ArrayList<>();
                    for (ClientDeviceInfo info: data) {
                        if ((!TextUtils.isEmpty(info.mMAC) || !TextUtils.isEmpty(info.mHostName))) {
                            lsit.add(info);
                        }
                    }
                    mClientOfflineDeviceList.setValue(lsit);
                }
                // Online entries whose MAC appears in the offline list are dropped. Each match
                // triggers one getDeviceOnline call.
                if (mClientOnlineDeviceList.getValue() != null) {
                    ZLog.d("AppBackend", "getOfflineDevice getOfflineDeviceList = " + mClientOnlineDeviceList.getValue().size());
                    List<ClientDeviceInfo> result = new ArrayList<>();
                    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                        if (isInOfflinList(mClientOnlineDeviceList.getValue().get(i).mMAC)) {
                            ZLog.d("AppBackend", "getOfflineDevice getDeviceOnline mac = " + mClientOnlineDeviceList.getValue().get(i).mMAC);
                            getDeviceOnline();
                        } else {
                            result.add(mClientOnlineDeviceList.getValue().get(i));
                        }
                    }
                    setClientDevicesInfo(result, false);
                }
                ZLog.d("AppBackend","getOfflineDevice getOfflineDeviceList = " + data);
            }

            @Override
            public void onFailure() {
                List<ClientDeviceInfo> valueList = mClientOfflineDeviceList.getValue();
                // The existing list is cleared in place and set again so that observers are
                // notified.
                valueList.clear();
                mClientOfflineDeviceList.setValue(valueList);
                // The toast shows only while the app is in the foreground, not exiting, not
                // already marked "offline", and managing a remote device.
                if (isRunningForeground(mAppContext)
                    && !LinkProApplication.isExit
                    && !"offline".equals(mRemoteDeviceStatus.getValue())
                    && Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
                    Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
                }
            }
        });
    }
    public void getRemoteRouterInfoDetailTr069(DeviceManagerEntry.Callback<Boolean> callback) {
        mDeviceManagerEntry.getRouterInfoDetailTr069(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
            @Override
            public void onSuccess(RemoteRouterInfo data) {
                ZLog.d("AppBackend", "getRouterInfoDetailTr069 onSuccess,"
                    +"data.getDeviceNum() " + data.getDeviceNum() +",mNumOfDevice = "
                    + mNumOfDevice.getValue() +", mClientOnlineDeviceList size() = "
                    + mClientOnlineDeviceList.getValue().size() );
                // The online list is refetched only when both counts are known and the count
                // changed or differs from the list size. Example: old "3", new "3", list of 2
                // gives a refetch.
                if (!TextUtils.isEmpty(data.getDeviceNum()) && !TextUtils.isEmpty(mNumOfDevice.getValue())
                    && (!data.getDeviceNum().equals(mNumOfDevice.getValue()) || Integer.valueOf(data.getDeviceNum()) != mClientOnlineDeviceList.getValue().size())) {
                    getDeviceOnline();
                }
                // The count is stored after the comparison, so the next reply is compared against
                // this one.
                mNumOfDevice.setValue(data.getDeviceNum());
                newRouterInfo(data);
                mRemoteRouterInfo.setValue(data);
                mRemoteUpDownRate.setValue(data);
                if (callback != null) {
                    callback.onSuccess(Boolean.TRUE);
                }
                // Success resets the failure count and clears any offline mark.
                mGetRouterInfoFailTime = 0;
                mRemoteDeviceStatus.setValue("");
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
                ZLog.d("AppBackend", "mRemoteBackendDataLoadingStatus.getValue() = " + mRemoteBackendDataLoadingStatus.getValue()
                    + ",mBackendDataLoadingStatus.getValue() " + mBackendDataLoadingStatus.getValue() + ", callback= " + callback);
                // The toast needs remote loading status 127. In every other case the failure is
                // only counted.
                if (isRunningForeground(mAppContext)
                    && !LinkProApplication.isExit
                    && !"offline".equals(mRemoteDeviceStatus.getValue())
                    && Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)
                    && mRemoteBackendDataLoadingStatus.getValue() == 127) {
                    Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
                } else {
                    mGetRouterInfoFailTime++;
                }
                // A null value tells observers that the router info is no longer valid.
                mRemoteRouterInfo.setValue(null);
            }
        });
    }

    public void getRemoteRouterInfoDetailTr069Basic(final DeviceManagerEntry.Callback<Boolean> callback, boolean allGet) {
        mDeviceManagerEntry.getRouterInfoDetailTr069Basic(new DeviceManagerEntry.Callback<RemoteRouterInfo>() {
            @Override
            public void onSuccess(RemoteRouterInfo data) {
                ZLog.d("AppBackend", "getRemoteRouterInfoDetailTr069Basic onSuccess" + callback);
                newRouterInfo(data);
                // In a partial fetch the value passes through refreshRemoteRouterinfo and
                // mRemoteUpDownRate is left as it was. A full fetch publishes the data to both.
                if (!allGet) {
                    mRemoteRouterInfo.setValue(refreshRemoteRouterinfo(data, true));
                } else {
                    mRemoteRouterInfo.setValue(data);
                    mRemoteUpDownRate.setValue(data);
                }
                if (callback != null) {
                    callback.onSuccess(Boolean.TRUE);
                }
                mGetRouterInfoFailTime = 0;
                mRemoteDeviceStatus.setValue("");
            }
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
                ZLog.d("AppBackend", "mRemoteBackendDataLoadingStatus.getValue() = " + mRemoteBackendDataLoadingStatus.getValue()
                    +",mBackendDataLoadingStatus.getValue() " + mBackendDataLoadingStatus.getValue()
                    + ", callback= " + callback);
                if (mGetRouterInfoFailTime % 1 == 0 && isRunningForeground(mAppContext)
                    && !LinkProApplication.isExit
                    && !"offline".equals(mRemoteDeviceStatus.getValue())
                    && Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)
                    && mRemoteBackendDataLoadingStatus.getValue() == 127) {
                    Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
                } else {
                    mGetRouterInfoFailTime++;
                }
                mRemoteRouterInfo.setValue(null);
            }
        }, allGet);
    }
}
