/*
 * Drives a router that is reached through a remote cloud HTTP platform instead of the local
 * network, and implements the device-manager interface for that case. Most public methods build a
 * small callback chain. A RemoteRespHandler receives the raw bean from one of four API objects
 * (device, WLAN, data or TR-069 data) and hands a converted SDK bean to a RemoteTransferCallback,
 * which maps it to the app's model and answers the caller's DeviceManagerEntry callback. Every
 * request carries the account token and the current remote device's unit id, both read again on
 * each call. Several flows chain follow-up requests, deliver to the caller more than once, or
 * write results into shared AppBackend state and the static host-name cache.
 */
package com.talletia.linkpro.devicemanager;

import android.content.Context;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ZteRemoteHttpApiDataWeb60Tr069;
import com.talletia.linkpro.remotetransferlib.RemoteRespHandler;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDataWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDeviceWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiWlanWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemotePlatformHttpHelper;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.device.data.ModemStatusCode;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.extra.data.WifiStartMode;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.ChipAdvancedInfo;
import com.talletia.ztelink.bean.hotspot.SsidInfo;
import com.talletia.ztelink.bean.hotspot.data.AuthMode;
import com.talletia.ztelink.bean.hotspot.data.HotSpotBandCode;
import com.talletia.ztelink.bean.hotspot.data.HotspotSecurityMode;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;
import com.talletia.ztelink.reserved.ahal.bean.NativeValueStatus;
import com.talletia.ztelink.reserved.ahal.bean.RealTimeStatus;
import com.talletia.ztelink.reserved.utils.TransferUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import android.text.TextUtils;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoUpdateParams;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteBondDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteBondDeviceList;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.ztelink.bean.device.LimitNetworkInfoBean;
import com.talletia.ztelink.bean.tr069.Tr069info;
import com.talletia.ztelink.reserved.ahal.bean.AccessPointList;
import com.talletia.ztelink.reserved.ahal.bean.ChipAdvancedInfoList;
import com.talletia.ztelink.reserved.ahal.bean.DeviceBindResult;
import java.util.ArrayList;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.AbstractRemoteRespHandlerTr069;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.ztelink.bean.hotspot.ConnectedDeviceInfo;
import com.talletia.ztelink.bean.hotspot.HostItem;
import com.talletia.ztelink.bean.hotspot.MacFilterInfo;
import com.talletia.ztelink.reserved.ahal.bean.ConnectedWirelessDeviceList;
import com.talletia.ztelink.reserved.ahal.bean.DeviceConnectedDurationRemote;
import com.talletia.ztelink.reserved.ahal.bean.MacFilterList;
import com.talletia.ztelink.reserved.ahal.bean.StationItem;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.GuestApLimitationInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.ui.tool.wifi.GuestWiFiLeftTimeInfo;
import com.talletia.ztelink.bean.device.GuestWiFiLeftTimeBean;
import com.talletia.ztelink.bean.device.IndicateLightBean;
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
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceExtendInfoRemote;
import com.talletia.ztelink.reserved.ahal.bean.ConnectionMode_get;
import com.talletia.ztelink.reserved.ahal.bean.DailyFlowList;
import com.talletia.ztelink.reserved.ahal.bean.DataRoamSwitch;
import com.talletia.ztelink.reserved.ahal.bean.GuestLimitation;
import com.talletia.ztelink.reserved.ahal.bean.MobileDataSwitch;
import com.talletia.ztelink.reserved.ahal.bean.TrafficInfo;
import com.talletia.ztelink.reserved.manager.impl.HotSpotManagerImplement;
import com.talletia.ztelink.reserved.utils.SdkDataTransferUtil;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.ztelink.bean.device.DeviceExtendInfo;
import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.ztelink.bean.hotspot.RetartAndRestartTime;
import com.talletia.ztelink.bean.mesh.EditedDeviceHostName;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.bean.mesh.WifiMeshDeviceList;
import com.talletia.ztelink.devicemanager.deviceinfo.RealTimeRxTx;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;
import com.talletia.ztelink.reserved.ahal.bean.DeviceDetailInfo;
import com.talletia.ztelink.reserved.ahal.bean.OfflineDeviceList;
import com.talletia.linkpro.NetworkTypeUtils;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfoWithDataInfo;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.ztelink.bean.hotspot.WakeupAndSleepTime;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.bean.mesh.TopoDeviceTransferData;
import com.talletia.ztelink.bean.mesh.WifiMeshTopoGraphList;
import com.talletia.linkpro.devicemanager.deviceinfo.AbstractTypedRemoteRespHandlerTr069;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanSettings;
import com.talletia.linkpro.remotetransferlib.WifiCoverageMode;
import com.talletia.ztelink.bean.hotspot.data.HotspotCoverageCode;
import com.talletia.ztelink.bean.hotspot.data.WhiteListoperation;
import com.talletia.ztelink.bean.mesh.RemoveMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.SearchMeshDeviceParam;
import com.talletia.ztelink.bean.ppp.TrafficAlertInformation;
import com.talletia.ztelink.reserved.ahal.bean.HotSpotCoverage;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigExtraParameterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigItemInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnProfileInfo;
import com.talletia.linkpro.ui.detail.ChildGroupListInfo;
import com.talletia.ztelink.bean.ppp.CableDualWlanParamters;
import com.talletia.ztelink.devicemanager.deviceinfo.BlackUrlBean;
import com.talletia.ztelink.devicemanager.deviceinfo.WifiProfileBean;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfoCustom;
import com.talletia.linkpro.devicemanager.deviceinfo.LedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.MobileNetworkData;
import com.talletia.linkpro.devicemanager.deviceinfo.RDInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.SignalRecord;
import com.talletia.linkpro.devicemanager.deviceinfo.SimStatus;
import com.talletia.linkpro.devicemanager.deviceinfo.UpdatePackageInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiExtendInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiSpeedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WpsParams;
import com.talletia.ztelink.bean.device.InitialSetupWifiAndWebPasswordBean;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.bean.device.PPPoEMoveData;
import com.talletia.ztelink.bean.device.PPPoEMoveStatusBean;
import com.talletia.ztelink.bean.device.WanLinkStatusBean;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.bean.device.WifiMoveData;
import com.talletia.ztelink.bean.device.WifiMoveStatusBean;
import com.talletia.ztelink.bean.hotspot.ApChannelInfo;
import com.talletia.ztelink.bean.mesh.MeshDeviceUpdateParam;
import com.talletia.ztelink.bean.network.MultiWanSetingBean;
import com.talletia.ztelink.bean.ppp.data.ApnModeType;
import com.talletia.ztelink.bean.ppp.data.PdpType;
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceDataConnection;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.ReadWifiListBean;
import com.talletia.ztelink.devicemanager.deviceinfo.ScanWifiStateBean;
import com.talletia.ztelink.reserved.ahal.bean.MeshDeployedBean;
import com.talletia.ztelink.reserved.ahal.bean.WpsStatus;

/**
 * Singleton reached through getInstance. Holds no per-request state apart from the static
 * host-name cache, so each public call builds its own handlers and reads the token and unit id
 * afresh. Interface methods that this class does not serve remotely are left as empty bodies near
 * the end.
 */
class RemoteDeviceManager implements BaseDeviceManager {
    private static final String TAG = "RemoteDeviceManager";

    /**
     * Same value as the failure code that bindDeviceToZTEAccount reports when the bind state in
     * the response is empty or is not a number.
     */
    private static final int ERROR_CODE_BIND_DEVICE_UNKNOWN_REASON = 400;
    /**
     * Same value as the bind state that bindDeviceToZTEAccount treats as success; any other
     * numeric state is passed on to the caller as the error code.
     */
    private static final int STATUS_CODE_BIND_DEVICE_SUCCESS = 200;
    private static final int TIME_MAC_LENGTH = 2;
    /**
     * Application context taken in the constructor. Used for AppBackend lookups, local storage and
     * display names of network types, so the singleton never holds an activity.
     */
    private Context mAppContext;
    /**
     * Client for device-level endpoints: real-time status, native values, reboot, binding, mesh
     * lists, indicator light and child limits.
     */
    private ZteRemoteHttpApiDeviceWeb60 mZteRemoteHttpApiDeviceWeb60;
    /**
     * Client for WLAN endpoints: access points, attached and offline stations, host names, MAC
     * filter, guest time, coverage and schedules.
     */
    private ZteRemoteHttpApiWlanWeb60 mZteRemoteHttpApiWlanWeb60;
    /**
     * Client for data-plan endpoints: traffic alerts, daily flow, roaming and mobile-data
     * switches, dial mode and used-traffic settings.
     */
    private ZteRemoteHttpApiDataWeb60 mZteRemoteHttpApiDataWeb60;
    /**
     * Client for TR-069 parameter queries. Its responses arrive as Tr069info objects and are read
     * through AbstractRemoteRespHandlerTr069 handlers.
     */
    private ZteRemoteHttpApiDataWeb60Tr069 mZteRemoteHttpApiDataWeb60Tr069;

    /**
     * Created on the first getInstance call; later calls return this object and ignore the context
     * they pass.
     */
    private static RemoteDeviceManager sInstance;
    /**
     * Static cache of edited host names keyed by MAC. It starts as an empty list, is replaced by
     * each host-name response in getClientDeviceList, and is read by getClientMACFilterInfo and
     * getOfflineDeviceList to skip a second request.
     */
    private static HostNameList mHostNameList = new HostNameList();

    /**
     * Private so that instances come only from getInstance.
     */
    private RemoteDeviceManager(Context context) {
        mAppContext = context.getApplicationContext();
        // The shared HTTP helper is initialised with the application context before the four API
        // objects are created, so it is ready when they are first used.
        ZteRemotePlatformHttpHelper.getInstance().init(mAppContext);

        mZteRemoteHttpApiDeviceWeb60 = new ZteRemoteHttpApiDeviceWeb60();
        mZteRemoteHttpApiWlanWeb60 = new ZteRemoteHttpApiWlanWeb60();
        mZteRemoteHttpApiDataWeb60 = new ZteRemoteHttpApiDataWeb60();
        mZteRemoteHttpApiDataWeb60Tr069 = new ZteRemoteHttpApiDataWeb60Tr069();
    }

    /**
     * Only the context of the first call is used; it is reduced to the application context in the
     * constructor.
     */
    public static RemoteDeviceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RemoteDeviceManager(context);
        }

        return sInstance;
    }

    /**
     * Read from the main backend on every request, so a token refreshed between calls is picked up
     * by the next request without rebuilding this object.
     */
    private String getZTEAccountToken() {
        return AppMainBackend.getInstance().getToken();
    }

    /**
     * Returns the unit id of the current remote device, or the stored one if the current device is not remote.
     */
    private String getDeviceUnitId() {
        // Expects mManagedDevicesInfo to hold a value. The type of the current managed device
        // decides where the unit id comes from.
        ManagedDevice theManagedDevice = AppBackend.getInstance(mAppContext).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (theManagedDevice instanceof ManagedRemoteDevice) {
            return ((ManagedRemoteDevice) theManagedDevice).mUnitId;
        }
        // Used when the current device is not a ManagedRemoteDevice; if nothing is stored under
        // that key the fixed default string is returned and sent as the unit id.
        return AppBackend.getInstance(mAppContext).mAppLocalStorage.getString("key_moid_restore", "aa");
    }

    /**
     * Maps the SDK modem status one to one onto the app enum. Any status without a case keeps the
     * initial MODEM_SIM_UNDETECTED, and a null argument throws from the switch, as Java does for a
     * null enum.
     */
    private RouterRunningStateInfo.ModemStatus convertLocalModemStatusToApp(ModemStatusCode modemStatus) {
        RouterRunningStateInfo.ModemStatus theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_SIM_UNDETECTED;
        switch (modemStatus) {
            case modem_undetected:
                theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_UNDETECTED;
                break;
            case modem_detected:
                theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_DETECTED;
                break;
            case modem_waitpin:
                theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_WAITPIN;
                break;
            case modem_waitpuk:
                theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_WAITPUK;
                break;
            case modem_imsi_lock:
                theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_IMSI_LOCK;
                break;
            case modem_imsi_waitnck:
                theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_IMSI_WAITNCK;
                break;
            case modem_ready:
                theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_READY;
                break;
            case modem_sim_destroy:
                theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_SIM_DESTROY;
                break;
            case modem_online:
                theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_ONLINE;
                break;
            case modem_offline:
                theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_OFFLINE;
                break;
            case modem_handover:
                theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_HANDOVER;
                break;
            case modem_init_complete:
                theModemStatus = RouterRunningStateInfo.ModemStatus.MODEM_INIT_COMPLETE;
                break;
        }
        return theModemStatus;
    }

    /**
     * Copies one real-time status response into a new PollingData, which the running-state,
     * data-plan and combined getters then read. Battery fields are not set here, so those getters
     * see whatever defaults PollingData has.
     */
    private PollingData createPollingData(RealTimeStatus data) {
        PollingData pollingData = new PollingData();
        pollingData.getPppInfo().setTrafficLimitAlertPercent(data.getData_volume_alert_percent());
        pollingData.getPppInfo().setDataSwitchState(data.getData_switch_state());

        // The limit size is converted together with its unit by TransferUtils, so the stored size
        // depends on both values.
        pollingData.getPppInfo().setTrafficLimitSize(
                TransferUtils.transferData(data.getData_volume_limit_unit(), data.getData_volume_limit_size()));
        // Only the integer 1 turns the limit switch on; 0 or any other value reads as off. A null
        // switch value throws when unboxed.
        pollingData.getPppInfo().setTrafficLimitSwitch(data.getData_volume_limit_switch().intValue() == 1);
        pollingData.getPppInfo().setDataVolumeLimitUnit(data.getData_volume_limit_unit());
        pollingData.getPppInfo().setIpv6WanIpaddr(data.getIpv6_wan_ipaddr());

        pollingData.getPppInfo().setWanIpaddr(data.getWan_ipaddr());
        // A response from the remote platform is taken to mean the user is logged in, so this flag
        // is always true for remote polling data.
        pollingData.getDeviceInfo().setIsLogin(true);
        pollingData.getDeviceInfo().setModemState(data.getModem_main_state());
        pollingData.getPppInfo().setMonthlyUsedTime(data.getMonthly_time());
        // Monthly used data is received plus sent bytes; for example 300 received and 200 sent
        // give 500.
        pollingData.getPppInfo().setMonthlyUsedData(data.getMonthly_rx_bytes() + data.getMonthly_tx_bytes());
        pollingData.getPppInfo().setNetworkProvider(data.getNetwork_provider());
        // The displayed network type may be replaced by the carrier-aggregation label; see
        // getRealNetworkType.
        pollingData.getPppInfo().setNetworkType(getRealNetworkType(data));
        pollingData.getDeviceInfo().setCpeConnectionMode(data.getOpms_wan_mode());
        pollingData.getPppInfo().setConnectionState(data.getPpp_status());
        pollingData.getPppInfo().setDownloadRate(data.getRealtime_rx_thrpt());
        pollingData.getPppInfo().setUploadRate(data.getRealtime_tx_thrpt());
        pollingData.getSmsInfo().setUnreadNum(data.getSms_unread_num());
        // Any non-empty received-flag string counts as a new message, whatever its content.
        pollingData.getSmsInfo().setReceivedFlag(!TextUtils.isEmpty(data.getSms_received_flag()));
        pollingData.getUpdateInfo().setUpdateStatusCode(data.getUpdateStatusCode());
        pollingData.getMeshedUpdateInfo().setMaster_device_information(data.getMaster_device_information());
        pollingData.getMeshedUpdateInfo().setSlaver_device_information_1(data.getSlaver_device_information_1());
        pollingData.getMeshedUpdateInfo().setSlaver_device_information_2(data.getSlaver_device_information_2());
        pollingData.getMeshedUpdateInfo().setSlaver_device_information_3(data.getSlaver_device_information_3());
        pollingData.getPppInfo().setRoamState(data.getSimcard_roam());
        // The raw start-mode value is looked up through WifiStartMode.get before it is stored.
        pollingData.getDeviceInfo().setWifiStartMode(WifiStartMode.get(data.getWifi_start_mode()));
        return pollingData;
    }

    /**
     * Picks the network type label. Plain LTE (compared case-insensitively) becomes LTE+ when the
     * response reports carrier aggregation, and a non-empty LTE CA type then overrides either
     * result. Example: type lte, CA true, CA type empty gives LTE+; the same with CA type set
     * gives that CA type. Expects a non-null network type because toUpperCase is called on it.
     */
    private String getRealNetworkType(RealTimeStatus data) {
        String networkType = data.getNetwork_type();
        if ("LTE".equals(networkType.toUpperCase()) && data.isWanLteCa()) {
            networkType = "LTE+";
        }
        if (data.getLTE_CA_type() != null && !data.getLTE_CA_type().isEmpty()) {
            networkType = data.getLTE_CA_type();
        }
        return networkType;
    }

    /**
     * Shared handler for endpoints that return only a CommonResult. Success is reported as a
     * Result carrying isSuccess, so a false result still reaches onSuccess with false. Failures
     * are left to RemoteRespHandler, which is given the callback.
     */
    private RemoteRespHandler<CommonResult> getCommonResultHandler(final CallbackInterface callback) {
        return new RemoteRespHandler<CommonResult>(callback) {
            @Override
            public void onSuccess(CommonResult data) {
                if (callback != null) {
                    callback.operateSuccess(new Result(data.isSuccess()));
                }
            }
        };
    }

    /**
     * Formats a value with two decimal places.
     *
     * @param value value to format.
     *
     * @return formatted value.
     */
    private static String roundToTwoDecimalNumber(final double value) {
        // The pattern always prints two decimals, and the optional leading digit means values
        // below one lose the zero: 0.5 becomes .50 and 1536 becomes 1536.00. US symbols keep the
        // decimal point a dot whatever the device locale is.
        final DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        return decimalFormat.format(value);
    }

    /**
     * Time limits are sent as the plain value with two decimals, for example 10 becomes 10.00.
     */
    private static String getTimeString(final float spentTime) {
        return roundToTwoDecimalNumber(spentTime);
    }

    /**
     * Scales the value to the largest unit that keeps it under 1024 and appends the divisor used.
     * Examples: 512 gives 512.00_1, 1536 gives 1.50_1024, and 3145728 gives 3.00_1048576.
     */
    private static String getDataString(final float spentTime) {

        if (spentTime < 1024) {
            return roundToTwoDecimalNumber(spentTime).concat("_1");
        } else if (spentTime < 1024 * 1024) {
            return roundToTwoDecimalNumber(spentTime / 1024).concat("_1024");
        } else {
            return roundToTwoDecimalNumber(spentTime / (1024 * 1024)).concat("_1048576");
        }
    }

    /**
     * Chooses the text form of a traffic limit for setDataPlanInfo and setDataPlanInfoFixed: DATA
     * uses the scaled data form, every other type the plain time form.
     */
    private static String getTrafficStringByUnit(final float spentTime, final TrafficLimitType type) {
        if (type == TrafficLimitType.DATA) {
            return getDataString(spentTime);
        } else {
            return getTimeString(spentTime);
        }
    }

    /**
     * Converts the app's access-point model into the SDK bean that the WLAN save endpoints take. A
     * null input returns null, so the setters pass null straight on.
     */
    private AccessPointInfo convertToAccessPointInfo(BackendAccessPointInfo backendInfo) {
        if (backendInfo == null) {
            return null;
        }
        // Chip index and access-point index are fixed by the constructor; the remaining fields are
        // set afterwards.
        AccessPointInfo info = new AccessPointInfo(backendInfo.mChipIndex, backendInfo.mAccessPointIndex);
        info.setQrCodeUrl(backendInfo.mQrCodeUrl);
        info.enableHotSpotSwitch(backendInfo.mEnableHotSpotSwitch);
        // The guest active time is copied as is; convertToBackendAccessPointInfo fills it from the
        // shared router info.
        info.setGuestSSIDActiveTime(backendInfo.mGuestAccessTime);

        SsidInfo ssidInfo = new SsidInfo();
        ssidInfo.setSsid(backendInfo.mSSID);
        HotspotSecurityMode curMode = HotspotSecurityMode.None;
        // Encryption types map one to one. The initial None covers any type without a case, while
        // a null type throws from the switch.
        switch (backendInfo.mEncrypType) {
            case NONE:
                curMode = HotspotSecurityMode.None;
                break;
            case WEP:
                curMode = HotspotSecurityMode.Wep;
                break;
            case TKIP:
                curMode = HotspotSecurityMode.Tkip;
                break;
            case AES:
                curMode = HotspotSecurityMode.Aes;
                break;
            case TKIPAES:
                curMode = HotspotSecurityMode.TkipAes;
                break;
            case CCMP:
                curMode = HotspotSecurityMode.Ccmp;
                break;
            case TKIPCCMP:
                curMode = HotspotSecurityMode.TkipCcmp;
                break;
        }
        ssidInfo.setEncrypType(curMode);
        // Authentication modes map one to one, with OPEN as the value for a mode that has no case;
        // a null mode throws.
        AuthMode curAuth = AuthMode.OPEN;
        switch (backendInfo.mAuthMode) {
            case OPEN:
                curAuth = AuthMode.OPEN;
                break;
            case SHARED:
                curAuth = AuthMode.SHARED;
                break;
            case WPAPSK:
                curAuth = AuthMode.WPAPSK;
                break;
            case WPA2PSK:
                curAuth = AuthMode.WPA2PSK;
                break;
            case WPAPSKWPA2PSK:
                curAuth = AuthMode.WPAPSKWPA2PSK;
                break;
            case WPA3PSK:
                curAuth = AuthMode.WPA3PSK;
                break;
            case WPA2PSKWPA3PSK:
                curAuth = AuthMode.WPA2PSKWPA3PSK;
                break;
        }
        ssidInfo.setAuthMode(curAuth);
        ssidInfo.setHideSSID(backendInfo.mHideHotSpot);
        ssidInfo.setMaxConnectedCount(backendInfo.mMaxConnectedCount);
        ssidInfo.setPassword(backendInfo.mPassword);
        ssidInfo.setNoForwarding(backendInfo.mNoForwarding);
        info.setPmfSwitch(backendInfo.mPmfSwitch);
        info.setSsidInfo(ssidInfo);
        return info;
    }

    /**
     * Converts an SDK access point from the list response into the app model. Band, country code,
     * channel, wireless mode and bandwidth are completed later by
     * convertAdvancedChipInfoToBackendInfoList.
     */
    private BackendAccessPointInfo convertToBackendAccessPointInfo(AccessPointInfo info) {
        BackendAccessPointInfo backendInfo = new BackendAccessPointInfo();
        backendInfo.mChipIndex = info.getChipIndex();
        // Chip 0 is taken as the 2.4 GHz radio and chip 1 as 5 GHz; any other index leaves the
        // band unset until the advanced-info merge fills it.
        if (info.getChipIndex() == 0) {
            backendInfo.mBand = BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ;
        } else if (info.getChipIndex() == 1) {
            backendInfo.mBand = BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
        }
        backendInfo.mAccessPointIndex = info.getAccessPointIndex();
        // Access point index 0 is treated as the host network; every other index is a non-host
        // (for example guest) network.
        backendInfo.mIsHost = (info.getAccessPointIndex() == 0);
        backendInfo.mEnableHotSpotSwitch = info.isEnableHotSpotSwitch();
        backendInfo.mQrCodeUrl = info.getQrCodeUrl();
        // Requires getSsidInfo to be non-null, since its fields are read straight away.
        SsidInfo ssidInfo = info.getSsidInfo();
        backendInfo.mMaxConnectedCount = ssidInfo.getMaxConnectedCount();
        backendInfo.mSSID = ssidInfo.getSSID();
        backendInfo.mPassword = ssidInfo.getPassword();
        AuthMode curAuth = ssidInfo.getAuthMode();
        BackendAccessPointInfo.AuthMode curAppAuth = BackendAccessPointInfo.AuthMode.OPEN;
        backendInfo.mCurrentStationNumber = info.getCurrentStationNumber();
        // The guest access time comes from the shared remote router info, not from this access
        // point. A missing or non-numeric live-time string is caught and leaves the default value.
        try {
            if (AppBackend.getInstance(mAppContext).mRemoteRouterInfo.getValue() != null) {
                backendInfo.mGuestAccessTime = Integer
                        .valueOf(AppBackend.getInstance(mAppContext).mRemoteRouterInfo.getValue().getGuestLiveTime());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reverse of the mapping in convertToAccessPointInfo; an unlisted mode keeps OPEN and a
        // null mode throws.
        switch (curAuth) {
            case OPEN:
                curAppAuth = BackendAccessPointInfo.AuthMode.OPEN;
                break;
            case SHARED:
                curAppAuth = BackendAccessPointInfo.AuthMode.SHARED;
                break;
            case WPAPSK:
                curAppAuth = BackendAccessPointInfo.AuthMode.WPAPSK;
                break;
            case WPA2PSK:
                curAppAuth = BackendAccessPointInfo.AuthMode.WPA2PSK;
                break;
            case WPAPSKWPA2PSK:
                curAppAuth = BackendAccessPointInfo.AuthMode.WPAPSKWPA2PSK;
                break;
            case WPA3PSK:
                curAppAuth = BackendAccessPointInfo.AuthMode.WPA3PSK;
                break;
            case WPA2PSKWPA3PSK:
                curAppAuth = BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK;
                break;
        }
        backendInfo.mAuthMode = curAppAuth;

        backendInfo.mHideHotSpot = ssidInfo.isHideHotSpot();
        backendInfo.mNoForwarding = ssidInfo.isNoForwarding();
        HotspotSecurityMode curLocalMode = ssidInfo.getEncrypType();
        BackendAccessPointInfo.EncrypType curAppEncryType = BackendAccessPointInfo.EncrypType.NONE;
        // Unlike the auth mode, a null encryption type is guarded and yields NONE.
        if (curLocalMode != null) {
            switch (curLocalMode) {
                case None:
                    curAppEncryType = BackendAccessPointInfo.EncrypType.NONE;
                    break;
                case Wep:
                    curAppEncryType = BackendAccessPointInfo.EncrypType.WEP;
                    break;
                case Aes:
                    curAppEncryType = BackendAccessPointInfo.EncrypType.AES;
                    break;
                case Tkip:
                    curAppEncryType = BackendAccessPointInfo.EncrypType.TKIP;
                    break;
                case Ccmp:
                    curAppEncryType = BackendAccessPointInfo.EncrypType.CCMP;
                    break;
                case TkipCcmp:
                    curAppEncryType = BackendAccessPointInfo.EncrypType.TKIPCCMP;
                    break;
                case TkipAes:
                    curAppEncryType = BackendAccessPointInfo.EncrypType.TKIPAES;
                    break;
            }
        }
        backendInfo.mEncrypType = curAppEncryType;
        return backendInfo;
    }

    /**
     * Merges per-chip advanced settings into every access point that belongs to that chip,
     * changing the list's objects in place. Returns without change when either list is null or
     * empty.
     */
    private void convertAdvancedChipInfoToBackendInfoList(List<BackendAccessPointInfo> backendAccessPointInfoList,
                                                          List<ChipAdvancedInfo> chipAdvancedInfoList) {
        if (backendAccessPointInfoList == null || backendAccessPointInfoList.isEmpty() || chipAdvancedInfoList == null
                || chipAdvancedInfoList.isEmpty()) {
            return;
        }
        // Each access point takes the first chip entry with the same chip index; the break below
        // means later entries with a duplicate index are ignored.
        for (BackendAccessPointInfo targetInfo : backendAccessPointInfoList) {
            for (ChipAdvancedInfo chipAdvancedInfo : chipAdvancedInfoList) {
                if (targetInfo.mChipIndex != chipAdvancedInfo.getChipIndex()) {
                    continue;
                }
                targetInfo.mCountryCode = chipAdvancedInfo.getCountryCode();
                // Any band code other than 2.4 GHz is recorded as 5 GHz.
                targetInfo.mBand =
                        chipAdvancedInfo.getBand() == HotSpotBandCode.BAND_2_4_GHZ ? BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ : BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
                targetInfo.mChannel = chipAdvancedInfo.getChannel();
                BackendAccessPointInfo.WirelessMode curAppWirelessMode =
                        BackendAccessPointInfo.WirelessMode.MODE_802_11_BGN;
                // Wireless-mode codes map as written in the cases; a code without a case, such as
                // 4, keeps the initial 802.11 BGN.
                switch (chipAdvancedInfo.getWirelessMode()) {
                    case 0:
                        curAppWirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_B;
                        break;
                    case 1:
                        curAppWirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_G;
                        break;
                    case 2:
                        curAppWirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_N;
                        break;
                    case 3:
                        curAppWirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_BG;
                        break;
                    case 5:
                        curAppWirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_A;
                        break;
                    case 6:
                        curAppWirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_ANAC;
                        break;
                    case 7:
                        curAppWirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_AN;
                        break;
                    case 8:
                        curAppWirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_AN_X;
                        break;
                }
                targetInfo.mWirelessMode = curAppWirelessMode;
                BackendAccessPointInfo.ChannelBandWidth curAppChannelBandWidth =
                        BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20;
                // Bandwidth codes 0 to 6 map as written; any other code keeps the 20 MHz default.
                switch (chipAdvancedInfo.getBandWidth()) {
                    case 0:
                        curAppChannelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20;
                        break;
                    case 1:
                        curAppChannelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20_40;
                        break;
                    case 2:
                        curAppChannelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_40;
                        break;
                    case 3:
                        curAppChannelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_80;
                        break;
                    case 4:
                        curAppChannelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20_40_80;
                        break;
                    case 5:
                        curAppChannelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_160;
                        break;
                    case 6:
                        curAppChannelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20_40_80_160;
                        break;
                }
                targetInfo.mBandWidth = curAppChannelBandWidth;
                // Stops after the first matching chip so the access point is filled once.
                break;
            }
        }
    }

    /**
     * Second step of getRouterRunningStateInfo. Fetches the native-value status, adds the port
     * status to the PollingData built from the real-time status, and only then passes it to the
     * callback, so that callback sees both responses merged. Failures reach the callback through
     * RemoteRespHandler.
     */
    private void getNativeValue(final RemoteTransferCallback<PollingData> remoteTransferCallback, PollingData mPollingData) {
        RemoteRespHandler<NativeValueStatus> nativeValueHandler = new RemoteRespHandler<NativeValueStatus>(remoteTransferCallback) {
            @Override
            public void onSuccess(NativeValueStatus data) {
                PollingData pollingData = RemoteDeviceManager.this.putNativeValue(mPollingData, data);
                remoteTransferCallback.operateSuccess(pollingData);
            }
        };
        mZteRemoteHttpApiDeviceWeb60.getNativeValueStatus(getZTEAccountToken(), getDeviceUnitId(), nativeValueHandler);
    }

    /**
     * Copies only the port status; all other polling fields keep the values from the real-time
     * status.
     */
    private PollingData putNativeValue(PollingData mPollingData, NativeValueStatus data) {
        mPollingData.getDeviceInfo().setPort_status(data.getPort_status());
        return mPollingData;
    }

    /**
     * Adapter between response handlers and the caller's callback. Handlers pass converted results
     * through operateSuccess and operateFailure, and the anonymous subclasses in this class
     * forward onSuccess and onFailure to a DeviceManagerEntry callback.
     */
    public abstract static class RemoteTransferCallback<T> extends SdkCallback<T> {
    }
    
    /**
     * Concatenates the MAC addresses of stations on access point 1 with no separator, skipping
     * empty ones, so callers can test membership with contains. Slots 1 to 5 are always read;
     * slots 6 to 9 only when the station list has more than five entries.
     */
    private StringBuilder setClientIndex24G(Tr069info tr069info, int clientListSize) {
        StringBuilder clientIndex = new StringBuilder();
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_1_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_1_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_2_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_2_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_3_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_3_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_4_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_4_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_5_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_5_MACAddress());
        }
        // The count passed in is the attached-station total from the list response, used only to
        // decide whether the higher slots are read.
        if (clientListSize > 5) {
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_6_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_6_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_7_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_7_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_8_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_8_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_9_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_1_AssociatedDevice_9_MACAddress());
            }
        }
        return clientIndex;
    }
    
    /**
     * Same as setClientIndex24G, but reads the associated devices of access point 3.
     */
    private StringBuilder setClientIndex5G(Tr069info tr069info, int clientListSize) {
        StringBuilder clientIndex = new StringBuilder();
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_1_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_1_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_2_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_2_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_3_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_3_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_4_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_4_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_5_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_5_MACAddress());
        }
        if (clientListSize > 5) {
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_6_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_6_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_7_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_7_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_8_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_8_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_9_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_3_AssociatedDevice_9_MACAddress());
            }
        }
        return clientIndex;
    }
    
    /**
     * Builds one search string from both guest access points, 2 and 4. The first five slots of
     * each are always read; slots 6 to 9 of both are added only when more than five stations are
     * attached.
     */
    private StringBuilder setClientIndexGuest(Tr069info tr069info, int clientListSize) {
        StringBuilder clientIndex = new StringBuilder();
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_1_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_1_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_2_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_2_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_3_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_3_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_4_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_4_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_5_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_5_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_1_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_1_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_2_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_2_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_3_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_3_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_4_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_4_MACAddress());
        }
        if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_5_MACAddress())) {
            clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_5_MACAddress());
        }
        // Higher slots for both guest access points are read only in this branch, so with five or
        // fewer stations they are never part of the string.
        if (clientListSize > 5) {
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_6_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_6_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_7_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_7_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_8_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_8_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_9_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_2_AssociatedDevice_9_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_6_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_6_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_7_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_7_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_8_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_8_MACAddress());
            }
            if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_9_MACAddress())) {
                clientIndex.append(tr069info.getDevice_WiFi_AccessPoint_4_AssociatedDevice_9_MACAddress());
            }
        }
        return clientIndex;
    }
    
    /**
     * Sends the child MAC rule info from limitNetworkInfo as a new limit rule under permissionId.
     * The handler has no callback in its constructor, so it overrides onFailure to forward the
     * code itself, and the caller sees only a plain failure without the code.
     */
    @Override
public void addLimitNetworkInfo(String permissionId, final LimitNetworkInfo limitNetworkInfo, final DeviceManagerEntry.Callback<Boolean> callback) {
    final RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    LimitNetworkInfoBean limitNetworkInfoBean = new LimitNetworkInfoBean();
    // Only the child MAC rule info is carried over; any other field of limitNetworkInfo is not
    // sent.
    limitNetworkInfoBean.setChild_mac_rule_info(limitNetworkInfo.getmChildMacRuleInfo());
    RemoteRespHandler<CommonResult> commonResultHandler = new RemoteRespHandler<CommonResult>() {
        
        @Override
public void onSuccess(CommonResult commonResult) {
    remoteTransferCallback.operateSuccess(new Result(commonResult.isSuccess()));
}

        @Override
public void onFailure(int code) {
    // The base failure handling runs first, then the failure is passed on to the transfer
    // callback.
    super.onFailure(code);
    remoteTransferCallback.onFailure(code);
}
    };
    mZteRemoteHttpApiDeviceWeb60.addLimitNetworkInfo(getZTEAccountToken(), getDeviceUnitId(), permissionId, limitNetworkInfoBean, commonResultHandler);
}
    
    /**
     * Marks the device with this MAC as a child device. Same two-layer pattern as
     * addLimitNetworkInfo: a CommonResult becomes a Result, and failures are forwarded by the
     * handler's own onFailure.
     */
    @Override
public void addToChildren(String macAddress, final DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> commonResultHandler = new RemoteRespHandler<CommonResult>() {
        
        @Override
public void onSuccess(CommonResult commonResult) {
    remoteTransferCallback.operateSuccess(new Result(commonResult.isSuccess()));
}

        @Override
public void onFailure(int code) {
    super.onFailure(code);
    remoteTransferCallback.onFailure(code);
}
    };
    mZteRemoteHttpApiDeviceWeb60.addToChildren(getZTEAccountToken(), getDeviceUnitId(), macAddress, commonResultHandler);
}
    
    /**
     * Binds a device to the account by serial number and the other descriptive fields. It uses the
     * given deviceUnitId rather than the current device's, because the device is not yet bound
     * when this runs. Failure codes reach the caller through ErrorCodeCallback.
     */
    @Override
public void bindDeviceToZTEAccount(String snCode, String manufactureDate, String remarkName, String deviceModel, boolean isAutoClean, boolean isRemoteCtrlOn, String deviceUnitId, final DeviceManagerEntry.ErrorCodeCallback<Boolean> callback) {
    RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure(errorCode);
}
    };
    RemoteRespHandler<DeviceBindResult> commonResultHandler = new RemoteRespHandler<DeviceBindResult>(remoteTransferCallback) {
        
        @Override
public void onSuccess(DeviceBindResult result) {
    // The bind state arrives as a string. State 200 is success and any other number is passed on
    // as the error code, for example 403 gives failure 403. An empty state or a non-number such as
    // abc gives failure 400.
    String code = result.getState();
    if (!TextUtils.isEmpty(code)) {
        try {
            int intCode = Integer.parseInt(code);
            if (intCode == 200) {
                remoteTransferCallback.operateSuccess(new Result(true));
            } else {
                remoteTransferCallback.operateFailure(intCode);
            }
        } catch (NumberFormatException ex) {
            remoteTransferCallback.operateFailure(400);
        }
    } else {
        remoteTransferCallback.operateFailure(400);
    }
}
    };
    mZteRemoteHttpApiDeviceWeb60.bindDeviceToZTEAccount(getZTEAccountToken(), snCode, manufactureDate, remarkName, deviceModel, isAutoClean, isRemoteCtrlOn, deviceUnitId, commonResultHandler);
}
    
    /**
     * Clears the stored traffic statistics; the literal all is sent as the scope of the clear.
     */
    @Override
public void clearDataUsageInfo(final DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> commonResultHandler = new RemoteRespHandler<CommonResult>(remoteTransferCallback) {
        
        @Override
public void onSuccess(CommonResult commonResult) {
    // A CommonResult that reports false is turned into failure code -300, so the caller sees
    // onFailure rather than onSuccess(false).
    if (commonResult.isSuccess()) {
        remoteTransferCallback.operateSuccess(new Result(commonResult.isSuccess()));
    } else {
        remoteTransferCallback.operateFailure(-300);
    }
}
    };
    mZteRemoteHttpApiDataWeb60.clearTrafficAlertInfo(getZTEAccountToken(), getDeviceUnitId(), "all", commonResultHandler);
}
    
    /**
     * Deletes the limit rule with this id for the current device. Same handler pattern as
     * addLimitNetworkInfo.
     */
    @Override
public void deleteLimitNetworkInfo(String ruleId, DeviceManagerEntry.Callback<Boolean> callback) {
    final RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> commonResultHandler = new RemoteRespHandler<CommonResult>() {
        
        @Override
public void onSuccess(CommonResult commonResult) {
    remoteTransferCallback.operateSuccess(new Result(commonResult.isSuccess()));
}

        @Override
public void onFailure(int code) {
    super.onFailure(code);
    remoteTransferCallback.onFailure(code);
}
    };
    mZteRemoteHttpApiDeviceWeb60.deleteLimitNetworkInfo(getZTEAccountToken(), getDeviceUnitId(), ruleId, commonResultHandler);
}
    
    /**
     * Removes an offline device record by MAC through the WLAN endpoint. The shared common handler
     * is used, so a false result reaches the caller as onSuccess(false).
     */
    @Override
public void deleteOfflineDevice(String macAddress, final DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> commonResultHandler = getCommonResultHandler(remoteTransferCallback);
    mZteRemoteHttpApiWlanWeb60.deleteOfflineDevice(getZTEAccountToken(), getDeviceUnitId(), macAddress, commonResultHandler);
}
    
    /**
     * Loads access points in two requests. The list response is converted and delivered at once.
     * The chip advanced info is then requested, merged into the same list objects, and the same
     * list is delivered a second time. Callers therefore get onSuccess up to twice, and may get
     * onFailure after an earlier success if the second request fails.
     */
    @Override
public void getAccessPointInfoList(final DeviceManagerEntry.Callback<List<BackendAccessPointInfo>> callback) {
    // Shared by both stages, so the second delivery is the first list with the chip details filled
    // in.
    final List<BackendAccessPointInfo> apInfoList = new ArrayList<>();
    RemoteTransferCallback<List<ChipAdvancedInfo>> apAdvancedInfoTransferCallback = new RemoteTransferCallback<List<ChipAdvancedInfo>>() {
        
        @Override
public void onSuccess(List<ChipAdvancedInfo> chipAdvancedInfoList) {
    convertAdvancedChipInfoToBackendInfoList(apInfoList, chipAdvancedInfoList);
    callback.onSuccess(apInfoList);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    RemoteTransferCallback<List<AccessPointInfo>> apInfoTransferCallback = new RemoteTransferCallback<List<AccessPointInfo>>() {
        
        @Override
public void onSuccess(List<AccessPointInfo> list) {
    // Cleared before refilling so the shared list holds only this response's access points.
    apInfoList.clear();
    for (AccessPointInfo info : list) {
        BackendAccessPointInfo backendInfo = convertToBackendAccessPointInfo(info);
        apInfoList.add(backendInfo);
    }
    // First delivery, made before the advanced-info request below; band and channel fields may
    // still be unset here.
    callback.onSuccess(apInfoList);
    RemoteRespHandler<ChipAdvancedInfoList> advancedInfoHandler = new RemoteRespHandler<ChipAdvancedInfoList>(apAdvancedInfoTransferCallback) {
        
        @Override
public void onSuccess(ChipAdvancedInfoList chipAdvancedInfoList) {
    apAdvancedInfoTransferCallback.operateSuccess(chipAdvancedInfoList.getAllAdvancedInfos());
}
    };
    // The follow-up request is made only after the list succeeded, because the merge needs the
    // converted list to match chips against.
    mZteRemoteHttpApiWlanWeb60.getChipAdvancedInfoList(getZTEAccountToken(), getDeviceUnitId(), advancedInfoHandler);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    RemoteRespHandler<AccessPointList> handler = new RemoteRespHandler<AccessPointList>(apInfoTransferCallback) {
        
        @Override
public void onSuccess(AccessPointList accessPointInfo) {
    apInfoTransferCallback.operateSuccess(accessPointInfo.getAccessPointInfoList());
}
    };
    mZteRemoteHttpApiWlanWeb60.getAccessPointList(getZTEAccountToken(), getDeviceUnitId(), handler);
}
    
    /**
     * Automatic-update settings are not read remotely; every call fails at once without a request.
     */
    @Override
public void getAutoUpdateSetting(DeviceManagerEntry.Callback<AutoUpdateParams> callback) {
    callback.onFailure();
}
    
    /**
     * Lists the devices bound to the account. Only the token is sent, since the list is per
     * account, not per unit. The handler calls the callback's onSuccess directly with the list
     * from the response.
     */
    public void getBondDevicesFromZTEAccount(final DeviceManagerEntry.Callback<List<RemoteBondDevice>> callback) {
        RemoteTransferCallback<List<RemoteBondDevice>> remoteCallback = new RemoteTransferCallback<List<RemoteBondDevice>>() {
            
            @Override
public void onSuccess(List<RemoteBondDevice> objects) {
    callback.onSuccess(objects);
}

            @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
        };
        RemoteRespHandler<RemoteBondDeviceList> handler = new RemoteRespHandler<RemoteBondDeviceList>(remoteCallback) {
            
            @Override
public void onSuccess(RemoteBondDeviceList bondDeviceList) {
    remoteCallback.onSuccess(bondDeviceList.getmRemoteBondDevices());
}
        };
        mZteRemoteHttpApiDataWeb60Tr069.getBondDevicesFromZTEAccount(getZTEAccountToken(), handler);
    }
    
    /**
     * Builds per-station connection info from a flat string map returned by the connected-duration
     * endpoint. A null or empty map gives an empty list. Keys beginning lose_mac and
     * access_point_info have their own formats; any other key is taken as a MAC whose value is its
     * connection time.
     */
    @Override
public void getClientDeviceConnectionInfo(DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>> callback) {
    RemoteTransferCallback<Map<String, String>> intermCallback = new RemoteTransferCallback<Map<String, String>>() {
        
        @Override
public void onFailure(int retCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(Map<String, String> map) {
    List<ClientDeviceConnectionInfo> dstlist = new ArrayList<>();
    if (map == null || map.isEmpty()) {
        callback.onSuccess(dstlist);
        return;
    }
    HashMap<String, String> receiveLose_Mac = new HashMap<>();
    HashMap<String, String> access_point_map = new HashMap<>();
    try {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // lose_mac entries are held back and turned into MAC-less records after the main loop.
            if (entry.getKey().startsWith("lose_mac")) {
                receiveLose_Mac.put(entry.getKey(), entry.getValue());
                continue;
            }
            if (entry.getKey().startsWith("access_point_info")) {
                access_point_map.put(entry.getKey(), entry.getValue());
                // Comma-split value. Four fields mean chip index, access point index, MAC and
                // connection time; for example 0,1,m1,120 gives one record.
                String[] spilitGet = entry.getValue().split(",");
                ClientDeviceConnectionInfo clientDeviceConnectionInfo = new ClientDeviceConnectionInfo();
                if (spilitGet.length == 4) {
                    clientDeviceConnectionInfo.mChipIndex = Integer.parseInt(spilitGet[0]);
                    clientDeviceConnectionInfo.mAccessPointIndex = Integer.parseInt(spilitGet[1]);
                    clientDeviceConnectionInfo.mMAC = spilitGet[2];
                    clientDeviceConnectionInfo.mConnectionTime = Integer.parseInt(spilitGet[3]);
                    dstlist.add(clientDeviceConnectionInfo);
                } else if (spilitGet.length == 3) {
                    // Three fields mean chip index, access point index, then a list of mac;time
                    // pairs joined by &. Example 1,0,m1;120&m2;30 gives two records on chip 1,
                    // access point 0.
                    String[] spilitaccess_point = spilitGet[2].split("&");
                    for (int j = 0; j < spilitaccess_point.length; j++) {
                        ClientDeviceConnectionInfo clientDeviceConnectionInfo1 = new ClientDeviceConnectionInfo();
                        String[] spilitaccessinfo = spilitaccess_point[j].split(";");
                        if (spilitaccessinfo.length == 2) {
                            clientDeviceConnectionInfo1.mChipIndex = Integer.parseInt(spilitGet[0]);
                            clientDeviceConnectionInfo1.mAccessPointIndex = Integer.parseInt(spilitGet[1]);
                            clientDeviceConnectionInfo1.mMAC = spilitaccessinfo[0];
                            clientDeviceConnectionInfo1.mConnectionTime = Integer.parseInt(spilitaccessinfo[1]);
                        } else {
                            clientDeviceConnectionInfo1.mMAC = spilitaccessinfo[0];
                        }
                        dstlist.add(clientDeviceConnectionInfo1);
                    }
                } else {
                    // Any other field count still adds an empty record.
                    dstlist.add(clientDeviceConnectionInfo);
                }
                continue;
            }
            // Plain MAC keys update records already in the list, so a MAC key met before its
            // access_point_info entry updates nothing, and the result depends on the map's
            // iteration order.
            for (int i = 0; i < dstlist.size(); i++) {
                if (entry.getKey().equals(dstlist.get(i).mMAC)) {
                    dstlist.get(i).mConnectionTime = Long.parseLong(entry.getValue());
                }
            }
        }
    } catch (Exception e) {
        ZLog.d("RemoteDeviceManager", " getClientDeviceConnectionInfo Exception: ");
        callback.onSuccess(dstlist);
        return;
    }
    ClientDeviceConnectionInfo newClientDeviceConnectionInfo = new ClientDeviceConnectionInfo();
    if (!receiveLose_Mac.isEmpty()) {
        for (Map.Entry<String, String> entry : receiveLose_Mac.entrySet()) {
            newClientDeviceConnectionInfo = new ClientDeviceConnectionInfo();
            newClientDeviceConnectionInfo.mMAC = "";
            // lose_mac values are time,chip,ap; for example 60,0,1 gives a record with an empty
            // MAC, time 60, chip 0 and access point 1. A malformed value throws here, outside the
            // try block.
            String[] spilitGet = entry.getValue().split(",");
            newClientDeviceConnectionInfo.mConnectionTime = Long.parseLong(spilitGet[0]);
            int chipIndex = Integer.parseInt(spilitGet[1]);
            int accessPointIndex = Integer.parseInt(spilitGet[2]);
            newClientDeviceConnectionInfo.mChipIndex = chipIndex;
            newClientDeviceConnectionInfo.mAccessPointIndex = accessPointIndex;
            dstlist.add(newClientDeviceConnectionInfo);
        }
    }
    if (dstlist.size() > 0) {
        callback.onSuccess(dstlist);
    } else {
        for (int i = 0; i < dstlist.size(); i++) {
            String getMac = newClientDeviceConnectionInfo.mMAC;
            if (access_point_map.size() <= 0) {
                continue;
            }
            for (Map.Entry<String, String> entry : access_point_map.entrySet()) {
                String[] access_point_Info = entry.getValue().split(",");
                if ((access_point_Info != null) && (access_point_Info.length >= 3)) {
                    int chipindex;
                    int wlan_index;
                    List<String> access_point_Info_List = Arrays.asList(access_point_Info);
                    chipindex = Integer.parseInt(access_point_Info_List.get(0));
                    wlan_index = Integer.parseInt(access_point_Info_List.get(1));
                    if (access_point_Info_List.contains(getMac)) {
                        dstlist.get(i).mChipIndex = chipindex;
                        dstlist.get(i).mAccessPointIndex = wlan_index;
                        break;
                    }
                }
            }
        }
        callback.onSuccess(dstlist);
    }
}
    };
    RemoteRespHandler<DeviceConnectedDurationRemote> handler = new RemoteRespHandler<DeviceConnectedDurationRemote>(intermCallback) {
        
        @Override
public void onSuccess(DeviceConnectedDurationRemote deviceConnectedDurationRemote) {
    // The handler hands the whole time map on; the parsing above runs in the transfer callback.
    intermCallback.operateSuccess(deviceConnectedDurationRemote.getAllTimeList());
}
    };
    mZteRemoteHttpApiWlanWeb60.getConnectedDeviceDuration(getZTEAccountToken(), getDeviceUnitId(), handler);
}
    
    /**
     * Lists attached clients in four chained steps: the attached-station list; a TR-069 query that
     * tags stations lacking an SSID index by band; a host-name fetch that also refreshes the
     * static cache; and a final conversion into ClientDeviceInfo. A failure of the TR-069 step
     * still continues to the host-name step with the untagged list.
     */
    @Override
public void getClientDeviceList(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
    RemoteTransferCallback<List<ConnectedDeviceInfo>> intermCallback = new RemoteTransferCallback<List<ConnectedDeviceInfo>>() {
        
        @Override
public void onFailure(int retCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(List<ConnectedDeviceInfo> data) {
    ZLog.d("RemoteDeviceManager", "ConnectedDeviceInfo = " + data);
    List<ClientDeviceInfo> dstlist = new ArrayList<>();
    // A null or empty list is reported as success with an empty result.
    if ((data == null) || (data.isEmpty())) {
        callback.onSuccess(dstlist);
        return;
    }
    for (ConnectedDeviceInfo connectedDevice : data) {
        ClientDeviceInfo clientDeviceInfo = new ClientDeviceInfo();
        clientDeviceInfo.mHostName = connectedDevice.getHostname();
        clientDeviceInfo.mMAC = connectedDevice.getMacAddr();
        clientDeviceInfo.mIP = connectedDevice.getIpAddr();
        clientDeviceInfo.mConnectTime = connectedDevice.getConnect_time();
        String type = connectedDevice.getType();
        // The LAN connect time is given the same connect time as the general field.
        clientDeviceInfo.mLanConnectTime = connectedDevice.getConnect_time();
        clientDeviceInfo.mSsidIndex = connectedDevice.getSsid_index();
        ZLog.d("RemoteDeviceManager", "clientDeviceInfo.mSsidIndex = " + clientDeviceInfo.mSsidIndex + ",connectedDevice.getMacAddr() = " + connectedDevice.getMacAddr());
        // wifi marks a wireless client; lan and usb both mark a wired client; any other or empty
        // type leaves the access type unset.
        if (!TextUtils.isEmpty(type)) {
            switch(type) {
                case "wifi":
                    clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE;
                    break;
                case "lan":
                    {
                        clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE;
                    }
                    break;
                case "usb":
                    {
                        clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE;
                    }
                    break;
                default:
                    break;
                }
        }
        dstlist.add(clientDeviceInfo);
    }
    callback.onSuccess(dstlist);
}
    };
    RemoteRespHandler<ConnectedWirelessDeviceList> handler = new RemoteRespHandler<ConnectedWirelessDeviceList>(intermCallback) {
        
        @Override
public void onSuccess(ConnectedWirelessDeviceList connectedWirelessDeviceList) {
    // Filled by the TR-069 step with every station once tagging has run; left empty when no
    // station needed tagging or the TR-069 query failed.
    List<StationItem> relist = new ArrayList<>();
    // Host-name step, reached from both outcomes of the TR-069 query.
    RemoteRespHandler<HostNameList> handlerHostName = new RemoteRespHandler<HostNameList>() {
        
        @Override
public void onFailure(int errCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(HostNameList data) {
    ZLog.d("RemoteDeviceManager", "mHostNameList data = " + data);
    // Replaces the static cache read by getClientMACFilterInfo and getOfflineDeviceList, so a
    // client-list load refreshes names for those screens too.
    mHostNameList = data;
    List<ConnectedDeviceInfo> dstlist = new ArrayList<>();
    List<StationItem> stationItemList = connectedWirelessDeviceList.getStation_list();
    Map<String, String> hostnamemap = data.getHostNameMap();
    // An empty relist means no tagging happened, so the stations are read straight from the list
    // response; otherwise the tagged copies are used.
    if (relist == null || relist.size() == 0) {
        for (StationItem item : stationItemList) {
            ConnectedDeviceInfo connectedDeviceInfo = new ConnectedDeviceInfo();
            connectedDeviceInfo.setMacAddr(item.getMac_addr());
            // Host names are looked up by upper-case MAC. An edited name wins; a missing or empty
            // one falls back to the name the station reported.
            String hostname = hostnamemap.get(item.getMac_addr().toUpperCase());
            ZLog.d("RemoteDeviceManager", "hostname = " + hostname + ",Mac_addr = " + item.getMac_addr().toUpperCase() + ",getHostname() = " + item.getHostname());
            if (hostname == null || hostname.isEmpty()) {
                connectedDeviceInfo.setHostname(item.getHostname());
            } else {
                connectedDeviceInfo.setHostname(hostname);
            }
            connectedDeviceInfo.setIpAddr(item.getIp_addr());
            connectedDeviceInfo.setType(item.getType());
            connectedDeviceInfo.setConnect_time(item.getConnect_time());
            connectedDeviceInfo.setSsid_index(item.getSsid_index());
            ZLog.d("RemoteDeviceManager", "getSsid_index = " + item.getSsid_index());
            dstlist.add(connectedDeviceInfo);
        }
        intermCallback.operateSuccess(dstlist);
    } else {
        for (StationItem item : relist) {
            ConnectedDeviceInfo connectedDeviceInfo = new ConnectedDeviceInfo();
            connectedDeviceInfo.setMacAddr(item.getMac_addr());
            String hostname = hostnamemap.get(item.getMac_addr().toUpperCase());
            ZLog.d("RemoteDeviceManager", "1 hostname = " + hostname + ",Mac_addr = " + item.getMac_addr().toUpperCase() + ",getHostname() = " + item.getHostname());
            if (hostname == null || hostname.isEmpty()) {
                connectedDeviceInfo.setHostname(item.getHostname());
            } else {
                connectedDeviceInfo.setHostname(hostname);
            }
            connectedDeviceInfo.setIpAddr(item.getIp_addr());
            connectedDeviceInfo.setType(item.getType());
            connectedDeviceInfo.setConnect_time(item.getConnect_time());
            connectedDeviceInfo.setSsid_index(item.getSsid_index());
            ZLog.d("RemoteDeviceManager", "getSsid_index = " + item.getSsid_index());
            dstlist.add(connectedDeviceInfo);
        }
        intermCallback.operateSuccess(dstlist);
    }
}
    };
    // Second step: fetches the TR-069 associated-device MACs per access point to find which band
    // each untagged station is on.
    AbstractRemoteRespHandlerTr069<Tr069info> handlerTr069 = new AbstractRemoteRespHandlerTr069<Tr069info>() {
        
        @Override
public void onFailure(int retCode) {
    ZLog.d("RemoteDeviceManager", "onFailure:");
    // The client list is still produced after a TR-069 failure, just without band tags.
    mZteRemoteHttpApiWlanWeb60.getHostNameList(getZTEAccountToken(), getDeviceUnitId(), handlerHostName);
}

        @Override
public void onSuccess(Tr069info data) {
    // Each search string is built with the attached-station count, which decides whether slots
    // above five are read.
    StringBuilder macString24G = setClientIndex24G(data, connectedWirelessDeviceList.getStation_list() != null ? connectedWirelessDeviceList.getStation_list().size() : 0);
    StringBuilder macString5G = setClientIndex5G(data, connectedWirelessDeviceList.getStation_list() != null ? connectedWirelessDeviceList.getStation_list().size() : 0);
    StringBuilder macStringGuest = setClientIndexGuest(data, connectedWirelessDeviceList.getStation_list() != null ? connectedWirelessDeviceList.getStation_list().size() : 0);
    List<StationItem> stationItemList = connectedWirelessDeviceList.getStation_list();
    // Tagging starts only when at least one station lacks an SSID index; the inner pass then
    // covers all stations and the break stops the outer loop after one pass.
    for (StationItem item : stationItemList) {
        if (TextUtils.isEmpty(item.getSsid_index())) {
            ZLog.d("RemoteDeviceManager", "mac24G device mac = " + macString24G.toString() + ",mac5G device mac = " + macString5G.toString());
            for (StationItem item1 : stationItemList) {
                ZLog.d("RemoteDeviceManager", "item.getSsid_index() = " + item1.getSsid_index() + ",item.getMac_addr() = " + item1.getMac_addr());
                // The 5 GHz string is tested first, then 2.4 GHz, then guest, and the first match
                // wins. The search strings are upper-cased but the station MAC is not, so a match
                // needs the MAC already in upper case.
                if (TextUtils.isEmpty(item1.getSsid_index()) && (macString5G.toString().toUpperCase().contains(item1.getMac_addr()))) {
                    ZLog.d("RemoteDeviceManager", "5G DEVICE");
                    item1.setSsid_index("5G");
                } else if (TextUtils.isEmpty(item1.getSsid_index()) && (macString24G.toString().toUpperCase().contains(item1.getMac_addr()))) {
                    ZLog.d("RemoteDeviceManager", "24G DEVICE");
                    item1.setSsid_index("24G");
                } else if (TextUtils.isEmpty(item1.getSsid_index()) && (macStringGuest.toString().toUpperCase().contains(item1.getMac_addr()))) {
                    ZLog.d("RemoteDeviceManager", "4G_guest DEVICE");
                    item1.setSsid_index("2.4G_guest");
                }
                // Every station is added to relist, tagged or not, so relist is a full copy of the
                // list.
                relist.add(item1);
            }
            break;
        }
    }
    mZteRemoteHttpApiWlanWeb60.getHostNameList(getZTEAccountToken(), getDeviceUnitId(), handlerHostName);
}
    };
    // The station count is sent with the query, passed as 0 when the list is null.
    mZteRemoteHttpApiDataWeb60Tr069.getClientIndexTr069Info(getZTEAccountToken(), getDeviceUnitId(), connectedWirelessDeviceList.getStation_list() != null ? connectedWirelessDeviceList.getStation_list().size() : 0, handlerTr069);
}
    };
    mZteRemoteHttpApiWlanWeb60.getCurrentlyAttachedDevicesInfo(getZTEAccountToken(), getDeviceUnitId(), handler);
}
    
    /**
     * Runs the same TR-069 client-index query for a given station count. The response content is
     * not read; success delivers a new, empty RemoteRouterInfo and only signals that the query
     * completed.
     */
    public void getClientIndexTr069Info(DeviceManagerEntry.Callback<RemoteRouterInfo> callback, int station_list_num) {
        AbstractRemoteRespHandlerTr069<Tr069info> handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
            
            @Override
public void onFailure(int retCode) {
    ZLog.d("RemoteDeviceManager", "onFailure:");
    callback.onFailure();
}

            @Override
public void onSuccess(Tr069info data) {
    RemoteRouterInfo remoteRouterInfo = new RemoteRouterInfo();
    callback.onSuccess(remoteRouterInfo);
}
        };
        mZteRemoteHttpApiDataWeb60Tr069.getClientIndexTr069Info(getZTEAccountToken(), getDeviceUnitId(), station_list_num, handler);
    }
    
    /**
     * Loads the MAC filter and adds renamed copies of both lists. The filter mode and the raw
     * black and white lists come from the filter response; host names come from the static cache,
     * or from a fresh host-name request when the cache is null.
     */
    @Override
public void getClientMACFilterInfo(DeviceManagerEntry.Callback<ClientMACFilterInfo> callback) {
    RemoteTransferCallback<MacFilterInfo> intermCallback = new RemoteTransferCallback<MacFilterInfo>() {
        
        @Override
public void onFailure(int retcode) {
    callback.onFailure();
}

        @Override
public void onSuccess(MacFilterInfo macFilterInfo) {
    ClientMACFilterInfo clientMACFilterInfo = new ClientMACFilterInfo();
    if (macFilterInfo == null) {
        callback.onSuccess(clientMACFilterInfo);
        return;
    }
    // Normalises the filter mode: 0 and 2 are kept and every other value becomes 1. For example 5
    // gives 1.
    clientMACFilterInfo.filterMode = (macFilterInfo.getFilterMode() == 0 ? 0 : (macFilterInfo.getFilterMode() == 2 ? 2 : 1));
    ZLog.d("RemoteDeviceManager", "data.getFilterMode() = " + macFilterInfo.getFilterMode() + ",filterMode = " + clientMACFilterInfo.filterMode);
    List<ClientMACFilterInfo.MACFilterItem> receivelist = new ArrayList<>();
    if (!(macFilterInfo.getBlackList() == null) && !(macFilterInfo.getBlackList().isEmpty())) {
        for (HostItem item : macFilterInfo.getBlackList()) {
            // Entries with an empty MAC are dropped from both lists.
            if (!TextUtils.isEmpty(item.getMac())) {
                receivelist.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), item.getHostname()));
            }
        }
    }
    clientMACFilterInfo.mBlackList = receivelist;
    List<ClientMACFilterInfo.MACFilterItem> list = new ArrayList<>();
    if (!(macFilterInfo.getWhiteList() == null) && !(macFilterInfo.getWhiteList().isEmpty())) {
        for (HostItem item : macFilterInfo.getWhiteList()) {
            if (!TextUtils.isEmpty(item.getMac())) {
                list.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), item.getHostname()));
            }
        }
    }
    clientMACFilterInfo.mWhiteList = list;
    ZLog.d("RemoteDeviceManager", "ClientMACFilterInfo mHostNameList = " + mHostNameList);
    // The cache starts as an empty list, so the request branch below runs only after a host-name
    // response has stored null.
    if (mHostNameList != null) {
        List<ClientMACFilterInfo.MACFilterItem> srclist = clientMACFilterInfo.mBlackList;
        List<ClientMACFilterInfo.MACFilterItem> dstlist = new ArrayList<>();
        if (!(macFilterInfo.getBlackList() == null) && !(macFilterInfo.getBlackList().isEmpty())) {
            for (ClientMACFilterInfo.MACFilterItem item : srclist) {
                // Unlike the client list, this lookup uses the MAC exactly as stored, without
                // upper-casing it.
                String hostname = mHostNameList.getHostNameMap().get(item.getMac());
                // A rename list holds only entries with a non-empty edited name, so it can be
                // shorter than the list it came from.
                if (!TextUtils.isEmpty(hostname)) {
                    dstlist.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), mHostNameList.getHostNameMap().get(item.getMac())));
                }
                clientMACFilterInfo.mRenameBlackList = dstlist;
            }
        }
        srclist = clientMACFilterInfo.mWhiteList;
        List<ClientMACFilterInfo.MACFilterItem> dstlistWhite = new ArrayList<>();
        if (!(macFilterInfo.getWhiteList() == null) && !(macFilterInfo.getWhiteList().isEmpty())) {
            for (ClientMACFilterInfo.MACFilterItem item : srclist) {
                String hostname = mHostNameList.getHostNameMap().get(item.getMac());
                if (!TextUtils.isEmpty(hostname)) {
                    dstlistWhite.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), mHostNameList.getHostNameMap().get(item.getMac())));
                }
                clientMACFilterInfo.mRenameWhiteList = dstlistWhite;
            }
        }
        ZLog.d("RemoteDeviceManager", "RenameBlackList SHOW = " + clientMACFilterInfo.mRenameBlackList.size());
        callback.onSuccess(clientMACFilterInfo);
    } else {
        // Same renaming as above, using the freshly fetched names; this response does not refresh
        // the static cache.
        RemoteRespHandler<HostNameList> handler = new RemoteRespHandler<HostNameList>() {
            
            @Override
public void onFailure(int errCode) {
    callback.onFailure();
}

            @Override
public void onSuccess(HostNameList data) {
    List<ClientMACFilterInfo.MACFilterItem> srclist = clientMACFilterInfo.mBlackList;
    List<ClientMACFilterInfo.MACFilterItem> dstlist = new ArrayList<>();
    if (!(macFilterInfo.getBlackList() == null) && !(macFilterInfo.getBlackList().isEmpty())) {
        for (ClientMACFilterInfo.MACFilterItem item : srclist) {
            String hostname = data.getHostNameMap().get(item.getMac());
            if (!TextUtils.isEmpty(hostname)) {
                dstlist.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), data.getHostNameMap().get(item.getMac())));
            }
            clientMACFilterInfo.mRenameBlackList = dstlist;
        }
    }
    srclist = clientMACFilterInfo.mWhiteList;
    List<ClientMACFilterInfo.MACFilterItem> dstlistWhite = new ArrayList<>();
    if (!(macFilterInfo.getWhiteList() == null) && !(macFilterInfo.getWhiteList().isEmpty())) {
        for (ClientMACFilterInfo.MACFilterItem item : srclist) {
            String hostname = data.getHostNameMap().get(item.getMac());
            if (!TextUtils.isEmpty(hostname)) {
                dstlistWhite.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), data.getHostNameMap().get(item.getMac())));
            }
            clientMACFilterInfo.mRenameWhiteList = dstlistWhite;
        }
    }
    ZLog.d("RemoteDeviceManager", "dstRenameBlackList SHOW = " + clientMACFilterInfo.mRenameBlackList.size());
    callback.onSuccess(clientMACFilterInfo);
}
        };
        mZteRemoteHttpApiWlanWeb60.getHostNameList(getZTEAccountToken(), getDeviceUnitId(), handler);
    }
}
    };
    RemoteRespHandler<MacFilterList> handler = new RemoteRespHandler<MacFilterList>(intermCallback) {
        
        @Override
public void onSuccess(MacFilterList macFilterList) {
    List<HostItem> blacklist = macFilterList.getBlackList();
    List<HostItem> whitelist = macFilterList.getWhiteList();
    // The raw ACL mode is kept here; it is normalised in the transfer callback.
    int aclmode = macFilterList.getAclMode();
    MacFilterInfo macFilterInfoRec = new MacFilterInfo();
    macFilterInfoRec.setFilterMode(aclmode);
    macFilterInfoRec.setMacFilterList(blacklist, whitelist);
    intermCallback.operateSuccess(macFilterInfoRec);
}
    };
    mZteRemoteHttpApiWlanWeb60.getMacFilterInfo(getZTEAccountToken(), getDeviceUnitId(), handler);
}
    
    /**
     * Fills one DataPlanInfo in three chained requests: real-time status for the monthly use and
     * limits, then traffic totals, then daily flow. The caller gets onSuccess after the first step
     * and again after the daily step with the same object updated, and may get onFailure after an
     * earlier success.
     */
    @Override
public void getDataPlanInfo(final DeviceManagerEntry.Callback<DataPlanInfo> callback) {
    final DataPlanInfo dataPlanInfo = new DataPlanInfo();
    RemoteTransferCallback<DailyFlowTrafficInfo> dailyFlowInfoTransferCallback = new RemoteTransferCallback<DailyFlowTrafficInfo>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(DailyFlowTrafficInfo dailyFlowTrafficInfo) {
    // Daily records are converted only when the list exists and is non-empty; otherwise the object
    // is delivered without daily data.
    if (dailyFlowTrafficInfo != null && dailyFlowTrafficInfo.getDailyFlowInfo() != null && !dailyFlowTrafficInfo.getDailyFlowInfo().isEmpty()) {
        List<DataPlanInfo.DailyTrafficInfo> dailyTrafficInfoList = new ArrayList<>();
        for (DailyTrafficInfo dailyTrafficInfo : dailyFlowTrafficInfo.getDailyFlowInfo()) {
            DataPlanInfo.DailyTrafficInfo dailyTrafficInfo1 = new DataPlanInfo.DailyTrafficInfo();
            dailyTrafficInfo1.mId = dailyTrafficInfo.getId();
            dailyTrafficInfo1.mYear = dailyTrafficInfo.getYear();
            dailyTrafficInfo1.mMonth = dailyTrafficInfo.getMonth();
            dailyTrafficInfo1.mDay = dailyTrafficInfo.getDay();
            // Daily data used is received plus sent, for example 700 and 300 give 1000.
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
    // A null traffic bean ends the chain with a delivery; the daily-flow request is then not made.
    if (dataTrafficInfo == null) {
        callback.onSuccess(dataPlanInfo);
        return;
    }
    dataPlanInfo.mTotalUsedTime = dataTrafficInfo.getTotalPppConnectedTime();
    // Total used data is sent plus received.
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
    // A null polling object is delivered as the empty plan and stops the chain.
    if (pollingData == null) {
        callback.onSuccess(dataPlanInfo);
        return;
    }
    dataPlanInfo.mMonthlyUsedTime = pollingData.getPppInfo().getMonthlyUsedTime();
    dataPlanInfo.mMonthlyUsedData = pollingData.getPppInfo().getMonthlyUsedData();
    // Any unit other than DATA is recorded as TIME.
    dataPlanInfo.mDataVolumeLimitUnit = (pollingData.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA) ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
    dataPlanInfo.mTrafficLimitSize = pollingData.getPppInfo().getTrafficLimitSize();
    dataPlanInfo.mTrafficLimitSwitch = pollingData.getPppInfo().getTrafficLimitSwitch();
    dataPlanInfo.mTrafficLimitAlertPercent = pollingData.getPppInfo().getTrafficLimitAlertPercent();
    // First delivery, made before the totals and daily data are requested.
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
    RemoteRespHandler<RealTimeStatus> statusRemoteRespHandler = new RemoteRespHandler<RealTimeStatus>(pollingDataTransferCallback) {
        
        @Override
public void onSuccess(RealTimeStatus realTimeStatus) {
    // The response's Wi-Fi NV API version is registered with the hotspot manager before
    // conversion, as every real-time status handler in this class does.
    HotSpotManagerImplement.register(realTimeStatus.getWifi_nv_api_version());
    PollingData pollingData = createPollingData(realTimeStatus);
    pollingDataTransferCallback.operateSuccess(pollingData);
}
    };
    ZLog.d("RemoteDeviceManager", "getRealTimeStatus2147");
    mZteRemoteHttpApiDeviceWeb60.getRealTimeStatus(getZTEAccountToken(), getDeviceUnitId(), statusRemoteRespHandler);
}
    
    /**
     * Reads the data-roaming switch and answers true when it is on. Failures are forwarded by the
     * handler's own onFailure because it has no callback in its constructor.
     */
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
    
    /**
     * Reads two TR-069 values: the enable flag of access point 1, and the radio 1 auto-channel
     * flag, which is stored as the final channel.
     */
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
    dataExtendInfoRemoteCallback.onSuccess(remote);
}
        };
        mZteRemoteHttpApiDataWeb60Tr069.getDeviceExtendInfoRemote(getZTEAccountToken(), getDeviceUnitId(), tr069infoAbstractRemoteRespHandlerTr069);
    }
    
    /**
     * Answers with the dial-on-roaming flag of the connection mode, not with the connection mode
     * itself.
     */
    @Override
public void getDialMode(final DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback connectionModeCallback = new RemoteTransferCallback<ConnectionMode>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(ConnectionMode connectionMode) {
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
    
    /**
     * Reads guest access limits. A null converted bean gives an object with default fields;
     * otherwise the enabled flag, expire span and block list are copied.
     */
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
    
    /**
     * Reads guest Wi-Fi times over TR-069 and reports the guest target time as the left time. As a
     * side effect it refreshes the shared router info and the guest access time on cached access
     * points.
     */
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
    AbstractRemoteRespHandlerTr069 tr069RemoteRespHandlerTr069 = new AbstractRemoteRespHandlerTr069<Tr069info>() {
        
        @Override
public void onFailure(int error) {
    super.onFailure(error);
    remoteTransferCallback.onFailure(error);
}

        @Override
public void onSuccess(Tr069info tr069info) {
    // Shared state is updated only when router info is already cached; the reported left time is
    // delivered either way.
    if (AppBackend.getInstance(mAppContext).mRemoteRouterInfo.getValue() != null) {
        RemoteRouterInfo remoteRouterInfo = AppBackend.getInstance(mAppContext).mRemoteRouterInfo.getValue();
        remoteRouterInfo.setGuestLiveTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());
        remoteRouterInfo.setGuestLeftTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
        ZLog.d("RemoteDeviceManager", "setGuestLiveTime = " + remoteRouterInfo.getGuestLiveTime() + "GuestTargetTime = " + remoteRouterInfo.getGuestLeftTime());
        // Written back so observers of the shared router info see the new guest times.
        AppBackend.getInstance(mAppContext).mRemoteRouterInfo.setValue(remoteRouterInfo);
        List<BackendAccessPointInfo> list = AppBackend.getInstance(mAppContext).mAPList.getValue();
        try {
            // Positions 1 and 3 of the cached access-point list receive the guest active time. A
            // non-numeric time or a missing list is caught, and the list is then not written back.
            if (list.size() > 1 && list.get(1) != null) {
                list.get(1).mGuestAccessTime = Integer.valueOf(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());
            }
            if (list.size() > 3 && list.get(3) != null) {
                list.get(3).mGuestAccessTime = Integer.valueOf(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());
            }
            AppBackend.getInstance(mAppContext).mAPList.setValue(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    GuestWiFiLeftTimeBean guestWiFiLeftTimeBean = new GuestWiFiLeftTimeBean();
    guestWiFiLeftTimeBean.setWiFiGuestLeftTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
    remoteTransferCallback.onSuccess(guestWiFiLeftTimeBean);
}
    };
    mZteRemoteHttpApiDataWeb60Tr069.getDelayTargetTime(getZTEAccountToken(), getDeviceUnitId(), tr069RemoteRespHandlerTr069);
}
    
    /**
     * Lists mesh devices ever bound to the main unit, converted from the bind list by
     * SdkDataTransferUtil.
     */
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
    RemoteRespHandler<MeshCapBindReList> remoteRespHandler = new RemoteRespHandler<MeshCapBindReList>(transferCallback) {
        
        @Override
public void onSuccess(MeshCapBindReList meshCapBindReList) {
    List<MeshDevice> meshDevices = SdkDataTransferUtil.getMeshDeviceList(meshCapBindReList.getMesh_cap_bind_re_list());
    transferCallback.operateSuccess(meshDevices);
}
    };
    mZteRemoteHttpApiDeviceWeb60.getMeshCapBindReList(getZTEAccountToken(), getDeviceUnitId(), remoteRespHandler);
}
    
    /**
     * Reads the LED night mode: switch, start and end time, and whether all LEDs are turned off.
     */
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
    
    /**
     * Reads limit rules for the given mesh id; only the child MAC rule info is copied into the
     * result.
     */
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
    mZteRemoteHttpApiDeviceWeb60.getLimitNetworkInfo(getZTEAccountToken(), getDeviceUnitId(), meshId, remoteRespHandler);
}
    
    /**
     * Reads the night-mode light settings of the mesh satellite units, converted by
     * SdkDataTransferUtil.
     */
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
    List<MeshReIndicateLightData> meshIndicateLightInfoList = SdkDataTransferUtil.getMeshIndicateLightInfo(meshReIndicateLightList.getGet_mesh_re_nightmode_list());
    meshReNightmodeInfoCallback.operateSuccess(meshIndicateLightInfoList);
}
    };
    mZteRemoteHttpApiDeviceWeb60.getMeshReIndicateLightList(getZTEAccountToken(), getDeviceUnitId(), getMeshReIndicateLightListHandler);
}
    
    /**
     * Answers true only for SWITCH_ON; every other status, including null, gives false.
     */
    @Override
public void getMobileDataSwitch(final DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback transferCallback = new RemoteTransferCallback<SwitchStatus>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(SwitchStatus switchStatus) {
    callback.onSuccess(switchStatus == SwitchStatus.SWITCH_ON);
}
    };
    RemoteRespHandler<MobileDataSwitch> remoteRespHandler = new RemoteRespHandler<MobileDataSwitch>() {
        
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
    
    /**
     * Lists offline devices with edited names. Names come from the static cache, or from a
     * host-name request when the cache is null. Index, last connect time and offline time are
     * carried through.
     */
    @Override
public void getOfflineDeviceList(final DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
    RemoteTransferCallback transferCallback = new RemoteTransferCallback<List<ConnectedDeviceInfo>>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(List<ConnectedDeviceInfo> data) {
    List<ClientDeviceInfo> clientDeviceInfoList = new ArrayList<>();
    if (data == null || data.isEmpty()) {
        callback.onSuccess(clientDeviceInfoList);
        return;
    }
    for (ConnectedDeviceInfo info : data) {
        ClientDeviceInfo clientInfo = new ClientDeviceInfo();
        clientInfo.mHostName = info.getHostname();
        clientInfo.mMAC = info.getMacAddr();
        clientInfo.mIP = info.getIpAddr();
        clientInfo.mIndex = info.getIndex();
        clientInfo.mLastConnectTime = info.getLast_time();
        clientInfo.mOfflineTime = info.getOffline_time();
        clientDeviceInfoList.add(clientInfo);
    }
    callback.onSuccess(clientDeviceInfoList);
}
    };
    RemoteRespHandler handler = new RemoteRespHandler<OfflineDeviceList>(transferCallback) {
        
        @Override
public void onSuccess(OfflineDeviceList data) {
    ZLog.d("RemoteDeviceManager", "OfflineDeviceList mHostNameList = " + mHostNameList);
    List<StationItem> workData;
    if (mHostNameList != null) {
        workData = data.getOffline_list();
        List<ConnectedDeviceInfo> deviceList = new ArrayList<>();
        Map<String, String> hostNameMap = mHostNameList.getHostNameMap();
        for (StationItem stationItem : workData) {
            ConnectedDeviceInfo deviceInfo = new ConnectedDeviceInfo();
            deviceInfo.setMacAddr(stationItem.getMac_addr());
            // Names are looked up by upper-case MAC; an empty or missing name falls back to the
            // one the station reported.
            String newMacAddr = stationItem.getMac_addr().toUpperCase();
            String hostName = hostNameMap.get(newMacAddr);
            ZLog.d("RemoteDeviceManager", "offline hostname = " + hostName + ",Mac_addr = " + stationItem.getMac_addr().toUpperCase() + ",getHostname() = " + stationItem.getHostname());
            if (hostName != null && !hostName.isEmpty()) {
                deviceInfo.setHostname(hostNameMap.get(newMacAddr));
            } else {
                deviceInfo.setHostname(stationItem.getHostname());
            }
            deviceInfo.setIpAddr(stationItem.getIp_addr());
            deviceInfo.setIndex(stationItem.getIndex());
            deviceInfo.setLast_time(stationItem.getLast_time());
            deviceInfo.setOffline_time(stationItem.getOffline_time());
            deviceList.add(deviceInfo);
        }
        transferCallback.operateSuccess(deviceList);
    } else {
        // Used only when the cache is null; the fetched names are not stored back in the cache.
        RemoteRespHandler offlineHostNameHandler = new RemoteRespHandler<HostNameList>() {
            
            @Override
public void onSuccess(HostNameList hostNameList) {
    List<StationItem> workData;
    workData = data.getOffline_list();
    List<ConnectedDeviceInfo> deviceList = new ArrayList<>();
    Map<String, String> hostNameMap = hostNameList.getHostNameMap();
    for (StationItem stationItem : workData) {
        ConnectedDeviceInfo deviceInfo = new ConnectedDeviceInfo();
        deviceInfo.setMacAddr(stationItem.getMac_addr());
        String newMacAddr = stationItem.getMac_addr().toUpperCase();
        String hostName = hostNameMap.get(newMacAddr);
        ZLog.d("RemoteDeviceManager", "offline hostname = " + hostName + ",Mac_addr = " + stationItem.getMac_addr().toUpperCase() + ",getHostname() = " + stationItem.getHostname());
        if (hostName != null && !hostName.isEmpty()) {
            deviceInfo.setHostname(hostNameMap.get(newMacAddr));
        } else {
            deviceInfo.setHostname(stationItem.getHostname());
        }
        deviceInfo.setIpAddr(stationItem.getIp_addr());
        deviceInfo.setIndex(stationItem.getIndex());
        deviceInfo.setLast_time(stationItem.getLast_time());
        deviceInfo.setOffline_time(stationItem.getOffline_time());
        deviceList.add(deviceInfo);
    }
    transferCallback.operateSuccess(deviceList);
}
        };
        mZteRemoteHttpApiWlanWeb60.getHostNameList(getZTEAccountToken(), getDeviceUnitId(), offlineHostNameHandler);
    }
}
    };
    mZteRemoteHttpApiWlanWeb60.getOfflineDevicesInfo(getZTEAccountToken(), getDeviceUnitId(), handler);
}
    
    /**
     * Passes the online-state response through unchanged.
     */
    @Override
public void getOnLineDeviceStatus(final DeviceManagerEntry.Callback<DeviceOnLineState> callback) {
    RemoteTransferCallback transferCallback = new RemoteTransferCallback<DeviceOnLineState>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(DeviceOnLineState data) {
    callback.onSuccess(data);
}
    };
    RemoteRespHandler handler = new RemoteRespHandler<DeviceOnLineState>(transferCallback) {
        
        @Override
public void onSuccess(DeviceOnLineState data) {
    transferCallback.operateSuccess(data);
}
    };
    mZteRemoteHttpApiWlanWeb60.getOnLineDeviceStatus(getZTEAccountToken(), getDeviceUnitId(), handler);
}
    
    /**
     * Lists online mesh units and, when the conversion gives a list, applies edited host names
     * from a second request. A null conversion is delivered as null without that request.
     */
    @Override
public void getOnlineMeshDevice(final DeviceManagerEntry.Callback<List<OnlineDevice>> callback) {
    ZLog.d("RemoteDeviceManager", "getOnlineMeshDevice");
    RemoteTransferCallback transferCallback = new RemoteTransferCallback<List<OnlineDevice>>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(List<OnlineDevice> data) {
    callback.onSuccess(data);
}
    };
    RemoteRespHandler handler = new RemoteRespHandler<WifiMeshDeviceList>(transferCallback) {
        
        @Override
public void onSuccess(WifiMeshDeviceList data) {
    List workData = SdkDataTransferUtil.getOnlineMeshDevices(data.getWifi_mesh_device_list());
    if (workData != null) {
        RemoteRespHandler hostNameHandler = new RemoteRespHandler<com.talletia.ztelink.reserved.ahal.bean.HostNameList>() {
            
            @Override
public void onSuccess(com.talletia.ztelink.reserved.ahal.bean.HostNameList hostNameList) {
    List<EditedDeviceHostName> hostNameListJson = SdkDataTransferUtil.getEditedHostNameList(hostNameList.getDevices());
    if (hostNameListJson != null) {
        // Names are merged only when the edited-name list converts to non-null; otherwise the
        // unnamed units are delivered.
        transferCallback.operateSuccess(SdkDataTransferUtil.getOnlineMeshDeviceList(workData, hostNameListJson));
    } else {
        transferCallback.operateSuccess(workData);
    }
}
        };
        ZLog.d("RemoteDeviceManager", "getEditedHostNameList");
        mZteRemoteHttpApiDeviceWeb60.getEditedHostNameList(getZTEAccountToken(), getDeviceUnitId(), hostNameHandler);
    } else {
        transferCallback.operateSuccess(null);
    }
}
    };
    mZteRemoteHttpApiDeviceWeb60.getWifiMeshDeviceList(getZTEAccountToken(), getDeviceUnitId(), handler);
}
    
    /**
     * Reads current wired throughput over TR-069: downlink and uplink speed of WAN 1 and WAN 2,
     * plus the host count.
     */
    public void getRealTimeRxTx(final DeviceManagerEntry.Callback<RealTimeRxTx> callback) {
        RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<RealTimeRxTx>() {
            
            @Override
public void onFailure(int error) {
    callback.onFailure();
}

            @Override
public void onSuccess(RealTimeRxTx data) {
    callback.onSuccess(data);
}
        };
        AbstractRemoteRespHandlerTr069 handler = new AbstractRemoteRespHandlerTr069<Tr069info>(remoteTransferCallback) {
            
            @Override
public void onSuccess(Tr069info data) {
    RealTimeRxTx realTimeRtxTx = new RealTimeRxTx();
    realTimeRtxTx.setWire_realtime_rx_thrpt(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed());
    realTimeRtxTx.setWire_realtime_tx_thrpt(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed());
    realTimeRtxTx.setWire1_realtime_rx_thrpt(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed());
    realTimeRtxTx.setWire1_realtime_tx_thrpt(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed());
    realTimeRtxTx.setDeviceNum(data.getDevice_Hosts_HostNumberOfEntries());
    ZLog.d("RemoteDeviceManager", "getWire_realtime_rx_thrpt = " + realTimeRtxTx.getWire_realtime_rx_thrpt() + ", getWire1_realtime_rx_thrpt = " + realTimeRtxTx.getWire1_realtime_rx_thrpt());
    remoteTransferCallback.onSuccess(realTimeRtxTx);
}
        };
        mZteRemoteHttpApiDataWeb60Tr069.getRealTimeRxTx(getZTEAccountToken(), getDeviceUnitId(), handler);
    }
    
    /**
     * Reads the Wi-Fi settings of four access points over TR-069. When isSetUpPage is true the
     * enable flags are not copied, and the flag is also passed to the query.
     */
    public void getRemoteWifiRelatedInfo(final DeviceManagerEntry.Callback<RemoteRouterInfo> callback, boolean isSetUpPage) {
        AbstractRemoteRespHandlerTr069 handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
            
            @Override
public void onSuccess(Tr069info tr069Info) {
    RemoteRouterInfo workData = new RemoteRouterInfo();
    if (!isSetUpPage) {
        workData.setWifienable1(tr069Info.getDevice_WiFi_AccessPoint_1_Enable());
        workData.setWifienable2(tr069Info.getDevice_WiFi_AccessPoint_2_Enable());
        workData.setWifienable3(tr069Info.getDevice_WiFi_AccessPoint_3_Enable());
        workData.setWifienable4(tr069Info.getDevice_WiFi_AccessPoint_4_Enable());
    }
    workData.setWiFiCoverageValue(tr069Info.getDevice_WiFi_Radio_1_TransmitPower());
    // The supported transmit-power range is set only when non-empty, so the object's default range
    // is kept otherwise.
    if (!TextUtils.isEmpty(tr069Info.getDevice_WiFi_Radio_1_TransmitPowerSupported())) {
        workData.setWiFiCoverageRange(tr069Info.getDevice_WiFi_Radio_1_TransmitPowerSupported());
    }
    workData.setWifiSecurity1(tr069Info.getDevice_WiFi_AccessPoint_1_Security_ModeEnabled());
    workData.setWifiSecurity2(tr069Info.getDevice_WiFi_AccessPoint_2_Security_ModeEnabled());
    workData.setWifiSecurity3(tr069Info.getDevice_WiFi_AccessPoint_3_Security_ModeEnabled());
    workData.setWifiSecurity4(tr069Info.getDevice_WiFi_AccessPoint_4_Security_ModeEnabled());
    workData.setWifiSecuritySupport1(tr069Info.getDevice_WiFi_AccessPoint_1_Security_ModesSupported());
    workData.setWifiSecuritySupport2(tr069Info.getDevice_WiFi_AccessPoint_2_Security_ModesSupported());
    workData.setWifiSecuritySupport3(tr069Info.getDevice_WiFi_AccessPoint_3_Security_ModesSupported());
    workData.setWifiSecuritySupport4(tr069Info.getDevice_WiFi_AccessPoint_4_Security_ModesSupported());
    workData.setSsid1(tr069Info.getDevice_WiFi_SSID_1_SSID());
    workData.setSsid2(tr069Info.getDevice_WiFi_SSID_2_SSID());
    workData.setSsid3(tr069Info.getDevice_WiFi_SSID_3_SSID());
    workData.setSsid4(tr069Info.getDevice_WiFi_SSID_4_SSID());
    workData.setWifi1IsolationEnable(tr069Info.getDevice_WiFi_AccessPoint_1_IsolationEnable());
    workData.setWifi2IsolationEnable(tr069Info.getDevice_WiFi_AccessPoint_2_IsolationEnable());
    workData.setWifi3IsolationEnable(tr069Info.getDevice_WiFi_AccessPoint_3_IsolationEnable());
    workData.setWifi4IsolationEnable(tr069Info.getDevice_WiFi_AccessPoint_4_IsolationEnable());
    workData.setWifiBroadcast1(tr069Info.getDevice_WiFi_AccessPoint_1_SSIDAdvertisementEnabled());
    workData.setWifiBroadcast2(tr069Info.getDevice_WiFi_AccessPoint_2_SSIDAdvertisementEnabled());
    workData.setWifiBroadcast3(tr069Info.getDevice_WiFi_AccessPoint_3_SSIDAdvertisementEnabled());
    workData.setWifiBroadcast4(tr069Info.getDevice_WiFi_AccessPoint_4_SSIDAdvertisementEnabled());
    workData.setWifiMaxConnect1(tr069Info.getDevice_WiFi_AccessPoint_1_MaxAssociatedDevices());
    workData.setWifiMaxConnect2(tr069Info.getDevice_WiFi_AccessPoint_2_MaxAssociatedDevices());
    workData.setWifiMaxConnect3(tr069Info.getDevice_WiFi_AccessPoint_3_MaxAssociatedDevices());
    workData.setWifiMaxConnect4(tr069Info.getDevice_WiFi_AccessPoint_4_MaxAssociatedDevices());
    workData.setBandStreerEnable(tr069Info.getDevice_WiFi_BandSteer_Enable());
    workData.setWiFiPsw1(tr069Info.getDevice_X_ZTE_COM_WLAN_WiFiKey_1_Key());
    workData.setWiFiPsw2(tr069Info.getDevice_X_ZTE_COM_WLAN_WiFiKey_2_Key());
    workData.setWiFiPsw3(tr069Info.getDevice_X_ZTE_COM_WLAN_WiFiKey_3_Key());
    workData.setWiFiPsw4(tr069Info.getDevice_X_ZTE_COM_WLAN_WiFiKey_4_Key());
    workData.setBandStreerSupport(tr069Info.getDevice_WiFi_BandSteer_BandSteerSupport());
    workData.setGuestLeftTime(tr069Info.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
    workData.setGuestLiveTime(tr069Info.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());
    workData.setWanMode(tr069Info.getDevice_X_ZTE_COM_ROUTER_WanMode());
    callback.onSuccess(workData);
}

            @Override
public void onFailure(int error) {
    callback.onFailure();
}
        };
        mZteRemoteHttpApiDataWeb60Tr069.getRemoteWifiRelatedInfo(getZTEAccountToken(), getDeviceUnitId(), isSetUpPage, handler);
    }
    
    /**
     * Reads the reboot schedule. The success path builds the result in the handler and answers the
     * caller directly, so remoteTransferCallback carries only failures.
     */
    @Override
public void getRestartAndRestartTimeInfo(final DeviceManagerEntry.Callback<RestartAndRestartTimeInfo> callback) {
    ZLog.d("RemoteDeviceManager", "getRestartAndRestartTimeInfo");
    RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<RetartAndRestartTime>() {
        
        @Override
public void onFailure(int error) {
    ZLog.d("RemoteDeviceManager", "fail errorCode = " + error);
    callback.onFailure();
}

        @Override
public void onSuccess(RetartAndRestartTime data) {
    ZLog.d("RemoteDeviceManager", "data = " + data);
    RestartAndRestartTimeInfo workData = new RestartAndRestartTimeInfo();
    workData.setRebootEnable(data.getReboot_schedule_enable());
    workData.setRebootMode(data.getReboot_schedule_mode());
    workData.setRebootDod(data.getReboot_dod());
    workData.setRebootDow(data.getReboot_dow());
    workData.setRebootHour1(data.getReboot_hour1());
    workData.setRebootHour2(data.getReboot_hour2());
    workData.setRebootMin1(data.getReboot_min1());
    workData.setRebootMin2(data.getReboot_min2());
    workData.setRebootTimeFrame1(data.getReboot_timeframe_hours1());
    workData.setRebootTimeFrame2(data.getReboot_timeframe_hours2());
    callback.onSuccess(workData);
}
    };
    RemoteRespHandler alarmInfoHandler = new RemoteRespHandler<RetartAndRestartTime>() {
        
        @Override
public void onSuccess(RetartAndRestartTime data) {
    ZLog.d("RemoteDeviceManager", "get data onSuccess" + data);
    RestartAndRestartTimeInfo workData = new RestartAndRestartTimeInfo();
    workData.setRebootEnable(data.getReboot_schedule_enable());
    workData.setRebootMode(data.getReboot_schedule_mode());
    workData.setRebootDod(data.getReboot_dod());
    workData.setRebootDow(data.getReboot_dow());
    workData.setRebootHour1(data.getReboot_hour1());
    workData.setRebootHour2(data.getReboot_hour2());
    workData.setRebootMin1(data.getReboot_min1());
    workData.setRebootMin2(data.getReboot_min2());
    workData.setRebootTimeFrame1(data.getReboot_timeframe_hours1());
    workData.setRebootTimeFrame2(data.getReboot_timeframe_hours2());
    callback.onSuccess(workData);
}

        @Override
public void onFailure(int error) {
    ZLog.d("RemoteDeviceManager", "get onFailure");
    super.onFailure(error);
    remoteTransferCallback.onFailure(error);
}
    };
    mZteRemoteHttpApiWlanWeb60.getRestartAndRestartTimeInfo(getZTEAccountToken(), getDeviceUnitId(), alarmInfoHandler);
}
    
    /**
     * Reads device identity through the generic query. Two conversions follow: DeviceDetailInfo to
     * DeviceExtendInfo, then to RouterInfo.
     */
    @Override
public void getRouterInfo(final DeviceManagerEntry.Callback<RouterInfo> callback) {
    RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<DeviceExtendInfo>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(DeviceExtendInfo data) {
    RouterInfo workData = new RouterInfo();
    workData.setPhoneNumber(data.getMsisdn());
    workData.setImeiId(data.getImei());
    workData.setImsiId(data.getSimImsi());
    // The serial-number field is given the IMEI value.
    workData.setSerialNumber(data.getImei());
    workData.setFirmwareVersion(data.getFirmwareVersion());
    workData.setHardwareVersion(data.getHardwareVersion());
    workData.setCrVersion(data.getCrVersion());
    callback.onSuccess(workData);
}
    };
    mZteRemoteHttpApiDeviceWeb60.doHttpQuery(getZTEAccountToken(), getDeviceUnitId(), new RemoteRespHandler<DeviceDetailInfo>(remoteTransferCallback) {
        
        @Override
public void onSuccess(DeviceDetailInfo data) {
    DeviceExtendInfo deviceExtendInfo = new DeviceExtendInfo();
    // The firmware version comes from the response's version field named wa_version.
    deviceExtendInfo.setFirmwareVersion(data.getWa_version());
    deviceExtendInfo.setHardwareVersion(data.getHardware_version());
    deviceExtendInfo.setMsisdn(data.getMsisdn());
    deviceExtendInfo.setImei(data.getImei());
    deviceExtendInfo.setCrVersion(data.getCrVersion());
    remoteTransferCallback.operateSuccess(deviceExtendInfo);
}
    });
}
    
    /**
     * Reads the full TR-069 status of the router into one RemoteRouterInfo: identity, WAN
     * addresses and speeds, cellular statistics, Wi-Fi settings of four access points, reboot and
     * sleep schedules, LED night mode, firmware update state and mesh status.
     */
    public void getRouterInfoDetailTr069(final DeviceManagerEntry.Callback<RemoteRouterInfo> callback) {
        AbstractRemoteRespHandlerTr069<Tr069info> handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
            
            @Override
public void onSuccess(Tr069info data) {
    // The channel-optimisation timestamp goes into shared AppBackend state, not into the returned
    // object.
    AppBackend.getInstance(mAppContext).mOpimizatonTime.setValue(data.getDevice_X_ZTE_COM_WLAN_WiFiChannelAcs_timestamp());
    RemoteRouterInfo info = new RemoteRouterInfo();
    info.setPhoneNumber(data.getDevice_Cellular_Interface_1_MSISDN());
    info.setImeiId(data.getDevice_DeviceInfo_X_ZTE_IMEI());
    info.setImsiId(data.getDevice_DeviceInfo_X_ZTE_IMSI());
    info.setFirmwareVersion(data.getDevice_DeviceInfo_ModemFirmwareVersion());
    info.setHardwareVersion(data.getDevice_DeviceInfo_HardwareVersion());
    info.setCrVersion(data.getDevice_DeviceInfo_SoftwareVersion());
    info.setIpAddr(data.getDevice_DHCPv4_Server_Pool_1_IPRouters());
    // The WAN address is taken from WAN info 1 and falls back to the first IP interface address
    // when that is empty.
    if (TextUtils.isEmpty((data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address()))) {
        info.setWanIpAddr(data.getDevice_IP_Interface_1_IPv4Address_1_IPAddress());
    } else {
        info.setWanIpAddr(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address());
    }
    info.setmWan2IpAddr(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_IPv4_Address());
    info.setWanIpV6Addr(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv6_Address());
    info.setmWan2IpV6Addr(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_IPv6_Address());
    info.setRebootEnable(data.getDevice_REBOOTSCHEDULE_enable());
    info.setRebootWeeks(data.getDevice_REBOOTSCHEDULE_weeks());
    info.setRebootDays(data.getDevice_REBOOTSCHEDULE_days());
    info.setRebootRule(data.getDevice_REBOOTSCHEDULE_restart_rule());
    info.setRebootHour(data.getDevice_REBOOTSCHEDULE_reboot_hour());
    info.setRebootMin(data.getDevice_REBOOTSCHEDULE_reboot_min());
    info.setAvailableTime(data.getDevice_Cellular_Interface_1_Stats_AvailableTime());
    info.setAvailableVolume(data.getDevice_Cellular_Interface_1_Stats_AvailableVolume());
    info.setAlertPercent(data.getDevice_Cellular_Interface_1_Stats_AlertPercent());
    info.setBytesReceived(data.getDevice_Cellular_Interface_1_Stats_CurrentDownstreamRate());
    info.setBytesSent(data.getDevice_Cellular_Interface_1_Stats_CurrentUpstreamRate());
    info.setDataStarDate(data.getDevice_Cellular_Interface_1_Stats_DataStarDate());
    info.setLastClearDate(data.getDevice_Cellular_Interface_1_Stats_LastClearDate());
    info.setLedSignalLevel(data.getDevice_Cellular_Interface_1_X_ZTE_COM_LedSignalLevel());
    info.setParamsSwitchStatus(data.getDevice_Cellular_Interface_1_Stats_ParamsSwitchStatus());
    info.setNetworkInUse(data.getDevice_Cellular_Interface_1_NetworkInUse());
    info.setNetworkType(data.getDevice_Cellular_Interface_1_CurrentAccessTechnology());
    info.setUsedVolumeMonthly(data.getDevice_Cellular_Interface_1_Stats_UsedVolumeMonthly());
    info.setStatisticsMethod(data.getDevice_Cellular_Interface_1_Stats_StatisticsMethod());
    info.setUsedTimeMonthly(data.getDevice_Cellular_Interface_1_Stats_UsedTimeMonthly());
    info.setUsedVolumeTotally(data.getDevice_Cellular_Interface_1_Stats_UsedVolumeTotally());
    info.setWiFiCoverageValue(data.getDevice_WiFi_Radio_1_TransmitPower());
    if (!TextUtils.isEmpty(data.getDevice_WiFi_Radio_1_TransmitPowerSupported())) {
        info.setWiFiCoverageRange(data.getDevice_WiFi_Radio_1_TransmitPowerSupported());
    }
    info.setRoamingStatus(data.getDevice_Cellular_Interface_1_RoamingStatus());
    info.setUsedTimeTotally(data.getDevice_Cellular_Interface_1_Stats_UsedTimeTotally());
    info.setWifienable1(data.getDevice_WiFi_AccessPoint_1_Enable());
    info.setWifienable2(data.getDevice_WiFi_AccessPoint_2_Enable());
    info.setWifienable3(data.getDevice_WiFi_AccessPoint_3_Enable());
    info.setWifienable4(data.getDevice_WiFi_AccessPoint_4_Enable());
    info.setWifiSecurity1(data.getDevice_WiFi_AccessPoint_1_Security_ModeEnabled());
    info.setWifiSecurity2(data.getDevice_WiFi_AccessPoint_2_Security_ModeEnabled());
    info.setWifiSecurity3(data.getDevice_WiFi_AccessPoint_3_Security_ModeEnabled());
    info.setWifiSecurity4(data.getDevice_WiFi_AccessPoint_4_Security_ModeEnabled());
    info.setWifiSecuritySupport1(data.getDevice_WiFi_AccessPoint_1_Security_ModesSupported());
    info.setWifiSecuritySupport2(data.getDevice_WiFi_AccessPoint_2_Security_ModesSupported());
    info.setWifiSecuritySupport3(data.getDevice_WiFi_AccessPoint_3_Security_ModesSupported());
    info.setWifiSecuritySupport4(data.getDevice_WiFi_AccessPoint_4_Security_ModesSupported());
    info.setSsid1(data.getDevice_WiFi_SSID_1_SSID());
    info.setSsid2(data.getDevice_WiFi_SSID_2_SSID());
    info.setSsid3(data.getDevice_WiFi_SSID_3_SSID());
    info.setSsid4(data.getDevice_WiFi_SSID_4_SSID());
    info.setWifi1IsolationEnable(data.getDevice_WiFi_AccessPoint_1_IsolationEnable());
    info.setWifi2IsolationEnable(data.getDevice_WiFi_AccessPoint_2_IsolationEnable());
    info.setWifi3IsolationEnable(data.getDevice_WiFi_AccessPoint_3_IsolationEnable());
    info.setWifi4IsolationEnable(data.getDevice_WiFi_AccessPoint_4_IsolationEnable());
    info.setWifiBroadcast1(data.getDevice_WiFi_AccessPoint_1_SSIDAdvertisementEnabled());
    info.setWifiBroadcast2(data.getDevice_WiFi_AccessPoint_2_SSIDAdvertisementEnabled());
    info.setWifiBroadcast3(data.getDevice_WiFi_AccessPoint_3_SSIDAdvertisementEnabled());
    info.setWifiBroadcast4(data.getDevice_WiFi_AccessPoint_4_SSIDAdvertisementEnabled());
    info.setWifiMaxConnect1(data.getDevice_WiFi_AccessPoint_1_MaxAssociatedDevices());
    info.setWiFiPsw1(data.getDevice_X_ZTE_COM_WLAN_WiFiKey_1_Key());
    info.setWiFiPsw2(data.getDevice_X_ZTE_COM_WLAN_WiFiKey_2_Key());
    info.setWiFiPsw3(data.getDevice_X_ZTE_COM_WLAN_WiFiKey_3_Key());
    info.setWiFiPsw4(data.getDevice_X_ZTE_COM_WLAN_WiFiKey_4_Key());
    info.setGuestLeftTime(data.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
    info.setGuestLiveTime(data.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());
    info.setSleepWakeswitch(data.getDevice_SLEEP_web_sleep_switch());
    info.setSleepswitch(data.getDevice_SLEEP_web_sleep_switch());
    info.setSleepStartTime(data.getDevice_SLEEP_web_sleep_time());
    info.setSleepWaketime(data.getDevice_SLEEP_web_wake_time());
    info.setLedNightModeEnable(data.getDevice_LEDS_NightMode_Enable());
    info.setLedNightModeEndTime(data.getDevice_LEDS_NightMode_EndTime());
    info.setLedNightModeIsNightMode(data.getDevice_LEDS_NightMode_IsNightMode());
    info.setLedNightModeStartTime(data.getDevice_LEDS_NightMode_StartTime());
    info.setFotaAutoUpdate(data.getDevice_FOTA_AutoUpdate());
    info.setFotaCurrentSize(data.getDevice_FOTA_CurrentSize());
    info.setFotaDescription(data.getDevice_FOTA_Description());
    info.setFotaNewVersion(data.getDevice_FOTA_NewVersion());
    info.setFotaTotalSize(data.getDevice_FOTA_TotalSize());
    info.setFotaState(data.getDevice_FOTA_State());
    info.setFotaLastUpdateTime(data.getDevice_FOTA_LastUpdateTime());
    info.setFotaUpgradeState(data.getDevice_FOTA_UpgradeState());
    info.setFotaCommand(data.getDevice_FOTA_Command());
    info.setBandStreerEnable(data.getDevice_WiFi_BandSteer_Enable());
    info.setBandStreerSupport(data.getDevice_WiFi_BandSteer_BandSteerSupport());
    info.setMeshHost1MAC(data.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr());
    info.setMeshHost2MAC(data.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr());
    info.setWanInfoWanMode(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_WanMode());
    info.setWanMode(data.getDevice_X_ZTE_COM_ROUTER_WanMode());
    info.setWanDownlinkCurrentSpeed(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed());
    info.setWanUplinkCurrentSpeed(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed());
    info.setWanDownlink2CurrentSpeed(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed());
    info.setWanUplink2CurrentSpeed(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed());
    info.setWanlink1Status(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus());
    info.setWanlink2Status(data.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus());
    info.setMeshStatus(data.getDevice_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList());
    try {
        // The ACL flag string is parsed into the filter mode only when non-empty; a non-numeric
        // value is caught and the default mode is kept.
        if (!TextUtils.isEmpty(data.getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled())) {
            info.setFilterMode(Integer.valueOf(data.getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled()));
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    info.setDeviceNum(data.getDevice_Hosts_HostNumberOfEntries());
    callback.onSuccess(info);
}

            @Override
public void onFailure(int errorCode) {
    ZLog.d("RemoteDeviceManager", "onFailure: ");
    callback.onFailure();
}
        };
        mZteRemoteHttpApiDataWeb60Tr069.getRouterInfoDetailTr069(getZTEAccountToken(), getDeviceUnitId(), handler);
    }
    
    public void getRouterInfoDetailTr069Basic(final DeviceManagerEntry.Callback<RemoteRouterInfo> callback, final boolean todo) {
        AbstractRemoteRespHandlerTr069<Tr069info> handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
            
            @Override
public void onSuccess(Tr069info tr069info) {
    if (todo) {
        AppBackend.getInstance(mAppContext).mOpimizatonTime.setValue(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiChannelAcs_timestamp());
    }
    RemoteRouterInfo info = new RemoteRouterInfo();
    info.setPhoneNumber(tr069info.getDevice_Cellular_Interface_1_MSISDN());
    info.setImeiId(tr069info.getDevice_DeviceInfo_X_ZTE_IMEI());
    info.setImsiId(tr069info.getDevice_DeviceInfo_X_ZTE_IMSI());
    info.setFirmwareVersion(tr069info.getDevice_DeviceInfo_ModemFirmwareVersion());
    info.setHardwareVersion(tr069info.getDevice_DeviceInfo_HardwareVersion());
    info.setCrVersion(tr069info.getDevice_DeviceInfo_SoftwareVersion());
    info.setIpAddr(tr069info.getDevice_DHCPv4_Server_Pool_1_IPRouters());
    // Same WAN address fallback as the full query: WAN info 1, otherwise the first IP interface
    // address.
    String wanIp;
    if (TextUtils.isEmpty(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address())) {
        wanIp = tr069info.getDevice_IP_Interface_1_IPv4Address_1_IPAddress();
    } else {
        wanIp = tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv4_Address();
    }
    info.setWanIpAddr(wanIp);
    info.setmWan2IpAddr(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_IPv4_Address());
    info.setWanIpV6Addr(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_IPv6_Address());
    info.setmWan2IpV6Addr(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_IPv6_Address());
    info.setRebootEnable(tr069info.getDevice_REBOOTSCHEDULE_enable());
    info.setRebootWeeks(tr069info.getDevice_REBOOTSCHEDULE_weeks());
    info.setRebootDays(tr069info.getDevice_REBOOTSCHEDULE_days());
    info.setRebootRule(tr069info.getDevice_REBOOTSCHEDULE_restart_rule());
    info.setRebootHour(tr069info.getDevice_REBOOTSCHEDULE_reboot_hour());
    info.setRebootMin(tr069info.getDevice_REBOOTSCHEDULE_reboot_min());
    info.setWiFiCoverageValue(tr069info.getDevice_WiFi_Radio_1_TransmitPower());
    if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_Radio_1_TransmitPowerSupported())) {
        info.setWiFiCoverageRange(tr069info.getDevice_WiFi_Radio_1_TransmitPowerSupported());
    }
    info.setRoamingStatus(tr069info.getDevice_Cellular_Interface_1_RoamingStatus());
    info.setUsedTimeTotally(tr069info.getDevice_Cellular_Interface_1_Stats_UsedTimeTotally());
    info.setWifienable1(tr069info.getDevice_WiFi_AccessPoint_1_Enable());
    info.setWifienable2(tr069info.getDevice_WiFi_AccessPoint_2_Enable());
    info.setWifienable3(tr069info.getDevice_WiFi_AccessPoint_3_Enable());
    info.setWifienable4(tr069info.getDevice_WiFi_AccessPoint_4_Enable());
    info.setWifiSecurity1(tr069info.getDevice_WiFi_AccessPoint_1_Security_ModeEnabled());
    info.setWifiSecurity2(tr069info.getDevice_WiFi_AccessPoint_2_Security_ModeEnabled());
    info.setWifiSecurity3(tr069info.getDevice_WiFi_AccessPoint_3_Security_ModeEnabled());
    info.setWifiSecurity4(tr069info.getDevice_WiFi_AccessPoint_4_Security_ModeEnabled());
    info.setWifiSecuritySupport1(tr069info.getDevice_WiFi_AccessPoint_1_Security_ModesSupported());
    info.setWifiSecuritySupport2(tr069info.getDevice_WiFi_AccessPoint_2_Security_ModesSupported());
    info.setWifiSecuritySupport3(tr069info.getDevice_WiFi_AccessPoint_3_Security_ModesSupported());
    info.setWifiSecuritySupport4(tr069info.getDevice_WiFi_AccessPoint_4_Security_ModesSupported());
    info.setSsid1(tr069info.getDevice_WiFi_SSID_1_SSID());
    info.setSsid2(tr069info.getDevice_WiFi_SSID_2_SSID());
    info.setSsid3(tr069info.getDevice_WiFi_SSID_3_SSID());
    info.setSsid4(tr069info.getDevice_WiFi_SSID_4_SSID());
    info.setWifi1IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_1_IsolationEnable());
    info.setWifi2IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_2_IsolationEnable());
    info.setWifi3IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_3_IsolationEnable());
    info.setWifi4IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_4_IsolationEnable());
    info.setWifiBroadcast1(tr069info.getDevice_WiFi_AccessPoint_1_SSIDAdvertisementEnabled());
    info.setWifiBroadcast2(tr069info.getDevice_WiFi_AccessPoint_2_SSIDAdvertisementEnabled());
    info.setWifiBroadcast3(tr069info.getDevice_WiFi_AccessPoint_3_SSIDAdvertisementEnabled());
    info.setWifiBroadcast4(tr069info.getDevice_WiFi_AccessPoint_4_SSIDAdvertisementEnabled());
    info.setWifiMaxConnect1(tr069info.getDevice_WiFi_AccessPoint_1_MaxAssociatedDevices());
    info.setWiFiPsw1(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_1_Key());
    info.setWiFiPsw2(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_2_Key());
    info.setWiFiPsw3(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_3_Key());
    info.setWiFiPsw4(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_4_Key());
    info.setGuestLeftTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
    info.setGuestLiveTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());
    info.setSleepWakeswitch(tr069info.getDevice_SLEEP_web_sleep_switch());
    info.setSleepswitch(tr069info.getDevice_SLEEP_web_sleep_switch());
    info.setSleepStartTime(tr069info.getDevice_SLEEP_web_sleep_time());
    info.setSleepWaketime(tr069info.getDevice_SLEEP_web_wake_time());
    info.setLedNightModeEnable(tr069info.getDevice_LEDS_NightMode_Enable());
    info.setLedNightModeEndTime(tr069info.getDevice_LEDS_NightMode_EndTime());
    info.setLedNightModeIsNightMode(tr069info.getDevice_LEDS_NightMode_IsNightMode());
    info.setLedNightModeStartTime(tr069info.getDevice_LEDS_NightMode_StartTime());
    info.setBandStreerEnable(tr069info.getDevice_WiFi_BandSteer_Enable());
    info.setBandStreerSupport(tr069info.getDevice_WiFi_BandSteer_BandSteerSupport());
    info.setMeshHost1MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr());
    info.setMeshHost2MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr());
    info.setWanInfoWanMode(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_WanMode());
    info.setWanMode(tr069info.getDevice_X_ZTE_COM_ROUTER_WanMode());
    info.setWanDownlinkCurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed());
    info.setWanUplinkCurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed());
    info.setWanDownlink2CurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed());
    info.setWanUplink2CurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed());
    info.setWanlink1Status(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus());
    info.setWanlink2Status(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus());
    info.setMeshStatus(tr069info.getDevice_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList());
    try {
        if (!TextUtils.isEmpty(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled())) {
            info.setFilterMode(Integer.valueOf(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled()));
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    callback.onSuccess(info);
}

            @Override
public void onFailure(final int errorCode) {
    ZLog.d("RemoteDeviceManager", "onFailure: ");
    callback.onFailure();
}
        };
        mZteRemoteHttpApiDataWeb60Tr069.getRouterInfoDetailTr069Basic(getZTEAccountToken(), getDeviceUnitId(), todo, handler);
    }
    
    /**
     * Reads the TR-069 subset without identity or WAN addresses: schedules, Wi-Fi settings, LED,
     * firmware update, mesh and WAN speeds, plus the radio 1 auto-channel flag stored as the final
     * channel.
     */
    public void getRouterInfoDetailTr069Ext(final DeviceManagerEntry.Callback<RemoteRouterInfo> callback) {
        AbstractRemoteRespHandlerTr069<Tr069info> handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
            
            @Override
public void onSuccess(Tr069info tr069info) {
    RemoteRouterInfo info = new RemoteRouterInfo();
    info.setRebootEnable(tr069info.getDevice_REBOOTSCHEDULE_enable());
    info.setRebootWeeks(tr069info.getDevice_REBOOTSCHEDULE_weeks());
    info.setRebootDays(tr069info.getDevice_REBOOTSCHEDULE_days());
    info.setRebootRule(tr069info.getDevice_REBOOTSCHEDULE_restart_rule());
    info.setRebootHour(tr069info.getDevice_REBOOTSCHEDULE_reboot_hour());
    info.setRebootMin(tr069info.getDevice_REBOOTSCHEDULE_reboot_min());
    info.setWifienable1(tr069info.getDevice_WiFi_AccessPoint_1_Enable());
    info.setWifienable2(tr069info.getDevice_WiFi_AccessPoint_2_Enable());
    info.setWifienable3(tr069info.getDevice_WiFi_AccessPoint_3_Enable());
    info.setWifienable4(tr069info.getDevice_WiFi_AccessPoint_4_Enable());
    info.setWifiSecurity1(tr069info.getDevice_WiFi_AccessPoint_1_Security_ModeEnabled());
    info.setWifiSecurity2(tr069info.getDevice_WiFi_AccessPoint_2_Security_ModeEnabled());
    info.setWifiSecurity3(tr069info.getDevice_WiFi_AccessPoint_3_Security_ModeEnabled());
    info.setWifiSecurity4(tr069info.getDevice_WiFi_AccessPoint_4_Security_ModeEnabled());
    info.setWifiSecuritySupport1(tr069info.getDevice_WiFi_AccessPoint_1_Security_ModesSupported());
    info.setWifiSecuritySupport2(tr069info.getDevice_WiFi_AccessPoint_2_Security_ModesSupported());
    info.setWifiSecuritySupport3(tr069info.getDevice_WiFi_AccessPoint_3_Security_ModesSupported());
    info.setWifiSecuritySupport4(tr069info.getDevice_WiFi_AccessPoint_4_Security_ModesSupported());
    info.setSsid1(tr069info.getDevice_WiFi_SSID_1_SSID());
    info.setSsid2(tr069info.getDevice_WiFi_SSID_2_SSID());
    info.setSsid3(tr069info.getDevice_WiFi_SSID_3_SSID());
    info.setSsid4(tr069info.getDevice_WiFi_SSID_4_SSID());
    info.setWifi1IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_1_IsolationEnable());
    info.setWifi2IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_2_IsolationEnable());
    info.setWifi3IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_3_IsolationEnable());
    info.setWifi4IsolationEnable(tr069info.getDevice_WiFi_AccessPoint_4_IsolationEnable());
    info.setWifiBroadcast1(tr069info.getDevice_WiFi_AccessPoint_1_SSIDAdvertisementEnabled());
    info.setWifiBroadcast2(tr069info.getDevice_WiFi_AccessPoint_2_SSIDAdvertisementEnabled());
    info.setWifiBroadcast3(tr069info.getDevice_WiFi_AccessPoint_3_SSIDAdvertisementEnabled());
    info.setWifiBroadcast4(tr069info.getDevice_WiFi_AccessPoint_4_SSIDAdvertisementEnabled());
    info.setWifiMaxConnect1(tr069info.getDevice_WiFi_AccessPoint_1_MaxAssociatedDevices());
    info.setSleepWakeswitch(tr069info.getDevice_SLEEP_web_sleep_switch());
    info.setSleepswitch(tr069info.getDevice_SLEEP_web_sleep_switch());
    info.setSleepStartTime(tr069info.getDevice_SLEEP_web_sleep_time());
    info.setSleepWaketime(tr069info.getDevice_SLEEP_web_wake_time());
    info.setLedNightModeEnable(tr069info.getDevice_LEDS_NightMode_Enable());
    info.setLedNightModeEndTime(tr069info.getDevice_LEDS_NightMode_EndTime());
    info.setLedNightModeIsNightMode(tr069info.getDevice_LEDS_NightMode_IsNightMode());
    info.setLedNightModeStartTime(tr069info.getDevice_LEDS_NightMode_StartTime());
    info.setFotaAutoUpdate(tr069info.getDevice_FOTA_AutoUpdate());
    info.setFotaCurrentSize(tr069info.getDevice_FOTA_CurrentSize());
    info.setFotaDescription(tr069info.getDevice_FOTA_Description());
    info.setFotaNewVersion(tr069info.getDevice_FOTA_NewVersion());
    info.setFotaTotalSize(tr069info.getDevice_FOTA_TotalSize());
    info.setFotaState(tr069info.getDevice_FOTA_State());
    info.setFotaLastUpdateTime(tr069info.getDevice_FOTA_LastUpdateTime());
    info.setFotaUpgradeState(tr069info.getDevice_FOTA_UpgradeState());
    info.setFotaCommand(tr069info.getDevice_FOTA_Command());
    info.setBandStreerEnable(tr069info.getDevice_WiFi_BandSteer_Enable());
    info.setBandStreerSupport(tr069info.getDevice_WiFi_BandSteer_BandSteerSupport());
    info.setWiFiPsw1(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_1_Key());
    info.setWiFiPsw2(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_2_Key());
    info.setWiFiPsw3(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_3_Key());
    info.setWiFiPsw4(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiKey_4_Key());
    info.setMeshHost1MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr());
    info.setMeshHost2MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr());
    info.setWanInfoWanMode(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_WanMode());
    info.setWanMode(tr069info.getDevice_X_ZTE_COM_ROUTER_WanMode());
    info.setWanDownlinkCurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_DownlinkCurrentSpeed());
    info.setWanUplinkCurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_UplinkCurrentSpeed());
    info.setWanDownlink2CurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_DownlinkCurrentSpeed());
    info.setWanUplink2CurrentSpeed(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_UplinkCurrentSpeed());
    info.setWanlink1Status(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_1_ConnectStatus());
    info.setWanlink2Status(tr069info.getDevice_X_ZTE_COM_ROUTER_WANInfo_2_ConnectStatus());
    info.setGuestLeftTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
    info.setGuestLiveTime(tr069info.getDevice_WiFi_Radio_1_GuestInfo_GuestActiveTime());
    info.setWiFiCoverageValue(tr069info.getDevice_WiFi_Radio_1_TransmitPower());
    if (!TextUtils.isEmpty(tr069info.getDevice_WiFi_Radio_1_TransmitPowerSupported())) {
        info.setWiFiCoverageRange(tr069info.getDevice_WiFi_Radio_1_TransmitPowerSupported());
    }
    info.setMeshStatus(tr069info.getDevice_X_ZTE_COM_WLAN_RELATIVENV_meshHistoryList());
    info.setFinalChannel(tr069info.getDevice_WiFi_Radio_1_AutoChannelEnable());
    try {
        if (!TextUtils.isEmpty(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled())) {
            info.setFilterMode(Integer.valueOf(tr069info.getDevice_X_ZTE_COM_WLAN_WiFiACL_ACLEnabled()));
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    callback.onSuccess(info);
}

            @Override
public void onFailure(final int errorCode) {
    ZLog.d("RemoteDeviceManager", "onFailure: ");
    callback.onFailure();
}
        };
        mZteRemoteHttpApiDataWeb60Tr069.getRouterInfoDetailTr069Ext(getZTEAccountToken(), getDeviceUnitId(), handler);
    }
    
/**
 * Builds a running state and a data plan from one real-time status response and delivers them
 * together. It then requests traffic totals and daily flow and, when daily records exist, delivers
 * the same combined object again. Failures at any step call onFailure, possibly after a success.
 */
public void getRouterRunningInfoAndDataInfo(DeviceManagerEntry.Callback<RouterRunningStateInfoWithDataInfo> callback) {
    ZLog.d("RemoteDeviceManager", "getRouterRunningInfoAndDataInfo: ");
    final DataPlanInfo dataPlanInfo = new DataPlanInfo();
    final RouterRunningStateInfo routerRunningStateInfo = new RouterRunningStateInfo();
    final RouterRunningStateInfoWithDataInfo routerRunningStateInfoWithDataInfo = new RouterRunningStateInfoWithDataInfo();
    RemoteTransferCallback<PollingData> remoteTransferCallback = new RemoteTransferCallback<PollingData>() {
        
        @Override
public void onSuccess(final PollingData data) {
    dataPlanInfo.mMonthlyUsedTime = data.getPppInfo().getMonthlyUsedTime();
    dataPlanInfo.mMonthlyUsedData = data.getPppInfo().getMonthlyUsedData();
    // Limit units other than DATA are recorded as TIME for both objects.
    dataPlanInfo.mDataVolumeLimitUnit = data.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
    dataPlanInfo.mTrafficLimitSize = data.getPppInfo().getTrafficLimitSize();
    dataPlanInfo.mTrafficLimitSwitch = data.getPppInfo().getTrafficLimitSwitch();
    dataPlanInfo.mTrafficLimitAlertPercent = data.getPppInfo().getTrafficLimitAlertPercent();
    routerRunningStateInfo.mNetworkProvider = data.getPppInfo().getNetworkProvider();
    // The network type is turned into a display name using the application context.
    routerRunningStateInfo.mNetworkType = NetworkTypeUtils.getNetworkTypeDisplayName(mAppContext, data.getPppInfo().getNetworkType());
    routerRunningStateInfo.mBatteryPercent = data.getBatteryInfo().getBatteryPercent();
    routerRunningStateInfo.mDownloadRate = data.getPppInfo().getDownloadRate();
    routerRunningStateInfo.mUploadRate = data.getPppInfo().getUploadRate();
    routerRunningStateInfo.mMonthlyUsedData = data.getPppInfo().getMonthlyUsedData();
    routerRunningStateInfo.mMonthlyUsedTime = data.getPppInfo().getMonthlyUsedTime();
    routerRunningStateInfo.mTrafficLimitSize = data.getPppInfo().getTrafficLimitSize();
    routerRunningStateInfo.mTrafficLimitSwitch = data.getPppInfo().getTrafficLimitSwitch();
    routerRunningStateInfo.mDataVolumeLimitUnit = data.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
    // Counts as connected for PPP, IPv4/IPv6 and IPv6-only connected states; every other state is
    // false.
    routerRunningStateInfo.mPPPConnected = data.getPppInfo().getConnectionState() == PppStatus.PPP_CONNECTED || data.getPppInfo().getConnectionState() == PppStatus.IPV4_IPV6_CONNECTED || data.getPppInfo().getConnectionState() == PppStatus.IPV6_CONNECTED;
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
    // Connection modes without a case leave the WAN mode unchanged.
    switch(data.getDeviceInfo().getCpeConnectionMode()) {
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
    // Each update status maps to the same-named app code; UPDATE_LOW_BATTARY maps to
    // UPDATE_LOW_BATTERY.
    switch(data.getUpdateInfo().getUpdateStatus()) {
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
        }
    routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
    routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;
    if (callback != null) {
        callback.onSuccess(routerRunningStateInfoWithDataInfo);
    }
    RemoteTransferCallback<DailyFlowTrafficInfo> dailyFlowInfoTransferCallback = new RemoteTransferCallback<DailyFlowTrafficInfo>() {
        
        @Override
public void onSuccess(DailyFlowTrafficInfo value) {
    // With no daily records the combined object is reassigned but not delivered again, so the
    // caller keeps the first delivery.
    if (value == null || value.getDailyFlowInfo() == null || value.getDailyFlowInfo().isEmpty()) {
        routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
        routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;
    } else {
        List<DataPlanInfo.DailyTrafficInfo> dailyTrafficInfoList = new ArrayList<>();
        for (DailyTrafficInfo info : value.getDailyFlowInfo()) {
            DataPlanInfo.DailyTrafficInfo outInfo = new DataPlanInfo.DailyTrafficInfo();
            outInfo.mId = info.getId();
            outInfo.mYear = info.getYear();
            outInfo.mMonth = info.getMonth();
            outInfo.mDay = info.getDay();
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
    // A null totals bean ends the chain without further requests or delivery.
    if (data == null) {
        return;
    }
    dataPlanInfo.mTotalUsedTime = data.getTotalPppConnectedTime();
    dataPlanInfo.mTotalUsedData = data.getTotalDataSent() + data.getTotalDataReceived();
    dataPlanInfo.mClearData = data.getClearDate();
    dataPlanInfo.mClearDataSwitch = data.getClearSwitch();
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
    HotSpotManagerImplement.register(value.getWifi_nv_api_version());
    PollingData data = createPollingData(value);
    remoteTransferCallback.operateSuccess(data);
}

        @Override
public void onFailure(int errCode) {
    callback.onFailure();
}
    };
    ZLog.d("RemoteDeviceManager", "getRealTimeStatus1790");
    mZteRemoteHttpApiDeviceWeb60.getRealTimeStatus(getZTEAccountToken(), getDeviceUnitId(), respHandler);
}
    
    /**
     * Gives nothing back, not even a failure, unless the current managed device is remote.
     * Otherwise it chains real-time status, then native values through getNativeValue so the port
     * status is present, then maps the merged PollingData onto a new RouterRunningStateInfo.
     */
    @Override
public void getRouterRunningStateInfo(final DeviceManagerEntry.Callback<RouterRunningStateInfo> callback) {
    ZLog.d("RemoteDeviceManager", "getRouterRunningStateInfo: ");
    if (!Utils.isTypeOfCurrentManagedDeviceRemote(mAppContext))
        return;
    ZLog.d("RemoteDeviceManager", "getRouterRunningStateInfo: ENTER ");
    final RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<PollingData>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(PollingData data) {
    RouterRunningStateInfo runningInfo = new RouterRunningStateInfo();
    runningInfo.mNetworkProvider = data.getPppInfo().getNetworkProvider();
    runningInfo.mNetworkType = NetworkTypeUtils.getNetworkTypeDisplayName(mAppContext, data.getPppInfo().getNetworkType());
    runningInfo.mBatteryPercent = data.getBatteryInfo().getBatteryPercent();
    runningInfo.mDownloadRate = data.getPppInfo().getDownloadRate();
    runningInfo.mUploadRate = data.getPppInfo().getUploadRate();
    runningInfo.mMonthlyUsedData = data.getPppInfo().getMonthlyUsedData();
    runningInfo.mMonthlyUsedTime = data.getPppInfo().getMonthlyUsedTime();
    runningInfo.mTrafficLimitSize = data.getPppInfo().getTrafficLimitSize();
    runningInfo.mTrafficLimitSwitch = data.getPppInfo().getTrafficLimitSwitch();
    runningInfo.mDataVolumeLimitUnit = data.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
    runningInfo.mPPPConnected = data.getPppInfo().getConnectionState() == PppStatus.PPP_CONNECTED || data.getPppInfo().getConnectionState() == PppStatus.IPV4_IPV6_CONNECTED || data.getPppInfo().getConnectionState() == PppStatus.IPV6_CONNECTED;
    runningInfo.mBatteryCharging = data.getBatteryInfo().getBatteryCharging();
    runningInfo.mBatteryExist = data.getBatteryInfo().getBatteryExist();
    runningInfo.mWanIpAddr = data.getPppInfo().getWanIpaddr();
    runningInfo.mIpv6WanIpAddr = data.getPppInfo().getIpv6WanIpaddr();
    runningInfo.mWlan1WanIpAddr = data.getPppInfo().getWlan1WanIpaddr();
    runningInfo.mWlan2WanIpAddr = data.getPppInfo().getWlan2WanIpaddr();
    runningInfo.mWlan1WanIpv6Addr = data.getPppInfo().getWlan1Ipv6WanIpaddr();
    runningInfo.mWlan2WanIpv6Addr = data.getPppInfo().getWlan2Ipv6WanIpaddr();
    runningInfo.mOpmsWanAutoMode = data.getDeviceInfo().getOpmsWanAutoMode();
    runningInfo.mDhcpWanStatus = data.getDeviceInfo().getDhcpWanStatus();
    runningInfo.mStaticWanStatus = data.getDeviceInfo().getStaticWanStatus();
    runningInfo.mPppoeStatus = data.getDeviceInfo().getPppoeStatus();
    runningInfo.mChip2SupporGuestSsidNum = data.getDeviceInfo().getWifi_attr_chip2_support_ssid_num();
    runningInfo.wifi_lbd_enable = data.getDeviceInfo().getWifi_lbd_enable();
    runningInfo.wifi_syncparas_flag = data.getDeviceInfo().getWifi_syncparas_flag();
    runningInfo.wifi_beamform_enable = data.getDeviceInfo().getWifi_beamform_enable();
    runningInfo.mWifiStartMode = data.getDeviceInfo().getWifiStartMode();
    runningInfo.mAlgSipEnable = data.getDeviceInfo().getAlg_sip_enable();
    runningInfo.mPortStatus = data.getDeviceInfo().getPort_status();
    runningInfo.mWanlan1LinkState = data.getPppInfo().getMwan_wanlan1_link_state();
    runningInfo.mWanlan2LinkState = data.getPppInfo().getMwan_wanlan2_link_state();
    runningInfo.mWanlan1UserMode = data.getPppInfo().getMwan_wanlan1_user_mode();
    runningInfo.mWanlan2UserMode = data.getPppInfo().getMwan_wanlan2_user_mode();
    runningInfo.mWifiOptimization = data.getPppInfo().getWifi_attr_support_ap_scan();
    runningInfo.mDDNSfunction = data.getPppInfo().getDDNS_function_enable();
    runningInfo.NATsetting = data.getPppInfo().getNAT_setting_function_enable();
    runningInfo.mWifiNfcFlag = data.getPppInfo().getWeb_wifi_nfc_flag();
    runningInfo.mWifiNfcSwitch = data.getPppInfo().getWeb_wifi_nfc_switch();
    // Cable modes map one to one; a mode without a case leaves the cable connection mode unset.
    switch(data.getDeviceInfo().getCableMode()) {
        case UNKNOW:
            runningInfo.cableConnectionMode = CableParameters.CableConnectionMode.UNKNOW;
            break;
        case DHCP:
            runningInfo.cableConnectionMode = CableParameters.CableConnectionMode.DHCP;
            break;
        case PPPOE:
            runningInfo.cableConnectionMode = CableParameters.CableConnectionMode.PPPOE;
            break;
        case STATIC:
            runningInfo.cableConnectionMode = CableParameters.CableConnectionMode.STATIC;
            break;
        }
    switch(data.getDeviceInfo().getCpeConnectionMode()) {
        case CABLE:
            runningInfo.mWanMode = RouterRunningStateInfo.WanMode.CABLE;
            break;
        case WIRELESS:
            runningInfo.mWanMode = RouterRunningStateInfo.WanMode.WIRELESS;
            break;
        case LTE_BRIDGE:
            runningInfo.mWanMode = RouterRunningStateInfo.WanMode.BRIDGE;
            break;
        case AUTO:
            runningInfo.mWanMode = RouterRunningStateInfo.WanMode.AUTO;
            break;
        case AUTOWIRELESS:
            runningInfo.mWanMode = RouterRunningStateInfo.WanMode.AUTOWIRELESS;
            break;
        }
    runningInfo.mModemStatus = convertLocalModemStatusToApp(data.getDeviceInfo().getModemState());
    switch(data.getUpdateInfo().getUpdateStatus()) {
        case UPDATE_IDLE:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_IDLE;
            break;
        case UPDATE_CHECK_CHECKING:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CHECKING;
            break;
        case UPDATE_CHECK_NO_NEW_PACKAGE:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_NO_NEW_PACKAGE;
            break;
        case UPDATE_CHECK_FAILED:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_FAILED;
            break;
        case UPDATE_CHECK_OPTIONAL_PACKAGE:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_OPTIONAL_PACKAGE;
            break;
        case UPDATE_CHECK_CRITICAL_PACKAGE:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_CHECK_CRITICAL_PACKAGE;
            break;
        case UPDATE_DOWNLOAD_DOWNLOADING:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_DOWNLOADING;
            break;
        case UPDATE_DOWNLOAD_FAILED:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_FAILED;
            break;
        case UPDATE_DOWNLOAD_VERIFY_FAILED:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_DOWNLOAD_VERIFY_FAILED;
            break;
        case UPDATE_LOW_BATTARY:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_LOW_BATTERY;
            break;
        case UPDATE_PACKAGE_DOWNLOADED:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_PACKAGE_DOWNLOADED;
            break;
        case UPDATE_INSTALLING:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_INSTALLING;
            break;
        case UPDATE_RESULT_SUCCESS:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_RESULT_SUCCESS;
            break;
        case UPDATE_RESULT_FAIL:
            runningInfo.mUpdateStatusCode = RouterRunningStateInfo.UpdateStatusCode.UPDATE_RESULT_FAIL;
            break;
        }
    callback.onSuccess(runningInfo);
}
    };
    RemoteRespHandler<RealTimeStatus> handler = new RemoteRespHandler<RealTimeStatus>(remoteTransferCallback) {
        
        @Override
public void onSuccess(RealTimeStatus realTimeStatus) {
    HotSpotManagerImplement.register(realTimeStatus.getWifi_nv_api_version());
    PollingData pollingData = createPollingData(realTimeStatus);
    // The callback is reached through getNativeValue, so a failed native-value request fails the
    // whole call even if the status succeeded.
    getNativeValue(remoteTransferCallback, pollingData);
}
    };
    ZLog.d("RemoteDeviceManager", "getRealTimeStatus");
    mZteRemoteHttpApiDeviceWeb60.getRealTimeStatus(getZTEAccountToken(), getDeviceUnitId(), handler);
}
    
    /**
     * Maps one real-time status response into a combined data plan and running state, with the
     * same field mapping as getRouterRunningStateInfo plus the data-plan limits, and delivers both
     * together.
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
    dataPlanInfo.mMonthlyUsedTime = data.getPppInfo().getMonthlyUsedTime();
    dataPlanInfo.mMonthlyUsedData = data.getPppInfo().getMonthlyUsedData();
    dataPlanInfo.mDataVolumeLimitUnit = data.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
    dataPlanInfo.mTrafficLimitSize = data.getPppInfo().getTrafficLimitSize();
    dataPlanInfo.mTrafficLimitSwitch = data.getPppInfo().getTrafficLimitSwitch();
    dataPlanInfo.mTrafficLimitAlertPercent = data.getPppInfo().getTrafficLimitAlertPercent();
    routerRunningStateInfo.mNetworkProvider = data.getPppInfo().getNetworkProvider();
    routerRunningStateInfo.mNetworkType = NetworkTypeUtils.getNetworkTypeDisplayName(mAppContext, data.getPppInfo().getNetworkType());
    routerRunningStateInfo.mBatteryPercent = data.getBatteryInfo().getBatteryPercent();
    routerRunningStateInfo.mDownloadRate = data.getPppInfo().getDownloadRate();
    routerRunningStateInfo.mUploadRate = data.getPppInfo().getUploadRate();
    routerRunningStateInfo.mMonthlyUsedData = data.getPppInfo().getMonthlyUsedData();
    routerRunningStateInfo.mMonthlyUsedTime = data.getPppInfo().getMonthlyUsedTime();
    routerRunningStateInfo.mTrafficLimitSize = data.getPppInfo().getTrafficLimitSize();
    routerRunningStateInfo.mTrafficLimitSwitch = data.getPppInfo().getTrafficLimitSwitch();
    routerRunningStateInfo.mDataVolumeLimitUnit = data.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
    routerRunningStateInfo.mPPPConnected = data.getPppInfo().getConnectionState() == PppStatus.PPP_CONNECTED || data.getPppInfo().getConnectionState() == PppStatus.IPV4_IPV6_CONNECTED || data.getPppInfo().getConnectionState() == PppStatus.IPV6_CONNECTED;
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
    // Unlike getRouterRunningStateInfo, the cases here are written in a different order but map
    // the same modes.
    switch(data.getDeviceInfo().getCableMode()) {
        case DHCP:
            {
                routerRunningStateInfo.cableConnectionMode = CableParameters.CableConnectionMode.DHCP;
                break;
            }
        case PPPOE:
            {
                routerRunningStateInfo.cableConnectionMode = CableParameters.CableConnectionMode.PPPOE;
                break;
            }
        case STATIC:
            {
                routerRunningStateInfo.cableConnectionMode = CableParameters.CableConnectionMode.STATIC;
                break;
            }
        case UNKNOW:
            routerRunningStateInfo.cableConnectionMode = CableParameters.CableConnectionMode.UNKNOW;
            break;
        }
    switch(data.getDeviceInfo().getCpeConnectionMode()) {
        case AUTO:
            {
                routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.AUTO;
                break;
            }
        case CABLE:
            {
                routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.CABLE;
                break;
            }
        case LTE_BRIDGE:
            {
                routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.BRIDGE;
                break;
            }
        case WIRELESS:
            {
                routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.WIRELESS;
                break;
            }
        case AUTOWIRELESS:
            {
                routerRunningStateInfo.mWanMode = RouterRunningStateInfo.WanMode.AUTOWIRELESS;
                break;
            }
        }
    routerRunningStateInfo.mModemStatus = convertLocalModemStatusToApp(data.getDeviceInfo().getModemState());
    switch(data.getUpdateInfo().getUpdateStatus()) {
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
    // Merges daily records into the data plan and delivers the combined object; with no records it
    // delivers without daily data.
    final RemoteTransferCallback<DailyFlowTrafficInfo> dailyFlowInfoTransferCallback = new RemoteTransferCallback<DailyFlowTrafficInfo>() {
        
        @Override
public void onFailure(int errCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(DailyFlowTrafficInfo data) {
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
    // A null totals bean ends the chain without a daily-flow request.
    if (data == null) {
        return;
    }
    dataPlanInfo.mTotalUsedTime = data.getTotalPppConnectedTime();
    dataPlanInfo.mTotalUsedData = data.getTotalDataSent() + data.getTotalDataReceived();
    dataPlanInfo.mClearData = data.getClearDate();
    dataPlanInfo.mClearDataSwitch = data.getClearSwitch();
    RemoteRespHandler<DailyFlowList> dailyFlowInfoRespHandler = new RemoteRespHandler<DailyFlowList>(dailyFlowInfoTransferCallback) {
        
        @Override
public void onSuccess(DailyFlowList dailyFlowList) {
    dailyFlowInfoTransferCallback.operateSuccess(dailyFlowList.toDailyFlowTrafficInfo());
}
    };
    mZteRemoteHttpApiDataWeb60.getDailyFlowInformation(getZTEAccountToken(), getDeviceUnitId(), dailyFlowInfoRespHandler);
}
    };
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
    RemoteRespHandler<RealTimeStatus> realTimeStatusRespHandler = new RemoteRespHandler<RealTimeStatus>(remoteTransferCallback) {
        
        @Override
public void onFailure(int errCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(RealTimeStatus realTimeStatus) {
    HotSpotManagerImplement.register(realTimeStatus.getWifi_nv_api_version());
    PollingData pollingData = createPollingData(realTimeStatus);
    remoteTransferCallback.operateSuccess(pollingData);
}
    };
    ZLog.d("RemoteDeviceManager", "getRealTimeStatus 1510");
    mZteRemoteHttpApiDeviceWeb60.getRealTimeStatus(getZTEAccountToken(), getDeviceUnitId(), realTimeStatusRespHandler);
}
    
    /**
     * Loads the mesh topology. It stores the raw list, the transfer data (only when non-null) and
     * the converted device list in AppBackend, then delivers the converted list.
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
    // The raw topology list is kept in shared state for later lookups by index.
    AppBackend.getInstance(mAppContext).mRemoteDeviceIndex.setValue(wifiMeshTopoGraphList.getWifi_mesh_topo_graph_list());
    List<TopoDeviceTransferData> topoDeviceTransferDataList = SdkDataTransferUtil.getTopoDeviceTransferData(wifiMeshTopoGraphList.getWifi_mesh_topo_graph_list());
    if (topoDeviceTransferDataList != null) {
        AppBackend.getInstance(mAppContext).meshTopoDevices = topoDeviceTransferDataList;
    }
    List<TopoDevice> topoDeviceList = SdkDataTransferUtil.getTopoDeviceList(wifiMeshTopoGraphList.getWifi_mesh_topo_graph_list());
    // Overwritten on every response, even with a null conversion.
    AppBackend.getInstance(mAppContext).topoDevices = topoDeviceList;
    remoteCallback.operateSuccess(topoDeviceList);
}
    };
    mZteRemoteHttpApiDeviceWeb60.getWifiMeshTopoGraphList(getZTEAccountToken(), getDeviceUnitId(), wifiMeshTopoGraphListRespHandler);
}
    
    /**
     * Reads the Wi-Fi sleep and wake schedule. The two enable flags are turned into the strings 1
     * and 0 expected by WakeupAndSleepTimeInfo.
     */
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
    wakeupAndSleepTimeInfo.setCloseEnable(data.getCloseEnable() ? "1" : "0");
    wakeupAndSleepTimeInfo.setOpenEnable(data.getOpenEnable() ? "1" : "0");
    wakeupAndSleepTimeInfo.setCloseTime(data.getCloseTime());
    wakeupAndSleepTimeInfo.setOpenTime(data.getOpenTime());
    callback.onSuccess(wakeupAndSleepTimeInfo);
}
    };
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
     * No web configuration is read for remote devices; every key gives an empty string.
     */
    @Override
public String getWebConfigValue(String key) {
    return "";
}
    
    /**
     * No web API version is known remotely; always an empty string.
     */
    @Override
public String getWebApiVersion() {
    return "";
}
    
    /**
     * Reads name, MAC and IP of up to eight mesh nodes over TR-069, using the typed TR-069
     * handler.
     */
    public void getWiFiInfoDetailTr069(final DeviceManagerEntry.Callback<RemoteRouterInfo> callback) {
        AbstractTypedRemoteRespHandlerTr069<Tr069info> getWiFiInfoDetailTr069RespHandler = new AbstractTypedRemoteRespHandlerTr069<Tr069info>() {
            
            @Override
public void onFailure(int code) {
    ZLog.d("RemoteDeviceManager", "onFailure:");
    callback.onFailure();
}

            @Override
public void onSuccess(Tr069info tr069info) {
    RemoteRouterInfo remoteRouterInfo = new RemoteRouterInfo();
    remoteRouterInfo.setMeshHost1Name(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_hostname());
    remoteRouterInfo.setMeshHost2Name(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_hostname());
    remoteRouterInfo.setMeshHost3Name(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_hostname());
    remoteRouterInfo.setMeshHost4Name(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_hostname());
    remoteRouterInfo.setMeshHost5Name(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_hostname());
    remoteRouterInfo.setMeshHost6Name(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_hostname());
    remoteRouterInfo.setMeshHost7Name(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_hostname());
    remoteRouterInfo.setMeshHost8Name(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_hostname());
    remoteRouterInfo.setMeshHost1MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_macaddr());
    remoteRouterInfo.setMeshHost2MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_macaddr());
    remoteRouterInfo.setMeshHost3MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_macaddr());
    remoteRouterInfo.setMeshHost4MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_macaddr());
    remoteRouterInfo.setMeshHost5MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_macaddr());
    remoteRouterInfo.setMeshHost6MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_macaddr());
    remoteRouterInfo.setMeshHost7MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_macaddr());
    remoteRouterInfo.setMeshHost8MAC(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_macaddr());
    remoteRouterInfo.setMeshHost1IP(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_1_ipaddr());
    remoteRouterInfo.setMeshHost2IP(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_2_ipaddr());
    remoteRouterInfo.setMeshHost3IP(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_3_ipaddr());
    remoteRouterInfo.setMeshHost4IP(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_4_ipaddr());
    remoteRouterInfo.setMeshHost5IP(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_5_ipaddr());
    remoteRouterInfo.setMeshHost6IP(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_6_ipaddr());
    remoteRouterInfo.setMeshHost7IP(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_7_ipaddr());
    remoteRouterInfo.setMeshHost8IP(tr069info.getDevice_X_ZTE_COM_WLAN_MESHLIST_MESHNODE_8_ipaddr());
    callback.onSuccess(remoteRouterInfo);
}
        };
        mZteRemoteHttpApiDataWeb60Tr069.getWiFiInfoDetailTr069(getZTEAccountToken(), getDeviceUnitId(), getWiFiInfoDetailTr069RespHandler);
    }
    
    /**
     * Maps the coverage code onto the app mode: auto to AUTO, medium to STANDARD, long to
     * PENETRATE. Any other code, including the short mode, gives NEAR.
     */
    @Override
public void getWifiCoverageMode(final DeviceManagerEntry.Callback<WifiCoverageMode> callback) {
    RemoteTransferCallback<HotspotCoverageCode> getWifiCoverageModeRespHandler = new RemoteTransferCallback<HotspotCoverageCode>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(HotspotCoverageCode hotspotCoverageCode) {
    WifiCoverageMode mode;
    mode = WifiCoverageMode.MODE_NEAR;
    switch(hotspotCoverageCode) {
        case auto_mode:
            {
                mode = WifiCoverageMode.MODE_AUTO;
            }
            break;
        case medium_mode:
            {
                mode = WifiCoverageMode.MODE_STANDARD;
            }
            break;
        case long_mode:
            {
                mode = WifiCoverageMode.MODE_PENETRATE;
            }
            break;
        }
    callback.onSuccess(mode);
}
    };
    final RemoteTransferCallback callbackFinal = getWifiCoverageModeRespHandler;
    RemoteRespHandler<HotSpotCoverage> respHandler = new RemoteRespHandler<HotSpotCoverage>(callbackFinal) {
        
        @Override
public void onSuccess(HotSpotCoverage hotSpotCoverage) {
    callbackFinal.operateSuccess(hotSpotCoverage.getHotSpotCoverage());
}
    };
    mZteRemoteHttpApiWlanWeb60.getHotSpotCoverage(getZTEAccountToken(), getDeviceUnitId(), respHandler);
}
    
    /**
     * Cancels every pending request on the shared HTTP helper, not just this manager's, so all
     * in-flight callbacks of this platform are abandoned.
     */
    @Override
public void networkTransferReset() {
    ZteRemotePlatformHttpHelper.getInstance().cancelAllRequests(true);
}
    
    /**
     * Sends both switches in one request and reports the CommonResult through the shared handler.
     */
    @Override
public void openCommonWifiSetting(boolean wifiSwitch, boolean wifiExtenderSwitch, final DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteRespHandler<CommonResult> respHandler = getCommonResultHandler(new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
    mZteRemoteHttpApiWlanWeb60.openCommonWifiSetting(getZTEAccountToken(), getDeviceUnitId(), respHandler, wifiSwitch, wifiExtenderSwitch);
}
    
    /**
     * The open flag chooses between two endpoints; both report through the same handler.
     */
    @Override
public void openHotspotModuleLbd(final DeviceManagerEntry.Callback<Boolean> callback, boolean open) {
    RemoteRespHandler<CommonResult> respHandler = getCommonResultHandler(new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
    if (open) {
        mZteRemoteHttpApiWlanWeb60.openHotspotModule(getZTEAccountToken(), getDeviceUnitId(), respHandler);
    } else {
        mZteRemoteHttpApiWlanWeb60.closeHotspotModule(getZTEAccountToken(), getDeviceUnitId(), respHandler);
    }
}
    
    /**
     * Switches the two radios in one request; each flag controls one frequency.
     */
    @Override
public void openWifiSetting(final DeviceManagerEntry.Callback<Boolean> callback, boolean frequencyOneOnOff, boolean frequencyTwoOnOff) {
    RemoteRespHandler<CommonResult> respHandler = getCommonResultHandler(new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
    mZteRemoteHttpApiWlanWeb60.openWifiSetting(getZTEAccountToken(), getDeviceUnitId(), respHandler, frequencyOneOnOff, frequencyTwoOnOff);
}
    
    /**
     * Reboots the current device; nothing is reported back and the empty handler ignores the
     * result.
     */
    @Override
public void rebootDevice() {
    RemoteRespHandler<CommonResult> respHandler = new RemoteRespHandler<CommonResult>() {
        
        @Override
public void onSuccess(CommonResult result) {
}
    };
    mZteRemoteHttpApiDeviceWeb60.rebootDevice(getZTEAccountToken(), getDeviceUnitId(), respHandler);
}
    
    /**
     * Removes the child mark from the device with this MAC. Same handler pattern as addToChildren.
     */
    @Override
public void removeChildren(String mac, final DeviceManagerEntry.Callback<Boolean> callback) {
    final RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    };
    RemoteRespHandler<CommonResult> remoteRespHandler = new RemoteRespHandler<CommonResult>() {
        
        @Override
public void onFailure(int resultCode) {
    super.onFailure(resultCode);
    remoteTransferCallback.onFailure(resultCode);
}

        @Override
public void onSuccess(CommonResult result) {
    remoteTransferCallback.operateSuccess(new Result(result.isSuccess()));
}
    };
    mZteRemoteHttpApiDeviceWeb60.removeChildren(getZTEAccountToken(), getDeviceUnitId(), mac, remoteRespHandler);
}
    
    /**
     * Removes a mesh unit using the given parameter; a false result reaches the caller as
     * onSuccess(false).
     */
    @Override
public void removeMeshDevice(RemoveMeshDeviceParam removeMeshDeviceParam, final DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteRespHandler<CommonResult> respHandler = getCommonResultHandler(new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
    mZteRemoteHttpApiDeviceWeb60.removeMeshDevice(getZTEAccountToken(), getDeviceUnitId(), removeMeshDeviceParam, respHandler);
}
    
    /**
     * Renames a client. No unit id is sent; devLan and mac identify the device. A false result
     * becomes failure code 0.
     */
    @Override
public void renameDevice(String devLan, String mac, boolean isWireless, final DeviceManagerEntry.Callback<Boolean> callback) {
    final RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    };
    RemoteRespHandler<CommonResult> respHandler = new RemoteRespHandler<CommonResult>(remoteTransferCallback) {
        
        @Override
public void onSuccess(CommonResult commonResult) {
    if (commonResult.isSuccess()) {
        remoteTransferCallback.operateSuccess(new Result(commonResult.isSuccess()));
    } else {
        remoteTransferCallback.operateFailure(0);
    }
}
    };
    // Requests carry devLan where other calls carry the unit id.
    mZteRemoteHttpApiDeviceWeb60.renameDevice(getZTEAccountToken(), devLan, mac, isWireless, respHandler);
}
    
    @Override
public void restoreFactorySettings() {
    RemoteRespHandler<CommonResult> respHandler = new RemoteRespHandler<CommonResult>() {
        
        @Override
public void onSuccess(CommonResult result) {
}
    };
    mZteRemoteHttpApiDeviceWeb60.restoreFactorySettings(getZTEAccountToken(), getDeviceUnitId(), respHandler);
}
    
    /**
     * Starts a mesh search with the given parameter.
     */
    @Override
public void searchMeshDevice(SearchMeshDeviceParam searchMeshDeviceParam, final DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteRespHandler<CommonResult> respHandler = getCommonResultHandler(new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
    mZteRemoteHttpApiDeviceWeb60.searchMeshDevice(getZTEAccountToken(), getDeviceUnitId(), searchMeshDeviceParam, respHandler);
}
    
    /**
     * Saves one access point after converting it to the SDK bean; a null argument is sent as null.
     */
    @Override
public void setAccessPointInfo(BackendAccessPointInfo accessPointInfo, final DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteRespHandler<CommonResult> respHandler = getCommonResultHandler(new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
    mZteRemoteHttpApiWlanWeb60.saveAccessPointData(getZTEAccountToken(), getDeviceUnitId(), convertToAccessPointInfo(accessPointInfo), respHandler);
}
    
    /**
     * Saves two access points in one request, converted in the same order.
     */
    @Override
public void setAccessPointInfo5GAnd24G(BackendAccessPointInfo accessPointInfo, BackendAccessPointInfo accessPointInfo2, final DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteRespHandler<CommonResult> respHandler = getCommonResultHandler(new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
    mZteRemoteHttpApiWlanWeb60.saveAccessPointData5GAnd24G(getZTEAccountToken(), getDeviceUnitId(), convertToAccessPointInfo(accessPointInfo), convertToAccessPointInfo(accessPointInfo2), respHandler);
}
    
    /**
     * Same as setAccessPointInfo5GAnd24G, with an extra index passed last to the endpoint.
     */
    @Override
public void setAccessPointInfo5GAnd24GFixed(int index, BackendAccessPointInfo accessPointInfo, BackendAccessPointInfo accessPointInfo2, final DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    };
    ZLog.d("RemoteDeviceManager", "saveAccessPointData5GAnd24GFixed = " + index);
    RemoteRespHandler<CommonResult> respHandler = getCommonResultHandler(remoteTransferCallback);
    mZteRemoteHttpApiWlanWeb60.saveAccessPointData5GAnd24GFixed(getZTEAccountToken(), getDeviceUnitId(), convertToAccessPointInfo(accessPointInfo), convertToAccessPointInfo(accessPointInfo2), respHandler, index);
}
    
    /**
     * Writes the MAC filter. A null argument fails at once without a request. Both lists are
     * converted to HostItems and the mode is copied, then the request is chosen by comparing the
     * new white list with the cached one.
     */
    @Override
public void setClientMACFilterInfo(ClientMACFilterInfo clientMACFilterInfo, final DeviceManagerEntry.Callback<Boolean> callback) {
    if (clientMACFilterInfo == null) {
        callback.onFailure();
        return;
    }
    List<HostItem> backListHostItem = new ArrayList();
    List<HostItem> whiteListHostItem = new ArrayList();
    List<ClientMACFilterInfo.MACFilterItem> listBlackList = clientMACFilterInfo.mBlackList;
    if (listBlackList != null && !listBlackList.isEmpty()) {
        for (ClientMACFilterInfo.MACFilterItem macFilterItem : clientMACFilterInfo.mBlackList) {
            HostItem hostItem = new HostItem();
            hostItem.setHostname(macFilterItem.mHostName);
            hostItem.setMac(macFilterItem.mMAC);
            backListHostItem.add(hostItem);
        }
    }
    List<ClientMACFilterInfo.MACFilterItem> listWhiteList = clientMACFilterInfo.mWhiteList;
    if (listWhiteList != null && !listWhiteList.isEmpty()) {
        for (ClientMACFilterInfo.MACFilterItem macFilterItem : clientMACFilterInfo.mWhiteList) {
            HostItem hostItem = new HostItem();
            hostItem.setHostname(macFilterItem.mHostName);
            hostItem.setMac(macFilterItem.mMAC);
            whiteListHostItem.add(hostItem);
        }
    }
    MacFilterInfo macFilterInfo = new MacFilterInfo();
    macFilterInfo.setMacFilterList(backListHostItem, whiteListHostItem);
    // Only modes 0, 1 and 2 are copied; any other value leaves the MacFilterInfo default.
    switch(clientMACFilterInfo.filterMode) {
        default:
            break;
        case 0:
            macFilterInfo.setFilterMode(0);
            break;
        case 1:
            macFilterInfo.setFilterMode(1);
            break;
        case 2:
            macFilterInfo.setFilterMode(2);
            break;
        }
    // Requires the cached filter info and both white lists to be non-null. The size change decides
    // the operation: shorter gives Delete, longer gives Add, equal gives None.
    List<ClientMACFilterInfo.MACFilterItem> oldWhiteList = AppBackend.getInstance(mAppContext).mClientMACFilterInfo.getValue().mWhiteList;
    WhiteListoperation whiteListoperationType;
    if (oldWhiteList.size() > clientMACFilterInfo.mWhiteList.size()) {
        whiteListoperationType = WhiteListoperation.Delete;
    } else if (oldWhiteList.size() < clientMACFilterInfo.mWhiteList.size()) {
        whiteListoperationType = WhiteListoperation.Add;
    } else {
        whiteListoperationType = WhiteListoperation.None;
    }
    RemoteRespHandler<CommonResult> respHandler = getCommonResultHandler(new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
    // Mode 2, and mode 1 when entries were added, send the lists as built.
    if (macFilterInfo.getFilterMode() == 2) {
        mZteRemoteHttpApiWlanWeb60.setMacFilterInfo(getZTEAccountToken(), getDeviceUnitId(), macFilterInfo, respHandler);
    } else if (macFilterInfo.getFilterMode() == 1 && whiteListoperationType == WhiteListoperation.Add) {
        mZteRemoteHttpApiWlanWeb60.setMacFilterInfo(getZTEAccountToken(), getDeviceUnitId(), macFilterInfo, respHandler);
    } else {
        if (!macFilterInfo.getWhiteList().isEmpty()) {
            List<HostItem> whiteListSub = macFilterInfo.getWhiteList().subList(0, macFilterInfo.getWhiteList().size() - 1);
            macFilterInfo.setMacFilterList(macFilterInfo.getBlackList(), whiteListSub);
        }
        mZteRemoteHttpApiWlanWeb60.setMacFilterInfo(getZTEAccountToken(), getDeviceUnitId(), macFilterInfo, respHandler);
    }
}
    
    /**
     * Writes the traffic alert. A null argument fails at once. The size is sent in text form by
     * unit, for example a DATA size of 2048 gives 2.00_1024, and the switch is sent as 1 or 0. A
     * false result becomes failure -300.
     */
    @Override
public void setDataPlanInfo(DataPlanSettings dataPlanSettings, final DeviceManagerEntry.Callback<Boolean> callback) {
    if (dataPlanSettings == null) {
        callback.onFailure();
        return;
    }
    // The app unit maps to DATA only for DATA; every other unit is sent as TIME.
    TrafficAlertInformation info = new TrafficAlertInformation(dataPlanSettings.mTrafficLimitSwitch, dataPlanSettings.mTrafficLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA ? TrafficLimitType.DATA : TrafficLimitType.TIME, dataPlanSettings.mTrafficLimitSize, dataPlanSettings.mTrafficAlertPercent, dataPlanSettings.mTrafficClearDate, dataPlanSettings.mTrafficClearSwitch);
    RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    };
    RemoteRespHandler<CommonResult> respHandler = new RemoteRespHandler<CommonResult>(remoteTransferCallback) {
        
        @Override
public void onSuccess(CommonResult commonResult) {
    if (commonResult.isSuccess()) {
        remoteTransferCallback.operateSuccess(new Result(commonResult.isSuccess()));
    } else {
        remoteTransferCallback.operateFailure(-300);
    }
}
    };
    mZteRemoteHttpApiDataWeb60.setTrafficAlertInfo(getZTEAccountToken(), getDeviceUnitId(), info.getTrafficLimitSwitch() ? 1 : 0, info.getTrafficLimitUnit().toStringValue(), getTrafficStringByUnit(info.getTrafficLimitSize(), info.getTrafficLimitUnit()), info.getTrafficLimitPercent(), info.getTrafficClearDate(), info.getTrafficClearSwitch(), respHandler);
}
    
    /**
     * Same as setDataPlanInfo, with an index passed last to the endpoint.
     */
    @Override
public void setDataPlanInfoFixed(int index, DataPlanSettings dataPlanSettings, final DeviceManagerEntry.Callback<Boolean> callback) {
    if (dataPlanSettings == null) {
        callback.onFailure();
        return;
    }
    TrafficAlertInformation info = new TrafficAlertInformation(dataPlanSettings.mTrafficLimitSwitch, dataPlanSettings.mTrafficLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA ? TrafficLimitType.DATA : TrafficLimitType.TIME, dataPlanSettings.mTrafficLimitSize, dataPlanSettings.mTrafficAlertPercent, dataPlanSettings.mTrafficClearDate, dataPlanSettings.mTrafficClearSwitch);
    RemoteTransferCallback remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onFailure(int error) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    };
    RemoteRespHandler<CommonResult> respHandler = new RemoteRespHandler<CommonResult>(remoteTransferCallback) {
        
        @Override
public void onSuccess(CommonResult commonResult) {
    if (commonResult.isSuccess()) {
        remoteTransferCallback.operateSuccess(new Result(commonResult.isSuccess()));
    } else {
        remoteTransferCallback.operateFailure(-300);
    }
}
    };
    mZteRemoteHttpApiDataWeb60.setTrafficAlertInfoFixed(getZTEAccountToken(), getDeviceUnitId(), info.getTrafficLimitSwitch() ? 1 : 0, info.getTrafficLimitUnit().toStringValue(), getTrafficStringByUnit(info.getTrafficLimitSize(), info.getTrafficLimitUnit()), info.getTrafficLimitPercent(), info.getTrafficClearDate(), info.getTrafficClearSwitch(), respHandler, index);
}
    
    /**
     * Sets used traffic. Both numbers are always computed and sent, and the type only picks data
     * or time. A false result becomes failure -300.
     */
    @Override
public void setDataUsageInfo(RouterRunningStateInfo.TrafficLimitType type, float limit, float bytes, DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> responceCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>(responceCallback) {
        
        @Override
public void onSuccess(CommonResult result) {
    if (result.isSuccess()) {
        responceCallback.operateSuccess(new Result(result.isSuccess()));
    } else {
        responceCallback.operateFailure(-300);
    }
}
    };
    String rpcType = type == RouterRunningStateInfo.TrafficLimitType.DATA ? "data" : "time";
    // bytes is scaled by 1024 twice, for example 1.5 gives 1572864.
    long usedData = (long) (bytes * 1024 * 1024);
    // limit is multiplied by 3600 and cut to int, for example 2.5 gives 9000. Java clamps a float
    // too large for int to Integer.MAX_VALUE.
    int totalTime = (int) (limit * 3600);
    mZteRemoteHttpApiDataWeb60.setUsedTrafficInfo(getZTEAccountToken(), getDeviceUnitId(), rpcType, totalTime, usedData, responseHandler);
}
    
    /**
     * Sets the alias of a connected device by MAC.
     */
    @Override
public void setDeviceAlias(String mac, String alias, DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> responceCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> responseHandler = getCommonResultHandler(responceCallback);
    mZteRemoteHttpApiWlanWeb60.setCurrentlyConnectedDeviceAlias(getZTEAccountToken(), getDeviceUnitId(), mac, alias, responseHandler);
}
    
    /**
     * Saves the guest access point with the number of hours it stays active.
     */
    @Override
public void setGuestAccessPointInfo(BackendAccessPointInfo accessPointInfo, int hours, DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> resultCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> responseHandler = getCommonResultHandler(resultCallback);
    mZteRemoteHttpApiWlanWeb60.saveGuestAccessPointData(getZTEAccountToken(), getDeviceUnitId(), convertToAccessPointInfo(accessPointInfo), hours, responseHandler);
}
    
    /**
     * Only the expire span is sent; the enabled flag and block list in info are not.
     */
    @Override
public void setGuestApLimitationInfo(GuestApLimitationInfo info, DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> remoteCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>(remoteCallback) {
        
        @Override
public void onSuccess(CommonResult result) {
    if (remoteCallback != null) {
        remoteCallback.operateSuccess(new Result(result.isSuccess()));
    }
}
    };
    mZteRemoteHttpApiWlanWeb60.setGuestAccessTime(getZTEAccountToken(), getDeviceUnitId(), info.mGuestAccessExpireSpan, responseHandler);
}
    
    /**
     * Writes the LED night mode. The two branches differ only in the last argument, which equals
     * isOwner.
     */
    @Override
public void setIndicateLightInfo(IndicateLightInfo info, DeviceManagerEntry.Callback<Boolean> callback, boolean isOwner) {
    IndicateLightBean indicateLightBean = new IndicateLightBean();
    indicateLightBean.setNight_mode_end_time(info.getmEndTime());
    indicateLightBean.setNight_mode_start_time(info.getmStartTime());
    indicateLightBean.setNight_mode_switch(info.getmFunctionIsOpened());
    indicateLightBean.setNight_mode_close_all_led(info.getmLampOpened());
    RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>() {
        
        @Override
public void onSuccess(CommonResult result) {
    remoteTransferCallback.operateSuccess(new Result(result.isSuccess()));
}

        @Override
public void onFailure(int error) {
    super.onFailure(error);
    remoteTransferCallback.onFailure(error);
}
    };
    if (isOwner) {
        mZteRemoteHttpApiDeviceWeb60.setIndicateLightInfo(getZTEAccountToken(), getDeviceUnitId(), indicateLightBean, responseHandler, true);
    } else {
        mZteRemoteHttpApiDeviceWeb60.setIndicateLightInfo(getZTEAccountToken(), getDeviceUnitId(), indicateLightBean, responseHandler, false);
    }
}
    
    /**
     * Sets maximum client counts for host and guest networks and whether the host network is on. A
     * false result becomes failure -300.
     */
    @Override
public void setMaxConnectionNum(int hostNum, int guestNum, boolean bOpenTheHost, DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> responceCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>(responceCallback) {
        
        @Override
public void onSuccess(CommonResult result) {
    if (result.isSuccess()) {
        responceCallback.operateSuccess(new Result(result.isSuccess()));
    } else {
        responceCallback.operateFailure(-300);
    }
}
    };
    mZteRemoteHttpApiWlanWeb60.setMaxConnectionNum(getZTEAccountToken(), getDeviceUnitId(), hostNum, guestNum, bOpenTheHost, responseHandler);
}
    
    /**
     * Writes the night-mode light setting of one mesh satellite unit.
     */
    @Override
public void setMeshReIndicateLightInfo(MeshReIndicateLightData meshReLightData, DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> remoteTransferCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>() {
        
        @Override
public void onSuccess(CommonResult result) {
    remoteTransferCallback.operateSuccess(new Result(result.isSuccess()));
}

        @Override
public void onFailure(int error) {
    super.onFailure(error);
    remoteTransferCallback.onFailure(error);
}
    };
    mZteRemoteHttpApiDeviceWeb60.setMeshReIndicateLightInfo(getZTEAccountToken(), getDeviceUnitId(), meshReLightData, responseHandler);
}
    
    /**
     * Writes the reboot schedule; the enable flag is sent as 1 or 0.
     */
    @Override
public void setRestartAndRestartTimeInfo(RestartAndRestartTimeInfo info, DeviceManagerEntry.Callback<Boolean> callback) {
    RetartAndRestartTime timeInfo = new RetartAndRestartTime();
    timeInfo.setReboot_schedule_enable(info.getRebootEnable() ? "1" : "0");
    timeInfo.setReboot_schedule_mode(info.getRebootMode());
    timeInfo.setReboot_dow(info.getRebootDow());
    timeInfo.setReboot_dod(info.getRebootDod());
    timeInfo.setReboot_hour1(info.getRebootHour1());
    timeInfo.setReboot_hour2(info.getRebootHour2());
    timeInfo.setReboot_min1(info.getRebootMin1());
    timeInfo.setReboot_min2(info.getRebootMin2());
    timeInfo.setReboot_timeframe_hours1(info.getRebootTimeFrame1());
    timeInfo.setReboot_timeframe_hours2(info.getRebootTimeFrame2());
    RemoteTransferCallback<Result> remoteTransferCallbackchange = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>() {
        
        @Override
public void onSuccess(CommonResult result) {
    remoteTransferCallbackchange.operateSuccess(new Result(result.isSuccess()));
}

        @Override
public void onFailure(int error) {
    super.onFailure(error);
    remoteTransferCallbackchange.onFailure(error);
}
    };
    mZteRemoteHttpApiWlanWeb60.setRestartAndRestartTimeInfo(getZTEAccountToken(), getDeviceUnitId(), timeInfo, responseHandler);
}
    
    /**
     * Writes the Wi-Fi sleep and wake schedule; both enable flags are sent as 1 or 0.
     */
    @Override
public void setWakeupAndSleepTime(WakeupAndSleepTimeInfo info, DeviceManagerEntry.Callback<Boolean> callback) {
    ZLog.d("RemoteDeviceManager", "setWakeupAndSleepTime");
    RemoteTransferCallback<Result> remoteTransferCallbackchange = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>() {
        
        @Override
public void onSuccess(CommonResult result) {
    remoteTransferCallbackchange.operateSuccess(new Result(result.isSuccess()));
}

        @Override
public void onFailure(int error) {
    super.onFailure(error);
    remoteTransferCallbackchange.onFailure(error);
}
    };
    WakeupAndSleepTime wakeupAndSleepTime = new WakeupAndSleepTime();
    wakeupAndSleepTime.setCloseEnable(info.getCloseEnable() ? "1" : "0");
    wakeupAndSleepTime.setOpenEnable(info.getOpenEnable() ? "1" : "0");
    wakeupAndSleepTime.setCloseTime(info.getCloseTime());
    wakeupAndSleepTime.setOpenTime(info.getOpenTime());
    mZteRemoteHttpApiWlanWeb60.setWakeUpAndSleepTime(getZTEAccountToken(), getDeviceUnitId(), wakeupAndSleepTime, responseHandler);
}
    
    /**
     * Reverse of getWifiCoverageMode: STANDARD to medium, PENETRATE to long, AUTO to auto, and
     * anything else to short. The band type is passed through as is.
     */
    @Override
public void setWifiCoverageMode(WifiCoverageMode mode, String bandType, DeviceManagerEntry.Callback<Boolean> callback) {
    HotspotCoverageCode code = HotspotCoverageCode.short_mode;
    switch(mode) {
        case MODE_STANDARD:
            code = HotspotCoverageCode.medium_mode;
            break;
        case MODE_PENETRATE:
            code = HotspotCoverageCode.long_mode;
            break;
        case MODE_AUTO:
            code = HotspotCoverageCode.auto_mode;
            break;
        default:
            break;
        }
    RemoteTransferCallback<Result> resultCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> responseHandler = getCommonResultHandler(resultCallback);
    mZteRemoteHttpApiWlanWeb60.setHotSpotCoverage(getZTEAccountToken(), getDeviceUnitId(), code, bandType, responseHandler);
}
    
    /**
     * Extends the guest Wi-Fi time. On success it reports success at once and, in the background,
     * re-reads the target time into the shared router info. A failure of that re-read still calls
     * onFailure, after the success.
     */
    @Override
public void setWifiGuestTimeDelay(DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> resultCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    AbstractRemoteRespHandlerTr069<Tr069info> handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
        
        @Override
public void onSuccess(Tr069info result) {
    RemoteRouterInfo remoteRouterInfo = AppBackend.getInstance(mAppContext).mRemoteRouterInfo.getValue();
    // The new left time is stored only when router info is already cached; nothing is delivered
    // from this step.
    if (remoteRouterInfo != null) {
        remoteRouterInfo.setGuestLeftTime(result.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
        AppBackend.getInstance(mAppContext).mRemoteRouterInfo.setValue(remoteRouterInfo);
    }
}

        @Override
public void onFailure(int error) {
    super.onFailure(error);
    resultCallback.onFailure(error);
}
    };
    RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>(resultCallback) {
        
        @Override
public void onSuccess(CommonResult result) {
    if (result.isSuccess()) {
        mZteRemoteHttpApiDataWeb60Tr069.getDelayTargetTime(getZTEAccountToken(), getDeviceUnitId(), handler);
        resultCallback.operateSuccess(new Result(true));
    } else {
        resultCallback.operateFailure(-300);
    }
}
    };
    mZteRemoteHttpApiDataWeb60.setWifiGuestTimeDelay(getZTEAccountToken(), getDeviceUnitId(), responseHandler);
}
    
    /**
     * Turns the device off through the stop endpoint and reports the CommonResult.
     */
    @Override
public void shutDown(DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> resultCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>(resultCallback) {
        
        @Override
public void onSuccess(CommonResult result) {
    resultCallback.operateSuccess(new Result(result.isSuccess()));
}
    };
    mZteRemoteHttpApiDeviceWeb60.stopDevice(getZTEAccountToken(), getDeviceUnitId(), responseHandler);
}
    
    /**
     * Unbinds by serial number; the unit id is not sent. A false result becomes failure code 0.
     */
    @Override
public void unbindDevice(String sn, boolean isFactoryReset, DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> resultCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>(resultCallback) {
        
        @Override
public void onSuccess(CommonResult result) {
    if (result.isSuccess()) {
        resultCallback.operateSuccess(new Result(result.isSuccess()));
    } else {
        resultCallback.operateFailure(0);
    }
}
    };
    mZteRemoteHttpApiDeviceWeb60.unbindDevice(getZTEAccountToken(), sn, isFactoryReset, responseHandler);
}
    
    /**
     * Updates the limit rule of macAddr with the child MAC rule info. Same handler pattern as
     * addLimitNetworkInfo.
     */
    @Override
public void updateLimitNetworkInfo(String macAddr, LimitNetworkInfo limitNetworkInfo, DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> remoteCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    LimitNetworkInfoBean limitNetworkInfoBean = new LimitNetworkInfoBean();
    limitNetworkInfoBean.setChild_mac_rule_info(limitNetworkInfo.getmChildMacRuleInfo());
    RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>() {
        
        @Override
public void onSuccess(CommonResult result) {
    remoteCallback.operateSuccess(new Result(result.isSuccess()));
}

        @Override
public void onFailure(int error) {
    super.onFailure(error);
    remoteCallback.onFailure(error);
}
    };
    mZteRemoteHttpApiDeviceWeb60.updateLimitNetworkInfo(getZTEAccountToken(), getDeviceUnitId(), macAddr, limitNetworkInfoBean, responseHandler);
}
    
    /**
     * Starts a manual channel optimisation. Success is reported only after a second request has
     * read the new optimisation timestamp into AppBackend; a false result becomes -300.
     */
    @Override
public void wifiManualOptimize(DeviceManagerEntry.Callback<Boolean> callback) {
    RemoteTransferCallback<Result> resultCallback = new RemoteTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    AbstractRemoteRespHandlerTr069<Tr069info> handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
        
        @Override
public void onSuccess(Tr069info result) {
    AppBackend.getInstance(mAppContext).mOpimizatonTime.setValue(result.getDevice_X_ZTE_COM_WLAN_WiFiChannelAcs_timestamp());
    resultCallback.operateSuccess(new Result(true));
}

        @Override
public void onFailure(int error) {
    super.onFailure(error);
    resultCallback.onFailure(error);
}
    };
    RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>(resultCallback) {
        
        @Override
public void onSuccess(CommonResult result) {
    if (result.isSuccess()) {
        mZteRemoteHttpApiDataWeb60Tr069.getWifiOptimizeTime(getZTEAccountToken(), getDeviceUnitId(), handler);
    } else {
        resultCallback.operateFailure(-300);
    }
}
    };
    mZteRemoteHttpApiDataWeb60Tr069.wifiManualOptimize(getZTEAccountToken(), getDeviceUnitId(), responseHandler);
}
    
    /**
     * This override and the ones that follow have empty bodies for remote devices: no request is
     * made and the callback is never invoked.
     */
    @Override
public void getClientDeviceListWirelessDevice(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
}
    
    @Override
public void getClientDeviceListWiredDevice(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
}
    
    @Override
public void connectWifi(WifiProfileBean wifiProfileBean, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void connectNetwork(DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void disConnectNetwork(DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getApnProfileInfo(DeviceManagerEntry.Callback<ApnProfileInfo> callback) {
}
    
    @Override
public void getApnExtraSettings(DeviceManagerEntry.Callback<ApnConfigExtraParameterInfo> callback) {
}
    
    @Override
public void getBlackUrlByMac(String mac, DeviceManagerEntry.Callback<BlackUrlBean> callback) {
}
    
    @Override
public void getCableDualWlanParamters(DeviceManagerEntry.Callback<CableDualWlanParamters> callback) {
}
    
    @Override
public void getAutoOptimizeWifiChannelStatus(DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void addSignalQualityRecord(int bandId, long cellId, String pci, int sinr, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void deleteSignalQualityRecord(int recordId, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void cancelSignalQualityDetect(DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getCableParameters(DeviceManagerEntry.Callback<CableParameters> callback) {
}
    
    @Override
public void getChildGroupList(DeviceManagerEntry.Callback<ChildGroupListInfo> callback) {
}
    
    @Override
public void createApn(ApnConfigItemInfo item, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void deleteApn(int profileId, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void login(final DeviceManagerEntry.Callback callback, String password) {
}
    
    @Override
public void getDeviceInfo(DeviceManagerEntry.Callback callback) {
}
    
    @Override
public void getRDInfo(DeviceManagerEntry.Callback<RDInfo> callback) {
}
    
    @Override
public void getSimStatus(DeviceManagerEntry.Callback<SimStatus> callback) {
}
    
    @Override
public void unlockPin(String puk, DeviceManagerEntry.Callback<SimStatus> callback) {
}
    
    @Override
public void unlockPuk(String puk, String pin, DeviceManagerEntry.Callback<SimStatus> callback) {
}
    
    @Override
public void modifyLoginPassword(String oldPwd, String newPwd, boolean clearVerifyTimes, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void modifyPin(String oldPin, String newPin, DeviceManagerEntry.Callback<SimStatus> callback) {
}
    
    @Override
public void setSimPinEnable(String pin, boolean enabled, DeviceManagerEntry.Callback<SimStatus> callback) {
}
    
    @Override
public void setDataRoamSwitch(boolean on, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setMobileDataSwitch(boolean on, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void startScanWifiList(DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getScanWifiListState(DeviceManagerEntry.Callback<ScanWifiStateBean> callback) {
}
    
    /**
     * Nothing to refresh here; remote data is fetched per request by the getters above.
     */
    @Override
public void refreshData() {
}
    
    @Override
public void registerNetwork(String operatorName, MobileNetworkData.MobileNetworkDataType dataType, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void scanNetwork(DeviceManagerEntry.Callback<List<MobileNetworkData>> callback) {
}
    
    @Override
public void getLedState(DeviceManagerEntry.Callback<LedInfo> callback) {
}
    
    @Override
public void getInternetWifiSwitchState(DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void switchHotspotChip(int operIndex, boolean on, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void readWifiProfile(DeviceManagerEntry.Callback<WifiProfileBean> callback) {
}
    
    @Override
public void openWps(WpsParams wpsParams, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getWpsStatus(DeviceManagerEntry.Callback<WpsStatus> callback) {
}
    
    @Override
public void getWanLinkStatus(DeviceManagerEntry.Callback<WanLinkStatusBean> callback) {
}
    
    @Override
public void getLoginInfo(DeviceManagerEntry.Callback<LoginStatusInfo> Callback) {
}
    
    @Override
public void readConnectWifiState(DeviceManagerEntry.Callback<ScanWifiStateBean> callback) {
}
    
    @Override
public void readScanWifiListResult(DeviceManagerEntry.Callback<ReadWifiListBean> callback) {
}
    
    @Override
public void getTR069UserImproveFlag(DeviceManagerEntry.Callback<String> callback) {
}
    
    @Override
public void setUserImprovement(boolean on, boolean popEnable, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getWiFiModuleSwitch(DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setWanMode(String wanType, String apnMode, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setNfcOpenMode(boolean isMobileNfc, int simId, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getInitialSetupFlag(DeviceManagerEntry.Callback<InitialSetupFlagInfo> callback) {
}
    
    @Override
public void setWifiAndWebPassword(InitialSetupWifiAndWebPasswordBean wifiAndWebPassword, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getSignalQualityProcessInfo(DeviceManagerEntry.Callback<Integer> callback) {
}
    
    @Override
public void startSignalQualityDetect(final DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getCurrentSignalQualityDetectResultInfo(DeviceManagerEntry.Callback<Integer> callback) {
}
    
    @Override
public void getSignalQualityRecordInfo(DeviceManagerEntry.Callback<SignalRecord> callback) {
}
    
    @Override
public void setWifi5(String on, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getDeviceMCC(DeviceManagerEntry.Callback<String> callback) {
}
    
    @Override
public void getDeviceSerialNumber(DeviceManagerEntry.Callback<String> callback) {
}
    
    @Override
public void getUpdatePackageInfo(DeviceManagerEntry.Callback<UpdatePackageInfo> callback) {
}
    
    @Override
public void selectMeshedUpdateOperation(FirmwareUpdateChoice choice, final DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setUpdateOperation(FirmwareUpdateChoice choice, final DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setAutoUpdate(AutoUpdateParams autoUpdateParams, final DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getSleepTime(DeviceManagerEntry.Callback<Integer> callback) {
}
    
    @Override
public void setSleepTime(int sleepTime, DeviceManagerEntry.Callback<Result> callback) {
}
    
    @Override
public void setAutoOptimizeWifiChannelStatus(boolean status, DeviceManagerEntry.Callback<Result> callback) {
}
    
    @Override
public void optimizeWifiChannelAutomatically(int wifiBand, DeviceManagerEntry.Callback<Result> callback) {
}
    
    @Override
public void setIpv6(String ipv6, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void scanWifiChannel(int wifiBand, DeviceManagerEntry.Callback<List<ApChannelInfo>> callback) {
}
    
    @Override
public void getDeviceCountryCode(DeviceManagerEntry.Callback<String> callback) {
}
    
    @Override
public void meshFotaUpdateByMac(MeshDeviceUpdateParam param, final FirmwareUpdateChoice choice, final DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setBlackUrlByMac(String mac, String urlList, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getDeviceTR069URL(DeviceManagerEntry.Callback<String> callback) {
}
    
    @Override
public void getDeviceTR069Flag(DeviceManagerEntry.Callback<String> callback) {
}
    
    @Override
public void setDeviceTR069URL(String tr069State, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setDeviceTR069Flag(String tr069State, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setDeviceCountryCode(String countrycode, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getMeshFotaInfoBegin(DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void startPPPoEMove(DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getPPPoEMoveStatus(DeviceManagerEntry.Callback<PPPoEMoveStatusBean> callback) {
}
    
    @Override
public void getPPPoEMoveData(DeviceManagerEntry.Callback<PPPoEMoveData> callback) {
}
    
    @Override
public void startWifiMove(DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getWifiMoveStatus(DeviceManagerEntry.Callback<WifiMoveStatusBean> callback) {
}
    
    @Override
public void getWifiMoveData(DeviceManagerEntry.Callback<WifiMoveData> callback) {
}
    
    @Override
public void getMobileNetworkPreferredMode(DeviceManagerEntry.Callback<String> callback) {
}
    
    @Override
public void setMobileNetworkPreferredMode(String preferredMode, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setConnectionData(String connectionName, String connectionData, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getConnectionData(String connectionName, DeviceManagerEntry.Callback<DeviceDataConnection> callback) {
}
    
    @Override
public void setCableDualWlanPppoe(CableParameters.CpePppoeParamDualWlanSetting parameter, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setCablePppoeModeAndParameter(CableParameters.CablePppoeParam parameter, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setCableStaticModeAndParameter(CableParameters.CableStaticParam parameter, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setCableDHCPMode(DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getMeshDeployed(DeviceManagerEntry.Callback<MeshDeployedBean> callback) {
}
    
    @Override
public void getIndicateLightInfoOdu(DeviceManagerEntry.Callback<String> callback) {
}
    
    @Override
public void getIndicateLightInfoCustom(DeviceManagerEntry.Callback<IndicateLightInfoCustom> callback) {
}
    
    @Override
public void setIndicateLightInfoOdu(String on, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setIndicateLightInfoCustom(IndicateLightInfoCustom setParam, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setSipAlg(boolean on, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setInitBridgeMode(DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void savePmfSettings(int timeout, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getWanMode(DeviceManagerEntry.Callback<WanModeBean> callback) {
}
    
    @Override
public void setMultiWanMode(MultiWanSetingBean multiWanSeting, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setChipAdvancedInfo(WifiExtendInfo set, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setWifiSpeed(boolean isEnable, String speedUpType, String speedDownType, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void getWifiSpeed(DeviceManagerEntry.Callback<WifiSpeedInfo> callback) {
}
    
    @Override
public void setPrivacy(String status, String xml, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setDialMode(boolean isConnectNow, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setCpeConnectionMode(RouterRunningStateInfo.WanMode wanMode, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setApnProfileInfo(int profileId, ApnModeType apn, PdpType pdpType, DeviceManagerEntry.Callback<Boolean> callback) {
}
}
