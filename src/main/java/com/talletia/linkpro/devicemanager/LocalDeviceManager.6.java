package com.talletia.linkpro.devicemanager;

import android.content.Context;

import com.talletia.linkpro.NetworkTypeUtils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfoWithDataInfo;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.device.SignalResult;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.ppp.DailyFlowTrafficInfo;
import com.talletia.ztelink.bean.ppp.DailyTrafficInfo;
import com.talletia.ztelink.bean.ppp.DataTrafficInfo;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.devicemanager.deviceinfo.ScanWifiStateBean;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.manager.ExtraManager;
import com.talletia.ztelink.reserved.manager.PppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This class answers BaseDeviceManager requests through the ztelink SDK managers. The managers and
 * mAppContext are dereferenced without null checks, so they must be set before any method here is
 * called.
 */
public class LocalDeviceManager implements BaseDeviceManager {
    private Context mAppContext;
    private DeviceManager mWifiGatewayDeviceManager;
    private ExtraManager mWifiGatewayDeviceExtraManager;
    private PppManager mWifiGatewayDevicePppManager;

    /**
     * This holds the snapshot from the most recent successful poll. It is written only inside the
     * polling onSuccess and is never cleared on failure.
     */
    private PollingData mPollingData;

    /**
     * This adapts SDK callbacks to DeviceManagerEntry callbacks. Each onFailure below drops the
     * int error code and calls the app callback's no-argument onFailure.
     */
    public abstract static class LocalTransferCallback<T> extends SdkCallback<T> {
    }

    @Override
    public void getRouterRunningStateInfoAndData(final DeviceManagerEntry.Callback<RouterRunningStateInfoWithDataInfo> callback) {
        // These three objects are created once per request and shared by every nested callback
        // below. Later steps change them in place after the caller already holds them, so each
        // call to this method needs fresh instances.
        final DataPlanInfo dataPlanInfo = new DataPlanInfo();
        final RouterRunningStateInfo routerRunningStateInfo = new RouterRunningStateInfo();
        final RouterRunningStateInfoWithDataInfo routerRunningStateInfoWithDataInfo = new RouterRunningStateInfoWithDataInfo();
        LocalTransferCallback<PollingData> pollingDataTransferCallback = new LocalTransferCallback<PollingData>() {

            @Override
            public void onSuccess(PollingData pollingData) {
                // This is stored before any field is copied, so the snapshot is kept even if a
                // later getter throws.
                mPollingData = pollingData;
                //是否漫游
                routerRunningStateInfo.mSimcardRoam = pollingData.getPppInfo().isRoam();
                //网络运营商
                routerRunningStateInfo.mNetworkProvider = pollingData.getPppInfo().getNetworkProvider();
                //网络类型转显示类型
                routerRunningStateInfo.mNetworkType = NetworkTypeUtils.getNetworkTypeDisplayName(mAppContext, pollingData.getPppInfo().getNetworkType());
                //电池电量
                routerRunningStateInfo.mBatteryPercent = pollingData.getBatteryInfo().getBatteryPercent();
                routerRunningStateInfo.mDownloadRate = pollingData.getPppInfo().getDownloadRate();
                routerRunningStateInfo.mUploadRate = pollingData.getPppInfo().getUploadRate();
                routerRunningStateInfo.mWlan1UploadRate = pollingData.getPppInfo().getMwan_wanlan1_linkup_speed();
                routerRunningStateInfo.mmWlan1DownloadRate = pollingData.getPppInfo().getMwan_wanlan1_linkdown_speed();
                routerRunningStateInfo.mWlan2UploadRate = pollingData.getPppInfo().getMwan_wanlan2_linkup_speed();
                routerRunningStateInfo.mmWlan2DownloadRate = pollingData.getPppInfo().getMwan_wanlan2_linkdown_speed();

                //已使用流量数据
                routerRunningStateInfo.mMonthlyUsedData = pollingData.getPppInfo().getMonthlyUsedData();
                //已使用时长
                routerRunningStateInfo.mMonthlyUsedTime = pollingData.getPppInfo().getMonthlyUsedTime();
                //流量限制大小
                routerRunningStateInfo.mTrafficLimitSize = pollingData.getPppInfo().getTrafficLimitSize();
                //流量开关
                routerRunningStateInfo.mTrafficLimitSwitch = pollingData.getPppInfo().getTrafficLimitSwitch();
                //流量限制类型
                routerRunningStateInfo.mDataVolumeLimitUnit = pollingData.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
                //连接状态
                routerRunningStateInfo.mPPPConnected = pollingData.getPppInfo().getConnectionState() == PppStatus.PPP_CONNECTED
                        || pollingData.getPppInfo().getConnectionState() == PppStatus.IPV4_IPV6_CONNECTED
                        || pollingData.getPppInfo().getConnectionState() == PppStatus.IPV6_CONNECTED;
                //是否在充电
                routerRunningStateInfo.mBatteryCharging = pollingData.getBatteryInfo().getBatteryCharging();

                //是否存在电池
                routerRunningStateInfo.mBatteryExist = pollingData.getBatteryInfo().getBatteryExist();

                //wan ip地址
                routerRunningStateInfo.mWanIpAddr = pollingData.getPppInfo().getWanIpaddr();
                //ipv6 wanipaddr
                routerRunningStateInfo.mIpv6WanIpAddr = pollingData.getPppInfo().getIpv6WanIpaddr();
                //mwan wlan1 ip地址
                routerRunningStateInfo.mWlan1WanIpAddr = pollingData.getPppInfo().getWlan1WanIpaddr();
                //mwan wlan2 ip地址
                routerRunningStateInfo.mWlan2WanIpAddr = pollingData.getPppInfo().getWlan2WanIpaddr();
                //mwan wlan1 ipv6 ip地址
                routerRunningStateInfo.mWlan1WanIpv6Addr = pollingData.getPppInfo().getWlan1Ipv6WanIpaddr();
                //mwan wlan2 ipv6 ip地址
                routerRunningStateInfo.mWlan2WanIpv6Addr = pollingData.getPppInfo().getWlan2Ipv6WanIpaddr();
                //mesh role
                routerRunningStateInfo.mMeshRole = pollingData.getDeviceInfo().getMeshRole();
                // This is copied as reported by the device info, without combining it with the PPP
                // connection state.
                routerRunningStateInfo.isWanNetworkingConnect = pollingData.getDeviceInfo().isWanNetworkingConnect();

                //last single wan mode
                routerRunningStateInfo.mLastSingleWanMode = pollingData.getDeviceInfo().getWeb_last_single_wan_mode();
                //wifi_start_mode
                routerRunningStateInfo.mWifiStartMode = pollingData.getDeviceInfo().getWifiStartMode();
                //opms_wan_auto_mode
                routerRunningStateInfo.mOpmsWanAutoMode = pollingData.getDeviceInfo().getOpmsWanAutoMode();
                //dhcp_wan_status
                routerRunningStateInfo.mDhcpWanStatus = pollingData.getDeviceInfo().getDhcpWanStatus();
                //static_wan_status
                routerRunningStateInfo.mStaticWanStatus = pollingData.getDeviceInfo().getStaticWanStatus();
                //pppoe_status
                routerRunningStateInfo.mPppoeStatus = pollingData.getDeviceInfo().getPppoeStatus();
                //tr069_user_improv_flag
                routerRunningStateInfo.mTr069UserImprovFlag = pollingData.getDeviceInfo().getTr069UserImprovFlag();
                //tr069_user_improv_notify_flag
                routerRunningStateInfo.mTr069UserImprovNotifyFlag = pollingData.getDeviceInfo().getTr069UserImprovNotifyFlag();
                //tr069_zte_link_flag
                routerRunningStateInfo.mTr069ZteLinkFlag = pollingData.getDeviceInfo().getTr069ZteLinkFlag();
                //wifi_attr_chip2_support_ssid_num
                routerRunningStateInfo.mChip2SupporGuestSsidNum = pollingData.getDeviceInfo().getWifi_attr_chip2_support_ssid_num();
                //wifi_attr_chip2_support_ssid_num
                routerRunningStateInfo.mSupporSpeedControl = pollingData.getDeviceInfo().getWifi_attr_chip2_support_ssid_num();
                //wifi_lbd_enable
                routerRunningStateInfo.wifi_lbd_enable = pollingData.getDeviceInfo().getWifi_lbd_enable();
                //wifi_syncparas_flag
                routerRunningStateInfo.wifi_syncparas_flag = pollingData.getDeviceInfo().getWifi_syncparas_flag();
                //wifi_syncparas_guest_flag
                routerRunningStateInfo.wifi_syncparas_guest_flag = pollingData.getDeviceInfo().getWifi_syncparas_guest_flag();
                //support hybrid
                routerRunningStateInfo.mSupportHybrid = "1".equals(pollingData.getDeviceInfo().getHybrid_mode_enable());
                //alg  sip show
                routerRunningStateInfo.mAlgSipEnable = pollingData.getDeviceInfo().getAlg_sip_enable();
                //Beamforming
                routerRunningStateInfo.wifi_beamform_enable = pollingData.getDeviceInfo().getWifi_beamform_enable();
                //mesh deployed
                routerRunningStateInfo.mMeshDeployed = pollingData.getDeviceInfo().getWifi_mesh_deployed();
                //mesh deploying status
                routerRunningStateInfo.mMeshState = pollingData.getDeviceInfo().getMesh_deploying_status();
                //ipv6_switch_enable
                routerRunningStateInfo.mIpv6Switch = pollingData.getDeviceInfo().getIpv6_switch_enable();
                //mWifi5Switch
                routerRunningStateInfo.mWifi5Switch = pollingData.getDeviceInfo().getWeb_wifi5_compatible_switch();
                //wan port status
                routerRunningStateInfo.mPortStatus = pollingData.getDeviceInfo().getPort_status();
                //sntp_hour
                routerRunningStateInfo.mSntpHour = pollingData.getDeviceInfo().getSntp_hour();
                //sntp_minute
                routerRunningStateInfo.mSntpMinute = pollingData.getDeviceInfo().getSntp_minute();
                //privacy read flag
                routerRunningStateInfo.mPrivacyReadFlag = pollingData.getDeviceInfo().getPrivacy_read_flag();

                // This logs the raw night-mode and SNTP values that mLedLighton and the SNTP
                // fields are derived from.
                ZLog.d("LocalDeviceManager", "getIs_night_mode = " + pollingData.getDeviceInfo().getIs_night_mode()
                        +"getSntp_hour = " +pollingData.getDeviceInfo().getSntp_hour() +"getSntp_minute = "+pollingData.getDeviceInfo().getSntp_minute());
                // The LED counts as lit only when is_night_mode is exactly "0". Any other value,
                // including null, gives false, and calling equals on the literal keeps null from
                // throwing.
                routerRunningStateInfo.mLedLighton = "0".equals(pollingData.getDeviceInfo().getIs_night_mode());
                //zteSalesRegisterEnable
                routerRunningStateInfo.mZteSalesRegisterEnable = pollingData.getDeviceInfo().getZte_sales_register_enable();
                //软件更新上次成功时间
                routerRunningStateInfo.mDmUpdateSuccessfulTime = pollingData.getUpdateInfo().getUpdateSuccessfulTime();
                // mwan link state
                routerRunningStateInfo.mWanlan1LinkState = pollingData.getPppInfo().getMwan_wanlan1_link_state();
                // Each WAN link has its own state, mode, credentials and speeds, so wanlan1 and
                // wanlan2 are copied separately.
                routerRunningStateInfo.mWanlan2LinkState = pollingData.getPppInfo().getMwan_wanlan2_link_state();
                // login mode: static,dhcp,pppoe
                routerRunningStateInfo.mWanlan1UserMode = pollingData.getPppInfo().getMwan_wanlan1_user_mode();
                routerRunningStateInfo.mWanlan2UserMode = pollingData.getPppInfo().getMwan_wanlan2_user_mode();
                // username
                routerRunningStateInfo.mWanlan1UserName = pollingData.getPppInfo().getMwan_wanlan1_pppoe_username();
                // password
                routerRunningStateInfo.mWanlan1UserPassword = pollingData.getPppInfo().getMwan_wanlan1_pppoe_password();
                // password
                routerRunningStateInfo.mWanlan2UserPassword = pollingData.getPppInfo().getMwan_wanlan2_pppoe_password();
                // username
                routerRunningStateInfo.mWanlan2UserName = pollingData.getPppInfo().getMwan_wanlan2_pppoe_username();
                //upload
                routerRunningStateInfo.mWlan1UploadRate = pollingData.getPppInfo().getMwan_wanlan1_linkup_speed();
                //download
                routerRunningStateInfo.mmWlan1DownloadRate = pollingData.getPppInfo().getMwan_wanlan1_linkdown_speed();
                // upload
                routerRunningStateInfo.mWlan2UploadRate = pollingData.getPppInfo().getMwan_wanlan2_linkup_speed();
                // download
                routerRunningStateInfo.mmWlan2DownloadRate = pollingData.getPppInfo().getMwan_wanlan2_linkdown_speed();
                // wifi optimization
                routerRunningStateInfo.mWifiOptimization = pollingData.getPppInfo().getWifi_attr_support_ap_scan();
                // nat ddns
                routerRunningStateInfo.mDDNSfunction = pollingData.getPppInfo().getDDNS_function_enable();
                // advance nat
                routerRunningStateInfo.NATsetting = pollingData.getPppInfo().getNAT_setting_function_enable();
                // These copy the raw selection values unchanged.
                routerRunningStateInfo.mIfHasSelect = pollingData.getPppInfo().getIf_has_select();
                routerRunningStateInfo.mSelectOp = pollingData.getPppInfo().getSelect_op();
                //NFC功能标志
                routerRunningStateInfo.mWifiNfcFlag = pollingData.getPppInfo().getWeb_wifi_nfc_flag();
                //NFC功能开关
                routerRunningStateInfo.mWifiNfcSwitch = pollingData.getPppInfo().getWeb_wifi_nfc_switch();
                //2.4G ACS 时间
                routerRunningStateInfo.mWifiAcsTime = pollingData.getPppInfo().getWifi_2g_acs_time();


                // There is no default branch, so an unlisted mode leaves cableConnectionMode
                // unchanged. A null mode throws NullPointerException, because Java cannot switch
                // on a null enum.
                switch (pollingData.getDeviceInfo().getCableMode()) {
                    case DHCP:
                        routerRunningStateInfo.cableConnectionMode = CableParameters.CableConnectionMode.DHCP;
                        break;
                    case PPPOE:
                        routerRunningStateInfo.cableConnectionMode = CableParameters.CableConnectionMode.PPPOE;
                        break;
                    case STATIC:
                        routerRunningStateInfo.cableConnectionMode = CableParameters.CableConnectionMode.STATIC;
                        break;
                    case UNKNOW:
                        routerRunningStateInfo.cableConnectionMode = CableParameters.CableConnectionMode.UNKNOW;
                        break;
                }

                // There is no default branch, so an unlisted mode leaves mWanMode unchanged, and a
                // null mode throws NullPointerException. LTE_BRIDGE is the one case whose app name
                // differs.
                switch (pollingData.getDeviceInfo().getCpeConnectionMode()) {
                    case CABLE:
                        routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.CABLE;
                        break;
                    case MULTICABLE:
                        routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.MULTICABLE;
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
                //调制解调器状态
                routerRunningStateInfo.mModemStatus = convertLocalModemStatusToApp(pollingData.getDeviceInfo().getModemState());

                // There is no default branch, so an unlisted status leaves mUpdateStatusCode
                // unchanged, and a null status throws NullPointerException.
                switch (pollingData.getUpdateInfo().getUpdateStatus()) {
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
                    //没有 break，继续向下执行到 UPDATE_INSTALLING
                    case UPDATE_PACKAGE_DOWNLOADED:
                        routerRunningStateInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_PACKAGE_DOWNLOADED;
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

                // This assigns the same snapshot already stored at the top of onSuccess.
                mPollingData = pollingData;
                //已使用时长
                dataPlanInfo.mMonthlyUsedTime = pollingData.getPppInfo().getMonthlyUsedTime();
                //已使用流量
                dataPlanInfo.mMonthlyUsedData = pollingData.getPppInfo().getMonthlyUsedData();
                //流量限制类型
                dataPlanInfo.mDataVolumeLimitUnit = pollingData.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
                //限制流量大小
                dataPlanInfo.mTrafficLimitSize = pollingData.getPppInfo().getTrafficLimitSize();
                //流量限制开关
                dataPlanInfo.mTrafficLimitSwitch = pollingData.getPppInfo().getTrafficLimitSwitch();
                //流量告警
                dataPlanInfo.mTrafficLimitAlertPercent = pollingData.getPppInfo().getTrafficLimitAlertPercent();
                // These are attached before the first delivery so the caller never sees null
                // parts.
                routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
                routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;

                // The caller gets its first onSuccess here, before the traffic totals and daily
                // list are fetched, so dataPlanInfo lacks mTotalUsedTime, mTotalUsedData,
                // mClearData and mDailyTrafficInfoList at this point. Callers must accept a second
                // onSuccess with the same instance, and an onFailure after a success.
                callback.onSuccess(routerRunningStateInfoWithDataInfo);

                // This is the last step in the chain: polling, then traffic totals, then the daily
                // list. It runs only after trafficCallback has stored the totals, so its onSuccess
                // delivers totals and daily data together.
                LocalTransferCallback<DailyFlowTrafficInfo> dailyFlowInfoTransferCallback = new LocalTransferCallback<DailyFlowTrafficInfo>() {

                    @Override
                    public void onSuccess(DailyFlowTrafficInfo dailyFlowTrafficInfo) {
                        // A null or empty daily list ends the chain without a second onSuccess or
                        // an onFailure. The totals already written into dataPlanInfo are still
                        // visible to a caller holding the first result.
                        if (dailyFlowTrafficInfo == null || dailyFlowTrafficInfo.getDailyFlowInfo() == null || dailyFlowTrafficInfo.getDailyFlowInfo().isEmpty()) {
                            return;
                        }
                        List<DataPlanInfo.DailyTrafficInfo> dailyTrafficInfoList = new ArrayList<>();
                        for (DailyTrafficInfo dailyTrafficInfo : dailyFlowTrafficInfo.getDailyFlowInfo()) {
                            DataPlanInfo.DailyTrafficInfo dailyTrafficInfo1 = new DataPlanInfo.DailyTrafficInfo();
                            dailyTrafficInfo1.mId = dailyTrafficInfo.getId();
                            dailyTrafficInfo1.mYear = dailyTrafficInfo.getYear();
                            dailyTrafficInfo1.mMonth = dailyTrafficInfo.getMonth();
                            dailyTrafficInfo1.mDay = dailyTrafficInfo.getDay();
                            // Daily usage is received plus sent. For example, 300 received and 50
                            // sent give 350 in the source's unit.
                            dailyTrafficInfo1.mDailyDataUsed = dailyTrafficInfo.getDailyDataReceived() + dailyTrafficInfo.getDailyDataSent();
                            dailyTrafficInfo1.mDailyTimeUsed = dailyTrafficInfo.getDailyTimeUsed();
                            dailyTrafficInfoList.add(dailyTrafficInfo1);
                        }
                        dataPlanInfo.mDailyTrafficInfoList = dailyTrafficInfoList;
                        // These reassign the same shared objects that were attached before the
                        // first delivery.
                        routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
                        routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;

                        // This is the second delivery of the same
                        // routerRunningStateInfoWithDataInfo object, now with totals and the daily
                        // list filled in.
                        callback.onSuccess(routerRunningStateInfoWithDataInfo);
                    }

                    @Override
                    public void onFailure(int error) {
                        // This can fire after the first onSuccess has already been delivered. The
                        // SDK error code is dropped because the app callback takes no argument.
                        callback.onFailure();
                    }
                };
                LocalTransferCallback<DataTrafficInfo> trafficCallback = new LocalTransferCallback<DataTrafficInfo>() {
                    @Override
                    public void onSuccess(DataTrafficInfo dataTrafficInfo) {
                        // A null traffic result stops the chain without calling the app callback,
                        // and the daily list is never requested.
                        if (dataTrafficInfo == null) {
                            return;
                        }
                        //累计使用时长
                        dataPlanInfo.mTotalUsedTime = dataTrafficInfo.getTotalPppConnectedTime();
                        //累计使用数据
                        dataPlanInfo.mTotalUsedData = dataTrafficInfo.getTotalDataSent() + dataTrafficInfo.getTotalDataReceived();
                        //清除日期
                        dataPlanInfo.mClearData = dataTrafficInfo.getClearDate();
                        //清除日期开关
                        dataPlanInfo.mClearDataSwitch = dataTrafficInfo.getClearSwitch();
                        // This is requested only after the totals are written into dataPlanInfo,
                        // so the next delivery carries both.
                        mWifiGatewayDevicePppManager.getDailyFlowList(dailyFlowInfoTransferCallback);
                    }

                    @Override
                    public void onFailure(int error) {
                        // Like the daily-list failure, this follows an onSuccess that was already
                        // delivered.
                        callback.onFailure();
                    }
                };
                mWifiGatewayDevicePppManager.getDataTrafficInfo(trafficCallback);
            }

            @Override
            public void onFailure(int error) {
                // Polling failure ends the request, and no traffic or daily data is requested.
                callback.onFailure();
            }

        };
        // This only starts the asynchronous chain. Results arrive through callback, possibly
        // twice.
        mWifiGatewayDeviceExtraManager.getPollingData(pollingDataTransferCallback);
    }

    @Override
    public void getScanWifiListState(final DeviceManagerEntry.Callback<ScanWifiStateBean> callback) {
        LocalTransferCallback<ScanWifiStateBean> wifiStateBeanTransferCallback = new LocalTransferCallback<ScanWifiStateBean>() {
            @Override
            public void onSuccess(ScanWifiStateBean scanWifiStateBean) {
                // The SDK bean is forwarded unchanged, so the caller receives the same object the
                // SDK produced.
                callback.onSuccess(scanWifiStateBean);
            }

            @Override
            public void onFailure(int i) {
                // The SDK error code is dropped, as in the other adapters.
                callback.onFailure();
            }
        };
        // This delegates to the PPP manager, and the result arrives only through the callback.
        mWifiGatewayDevicePppManager.getScanWifiListState(wifiStateBeanTransferCallback);
    }

    @Override
    public void getSignalQualityProcessInfo(final DeviceManagerEntry.Callback<Integer> callback) {
        LocalTransferCallback<SignalResult> signalResultLocalTransferCallback = new LocalTransferCallback<SignalResult>() {
            @Override
            public void onSuccess(SignalResult signalResult) {
                // The result is passed on without a null check, so a null signalResult throws here
                // instead of reaching onFailure.
                callback.onSuccess(signalResult.getResult());
            }

            @Override
            public void onFailure(int i) {
                callback.onFailure();
            }
        };
        // This delegates to the device manager, and the result arrives only through the callback.
        mWifiGatewayDeviceManager.getSignalQualityProcessInfo(signalResultLocalTransferCallback);
    }
}
