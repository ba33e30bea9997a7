package com.talletia.linkpro.devicemanager;

import android.content.Context;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.AbstractRemoteRespHandlerTr069;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigExtraParameterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnConfigItemInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.ApnProfileInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.GuestApLimitationInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RemoteRouterInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiCoverageMode;
import com.talletia.linkpro.devicemanager.deviceinfo.ZteRemoteHttpApiDataWeb60Tr069;
import com.talletia.linkpro.remotetransferlib.RemoteRespHandler;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDataWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiDeviceWeb60;
import com.talletia.linkpro.remotetransferlib.ZteRemoteHttpApiWlanWeb60;
import com.talletia.linkpro.ui.detail.ChildGroupListInfo;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.IndicateLightBean;
import com.talletia.ztelink.bean.device.LimitNetworkInfoBean;
import com.talletia.ztelink.bean.hotspot.RetartAndRestartTime;
import com.talletia.ztelink.bean.hotspot.WakeupAndSleepTime;
import com.talletia.ztelink.bean.hotspot.data.HotspotCoverageCode;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;
import com.talletia.ztelink.bean.ppp.CableDualWlanParamters;
import com.talletia.ztelink.bean.tr069.Tr069info;
import com.talletia.ztelink.devicemanager.deviceinfo.BlackUrlBean;
import com.talletia.ztelink.devicemanager.deviceinfo.WifiProfileBean;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import java.util.List;

/**
 * Implements BaseDeviceManager by sending each request through the remote HTTP APIs, keyed by the
 * account token and the device unit id. Every adapter reports failure to the caller through the
 * no-argument Callback.onFailure(), so error codes such as -300 never reach callers.
 */
class RemoteDeviceManager implements BaseDeviceManager {
    private Context mAppContext;
    private ZteRemoteHttpApiDeviceWeb60 mZteRemoteHttpApiDeviceWeb60;
    private ZteRemoteHttpApiWlanWeb60 mZteRemoteHttpApiWlanWeb60;
    private ZteRemoteHttpApiDataWeb60 mZteRemoteHttpApiDataWeb60;
    private ZteRemoteHttpApiDataWeb60Tr069 mZteRemoteHttpApiDataWeb60Tr069;

    /**
     * Empty subclass that gives the SdkCallback adapters below a single named type.
     */
    public abstract static class RemoteTransferCallback<T> extends SdkCallback<T> {}

    @Override
    public void setDataUsageInfo(RouterRunningStateInfo.TrafficLimitType type, float limit,
                                 float bytes, DeviceManagerEntry.Callback<Boolean> callback) {
        // The device's reply is converted into a Result and passed through this adapter. The
        // caller only ever receives the boolean or a bare failure.
        RemoteTransferCallback<Result> responceCallback =
                new RemoteTransferCallback<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        callback.onSuccess(result.isSuccess());
                    }

                    @Override
                    public void onFailure(int error) {
                        callback.onFailure();
                    }
                };
        RemoteRespHandler<CommonResult> responseHandler =
                new RemoteRespHandler<CommonResult>(responceCallback) {
                    @Override
                    public void onSuccess(CommonResult result) {
                        if (result.isSuccess()) {
                            responceCallback.operateSuccess(new Result(result.isSuccess()));
                        } else {
                            // A reply that arrives but is not successful is turned into a failure,
                            // so the caller gets onFailure rather than onSuccess(false).
                            responceCallback.operateFailure(-300);
                        }
                    }
                };
        // Any type other than DATA is sent as "time".
        String rpcType = type == RouterRunningStateInfo.TrafficLimitType.DATA ? "data" : "time";
        // The cast binds to bytes before the multiplication, so the fraction is dropped first. For
        // example, 1.5 becomes 1, which is sent as 1048576, and 3 is sent as 3145728.
        long usedData = (long) bytes * 1024 * 1024;
        // The cast truncates limit to whole hours before scaling to seconds. For example, 2.5
        // becomes 2, which is sent as 7200.
        int totalTime = (int) limit * 3600;
        mZteRemoteHttpApiDataWeb60.setUsedTrafficInfo(getZTEAccountToken(), getDeviceUnitId(),
                rpcType, totalTime, usedData, responseHandler);
    }

    @Override
    public void setDeviceAlias(String mac, String alias, DeviceManagerEntry.Callback<Boolean> callback) {
        RemoteTransferCallback<Result> responceCallback =
                new RemoteTransferCallback<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        callback.onSuccess(result.isSuccess());
                    }

                    @Override
                    public void onFailure(int error) {
                        callback.onFailure();
                    }
                };
        RemoteRespHandler<CommonResult> responseHandler =
                getCommonResultHandler(responceCallback);
        mZteRemoteHttpApiWlanWeb60.setCurrentlyConnectedDeviceAlias(
                getZTEAccountToken(), getDeviceUnitId(), mac, alias, responseHandler);
    }

    @Override
    public void setGuestAccessPointInfo(BackendAccessPointInfo accessPointInfo, int hours,
                                        DeviceManagerEntry.Callback<Boolean> callback) {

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

        RemoteRespHandler<CommonResult> responseHandler =
                getCommonResultHandler(resultCallback);

        mZteRemoteHttpApiWlanWeb60.saveGuestAccessPointData(getZTEAccountToken(),
                getDeviceUnitId(), convertToAccessPointInfo(accessPointInfo), hours, responseHandler);
    }

    @Override
    public void setGuestApLimitationInfo(GuestApLimitationInfo info,
                                         DeviceManagerEntry.Callback<Boolean> callback) {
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
        // A reply that is not successful is still delivered as onSuccess(false) here, unlike
        // setDataUsageInfo, which turns it into a failure.
        RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>(remoteCallback) {
            @Override
            public void onSuccess(CommonResult result) {
                if (remoteCallback != null) {
                    remoteCallback.operateSuccess(new Result(result.isSuccess()));
                }
            }
        };
        mZteRemoteHttpApiWlanWeb60.setGuestAccessTime(getZTEAccountToken(), getDeviceUnitId(),
                info.mGuestAccessExpireSpan, responseHandler);
    }


    @Override
    public void setIndicateLightInfo(IndicateLightInfo info, DeviceManagerEntry.Callback<Boolean> callback,
                                     boolean isOwner) {
        // Copies the night-mode window and switches from the UI model into the bean the device API
        // expects.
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
        // This handler is built without the callback argument. Failures reach the caller only
        // through the onFailure override below, so removing that override would leave the caller
        // waiting.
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
        // isOwner only selects the final flag passed to setIndicateLightInfo; the request is
        // otherwise identical.
        if (isOwner){
            mZteRemoteHttpApiDeviceWeb60.setIndicateLightInfo(getZTEAccountToken(),
                    getDeviceUnitId(), indicateLightBean, responseHandler,true);
        }else {
            mZteRemoteHttpApiDeviceWeb60.setIndicateLightInfo(getZTEAccountToken(),
                    getDeviceUnitId(),indicateLightBean, responseHandler,false);
        }
    }

    @Override
    public void setMaxConnectionNum(int hostNum, int guestNum, boolean bOpenTheHost,
                                    DeviceManagerEntry.Callback<Boolean> callback) {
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
        RemoteRespHandler<CommonResult> responseHandler =
                new RemoteRespHandler<CommonResult>(responceCallback) {
                    @Override
                    public void onSuccess(CommonResult result) {
                        if (result.isSuccess()) {
                            responceCallback.operateSuccess(new Result(result.isSuccess()));
                        } else {
                            responceCallback.operateFailure(-300);
                        }
                    }
                };
        mZteRemoteHttpApiWlanWeb60.setMaxConnectionNum(getZTEAccountToken(), getDeviceUnitId(), hostNum
                , guestNum, bOpenTheHost, responseHandler);
    }

    @Override
    public void setMeshReIndicateLightInfo(MeshReIndicateLightData meshReLightData,
                                           DeviceManagerEntry.Callback<Boolean> callback) {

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
        // Built without the callback, like the indicator-light handler, so the onFailure override
        // is the only path for errors.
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
        mZteRemoteHttpApiDeviceWeb60.setMeshReIndicateLightInfo(getZTEAccountToken(), getDeviceUnitId(), meshReLightData
                , responseHandler);
    }

    @Override
    public void setRestartAndRestartTimeInfo(RestartAndRestartTimeInfo info,
                                             DeviceManagerEntry.Callback<Boolean> callback) {
        RetartAndRestartTime timeInfo = new RetartAndRestartTime();
        // The device expects the enable flag as the string "1" or "0" rather than a boolean.
        timeInfo.setReboot_schedule_enable(info.getRebootEnable()?"1":"0");
        timeInfo.setReboot_schedule_mode(info.getRebootMode());
        timeInfo.setReboot_dow(info.getRebootDow());
        timeInfo.setReboot_dod(info.getRebootDod());
        timeInfo.setReboot_hour1(info.getRebootHour1());
        timeInfo.setReboot_hour2(info.getRebootHour2());
        timeInfo.setReboot_min1(info.getRebootMin1());
        timeInfo.setReboot_min2(info.getRebootMin2());
        timeInfo.setReboot_timeframe_hours1(info.getRebootTimeFrame1());
        timeInfo.setReboot_timeframe_hours2(info.getRebootTimeFrame2());

        // The reply's success flag is forwarded as-is, so a reply that is not successful arrives
        // as onSuccess(false).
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

        // Same pattern as the reboot schedule: the callback is not passed to the constructor, and
        // errors are forwarded explicitly.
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
        // The bean is filled after the handlers are created. Only the call on the next line
        // depends on it, so this order is not significant.
        WakeupAndSleepTime wakeupAndSleepTime = new WakeupAndSleepTime();
        // Both enable flags are sent as "1" or "0" strings.
        wakeupAndSleepTime.setCloseEnable(info.getCloseEnable()?"1":"0");
        wakeupAndSleepTime.setOpenEnable(info.getOpenEnable()?"1":"0");
        wakeupAndSleepTime.setCloseTime(info.getCloseTime());
        wakeupAndSleepTime.setOpenTime(info.getOpenTime());
        mZteRemoteHttpApiWlanWeb60.setWakeUpAndSleepTime(getZTEAccountToken(), getDeviceUnitId(), wakeupAndSleepTime, responseHandler);
    }

    @Override
    public void setWifiCoverageMode(WifiCoverageMode mode, String bandType,
                                    DeviceManagerEntry.Callback<Boolean> callback) {
        // short_mode is the fallback for every mode other than MODE_STANDARD and MODE_PENETRATE.
        HotspotCoverageCode code = HotspotCoverageCode.short_mode;
        switch (mode) {
            case MODE_STANDARD:
                code = HotspotCoverageCode.medium_mode;
                break;
            case MODE_PENETRATE:
                code = HotspotCoverageCode.long_mode;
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
        // Follow-up read of the new guest target time, issued only after the delay request
        // succeeds.
        AbstractRemoteRespHandlerTr069<Tr069info> handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
            @Override
            public void onSuccess(Tr069info result) {
                RemoteRouterInfo remoteRouterInfo = AppBackend.getInstance(mAppContext).mRemoteRouterInfo.getValue();
                // If no remote router info is cached yet, the fetched time is discarded rather
                // than creating a new entry.
                if (remoteRouterInfo != null) {
                    remoteRouterInfo.setGuestLeftTime(result.getDevice_WiFi_Radio_1_GuestInfo_GuestTargetTime());
                    // The value is set again after mutation so that the change is published.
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
                    // The target-time read is started, but success is reported on the next line
                    // without waiting for it. The read only refreshes the cached router info.
                    mZteRemoteHttpApiDataWeb60Tr069.getDelayTargetTime(getZTEAccountToken(), getDeviceUnitId(), handler);
                    resultCallback.operateSuccess(new Result(true));
                } else {
                    // A reply that is not successful becomes a failure, so the follow-up read is
                    // never issued.
                    resultCallback.operateFailure(-300);
                }
            }
        };
        mZteRemoteHttpApiDataWeb60.setWifiGuestTimeDelay(getZTEAccountToken(), getDeviceUnitId(), responseHandler);
    }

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
        // Shutdown forwards the reply's flag directly, so a refusal arrives as onSuccess(false).
        RemoteRespHandler<CommonResult> responseHandler = new RemoteRespHandler<CommonResult>(resultCallback) {
            @Override
            public void onSuccess(CommonResult result) {
                resultCallback.operateSuccess(new Result(result.isSuccess()));
            }
        };
        mZteRemoteHttpApiDeviceWeb60.stopDevice(getZTEAccountToken(), getDeviceUnitId(), responseHandler);
    }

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
                    // Uses error code 0 instead of -300. Either way the caller only sees the
                    // no-argument onFailure().
                    resultCallback.operateFailure(0);
                }

            }
        };
        // Unbinding is addressed by the serial number passed in, not by getDeviceUnitId().
        mZteRemoteHttpApiDeviceWeb60.unbindDevice(getZTEAccountToken(), sn, isFactoryReset, responseHandler);
    }

    @Override
    public void updateLimitNetworkInfo(String macAddr, LimitNetworkInfo limitNetworkInfo,
                                       DeviceManagerEntry.Callback<Boolean> callback) {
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
        // Only the child MAC rule info is copied into the bean; no other field of limitNetworkInfo
        // is sent.
        LimitNetworkInfoBean limitNetworkInfoBean = new LimitNetworkInfoBean();
        limitNetworkInfoBean.setChild_mac_rule_info(limitNetworkInfo.getmChildMacRuleInfo());
        // Built without the callback, so errors are forwarded explicitly in onFailure.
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
        // Unlike the guest-time delay, success here is reported only after the optimisation
        // timestamp has been read and stored. A failed read reaches the caller as a failure.
        AbstractRemoteRespHandlerTr069<Tr069info> handler = new AbstractRemoteRespHandlerTr069<Tr069info>() {
            @Override
            public void onSuccess(Tr069info result) {
                // The timestamp is stored before the caller is notified, so listeners on the
                // stored value see it no later than the callback.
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
                // The timestamp is fetched only when the optimise request is accepted. Otherwise
                // the caller gets a failure and nothing is stored.
                if (result.isSuccess()) {
                    mZteRemoteHttpApiDataWeb60Tr069.getWifiOptimizeTime(getZTEAccountToken(), getDeviceUnitId(), handler);
                } else {
                    resultCallback.operateFailure(-300);
                }
            }
        };
        // Both the optimise request and the timestamp read go through the TR-069 data API.
        mZteRemoteHttpApiDataWeb60Tr069.wifiManualOptimize(getZTEAccountToken(), getDeviceUnitId(), responseHandler);
    }

    //////The following are not supported method////////
    @Override
    public void getClientDeviceListWirelessDevice(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {}

    /**
     * The remaining overrides have empty bodies, so they never invoke their callback, and callers
     * waiting on one get no reply.
     */
    @Override
    public void getClientDeviceListWiredDevice(DeviceManagerEntry.Callback<List<ClientDeviceInfo>> callback) {}


    @Override
    public void connectWifi(WifiProfileBean wifiProfileBean, DeviceManagerEntry.Callback<Boolean> callback) {}


    @Override
    public void connectNetwork(DeviceManagerEntry.Callback<Boolean> callback) {}

    @Override
    public void disConnectNetwork(DeviceManagerEntry.Callback<Boolean> callback) {}

    @Override
    public void getApnProfileInfo(DeviceManagerEntry.Callback<ApnProfileInfo> callback) {}

    @Override
    public void getApnExtraSettings(DeviceManagerEntry.Callback<ApnConfigExtraParameterInfo> callback) {}


    @Override
    public void getBlackUrlByMac(String mac, DeviceManagerEntry.Callback<BlackUrlBean> callback) {}

    @Override
    public void getCableDualWlanParamters(DeviceManagerEntry.Callback<CableDualWlanParamters> callback) {}

    @Override
    public void getAutoOptimizeWifiChannelStatus(DeviceManagerEntry.Callback<Boolean> callback) {}

    @Override
    public void addSignalQualityRecord(int bandId, long cellId, String pci, int sinr,
                                       DeviceManagerEntry.Callback<Boolean> callback) {}

    @Override
    public void deleteSignalQualityRecord(int recordId, DeviceManagerEntry.Callback<Boolean> callback) {}

    @Override
    public void cancelSignalQualityDetect(DeviceManagerEntry.Callback<Boolean> callback) {}

    @Override
    public void getCableParameters(DeviceManagerEntry.Callback<CableParameters> callback) {}

    @Override
    public void getChildGroupList(DeviceManagerEntry.Callback<ChildGroupListInfo> callback) {}

    @Override
    public void createApn(ApnConfigItemInfo item, DeviceManagerEntry.Callback<Boolean> callback) {}

    @Override
    public void deleteApn(int profileId, DeviceManagerEntry.Callback<Boolean> callback) {}


}
