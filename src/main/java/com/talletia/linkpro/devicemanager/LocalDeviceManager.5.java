package com.talletia.linkpro.devicemanager;

import android.content.Context;

import com.talletia.linkpro.NetworkTypeUtils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RDInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.newdevice.event.DeviceUpdateEvent;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.device.DeviceExtendInfo;
import com.talletia.ztelink.bean.device.PPPoEMoveData;
import com.talletia.ztelink.bean.device.PPPoEMoveStatusBean;
import com.talletia.ztelink.bean.device.RDInfoBean;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.hotspot.ConnectedDeviceInfo;
import com.talletia.ztelink.bean.hotspot.RetartAndRestartTime;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.manager.ExtraManager;
import com.talletia.ztelink.reserved.manager.HotSpotManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapts the SDK managers' callbacks to DeviceManagerEntry.Callback. Each method issues one SDK
 * request and maps the SDK bean into the app's own info type. On failure the SDK error code is
 * dropped, so callers only ever see a bare onFailure().
 */
public class LocalDeviceManager implements BaseDeviceManager {
    private Context mAppContext;
    private DeviceManager mWifiGatewayDeviceManager;
    private ExtraManager mWifiGatewayDeviceExtraManager;
    private HotSpotManager mWifiGatewayDeviceHotSpotManager;

    private PollingData mPollingData;

    /**
     * Adds nothing to SdkCallback. Every SDK callback created in this class is declared with this
     * type.
     */
    public abstract static class LocalTransferCallback<T> extends SdkCallback<T> {
    }

    @Override
    public void getOfflineDeviceList(final DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
        // The caller always receives a list, never null. A null or empty SDK result yields an
        // empty list.
        mWifiGatewayDeviceManager.getOfflineDevicesInfo(new LocalTransferCallback<List<ConnectedDeviceInfo>>() {
            @Override
            public void onSuccess(List<ConnectedDeviceInfo> list) {
                List<ClientDeviceInfo> clientDeviceInfos = new ArrayList<>();
                // Both branches report success with the same list, so an empty result is not
                // treated as a failure.
                if (list != null && !list.isEmpty()) {
                    for (ConnectedDeviceInfo clientDeviceInfo : list) {
                        ClientDeviceInfo clientDeviceInfoToBeAdd = new ClientDeviceInfo();
                        clientDeviceInfoToBeAdd.mHostName = clientDeviceInfo.getHostname();
                        clientDeviceInfoToBeAdd.mMAC = clientDeviceInfo.getMacAddr();
                        clientDeviceInfoToBeAdd.mIP = clientDeviceInfo.getIpAddr();
                        clientDeviceInfoToBeAdd.mIndex = clientDeviceInfo.getIndex();
                        clientDeviceInfoToBeAdd.mLastConnectTime = clientDeviceInfo.getLast_time();
                        clientDeviceInfoToBeAdd.mRxSpeed = clientDeviceInfo.getRx_speed();
                        clientDeviceInfoToBeAdd.mTxSpeed = clientDeviceInfo.getTx_speed();
                        clientDeviceInfoToBeAdd.mOfflineTime = clientDeviceInfo.getOffline_time();
                        clientDeviceInfoToBeAdd.mSsidIndex = clientDeviceInfo.getSsid_index();
                        clientDeviceInfoToBeAdd.mRxTotal = clientDeviceInfo.getRx_total();
                        clientDeviceInfoToBeAdd.mTxTotal = clientDeviceInfo.getTx_total();
                        // interfaceType is the only field here without the m prefix. It still has
                        // to be copied like the others.
                        clientDeviceInfoToBeAdd.interfaceType = clientDeviceInfo.getInterface_type();
                        clientDeviceInfos.add(clientDeviceInfoToBeAdd);
                    }
                    callback.onSuccess(clientDeviceInfos);
                } else {
                    callback.onSuccess(clientDeviceInfos);
                }
            }

            @Override
            public void onFailure(int code) {
                // The SDK error code is not forwarded, because
                // DeviceManagerEntry.Callback.onFailure takes no argument.
                callback.onFailure();
            }
        });
    }

    @Override
    public void getOnlineMeshDevice(final DeviceManagerEntry.Callback<List<OnlineDevice>> callback) {
        mWifiGatewayDeviceManager.getOnlineMeshDevice(new LocalTransferCallback<List<OnlineDevice>>() {
            @Override
            public void onSuccess(List<OnlineDevice> list) {
                // The SDK list is forwarded as received. Unlike getOfflineDeviceList, there is no
                // empty-list substitution or conversion here.
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(int code) {
                callback.onFailure();
            }
        });
    }

    @Override
    public void getPPPoEMoveData(final DeviceManagerEntry.Callback<PPPoEMoveData> callback) {
        mWifiGatewayDeviceManager.getPPPoEMoveData(new LocalTransferCallback<PPPoEMoveData>() {
            @Override
            public void onSuccess(PPPoEMoveData data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code) {
                callback.onFailure();
            }
        });
    }

    @Override
    public void getPPPoEMoveStatus(final DeviceManagerEntry.Callback<PPPoEMoveStatusBean> callback) {
        mWifiGatewayDeviceManager.getPPPoEMoveStatus(new LocalTransferCallback<PPPoEMoveStatusBean>() {
            @Override
            public void onSuccess(PPPoEMoveStatusBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code) {
                callback.onFailure();
            }
        });

    }

    @Override
    public void getRDInfo(final DeviceManagerEntry.Callback<RDInfo> callback) {
        // Only the RD value and the two version strings are carried over into RDInfo.
        SdkCallback<RDInfoBean> sdkCallback = new LocalTransferCallback<RDInfoBean>() {
            @Override
            public void onSuccess(RDInfoBean rdInfoBean) {
                RDInfo rdInfo = new RDInfo();
                rdInfo.setmRD(rdInfoBean.getRD());
                rdInfo.setmCr_version(rdInfoBean.getCr_version());
                rdInfo.setmWa_inner_version(rdInfoBean.getWa_inner_version());
                callback.onSuccess(rdInfo);
            }

            @Override
            public void onFailure(int code) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceManager.getRDInfo(sdkCallback);
    }

    @Override
    public void getRestartAndRestartTimeInfo(final DeviceManagerEntry.Callback<RestartAndRestartTimeInfo> callback) {
        // The SDK type name is spelled RetartAndRestartTime, and that spelling must be kept to
        // match the library.
        LocalTransferCallback<RetartAndRestartTime> sdkCallback = new LocalTransferCallback<RetartAndRestartTime>() {
            @Override
            public void onSuccess(RetartAndRestartTime retartAndRestartTimeMid) {
                RestartAndRestartTimeInfo info = new RestartAndRestartTimeInfo();
                info.setRebootEnable(retartAndRestartTimeMid.getReboot_schedule_enable());
                info.setRebootMode(retartAndRestartTimeMid.getReboot_schedule_mode());
                info.setRebootDod(retartAndRestartTimeMid.getReboot_dod());
                info.setRebootDow(retartAndRestartTimeMid.getReboot_dow());
                info.setRebootHour1(retartAndRestartTimeMid.getReboot_hour1());
                info.setRebootHour2(retartAndRestartTimeMid.getReboot_hour2());
                info.setRebootMin1(retartAndRestartTimeMid.getReboot_min1());
                info.setRebootMin2(retartAndRestartTimeMid.getReboot_min2());
                info.setRebootTimeFrame1(retartAndRestartTimeMid.getReboot_timeframe_hours1());
                info.setRebootTimeFrame2(retartAndRestartTimeMid.getReboot_timeframe_hours2());
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(int code) {
                callback.onFailure();
            }
        };
        // This request goes through the hotspot manager, not mWifiGatewayDeviceManager like the
        // other device queries.
        mWifiGatewayDeviceHotSpotManager.getRestartAndRestartTimeInfo(sdkCallback);
    }

    @Override
    public void getRouterInfo(final DeviceManagerEntry.Callback<RouterInfo> callback) {
        // Only the identity and version fields are mapped into RouterInfo. Anything else in
        // DeviceExtendInfo is not passed on.
        SdkCallback<DeviceExtendInfo> sdkCallback = new LocalTransferCallback<DeviceExtendInfo>() {
            @Override
            public void onSuccess(DeviceExtendInfo deviceExtendInfo) {
                RouterInfo routerInfo = new RouterInfo();
                routerInfo.setImeiId(deviceExtendInfo.getImei());
                routerInfo.setImsiId(deviceExtendInfo.getSimImsi());
                routerInfo.setFirmwareVersion(deviceExtendInfo.getFirmwareVersion());
                routerInfo.setHardwareVersion(deviceExtendInfo.getHardwareVersion());
                routerInfo.setSerialNumber(deviceExtendInfo.getSerialNumber());
                routerInfo.setCrVersion(deviceExtendInfo.getCrVersion());
                callback.onSuccess(routerInfo);
            }

            @Override
            public void onFailure(int code) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceManager.getDeviceExtendInfo(sdkCallback);
    }

    @Override
    public void getRouterRunningStateInfo(final DeviceManagerEntry.Callback<RouterRunningStateInfo> callback) {
        SdkCallback<PollingData> sdkCallback = new LocalTransferCallback<PollingData>() {
            @Override
            public void onSuccess(PollingData pollingData) {
                // Stores the latest snapshot before any mapping runs. It is therefore replaced
                // even if a later step in this method throws.
                mPollingData = pollingData;

                RouterRunningStateInfo info = new RouterRunningStateInfo();
                info.mSimcardRoam = pollingData.getPppInfo().isRoam();
                info.mNetworkProvider = pollingData.getPppInfo().getNetworkProvider();
                info.mNetworkType = NetworkTypeUtils.getNetworkTypeDisplayName(mAppContext, pollingData.getPppInfo().getNetworkType());
                info.mBatteryPercent = pollingData.getBatteryInfo().getBatteryPercent();
                info.mDownloadRate = pollingData.getPppInfo().getDownloadRate();
                info.mUploadRate = pollingData.getPppInfo().getUploadRate();
                info.mMonthlyUsedData = pollingData.getPppInfo().getMonthlyUsedData();
                info.mMonthlyUsedTime = pollingData.getPppInfo().getMonthlyUsedTime();
                info.mTrafficLimitSize = pollingData.getPppInfo().getTrafficLimitSize();
                info.mTrafficLimitSwitch = pollingData.getPppInfo().getTrafficLimitSwitch();
                // Anything other than TrafficLimitType.DATA, including an unlisted value, is
                // reported as TIME.
                info.mDataVolumeLimitUnit = pollingData.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ?
                        RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
                // Counts as connected for IPv4, dual-stack and IPv6-only PPP states. Every other
                // connection state, including connecting ones, gives false.
                info.mPPPConnected = (pollingData.getPppInfo().getConnectionState() == PppStatus.PPP_CONNECTED
                        || pollingData.getPppInfo().getConnectionState() == PppStatus.IPV4_IPV6_CONNECTED
                        || pollingData.getPppInfo().getConnectionState() == PppStatus.IPV6_CONNECTED);
                info.mBatteryCharging = pollingData.getBatteryInfo().getBatteryCharging();
                info.mBatteryExist = pollingData.getBatteryInfo().getBatteryExist();
                info.mWanIpAddr = pollingData.getPppInfo().getWanIpaddr();
                info.mIpv6WanIpAddr = pollingData.getPppInfo().getIpv6WanIpaddr();
                info.mWlan1WanIpAddr = pollingData.getPppInfo().getWlan1WanIpaddr();
                info.mWlan2WanIpAddr = pollingData.getPppInfo().getWlan2WanIpaddr();
                info.mWlan1WanIpv6Addr = pollingData.getPppInfo().getWlan1Ipv6WanIpaddr();
                info.mWlan2WanIpv6Addr = pollingData.getPppInfo().getWlan2Ipv6WanIpaddr();
                info.mMeshRole = pollingData.getDeviceInfo().getMeshRole();
                info.isWanNetworkingConnect = pollingData.getDeviceInfo().isWanNetworkingConnect();
                info.mWifiStartMode = pollingData.getDeviceInfo().getWifiStartMode();
                info.mOpmsWanAutoMode = pollingData.getDeviceInfo().getOpmsWanAutoMode();
                info.mDhcpWanStatus = pollingData.getDeviceInfo().getDhcpWanStatus();
                info.mStaticWanStatus = pollingData.getDeviceInfo().getStaticWanStatus();
                info.mPppoeStatus = pollingData.getDeviceInfo().getPppoeStatus();
                info.mTr069UserImprovFlag = pollingData.getDeviceInfo().getTr069UserImprovFlag();
                info.mTr069UserImprovNotifyFlag = pollingData.getDeviceInfo().getTr069UserImprovNotifyFlag();
                info.mTr069ZteLinkFlag = pollingData.getDeviceInfo().getTr069ZteLinkFlag();
                info.mChip2SupporGuestSsidNum = pollingData.getDeviceInfo().
                        getWifi_attr_chip2_support_ssid_num();
                info.mSupporSpeedControl = pollingData.getDeviceInfo().getWifi_attr_support_speed_control();
                info.wifi_lbd_enable = pollingData.getDeviceInfo().getWifi_lbd_enable();
                info.wifi_syncparas_flag = pollingData.getDeviceInfo().getWifi_syncparas_flag();
                info.wifi_syncparas_guest_flag = pollingData.getDeviceInfo().getWifi_syncparas_guest_flag();
                info.wifi_beamform_enable = pollingData.getDeviceInfo().getWifi_beamform_enable();
                info.mDmUpdateSuccessfulTime = pollingData.getUpdateInfo().getUpdateSuccessfulTime();
                info.mWanlan1LinkState = pollingData.getPppInfo().getMwan_wanlan1_link_state();
                info.mWanlan2LinkState = pollingData.getPppInfo().getMwan_wanlan2_link_state();
                info.mWanlan1UserMode = pollingData.getPppInfo().getMwan_wanlan1_user_mode();
                info.mWanlan2UserMode = pollingData.getPppInfo().getMwan_wanlan2_user_mode();
                info.mWanlan1UserName = pollingData.getPppInfo().getMwan_wanlan1_pppoe_username();
                info.mWanlan1UserPassword = pollingData.getPppInfo().getMwan_wanlan1_pppoe_password();
                info.mWanlan2UserPassword = pollingData.getPppInfo().getMwan_wanlan2_pppoe_password();
                info.mWanlan2UserName = pollingData.getPppInfo().getMwan_wanlan2_pppoe_username();
                info.mWlan1UploadRate = pollingData.getPppInfo().getMwan_wanlan1_linkup_speed();
                info.mmWlan1DownloadRate = pollingData.getPppInfo().getMwan_wanlan1_linkdown_speed();
                info.mWlan2UploadRate = pollingData.getPppInfo().getMwan_wanlan2_linkup_speed();
                info.mmWlan2DownloadRate = pollingData.getPppInfo().getMwan_wanlan2_linkdown_speed();
                // Hybrid support is true only for the exact string "1". A null, "0" or any other
                // value gives false, because "1".equals(null) is false.
                info.mSupportHybrid = "1".equals(pollingData.getDeviceInfo().getHybrid_mode_enable());
                info.mAlgSipEnable = pollingData.getDeviceInfo().getAlg_sip_enable();
                info.isLogined = pollingData.getDeviceInfo().isLogined();
                info.mMeshDeployed = pollingData.getDeviceInfo().getWifi_mesh_deployed();
                info.mMeshState = pollingData.getDeviceInfo().getMesh_deploying_status();
                info.mIpv6Switch = pollingData.getDeviceInfo().getIpv6_switch_enable();
                info.mWifi5Switch = pollingData.getDeviceInfo().getWeb_wifi5_compatible_switch();
                info.mPortStatus = pollingData.getDeviceInfo().getPort_status();
                info.mSntpHour = pollingData.getDeviceInfo().getSntp_hour();
                info.mSntpMinute = pollingData.getDeviceInfo().getSntp_minute();
                info.mPrivacyReadFlag = pollingData.getDeviceInfo().getPrivacy_read_flag();
                info.mZteSalesRegisterEnable = pollingData.getDeviceInfo().getZte_sales_register_enable();
                // Logs the raw night-mode and SNTP values before the LED flag is derived from
                // them.
                ZLog.d("LocalDeviceManager", "getIs_night_mode = " + pollingData.getDeviceInfo().getIs_night_mode()
                        + "getSntp_hour = " + pollingData.getDeviceInfo().getSntp_hour()
                        + "getSntp_minute = " + pollingData.getDeviceInfo().getSntp_minute());
                // The LED is reported on only when night mode is exactly "0". A null or any other
                // value, such as "1", reports the LED as off.
                info.mLedLighton = ("0".equals(pollingData.getDeviceInfo().getIs_night_mode()));
                info.mLastSingleWanMode = pollingData.getDeviceInfo().getWeb_last_single_wan_mode();
                info.mWifiOptimization = pollingData.getPppInfo().getWifi_attr_support_ap_scan();
                info.mDDNSfunction = pollingData.getPppInfo().getDDNS_function_enable();
                info.NATsetting = pollingData.getPppInfo().getNAT_setting_function_enable();
                info.mIfHasSelect = pollingData.getPppInfo().getIf_has_select();
                info.mSelectOp = pollingData.getPppInfo().getSelect_op();
                info.mWifiNfcFlag = pollingData.getPppInfo().getWeb_wifi_nfc_flag();
                info.mWifiNfcSwitch = pollingData.getPppInfo().getWeb_wifi_nfc_switch();
                info.mWifiAcsTime = pollingData.getPppInfo().getWifi_2g_acs_time();
                // A cable mode with no case here leaves cableConnectionMode at whatever
                // RouterRunningStateInfo initialises it to.
                switch (pollingData.getDeviceInfo().getCableMode()) {
                    case DHCP:
                        info.cableConnectionMode = CableParameters.CableConnectionMode.DHCP;
                        break;
                    case PPPOE:
                        info.cableConnectionMode = CableParameters.CableConnectionMode.PPPOE;
                        break;
                    case STATIC:
                        info.cableConnectionMode = CableParameters.CableConnectionMode.STATIC;
                        break;
                    case UNKNOW:
                        info.cableConnectionMode = CableParameters.CableConnectionMode.UNKNOW;
                        break;
                    default:
                        break;
                }
                // An unlisted connection mode leaves mWanMode unset. The SDK name LTE_BRIDGE maps
                // to the app's BRIDGE.
                switch (pollingData.getDeviceInfo().getCpeConnectionMode()) {
                    case CABLE:
                        info.mWanMode = RouterRunningStateInfo.WanMode.CABLE;
                        break;
                    case MULTICABLE:
                        info.mWanMode = RouterRunningStateInfo.WanMode.MULTICABLE;
                        break;
                    case WIRELESS:
                        info.mWanMode = RouterRunningStateInfo.WanMode.WIRELESS;
                        break;
                    case LTE_BRIDGE:
                        info.mWanMode = RouterRunningStateInfo.WanMode.BRIDGE;
                        break;
                    case AUTO:
                        info.mWanMode = RouterRunningStateInfo.WanMode.AUTO;
                        break;
                    case AUTOWIRELESS:
                        info.mWanMode = RouterRunningStateInfo.WanMode.AUTOWIRELESS;
                        break;
                    default:
                        break;
                }
                // The modem state is converted by a helper rather than an inline switch like the
                // neighbouring fields.
                info.mModemStatus = convertLocalModemStatusToApp(pollingData.getDeviceInfo().getModemState());
                // An unlisted update status leaves mUpdateStatusCode unset. The names match one to
                // one except for the next case.
                switch (pollingData.getUpdateInfo().getUpdateStatus()) {
                    case UPDATE_IDLE:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_IDLE;
                        break;
                    case UPDATE_CHECK_CHECKING:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CHECKING;
                        break;
                    case UPDATE_CHECK_NO_NEW_PACKAGE:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_NO_NEW_PACKAGE;
                        break;
                    case UPDATE_CHECK_FAILED:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_FAILED;
                        break;
                    case UPDATE_CHECK_OPTIONAL_PACKAGE:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_OPTIONAL_PACKAGE;
                        break;
                    case UPDATE_CHECK_CRITICAL_PACKAGE:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CRITICAL_PACKAGE;
                        break;
                    case UPDATE_DOWNLOAD_DOWNLOADING:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_DOWNLOADING;
                        break;
                    case UPDATE_DOWNLOAD_FAILED:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_FAILED;
                        break;
                    case UPDATE_DOWNLOAD_VERIFY_FAILED:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_VERIFY_FAILED;
                        break;
                    // The SDK constant is spelled UPDATE_LOW_BATTARY, and it maps to the app's
                    // UPDATE_LOW_BATTERY.
                    case UPDATE_LOW_BATTARY:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_LOW_BATTERY;
                        break;
                    case UPDATE_PACKAGE_DOWNLOADED:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_PACKAGE_DOWNLOADED;
                        break;
                    case UPDATE_INSTALLING:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_INSTALLING;
                        break;
                    case UPDATE_RESULT_SUCCESS:
                        // Posts a DeviceUpdateEvent on the default bus before the caller receives
                        // info. Every poll that reports UPDATE_RESULT_SUCCESS posts again, so
                        // subscribers can get this event repeatedly while the device keeps
                        // reporting that status.
                        EventBus.getDefault().post(new DeviceUpdateEvent());
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_RESULT_SUCCESS;
                        break;
                    case UPDATE_RESULT_FAIL:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_RESULT_FAIL;
                        break;
                    case UPDATE_NETWORK_UNAVAILABLE:
                        info.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_NETWORK_UNAVAILABLE;
                        break;
                    default:
                        break;
                }
                // The four mesh device information strings are trimmed. The description fields
                // below are copied without trimming.
                info.mFotaInfoOfMeshMaster = pollingData.getMeshedUpdateInfo().getMaster_device_information().trim();
                info.mFotaInfoOfMeshSlaver1 = pollingData.getMeshedUpdateInfo().getSlaver_device_information_1().trim();
                info.mFotaInfoOfMeshSlaver2 = pollingData.getMeshedUpdateInfo().getSlaver_device_information_2().trim();
                info.mFotaInfoOfMeshSlaver3 = pollingData.getMeshedUpdateInfo().getSlaver_device_information_3().trim();
                info.mFotaInfoMasterDescription = pollingData.getMeshedUpdateInfo().getDm_description();
                info.mFotaInfoSlaver1Description = pollingData.getMeshedUpdateInfo().getSlaver_dm_description_1();
                info.mFotaInfoSlaver2Description = pollingData.getMeshedUpdateInfo().getSlaver_dm_description_2();
                info.mFotaInfoSlaver3Description = pollingData.getMeshedUpdateInfo().getSlaver_dm_description_3();
                // The caller is notified only after every field is mapped, so it never sees a
                // partly filled info.
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(int code) {
                callback.onFailure();
            }
        };
        // Fetches one polling snapshot. All running state, update status and mesh update details
        // come from this single response.
        mWifiGatewayDeviceExtraManager.getPollingData(sdkCallback);
    }

}
