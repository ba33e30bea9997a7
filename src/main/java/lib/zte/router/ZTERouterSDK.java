/*
 * Holds process-wide static state for the router SDK: the application context, listener, network
 * helper, user info, device info, per-serial-number router web credentials and a cached virtual
 * router JSON document. init should run first, because resource lookups, readRawFile,
 * getMqttClientId and the MQTT start methods rely on the context, device info and NetUtils it
 * sets. Web credentials fall back to native defaults from ZTELib when a serial number has no map
 * entry. Virtual router data is loaded lazily from a raw resource and dropped by
 * clearVertualRouterData. Toggling the home-system flag resets MQTTClient's socket factory.
 */
package lib.zte.router;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import lib.zte.base.utils.LogUtils;
import lib.zte.homecare.znative.ZTELib;
import lib.zte.router.entity.MobileDevInfo;
import lib.zte.router.entity.UserInfo;
import lib.zte.router.net.NetUtils;
import lib.zte.router.net.mqtt.MQTTClient;
import lib.zte.router.resContainer.ResContainer;
import lib.zte.router.util.MqttServerInterface;
import lib.zte.router.virtualBusiness.VirtualCPEAccessDevice;
import lib.zte.router.virtualBusiness.VirtualCPEParentManage;
import lib.zte.router.virtualBusiness.VirtualCPEWANManage;
import lib.zte.router.virtualBusiness.VirtualCPEWlanManage;
import lib.zte.router.virtualBusiness.VirtualMainManger;
import lib.zte.router.virtualBusiness.VirtualRouterManage;
import lib.zte.router.virtualBusiness.VirtualRouterSecurityManage;

import org.json.JSONException;
import org.json.JSONObject;

public class ZTERouterSDK {
    public static String logTag = "ZTERouterSDK";

    public static NetUtils netUtils;
    public static Context context;
    public static AppRouterListener appRouterListener;
    public static UserInfo userInfo;
    /**
     * Keyed by router serial number. Entries are created by setWebName or setWebPwd and are not
     * removed by this class.
     */
    public static HashMap<String,UserInfo> userInfoMap = new HashMap<>();//用户路由器登录信息表
    public static JSONObject vertualRouterData;
    public static MobileDevInfo mobileDevInfo;//存放一些手机基本信息

    public static String mqttClientId;
    public static boolean newUserHomeSystem = false;
    /**
     * Maximum length of the id built by getMqttClientId. Longer ids keep only their last this-many
     * characters.
     */
    public static int iSessinId_leng =23;

    /**
     * Resolves through ResContainer using the stored context, so it depends on init or setContext
     * having run.
     */
    public static int getDrawableID(String name) {
        return ResContainer.getInstence().getDrawableID(context, name);
    }


    public static int getRawID(String name) {
        return ResContainer.getInstence().getRawID(context, name);
    }


    public static String getString(String name) {
        return ResContainer.getInstence().getString(context, name);
    }

    /**
     * Creates an empty UserInfo on first access when none has been set, so callers always get an
     * object.
     */
    public static UserInfo getM_gUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    /**
     * A null argument is ignored and the current user info is kept.
     */
    public static void setM_gUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            ZTERouterSDK.userInfo = userInfo;
        }
    }

    public static MobileDevInfo getM_MobileDevInfo() {
        return mobileDevInfo;
    }

    public static void setM_MobileDevInfo(MobileDevInfo mMobileDevInfo) {
        mobileDevInfo = mMobileDevInfo;
    }

    public static NetUtils getNetUtils() {
        return netUtils;
    }

    public static void setNetUtils(NetUtils lNetUtils) {
        netUtils = lNetUtils;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ZTERouterSDK.context = context;
    }

    public static AppRouterListener getAppRouterListener() {
        return appRouterListener;
    }

    public static void setAppRouterListener(AppRouterListener appRouterListener) {
        ZTERouterSDK.appRouterListener = appRouterListener;
    }

    /**
     * Stores the application context rather than the passed one. A null lContext throws
     * NullPointerException, which is caught and turns into false. Each successful call replaces
     * the user info, NetUtils and device info with fresh objects. Setters that ran before a
     * failure keep their new values.
     */
    public static boolean init(Context lContext, AppRouterListener listener) {
        try {
            setContext(lContext.getApplicationContext());
            setAppRouterListener(listener);
            setM_gUserInfo(new UserInfo());
            setNetUtils(new NetUtils());
            mobileDevInfo = new MobileDevInfo();
        } catch (Exception lException) {
            lException.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Parses the "vertual_router" raw resource on first use and caches the result. If parsing
     * throws JSONException the field stays null, null is returned, and the next call tries again.
     */
    public static JSONObject getVertualRouterData() {
        if(null==vertualRouterData){
            try {
            vertualRouterData= new JSONObject(readRawFile(getRawID("vertual_router")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ZTERouterSDK.vertualRouterData;
    }

    /**
     * Falls back to "{}" when there is no context or an IOException occurs, so JSON callers get an
     * empty object. The buffer is sized by available() and filled by a single read. The bytes are
     * decoded with the platform default charset.
     */
    public static String readRawFile(int id) {
        if (getContext()==null) {
            return "{}";//兜底
        }
        Resources resources = getContext().getResources();
        String result = "{}";
        InputStream inputStream = null;

        try {
            inputStream = resources.openRawResource(id);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }


    public static void setVertualRouterData(JSONObject vertualRouterData) {
        ZTERouterSDK.vertualRouterData = vertualRouterData;
    }

    /**
     * For a known sn only the name changes and the stored password is kept.
     */
    public static void setWebName(String sn,String webName) {
        // A new entry for an unknown sn takes its password from getWebPwd(sn), which at that point
        // returns the native default password.
        if(userInfoMap.containsKey(sn)){
            userInfoMap.get(sn).setWebName(webName);
        }else{
            UserInfo lUserInfo=new UserInfo();
            lUserInfo.setWebName(webName);
            lUserInfo.setWebPassword(getWebPwd(sn));
            userInfoMap.put(sn,lUserInfo);
        }



    }

    /**
     * For an unknown sn it returns the native default web name without creating a map entry.
     */
    public static String getWebName(String sn) {
        if(userInfoMap.containsKey(sn)){
            return userInfoMap.get(sn).getWebName();
        }
        return ZTELib.getInstence().getRouterWebName();
    }

    /**
     * A new entry takes its name from getWebName(sn), which for an unknown sn is the native
     * default name.
     */
    public static void setWebPwd(String sn,String webPwd) {

        if(userInfoMap.containsKey(sn)){
            userInfoMap.get(sn).setWebPassword(webPwd);
        }else{
            UserInfo lUserInfo=new UserInfo();
            lUserInfo.setWebName(getWebName(sn));
            lUserInfo.setWebPassword(webPwd);
            userInfoMap.put(sn,lUserInfo);
        }
    }

    public static String getWebPwd(String sn) {
        if(userInfoMap.containsKey(sn)){
            return userInfoMap.get(sn).getWebPassword();
        }
        return ZTELib.getInstence().getPassword();
    }

    /**
     * Clears every virtual manager and then drops the cached JSON, so the next
     * getVertualRouterData call re-reads the raw resource.
     */
    public  static void clearVertualRouterData() {
        VirtualCPEAccessDevice.clear();
        VirtualCPEParentManage.clear();
        VirtualMainManger.clear();
        VirtualCPEWANManage.clear();
        VirtualCPEWlanManage.clear();
        VirtualRouterManage.clear();
        VirtualRouterSecurityManage.clear();

        ZTERouterSDK.vertualRouterData = null;
    }

    public static boolean isNewUserHomeSystem() {
        return newUserHomeSystem;
    }

    public static void setNewUserHomeSystem(boolean newUserHomeSystem) {

        // 只在状态变化时才重置 mqtt 的 SocketFactory
        if (ZTERouterSDK.newUserHomeSystem != newUserHomeSystem) {
            // The flag is assigned before resetSocketFactory is called.
            ZTERouterSDK.newUserHomeSystem = newUserHomeSystem;
            MQTTClient.resetSocketFactory();
        }
    }

    /**
     * Built once and cached, so later changes to the device info or iSessinId_leng do not affect
     * it. It needs device info to be set, otherwise getUUID is called on null. Example: a
     * 36-character UUID plus ".auth" gives 41 characters; 41 > 23, so substring(18) keeps the last
     * 18 UUID characters plus ".auth".
     */
    public static String getMqttClientId() {
        if(mqttClientId==null){
            mqttClientId=getM_MobileDevInfo().getUUID() + ".auth";
            if (mqttClientId.length() > iSessinId_leng) {
                    //只保留末尾 iSessinId_leng 个字符
                mqttClientId = mqttClientId.substring(mqttClientId.length() - iSessinId_leng);
            }
        }
        return mqttClientId;
    }


    /**
     * Uses the static netUtils, so init or setNetUtils must have run first.
     */
    public static void startMqttServer() {
         netUtils.startMqttServer(getContext());
    }

    /**
     * Does nothing when NetUtils.mqttService is null. Otherwise it disconnects using
     * getMqttClientId, which builds and caches the id if it does not exist yet.
     */
    public static void stopMqttAuthSeesion() {
        if (NetUtils.mqttService != null) {
            LogUtils.logd(logTag, "stopMqttAuthSeesion:"+getMqttClientId());
            NetUtils.mqttService.disConnect(getMqttClientId());
        }
    }

    /**
     * Same as the no-argument start, but passes the given MqttServerInterface on to NetUtils.
     */
    public static void startMqttServer(MqttServerInterface mqts) {
        netUtils.startMqttServer(getContext(),mqts);
    }
}
