/*
 * Maps radio technology names reported by a device to display labels such as 2G or 4G+, and checks
 * whether the phone has a connected active network. convertNetworkType tests exact names against
 * fixed lists in order, then falls back to substring tests for service states.
 */
package com.talletia.linkpro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talletia.common.utils.ZLog;

import java.util.Arrays;
import java.util.List;

public class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    // limited_service
    public static final String LIMITED_SERVICE = "LIMITED_SERVICE";
    public static final String NO_SERVICE = "NO_SERVICE";
    public static final String TYPE_5G = "5G";
    //2g network type
    private static final List<String> TYPES_2G = Arrays.asList("GSM", "GPRS", "EDGE", "CDMA");
    //3g network type
    private static final List<String> TYPES_3G = Arrays.asList("HSDPA", "HSUPA", "HSPA", "UMTS", "HSPA+", "TDSCDMA", "CDMA2000", "EVDO", "EVDO_EHRPD", "CDMA_EVDO");
    //3g+ network type
    private static final List<String> TYPES_3G_PLUS = Arrays.asList("DC-HSPA+", "DC", "DC-HSDPA", "DC-HSPA");
    //4g network type
    private static final List<String> TYPES_4G = Arrays.asList("LTE");

    //4g+ network type
    private static final List<String> TYPES_4G_PLUS = Arrays.asList("LTE+", "LTE_CA", "LTE_A");
    //5g network type
    private static final List<String> TYPES_5G = Arrays.asList("ENDC", "LTE-NSA", "SA", "NR5G", "NR5G-SA");

    /**
     * Matching is exact after upper-casing, so LTE gives 4G while LTE_CA gives 4G+, and the input
     * must not be null. A name that matches nothing comes back upper-cased; for example, hspa-x
     * gives HSPA-X.
     */
    public static String convertNetworkType(String mStatus) {
        ZLog.d(TAG, "befor convertNetworkType: " + mStatus);
        String result = mStatus.toUpperCase();
        if (TYPES_5G.contains(result)) {
            result = "5G";
        } else if (TYPES_2G.contains(result)) {
            result = "2G";
        } else if (TYPES_3G.contains(result)) {
            result = "3G";
        } else if (TYPES_3G_PLUS.contains(result)) {
            result = "3G+";
        } else if (TYPES_4G.contains(result)) {
            result = "4G";
        } else if (TYPES_4G_PLUS.contains(result)) {
            result = "4G+";
        } else if (result.contains(LIMITED_SERVICE) || result.contains("LIMITED SERVICE") || result.isEmpty()) {
            result = LIMITED_SERVICE;
        } else if (result.contains(NO_SERVICE) || result.contains("NO SERVICE")) {
            result = NO_SERVICE;
        }
        ZLog.d(TAG, "after convertNetworkType: " + result);
        return result;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // getActiveNetworkInfo returns null when there is no default network, and then false
            // is reported.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                isConnected = networkInfo.isConnected();
            }
        }
        ZLog.d(TAG, "isNetworkConnected=" + isConnected);
        return isConnected;
    }
}
