package com.talletia.linkpro.devicemanager;

import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanSettings;
import com.talletia.linkpro.devicemanager.deviceinfo.SimStatus;
import com.talletia.linkpro.devicemanager.deviceinfo.WpsParams;
import com.talletia.linkpro.ui.detail.LimitNetworkInfo;
import com.talletia.ztelink.SdkCallback;
import com.talletia.ztelink.bean.Result;
import com.talletia.ztelink.bean.device.DeviceOnLineState;
import com.talletia.ztelink.bean.device.LimitNetworkInfoBean;
import com.talletia.ztelink.bean.device.SimCardStatus;
import com.talletia.ztelink.bean.hotspot.AccessPointInfo;
import com.talletia.ztelink.bean.hotspot.SsidInfo;
import com.talletia.ztelink.bean.hotspot.data.ChipGroup;
import com.talletia.ztelink.bean.hotspot.data.WpsModeCode;
import com.talletia.ztelink.reserved.manager.DeviceManager;
import com.talletia.ztelink.reserved.manager.HotSpotManager;
import com.talletia.ztelink.reserved.manager.PppManager;

// Device operations that forward requests to the local SDK managers and adapt their
// callbacks to the app-facing callback type.
public class LocalDeviceManager implements BaseDeviceManager {
    private DeviceManager mWifiGatewayDeviceManager;
    private HotSpotManager mWifiGatewayDeviceHotSpotManager;
    private PppManager mWifiGatewayDevicePppManager;

    @Override
    public void startScanWifiList(DeviceManagerEntry.Callback<Boolean> callback) {
        mWifiGatewayDevicePppManager.startScanWifiList(new LocalTransferCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int errorCode) {
                // The SDK error code is dropped in every adapter in this class, so callers can
                // only tell that a request failed, not why.
                callback.onFailure();
            }
        });
    }

    @Override
    public void openWifiSetting(final DeviceManagerEntry.Callback<Boolean> callback,boolean enable5G,boolean enabet24G) {

    }

    @Override
    public void setAccessPointInfo5GAnd24GFixed(int index, BackendAccessPointInfo accessPointInfo5G, BackendAccessPointInfo accessPointInfo24G, DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void setDataPlanInfoFixed(int index, DataPlanSettings settings, DeviceManagerEntry.Callback<Boolean> callback) {

    }

    @Override
    public void startSignalQualityDetect(DeviceManagerEntry.Callback<Boolean> callback) {
        mWifiGatewayDeviceManager.startSignalQualityDetect(new LocalTransferCallback<Result>() {
            @Override
            public void onSuccess(Result response) {
                // The SDK Result's flag is forwarded as-is, so onSuccess can deliver false. The
                // onFailure path below is separate and carries no value.
                callback.onSuccess(response.isSuccess());
            }

            @Override
            public void onFailure(int errorCode) {
                callback.onFailure();
            }
        });
    }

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

    public void startWps(final WpsParams wpsParams, final DeviceManagerEntry.Callback<Boolean> callback) {
        // The access point index comes from the params. Only its SSID is filled in below; no other
        // SsidInfo field is set.
        AccessPointInfo accessPointInfo = new AccessPointInfo(9, wpsParams.getAccessPointIndex());
        SsidInfo ssidInfo = new SsidInfo();
        ssidInfo.setSsid(wpsParams.getSSID());
        accessPointInfo.setSsidInfo(ssidInfo);

        // PBC is the default. Only the PIN mode is mapped to WpsModeCode.PIN, so any other mode
        // reaching the switch stays PBC.
        WpsModeCode wpsModeCode = WpsModeCode.PBC;
        // Switching on the mode throws NullPointerException if getWpsMode() returns null, before
        // any SDK call is made.
        switch (wpsParams.getWpsMode()) {
            case PIN:
                wpsModeCode = WpsModeCode.PIN;
        }

        // The PIN is passed through in both modes, so in PBC mode it is whatever the params hold.
        mWifiGatewayDeviceManager.startWps(accessPointInfo,
                wpsModeCode,
                wpsParams.getPin(),
                new LocalTransferCallback<Boolean>() {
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

    public void switchAccessPoint(BackendAccessPointInfo backendAccessPointInfo, final DeviceManagerEntry.Callback<Boolean> callback) {
        // The adapter is built before the SDK call and converts the Result to its success flag,
        // the same way the other Result-based calls here do.
        SdkCallback<Result> sdkCallback =
                new LocalTransferCallback<Result>() {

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

    @Override
    public void switchHotspotChip(int moduleIndex, boolean isEnabled, final DeviceManagerEntry.Callback<Boolean> callback) {
        // Only a moduleIndex of exactly 1 selects CHIP1_ONLY. Every other value, including 0 and
        // negatives, selects CHIP1_CHIP2.
        ChipGroup chipGroup = moduleIndex == 1 ? 
                ChipGroup.CHIP1_ONLY : ChipGroup.CHIP1_CHIP2;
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

    @Override
    public void unlockPin(String pin, final DeviceManagerEntry.Callback<SimStatus> callback) {
        mWifiGatewayDeviceManager.unlockPin(pin,
                new LocalTransferCallback<SimCardStatus>() {
                    @Override
                    public void onSuccess(SimCardStatus response) {
                        // onSuccess here means the SDK answered, not that the PIN was accepted.
                        // The last argument carries the device's own verdict, and the remaining
                        // attempt counts come with it.
                        callback.onSuccess(new SimStatus(response.getLeftInputPinTimes(),
                                response.getLeftInputPukTimes(),
                                response.isPinProtectedEnabled(),
                                convertLocalModemStatusToApp(response.getStatus()),
                                response.isOperateSuccess()));
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        callback.onFailure();
                    }
                });
    }

    @Override
    public void unlockPuk(String puk, String pin, final DeviceManagerEntry.Callback<SimStatus> callback) {
        // The PUK goes first and the new PIN second, matching the SDK's parameter order.
        mWifiGatewayDeviceManager.unlockPuk(puk, pin,
                new LocalTransferCallback<SimCardStatus>() {
                    @Override
                    public void onSuccess(SimCardStatus response) {
                        // As with unlockPin, a rejected PUK still arrives through onSuccess;
                        // callers must read the operate-success flag.
                        callback.onSuccess(new SimStatus(response.getLeftInputPinTimes(),
                                response.getLeftInputPukTimes(),
                                response.isPinProtectedEnabled(),
                                convertLocalModemStatusToApp(response.getStatus()),
                                response.isOperateSuccess()));
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        callback.onFailure();
                    }
                });
    }

    @Override
    public void bindDeviceToZTEAccount(String userName, String password, String areaCode,
                                       String deviceId, boolean isReplaced, boolean isActive,
                                       String areaCode2, DeviceManagerEntry.ErrorCodeCallback<Boolean> callback) {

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

    @Override
    public void updateLimitNetworkInfo(String deviceMac, LimitNetworkInfo limitNetworkInfo,
                                       final DeviceManagerEntry.Callback<Boolean> callback) {
        SdkCallback<Result> sdkCallback =
                new LocalTransferCallback<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        callback.onSuccess(result.isSuccess());
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        callback.onFailure();
                    }
                };

        // Only the child MAC rule info is copied into the bean. Any other LimitNetworkInfoBean
        // fields keep their defaults from the no-argument constructor.
        LimitNetworkInfoBean info = new LimitNetworkInfoBean();
        info.setChild_mac_rule_info(limitNetworkInfo.getmChildMacRuleInfo());
        // The device MAC is passed separately from the bean, unchanged.
        mWifiGatewayDeviceManager.updateLimitNetworkInfo(deviceMac, info, sdkCallback);
    }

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

    // ----------------------Wrapped SDKCallback API--------------------------------------------------//
    public static abstract class LocalTransferCallback<T> extends SdkCallback<T> {

    }

}
