package com.talletia.linkpro.backend;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.ui.AppApplication;
import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.utils.ConfigUtil;
import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.ztelink.bean.mesh.TopoDevice;

import java.util.ArrayList;
import java.util.List;

public class AppBackend {
    public AppLocalStorage mAppLocalStorage;
    public MutableLiveData<RemoteRouterInfo> mRemoteRouterInfo;
    DeviceManagerEntry mDeviceManagerEntry;
    private static AppBackend sInstance;
    private Context mAppContext;
    private Handler mHandler;
    public MutableLiveData<Boolean> mWifiSetingChange = new MutableLiveData<>();
    public MutableLiveData<Boolean> mRemoteFunctionUIShowing = new MutableLiveData<>();
    public MutableLiveData<Boolean> mTimePlanSetingChange = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceInfo>> mClientOfflineDeviceList = new MutableLiveData<>();
    public MutableLiveData<Integer> mBackendDataLoadingStatus = new MutableLiveData<>();
    public MutableLiveData<Integer> mRemoteBackendDataLoadingStatus = new MutableLiveData<>();
    public MutableLiveData<String> mRemoteDeviceStatus = new MutableLiveData<>();
    private int mGetRouterInfoFailTime;
    private long mGetOnlineStatueFailTime = 0;
    private String mPreOnlineState;

    private void getOnlineStatus() {
        ZLog.d("AppBackend", "getOnlineStatus: isExit" +LinkProApplication.isExit);
        if (LinkProApplication.isExit) {
            return;
        }
        mDeviceManagerEntry.getOnLineDeviceStatus(new DeviceManagerEntry.Callback<DeviceOnLineState>() {
            @Override
            public void onSuccess(DeviceOnLineState data) {
                ZLog.d("AppBackend", "getOnlineStatus: " + data);
                if (data != null) {
                    mRemoteDeviceStatus.setValue(data.getResult());
                    // After an offline spell, the first successful poll triggers one full data
                    // refresh. Clearing mPreOnlineState keeps that refresh from repeating.
                    if ("offline".equals(mPreOnlineState)) {
                        handleRefreshData();
                    }
                    mPreOnlineState = "";
                    mGetOnlineStatueFailTime = 0;
                }
            }

            @Override
            public void onFailure() {
                ZLog.d("AppBackend", "getOnlineStatus: onFailure");
                // goHome and the list clearing run only on the change into offline. They do not
                // run on every failed poll while the status is already offline.
                if (!"offline".equals(mPreOnlineState)) {
                    if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
                        goHome();
                        cleanClientOnlineDeviceList();
                    }
                }
                ZLog.d("AppBackend", "onFailure: mGetOnlineStatueFailTime" + mGetOnlineStatueFailTime);
                // The counter is tested before it is incremented. The first eleven consecutive
                // failures retry message 6 after 1 s. From the twelfth on, the status is forced to
                // "offline" and retries slow to 8 s.
                if (mGetOnlineStatueFailTime > 10) {
                    mPreOnlineState = "offline";
                    mRemoteDeviceStatus.setValue("offline");
                    mHandler.sendEmptyMessageDelayed(6, 8000);
                } else {
                    mHandler.sendEmptyMessageDelayed(6, 1000);
                }
                ZLog.d("AppBackend", "onFailure: mRemoteDeviceStatus" + mRemoteDeviceStatus.getValue());
                mGetOnlineStatueFailTime++;

                //job fail.loop to get devicelist
                pollRemoteManagedDevices();
            }
        });
    }

    // Chooses the device to manage from the newly polled device info.
    private void checkCurrentManagedDevice(ManagedDevicesInfo newDevicesInfo) {
        ZLog.d("AppBackend", "checkCurrentManagedDevice: " + newDevicesInfo.mCurrentManagedDevice);
        if(newDevicesInfo.mCurrentManagedDevice == null){
            // With no current device, the order of preference is: the local router if the restore
            // key names its serial, then the local ODU, then a remote matching the key. If none
            // match, it stays null.
            if(newDevicesInfo.mLocalDevice != null && mAppLocalStorage.getString("key_moid_restore","aa").equals(newDevicesInfo.mLocalDevice.mSerialNumber)) {
                newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalDevice;
                String imei;
                // For an IDU the serial number is stored in place of the IMEI.
                if (newDevicesInfo.mLocalDevice.mIsIdu) {
                    imei = newDevicesInfo.mLocalDevice.mSerialNumber;
                } else {
                    imei =  newDevicesInfo.mLocalDevice.mImei;
                }
                mAppLocalStorage.putString("lastest_device", imei);
            }
            else if(newDevicesInfo.mLocalOduDevice != null){
                newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalOduDevice;
                mAppLocalStorage.putString("lastest_device", newDevicesInfo.mLocalOduDevice.mImei);
                ConfigUtil.setCurrentDeviceName(newDevicesInfo.mLocalOduDevice.mDeviceName);
            }
            else if(!newDevicesInfo.mRemoteDeviceList.isEmpty()) {
                // The first remote entry whose unit id or IMEI equals the restore key becomes
                // current. "lastest_device" is cleared for remote devices.
                for(int i = 0;i < newDevicesInfo.mRemoteDeviceList.size();i++){
                    ZLog.d("AppBackend","mCurrentManagedDevice.mImei = " + newDevicesInfo.mRemoteDeviceList.get(i).mImei + ",KEY_LASTEST_DEVICE_MANAGE = " + mAppLocalStorage.getString("lastest_device","") + ", key_moid_restore = " + mAppLocalStorage.getString("key_moid_restore","")+ ", mCurrentManagedDevice.mUnitId = " +newDevicesInfo.mRemoteDeviceList.get(i).mUnitId);
                    if(newDevicesInfo.mRemoteDeviceList.get(i).mUnitId.equals(mAppLocalStorage.getString("key_moid_restore",""))){
                        newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mRemoteDeviceList.get(i);
                        ZLog.d("AppBackend","newDevicesInfo mUnitId mCurrentManagedDevice = " + newDevicesInfo.mCurrentManagedDevice.mDeviceName);
                        mAppLocalStorage.putString("lastest_device","");
                        break;
                    }
                    else if(newDevicesInfo.mRemoteDeviceList.get(i).mImei.equals(mAppLocalStorage.getString("key_moid_restore",""))){
                        newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mRemoteDeviceList.get(i);
                        ZLog.d("AppBackend","newDevicesInfo.mCurrentManagedDevice = " + newDevicesInfo.mCurrentManagedDevice.mDeviceName);
                        mAppLocalStorage.putString("lastest_device","");
                        break;
                    }
                }
            }
        }else {
            if (newDevicesInfo.mCurrentManagedDevice instanceof ManagedRemoteDevice) {
                if (newDevicesInfo.mLocalDevice != null) {
                    String deviceID = null;
                    try {
                        // The device ID is the IMEI unless it is empty or parses to zero, as with
                        // "000". An IMEI that is not a number throws from Long.valueOf, and the
                        // catch falls back to the serial number.
                        if (TextUtils.isEmpty(newDevicesInfo.mLocalDevice.mImei) || Long.valueOf(newDevicesInfo.mLocalDevice.mImei) == 0) {
                            deviceID = newDevicesInfo.mLocalDevice.mSerialNumber;
                        } else {
                            deviceID = newDevicesInfo.mLocalDevice.mImei;
                        }
                    } catch (Exception e) {
                        deviceID = newDevicesInfo.mLocalDevice.mSerialNumber;
                    }

                    ZLog.d("AppBackend", "mCurrentManagedDevice.mImei = " + newDevicesInfo.mCurrentManagedDevice.mImei + ",deviceID = " + deviceID);
                    ZLog.d("AppBackend", "mCurrentManagedDevice key_moid_restore = " + mAppLocalStorage.getString("key_moid_restore", ""));
                    ZLog.d("AppBackend", "mCurrentManagedDevice mSerialNumber = " + newDevicesInfo.mLocalDevice.mSerialNumber);
                    // The managed remote entry is the router this phone is on, either by the same
                    // ID or because the restore key names the local serial. Management switches to
                    // the local connection and refreshes. The early return skips
                    // networkTransferReset.
                    if (newDevicesInfo.mCurrentManagedDevice.mImei.equals(deviceID) || mAppLocalStorage.getString("key_moid_restore", "a").equals(newDevicesInfo.mLocalDevice.mSerialNumber)) {
                        ZLog.d("AppBackend", "REPLACE LOCALDEVICE");
                        newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalDevice;
                        mRemoteBackendDataLoadingStatus.setValue(0);
                        handleRefreshData();
                        mAppLocalStorage.putString("lastest_device", newDevicesInfo.mLocalDevice.mSerialNumber);
                        return;
                    }
                }
                // Not bound to this router
                if (newDevicesInfo.mLocalOduDevice != null && newDevicesInfo.mCurrentManagedDevice.mImei.equals(newDevicesInfo.mLocalOduDevice.mImei)) {
                    newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalOduDevice;
                    ConfigUtil.setCurrentDeviceName(newDevicesInfo.mCurrentManagedDevice.mDeviceName);
                    mBackendDataLoadingStatus.setValue(0);
                    handleRefreshData();
                    mAppLocalStorage.putString("lastest_device", newDevicesInfo.mCurrentManagedDevice.mImei);
                    return;
                }
            }

            // A current local ODU is rebound to the freshly polled ODU object.
            if(newDevicesInfo.mCurrentManagedDevice instanceof ManagedLocalDevice && (((ManagedLocalDevice)newDevicesInfo.mCurrentManagedDevice).mIsOdu == true)){
                if(newDevicesInfo.mLocalOduDevice != null) {
                    newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalOduDevice;
                    ConfigUtil.setCurrentDeviceName(newDevicesInfo.mLocalOduDevice.mDeviceName);
                    mAppLocalStorage.putString("lastest_device", newDevicesInfo.mLocalOduDevice.mImei);
                    return;
                }
            }

            if (newDevicesInfo.mCurrentManagedDevice instanceof ManagedLocalDevice && newDevicesInfo.mLocalDevice != null) {
                ZLog.d("AppBackend", "CHECKOUT key_moid_restore = " + mAppLocalStorage.getString("key_moid_restore", ""));
                ZLog.d("AppBackend", "CHECKOUT mSerialNumber = " + newDevicesInfo.mLocalDevice.mSerialNumber);
                // The restore key names some unit other than the local router. If a remote entry
                // has that unit id, it becomes current and the transfer state is reset. Otherwise
                // the local device is kept.
                if (!mAppLocalStorage.getString("key_moid_restore", "a").equals(newDevicesInfo.mLocalDevice.mSerialNumber)) {
                    for (int i = 0; i < newDevicesInfo.mRemoteDeviceList.size(); i++) {
                        ZLog.d("AppBackend", "CHECKOUT key_moid_restore mRemoteDeviceList:  " + newDevicesInfo.mRemoteDeviceList.get(i).mUnitId);
                        if (mAppLocalStorage.getString("key_moid_restore", "a").equals(newDevicesInfo.mRemoteDeviceList.get(i).mUnitId)) {
                            ZLog.d("AppBackend", "newDevicesInfo.mCurrentManagedDevice:");
                            newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mRemoteDeviceList.get(i);
                            mDeviceManagerEntry.networkTransferReset();
                            return;
                        }
                    }
                }
                newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalDevice;
                String imei;
                if (newDevicesInfo.mLocalDevice.mIsIdu) {
                    imei = newDevicesInfo.mLocalDevice.mSerialNumber;
                } else {
                    imei =  newDevicesInfo.mLocalDevice.mImei;
                }
                mAppLocalStorage.putString("lastest_device", newDevicesInfo.mLocalDevice.mSerialNumber);
                return;
            }

            if(newDevicesInfo.mCurrentManagedDevice instanceof ManagedLocalDevice){
                if(newDevicesInfo.mLocalOduDevice != null) {
                    newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalOduDevice;
                    ConfigUtil.setCurrentDeviceName(newDevicesInfo.mLocalOduDevice.mDeviceName);
                    mAppLocalStorage.putString("lastest_device", newDevicesInfo.mLocalOduDevice.mImei);
                    return;
                }
            }

            // indexOf relies on equals. The match is replaced by the new list's instance, so later
            // reads see fresh fields.
            int index = newDevicesInfo.mRemoteDeviceList.indexOf(newDevicesInfo.mCurrentManagedDevice);

            if (index >= 0) {
                newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mRemoteDeviceList.get(index);
                mAppLocalStorage.putString("lastest_device","");
                return;
            }
            // As a fallback, the local device is preferred, then the first remote. The device is
            // null only when neither exists.
            if (newDevicesInfo.mLocalDevice != null) {
                newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mLocalDevice;

                String imei;
                if (newDevicesInfo.mLocalDevice.mIsIdu) {
                    imei = newDevicesInfo.mLocalDevice.mSerialNumber;
                } else {
                    imei = newDevicesInfo.mLocalDevice.mImei;
                }
                mAppLocalStorage.putString("lastest_device", imei);
            } else if (!newDevicesInfo.mRemoteDeviceList.isEmpty()) {
                newDevicesInfo.mCurrentManagedDevice = newDevicesInfo.mRemoteDeviceList.get(0);
                mAppLocalStorage.putString("lastest_device","");
            } else {
                newDevicesInfo.mCurrentManagedDevice = null;
                mAppLocalStorage.putString("lastest_device","");
            }
            // Only the fallback path reaches this reset. Every earlier branch returns before it,
            // except the remote switch that resets on its own.
            mDeviceManagerEntry.networkTransferReset();
        }
    }

    /**
     * The list is cleared in place and republished, so the LiveData must already hold a list.
     */
    private void cleanClientOnlineDeviceList() {
        List<ClientDeviceInfo> oldInfoList = mClientOnlineDeviceList.getValue();
        oldInfoList.clear();
        setClientDevicesInfo(oldInfoList,false);
    }



    private void getDeviceListInfo() {
        // Polling is skipped while a Wi-Fi or time-plan change is pending or the remote-function
        // screen is showing. All three LiveData values must be set before this runs, because they
        // are unboxed here.
        if (!mWifiSetingChange.getValue() && !mTimePlanSetingChange.getValue() && !mRemoteFunctionUIShowing.getValue()) {
            // Topology is fetched only when a mesh status is reported. Its results are not used
            // here.
            if (mRemoteRouterInfo.getValue() != null && !TextUtils.isEmpty(mRemoteRouterInfo.getValue().getMeshStatus())) {
                ZLog.d("AppBackend", "MESH TO GET DEVICE");
                mDeviceManagerEntry.getTopoDataOfMeshedDevices(new DeviceManagerEntry.Callback<List<TopoDevice>>() {
                    @Override
                    public void onSuccess(List<TopoDevice> topoDevices) {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
            ZLog.d("AppBackend", "getClientDeviceList data");
            mDeviceManagerEntry.getClientDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                @Override
                public void onSuccess(List<ClientDeviceInfo> data) {
                    ZLog.d("AppBackend", "getClientDeviceList data = " + data);
                    // A null or empty reply replaces the online list with an empty list. A
                    // non-empty reply also prunes the offline list.
                    if (data != null && !data.isEmpty()) {
                        setClientDevicesInfo(data,false);
                        if (mClientOfflineDeviceList.getValue() != null) {
                            List<ClientDeviceInfo> list = new ArrayList<>();
                            for (int i = 0; i < mClientOfflineDeviceList.getValue().size(); i++) {
                                // An offline entry is kept only if its MAC is not now online and
                                // it has a MAC or a host name.
                                if(!isInOnlineList(mClientOfflineDeviceList.getValue().get(i).mMAC) && (!TextUtils.isEmpty(mClientOfflineDeviceList.getValue().get(i).mMAC) || !TextUtils.isEmpty(mClientOfflineDeviceList.getValue().get(i).mHostName))){
                                    list.add(mClientOfflineDeviceList.getValue().get(i));
                                }
                            }
                            mClientOfflineDeviceList.setValue(list);
                            mGetOnlineStatueFailTime = 0;
                        }
                        mGetRouterInfoFailTime = 0;
                    } else {
                        setClientDevicesInfo(new ArrayList<>(),false);
                    }
                }

                @Override
                public void onFailure() {
                    mGetOnlineStatueFailTime++;
                    // This do/while(false) runs once. Its break skips straight to the counter
                    // increment. The return after the toast skips that increment.
                    do {
                        // mGetOnlineStatueFailTime is shared with the online-status poll and the
                        // other fetches. The online list is emptied in place only from the third
                        // consecutive failure on. This needs the list value to be non-null.
                        if ( mGetOnlineStatueFailTime >  2) {
                            List<ClientDeviceInfo> oldInfoList = mClientOnlineDeviceList.getValue();
                            oldInfoList.clear();
                            setClientDevicesInfo(oldInfoList,false);
                        }

                        ZLog.d("AppBackend", "mRemoteBackendDataLoadingStatus.getValue() = "+mRemoteBackendDataLoadingStatus.getValue()+", mGetOnlineStatueFailTime = " + mGetOnlineStatueFailTime);

                        //info for connect to server fail.
                        if (mGetRouterInfoFailTime % 1 == 0)
                            if (isRunningForeground(mAppContext) && !LinkProApplication.isExit && !"offline".equals(mRemoteDeviceStatus.getValue())) {
                                if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
                                    break;
                                }
                                if (mRemoteBackendDataLoadingStatus.getValue() == 127) {
                                    Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
                                    return;
                                }

                            }
                    } while (false);
                    mGetRouterInfoFailTime++;
                }
            });

            mDeviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                @Override
                public void onSuccess(List<ClientDeviceInfo> data) {
                    if(data != null && !data.isEmpty()){
                        List<ClientDeviceInfo> dataNew = new ArrayList<>();
                        for (ClientDeviceInfo clientDeviceInfo:data) {
                            // Entries with neither MAC nor host name are dropped.
                            if (TextUtils.isEmpty(clientDeviceInfo.mMAC) && TextUtils.isEmpty(clientDeviceInfo.mHostName)) {
                                continue;
                            }
                            dataNew.add(clientDeviceInfo);
                        }
                        mClientOfflineDeviceList.setValue(dataNew);
                    }else{
                        mClientOfflineDeviceList.setValue(new ArrayList<>());
                    }

                    if(mClientOnlineDeviceList.getValue() != null) {
                        List<ClientDeviceInfo> clientListData = new ArrayList<>();
                        for (int i = 0;i < mClientOnlineDeviceList.getValue().size();i++) {
                            // An online entry whose MAC also appears offline is removed.
                            // getDeviceOnline is called once for each such entry.
                            if (!isInOfflinList(mClientOnlineDeviceList.getValue().get(i).mMAC)) {
                                clientListData.add(mClientOnlineDeviceList.getValue().get(i));
                            }else{
                                getDeviceOnline();
                            }
                        }
                        setClientDevicesInfo(clientListData,false);
                    }
                        mGetOnlineStatueFailTime = 0;
                    ZLog.d("AppBackend","getOfflineDevice getOfflineDeviceList = " + data);
                }

                @Override
                public void onFailure() {

                    // This failure path does not increment the counter. It depends on the
                    // client-list failure having done so.
                    do {
                        if ( mGetOnlineStatueFailTime >  2) {
                            List<ClientDeviceInfo> oldInfoList = mClientOfflineDeviceList.getValue();
                            oldInfoList.clear();
                            mClientOfflineDeviceList.setValue(oldInfoList);
                        }

                        if (isRunningForeground(mAppContext) && !LinkProApplication.isExit && !"offline".equals(mRemoteDeviceStatus.getValue())) {
                            if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
                                break;
                            }
                            Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
                        }
                    } while (false);
                }
            });

            // MAC-filter info is requested 5 s after the lists.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZLog.d("AppBackend", "getClientMACFilterInfo postDelayed");
                    mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                        @Override
                        public void onSuccess(ClientMACFilterInfo data) {
                            ZLog.d("AppBackend", "BLOCK lIST = " + data);
                            // The loading status gets 64 on both success and failure, so loading
                            // always advances.
                            updateLoadingStatus(64);
                            if(data == null) {
                                setMacFilterInfo(new ClientMACFilterInfo());
                                return;
                            }
                            setMacFilterInfo(data);
                            mGetOnlineStatueFailTime = 0;
                        }

                        @Override
                        public void onFailure() {
                            updateLoadingStatus(64);
                            // After a failure, the previous filter info is kept until more than
                            // two consecutive failures.
                            if ( mGetOnlineStatueFailTime >  2) {
                                setMacFilterInfo(new ClientMACFilterInfo());
                                return;
                            }
                        }

                    });
                }
            }, 5*1000);
        } else {
            ZLog.d("AppBackend", "DELAY TO getDeviceListInfo");
        }
    }

    /**
     * The first call fixes the context for the life of the process. Later arguments are ignored. A
     * null argument falls back to AppApplication.appContext.
     */
    public static AppBackend getInstance(Context applicationContext) {
        if (sInstance == null) {
            Context appContext = applicationContext;
            if (appContext == null) {
                appContext = AppApplication.appContext;
            }
            sInstance = new AppBackend(appContext);
        }
        return sInstance;
    }

}
