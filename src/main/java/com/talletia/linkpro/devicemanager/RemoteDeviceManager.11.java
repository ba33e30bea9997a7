package com.talletia.linkpro.devicemanager;

import android.content.Context;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.Abstract2RemoteRespHandlerTr069;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientMACFilterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanSettings;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiCoverageMode;
import com.talletia.linkpro.devicemanager.deviceinfo.ZteRemoteHttpApiDataWeb60Tr069;
import com.talletia.linkpro.remotetransferlib.RemoteRespHandler;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDataWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDeviceWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiWlanWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemotePlatformHttpHelper;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.hotspot.HostItem;
import com.talletia.ztelink.bean.hotspot.MacFilterInfo;
import com.talletia.ztelink.bean.hotspot.data.HotspotCoverageCode;
import com.talletia.ztelink.bean.hotspot.data.WhiteListoperation;
import com.talletia.ztelink.bean.mesh.RemoveMeshDeviceParam;
import com.talletia.ztelink.bean.mesh.SearchMeshDeviceParam;
import com.talletia.ztelink.bean.ppp.TrafficAlertInformation;
import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;
import com.talletia.ztelink.bean.tr069.Tr069info;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.HotSpotCoverage;
import java.util.ArrayList;
import java.util.List;

/**
 * Device manager that reaches the router through the remote platform. Every request carries the
 * account token and, except renameDevice, the device unit id. Results return through
 * DeviceManagerEntry.Callback.
 */
class RemoteDeviceManager implements BaseDeviceManager {

    /**
     * Used to reach AppBackend when the old whitelist is read.
     */
    private Context mAppContext;

    private ZteRemoteHttpApiDeviceWeb60 mZteRemoteHttpApiDeviceWeb60;
    private ZteRemoteHttpApiWlanWeb60 mZteRemoteHttpApiWlanWeb60;
    private ZteRemoteHttpApiDataWeb60 mZteRemoteHttpApiDataWeb60;
    /*tr069*/
    private ZteRemoteHttpApiDataWeb60Tr069 mZteRemoteHttpApiDataWeb60Tr069;

    /**
     * Adds nothing to SdkCallback. It lets the anonymous callbacks below be typed as remote ones.
     */
    public static abstract class RemoteTransferCallback<T> extends SdkCallback<T> {
    }

    /**
     * Copies host name, MAC and IP for each of the eight mesh node slots into one
     * RemoteRouterInfo. The failure code is neither logged nor passed on.
     */
    public void getWiFiInfoDetailTr069(final DeviceManagerEntry.Callback<RemoteRouterInfo> callback) {
        Abstract2RemoteRespHandlerTr069<Tr069info> getWiFiInfoDetailTr069RespHandler = new Abstract2RemoteRespHandlerTr069<Tr069info>() {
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
                // Any code not listed here, including the near setting, reports MODE_NEAR, which
                // is set before the switch.
                switch (hotspotCoverageCode) {
                    case auto_mode: {
                        mode = WifiCoverageMode.MODE_AUTO;
                    }
                    break;
                    case medium_mode: {
                        mode = WifiCoverageMode.MODE_STANDARD;
                    }
                    break;
                    case long_mode: {
                        mode = WifiCoverageMode.MODE_PENETRATE;
                    }
                    break;
                }
                callback.onSuccess(mode);
            }
        };
        final RemoteTransferCallback callbackFinal = getWifiCoverageModeRespHandler;
        // callbackFinal goes to the handler's constructor and only success is overridden here.
        // Failures are therefore reported however RemoteRespHandler handles that callback. Success
        // unwraps the coverage code and hands it on through operateSuccess.
        RemoteRespHandler<HotSpotCoverage> respHandler = new RemoteRespHandler<HotSpotCoverage>(callbackFinal) {
            @Override
            public void onSuccess(HotSpotCoverage hotSpotCoverage) {
                callbackFinal.operateSuccess(hotSpotCoverage.getHotSpotCoverage());
            }
        };
        mZteRemoteHttpApiWlanWeb60.getHotSpotCoverage(getZTEAccountToken(), getDeviceUnitId(), respHandler);
    }

    @Override
    public void networkTransferReset() {
        // Cancels every request on the shared ZteRemotePlatformHttpHelper instance, not only those
        // started by this manager.
        ZteRemotePlatformHttpHelper.getInstance().cancelAllRequests(true);
    }

    @Override
    public void openCommonWifiSetting(boolean wifiSwitch,
                                      boolean wifiExtenderSwitch,
                                      final DeviceManagerEntry.Callback<Boolean> callback) {
        // Same pattern in the setters below: the failure code is dropped because the caller's
        // onFailure takes none, and success passes on only the Result's flag.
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
        mZteRemoteHttpApiWlanWeb60.openCommonWifiSetting(getZTEAccountToken(),
                getDeviceUnitId(), respHandler, wifiSwitch, wifiExtenderSwitch);
    }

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
        // Both endpoints share one handler, and open only chooses which one is called.
        if (open) {
            mZteRemoteHttpApiWlanWeb60.openHotspotModule(getZTEAccountToken(),
                    getDeviceUnitId(), respHandler);
        } else {
            mZteRemoteHttpApiWlanWeb60.closeHotspotModule(getZTEAccountToken(),
                    getDeviceUnitId(), respHandler);
        }
    }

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
        mZteRemoteHttpApiWlanWeb60.openWifiSetting(
                getZTEAccountToken(), getDeviceUnitId(), respHandler, frequencyOneOnOff, frequencyTwoOnOff);
    }

    @Override
    public void rebootDevice() {
        // No caller callback exists here, and the reply is ignored, so the caller never learns
        // whether the reboot was accepted.
        RemoteRespHandler<CommonResult> respHandler = new RemoteRespHandler<CommonResult>() {
            @Override
            public void onSuccess(CommonResult result) {

            }
        };
        mZteRemoteHttpApiDeviceWeb60.rebootDevice(
                getZTEAccountToken(), getDeviceUnitId(), respHandler);
    }

    @Override
    public void removeChildren(String mac,
                               final DeviceManagerEntry.Callback<Boolean> callback) {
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

        // This handler gets no callback in its constructor, so onFailure forwards the code itself
        // after the base handling. A false result still goes out through operateSuccess, so the
        // caller gets onSuccess(false), unlike renameDevice.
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

    @Override
    public void removeMeshDevice(RemoveMeshDeviceParam removeMeshDeviceParam,
                                 final DeviceManagerEntry.Callback<Boolean> callback) {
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

    @Override
    public void renameDevice(String devLan, String mac, boolean isWireless,
                             final DeviceManagerEntry.Callback<Boolean> callback) {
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
        // A reply whose isSuccess is false is turned into a failure with code 0. The caller then
        // gets onFailure rather than onSuccess(false).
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
        // This request carries no device unit id. It is addressed by the token, devLan and the
        // MAC.
        mZteRemoteHttpApiDeviceWeb60.renameDevice(
                getZTEAccountToken(), devLan, mac, isWireless, respHandler);
    }

    @Override
    public void restoreFactorySettings() {
        // As with rebootDevice, the reply is ignored and nothing reports back to the caller.
        RemoteRespHandler<CommonResult> respHandler = new RemoteRespHandler<CommonResult>() {
            @Override
            public void onSuccess(CommonResult result) {
            }
        };
        mZteRemoteHttpApiDeviceWeb60.restoreFactorySettings(getZTEAccountToken(), getDeviceUnitId(), respHandler);
    }

    @Override
    public void searchMeshDevice(SearchMeshDeviceParam searchMeshDeviceParam,
                                 final DeviceManagerEntry.Callback<Boolean> callback) {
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

    @Override
    public void setAccessPointInfo(BackendAccessPointInfo accessPointInfo,
                                   final DeviceManagerEntry.Callback<Boolean> callback) {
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

    @Override
    public void setAccessPointInfo5GAnd24G(BackendAccessPointInfo accessPointInfo,
                                           BackendAccessPointInfo accessPointInfo2,
                                           final DeviceManagerEntry.Callback<Boolean> callback) {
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
        mZteRemoteHttpApiWlanWeb60.saveAccessPointData5GAnd24G(getZTEAccountToken(), getDeviceUnitId(),
                convertToAccessPointInfo(accessPointInfo),
                convertToAccessPointInfo(accessPointInfo2), respHandler);
    }

    @Override
    public void setAccessPointInfo5GAnd24GFixed(int index, BackendAccessPointInfo accessPointInfo,
                                                BackendAccessPointInfo accessPointInfo2,
                                                final DeviceManagerEntry.Callback<Boolean> callback) {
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
        // index goes last, after the handler.
        mZteRemoteHttpApiWlanWeb60.saveAccessPointData5GAnd24GFixed(getZTEAccountToken(), getDeviceUnitId(),
                convertToAccessPointInfo(accessPointInfo),
                convertToAccessPointInfo(accessPointInfo2), respHandler, index);
    }

    @Override
    public void setClientMACFilterInfo(ClientMACFilterInfo clientMACFilterInfo,
                                       final DeviceManagerEntry.Callback<Boolean> callback) {
        // A null settings object fails at once, and no request is made.
        if (clientMACFilterInfo == null) {
            callback.onFailure();
            return;
        }

        // Both lists start empty, so a null or empty input list is sent as an empty list rather
        // than null.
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
        // Only modes 0, 1 and 2 are copied. Any other value leaves MacFilterInfo's own filter mode
        // untouched, and the branches below then test whatever that mode is.
        switch (clientMACFilterInfo.filterMode) {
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


        // The previous whitelist is the value AppBackend holds at call time. This comparison only
        // means something while that value has not yet been replaced by the new settings.
        List<ClientMACFilterInfo.MACFilterItem> oldWhiteList =
                AppBackend.getInstance(mAppContext).mClientMACFilterInfo.getValue().mWhiteList;
        //白名单操作类型
        WhiteListoperation whiteListoperationType;
        // The operation is judged by list size alone. Old 2 and new 3 is Add, and old 3 and new 2
        // is Delete. Swapping one entry for another at equal size counts as None.
        if (oldWhiteList.size() > clientMACFilterInfo.mWhiteList.size()) {
            //List size减小 删除白名单
            whiteListoperationType = WhiteListoperation.Delete;
        } else if (oldWhiteList.size() < clientMACFilterInfo.mWhiteList.size()) {
            //List size变大 添加白名单
            whiteListoperationType = WhiteListoperation.Add;
        } else {
            //未改变List 未操作白名单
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

        // Only mode 2, or mode 1 with a grown whitelist, sends both lists unchanged. Every other
        // case sends the whitelist minus its last entry. For example, mode 1 with three entries
        // before and after sends only the first two, and mode 0 with a list grown to four sends
        // three.
        if (macFilterInfo.getFilterMode() == 2) {
            //模式2 始终下发Mac对象
            mZteRemoteHttpApiWlanWeb60.setMacFilterInfo(getZTEAccountToken(), getDeviceUnitId(),
                    macFilterInfo, respHandler);
        } else if (macFilterInfo.getFilterMode() == 1 && whiteListoperationType == WhiteListoperation.Add) {
            //模式1且添加白名单 下发Mac对象
            mZteRemoteHttpApiWlanWeb60.setMacFilterInfo(getZTEAccountToken(), getDeviceUnitId(),
                    macFilterInfo, respHandler);
        } else {
            //其余情况: 去掉白名单最后一项后下发
            if (!macFilterInfo.getWhiteList().isEmpty()) {
                // This runs only on a non-empty whitelist, so a single entry leaves an empty list
                // and an empty list is sent as it is. subList gives a view over the list
                // getWhiteList returned, not a copy.
                List<HostItem> whiteListSub = macFilterInfo.getWhiteList().subList(0, macFilterInfo.getWhiteList().size() - 1);
                macFilterInfo.setMacFilterList(macFilterInfo.getBlackList(), whiteListSub);
            }
            mZteRemoteHttpApiWlanWeb60.setMacFilterInfo(
                    getZTEAccountToken(), getDeviceUnitId(), macFilterInfo, respHandler);
        }
    }


    @Override
    public void setDataPlanInfo(DataPlanSettings dataPlanSettings,
                                final DeviceManagerEntry.Callback<Boolean> callback) {
        if (dataPlanSettings == null) {
            callback.onFailure();
            return;
        }
        // Any limit unit other than DATA is sent as TIME.
        TrafficAlertInformation info = new TrafficAlertInformation(
                dataPlanSettings.mTrafficLimitSwitch,
                dataPlanSettings.mTrafficLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA ? TrafficLimitType.DATA : TrafficLimitType.TIME,
                dataPlanSettings.mTrafficLimitSize,
                dataPlanSettings.mTrafficAlertPercent,
                dataPlanSettings.mTrafficClearDate,
                dataPlanSettings.mTrafficClearSwitch
        );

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
        // A device reply with isSuccess false goes down the failure path with code -300. The code
        // never reaches the caller, since the caller's onFailure takes no argument.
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
        // The limit switch goes out as 1 or 0, and the unit as its string value. The size is
        // converted by getTrafficStringByUnit for that same unit, so unit and size always agree.
        mZteRemoteHttpApiDataWeb60.setTrafficAlertInfo(
                getZTEAccountToken(), getDeviceUnitId(),
                info.getTrafficLimitSwitch() ? 1 : 0,
                info.getTrafficLimitUnit().toStringValue(),
                getTrafficStringByUnit(info.getTrafficLimitSize(), info.getTrafficLimitUnit()),
                info.getTrafficLimitPercent(),
                info.getTrafficClearDate(),
                info.getTrafficClearSwitch(),
                respHandler);
    }

    @Override
    public void setDataPlanInfoFixed(int index, DataPlanSettings dataPlanSettings,
                                     final DeviceManagerEntry.Callback<Boolean> callback) {
        if (dataPlanSettings == null) {
            callback.onFailure();
            return;
        }
        TrafficAlertInformation info = new TrafficAlertInformation(
                dataPlanSettings.mTrafficLimitSwitch,
                dataPlanSettings.mTrafficLimitUnit == RouterRunningStateInfo.TrafficLimitType.DATA ? TrafficLimitType.DATA : TrafficLimitType.TIME,
                dataPlanSettings.mTrafficLimitSize,
                dataPlanSettings.mTrafficAlertPercent,
                dataPlanSettings.mTrafficClearDate,
                dataPlanSettings.mTrafficClearSwitch
        );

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
        // Same rule as setDataPlanInfo: a false isSuccess becomes failure code -300.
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
        // Same request as setDataPlanInfo, with index passed after the handler.
        mZteRemoteHttpApiDataWeb60.setTrafficAlertInfoFixed(
                getZTEAccountToken(), getDeviceUnitId(),
                info.getTrafficLimitSwitch() ? 1 : 0,
                info.getTrafficLimitUnit().toStringValue(),
                getTrafficStringByUnit(info.getTrafficLimitSize(), info.getTrafficLimitUnit()),
                info.getTrafficLimitPercent(),
                info.getTrafficClearDate(),
                info.getTrafficClearSwitch(),
                respHandler, index);
    }
}
