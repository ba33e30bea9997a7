/*
 * Connects the phone to a named Wi-Fi network by one of two routes, chosen on each call. Below SDK
 * R, or when no launcher is given, connectByManager adds and enables a WifiConfiguration and
 * reports the outcome to the listener at once. Otherwise a one-network suggestion list goes to the
 * system add-networks screen through the caller's launcher. The listener then learns only that the
 * screen was opened, and the user's answer reaches the caller's onActivityResult under
 * REQUEST_ADD_NETWORKS.
 */
package com.welvitor.homecare.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Joins the phone to a given Wi-Fi network. Up to Android 9 the network is added and enabled
 * through WifiManager; from Android 10 on, the system's "add networks" panel is opened through the
 * caller's launcher (request code {@link #REQUEST_ADD_NETWORKS}).
 * Result codes of {@link WifiConnectListener#handleResult}: 0 failed, 1 connected, 2 panel opened, 3 exception.
 */
public class WifiConnectingUtils {

    /**
     * Also used as the request code of the permission request in ensureWifiPermissions.
     */
    public static final int REQUEST_ADD_NETWORKS = 2001;
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_PANEL = 2;
    public static final int RESULT_EXCEPTION = 3;

    public interface WifiConnectListener {
        void handleResult(int result, String reason);
    }

    /** Starts the system panel for the caller, so that its onActivityResult gets the answer. */
    public interface ActivityLauncher {
        void launch(Intent intent, int requestCode);
    }

    public static void ensureWifiPermissions(Activity activity) {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE};
        for (String perm : perms) {
            // Requests both permissions together as soon as one is missing, and the answer arrives
            // later in the activity's onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, perms, REQUEST_ADD_NETWORKS);
                return;
            }
        }
    }

    /** The add-networks panel exists from Android 11 on. */
    /** Whether the phone is on the Wi-Fi named ssid now. */
    public static boolean isCurrentWifiSsid(Context context, String ssid) {
        // A null ssid gives false, and the match is exact and case-sensitive.
        return ssid != null && ssid.equals(com.talletia.common.utils.camera.Connectivity.getWifiSSID(context));
    }

    public static boolean needSkipWifiPanel() {
        // True below Android 11 (API 30).
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
    }

    public static void autoConnectWifi(Context context, String ssid, String password, boolean isWep,
                                       WifiConnectListener listener) {
        connectByManager(context, ssid, password, isWep, listener);
    }

    public static void autoConnectWifi(Activity activity, String ssid, String password, boolean isWep,
                                       WifiConnectListener listener, ActivityLauncher launcher) {
        if (needSkipWifiPanel() || launcher == null) {
            connectByManager(activity, ssid, password, isWep, listener);
            return;
        }
        try {
            WifiNetworkSuggestion.Builder builder = new WifiNetworkSuggestion.Builder().setSsid(ssid);
            // A null or empty password leaves the suggestion open, and isWep plays no part on this
            // route.
            if (password != null && !password.isEmpty()) {
                builder.setWpa2Passphrase(password);
            }
            ArrayList<WifiNetworkSuggestion> list = new ArrayList<>();
            list.add(builder.build());
            Intent intent = new Intent(Settings.ACTION_WIFI_ADD_NETWORKS);
            intent.putParcelableArrayListExtra(Settings.EXTRA_WIFI_NETWORK_LIST, list);
            launcher.launch(intent, REQUEST_ADD_NETWORKS);
            // Reported right after launching, so it means only that the intent was handed over.
            listener.handleResult(RESULT_PANEL, "add networks panel opened");
        } catch (RuntimeException e) {
            // A RuntimeException from building or launching is reported with its message instead
            // of propagating.
            listener.handleResult(RESULT_EXCEPTION, e.getMessage());
        }
    }

    @SuppressWarnings("deprecation")
    private static void connectByManager(Context context, String ssid, String password, boolean isWep,
                                         WifiConnectListener listener) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            listener.handleResult(RESULT_FAIL, "no wifi service");
            return;
        }
        WifiConfiguration config = new WifiConfiguration();
        // Quotes mark plain text for WifiConfiguration: the SSID Home is stored as "Home" with its
        // quotes.
        config.SSID = "\"" + ssid + "\"";
        if (password == null || password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (isWep) {
            // WEP: the quoted password fills key slot 0, which is also the transmit key, with
            // shared-key authentication.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }
        // A negative id means the system refused the configuration.
        int netId = wifiManager.addNetwork(config);
        if (netId < 0) {
            listener.handleResult(RESULT_FAIL, "add network failed");
            return;
        }
        // true asks the system to connect to this network and disable the others; on success the
        // reason passed is the SSID.
        boolean ok = wifiManager.enableNetwork(netId, true);
        listener.handleResult(ok ? RESULT_SUCCESS : RESULT_FAIL, ok ? ssid : "enable network failed");
    }
}
