/*
 * Static queries that read the Context's resources, configuration, connectivity and package
 * manager fresh on every call. Only the fold flag is stored, in a volatile static, so a write made
 * on one thread is seen on the others. getSystemInfoSync gathers most of these into one JSON
 * object, with screen sizes in dp rather than pixels.
 */
package com.talletia.sl.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * What the web plug-ins may ask of the phone: its system info, dark mode, orientation on a
 * tablet, status bar height, network and the app's version, and whether a foldable is unfolded
 * (set by the app when the fold state changes).
 */
public class SystemManager {
    private static final String TAG = "SystemManager";
    /** getNetworkState: no network, Wi-Fi, mobile data (or another network). */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * False until the app calls setIsExpand.
     */
    private static volatile boolean isExpand = false;

    public static void setIsExpand(boolean expand) {
        isExpand = expand;
    }

    public static boolean isScreenSpreaded() {
        return isExpand;
    }

    /**
     * Writes a page's console output to the log under this class's tag, with the page's tag as a
     * prefix.
     */
    public static void h5ConsoleLogPrint(String tag, String data) {
        Log.d(TAG, tag + ": " + data);
    }

    public static JSONObject getSystemInfoSync(Context context) {
        JSONObject info = new JSONObject();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A JSONException stops the filling, so the object returned keeps only the keys put before
        // it.
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("system", "Android " + Build.VERSION.RELEASE);
            info.put("platform", "android");
            info.put("language", Locale.getDefault().getLanguage());
            info.put("pixelRatio", dm.density);
            // Pixels divided by density and rounded, e.g. 1080 px at density 2.75 is 392.7, which
            // becomes 393 dp.
            info.put("screenWidth", Math.round(dm.widthPixels / dm.density));
            info.put("screenHeight", Math.round(dm.heightPixels / dm.density));
            info.put("statusBarHeight", Math.round(getStatusBarHeight(context) / dm.density));
            info.put("darkMode", getDarkMode(context));
            info.put("version", getAppVersionName(context));
        } catch (JSONException e) {
            Log.e(TAG, "getSystemInfoSync: " + e);
        }
        return info;
    }

    /**
     * 1 in dark mode, 0 otherwise.
     */
    public static int getDarkMode(Context context) {
        // Only the night bits of uiMode are kept; an undefined night mode counts as 0.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
    }

    /**
     * 1 on a tablet held in landscape, 0 otherwise.
     */
    public static int getPadLandscape(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // A smallest width of 600 dp or more counts as a tablet; it is based on the shorter side,
        // so rotation doesn't change it.
        boolean pad = config.smallestScreenWidthDp >= 600;
        return pad && config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    /**
     * In pixels; 0 when the system gives none.
     */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name among the platform's resources; getIdentifier returns 0 when there is
        // no such resource.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Only the active network is checked, and any connected type other than Wi-Fi is reported
        // as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static long getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 when the package info can't be read.
        return info == null ? 0 : info.getLongVersionCode();
    }

    private static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Reads this app's own package; NameNotFoundException becomes null, which the callers turn
     * into 0 or "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
