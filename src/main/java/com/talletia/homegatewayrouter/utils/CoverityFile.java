/*
 * One lazily created instance gives two lookups through the application context: a client
 * identification string built from the app version and the device, and the "server" preferences of
 * another installed package. Both methods catch a missing-package error, print its stack trace and
 * return an empty string or null instead.
 */
package com.talletia.homegatewayrouter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talletia.common.ui.AppApplication;

public class CoverityFile {
    public static CoverityFile instance;

    /**
     * The instance is created on the first call after a plain null check with no locking, and the
     * public static field can also be read or replaced directly.
     */
    public static CoverityFile getInstance() {
        if (instance == null)
            instance = new CoverityFile();

        return instance;
    }

    public String HomecareRequest() {
        String str = "";
        PackageInfo info = null;
        try {
            info = AppApplication.appContext.getPackageManager().getPackageInfo(AppApplication.appContext.getPackageName(), 0);
            // Produces a string of the form <prefix>/<versionName> (<model>;Android <release>),
            // and str stays empty if the package lookup throws.
            str += "Homecare/" + info.versionName + " (" + Build.MODEL + ";Android " + Build.VERSION.RELEASE + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return str;

    }
    public SharedPreferences MyServerHost(){
        SharedPreferences preferences = null;
        Context otherAppsContext = null;
        try {
            // This throws NameNotFoundException when that package is not installed, and then null
            // is returned, so callers must check for null.
            otherAppsContext = AppApplication.appContext.createPackageContext("com.homecare.changeserver.changeserver", Context.CONTEXT_IGNORE_SECURITY);
            preferences = otherAppsContext.getSharedPreferences("server",Context.MODE_PRIVATE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return preferences;
    }

}
