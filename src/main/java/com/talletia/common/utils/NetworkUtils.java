/*
 * Decides whether the whole app process should send its traffic over Wi-Fi, and applies or clears
 * that choice through ConnectivityManager. bindToWifiNetwork asks shouldBindToWifiNetwork, which
 * requires Wi-Fi to be enabled or enabling and mobile data to be connected; only then does it call
 * bindProcessToWifi. unBindNetwork clears the binding. The binding is process-wide state kept by
 * the system, so it lasts until unBindNetwork or another bind call replaces it. Exceptions from
 * the ConnectivityManager queries are printed and read as not connected or no network found.
 */
package com.talletia.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.talletia.common.ui.AppApplication;

public class NetworkUtils {

    public static final String TAG = "NetworkUtils";

    /**
     * Picks the first network whose NetworkInfo type is Wi-Fi; an exception on one network is
     * printed and the scan moves on to the next. If none is found, wifiNetwork stays null and
     * bindProcessToNetwork(null) removes any existing binding instead of binding.
     */
    public static void bindProcessToWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network wifiNetwork = null;
        try {
            Network[] networks = connectivityManager.getAllNetworks();
            for (int i = 0; i < networks.length; i++) {
                try {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        wifiNetwork = networks[i];
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZLog.d(TAG, "bindToWifi wifiNetwork:" + wifiNetwork);
        connectivityManager.bindProcessToNetwork(wifiNetwork);
    }

    // 绑定wifi网络
    public static boolean bindToWifiNetwork(Context context) {
        // Returns the decision, not whether a Wi-Fi network was actually found and bound.
        boolean bindState = shouldBindToWifiNetwork(context);
        if (bindState) {
            bindProcessToWifi(context);
        }
        return bindState;
    }

    public static boolean isMobileConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // A null NetworkInfo or any exception leaves the result false.
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null) {
                isConnected = mobileInfo.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ZLog.d(TAG, "isMobileConnected:" + isConnected);
        return isConnected;
    }

    // 判断wifi是否连接上通路
    public static boolean isWifiNetworkConnected(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            ZLog.d(TAG, "isWifiNetworkConnected:" + wifiNetworkInfo);
            if (wifiNetworkInfo != null) {
                isConnected = wifiNetworkInfo.isConnected();
                Log.d(TAG, "isWifiNetworkConnected:" + wifiNetworkInfo.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZLog.d(TAG, "isWifiNetworkConnected Exception");
        }
        ZLog.d(TAG, "isWifiNetworkConnected:" + isConnected);
        return isConnected;
    }


    public static boolean isWifiOpened(Context context) {
        boolean result = false;
        // Reads the WifiManager through the application-wide context in AppApplication rather than
        // the context argument.
        WifiManager wm = (WifiManager) AppApplication.appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null) {
            int stateCode = wm.getWifiState();
            ZLog.d(TAG, "isWifiOpened:" + stateCode);
            // WIFI_STATE_ENABLING counts as open as well as ENABLED, so a radio that is still
            // switching on already returns true.
            result = stateCode == WifiManager.WIFI_STATE_ENABLING
                    || stateCode == WifiManager.WIFI_STATE_ENABLED;
        }
        return result;
    }

    public static boolean shouldBindToWifiNetwork(Context context) {
        // 判断 wifi 开启状态
        boolean wifiOpen = isWifiOpened(context);

        // 判断 数据网络 连接状态
        boolean bindToWifiNetwork = wifiOpen;
        boolean dataConnect = isMobileConnected(context);

        // True only when both hold, Wi-Fi on and mobile data connected; Wi-Fi on by itself gives
        // false.
        if (bindToWifiNetwork && dataConnect) {
            bindToWifiNetwork = true;
        } else {
            bindToWifiNetwork = false;
        }
        ZLog.d(TAG, "shouldBindToWifiNetwork:--" + "wifiOpen:" + wifiOpen + "--dataConnect:" + dataConnect);
        return bindToWifiNetwork;
    }

    public static void unBindNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            ZLog.d(TAG, "unBindNetwork");
            // Passing null clears the process binding, so traffic follows the system default
            // network again.
            connectivityManager.bindProcessToNetwork(null);
        }
    }
}
