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

class RemoteDeviceManager implements BaseDeviceManager {
    private static final String TAG = "RemoteDeviceManager";

    private static final int ERROR_CODE_BIND_DEVICE_UNKNOWN_REASON = 400;
    private static final int STATUS_CODE_BIND_DEVICE_SUCCESS = 200;
    private static final int TIME_MAC_LENGTH = 2;
    private Context mAppContext;
    private ZteRemoteHttpApiDeviceWeb60 mZteRemoteHttpApiDeviceWeb60;
    private ZteRemoteHttpApiWlanWeb60 mZteRemoteHttpApiWlanWeb60;
    private ZteRemoteHttpApiDataWeb60 mZteRemoteHttpApiDataWeb60;
    private ZteRemoteHttpApiDataWeb60Tr069 mZteRemoteHttpApiDataWeb60Tr069;

    private static RemoteDeviceManager sInstance;
    private static HostNameList mHostNameList = new HostNameList();

    private RemoteDeviceManager(Context context) {
        mAppContext = context.getApplicationContext();
        // The HTTP helper is initialised before the API objects are created, so they find it ready
        // on first use.
        ZteRemotePlatformHttpHelper.getInstance().init(mAppContext);

        mZteRemoteHttpApiDeviceWeb60 = new ZteRemoteHttpApiDeviceWeb60();
        mZteRemoteHttpApiWlanWeb60 = new ZteRemoteHttpApiWlanWeb60();
        mZteRemoteHttpApiDataWeb60 = new ZteRemoteHttpApiDataWeb60();
        mZteRemoteHttpApiDataWeb60Tr069 = new ZteRemoteHttpApiDataWeb60Tr069();
    }

    /**
     * The first call creates the instance and keeps it. Later calls ignore their context argument.
     * Only the application context is held, so an Activity passed in is not retained.
     */
    public static RemoteDeviceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RemoteDeviceManager(context);
        }

        return sInstance;
    }

    private String getZTEAccountToken() {
        return AppMainBackend.getInstance().getToken();
    }

    /**
     * Returns the unit id of the current remote device, or the stored one if the current device is not remote.
     */
    private String getDeviceUnitId() {
        ManagedDevice theManagedDevice = AppBackend.getInstance(mAppContext).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        if (theManagedDevice instanceof ManagedRemoteDevice) {
            return ((ManagedRemoteDevice) theManagedDevice).mUnitId;
        }
        // When nothing is stored under key_moid_restore, the literal default "aa" is returned
        // instead of null.
        return AppBackend.getInstance(mAppContext).mAppLocalStorage.getString("key_moid_restore", "aa");
    }

    private RouterRunningStateInfo.ModemStatus convertLocalModemStatusToApp(ModemStatusCode modemStatus) {
        // A status without a case keeps the MODEM_SIM_UNDETECTED default rather than failing. A
        // null status throws NullPointerException at the switch.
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
     * Builds a fresh PollingData from one remote status snapshot. The login flag is always set to
     * true here, because a remote snapshot is only produced after a successful call.
     */
    private PollingData createPollingData(RealTimeStatus data) {
        PollingData pollingData = new PollingData();
        pollingData.getPppInfo().setTrafficLimitAlertPercent(data.getData_volume_alert_percent());
        pollingData.getPppInfo().setDataSwitchState(data.getData_switch_state());

        pollingData.getPppInfo().setTrafficLimitSize(
                TransferUtils.transferData(data.getData_volume_limit_unit(), data.getData_volume_limit_size()));
        // The limit switch is treated as on only when the reported value is exactly 1. A null
        // value throws NullPointerException on intValue.
        pollingData.getPppInfo().setTrafficLimitSwitch(data.getData_volume_limit_switch().intValue() == 1);
        pollingData.getPppInfo().setDataVolumeLimitUnit(data.getData_volume_limit_unit());
        pollingData.getPppInfo().setIpv6WanIpaddr(data.getIpv6_wan_ipaddr());

        pollingData.getPppInfo().setWanIpaddr(data.getWan_ipaddr());
        pollingData.getDeviceInfo().setIsLogin(true);
        pollingData.getDeviceInfo().setModemState(data.getModem_main_state());
        pollingData.getPppInfo().setMonthlyUsedTime(data.getMonthly_time());
        // Monthly used data is the sum of received and sent bytes, with no separate up and down
        // totals kept.
        pollingData.getPppInfo().setMonthlyUsedData(data.getMonthly_rx_bytes() + data.getMonthly_tx_bytes());
        pollingData.getPppInfo().setNetworkProvider(data.getNetwork_provider());
        pollingData.getPppInfo().setNetworkType(getRealNetworkType(data));
        pollingData.getDeviceInfo().setCpeConnectionMode(data.getOpms_wan_mode());
        pollingData.getPppInfo().setConnectionState(data.getPpp_status());
        pollingData.getPppInfo().setDownloadRate(data.getRealtime_rx_thrpt());
        pollingData.getPppInfo().setUploadRate(data.getRealtime_tx_thrpt());
        pollingData.getSmsInfo().setUnreadNum(data.getSms_unread_num());
        pollingData.getSmsInfo().setReceivedFlag("".equals(data.getSms_received_flag()));
        pollingData.getUpdateInfo().setUpdateStatusCode(data.getUpdateStatusCode());
        pollingData.getMeshedUpdateInfo().setMaster_device_information(data.getMaster_device_information());
        pollingData.getMeshedUpdateInfo().setSlaver_device_information_1(data.getSlaver_device_information_1());
        pollingData.getMeshedUpdateInfo().setSlaver_device_information_2(data.getSlaver_device_information_2());
        pollingData.getMeshedUpdateInfo().setSlaver_device_information_3(data.getSlaver_device_information_3());
        pollingData.getPppInfo().setRoamState(data.getSimcard_roam());
        pollingData.getDeviceInfo().setWifiStartMode(WifiStartMode.get(data.getWifi_start_mode()));
        return pollingData;
    }

    private String getRealNetworkType(RealTimeStatus data) {
        String networkType = data.getNetwork_type();
        if ("LTE".equals(networkType.toUpperCase()) && data.isWanLteCa()) {
            networkType = "LTE+";
        }
        // A non-empty LTE_CA_type always wins and replaces the "LTE+" set above, so these two
        // checks must stay in this order. The network type from the device must not be null, since
        // toUpperCase is called on it.
        if (data.getLTE_CA_type() != null && !data.getLTE_CA_type().isEmpty()) {
            networkType = data.getLTE_CA_type();
        }
        return networkType;
    }

    /**
     * The callback may be null, and then a successful response is dropped. Only the success flag
     * of the response reaches the callback.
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
        // Locale.US keeps '.' as the decimal separator on every device locale. The pattern "#.00"
        // has no required integer digit, so 0.5 formats as ".50" and 1536 formats as "1536.00".
        final DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        return decimalFormat.format(value);
    }

    private static String getTimeString(final float spentTime) {
        return roundToTwoDecimalNumber(spentTime);
    }

    /**
     * Scales the amount by 1024 steps and appends the divisor used, so the receiver can multiply
     * back. The name spentTime is kept, but the value here is an amount of data. For example, 512
     * gives "512.00_1", 1536 gives "1.50_1024" and 3145728 gives "3.00_1048576".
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
     * Any type other than DATA, including null, is formatted as a plain time value with no unit
     * suffix.
     */
    private static String getTrafficStringByUnit(final float spentTime, final TrafficLimitType type) {
        if (type == TrafficLimitType.DATA) {
            return getDataString(spentTime);
        } else {
            return getTimeString(spentTime);
        }
    }

    /**
     * Returns null for null input. Security and auth values without a case fall back to None and
     * OPEN. A null enum in either switch throws NullPointerException.
     */
    private AccessPointInfo convertToAccessPointInfo(BackendAccessPointInfo backendInfo) {
        if (backendInfo == null) {
            return null;
        }
        AccessPointInfo info = new AccessPointInfo(backendInfo.mChipIndex, backendInfo.mAccessPointIndex);
        info.setQrCodeUrl(backendInfo.mQrCodeUrl);
        info.enableHotSpotSwitch(backendInfo.mEnableHotSpotSwitch);
        info.setGuestSSIDActiveTime(backendInfo.mGuestAccessTime);

        SsidInfo ssidInfo = new SsidInfo();
        ssidInfo.setSsid(backendInfo.mSSID);
        HotspotSecurityMode curMode = HotspotSecurityMode.None;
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
        // The PMF switch belongs to the access point, not to the SSID settings, so it is set on
        // info.
        info.setPmfSwitch(backendInfo.mPmfSwitch);
        info.setSsidInfo(ssidInfo);
        return info;
    }

    /**
     * The input and its SsidInfo must not be null. Radio fields such as channel and country code
     * are not set here and come from convertAdvancedChipInfoToBackendInfoList.
     */
    private BackendAccessPointInfo convertToBackendAccessPointInfo(AccessPointInfo info) {
        BackendAccessPointInfo backendInfo = new BackendAccessPointInfo();
        backendInfo.mChipIndex = info.getChipIndex();
        // Chip index 0 maps to 2.4 GHz and 1 to 5 GHz. Any other index leaves mBand at its
        // default, and convertAdvancedChipInfoToBackendInfoList may overwrite it later.
        if (info.getChipIndex() == 0) {
            backendInfo.mBand = BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ;
        } else if (info.getChipIndex() == 1) {
            backendInfo.mBand = BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
        }
        backendInfo.mAccessPointIndex = info.getAccessPointIndex();
        // Only access point index 0 is marked as the host network. Every other index counts as a
        // non-host network.
        backendInfo.mIsHost = (info.getAccessPointIndex() == 0);
        backendInfo.mEnableHotSpotSwitch = info.isEnableHotSpotSwitch();
        backendInfo.mQrCodeUrl = info.getQrCodeUrl();
        SsidInfo ssidInfo = info.getSsidInfo();
        backendInfo.mMaxConnectedCount = ssidInfo.getMaxConnectedCount();
        backendInfo.mSSID = ssidInfo.getSSID();
        backendInfo.mPassword = ssidInfo.getPassword();
        AuthMode curAuth = ssidInfo.getAuthMode();
        BackendAccessPointInfo.AuthMode curAppAuth = BackendAccessPointInfo.AuthMode.OPEN;
        backendInfo.mCurrentStationNumber = info.getCurrentStationNumber();
        // The guest live time arrives as a string. If it does not parse, the exception is caught
        // and mGuestAccessTime keeps its default instead of failing the whole conversion.
        try {
            if (AppBackend.getInstance(mAppContext).mRemoteRouterInfo.getValue() != null) {
                backendInfo.mGuestAccessTime = Integer
                        .valueOf(AppBackend.getInstance(mAppContext).mRemoteRouterInfo.getValue().getGuestLiveTime());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A null auth mode throws NullPointerException here, because Java switches on enums do not
        // accept null. Encryption type below is null-checked and falls back to NONE.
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

    private void convertAdvancedChipInfoToBackendInfoList(List<BackendAccessPointInfo> backendAccessPointInfoList,
                                                          List<ChipAdvancedInfo> chipAdvancedInfoList) {
        if (backendAccessPointInfoList == null || backendAccessPointInfoList.isEmpty() || chipAdvancedInfoList == null
                || chipAdvancedInfoList.isEmpty()) {
            return;
        }
        // Fills the radio settings of each access point in place from the chip entry with the same
        // chip index. Only the first matching chip entry is used, because of the break at the end
        // of the inner loop. Access points whose chip index matches no entry keep their current
        // values. Nothing is returned, so callers must read the modified list.
        for (BackendAccessPointInfo targetInfo : backendAccessPointInfoList) {
            for (ChipAdvancedInfo chipAdvancedInfo : chipAdvancedInfoList) {
                if (targetInfo.mChipIndex != chipAdvancedInfo.getChipIndex()) {
                    continue;
                }
                targetInfo.mCountryCode = chipAdvancedInfo.getCountryCode();
                // Any band code other than 2.4 GHz, including an unknown one, is stored as 5 GHz,
                // so a new band value from the device would silently show as 5 GHz here.
                targetInfo.mBand =
                        chipAdvancedInfo.getBand() == HotSpotBandCode.BAND_2_4_GHZ ? BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ : BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
                targetInfo.mChannel = chipAdvancedInfo.getChannel();
                BackendAccessPointInfo.WirelessMode curAppWirelessMode =
                        BackendAccessPointInfo.WirelessMode.MODE_802_11_BGN;
                // Wireless mode codes 4 and anything above 8 have no case and fall back to the BGN
                // default set just above.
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
                // Bandwidth codes above 6 or below 0 fall back to the 20 MHz default.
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
                break;
            }
        }
    }

    /**
     * Adds the port status to the given PollingData and then reports that same object to the
     * callback. The success path only reaches the callback after this second request returns.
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
     * Mutates the given PollingData and returns the same instance, not a copy.
     */
    private PollingData putNativeValue(PollingData mPollingData, NativeValueStatus data) {
        mPollingData.getDeviceInfo().setPort_status(data.getPort_status());
        return mPollingData;
    }

    public abstract static class RemoteTransferCallback<T> extends SdkCallback<T> {
    }
}
