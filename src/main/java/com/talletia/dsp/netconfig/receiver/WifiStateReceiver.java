/*
 * Watches Wi-Fi broadcasts while a device's soft AP is being joined. When the network reports
 * CONNECTED, it reads the current SSID and compares it with the soft AP SSID held in the
 * ConnectInfo. On a match, it hands both objects to WifiUtils.onConnectSSID. Disconnects, Wi-Fi
 * enabled or disabled, and signal strength changes are only logged. The action checks are separate
 * ifs rather than else-ifs, but each action string satisfies just one of them.
 */
package com.talletia.dsp.netconfig.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.dsp.netconfig.callback.ConnectDeviceCallback;
import com.talletia.dsp.netconfig.model.ConnectInfo;
import com.talletia.dsp.netconfig.utils.WifiUtils;

public class WifiStateReceiver extends BroadcastReceiver {

    /**
     * Never invoked here; it is only passed on to WifiUtils.onConnectSSID when the SSID matches.
     */
    ConnectDeviceCallback deviceCallback;
    ConnectInfo connectInfo;

    /**
     * Both are stored as given; a null connectInfo makes every CONNECTED event return without
     * acting.
     */
    public WifiStateReceiver(ConnectInfo connectInfo, ConnectDeviceCallback deviceCallback) {
        this.connectInfo = connectInfo;
        this.deviceCallback = deviceCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.d("WifiStateReceiver", "onReceive: action = " + action);
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                LogUtil.d("WifiStateReceiver", "onReceive: NetworkInfo.State.DISCONNECTED");
            } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                // Read before the connectInfo null check, so the current Wi-Fi info is queried
                // even when the method then returns early.
                String connectSSID = WifiUtils.getCurrentWifiInfo(context).getSSID();
                if (connectInfo == null) {
                    return;
                }
                LogUtil.d("WifiStateReceiver", "onReceive: NetworkInfo.State.CONNECTED. connectSSID = " + connectSSID + "; inputSSID = " + connectInfo.soft_AP_ssid);
                // The system reports the SSID wrapped in double quotes
                if (String.format("\"%s\"", connectInfo.soft_AP_ssid).equals(connectSSID)) {
                    WifiUtils.onConnectSSID(context, connectInfo, deviceCallback);
                }
            }
        }
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra defaults to WIFI_STATE_DISABLED and is logged as disabled;
            // transitional states such as enabling or disabling are not logged.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            if (wifiState == WifiManager.WIFI_STATE_DISABLED){
                LogUtil.d("WifiStateReceiver", "onReceive: wifi disabled");
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                LogUtil.d("WifiStateReceiver", "onReceive: wifi enabled");
            }
        }
        // This action only produces a log line; nothing in the connection flow depends on it.
        if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
            //wifi信号强度变化
            LogUtil.d("WifiStateReceiver", "onReceive: wifi signal strength change");
        }
    }
}
