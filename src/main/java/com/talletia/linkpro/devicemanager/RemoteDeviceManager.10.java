package com.talletia.linkpro.devicemanager;

import android.content.Context;
import com.talletia.linkpro.NetworkTypeUtils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfoWithDataInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.remotetransferlib.RemoteRespHandler;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDataWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDeviceWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiWlanWeb60;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.hotspot.WakeupAndSleepTime;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.bean.mesh.TopoDeviceTransferData;
import com.talletia.ztelink.bean.mesh.WifiMeshTopoGraphList;
import com.talletia.ztelink.bean.ppp.DailyFlowTrafficInfo;
import com.talletia.ztelink.bean.ppp.DailyTrafficInfo;
import com.talletia.ztelink.bean.ppp.DataTrafficInfo;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.reserved.ahal.bean.DailyFlowList;
import com.talletia.ztelink.reserved.ahal.bean.RealTimeStatus;
import com.talletia.ztelink.reserved.ahal.bean.TrafficInfo;
import com.talletia.ztelink.reserved.manager.impl.HotSpotManagerImplement;
import com.talletia.ztelink.reserved.utils.SdkDataTransferUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves device data over the remote HTTP APIs rather than a local connection. Each request passes
 * the account token and device unit id, converts the response into app types and reports through a
 * DeviceManagerEntry.Callback.
 */
class RemoteDeviceManager implements BaseDeviceManager {
    private Context mAppContext;
    private ZteRemoteHttpApiDeviceWeb60 mZteRemoteHttpApiDeviceWeb60;
    private ZteRemoteHttpApiDataWeb60 mZteRemoteHttpApiDataWeb60;
    private ZteRemoteHttpApiWlanWeb60 mZteRemoteHttpApiWlanWeb60;

    /**
     * Adds nothing to SdkCallback. It gives the anonymous callbacks below a named type that the
     * RemoteRespHandler instances are built with.
     */
    public abstract static class RemoteTransferCallback<T> extends SdkCallback<T> {
    }

    /**
     * Requests the real-time status, converts it to PollingData, then copies it into a data plan
     * object and a running state object that are returned together.
     */
    @Override
    public void getRouterRunningStateInfoAndData(final DeviceManagerEntry.Callback<RouterRunningStateInfoWithDataInfo> callback) {
        final DataPlanInfo dataPlanInfo = new DataPlanInfo();
        final RouterRunningStateInfo routerRunningStateInfo = new RouterRunningStateInfo();
        final RouterRunningStateInfoWithDataInfo routerRunningStateInfoWithDataInfo = new RouterRunningStateInfoWithDataInfo();

        final RemoteTransferCallback<PollingData> remoteTransferCallback = new RemoteTransferCallback<PollingData>() {
            @Override
            public void onFailure(int errCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(PollingData data) {
                // Monthly usage, limit size, limit switch and limit unit are copied into both
                // dataPlanInfo and routerRunningStateInfo from the same source, so a change to one
                // mapping must be made in both places.
                dataPlanInfo.mMonthlyUsedTime = data.getPppInfo().getMonthlyUsedTime();
                dataPlanInfo.mMonthlyUsedData = data.getPppInfo().getMonthlyUsedData();
                // Only TrafficLimitType.DATA maps to DATA. Every other value, including null, maps
                // to TIME.
                dataPlanInfo.mDataVolumeLimitUnit = data.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA
                        : RouterRunningStateInfo.TrafficLimitType.TIME;
                dataPlanInfo.mTrafficLimitSize = data.getPppInfo().getTrafficLimitSize();
                dataPlanInfo.mTrafficLimitSwitch = data.getPppInfo().getTrafficLimitSwitch();
                dataPlanInfo.mTrafficLimitAlertPercent = data.getPppInfo().getTrafficLimitAlertPercent();

                routerRunningStateInfo.mNetworkProvider = data.getPppInfo().getNetworkProvider();
                // The raw network type is turned into a display name with the app context, so this
                // field holds UI text, not a code.
                routerRunningStateInfo.mNetworkType = NetworkTypeUtils.getNetworkTypeDisplayName(mAppContext, data.getPppInfo().getNetworkType());
                routerRunningStateInfo.mBatteryPercent = data.getBatteryInfo().getBatteryPercent();
                routerRunningStateInfo.mDownloadRate = data.getPppInfo().getDownloadRate();
                routerRunningStateInfo.mUploadRate = data.getPppInfo().getUploadRate();
                routerRunningStateInfo.mMonthlyUsedData = data.getPppInfo().getMonthlyUsedData();
                routerRunningStateInfo.mMonthlyUsedTime = data.getPppInfo().getMonthlyUsedTime();
                routerRunningStateInfo.mTrafficLimitSize = data.getPppInfo().getTrafficLimitSize();
                routerRunningStateInfo.mTrafficLimitSwitch = data.getPppInfo().getTrafficLimitSwitch();
                routerRunningStateInfo.mDataVolumeLimitUnit = data.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA
                        : RouterRunningStateInfo.TrafficLimitType.TIME;
                // Counts as connected only for PPP_CONNECTED, IPV4_IPV6_CONNECTED and
                // IPV6_CONNECTED. Every other state reports false.
                routerRunningStateInfo.mPPPConnected = data.getPppInfo().getConnectionState() == PppStatus.PPP_CONNECTED
                        || data.getPppInfo().getConnectionState() == PppStatus.IPV4_IPV6_CONNECTED
                        || data.getPppInfo().getConnectionState() == PppStatus.IPV6_CONNECTED;
                routerRunningStateInfo.mBatteryCharging = data.getBatteryInfo().getBatteryCharging();
                routerRunningStateInfo.mBatteryExist = data.getBatteryInfo().getBatteryExist();
                routerRunningStateInfo.mWanIpAddr = data.getPppInfo().getWanIpaddr();
                routerRunningStateInfo.mIpv6WanIpAddr = data.getPppInfo().getIpv6WanIpaddr();
                routerRunningStateInfo.mWlan1WanIpAddr = data.getPppInfo().getWlan1WanIpaddr();
                routerRunningStateInfo.mWlan2WanIpAddr = data.getPppInfo().getWlan2WanIpaddr();
                routerRunningStateInfo.mWlan1WanIpv6Addr = data.getPppInfo().getWlan1Ipv6WanIpaddr();
                routerRunningStateInfo.mWlan2WanIpv6Addr = data.getPppInfo().getWlan2Ipv6WanIpaddr();

                routerRunningStateInfo.mOpmsWanAutoMode = data.getDeviceInfo().getOpmsWanAutoMode();
                routerRunningStateInfo.mDhcpWanStatus = data.getDeviceInfo().getDhcpWanStatus();
                routerRunningStateInfo.mStaticWanStatus = data.getDeviceInfo().getStaticWanStatus();
                routerRunningStateInfo.mPppoeStatus = data.getDeviceInfo().getPppoeStatus();

                routerRunningStateInfo.mChip2SupporGuestSsidNum = data.getDeviceInfo().getWifi_attr_chip2_support_ssid_num();
                routerRunningStateInfo.wifi_lbd_enable = data.getDeviceInfo().getWifi_lbd_enable();
                routerRunningStateInfo.wifi_beamform_enable = data.getDeviceInfo().getWifi_beamform_enable();
                routerRunningStateInfo.mWifiStartMode = data.getDeviceInfo().getWifiStartMode();
                routerRunningStateInfo.mAlgSipEnable = data.getDeviceInfo().getAlg_sip_enable();
                routerRunningStateInfo.mPortStatus = data.getDeviceInfo().getPort_status();

                routerRunningStateInfo.mWanlan1LinkState = data.getPppInfo().getMwan_wanlan1_link_state();
                routerRunningStateInfo.mWanlan2LinkState = data.getPppInfo().getMwan_wanlan2_link_state();
                routerRunningStateInfo.mWanlan1UserMode = data.getPppInfo().getMwan_wanlan1_user_mode();
                routerRunningStateInfo.mWanlan2UserMode = data.getPppInfo().getMwan_wanlan2_user_mode();
                routerRunningStateInfo.mWifiOptimization = data.getPppInfo().getWifi_attr_support_ap_scan();

                routerRunningStateInfo.mDDNSfunction = data.getPppInfo().getDDNS_function_enable();
                routerRunningStateInfo.NATsetting = data.getPppInfo().getNAT_setting_function_enable();
                routerRunningStateInfo.mWifiNfcFlag = data.getPppInfo().getWeb_wifi_nfc_flag();
                routerRunningStateInfo.mWifiNfcSwitch = data.getPppInfo().getWeb_wifi_nfc_switch();

                // A value with no case here leaves cableConnectionMode as it was when constructed.
                // A null mode throws NullPointerException, as any switch on an enum does.
                switch (data.getDeviceInfo().getCableMode()) {
                    case DHCP: {
                        routerRunningStateInfo.cableConnectionMode = CableParameters.CableConnectionMode.DHCP;
                        break;
                    }
                    case PPPOE: {
                        routerRunningStateInfo.cableConnectionMode = CableParameters.CableConnectionMode.PPPOE;
                        break;
                    }
                    case STATIC: {
                        routerRunningStateInfo.cableConnectionMode = CableParameters.CableConnectionMode.STATIC;
                        break;
                    }
                    case UNKNOW:
                        routerRunningStateInfo.cableConnectionMode = CableParameters.CableConnectionMode.UNKNOW;
                        break;
                }

                // There is no default branch, so a connection mode not listed leaves mWanMode at
                // its constructed value.
                switch (data.getDeviceInfo().getCpeConnectionMode()) {
                    case AUTO: {
                        routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.AUTO;
                        break;
                    }
                    case CABLE: {
                        routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.CABLE;
                        break;
                    }
                    case LTE_BRIDGE: {
                        routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.BRIDGE;
                        break;
                    }
                    case WIRELESS: {
                        routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.WIRELESS;
                        break;
                    }
                    case AUTOWIRELESS: {
                        routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.AUTOWIRELESS;
                        break;
                    }
                }


                routerRunningStateInfo.mModemStatus = convertLocalModemStatusToApp(
                        data.getDeviceInfo().getModemState());

                // Maps by name one to one. UPDATE_LOW_BATTARY is the only case whose target is
                // spelled differently: UPDATE_LOW_BATTERY.
                switch (data.getUpdateInfo().getUpdateStatus()) {
                    case UPDATE_CHECK_NO_NEW_PACKAGE:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_NO_NEW_PACKAGE;
                        break;
                    case UPDATE_CHECK_FAILED:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_FAILED;
                        break;
                    case UPDATE_CHECK_OPTIONAL_PACKAGE:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_OPTIONAL_PACKAGE;
                        break;
                    case UPDATE_CHECK_CRITICAL_PACKAGE:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CRITICAL_PACKAGE;
                        break;
                    case UPDATE_DOWNLOAD_DOWNLOADING:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_DOWNLOADING;
                        break;
                    case UPDATE_DOWNLOAD_FAILED:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_FAILED;
                        break;
                    case UPDATE_DOWNLOAD_VERIFY_FAILED:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_VERIFY_FAILED;
                        break;
                    case UPDATE_PACKAGE_DOWNLOADED:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_PACKAGE_DOWNLOADED;
                        break;
                    case UPDATE_INSTALLING:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_INSTALLING;
                        break;
                    case UPDATE_RESULT_SUCCESS:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_RESULT_SUCCESS;
                        break;
                    case UPDATE_RESULT_FAIL:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_RESULT_FAIL;
                        break;
                    case UPDATE_LOW_BATTARY:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_LOW_BATTERY;
                        break;
                    case UPDATE_CHECK_CHECKING:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CHECKING;
                        break;
                    case UPDATE_IDLE:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_IDLE;
                        break;
                }

                routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
                routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;
                if (callback != null) {
                    callback.onSuccess(routerRunningStateInfoWithDataInfo);
                    return;
                }
                // Traffic totals are fetched first, then the daily flow list. The daily request is
                // sent only from the totals handler, so dataPlanInfo already holds the totals when
                // the daily list is added.
                final RemoteTransferCallback<DailyFlowTrafficInfo> dailyFlowInfoTransferCallback = new RemoteTransferCallback<DailyFlowTrafficInfo>() {
                    @Override
                    public void onFailure(int errCode) {
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(DailyFlowTrafficInfo data) {
                        // A null or empty daily list still reports success. In that case
                        // mDailyTrafficInfoList is not assigned.
                        if (data == null || data.getDailyFlowInfo() == null || data.getDailyFlowInfo().isEmpty()) {
                            routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
                            routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;
                            callback.onSuccess(routerRunningStateInfoWithDataInfo);
                            return;
                        }
                        List<DataPlanInfo.DailyTrafficInfo> dailyTrafficInfoList = new ArrayList<>();
                        for (DailyTrafficInfo dailyTrafficInfo : data.getDailyFlowInfo()) {
                            DataPlanInfo.DailyTrafficInfo dailyTrafficInfo1 = new DataPlanInfo.DailyTrafficInfo();
                            dailyTrafficInfo1.mId = dailyTrafficInfo.getId();
                            dailyTrafficInfo1.mYear = dailyTrafficInfo.getYear();
                            dailyTrafficInfo1.mMonth = dailyTrafficInfo.getMonth();
                            dailyTrafficInfo1.mDay = dailyTrafficInfo.getDay();
                            // Daily usage is received plus sent. For example, 300 received and 200
                            // sent gives 500.
                            dailyTrafficInfo1.mDailyDataUsed = dailyTrafficInfo.getDailyDataReceived() + dailyTrafficInfo.getDailyDataSent();
                            dailyTrafficInfo1.mDailyTimeUsed = dailyTrafficInfo.getDailyTimeUsed();
                            dailyTrafficInfoList.add(dailyTrafficInfo1);
                        }
                        dataPlanInfo.mDailyTrafficInfoList = dailyTrafficInfoList;
                        routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
                        routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;
                        callback.onSuccess(routerRunningStateInfoWithDataInfo);
                    }
                };

                final RemoteTransferCallback<DataTrafficInfo> dataTrafficInfoTransferCallback = new RemoteTransferCallback<DataTrafficInfo>() {
                    @Override
                    public void onFailure(int errCode) {
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(DataTrafficInfo data) {
                        if (data == null) {
                            return;
                        }

                        dataPlanInfo.mTotalUsedTime = data.getTotalPppConnectedTime();
                        // Total usage is sent plus received. For example, 1000 sent and 4000
                        // received gives 5000.
                        dataPlanInfo.mTotalUsedData = data.getTotalDataSent() + data.getTotalDataReceived();
                        dataPlanInfo.mClearData = data.getClearDate();
                        dataPlanInfo.mClearDataSwitch = data.getClearSwitch();
                        // Converts the DailyFlowList response to DailyFlowTrafficInfo before
                        // handing it to the daily callback.
                        RemoteRespHandler<DailyFlowList> dailyFlowInfoRespHandler = new RemoteRespHandler<DailyFlowList>(dailyFlowInfoTransferCallback) {
                            @Override
                            public void onSuccess(DailyFlowList dailyFlowList) {
                                dailyFlowInfoTransferCallback.operateSuccess(dailyFlowList.toDailyFlowTrafficInfo());
                            }
                        };
                        mZteRemoteHttpApiDataWeb60.getDailyFlowInformation(getZTEAccountToken(), getDeviceUnitId(), dailyFlowInfoRespHandler);

                    }
                };
                // Overrides onFailure so a failed traffic request reaches the caller's callback
                // directly.
                RemoteRespHandler<TrafficInfo> trafficInfoRespHandler = new RemoteRespHandler<TrafficInfo>(dataTrafficInfoTransferCallback) {
                    @Override
                    public void onFailure(int errCode) {
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(TrafficInfo trafficInfo) {
                        dataTrafficInfoTransferCallback.operateSuccess(trafficInfo.toDataTrafficInfo());
                    }
                };

                mZteRemoteHttpApiDataWeb60.readTrafficInformation(getZTEAccountToken(), getDeviceUnitId(), trafficInfoRespHandler);
            }
        };
        // Overrides onFailure so a failed status request reaches the caller's callback directly.
        RemoteRespHandler<RealTimeStatus> realTimeStatusRespHandler = new RemoteRespHandler<RealTimeStatus>(remoteTransferCallback) {
            @Override
            public void onFailure(int errCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(RealTimeStatus realTimeStatus) {
                // Registers the wifi NV API version reported by this response before the response
                // is converted and passed on.
                HotSpotManagerImplement.register(realTimeStatus.getWifi_nv_api_version());
                PollingData pollingData = createPollingData(realTimeStatus);
                remoteTransferCallback.operateSuccess(pollingData);
            }
        };
        ZLog.d("RemoteDeviceManager", "getRealTimeStatus 1510");
        mZteRemoteHttpApiDeviceWeb60.getRealTimeStatus(getZTEAccountToken(), getDeviceUnitId(), realTimeStatusRespHandler);
    }

    /**
     * Fetches the mesh topology. Before reporting the device list, it stores the raw list and the
     * converted forms on AppBackend.
     */
    @Override
    public void getTopoDataOfMeshedDevices(final DeviceManagerEntry.Callback<List<TopoDevice>> callback) {
        RemoteTransferCallback<List<TopoDevice>> remoteCallback = new RemoteTransferCallback<List<TopoDevice>>() {
            @Override
            public void onFailure(int errCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(List<TopoDevice> data) {
                callback.onSuccess(data);
            }
        };
        RemoteRespHandler<WifiMeshTopoGraphList> wifiMeshTopoGraphListRespHandler = new RemoteRespHandler<WifiMeshTopoGraphList>(remoteCallback) {
            @Override
            public void onSuccess(WifiMeshTopoGraphList wifiMeshTopoGraphList) {
                ZLog.d("RemoteDeviceManager", "data.getWifi_mesh_topo_graph_list() = " + wifiMeshTopoGraphList.getWifi_mesh_topo_graph_list());
                // The raw topology graph list is published to mRemoteDeviceIndex before any
                // conversion, whatever the conversions return.
                AppBackend.getInstance(mAppContext).mRemoteDeviceIndex.setValue(wifiMeshTopoGraphList.getWifi_mesh_topo_graph_list());
                List<TopoDeviceTransferData> topoDeviceTransferDataList = SdkDataTransferUtil.getTopoDeviceTransferData(wifiMeshTopoGraphList.getWifi_mesh_topo_graph_list());
                // meshTopoDevices is replaced only when the conversion returns a list. Otherwise
                // the previous value stays.
                if (topoDeviceTransferDataList != null) {
                    AppBackend.getInstance(mAppContext).meshTopoDevices = topoDeviceTransferDataList;
                }
                List<TopoDevice> topoDeviceList = SdkDataTransferUtil.getTopoDeviceList(wifiMeshTopoGraphList.getWifi_mesh_topo_graph_list());
                // topoDevices is always overwritten, even when the conversion returns null, and
                // the same list is passed to the caller.
                AppBackend.getInstance(mAppContext).topoDevices = topoDeviceList;
                remoteCallback.operateSuccess(topoDeviceList);
            }
        };
        mZteRemoteHttpApiDeviceWeb60.getWifiMeshTopoGraphList(getZTEAccountToken(), getDeviceUnitId(), wifiMeshTopoGraphListRespHandler);
    }

    @Override
    public void getWakeupAndSleepTime(final DeviceManagerEntry.Callback<WakeupAndSleepTimeInfo> callback) {
        ZLog.d("RemoteDeviceManager", "getWakeupAndSleepTime");
        final RemoteTransferCallback<WakeupAndSleepTime> remoteTransferCallback = new RemoteTransferCallback<WakeupAndSleepTime>() {
            @Override
            public void onFailure(int errCode) {
                ZLog.d("RemoteDeviceManager", "fail errorCode = " + errCode);
                callback.onFailure();
            }

            @Override
            public void onSuccess(WakeupAndSleepTime data) {
                ZLog.d("RemoteDeviceManager", "data = " + data);
                WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo = new WakeupAndSleepTimeInfo();
                // The boolean enable flags become the strings "1" and "0" in
                // WakeupAndSleepTimeInfo.
                wakeupAndSleepTimeInfo.setCloseEnable(data.getCloseEnable() ? "1" : "0");
                wakeupAndSleepTimeInfo.setOpenEnable(data.getOpenEnable() ? "1" : "0");
                wakeupAndSleepTimeInfo.setCloseTime(data.getCloseTime());
                wakeupAndSleepTimeInfo.setOpenTime(data.getOpenTime());
                callback.onSuccess(wakeupAndSleepTimeInfo);
            }
        };
        // This handler is built without a callback argument, unlike the others, so onFailure
        // forwards the error to remoteTransferCallback by hand after the base handling runs.
        RemoteRespHandler<WakeupAndSleepTime> wakeupAndSleepTimeRespHandler = new RemoteRespHandler<WakeupAndSleepTime>() {
            @Override
            public void onSuccess(WakeupAndSleepTime data) {
                ZLog.d("RemoteDeviceManager", "get onSuccess");
                remoteTransferCallback.operateSuccess(data);
            }

            @Override
            public void onFailure(int errCode) {
                ZLog.d("RemoteDeviceManager", "get onFailure");
                super.onFailure(errCode);
                remoteTransferCallback.onFailure(errCode);
            }
        };
        mZteRemoteHttpApiWlanWeb60.getWakeUpAndSleepTime(getZTEAccountToken(), getDeviceUnitId(), wakeupAndSleepTimeRespHandler);
    }

    /**
     * Always returns an empty string, whatever the key.
     */
    @Override
    public String getWebConfigValue(String key) {
        return "";
    }

    /**
     * Always returns an empty string.
     */
    @Override
    public String getWebApiVersion() {
        return "";
    }

}
