/*
 * Decides whether a Wi-Fi QR scan can skip the manual picker and go straight to a router's setup
 * or login-and-bind flow. findBindableRouters gathers unbound candidates from the model's
 * discovered routers and from backend devices that are locally online and matched against the
 * discovered DSP list. tryAutoBindAfterWifiQrScan requires the current SSID to equal the scanned
 * one, then takes the first candidate with odm "5" and hands it to RnPluginUtils or
 * loginAndAddDevice. Every path there either finishes the activity after handing off, or runs
 * onFallback when one is given.
 */
package com.talletia.smarthome.addDevice.qrcodeScan.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.BasicDeviceInfo;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.qrparser.parsedData.RouterParsedInfo;
import com.talletia.common.utils.RnPluginUtils;
import com.talletia.common.utils.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.moduleinterface.outer.OuterInterfaceEntry;
import com.talletia.smarthome.addDevice.AddDeviceViewModel;
import com.talletia.smarthome.addDevice.ui.LoginAndBindingActivity;
import com.welvitor.homecare.entity.DevHost.AccessProtocolTypes;
import com.welvitor.homecare.entity.DevHost.UnbindRouterHost;

import java.util.ArrayList;
import java.util.List;

import lib.zte.router.business.CPEDevice;
import lib.zte.router.business.CPEManage;

/**
 * Wi-Fi 二维码本地扫码后尝试自动选中 odm=5 路由并走登录绑定。
 */
public final class WifiQrAutoBindHelper {

    public static final String TAG = "WifiQrAutoBindHelper";

    /**
     * 查找可绑定的路由（发现的路由列表及 ZLink2 设备）。
     */
    public static List<CompoundDeviceInfo> findBindableRouters(AddDeviceViewModel model,
                                                               String scanDeviceModel,
                                                               boolean allowAgentRouter) {
        // Stays null when foundRouterList is empty; both the second stage and the final return
        // handle that.
        List<CompoundDeviceInfo> routersNoSubList = null;
        boolean result = false;
        List<CompoundDeviceInfo> deviceInfoList = model.foundRouterList.getValue();
        if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
            // With exactly one discovered router, a disallowed agent router, or a bound one when
            // home support is off, returns an empty list at once, so the DSP-list stage below is
            // skipped as well; with several routers such entries are only skipped.
            if (deviceInfoList.size() == 1) {
                CompoundDeviceInfo deviceInfo = deviceInfoList.get(0);
                if (deviceInfo.isGuwangData()) {
                    if (((UnbindRouterHost) deviceInfo.devHost).isAgentRouter() && !allowAgentRouter) {
                        return new ArrayList<>();
                    }
                    // getBondDeviceByOid gets whether devHost is set plus the oid; a non-null
                    // result excludes the router.
                    if (AppMainBackend.getInstance().getBondDeviceByOid(
                            deviceInfo.devHost != null, deviceInfo.devHost.getOid()) != null) {
                        if (!AppMainBackend.getInstance().isSupportHome()) {
                            return new ArrayList<>();
                        }
                    }
                } else {
                    if (deviceInfo.isZteLinkData()) {
                        if (AppMainBackend.getInstance().getBondDeviceByOid(
                                deviceInfo.devHost != null, deviceInfo.basicDeviceInfo.oid) != null) {
                            if (!AppMainBackend.getInstance().isSupportHome()) {
                                return new ArrayList<>();
                            }
                        }
                    }
                }
            }
            routersNoSubList = new ArrayList<>();
            for (CompoundDeviceInfo deviceInfo : deviceInfoList) {
                if (deviceInfo.isGuwangData()) {
                    if (((UnbindRouterHost) deviceInfo.devHost).isAgentRouter() && !allowAgentRouter) {
                        continue;
                    }
                    if (AppMainBackend.getInstance().getBondDeviceByOid(
                            deviceInfo.devHost != null, deviceInfo.devHost.getOid()) != null) {
                        continue;
                    }
                } else {
                    if (deviceInfo.isZteLinkData()) {
                        if (AppMainBackend.getInstance().getBondDeviceByOid(
                                deviceInfo.devHost != null, deviceInfo.basicDeviceInfo.oid) != null) {
                            continue;
                        }
                    }
                }
                // Model filter: an empty scanDeviceModel accepts every router; otherwise the
                // router's model must occur as a substring of it, e.g. scanDeviceModel "R1 R2"
                // keeps model "R2".
                if (!TextUtils.isEmpty(scanDeviceModel)
                        && !scanDeviceModel.contains(deviceInfo.basicDeviceInfo.model)) {
                    continue;
                }
                routersNoSubList.add(deviceInfo);
            }
            if (!routersNoSubList.isEmpty()) {
                result = true;
            }
        }
        // The second stage runs only when both backend lists exist and the DSP list is non-empty;
        // it then sets result from the list contents alone, so candidates from the first stage
        // still count.
        List<CompoundDeviceInfo> srcDeviceInfoList = AppMainBackend.getInstance().deviceListAll.getValue();
        List<DeviceInfo> zlink2DeviceInfoList = AppMainBackend.getInstance().foundDspDeviceList.getValue();

        if (srcDeviceInfoList != null && zlink2DeviceInfoList != null && !zlink2DeviceInfoList.isEmpty()) {
            for (DeviceInfo mDeviceInfo : zlink2DeviceInfoList) {
                if (!TextUtils.isEmpty(scanDeviceModel)
                        && !scanDeviceModel.contains(mDeviceInfo.deviceModel)) {
                    continue;
                }
                // Each DSP entry adds at most one device: the first deviceListAll entry with the
                // same oid, devType 3 and local online status. break ends the search whether that
                // entry is added or rejected as bound or as bindStatus 2.
                for (CompoundDeviceInfo deviceInfo : srcDeviceInfoList) {
                    if (deviceInfo.basicDeviceInfo != null
                            && deviceInfo.basicDeviceInfo.oid.equals(mDeviceInfo.deviceId)
                            && mDeviceInfo.devType == 3 && deviceInfo.isZlink2LocalOnline()) {
                        if (AppMainBackend.getInstance().getBondDeviceByOid(
                                deviceInfo.devHost != null, deviceInfo.basicDeviceInfo.oid) != null) {
                            break;
                        }
                        if (deviceInfo.basicDeviceInfo.bindStatus == 2) {
                            break;
                        }
                        if (routersNoSubList == null) {
                            routersNoSubList = new ArrayList<>();
                        }
                        routersNoSubList.add(deviceInfo);
                        break;
                    }
                }
            }
            if (routersNoSubList == null || routersNoSubList.isEmpty()) {
                result = false;
            } else {
                result = true;
            }
        }

        // When nothing qualifies, an empty list is returned, never null.
        if (!result) {
            return new ArrayList<>();
        }
        return routersNoSubList == null ? new ArrayList<>() : routersNoSubList;
    }

    /**
     * Android reports "<unknown ssid>" when the SSID is unavailable, so that value and an empty
     * name both count as unknown.
     */
    public static boolean isUnknownSsid(String ssid) {
        return TextUtils.isEmpty(ssid) || "<unknown ssid>".equals(ssid);
    }

    /**
     * 当前连接的 Wi-Fi 与二维码中的 SSID 一致时，选取其中 odm=5 的路由并启动登录绑定。
     */
    public static void tryAutoBindAfterWifiQrScan(FragmentActivity activity,
                                                  AddDeviceViewModel model,
                                                  RouterParsedInfo cpeParseInfo,
                                                  String scanDeviceModel,
                                                  boolean allowAgentRouter,
                                                  Runnable onFallback) {
        // A finishing activity counts as invalid, so nothing is launched from it.
        if (activity == null || activity.isFinishing() || model == null || cpeParseInfo == null) {
            ZLog.d(TAG, "tryAutoBindAfterWifiQrScan: invalid args");
            if (onFallback != null) {
                onFallback.run();
            }
            return;
        }
        String scanSsid = cpeParseInfo.getSsid();
        String currentSsid = Utils.getCurrentWiFiName(activity);
        ZLog.d(TAG, "tryAutoBindAfterWifiQrScan currentWifi=" + currentSsid + ", targetSsid=" + scanSsid);
        // Requires an exact, case-sensitive match; an unknown current SSID or an empty scanned
        // SSID also falls back.
        if (isUnknownSsid(currentSsid) || TextUtils.isEmpty(scanSsid) || !scanSsid.equals(currentSsid)) {
            if (onFallback != null) {
                onFallback.run();
            }
            return;
        }
        List<CompoundDeviceInfo> routersNoSub =
                findBindableRouters(model, scanDeviceModel, allowAgentRouter);
        if (routersNoSub == null || routersNoSub.isEmpty()) {
            ZLog.d(TAG, "tryAutoBindAfterWifiQrScan: empty routersNoSub");
            if (onFallback != null) {
                onFallback.run();
            }
            return;
        }
        // Only the first entry with odm "5" is used, in list order, so routers from the first
        // stage come before devices from the DSP list; null entries and entries without
        // basicDeviceInfo are passed over.
        for (CompoundDeviceInfo item : routersNoSub) {
            if (item == null) {
                continue;
            }
            if (item.basicDeviceInfo != null && "5".equals(item.basicDeviceInfo.odm)) {
                BasicDeviceInfo basic = item.basicDeviceInfo;
                // Mobile UI support is checked before remote support; both RN branches finish the
                // activity here, while the login branch leaves that to loginAndAddDevice.
                if (basic.supportMobileUi) {
                    ZLog.d(TAG, "tryAutoBindAfterWifiQrScan: supportMobileUi=true, start RN mobile UI");
                    RnPluginUtils.startRnMobileUi(item);
                    activity.finish();
                    return;
                }
                if (!basic.supportRemote) {
                    ZLog.d(TAG, "tryAutoBindAfterWifiQrScan: !supportRemote or other region, start CPE/RN");
                    RnPluginUtils.startRn(item);
                    activity.finish();
                    return;
                }
                // Forwards the current intent's extras, or null when there is no intent.
                Bundle bd = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
                loginAndAddDevice(activity, item, bd, allowAgentRouter);
                return;
            }
        }
        ZLog.d(TAG, "tryAutoBindAfterWifiQrScan: no odm=5 router");
        if (onFallback != null) {
            onFallback.run();
        }
    }

    /**
     * A device in state 5 goes to router configuration. Otherwise, a device with a devHost has its
     * CPEDevice looked up by oid in searchRouterList and registered with CPEManage before
     * LoginAndBindingActivity starts; the activity is finished in both cases.
     */
    public static void loginAndAddDevice(FragmentActivity mActivity, CompoundDeviceInfo mDeviceInfo,
                                         Bundle extras, boolean allowAgentRouter) {
        if (mDeviceInfo == null) {
            return;
        }
        if (mDeviceInfo.basicDeviceInfo.state == 5) {
            OuterInterfaceEntry.getInstance().startRouterConfigActivity(mActivity, mDeviceInfo);
            mActivity.finish();
            return;
        }
        if (mDeviceInfo.devHost != null) {
            CPEDevice selectCpeDevice =
                    AppMainBackend.getInstance().searchRouterList.get(mDeviceInfo.devHost.getOid());
            // In agent-router flows the device is stored only as the last device; otherwise it
            // becomes both the LAN device and the current device.
            if (allowAgentRouter) {
                CPEManage.getInstance().setM_LastDevice(selectCpeDevice);
            } else {
                CPEManage.getInstance().setLANCPEDevice(selectCpeDevice);
                CPEManage.getInstance().setCurrentCPEDevice(selectCpeDevice);
            }
        }
        ZLog.d(TAG, "wifiQrLoginAndAddDevice oid=" + mDeviceInfo.basicDeviceInfo.oid);
        AppMainBackend.getInstance().isAppLogin();
        // The third argument is true for devices with a devHost or a zlink2 access protocol; the
        // zlink2 check alone is passed again as a separate flag, followed by the manufacturer and
        // login mode.
        LoginAndBindingActivity.startLoginAndBindActivity(mActivity, true,
                mDeviceInfo.basicDeviceInfo.oid,
                mDeviceInfo.devHost != null
                        || AccessProtocolTypes.isZLink2Device(mDeviceInfo.basicDeviceInfo.getDeviceAccessProtocol()),
                true,
                false,
                extras,
                AccessProtocolTypes.isZLink2Device(mDeviceInfo.basicDeviceInfo.getDeviceAccessProtocol()),
                mDeviceInfo.basicDeviceInfo.deviceManufacturer, mDeviceInfo.basicDeviceInfo.deviceLoginMode);
        mActivity.finish();
    }

}
