/*
 * Device and app version strings for feedback reports: the model, the OS release, the SDK level,
 * the build display id, and the app's version name read from the package manager.
 */
package com.talletia.slfeedback.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.talletia.common.ui.AppApplication;

/**
 * 反馈里上报的手机型号、系统版本和应用版本
 */
public class VersionUtil {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsver() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidVersion() {
        // The API level as a number string, not the release name.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    /** 应用的版本名, 取不到时为空串 */
    public static String getSwInnerVersion() {
        Context context = AppApplication.appContext;
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 插件传入的版本 (paramB), 没有时为应用的版本名 */
    public static String getRNVersion(String paramB) {
        // TextUtils.isEmpty treats null and the empty string alike, so either one falls back to
        // the app's version name.
        return TextUtils.isEmpty(paramB) ? getSwInnerVersion() : paramB;
    }
}
