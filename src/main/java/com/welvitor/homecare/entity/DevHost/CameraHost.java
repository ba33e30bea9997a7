/*
 * Camera device host that fetches host info and capability over HTTP and turns the resident Camera
 * data into a numeric device state. getDevState(int) picks the next request. For ZLink2 SCP it
 * sends none. With no URL it fetches the URL first. If capability is missing or stale for the
 * current firmware, it fetches capability; otherwise it fetches host info. onSuccess parses each
 * response with Gson, stores it as resident data and, if capability is still missing or stale,
 * calls getDevState again, so the two requests alternate until both are current. Sleep and shade
 * control goes through CameraUtils and is confirmed by a follow-up host-info fetch. getDevState()
 * yields codes 0, 1, 3 and 6, which isRemoteOnline and isShade read.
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

import lib.zte.homecare.entity.DevData.Camera.Camera;
import lib.zte.homecare.entity.DevData.Camera.CameraModel;
import lib.zte.homecare.entity.DevData.Camera.CameraOssx;
import lib.zte.homecare.okhttp.ZResponse;
import lib.zte.homecare.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CameraHost extends DevHost {

    private final int CLOUD_NOBUY = -1;
    private final int CLOUD_BUY = 0;		// 购买服务
    private final int CLOUD_EXPIRE = 1;	// 服务过期
    private final int CLOUD_WILL_EXPIRE = 2;		// 即将过期

    private static final String TAG = "CameraHost";
    public String zlink1CameraHostInfo;
    public String zlink1CameraAbility;
    public String zlink2RtspCapability;
    public String zlink2EthMac;
    public boolean zlink2Shade = false;
    public String zlink2StreamServiceType;
    public String zlink2StreamAbility;
    public String zlink2StreamParam;
    /**
     * Firmware version the stored capability was fetched for. It is compared with the camera's
     * current firmware to decide whether capability must be fetched again.
     */
    private String cameraVersion;
    private int expireDays;
    /**
     * getMastername strips a leading 0086 from this value and writes the result back.
     */
    protected String mastername;
    private long curDateMills;



    public CameraHost() {
        this.canExpand = true;
    }

    @Override
    public boolean canManageDevice() {
        // Returns true only when resident data exists, capability is present and was fetched, the
        // firmware still equals cameraVersion, and the data is not cached.
        Camera userData = (Camera) getResideUserData();
        if(userData != null){
            CameraModel cameraModel = userData.getCapAbility();
            if(cameraModel != null && hasGetCapAbility && userData.getCameraState().getFwversion().equals(cameraVersion)){
                if(!isCacheData){
                    return true;
                }
            }else{
                Log.e(TAG, "canManageDevice hasGetCapAbility:"+hasGetCapAbility+"--getCapAbility:"+cameraModel);
            }
        }
        return false;
    }

    public void controlCamera(boolean enable) {
        Log.d("CameraHost", "controlCamera on:" + enable);
        try {
            Camera onlineCamera = (Camera) getResideUserData();
            if (onlineCamera == null) {
                return;
            }

            // inControl stays true until onError handles the set request, or until the host-info
            // fetch that follows a successful set succeeds.
            inControl = true;
            Log.d("CameraHost", "controlCamera isShade:" + onlineCamera.getCameraState().isShade());
            //点击休眠按钮，点击后成功会触发onDataUpdata,再调用updateView改变UI状态；失败也要调用dataUpdata改变UI状态
            CameraUtils.setCameraSleepOrCover(CameraUtils.isShadeMode(onlineCamera), !onlineCamera.getCameraState().isShade(), this, this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void copy(DevHost newDevHost) {
        super.copy(newDevHost);
        // The incoming name is taken only when it is not empty. The cast throws if
        // newDevHost is not a CameraHost.
        if (!TextUtils.isEmpty(((CameraHost)newDevHost).getMastername())) {
            setMastername(((CameraHost)newDevHost).getMastername());
        }
    }

    public void eventBusRefresh() {
        // Posts this host's oid so the device list redraws it.
        EventBus.getDefault().post(new RefreshDeviceRecycleViewMessage(this.oid));
    }

    /**
     * Linear scan of the array; a null array returns false.
     */
    private boolean findKey(int key, int[] map) {
        if (map == null) {
            return false;
        }
        for (int i = 0; i < map.length; i++) {
            if (map[i] == key) {
                return true;
            }
        }
        return false;
    }

    public void getCapability(int requestStep, String type, String cameraVersion){
        // The step is appended to the tag, so step 2 sends "/api/ability2". onSuccess and onError
        // test the tag with isLegal against the /api/ability prefix.
        request = HttpAdapterManger.getCapabilityRequest().getDevCapability(type, cameraVersion, new ZResponse("/api/ability" + requestStep, 1, this));
    }
    @Override
    public boolean getDevState(int requestStep) {

        // ZLink2 SCP cameras get no HTTP request here and report success.
        if (AccessProtocolTypes.FM_ZLINK2_SCP.equals(this.accessType)) {
            ZLogger.INSTANCE.d(TAG, "getDevState return:" + this.accessType, null);
            return true;
        } else {
            // If the base state request fails, the list and listeners are refreshed before
            // returning false.
            if (!super.getDevState(requestStep)) {
                eventBusRefresh();
                onDataUpdate(true);
                return false;
            }

            if (TextUtils.isEmpty(getUrl())) {
                // Without a URL, an SCP2 user returns true with no request. Everyone else fetches
                // the URL first.
                if (isIsSCP2User()) {
                    return true;
                } else {
                    getDevUrl(requestStep);
                }
            } else {

                Camera userData = (Camera) getResideUserData();
                // 没获取到能力或固件版本变了时重新获取能力
                if (userData != null && (userData.getCapAbility() == null
                        || !userData.getCameraState().getFwversion().equals(this.cameraVersion))) {
                    Log.d(TAG, "getDevState getCapability");
                    // The current firmware is sent with the request. The capability success
                    // handler stores it in cameraVersion, so the next call goes to the host-info
                    // branch.
                    getCapability(requestStep, userData.getType(), userData.getCameraState().getFwversion());
                }else{
                    Log.d(TAG, "getDevState getCamerHostInfo");
                    // This tag carries the step suffix. The untagged host-info tag comes only from
                    // the refresh after a set-shade or set-anylock success.
                    request = HttpAdapterManger.getCameraRequest().getCamerHostInfo(this, new ZResponse("/api/v3/get-host-info" + requestStep, 1, this));
                }
            }
        }
        return true;
    }

    public String getMastername() {
        // The stripped value is stored, so "0086abc" becomes "abc" in the field as well as in the
        // return value.
        if (!TextUtils.isEmpty(this.mastername) && this.mastername.startsWith("0086")) {
            this.mastername = this.mastername.substring(4);
        }
        return this.mastername;
    }

    @Override
    public String getModule() {
        // The model field wins; otherwise the Camera's type is used. Returns null when neither is
        // available.
        if(!TextUtils.isEmpty(this.model)){
            Log.d(TAG,"getModule type:"+this.model);
            return this.model;
        }
        String type = null;
        Camera userData = (Camera) getResideUserData();
        if (userData != null) {
            type =userData.getType();
        }
        return type;
    }

    @Override
    public boolean isRemoteOnline() {
        if(AccessProtocolTypes.isFMCamera1(this.accessType)){
            // For first-generation cameras, sleep (1) and shade (6) count as online along with 3.
            // Other protocols use onlineStatus directly.
            return (getDevState() ==3 || getDevState() ==1 || getDevState() ==6) ;
        }else{
            return onlineStatus;
        }
    }

    private boolean reflashRealImage = true;
    public boolean isShade() {
        //休眠:1 遮蔽:6
        int devState = getDevState();
        return devState ==6 || devState ==1;
    }

    public boolean isSupportShade(){
        boolean isSupport = false;
        Camera camera = ((Camera)getResideUserData());
        if (camera !=null ){
          isSupport = CameraUtils.isShadeMode(camera);
        }
        return isSupport;
    }

    @Override
    public boolean isUserDataOk() {
        // Also requires the capability response to have been processed.
        return super.isUserDataOk() && hasGetCapAbility;
    }

    @Override
    public void onError(String text, int request, String body) {
        super.onError(text, request, body);
        Log.d(TAG,"onError:"+request+"--api:"+text);
        // Host-info and capability failures schedule another state poll, but only while a request
        // is outstanding.
        if(this.request!=null && isLegal("/api/v3/get-host-info",text)){
            delayGetState(relayTime);
        }else if(this.request!=null && isLegal("/api/ability",text)){
            delayGetState(relayTime);
        }else if("/api/v3/get-camera-snapshot".equals(text)){

        }else if("/api/v3/set-shade".equals(text)
                || "/api/v3/set-anylock".equals(text)){
            // A failed sleep or shade command ends control mode and refreshes, so the UI goes back
            // to the real state.
            inControl = false;
            Log.d(TAG, "onError onDataUpdate");
            onDataUpdate(true);
        }
    }

    @Override
    public void onSuccess(String text, Object object) {
        super.onSuccess(text, object);
        Log.d(TAG,"onSuccess api"+text+"--object:"+object);
        // Accepts both step-tagged and untagged host-info responses. inControl is cleared only for
        // the untagged one.
        if(isLegal("/api/v3/get-host-info",text)|| "/api/v3/get-host-info".equals(text)){
            try {
                if("/api/v3/get-host-info".equals(text)){
                    inControl = false;
                }
                JSONObject result=((JSONObject)object).getJSONObject("result");
                zlink1CameraHostInfo = result.toString();
                com.google.gson.Gson  CameraOssxGson =new Gson();
                java.lang.reflect.Type cameraOssxType = new TypeToken<CameraOssx>() {}.getType();
                CameraOssx cameraOssx = CameraOssxGson.fromJson(result.toString(), cameraOssxType);
                // A localtz of -1 is treated as absent. Otherwise it is stored as a string keyed
                // by the camera oid.
                if ( cameraOssx != null && cameraOssx.getState()!=null && cameraOssx.getState().getLocaltz()!=-1){
                    Utils.timezoneOffset.put(cameraOssx.getState().getOid(),String.valueOf(cameraOssx.getState().getLocaltz()));
                }

                //返回的结果中没有设备配置时按错误处理
                if (cameraOssx == null || cameraOssx.getConfig() == null){
                    Log.d(TAG,"onSuccess onError no type");
                    // Routed through onError, which retries the host-info request when one is
                    // outstanding.
                    onError(text, 2, null);
                    return ;
                }
                cameraOssx.getConfig().setCameraState(cameraOssx.getState());
                // Keeps the host's own name instead of the one in the response.
                cameraOssx.getConfig().setName(getName());
                Log.d(TAG,"onSuccess getDevState:"+getDevState());

                if (!TextUtils.isEmpty(CNetConfigManger.getInstance().getNeedRefreshCameraOid())&&TextUtils.equals(cameraOssx.getConfig().getOid(),CNetConfigManger.getInstance().getNeedRefreshCameraOid())){
                    // The pending oid is cleared first, so the refresh message is posted only once
                    // for that camera.
                    CNetConfigManger.getInstance().setNeedRefreshCameraOid("");
                    EventBus.getDefault().post(new ReflashCameraMessageOK());
                }

                Camera userData = (Camera) getResideUserData();
                if(getResideUserData() != null && userData.getCapAbility() != null  && hasGetCapAbility && userData.getCameraState().getFwversion().equals(cameraVersion))
                {
                    CameraModel cameraModel = userData.getCapAbility();
                    // The known capability is copied onto the new config before storing it, so the
                    // update does not drop it.
                    cameraOssx.getConfig().setCapAbility(cameraModel);
                    updata(cameraOssx.getConfig(), ResideMenuState.RESIDE_MENU_STATE_OK);
                    onDataUpdate(true);
                }else{
                    /*设备能力未获取或版本已改变，重新获取*/
                    updata(cameraOssx.getConfig(), ResideMenuState.RESIDE_MENU_STATE_REFLASH);
                    // Re-enters the request cycle. onDataUpdate(false) signals that the data is
                    // not yet complete.
                    getDevState(requestStep);
                    onDataUpdate(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(isLegal("/api/ability",text)){
            try {
                JSONObject result=((JSONObject)object).getJSONObject("result");
                zlink2StreamAbility = result.toString();
                Gson CameraModelGson =new Gson();
                java.lang.reflect.Type cameraModelType = new TypeToken<CameraModel>() {}.getType();
                CameraModel cameraModel = CameraModelGson.fromJson(result.toString(), cameraModelType);
                Camera userData = (Camera) getResideUserData();
                if (userData != null) {
                    // cameraVersion is set from the current firmware together with the capability,
                    // so later firmware comparisons pass until the camera's firmware changes.
                    this.cameraVersion = userData.getCameraState().getFwversion();
                    userData.setCapAbility(cameraModel);
                    updata(userData, ResideMenuState.RESIDE_MENU_STATE_OK);
                    hasGetCapAbility = true;
                }else{
                    // With no resident camera the capability is discarded and the menu state is
                    // marked failed. Listeners are still notified below.
                    updata(userData, ResideMenuState.RESIDE_MENU_STATE_FAILT);
                }
                onDataUpdate(true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if("/api/v3/set-shade".equals(text)|| "/api/v3/set-anylock".equals(text)){
            Camera onlineCamera = (Camera) getResideUserData();
            // A successful set is followed by an untagged host-info fetch, whose success clears
            // inControl and reloads the state.
            HttpAdapterManger.getCameraRequest().getCamerHostInfo(this, new ZResponse("/api/v3/get-host-info", 1, this));
        }
    }

    public void setMastername(String mastername) {
        this.mastername = mastername;
    }

    public void setReflashRealImage(boolean value) {
        this.reflashRealImage = value;
    }

    @Override
    public void setResideUserData(Object userData) {

        try {
            Camera oldCameradata = (Camera)getResideUserData();
            Camera newCamerData = (Camera)userData;
            // Incoming data without capability inherits the old capability. Any cast or null
            // failure is caught, so the base setter always runs.
            if(oldCameradata != null && oldCameradata.getCapAbility() != null && newCamerData.getCapAbility() == null)
            {
                newCamerData.setCapAbility(oldCameradata.getCapAbility());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.setResideUserData(userData);
    }

    @Override
    public Object getCapability() {
        // Returns null when there is no resident Camera.
        return getResideUserData()!=null?((Camera) getResideUserData()).getCapAbility():null;
    }
    /**
     * 第一代IPC根据摄像头状态计算（0离线、1休眠、6遮蔽、3在线），其它协议根据在线状态和遮蔽标志计算
     */
    @Override
    public int getDevState() {
        int devState;
        if (AccessProtocolTypes.isFMCamera1(this.accessType)) {
            if (getResideUserData()==null){
                devState = 0;
            } else {
                Camera camera = (Camera) getResideUserData();
                int status = camera.getCameraState().getStatus();

                if (status == 0) {
                    devState = 0;
                } else if(CameraUtils.isSleepMode(camera) && camera.getCameraState().isAnylock()){
                    devState = 1;
                }else if(CameraUtils.isShadeMode(camera) && camera.getCameraState().isShade()) {
                    devState = 6;
                }else if(status == 1) {
                    devState = 3;
                }else{
                    devState = status;
                }
            }
        }else {
            devState = onlineStatus ? 3 : 0;
            // The shade flag overrides online status, so an offline ZLink2 camera with zlink2Shade
            // set still reports 6.
            if (zlink2Shade) {
                devState = 6;
            }
        }

       // Logs on every call. isRemoteOnline can call this up to three times in one check.
       Log.d(TAG,"copyDetailFromDevHost getDevState:"+devState+"--accessType:"+accessType+"--onlineStatus:"+onlineStatus+"--scp2:"+isIsSCP2User());
        return devState;
    }

    @Override
    public boolean canExpand() {
        // Always returns false. The canExpand field set in the constructor is not read here.
        return false;
    }
}
