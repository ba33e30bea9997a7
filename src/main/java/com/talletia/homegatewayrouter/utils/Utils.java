package com.talletia.homegatewayrouter.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.RnPluginUtils;

import java.util.Locale;

/**
 * Small helpers of the gateway-router screens: the clipboard, dp to pixels, the status bar, the
 * app's version and language, and string resources.
 */
public class Utils {

    /**
     * Puts the text on the clipboard as plain text.
     */
    public static void copyTextClip(String text) {
        ClipboardManager clipboard = (ClipboardManager) AppApplication.appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Height of the status bar in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The app's version code, 0 when the package can't be read.
     */
    public static int getVersionCode() {
        Context context = AppApplication.appContext;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isChineseSystem(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public static String resToString(int resId) {
        return AppApplication.appContext.getString(resId);
    }

    /**
     * Opens a page of the router's React Native plug-in (the bundle names the page): the plug-in
     * is the device's own, so without the device's info no page opens.
     */
    public static void startRNPage(CompoundDeviceInfo deviceInfo, Bundle bundle) {
        if (deviceInfo != null) {
            RnPluginUtils.startRn(deviceInfo, bundle);
        }
    }
}
