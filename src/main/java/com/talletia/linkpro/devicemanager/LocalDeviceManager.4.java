package com.talletia.linkpro.devicemanager;

import android.content.Context;
import com.talletia.linkpro.ZLog;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.deviceinfo.GuestApLimitationInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.IndicateLightInfoCustom;
import com.talletia.linkpro.devicemanager.deviceinfo.LedInfo;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.linkpro.ui.tool.wifi.GuestWiFiLeftTimeInfo;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.DeviceBasicInfo;
import com.talletia.ztelink.bean.device.DeviceExtendInfo;
import com.talletia.ztelink.bean.device.GuestWiFiLeftTimeBean;
import com.talletia.ztelink.bean.device.IndicateLightBean;
import com.talletia.ztelink.bean.device.InitialSetupFlagBean;
import com.talletia.ztelink.bean.device.LedBean;
import com.talletia.ztelink.bean.device.LimitNetworkInfoBean;
import com.talletia.ztelink.bean.device.LoginStatusInfo;
import com.talletia.ztelink.bean.extra.data.SwitchStatus;
import com.talletia.ztelink.bean.hotspot.GuestLimitationInfo;
import com.talletia.ztelink.bean.internetwifi.InternetWifiSwitchState;
import com.talletia.ztelink.bean.mesh.MeshDevice;
import com.talletia.ztelink.bean.mesh.MeshReIndicateLightData;
import com.talletia.ztelink.bean.ppp.ConnectionMode;
import com.talletia.ztelink.devicemanager.deviceinfo.InitialSetupFlagInfo;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;
import com.talletia.ztelink.reserved.ahal.bean.HostNameList;
import com.talletia.ztelink.reserved.ahal.bean.IndicatorCustom;
import com.talletia.ztelink.reserved.ahal.bean.MeshDeployedBean;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.manager.HotSpotManager;
import com.talletia.ztelink.reserved.manager.InternetWifiManager;
import com.talletia.ztelink.reserved.manager.NetworkManager;
import com.talletia.ztelink.reserved.manager.PppManager;
import com.talletia.ztelink.reserved.manager.UpdateManager;
import java.util.List;

/**
 * Adapts the SDK's DeviceManager, HotSpotManager, PppManager, NetworkManager, UpdateManager and
 * InternetWifiManager calls to DeviceManagerEntry.Callback. The SDK error code is always dropped,
 * because the caller's onFailure takes no arguments. Every onSuccess except the guest limitation
 * one reads from data without a null check, so the SDK must hand over a non-null value on success.
 */
public class LocalDeviceManager implements BaseDeviceManager {
    private Context mAppContext;
    private DeviceManager mWifiGatewayDeviceManager;
    private HotSpotManager mWifiGatewayDeviceHotSpotManager;
    private PppManager mWifiGatewayDevicePppManager;
    private NetworkManager mWifiGatewayDeviceNetworkManager;
    private UpdateManager mWifiGatewayUpdateManager;
    private InternetWifiManager mInternetWifiManager;

    /**
     * Empty subclass of SdkCallback. Every request in this class passes an anonymous instance of
     * it, so each SDK result is handled in exactly one place per method.
     */
    public abstract static class LocalTransferCallback<T> extends SdkCallback<T> {

    }

    public void getIduRouterInfo(final DeviceManagerEntry.Callback<RouterInfo> callback) {
        LocalTransferCallback<DeviceExtendInfo> sdkCallback = new LocalTransferCallback<DeviceExtendInfo>() {
            @Override
            public void onSuccess(DeviceExtendInfo data) {
                // The IDU lookup copies firmware, hardware, CR version and serial only. IMEI and
                // IMSI stay unset on this RouterInfo, unlike the ODU variant below.
                RouterInfo routerInfo = new RouterInfo();
                routerInfo.setFirmwareVersion(data.getFirmwareVersion());
                routerInfo.setHardwareVersion(data.getHardwareVersion());
                routerInfo.setCrVersion(data.getCrVersion());
                routerInfo.setSerialNumber(data.getSerialNumber());

                callback.onSuccess(routerInfo);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };

        mWifiGatewayDeviceManager.getIduDeviceExtendInfo(sdkCallback);
    }

    public void getOduRouterInfo(final DeviceManagerEntry.Callback<RouterInfo> callback) {
        LocalTransferCallback<DeviceExtendInfo> sdkCallback = new LocalTransferCallback<DeviceExtendInfo>() {
            @Override
            public void onSuccess(DeviceExtendInfo data) {
                // The ODU lookup copies IMEI and IMSI but not the CR version, which is the reverse
                // of the IDU field set.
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

    public void getIduDeviceInfo(final DeviceManagerEntry.Callback<ManagedLocalDevice> callback) {

        LocalTransferCallback<DeviceBasicInfo> sdkCallback = new LocalTransferCallback<DeviceBasicInfo>() {
            @Override
            public void onSuccess(DeviceBasicInfo data) {
                final ManagedLocalDevice managedLocalDevice = new ManagedLocalDevice();
                managedLocalDevice.mDeviceName = data.getDeviceName();
                // The feature set is derived from the device name alone, so two devices reporting
                // the same name get the same features.
                managedLocalDevice.mFeature = getManagedDeviceFeature(managedLocalDevice.mDeviceName);
                managedLocalDevice.mDeviceManufacturer = data.getDeviceManufacturer();
                managedLocalDevice.mProductType = data.getProductType();
                // The model is filled from the device name as well, so mDeviceModel and
                // mDeviceName always hold the same value.
                managedLocalDevice.mDeviceModel = data.getDeviceName();
                // This is true only for the exact string "ok". A null, empty or differently cased
                // value gives false, and putting the literal first keeps a null from throwing.
                managedLocalDevice.mLocalDeviceLogined = "ok".equals(data.getDevicelogininfo());
                managedLocalDevice.mLoginfo = data.getDevicelogininfo();
                // The MAC comes from the app backend's Wi-Fi AP, not from the device response.
                managedLocalDevice.mMacaddress = AppBackend.getInstance(mAppContext)
                        .getWifiApMac();
                // The device is reported only after this second request finishes. If it fails, the
                // basic info already gathered is discarded and the caller gets a single onFailure.
                getIduRouterInfo(new DeviceManagerEntry.Callback<RouterInfo>() {
                    @Override
                    public void onSuccess(RouterInfo routerInfo) {
                        // Only the serial and IMEI are taken from the router info. Firmware and
                        // hardware versions are not copied onto the device.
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
        // Logged before the request is sent, so the entry appears even when no callback ever
        // arrives.
        mWifiGatewayDeviceManager.getIduDeviceBasicInfo(sdkCallback);
    }

    // Success is reported without device data; only the request outcome matters.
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

    // Success is reported without device data; only the request outcome matters.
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
                managedLocalDevice.mMacaddress = AppBackend.getInstance(mAppContext)
                        .getWifiApMac();
                // Same two-step sequence as the IDU path, but it uses the ODU extended info, which
                // does carry the IMEI.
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

    @Override
    public void getGuestApLimitationInfo(DeviceManagerEntry.Callback<GuestApLimitationInfo> callback) {
        LocalTransferCallback<GuestLimitationInfo> sdkCallback = new LocalTransferCallback<GuestLimitationInfo>() {
            @Override
            public void onSuccess(GuestLimitationInfo data) {
                GuestApLimitationInfo guestApLimitationInfo = new GuestApLimitationInfo();
                // A null payload is still reported as success, with a GuestApLimitationInfo left
                // at its default field values. Callers cannot tell it apart from a device
                // reporting defaults.
                if (data == null) {
                    callback.onSuccess(guestApLimitationInfo);
                    return;
                }

                guestApLimitationInfo.mGuestLimitationEnabled = data.isGuestLimitationEnabled();
                guestApLimitationInfo.mGuestAccessExpireSpan = data.getGuestAccessExpireSpan();
                // The block list is handed over as the same reference the SDK returned.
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
                managedLocalDevice.mMacaddress = AppBackend.getInstance(mAppContext)
                        .getWifiApMac();
                // The ODU status is set to false before getRouterInfo runs, so that lookup and
                // anything reading the status afterwards see the generic device as non-ODU. The
                // IDU and ODU methods above never change this status.
                setOduDeviceStatus(false);
                // As in the IDU and ODU paths, onSuccess waits for the router info, and a failure
                // there turns the whole request into onFailure.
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

    @Override
    public void getDeviceMCC(final DeviceManagerEntry.Callback<String> callback) {
        // The string is passed through exactly as the SDK delivers it, with no parsing or
        // trimming.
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

    @Override
    public void getDialMode(final DeviceManagerEntry.Callback<Boolean> callback) {
        LocalTransferCallback<ConnectionMode> sdkCallback = new LocalTransferCallback<ConnectionMode>() {
            @Override
            public void onSuccess(ConnectionMode data) {
                // Only the dial-on-roaming flag is forwarded. The other ConnectionMode fields are
                // dropped.
                callback.onSuccess(data.getIsEnableDialOnRoaming());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };

        mWifiGatewayDevicePppManager.getDialMode(sdkCallback);
    }

    @Override
    public void getGuestWiFiLeftTime(final DeviceManagerEntry.Callback<GuestWiFiLeftTimeInfo> callback) {
        LocalTransferCallback<GuestWiFiLeftTimeBean> sdkCallback = new LocalTransferCallback<GuestWiFiLeftTimeBean>() {
            @Override
            public void onSuccess(GuestWiFiLeftTimeBean data) {
                GuestWiFiLeftTimeInfo guestWiFiLeftTimeInfo = new GuestWiFiLeftTimeInfo();
                // The left time is copied as received, with no unit conversion.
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

    @Override
    public void getIndicateLightInfo(final DeviceManagerEntry.Callback<IndicateLightInfo> callback) {
        LocalTransferCallback<IndicateLightBean> sdkCallback = new LocalTransferCallback<IndicateLightBean>() {
            @Override
            public void onSuccess(IndicateLightBean data) {
                IndicateLightInfo indicateLightInfo = new IndicateLightInfo();
                // The four night-mode fields map one to one and are stored unparsed. The
                // close-all-LED value goes into the lamp flag as is.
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

    @Override
    public void getIndicateLightInfoCustom(final DeviceManagerEntry.Callback<IndicateLightInfoCustom> callback) {
        mWifiGatewayDeviceManager.getIndicateLightInfoCustom(new LocalTransferCallback<IndicatorCustom>() {
            @Override
            public void onSuccess(IndicatorCustom data) {
                IndicateLightInfoCustom indicateLightInfoCustom = new IndicateLightInfoCustom();
                // The circle LED setting drives the body switch and the breath setting drives the
                // body style. No other IndicatorCustom fields are read.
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

    @Override
    public void getInitialSetupFlag(final DeviceManagerEntry.Callback<InitialSetupFlagInfo> callback) {
        LocalTransferCallback<InitialSetupFlagBean> sdkCallback = new LocalTransferCallback<InitialSetupFlagBean>() {
            @Override
            public void onSuccess(InitialSetupFlagBean data) {
                // The raw password-init flag is logged before it is stored.
                ZLog.d("LocalDeviceManager",
                        "data.getWeb_wifi_password_init_flag()" + data.getWeb_wifi_password_init_flag());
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

    @Override
    public void getLedState(final DeviceManagerEntry.Callback<LedInfo> callback) {
        LocalTransferCallback<LedBean> sdkCallback = new LocalTransferCallback<LedBean>() {
            @Override
            public void onSuccess(LedBean data) {
                LedInfo ledInfo = new LedInfo();
                // The LED state is copied as the SDK reports it.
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

    @Override
    public void getLimitNetworkInfo(String mac, final DeviceManagerEntry.Callback<LimitNetworkInfo> callback) {
        LocalTransferCallback<LimitNetworkInfoBean> sdkCallback = new LocalTransferCallback<LimitNetworkInfoBean>() {
            @Override
            public void onSuccess(LimitNetworkInfoBean data) {
                LimitNetworkInfo limitNetworkInfo = new LimitNetworkInfo();
                // The result holds only the child MAC rules for the MAC passed in. That MAC is
                // forwarded to the SDK unchanged.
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

    @Override
    public void getLoginInfo(final DeviceManagerEntry.Callback<LoginStatusInfo> callback) {
        LocalTransferCallback<LoginStatusInfo> sdkCallback = new LocalTransferCallback<LoginStatusInfo>() {
            @Override
            public void onSuccess(LoginStatusInfo data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode) {
                // The caller is notified before the log line, so if the callback throws, the log
                // is skipped.
                callback.onFailure();
                ZLog.d("getLoginInfo", "onFailure");
            }
        };

        mWifiGatewayDeviceManager.getLoginStatus(sdkCallback);
    }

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

    @Override
    public void getMeshFotaInfoBegin(final DeviceManagerEntry.Callback<Boolean> callback) {
        mWifiGatewayUpdateManager.getMeshFotaInfoBegin(new LocalTransferCallback<Result>() {
            @Override
            public void onSuccess(Result data) {
                // A request can reach onSuccess and still carry false here. Callers must check the
                // Boolean, not just which method fired.
                callback.onSuccess(data.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        });
    }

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

    @Override
    public void getMobileDataSwitch(final DeviceManagerEntry.Callback<Boolean> callback) {
        LocalTransferCallback<SwitchStatus> sdkCallback = new LocalTransferCallback<SwitchStatus>() {
            @Override
            public void onSuccess(SwitchStatus data) {
                // Only SWITCH_ON maps to true. A null or any other status reports the switch as
                // off.
                callback.onSuccess(data == SwitchStatus.SWITCH_ON);
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        };

        mWifiGatewayDevicePppManager.getMobileDataSwitch(sdkCallback);
    }

    @Override
    public void getMobileNetworkPreferredMode(final DeviceManagerEntry.Callback<String> callback) {
        // The preferred mode is answered with the network selection type string, passed through
        // unchanged.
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

    // Failures are not reported to the caller.
    public void getHostNameList(final DeviceManagerEntry.Callback<HostNameList> callback){
        final LocalTransferCallback<HostNameList> sdkCallback = new LocalTransferCallback<HostNameList>() {
            @Override
            public void onSuccess(HostNameList data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode) {

            }
        };
        // The caller's callback is invoked only on success, so a caller waiting for a reply gets
        // nothing when the request fails.
        mWifiGatewayDeviceManager.getHostNameList(sdkCallback);
    }
}
