/*
 * Static helpers for the backend: building a device icon URL from the SDK's server settings,
 * reading the foreground task's top activity, and testing whether an active network is connected.
 * Each method works alone and shares no state; failures in the activity lookups are logged and
 * turned into empty results.
 */
package com.talletia.common.backend;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.talletia.common.utils.ZLog;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import java.util.List;

import lib.zte.homecare.ZTEHomecareSDK;

public class BackendUtils {

    public final static String TAG = "Utils";

    /**
     * 获取设备图标的URL
     *
     * @param strDeviceName 设备名称
     * @param strOdmID      设备odmid
     * @param serviceAreaObject 图标名称前缀
     * @return 图标URL
     */
    @SuppressWarnings("deprecation")
    public static String getIconUrl(String strDeviceName, String strOdmID, String serviceAreaObject) {
        // The icon name is the prefix followed by Router or Device; with prefix X and a router odm
        // id it is XRouter.
        String deviceIconName = serviceAreaObject + (OdmTypes.isRouterDevice(strOdmID) ? "Router" : "Device");
        String WebUrl = null;

        if (OdmTypes.isRouterDevice(strOdmID)) {

            String imageHost = ZTEHomecareSDK.getServerInfo().getRouter_device_image();
            if (!TextUtils.isEmpty(imageHost)) {
                if (imageHost.startsWith("https://"))
                    imageHost = imageHost.substring("https://".length(), imageHost.length());

                if (imageHost.endsWith("/"))
                    imageHost = imageHost.substring(0, imageHost.length() - 1);

                // With device name AB 12 the path ends in /img/AB12_XRouter.png; a null name or an
                // empty host setting gives a null URL.
                WebUrl = strDeviceName != null ?
                        ("https://" + imageHost + "/img/" + strDeviceName.replaceAll(" ", "") + "_" + deviceIconName + ".png") : null;
            }
        } else {
            // Other devices build the URL from the base image URL, odm id and name with spaces
            // removed; a null name is joined as the text null.
            String strDev = strDeviceName != null ? strDeviceName.replaceAll(" ", "") : strDeviceName;
            WebUrl = ZTEHomecareSDK.getServerInfoUac().getBaseDeviceImageUrl() + "/" + strOdmID + "/" + "img" + "/" + strDev + "_" + deviceIconName + ".png";
        }

        return WebUrl;
    }

    /* 判断当前前台的activity*/
    public static ComponentName getRunningActivityInfo(Context context) {

        ComponentName cn = null;

        if (null != context) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Asks for one task only, the foreground one; with no tasks or on any exception
                // the result stays null.
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                if (null != tasks && !tasks.isEmpty()) {
                    cn = tasks.get(0).topActivity;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ZLog.d(TAG, "getRunningActivityName----" + cn);
        return cn;

    }

    public static String getRunningActivityName(Context context) {
        String activityName = "";

        if (null != context) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Same lookup as getRunningActivityInfo but returns the class name, or an empty
                // string when nothing is found.
                List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
                if (null != tasks && !tasks.isEmpty()) {
                    activityName = tasks.get(0).topActivity.getClassName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ZLog.d(TAG, "getRunningActivityName----" + activityName);
        return activityName;

    }

    /* 判断当前网络连接的状态*/
    @SuppressLint("MissingPermission")
    public static boolean isDataConnectionOpen(Context context) {
        boolean result = false;
        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (null != info) {
                boolean isAvailable = info.isAvailable();
                boolean isConnected = info.isConnected();
                ZLog.d(TAG, "isDataConnectionOpen--info.getType():" + info.getType() + "--info.isAvailable():" + isAvailable + "--connected:" + isConnected);
                // True only when the active network is both available and connected; a null
                // context or no active network gives false.
                if (isAvailable && isConnected) {
                    result = true;
                }
            }
        }
        ZLog.d(TAG, "isDataConnectionOpen result:" + result);
        return result;
    }
}
