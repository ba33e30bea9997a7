/*
 * Models a device reached through the SCP cloud path. It acts as a camera, a router or a generic
 * device depending on accessType, and it is also the ZResponse callback for its own requests.
 * Polling enters through getDevState(int), which picks the next request: the device URL, the
 * capability set, the camera host info, the router details or the new-page flag. onSuccess and
 * onError parse or retry each reply, store it as reside user data and sometimes call getDevState
 * again. The fields cameraVersion, hasGetCapAbility and hasNewRouterInfo carry that progress
 * between calls, and canManageDevice, isUserDataOk and getDevState() read them to derive what is
 * shown.
 */
package com.welvitor.homecare.entity.DevHost;

import android.text.TextUtils;

import cn.com.talletia.framework.data.logger.ZLogger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.httpRequestAdapter.HttpAdapterManger;
import com.tencent.mars.xlog.Log;
import com.welvitor.homecare.smartcamera.bussiness.CNetConfigManger;
import com.welvitor.homecare.smartcamera.bussiness.ReflashCameraMessageOK;
import com.welvitor.homecare.smartcamera.bussiness.RefreshDeviceRecycleViewMessage;
import com.welvitor.homecare.utils.CameraUtils;

import java.lang.reflect.Type;

import lib.zte.homecare.ZTEHomecareSDK;
import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import lib.zte.homecare.entity.DevData.Camera.CameraOssx;
import lib.zte.homecare.entity.DevData.Router.Router;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @brief SCP设备
 */
public class ScpHost extends DevHost {

    private static final String TAG = "ScpHost";
    /***机构名称*/
    protected String mastername;
    /***摄像头iot版本*/
    private String cameraVersion;
    /** z-link 2.0 摄像头变化参数*/
    public boolean zlink2Shade = false;
    /**
     * Either this flag or zlink2Shade, while the device is online, turns the generic-path status
     * in getDevState() from 3 into 6 for single-lens cameras, lights and third-cloud devices.
     */
    public boolean zlink2Shade1 = false;
    public boolean privacyMode = false;
    public String zlink2EthMac;
    public String zlink2StreamServiceType;
    public String zlink2StreamParam;
    public String zlink2RtspCapability;
    public String zlink2StreamAbility;
    public int brightness = 0;
    public String lightModel;
    public String lightStyle;
    /**
     * Raw JSON text of the last "result" object from a capability reply, stored in onSuccess
     * before it is parsed into a CameraModel.
     */
    public String zlink1CameraAbility;
    /**
     * Raw JSON text of the last host-info "result" object, stored in onSuccess before it is
     * parsed.
     */
    public String zlink1CameraHostInfo;

    /**
     * 是否更新实时视频图片
     */
    private boolean reflashRealImage = true;

    /**
     * 是否已获取新页面信息
     */
    private boolean hasNewRouterInfo = false;

    private JSONObject cameraCapAbility;

    /**
     * The new-page lookup needs a non-empty firmware version and type, is skipped for one specific
     * model type, and only runs when ZTEHomecareSDK.isChina is set.
     */
    private boolean canGetNewRouterInfo(String version, String type) {
        return !TextUtils.isEmpty(version) && !TextUtils.isEmpty(type) && !"MC888 Pro".equals(type) && ZTEHomecareSDK.isChina;
    }

    /**
     * The reply comes back to onSuccess under the unstepped key "/api/use-new-page", which stores
     * the flag on the router and sets hasNewRouterInfo.
     */
    private void getNewRouterInfo(String version, String type) {
        HttpAdapterManger.getOssxRequest().getUserNewPageWithOldServerHost(version, type, new ZResponse("/api/use-new-page", 1, false, this));
    }

    /**
     * Returns true when the router data already carries a new-page flag, when a use-new-page reply
     * has arrived (even one that failed to parse), or outside China, where the lookup is never
     * made.
     */
    private boolean hasNewRouterInfo() {
        Router router = (Router) getResideUserData();
        boolean hasNewRouterInfo = router != null && router.getNewRouter() != null;
        Log.d(TAG, "hasNewRouterInfo has:" + hasNewRouterInfo + "--hasNewRouterInfo:" + this.hasNewRouterInfo);
        if (hasNewRouterInfo || this.hasNewRouterInfo || !ZTEHomecareSDK.isChina) {
            return true;
        }
        return false;
    }

    @Override
    public boolean canManageDevice() {
        if (isCameraDevice()) {
            Camera camera = (Camera) getResideUserData();
            if (camera == null) {
                return false;
            } else {
                CameraModel cameraModel = camera.getCapAbility();
                if (cameraModel == null || !hasGetCapAbility || !camera.getCameraState().getFwversion().equals(cameraVersion)) {
                    Log.e(TAG, "canManageDevice hasGetCapAbility:" + hasGetCapAbility + "--getCapAbility:" + cameraModel);
                    return false;
                }
                return !isCacheData;
            }
        } else if (isRouterDevice() && !AccessProtocolTypes.isZLink2Device(this.accessType)) {
            return super.canManageDevice() && hasNewRouterInfo();
        } else {
            return true;
        }
    }

    /**
     * Sets inControl and asks CameraUtils for the opposite of the camera's current shade flag.
     * inControl is cleared later by onError on a set-shade or set-anylock failure, or by the
     * get-host-info reply that onSuccess requests after those calls succeed.
     */
    public void controlCamera(boolean isControl) {
        Log.d(TAG, "controlCamera on:" + isControl);
        try {
            Camera camera = (Camera) getResideUserData();
            if (camera != null) {
                this.inControl = true;
                Log.d(TAG, "controlCamera isShade:" + camera.getCameraState().isShade());
                CameraUtils.setCameraSleepOrCover(CameraUtils.isShadeMode(camera), !camera.getCameraState().isShade(), this, this);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void copy(DevHost b) {
        super.copy(b);
        // The source is cast to ScpHost, and an empty source mastername never overwrites the
        // existing one.
        if (!TextUtils.isEmpty(((ScpHost) b).getMastername())) {
            setMastername(((ScpHost) b).getMastername());
        }
    }

    public void eventBusRefresh() {
        // Used by the camera branch of getDevState(int) when the base state check fails, so the
        // list row is redrawn for this oid.
        EventBus.getDefault().post(new RefreshDeviceRecycleViewMessage(oid));
    }

    public JSONObject getCameraCapAbility() {
        return this.cameraCapAbility;
    }

    public void getCapability(int step, String type, String version) {
        // The response key carries the step, so step 2 gives "/api/ability2". onSuccess matches it
        // with isLegal against "/api/ability" and records cameraVersion from the reply.
        this.request = HttpAdapterManger.getCapabilityRequest().getDevCapability(type, version, new ZResponse("/api/ability" + step, 1, this));
    }

    @Override
    public boolean getDevState(int step) {
        // ZLink2.0 devices send no request here; their state comes from onlineStatus and the
        // zlink2 flags read by getDevState().
        if ("SCP-ZLink2.0".equals(this.accessType)) {
            ZLogger.INSTANCE.d(TAG, "getDevState return:" + accessType, null);
            return true;
        } else if (AccessProtocolTypes.isFMRouter1(this.accessType) && isRouterDevice()) {
            boolean canGetState = super.getDevState(step);
            if (!canGetState) {
                onDataUpdate(true);
                Log.d(TAG, "getDevState return false");
                return false;
            } else if (TextUtils.isEmpty(getUrl())) {
                Log.d(TAG, "getDevState getUrl");
                // SCP2 users skip the URL lookup and still report success, so no request is issued
                // on this poll.
                if (DevHost.isIsSCP2User()) {
                    return true;
                } else {
                    getDevUrl(step);
                }
            } else {
                Router router = (Router) getResideUserData();
                // A router without a new-page flag that passes canGetNewRouterInfo asks for that
                // flag first, and the router details wait for a later poll.
                if (router != null && router.getNewRouter() == null && canGetNewRouterInfo(router.getFwversion(), router.getType())) {
                    getNewRouterInfo(router.getFwversion(), router.getType());
                } else {
                    Log.d(TAG, "getDevState getRouterDev");
                    this.request = HttpAdapterManger.getRouterRequest().getRouterDev(this, new ZResponse("/api/v2/getrotdev" + step, 1, false, this));
                }
            }
            return true;
        } else if (AccessProtocolTypes.isFMCamera1(this.accessType) && isCameraDevice()) {
            boolean canGetState = super.getDevState(step);
            if (!canGetState) {
                eventBusRefresh();
                onDataUpdate(true);
                return false;
            } else if (TextUtils.isEmpty(getUrl())) {
                if (DevHost.isIsSCP2User()) {
                    return true;
                } else {
                    getDevUrl(step);
                }
            } else {
                Camera camera = (Camera) getResideUserData();
                // Host info is fetched when there is no camera data yet, or when the stored
                // capability matches the current firmware. Otherwise the capability set for the
                // camera's type and firmware is requested first.
                if (camera == null || (camera.getCapAbility() != null && camera.getCameraState().getFwversion().equals(this.cameraVersion))) {
                    Log.d(TAG, "getDevState getCamerHostInfo");
                    this.request = HttpAdapterManger.getCameraRequest().getCamerHostInfo(this, new ZResponse("/api/v3/get-host-info" + step, 1, this));
                } else {
                    Log.d(TAG, "getDevState getCapability");
                    getCapability(step, camera.getType(), camera.getCameraState().getFwversion());
                }
            }
            return true;
        }
        return true;
    }

    public String getMastername() {
        // Strips the leading "0086" once and writes the result back, so "0086Foo" becomes "Foo" on
        // this and every later call.
        if (!TextUtils.isEmpty(mastername) && mastername.startsWith("0086")) {
            mastername = mastername.substring(4);
        }
        return mastername;
    }

    @Override
    public String getModule() {
        // An explicit model wins. Otherwise the type comes from the camera or router data, and
        // null is returned when neither applies.
        if (!TextUtils.isEmpty(this.model)) {
            Log.d(TAG, "getModule type:" + this.model);
            return this.model;
        } else {
            Object user = getResideUserData();
            if (user != null) {
                if (isCameraDevice()) {
                    return ((Camera) user).getType();
                }
                if (isRouterDevice()) {
                    return ((Router) user).getType();
                }
            }
            return null;
        }
    }

    public boolean isPrivacyMode() {
        return privacyMode;
    }

    @Override
    public boolean isRemoteOnline() {
        // FM cameras count states 3, 1 and 6 as online, while FM routers and third-cloud devices
        // count only 3. Every result is forced to false when isAvailableStatus() is false.
        boolean isOnline = true;
        if (AccessProtocolTypes.isFMCamera1(this.accessType) && isCameraDevice()) {
            isOnline = getDevState() == 3 || getDevState() == 1 || getDevState() == 6;
        } else if (AccessProtocolTypes.isFMRouter1(this.accessType) && isRouterDevice()) {
            isOnline = getDevState() == 3;
        } else if (AccessProtocolTypes.isThirdCloudSystemDevice(this.accessType)) {
            isOnline = getDevState() == 3;
        } else {
            isOnline = this.onlineStatus;
        }
        return isAvailableStatus() ? isOnline : false;
    }

    public boolean isShade() {
        // Matches the two non-zero camera states that getDevState() derives from the sleep/anylock
        // and shade-mode checks.
        if (isCameraDevice()) {
            int devState = getDevState();
            return devState == 6 || devState == 1;
        }
        return false;
    }

    public boolean isSupportShade() {
        Object object = getResideUserData();
        if (object != null) {
            Camera camera = (Camera) object;
            return CameraUtils.isShadeMode(camera);
        } else {
            return false;
        }
    }

    @Override
    public boolean isUserDataOk() {
        if (isCameraDevice()) {
            return super.isUserDataOk() && hasGetCapAbility;//得到User Data，就绪每个摄像头的配置
        } else {
            return super.isUserDataOk();
        }
    }

    @Override
    public void onError(String errorUrl, int error, String errorBody) {
        // Host-info, ability and getrotdev failures carry a step suffix and are retried through
        // delayGetState(relayTime), but only while a request object exists.
        super.onError(errorUrl, error, errorBody);
        Log.d(TAG, "onError:" + error + "--api:" + errorUrl + "--deviceId:" + this.oid);
        if (this.request != null && isLegal("/api/v3/get-host-info", errorUrl)) {
            delayGetState(this.relayTime);
        } else if (this.request != null && isLegal("/api/ability", errorUrl)) {
            delayGetState(this.relayTime);
        } else if ("/api/v3/get-camera-snapshot".equals(errorUrl)) {
            // 截图失败不处理
        } else if ("/api/v3/set-shade".equals(errorUrl) || "/api/v3/set-anylock".equals(errorUrl)) {
            // A failed shade or lock command ends the control phase and refreshes the view with
            // the unchanged data.
            this.inControl = false;
            Log.d(TAG, "onError onDataUpdate");
            onDataUpdate(true);
        } else if (this.request != null && isLegal("/api/v2/getrotdev", errorUrl)) {
            delayGetState(this.relayTime);
        }
    }

    @Override
    public void onSuccess(String pAPI, Object pRspObj) {
        super.onSuccess(pAPI, pRspObj);
        Log.d(TAG, "onSuccess api" + pAPI + "--object:" + pRspObj + "--deviceId:" + this.oid);
        // Host-info replies, both the stepped polling key and the plain key used after
        // set-shade/set-anylock, are handled in the else branch at the end.
        if (!isLegal("/api/v3/get-host-info", pAPI) && !"/api/v3/get-host-info".equals(pAPI)) {
            if (isLegal("/api/ability", pAPI) && isCameraDevice()) {
                try {
                    // The capability "result" is stored as text and as a CameraModel. When camera
                    // data exists, cameraVersion records its firmware so later checks can tell
                    // whether the capability is stale.
                    JSONObject cameraModelJS = ((JSONObject) pRspObj).getJSONObject("result");
                    this.zlink1CameraAbility = cameraModelJS.toString();
                    Gson gson = new Gson();
                    Type type = new TypeToken<CameraModel>() {
                    }.getType();
                    CameraModel cameraModel = gson.fromJson(cameraModelJS.toString(), type);
                    Camera camera = (Camera) getResideUserData();
                    if (camera != null) {
                        cameraVersion = camera.getCameraState().getFwversion();
                        camera.setCapAbility(cameraModel);
                        updata(camera, ResideMenuState.RESIDE_MENU_STATE_OK);
                        hasGetCapAbility = true;
                    } else {
                        updata(camera, ResideMenuState.RESIDE_MENU_STATE_FAILT);
                    }
                    onDataUpdate(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("/api/v3/set-shade".equals(pAPI) || "/api/v3/set-anylock".equals(pAPI)) {
                Camera camera = (Camera) getResideUserData();
                // After a successful shade or lock command the host info is reloaded under the
                // unstepped key, and that reply is what clears inControl.
                HttpAdapterManger.getCameraRequest().getCamerHostInfo(this, new ZResponse("/api/v3/get-host-info", 1, this));
            } else if (isLegal("/api/v2/getrotdev", pAPI)) {
                // Outside China the new-page flag is treated as already known, so the router data
                // is committed with the OK state straight away.
                boolean hasNewInfo = !ZTEHomecareSDK.isChina;
                boolean canNotifyUpdata = true;
                try {
                    JSONObject js = ((JSONObject) pRspObj).getJSONObject("result");
                    this.deviceDevString = js.toString();
                    Gson gson = new Gson();
                    Type type = new TypeToken<Router>() {
                    }.getType();
                    Router router = gson.fromJson(js.toString(), type);
                    Log.d(TAG, "onSuccess result:" + js);
                    if (getResideUserData() != null) {
                        Router oldRouter = (Router) getResideUserData();
                        String oldVersion = oldRouter.getFwversion();
                        // The fresh router object keeps the previous capability set, because the
                        // getrotdev reply is parsed into a new instance.
                        router.setRouterCapAbility(oldRouter.getRouterCapAbility());
                        Boolean newRouterInfo = oldRouter.getNewRouter();
                        String newVersion = router.getFwversion();
                        // The old new-page flag is kept only if the firmware is unchanged or
                        // missing. For example, old "1.0" with new "1.0" keeps it, while old "1.0"
                        // with new "1.1" drops it and triggers a fresh lookup.
                        if (newRouterInfo != null && (newVersion == null || newVersion.equals(oldVersion))) {
                            Log.d(TAG, "onSuccess GetRouterDev hasNewInfo");
                            router.setNewRouter(newRouterInfo);
                            hasNewInfo = true;
                        }
                    }
                    if (hasNewInfo) {
                        updata(router, ResideMenuState.RESIDE_MENU_STATE_OK);
                    } else {
                        setResideUserData(router);
                        // When a lookup is started, the notification below passes false, and the
                        // use-new-page reply later sends the true notification.
                        if (canGetNewRouterInfo(router.getFwversion(), router.getType())) {
                            canNotifyUpdata = false;
                            getNewRouterInfo(router.getFwversion(), router.getType());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canNotifyUpdata) {
                        onDataUpdate(true);
                    } else {
                        onDataUpdate(false);
                    }
                }
            } else if ("/api/use-new-page".equals(pAPI)) {
                Log.d(TAG, "onSuccess GetUserNewPage:");
                try {
                    JSONObject js = ((JSONObject) pRspObj).getJSONObject("result");
                    Log.d(TAG, "onSuccess GetUserNewPage:" + js.toString());
                    // optBoolean yields false when "resp" is absent.
                    boolean newRouterInfo = js.optBoolean("resp");
                    if (getResideUserData() != null) {
                        Router oldRouter = (Router) getResideUserData();
                        oldRouter.setNewRouter(newRouterInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "onSuccess GetUserNewPage Exception");
                } finally {
                    // These run even when parsing fails, so hasNewRouterInfo() turns true and the
                    // router is not asked for the flag again on each poll.
                    hasNewRouterInfo = true;
                    setResideMenuState(ResideMenuState.RESIDE_MENU_STATE_OK);
                    onDataUpdate(true);
                }
            } else if ("/api/device-manage/find-spec-device".equals(pAPI)) {
                // This reply carries a DevHost object rather than JSON; only its online status is
                // copied.
                setOnlineStatus(((DevHost) pRspObj).onlineStatus);
                onDataUpdate(true);
            }
        } else {
            try {
                if ("/api/v3/get-host-info".equals(pAPI)) {
                    // Only the plain key sent after a shade or lock command ends the control
                    // phase; stepped polling replies leave inControl as it is.
                    this.inControl = false;
                }
                JSONObject js = ((JSONObject) pRspObj).getJSONObject("result");
                this.zlink1CameraHostInfo = js.toString();
                Gson gson = new Gson();
                Type type = new TypeToken<CameraOssx>() {
                }.getType();
                CameraOssx cameraOssx = gson.fromJson(js.toString(), type);
                // A localtz of -1 is skipped; any other value is stored per camera oid as a string
                // in Utils.timezoneOffset.
                if (cameraOssx != null && cameraOssx.getState() != null && cameraOssx.getState().getLocaltz() != -1) {
                    Utils.timezoneOffset.put(cameraOssx.getState().getOid(), String.valueOf(cameraOssx.getState().getLocaltz()));
                }
                // A reply without a config section is routed to onError with code 2, which can
                // schedule a delayed retry.
                if (cameraOssx == null || cameraOssx.getConfig() == null) {
                    Log.d(TAG, "onSuccess onError no type");
                    onError(pAPI, 2, null);
                    return;
                }
                cameraOssx.getConfig().setCameraState(cameraOssx.getState());
                cameraOssx.getConfig().setName(getName());
                Log.d(TAG, "onSuccess getDevState:" + getDevState());
                // When network configuration is waiting on this camera's oid, the marker is reset
                // and ReflashCameraMessageOK is posted once.
                if (!TextUtils.isEmpty(CNetConfigManger.getInstance().getNeedRefreshCameraOid()) && TextUtils.equals(cameraOssx.getConfig().getOid(), CNetConfigManger.getInstance().getNeedRefreshCameraOid())) {
                    CNetConfigManger.getInstance().setNeedRefreshCameraOid("");
                    EventBus.getDefault().post(new ReflashCameraMessageOK());
                }
                if (getResideUserData() != null) {
                    Camera oldCamera = (Camera) getResideUserData();
                    CameraModel cameraModel = oldCamera.getCapAbility();
                    // The old capability is reused only if it was fetched for the same firmware as
                    // the old state. Then the data is marked OK and the poll ends here.
                    if (cameraModel != null && hasGetCapAbility && oldCamera.getCameraState().getFwversion().equals(cameraVersion)) {
                        cameraOssx.getConfig().setCapAbility(cameraModel);
                        updata(cameraOssx.getConfig(), ResideMenuState.RESIDE_MENU_STATE_OK);
                        onDataUpdate(true);
                        return;
                    }
                }
                // Otherwise the camera is stored with the REFLASH state and polled again at the
                // current step. That poll requests the capability set, because the stored
                // capability is missing or stale.
                updata(cameraOssx.getConfig(), ResideMenuState.RESIDE_MENU_STATE_REFLASH);
                getDevState(this.requestStep);
                onDataUpdate(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCameraCapAbility(JSONObject cameraCapAbility) {
        this.cameraCapAbility = cameraCapAbility;
    }

    public void setMastername(String mastername) {
        this.mastername = mastername;
    }

    public void setReflashRealImage(boolean isReflashRealImage) {
        reflashRealImage = isReflashRealImage;
    }

    @Override
    public void setResideUserData(Object object) {
        // When new camera data has no capability set but the current data does, the old one is
        // copied onto the new object. Cast failures are only printed, and the data is stored in
        // both cases.
        if (isCameraDevice()) {
            try {
                Camera camera = (Camera) getResideUserData();
                Camera newCamera = (Camera) object;
                if (camera != null) {
                    if (camera.getCapAbility() != null && newCamera.getCapAbility() == null) {
                        newCamera.setCapAbility(camera.getCapAbility());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.setResideUserData(object);
        } else {
            super.setResideUserData(object);
        }
    }

    @Override
    public String toString() {
        return "ScpHost{" +
                "mastername='" + mastername + '\'' +
                ", cameraVersion='" + cameraVersion + '\'' +
                ", zlink2Shade=" + zlink2Shade +
                ", zlink2EthMac='" + zlink2EthMac + '\'' +
                ", zlink2StreamServiceType='" + zlink2StreamServiceType + '\'' +
                ", zlink2StreamParam='" + zlink2StreamParam + '\'' +
                ", zlink2RtspCapability='" + zlink2RtspCapability + '\'' +
                ", zlink2StreamAbility='" + zlink2StreamAbility + '\'' +
                ", reflashRealImage=" + reflashRealImage +
                ", hasNewRouterInfo=" + hasNewRouterInfo +
                '}';
    }

    @Override
    public Object getCapability() {
        CameraModel cameraModel = null;
        try {
            if (getResideUserData() != null && isCameraDevice()) {
                Camera camera = (Camera) getResideUserData();
                cameraModel = camera.getCapAbility();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraModel;
    }

    /**
     * @return 设备状态 0（离线） 3（在线） 1（遮挡模式））
     */
    @Override
    public int getDevState() {
        int ret;
        // For FM cameras the result starts at 6. Missing data or status 0 gives 0; sleep mode with
        // anylock gives 1; shade mode with shade set keeps 6; any other status maps 1 to 3 and
        // passes other values through, so status 2 gives 2.
        if (AccessProtocolTypes.isFMCamera1(this.accessType) && isCameraDevice()) {
            ret = 6;
            if (getResideUserData() != null) {
                Camera camera = (Camera) getResideUserData();
                int status = camera.getCameraState().getStatus();
                if (status != 0) {
                    if (CameraUtils.isSleepMode(camera) && camera.getCameraState().isAnylock()) {
                        ret = 1; //遮挡模式
                    } else if (CameraUtils.isShadeMode(camera) && camera.getCameraState().isShade()) {
                        // 保持默认值 6
                    } else {
                        ret = status == 1 ? 3 : status;
                    }
                } else {
                    ret = 0;
                }
            } else {
                ret = 0;
            }
        } else if (AccessProtocolTypes.isFMRouter1(this.accessType) && isRouterDevice()) {
            if (getResideUserData() != null) {
                Router router = (Router) getResideUserData();
                // Router status 1 is reported as 3, and every other value is returned unchanged.
                ret = router.getStatus() == 1 ? 3 : router.getStatus();
            } else {
                ret = 0;
            }
        } else {
            // Generic devices report 3 when online and available and 0 otherwise, and a set zlink2
            // shade flag lifts an online result to 6 only for the device kinds checked below.
            boolean isOnline = isAvailableStatus() ? this.onlineStatus : false;
            ret = isOnline ? 3 : 0;
            if (isOnline && (this.zlink2Shade || this.zlink2Shade1)) {
                if ((isCameraDevice() && !isDualLensCameraDevice()) || isLightDevice() || AccessProtocolTypes.isThirdCloudDevice(this.accessType)) {
                    ret = 6;
                }
            }
        }
        Log.d(TAG, "copyDetailFromDevHost getDevState:" + ret + "--accessType:" + this.accessType + "--onlineStatus:" + this.onlineStatus + "--scp2:" + DevHost.isIsSCP2User());
        return ret;
    }
}
