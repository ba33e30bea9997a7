/*
 * A singleton that holds device facts (IMEI, model and app version name) captured once in a static
 * block. Its bind and du methods act only when a network connection is present; they then build a
 * DisposeTokenDataHandle with a logging listener and String as the result class. The static block
 * needs AppApplication.appContext to be set before this class is first used.
 */
package com.talletia.slcustomerservicer.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talletia.common.ui.AppApplication;
import com.talletia.slcustomerservicer.okhttp.listener.DisposeTokenDataHandle;
import com.talletia.slcustomerservicer.okhttp.listener.DisposeTokenListener;

public class Action4Points {

    public static final Action4Points instance = new Action4Points();
    public final String tag = "Action4Points";
    public static String imei; //IMEI
    public static String deviceModel; //device model
    public static String appVersionName; //application version number

    static {
        // The IMEI cached in ComContext.mobileData is preferred, but it is only there if
        // initMobileData ran before this class loaded; otherwise DeviceUtil is asked directly.
        imei = ComContext.mobileData.get("IMEI");
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceUtil.getDeviceIMEI();
        }
        deviceModel = android.os.Build.MODEL;
        //get app version number
        PackageManager manager = AppApplication.appContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(AppApplication.appContext.getPackageName(), 0);
            appVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Action4Points() {
    }

    public static Action4Points getInstance() {
        return instance;
    }

    public void bind(Context context) {
        // With no connection the method returns before the handle is created, so the listener is
        // never called.
        if (!NetUtil.hasConnected(AppApplication.appContext)) {
            return;
        }

        new DisposeTokenDataHandle(new DisposeTokenListener() {
            @Override
            public void onSuccess(Object responseObj) {

                Log.i(tag, "Response：" + responseObj);
                try {
                    String response = String.valueOf(responseObj);
                    // On success, a local broadcast with action request_user_growth is sent
                    // through the application context.
                    LocalBroadcastManager.getInstance(AppApplication.appContext).sendBroadcast(new Intent("request_user_growth"));
                    
                } catch (Exception e) {
                    Log.e(tag, "parse the response body exception.");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                Log.e(tag, "Request Fail.");
            }

            @Override
            public void onTokenError() {

            }
        }, String.class);

    }

    public void du(int actionId) {
        // Delegates to the two-argument form with an empty value string.
        String params = "";
        du(actionId, params);
    }

    public void du(int actionId, String value) {
        if (!NetUtil.hasConnected(AppApplication.appContext)) {
            return;
        }

        new DisposeTokenDataHandle(new DisposeTokenListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Log.i(tag, "Response：" + responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                Log.e(tag, "Request Fail.");
            }

            @Override
            public void onTokenError() {

            }
        }, String.class);
    }

}
