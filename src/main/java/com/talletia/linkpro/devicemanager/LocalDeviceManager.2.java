package com.talletia.linkpro.devicemanager;

import android.content.Context;
import android.widget.Toast;
import com.talletia.linkpro.R;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigExtraParameterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigItemInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnProfileInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoUpdateParams;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.ui.detail.ChildGroupListInfo;
import com.talletia.linkpro.ui.detail.ChildInfo;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.ChildBean;
import com.talletia.ztelink.bean.device.ChildGroupListBean;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.ChipAdvancedInfo;
import com.talletia.ztelink.bean.ppp.APNConfigItem;
import com.talletia.ztelink.bean.ppp.ApnConfigExtraParameter;
import com.talletia.ztelink.bean.ppp.ApnProfile;
import com.talletia.ztelink.bean.ppp.CableDualWlanParamters;
import com.talletia.ztelink.bean.ppp.data.DialMode;
import com.talletia.ztelink.bean.update.AutoUpdateSetting;
import com.talletia.ztelink.devicemanager.deviceinfo.BlackUrlBean;
import com.talletia.ztelink.devicemanager.deviceinfo.WifiProfileBean;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.manager.HotSpotManager;
import com.talletia.ztelink.reserved.manager.PppManager;
import com.talletia.ztelink.reserved.manager.UpdateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves BaseDeviceManager by passing each call to one of the four SDK managers below. SDK beans
 * are copied into the app's own info types. An SDK error code is always dropped, so callers only
 * learn that a request failed, never why.
 */
public class LocalDeviceManager implements BaseDeviceManager {

    private Context mAppContext;
    private PollingData mPollingData;

    /**
     * Has no members of its own. It only marks the SDK callbacks built here, each of which
     * forwards to a DeviceManagerEntry.Callback.
     */
    public abstract static class LocalTransferCallback<T> extends SdkCallback<T> {

    }

    private DeviceManager mWifiGatewayDeviceManager;
    private HotSpotManager mWifiGatewayDeviceHotSpotManager;
    private PppManager mWifiGatewayDevicePppManager;
    private UpdateManager mWifiGatewayUpdateManager;

    // 批量获取ap信息
    @Override
    public void getAccessPointInfoList(final DeviceManagerEntry.Callback<List<BackendAccessPointInfo>> callback) {
        // Without polling data the request fails at once, and neither hotspot query is sent.
        if (null == mPollingData) {
            callback.onFailure();
            return;
        }
        // Both callbacks below share this one list. The first fills it with the basic AP entries,
        // and the second adds the chip-level details to the same list before handing it to the
        // caller.
        final List<BackendAccessPointInfo> apInfoList = new ArrayList<>();
        // Only this second stage ever reports success. The caller gets a result once both requests
        // have returned, and a failure in either stage gives a single onFailure.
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

        ///< 获取当前设备wifi ap列表
        LocalTransferCallback<List<AccessPointInfo>> transferCallback = new LocalTransferCallback<List<AccessPointInfo>>() {
            @Override
            public void onSuccess(List<AccessPointInfo> data) {
                // Cleared first so that a repeated response from the first request does not leave
                // entries from an earlier call in the list.
                apInfoList.clear();
                BackendAccessPointInfo apInfo;

                // The list order here matches the order the SDK returns, and the advanced-info
                // merge works on this list as it stands. An empty SDK list still goes on to the
                // second request.
                for (AccessPointInfo anData : data) {
                    apInfo = convertToBackendAccessPointInfo(anData);
                    apInfoList.add(apInfo);
                }
                // Sent only after the basic list is built, so the merge always has entries to
                // fill. Running the two requests in parallel would race on apInfoList.
                mWifiGatewayDeviceHotSpotManager.getChipAdvancedInfoList(apAdvanceInfoTransferCallback);
            }

            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceHotSpotManager.getAccessPointList(transferCallback);
    }

    @Override
    public void deleteSignalQualityRecord(int index, final DeviceManagerEntry.Callback<Boolean> callback) {
        LocalTransferCallback<Result> transferCallback = new LocalTransferCallback<Result>() {
            @Override
            public void onSuccess(Result data) {
                // Result-based calls report data.isSuccess() through onSuccess. A device that
                // answers but refuses the request gives onSuccess(false), not onFailure. Only a
                // transport or SDK error reaches onFailure.
                callback.onSuccess(data.isSuccess());
            }

            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceManager.deleteSignalQualityRecord(index, transferCallback);
    }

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

    @Override
    public void deleteOfflineDevice(String mac, final DeviceManagerEntry.Callback<Boolean> callback) {
        LocalTransferCallback<Boolean> transferCallback = new LocalTransferCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // This SDK call already yields a Boolean, which is passed on unchanged, including
                // null.
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int error) {
                callback.onFailure();
            }
        };
        mWifiGatewayDeviceManager.deleteOfflineDevice(mac, transferCallback);
    }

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

    @Override
    public void getChildGroupList(final DeviceManagerEntry.Callback<ChildGroupListInfo> callback) {
        LocalTransferCallback<ChildGroupListBean> transferCallback = new LocalTransferCallback<ChildGroupListBean>() {
            @Override
            public void onSuccess(ChildGroupListBean data) {
                // Each SDK ChildBean becomes a ChildInfo with only hostname, index and MAC copied.
                // Any other fields of the bean are dropped. An empty device list gives an info
                // object with an empty list, not a failure.
                ChildGroupListInfo info = new ChildGroupListInfo();
                ChildInfo childInfo = null;
                List<ChildInfo> devices = new ArrayList<ChildInfo>();

                for (int i = 0; i < data.getDevices().size(); i++) {
                    childInfo = new ChildInfo();
                    // The element is cast to ChildBean, so a list element of any other type throws
                    // ClassCastException inside the SDK callback.
                    childInfo.setmHostname(((ChildBean) data.getDevices().get(i)).getHostname());
                    childInfo.setmIdx(((ChildBean) data.getDevices().get(i)).getIdx());
                    childInfo.setmMac(((ChildBean) data.getDevices().get(i)).getMac());
                    ZLog.d("LocalDeviceManager", "data.getDevices().get(i).getMac() = "
                            + ((ChildBean) data.getDevices().get(i)).getMac());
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
     * Fire-and-forget: there is no callback, so the caller cannot tell when the refresh ends or
     * whether it failed.
     */
    public void doGetWebConfigForDeviceChange() {
        mWifiGatewayDeviceManager.doGetWebConfigForDeviceChange();
    }

    //Obtain the setting status of wireless channel bandwidth optimization.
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

    //删除设备流量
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

        // Clearing the app's data-usage figures maps to the PPP manager's traffic statistics
        // reset, not to a device-manager call.
        mWifiGatewayDevicePppManager.clearTrafficStatisticInfo(transferCallback);
    }

    @Override
    public void createApn(ApnConfigItemInfo apnConfigItemInfo, final DeviceManagerEntry.Callback<Boolean> callback) {
        // Every field is copied from the app-side item, including both the IPv4 and IPv6
        // credentials and APNs, whatever the PDP type. The device decides which ones it uses.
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
            }
        };
        mWifiGatewayDevicePppManager.createApn(pnConfigItem, transferCallback);
    }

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
            }
        };
        mWifiGatewayDevicePppManager.deleteApn(deleteApnIndex, transferCallback);
    }

    @Override
    public void getApnProfileInfo(final DeviceManagerEntry.Callback<ApnProfileInfo> callback) {
        LocalTransferCallback<ApnProfile> transferCallback = new LocalTransferCallback<ApnProfile>() {
            @Override
            public void onSuccess(ApnProfile apnProfile) {
                ApnProfileInfo profileInfo = new ApnProfileInfo();
                // The manual and auto profile lists are handed over as the SDK returns them,
                // without copying each element.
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

    @Override
    public void getApnExtraSettings(final DeviceManagerEntry.Callback<ApnConfigExtraParameterInfo> callback) {
        LocalTransferCallback<ApnConfigExtraParameter> transferCallback = new LocalTransferCallback<ApnConfigExtraParameter>() {
            @Override
            public void onSuccess(ApnConfigExtraParameter getConfigExtraParameter) {
                ZLog.d("LocalDeviceManager", "getApnExtraSettings onSuccess");
                ApnConfigExtraParameterInfo extraParameterInfo = new ApnConfigExtraParameterInfo();
                // The limits copied here, such as name length and the maximum and default APN
                // counts, are what the UI uses to bound APN editing. A new limit field has to be
                // copied here as well, or it stays at the info object's default.
                extraParameterInfo.setmApnProfileNameMaxLength(getConfigExtraParameter.getApnProfileNameMaxLength());
                extraParameterInfo.setmDefaultApnSize(getConfigExtraParameter.getDefaultApnSize());
                extraParameterInfo.setmIpv6SupportStatus(getConfigExtraParameter.getIpv6SupportStatus());
                extraParameterInfo.setmIsForbiddenAutoApn(getConfigExtraParameter.isForbiddenAutoApn());
                extraParameterInfo.setmMaxApnSize(getConfigExtraParameter.getMaxApnSize());
                callback.onSuccess(extraParameterInfo);
            }

            @Override
            public void onFailure(int error) {
                // The caller is told of the failure before the log line is written.
                callback.onFailure();
                ZLog.d("LocalDeviceManager", "getApnExtraSettings onFailure");
            }
        };
        mWifiGatewayDevicePppManager.getApnExtraSettings(transferCallback);
    }

    @Override
    public void getAutoUpdateSetting(final DeviceManagerEntry.Callback<AutoUpdateParams> callback) {
        LocalTransferCallback<AutoUpdateSetting> transferCallback = new LocalTransferCallback<AutoUpdateSetting>() {
            @Override
            public void onSuccess(AutoUpdateSetting data) {
                AutoUpdateParams params = new AutoUpdateParams();
                // Only the roaming flag, interval in days and auto-mode flag are carried over.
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

                // A null response still counts as success and yields a CableParameters with no
                // fields set. Callers must handle unset mode and sub-parameters.
                if (parameters == null) {
                    transferCallback.onSuccess(cableParameters);
                    return;
                }

                // Stays UNKNOW for any SDK cable mode not listed in the switch. Adding a mode to
                // the SDK enum needs a case here, or it reads as UNKNOW.
                CableParameters.CableConnectionMode mode = CableParameters.CableConnectionMode.UNKNOW;
                switch (parameters.getCpeConnectionMode().getCableMode()) {
                    case BRIDGE: {
                        mode = CableParameters.CableConnectionMode.BRIDGE;
                        break;
                    }
                    case DHCP: {
                        mode = CableParameters.CableConnectionMode.DHCP;
                        break;
                    }
                    case STATIC: {
                        mode = CableParameters.CableConnectionMode.STATIC;
                        break;
                    }
                    case PPPOE: {
                        mode = CableParameters.CableConnectionMode.PPPOE;
                        break;
                    }
                    case AP_BRIDGE: {
                        mode = CableParameters.CableConnectionMode.AP_BRIDGE;
                        break;
                    }
                    default:
                        break;
                }
                cableParameters.mCableConnectionMode = mode;
                // Bridge settings are optional in the response. When they are absent, bridgeParam
                // keeps the value set by the CableParameters constructor.
                if (parameters.getBridgeParam() != null) {
                    cableParameters.bridgeParam = new CableParameters.BridgeParam(
                            parameters.getBridgeParam().getWan_ipaddr(),
                            parameters.getBridgeParam().getWan_ipmask(),
                            parameters.getBridgeParam().getWan_gateway(),
                            parameters.getBridgeParam().getPrefer_dns_auto(),
                            parameters.getBridgeParam().getStandby_dns_auto());

                }
                cableParameters.mCableStaticParam =
                        new CableParameters.CableStaticParam(
                                parameters.getCpeStaticParam().getStaticWanIpaddr(),
                                parameters.getCpeStaticParam().getStaticWanNetmask(),
                                parameters.getCpeStaticParam().getStaticWanGateway(),
                                parameters.getCpeStaticParam().getStaticWanPrimaryDns(),
                                parameters.getCpeStaticParam().getStaticWanSecondaryDns());

                // Any PPPoE dial mode other than AUTO_DIAL, including null, maps to MANUAL_DIAL.
                // The same rule applies to both WLAN variants below.
                cableParameters.mCablePppoeParam =
                        new CableParameters.CablePppoeParam(
                                parameters.getCpePppoeParam().getPppoeUsername(),
                                parameters.getCpePppoeParam().getPppoePassword(),
                                parameters.getCpePppoeParam().getPppoeDialMode()
                                        == DialMode.AUTO_DIAL ?
                                        CableParameters.PPPOEDialMode.AUTO_DIAL :
                                        CableParameters.PPPOEDialMode.MANUAL_DIAL,
                                parameters.getCpePppoeParam().getAction());


                // The WLAN1 and WLAN2 blocks differ only in which getters give the PPPoE and DHCP
                // status, wlan_wanlan1 or wlan_wanlan2. Keep each block reading its own numbered
                // getter when editing.
                cableParameters.mCpePppoeParamDualWlan1 = new CableParameters.CpePppoeParamDualWlan(
                        parameters.getCpePppoeParamWlan1().getPppoeUsername(),
                        parameters.getCpePppoeParamWlan1().getPppoePassword(),
                        parameters.getCpePppoeParamWlan1().getPppoeDialMode()
                                == DialMode.AUTO_DIAL ?
                                CableParameters.PPPOEDialMode.AUTO_DIAL :
                                CableParameters.PPPOEDialMode.MANUAL_DIAL,
                        parameters.getCpePppoeParamWlan1().getWlan_wanlan1_pppoe_status(),
                        parameters.getCpePppoeParamWlan1().getWlan_wanlan1_dhcp_status());


                cableParameters.mCpePppoeParamDualWlan2 = new CableParameters.CpePppoeParamDualWlan(
                        parameters.getCpePppoeParamWlan2().getPppoeUsername(),
                        parameters.getCpePppoeParamWlan2().getPppoePassword(),
                        parameters.getCpePppoeParamWlan2().getPppoeDialMode()
                                == DialMode.AUTO_DIAL ?
                                CableParameters.PPPOEDialMode.AUTO_DIAL :
                                CableParameters.PPPOEDialMode.MANUAL_DIAL,
                        parameters.getCpePppoeParamWlan2().getWlan_wanlan2_pppoe_status(),
                        parameters.getCpePppoeParamWlan2().getWlan_wanlan2_dhcp_status());

                // Success is reported only after every sub-parameter has been converted. An
                // exception in any getter above means the caller never receives a result.
                transferCallback.onSuccess(cableParameters);
            }
        };
        mWifiGatewayDevicePppManager.getCpeCableParameter(cableParametersLocalTransferCallback);
    }


}
