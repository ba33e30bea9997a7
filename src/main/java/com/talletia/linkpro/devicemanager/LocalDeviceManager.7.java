package com.talletia.linkpro.devicemanager;

import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.devicemanager.deviceinfo.MobileNetworkData;
import com.talletia.linkpro.devicemanager.deviceinfo.SignalRecord;
import com.talletia.linkpro.devicemanager.deviceinfo.SimStatus;
import com.talletia.linkpro.devicemanager.deviceinfo.UpdatePackageInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WakeupAndSleepTimeInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiCoverageMode;
import com.talletia.linkpro.devicemanager.deviceinfo.WifiSpeedInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WpsParams;
import com.talletia.ztelink.ConfigUtil;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.LoginResult;
import com.talletia.ztelink.bean.device.SignalRecordInfo;
import com.talletia.ztelink.bean.device.SimCardStatus;
import com.talletia.ztelink.bean.device.WanLinkStatusBean;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.bean.device.WiFiModuleSwitchBean;
import com.talletia.ztelink.bean.device.WifiMoveData;
import com.talletia.ztelink.bean.device.WifiMoveStatusBean;
import com.talletia.ztelink.bean.device.WifiSpeedStatus;
import com.talletia.ztelink.bean.extra.PollingData;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.SsidInfo;
import com.talletia.ztelink.bean.hotspot.WakeupAndSleepTime;
import com.talletia.ztelink.bean.hotspot.data.HotspotCoverageCode;
import com.talletia.ztelink.bean.hotspot.data.WpsModeCode;
import com.talletia.ztelink.bean.mesh.MeshDeviceUpdateParam;
import com.talletia.ztelink.bean.mesh.TopoDevice;
import com.talletia.ztelink.bean.network.data.NetworkDataType;
import com.talletia.ztelink.bean.update.PackageInfo;
import com.talletia.ztelink.bean.update.data.UserChoice;
import com.talletia.ztelink.devicemanager.deviceinfo.ReadWifiListBean;
import com.talletia.ztelink.devicemanager.deviceinfo.ScanWifiStateBean;
import com.talletia.ztelink.devicemanager.deviceinfo.WifiProfileBean;
import com.talletia.ztelink.reserved.ahal.bean.WpsStatus;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.manager.HotSpotManager;
import com.talletia.ztelink.reserved.manager.NetworkManager;
import com.talletia.ztelink.reserved.manager.PppManager;
import com.talletia.ztelink.reserved.manager.SdkManager;
import com.talletia.ztelink.reserved.manager.UpdateManager;
import java.util.List;

/**
 * Adapts the SDK's gateway managers to the app's DeviceManagerEntry callbacks. Every asynchronous
 * call wraps the app callback in an SDK callback that translates the result and drops the SDK's
 * integer failure code.
 */
public class LocalDeviceManager implements BaseDeviceManager {
    private PollingData mPollingData;
    private DeviceManager mWifiGatewayDeviceManager;
    private HotSpotManager mWifiGatewayDeviceHotSpotManager;
    private NetworkManager mWifiGatewayDeviceNetworkManager;
    private PppManager mWifiGatewayDevicePppManager;
    private UpdateManager mWifiGatewayUpdateManager;

    /**
     * Adds nothing to SdkCallback. It marks the anonymous adapters below as the bridge between SDK
     * results and app callbacks.
     */
    public static abstract class LocalTransferCallback<T> extends SdkCallback<T> {
    }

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
                // Each raw record string becomes one RecordItem, in the order the SDK returned
                // them. An empty list produces an empty SignalRecord, which is still reported as
                // success.
                for (String recordInfo : signalRecordInfo.getRecordInfo()) {
                    record.addRecordInfo(new SignalRecord.RecordItem(recordInfo));
                }
                callback.onSuccess(record);
            }
        };
        this.mWifiGatewayDeviceManager.getSignalQualityRecordInfo(localCallback);
    }

    @Override
    public void getSimStatus(final DeviceManagerEntry.Callback<SimStatus> callback) {
        LocalTransferCallback<SimCardStatus> localCallback = new LocalTransferCallback<SimCardStatus>() {
            @Override
            public void onFailure(int i) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(SimCardStatus simCardStatus) {
                // modifyPin builds its SimStatus the same way. The modem status goes through
                // convertLocalModemStatusToApp, and the argument order must match the SimStatus
                // constructor.
                callback.onSuccess(new SimStatus(simCardStatus.getLeftInputPinTimes(), simCardStatus.getLeftInputPukTimes(),
                        simCardStatus.isPinProtectedEnabled(), LocalDeviceManager.this.convertLocalModemStatusToApp(simCardStatus.getStatus()),
                        simCardStatus.isOperateSuccess()));
            }
        };
        this.mWifiGatewayDeviceManager.getSimCardStatus(localCallback);
    }

    /**
     * Sleep time, TR-069 flag, mesh topology, WAN status, WAN mode, Wi-Fi move data and status,
     * and WPS status all pass the SDK value through unchanged. Only the failure code is dropped.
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

    @Override
    public void getUpdatePackageInfo(final DeviceManagerEntry.Callback<UpdatePackageInfo> callback) {
        LocalTransferCallback<PackageInfo> localCallback = new LocalTransferCallback<PackageInfo>() {
            @Override
            public void onFailure(int i) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(PackageInfo packageInfo) {
                // Only the version code and description are copied across. Other PackageInfo
                // fields are not exposed to the app.
                UpdatePackageInfo updatePackageInfo = new UpdatePackageInfo();
                updatePackageInfo.setVersionCode(packageInfo.getVersionCode());
                updatePackageInfo.setVersionDescription(packageInfo.getDescription());
                callback.onSuccess(updatePackageInfo);
            }
        };
        this.mWifiGatewayUpdateManager.getPackageInfo(localCallback);
    }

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
                // WakeupAndSleepTime carries two sets of schedule fields. ConfigUtil decides which
                // set this device fills, so both branches must keep writing the same four targets.
                if (ConfigUtil.isSleepWakeCustomSetting("")) {
                    wakeupAndSleepTimeInfo.setCloseEnable(wakeupAndSleepTime.getWeb_wake_switch() ? "1" : "0");
                    wakeupAndSleepTimeInfo.setOpenEnable(wakeupAndSleepTime.getWeb_sleep_switch() ? "1" : "0");
                    wakeupAndSleepTimeInfo.setCloseTime(wakeupAndSleepTime.getWeb_sleep_time());
                    wakeupAndSleepTimeInfo.setOpenTime(wakeupAndSleepTime.getWeb_wake_time());
                } else {
                    // The app model stores the enable flags as the strings "1" and "0", not as
                    // booleans.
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

    @Override
    public String getWebApiVersion() {
        // Synchronous, unlike most methods here. The SDK value is returned directly.
        return this.mWifiGatewayDeviceManager.getWebApiVersion();
    }

    @Override
    public String getWebConfigValue(String name) {
        // Synchronous lookup of a single named web configuration value.
        return this.mWifiGatewayDeviceManager.getWebConfigValue(name);
    }

    @Override
    public void getWiFiModuleSwitch(final DeviceManagerEntry.Callback<Boolean> callback) {
        this.mWifiGatewayDeviceManager.getWiFiModuleSwitch(new LocalTransferCallback<WiFiModuleSwitchBean>() {
            @Override
            public void onFailure(int i) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(WiFiModuleSwitchBean wiFiModuleSwitchBean) {
                // Only the exact string "1" counts as on. Any other value, including null, yields
                // false.
                callback.onSuccess("1".equals(wiFiModuleSwitchBean.getWiFiModuleSwitch()));
            }
        });
    }

    @Override
    public void getWifiCoverageMode(final DeviceManagerEntry.Callback<WifiCoverageMode> callback) {
        LocalTransferCallback<HotspotCoverageCode> localCallback = new LocalTransferCallback<HotspotCoverageCode>() {
            @Override
            public void onFailure(int i) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(HotspotCoverageCode code) {
                // MODE_NEAR is the fallback for every coverage code except medium_mode and
                // long_mode.
                WifiCoverageMode coverageMode = WifiCoverageMode.MODE_NEAR;
                switch (code) {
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
                // Same rule as the module switch: only "1" enables speed control.
                wifiSpeedInfo.setEnable("1".equals(wifiSpeedStatus.getWifi_speed_control_enable()));
                wifiSpeedInfo.setHighMac(wifiSpeedStatus.getHighMac());
                callback.onSuccess(wifiSpeedInfo);
            }
        };
        this.mWifiGatewayDeviceManager.getWifiSpeed(localCallback);
    }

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
     * The app callback is a raw type, and the SDK's LoginResult is passed through unchanged.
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
     * Same pass-through as login, but the user name is sent along with the password.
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

    @Override
    public void meshFotaUpdateByMac(MeshDeviceUpdateParam param, FirmwareUpdateChoice firmwareUpdateChoice, final DeviceManagerEntry.Callback<Boolean> callback) {
        UserChoice userChoice = UserChoice.NONE;
        // The SDK and app enums are mapped case by case. Any app choice not listed here reaches
        // the SDK as UserChoice.NONE, so a new FirmwareUpdateChoice value needs its own case.
        switch (firmwareUpdateChoice) {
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
                // Failure is reported two ways. onFailure means the request itself failed, while
                // onSuccess(false) means the device answered and refused.
                callback.onSuccess(result.isSuccess());
            }
        });
    }

    @Override
    public void modifyLoginPassword(String oldPassword, String newPassword, boolean immediately, final DeviceManagerEntry.Callback<Boolean> callback) {
        // The immediately flag is forwarded as is. Success is reduced to Result.isSuccess().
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

    @Override
    public void modifyPin(String oldPin, String newPin, final DeviceManagerEntry.Callback<SimStatus> callback) {
        LocalTransferCallback<SimCardStatus> local = new LocalTransferCallback<SimCardStatus>() {
            @Override
            public void onFailure(int i) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(SimCardStatus simCardStatus) {
                // Same conversion as getSimStatus, so the caller sees the remaining PIN and PUK
                // attempts after the change.
                callback.onSuccess(new SimStatus(simCardStatus.getLeftInputPinTimes(), simCardStatus.getLeftInputPukTimes(),
                        simCardStatus.isPinProtectedEnabled(), LocalDeviceManager.this.convertLocalModemStatusToApp(simCardStatus.getStatus()),
                        simCardStatus.isOperateSuccess()));
            }
        };
        this.mWifiGatewayDeviceManager.modifyPin(oldPin, newPin, local);
    }

    @Override
    public void networkTransferReset() {
        // This acts on the shared SdkManager instance, not on any one manager held by this object.
        SdkManager.getInstance().cancelClient();
    }

    /**
     * Both flags are forwarded unchanged. The answer is reduced to Result.isSuccess().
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

    @Override
    public void openHotspotModuleLbd(final DeviceManagerEntry.Callback<Boolean> callback, boolean lbd) {
        // The SDK takes the callback before the flag, the same order as this method's own
        // parameters.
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

    @Override
    public void openWps(WpsParams wpsParams, final DeviceManagerEntry.Callback<Boolean> callback) {
        // The access point is addressed by chip index plus access-point index. The only part of
        // SsidInfo filled in is the SSID.
        AccessPointInfo point = new AccessPointInfo(wpsParams.getChipIndex(), wpsParams.getAccessPointIndex());
        SsidInfo ssidInfo = new SsidInfo();
        ssidInfo.setSsid(wpsParams.getSSID());
        point.setSsidInfo(ssidInfo);

        // Only PIN is mapped explicitly. Every other mode is sent as push-button (PBC), and the
        // PIN from wpsParams is passed in either case.
        WpsModeCode wpsModeCode = WpsModeCode.PBC;
        switch (wpsParams.getWpsMode()) {
            case PIN:
                wpsModeCode = WpsModeCode.PIN;
                break;
            default:
                break;
        }
        this.mWifiGatewayDeviceHotSpotManager.openWps(point, wpsModeCode, wpsParams.getPin(),
                new LocalTransferCallback<Result>() {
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

    @Override
    public void optimizeWifiChannelAutomatically(int chipIndex, final DeviceManagerEntry.Callback<Result> callback) {
        // Unlike most setters here, the full Result is handed on rather than reduced to a boolean.
        this.mWifiGatewayDeviceHotSpotManager.optimizeWifiChannelAutomatically(chipIndex,
                new LocalTransferCallback<Result>() {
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
        // The Wi-Fi client reads below (connect state, scan list, profile) go through the PPP
        // manager, not the device or hotspot manager.
        this.mWifiGatewayDevicePppManager.readConnectWifiState(local);
    }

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

    @Override
    public void rebootDevice() {
        // Fire-and-forget: no callback, so the caller gets no confirmation that the reboot was
        // accepted.
        this.mWifiGatewayDeviceManager.rebootDevice();
    }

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
        // Initialisation is requested only when the manager reports it isn't inited, so repeated
        // refreshes don't re-initialise it.
        if (!this.mWifiGatewayDeviceManager.isInited()) {
            this.mWifiGatewayDeviceManager.initManagerForCallback(null);
        }
    }

    @Override
    public void registerNetwork(String operatorNum, MobileNetworkData.MobileNetworkDataType type, final DeviceManagerEntry.Callback<Boolean> callback) {
        // Anything that is not 2G or 3G is registered as LTE, including future app network types.
        NetworkDataType netType = NetworkDataType.NETWORK_TYPE_LTE;
        switch (type) {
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

    @Override
    public void removeChildren(String macStr, final DeviceManagerEntry.Callback<Boolean> callback) {
        LocalTransferCallback<Result> local = new LocalTransferCallback<Result>() {
            @Override
            public void onFailure(int i) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(Result result) {
                // The outcome is logged before it is reported, which covers both a true and a
                // false result.
                ZLog.d("LocalDeviceManager", "removeChildren Success =" + result.isSuccess());
                callback.onSuccess(result.isSuccess());
            }
        };
        // The MAC is logged before the request is sent, so a failed removal can still be matched
        // to its target.
        ZLog.d("LocalDeviceManager", "removeChildren,mac = " + macStr);
        this.mWifiGatewayDeviceManager.removeChildren(macStr, local);
    }
}
