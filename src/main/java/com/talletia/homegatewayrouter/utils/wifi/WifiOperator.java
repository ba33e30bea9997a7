package com.talletia.homegatewayrouter.utils.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talletia.common.ui.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi as the router screens use it: scanning, the current connection, and joining
 * or forgetting a network by its SSID.
 */
public class WifiOperator {

    public enum WifiCipherType {
        WEP, WPA, WPA2, NONE
    }

    private static WifiOperator instance;

    protected final WifiManager wifiManager;

    protected WifiOperator() {
        wifiManager = (WifiManager) AppApplication.appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiOperator getInstance() {
        if (instance == null) {
            instance = new WifiOperator();
        }
        return instance;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isWifiClosed() {
        return !wifiManager.isWifiEnabled();
    }

    public boolean isWifiOpened() {
        return wifiManager.isWifiEnabled();
    }

    public void openWifi() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public WifiInfo getWifiConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public WifiInfo getCurrentWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * The networks of the last scan; empty when there is none.
     */
    public List<ScanResult> getWifiScanResult() {
        List<ScanResult> results = wifiManager.getScanResults();
        return results == null ? new ArrayList<>() : results;
    }

    /**
     * Connects again to a saved network, by its network id.
     */
    public boolean connetionConfiguration(int networkId) {
        return wifiManager.enableNetwork(networkId, true);
    }

    /**
     * True when the phone is connected to the network of this SSID.
     */
    public boolean isConnectAssignSsid(String ssid) {
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && ("\"" + ssid + "\"").equals(info.getSSID());
    }

    /**
     * The cipher that the last scan shows for this SSID; WPA2 when the scan doesn't list it.
     */
    public WifiCipherType getWifiEncryptionType(String ssid) {
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (ssid.equals(result.SSID)) {
                    String caps = result.capabilities;
                    if (caps.contains("WPA2")) {
                        return WifiCipherType.WPA2;
                    } else if (caps.contains("WPA")) {
                        return WifiCipherType.WPA;
                    } else if (caps.contains("WEP")) {
                        return WifiCipherType.WEP;
                    }
                    return WifiCipherType.NONE;
                }
            }
        }
        return WifiCipherType.WPA2;
    }

    /**
     * Adds the network (replacing a saved one of the same SSID) and connects to it.
     */
    public boolean addNetWorkAndConnect(String ssid, String password, WifiCipherType type) {
        removeNetwork(ssid);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.NONE) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == WifiCipherType.WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int netId = wifiManager.addNetwork(config);
        if (netId == -1) {
            return false;
        }
        return wifiManager.enableNetwork(netId, true);
    }

    /**
     * Forgets the saved network of this SSID; true when one was removed.
     */
    public boolean removeNetwork(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        boolean removed = false;
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    removed |= wifiManager.removeNetwork(config.networkId);
                }
            }
        }
        return removed;
    }
}
