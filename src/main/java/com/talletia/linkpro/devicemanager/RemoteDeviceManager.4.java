package com.talletia.linkpro.devicemanager;

import android.content.Context;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.AbstractRemoteRespHandlerTr069;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.GuestApLimitationInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ZteRemoteHttpApiDataWeb60Tr069;
import com.talletia.linkpro.remotetransferlib.RemoteRespHandler;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDataWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDeviceWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiWlanWeb60;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.linkpro.ui.tool.wifi.GuestWiFiLeftTimeInfo;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.device.GuestWiFiLeftTimeBean;
import com.talletia.ztelink.bean.device.IndicateLightBean;
import com.talletia.ztelink.bean.device.LimitNetworkInfoBean;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.extra.data.SwitchStatus;
import com.talletia.ztelink.bean.hotspot.GuestLimitationInfo;
import com.talletia.ztelink.bean.mesh.MeshCapBindReList;
import com.talletia.ztelink.bean.mesh.MeshDevice;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightList;
import com.talletia.ztelink.bean.ppp.ConnectionMode;
import com.talletia.ztelink.bean.ppp.DailyFlowTrafficInfo;
import com.talletia.ztelink.bean.ppp.DailyTrafficInfo;
import com.talletia.ztelink.bean.ppp.DataRoamSwitchStatus;
import com.talletia.ztelink.bean.ppp.DataTrafficInfo;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.bean.tr069.Tr069info;
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceExtendInfoRemote;
import com.talletia.ztelink.reserved.ahal.bean.ConnectionMode_get;
import com.talletia.ztelink.reserved.ahal.bean.DailyFlowList;
import com.talletia.ztelink.reserved.ahal.bean.DataRoamSwitch;
import com.talletia.ztelink.reserved.ahal.bean.GuestLimitation;
import com.talletia.ztelink.reserved.ahal.bean.MobileDataSwitch;
import com.talletia.ztelink.reserved.ahal.bean.RealTimeStatus;
import com.talletia.ztelink.reserved.ahal.bean.TrafficInfo;
import com.talletia.ztelink.reserved.manager.impl.HotSpotManagerImplement;
import com.talletia.ztelink.reserved.utils.SdkDataTransferUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads router state through the remote HTTP APIs. Every request sends the account token and the
 * device unit id. Each reply is converted in steps: from the wire bean to the SDK bean, then to
 * the app model. Any failure reaches the caller as a bare onFailure(), so the numeric error code
 * is dropped.
 */
class RemoteDeviceManager implements BaseDeviceManager {
    private Context mAppContext;

    private ZteRemoteHttpApiDeviceWeb60 mZteRemoteHttpApiDeviceWeb60;
    private ZteRemoteHttpApiWlanWeb60 mZteRemoteHttpApiWlanWeb60;
    private ZteRemoteHttpApiDataWeb60 mZteRemoteHttpApiDataWeb60;

    private ZteRemoteHttpApiDataWeb60Tr069 mZteRemoteHttpApiDataWeb60Tr069;

    /**
     * This adds nothing to SdkCallback. It gives the anonymous callbacks in this class one named
     * base type.
     */
    public abstract static class RemoteTransferCallback<T> extends SdkCallback<T> {
    }

    @Override
    public void getDataPlanInfo(final DeviceManagerEntry.Callback<DataPlanInfo> callback) {
        // This one object is shared by all three stages of the request chain below. Each stage
        // adds its fields, and every callback.onSuccess delivers this same instance.
        final DataPlanInfo dataPlanInfo = new DataPlanInfo();

        RemoteTransferCallback<DailyFlowTrafficInfo> dailyFlowInfoTransferCallback = new RemoteTransferCallback<DailyFlowTrafficInfo>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(DailyFlowTrafficInfo dailyFlowTrafficInfo) {
                // If the daily list is null or empty, mDailyTrafficInfoList is left as it was, and
                // the caller still gets a success.
                if (dailyFlowTrafficInfo != null
                        && dailyFlowTrafficInfo.getDailyFlowInfo() != null
                        && !dailyFlowTrafficInfo.getDailyFlowInfo().isEmpty()) {
                    List<DataPlanInfo.DailyTrafficInfo> dailyTrafficInfoList = new ArrayList<>();
                    for (DailyTrafficInfo dailyTrafficInfo : dailyFlowTrafficInfo.getDailyFlowInfo()) {
                        DataPlanInfo.DailyTrafficInfo dailyTrafficInfo1 = new DataPlanInfo.DailyTrafficInfo();
                        dailyTrafficInfo1.mId = dailyTrafficInfo.getId();
                        dailyTrafficInfo1.mYear = dailyTrafficInfo.getYear();
                        dailyTrafficInfo1.mMonth = dailyTrafficInfo.getMonth();
                        dailyTrafficInfo1.mDay = dailyTrafficInfo.getDay();
                        // Daily usage is received plus sent. For example, 300 received and 200
                        // sent give 500.
                        dailyTrafficInfo1.mDailyDataUsed = dailyTrafficInfo.getDailyDataReceived() + dailyTrafficInfo.getDailyDataSent();
                        dailyTrafficInfo1.mDailyTimeUsed = dailyTrafficInfo.getDailyTimeUsed();
                        dailyTrafficInfoList.add(dailyTrafficInfo1);
                    }
                    dataPlanInfo.mDailyTrafficInfoList = dailyTrafficInfoList;
                    callback.onSuccess(dataPlanInfo);
                } else {
                    callback.onSuccess(dataPlanInfo);
                }
            }
        };

        RemoteTransferCallback<DataTrafficInfo> dataTrafficInfoTransferCallback = new RemoteTransferCallback<DataTrafficInfo>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(DataTrafficInfo dataTrafficInfo) {
                // A null result skips the daily flow request. The caller gets the totals from
                // earlier stages only.
                if (dataTrafficInfo == null) {
                    callback.onSuccess(dataPlanInfo);
                    return;
                }

                dataPlanInfo.mTotalUsedTime = dataTrafficInfo.getTotalPppConnectedTime();
                // Total usage is sent plus received. For example, 1000 sent and 4000 received give
                // 5000.
                dataPlanInfo.mTotalUsedData = dataTrafficInfo.getTotalDataSent() + dataTrafficInfo.getTotalDataReceived();
                dataPlanInfo.mClearData = dataTrafficInfo.getClearDate();
                dataPlanInfo.mClearDataSwitch = dataTrafficInfo.getClearSwitch();

                RemoteRespHandler<DailyFlowList> dailyFlowListHandler = new RemoteRespHandler<DailyFlowList>(dailyFlowInfoTransferCallback) {
                    @Override
                    public void onSuccess(DailyFlowList dailyFlowList) {
                        dailyFlowInfoTransferCallback.operateSuccess(dailyFlowList.toDailyFlowTrafficInfo());
                    }
                };
                mZteRemoteHttpApiDataWeb60.getDailyFlowInformation(getZTEAccountToken(), getDeviceUnitId(), dailyFlowListHandler);
            }
        };


        RemoteTransferCallback<PollingData> pollingDataTransferCallback = new RemoteTransferCallback<PollingData>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(PollingData pollingData) {
                // A null result ends the chain early. The caller gets the object as it stands, and
                // the traffic and daily flow requests are never sent.
                if (pollingData == null) {
                    callback.onSuccess(dataPlanInfo);
                    return;
                }

                dataPlanInfo.mMonthlyUsedTime = pollingData.getPppInfo().getMonthlyUsedTime();
                dataPlanInfo.mMonthlyUsedData = pollingData.getPppInfo().getMonthlyUsedData();
                // Only TrafficLimitType.DATA maps to DATA. Every other unit value maps to TIME.
                dataPlanInfo.mDataVolumeLimitUnit = (pollingData.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA) ?
                        RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
                dataPlanInfo.mTrafficLimitSize = pollingData.getPppInfo().getTrafficLimitSize();
                dataPlanInfo.mTrafficLimitSwitch = pollingData.getPppInfo().getTrafficLimitSwitch();
                dataPlanInfo.mTrafficLimitAlertPercent = pollingData.getPppInfo().getTrafficLimitAlertPercent();

                // The caller receives dataPlanInfo here with only the polling fields filled. The
                // same object is then passed to onSuccess again as the traffic reply and the daily
                // flow reply fill it in. Callers must therefore accept several onSuccess calls on
                // one mutable object. They may also get onFailure after an earlier onSuccess if a
                // later request fails.
                callback.onSuccess(dataPlanInfo);

                RemoteRespHandler<TrafficInfo> trafficInfoRemoteRespHandler = new RemoteRespHandler<TrafficInfo>(dataTrafficInfoTransferCallback) {
                    @Override
                    public void onSuccess(TrafficInfo trafficInfo) {
                        dataTrafficInfoTransferCallback.operateSuccess(trafficInfo.toDataTrafficInfo());
                    }
                };
                mZteRemoteHttpApiDataWeb60.readTrafficInformation(getZTEAccountToken(), getDeviceUnitId(), trafficInfoRemoteRespHandler);
            }
        };

        // The chain starts here: real-time status, then traffic information, then daily flow. Each
        // request is sent only from the success path of the one before it. A failure at any stage
        // ends the chain with callback.onFailure().
        RemoteRespHandler<RealTimeStatus> statusRemoteRespHandler = new RemoteRespHandler<RealTimeStatus>(pollingDataTransferCallback) {
            @Override
            public void onSuccess(RealTimeStatus realTimeStatus) {
                // This runs before createPollingData so the version from this same status is
                // registered before the status is converted.
                HotSpotManagerImplement.register(realTimeStatus.getWifi_nv_api_version());
                PollingData pollingData = createPollingData(realTimeStatus);
                pollingDataTransferCallback.operateSuccess(pollingData);
            }
        };
        ZLog.d("RemoteDeviceManager", "getRealTimeStatus2147");
        mZteRemoteHttpApiDeviceWeb60.getRealTimeStatus(getZTEAccountToken(), getDeviceUnitId(), statusRemoteRespHandler);

    }

    @Override
    public void getDataRoamSwitch(final DeviceManagerEntry.Callback<Boolean> callback) {
        RemoteTransferCallback dataRoamSwitchStatusCallback = new RemoteTransferCallback<DataRoamSwitchStatus>() {

            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(DataRoamSwitchStatus dataRoamSwitchStatus) {
                callback.onSuccess(dataRoamSwitchStatus.isDataRoamSwitchOn());
            }
        };

        // Built without a callback, so failures are forwarded by hand to
        // dataRoamSwitchStatusCallback after super.onFailure.
        RemoteRespHandler<DataRoamSwitch> remoteRespHandler = new RemoteRespHandler<DataRoamSwitch>() {

            @Override
            public void onFailure(int error) {
                super.onFailure(error);
                dataRoamSwitchStatusCallback.onFailure(error);
            }

            @Override
            public void onSuccess(DataRoamSwitch dataRoamSwitch) {
                dataRoamSwitchStatusCallback.operateSuccess(dataRoamSwitch.toDataRoamSwitchStatus());
            }
        };
        mZteRemoteHttpApiDataWeb60.getDataRoamSwitch(getZTEAccountToken(), getDeviceUnitId(), remoteRespHandler);
    }

    public void getDeviceExtendInfoRemote(final DeviceManagerEntry.Callback<DeviceExtendInfoRemote> callback) {
        RemoteTransferCallback<DeviceExtendInfoRemote> dataExtendInfoRemoteCallback = new RemoteTransferCallback<DeviceExtendInfoRemote>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(DeviceExtendInfoRemote dataExtendInfoRemote) {
                callback.onSuccess(dataExtendInfoRemote);
            }
        };

        AbstractRemoteRespHandlerTr069<Tr069info> tr069infoAbstractRemoteRespHandlerTr069 = new AbstractRemoteRespHandlerTr069<Tr069info>(dataExtendInfoRemoteCallback) {
            @Override
            public void onSuccess(Tr069info tr069info) {
                DeviceExtendInfoRemote remote = new DeviceExtendInfoRemote();
                remote.setWifiEnable(tr069info.getDevice_WiFi_AccessPoint_1_Enable());
                remote.setFinalChannel(tr069info.getDevice_WiFi_Radio_1_AutoChannelEnable());
                // This calls onSuccess directly, whereas the other handlers in this class call
                // operateSuccess.
                dataExtendInfoRemoteCallback.onSuccess(remote);
            }
        };
        mZteRemoteHttpApiDataWeb60Tr069.getDeviceExtendInfoRemote(getZTEAccountToken(), getDeviceUnitId(), tr069infoAbstractRemoteRespHandlerTr069);
    }


    @Override
    public void getDialMode(final DeviceManagerEntry.Callback<Boolean> callback) {
        RemoteTransferCallback connectionModeCallback = new RemoteTransferCallback<ConnectionMode>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(ConnectionMode connectionMode) {
                // The caller only sees whether dialing on roaming is enabled. The rest of
                // ConnectionMode is dropped.
                callback.onSuccess(connectionMode.getIsEnableDialOnRoaming());
            }
        };

        RemoteRespHandler<ConnectionMode_get> remoteRespHandler = new RemoteRespHandler<ConnectionMode_get>() {
            @Override
            public void onFailure(int error) {
                super.onFailure(error);
                connectionModeCallback.onFailure(error);
            }

            @Override
            public void onSuccess(ConnectionMode_get connectionMode_get) {
                connectionModeCallback.operateSuccess(connectionMode_get.toConnectionMode());
            }
        };

        mZteRemoteHttpApiDataWeb60.getDialMode(getZTEAccountToken(), getDeviceUnitId(), remoteRespHandler);
    }

    @Override
    public void getGuestApLimitationInfo(final DeviceManagerEntry.Callback<GuestApLimitationInfo> callback) {
        final RemoteTransferCallback guestAccessTimeCallback = new RemoteTransferCallback<GuestLimitationInfo>() {

            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(GuestLimitationInfo guestLimitationInfo) {
                GuestApLimitationInfo guestApLimitationInfo1 = new GuestApLimitationInfo();
                // A null result still counts as success. The caller gets a GuestApLimitationInfo
                // with default field values.
                if (guestLimitationInfo == null) {
                    callback.onSuccess(guestApLimitationInfo1);
                    return;
                }

                guestApLimitationInfo1.mGuestLimitationEnabled = guestLimitationInfo.isGuestLimitationEnabled();
                guestApLimitationInfo1.mGuestAccessExpireSpan = guestLimitationInfo.getGuestAccessExpireSpan();
                guestApLimitationInfo1.mGuestBlockList = guestLimitationInfo.getGuestBlockList();
                callback.onSuccess(guestApLimitationInfo1);
            }
        };

        RemoteRespHandler<GuestLimitation> guestAccessTime = new RemoteRespHandler<GuestLimitation>(guestAccessTimeCallback) {
            @Override
            public void onSuccess(GuestLimitation guestLimitation) {
                guestAccessTimeCallback.operateSuccess(guestLimitation.toGuestLimitationInfo());
            }
        };

        mZteRemoteHttpApiWlanWeb60.getGuestAccessTime(getZTEAccountToken(), getDeviceUnitId(), guestAccessTime);
    }

    @Override
    public void getGuestWiFiLeftTime(DeviceManagerEntry.Callback<GuestWiFiLeftTimeInfo> callback) {
        RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<GuestWiFiLeftTimeBean>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(GuestWiFiLeftTimeBean guestWiFiLeftTimeBean) {
                GuestWiFiLeftTimeInfo guestWiFiLeftTimeInfo = new GuestWiFiLeftTimeInfo();
                guestWiFiLeftTimeInfo.setQueryWiFiGuestLeftTime(guestWiFiLeftTimeBean.getWiFiGuestLeftTime());
                callback.onSuccess(guestWiFiLeftTimeInfo);
            }
        };

        // No callback is passed to this handler's constructor, so onFailure is overridden to
        // forward the error to the transfer callback. The same pattern appears wherever a handler
        // is built without an argument.
        AbstractRemoteRespHandlerTr069 tr069RemoteRespHandlerTr069 = new AbstractRemoteRespHandlerTr069<Tr069info>() {
            @Override
            public void onFailure(int error) {
                super.onFailure(error);
                remoteTransferCallback.onFailure(error);
            }

            // Besides returning the left time, this updates shared backend state. The cached
            // router info gets the guest active and target times. Access points at indices 1 and 3
            // get the active time as mGuestAccessTime.
            @Override
            public void onSuccess(Tr069info tr069info) {
                if(AppBackend.getInstance(mAppContext).mRemoteRouterInfo.getValue() != null)
                {
                    RemoteRouterInfo remoteRouterInfo = AppBackend.getInstance(mAppContext).mRemoteRouterInfo.getValue();
                    remoteRouterInfo.setGuestLiveTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());
                    remoteRouterInfo.setGuestLeftTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
                    ZLog.d("RemoteDeviceManager","setGuestLiveTime = " + remoteRouterInfo.getGuestLiveTime() + "GuestTargetTime = " + remoteRouterInfo.getGuestLeftTime());

                    // setValue runs again on the same instance that was just changed, so observers
                    // of mRemoteRouterInfo are notified.
                    AppBackend.getInstance(mAppContext).mRemoteRouterInfo.setValue(remoteRouterInfo);

                    List<BackendAccessPointInfo> list = AppBackend.getInstance(mAppContext).mAPList.getValue();
                    // Any failure in this block is caught and printed. That covers an active time
                    // that Integer.valueOf cannot parse and a null AP list. The left time below is
                    // still delivered.
                    try{
                        // The size checks keep indices 1 and 3 in range. Lists with two or three
                        // entries update index 1 only.
                        if(list.size()> 1 && list.get(1)!= null) {
                            list.get(1).mGuestAccessTime = Integer.valueOf(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());
                        }
                        if(list.size()> 3 && list.get(3)!= null){
                            list.get(3).mGuestAccessTime= Integer.valueOf(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());
                        }
                        // The list is changed in place and then set again so observers of mAPList
                        // see the new guest times.
                        AppBackend.getInstance(mAppContext).mAPList.setValue(list);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // The left time comes from the target time field. It is delivered even when no
                // router info is cached.
                GuestWiFiLeftTimeBean guestWiFiLeftTimeBean = new GuestWiFiLeftTimeBean();
                guestWiFiLeftTimeBean.setWiFiGuestLeftTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
                remoteTransferCallback.onSuccess(guestWiFiLeftTimeBean);
            }
        };
        mZteRemoteHttpApiDataWeb60Tr069.getDelayTargetTime(getZTEAccountToken(), getDeviceUnitId(), tr069RemoteRespHandlerTr069);
    }

    @Override
    public void getHistoryMeshDevice(final DeviceManagerEntry.Callback<List<MeshDevice>> callback) {
        RemoteTransferCallback transferCallback = new RemoteTransferCallback<List<MeshDevice>>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(List<MeshDevice> meshDevices) {
                callback.onSuccess(meshDevices);
            }
        };

        // SdkDataTransferUtil turns the raw bind list into MeshDevice objects. The caller receives
        // that list unchanged.
        RemoteRespHandler<MeshCapBindReList> remoteRespHandler = new RemoteRespHandler<MeshCapBindReList>(transferCallback) {
            @Override
            public void onSuccess(MeshCapBindReList meshCapBindReList) {
                List<MeshDevice> meshDevices = SdkDataTransferUtil.getMeshDeviceList(meshCapBindReList.getMesh_cap_bind_re_list());
                transferCallback.operateSuccess(meshDevices);
            }
        };
        mZteRemoteHttpApiDeviceWeb60.getMeshCapBindReList(getZTEAccountToken(), getDeviceUnitId(), remoteRespHandler);
    }

    @Override
    public void getIndicateLightInfo(final DeviceManagerEntry.Callback<IndicateLightInfo> callback) {

        RemoteTransferCallback indicateLightCallback = new RemoteTransferCallback<IndicateLightBean>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(IndicateLightBean indicateLightBean) {
                IndicateLightInfo indicateLightInfo = new IndicateLightInfo();
                // Each night mode field of the bean is copied one to one into IndicateLightInfo.
                indicateLightInfo.setmFunctionIsOpened(indicateLightBean.getNight_mode_switch());
                indicateLightInfo.setmEndTime(indicateLightBean.getNight_mode_end_time());
                indicateLightInfo.setmLampOpened(indicateLightBean.getNight_mode_close_all_led());
                indicateLightInfo.setmStartTime(indicateLightBean.getNight_mode_start_time());
                callback.onSuccess(indicateLightInfo);
            }
        };

        RemoteRespHandler indicateLightInfoHandler = new RemoteRespHandler<IndicateLightBean>() {
            @Override
            public void onFailure(int error) {
                super.onFailure(error);
                indicateLightCallback.onFailure(error);
            }

            @Override
            public void onSuccess(IndicateLightBean indicateLightBean) {
                indicateLightCallback.operateSuccess(indicateLightBean);
            }
        };
        mZteRemoteHttpApiDeviceWeb60.getIndicateLightInfo(getZTEAccountToken(), getDeviceUnitId(), indicateLightInfoHandler);
    }

    @Override
    public void getLimitNetworkInfo(String meshId, final DeviceManagerEntry.Callback<LimitNetworkInfo> callback) {

        RemoteTransferCallback getNetworkInfo = new RemoteTransferCallback<LimitNetworkInfoBean>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(LimitNetworkInfoBean limitNetworkInfoBean) {
                LimitNetworkInfo limitNetworkInfo = new LimitNetworkInfo();
                limitNetworkInfo.setmChildMacRuleInfo(limitNetworkInfoBean.getChild_mac_rule_info());
                callback.onSuccess(limitNetworkInfo);
            }
        };

        RemoteRespHandler remoteRespHandler = new RemoteRespHandler<LimitNetworkInfoBean>() {
            @Override
            public void onFailure(int error) {
                super.onFailure(error);
                getNetworkInfo.onFailure(error);
            }

            @Override
            public void onSuccess(LimitNetworkInfoBean limitNetworkInfoBean) {
                getNetworkInfo.operateSuccess(limitNetworkInfoBean);
            }
        };
        // meshId goes to the request as given. Only the child MAC rule info is copied into the
        // result.
        mZteRemoteHttpApiDeviceWeb60.getLimitNetworkInfo(getZTEAccountToken(), getDeviceUnitId(), meshId, remoteRespHandler);
    }

    @Override
    public void getMeshReIndicateLightList(final DeviceManagerEntry.Callback<List<MeshReIndicateLightData>> callback) {
        RemoteTransferCallback meshReNightmodeInfoCallback = new RemoteTransferCallback<List<MeshReIndicateLightData>>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(List<MeshReIndicateLightData> meshReIndicateLightList) {
                callback.onSuccess(meshReIndicateLightList);
            }
        };

        RemoteRespHandler<MeshReIndicateLightList> getMeshReIndicateLightListHandler = new RemoteRespHandler<MeshReIndicateLightList>() {
            @Override
            public void onFailure(int error) {
                super.onFailure(error);
                meshReNightmodeInfoCallback.onFailure(error);
            }

            @Override
            public void onSuccess(MeshReIndicateLightList meshReIndicateLightList) {
                // SdkDataTransferUtil converts the raw nightmode list. The converted list is
                // passed through unchanged.
                List<MeshReIndicateLightData> meshIndicateLightInfoList =
                        SdkDataTransferUtil.getMeshIndicateLightInfo(meshReIndicateLightList.getGet_mesh_re_nightmode_list());
                meshReNightmodeInfoCallback.operateSuccess(meshIndicateLightInfoList);
            }
        };
        mZteRemoteHttpApiDeviceWeb60.getMeshReIndicateLightList(getZTEAccountToken(), getDeviceUnitId(), getMeshReIndicateLightListHandler);
    }

    @Override
    public void getMobileDataSwitch(final DeviceManagerEntry.Callback<Boolean> callback) {
        RemoteTransferCallback transferCallback = new RemoteTransferCallback<SwitchStatus>() {
            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(SwitchStatus switchStatus) {
                // Only SWITCH_ON gives true. Any other status, including null, gives false.
                callback.onSuccess(switchStatus == SwitchStatus.SWITCH_ON);
            }
        };

        RemoteRespHandler<MobileDataSwitch> remoteRespHandler = new RemoteRespHandler<MobileDataSwitch>(){
            @Override
            public void onFailure(int error) {
                super.onFailure(error);
                transferCallback.onFailure(error);
            }

            @Override
            public void onSuccess(MobileDataSwitch mobileDataSwitch) {
                transferCallback.operateSuccess(mobileDataSwitch.getMobile_data_switch());
            }
        };
        mZteRemoteHttpApiDataWeb60.getMobileDataSwitch(getZTEAccountToken(), getDeviceUnitId(), remoteRespHandler);
    }

}
