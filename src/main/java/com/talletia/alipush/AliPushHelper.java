/*
 * Wraps the Alibaba cloud push service in static methods that register the cloud channel, bind an
 * account and tags, remove tags, read the push device id and register vendor offline-push
 * channels. Each method fetches the service from PushServiceFactory, and results arrive only
 * through callbacks that log them. Exceptions are caught and printed, so callers never see a
 * failure. The notification channel fields and isXiaomi are shared mutable state:
 * registerThirdPushSDK overwrites some of them, and AliPushService reads them.
 */
package com.talletia.alipush;

import android.app.Application;
import android.content.Context;

import cn.com.talletia.android.util.AppUtils;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.framework.data.logger.ZLogger;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.HonorRegister;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;

public class AliPushHelper {
    public static final String TAG = "AliPushHelper";
    /**
     * Public mutable statics; channelId and channelRingId are replaced in registerThirdPushSDK
     * when Xiaomi registration succeeds, so read them after that call.
     */
    public static String channelId = "100";//设备属性上报
    public static String channelName = "设备消息通知";//设备属性上报
    public static String channelDesc = "设备上报的告警、通知消息";//设备属性上报

    public static String channelRingId = "ipc_call_ring";//摄像机呼叫
    public static String channelRingName = "摄像机呼叫通知";//摄像机呼叫
    public static String channelRingDesc = "设备被呼叫时的通知提醒";//摄像机呼叫

    /**
     * Starts false and is set true only by a successful Xiaomi registration in
     * registerThirdPushSDK.
     */
    public static boolean isXiaomi;
    /**
     * Passed to MiPushRegister.register together with XM_APP_KEY.
     */
    public static final String XM_APP_ID   = "YOUR_XIAOMI_APP_ID"; //小米离线推送appId
    public static final String XM_APP_KEY  = "YOUR_XIAOMI_APP_KEY"; //小米离线推送appKey
    /**
     * The OPPO pair is used only in the fallback branch of registerThirdPushSDK.
     */
    public static final String OP_APP_KEY = "YOUR_OPPO_APP_KEY";//oppo离线推送appKey
    public static final String OP_APP_SECRET = "YOUR_OPPO_APP_SECRET";//oppo离线推送appSecret
    /**
     * Sets the SDK log level before registering. Registration is asynchronous, so this returns
     * before the outcome is known, and success or failure is only logged.
     */
    public static void initCloudPush(Context context) {
        try {
            /**
             * 获取推送sdk服务实例
             * 所有的推送服务需要通过CloudPushService执行。
             * 它有云推送服务启动，绑定，解绑，通道打开，关闭等功能。
             */
            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            //推送相关日志输出
            pushService.setLogLevel(0);
            //推送通道注册
            pushService.register(context, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    ZLogger.INSTANCE.d(TAG,  "init cloudchannel success", null);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    // Failure is logged at error level, unlike the debug-level logs elsewhere in
                    // this class.
                    ZLogger.INSTANCE.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage, null, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定用户id
     *
     * 前提条件：先执行init
     * @param userName  用户名
     */
    public static void bindAccount(String userName) {
        // Issues two independent asynchronous calls, bindAccount and then bindTag, without waiting
        // between them, so the tag binding does not depend on the account binding succeeding. A
        // null service skips both.
        try {
            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            if (pushService != null) {
                pushService.bindAccount(userName, new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ZLogger.INSTANCE.d(TAG,  "bindAccount onSuccess:" + s, null);
                    }
                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        ZLogger.INSTANCE.d(TAG,  "bindAccount errorCode:" + errorCode + ", errorMessage:" + errorMessage, null);
                    }
                });

                // The tags are the literal "Android" plus the app's version name read through
                // BaseApp; for version 2.3.1 this gives {"Android", "2.3.1"}.
                final String[] tags = new String[]{"Android", AppUtils.INSTANCE.getAppVersionName(BaseApp.Companion.getInstance(), BaseApp.Companion.getInstance().getPackageName())};
                // Uses the same target type 1 and alias "Android" as bindDevHosts and removeTags,
                // so those methods act on the same tag set.
                pushService.bindTag(1, tags, "Android", new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ZLogger.INSTANCE.d(TAG,  "bindAccount bindTag onSuccess:" + s, null);
                    }
                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        ZLogger.INSTANCE.d(TAG,  "bindAccount bindTag errorCode:" + errorCode + ", errorMessage:" + errorMessage, null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定设备标签
     * */
    public static void bindDevHosts(final String[] hosts) {
        try {
            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            // A null or empty hosts array skips the call silently, with no log.
            if (pushService != null && hosts != null && hosts.length > 0) {
                pushService.bindTag(1, hosts, "Android", new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ZLogger.INSTANCE.d(TAG,  "bindDevHosts bindTag onSuccess:" + s, null);
                    }
                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        ZLogger.INSTANCE.d(TAG,  "bindDevHosts bindTag errorCode:" + errorCode + ", errorMessage:" + errorMessage, null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取deviceId
     */
    public static String getDeviceId() {
        // Stays null if the service is missing or the call throws; the caller gets null in both
        // cases.
        String deviceId = null;
        try {
            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            if (pushService != null) {
                deviceId = pushService.getDeviceId();
            } else {
                ZLogger.INSTANCE.d(TAG,  "getDeviceId cloudPushService:" + pushService, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the final value on every path, including null.
        ZLogger.INSTANCE.d(TAG,  "getDeviceId:" + deviceId, null);
        return deviceId;
    }


    /**
     * Entry point that AliPushService routes to; it only forwards to initCloudPush.
     */
    public static void registerPushSDK(Context context){
        try {
            initCloudPush(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Tries Xiaomi first, then always attempts Huawei, vivo and Honor whatever the Xiaomi result
     * was. The context is cast to Application, so passing an Activity context throws
     * ClassCastException, which is not caught here.
     */
    public static void registerThirdPushSDK(Context context){
        ZLogger.INSTANCE.d(TAG,  "registerThirdPushSDK: ", null);
        //小米离线推送的token设置
        boolean registered = MiPushRegister.register(context, XM_APP_ID, XM_APP_KEY);
        // Only on Xiaomi success are the device flag and the two channel ids replaced; the names
        // and descriptions stay as they are.
        if (registered) {
            isXiaomi = true;
            channelId = "118451";
            channelRingId = "cameraCall";
        }
        boolean huaweiRegistered = HuaWeiRegister.registerBundle((Application) context, true);
        boolean vivoRegistered = VivoRegister.register(context);
        boolean honorRegistered = HonorRegister.register((Application) context);
        // OPPO is tried only when all four earlier registrations return false; any single true,
        // for example vivo alone, skips OPPO.
        if (!registered && !huaweiRegistered && !vivoRegistered && !honorRegistered)
            OppoRegister.register(context, OP_APP_KEY, OP_APP_SECRET);
    }

    /**
     * 删除标签
     * */
    public static void removeTags(final String[] tags) {
        // Mirrors bindDevHosts with unbindTag and the same target and alias, so it removes tags
        // bound there or in bindAccount. Null or empty input does nothing, and its logs reuse the
        // "bindDevHosts" prefix.
        try {
            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            if (pushService != null && tags != null && tags.length>0) {
                pushService.unbindTag(1, tags, "Android", new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ZLogger.INSTANCE.d(TAG,  "bindDevHosts unbindTag onSuccess:" + s, null);
                    }
                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        ZLogger.INSTANCE.d(TAG,  "bindDevHosts unbindTag errorCode:" + errorCode + ", errorMessage:" + errorMessage, null);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
