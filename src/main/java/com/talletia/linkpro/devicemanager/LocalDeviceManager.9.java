package com.talletia.linkpro.devicemanager;

import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.devicemanager.deviceinfo.GuestApLimitationInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfoCustom;
import com.talletia.linkpro.devicemanager.deviceinfo.RestartAndRestartTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.SimStatus;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiCoverageMode;
import com.talletia.ztelink.ConfigUtil;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.IndicateLightBean;
import com.talletia.ztelink.bean.device.InitialSetupWifiAndWebPasswordBean;
import com.talletia.ztelink.bean.device.SimCardStatus;
import com.talletia.ztelink.bean.extra.data.SwitchStatus;
import com.talletia.ztelink.bean.hotspot.RetartAndRestartTime;
import com.talletia.ztelink.bean.hotspot.WakeupAndSleepTime;
import com.talletia.ztelink.bean.hotspot.data.HotspotCoverageCode;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;
import com.talletia.ztelink.bean.network.MultiWanSetingBean;
import com.talletia.ztelink.bean.ppp.ConnectionMode;
import com.talletia.ztelink.bean.ppp.data.DialMode;
import com.talletia.ztelink.bean.update.data.UserChoice;
import com.talletia.ztelink.reserved.ahal.bean.WpsStatus;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.manager.HotSpotManager;
import com.talletia.ztelink.reserved.manager.NetworkManager;
import com.talletia.ztelink.reserved.manager.PppManager;
import com.talletia.ztelink.reserved.manager.UpdateManager;

/**
 * Adapts the SDK's device, PPP, network, hotspot and update managers to BaseDeviceManager. Every
 * setter sends one request and turns the SDK callback into a DeviceManagerEntry.Callback. The SDK
 * failure code is always dropped, so callers can tell only success from failure, never the reason.
 */
public class LocalDeviceManager implements BaseDeviceManager {
    /**
     * Each setter dereferences these managers without a null check, so all five must be assigned
     * before the first call or it throws NullPointerException.
     */
    private DeviceManager mWifiGatewayDeviceManager;
    private PppManager mWifiGatewayDevicePppManager;
    private NetworkManager mWifiGatewayDeviceNetworkManager;
    private HotSpotManager mWifiGatewayDeviceHotSpotManager;
    private UpdateManager mWifiGatewayUpdateManager;

    /**
     * The SDK answers with a Boolean here, and it is passed on as is instead of being read from a
     * Result. setWifi5, startPPPoEMove, setMultiWanMode, setWanMode and setPrivacy follow the same
     * pattern.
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
     * A Result whose isSuccess() is false is still delivered through onSuccess(false). Only an
     * SDK-level failure reaches onFailure(). The same rule holds for every Result-based setter
     * below.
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
     * Alias changes go through the hotspot manager, not the device manager. The device is
     * identified by connectedMac.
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
     * Copies the four night-mode fields into the SDK bean. setall is passed to the SDK after the
     * callback, matching its argument order.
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

    @Override
    public void setIndicateLightInfoCustom(IndicateLightInfoCustom indicateLightInfoCustom, DeviceManagerEntry.Callback<Boolean> callback) {
        // Only the body switch and body style of IndicateLightInfoCustom are sent.
        mWifiGatewayDeviceManager.setIndicateLightInfoCustom(indicateLightInfoCustom.getBodySwitchOpened(), indicateLightInfoCustom.getmBodyStyle(),
                new LocalTransferCallback<Result>() {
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

    @Override
    public void setWifiCoverageMode(WifiCoverageMode mWifiCoverageMode, String supportMode, DeviceManagerEntry.Callback<Boolean> callback) {
        // short_mode is the value sent for every mode not matched below. A null mode throws
        // NullPointerException at the switch before any request is sent.
        HotspotCoverageCode hotspotCoverageCode = HotspotCoverageCode.short_mode;
        switch (mWifiCoverageMode) {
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

    @Override
    public void setRestartAndRestartTimeInfo(RestartAndRestartTimeInfo restartAndRestartTimeInfo, DeviceManagerEntry.Callback<Boolean> callback) {
        RetartAndRestartTime retartAndRestartTime = new RetartAndRestartTime();
        // Only the enable flag is converted, to "1" or "0". Mode, day and time fields are copied
        // as given with no range check here.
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

    @Override
    public void setGuestAccessPointInfo(BackendAccessPointInfo backendAccessPointInfo, int mode, DeviceManagerEntry.Callback<Boolean> callback) {
        // The backend info is converted to the SDK access point type before sending. mode is
        // passed through unchanged.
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
     * Only the guest access expiry span is sent. No other field of GuestApLimitationInfo reaches
     * the device from this method.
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

    @Override
    public void setMobileDataSwitch(boolean status, DeviceManagerEntry.Callback<Boolean> callback) {
        // The boolean maps to SWITCH_ON for true and SWITCH_OFF for false.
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

    @Override
    public void setUpdateOperation(FirmwareUpdateChoice firmwareUpdateChoice, DeviceManagerEntry.Callback<Boolean> callback) {
        // NONE is sent for any choice not listed in the switch, so such a value still goes to the
        // device instead of failing here. A null choice throws NullPointerException at the switch.
        UserChoice userChoice = UserChoice.NONE;
        switch (firmwareUpdateChoice) {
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


    @Override
    public void setDialMode(boolean isManual, DeviceManagerEntry.Callback<Boolean> callback) {
        // The dial mode is always AUTO_DIAL. Only the isManual flag depends on the caller.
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
     * Unlike the other setters, this one forwards the whole Result rather than isSuccess(), so the
     * caller has to inspect it.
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

    @Override
    public void setWakeupAndSleepTime(WakeupAndSleepTimeInfo wakeupAndSleepTimeInfo, DeviceManagerEntry.Callback<Boolean> callback) {
        // Built once and shared by both steps, so the caller's callback is reached through one
        // path whichever request answers.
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
        // The schedule is only written while no WPS session is running.
        LocalTransferCallback transferCallback = new LocalTransferCallback<WpsStatus>() {
            @Override
            public void onSuccess(WpsStatus data) {
                // While a WPS session is in progress nothing is written, and neither onSuccess nor
                // onFailure reaches the caller for this request.
                if (!data.isWpsDoing()) {
                    WakeupAndSleepTime wakeupAndSleepTime = new WakeupAndSleepTime();
                    ConfigUtil.isSleepWakeCustomSetting("");
                    // The bean takes string flags, so each boolean becomes "1" or "0". The open
                    // and close times are copied unchanged.
                    wakeupAndSleepTime.setCloseEnable(wakeupAndSleepTimeInfo.getCloseEnable() ? "1" : "0");
                    wakeupAndSleepTime.setOpenEnable(wakeupAndSleepTimeInfo.getOpenEnable() ? "1" : "0");
                    wakeupAndSleepTime.setCloseTime(wakeupAndSleepTimeInfo.getCloseTime());
                    wakeupAndSleepTime.setOpenTime(wakeupAndSleepTimeInfo.getOpenTime());
                    mWifiGatewayDeviceHotSpotManager.setWakeupAndSleepTime(wakeupAndSleepTime, localTransferCallbackchange);
                }
            }

            @Override
            public void onFailure(int code) {
                // A failed WPS query is reported through the same wrapper as a failed write, so
                // the caller sees a single onFailure() for either step.
                localTransferCallbackchange.onFailure(code);
            }
        };
        // The WPS status is read first, and the schedule write is issued only from inside that
        // read's success callback. This keeps the two device requests strictly one after the
        // other.
        mWifiGatewayDeviceHotSpotManager.getWpsStatus(transferCallback);
    }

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
     * The preferred mode string is sent unchanged as the network selection type.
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

    @Override
    public void setSimPinEnable(String simPin, boolean true_false, DeviceManagerEntry.Callback<SimStatus> callback) {
        // A PIN change the card rejects still arrives through onSuccess. The outcome is carried in
        // the SimStatus operate-success flag, together with the remaining PIN and PUK attempts and
        // the converted modem status.
        mWifiGatewayDeviceManager.enablePin(simPin, true_false, new LocalTransferCallback<SimCardStatus>() {
            @Override
            public void onSuccess(SimCardStatus data) {
                callback.onSuccess(new SimStatus(data.getLeftInputPinTimes(),
                        data.getLeftInputPukTimes(),
                        data.isPinProtectedEnabled(),
                        convertLocalModemStatusToApp(data.getStatus()),
                        data.isOperateSuccess()));
            }

            @Override
            public void onFailure(int code) {
                callback.onFailure();
            }
        });
    }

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
     * Applied directly on the device manager with no callback, so there is no result to report.
     */
    public void setOduDeviceStatus(boolean isOduRunning) {
        mWifiGatewayDeviceManager.setOduDeviceStatus(isOduRunning);
    }

    public void setOduDeviceIpInsteadOfUrl(boolean isOduDeviceBindSuc) {
        mWifiGatewayDeviceManager.setOduDeviceIpInsteadOfUrl(isOduDeviceBindSuc);
    }

    /**
     * Adds nothing to SdkCallback. Every SDK request in this class passes an anonymous subclass of
     * it.
     */
    public abstract static class LocalTransferCallback<T> extends SdkCallback<T> {

    }

}
