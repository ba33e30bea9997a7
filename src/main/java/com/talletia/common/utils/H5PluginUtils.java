/*
 * Opens the app's own web container screen for a device, passing its oid, a URL and an optional
 * plugin id as intent extras. The device overload chooses what to open and delegates to the
 * three-argument method, which performs the launch.
 */
package com.talletia.common.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.ProductInfoResult;
import com.talletia.common.ui.AppApplication;
import com.welvitor.homecare.entity.DevHost.DevHost;

public class H5PluginUtils {

    public static final String TAG = "H5PluginUtils";

    public static void startRNPlugin(String oid, String url) {
        startRNPlugin(oid, url, "");
    }

    public static void startRNPlugin(String oid, String url, String appId) {
        ZLog.d(TAG, "startRNPlugin:"+url);
        Intent intent = new Intent("com.talletia.smarthome.action.h5.container");
        intent.putExtra("oid", oid);
        intent.putExtra("url", url);
        intent.putExtra("appId", appId);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppApplication.appContext.getPackageName());
        AppApplication.appContext.startActivity(intent);
    }

    public static void startRNPlugin(CompoundDeviceInfo device){
        if(device != null){
            // A stored h5_url preference takes precedence. Next comes the device's plugin id with
            // an empty URL, then its host's H5 URL. With none of these, or with a null device,
            // nothing starts.
            String h5Url = PreferenceUtils.getStringPreference(AppApplication.appContext, "h5_url","");
            if(!TextUtils.isEmpty(h5Url)){
                startRNPlugin(device.basicDeviceInfo.oid, h5Url);
            }else {
                ProductInfoResult.PluginInfo pluginInfo = device.basicDeviceInfo.pluginInfo;
                if(pluginInfo != null){
                    startRNPlugin(device.basicDeviceInfo.oid, "", pluginInfo.getPluginId());
                }else {
                    DevHost devHost = device.devHost;
                    if(devHost != null){
                        startRNPlugin(device.basicDeviceInfo.oid, device.devHost.getH5Url());
                    }else {
                        ZLog.d(TAG,"startRNPlugin: empty url");
                    }
                }
            }
        }
    }
}
