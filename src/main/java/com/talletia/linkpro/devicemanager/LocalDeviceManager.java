/*
 * Adapts the SDK's manager singletons (device, hotspot, extra, PPP, network, update and
 * internet-Wi-Fi) to the app's BaseDeviceManager interface for a gateway reached over the local
 * network. Most public methods wrap one SDK request, or a short chain of them, in an anonymous
 * LocalTransferCallback. That callback converts the SDK bean into an app-side info object and
 * reports through DeviceManagerEntry.Callback, reducing an SDK Result to its success flag. Shared
 * state is a lazily created singleton holding the manager references and the latest PollingData
 * snapshot, which getAccessPointInfoList needs before it will run. The singleton also holds the
 * last remote-support flag, which it persists to default SharedPreferences. Wi-Fi connectivity
 * reported by AppBackend drives initialisation and release of the SDK device manager.
 */
package com.talletia.linkpro.devicemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDeviceFeature;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.linkpro.utils.ConfigUtil;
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
import android.widget.Toast;
import com.talletia.linkpro.R;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigExtraParameterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigItemInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnProfileInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoUpdateParams;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.ui.detail.ChildGroupListInfo;
import com.talletia.linkpro.ui.detail.ChildInfo;
import com.talletia.ztelink.bean.device.ChildBean;
import com.talletia.ztelink.bean.device.ChildGroupListBean;
import com.talletia.ztelink.bean.ppp.APNConfigItem;
import com.talletia.ztelink.bean.ppp.ApnConfigExtraParameter;
import com.talletia.ztelink.bean.ppp.ApnProfile;
import com.talletia.ztelink.bean.ppp.CableDualWlanParamters;
import com.talletia.ztelink.bean.ppp.data.DialMode;
import com.talletia.ztelink.bean.update.AutoUpdateSetting;
import com.talletia.ztelink.devicemanager.deviceinfo.BlackUrlBean;
import com.talletia.ztelink.devicemanager.deviceinfo.WifiProfileBean;
import java.util.ArrayList;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceConnectionInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;
import com.talletia.ztelink.bean.device.SignalResult;
import com.talletia.ztelink.bean.hotspot.ConnectedDeviceInfo;
import com.talletia.ztelink.bean.hotspot.HostItem;
import com.talletia.ztelink.bean.hotspot.MacFilterInfo;
import com.talletia.ztelink.bean.ppp.DailyFlowTrafficInfo;
import com.talletia.ztelink.bean.ppp.DailyTrafficInfo;
import com.talletia.ztelink.bean.ppp.DataRoamSwitchStatus;
import com.talletia.ztelink.bean.ppp.DataTrafficInfo;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.devicemanager.deviceinfo.DeviceDataConnection;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.GuestApLimitationInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfoCustom;
import com.talletia.linkpro.devicemanager.deviceinfo.LedInfo;
import com.talletia.linkpro.ui.tool.wifi.GuestWiFiLeftTimeInfo;
import com.talletia.ztelink.bean.device.DeviceBasicInfo;
import com.talletia.ztelink.bean.device.DeviceExtendInfo;
import com.talletia.ztelink.bean.device.GuestWiFiLeftTimeBean;
import com.talletia.ztelink.bean.device.IndicateLightBean;
import com.talletia.ztelink.bean.device.InitialSetupFlagBean;
import com.talletia.ztelink.bean.device.LedBean;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.bean.extra.data.SwitchStatus;
import com.talletia.ztelink.bean.hotspot.GuestLimitationInfo;
import com.talletia.ztelink.bean.internetwifi.InternetWifiSwitchState;
import com.talletia.ztelink.bean.mesh.MeshDevice;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;
import com.talletia.ztelink.bean.ppp.ConnectionMode;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;
import com.talletia.ztelink.reserved.ahal.bean.IndicatorCustom;
import com.talletia.ztelink.reserved.ahal.bean.MeshDeployedBean;
import com.talletia.linkpro.NetworkTypeUtils;
import com.talletia.linkpro.devicemanager.deviceinfo.RDInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.newdevice.event.DeviceUpdateEvent;
import com.talletia.ztelink.bean.device.PPPoEMoveData;
import com.talletia.ztelink.bean.device.PPPoEMoveStatusBean;
import com.talletia.ztelink.bean.device.RDInfoBean;
import com.talletia.ztelink.bean.hotspot.RetartAndRestartTime;
import com.talletia.ztelink.bean.mesh.OnlineDevice;
import com.talletia.ztelink.bean.ppp.data.PppStatus;
import org.greenrobot.eventbus.EventBus;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfoWithDataInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.ScanWifiStateBean;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.devicemanager.deviceinfo.MobileNetworkData;
import com.talletia.linkpro.devicemanager.deviceinfo.SignalRecord;
import com.talletia.linkpro.devicemanager.deviceinfo.SimStatus;
import com.talletia.linkpro.devicemanager.deviceinfo.UpdatePackageInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.remotetransferlib.WifiCoverageMode;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiSpeedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WpsParams;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.ztelink.bean.device.SignalRecordInfo;
import com.talletia.ztelink.bean.device.SimCardStatus;
import com.talletia.ztelink.bean.device.WanLinkStatusBean;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.bean.device.WiFiModuleSwitchBean;
import com.talletia.ztelink.bean.device.WifiMoveData;
import com.talletia.ztelink.bean.device.WifiMoveStatusBean;
import com.talletia.ztelink.bean.device.WifiSpeedStatus;
import com.talletia.ztelink.bean.hotspot.WakeupAndSleepTime;
import com.talletia.ztelink.bean.hotspot.data.HotspotCoverageCode;
import com.talletia.ztelink.bean.hotspot.data.WpsModeCode;
import com.talletia.ztelink.bean.mesh.MeshDeviceUpdateParam;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.bean.network.data.NetworkDataType;
import com.talletia.ztelink.bean.update.PackageInfo;
import com.talletia.ztelink.bean.update.data.UserChoice;
import com.talletia.ztelink.devicemanager.deviceinfo.ReadWifiListBean;
import com.talletia.ztelink.reserved.ahal.bean.WpsStatus;
import com.talletia.ztelink.reserved.manager.SdkManager;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanSettings;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiExtendInfo;
import com.talletia.ztelink.bean.hotspot.ApChannelInfo;
import com.talletia.ztelink.bean.hotspot.data.WhiteListoperation;
import com.talletia.ztelink.bean.mesh.RemoveMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.SearchMeshDeviceParam;
import com.talletia.ztelink.bean.network.NetworkData;
import com.talletia.ztelink.bean.network.ScanNetworkResult;
import com.talletia.ztelink.bean.ppp.TrafficAlertInformation;
import com.talletia.ztelink.bean.ppp.data.ApnModeType;
import com.talletia.ztelink.bean.ppp.data.CpeMode;
import com.talletia.ztelink.bean.ppp.data.PdpType;
import com.talletia.ztelink.bean.device.InitialSetupWifiAndWebPasswordBean;
import com.talletia.ztelink.bean.network.MultiWanSetingBean;
import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.ztelink.bean.hotspot.data.ChipGroup;

/**
 * Instances come only from getInstance, because the constructor is private. The singleton is kept
 * in a static field, so it holds the application context rather than an Activity and outlives any
 * single screen.
 */
public class LocalDeviceManager implements BaseDeviceManager {

    /**
     * Adds nothing to SdkCallback. It marks the adapters this class builds, which forward
     * onSuccess to a DeviceManagerEntry.Callback, usually after converting the bean, and turn
     * onFailure(int) into the code-less onFailure(). As a result, callers of this class never see
     * the SDK error code.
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
    /**
     * Latest polling snapshot, written by getDataPlanInfo, getRouterRunningStateInfo,
     * getRouterRunningStateInfoAndData and refreshData. getDataPlanInfo can store null here.
     * getAccessPointInfoList fails at once while this is null, so one of those calls must have
     * delivered data first.
     */
    private PollingData mPollingData;
    /**
     * Remote-support flag from the previous getManagedDeviceFeature call. It is compared with the
     * new value to decide whether the preference needs rewriting.
     */
    private boolean mSupportRemoteLast = false;
    /**
     * Set lazily by the first write. While it is still null, the next getManagedDeviceFeature call
     * writes the flag even when the value has not changed, so the preference is always written at
     * least once per process.
     */
    private SharedPreferences mShareSupportRemoteState;
    private static String KEY_REMEMBER_SUPPORT_REMOTE_STATE =
            "KEY_REMEMBER_SUPPORT_REMOTE_STATE";

    /**
     * Bound to the main looper so the constructor can register its LiveData observer on the main
     * thread, which observeForever requires, whichever thread getInstance is first called from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * HttpHelper is initialised with the application context before any manager is fetched. The
     * device manager is initialised once immediately. The posted observer then repeats init or
     * deinit each time AppBackend's Wi-Fi state changes.
     */
    private LocalDeviceManager(Context context) {
        mAppContext = context.getApplicationContext();
        HttpHelper.getInstance().init(mAppContext);
        mWifiGatewayDeviceManager = DeviceManager.getInstance();
        mWifiGatewayDeviceHotSpotManager = HotSpotManager.getInstance();
        mWifiGatewayDeviceExtraManager = ExtraManager.getInstance();
        mWifiGatewayDevicePppManager = PppManager.getInstance();
        mWifiGatewayDeviceNetworkManager = NetworkManager.getInstance();
        mWifiGatewayUpdateManager = UpdateManager.getInstance();
        mInternetWifiManager = InternetWifiManager.getInstance();
        mWifiGatewayDeviceManager.initManagerForCallback(null);

        // Re-initialise or release the SDK manager whenever the Wi-Fi connection changes.
        mHandler.post(() -> {
            // LiveData hands an observer the current value on registration if one is set. So an
            // already-known connection state triggers an immediate deinit or re-init here, as well
            // as each later change.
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
     * Enriches each backend entry in place with band, channel, country code, wireless mode and
     * bandwidth, taken from the chip entry that has the same chip index. Entries whose chip index
     * has no match keep their existing values. If either list is null or empty nothing changes,
     * and the caller still passes its list on.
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
                // The break after the bandwidth assignment stops the inner scan, so the first chip
                // entry with a matching index wins even if the SDK lists that chip twice.
                if (localChipIndex == chipIndex) {
                    backendAccessPointInfo.mCountryCode = chipAdvancedInfo.getCountryCode();

                    BackendAccessPointInfo.HotSpotBand band;
                    // Every band value other than 2.4 GHz, including null or any other code, is
                    // stored as 5 GHz.
                    if (chipAdvancedInfo.getBand() == HotSpotBandCode.BAND_2_4_GHZ) {
                        band = BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ;
                    } else {
                        band = BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
                    }
                    backendAccessPointInfo.mBand = band;

                    backendAccessPointInfo.mChannel = chipAdvancedInfo.getChannel();

                    // Numeric wireless mode codes from the chip; unknown codes fall back to 802.11 b/g/n.
                    BackendAccessPointInfo.WirelessMode wirelessMode = BackendAccessPointInfo.WirelessMode.MODE_802_11_BGN;
                    // Example: code 6 gives MODE_802_11_ANAC and code 8 gives MODE_802_11_AN_X.
                    // Code 4 has no case, so like any value above 8 it keeps the initial b/g/n
                    // value.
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
                    // Example: code 3 gives 80 MHz and 6 gives 20/40/80/160. Code 0 and values
                    // above 6 keep the initial 20 MHz.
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
                    break;
                }
            }

        }
    }

    /**
     * Shared by the polling conversion and every SIM operation result (status, PIN change, PIN
     * enable, PIN and PUK unlock). SDK codes without a case become MODEM_SIM_UNDETECTED, which is
     * a different app value from the MODEM_UNDETECTED that modem_undetected maps to. A null
     * argument throws NullPointerException, because Java cannot switch on a null enum.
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
     * Builds the SDK AccessPointInfo for the write paths: setAccessPointInfo, the 5G/2.4G pair,
     * the guest AP and switchAccessPoint. Only index, QR URL, switch, guest time, SSID settings,
     * mesh, 5G-sync, host and PMF flags are carried over. Band, channel, country code, wireless
     * mode and bandwidth are not; those go through setChipAdvancedInfo.
     */
    private AccessPointInfo convertToAccessPointInfo(BackendAccessPointInfo backendAccessPointInfo) {
        AccessPointInfo accessPointInfo = new AccessPointInfo(backendAccessPointInfo.mChipIndex, backendAccessPointInfo.mAccessPointIndex);
        accessPointInfo.setQrCodeUrl(backendAccessPointInfo.mQrCodeUrl);
        accessPointInfo.enableHotSpotSwitch(backendAccessPointInfo.mEnableHotSpotSwitch);
        accessPointInfo.setGuestSSIDActiveTime(backendAccessPointInfo.mGuestAccessTime);
        SsidInfo ssidInfo = new SsidInfo();
        ssidInfo.setSsid(backendAccessPointInfo.mSSID);
        // mEncrypType must be non-null, because switching on a null enum throws. A backend value
        // without a case here is sent as None.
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
        // The same non-null rule applies to mAuthMode. A value with no case is sent as OPEN.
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
     * Converts one SDK entry during getAccessPointInfoList. Chip index 0 is taken as 2.4 GHz and 1
     * as 5 GHz. Any other index leaves mBand as constructed, until the chip-info merge overwrites
     * it. Access point index 0 marks the host SSID. Example: chip 1, AP 2 gives 5 GHz and mIsHost
     * false.
     */
    private BackendAccessPointInfo convertToBackendAccessPointInfo(AccessPointInfo appAccessPointInfo) {
        BackendAccessPointInfo point = new BackendAccessPointInfo();
        point.mChipIndex = appAccessPointInfo.getChipIndex();
        if (point.mChipIndex == 0) {
            point.mBand = BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ;
        } else if (point.mChipIndex == 1) {
            point.mBand = BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
        }
        point.mAccessPointIndex = appAccessPointInfo.getAccessPointIndex();
        point.mIsHost = appAccessPointInfo.getAccessPointIndex() == 0;
        point.mEnableHotSpotSwitch = appAccessPointInfo.isEnableHotSpotSwitch();
        point.mQrCodeUrl = appAccessPointInfo.getQrCodeUrl();
        // getSsidInfo() is dereferenced immediately, so each SDK entry has to carry SSID settings.
        // A missing SsidInfo throws NullPointerException here.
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

        // Encryption is null-checked and a null maps to NONE. Auth mode above is switched on
        // without that check.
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
     * Creates the instance on the first call only. The context passed on later calls is ignored,
     * since the stored application context never changes.
     */
    public static LocalDeviceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalDeviceManager(context);
        }

        return sInstance;
    }

    /**
     * Derives feature flags from the web-config values the SDK device manager holds, looked up by
     * name. It is called with the device name as logo from every device-info path. Side effect: it
     * may persist the remote-support flag to preferences.
     */
    private ManagedDeviceFeature getManagedDeviceFeature(String logo) {
        ManagedDeviceFeature managedDeviceFeature = new ManagedDeviceFeature();
        // INCLUDE_MOBILE has no empty check, and neither do BAND_STEERING_SWITCH, DEVICE_MODEL and
        // PRODUCT_TYPE further down. A missing value therefore sets false or null instead of
        // keeping the ManagedDeviceFeature default, because Boolean.parseBoolean returns false for
        // null or empty text.
        managedDeviceFeature.mSupportMobile = Boolean.parseBoolean(getWebConfigValue("INCLUDE_MOBILE"));
        String mulitUserSupportStr = getWebConfigValue("HAS_USER_IMPROVEMENT");
        // The guarded keys only overwrite a default when the config actually has text. Any text
        // other than "true" (case-insensitive) parses to false.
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

        // The explicit config value decides remote support when present. Without it, a device name
        // containing a specific model string turns support on. The check just below then forces
        // support off for API-version-one and old devices, overriding both sources.
        String remoteStr = getWebConfigValue("IS_SUPPORT_REMOTE");
        if (!TextUtils.isEmpty(remoteStr) && remoteStr.length() > 0) {
            managedDeviceFeature.mSupportRemote = Boolean.parseBoolean(remoteStr);
        } else if (!TextUtils.isEmpty(logo) && logo.contains("MC801A")) {
            managedDeviceFeature.mSupportRemote = true;
        }

        if (ConfigUtil.isApiVersionOneDevice("") || ConfigUtil.isOldDevice("")) {
            managedDeviceFeature.mSupportRemote = false;
        }

        // Persist the remote-support flag when it changes or on first use.
        boolean lastSupportRemote = mSupportRemoteLast;
        mSupportRemoteLast = managedDeviceFeature.mSupportRemote;
        // Example: the first call with remote true writes true, because the preferences handle is
        // still null. A second call with true writes nothing. A third call with false writes
        // false. apply() commits to disk asynchronously.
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
        // Integer.parseInt throws NumberFormatException for null or non-numeric text. If the 2.4
        // GHz value fails, the 5G value is never parsed, and both counts keep their defaults. If
        // only the 5G value fails, the 2.4 GHz count is already set.
        try {
            managedDeviceFeature.mMax24GConnectionCount = Integer.parseInt(getWebConfigValue("MAX_STATION_NUMBER"));
            managedDeviceFeature.mMax5GConnectionCount = Integer.parseInt(getWebConfigValue("MAX_STATION_NUMBER_5G"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return managedDeviceFeature;
    }


    /**
     * Only the child MAC rule info is copied into the SDK bean. Like the other Result-based
     * methods, a request that completes but is rejected reports onSuccess(false), not onFailure.
     */
    @Override
    public void addLimitNetworkInfo(String mac, LimitNetworkInfo info, DeviceManagerEntry.Callback<Boolean> callback) {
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
        LimitNetworkInfoBean asus = new LimitNetworkInfoBean();
        asus.setChild_mac_rule_info(info.getmChildMacRuleInfo());
        mWifiGatewayDeviceManager.addLimitNetworkInfo(mac, asus, localTransferCallback);
    }

    /**
     * Hands the sample (fail count, time used, access type string and band number) to the SDK
     * device manager unchanged. The callback receives only the Result's success flag.
     */
    @Override
    public void addSignalQualityRecord(int failCount, long useTime, String localAccessType, int band, DeviceManagerEntry.Callback<Boolean> callback) {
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

    /**
     * MAC and outcome are logged at debug level around the request, to trace parental-control
     * changes.
     */
    @Override
    public void addToChildren(String macAddress, DeviceManagerEntry.Callback<Boolean> callback) {
        ZLog.d(TAG,"addToChildren,mac = " + macAddress);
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
    
    /**
     * Two-stage read. First the access point list is fetched and converted. Then per-chip advanced
     * info is merged into the same list before the caller is called back. It refuses to start
     * while mPollingData is null, so a polling call must have succeeded earlier. A failure in
     * either stage reports onFailure.
     */
    @Override
public void getAccessPointInfoList(final DeviceManagerEntry.Callback<List<BackendAccessPointInfo>> callback) {
    if (null == mPollingData) {
        callback.onFailure();
        return;
    }
    // Shared by both stages: the list callback fills it, and the chip callback enriches it in
    // place and hands it on.
    final List<BackendAccessPointInfo> apInfoList = new ArrayList<>();
    final LocalTransferCallback<List<ChipAdvancedInfo>> apAdvanceInfoTransferCallback = new LocalTransferCallback<List<ChipAdvancedInfo>>() {
        
        @Override
public void onSuccess(List<ChipAdvancedInfo> data) {
    convertAdvancedChipInfoToBackendInfoList(apInfoList, data);
    callback.onSuccess(apInfoList);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    LocalTransferCallback<List<AccessPointInfo>> transferCallback = new LocalTransferCallback<List<AccessPointInfo>>() {
        
        @Override
public void onSuccess(List<AccessPointInfo> data) {
    // Cleared first so each SDK delivery yields exactly one backend entry per SDK entry.
    apInfoList.clear();
    BackendAccessPointInfo apInfo;
    for (AccessPointInfo anData : data) {
        apInfo = convertToBackendAccessPointInfo(anData);
        apInfoList.add(apInfo);
    }
    // Chip info is requested only after conversion, because the merge matches on the chip indexes
    // just written into the backend entries.
    mWifiGatewayDeviceHotSpotManager.getChipAdvancedInfoList(apAdvanceInfoTransferCallback);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceHotSpotManager.getAccessPointList(transferCallback);
}
    
    /**
     * Deletes the stored signal-quality record at the given index through the SDK device manager.
     * Only the Result's success flag reaches the caller.
     */
    @Override
public void deleteSignalQualityRecord(int index, final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> transferCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.deleteSignalQualityRecord(index, transferCallback);
}
    
    /**
     * Stops a running signal-quality detection started by startSignalQualityDetect. A completed
     * but rejected request gives onSuccess(false).
     */
    @Override
public void cancelSignalQualityDetect(final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> transferCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.cancelSignalQualityDetect(transferCallback);
}
    
    /**
     * Removes the access-limit rule for one client MAC. It is the counterpart of
     * addLimitNetworkInfo and updateLimitNetworkInfo.
     */
    @Override
public void deleteLimitNetworkInfo(String mac, final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> transferCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.deleteLimitNetworkInfo(mac, transferCallback);
}
    
    /**
     * Here the SDK answers with a Boolean rather than a Result, and that Boolean is passed on as
     * received.
     */
    @Override
public void deleteOfflineDevice(String mac, final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Boolean> transferCallback = new LocalTransferCallback<Boolean>() {
        
        @Override
public void onSuccess(Boolean data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.deleteOfflineDevice(mac, transferCallback);
}
    
    /**
     * Passes the SDK's URL block-list bean for one client MAC through without conversion.
     */
    @Override
public void getBlackUrlByMac(String mac, final DeviceManagerEntry.Callback<BlackUrlBean> callback) {
    LocalTransferCallback<BlackUrlBean> transferCallback = new LocalTransferCallback<BlackUrlBean>() {
        
        @Override
public void onSuccess(BlackUrlBean data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.getBlackUrlByMac(mac, transferCallback);
}
    
    /**
     * Sent through the PPP manager rather than the hotspot manager. The SDK's Boolean answer is
     * forwarded directly.
     */
    @Override
public void connectWifi(WifiProfileBean bean, final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Boolean> transferCallback = new LocalTransferCallback<Boolean>() {
        
        @Override
public void onSuccess(Boolean data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.connectWifi(bean, transferCallback);
}
    
    /**
     * Starts the mobile data (PPP) connection. Only the Result's success flag is returned.
     */
    @Override
public void connectNetwork(final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> transferCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.connect(transferCallback);
}
    
    /**
     * Tears down the PPP connection that connectNetwork starts. The result handling is the same.
     */
    @Override
public void disConnectNetwork(final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> transferCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.disconnect(transferCallback);
}
    
    /**
     * Returns the SDK's dual-WAN-LAN cable parameters bean as is. getCableParameters instead
     * converts to the app's CableParameters.
     */
    @Override
public void getCableDualWlanParamters(final DeviceManagerEntry.Callback<CableDualWlanParamters> callback) {
    LocalTransferCallback<CableDualWlanParamters> transferCallback = new LocalTransferCallback<CableDualWlanParamters>() {
        
        @Override
public void onSuccess(CableDualWlanParamters data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.getCableDualWlanParamters(transferCallback);
}
    
    /**
     * Copies host name, index and MAC of each group member into ChildInfo, keeping SDK order, and
     * logs each MAC. Elements are cast to ChildBean, so a list holding another type would throw
     * ClassCastException.
     */
    @Override
public void getChildGroupList(final DeviceManagerEntry.Callback<ChildGroupListInfo> callback) {
    LocalTransferCallback<ChildGroupListBean> transferCallback = new LocalTransferCallback<ChildGroupListBean>() {
        
        @Override
public void onSuccess(ChildGroupListBean data) {
    ChildGroupListInfo info = new ChildGroupListInfo();
    ChildInfo childInfo = null;
    List<ChildInfo> devices = new ArrayList<ChildInfo>();
    for (int i = 0; i < data.getDevices().size(); i++) {
        childInfo = new ChildInfo();
        childInfo.setmHostname(((ChildBean) data.getDevices().get(i)).getHostname());
        childInfo.setmIdx(((ChildBean) data.getDevices().get(i)).getIdx());
        childInfo.setmMac(((ChildBean) data.getDevices().get(i)).getMac());
        ZLog.d("LocalDeviceManager", "data.getDevices().get(i).getMac() = " + ((ChildBean) data.getDevices().get(i)).getMac());
        devices.add(childInfo);
    }
    info.setDevices(devices);
    callback.onSuccess(info);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.getChildGroupList(transferCallback);
}
    
    /**
     * Delegates to the SDK device manager. getWebConfigValue, and so getManagedDeviceFeature, read
     * their values from that manager.
     */
    public void doGetWebConfigForDeviceChange() {
        mWifiGatewayDeviceManager.doGetWebConfigForDeviceChange();
    }
    
    /**
     * The Boolean is the SDK's auto channel-optimisation state. setAutoOptimizeWifiChannelStatus
     * writes it.
     */
    @Override
public void getAutoOptimizeWifiChannelStatus(final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Boolean> transferCallback = new LocalTransferCallback<Boolean>() {
        
        @Override
public void onSuccess(Boolean data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceHotSpotManager.getAutoOptimizeWifiChannelStatus(transferCallback);
}
    
    /**
     * Resets the device's traffic statistics through the PPP manager's clearTrafficStatisticInfo.
     * The monthly and total figures read by getDataPlanInfo come from those statistics.
     */
    @Override
public void clearDataUsageInfo(final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> transferCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.clearTrafficStatisticInfo(transferCallback);
}
    
    /**
     * Copies every app APN field into an SDK APNConfigItem: PDP type, index, profile name, mode,
     * and the IPv4 and IPv6 APN, user, password and auth mode. The item is logged at debug level
     * before sending. On failure a long operation_fail toast is shown from the application context
     * before onFailure runs.
     */
    @Override
public void createApn(ApnConfigItemInfo apnConfigItemInfo, final DeviceManagerEntry.Callback<Boolean> callback) {
    final APNConfigItem pnConfigItem = new APNConfigItem();
    pnConfigItem.setPdptype(apnConfigItemInfo.getmPdpType());
    pnConfigItem.setIndex(apnConfigItemInfo.getmIndex());
    pnConfigItem.setProfileName(apnConfigItemInfo.getmProfileName());
    pnConfigItem.setApnMode(apnConfigItemInfo.getmApnMode());
    pnConfigItem.setIpv4PppAuthMode(apnConfigItemInfo.getmIpv4PppAuthMode());
    pnConfigItem.setIpv4PppPassword(apnConfigItemInfo.getmIpv4PppPassword());
    pnConfigItem.setIpv4PppUsername(apnConfigItemInfo.getmIpv4PppUsername());
    pnConfigItem.setIpv4WanApn(apnConfigItemInfo.getmIpv4WanApn());
    pnConfigItem.setIpv6PppAuthMode(apnConfigItemInfo.getmIpv6PppAuthMode());
    pnConfigItem.setIpv6PppPassword(apnConfigItemInfo.getmIpv6PppPassword());
    pnConfigItem.setIpv6PppUsername(apnConfigItemInfo.getmIpv6PppUsername());
    pnConfigItem.setIpv6WanApn(apnConfigItemInfo.getmIpv6WanApn());
    ZLog.d("LocalDeviceManager", pnConfigItem.toString());
    LocalTransferCallback<Result> transferCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int error) {
    Toast.makeText(mAppContext, mAppContext.getString(R.string.operation_fail), Toast.LENGTH_LONG).show();
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.createApn(pnConfigItem, transferCallback);
}
    
    /**
     * On failure a long delete_fail toast is shown from the application context, then onFailure
     * runs. Callers therefore do not need to show their own message.
     */
    @Override
public void deleteApn(int deleteApnIndex, final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> transferCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int error) {
    Toast.makeText(mAppContext, mAppContext.getString(R.string.delete_fail), Toast.LENGTH_LONG).show();
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.deleteApn(deleteApnIndex, transferCallback);
}
    
    /**
     * Copies PDP type, current index, APN mode and both profile lists. The lists are passed over
     * as the same objects, not copied.
     */
    @Override
public void getApnProfileInfo(final DeviceManagerEntry.Callback<ApnProfileInfo> callback) {
    LocalTransferCallback<ApnProfile> transferCallback = new LocalTransferCallback<ApnProfile>() {
        
        @Override
public void onSuccess(ApnProfile apnProfile) {
    ApnProfileInfo profileInfo = new ApnProfileInfo();
    profileInfo.setmPdpType(apnProfile.getPdpType());
    profileInfo.setmCurrentIndex(apnProfile.getCurrentIndex());
    profileInfo.setmApnModeType(apnProfile.getApnMode());
    profileInfo.setmApnManualProfileList(apnProfile.getApnManualProfileList());
    profileInfo.setmApnAutoProfileList(apnProfile.getApnAutoProfileList());
    callback.onSuccess(profileInfo);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.getApnProfileInfo(transferCallback);
}
    
    /**
     * Copies name-length limit, default and maximum APN counts, IPv6 support and the auto-APN ban.
     * Both outcomes are logged.
     */
    @Override
public void getApnExtraSettings(final DeviceManagerEntry.Callback<ApnConfigExtraParameterInfo> callback) {
    LocalTransferCallback<ApnConfigExtraParameter> transferCallback = new LocalTransferCallback<ApnConfigExtraParameter>() {
        
        @Override
public void onSuccess(ApnConfigExtraParameter getConfigExtraParameter) {
    ZLog.d("LocalDeviceManager", "getApnExtraSettings onSuccess");
    ApnConfigExtraParameterInfo extraParameterInfo = new ApnConfigExtraParameterInfo();
    extraParameterInfo.setmApnProfileNameMaxLength(getConfigExtraParameter.getApnProfileNameMaxLength());
    extraParameterInfo.setmDefaultApnSize(getConfigExtraParameter.getDefaultApnSize());
    extraParameterInfo.setmIpv6SupportStatus(getConfigExtraParameter.getIpv6SupportStatus());
    extraParameterInfo.setmIsForbiddenAutoApn(getConfigExtraParameter.isForbiddenAutoApn());
    extraParameterInfo.setmMaxApnSize(getConfigExtraParameter.getMaxApnSize());
    callback.onSuccess(extraParameterInfo);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
    ZLog.d("LocalDeviceManager", "getApnExtraSettings onFailure");
}
    };
    mWifiGatewayDevicePppManager.getApnExtraSettings(transferCallback);
}
    
    /**
     * Copies the three auto-update settings: roaming update, interval in days and auto mode.
     * setAutoUpdate writes the same three back.
     */
    @Override
public void getAutoUpdateSetting(final DeviceManagerEntry.Callback<AutoUpdateParams> callback) {
    LocalTransferCallback<AutoUpdateSetting> transferCallback = new LocalTransferCallback<AutoUpdateSetting>() {
        
        @Override
public void onSuccess(AutoUpdateSetting data) {
    AutoUpdateParams params = new AutoUpdateParams();
    params.setEnableUpdateWhenRoam(data.isEnableUpdateWhenRoam());
    params.setIntervalDay(data.getIntervalDay());
    params.setEnableAutoMode(data.isEnableAutoMode());
    callback.onSuccess(params);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayUpdateManager.getAutoUpdateSetting(transferCallback);
}
    
    /**
     * A null SDK result still reports success, with a CableParameters left at its defaults.
     * Otherwise the cable mode is mapped, and the bridge, static, PPPoE and two WAN-LAN PPPoE
     * blocks are copied. Only the bridge block is null-checked; the other four are dereferenced
     * directly.
     */
    @Override
public void getCableParameters(final DeviceManagerEntry.Callback<CableParameters> transferCallback) {
    LocalTransferCallback<com.talletia.ztelink.bean.ppp.CableParameters> cableParametersLocalTransferCallback = new LocalTransferCallback<com.talletia.ztelink.bean.ppp.CableParameters>() {
        
        @Override
public void onFailure(int error) {
    transferCallback.onFailure();
}

        @Override
public void onSuccess(com.talletia.ztelink.bean.ppp.CableParameters parameters) {
    CableParameters cableParameters = new CableParameters();
    if (parameters == null) {
        transferCallback.onSuccess(cableParameters);
        return;
    }
    CableParameters.CableConnectionMode mode = CableParameters.CableConnectionMode.UNKNOW;
    // Modes without a case, such as a null-free but unknown value, leave the mode at UNKNOW.
    switch(parameters.getCpeConnectionMode().getCableMode()) {
        case BRIDGE:
            {
                mode = CableParameters.CableConnectionMode.BRIDGE;
                break;
            }
        case DHCP:
            {
                mode = CableParameters.CableConnectionMode.DHCP;
                break;
            }
        case STATIC:
            {
                mode = CableParameters.CableConnectionMode.STATIC;
                break;
            }
        case PPPOE:
            {
                mode = CableParameters.CableConnectionMode.PPPOE;
                break;
            }
        case AP_BRIDGE:
            {
                mode = CableParameters.CableConnectionMode.AP_BRIDGE;
                break;
            }
        default:
            break;
        }
    cableParameters.mCableConnectionMode = mode;
    if (parameters.getBridgeParam() != null) {
        cableParameters.bridgeParam = new CableParameters.BridgeParam(parameters.getBridgeParam().getWan_ipaddr(), parameters.getBridgeParam().getWan_ipmask(), parameters.getBridgeParam().getWan_gateway(), parameters.getBridgeParam().getPrefer_dns_auto(), parameters.getBridgeParam().getStandby_dns_auto());
    }
    cableParameters.mCableStaticParam = new CableParameters.CableStaticParam(parameters.getCpeStaticParam().getStaticWanIpaddr(), parameters.getCpeStaticParam().getStaticWanNetmask(), parameters.getCpeStaticParam().getStaticWanGateway(), parameters.getCpeStaticParam().getStaticWanPrimaryDns(), parameters.getCpeStaticParam().getStaticWanSecondaryDns());
    // For all three PPPoE blocks, AUTO_DIAL maps to AUTO_DIAL and any other value, null included,
    // becomes MANUAL_DIAL.
    cableParameters.mCablePppoeParam = new CableParameters.CablePppoeParam(parameters.getCpePppoeParam().getPppoeUsername(), parameters.getCpePppoeParam().getPppoePassword(), parameters.getCpePppoeParam().getPppoeDialMode() == DialMode.AUTO_DIAL ? CableParameters.PPPOEDialMode.AUTO_DIAL : CableParameters.PPPOEDialMode.MANUAL_DIAL, parameters.getCpePppoeParam().getAction());
    cableParameters.mCpePppoeParamDualWlan1 = new CableParameters.CpePppoeParamDualWlan(parameters.getCpePppoeParamWlan1().getPppoeUsername(), parameters.getCpePppoeParamWlan1().getPppoePassword(), parameters.getCpePppoeParamWlan1().getPppoeDialMode() == DialMode.AUTO_DIAL ? CableParameters.PPPOEDialMode.AUTO_DIAL : CableParameters.PPPOEDialMode.MANUAL_DIAL, parameters.getCpePppoeParamWlan1().getWlan_wanlan1_pppoe_status(), parameters.getCpePppoeParamWlan1().getWlan_wanlan1_dhcp_status());
    cableParameters.mCpePppoeParamDualWlan2 = new CableParameters.CpePppoeParamDualWlan(parameters.getCpePppoeParamWlan2().getPppoeUsername(), parameters.getCpePppoeParamWlan2().getPppoePassword(), parameters.getCpePppoeParamWlan2().getPppoeDialMode() == DialMode.AUTO_DIAL ? CableParameters.PPPOEDialMode.AUTO_DIAL : CableParameters.PPPOEDialMode.MANUAL_DIAL, parameters.getCpePppoeParamWlan2().getWlan_wanlan2_pppoe_status(), parameters.getCpePppoeParamWlan2().getWlan_wanlan2_dhcp_status());
    transferCallback.onSuccess(cableParameters);
}
    };
    mWifiGatewayDevicePppManager.getCpeCableParameter(cableParametersLocalTransferCallback);
}
    
    /**
     * Builds one ClientDeviceConnectionInfo per connection entry from a flat string map. It then
     * fills in chip and access point indexes from the access_point_info entries of the same map.
     */
    @Override
public void getClientDeviceConnectionInfo(DeviceManagerEntry.Callback<List<ClientDeviceConnectionInfo>> callback) {
    LocalTransferCallback<Map<String, String>> connectionDurationCallback = new LocalTransferCallback<Map<String, String>>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(Map<String, String> data) {
    List<ClientDeviceConnectionInfo> list = new ArrayList<>();
    // With no data the caller gets an empty list as success, not a failure.
    if (data == null || data.isEmpty()) {
        callback.onSuccess(list);
    } else {
        Map<String, String> map = new HashMap<>();
        Map<String, String> ap_info = new HashMap<>();
        // Keys fall into three kinds. Keys starting with lose_mac hold "time,chip,ap" for a client
        // without a MAC. Keys starting with access_point_info hold chip and AP index followed by
        // member entries. Any other key is a MAC, and its value is the connection time.
        for (Map.Entry<String, String> set : data.entrySet()) {
            if (set.getKey().startsWith("lose_mac")) {
                map.put(set.getKey(), set.getValue());
            } else if (set.getKey().startsWith("access_point_info")) {
                ap_info.put(set.getKey(), set.getValue());
            } else {
                ClientDeviceConnectionInfo clientDeviceConnectionInfo = new ClientDeviceConnectionInfo();
                clientDeviceConnectionInfo.mMAC = set.getKey();
                // Long.parseLong throws NumberFormatException for a non-numeric value, and nothing
                // in this handler catches it.
                clientDeviceConnectionInfo.mConnectionTime = Long.parseLong(set.getValue());
                list.add(clientDeviceConnectionInfo);
            }
        }
        if (!map.isEmpty()) {
            // Example: lose_mac1 mapped to "3600,1,2" gives time 3600, chip 1, AP 2 and an empty
            // MAC. A value with fewer than three parts throws ArrayIndexOutOfBoundsException.
            for (Map.Entry<String, String> set : map.entrySet()) {
                ClientDeviceConnectionInfo clientDeviceConnectionInfo = new ClientDeviceConnectionInfo();
                clientDeviceConnectionInfo.mMAC = "";
                String[] arr = set.getValue().split(",");
                clientDeviceConnectionInfo.mConnectionTime = Long.parseLong(arr[0]);
                int chipId = Integer.parseInt(arr[1]);
                int apId = Integer.parseInt(arr[2]);
                clientDeviceConnectionInfo.mChipIndex = chipId;
                clientDeviceConnectionInfo.mAccessPointIndex = apId;
                list.add(clientDeviceConnectionInfo);
            }
        }
        if (list.size() > 0) {
            // Each entry takes chip and AP index from the first access_point_info list that
            // contains its MAC. For example, "0,1,<mac>" sets chip 0, AP 1. HashMap iteration
            // order is unspecified, so a MAC listed under two access points may match either one.
            for (ClientDeviceConnectionInfo clientDevice : list) {
                String mac = clientDevice.mMAC;
                if (ap_info.size() <= 0) {
                    continue;
                }
                for (Map.Entry<String, String> set : ap_info.entrySet()) {
                    String[] arr = set.getValue().split(",");
                    // Lists shorter than three parts cannot hold a MAC after chip and AP, so they
                    // are skipped before parsing.
                    if (arr == null || arr.length < 3) {
                        continue;
                    }
                    List<String> apList = Arrays.asList(arr);
                    int chipId = Integer.parseInt(apList.get(0));
                    int apId = Integer.parseInt(apList.get(1));
                    if (apList.contains(mac)) {
                        clientDevice.mChipIndex = chipId;
                        clientDevice.mAccessPointIndex = apId;
                        break;
                    }
                }
            }
        }
        callback.onSuccess(list);
    }
}
    };
    mWifiGatewayDeviceHotSpotManager.getConnectedDeviceDuration(connectionDurationCallback);
}
    
    /**
     * Chains two requests. Wireless clients are fetched first; then, from inside the wireless
     * success handler, wired clients are fetched. The caller gets one list with all wireless
     * entries followed by all wired ones. A failure in either stage reports onFailure. Wired
     * entries also carry the LAN connect time; wireless ones here carry no RSSI.
     */
    @Override
public void getClientDeviceList(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
    LocalTransferCallback<List<ConnectedDeviceInfo>> connectedWirelessDeviceCallback = new LocalTransferCallback<List<ConnectedDeviceInfo>>() {
        
        // The accumulators are fields of the anonymous callback object, so each call of this
        // method starts with empty lists.
        List<ClientDeviceInfo> clientWirelessDeviceList = new ArrayList<>();

        List<ClientDeviceInfo> clientWiredDeviceList = new ArrayList<>();

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(List<ConnectedDeviceInfo> wireless) {
    if (wireless != null && !wireless.isEmpty()) {
        for (ConnectedDeviceInfo deviceInfo : wireless) {
            ClientDeviceInfo clientDeviceInfo = new ClientDeviceInfo();
            clientDeviceInfo.mHostName = deviceInfo.getHostname();
            clientDeviceInfo.mMAC = deviceInfo.getMacAddr();
            clientDeviceInfo.mIP = deviceInfo.getIpAddr();
            clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE;
            clientDeviceInfo.mAddressType = ClientDeviceInfo.DeviceAddressTypeEnum.getDeviceAddressTypeEnum(deviceInfo.getAddressType());
            clientDeviceInfo.mRxSpeed = deviceInfo.getRx_speed();
            clientDeviceInfo.mTxSpeed = deviceInfo.getTx_speed();
            clientDeviceInfo.mSsidIndex = deviceInfo.getSsid_index();
            clientDeviceInfo.mRxTotal = deviceInfo.getRx_total();
            clientDeviceInfo.mTxTotal = deviceInfo.getTx_total();
            clientWirelessDeviceList.add(clientDeviceInfo);
        }
    }
    LocalTransferCallback<List<ConnectedDeviceInfo>> connectedWiredDeviceCallback = new LocalTransferCallback<List<ConnectedDeviceInfo>>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(List<ConnectedDeviceInfo> wired) {
    if (wired != null && !wired.isEmpty()) {
        for (ConnectedDeviceInfo deviceInfo : wired) {
            ClientDeviceInfo clientDeviceInfo = new ClientDeviceInfo();
            clientDeviceInfo.mHostName = deviceInfo.getHostname();
            clientDeviceInfo.mMAC = deviceInfo.getMacAddr();
            clientDeviceInfo.mIP = deviceInfo.getIpAddr();
            clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE;
            clientDeviceInfo.mAddressType = ClientDeviceInfo.DeviceAddressTypeEnum.getDeviceAddressTypeEnum(deviceInfo.getAddressType());
            clientDeviceInfo.mLanConnectTime = deviceInfo.getConnect_time();
            clientDeviceInfo.mRxSpeed = deviceInfo.getRx_speed();
            clientDeviceInfo.mTxSpeed = deviceInfo.getTx_speed();
            clientDeviceInfo.mSsidIndex = deviceInfo.getSsid_index();
            clientDeviceInfo.mRxTotal = deviceInfo.getRx_total();
            clientDeviceInfo.mTxTotal = deviceInfo.getTx_total();
            clientWiredDeviceList.add(clientDeviceInfo);
        }
    }
    List<ClientDeviceInfo> list = new ArrayList<>();
    list.addAll(clientWirelessDeviceList);
    list.addAll(clientWiredDeviceList);
    callback.onSuccess(list);
}
    };
    // The wired request is issued only once wireless data has been converted. That is what keeps
    // the wireless-then-wired order in the combined list.
    mWifiGatewayDeviceHotSpotManager.getCurrentlyConnectedWiredDevicesInfo(connectedWiredDeviceCallback);
}
    };
    HotSpotManager.getInstance().getCurrentlyConnectedWirelessDevicesInfo(connectedWirelessDeviceCallback);
}
    
    /**
     * Same wired conversion as the second stage of getClientDeviceList, LAN connect time included,
     * without the wireless request. A null or empty SDK list gives an empty success.
     */
    @Override
public void getClientDeviceListWiredDevice(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
    LocalTransferCallback<List<ConnectedDeviceInfo>> connectedWiredDeviceCallback = new LocalTransferCallback<List<ConnectedDeviceInfo>>() {
        
        List<ClientDeviceInfo> clientWiredDeviceList = new ArrayList<>();

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(List<ConnectedDeviceInfo> wired) {
    if (wired != null && !wired.isEmpty()) {
        for (ConnectedDeviceInfo deviceInfo : wired) {
            ClientDeviceInfo clientDeviceInfo = new ClientDeviceInfo();
            clientDeviceInfo.mHostName = deviceInfo.getHostname();
            clientDeviceInfo.mMAC = deviceInfo.getMacAddr();
            clientDeviceInfo.mIP = deviceInfo.getIpAddr();
            clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRED_DEVICE;
            clientDeviceInfo.mAddressType = ClientDeviceInfo.DeviceAddressTypeEnum.getDeviceAddressTypeEnum(deviceInfo.getAddressType());
            clientDeviceInfo.mLanConnectTime = deviceInfo.getConnect_time();
            clientDeviceInfo.mRxSpeed = deviceInfo.getRx_speed();
            clientDeviceInfo.mTxSpeed = deviceInfo.getTx_speed();
            clientDeviceInfo.mSsidIndex = deviceInfo.getSsid_index();
            clientDeviceInfo.mRxTotal = deviceInfo.getRx_total();
            clientDeviceInfo.mTxTotal = deviceInfo.getTx_total();
            clientWiredDeviceList.add(clientDeviceInfo);
        }
    }
    callback.onSuccess(clientWiredDeviceList);
}
    };
    HotSpotManager.getInstance().getCurrentlyConnectedWiredDevicesInfo(connectedWiredDeviceCallback);
}
    
    /**
     * Unlike the wireless stage of getClientDeviceList, this one also copies RSSI. A null or empty
     * SDK list yields an empty success.
     */
    @Override
public void getClientDeviceListWirelessDevice(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
    LocalTransferCallback<List<ConnectedDeviceInfo>> connectedWirelessDeviceCallback = new LocalTransferCallback<List<ConnectedDeviceInfo>>() {
        
        List<ClientDeviceInfo> clientWirelessDeviceList = new ArrayList<>();

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(List<ConnectedDeviceInfo> wired) {
    if (wired != null && !wired.isEmpty()) {
        for (ConnectedDeviceInfo deviceInfo : wired) {
            ClientDeviceInfo clientDeviceInfo = new ClientDeviceInfo();
            clientDeviceInfo.mHostName = deviceInfo.getHostname();
            clientDeviceInfo.mMAC = deviceInfo.getMacAddr();
            clientDeviceInfo.mIP = deviceInfo.getIpAddr();
            clientDeviceInfo.mDeviceAccessType = ClientDeviceInfo.DeviceAccessType.WIRELESS_DEVICE;
            clientDeviceInfo.mAddressType = ClientDeviceInfo.DeviceAddressTypeEnum.getDeviceAddressTypeEnum(deviceInfo.getAddressType());
            clientDeviceInfo.mRxSpeed = deviceInfo.getRx_speed();
            clientDeviceInfo.mTxSpeed = deviceInfo.getTx_speed();
            clientDeviceInfo.mSsidIndex = deviceInfo.getSsid_index();
            clientDeviceInfo.mRxTotal = deviceInfo.getRx_total();
            clientDeviceInfo.mTxTotal = deviceInfo.getTx_total();
            clientDeviceInfo.mRssi = deviceInfo.getRssi();
            clientWirelessDeviceList.add(clientDeviceInfo);
        }
    }
    callback.onSuccess(clientWirelessDeviceList);
}
    };
    HotSpotManager.getInstance().getCurrentlyConnectedWirelessDevicesInfo(connectedWirelessDeviceCallback);
}
    
    /**
     * Two-stage read. First the MAC filter mode and lists are fetched. Then the host-name table is
     * fetched and used to build rename lists. A null filter result reports success with an
     * untouched ClientMACFilterInfo and skips the host-name request. A host-name failure reports
     * onFailure even though the filter data was read.
     */
    @Override
public void getClientMACFilterInfo(DeviceManagerEntry.Callback<ClientMACFilterInfo> callback) {
    ClientMACFilterInfo clientMACFilterInfo = new ClientMACFilterInfo();
    LocalTransferCallback<MacFilterInfo> macFilterCallback = new LocalTransferCallback<MacFilterInfo>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(MacFilterInfo mMacFilterInfo) {
    if (null == mMacFilterInfo) {
        callback.onSuccess(clientMACFilterInfo);
        return;
    }
    // Normalises the mode to 0, 1 or 2: 0 and 2 pass through and every other value becomes 1. For
    // example, 5 becomes 1.
    clientMACFilterInfo.filterMode = mMacFilterInfo.getFilterMode() == 0 ? 0 : mMacFilterInfo.getFilterMode() == 2 ? 2 : 1;
    List<ClientMACFilterInfo.MACFilterItem> objectList = new ArrayList<>();
    if (mMacFilterInfo.getBlackList() != null && !mMacFilterInfo.getBlackList().isEmpty()) {
        for (HostItem bs : mMacFilterInfo.getBlackList()) {
            String mac = bs.getMac();
            // Entries with a null or empty MAC are dropped from both lists.
            if (!TextUtils.isEmpty(mac)) {
                objectList.add(new ClientMACFilterInfo.MACFilterItem(mac, bs.getHostname()));
            }
        }
    }
    clientMACFilterInfo.mBlackList = objectList;
    List<ClientMACFilterInfo.MACFilterItem> whiteList = new ArrayList<>();
    if (mMacFilterInfo.getWhiteList() != null && !mMacFilterInfo.getWhiteList().isEmpty()) {
        for (HostItem ws : mMacFilterInfo.getWhiteList()) {
            String mac = ws.getMac();
            if (!TextUtils.isEmpty(mac)) {
                whiteList.add(new ClientMACFilterInfo.MACFilterItem(mac, ws.getHostname()));
            }
        }
    }
    clientMACFilterInfo.mWhiteList = whiteList;
    LocalTransferCallback<HostNameList> hostNameCallback = new LocalTransferCallback<HostNameList>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(HostNameList hostNameList) {
    // Rename lists keep only filter entries whose MAC has a non-empty name in the host-name map,
    // and they carry that name. Example: a black list of three MACs, one of them named, gives a
    // one-entry rename list.
    List<ClientMACFilterInfo.MACFilterItem> blackList = clientMACFilterInfo.mBlackList;
    List<ClientMACFilterInfo.MACFilterItem> blackRenameList = new ArrayList<>();
    for (ClientMACFilterInfo.MACFilterItem item : blackList) {
        if (!TextUtils.isEmpty((CharSequence) hostNameList.getHostNameMap().get(item.getMac()))) {
            blackRenameList.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), (String) hostNameList.getHostNameMap().get(item.getMac())));
        }
    }
    clientMACFilterInfo.mRenameBlackList = blackRenameList;
    List<ClientMACFilterInfo.MACFilterItem> whiteList = clientMACFilterInfo.mWhiteList;
    List<ClientMACFilterInfo.MACFilterItem> whiteRenameList = new ArrayList<>();
    for (ClientMACFilterInfo.MACFilterItem item : whiteList) {
        if (!TextUtils.isEmpty((CharSequence) hostNameList.getHostNameMap().get(item.getMac()))) {
            whiteRenameList.add(new ClientMACFilterInfo.MACFilterItem(item.getMac(), (String) hostNameList.getHostNameMap().get(item.getMac())));
        }
    }
    clientMACFilterInfo.mRenameWhiteList = whiteRenameList;
    callback.onSuccess(clientMACFilterInfo);
}
    };
    mWifiGatewayDeviceManager.getHostNameList(hostNameCallback);
}
    };
    mWifiGatewayDeviceHotSpotManager.getMacFilterInfo(macFilterCallback);
}
    
    /**
     * path is handed to the SDK unchanged. The DeviceDataConnection bean comes back without
     * conversion.
     */
    @Override
public void getConnectionData(String path, DeviceManagerEntry.Callback<DeviceDataConnection> callback) {
    LocalTransferCallback<DeviceDataConnection> getConnectionDataCallback = new LocalTransferCallback<DeviceDataConnection>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(DeviceDataConnection getConnectionData) {
    callback.onSuccess(getConnectionData);
}
    };
    mWifiGatewayDeviceManager.getConnectionData(path, getConnectionDataCallback);
}
    
    /**
     * Reduces the SignalResult to its integer result for the caller.
     */
    @Override
public void getCurrentSignalQualityDetectResultInfo(DeviceManagerEntry.Callback<Integer> callback) {
    LocalTransferCallback<SignalResult> connectionDurationCallback = new LocalTransferCallback<SignalResult>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(SignalResult signalResult) {
    callback.onSuccess(signalResult.getResult());
}
    };
    mWifiGatewayDeviceManager.getCurrentSignalQualityDetectResultInfo(connectionDurationCallback);
}
    
    /**
     * Three chained requests fill one DataPlanInfo. Polling data supplies login state, monthly
     * usage and limit settings. Traffic data supplies totals and clear settings. The daily flow
     * list comes last. A null result at any stage reports success with whatever is filled so far.
     * A failure at any stage reports onFailure. mPollingData is replaced even by a null snapshot.
     */
    @Override
public void getDataPlanInfo(DeviceManagerEntry.Callback<DataPlanInfo> callback) {
    DataPlanInfo dataPlanInfo = new DataPlanInfo();
    LocalTransferCallback<DailyFlowTrafficInfo> dailyFlowInfoTransferCallback = new LocalTransferCallback<DailyFlowTrafficInfo>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(DailyFlowTrafficInfo dailyFlowTrafficInfo) {
    if (null == dailyFlowTrafficInfo || dailyFlowTrafficInfo.getDailyFlowInfo() == null || dailyFlowTrafficInfo.getDailyFlowInfo().isEmpty()) {
        callback.onSuccess(dataPlanInfo);
        return;
    }
    List<DataPlanInfo.DailyTrafficInfo> dailyTrafficInfoList = new ArrayList<>();
    for (DailyTrafficInfo info : dailyFlowTrafficInfo.getDailyFlowInfo()) {
        DataPlanInfo.DailyTrafficInfo traffic = new DataPlanInfo.DailyTrafficInfo();
        traffic.mId = info.getId();
        traffic.mYear = info.getYear();
        traffic.mMonth = info.getMonth();
        traffic.mDay = info.getDay();
        // Daily usage is received plus sent. For example, 300 received and 200 sent give 500.
        traffic.mDailyDataUsed = info.getDailyDataReceived() + info.getDailyDataSent();
        traffic.mDailyTimeUsed = info.getDailyTimeUsed();
        dailyTrafficInfoList.add(traffic);
    }
    dataPlanInfo.mDailyTrafficInfoList = dailyTrafficInfoList;
    callback.onSuccess(dataPlanInfo);
}
    };
    LocalTransferCallback<DataTrafficInfo> dataTrafficInfoTransferCallback = new LocalTransferCallback<DataTrafficInfo>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(DataTrafficInfo dataTrafficInfo) {
    if (null == dataTrafficInfo) {
        callback.onSuccess(dataPlanInfo);
        return;
    }
    dataPlanInfo.mTotalUsedTime = dataTrafficInfo.getTotalPppConnectedTime();
    // Total data is likewise sent plus received, over the whole counting period rather than one
    // day.
    dataPlanInfo.mTotalUsedData = dataTrafficInfo.getTotalDataSent() + dataTrafficInfo.getTotalDataReceived();
    dataPlanInfo.mClearData = dataTrafficInfo.getClearDate();
    dataPlanInfo.mClearDataSwitch = dataTrafficInfo.getClearSwitch();
    mWifiGatewayDevicePppManager.getDailyFlowList(dailyFlowInfoTransferCallback);
}
    };
    LocalTransferCallback<PollingData> pollingCallback = new LocalTransferCallback<PollingData>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(PollingData result) {
    mPollingData = result;
    if (null == result) {
        callback.onSuccess(dataPlanInfo);
        return;
    }
    dataPlanInfo.isLogined = result.getDeviceInfo().isLogined();
    dataPlanInfo.mMonthlyUsedTime = result.getPppInfo().getMonthlyUsedTime();
    dataPlanInfo.mMonthlyUsedData = result.getPppInfo().getMonthlyUsedData();
    // Any limit unit other than DATA, null included, is treated as TIME.
    dataPlanInfo.mDataVolumeLimitUnit = result.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
    dataPlanInfo.mTrafficLimitSize = result.getPppInfo().getTrafficLimitSize();
    dataPlanInfo.mTrafficLimitSwitch = result.getPppInfo().getTrafficLimitSwitch();
    dataPlanInfo.mTrafficLimitAlertPercent = result.getPppInfo().getTrafficLimitAlertPercent();
    mWifiGatewayDevicePppManager.getDataTrafficInfo(dataTrafficInfoTransferCallback);
}
    };
    mWifiGatewayDeviceExtraManager.getPollingData(pollingCallback);
}
    
    @Override
public void getDataRoamSwitch(DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<DataRoamSwitchStatus> dataRoamSwitchStatusTransferCallback = new LocalTransferCallback<DataRoamSwitchStatus>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(DataRoamSwitchStatus dataRoamSwitchStatus) {
    callback.onSuccess(dataRoamSwitchStatus.isDataRoamSwitchOn());
}
    };
    mWifiGatewayDevicePppManager.getDataRoamSwitch(dataRoamSwitchStatusTransferCallback);
}
    
    @Override
public void getDeviceCountryCode(DeviceManagerEntry.Callback<String> callback) {
    LocalTransferCallback<String> deviceCountryCodeCallback = new LocalTransferCallback<String>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(String countryCode) {
    callback.onSuccess(countryCode);
}
    };
    mWifiGatewayDeviceManager.getDeviceCountryCode(deviceCountryCodeCallback);
}
    
    /**
     * Reads IDU extended info: firmware, hardware and CR versions, serial number and IMEI. Unlike
     * the ODU variant it does not fill IMSI.
     */
    public void getIduRouterInfo(final DeviceManagerEntry.Callback<RouterInfo> callback) {
        LocalTransferCallback<DeviceExtendInfo> sdkCallback = new LocalTransferCallback<DeviceExtendInfo>() {
            
            @Override
public void onSuccess(DeviceExtendInfo data) {
    RouterInfo routerInfo = new RouterInfo();
    routerInfo.setFirmwareVersion(data.getFirmwareVersion());
    routerInfo.setHardwareVersion(data.getHardwareVersion());
    routerInfo.setCrVersion(data.getCrVersion());
    routerInfo.setSerialNumber(data.getSerialNumber());
    routerInfo.setImeiId(data.getImei());
    callback.onSuccess(routerInfo);
}

            @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
        };
        mWifiGatewayDeviceManager.getIduDeviceExtendInfo(sdkCallback);
    }
    
    /**
     * ODU counterpart. It adds IMSI and leaves the CR version unset.
     */
    public void getOduRouterInfo(final DeviceManagerEntry.Callback<RouterInfo> callback) {
        LocalTransferCallback<DeviceExtendInfo> sdkCallback = new LocalTransferCallback<DeviceExtendInfo>() {
            
            @Override
public void onSuccess(DeviceExtendInfo data) {
    RouterInfo routerInfo = new RouterInfo();
    routerInfo.setImeiId(data.getImei());
    routerInfo.setImsiId(data.getSimImsi());
    routerInfo.setFirmwareVersion(data.getFirmwareVersion());
    routerInfo.setHardwareVersion(data.getHardwareVersion());
    routerInfo.setSerialNumber(data.getSerialNumber());
    callback.onSuccess(routerInfo);
}

            @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
        };
        mWifiGatewayDeviceManager.getOduDeviceExtendInfo(sdkCallback);
    }
    
    /**
     * Builds a ManagedLocalDevice in two steps. First, basic info gives name, manufacturer,
     * product type and login state, and feature flags are derived (which may persist the remote
     * flag). Then IDU router info supplies serial number and IMEI. The callback fires only after
     * both succeed.
     */
    public void getIduDeviceInfo(final DeviceManagerEntry.Callback<ManagedLocalDevice> callback) {
        LocalTransferCallback<DeviceBasicInfo> sdkCallback = new LocalTransferCallback<DeviceBasicInfo>() {
            
            @Override
public void onSuccess(DeviceBasicInfo data) {
    final ManagedLocalDevice managedLocalDevice = new ManagedLocalDevice();
    managedLocalDevice.mDeviceName = data.getDeviceName();
    managedLocalDevice.mFeature = getManagedDeviceFeature(managedLocalDevice.mDeviceName);
    managedLocalDevice.mDeviceManufacturer = data.getDeviceManufacturer();
    managedLocalDevice.mProductType = data.getProductType();
    managedLocalDevice.mDeviceModel = data.getDeviceName();
    // Counts as logged in only when the login info is exactly "ok"; null or any other text gives
    // false.
    managedLocalDevice.mLocalDeviceLogined = "ok".equals(data.getDevicelogininfo());
    managedLocalDevice.mLoginfo = data.getDevicelogininfo();
    // The MAC comes from AppBackend's Wi-Fi AP value, not from the device's response.
    managedLocalDevice.mMacaddress = AppBackend.getInstance(mAppContext).getWifiApMac();
    getIduRouterInfo(new DeviceManagerEntry.Callback<RouterInfo>() {
        
        @Override
public void onSuccess(RouterInfo routerInfo) {
    managedLocalDevice.mSerialNumber = routerInfo.getSerialNumber();
    managedLocalDevice.mImei = routerInfo.getImeiId();
    callback.onSuccess(managedLocalDevice);
}

        @Override
public void onFailure() {
    callback.onFailure();
}
    });
}

            @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
        };
        ZLog.d("LocalDeviceManager", "getIduDeviceInfo:");
        mWifiGatewayDeviceManager.getIduDeviceBasicInfo(sdkCallback);
    }
    
    /**
     * Success carries null instead of a device, so callers learn only whether the basic-info
     * request over HTTP completed.
     */
    public void getIduDeviceInfoHttp(final DeviceManagerEntry.Callback<ManagedLocalDevice> callback) {
        LocalTransferCallback<DeviceBasicInfo> sdkCallback = new LocalTransferCallback<DeviceBasicInfo>() {
            
            @Override
public void onSuccess(DeviceBasicInfo data) {
    callback.onSuccess(null);
}

            @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
        };
        mWifiGatewayDeviceManager.getIduDeviceBasicInfoHttp(sdkCallback);
    }
    
    /**
     * Same as the HTTP variant but over the SDK's HTTPS request. Success again carries null.
     */
    public void getIduDeviceInfoHttps(final DeviceManagerEntry.Callback<ManagedLocalDevice> callback) {
        LocalTransferCallback<DeviceBasicInfo> sdkCallback = new LocalTransferCallback<DeviceBasicInfo>() {
            
            @Override
public void onSuccess(DeviceBasicInfo data) {
    callback.onSuccess(null);
}

            @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
        };
        mWifiGatewayDeviceManager.getIduDeviceBasicInfoHttps(sdkCallback);
    }
    
    /**
     * Same two-step build as getIduDeviceInfo, but serial number and IMEI come from the ODU
     * extended-info request.
     */
    public void getOduDeviceInfo(final DeviceManagerEntry.Callback<ManagedLocalDevice> callback) {
        LocalTransferCallback<DeviceBasicInfo> sdkCallback = new LocalTransferCallback<DeviceBasicInfo>() {
            
            @Override
public void onSuccess(DeviceBasicInfo data) {
    final ManagedLocalDevice managedLocalDevice = new ManagedLocalDevice();
    managedLocalDevice.mDeviceName = data.getDeviceName();
    managedLocalDevice.mFeature = getManagedDeviceFeature(managedLocalDevice.mDeviceName);
    managedLocalDevice.mDeviceManufacturer = data.getDeviceManufacturer();
    managedLocalDevice.mProductType = data.getProductType();
    managedLocalDevice.mDeviceModel = data.getDeviceName();
    managedLocalDevice.mLocalDeviceLogined = "ok".equals(data.getDevicelogininfo());
    managedLocalDevice.mLoginfo = data.getDevicelogininfo();
    managedLocalDevice.mMacaddress = AppBackend.getInstance(mAppContext).getWifiApMac();
    getOduRouterInfo(new DeviceManagerEntry.Callback<RouterInfo>() {
        
        @Override
public void onSuccess(RouterInfo routerInfo) {
    managedLocalDevice.mImei = routerInfo.getImeiId();
    managedLocalDevice.mSerialNumber = routerInfo.getSerialNumber();
    callback.onSuccess(managedLocalDevice);
}

        @Override
public void onFailure() {
    callback.onFailure();
}
    });
}

            @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
        };
        mWifiGatewayDeviceManager.getOduDeviceBasicInfo(sdkCallback);
    }
    
    /**
     * A null SDK result reports success with a default GuestApLimitationInfo. The block list is
     * passed over as the same list object.
     */
    @Override
public void getGuestApLimitationInfo(DeviceManagerEntry.Callback<GuestApLimitationInfo> callback) {
    LocalTransferCallback<GuestLimitationInfo> sdkCallback = new LocalTransferCallback<GuestLimitationInfo>() {
        
        @Override
public void onSuccess(GuestLimitationInfo data) {
    GuestApLimitationInfo guestApLimitationInfo = new GuestApLimitationInfo();
    if (data == null) {
        callback.onSuccess(guestApLimitationInfo);
        return;
    }
    guestApLimitationInfo.mGuestLimitationEnabled = data.isGuestLimitationEnabled();
    guestApLimitationInfo.mGuestAccessExpireSpan = data.getGuestAccessExpireSpan();
    guestApLimitationInfo.mGuestBlockList = data.getGuestBlockList();
    callback.onSuccess(guestApLimitationInfo);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceHotSpotManager.getGuestLimitationInfo(sdkCallback);
}
    
    /**
     * Same two-step build as getIduDeviceInfo, using the generic basic and extended info requests.
     */
    @Override
public void getDeviceInfo(final DeviceManagerEntry.Callback<ManagedLocalDevice> callback) {
    LocalTransferCallback<DeviceBasicInfo> sdkCallback = new LocalTransferCallback<DeviceBasicInfo>() {
        
        @Override
public void onSuccess(DeviceBasicInfo data) {
    final ManagedLocalDevice managedLocalDevice = new ManagedLocalDevice();
    managedLocalDevice.mDeviceName = data.getDeviceName();
    managedLocalDevice.mFeature = getManagedDeviceFeature(managedLocalDevice.mDeviceName);
    managedLocalDevice.mDeviceManufacturer = data.getDeviceManufacturer();
    managedLocalDevice.mProductType = data.getProductType();
    managedLocalDevice.mDeviceModel = data.getDeviceName();
    managedLocalDevice.mLocalDeviceLogined = "ok".equals(data.getDevicelogininfo());
    managedLocalDevice.mLoginfo = data.getDevicelogininfo();
    managedLocalDevice.mMacaddress = AppBackend.getInstance(mAppContext).getWifiApMac();
    // Clears the ODU flag on the SDK device manager before getRouterInfo is issued, so that
    // request is made with the flag already cleared.
    setOduDeviceStatus(false);
    getRouterInfo(new DeviceManagerEntry.Callback<RouterInfo>() {
        
        @Override
public void onSuccess(RouterInfo routerInfo) {
    managedLocalDevice.mImei = routerInfo.getImeiId();
    managedLocalDevice.mSerialNumber = routerInfo.getSerialNumber();
    callback.onSuccess(managedLocalDevice);
}

        @Override
public void onFailure() {
    callback.onFailure();
}
    });
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.getDeviceBasicInfo(sdkCallback);
}
    
    /**
     * Passes the SDK's MCC string through unchanged.
     */
    @Override
public void getDeviceMCC(final DeviceManagerEntry.Callback<String> callback) {
    mWifiGatewayDeviceManager.getDeviceMCC(new LocalTransferCallback<String>() {
        
        @Override
public void onSuccess(String data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * Serial number string as the SDK reports it. The device-info methods obtain it through the
     * extended-info request instead.
     */
    @Override
public void getDeviceSerialNumber(final DeviceManagerEntry.Callback<String> callback) {
    mWifiGatewayDeviceManager.getDeviceSerialNumber(new LocalTransferCallback<String>() {
        
        @Override
public void onSuccess(String data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * Passes the TR-069 flag string through. setDeviceTR069Flag writes it.
     */
    @Override
public void getDeviceTR069Flag(final DeviceManagerEntry.Callback<String> callback) {
    mWifiGatewayDeviceManager.getDeviceTR069Flag(new LocalTransferCallback<String>() {
        
        @Override
public void onSuccess(String data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * Passes the TR-069 URL string through. setDeviceTR069URL writes it.
     */
    @Override
public void getDeviceTR069URL(final DeviceManagerEntry.Callback<String> callback) {
    mWifiGatewayDeviceManager.getDeviceTR069URL(new LocalTransferCallback<String>() {
        
        @Override
public void onSuccess(String data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * Reports only the connection mode's dial-on-roaming flag, not its dial mode. setDialMode
     * writes its boolean into the same position of ConnectionMode.
     */
    @Override
public void getDialMode(final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<ConnectionMode> sdkCallback = new LocalTransferCallback<ConnectionMode>() {
        
        @Override
public void onSuccess(ConnectionMode data) {
    callback.onSuccess(data.getIsEnableDialOnRoaming());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.getDialMode(sdkCallback);
}
    
    /**
     * Wraps the guest Wi-Fi remaining time in the UI's GuestWiFiLeftTimeInfo.
     */
    @Override
public void getGuestWiFiLeftTime(final DeviceManagerEntry.Callback<GuestWiFiLeftTimeInfo> callback) {
    LocalTransferCallback<GuestWiFiLeftTimeBean> sdkCallback = new LocalTransferCallback<GuestWiFiLeftTimeBean>() {
        
        @Override
public void onSuccess(GuestWiFiLeftTimeBean data) {
    GuestWiFiLeftTimeInfo guestWiFiLeftTimeInfo = new GuestWiFiLeftTimeInfo();
    guestWiFiLeftTimeInfo.setQueryWiFiGuestLeftTime(data.getWiFiGuestLeftTime());
    callback.onSuccess(guestWiFiLeftTimeInfo);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.getGuestWiFiLeftTime(sdkCallback);
}
    
    /**
     * Mesh devices the SDK remembers, passed through as SDK beans.
     */
    @Override
public void getHistoryMeshDevice(final DeviceManagerEntry.Callback<List<MeshDevice>> callback) {
    mWifiGatewayDeviceManager.getHistoryMeshDevice(new LocalTransferCallback<List<MeshDevice>>() {
        
        @Override
public void onSuccess(List<MeshDevice> data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * Maps the night-mode settings (switch, start and end time, all-LED-off flag) onto
     * IndicateLightInfo. setIndicateLightInfo maps them back.
     */
    @Override
public void getIndicateLightInfo(final DeviceManagerEntry.Callback<IndicateLightInfo> callback) {
    LocalTransferCallback<IndicateLightBean> sdkCallback = new LocalTransferCallback<IndicateLightBean>() {
        
        @Override
public void onSuccess(IndicateLightBean data) {
    IndicateLightInfo indicateLightInfo = new IndicateLightInfo();
    indicateLightInfo.setmFunctionIsOpened(data.getNight_mode_switch());
    indicateLightInfo.setmEndTime(data.getNight_mode_end_time());
    indicateLightInfo.setmLampOpened(data.getNight_mode_close_all_led());
    indicateLightInfo.setmStartTime(data.getNight_mode_start_time());
    callback.onSuccess(indicateLightInfo);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.getIndicateLightInfo(sdkCallback);
}
    
    /**
     * Copies the ring light switch and the body breathing style. setIndicateLightInfoCustom sends
     * the same two values.
     */
    @Override
public void getIndicateLightInfoCustom(final DeviceManagerEntry.Callback<IndicateLightInfoCustom> callback) {
    mWifiGatewayDeviceManager.getIndicateLightInfoCustom(new LocalTransferCallback<IndicatorCustom>() {
        
        @Override
public void onSuccess(IndicatorCustom data) {
    IndicateLightInfoCustom indicateLightInfoCustom = new IndicateLightInfoCustom();
    indicateLightInfoCustom.setBodySwitchOpened(data.getCircle_led_light());
    indicateLightInfoCustom.setmBodyStyle(data.getBody_led_breath());
    callback.onSuccess(indicateLightInfoCustom);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * The ODU indicator setting arrives as a raw string and is returned unparsed.
     */
    @Override
public void getIndicateLightInfoOdu(final DeviceManagerEntry.Callback<String> callback) {
    mWifiGatewayDeviceManager.getIndicateLightInfoOdu(new LocalTransferCallback<String>() {
        
        @Override
public void onSuccess(String data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * Only the web/Wi-Fi password initialisation flag is copied. The value is also logged.
     */
    @Override
public void getInitialSetupFlag(final DeviceManagerEntry.Callback<InitialSetupFlagInfo> callback) {
    LocalTransferCallback<InitialSetupFlagBean> sdkCallback = new LocalTransferCallback<InitialSetupFlagBean>() {
        
        @Override
public void onSuccess(InitialSetupFlagBean data) {
    ZLog.d("LocalDeviceManager", "data.getWeb_wifi_password_init_flag()" + data.getWeb_wifi_password_init_flag());
    InitialSetupFlagInfo initialSetupFlagInfo = new InitialSetupFlagInfo();
    initialSetupFlagInfo.setmWebWifiPasswordInitFlag(data.getWeb_wifi_password_init_flag());
    callback.onSuccess(initialSetupFlagInfo);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.getInitialSetupFlag(sdkCallback);
}
    
    /**
     * Reduces the internet-Wi-Fi switch state to its boolean.
     */
    @Override
public void getInternetWifiSwitchState(final DeviceManagerEntry.Callback<Boolean> callback) {
    mInternetWifiManager.getInternetWifiSwitchState(new LocalTransferCallback<InternetWifiSwitchState>() {
        
        @Override
public void onSuccess(InternetWifiSwitchState data) {
    callback.onSuccess(data.isSwitchState());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * Wraps the LED state value in LedInfo without interpreting it.
     */
    @Override
public void getLedState(final DeviceManagerEntry.Callback<LedInfo> callback) {
    LocalTransferCallback<LedBean> sdkCallback = new LocalTransferCallback<LedBean>() {
        
        @Override
public void onSuccess(LedBean data) {
    LedInfo ledInfo = new LedInfo();
    ledInfo.setmLedState(data.getLED_STATE());
    callback.onSuccess(ledInfo);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.getLedState(sdkCallback);
}
    
    /**
     * Reads the access-limit rule for one client MAC. Only the child MAC rule info is copied back.
     */
    @Override
public void getLimitNetworkInfo(String mac, final DeviceManagerEntry.Callback<LimitNetworkInfo> callback) {
    LocalTransferCallback<LimitNetworkInfoBean> sdkCallback = new LocalTransferCallback<LimitNetworkInfoBean>() {
        
        @Override
public void onSuccess(LimitNetworkInfoBean data) {
    LimitNetworkInfo limitNetworkInfo = new LimitNetworkInfo();
    limitNetworkInfo.setmChildMacRuleInfo(data.getChild_mac_rule_info());
    callback.onSuccess(limitNetworkInfo);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.getLimitNetworkInfo(mac, sdkCallback);
}
    
    /**
     * The SDK's LoginStatusInfo is passed through. A failure is logged after onFailure returns.
     */
    @Override
public void getLoginInfo(final DeviceManagerEntry.Callback<LoginStatusInfo> callback) {
    LocalTransferCallback<LoginStatusInfo> sdkCallback = new LocalTransferCallback<LoginStatusInfo>() {
        
        @Override
public void onSuccess(LoginStatusInfo data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
    ZLog.d("getLoginInfo", "onFailure");
}
    };
    mWifiGatewayDeviceManager.getLoginStatus(sdkCallback);
}
    
    /**
     * Passes the mesh deployment bean through unchanged.
     */
    @Override
public void getMeshDeployed(final DeviceManagerEntry.Callback<MeshDeployedBean> callback) {
    mWifiGatewayDeviceManager.getMeshDeployed(new LocalTransferCallback<MeshDeployedBean>() {
        
        @Override
public void onSuccess(MeshDeployedBean data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * Starts the mesh firmware info query through the update manager. Only the Result's success
     * flag is returned.
     */
    @Override
public void getMeshFotaInfoBegin(final DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayUpdateManager.getMeshFotaInfoBegin(new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * List of mesh RE indicator light settings, passed through unchanged.
     */
    @Override
public void getMeshReIndicateLightList(final DeviceManagerEntry.Callback<List<MeshReIndicateLightData>> callback) {
    mWifiGatewayDeviceManager.getMeshReIndicateLightList(new LocalTransferCallback<List<MeshReIndicateLightData>>() {
        
        @Override
public void onSuccess(List<MeshReIndicateLightData> data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * True only for SWITCH_ON; any other status, null included, gives false.
     */
    @Override
public void getMobileDataSwitch(final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<SwitchStatus> sdkCallback = new LocalTransferCallback<SwitchStatus>() {
        
        @Override
public void onSuccess(SwitchStatus data) {
    callback.onSuccess(data == SwitchStatus.SWITCH_ON);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.getMobileDataSwitch(sdkCallback);
}
    
    /**
     * The preferred mode is the SDK's network selection type string, passed as is.
     * setMobileNetworkPreferredMode writes the same string.
     */
    @Override
public void getMobileNetworkPreferredMode(final DeviceManagerEntry.Callback<String> callback) {
    mWifiGatewayDeviceNetworkManager.getNetworkSelectionType(new LocalTransferCallback<String>() {
        
        @Override
public void onSuccess(String data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * Also used inside getClientMACFilterInfo. This public form returns the raw table.
     */
    public void getHostNameList(final DeviceManagerEntry.Callback<HostNameList> callback) {
        final LocalTransferCallback<HostNameList> sdkCallback = new LocalTransferCallback<HostNameList>() {
            
            @Override
public void onSuccess(HostNameList data) {
    callback.onSuccess(data);
}

            @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
        };
        mWifiGatewayDeviceManager.getHostNameList(sdkCallback);
    }
    
    /**
     * Converts offline clients, copying index, last connect time, offline time and interface type
     * as well as the fields shared with online clients. A null or empty SDK list gives an empty
     * success.
     */
    @Override
public void getOfflineDeviceList(final DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {
    mWifiGatewayDeviceManager.getOfflineDevicesInfo(new LocalTransferCallback<List<ConnectedDeviceInfo>>() {
        
        @Override
public void onSuccess(List<ConnectedDeviceInfo> list) {
    List<ClientDeviceInfo> clientDeviceInfos = new ArrayList<>();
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
    callback.onFailure();
}
    });
}
    
    /**
     * Online mesh devices are passed through as SDK beans.
     */
    @Override
public void getOnlineMeshDevice(final DeviceManagerEntry.Callback<List<OnlineDevice>> callback) {
    mWifiGatewayDeviceManager.getOnlineMeshDevice(new LocalTransferCallback<List<OnlineDevice>>() {
        
        @Override
public void onSuccess(List<OnlineDevice> list) {
    callback.onSuccess(list);
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Passes the PPPoE move data bean through. startPPPoEMove starts the operation and
     * getPPPoEMoveStatus polls its status.
     */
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
    
    /**
     * Status of the PPPoE move started by startPPPoEMove.
     */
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
    
    /**
     * Copies the RD value and the CR and inner version strings into RDInfo.
     */
    @Override
public void getRDInfo(final DeviceManagerEntry.Callback<RDInfo> callback) {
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
    
    /**
     * Copies the scheduled-reboot fields: enable, mode, day of month and week, two hour/minute
     * pairs and two time frames. setRestartAndRestartTimeInfo writes the same fields.
     */
    @Override
public void getRestartAndRestartTimeInfo(final DeviceManagerEntry.Callback<RestartAndRestartTimeInfo> callback) {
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
    mWifiGatewayDeviceHotSpotManager.getRestartAndRestartTimeInfo(sdkCallback);
}
    
    /**
     * Fills the union of the IDU and ODU fields: IMEI, IMSI, firmware, hardware and CR versions,
     * and serial number. getDeviceInfo uses it.
     */
    @Override
public void getRouterInfo(final DeviceManagerEntry.Callback<RouterInfo> callback) {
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
    
    /**
     * Converts one polling snapshot into RouterRunningStateInfo. Each call that sees
     * UPDATE_RESULT_SUCCESS posts a new DeviceUpdateEvent on the default EventBus, so repeated
     * polls reporting that status post repeatedly.
     */
    @Override
public void getRouterRunningStateInfo(final DeviceManagerEntry.Callback<RouterRunningStateInfo> callback) {
    SdkCallback<PollingData> sdkCallback = new LocalTransferCallback<PollingData>() {
        
        @Override
public void onSuccess(PollingData pollingData) {
    // Stored before conversion, so the snapshot is kept even if a later line throws on missing
    // sub-objects.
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
    info.mDataVolumeLimitUnit = pollingData.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
    // PPP counts as connected for PPP_CONNECTED, IPV4_IPV6_CONNECTED or IPV6_CONNECTED. Any other
    // state, including connecting, gives false.
    info.mPPPConnected = (pollingData.getPppInfo().getConnectionState() == PppStatus.PPP_CONNECTED || pollingData.getPppInfo().getConnectionState() == PppStatus.IPV4_IPV6_CONNECTED || pollingData.getPppInfo().getConnectionState() == PppStatus.IPV6_CONNECTED);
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
    info.mChip2SupporGuestSsidNum = pollingData.getDeviceInfo().getWifi_attr_chip2_support_ssid_num();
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
    // Hybrid mode is on only for exactly "1"; null or other text means off.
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
    ZLog.d("LocalDeviceManager", "getIs_night_mode = " + pollingData.getDeviceInfo().getIs_night_mode() + "getSntp_hour = " + pollingData.getDeviceInfo().getSntp_hour() + "getSntp_minute = " + pollingData.getDeviceInfo().getSntp_minute());
    // The LED is considered lit only when night mode is exactly "0". Any other value, null
    // included, counts as night mode.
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
    // Cable modes without a case leave cableConnectionMode at the new object's default.
    switch(pollingData.getDeviceInfo().getCableMode()) {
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
    // SDK LTE_BRIDGE maps to the app's BRIDGE. Modes without a case leave mWanMode at its default.
    switch(pollingData.getDeviceInfo().getCpeConnectionMode()) {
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
    info.mModemStatus = convertLocalModemStatusToApp(pollingData.getDeviceInfo().getModemState());
    // SDK UPDATE_LOW_BATTARY maps to the app's UPDATE_LOW_BATTERY. Statuses without a case leave
    // mUpdateStatusCode at its default.
    switch(pollingData.getUpdateInfo().getUpdateStatus()) {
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
            // The event is posted before the status is stored and before the callback runs, so
            // subscribers may act before the caller sees the new info.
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
    // Each of the four mesh info strings is trimmed, so each must be non-null or
    // NullPointerException is thrown. The descriptions are copied untrimmed.
    info.mFotaInfoOfMeshMaster = pollingData.getMeshedUpdateInfo().getMaster_device_information().trim();
    info.mFotaInfoOfMeshSlaver1 = pollingData.getMeshedUpdateInfo().getSlaver_device_information_1().trim();
    info.mFotaInfoOfMeshSlaver2 = pollingData.getMeshedUpdateInfo().getSlaver_device_information_2().trim();
    info.mFotaInfoOfMeshSlaver3 = pollingData.getMeshedUpdateInfo().getSlaver_device_information_3().trim();
    info.mFotaInfoMasterDescription = pollingData.getMeshedUpdateInfo().getDm_description();
    info.mFotaInfoSlaver1Description = pollingData.getMeshedUpdateInfo().getSlaver_dm_description_1();
    info.mFotaInfoSlaver2Description = pollingData.getMeshedUpdateInfo().getSlaver_dm_description_2();
    info.mFotaInfoSlaver3Description = pollingData.getMeshedUpdateInfo().getSlaver_dm_description_3();
    callback.onSuccess(info);
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceExtraManager.getPollingData(sdkCallback);
}
    
    /**
     * Builds running state and data-plan figures from one polling snapshot, then chains traffic
     * totals and the daily list. The callback can get onSuccess twice with the same wrapper
     * object: right after polling, and again after the daily list is added. A null traffic result
     * or empty daily list means no second call. A later-stage failure calls onFailure after that
     * first onSuccess.
     */
    @Override
public void getRouterRunningStateInfoAndData(final DeviceManagerEntry.Callback<RouterRunningStateInfoWithDataInfo> callback) {
    // Created once per call and captured by all three stages, so each stage fills the same objects
    // that the first onSuccess already handed out.
    final DataPlanInfo dataPlanInfo = new DataPlanInfo();
    final RouterRunningStateInfo routerRunningStateInfo = new RouterRunningStateInfo();
    final RouterRunningStateInfoWithDataInfo routerRunningStateInfoWithDataInfo = new RouterRunningStateInfoWithDataInfo();
    LocalTransferCallback<PollingData> pollingDataTransferCallback = new LocalTransferCallback<PollingData>() {
        
        @Override
public void onSuccess(PollingData pollingData) {
    mPollingData = pollingData;
    routerRunningStateInfo.mSimcardRoam = pollingData.getPppInfo().isRoam();
    routerRunningStateInfo.mNetworkProvider = pollingData.getPppInfo().getNetworkProvider();
    routerRunningStateInfo.mNetworkType = NetworkTypeUtils.getNetworkTypeDisplayName(mAppContext, pollingData.getPppInfo().getNetworkType());
    routerRunningStateInfo.mBatteryPercent = pollingData.getBatteryInfo().getBatteryPercent();
    routerRunningStateInfo.mDownloadRate = pollingData.getPppInfo().getDownloadRate();
    routerRunningStateInfo.mUploadRate = pollingData.getPppInfo().getUploadRate();
    routerRunningStateInfo.mWlan1UploadRate = pollingData.getPppInfo().getMwan_wanlan1_linkup_speed();
    routerRunningStateInfo.mmWlan1DownloadRate = pollingData.getPppInfo().getMwan_wanlan1_linkdown_speed();
    routerRunningStateInfo.mWlan2UploadRate = pollingData.getPppInfo().getMwan_wanlan2_linkup_speed();
    routerRunningStateInfo.mmWlan2DownloadRate = pollingData.getPppInfo().getMwan_wanlan2_linkdown_speed();
    routerRunningStateInfo.mMonthlyUsedData = pollingData.getPppInfo().getMonthlyUsedData();
    routerRunningStateInfo.mMonthlyUsedTime = pollingData.getPppInfo().getMonthlyUsedTime();
    routerRunningStateInfo.mTrafficLimitSize = pollingData.getPppInfo().getTrafficLimitSize();
    routerRunningStateInfo.mTrafficLimitSwitch = pollingData.getPppInfo().getTrafficLimitSwitch();
    routerRunningStateInfo.mDataVolumeLimitUnit = pollingData.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
    routerRunningStateInfo.mPPPConnected = pollingData.getPppInfo().getConnectionState() == PppStatus.PPP_CONNECTED || pollingData.getPppInfo().getConnectionState() == PppStatus.IPV4_IPV6_CONNECTED || pollingData.getPppInfo().getConnectionState() == PppStatus.IPV6_CONNECTED;
    routerRunningStateInfo.mBatteryCharging = pollingData.getBatteryInfo().getBatteryCharging();
    routerRunningStateInfo.mBatteryExist = pollingData.getBatteryInfo().getBatteryExist();
    routerRunningStateInfo.mWanIpAddr = pollingData.getPppInfo().getWanIpaddr();
    routerRunningStateInfo.mIpv6WanIpAddr = pollingData.getPppInfo().getIpv6WanIpaddr();
    routerRunningStateInfo.mWlan1WanIpAddr = pollingData.getPppInfo().getWlan1WanIpaddr();
    routerRunningStateInfo.mWlan2WanIpAddr = pollingData.getPppInfo().getWlan2WanIpaddr();
    routerRunningStateInfo.mWlan1WanIpv6Addr = pollingData.getPppInfo().getWlan1Ipv6WanIpaddr();
    routerRunningStateInfo.mWlan2WanIpv6Addr = pollingData.getPppInfo().getWlan2Ipv6WanIpaddr();
    routerRunningStateInfo.mMeshRole = pollingData.getDeviceInfo().getMeshRole();
    routerRunningStateInfo.isWanNetworkingConnect = pollingData.getDeviceInfo().isWanNetworkingConnect();
    routerRunningStateInfo.mLastSingleWanMode = pollingData.getDeviceInfo().getWeb_last_single_wan_mode();
    routerRunningStateInfo.mWifiStartMode = pollingData.getDeviceInfo().getWifiStartMode();
    routerRunningStateInfo.mOpmsWanAutoMode = pollingData.getDeviceInfo().getOpmsWanAutoMode();
    routerRunningStateInfo.mDhcpWanStatus = pollingData.getDeviceInfo().getDhcpWanStatus();
    routerRunningStateInfo.mStaticWanStatus = pollingData.getDeviceInfo().getStaticWanStatus();
    routerRunningStateInfo.mPppoeStatus = pollingData.getDeviceInfo().getPppoeStatus();
    routerRunningStateInfo.mTr069UserImprovFlag = pollingData.getDeviceInfo().getTr069UserImprovFlag();
    routerRunningStateInfo.mTr069UserImprovNotifyFlag = pollingData.getDeviceInfo().getTr069UserImprovNotifyFlag();
    routerRunningStateInfo.mTr069ZteLinkFlag = pollingData.getDeviceInfo().getTr069ZteLinkFlag();
    routerRunningStateInfo.mChip2SupporGuestSsidNum = pollingData.getDeviceInfo().getWifi_attr_chip2_support_ssid_num();
    routerRunningStateInfo.mSupporSpeedControl = pollingData.getDeviceInfo().getWifi_attr_support_speed_control();
    routerRunningStateInfo.wifi_lbd_enable = pollingData.getDeviceInfo().getWifi_lbd_enable();
    routerRunningStateInfo.wifi_syncparas_flag = pollingData.getDeviceInfo().getWifi_syncparas_flag();
    routerRunningStateInfo.wifi_syncparas_guest_flag = pollingData.getDeviceInfo().getWifi_syncparas_guest_flag();
    routerRunningStateInfo.mSupportHybrid = "1".equals(pollingData.getDeviceInfo().getHybrid_mode_enable());
    routerRunningStateInfo.mAlgSipEnable = pollingData.getDeviceInfo().getAlg_sip_enable();
    routerRunningStateInfo.wifi_beamform_enable = pollingData.getDeviceInfo().getWifi_beamform_enable();
    routerRunningStateInfo.mMeshDeployed = pollingData.getDeviceInfo().getWifi_mesh_deployed();
    routerRunningStateInfo.mMeshState = pollingData.getDeviceInfo().getMesh_deploying_status();
    routerRunningStateInfo.mIpv6Switch = pollingData.getDeviceInfo().getIpv6_switch_enable();
    routerRunningStateInfo.mWifi5Switch = pollingData.getDeviceInfo().getWeb_wifi5_compatible_switch();
    routerRunningStateInfo.mPortStatus = pollingData.getDeviceInfo().getPort_status();
    routerRunningStateInfo.mSntpHour = pollingData.getDeviceInfo().getSntp_hour();
    routerRunningStateInfo.mSntpMinute = pollingData.getDeviceInfo().getSntp_minute();
    routerRunningStateInfo.mPrivacyReadFlag = pollingData.getDeviceInfo().getPrivacy_read_flag();
    ZLog.d("LocalDeviceManager", "getIs_night_mode = " + pollingData.getDeviceInfo().getIs_night_mode() + "getSntp_hour = " + pollingData.getDeviceInfo().getSntp_hour() + "getSntp_minute = " + pollingData.getDeviceInfo().getSntp_minute());
    routerRunningStateInfo.mLedLighton = "0".equals(pollingData.getDeviceInfo().getIs_night_mode());
    routerRunningStateInfo.mZteSalesRegisterEnable = pollingData.getDeviceInfo().getZte_sales_register_enable();
    routerRunningStateInfo.mDmUpdateSuccessfulTime = pollingData.getUpdateInfo().getUpdateSuccessfulTime();
    routerRunningStateInfo.mWanlan1LinkState = pollingData.getPppInfo().getMwan_wanlan1_link_state();
    routerRunningStateInfo.mWanlan2LinkState = pollingData.getPppInfo().getMwan_wanlan2_link_state();
    routerRunningStateInfo.mWanlan1UserMode = pollingData.getPppInfo().getMwan_wanlan1_user_mode();
    routerRunningStateInfo.mWanlan2UserMode = pollingData.getPppInfo().getMwan_wanlan2_user_mode();
    routerRunningStateInfo.mWanlan1UserName = pollingData.getPppInfo().getMwan_wanlan1_pppoe_username();
    routerRunningStateInfo.mWanlan1UserPassword = pollingData.getPppInfo().getMwan_wanlan1_pppoe_password();
    routerRunningStateInfo.mWanlan2UserPassword = pollingData.getPppInfo().getMwan_wanlan2_pppoe_password();
    routerRunningStateInfo.mWanlan2UserName = pollingData.getPppInfo().getMwan_wanlan2_pppoe_username();
    routerRunningStateInfo.mWlan1UploadRate = pollingData.getPppInfo().getMwan_wanlan1_linkup_speed();
    routerRunningStateInfo.mmWlan1DownloadRate = pollingData.getPppInfo().getMwan_wanlan1_linkdown_speed();
    routerRunningStateInfo.mWlan2UploadRate = pollingData.getPppInfo().getMwan_wanlan2_linkup_speed();
    routerRunningStateInfo.mmWlan2DownloadRate = pollingData.getPppInfo().getMwan_wanlan2_linkdown_speed();
    routerRunningStateInfo.mWifiOptimization = pollingData.getPppInfo().getWifi_attr_support_ap_scan();
    routerRunningStateInfo.mDDNSfunction = pollingData.getPppInfo().getDDNS_function_enable();
    routerRunningStateInfo.NATsetting = pollingData.getPppInfo().getNAT_setting_function_enable();
    routerRunningStateInfo.mIfHasSelect = pollingData.getPppInfo().getIf_has_select();
    routerRunningStateInfo.mSelectOp = pollingData.getPppInfo().getSelect_op();
    routerRunningStateInfo.mWifiNfcFlag = pollingData.getPppInfo().getWeb_wifi_nfc_flag();
    routerRunningStateInfo.mWifiNfcSwitch = pollingData.getPppInfo().getWeb_wifi_nfc_switch();
    routerRunningStateInfo.mWifiAcsTime = pollingData.getPppInfo().getWifi_2g_acs_time();
    switch(pollingData.getDeviceInfo().getCableMode()) {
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
    switch(pollingData.getDeviceInfo().getCpeConnectionMode()) {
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
    routerRunningStateInfo.mModemStatus = convertLocalModemStatusToApp(pollingData.getDeviceInfo().getModemState());
    // Unlike getRouterRunningStateInfo, no DeviceUpdateEvent is posted here.
    // UPDATE_NETWORK_UNAVAILABLE and unlisted statuses leave mUpdateStatusCode at its default.
    switch(pollingData.getUpdateInfo().getUpdateStatus()) {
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
    mPollingData = pollingData;
    dataPlanInfo.mMonthlyUsedTime = pollingData.getPppInfo().getMonthlyUsedTime();
    dataPlanInfo.mMonthlyUsedData = pollingData.getPppInfo().getMonthlyUsedData();
    dataPlanInfo.mDataVolumeLimitUnit = pollingData.getPppInfo().getDataVolumeLimitUnit() == TrafficLimitType.DATA ? RouterRunningStateInfo.TrafficLimitType.DATA : RouterRunningStateInfo.TrafficLimitType.TIME;
    dataPlanInfo.mTrafficLimitSize = pollingData.getPppInfo().getTrafficLimitSize();
    dataPlanInfo.mTrafficLimitSwitch = pollingData.getPppInfo().getTrafficLimitSwitch();
    dataPlanInfo.mTrafficLimitAlertPercent = pollingData.getPppInfo().getTrafficLimitAlertPercent();
    routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
    routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;
    // First delivery: the totals and daily list are still unset here. The same objects are mutated
    // and delivered again below.
    callback.onSuccess(routerRunningStateInfoWithDataInfo);
    LocalTransferCallback<DailyFlowTrafficInfo> dailyFlowInfoTransferCallback = new LocalTransferCallback<DailyFlowTrafficInfo>() {
        
        @Override
public void onSuccess(DailyFlowTrafficInfo dailyFlowTrafficInfo) {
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
        // Daily usage again adds received and sent, the same as in getDataPlanInfo.
        dailyTrafficInfo1.mDailyDataUsed = dailyTrafficInfo.getDailyDataReceived() + dailyTrafficInfo.getDailyDataSent();
        dailyTrafficInfo1.mDailyTimeUsed = dailyTrafficInfo.getDailyTimeUsed();
        dailyTrafficInfoList.add(dailyTrafficInfo1);
    }
    dataPlanInfo.mDailyTrafficInfoList = dailyTrafficInfoList;
    routerRunningStateInfoWithDataInfo.dataPlanInfo = dataPlanInfo;
    routerRunningStateInfoWithDataInfo.routerRunningStateInfo = routerRunningStateInfo;
    // Second delivery of the now complete wrapper, reached only when traffic data and a non-empty
    // daily list both arrived.
    callback.onSuccess(routerRunningStateInfoWithDataInfo);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    LocalTransferCallback<DataTrafficInfo> trafficCallback = new LocalTransferCallback<DataTrafficInfo>() {
        
        @Override
public void onSuccess(DataTrafficInfo dataTrafficInfo) {
    // A null traffic result ends the chain quietly. The caller keeps only the first delivery.
    if (dataTrafficInfo == null) {
        return;
    }
    dataPlanInfo.mTotalUsedTime = dataTrafficInfo.getTotalPppConnectedTime();
    dataPlanInfo.mTotalUsedData = dataTrafficInfo.getTotalDataSent() + dataTrafficInfo.getTotalDataReceived();
    dataPlanInfo.mClearData = dataTrafficInfo.getClearDate();
    dataPlanInfo.mClearDataSwitch = dataTrafficInfo.getClearSwitch();
    mWifiGatewayDevicePppManager.getDailyFlowList(dailyFlowInfoTransferCallback);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.getDataTrafficInfo(trafficCallback);
}

        @Override
public void onFailure(int error) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceExtraManager.getPollingData(pollingDataTransferCallback);
}
    
    /**
     * State of a Wi-Fi scan started by startScanWifiList. The bean is passed through unchanged.
     */
    @Override
public void getScanWifiListState(final DeviceManagerEntry.Callback<ScanWifiStateBean> callback) {
    LocalTransferCallback<ScanWifiStateBean> wifiStateBeanTransferCallback = new LocalTransferCallback<ScanWifiStateBean>() {
        
        @Override
public void onSuccess(ScanWifiStateBean scanWifiStateBean) {
    callback.onSuccess(scanWifiStateBean);
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.getScanWifiListState(wifiStateBeanTransferCallback);
}
    
    /**
     * Progress of a signal-quality detection, reduced to the SignalResult's integer.
     */
    @Override
public void getSignalQualityProcessInfo(final DeviceManagerEntry.Callback<Integer> callback) {
    LocalTransferCallback<SignalResult> signalResultLocalTransferCallback = new LocalTransferCallback<SignalResult>() {
        
        @Override
public void onSuccess(SignalResult signalResult) {
    callback.onSuccess(signalResult.getResult());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceManager.getSignalQualityProcessInfo(signalResultLocalTransferCallback);
}
    
    /**
     * Each raw record string becomes one RecordItem, in SDK order, with no filtering in this
     * class.
     */
    @Override
public void getSignalQualityRecordInfo(final DeviceManagerEntry.Callback<SignalRecord> callback) {
    LocalTransferCallback<SignalRecordInfo> localCallback = new LocalTransferCallback<SignalRecordInfo>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(SignalRecordInfo signalRecordInfo) {
    SignalRecord record = new SignalRecord();
    for (String recordInfo : signalRecordInfo.getRecordInfo()) {
        record.addRecordInfo(new SignalRecord.RecordItem(recordInfo));
    }
    callback.onSuccess(record);
}
    };
    this.mWifiGatewayDeviceManager.getSignalQualityRecordInfo(localCallback);
}
    
    /**
     * SimStatus takes the remaining PIN tries, remaining PUK tries, PIN protection flag, converted
     * modem status and operation success. The same construction follows every PIN and PUK
     * operation below.
     */
    @Override
public void getSimStatus(final DeviceManagerEntry.Callback<SimStatus> callback) {
    LocalTransferCallback<SimCardStatus> localCallback = new LocalTransferCallback<SimCardStatus>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(SimCardStatus simCardStatus) {
    callback.onSuccess(new SimStatus(simCardStatus.getLeftInputPinTimes(), simCardStatus.getLeftInputPukTimes(), simCardStatus.isPinProtectedEnabled(), LocalDeviceManager.this.convertLocalModemStatusToApp(simCardStatus.getStatus()), simCardStatus.isOperateSuccess()));
}
    };
    this.mWifiGatewayDeviceManager.getSimCardStatus(localCallback);
}
    
    /**
     * Sleep time as the SDK's Integer. setSleepTime writes it.
     */
    @Override
public void getSleepTime(final DeviceManagerEntry.Callback<Integer> callback) {
    this.mWifiGatewayDeviceHotSpotManager.getSleepTime(new LocalTransferCallback<Integer>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(Integer num) {
    callback.onSuccess(num);
}
    });
}
    
    /**
     * Passes the TR-069 user-improvement flag string through unparsed.
     */
    @Override
public void getTR069UserImproveFlag(final DeviceManagerEntry.Callback<String> callback) {
    this.mWifiGatewayDeviceManager.getTR069UserImproveFlag(new LocalTransferCallback<String>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(String str) {
    callback.onSuccess(str);
}
    });
}
    
    /**
     * Topology of meshed devices, passed through as SDK beans.
     */
    @Override
public void getTopoDataOfMeshedDevices(final DeviceManagerEntry.Callback<List<TopoDevice>> callback) {
    this.mWifiGatewayDeviceManager.getTopoDataOfMeshedDevices(new LocalTransferCallback<List<TopoDevice>>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(List<TopoDevice> list) {
    callback.onSuccess(list);
}
    });
}
    
    /**
     * Only the version code and description of the available package are copied.
     */
    @Override
public void getUpdatePackageInfo(final DeviceManagerEntry.Callback<UpdatePackageInfo> callback) {
    LocalTransferCallback<PackageInfo> localCallback = new LocalTransferCallback<PackageInfo>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(PackageInfo packageInfo) {
    UpdatePackageInfo updatePackageInfo = new UpdatePackageInfo();
    updatePackageInfo.setVersionCode(packageInfo.getVersionCode());
    updatePackageInfo.setVersionDescription(packageInfo.getDescription());
    callback.onSuccess(updatePackageInfo);
}
    };
    this.mWifiGatewayUpdateManager.getPackageInfo(localCallback);
}
    
    /**
     * When the custom sleep/wake setting applies, the fields come from the web wake/sleep values
     * crosswise. Close enable is taken from the wake switch, open enable from the sleep switch,
     * close time from the sleep time and open time from the wake time. Otherwise the plain
     * close/open fields are copied. Booleans become "1" or "0".
     */
    @Override
public void getWakeupAndSleepTime(final DeviceManagerEntry.Callback<WakeupAndSleepTimeInfo> callback) {
    LocalTransferCallback<WakeupAndSleepTime> localCallback = new LocalTransferCallback<WakeupAndSleepTime>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(WakeupAndSleepTime wakeupAndSleepTime) {
    WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo = new WakeupAndSleepTimeInfo();
    if (ConfigUtil.isSleepWakeCustomSetting("")) {
        wakeupAndSleepTimeInfo.setCloseEnable(wakeupAndSleepTime.getWeb_wake_switch() ? "1" : "0");
        wakeupAndSleepTimeInfo.setOpenEnable(wakeupAndSleepTime.getWeb_sleep_switch() ? "1" : "0");
        wakeupAndSleepTimeInfo.setCloseTime(wakeupAndSleepTime.getWeb_sleep_time());
        wakeupAndSleepTimeInfo.setOpenTime(wakeupAndSleepTime.getWeb_wake_time());
    } else {
        wakeupAndSleepTimeInfo.setCloseEnable(wakeupAndSleepTime.getCloseEnable() ? "1" : "0");
        wakeupAndSleepTimeInfo.setOpenEnable(wakeupAndSleepTime.getOpenEnable() ? "1" : "0");
        wakeupAndSleepTimeInfo.setCloseTime(wakeupAndSleepTime.getCloseTime());
        wakeupAndSleepTimeInfo.setOpenTime(wakeupAndSleepTime.getOpenTime());
    }
    callback.onSuccess(wakeupAndSleepTimeInfo);
}
    };
    this.mWifiGatewayDeviceHotSpotManager.getWakeupAndSleepTime(localCallback);
}
    
    /**
     * WAN link status bean, passed through unchanged.
     */
    @Override
public void getWanLinkStatus(final DeviceManagerEntry.Callback<WanLinkStatusBean> callback) {
    LocalTransferCallback<WanLinkStatusBean> localCallback = new LocalTransferCallback<WanLinkStatusBean>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(WanLinkStatusBean wanLinkStatusBean) {
    callback.onSuccess(wanLinkStatusBean);
}
    };
    this.mWifiGatewayDeviceHotSpotManager.getWanLinkStatus(localCallback);
}
    
    /**
     * Current WAN mode bean. setWanMode writes it as two strings.
     */
    @Override
public void getWanMode(final DeviceManagerEntry.Callback<WanModeBean> callback) {
    LocalTransferCallback<WanModeBean> localCallback = new LocalTransferCallback<WanModeBean>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(WanModeBean wanModeBean) {
    callback.onSuccess(wanModeBean);
}
    };
    this.mWifiGatewayDeviceHotSpotManager.getWanMode(localCallback);
}
    
    /**
     * Synchronous, unlike most members: it reads the value the SDK device manager already holds.
     */
    @Override
public String getWebApiVersion() {
    return this.mWifiGatewayDeviceManager.getWebApiVersion();
}
    
    /**
     * Synchronous lookup in the web config held by the SDK device manager. getManagedDeviceFeature
     * calls it once per feature key.
     */
    @Override
public String getWebConfigValue(String name) {
    return this.mWifiGatewayDeviceManager.getWebConfigValue(name);
}
    
    /**
     * The module counts as switched on only for exactly "1".
     */
    @Override
public void getWiFiModuleSwitch(final DeviceManagerEntry.Callback<Boolean> callback) {
    this.mWifiGatewayDeviceManager.getWiFiModuleSwitch(new LocalTransferCallback<WiFiModuleSwitchBean>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(WiFiModuleSwitchBean wiFiModuleSwitchBean) {
    callback.onSuccess("1".equals(wiFiModuleSwitchBean.getWiFiModuleSwitch()));
}
    });
}
    
    /**
     * medium_mode maps to MODE_STANDARD and long_mode to MODE_PENETRATE. Every other code,
     * short_mode included, gives MODE_NEAR.
     */
    @Override
public void getWifiCoverageMode(final DeviceManagerEntry.Callback<WifiCoverageMode> callback) {
    LocalTransferCallback<HotspotCoverageCode> localCallback = new LocalTransferCallback<HotspotCoverageCode>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(HotspotCoverageCode code) {
    WifiCoverageMode coverageMode = WifiCoverageMode.MODE_NEAR;
    switch(code) {
        case medium_mode:
            coverageMode = WifiCoverageMode.MODE_STANDARD;
            break;
        case long_mode:
            coverageMode = WifiCoverageMode.MODE_PENETRATE;
            break;
        default:
            break;
        }
    callback.onSuccess(coverageMode);
}
    };
    this.mWifiGatewayDeviceHotSpotManager.getHotspotCoverage(localCallback);
}
    
    /**
     * Wi-Fi move data, passed through unchanged.
     */
    @Override
public void getWifiMoveData(final DeviceManagerEntry.Callback<WifiMoveData> callback) {
    this.mWifiGatewayDeviceManager.getWifiMoveData(new LocalTransferCallback<WifiMoveData>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(WifiMoveData wifiMoveData) {
    callback.onSuccess(wifiMoveData);
}
    });
}
    
    /**
     * Status of the Wi-Fi move started by startWifiMove.
     */
    @Override
public void getWifiMoveStatus(final DeviceManagerEntry.Callback<WifiMoveStatusBean> callback) {
    this.mWifiGatewayDeviceManager.getWifiMoveStatus(new LocalTransferCallback<WifiMoveStatusBean>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(WifiMoveStatusBean wifiMoveStatusBean) {
    callback.onSuccess(wifiMoveStatusBean);
}
    });
}
    
    /**
     * Speed control counts as enabled only for exactly "1". The high-priority MAC value is copied
     * as is.
     */
    @Override
public void getWifiSpeed(final DeviceManagerEntry.Callback<WifiSpeedInfo> callback) {
    LocalTransferCallback<WifiSpeedStatus> localCallback = new LocalTransferCallback<WifiSpeedStatus>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(WifiSpeedStatus wifiSpeedStatus) {
    WifiSpeedInfo wifiSpeedInfo = new WifiSpeedInfo();
    wifiSpeedInfo.setEnable("1".equals(wifiSpeedStatus.getWifi_speed_control_enable()));
    wifiSpeedInfo.setHighMac(wifiSpeedStatus.getHighMac());
    callback.onSuccess(wifiSpeedInfo);
}
    };
    this.mWifiGatewayDeviceManager.getWifiSpeed(localCallback);
}
    
    /**
     * Also used inside setWakeupAndSleepTime to refuse changes while WPS is running.
     */
    @Override
public void getWpsStatus(final DeviceManagerEntry.Callback<WpsStatus> callback) {
    this.mWifiGatewayDeviceHotSpotManager.getWpsStatus(new LocalTransferCallback<WpsStatus>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(WpsStatus wpsStatus) {
    callback.onSuccess(wpsStatus);
}
    });
}
    
    /**
     * The callback is a raw type, so the LoginResult reaches the caller unchecked.
     */
    @Override
public void login(final DeviceManagerEntry.Callback callback, String passWord) {
    LocalTransferCallback<LoginResult> localCallback = new LocalTransferCallback<LoginResult>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(LoginResult loginResult) {
    callback.onSuccess(loginResult);
}
    };
    this.mWifiGatewayDeviceManager.login(passWord, localCallback);
}
    
    /**
     * Same as login, but also sends a user name, and the callback is typed.
     */
    public void loginWithUserName(final DeviceManagerEntry.Callback<LoginResult> callback, String userName, String passWord) {
        LocalTransferCallback<LoginResult> localCallback = new LocalTransferCallback<LoginResult>() {
            
            @Override
public void onFailure(int i) {
    callback.onFailure();
}

            @Override
public void onSuccess(LoginResult loginResult) {
    callback.onSuccess(loginResult);
}
        };
        this.mWifiGatewayDeviceManager.loginWithUserName(userName, passWord, localCallback);
    }
    
    /**
     * Maps the app's FirmwareUpdateChoice to the SDK's UserChoice one to one. A value with no case
     * is sent as NONE.
     */
    @Override
public void meshFotaUpdateByMac(MeshDeviceUpdateParam param, FirmwareUpdateChoice firmwareUpdateChoice, final DeviceManagerEntry.Callback<Boolean> callback) {
    UserChoice userChoice = UserChoice.NONE;
    switch(firmwareUpdateChoice) {
        case CONFIRM_UPDATE:
            userChoice = UserChoice.CONFIRM_UPDATE;
            break;
        case CANCEL_UPDATE:
            userChoice = UserChoice.CANCEL_UPDATE;
            break;
        case CANCEL_UPDATE_IN_UPDATING:
            userChoice = UserChoice.CANCEL_UPDATE_IN_UPDATING;
            break;
        case CHECK_FOR_UPDATE:
            userChoice = UserChoice.CHECK_FOR_UPDATE;
            break;
        }
    this.mWifiGatewayUpdateManager.meshFotaUpdateByMac(param, userChoice, new LocalTransferCallback<Result>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
}
    
    /**
     * The immediately flag is passed to the SDK unchanged. Only the Result's success flag returns.
     */
    @Override
public void modifyLoginPassword(String oldPassword, String newPassword, boolean immediately, final DeviceManagerEntry.Callback<Boolean> callback) {
    this.mWifiGatewayDeviceManager.modifyLoginPassword(oldPassword, newPassword, immediately, new LocalTransferCallback<Result>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
}
    
    /**
     * The SIM status after the PIN change is returned in the same form as getSimStatus.
     */
    @Override
public void modifyPin(String oldPin, String newPin, final DeviceManagerEntry.Callback<SimStatus> callback) {
    LocalTransferCallback<SimCardStatus> local = new LocalTransferCallback<SimCardStatus>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(SimCardStatus simCardStatus) {
    callback.onSuccess(new SimStatus(simCardStatus.getLeftInputPinTimes(), simCardStatus.getLeftInputPukTimes(), simCardStatus.isPinProtectedEnabled(), LocalDeviceManager.this.convertLocalModemStatusToApp(simCardStatus.getStatus()), simCardStatus.isOperateSuccess()));
}
    };
    this.mWifiGatewayDeviceManager.modifyPin(oldPin, newPin, local);
}
    
    /**
     * Cancels the SDK's current client through SdkManager. No callback is involved.
     */
    @Override
public void networkTransferReset() {
    SdkManager.getInstance().cancelClient();
}
    
    /**
     * Both flags go to the SDK device manager unchanged.
     */
    @Override
public void openCommonWifiSetting(boolean ssidMulticastEnable, boolean enable, final DeviceManagerEntry.Callback<Boolean> callback) {
    this.mWifiGatewayDeviceManager.openCommonWifiSetting(ssidMulticastEnable, enable, new LocalTransferCallback<Result>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
}
    
    /**
     * The callback comes first in this signature and in the SDK call; the lbd flag follows it.
     */
    @Override
public void openHotspotModuleLbd(final DeviceManagerEntry.Callback<Boolean> callback, boolean lbd) {
    this.mWifiGatewayDeviceHotSpotManager.openHotspotModuleLbd(new LocalTransferCallback<Boolean>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(Boolean aBoolean) {
    callback.onSuccess(aBoolean);
}
    }, lbd);
}
    
    /**
     * Builds a minimal AccessPointInfo holding only chip and AP index and the SSID. WPS mode is
     * PBC unless PIN is requested. The PIN string is passed in either mode.
     */
    @Override
public void openWps(WpsParams wpsParams, final DeviceManagerEntry.Callback<Boolean> callback) {
    AccessPointInfo point = new AccessPointInfo(wpsParams.getChipIndex(), wpsParams.getAccessPointIndex());
    SsidInfo ssidInfo = new SsidInfo();
    ssidInfo.setSsid(wpsParams.getSSID());
    point.setSsidInfo(ssidInfo);
    WpsModeCode wpsModeCode = WpsModeCode.PBC;
    switch(wpsParams.getWpsMode()) {
        case PIN:
            wpsModeCode = WpsModeCode.PIN;
            break;
        default:
            break;
        }
    this.mWifiGatewayDeviceHotSpotManager.openWps(point, wpsModeCode, wpsParams.getPin(), new LocalTransferCallback<Result>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
}
    
    /**
     * The full Result is handed back here rather than only its success flag.
     */
    @Override
public void optimizeWifiChannelAutomatically(int chipIndex, final DeviceManagerEntry.Callback<Result> callback) {
    this.mWifiGatewayDeviceHotSpotManager.optimizeWifiChannelAutomatically(chipIndex, new LocalTransferCallback<Result>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result);
}
    });
}
    
    /**
     * Connection state of a Wi-Fi join, passed through as the SDK's bean.
     */
    @Override
public void readConnectWifiState(final DeviceManagerEntry.Callback<ScanWifiStateBean> callback) {
    LocalTransferCallback<ScanWifiStateBean> local = new LocalTransferCallback<ScanWifiStateBean>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(ScanWifiStateBean stateBean) {
    callback.onSuccess(stateBean);
}
    };
    this.mWifiGatewayDevicePppManager.readConnectWifiState(local);
}
    
    /**
     * Results of the scan started by startScanWifiList.
     */
    @Override
public void readScanWifiListResult(final DeviceManagerEntry.Callback<ReadWifiListBean> callback) {
    LocalTransferCallback<ReadWifiListBean> local = new LocalTransferCallback<ReadWifiListBean>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(ReadWifiListBean readWifiListBean) {
    callback.onSuccess(readWifiListBean);
}
    };
    this.mWifiGatewayDevicePppManager.readScanWifiListResult(local);
}
    
    /**
     * Stored Wi-Fi profile bean, read through the PPP manager.
     */
    @Override
public void readWifiProfile(final DeviceManagerEntry.Callback<WifiProfileBean> callback) {
    LocalTransferCallback<WifiProfileBean> local = new LocalTransferCallback<WifiProfileBean>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(WifiProfileBean wifiProfileBean) {
    callback.onSuccess(wifiProfileBean);
}
    };
    this.mWifiGatewayDevicePppManager.readWifiProfile(local);
}
    
    /**
     * No callback: the reboot is requested and the method returns without a result.
     */
    @Override
public void rebootDevice() {
    this.mWifiGatewayDeviceManager.rebootDevice();
}
    
    /**
     * Refreshes mPollingData and ignores failures. If the SDK device manager has been released, as
     * the Wi-Fi observer does on disconnect, it is initialised again before the request.
     */
    @Override
public void refreshData() {
    SdkCallback<PollingData> callback = new LocalTransferCallback<PollingData>() {
        
        @Override
public void onSuccess(PollingData pollingData) {
    LocalDeviceManager.this.mPollingData = pollingData;
}

        @Override
public void onFailure(int i) {
}
    };
    if (!this.mWifiGatewayDeviceManager.isInited()) {
        this.mWifiGatewayDeviceManager.initManagerForCallback(null);
    }
    mWifiGatewayDeviceExtraManager.getPollingData(callback);
}
    
    /**
     * NETWORK_TYPE_2G and NETWORK_TYPE_3G map directly. Every other app type is sent as LTE.
     */
    @Override
public void registerNetwork(String operatorNum, MobileNetworkData.MobileNetworkDataType type, final DeviceManagerEntry.Callback<Boolean> callback) {
    NetworkDataType netType = NetworkDataType.NETWORK_TYPE_LTE;
    switch(type) {
        case NETWORK_TYPE_2G:
            netType = NetworkDataType.NETWORK_TYPE_2G;
            break;
        case NETWORK_TYPE_3G:
            netType = NetworkDataType.NETWORK_TYPE_3G;
            break;
        default:
            break;
        }
    this.mWifiGatewayDeviceNetworkManager.registerNetwork(operatorNum, netType, new LocalTransferCallback<Result>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}
    });
}
    
    /**
     * MAC and outcome are logged around the request, matching addToChildren.
     */
    @Override
public void removeChildren(String macStr, final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> local = new LocalTransferCallback<Result>() {
        
        @Override
public void onFailure(int i) {
    callback.onFailure();
}

        @Override
public void onSuccess(Result result) {
    ZLog.d("LocalDeviceManager", "removeChildren Success =" + result.isSuccess());
    callback.onSuccess(result.isSuccess());
}
    };
    ZLog.d("LocalDeviceManager", "removeChildren,mac = " + macStr);
    this.mWifiGatewayDeviceManager.removeChildren(macStr, local);
}
    
    /**
     * Passes the removal parameter to the SDK device manager. The result is reduced to its success
     * flag.
     */
    @Override
public void removeMeshDevice(RemoveMeshDeviceParam param, final DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.removeMeshDevice(param, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    });
}
    
    /**
     * No callback: the reset request is sent and nothing is reported back.
     */
    @Override
public void restoreFactorySettings() {
    mWifiGatewayDeviceManager.restoreFactorySettings();
}
    
    /**
     * The PMF setting integer goes to the hotspot manager unchanged.
     */
    @Override
public void savePmfSettings(int pmfSettings, final DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceHotSpotManager.savePmfSettings(pmfSettings, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    });
}
    
    /**
     * A null or empty scan list gives an empty success. Status defaults to UNKNOWN and type to 2G,
     * so an SDK type without a case is reported as 2G.
     */
    @Override
public void scanNetwork(final DeviceManagerEntry.Callback<List<MobileNetworkData>> callback) {
    mWifiGatewayDeviceNetworkManager.scanNetwork(new LocalTransferCallback<ScanNetworkResult>() {
        
        @Override
public void onSuccess(ScanNetworkResult o) {
    List<NetworkData> data = o.getScanResultInfo();
    List<MobileNetworkData> list = new ArrayList<>();
    if ((data != null) && !data.isEmpty()) {
        for (NetworkData mobileNetworkData : data) {
            MobileNetworkData.MobileNetworkDataStatus linkProNetworkStatus = MobileNetworkData.MobileNetworkDataStatus.UNKNOWN;
            switch(mobileNetworkData.getNetworkStatus()) {
                case CURRENT:
                    linkProNetworkStatus = MobileNetworkData.MobileNetworkDataStatus.CURRENT;
                    break;
                case AVAILABLE:
                    linkProNetworkStatus = MobileNetworkData.MobileNetworkDataStatus.AVAILABLE;
                    break;
                case FORBIDDEN:
                    linkProNetworkStatus = MobileNetworkData.MobileNetworkDataStatus.FORBIDDEN;
                    break;
                default:
                    break;
                }
            MobileNetworkData.MobileNetworkDataType linkProNetworkType = MobileNetworkData.MobileNetworkDataType.NETWORK_TYPE_2G;
            switch(mobileNetworkData.getNetworkType()) {
                case NETWORK_TYPE_3G:
                    linkProNetworkType = MobileNetworkData.MobileNetworkDataType.NETWORK_TYPE_3G;
                    break;
                case NETWORK_TYPE_LTE:
                    linkProNetworkType = MobileNetworkData.MobileNetworkDataType.NETWORK_TYPE_LTE;
                    break;
                default:
                    break;
                }
            MobileNetworkData linkProMobileNetworkData = new MobileNetworkData(linkProNetworkStatus, mobileNetworkData.getOperator(), mobileNetworkData.getMccmnc(), linkProNetworkType);
            list.add(linkProMobileNetworkData);
        }
    }
    callback.onSuccess(list);
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    });
}
    
    /**
     * The scan flag integer goes to the SDK unchanged. The per-channel list comes back
     * unconverted.
     */
    @Override
public void scanWifiChannel(int isScanWifiFre, final DeviceManagerEntry.Callback<List<ApChannelInfo>> callback) {
    mWifiGatewayDeviceHotSpotManager.scanWifiChannel(isScanWifiFre, new LocalTransferCallback<List<ApChannelInfo>>() {
        
        @Override
public void onSuccess(List<ApChannelInfo> list) {
    callback.onSuccess(list);
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    });
}
    
    /**
     * Starts a mesh device search with the given parameter. The result is reduced to success.
     */
    @Override
public void searchMeshDevice(SearchMeshDeviceParam param, final DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.searchMeshDevice(param, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    });
}
    
    /**
     * Same FirmwareUpdateChoice to UserChoice mapping as meshFotaUpdateByMac, without a target
     * MAC.
     */
    @Override
public void selectMeshedUpdateOperation(FirmwareUpdateChoice operation, final DeviceManagerEntry.Callback<Boolean> callback) {
    UserChoice userChoice = UserChoice.NONE;
    switch(operation) {
        case CHECK_FOR_UPDATE:
            userChoice = UserChoice.CHECK_FOR_UPDATE;
            break;
        case CANCEL_UPDATE:
            userChoice = UserChoice.CANCEL_UPDATE;
            break;
        case CONFIRM_UPDATE:
            userChoice = UserChoice.CONFIRM_UPDATE;
            break;
        case CANCEL_UPDATE_IN_UPDATING:
            userChoice = UserChoice.CANCEL_UPDATE_IN_UPDATING;
            break;
        default:
            break;
        }
    mWifiGatewayUpdateManager.selectMeshedUpdateOperation(userChoice, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    });
}
    
    /**
     * The backend entry is converted with convertToAccessPointInfo, so band and chip settings in
     * it are not sent.
     */
    @Override
public void setAccessPointInfo(BackendAccessPointInfo accessPointInfo, final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> setAccessPointInfoCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceHotSpotManager.setAccessPointInfo(convertToAccessPointInfo(accessPointInfo), setAccessPointInfoCallback);
}
    
    /**
     * The 5G entry is passed first and the 2.4 GHz entry second, both converted the same way.
     */
    @Override
public void setAccessPointInfo5GAnd24G(BackendAccessPointInfo accessPointInfo5G, BackendAccessPointInfo accessPointInfo24G, final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> setAccessPointInfoCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceHotSpotManager.setAccessPointInfo5GAnd24G(convertToAccessPointInfo(accessPointInfo5G), convertToAccessPointInfo(accessPointInfo24G), setAccessPointInfoCallback);
}
    
    /**
     * MANUAL sets the manual default APN by profile ID and PDP type. Any other mode switches to
     * automatic APN, and both of those arguments are then ignored.
     */
    @Override
public void setApnProfileInfo(int profileId, ApnModeType roamingApnAutoConfig, PdpType pdpType, final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> setApnProfileCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    if (roamingApnAutoConfig == ApnModeType.MANUAL) {
        mWifiGatewayDevicePppManager.setManualDefaultApn(profileId, pdpType, setApnProfileCallback);
    } else {
        mWifiGatewayDevicePppManager.setAutoDefaultApn(setApnProfileCallback);
    }
}
    
    /**
     * The full Result is returned rather than only its success flag.
     */
    @Override
public void setAutoOptimizeWifiChannelStatus(boolean value, final DeviceManagerEntry.Callback<Result> callback) {
    mWifiGatewayDeviceHotSpotManager.setAutoOptimizeWifiChannelStatus(value, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result);
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    });
}
    
    /**
     * Copies the same three settings getAutoUpdateSetting reads: auto mode, interval in days and
     * roaming update.
     */
    @Override
public void setAutoUpdate(AutoUpdateParams autoUpdateParams, final DeviceManagerEntry.Callback<Boolean> setAutoUpdateCallback) {
    AutoUpdateSetting autoUpdateSetting = new AutoUpdateSetting();
    autoUpdateSetting.setEnableAutoMode(autoUpdateParams.isEnableAutoMode());
    autoUpdateSetting.setIntervalDay(autoUpdateParams.getIntervalDay());
    autoUpdateSetting.setEnableUpdateWhenRoam(autoUpdateParams.isEnableUpdateWhenRoam());
    mWifiGatewayUpdateManager.setAutoUpdateSetting(autoUpdateSetting, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    setAutoUpdateCallback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    setAutoUpdateCallback.onFailure();
}
    });
}
    
    /**
     * The SDK answers with a Boolean, which is passed through.
     */
    @Override
public void setBlackUrlByMac(String mac, String hostName, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setBlackUrlByMac(mac, hostName, new LocalTransferCallback<Boolean>() {
        
        @Override
public void onSuccess(Boolean aBoolean) {
    callback.onSuccess(aBoolean);
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    });
}
    
    /**
     * Switches the cable WAN to DHCP. This needs no parameters, unlike the PPPoE and static
     * variants.
     */
    @Override
public void setCableDHCPMode(final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> setCpeDhcpModeCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.setCpeDhcpMode(setCpeDhcpModeCallback);
}
    
    /**
     * The WAN-LAN index chooses which PPPoE block is written. Dial mode maps as in
     * getCableParameters: AUTO_DIAL stays AUTO_DIAL and anything else becomes MANUAL_DIAL.
     */
    @Override
public void setCableDualWlanPppoe(CableParameters.CpePppoeParamDualWlanSetting cpePppoeParamDualWlanSetting, final DeviceManagerEntry.Callback<Boolean> callback) {
    DialMode localDialMode = cpePppoeParamDualWlanSetting.mDialMode == CableParameters.PPPOEDialMode.AUTO_DIAL ? DialMode.AUTO_DIAL : DialMode.MANUAL_DIAL;
    com.talletia.ztelink.bean.ppp.CableParameters.CpePppoeParamWlan cableParametersLocal = new com.talletia.ztelink.bean.ppp.CableParameters.CpePppoeParamWlan(cpePppoeParamDualWlanSetting.mWlanIndex, cpePppoeParamDualWlanSetting.mUsername, cpePppoeParamDualWlanSetting.mPassword, localDialMode, cpePppoeParamDualWlanSetting.mPpoeAction);
    LocalTransferCallback<Result> CablePppoeCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.setCableDualWlanPppoe(cableParametersLocal, CablePppoeCallback);
}
    
    /**
     * Writes the single cable PPPoE block. The dial mode is mapped the same way as in the
     * dual-WAN-LAN variant.
     */
    @Override
public void setCablePppoeModeAndParameter(CableParameters.CablePppoeParam cablePppoeParam, final DeviceManagerEntry.Callback<Boolean> callback) {
    DialMode localDialMode = cablePppoeParam.mDialMode == CableParameters.PPPOEDialMode.AUTO_DIAL ? DialMode.AUTO_DIAL : DialMode.MANUAL_DIAL;
    com.talletia.ztelink.bean.ppp.CableParameters.CpePppoeParam cableParametersLocal = new com.talletia.ztelink.bean.ppp.CableParameters.CpePppoeParam(cablePppoeParam.mUsername, cablePppoeParam.mPassword, localDialMode, cablePppoeParam.mPpoeAction);
    LocalTransferCallback<Result> CablePppoeCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.setCpePppoeModeAndParameter(cableParametersLocal, CablePppoeCallback);
}
    
    /**
     * Copies the five static WAN fields into the SDK's static parameter bean in the same order as
     * the read path.
     */
    @Override
public void setCableStaticModeAndParameter(CableParameters.CableStaticParam cableStaticParam, final DeviceManagerEntry.Callback<Boolean> callback) {
    com.talletia.ztelink.bean.ppp.CableParameters.CpeStaticParam cableParametersLocal = new com.talletia.ztelink.bean.ppp.CableParameters.CpeStaticParam(cableStaticParam.mStaticWanIpaddr, cableStaticParam.mStaticWanNetmask, cableStaticParam.mStaticWanGateway, cableStaticParam.mStaticWanPrimaryDns, cableStaticParam.mStaticWanSecondaryDns);
    LocalTransferCallback<Result> CableStaticCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.setCpeStaticModeAndParameter(cableParametersLocal, CableStaticCallback);
}
    
    /**
     * indexSetting chooses which single field is sent: 1 the wireless mode, 2 the bandwidth, 4 the
     * channel. Any other value sends only chip index and indexSetting.
     */
    @Override
public void setChipAdvancedInfo(WifiExtendInfo chipInfo, final DeviceManagerEntry.Callback<Boolean> callback) {
    ChipAdvancedInfo chipAdvancedInfo = new ChipAdvancedInfo();
    chipAdvancedInfo.setChipIndex(chipInfo.getChipIndex());
    chipAdvancedInfo.setIndexSetting(chipInfo.getindexSetting());
    if (chipInfo.getindexSetting() == 1) {
        chipAdvancedInfo.setWirelessMode(chipInfo.getWirelessMode());
    } else if (chipInfo.getindexSetting() == 2) {
        chipAdvancedInfo.setBandWidth(chipInfo.getBandWidth());
    } else if (chipInfo.getindexSetting() == 4) {
        chipAdvancedInfo.setChannel(chipInfo.getChannel());
    }
    LocalTransferCallback<Result> setChipAdvancedInfoCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    mWifiGatewayDeviceHotSpotManager.setChipAdvancedInfo(chipAdvancedInfo, setChipAdvancedInfoCallback);
}
    
    /**
     * A null argument fails at once. Otherwise both lists are rebuilt as SDK host items and the
     * filter mode 0–2 is copied; other mode values leave the SDK default.
     */
    @Override
public void setClientMACFilterInfo(ClientMACFilterInfo clientMACFilterInfo, final DeviceManagerEntry.Callback<Boolean> callback) {
    if (clientMACFilterInfo == null) {
        callback.onFailure();
        return;
    }
    List<HostItem> BlackList = new ArrayList<>();
    List<HostItem> WhiteList = new ArrayList<>();
    List<ClientMACFilterInfo.MACFilterItem> blacks = clientMACFilterInfo.mBlackList;
    if ((blacks != null) && !blacks.isEmpty()) {
        for (ClientMACFilterInfo.MACFilterItem blackHost : clientMACFilterInfo.mBlackList) {
            HostItem linkProBlackItem = new HostItem();
            linkProBlackItem.setHostname(blackHost.mHostName);
            linkProBlackItem.setMac(blackHost.mMAC);
            BlackList.add(linkProBlackItem);
        }
    }
    List<ClientMACFilterInfo.MACFilterItem> whites = clientMACFilterInfo.mWhiteList;
    if ((whites != null) && !whites.isEmpty()) {
        for (ClientMACFilterInfo.MACFilterItem blackHost : clientMACFilterInfo.mWhiteList) {
            HostItem linkProWhiteItem = new HostItem();
            linkProWhiteItem.setHostname(blackHost.mHostName);
            linkProWhiteItem.setMac(blackHost.mMAC);
            WhiteList.add(linkProWhiteItem);
        }
    }
    MacFilterInfo macFilterInfo = new MacFilterInfo();
    macFilterInfo.setMacFilterList(BlackList, WhiteList);
    switch(clientMACFilterInfo.filterMode) {
        case 0:
            macFilterInfo.setFilterMode(0);
            break;
        case 1:
            macFilterInfo.setFilterMode(1);
            break;
        case 2:
            macFilterInfo.setFilterMode(2);
            break;
        default:
            break;
        }
    // The white-list operation comes from comparing sizes with the list held in AppBackend.
    // Example: old 3 and new 2 gives Delete, old 2 and new 3 gives Add, equal sizes give None.
    // AppBackend's value and the new white list must both be non-null.
    List<ClientMACFilterInfo.MACFilterItem> oldWhiteList = AppBackend.getInstance(mAppContext).mClientMACFilterInfo.getValue().mWhiteList;
    WhiteListoperation operation = WhiteListoperation.None;
    if (oldWhiteList.size() > clientMACFilterInfo.mWhiteList.size())
        operation = WhiteListoperation.Delete;
    else if (oldWhiteList.size() < clientMACFilterInfo.mWhiteList.size())
        operation = WhiteListoperation.Add;
    mWifiGatewayDeviceHotSpotManager.setMacFilterInfo(macFilterInfo, operation, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    });
}
    
    /**
     * User name and password are passed on for the SDK's connection data. The Boolean answer is
     * forwarded.
     */
    @Override
public void setConnectionData(String userName, String password, final DeviceManagerEntry.Callback<Boolean> setConnectionDataCallback) {
    mWifiGatewayDeviceManager.setConnectionData(userName, password, new LocalTransferCallback<Boolean>() {
        
        @Override
public void onSuccess(Boolean aBoolean) {
    setConnectionDataCallback.onSuccess(aBoolean);
}

        @Override
public void onFailure(int i) {
    setConnectionDataCallback.onFailure();
}
    });
}
    
    /**
     * BRIDGE, CABLE, WIRELESS, AUTOWIRELESS and MULTICABLE map by name, with BRIDGE becoming
     * LTE_BRIDGE. AUTO and any other value are sent as AUTO.
     */
    @Override
public void setCpeConnectionMode(RouterRunningStateInfo.WanMode wanMode, final DeviceManagerEntry.Callback<Boolean> callback) {
    CpeMode cpeMode = CpeMode.AUTO;
    switch(wanMode) {
        case BRIDGE:
            cpeMode = CpeMode.LTE_BRIDGE;
            break;
        case CABLE:
            cpeMode = CpeMode.CABLE;
            break;
        case WIRELESS:
            cpeMode = CpeMode.WIRELESS;
            break;
        case AUTOWIRELESS:
            cpeMode = CpeMode.AUTOWIRELESS;
            break;
        case MULTICABLE:
            cpeMode = CpeMode.MULTICABLE;
            break;
        default:
            break;
        }
    LocalTransferCallback<Result> setCpeConnectionModeCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.setCpeConnectionMode(cpeMode, setCpeConnectionModeCallback);
}
    
    /**
     * Tells the SDK device manager whether the current session came from an NFC login.
     * Synchronous, no callback.
     */
    public void setCurrentClient(boolean isNFCLogin) {
        mWifiGatewayDeviceManager.setCurrentClient(isNFCLogin);
    }
    
    /**
     * A null argument fails at once. Otherwise the limit switch, unit, size, alert percent and
     * clear date and switch are sent as one TrafficAlertInformation. Any unit other than DATA is
     * sent as TIME.
     */
    @Override
public void setDataPlanInfo(DataPlanSettings dataPlanSettings, final DeviceManagerEntry.Callback<Boolean> callback) {
    if (dataPlanSettings == null) {
        callback.onFailure();
        return;
    }
    TrafficLimitType localTrafficLimitType = dataPlanSettings.mTrafficLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA ? TrafficLimitType.DATA : TrafficLimitType.TIME;
    TrafficAlertInformation trafficLimitInformation = new TrafficAlertInformation(dataPlanSettings.mTrafficLimitSwitch, localTrafficLimitType, dataPlanSettings.mTrafficLimitSize, dataPlanSettings.mTrafficAlertPercent, dataPlanSettings.mTrafficClearDate, dataPlanSettings.mTrafficClearSwitch);
    LocalTransferCallback<Result> setDataPlanCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.setTrafficAlertInfo(trafficLimitInformation, setDataPlanCallback);
}
    
    /**
     * The boolean becomes SWITCH_ON or SWITCH_OFF. getDataRoamSwitch reads it back.
     */
    @Override
public void setDataRoamSwitch(boolean switchOn, final DeviceManagerEntry.Callback<Boolean> callback) {
    LocalTransferCallback<Result> setDataRoamSwitchCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    };
    mWifiGatewayDevicePppManager.setDataRoamSwitch(switchOn ? SwitchStatus.SWITCH_ON : SwitchStatus.SWITCH_OFF, setDataRoamSwitchCallback);
}
    
    /**
     * Sends only unit, size and alert percent, unlike setDataPlanInfo. Any unit other than DATA is
     * sent as TIME.
     */
    @Override
public void setDataUsageInfo(RouterRunningStateInfo.TrafficLimitType trafficLimitType, float trafficLimitSize, float trafficAlertPercent, final DeviceManagerEntry.Callback<Boolean> callback) {
    TrafficLimitType localTrafficLimitType = trafficLimitType == RouterRunningStateInfo.TrafficLimitType.DATA ? TrafficLimitType.DATA : TrafficLimitType.TIME;
    mWifiGatewayDevicePppManager.setDataUsageInfo(localTrafficLimitType, trafficLimitSize, trafficAlertPercent, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int i) {
    callback.onFailure();
}
    });
}
    
    /**
     * The string is passed to the SDK unchanged, and its Boolean answer is forwarded.
     */
    @Override
public void setIpv6(String oldIpv6, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setIpv6(oldIpv6, new LocalTransferCallback<Boolean>() {
        
        @Override
public void onSuccess(Boolean data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Like setIpv6, the string goes through unchanged and the Boolean is forwarded.
     */
    @Override
public void setWifi5(String oldWifi5, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setWifi5(oldWifi5, new LocalTransferCallback<Boolean>() {
        
        @Override
public void onSuccess(Boolean data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The raw ODU indicator string read by getIndicateLightInfoOdu is written back unparsed.
     */
    @Override
public void setIndicateLightInfoOdu(String indicateLightInfoOdu, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setIndicateLightInfoOdu(indicateLightInfoOdu, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Writes the country code string. getDeviceCountryCode reads it.
     */
    @Override
public void setDeviceCountryCode(String oldCountryCode, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setDeviceCountryCode(oldCountryCode, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Sets an alias for the connected client with the given MAC through the hotspot manager.
     */
    @Override
public void setDeviceAlias(String oldAlias, String connectedMac, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceHotSpotManager.setCurrentlyConnectedDeviceAlias(oldAlias, connectedMac, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Maps IndicateLightInfo back onto the night-mode bean. The setall flag goes to the SDK
     * unchanged.
     */
    @Override
public void setIndicateLightInfo(IndicateLightInfo indicateLightInfo, DeviceManagerEntry.Callback<Boolean> callback, boolean setall) {
    IndicateLightBean indicateLightBean = new IndicateLightBean();
    indicateLightBean.setNight_mode_end_time(indicateLightInfo.getmEndTime());
    indicateLightBean.setNight_mode_start_time(indicateLightInfo.getmStartTime());
    indicateLightBean.setNight_mode_switch(indicateLightInfo.getmFunctionIsOpened());
    indicateLightBean.setNight_mode_close_all_led(indicateLightInfo.getmLampOpened());
    mWifiGatewayDeviceManager.setIndicateLightInfo(indicateLightBean, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    }, setall);
}
    
    /**
     * Sends the ring light switch and the body style read by getIndicateLightInfoCustom.
     */
    @Override
public void setIndicateLightInfoCustom(IndicateLightInfoCustom indicateLightInfoCustom, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setIndicateLightInfoCustom(indicateLightInfoCustom.getBodySwitchOpened(), indicateLightInfoCustom.getmBodyStyle(), new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Both flags go to the SDK device manager unchanged. The result is reduced to success.
     */
    @Override
public void setUserImprovement(boolean enable, boolean setDialog, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setUserImprovement(enable, setDialog, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * MODE_STANDARD maps to medium_mode and MODE_PENETRATE to long_mode. Every other mode is sent
     * as short_mode, the inverse of getWifiCoverageMode.
     */
    @Override
public void setWifiCoverageMode(WifiCoverageMode mWifiCoverageMode, String supportMode, DeviceManagerEntry.Callback<Boolean> callback) {
    HotspotCoverageCode hotspotCoverageCode = HotspotCoverageCode.short_mode;
    switch(mWifiCoverageMode) {
        case MODE_STANDARD:
            hotspotCoverageCode = HotspotCoverageCode.medium_mode;
            break;
        case MODE_PENETRATE:
            hotspotCoverageCode = HotspotCoverageCode.long_mode;
            break;
        default:
            break;
        }
    mWifiGatewayDeviceHotSpotManager.setHotspotCoverage(hotspotCoverageCode, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The enable flag becomes "1" or "0". The other schedule fields are copied as read by
     * getRestartAndRestartTimeInfo.
     */
    @Override
public void setRestartAndRestartTimeInfo(RestartAndRestartTimeInfo restartAndRestartTimeInfo, DeviceManagerEntry.Callback<Boolean> callback) {
    RetartAndRestartTime retartAndRestartTime = new RetartAndRestartTime();
    retartAndRestartTime.setReboot_schedule_enable(restartAndRestartTimeInfo.getRebootEnable() ? "1" : "0");
    retartAndRestartTime.setReboot_schedule_mode(restartAndRestartTimeInfo.getRebootMode());
    retartAndRestartTime.setReboot_dow(restartAndRestartTimeInfo.getRebootDow());
    retartAndRestartTime.setReboot_dod(restartAndRestartTimeInfo.getRebootDod());
    retartAndRestartTime.setReboot_hour1(restartAndRestartTimeInfo.getRebootHour1());
    retartAndRestartTime.setReboot_hour2(restartAndRestartTimeInfo.getRebootHour2());
    retartAndRestartTime.setReboot_min1(restartAndRestartTimeInfo.getRebootMin1());
    retartAndRestartTime.setReboot_min2(restartAndRestartTimeInfo.getRebootMin2());
    retartAndRestartTime.setReboot_timeframe_hours1(restartAndRestartTimeInfo.getRebootTimeFrame1());
    retartAndRestartTime.setReboot_timeframe_hours2(restartAndRestartTimeInfo.getRebootTimeFrame2());
    mWifiGatewayDeviceHotSpotManager.setRestartAndRestartTimeInfo(retartAndRestartTime, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Writes one mesh RE's indicator light setting.
     */
    @Override
public void setMeshReIndicateLightInfo(MeshReIndicateLightData meshReIndicateLightData, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setMeshReIndicateLightInfo(meshReIndicateLightData, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The backend entry is converted like the main AP. The mode integer is passed to the SDK
     * unchanged.
     */
    @Override
public void setGuestAccessPointInfo(BackendAccessPointInfo backendAccessPointInfo, int mode, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceHotSpotManager.setGuestAccessPointInfo(convertToAccessPointInfo(backendAccessPointInfo), mode, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The enable flag and guest SSID switch status are passed to the hotspot manager unchanged.
     */
    @Override
public void setNfcOpenMode(boolean enable, int guestSsidSwitchStatus, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceHotSpotManager.setNfcOpenMode(enable, guestSsidSwitchStatus, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Only the access expiry span is sent. The enabled flag and block list from
     * GuestApLimitationInfo are not.
     */
    @Override
public void setGuestApLimitationInfo(GuestApLimitationInfo guestApLimitationInfo, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceHotSpotManager.setGuestAccessTime(guestApLimitationInfo.mGuestAccessExpireSpan, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The boolean becomes SWITCH_ON or SWITCH_OFF. getMobileDataSwitch maps it back.
     */
    @Override
public void setMobileDataSwitch(boolean status, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDevicePppManager.setMobileDataSwitch(status ? SwitchStatus.SWITCH_ON : SwitchStatus.SWITCH_OFF, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Same choice mapping as the mesh update methods, sent to the update manager's
     * selectOperation. A value without a case is sent as NONE.
     */
    @Override
public void setUpdateOperation(FirmwareUpdateChoice firmwareUpdateChoice, DeviceManagerEntry.Callback<Boolean> callback) {
    UserChoice userChoice = UserChoice.NONE;
    switch(firmwareUpdateChoice) {
        case CHECK_FOR_UPDATE:
            userChoice = UserChoice.CHECK_FOR_UPDATE;
            break;
        case CONFIRM_UPDATE:
            userChoice = UserChoice.CONFIRM_UPDATE;
            break;
        case CANCEL_UPDATE:
            userChoice = UserChoice.CANCEL_UPDATE;
            break;
        case CANCEL_UPDATE_IN_UPDATING:
            userChoice = UserChoice.CANCEL_UPDATE_IN_UPDATING;
            break;
        }
    mWifiGatewayUpdateManager.selectOperation(userChoice, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Unlike rebootDevice, the shutdown reports its Result's success flag.
     */
    @Override
public void shutDown(DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.shutDown(new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The flag is passed to the SDK device manager unchanged.
     */
    @Override
public void setSipAlg(boolean oldEnable, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setSipAlg(oldEnable, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Starts the PPPoE move. Progress is read with getPPPoEMoveStatus.
     */
    @Override
public void startPPPoEMove(DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.startPPPoEMove(new LocalTransferCallback<Boolean>() {
        
        @Override
public void onSuccess(Boolean data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The dial mode is fixed to AUTO_DIAL, and isManual fills ConnectionMode's second position,
     * the one getDialMode reads as the dial-on-roaming flag.
     */
    @Override
public void setDialMode(boolean isManual, DeviceManagerEntry.Callback<Boolean> callback) {
    ConnectionMode connectionMode = new ConnectionMode(DialMode.AUTO_DIAL, isManual);
    mWifiGatewayDevicePppManager.setDialMode(connectionMode, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The full Result is returned rather than only its success flag.
     */
    @Override
public void setSleepTime(int sleepInTime, DeviceManagerEntry.Callback<Result> callback) {
    mWifiGatewayDeviceHotSpotManager.setSleepTime(sleepInTime, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The initial-setup bean goes to the SDK unchanged.
     */
    @Override
public void setWifiAndWebPassword(InitialSetupWifiAndWebPasswordBean initialSetupWifiAndWebPasswordBean, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setWifiAndWebPassword(initialSetupWifiAndWebPasswordBean, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Requests the guest Wi-Fi time delay. The result is reduced to success.
     */
    @Override
public void setWifiGuestTimeDelay(DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setWifiGuestTimeDelay(new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Checks WPS status first and writes the sleep/wake schedule only when WPS is not in progress.
     * During WPS the caller gets onFailure without a write. Enable flags become "1" or "0", and
     * the close and open times are copied.
     */
    @Override
public void setWakeupAndSleepTime(WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo, DeviceManagerEntry.Callback<Boolean> callback) {
    final LocalTransferCallback localTransferCallbackchange = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    };
    LocalTransferCallback transferCallback = new LocalTransferCallback<WpsStatus>() {
        
        @Override
public void onSuccess(WpsStatus data) {
    if (!data.isWpsDoing()) {
        WakeupAndSleepTime wakeupAndSleepTime = new WakeupAndSleepTime();
        ConfigUtil.isSleepWakeCustomSetting("");
        wakeupAndSleepTime.setCloseEnable(wakeupAndSleepTimeInfo.getCloseEnable() ? "1" : "0");
        wakeupAndSleepTime.setOpenEnable(wakeupAndSleepTimeInfo.getOpenEnable() ? "1" : "0");
        wakeupAndSleepTime.setCloseTime(wakeupAndSleepTimeInfo.getCloseTime());
        wakeupAndSleepTime.setOpenTime(wakeupAndSleepTimeInfo.getOpenTime());
        mWifiGatewayDeviceHotSpotManager.setWakeupAndSleepTime(wakeupAndSleepTime, localTransferCallbackchange);
    } else {
        callback.onFailure();
    }
}

        @Override
public void onFailure(int code) {
    localTransferCallbackchange.onFailure(code);
}
    };
    mWifiGatewayDeviceHotSpotManager.getWpsStatus(transferCallback);
}
    
    /**
     * Switches the device to its initial bridge mode through the PPP manager.
     */
    @Override
public void setInitBridgeMode(DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDevicePppManager.setInitBridgeMode(new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The multi-WAN settings bean goes to the SDK unchanged, and its Boolean answer is forwarded.
     */
    @Override
public void setMultiWanMode(MultiWanSetingBean multiWanSetingBean, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDevicePppManager.setMultiWanMode(multiWanSetingBean, new LocalTransferCallback<Boolean>() {
        
        @Override
public void onSuccess(Boolean data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Writes the network selection type string that getMobileNetworkPreferredMode reads.
     */
    @Override
public void setMobileNetworkPreferredMode(String mobileNetworkPreferredMode, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceNetworkManager.setNetworkSelectionType(mobileNetworkPreferredMode, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Both strings go to the SDK device manager unchanged.
     */
    @Override
public void setWanMode(String wanMode, String wanType, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setWanMode(wanMode, wanType, new LocalTransferCallback<Boolean>() {
        
        @Override
public void onSuccess(Boolean data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Writes the TR-069 flag string read by getDeviceTR069Flag.
     */
    @Override
public void setDeviceTR069Flag(String tr069Flag, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setDeviceTR069Flag(tr069Flag, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Writes the TR-069 URL read by getDeviceTR069URL.
     */
    @Override
public void setDeviceTR069URL(String tr069Url, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setDeviceTR069URL(tr069Url, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Enables or disables PIN protection with the given PIN. The resulting SIM state comes back as
     * with the other PIN operations.
     */
    @Override
public void setSimPinEnable(String simPin, boolean true_false, DeviceManagerEntry.Callback<SimStatus> callback) {
    mWifiGatewayDeviceManager.enablePin(simPin, true_false, new LocalTransferCallback<SimCardStatus>() {
        
        @Override
public void onSuccess(SimCardStatus data) {
    callback.onSuccess(new SimStatus(data.getLeftInputPinTimes(), data.getLeftInputPukTimes(), data.isPinProtectedEnabled(), convertLocalModemStatusToApp(data.getStatus()), data.isOperateSuccess()));
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The maximum count, frequency and toast flag go to the hotspot manager unchanged.
     */
    @Override
public void setMaxConnectionNum(int max, int frequency, boolean isShowToast, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceHotSpotManager.setMaxConnectionNum(max, frequency, isShowToast, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The switch and both limit strings go to the SDK device manager unchanged.
     */
    @Override
public void setWifiSpeed(boolean networkLimitSwitch, String rxLimitSwitch, String txLimitSwitch, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setWifiSpeed(networkLimitSwitch, rxLimitSwitch, txLimitSwitch, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result data) {
    callback.onSuccess(data.isSuccess());
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * The SDK answers with a Boolean, which is forwarded.
     */
    @Override
public void setPrivacy(String mac, String ipv6, DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.setPrivacy(mac, ipv6, new LocalTransferCallback<Boolean>() {
        
        @Override
public void onSuccess(Boolean data) {
    callback.onSuccess(data);
}

        @Override
public void onFailure(int code) {
    callback.onFailure();
}
    });
}
    
    /**
     * Synchronous flag on the SDK device manager. getDeviceInfo clears it before its extended-info
     * request.
     */
    public void setOduDeviceStatus(boolean isOduRunning) {
        mWifiGatewayDeviceManager.setOduDeviceStatus(isOduRunning);
    }
    
    /**
     * Synchronous flag on the SDK device manager, with no callback.
     */
    public void setOduDeviceIpInsteadOfUrl(boolean isOduDeviceBindSuc) {
        mWifiGatewayDeviceManager.setOduDeviceIpInsteadOfUrl(isOduDeviceBindSuc);
    }
    
    /**
     * Starts a Wi-Fi scan whose progress and results come from getScanWifiListState and
     * readScanWifiListResult.
     */
    @Override
public void startScanWifiList(DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDevicePppManager.startScanWifiList(new LocalTransferCallback<Boolean>() {
        
        @Override
public void onSuccess(Boolean response) {
    callback.onSuccess(response);
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    @Override
public void openWifiSetting(final DeviceManagerEntry.Callback<Boolean> callback, boolean enable5G, boolean enabet24G) {
}
    
    @Override
public void setAccessPointInfo5GAnd24GFixed(int index, BackendAccessPointInfo accessPointInfo5G, BackendAccessPointInfo accessPointInfo24G, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void setDataPlanInfoFixed(int index, DataPlanSettings settings, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    /**
     * Starts detection. Progress and results come from getSignalQualityProcessInfo and
     * getCurrentSignalQualityDetectResultInfo, and cancelSignalQualityDetect stops it.
     */
    @Override
public void startSignalQualityDetect(DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.startSignalQualityDetect(new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result response) {
    callback.onSuccess(response.isSuccess());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * Starts the Wi-Fi move. Progress is read with getWifiMoveStatus.
     */
    @Override
public void startWifiMove(final DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceManager.startWifiMove(new LocalTransferCallback<Boolean>() {
        
        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}

        @Override
public void onSuccess(Boolean response) {
    callback.onSuccess(response);
}
    });
}
    
    /**
     * Differs from openWps in three ways. The request goes through the SDK device manager instead
     * of the hotspot manager. The chip index is the constant 9 rather than the one in wpsParams.
     * The SDK's Boolean is forwarded directly.
     */
    public void startWps(final WpsParams wpsParams, final DeviceManagerEntry.Callback<Boolean> callback) {
        AccessPointInfo accessPointInfo = new AccessPointInfo(9, wpsParams.getAccessPointIndex());
        SsidInfo ssidInfo = new SsidInfo();
        ssidInfo.setSsid(wpsParams.getSSID());
        accessPointInfo.setSsidInfo(ssidInfo);
        WpsModeCode wpsModeCode = WpsModeCode.PBC;
        switch(wpsParams.getWpsMode()) {
            case PIN:
                wpsModeCode = WpsModeCode.PIN;
            }
        mWifiGatewayDeviceManager.startWps(accessPointInfo, wpsModeCode, wpsParams.getPin(), new LocalTransferCallback<Boolean>() {
            
            @Override
public void onSuccess(Boolean response) {
    callback.onSuccess(response);
}

            @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
        });
    }
    
    /**
     * Converts the backend entry with convertToAccessPointInfo and hands it to the hotspot
     * manager's switchAccessPoint.
     */
    public void switchAccessPoint(BackendAccessPointInfo backendAccessPointInfo, final DeviceManagerEntry.Callback<Boolean> callback) {
        SdkCallback<Result> sdkCallback = new LocalTransferCallback<Result>() {
            
            @Override
public void onSuccess(Result response) {
    callback.onSuccess(response.isSuccess());
}

            @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
        };
        mWifiGatewayDeviceHotSpotManager.switchAccessPoint(convertToAccessPointInfo(backendAccessPointInfo), sdkCallback);
    }
    
    /**
     * moduleIndex 1 selects CHIP1_ONLY. Every other index selects CHIP1_CHIP2.
     */
    @Override
public void switchHotspotChip(int moduleIndex, boolean isEnabled, final DeviceManagerEntry.Callback<Boolean> callback) {
    ChipGroup chipGroup = moduleIndex == 1 ? ChipGroup.CHIP1_ONLY : ChipGroup.CHIP1_CHIP2;
    mWifiGatewayDeviceHotSpotManager.switchHotspotChip(chipGroup, isEnabled, new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result response) {
    callback.onSuccess(response.isSuccess());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * The SIM state after the attempt comes back, including the remaining tries.
     */
    @Override
public void unlockPin(String pin, final DeviceManagerEntry.Callback<SimStatus> callback) {
    mWifiGatewayDeviceManager.unlockPin(pin, new LocalTransferCallback<SimCardStatus>() {
        
        @Override
public void onSuccess(SimCardStatus response) {
    callback.onSuccess(new SimStatus(response.getLeftInputPinTimes(), response.getLeftInputPukTimes(), response.isPinProtectedEnabled(), convertLocalModemStatusToApp(response.getStatus()), response.isOperateSuccess()));
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    /**
     * Unlocks with the PUK and sets the given new PIN in one request. The resulting SIM state is
     * returned.
     */
    @Override
public void unlockPuk(String puk, String pin, final DeviceManagerEntry.Callback<SimStatus> callback) {
    mWifiGatewayDeviceManager.unlockPuk(puk, pin, new LocalTransferCallback<SimCardStatus>() {
        
        @Override
public void onSuccess(SimCardStatus response) {
    callback.onSuccess(new SimStatus(response.getLeftInputPinTimes(), response.getLeftInputPukTimes(), response.isPinProtectedEnabled(), convertLocalModemStatusToApp(response.getStatus()), response.isOperateSuccess()));
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}
    
    @Override
public void bindDeviceToZTEAccount(String userName, String password, String areaCode, String deviceId, boolean isReplaced, boolean isActive, String areaCode2, DeviceManagerEntry.ErrorCodeCallback<Boolean> callback) {
}
    
    @Override
public void getOnLineDeviceStatus(final DeviceManagerEntry.Callback<DeviceOnLineState> callback) {
}
    
    @Override
public void renameDevice(String oldName, String chName, boolean deviceOnCloud, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    @Override
public void unbindDevice(String code, boolean userChoose, DeviceManagerEntry.Callback<Boolean> callback) {
}
    
    /**
     * Replaces the rule added by addLimitNetworkInfo. Only the child MAC rule info is copied.
     */
    @Override
public void updateLimitNetworkInfo(String deviceMac, LimitNetworkInfo limitNetworkInfo, final DeviceManagerEntry.Callback<Boolean> callback) {
    SdkCallback<Result> sdkCallback = new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result result) {
    callback.onSuccess(result.isSuccess());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    };
    LimitNetworkInfoBean info = new LimitNetworkInfoBean();
    info.setChild_mac_rule_info(limitNetworkInfo.getmChildMacRuleInfo());
    mWifiGatewayDeviceManager.updateLimitNetworkInfo(deviceMac, info, sdkCallback);
}
    
    /**
     * Triggers a manual Wi-Fi optimisation. The result is reduced to its success flag.
     */
    @Override
public void wifiManualOptimize(DeviceManagerEntry.Callback<Boolean> callback) {
    mWifiGatewayDeviceHotSpotManager.wifiManualOptimize(new LocalTransferCallback<Result>() {
        
        @Override
public void onSuccess(Result response) {
    callback.onSuccess(response.isSuccess());
}

        @Override
public void onFailure(int errorCode) {
    callback.onFailure();
}
    });
}

}
