package com.talletia.linkpro.devicemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDeviceFeature;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.ztelink.ConfigUtil;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.LimitNetworkInfoBean;
import com.talletia.ztelink.bean.device.data.ModemStatusCode;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.ChipAdvancedInfo;
import com.talletia.ztelink.bean.hotspot.SsidInfo;
import com.talletia.ztelink.bean.hotspot.data.AuthMode;
import com.talletia.ztelink.bean.hotspot.data.HotSpotBandCode;
import com.talletia.ztelink.bean.hotspot.data.HotspotSecurityMode;
import com.talletia.ztelink.reserved.httptransfer.HttpHelper;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.manager.ExtraManager;
import com.talletia.ztelink.reserved.manager.HotSpotManager;
import com.talletia.ztelink.reserved.manager.InternetWifiManager;
import com.talletia.ztelink.reserved.manager.NetworkManager;
import com.talletia.ztelink.reserved.manager.PppManager;
import com.talletia.ztelink.reserved.manager.UpdateManager;
import java.util.List;

/**
 * Adapts the app's device-manager interface to the SDK gateway managers. Instances come only from
 * getInstance, and only the application context is held.
 */
public class LocalDeviceManager implements BaseDeviceManager {

    /**
     * Marker subclass of SdkCallback that adds no members. It gives the callbacks built in this
     * class their own type.
     */
    public abstract static class LocalTransferCallback<T> extends SdkCallback<T> {
    }

    private static final String TAG = "LocalDeviceManager";
    private static LocalDeviceManager sInstance;
    private HotSpotManager mWifiGatewayDeviceHotSpotManager;
    private DeviceManager mWifiGatewayDeviceManager;
    private ExtraManager mWifiGatewayDeviceExtraManager;
    private PppManager mWifiGatewayDevicePppManager;
    private UpdateManager mWifiGatewayUpdateManager;
    private InternetWifiManager mInternetWifiManager;
    private NetworkManager mWifiGatewayDeviceNetworkManager;
    private Context mAppContext;
    private PollingData mPollingData;
    /**
     * Starts false. On the first call to getManagedDeviceFeature the flag is persisted whatever
     * its value, because mShareSupportRemoteState is still null then.
     */
    private boolean mSupportRemoteLast = false;
    private SharedPreferences mShareSupportRemoteState;
    private static String KEY_REMEMBER_SUPPORT_REMOTE_STATE =
            "KEY_REMEMBER_SUPPORT_REMOTE_STATE";

    /**
     * Bound to the main looper so that the observeForever registration below happens on the main
     * thread, where LiveData requires it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Keeps only the application context, so passing an Activity here does not hold that Activity.
     */
    private LocalDeviceManager(Context context) {
        mAppContext = context.getApplicationContext();
        // The HTTP helper is initialised before any SDK manager is fetched or
        // initManagerForCallback runs.
        HttpHelper.getInstance().init(mAppContext);
        mWifiGatewayDeviceManager = DeviceManager.getInstance();
        mWifiGatewayDeviceHotSpotManager = HotSpotManager.getInstance();
        mWifiGatewayDeviceExtraManager = ExtraManager.getInstance();
        mWifiGatewayDevicePppManager = PppManager.getInstance();
        mWifiGatewayDeviceNetworkManager = NetworkManager.getInstance();
        mWifiGatewayUpdateManager = UpdateManager.getInstance();
        mInternetWifiManager = InternetWifiManager.getInstance();
        // First initialisation, done at once. The observer below repeats it on every reconnect,
        // and releases the manager on every disconnect.
        mWifiGatewayDeviceManager.initManagerForCallback(null);

        // Re-initialise or release the SDK manager whenever the Wi-Fi connection changes.
        mHandler.post(() -> {
            // Registered with no lifecycle owner and never removed here. If the LiveData already
            // has a value, it is delivered at once, so a connected state runs
            // initManagerForCallback a second time right after the call above.
            AppBackend.getInstance(mAppContext).mWifiConnected.observeForever(connected -> {
                if (!connected) {
                    mWifiGatewayDeviceManager.deinitManager();
                } else {
                    mWifiGatewayDeviceManager.initManagerForCallback(null);
                }
            });
        });

    }

    /**
     * Copies country code, band, channel, wireless mode and bandwidth from the chip info onto
     * every access point with the same chip index, changing the entries of backendInfoList in
     * place. Returns with no change when either list is null or empty. Access points with no
     * matching chip keep their earlier values.
     */
    private void convertAdvancedChipInfoToBackendInfoList(List<BackendAccessPointInfo> backendInfoList, List<ChipAdvancedInfo> chipAdvancedInfoList) {
        if (backendInfoList == null || backendInfoList.isEmpty()) {
            return;
        }

        if (chipAdvancedInfoList == null || chipAdvancedInfoList.isEmpty()) {
            return;
        }

        for (BackendAccessPointInfo backendAccessPointInfo : backendInfoList) {
            int localChipIndex = backendAccessPointInfo.mChipIndex;
            for (ChipAdvancedInfo chipAdvancedInfo : chipAdvancedInfoList) {
                int chipIndex = chipAdvancedInfo.getChipIndex();
                if (localChipIndex == chipIndex) {
                    backendAccessPointInfo.mCountryCode = chipAdvancedInfo.getCountryCode();

                    BackendAccessPointInfo.HotSpotBand band;
                    // Any band code other than 2.4 GHz is stored as 5 GHz.
                    if (chipAdvancedInfo.getBand() == HotSpotBandCode.BAND_2_4_GHZ) {
                        band = BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ;
                    } else {
                        band = BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
                    }
                    backendAccessPointInfo.mBand = band;

                    backendAccessPointInfo.mChannel = chipAdvancedInfo.getChannel();

                    // Numeric wireless mode codes from the chip; unknown codes fall back to 802.11 b/g/n.
                    BackendAccessPointInfo.WirelessMode wirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_BGN;
                    // Codes not listed here, such as 4 or anything above 8, keep MODE_802_11_BGN.
                    // For example, getWirelessMode() == 4 gives MODE_802_11_BGN.
                    switch (chipAdvancedInfo.getWirelessMode()) {
                        case 0:
                            wirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_B;
                            break;
                        case 1:
                            wirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_G;
                            break;
                        case 2:
                            wirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_N;
                            break;
                        case 3:
                            wirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_BG;
                            break;
                        case 5:
                            wirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_A;
                            break;
                        case 6:
                            wirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_ANAC;
                            break;
                        case 7:
                            wirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_AN;
                            break;
                        case 8:
                            wirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_AN_X;
                            break;
                    }
                    backendAccessPointInfo.mWirelessMode = wirelessMode;

                    // Numeric bandwidth codes from the chip; unknown codes fall back to 20 MHz.
                    BackendAccessPointInfo.ChannelBandWidth channelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20;
                    // Code 0 and any code not listed keep CHANNEL_BANDWIDTH_20. For example,
                    // getBandWidth() == 7 gives 20 MHz.
                    switch (chipAdvancedInfo.getBandWidth()) {
                        case 1:
                            channelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20_40;
                            break;
                        case 2:
                            channelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_40;
                            break;
                        case 3:
                            channelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_80;
                            break;
                        case 4:
                            channelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20_40_80;
                            break;
                        case 5:
                            channelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_160;
                            break;
                        case 6:
                            channelBandWidth = BackendAccessPointInfo.ChannelBandWidth.CHANNEL_BANDWIDTH_20_40_80_160;
                            break;
                    }
                    backendAccessPointInfo.mBandWidth = channelBandWidth;
                    // Only the first chip entry with a matching index is applied. Later entries
                    // with the same index are ignored.
                    break;
                }
            }

        }
    }

    /**
     * Statuses not listed map to MODEM_SIM_UNDETECTED, which is distinct from MODEM_UNDETECTED;
     * only modem_undetected gives MODEM_UNDETECTED. localModemStatus must not be null, because
     * switching on a null enum throws NullPointerException.
     */
    private RouterRunningStateInfo.ModemStatus convertLocalModemStatusToApp(ModemStatusCode localModemStatus) {
        RouterRunningStateInfo.ModemStatus modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_SIM_UNDETECTED;
        switch (localModemStatus) {
            case modem_ready:
                modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_READY;
                break;
            case modem_online:
                modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_ONLINE;
                break;
            case modem_offline:
                modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_OFFLINE;
                break;
            case modem_waitpin:
                modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_WAITPIN;
                break;
            case modem_waitpuk:
                modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_WAITPUK;
                break;
            case modem_detected:
                modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_DETECTED;
                break;
            case modem_handover:
                modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_HANDOVER;
                break;
            case modem_imsi_lock:
                modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_IMSI_LOCK;
                break;
            case modem_undetected:
                modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_UNDETECTED;
                break;
            case modem_sim_destroy:
                modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_SIM_DESTROY;
                break;
            case modem_imsi_waitnck:
                modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_IMSI_WAITNCK;
                break;
            case modem_init_complete:
                modemStatus = RouterRunningStateInfo.ModemStatus.MODEM_INIT_COMPLETE;
                break;
        }
        return modemStatus;
    }

    /**
     * Builds the SDK access-point object from the app model. mEncrypType and mAuthMode must not be
     * null, since both are switched on. Unmapped values fall back to None and OPEN. Band, channel,
     * country code, wireless mode, bandwidth and station count are not carried over.
     */
    private AccessPointInfo convertToAccessPointInfo(BackendAccessPointInfo backendAccessPointInfo) {
        AccessPointInfo accessPointInfo = new AccessPointInfo(backendAccessPointInfo.mChipIndex, backendAccessPointInfo.mAccessPointIndex);
        accessPointInfo.setQrCodeUrl(backendAccessPointInfo.mQrCodeUrl);
        accessPointInfo.enableHotSpotSwitch(backendAccessPointInfo.mEnableHotSpotSwitch);
        accessPointInfo.setGuestSSIDActiveTime(backendAccessPointInfo.mGuestAccessTime);
        SsidInfo ssidInfo = new SsidInfo();
        ssidInfo.setSsid(backendAccessPointInfo.mSSID);
        HotspotSecurityMode encrypType = HotspotSecurityMode.None;
        switch (backendAccessPointInfo.mEncrypType) {
            case NONE:
                encrypType = HotspotSecurityMode.None;
                break;
            case WEP:
                encrypType = HotspotSecurityMode.Wep;
                break;
            case TKIP:
                encrypType = HotspotSecurityMode.Tkip;
                break;
            case AES:
                encrypType = HotspotSecurityMode.Aes;
                break;
            case TKIPAES:
                encrypType = HotspotSecurityMode.TkipAes;
                break;
            case CCMP:
                encrypType = HotspotSecurityMode.Ccmp;
                break;
            case TKIPCCMP:
                encrypType = HotspotSecurityMode.TkipCcmp;
                break;

        }

        ssidInfo.setEncrypType(encrypType);
        AuthMode authMode = AuthMode.OPEN;
        switch (backendAccessPointInfo.mAuthMode) {
            case OPEN:
                authMode = AuthMode.OPEN;
                break;
            case WPAPSK:
                authMode = AuthMode.WPAPSK;
                break;
            case WPA2PSK:
                authMode = AuthMode.WPA2PSK;
                break;
            case WPAPSKWPA2PSK:
                authMode = AuthMode.WPAPSKWPA2PSK;
                break;
            case WPA3PSK:
                authMode = AuthMode.WPA3PSK;
                break;
            case WPA2PSKWPA3PSK:
                authMode = AuthMode.WPA2PSKWPA3PSK;
                break;
            case SHARED:
                authMode = AuthMode.SHARED;
                break;
        }
        ssidInfo.setAuthMode(authMode);
        ssidInfo.setHideSSID(backendAccessPointInfo.mHideHotSpot);
        ssidInfo.setMaxConnectedCount(backendAccessPointInfo.mMaxConnectedCount);
        ssidInfo.setPassword(backendAccessPointInfo.mPassword);
        ssidInfo.setNoForwarding(backendAccessPointInfo.mNoForwarding);
        accessPointInfo.setSsidInfo(ssidInfo);
        accessPointInfo.setMeshStatus(backendAccessPointInfo.mIsMeshStatus);
        accessPointInfo.setSyncTo5G(backendAccessPointInfo.syncTo5G);
        accessPointInfo.setHost(backendAccessPointInfo.mIsHost);
        accessPointInfo.setPmfSwitch(backendAccessPointInfo.mPmfSwitch);
        return accessPointInfo;
    }

    /**
     * Reverse of convertToAccessPointInfo. getSsidInfo() and its auth mode must not be null. A
     * null encryption type is allowed and maps to NONE.
     */
    private BackendAccessPointInfo convertToBackendAccessPointInfo(AccessPointInfo appAccessPointInfo) {
        BackendAccessPointInfo point = new BackendAccessPointInfo();
        point.mChipIndex = appAccessPointInfo.getChipIndex();
        // The band comes from the chip index alone: 0 gives 2.4 GHz and 1 gives 5 GHz. Any other
        // index leaves mBand at its default.
        if (point.mChipIndex == 0) {
            point.mBand = BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ;
        } else if (point.mChipIndex == 1) {
            point.mBand = BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
        }
        point.mAccessPointIndex = appAccessPointInfo.getAccessPointIndex();
        // The access point with index 0 is flagged as host. For example, an access point at index
        // 1 gets mIsHost false.
        point.mIsHost = appAccessPointInfo.getAccessPointIndex() == 0;
        point.mEnableHotSpotSwitch = appAccessPointInfo.isEnableHotSpotSwitch();
        point.mQrCodeUrl = appAccessPointInfo.getQrCodeUrl();
        SsidInfo ssidInfo = appAccessPointInfo.getSsidInfo();
        point.mMaxConnectedCount = ssidInfo.getMaxConnectedCount();
        point.mSSID = ssidInfo.getSSID();
        point.mPassword = ssidInfo.getPassword();
        point.mCurrentStationNumber = appAccessPointInfo.getCurrentStationNumber();
        point.mGuestAccessTime = appAccessPointInfo.getGuestSSIDActiveTime();
        point.mPmfSwitch = appAccessPointInfo.getPmfSwitch();

        BackendAccessPointInfo.AuthMode authMode = BackendAccessPointInfo.AuthMode.OPEN;
        switch (ssidInfo.getAuthMode()) {
            case OPEN:
                authMode = BackendAccessPointInfo.AuthMode.OPEN;
                break;
            case WPAPSK:
                authMode = BackendAccessPointInfo.AuthMode.WPAPSK;
                break;
            case WPA2PSK:
                authMode = BackendAccessPointInfo.AuthMode.WPA2PSK;
                break;
            case WPAPSKWPA2PSK:
                authMode = BackendAccessPointInfo.AuthMode.WPAPSKWPA2PSK;
                break;
            case WPA3PSK:
                authMode = BackendAccessPointInfo.AuthMode.WPA3PSK;
                break;
            case WPA2PSKWPA3PSK:
                authMode = BackendAccessPointInfo.AuthMode.WPA2PSKWPA3PSK;
                break;
            case SHARED:
                authMode = BackendAccessPointInfo.AuthMode.SHARED;
                break;
        }
        point.mAuthMode = authMode;
        point.mHideHotSpot = ssidInfo.isHideHotSpot();
        point.mNoForwarding = ssidInfo.isNoForwarding();

        HotspotSecurityMode encrypType = ssidInfo.getEncrypType();
        BackendAccessPointInfo.EncrypType pointEncrypType = BackendAccessPointInfo.EncrypType.NONE;
        if (encrypType != null) {
            switch (encrypType) {
                case None:
                    pointEncrypType = BackendAccessPointInfo.EncrypType.NONE;
                    break;
                case Wep:
                    pointEncrypType = BackendAccessPointInfo.EncrypType.WEP;
                    break;
                case Tkip:
                    pointEncrypType = BackendAccessPointInfo.EncrypType.TKIP;
                    break;
                case Aes:
                    pointEncrypType = BackendAccessPointInfo.EncrypType.AES;
                    break;
                case TkipAes:
                    pointEncrypType = BackendAccessPointInfo.EncrypType.TKIPAES;
                    break;
                case Ccmp:
                    pointEncrypType = BackendAccessPointInfo.EncrypType.CCMP;
                    break;
                case TkipCcmp:
                    pointEncrypType = BackendAccessPointInfo.EncrypType.TKIPCCMP;
                    break;
            }
        }
        point.mEncrypType = pointEncrypType;

        return point;
    }

    /**
     * Creates the instance on first use. The context is read only on that first call; later calls
     * ignore it.
     */
    public static LocalDeviceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalDeviceManager(context);
        }

        return sInstance;
    }

    /**
     * Builds feature flags from web config values. Boolean.parseBoolean returns true only for
     * "true" in any case, so other text gives false. Flags checked with isEmpty keep their
     * ManagedDeviceFeature defaults when the value is empty. Flags set without that check, such as
     * mobile and band steering, become false.
     */
    private ManagedDeviceFeature getManagedDeviceFeature(String logo) {
        ManagedDeviceFeature managedDeviceFeature = new ManagedDeviceFeature();
        managedDeviceFeature.mSupportMobile = Boolean.parseBoolean(getWebConfigValue("INCLUDE_MOBILE"));
        String mulitUserSupportStr = getWebConfigValue("HAS_USER_IMPROVEMENT");
        if (!TextUtils.isEmpty(mulitUserSupportStr)) {
            managedDeviceFeature.mSupportZTEUePlanConfirm = Boolean.parseBoolean(mulitUserSupportStr);
        }
        String multiUser = getWebConfigValue("IS_SUPPORT_MULIT_USER");
        if (!TextUtils.isEmpty(multiUser)) {
            managedDeviceFeature.mSupportMultiUser = Boolean.parseBoolean(multiUser);
        }
        String newAPP = getWebConfigValue("IS_SUPPORT_NEW_ZTELINK");
        if (!TextUtils.isEmpty(newAPP)) {
            managedDeviceFeature.mSupportNewZtelinkPro = Boolean.parseBoolean(newAPP);
        }
        String wifimeshSwtichStr = getWebConfigValue("WIFI_MESH_SUPPORT");
        if (!TextUtils.isEmpty(wifimeshSwtichStr)) {
            managedDeviceFeature.mSupportWifiMesh = Boolean.parseBoolean(wifimeshSwtichStr);
        }
        String TSWStr = getWebConfigValue("TSW_SUPPORT");
        if (!TextUtils.isEmpty(TSWStr) && TSWStr.length() > 0) {
            managedDeviceFeature.mSupportSleep = Boolean.parseBoolean(TSWStr);
        }
        String parentalStr = getWebConfigValue("PARENTAL_CONTROL_NEW_INTERFACE_SUPPORT");
        if (!TextUtils.isEmpty(parentalStr) && parentalStr.length() > 0) {
            managedDeviceFeature.mSupportParentControl = Boolean.parseBoolean(parentalStr);
        }

        String sleepStr = getWebConfigValue("WIFI_SLEEP_SUPPORT");
        if (!TextUtils.isEmpty(sleepStr) && sleepStr.length() > 0) {
            managedDeviceFeature.mSupportSleepUFI = Boolean.parseBoolean(sleepStr);
        }

        String sugLocStr = getWebConfigValue("SUGGESTED_POSITION_SUPPORT");
        if (!TextUtils.isEmpty(sugLocStr) && sugLocStr.length() > 0) {
            managedDeviceFeature.mSupportPosition = Boolean.parseBoolean(sugLocStr);
        }

        String remoteStr = getWebConfigValue("IS_SUPPORT_REMOTE");
        if (!TextUtils.isEmpty(remoteStr) && remoteStr.length() > 0) {
            managedDeviceFeature.mSupportRemote = Boolean.parseBoolean(remoteStr);
        } else if (!TextUtils.isEmpty(logo) && logo.contains("MC801A")) {
            managedDeviceFeature.mSupportRemote = true;
        }

        // Applied after both sources, so these device classes always end up with remote support
        // off, whatever the config or logo says.
        if (ConfigUtil.isApiVersionOneDevice("") || ConfigUtil.isOldDevice("")) {
            managedDeviceFeature.mSupportRemote = false;
        }

        // Persist the remote-support flag when it changes or on first use.
        boolean lastSupportRemote = mSupportRemoteLast;
        mSupportRemoteLast = managedDeviceFeature.mSupportRemote;
        // Written only on the first call or when the flag differs from the previous call, so
        // repeated refreshes with an unchanged value cause no preference write. apply() stores the
        // value asynchronously.
        if (lastSupportRemote != mSupportRemoteLast || mShareSupportRemoteState == null) {
            mShareSupportRemoteState = PreferenceManager.getDefaultSharedPreferences(mAppContext);
            mShareSupportRemoteState.edit().putBoolean(KEY_REMEMBER_SUPPORT_REMOTE_STATE, mSupportRemoteLast).apply();
        }

        String lightStr = getWebConfigValue("LIGHT_SUPPORT");
        if (!TextUtils.isEmpty(lightStr) && lightStr.length() > 0) {
            managedDeviceFeature.mSupportLight = Boolean.parseBoolean(lightStr);
        }

        managedDeviceFeature.mDeviceModel = getWebConfigValue("DEVICE_MODEL");
        managedDeviceFeature.mDeviceType = getWebConfigValue("PRODUCT_TYPE");
        managedDeviceFeature.mSupportBandSteering = Boolean.parseBoolean(getWebConfigValue("BAND_STEERING_SWITCH"));
        // Both counts share one try block. If MAX_STATION_NUMBER is missing or not a number
        // (parseInt throws NumberFormatException for null too), the 5G count is not read either,
        // and both keep their defaults. If only the 5G value fails, the 2.4G count is already set.
        try {
            managedDeviceFeature.mMax24GConnectionCount = Integer.parseInt(getWebConfigValue("MAX_STATION_NUMBER"));
            managedDeviceFeature.mMax5GConnectionCount = Integer.parseInt(getWebConfigValue("MAX_STATION_NUMBER_5G"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return managedDeviceFeature;
    }


    @Override
    public void addLimitNetworkInfo(String mac, LimitNetworkInfo info, DeviceManagerEntry.Callback<Boolean> callback) {
        // The SDK error code is dropped, so the caller learns only that the request failed. A
        // completed request passes result.isSuccess() on, so onSuccess can receive false.
        LocalTransferCallback<Result> localTransferCallback = new LocalTransferCallback<Result>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(Result result) {
                callback.onSuccess(result.isSuccess());
            }
        };
        // Only the child MAC rule info is taken from info. The rule is sent together with the mac
        // argument.
        LimitNetworkInfoBean asus = new LimitNetworkInfoBean();
        asus.setChild_mac_rule_info(info.getmChildMacRuleInfo());
        mWifiGatewayDeviceManager.addLimitNetworkInfo(mac, asus, localTransferCallback);
    }

    @Override
    public void addSignalQualityRecord(int failCount, long useTime, String localAccessType, int band, DeviceManagerEntry.Callback<Boolean> callback) {
        // Same mapping as in addLimitNetworkInfo: the error code is dropped, and the device's
        // success flag is passed on as the result.
        LocalTransferCallback<Result> localTransferCallback = new LocalTransferCallback<Result>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(Result result) {
                callback.onSuccess(result.isSuccess());
            }
        };
        mWifiGatewayDeviceManager.addSignalQualityRecord(failCount, useTime, localAccessType, band, localTransferCallback);
    }

    @Override
    public void addToChildren(String macAddress, DeviceManagerEntry.Callback<Boolean> callback) {
        ZLog.d(TAG,"addToChildren,mac = " + macAddress);
        // Same mapping as in addLimitNetworkInfo. The reported success value is also logged before
        // it is passed on.
        LocalTransferCallback<Result> localTransferCallback = new LocalTransferCallback<Result>() {
            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(Result result) {
                ZLog.d(TAG,"addToChildren Success =" + result.isSuccess());
                callback.onSuccess(result.isSuccess());
            }
        };
        mWifiGatewayDeviceManager.addToChildren(macAddress, localTransferCallback);
    }

}
