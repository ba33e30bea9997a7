package com.talletia.linkpro.devicemanager;

import android.content.Context;
import com.talletia.linkpro.NetworkTypeUtils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfoWithDataInfo;
import com.talletia.linkpro.remotetransferlib.RemoteRespHandler;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDataWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDeviceWeb60;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.ppp.DailyFlowTrafficInfo;
import com.talletia.ztelink.bean.ppp.DailyTrafficInfo;
import com.talletia.ztelink.bean.ppp.DataTrafficInfo;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.reserved.ahal.bean.DailyFlowList;
import com.talletia.ztelink.reserved.ahal.bean.RealTimeStatus;
import com.talletia.ztelink.reserved.ahal.bean.TrafficInfo;
import com.talletia.ztelink.reserved.manager.impl.HotSpotManagerImplement;
import java.util.ArrayList;
import java.util.List;

/**远程连接下的设备管理器
 */
class RemoteDeviceManager implements BaseDeviceManager {
    /**
     * This context is used only to turn the raw network type into a display name.
     */
    private Context mAppContext;

    /**
     * 网络连接管理对象
     */
    private ZteRemoteHttpApiDeviceWeb60 mZteRemoteHttpApiDeviceWeb60;

    /**
     * 流量数据连接管理对象
     */
    private ZteRemoteHttpApiDataWeb60 mZteRemoteHttpApiDataWeb60;

    /**
    * 远程获取信息的回调
    * */
    public static abstract class RemoteTransferCallback<T> extends SdkCallback<T> {

    }

    /**
     * Chains three remote requests, each started only from the success of the one before:
     * real-time status, then traffic totals, then the daily flow list. Each call creates and fills
     * its own three holder objects, so results from concurrent calls do not mix.
     */
    @Override
    public void getRouterRunningInfoAndDataInfo(DeviceManagerEntry.Callback<RouterRunningStateInfoWithDataInfo> callback) {
        ZLog.d("RemoteDeviceManager", "getRouterRunningInfoAndDataInfo: ");
        final DataPlanInfo dataPlanInfo = new DataPlanInfo();
        final RouterRunningStateInfo routerRunningStateInfo = new RouterRunningStateInfo();
        final RouterRunningStateInfoWithDataInfo routerRunningStateInfoWithDataInfo = new RouterRunningStateInfoWithDataInfo();
        // The holders are final because the nested callbacks below fill them after this method has
        // already returned.
        RemoteTransferCallback<PollingData> remoteTransferCallback = new RemoteTransferCallback<PollingData>() {
            @Override
            public void onSuccess(final PollingData data) {
                //DataPlanInfo
                dataPlanInfo.mMonthlyUsedTime = data.getPppInfo().getMonthlyUsedTime();
                dataPlanInfo.mMonthlyUsedData = data.getPppInfo().getMonthlyUsedData();
                // Only TrafficLimitType.DATA maps to DATA. Every other unit, and a null unit, maps
                // to TIME.
                dataPlanInfo.mDataVolumeLimitUnit = data.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA: RouterRunningStateInfo.TrafficLimitType.TIME;
                dataPlanInfo.mTrafficLimitSize = data.getPppInfo().getTrafficLimitSize();
                dataPlanInfo.mTrafficLimitSwitch = data.getPppInfo().getTrafficLimitSwitch();
                dataPlanInfo.mTrafficLimitAlertPercent = data.getPppInfo().getTrafficLimitAlertPercent();

                //RouterRuningInfo
                routerRunningStateInfo.mNetworkProvider = data.getPppInfo().getNetworkProvider();
                routerRunningStateInfo.mNetworkType = NetworkTypeUtils.getNetworkTypeDisplayName(mAppContext, data.getPppInfo().getNetworkType());
                routerRunningStateInfo.mBatteryPercent = data.getBatteryInfo().getBatteryPercent();
                routerRunningStateInfo.mDownloadRate = data.getPppInfo().getDownloadRate();
                routerRunningStateInfo.mUploadRate = data.getPppInfo().getUploadRate();
                routerRunningStateInfo.mMonthlyUsedData = data.getPppInfo().getMonthlyUsedData();
                routerRunningStateInfo.mMonthlyUsedTime = data.getPppInfo().getMonthlyUsedTime();
                routerRunningStateInfo.mTrafficLimitSize = data.getPppInfo().getTrafficLimitSize();
                routerRunningStateInfo.mTrafficLimitSwitch = data.getPppInfo().getTrafficLimitSwitch();
                // This uses the same mapping as the data plan above, so both holders always agree
                // on the limit unit.
                routerRunningStateInfo.mDataVolumeLimitUnit = data.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA: RouterRunningStateInfo.TrafficLimitType.TIME;
                // The router counts as connected in the IPv4, IPv6 and dual-stack connected
                // states. Any other connection state gives false.
                routerRunningStateInfo.mPPPConnected = data.getPppInfo().getConnectionState() == PppStatus.PPP_CONNECTED ||
                                                       data.getPppInfo().getConnectionState() == PppStatus.IPV4_IPV6_CONNECTED ||
                                                       data.getPppInfo().getConnectionState() == PppStatus.IPV6_CONNECTED;
                routerRunningStateInfo.mBatteryCharging = data.getBatteryInfo().getBatteryCharging();
                routerRunningStateInfo.mBatteryExist = data.getBatteryInfo().getBatteryExist();
                routerRunningStateInfo.mWanIpAddr = data.getPppInfo().getWanIpaddr();
                routerRunningStateInfo.mWlan1WanIpAddr = data.getPppInfo().getWlan1WanIpaddr();
                routerRunningStateInfo.mWlan2WanIpAddr = data.getPppInfo().getWlan2WanIpaddr();
                routerRunningStateInfo.mWlan1WanIpv6Addr = data.getPppInfo().getWlan1Ipv6WanIpaddr();
                routerRunningStateInfo.mWlan2WanIpv6Addr = data.getPppInfo().getWlan2Ipv6WanIpaddr();
                routerRunningStateInfo.mIpv6WanIpAddr = data.getPppInfo().getIpv6WanIpaddr();
                routerRunningStateInfo.mOpmsWanAutoMode = data.getDeviceInfo().getOpmsWanAutoMode();
                routerRunningStateInfo.mDhcpWanStatus = data.getDeviceInfo().getDhcpWanStatus();
                routerRunningStateInfo.mStaticWanStatus = data.getDeviceInfo().getStaticWanStatus();
                routerRunningStateInfo.mPppoeStatus = data.getDeviceInfo().getPppoeStatus();
                routerRunningStateInfo.mChip2SupporGuestSsidNum = data.getDeviceInfo().getWifi_attr_chip2_support_ssid_num();
                routerRunningStateInfo.wifi_lbd_enable = data.getDeviceInfo().getWifi_lbd_enable();
                routerRunningStateInfo.wifi_beamform_enable = data.getDeviceInfo().getWifi_beamform_enable();
                routerRunningStateInfo.mWifiStartMode = data.getDeviceInfo().getWifiStartMode();
                routerRunningStateInfo.mPortStatus = data.getDeviceInfo().getPort_status();
                routerRunningStateInfo.mWanlan1LinkState = data.getPppInfo().getMwan_wanlan1_link_state();
                routerRunningStateInfo.mWanlan2LinkState = data.getPppInfo().getMwan_wanlan2_link_state();
                routerRunningStateInfo.mWanlan1UserMode = data.getPppInfo().getMwan_wanlan1_user_mode();
                routerRunningStateInfo.mWanlan2UserMode = data.getPppInfo().getMwan_wanlan2_user_mode();
                routerRunningStateInfo.mAlgSipEnable = data.getDeviceInfo().getAlg_sip_enable();
                routerRunningStateInfo.mPortStatus = data.getDeviceInfo().getPort_status();

                // A mode not listed here leaves mWanMode at the holder's initial value. A null
                // mode throws, as any switch on a null enum does.
                switch (data.getDeviceInfo().getCpeConnectionMode()) {
                    case CABLE:
                        routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.CABLE;
                        break;
                    case WIRELESS:
                        routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.WIRELESS;
                        break;
                    case LTE_BRIDGE:
                        routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.BRIDGE;
                        break;
                    case AUTO:
                        routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.AUTO;
                        break;
                    case AUTOWIRELESS:
                        routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.AUTOWIRELESS;
                        break;
                }

                routerRunningStateInfo.mModemStatus = convertLocalModemStatusToApp(data.getDeviceInfo().getModemState());
                // As with the WAN mode, an unlisted status keeps the holder's initial code, and a
                // null status throws.
                switch (data.getUpdateInfo().getUpdateStatus()) {
                    case UPDATE_IDLE:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_IDLE;
                        break;
                    case UPDATE_CHECK_CHECKING:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CHECKING;
                        break;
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
                    case UPDATE_LOW_BATTARY:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_LOW_BATTERY;
                        break;
                    case UPDATE_PACKAGE_DOWNLOADED:
                        // No break follows, so this value is overwritten at once. A downloaded
                        // package is always reported as UPDATE_INSTALLING and never as
                        // UPDATE_PACKAGE_DOWNLOADED.
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_PACKAGE_DOWNLOADED;
                        // 无 break，继续执行 UPDATE_INSTALLING 分支
                    case UPDATE_INSTALLING:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_INSTALLING;
                        break;
                    case UPDATE_RESULT_SUCCESS:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_RESULT_SUCCESS;
                        break;
                    case UPDATE_RESULT_FAIL:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_RESULT_FAIL;
                        break;
                }

                // When a callback is given, it is answered here with the status results only, and
                // the traffic and daily-flow requests below are not sent.
                if (callback != null) {
                    callback.onSuccess(routerRunningStateInfoWithDataInfo);
                    return;
                }

                RemoteTransferCallback<DailyFlowTrafficInfo> dailyFlowInfoTransferCallback = new RemoteTransferCallback<DailyFlowTrafficInfo>() {
                    @Override
                    public void onSuccess(DailyFlowTrafficInfo value) {
                        // A null or empty daily list still attaches both holders to the wrapper
                        // and leaves mDailyTrafficInfoList as it was.
                        if (value == null || value.getDailyFlowInfo() == null || value.getDailyFlowInfo().isEmpty()) {
                            routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
                            routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;
                        } else {
                            //DailyTrafficInfo
                            List<DataPlanInfo.DailyTrafficInfo> dailyTrafficInfoList = new ArrayList<>();
                            for (DailyTrafficInfo info : value.getDailyFlowInfo()) {
                                DataPlanInfo.DailyTrafficInfo outInfo = new DataPlanInfo.DailyTrafficInfo();
                                outInfo.mId = info.getId();
                                outInfo.mYear = info.getYear();
                                outInfo.mMonth = info.getMonth();
                                outInfo.mDay = info.getDay();
                                // Daily usage sums both directions; for example, 300 received and
                                // 200 sent give 500.
                                outInfo.mDailyDataUsed = info.getDailyDataReceived() + info.getDailyDataSent();
                                outInfo.mDailyTimeUsed = info.getDailyTimeUsed();
                                dailyTrafficInfoList.add(outInfo);
                            }
                            dataPlanInfo.mDailyTrafficInfoList = dailyTrafficInfoList;
                            routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
                            routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;
                            callback.onSuccess(routerRunningStateInfoWithDataInfo);
                        }
                    }

                    @Override
                    public void onFailure(int errCode) {
                        callback.onFailure();
                    }
                };

                RemoteTransferCallback<DataTrafficInfo> dataTrafficInfoTransferCallback = new RemoteTransferCallback<DataTrafficInfo>() {
                    @Override
                    public void onSuccess(DataTrafficInfo data) {
                        if (data == null) {
                            return;
                        }
                        // These totals are written before the daily flow request starts, so the
                        // plan info already carries them when the daily list is added.
                        dataPlanInfo.mTotalUsedTime = data.getTotalPppConnectedTime();
                        // Total usage sums both directions; for example, 1000 sent plus 4000
                        // received gives 5000.
                        dataPlanInfo.mTotalUsedData = data.getTotalDataSent() + data.getTotalDataReceived();
                        dataPlanInfo.mClearData = data.getClearDate();
                        dataPlanInfo.mClearDataSwitch = data.getClearSwitch();

                        // A failure of the daily flow request goes to
                        // dailyFlowInfoTransferCallback, whose onFailure reports to the caller.
                        RemoteRespHandler<DailyFlowList> respHandler = new RemoteRespHandler<DailyFlowList>(dailyFlowInfoTransferCallback) {
                            @Override
                            public void onSuccess(DailyFlowList value) {
                                dailyFlowInfoTransferCallback.operateSuccess(value.toDailyFlowTrafficInfo());
                            }
                        };
                        mZteRemoteHttpApiDataWeb60.getDailyFlowInformation(getZTEAccountToken(), getDeviceUnitId(), respHandler);
                    }

                    @Override
                    public void onFailure(int errCode) {
                        callback.onFailure();
                    }
                };
                // Converts the server TrafficInfo into the SDK DataTrafficInfo before handing it
                // to the traffic step. Its own onFailure reports straight to the caller.
                RemoteRespHandler<TrafficInfo> respHandler = new RemoteRespHandler<TrafficInfo>(dataTrafficInfoTransferCallback) {
                    @Override
                    public void onSuccess(TrafficInfo value) {
                        dataTrafficInfoTransferCallback.operateSuccess(value.toDataTrafficInfo());
                    }

                    @Override
                    public void onFailure(int errCode) {
                        callback.onFailure();
                    }
                };
                mZteRemoteHttpApiDataWeb60.readTrafficInformation(getZTEAccountToken(), getDeviceUnitId(), respHandler);
            }

            @Override
            public void onFailure(int errCode) {
                callback.onFailure();
            }
        };
        RemoteRespHandler<RealTimeStatus> respHandler = new RemoteRespHandler<RealTimeStatus>(remoteTransferCallback) {
            @Override
            public void onSuccess(RealTimeStatus value) {
                // 根据返回值注册对象热点wifi协议
                HotSpotManagerImplement.register(value.getWifi_nv_api_version());

                // The status is converted only after the wifi API version from the same response
                // has been registered.
                PollingData data = createPollingData(value);
                remoteTransferCallback.operateSuccess(data);
            }

            // Every failure in the chain calls callback.onFailure() without errCode, so the caller
            // cannot tell which request failed.
            @Override
            public void onFailure(int errCode) {
                callback.onFailure();
            }
        };
        ZLog.d("RemoteDeviceManager","getRealTimeStatus1790");
        mZteRemoteHttpApiDeviceWeb60.getRealTimeStatus(getZTEAccountToken(), getDeviceUnitId(), respHandler);
    }

}
