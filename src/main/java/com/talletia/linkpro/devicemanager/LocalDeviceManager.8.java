package com.talletia.linkpro.devicemanager;

import android.content.Context;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.AutoUpdateParams;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanSettings;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.devicemanager.deviceinfo.MobileNetworkData;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiExtendInfo;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.extra.data.SwitchStatus;
import com.talletia.ztelink.bean.hotspot.ApChannelInfo;
import com.talletia.ztelink.bean.hotspot.ChipAdvancedInfo;
import com.talletia.ztelink.bean.hotspot.HostItem;
import com.talletia.ztelink.bean.hotspot.MacFilterInfo;
import com.talletia.ztelink.bean.hotspot.data.WhiteListoperation;
import com.talletia.ztelink.bean.mesh.RemoveMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.SearchMeshDeviceParam;
import com.talletia.ztelink.bean.network.NetworkData;
import com.talletia.ztelink.bean.network.ScanNetworkResult;
import com.talletia.ztelink.bean.ppp.TrafficAlertInformation;
import com.talletia.ztelink.bean.ppp.data.ApnModeType;
import com.talletia.ztelink.bean.ppp.data.CpeMode;
import com.talletia.ztelink.bean.ppp.data.DialMode;
import com.talletia.ztelink.bean.ppp.data.PdpType;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.bean.update.AutoUpdateSetting;
import com.talletia.ztelink.bean.update.data.UserChoice;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.manager.HotSpotManager;
import com.talletia.ztelink.reserved.manager.NetworkManager;
import com.talletia.ztelink.reserved.manager.PppManager;
import com.talletia.ztelink.reserved.manager.UpdateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for calling SDK APIs to finish devices management.
 */
public class LocalDeviceManager implements BaseDeviceManager {
    /**
     * Used only to reach AppBackend for the cached MAC filter state.
     */
    private Context mAppContext;

    private HotSpotManager mWifiGatewayDeviceHotSpotManager;

    private PppManager mWifiGatewayDevicePppManager;

    private NetworkManager mWifiGatewayDeviceNetworkManager;

    private DeviceManager mWifiGatewayDeviceManager;

    private UpdateManager mWifiGatewayUpdateManager;

    /**
     * Adapter base for SDK callbacks. Each method below wraps the SDK's SdkCallback and reports
     * into DeviceManagerEntry.Callback, which has no error code, so the int passed to onFailure is
     * always dropped.
     */
    public abstract static class LocalTransferCallback<T> extends SdkCallback<T> {

    }

    @Override
    public void removeMeshDevice(RemoveMeshDeviceParam param, final DeviceManagerEntry.Callback<Boolean> callback) {
        mWifiGatewayDeviceManager.removeMeshDevice(param, new LocalTransferCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                // Only the success flag of the Result is passed on. Other details in Result are
                // discarded.
                callback.onSuccess(result.isSuccess());
            }

            @Override
            public void onFailure(int i) {
                callback.onFailure();
            }
        });
    }

    /**
     * Fire and forget: no callback is taken, so the caller never learns whether the reset was
     * accepted.
     */
    @Override
    public void restoreFactorySettings() {
        mWifiGatewayDeviceManager.restoreFactorySettings();
    }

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

    @Override
    public void scanNetwork(final DeviceManagerEntry.Callback<List<MobileNetworkData>> callback) {
        // Each SDK NetworkData entry is translated into the app's MobileNetworkData, keeping the
        // SDK's order.
        mWifiGatewayDeviceNetworkManager.scanNetwork(new LocalTransferCallback<ScanNetworkResult>() {
            @Override
            public void onSuccess(ScanNetworkResult o) {
                List<NetworkData> data = o.getScanResultInfo();
                List<MobileNetworkData> list = new ArrayList<>();

                // A null or empty scan result still reports success, with an empty list.
                if ((data != null) && !data.isEmpty()) {
                    for (NetworkData mobileNetworkData : data) {
                        // Statuses other than CURRENT, AVAILABLE and FORBIDDEN are reported as
                        // UNKNOWN.
                        MobileNetworkData.MobileNetworkDataStatus linkProNetworkStatus =
                            MobileNetworkData.MobileNetworkDataStatus.UNKNOWN;

                        switch (mobileNetworkData.getNetworkStatus()) {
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

                        // Types other than 3G and LTE fall through to 2G, so any unlisted type is
                        // reported as 2G.
                        MobileNetworkData.MobileNetworkDataType linkProNetworkType =
                            MobileNetworkData.MobileNetworkDataType.NETWORK_TYPE_2G;
                        switch (mobileNetworkData.getNetworkType()) {
                            case NETWORK_TYPE_3G:
                                linkProNetworkType = MobileNetworkData.MobileNetworkDataType.NETWORK_TYPE_3G;
                                break;
                            case NETWORK_TYPE_LTE:
                                linkProNetworkType = MobileNetworkData.MobileNetworkDataType.NETWORK_TYPE_LTE;
                                break;
                            default:
                                break;
                        }

                        // Operator and MCC/MNC are copied unchanged from the SDK entry. Only
                        // status and type are translated.
                        MobileNetworkData linkProMobileNetworkData =
                            new MobileNetworkData(linkProNetworkStatus,
                                                  mobileNetworkData.getOperator(),
                                                  mobileNetworkData.getMccmnc(),
                                                  linkProNetworkType);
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

    @Override
    public void scanWifiChannel(int isScanWifiFre,
								final DeviceManagerEntry.Callback<List<ApChannelInfo>> callback) {
        // The SDK list is forwarded as it is, without copying or null checks.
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

    @Override
    public void selectMeshedUpdateOperation(FirmwareUpdateChoice operation,
											final DeviceManagerEntry.Callback<Boolean> callback) {
        // Starts as NONE, so a choice with no case below is sent as NONE. A null operation throws
        // NullPointerException at the switch.
        UserChoice userChoice = UserChoice.NONE;

        switch (operation) {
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

    @Override
    public void setAccessPointInfo(BackendAccessPointInfo accessPointInfo,
								   final DeviceManagerEntry.Callback<Boolean> callback) {
        // Shared by the single-band call below. Success means the device accepted the settings.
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

        // Wrap backend data type to SDK data type
        mWifiGatewayDeviceHotSpotManager.setAccessPointInfo(convertToAccessPointInfo(accessPointInfo), setAccessPointInfoCallback);
    }

    /**
     * Both bands are converted separately and passed in SDK parameter order, 5G first and 2.4G
     * second. A single Result covers both.
     */
    @Override
    public void setAccessPointInfo5GAnd24G(BackendAccessPointInfo accessPointInfo5G,
                                           BackendAccessPointInfo accessPointInfo24G,
                                           final DeviceManagerEntry.Callback<Boolean> callback) {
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

        // Wrap backend data type to SDK data type
        mWifiGatewayDeviceHotSpotManager.setAccessPointInfo5GAnd24G(convertToAccessPointInfo(accessPointInfo5G),
                                                                    convertToAccessPointInfo(accessPointInfo24G),
                                                                    setAccessPointInfoCallback);
    }

    @Override
    public void setApnProfileInfo(int profileId,
                                  ApnModeType roamingApnAutoConfig,
                                  PdpType pdpType,
                                  final DeviceManagerEntry.Callback<Boolean> callback) {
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
        // Only MANUAL uses profileId and pdpType. Every other mode, null included, selects the
        // automatic default APN and ignores both arguments.
        if (roamingApnAutoConfig == ApnModeType.MANUAL) {
            mWifiGatewayDevicePppManager.setManualDefaultApn(profileId, pdpType, setApnProfileCallback);
        } else {
            mWifiGatewayDevicePppManager.setAutoDefaultApn(setApnProfileCallback);
        }

    }

    /**
     * Unlike the other setters, this one forwards the whole Result rather than only isSuccess, so
     * the caller can read more than the success flag.
     */
    @Override
    public void setAutoOptimizeWifiChannelStatus(boolean value,
                                                 final DeviceManagerEntry.Callback<Result> callback) {
        // The Result object is passed through as received, with no translation.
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
     * Only auto mode, interval days and the roaming flag are copied into the SDK setting. Any
     * other field of AutoUpdateSetting keeps its default.
     */
    @Override
    public void setAutoUpdate(AutoUpdateParams autoUpdateParams,
							  final DeviceManagerEntry.Callback<Boolean> setAutoUpdateCallback) {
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
     * The SDK already reports a Boolean here, so it is forwarded unchanged rather than taken from
     * a Result.
     */
    @Override
    public void setBlackUrlByMac(String mac, String hostName,
								 DeviceManagerEntry.Callback<Boolean> callback) {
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

    @Override
    public void setCableDHCPMode(final DeviceManagerEntry.Callback<Boolean> callback) {
        // DHCP mode takes no parameters, so only the outcome is reported.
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

    @Override
    public void setCableDualWlanPppoe(CableParameters.CpePppoeParamDualWlanSetting cpePppoeParamDualWlanSetting,
                                      final DeviceManagerEntry.Callback<Boolean> callback) {
        // Any dial mode other than AUTO_DIAL, including null, is sent as MANUAL_DIAL.
        DialMode localDialMode = cpePppoeParamDualWlanSetting.mDialMode == CableParameters.PPPOEDialMode.AUTO_DIAL ? DialMode.AUTO_DIAL : DialMode.MANUAL_DIAL;
        com.talletia.ztelink.bean.ppp.CableParameters.CpePppoeParamWlan cableParametersLocal = new com.talletia.ztelink.bean.ppp.CableParameters.CpePppoeParamWlan(cpePppoeParamDualWlanSetting.mWlanIndex,
                cpePppoeParamDualWlanSetting.mUsername,
                cpePppoeParamDualWlanSetting.mPassword,
                localDialMode,
                cpePppoeParamDualWlanSetting.mPpoeAction);

        // Success mirrors Result.isSuccess; failure carries no detail.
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

    @Override
    public void setCablePppoeModeAndParameter(CableParameters.CablePppoeParam cablePppoeParam,
                                              final DeviceManagerEntry.Callback<Boolean> callback) {
        // Same dial mode mapping as the dual WLAN case: anything but AUTO_DIAL becomes
        // MANUAL_DIAL.
        DialMode localDialMode = cablePppoeParam.mDialMode == CableParameters.PPPOEDialMode.AUTO_DIAL ? DialMode.AUTO_DIAL : DialMode.MANUAL_DIAL;
        com.talletia.ztelink.bean.ppp.CableParameters.CpePppoeParam cableParametersLocal = new com.talletia.ztelink.bean.ppp.CableParameters.CpePppoeParam(cablePppoeParam.mUsername,
                cablePppoeParam.mPassword,
                localDialMode,
                cablePppoeParam.mPpoeAction);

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

    @Override
    public void setCableStaticModeAndParameter(CableParameters.CableStaticParam cableStaticParam,
                                               final DeviceManagerEntry.Callback<Boolean> callback) {
        // The SDK constructor takes values by position: IP address, netmask, gateway, primary DNS,
        // then secondary DNS. Reordering the arguments would silently swap fields.
        com.talletia.ztelink.bean.ppp.CableParameters.CpeStaticParam cableParametersLocal = new com.talletia.ztelink.bean.ppp.CableParameters.CpeStaticParam(cableStaticParam.mStaticWanIpaddr,
                cableStaticParam.mStaticWanNetmask,
                cableStaticParam.mStaticWanGateway,
                cableStaticParam.mStaticWanPrimaryDns,
                cableStaticParam.mStaticWanSecondaryDns);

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

    @Override
    public void setChipAdvancedInfo(WifiExtendInfo chipInfo,
                                    final DeviceManagerEntry.Callback<Boolean> callback) {
        ChipAdvancedInfo chipAdvancedInfo = new ChipAdvancedInfo();
        chipAdvancedInfo.setChipIndex(chipInfo.getChipIndex());
        chipAdvancedInfo.setIndexSetting(chipInfo.getindexSetting());
        // indexSetting picks the single field that is copied: 1 copies wireless mode, 2 copies
        // bandwidth, 4 copies channel. Only exact values match, so 3 or 6 copy none of them and
        // send only the chip index and indexSetting.
        if(chipInfo.getindexSetting() == 1){
            chipAdvancedInfo.setWirelessMode(chipInfo.getWirelessMode());
        }else if(chipInfo.getindexSetting() == 2){
            chipAdvancedInfo.setBandWidth(chipInfo.getBandWidth());
        }else if(chipInfo.getindexSetting() == 4) {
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
        // The chip object holds at most one of mode, bandwidth or channel, as chosen above.
        mWifiGatewayDeviceHotSpotManager.setChipAdvancedInfo(chipAdvancedInfo, setChipAdvancedInfoCallback);
    }

    @Override
    public void setClientMACFilterInfo(ClientMACFilterInfo clientMACFilterInfo,
									   final DeviceManagerEntry.Callback<Boolean> callback) {
        // A null request fails at once without contacting the device.
        if (clientMACFilterInfo == null) {
            callback.onFailure();
            return;
        }

        List<HostItem> BlackList = new ArrayList<>();
        List<HostItem> WhiteList = new ArrayList<>();
        // Convert to SDK data type
        List<ClientMACFilterInfo.MACFilterItem> blacks = clientMACFilterInfo.mBlackList;
        // A null or empty black list becomes an empty SDK list, so the device always receives a
        // list here, never null.
        if ((blacks != null) && !blacks.isEmpty()) {
            for (ClientMACFilterInfo.MACFilterItem blackHost : clientMACFilterInfo.mBlackList) {
                HostItem linkProBlackItem = new HostItem();
                linkProBlackItem.setHostname(blackHost.mHostName);
                linkProBlackItem.setMac(blackHost.mMAC);
                BlackList.add(linkProBlackItem);
            }
        }

        // Convert to SDK data type
        List<ClientMACFilterInfo.MACFilterItem> whites = clientMACFilterInfo.mWhiteList;
        // A null or empty white list becomes an empty SDK list, the same as the black list above.
        if ((whites != null) && !whites.isEmpty()) {
            for (ClientMACFilterInfo.MACFilterItem blackHost : clientMACFilterInfo.mWhiteList) {
                HostItem linkProWhiteItem = new HostItem();
                linkProWhiteItem.setHostname(blackHost.mHostName);
                linkProWhiteItem.setMac(blackHost.mMAC);
                WhiteList.add(linkProWhiteItem);
            }
        }

        // Both lists are always set together, so sending one list replaces both on the device.
        MacFilterInfo macFilterInfo = new MacFilterInfo();
        macFilterInfo.setMacFilterList(BlackList, WhiteList);

        // Convert to SDK data type
        switch (clientMACFilterInfo.filterMode) {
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

        // The whitelist operation comes only from comparing list sizes against the whitelist
        // cached in AppBackend, not from comparing entries. For example, 3 cached and 2 new gives
        // Delete, 2 cached and 3 new gives Add, and 3 and 3 gives None even when entries were
        // swapped.
        List<ClientMACFilterInfo.MACFilterItem> oldWhiteList = AppBackend.getInstance(mAppContext).mClientMACFilterInfo.getValue().mWhiteList;
        WhiteListoperation operation = WhiteListoperation.None;
        if (oldWhiteList.size() > clientMACFilterInfo.mWhiteList.size())
            operation = WhiteListoperation.Delete;
        else if(oldWhiteList.size() < clientMACFilterInfo.mWhiteList.size())
            operation = WhiteListoperation.Add;

        // The operation tells the SDK whether the whitelist grew, shrank or kept its size.
        mWifiGatewayDeviceHotSpotManager.setMacFilterInfo(macFilterInfo, operation,
                new LocalTransferCallback<Result>() {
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
     * The SDK already reports a Boolean here, so it is forwarded unchanged.
     */
    @Override
    public void setConnectionData(String userName, String password,
								  final DeviceManagerEntry.Callback<Boolean> setConnectionDataCallback) {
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

    @Override
    public void setCpeConnectionMode(RouterRunningStateInfo.WanMode wanMode,
									 final DeviceManagerEntry.Callback<Boolean> callback) {
        // Starts as AUTO, so a WAN mode with no case below is sent as AUTO. A null wanMode throws
        // NullPointerException at the switch.
        CpeMode cpeMode = CpeMode.AUTO;
        switch (wanMode) {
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
     * This is not part of BaseDeviceManager, so callers need this concrete type to reach it.
     */
    public void setCurrentClient(boolean isNFCLogin) {
        mWifiGatewayDeviceManager.setCurrentClient(isNFCLogin);
    }

    @Override
    public void setDataPlanInfo(DataPlanSettings dataPlanSettings,
                                final DeviceManagerEntry.Callback<Boolean> callback) {
        // A null plan fails at once without contacting the device.
        if (dataPlanSettings == null) {
            callback.onFailure();
            return;
        }

        // Any unit other than DATA, including null, is sent as TIME.
        TrafficLimitType localTrafficLimitType = dataPlanSettings.mTrafficLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA ? TrafficLimitType.DATA : TrafficLimitType.TIME;
        TrafficAlertInformation trafficLimitInformation = new TrafficAlertInformation(dataPlanSettings.mTrafficLimitSwitch,
                                                                           localTrafficLimitType,
                                                                           dataPlanSettings.mTrafficLimitSize,
                                                                           dataPlanSettings.mTrafficAlertPercent,
                                                                           dataPlanSettings.mTrafficClearDate,
                                                                           dataPlanSettings.mTrafficClearSwitch);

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

    @Override
    public void setDataRoamSwitch(boolean switchOn,
								  final DeviceManagerEntry.Callback<Boolean> callback) {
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

        // The boolean maps directly: true becomes SWITCH_ON and false becomes SWITCH_OFF.
        mWifiGatewayDevicePppManager.setDataRoamSwitch(switchOn ? SwitchStatus.SWITCH_ON : SwitchStatus.SWITCH_OFF, setDataRoamSwitchCallback);
    }

    @Override
    public void setDataUsageInfo(RouterRunningStateInfo.TrafficLimitType trafficLimitType,
                                 float trafficLimitSize,
                                 float trafficAlertPercent,
								 final DeviceManagerEntry.Callback<Boolean> callback) {
        // Same unit mapping as setDataPlanInfo: anything but DATA, including null, becomes TIME.
        TrafficLimitType localTrafficLimitType = trafficLimitType == RouterRunningStateInfo.TrafficLimitType.DATA ? TrafficLimitType.DATA : TrafficLimitType.TIME;

        mWifiGatewayDevicePppManager.setDataUsageInfo(localTrafficLimitType,
                                                      trafficLimitSize,
                                                      trafficAlertPercent,
                                                      new LocalTransferCallback<Result>() {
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

}
