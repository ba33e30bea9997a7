/*
 * Callback for device connection progress: whether the joined AP's SSID matched, bus connect and
 * disconnect with codes, and timeout.
 */
package com.talletia.dsp.netconfig.callback;

public interface ConnectDeviceCallback {
    void onAPConnect(boolean isSSIDMatch);
    void onBusConnect(String deviceName, int errorCode);
    void onBusDisconnect(String deviceName, int errorCode);
    void onConnectTimeout();
}
