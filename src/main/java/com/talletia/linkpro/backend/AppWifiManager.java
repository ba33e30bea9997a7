/*
 * Tracks whether the device is on a Wi-Fi network and publishes that flag through a
 * MutableLiveData supplied by the first caller of getInstance. The constructor registers a
 * receiver for Wi-Fi network-state and enable/disable broadcasts, then seeds the flag from
 * ConnectivityManager. Each broadcast is first forwarded as a backstage event, then reduced to a
 * new connected value that is written only when it differs. The MAC and SSID getters read
 * connection info only while the flag is true, and getWifiBand classifies the current link by
 * frequency.
 */
package com.talletia.linkpro.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backstage.BackstageEvent;
import com.talletia.linkpro.backstage.BackstageEventManager;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;

public class AppWifiManager {
    private static final String TAG = "AppWifiManager";

    private static final int IP_EMPTY = 0;

    private static AppWifiManager sInstance;

    private Context mAppContext;
    private WifiManager mWifiManager;
    private ConnectivityManager mConnectivityManager;
    /**
     * The caller owns and observes this LiveData; this class writes it in the constructor and in
     * doWifiStateChange.
     */
    private MutableLiveData<Boolean> mWifiConnected;

    private AppWifiManager(Context context, MutableLiveData<Boolean> wifiConnected) {
        mAppContext = context.getApplicationContext();
        mWifiConnected = wifiConnected;

        mWifiManager = (WifiManager) mAppContext.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) mAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mAppContext.registerReceiver(new WifiStateReceiver(), intentFilter);

        boolean newWifiNetworkConnected = isWifiNetworkConnected();
        // Seeding here matters because doWifiStateChange and the getters unbox getValue() into a
        // boolean, which would throw on null.
        mWifiConnected.setValue(newWifiNetworkConnected);
    }

    private void doWifiStateChange(Intent intent) {
        // The event is sent for every broadcast, before the flag is evaluated and whether or not
        // it changes.
        BackstageEvent newEvent = new BackstageEvent(BackstageEvent.EventType.BACKSTAGE_EVENT_WIFI_NETWORK_STATE_CHANGE, intent);
        BackstageEventManager.getInstance(mAppContext).sendEvent(newEvent);


        // Starting from the current value means states not handled below, such as CONNECTING or
        // WIFI_STATE_ENABLING, leave the flag unchanged.
        boolean newWifiNetworkConnected = mWifiConnected.getValue();
        String action = intent.getAction();
        switch (action) {
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (netInfo != null) {
                    if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                        newWifiNetworkConnected = true;
                    } else if (netInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                        newWifiNetworkConnected = false;
                    }
                }
                break;
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                int wifiStatus = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_DISABLED);
                if (wifiStatus == WifiManager.WIFI_STATE_ENABLED) {
                    // Wi-Fi being enabled does not mean it is associated, so the flag is re-read
                    // from ConnectivityManager instead of being set to true.
                    newWifiNetworkConnected = isWifiNetworkConnected();
                } else if (wifiStatus == WifiManager.WIFI_STATE_DISABLED) {
                    newWifiNetworkConnected = false;
                }
                break;
        }

        // LiveData notifies observers on every setValue, so skipping equal values avoids repeat
        // notifications on repeated broadcasts.
        if (newWifiNetworkConnected !=  mWifiConnected.getValue()) {
            mWifiConnected.setValue(newWifiNetworkConnected);
        }
    }

    public static AppWifiManager getInstance(Context context, MutableLiveData<Boolean> wifiConnected) {
        if (sInstance == null) {
            sInstance = new AppWifiManager(context, wifiConnected);
        }

        return sInstance;
    }

    public String getWifiApMac() {
        String wifiApMac = "";
        // Returns an empty string while disconnected; otherwise it returns whatever getBSSID
        // reports, which can be null.
        if (mWifiConnected.getValue()) {
            WifiInfo wi = mWifiManager.getConnectionInfo();
            wifiApMac = wi.getBSSID();
        }
        return wifiApMac;
    }

    public String getWifiApSSID() {
        String wifiSSID = "";
        if (mWifiConnected.getValue()) {
            WifiInfo wi = mWifiManager.getConnectionInfo();
            wifiSSID = wi.getSSID();

            // wifi ssid maybe contain quote
            if (!TextUtils.isEmpty(wifiSSID) && wifiSSID.startsWith("\"")) {
                // Drops the first and last characters, so a quoted "Home" becomes Home; Android
                // wraps SSIDs that decode as UTF-8 in quotes.
                wifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);
            }
        }
        return wifiSSID;
    }

    public BackendAccessPointInfo.HotSpotBand getWifiBand() {
        BackendAccessPointInfo.HotSpotBand band;
        // Unlike the other getters, this does not check the connected flag, so it classifies
        // whatever frequency the connection info reports.
        WifiInfo wi = mWifiManager.getConnectionInfo();
        int frequency = wi.getFrequency();
        ZLog.d(TAG, "getWifiBand : " + frequency);
        // Frequency is in MHz: 2.4 GHz channels lie around 2412–2484 and 5 GHz channels lie above
        // 5000, so 3000 splits them, e.g. 5180 gives BAND_5_GHZ and 2437 gives BAND_2_4_GHZ.
        if (frequency > 3000) {
            band = BackendAccessPointInfo.HotSpotBand.BAND_5_GHZ;
        } else {
            band = BackendAccessPointInfo.HotSpotBand.BAND_2_4_GHZ;
        }
        return band;
    }

    public boolean isWifiNetworkConnected() {
        // A null NetworkInfo for the Wi-Fi type is treated as disconnected.
        NetworkInfo wifiNetwork = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null) {
            return wifiNetwork.isConnected();
        }

        return false;
    }

    public class WifiStateReceiver extends BroadcastReceiver {

        private WifiStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, which LiveData.setValue in doWifiStateChange
            // requires.
            doWifiStateChange(intent);
        }
    }
}
