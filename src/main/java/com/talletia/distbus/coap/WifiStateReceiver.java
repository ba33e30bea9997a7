/*
 * Keeps the CoAP bus in step with Wi-Fi broadcasts. A disconnect clears the known devices and sets
 * a flag, and a connect schedules reinitialization on a background thread. Signal-strength and
 * enable/disable changes are only logged. initCoapBus restarts the multicast bus when a usable IP
 * exists and either a disconnect has happened since the last restart or the IP differs from the
 * one InfoManager holds.
 */
package com.talletia.distbus.coap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.distbus.coap.util.ThreadUtils;

import org.eclipse.californium.elements.util.NetworkInterfacesUtil;

class WifiStateReceiver extends BroadcastReceiver {
    /**
     * Set on disconnect and cleared only when a restart happens, so reconnecting to the same IP
     * still forces a restart.
     */
    private boolean wifiDisconnectedFlag = false;

    public WifiStateReceiver() {}

    private void runInitInBackground(Context context) {
        initCoapBus(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.d("WifiReceiver","onReceive: action = "+intent.getAction());
        if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction())) {
            LogUtil.d("WifiReceiver","onReceive: wifi signal strength change");
        }
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra defaults to disabled, which is only logged.
            final int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            if (state == WifiManager.WIFI_STATE_DISABLED) {
                LogUtil.d("WifiReceiver","onReceive: wifi disabled");
            } else if (state == WifiManager.WIFI_STATE_ENABLED) {
                LogUtil.d("WifiReceiver","onReceive: wifi enabled");
            }
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Expects the broadcast to carry the NetworkInfo extra, since getState is called
            // without a null check.
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            LogUtil.d("WifiReceiver","onReceive: wifi state = "+networkInfo.getState());
            if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                LogUtil.d("WifiReceiver","onReceive: wifi DISCONNECTED, wifiDisconnectedFlag: "+wifiDisconnectedFlag);
                wifiDisconnectedFlag = true;
                CoapBusServer.getInstance().clearDevices();
            } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                LogUtil.d("WifiReceiver","onReceive: wifi CONNECTED, ssid: "+wifiInfo.getSSID());
                // Clears Californium's cached interface list, so the new network's interfaces are
                // listed afresh.
                NetworkInterfacesUtil.clear();
                // The reinit runs off the receiver thread because initCoapBus may sleep for a
                // second.
                ThreadUtils.postOnBackgroundThread(() -> runInitInBackground(context));
            }
        }
    }

    private void initCoapBus(Context context) {
        LogUtil.d("WifiReceiver","initCoapBus, wifiDisconnectedFlag: "+wifiDisconnectedFlag);
        // If there is no IP yet, it waits one second once and then reads the IP again. There is no
        // loop.
        if (TextUtils.isEmpty(CoapUtils.getMulticastIp(context))) {
            LogUtil.d("WifiReceiver","null ip, delay 1000ms");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtil.e("WifiReceiver", "initCoapBus:" + e);
            }
        }
        NetworkInterfacesUtil.clear();

        String tempIp = InfoManager.getInstance().getTempIp();
        String curIp = CoapUtils.getMulticastIp(context);
        LogUtil.d("WifiReceiver","tempIp = "+tempIp);
        LogUtil.d("WifiReceiver","curIp = "+curIp);
        if (!TextUtils.isEmpty(curIp) && (wifiDisconnectedFlag || !curIp.equals(tempIp))) {
            wifiDisconnectedFlag = false;
            CoapBusServer.getInstance().clearDevices();
            CoapMgr.getInstance().initWithMulticastIp();
        }
    }
}
