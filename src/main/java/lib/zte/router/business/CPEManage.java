/*
 * Keeps process-wide slots for routers, reached through a lazily created singleton, plus an
 * optional connectivity receiver. The slots are plain fields that callers set and read. The
 * receiver reads currentDevice each time a broadcast arrives, so changing the current device needs
 * no new registration. startWatchWiFiStatus and stopWatchWiFiStatus pair up: start registers at
 * most once, and stop unregisters and clears the receiver so start can run again.
 */
package lib.zte.router.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lib.zte.router.ZTERouterSDK;

/** Holds the router the app works on now, the last one, a sub-router, and the one found in the LAN. */
public class CPEManage {
    private static CPEManage sInstance;

    private CPEDevice currentDevice;
    private CPEDevice lanDevice;
    private CPEDevice m_LastDevice;
    private CPEDevice m_SubDevice;
    private BroadcastReceiver wifiReceiver;

    /** Result of a LAN login: 1 success, anything else failure. */
    public interface LanLoginListener {
        void onLanLoginListener(int loginResult);
    }

    /**
     * synchronized so that the first calls from two threads share one instance.
     */
    public static synchronized CPEManage getInstance() {
        if (sInstance == null) {
            sInstance = new CPEManage();
        }
        return sInstance;
    }

    public CPEDevice getCurrentCPEDeivce() {
        return currentDevice;
    }

    public void setCurrentCPEDevice(CPEDevice device) {
        this.currentDevice = device;
    }

    public void setLANCPEDevice(CPEDevice device) {
        this.lanDevice = device;
    }

    public CPEDevice getM_LastDevice() {
        return m_LastDevice;
    }

    public void setM_LastDevice(CPEDevice device) {
        this.m_LastDevice = device;
    }

    public CPEDevice getM_SubDevice() {
        return m_SubDevice;
    }

    public void setM_SubDevice(CPEDevice device) {
        this.m_SubDevice = device;
    }

    /** While watched, losing Wi-Fi takes the current router out of the LAN, so requests go by MQTT. */
    @SuppressWarnings("deprecation")
    public synchronized void startWatchWiFiStatus() {
        Context context = ZTERouterSDK.getContext();
        // Also returns when a receiver is already registered, so repeated calls do not register
        // twice; with no context nothing is watched.
        if (context == null || wifiReceiver != null) {
            return;
        }
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                // Only an active, connected Wi-Fi network counts; mobile data or no network both
                // clear inLAN, e.g. a switch to cellular makes the next send go by MQTT.
                boolean onWifi = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
                // The receiver never sets inLAN back to true; after Wi-Fi returns, a caller must
                // do that.
                if (!onWifi && currentDevice != null) {
                    currentDevice.setInLAN(false);
                }
            }
        };
        context.registerReceiver(wifiReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public synchronized void stopWatchWiFiStatus() {
        Context context = ZTERouterSDK.getContext();
        if (context != null && wifiReceiver != null) {
            context.unregisterReceiver(wifiReceiver);
        }
        // Cleared even when there was no context, so a later start can register again.
        wifiReceiver = null;
    }
}
