package com.talletia.smarthome.addDevice.qrcodeScan.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Turns the phone's Wi-Fi on before the app joins a network read from a QR code.
 */
public class WifiAutoConnectManager {
    private final WifiManager wifiManager;

    public WifiAutoConnectManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Whether Wi-Fi is on once this returns; it asks the system to turn it on when it is off. */
    public boolean openWifi() {
        if (wifiManager.isWifiEnabled()) {
            return true;
        }
        return wifiManager.setWifiEnabled(true);
    }
}
