package com.talletia.linkpro.backend;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import androidx.lifecycle.MutableLiveData;
import com.talletia.linkpro.LinkProApplication;
import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.newdevice.event.DeviceDisConnectEvent;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.RealTimeRxTx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the LiveData the UI observes and refreshes it from DeviceManagerEntry. It polls a remote
 * router with handler message 8 and tracks consecutive fetch failures.
 */
public class AppBackend {
    /*上层UI数据 */
    public MutableLiveData<Boolean> mWifiSetingChange = new MutableLiveData<>();
    public MutableLiveData<Boolean> mRemoteFunctionUIShowing = new MutableLiveData<>();
    private MutableLiveData<Boolean> mRemoteWifiUIshowing = new MutableLiveData<>();
    public MutableLiveData<Boolean> mRemoteSpeedRefreshDelay = new MutableLiveData<>();
    public MutableLiveData<Boolean> mTimePlanSetingChange = new MutableLiveData<>();
    public MutableLiveData<AccountInfo> mAccountInfo = new MutableLiveData<>();
    public MutableLiveData<ManagedDevicesInfo> mManagedDevicesInfo = new MutableLiveData<>();
    public MutableLiveData<RemoteRouterInfo> mRemoteRouterInfo;
    public MutableLiveData<RemoteRouterInfo> mRemoteUpDownRate;

    public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();

    public MutableLiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList = new MutableLiveData<>();
    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo = new MutableLiveData<>();
    public MutableLiveData<RouterRunningStateInfo.UpdateStatusCode> mUpdateStatusCode = new MutableLiveData<>();
    /**
     * The device count string from the last remote poll, compared on the next poll.
     */
    public MutableLiveData<String> mNumOfDevice;
    public MutableLiveData<List<ClientDeviceInfo>> mClientOfflineDeviceList = new MutableLiveData<>();

    public MutableLiveData<DataPlanInfo> mDataPlanInfo = new MutableLiveData<>();

    //bit flags, one per data source that has finished loading
    public MutableLiveData<Integer> mRemoteBackendDataLoadingStatus = new MutableLiveData<>();
    public MutableLiveData<List<ClientDeviceConnectionInfo>> mClientDeviceConnectionInfoList = new MutableLiveData<>();

    public MutableLiveData<String> mRemoteDeviceStatus = new MutableLiveData<>();

    DeviceManagerEntry mDeviceManagerEntry;
    private Handler mHandler;
    private Context mAppContext;
    private int mGetLoginInfoFailTime;
    private int mGetRouterInfoFailTime;

    /**
     * Loads the client lists, access times, offline list and MAC filter. It excludes router state
     * and the data plan.
     */
    private void getRemoteDeviceInfoExculdeRouterAndData() {
        mDeviceManagerEntry.getClientDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {

            @Override
            public void onFailure() {
                // Loading bits are set on failure as well as success, so they mean "finished", not
                // "succeeded".
                updateLoadingStatus(1<<5);
                //清空现有的client设备列表
                List<ClientDeviceInfo> clientDeviceInfoList = mClientOnlineDeviceList.getValue();
                // The list is cleared in place and republished as the same instance, and LiveData
                // still notifies observers on each setValue. The list must already be set to a
                // non-null value.
                clientDeviceInfoList.clear();
                setClientDevicesInfo(clientDeviceInfoList, false);

            }

            @Override
            public void onSuccess(List<ClientDeviceInfo> clientDeviceInfoList) {

                updateLoadingStatus(1<<5);

                if (clientDeviceInfoList == null ||clientDeviceInfoList.isEmpty()){
                    setClientDevicesInfo(new ArrayList<>(), false);
                } else {
                    setClientDevicesInfo(clientDeviceInfoList, false);
                }
            }
        });

        mDeviceManagerEntry.getClientDeviceAccessedTimeSpan(new DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>>() {
            @Override
            public void onSuccess(List<ClientDeviceConnectionInfo> deviceList) {
                if (deviceList != null) {
                    mClientDeviceConnectionInfoList.setValue(deviceList);
                    // The guest count is recomputed only from a non-null list.
                    setGuestClientOnlineDeviceCount();
                } else {
                    mClientDeviceConnectionInfoList.setValue(new ArrayList<>());
                }

                // The offline list and then the MAC filter are fetched only after the access-time
                // request succeeds. Its onFailure is empty, so on that path bit 1<<6 is never set
                // from here.
                mDeviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                    @Override
                    public void onFailure() {
                        // The list is cleared in place, which requires a prior non-null value.
                        List<ClientDeviceInfo> clientDeviceInfoList = mClientOfflineDeviceList.getValue();
                        clientDeviceInfoList.clear();
                        mClientOfflineDeviceList.setValue(clientDeviceInfoList);
                        mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                            @Override
                            public void onFailure() {
                                updateLoadingStatus(1<<6);
                                setMacFilterInfo(new ClientMACFilterInfo());
                            }

                            @Override
                            public void onSuccess(ClientMACFilterInfo clientMACFilterInfo) {
                                updateLoadingStatus(1<<6);
                                if (clientMACFilterInfo == null){
                                    setMacFilterInfo(new ClientMACFilterInfo());
                                } else {
                                    setMacFilterInfo(clientMACFilterInfo);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(List<ClientDeviceInfo> deviceList) {
                        if (deviceList == null) {
                            mClientOfflineDeviceList.setValue(new ArrayList<>());
                        } else {
                            mClientOfflineDeviceList.setValue(deviceList);
                        }
                        mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                            @Override
                            public void onFailure() {
                                updateLoadingStatus(1<<6);
                                setMacFilterInfo(new ClientMACFilterInfo());
                            }

                            @Override
                            public void onSuccess(ClientMACFilterInfo clientMACFilterInfo) {
                                updateLoadingStatus(1<<6);
                                if (clientMACFilterInfo == null){
                                    setMacFilterInfo(new ClientMACFilterInfo());
                                }else {
                                    setMacFilterInfo(clientMACFilterInfo);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Polling step for message 8. For a remote device it fetches real-time throughput and the
     * device count, and reschedules itself.
     */
    private void getRmoteRxTxAndLocalRouterInfo() {
        ZLog.d("AppBackend",
                "getRmoteRxTxAndLocalRouterInfo = " + mWifiSetingChange.getValue()
                        + ",mTimePlanSetingChange.getValue() = " + mTimePlanSetingChange.getValue()
                        + ",mRemoteFunctionUIShowing.getValue() = " + mRemoteFunctionUIShowing.getValue()
                        + ",mRemoteUIshowing = " + mRemoteWifiUIshowing.getValue()

                        + ",mRemoteSpeedRefreshDelay = " + mRemoteSpeedRefreshDelay.getValue()

        );
        // Any of these five flags defers the poll by 2 s instead of refreshing. Each must already
        // hold a value, because unboxing a null Boolean throws.
        if (mWifiSetingChange.getValue() || mTimePlanSetingChange.getValue() || mRemoteWifiUIshowing.getValue() || mRemoteFunctionUIShowing.getValue() || mRemoteSpeedRefreshDelay.getValue()) {
            mHandler.removeMessages(8);//不再进行刷新
            // Removing first keeps at most one pending refresh message 8.
            mHandler.sendEmptyMessageDelayed(8, 2000L);//稍后再尝试刷新
            return;
        }
        if (Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            ZLog.d("AppBackend", "mRouterRunningStateInfo.getValue().mWanMode = " + isIduDevice());
            mDeviceManagerEntry.getRealTimeRxTx(new DeviceManagerEntry.Callback<RealTimeRxTx>() {
                @Override
                public void onFailure() {
                    ZLog.d("AppBackend", "mRemoteBackendDataLoadingStatus.getValue() = " + mRemoteBackendDataLoadingStatus.getValue());
                    if (mGetRouterInfoFailTime % 1 == 0 && isRunningForeground(mAppContext) && !LinkProApplication.isExit
                            && !"offline".equals(mRemoteDeviceStatus.getValue()) && Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)
                            && mRemoteBackendDataLoadingStatus.getValue() == 0x7F) {
                        Utils.showToastShort(mAppContext, mAppContext.getString(R.string.connect_server_fail));
                        getOnlineStatus();
                    } else {
                        mGetRouterInfoFailTime++;
                    }
                }

                @Override
                public void onSuccess(RealTimeRxTx data) {
                    if (data != null) {
                        ZLog.d("AppBackend", "data.getDeviceNum() " + data.getDeviceNum() + ",mNumOfDevice = "
                                        + mNumOfDevice.getValue() + ", mClientOnlineDeviceList size() = "
                                        + mClientOnlineDeviceList.getValue().size()
                        );
                        if (!TextUtils.isEmpty(data.getDeviceNum()) && !TextUtils.isEmpty(mNumOfDevice.getValue())) {
                            // The online list is refetched when the reported count changed since
                            // the last poll or disagrees with the list. Example: "5" now, "5"
                            // before, 4 listed entries gives a refetch.
                            if (!data.getDeviceNum().equals(mNumOfDevice.getValue())
                                    || (Integer.valueOf(data.getDeviceNum()) != mClientOnlineDeviceList.getValue().size())) {
                                getDeviceOnline();
                            }
                        }

                        // This is stored after the comparison, so the next poll compares against
                        // this reading.
                        mNumOfDevice.setValue(data.getDeviceNum());
                        try {
                            new RemoteRouterInfo();
                            // The shared RemoteRouterInfo is updated in place and published
                            // through mRemoteUpDownRate. Any exception, including a null value,
                            // skips publishing but still lets the status and counter below update.
                            RemoteRouterInfo remoteInfo = mRemoteRouterInfo.getValue();
                            remoteInfo.setWanUplinkCurrentSpeed(data.getWire_realtime_tx_thrpt());
                            remoteInfo.setWanUplink2CurrentSpeed(data.getWire1_realtime_tx_thrpt());
                            remoteInfo.setWanDownlinkCurrentSpeed(data.getWire_realtime_rx_thrpt());
                            remoteInfo.setWanDownlink2CurrentSpeed(data.getWire1_realtime_rx_thrpt());
                            mRemoteUpDownRate.setValue(remoteInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mRemoteDeviceStatus.setValue("");

                        mGetRouterInfoFailTime = 0;
                    }
                }
            });
            mHandler.removeMessages(8);//不再进行刷新
            // While the managed device is remote, this reschedules itself every 8 s.
            mHandler.sendEmptyMessageDelayed(8, 8000L);
        } else if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext)) {
            // Leaving remote mode cancels the pending poll, so polling stops until message 8 is
            // sent again.
            mHandler.removeMessages(8);//不再进行刷新
        }
    }


    /**
     * Posts a disconnect event for subscribers on the default EventBus.
     */
    private void goHome() {
        EventBus.getDefault().post(new DeviceDisConnectEvent());
    }

    /**
     * Refreshes login, AP, client, running-state, data-plan, access-time, MAC-filter and offline
     * data for a locally managed device.
     */
    private void handlRefreshIduOduInfo() {
        // Runs only for a non-remote device with a local device present. mManagedDevicesInfo must
        // hold a value.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext) && mManagedDevicesInfo.getValue().mLocalDevice != null) {
            mDeviceManagerEntry.getLocalLoginInfo(new DeviceManagerEntry.Callback<LoginStatusInfo>() {
                @Override
                public void onFailure() {
                    updateLoadingStatus(1<<1);
                    AccountInfo accountInfo = mAccountInfo.getValue();
                    // The local login is dropped only when more than 2 earlier failures are
                    // counted, i.e. on the fourth failure in a row. The counter keeps growing, so
                    // every later failure also calls goHome() until a success resets it.
                    if (mGetLoginInfoFailTime > 2){
                        accountInfo.mLocalAccountInfo.mLocalLogined = false;
                        accountInfo.mLocalAccountInfo.mPreLocalLogined = false;
                        goHome();
                    }
                    mGetLoginInfoFailTime++;
                    mAccountInfo.setValue(accountInfo);
                }

                @Override
                public void onSuccess(LoginStatusInfo data) {
                    updateLoadingStatus(1<<1);
                    if (data == null) return;
                    AccountInfo accountInfo = mAccountInfo.getValue();
                    accountInfo.mLocalAccountInfo.mLocalLogined = "ok".equals(data.getLoginfo());
                    accountInfo.mLocalAccountInfo.mPreLocalLogined = "ok".equals(data.getLoginfo());
                    accountInfo.mLocalAccountInfo.mLocalLoginLeftAttempts = data.getLeftLoginTimes();
                    accountInfo.mLocalAccountInfo.mLocalLoginLockTime = data.getLeftLockedTime();
                    mGetLoginInfoFailTime = 0;
                    mAccountInfo.setValue(accountInfo);
                }
            });

            mDeviceManagerEntry.getAccessPointInfoList(new DeviceManagerEntry.Callback<List<BackendAccessPointInfo>>() {
                @Override
                public void onFailure() {
                    //清空现有的AP列表
                    updateLoadingStatus(1<<4);
                    // The list is cleared in place, which requires a prior non-null value.
                    List<BackendAccessPointInfo> backendAccessPointInfoList = mAPList.getValue();
                    backendAccessPointInfoList.clear();
                    mAPList.setValue(backendAccessPointInfoList);
                }

                @Override
                public void onSuccess(List<BackendAccessPointInfo> apList) {
                    updateLoadingStatus(1<<4);
                    // An empty reply keeps the previous AP list, while a failure clears it.
                    if (apList == null || apList.isEmpty()) {
                        return;
                    }
                    mAPList.setValue(apList);
                }
            });

            //获取无线客户端列表信息
            mDeviceManagerEntry.getClientDeviceListWirelessDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {

                @Override
                public void onFailure() {
                    updateLoadingStatus(1<<5);
                }

                @Override
                public void onSuccess(List<ClientDeviceInfo> data) {
                    updateLoadingStatus(1<<5);
                    // An empty reply keeps the previous list instead of dropping the wireless
                    // entries.
                    if (data == null || data.isEmpty()) {
                        return;
                    }

                    List<ClientDeviceInfo> clientDeviceinfoList = new ArrayList<>();

                    clientDeviceinfoList.addAll(data);

                    // The fresh wireless list is merged with the non-wireless entries of the
                    // previous list, so this reply replaces only the wireless part.
                    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE) {
                            clientDeviceinfoList.add(mClientOnlineDeviceList.getValue().get(i));
                        }
                    }

                    //告知数据已更新
                    setClientDevicesInfo(clientDeviceinfoList, true);
                }
            });

            //获取本地运行状态信息
            mDeviceManagerEntry.getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
                @Override
                public void onFailure() {
                    updateLoadingStatus(1<<2);
                    if (mGetRouterInfoFailTime > 4) {
                        mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
                        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
                    }
                    mGetRouterInfoFailTime++;
                    // An IDU has no data plan, so bit 1<<3 is set directly to let the loading mask
                    // complete.
                    if (!isIduDevice()) {//idu不请求流量套餐信息
                        mDeviceManagerEntry.getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
                            @Override
                            public void onFailure() {
                                updateLoadingStatus(1<<3);
                                mDataPlanInfo.setValue(new DataPlanInfo());
                                mRouterRunningStateInfo.setValue(new RouterRunningStateInfo());
                                mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
                            }

                            @Override
                            public void onSuccess(DataPlanInfo dataPlanInfo) {
                                updateLoadingStatus(1<<3);
                                if (dataPlanInfo == null) {
                                    mDataPlanInfo.setValue(new DataPlanInfo());
                                    return;
                                }
                                mDataPlanInfo.setValue(dataPlanInfo);
                            }
                        });
                    } else {
                        // This sets the data-plan bit for an IDU, which has no plan request.
                        updateLoadingStatus(1<<3);
                    }

                }

                @Override
                public void onSuccess(RouterRunningStateInfo data) {
                    updateLoadingStatus(1<<2);
                    // A response is applied if it reports logged in, if the app is not locally
                    // logged in, or if the current local device is not logged in. A logged-out
                    // reply never overwrites state while the app believes it is logged in.
                    if (data != null && (data.isLogined || !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined ||
                            (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice
                                    && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined))) {
                        mRouterRunningStateInfo.setValue(data);
                        mUpdateStatusCode.setValue(mRouterRunningStateInfo.getValue().mUpdateStatusCode);
                    }
                    mGetRouterInfoFailTime = 0;
                    if (!isIduDevice()) {//idu不请求流量套餐信息
                        mDeviceManagerEntry.getDataPlanInfo(new DeviceManagerEntry.Callback<DataPlanInfo>() {
                            @Override
                            public void onFailure() {
                                updateLoadingStatus(1<<3);
                                //清空现有的dataPlan信息
                                mDataPlanInfo.setValue(new DataPlanInfo());
                            }

                            @Override
                            public void onSuccess(DataPlanInfo data) {
                                updateLoadingStatus(1<<3);
                                if (data == null) {
                                    return;
                                }
                                // The same acceptance rule as the router state: a logged-out data
                                // plan is ignored while the app believes it is locally logged in.
                                if (data.isLogined || !mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined
                                        || (mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice
                                        && !((ManagedLocalDevice) mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined)) {
                                    mDataPlanInfo.setValue(data);
                                }
                            }
                        });
                    }
                    // Bit 1<<3 is also set right away when the cached plan already has usage,
                    // without waiting for the fetch above. mDataPlanInfo must already hold a value
                    // here.
                    if (mDataPlanInfo.getValue().mMonthlyUsedData != 0) {

                        updateLoadingStatus(1<<3);
                    }
                }
            });


            //获取有线客户端列表信息
            mDeviceManagerEntry.getClientDeviceListWiredDevice(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {

                @Override
                public void onFailure() {

                    List<ClientDeviceInfo> clientDeviceinfoList = new ArrayList<>();
                    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE) {
                            if (!isOduDevice()) {
                                clientDeviceinfoList.add(mClientOnlineDeviceList.getValue().get(i));
                            }
                        }
                    }

                    updateLoadingStatus(1<<5);
                    setClientDevicesInfo(clientDeviceinfoList, true);
                }

                @Override
                public void onSuccess(List<ClientDeviceInfo> data) {
                    updateLoadingStatus(1<<5);
                    List<ClientDeviceInfo> clientDeviceinfoList = new ArrayList<>();
                    // Entries that are not wired are kept from the previous list, except on an
                    // ODU, where only the fresh wired list remains. The fresh wired entries are
                    // then appended.
                    for (int i = 0; i < mClientOnlineDeviceList.getValue().size(); i++) {
                        if (mClientOnlineDeviceList.getValue().get(i).mDeviceAccessType != ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE) {
                            if (!isOduDevice()) {
                                clientDeviceinfoList.add(mClientOnlineDeviceList.getValue().get(i));
                            }
                        }
                    }
                    clientDeviceinfoList.addAll(data);
                    setClientDevicesInfo(clientDeviceinfoList, true);
                }
            });

            //客户端接入时间,区分guest设备
            mDeviceManagerEntry.getClientDeviceAccessedTimeSpan(new DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>>() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(List<ClientDeviceConnectionInfo> data) {
                    if (data == null || data.isEmpty()) {
                        mClientDeviceConnectionInfoList.setValue(new ArrayList<>());
                        return;
                    }
                    mClientDeviceConnectionInfoList.setValue(data);
                    // The guest count is recomputed only when there is at least one entry.
                    setGuestClientOnlineDeviceCount();
                }
            });

            mDeviceManagerEntry.getClientMACFilterInfo(new DeviceManagerEntry.Callback<ClientMACFilterInfo>() {
                @Override
                public void onFailure() {
                    updateLoadingStatus(1<<6);
                    setMacFilterInfo(new ClientMACFilterInfo());
                }

                @Override
                public void onSuccess(ClientMACFilterInfo clientMACFilterInfo) {
                    updateLoadingStatus(1<<6);
                    if (clientMACFilterInfo == null){
                        setMacFilterInfo(new ClientMACFilterInfo());
                    }else {
                        setMacFilterInfo(clientMACFilterInfo);
                    }
                }
            });

            mDeviceManagerEntry.getOfflineDeviceList(new DeviceManagerEntry.Callback<List<ClientDeviceInfo>>() {
                @Override
                public void onFailure() {
                    // The list is cleared in place, which requires a prior non-null value.
                    List<ClientDeviceInfo> offlineDeviceList = mClientOfflineDeviceList.getValue();
                    offlineDeviceList.clear();
                    mClientOfflineDeviceList.setValue(offlineDeviceList);

                }

                @Override
                public void onSuccess(List<ClientDeviceInfo> deviceList) {
                    if (deviceList == null || deviceList.isEmpty()) {
                        mClientOfflineDeviceList.setValue(new ArrayList<>());
                    } else {
                        mClientOfflineDeviceList.setValue(deviceList);
                    }
                }
            });
        }
    }

}
