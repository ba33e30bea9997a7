/*
 * Launches React Native plugin containers for devices and for account, home and points pages, and
 * builds the on-disk folders where plugin packages live. Each launcher picks a component name, a
 * plugin id and an update-check flag, then calls startRNPlugin. startRNPlugin merges session and
 * device state into a launch bundle through buildRnParams and, because aRouterStartRNError returns
 * true, starts the container with an intent. Several launchers choose between two plugin ids using
 * AppMainBackend's rnUpdateFormalServer flag, and ask for an update check only when
 * LocalRNPackagesKt.isMinSdkVerGreaterOrEqual returns false for the chosen id. The path helpers
 * join relative plugin paths onto the app's files or cache directory and create missing folders
 * when looked up; the clear methods then delete those folders.
 */
package com.talletia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.android.util.AppUtils;
import cn.com.talletia.commons.FilesKt;
import cn.com.talletia.framework.data.utils.LocalRNPackagesKt;
import cn.com.talletia.router.rn.RNContainerConfig;
import cn.com.talletia.router.rn.RNContainerInterface;
import cn.com.talletia.router.rn.RNServiceParams;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.DeviceInfoRepository;
import com.talletia.common.backend.dataSync.SettingInfoSyncManager;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.DevicePendingStatus;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.HomeWebViewActivity;
import com.talletia.slui.CommonUiUtils;
import com.talletia.ztelink.reserved.manager.impl.DeviceManagerImplement;
import com.welvitor.homecare.entity.DevHost.CameraHost;
import com.welvitor.homecare.entity.DevHost.ScpHost;

import java.io.File;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevHost.ZDevHost;
import lib.zte.homecare.znative.ZTELib;
import lib.zte.router.business.CPEDevice;

/**
 * Holds only static helpers and no instance state; session values are read from the AppMainBackend
 * and ZTELib singletons at the time of each call.
 */
public class RnPluginUtils {

    /**
     * Used as the tag for both ZLog and android.util.Log output from this class.
     */
    public static final String LOG_TAG = "RnPluginUtils";

    //rn路径
    public static String getRnPluginPath(String packageId, String version) {
        // An empty or null id or version becomes "0", so the path always has both segments; for
        // example ("", null) gives "plugin/rn/0/0/files/".
        if (TextUtils.isEmpty(packageId)) packageId = "0";
        if (TextUtils.isEmpty(version)) version = "0";
        return "plugin/rn/" +
                packageId + File.separator +
                version + File.separator +
                "files/";
    }

    //H5路径
    public static String getH5PluginPath(String packageId, String version, String zipName) {
        // Unlike the RN path, version comes before packageId here and only version gets the "0"
        // default; for example ("p", "", "a.zip") gives "plugin/h5/0/p/files/a.zip".
        if (TextUtils.isEmpty(version)) version = "0";
        return "plugin/h5/" +
                version + File.separator +
                packageId + File.separator +
                "files/"
                + zipName;
    }

    /**
     * Requires deviceInfo and its basicDeviceInfo to be non-null, because both are dereferenced
     * without a check; returns false with no launch when there is no plugin info or the plugin id
     * is empty.
     */
    public static boolean startFMCRN(CompoundDeviceInfo deviceInfo) {
        if (deviceInfo.basicDeviceInfo.pluginInfo != null
                && !TextUtils.isEmpty(deviceInfo.basicDeviceInfo.pluginInfo.getPluginId())) {
            String pluginId = deviceInfo.basicDeviceInfo.pluginInfo.getPluginId();
            Bundle extraBundle = new Bundle();
            extraBundle.putString("userId", AppMainBackend.getInstance().getUserId());
            // If the SDK sign info or its server keys cannot be read, the exception is logged and
            // the launch still goes ahead, just without "msgAk".
            try {
                extraBundle.putString("msgAk", ZTEHomecareSDK.getSigninfo().getServerkeys().getMessagecenter());
            } catch (Exception e) {
                e.printStackTrace();
                ZLog.d(LOG_TAG, "startFMCRN: "+e.getMessage());
            }
            // Never asks for an update check, whatever state the local package is in.
            startRNPlugin(deviceInfo.basicDeviceInfo.pluginInfo.getPackageName(), "", pluginId, deviceInfo, extraBundle, false);
            return true;
        }
        return false;
    }

    /**
     * A null deviceInfo, or a model that supports neither the web nor the native route, returns
     * false and starts nothing.
     */
    public static boolean startFMCInit(Context context, CompoundDeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            // The web route is checked first, so a model that supports both routes always opens
            // the web view.
            if (SettingInfoSyncManager.getInstance().isSupportWebRn(deviceInfo.basicDeviceInfo.model)) {
                // The intent is started from the given context, so the context must be able to
                // start activities.
                Intent intent = HomeWebViewActivity.getWebViewActivityIntent(context, "", HOME_PAGE_URL, true);
                intent.putExtra("isRnWebInit", true);
                context.startActivity(intent);
                return true;
            } else if (SettingInfoSyncManager.getInstance().isSupportFmcRn(deviceInfo.basicDeviceInfo.model)) {
                String id;
                boolean isNeedCheckUpdate;
                // On the formal server the id is always A00054, with an update check only when its
                // local package fails the version check.
                if (AppMainBackend.getInstance().rnUpdateFormalServer) {
                    id = "A00054";
                    isNeedCheckUpdate = !LocalRNPackagesKt.isMinSdkVerGreaterOrEqual(id);
                } else {
                    id = "A00420";
                    // Example: on the non-formal server, if A00420 fails the local check, the id
                    // becomes A00054; if A00054 then passes, it launches A00054 without an update
                    // check.
                    isNeedCheckUpdate = !LocalRNPackagesKt.isMinSdkVerGreaterOrEqual(id);
                    // 本地包版本不满足时改用A00054
                    if (isNeedCheckUpdate && "A00420".equals(id)) {
                        id = "A00054";
                        isNeedCheckUpdate = !LocalRNPackagesKt.isMinSdkVerGreaterOrEqual(id);
                    }
                }
                ZLog.d(LOG_TAG,"startFMCInit: "+deviceInfo+"--id:"+id);
                // No extra bundle is passed, so the launch bundle holds only the common keys plus
                // the device keys from buildRnParams.
                startRNPlugin("com.talletia.smarthome.fnrouterinit", "", id, deviceInfo, null, isNeedCheckUpdate);
                return true;
            }
        }
        return false;
    }

    /**
     * A bundle passed by the caller is changed in place, since "fttr" and the credential keys are
     * written straight into it.
     */
    public static void startFmcConfigRn(CompoundDeviceInfo deviceInfo, Bundle extraBundle) {
        if (extraBundle == null)
            extraBundle = new Bundle();
        extraBundle.putBoolean("fttr", false);
        // buildRnParams adds token, client credentials and server address only when a device is
        // given, so without a device they are supplied here instead.
        if (deviceInfo == null) {
            extraBundle.putString("access_token", ZTEHomecareSDK.getAccessToken());
            extraBundle.putString("clientid", ZTELib.getInstence().getClientID());
            extraBundle.putString("clientSecret", ZTELib.getInstence().getClientSecret());
            extraBundle.putString("uid", AppMainBackend.getInstance().getUserId());
            extraBundle.putString("accountFrom", "");
            extraBundle.putString("serverAddress", AppMainBackend.getInstance().getGuwangServer());
        }
        // Formal server: A00054 with no update check. Otherwise A00420, with an update check only
        // when the local package fails isMinSdkVerGreaterOrEqual.
        if (AppMainBackend.getInstance().rnUpdateFormalServer) {
            startRNPlugin("com.talletia.smarthome.fnrouterinit", "", "A00054", deviceInfo, extraBundle, false);
        } else if (!LocalRNPackagesKt.isMinSdkVerGreaterOrEqual("A00420")) {
            startRNPlugin("com.talletia.smarthome.fnrouterinit", "", "A00420", deviceInfo, extraBundle, true);
        } else {
            startRNPlugin("com.talletia.smarthome.fnrouterinit", "", "A00420", deviceInfo, extraBundle, false);
        }
    }

    /**
     * 通过插件名称启动
     */
    public static void startRNPlugin(String packageName, String title, String pluginId, CompoundDeviceInfo deviceInfo, Bundle extraBundle, boolean isCheckNewVersion) {


        ZLog.d(LOG_TAG,"startRNPlugin:/cn_com_talletia_rn/rnService--appId:"+pluginId);
        Log.d(LOG_TAG,"startRNPlugin--appId:"+pluginId);
        // The service fetched through ARouter is used only in the non-intent branch below.
        RNContainerInterface rnContainerService = (RNContainerInterface) ARouter.getInstance().build("/cn_com_talletia_rn/rnService").navigation();
        ZLog.d(LOG_TAG,"startRNPlugin:"+rnContainerService);
        RNServiceParams params = new RNServiceParams();
        params.setComponentName(packageName);
        params.setAppName(title);
        params.setAppId(pluginId);
        params.setSupportRNUpdate(isCheckNewVersion);

        // With no device and no extra bundle, no launch bundle is built or set, and the intent
        // receives whatever RNServiceParams holds by default.
        if (deviceInfo != null || extraBundle != null) {
            Bundle params1 = buildRnParams(deviceInfo, extraBundle);
            params.setRnLaunchDeviceParams(params1);
        }

        // On tablets the component name is also recorded through CommonUiUtils before the
        // container starts.
        if (AppMainBackend.getInstance().isTablet()) {
            CommonUiUtils.setRNComponent(packageName);
        }

        RNContainerConfig rnContainerConfig = new RNContainerConfig();
        // As written, aRouterStartRNError returns true, so the intent branch below is the one that
        // runs.
        if (!aRouterStartRNError()) {
            rnContainerService.startRNServiceActivity(params, rnContainerConfig, null, false);
        } else {
            // The extras copy the RNServiceParams fields one by one, so any new field set on
            // params must also be added here to reach the container.
            Intent intent = new Intent("com.talletia.smarthome.action.rn.container");
            intent.putExtra("rnLaunchDeviceParams", params.getRnLaunchDeviceParams());
            intent.putExtra("componentName", params.getComponentName());
            intent.putExtra("appName", params.getAppName());
            intent.putExtra("appId", params.getAppId());
            intent.putExtra("supportRNUpdate", isCheckNewVersion);
            // The application context is not an Activity, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Restricting the intent to this app's own package keeps the action from resolving to
            // another app's activity.
            intent.setPackage(AppApplication.appContext.getPackageName());
            AppApplication.appContext.startActivity(intent);
        }
    }

    /**
     * An empty oid does nothing, and an oid not found in the full device list is only logged.
     */
    public static void startRNPluginWithMsg(String oid, String msg) {
        ZLog.d(LOG_TAG, "startRNPluginWithMsg: oid = " + oid + "; msg = " + msg);
        if (!TextUtils.isEmpty(oid)) {
            CompoundDeviceInfo deviceInfo = AppMainBackend.getInstance().getDeviceInfoFromListAll(oid);
            if (deviceInfo != null) {
                Bundle extraBundle = new Bundle();
                extraBundle.putString("msg", msg);
                extraBundle.putBoolean("checkRnIsExist", true);
                // Always passes true, so an update check is made whenever the device's local
                // package fails the version check.
                startRn(deviceInfo, extraBundle, true);
            } else {
                ZLog.d(LOG_TAG, "startRNPluginWithMsg: deviceInfo is null");
            }
        }
    }

    /**
     * 通过设备的插件信息启动
     *
     * @param isCheckNewVersion 本地包版本不满足时启动前检查更新
     */
    public static boolean startRn(CompoundDeviceInfo deviceInfo, Bundle extraBundle,
                                  boolean isCheckNewVersion) {
        // deviceInfo must be non-null, because it is dereferenced directly; the result is true
        // when a launch was started and false when the device has no usable plugin id.
        if (deviceInfo.basicDeviceInfo.pluginInfo == null
                || TextUtils.isEmpty(deviceInfo.basicDeviceInfo.pluginInfo.getPluginId())) {
            ZLog.d(LOG_TAG, "startRn false");
            return false;
        } else {
            String pluginId = deviceInfo.basicDeviceInfo.pluginInfo.getPluginId();
            // The check runs only when the caller allows it; for example, isCheckNewVersion true
            // with a failing local check gives true, and false always gives false.
            boolean isNeedCheckUpdate = isCheckNewVersion ? !LocalRNPackagesKt.isMinSdkVerGreaterOrEqual(pluginId) : false;
            startRNPlugin(deviceInfo.basicDeviceInfo.pluginInfo.getPackageName(), "", pluginId, deviceInfo, extraBundle, isNeedCheckUpdate);
            ZLog.d(LOG_TAG, "startRn true");
            return true;
        }
    }

    /**
     * Calls the two-argument overload with no extra bundle, so no update check is requested.
     */
    public static boolean startRn(CompoundDeviceInfo deviceInfo) {
        return startRn(deviceInfo, (Bundle) null);
    }

    /**
     * 是否改用Intent方式启动RN容器
     */
    public static boolean aRouterStartRNError() {
        // Returns a fixed true, which routes every startRNPlugin launch through the intent branch.
        return true;
    }

    /**
     * 通过设备的插件信息启动
     */
    public static boolean startRn(CompoundDeviceInfo deviceInfo, Bundle extraBundle) {
        if (deviceInfo.basicDeviceInfo.pluginInfo == null
                || TextUtils.isEmpty(deviceInfo.basicDeviceInfo.pluginInfo.getPluginId())) {
            ZLog.d(LOG_TAG, "startRn false");
            return false;
        } else {
            String pluginId = deviceInfo.basicDeviceInfo.pluginInfo.getPluginId();
            startRNPlugin(deviceInfo.basicDeviceInfo.pluginInfo.getPackageName(), "", pluginId, deviceInfo, extraBundle, false);
            ZLog.d(LOG_TAG, "startRn true");
            return true;
        }
    }

    /**
     * Uses the home-management plugin and selects its "myShare" page through the "page" key.
     */
    public static void startMyShareRn() {
        Bundle extraBundle = new Bundle();
        extraBundle.putString("page", "myShare");
        extraBundle.putString("userName", AppMainBackend.getInstance().getUserName());
        extraBundle.putString("token", AppMainBackend.getInstance().getToken());
        extraBundle.putString("clientid", ZTELib.getInstence().getClientID());

        // The id and update-check choice are made inside startHomeManageRN.
        startHomeManageRN("我的共享", extraBundle);
    }

    /**
     * Does nothing on the formal server; otherwise it launches A00416 without a device or bundle
     * and always asks for an update check.
     */
    public static void startCommonRn() {
        if (!AppMainBackend.getInstance().rnUpdateFormalServer) {
            startRNPlugin("com.talletia.smarthome.rncomponent", "公共控件", "A00416", null, null, true);
        }
    }

    /**
     * Sends the client secret along with the client id; A00047 is launched without a device or an
     * update check.
     */
    public static void startSCPAccountRN(String page) {
        Bundle extraBundle = new Bundle();
        extraBundle.putString("page", page);
        extraBundle.putString("clientid", ZTELib.getInstence().getClientID());
        extraBundle.putString("clientSecret", ZTELib.getInstence().getClientSecret());
        startRNPlugin("com.talletia.smarthome.gw", "", "A00047", null, extraBundle, false);
    }

    /**
     * Identifies the shared device by oid, odm, name and model in the bundle, because no
     * CompoundDeviceInfo is passed and buildRnParams adds no device keys.
     */
    public static void startShareDeviceRn(String oid, String odm, String name, String model) {
        Bundle extraBundle = new Bundle();
        extraBundle.putString("page", "deviceShare");
        extraBundle.putString("oid", oid);
        extraBundle.putString("odm", odm);
        extraBundle.putString("name", name);
        extraBundle.putString("model", model);
        extraBundle.putString("userName", AppMainBackend.getInstance().getUserName());
        extraBundle.putString("token", AppMainBackend.getInstance().getToken());
        extraBundle.putString("clientid", ZTELib.getInstence().getClientID());


        startHomeManageRN("共享设备", extraBundle);
    }

    public static void startRoomRn() {
        Bundle extraBundle = new Bundle();
        extraBundle.putString("page", "room");
        extraBundle.putString("homeId", AppMainBackend.getInstance().getSelectHomeId());
        extraBundle.putString("userName", AppMainBackend.getInstance().getUserName());
        extraBundle.putString("token", AppMainBackend.getInstance().getToken());
        // Editing is allowed only when the currently selected home is not a shared home.
        extraBundle.putBoolean("canEdit", !AppMainBackend.getInstance().isShareHome());
        extraBundle.putString("clientid", ZTELib.getInstence().getClientID());
        startHomeManageRN("房间管理", extraBundle);
    }

    public static void startFamilyQrcodeRn() {
        Bundle extraBundle = new Bundle();
        extraBundle.putString("page", "qrcode");
        extraBundle.putString("userName", AppMainBackend.getInstance().getUserName());
        extraBundle.putString("token", AppMainBackend.getInstance().getToken());
        extraBundle.putString("clientid", ZTELib.getInstence().getClientID());
        startHomeManageRN("家庭管理", extraBundle);
    }

    /**
     * The flag only switches the "page" value between "share" and "family"; the title is the same
     * for both.
     */
    public static void startFamilyRn(boolean isShare) {
        Bundle extraBundle = new Bundle();
        if (isShare) {
            extraBundle.putString("page", "share");
        } else {
            extraBundle.putString("page", "family");
        }
        extraBundle.putString("userName", AppMainBackend.getInstance().getUserName());
        extraBundle.putString("token", AppMainBackend.getInstance().getToken());
        extraBundle.putString("clientid", ZTELib.getInstence().getClientID());

        startHomeManageRN("家庭管理", extraBundle);
    }

    /**
     * Formal server uses A00070, otherwise A00489; an update check is requested only when the
     * chosen id fails the local check. No device is passed, so the caller's bundle must carry any
     * identity data.
     */
    public static void startHomeManageRN(String title, Bundle extraBundle) {
        String id = "";
        boolean isNeedCheckUpdate = false;
        if (AppMainBackend.getInstance().rnUpdateFormalServer) {
            id = "A00070";
            isNeedCheckUpdate = !LocalRNPackagesKt.isMinSdkVerGreaterOrEqual(id);
        } else {
            id = "A00489";
            isNeedCheckUpdate = !LocalRNPackagesKt.isMinSdkVerGreaterOrEqual(id);
        }
        startRNPlugin("com.talletia.smarthome.home", title, id, null, extraBundle, isNeedCheckUpdate);
    }

    public static boolean startRnMobileUi(CompoundDeviceInfo deviceInfo) {
        Bundle extraBundle = new Bundle();
        // The config value is passed on as a string, exactly as returned.
        String appDisplayMobileui = DeviceManagerImplement.getWebConfigValue("IS_APP_DISPLAY_MOBILEUI");
        extraBundle.putString("isAppDisplayMobileUi", appDisplayMobileui);
        ZLog.d(LOG_TAG, "startRnMobileUi A00045 V3T/V3E: " +appDisplayMobileui);
        // Goes through the overload that never asks for an update check.
        return startRn(deviceInfo, extraBundle);
    }

    /**
     * Both branches always request an update check; only the plugin id differs between the formal
     * and non-formal servers.
     */
    public static void startOduInstallHelperRn(CompoundDeviceInfo deviceInfo) {
        if (AppMainBackend.getInstance().rnUpdateFormalServer) {
            startRNPlugin("com.talletia.smarthome.installhelper", "", "A00076", deviceInfo, null, true);
        } else {
            startRNPlugin("com.talletia.smarthome.installhelper", "", "A00497", deviceInfo, null, true);
        }
    }

    public static void startXingbiRn() {


        String id = "";
        boolean isNeedCheckUpdate = false;
        // Formal server uses A00091, otherwise A00530, with an update check only when that id
        // fails the local check.
        if (AppMainBackend.getInstance().rnUpdateFormalServer) {
            id = "A00091";
            isNeedCheckUpdate = !LocalRNPackagesKt.isMinSdkVerGreaterOrEqual(id);
        } else {
            id = "A00530";
            isNeedCheckUpdate = !LocalRNPackagesKt.isMinSdkVerGreaterOrEqual(id);
        }
        Bundle extraBundle = new Bundle();
        extraBundle.putString("userName", AppMainBackend.getInstance().getUserName());
        extraBundle.putString("token", AppMainBackend.getInstance().getToken());
        extraBundle.putString("clientid", ZTELib.getInstence().getClientID());
        extraBundle.putString("homeId", AppMainBackend.getInstance().getSelectHomeId());
        extraBundle.putString("uid", AppMainBackend.getInstance().getUserId());


        startRNPlugin("com.talletia.smarthome.points", "兴币", id, null, extraBundle, isNeedCheckUpdate);
    }

    public static void startCameraRN(CompoundDeviceInfo deviceInfo) {
        // deviceInfo and its plugin info must be non-null; unlike startRn, there is no empty-id
        // guard, so an empty id is passed straight to the container.
        String pluginId = deviceInfo.basicDeviceInfo.pluginInfo.getPluginId();
        startRNPlugin("com.talletia.smarthome.camera", "小兴看看K549", pluginId, deviceInfo, null, false);
    }

    /**
     * Same as the single-argument form, but forwards the caller's bundle, which buildRnParams
     * copies and then adds to.
     */
    public static void startCameraRN(CompoundDeviceInfo deviceInfo, Bundle bundle) {
        String pluginId = deviceInfo.basicDeviceInfo.pluginInfo.getPluginId();
        startRNPlugin("com.talletia.smarthome.camera", "小兴看看K549", pluginId, deviceInfo, bundle, false);
    }

    public static boolean isShareHome(CompoundDeviceInfo deviceInfo) {

        // False when the device, its host or its home id is missing; otherwise it defers to
        // AppMainBackend's shared-home lookup for that home id.
        return !(deviceInfo == null ||
                deviceInfo.devHost == null ||
                TextUtils.isEmpty(deviceInfo.devHost.getHomeId())) &&
                AppMainBackend.getInstance().isShareHome(deviceInfo.devHost.getHomeId());

    }

    //rn启动参数构造
    public static Bundle buildRnParams(CompoundDeviceInfo deviceInfo, Bundle tempRnParams) {
        Bundle rnParam;

        // The caller's bundle is copied, not changed, and keys written below replace any caller
        // keys with the same name, such as "uid" or "clientid".
        if (null != tempRnParams) {
            rnParam = new Bundle(tempRnParams);
        } else {
            rnParam = new Bundle();
        }

        rnParam.putBoolean("isTablet", AppMainBackend.getInstance().isTablet());
        rnParam.putString("uid", AppMainBackend.getInstance().getUserId());
        //是否国内
        rnParam.putBoolean("isDomestic", true);

        // All device, credential and capability keys are added only for a device launch; without a
        // device the bundle holds just the caller's keys plus isTablet, uid and isDomestic.
        if (deviceInfo != null) {

            rnParam.putString("access_token", ZTEHomecareSDK.getAccessToken());
            rnParam.putString("clientid", ZTELib.getInstence().getClientID());
            rnParam.putString("clientSecret", ZTELib.getInstence().getClientSecret());

            rnParam.putString("deviceId", deviceInfo.basicDeviceInfo.oid);
            rnParam.putString("model", deviceInfo.basicDeviceInfo.model);
            rnParam.putString("name", deviceInfo.basicDeviceInfo.name);
            rnParam.putString("deviceType", deviceInfo.basicDeviceInfo.odm);
            // A device counts as shared when it is flagged shared itself or sits in a shared home,
            // so isShare can be true while isHomeShare is false.
            rnParam.putBoolean("isShare", (deviceInfo.basicDeviceInfo.isShare
                    || isShareHome(deviceInfo)));

            //是否是家庭共享的家庭
            rnParam.putBoolean("isHomeShare", isShareHome(deviceInfo));

            //是否在线
            boolean isLocalOnline = deviceInfo.isLocalOnline();
            // isOnline is true if any of the three sources reports online; for example, local true
            // and remote false still gives true.
            rnParam.putBoolean("isOnline", (deviceInfo.basicDeviceInfo.isOnline()
                    || isLocalOnline
                    || deviceInfo.isRemoteOnline()));
            rnParam.putBoolean("isLocalOnline", (isLocalOnline));
            rnParam.putBoolean("isRemoteOnline", (deviceInfo.isRemoteOnline()));

            //设备扩展状态值
            rnParam.putInt("extraState", deviceInfo.basicDeviceInfo.state);

            //设备接入协议
            rnParam.putString("deviceAccessProtocol", deviceInfo.basicDeviceInfo.getDeviceAccessProtocol());
            //系统固网服务器地址
            rnParam.putString("serverAddress", AppMainBackend.getInstance().getGuwangServer());

            rnParam.putString("authKey", deviceInfo.basicDeviceInfo.authKey);

            //是否新家庭体系用户
            rnParam.putBoolean("isScp2User", AppMainBackend.getInstance().isNewUserHomeSystem());

            //app版本传递
            rnParam.putString("appVersionCode", String.valueOf(AppUtils.INSTANCE.appVersionCode(AppApplication.appContext)));

            // Both keys are only set to true for ODU-capable devices; for other devices they are
            // left out, not set to false.
            if (deviceInfo.basicDeviceInfo.supportOdu) {
                //是否需要登录
                rnParam.putBoolean("isNeedLogin", true);
                rnParam.putBoolean("isDeviceTypeWifi", true);
            }


            if (deviceInfo.devHost != null) {
                // Any ScpHost provides productId, whether or not it is a camera.
                if (deviceInfo.devHost instanceof ScpHost) {
                    rnParam.putString("productId",((ScpHost)deviceInfo.devHost).getProductId());
                }
            }

            // Camera keys differ by host class: an ScpHost also adds isShade1 and shareRank, and a
            // camera host of any other class adds no camera keys.
            if (deviceInfo.devHost != null && deviceInfo.devHost.isCameraDevice()) {
                if (deviceInfo.devHost instanceof CameraHost) {
                    CameraHost host = (CameraHost) deviceInfo.devHost;
                    rnParam.putBoolean("isShade", host.isShade());
                    rnParam.putString("ethMac", host.zlink2EthMac);
                    rnParam.putString("streamServiceType", host.zlink2StreamServiceType);
                    rnParam.putString("streamParam", host.zlink2StreamParam);
                    rnParam.putString("rtspCapability", host.zlink2RtspCapability);
                    // An empty stream ability on the host falls back to the cached pending status
                    // for the device's oid.
                    rnParam.putString("streamAbility", getStreamAbility(deviceInfo.basicDeviceInfo.oid, host.zlink2StreamAbility));
                } else if (deviceInfo.devHost instanceof ScpHost) {
                    ScpHost host = (ScpHost) deviceInfo.devHost;
                    rnParam.putBoolean("isShade", host.isShade());
                    rnParam.putBoolean("isShade1", host.zlink2Shade1);
                    rnParam.putString("shareRank", host.getShareRank());
                    rnParam.putString("ethMac", ((ScpHost) deviceInfo.devHost).zlink2EthMac);
                    rnParam.putString("streamServiceType", ((ScpHost) deviceInfo.devHost).zlink2StreamServiceType);
                    rnParam.putString("streamParam", ((ScpHost) deviceInfo.devHost).zlink2StreamParam);
                    rnParam.putString("rtspCapability", ((ScpHost) deviceInfo.devHost).zlink2RtspCapability);
                    rnParam.putString("streamAbility", getStreamAbility(deviceInfo.basicDeviceInfo.oid, ((ScpHost) deviceInfo.devHost).zlink2StreamAbility));
                }
            }

            // router情况
            if (deviceInfo.devHost != null && deviceInfo.devHost.isRouterDevice()) {
                rnParam.putString("zlink1DeviceUrl", deviceInfo.devHost.getUrl());
                rnParam.putString("zlink1DeviceAk", deviceInfo.devHost.getAk());
                // ipAddress is added only when the router appears in searchRouterList under this
                // oid; otherwise only the URL and the ak are passed.
                CPEDevice cpeDevice = AppMainBackend.getInstance().searchRouterList.get(deviceInfo.basicDeviceInfo.oid);
                if (null != cpeDevice) {
                    rnParam.putString("ipAddress", cpeDevice.getCPEAddress());
                } else {
                    ZLog.d(LOG_TAG, "getRnParam, no find cpeDevice");
                }
            }

            // 灯带的情况
            if (deviceInfo.devHost != null && deviceInfo.devHost.isLightDevice()) {
                // A light device's host is cast to ScpHost without a type check, so light devices
                // must be backed by ScpHost.
                ZDevHost devHost = deviceInfo.devHost;
                // switch is 1 when zlink2Shade is false and 0 when it is true.
                rnParam.putInt("switch", ((ScpHost)devHost).zlink2Shade?0:1);
                // Empty style or mode strings are skipped; non-empty ones must parse as decimal
                // integers, or Integer.valueOf throws.
                if (!TextUtils.isEmpty(((ScpHost) devHost).lightStyle))
                    rnParam.putInt("light-style", Integer.valueOf(((ScpHost) devHost).lightStyle));
                if (!TextUtils.isEmpty(((ScpHost) devHost).lightModel))
                    rnParam.putInt("mode", Integer.valueOf(((ScpHost) devHost).lightModel));
                rnParam.putInt("brightness", ((ScpHost) devHost).brightness);
            }

            // The picture URL and style are added only when they are non-empty, so the plugin must
            // handle their absence.
            if (deviceInfo.devHost != null && !TextUtils.isEmpty(deviceInfo.devHost.getPicture1Url())) {
                rnParam.putString("devBig", deviceInfo.devHost.getPicture1Url());
            }

            if (!TextUtils.isEmpty(deviceInfo.basicDeviceInfo.style))
                rnParam.putString("style", deviceInfo.basicDeviceInfo.style);
        }


        // 只记录键名，避免令牌和密钥写入日志
        ZLog.d(LOG_TAG, "getRnParam:" + rnParam.keySet());
        return rnParam;
    }

    /**
     * Deletes both the files-directory and cache-directory copies; if the first delete throws, the
     * second is skipped and false is returned.
     */
    public static boolean clearDeviceStorageFilePath(String packageId, String version) {
        try {
            ZLog.d(LOG_TAG, "clearDeviceStorageFilePath:" + version);
            // The path getters create missing folders first, so deleteDir is handed a folder that
            // was just made if it did not exist.
            FilesKt.deleteDir(new File(getDevicePluginFilePath(packageId, version)));
            FilesKt.deleteDir(new File(getDevicePluginCacheFilePath(packageId, version)));
        } catch (Exception ex) {
            ex.printStackTrace();
            ZLog.e(LOG_TAG, "clearDeviceStorageFilePath:" + ex.getMessage());
            return false;
        }
        return true;
    }

    public static String getDevicePluginCacheFilePath(String packageId, String version) {
        // Example: packageId "P1", version "2" gives <cacheDir>/plugin/rn/P1/2/files/. Android may
        // clear the cache directory when storage runs low, so contents here are not guaranteed to
        // persist.
        String path = AppApplication.appContext.getCacheDir().getPath() + File.separator +
                getRnPluginPath(packageId, version);
        ZLog.d(LOG_TAG, "getDevicePluginCacheFilePath:" + path);
        File file = new File(path);
        // A lookup creates the folder tree as a side effect, so merely asking for the path leaves
        // an empty folder behind.
        if (!file.exists()) {
            file.mkdirs();
            ZLog.d(LOG_TAG, "getDevicePluginCacheFilePath mkdirs:" + path);
        }
        return path;
    }

    public static String getBleOtaPluginCacheFilePath(String packageId, String version, String zipName) {
        // Built on getH5PluginPath, so zipName becomes the last path segment and is created as a
        // folder by mkdirs.
        String path = AppApplication.appContext.getCacheDir().getPath() + File.separator + getH5PluginPath(packageId, version, zipName);
        ZLog.d(LOG_TAG, "getStorageFilePath:" + path);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
            ZLog.d(LOG_TAG, "getStorageFilePath mkdirs:" + path);
        }
        return path;
    }

    public static String getDevicePluginFilePath(String packageId, String version) {
        // Same layout as the cache variant, but under the app's internal files directory, which
        // Android does not clear under low storage.
        String path = AppApplication.appContext.getFilesDir().getPath() + File.separator + getRnPluginPath(packageId, version);
        ZLog.d(LOG_TAG, "getStorageFilePath:" + path);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
            ZLog.d(LOG_TAG, "getStorageFilePath mkdirs:" + path);
        }
        return path;
    }

    public static String getBleOtaPluginFilePath(String packageId, String version, String zipName) {
        // Like the cache variant, this creates the whole path, including the final zipName
        // segment, as folders.
        String path = AppApplication.appContext.getFilesDir().getPath() + File.separator + getH5PluginPath(packageId, version, zipName);
        ZLog.d(LOG_TAG, "getStorageFilePath:" + path);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
            ZLog.d(LOG_TAG, "getStorageFilePath mkdirs:" + path);
        }
        return path;
    }

    public static boolean clearPluginFilesPath(String packageName, String packageId, String pluginId, String defaultVersion) {
        try {
            // The hash of packageName plus packageId is passed as the packageId argument of the H5
            // path, pluginId as its version and defaultVersion as its zipName, giving
            // plugin/h5/<pluginId>/<hash>/files/<defaultVersion>.
            String pluginVersion = AppUtils.INSTANCE.getHashString(packageName + packageId, "SHA-256");
            ZLog.d(LOG_TAG, "clearPluginFilesPath:" + packageId);
            // Both deletes share the try block, so a failure in either one returns false.
            FilesKt.deleteDir(new File(getBleOtaPluginFilePath(pluginVersion, pluginId, defaultVersion)));
            FilesKt.deleteDir(new File(getBleOtaPluginCacheFilePath(pluginVersion, pluginId, defaultVersion)));
        } catch (Exception ex) {
            ex.printStackTrace();
            ZLog.e(LOG_TAG, "clearPluginFilesPath:" + ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Example: ("dev1", "") with a cached value "abc" returns "abc"; with no cache entry, or an
     * exception while reading it, the empty input is returned unchanged.
     */
    public static String getStreamAbility(String oid, String zlink2StreamAbility) {
        String curZlinkToStreamAbility = zlink2StreamAbility;
        // The cache is consulted only when the host value is empty and an oid is available to look
        // it up by.
        if (TextUtils.isEmpty(curZlinkToStreamAbility) && !TextUtils.isEmpty(oid)) {
            try {
                DevicePendingStatus cacheStatus = DeviceInfoRepository.getInstance().getDevicePendingStatus(oid);
                if (cacheStatus != null
                        && !TextUtils.isEmpty(cacheStatus.getZlink2StreamAbility())) {
                    curZlinkToStreamAbility = cacheStatus.getZlink2StreamAbility();
                }
            } catch (Exception e) {
                ZLog.d(LOG_TAG, "getStreamAbility error: " + e.getMessage());
            }
        }
        return curZlinkToStreamAbility;
    }

    /**
     * The page that startFMCInit opens in HomeWebViewActivity for models that support the web
     * route.
     */
    public static final String HOME_PAGE_URL = "http://gateway.example";

}
