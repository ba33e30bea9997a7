/*
 * Tracks whether Wi-Fi is connected and whether any active network is connected, writing each into
 * a MutableLiveData the caller supplies. getInstance creates one shared instance whose constructor
 * seeds each non-null LiveData and registers a broadcast receiver for it on the application
 * context. The receivers and the two check methods recompute the state and write it only when it
 * differs from the current value, so observers fire on changes alone. The access point BSSID and
 * SSID are read only while the Wi-Fi LiveData says connected, and ping tests outside reachability
 * by running the system ping command.
 */
package com.talletia.common.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.talletia.common.utils.ZLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppNetWorkManager {

    public static final int    DEFAULT_VALUE = 0;
    public static final String TAG           = "AppNetWorkManager";

    /**
     * Created by the first getInstance call; later calls return it and ignore their arguments.
     */
    public static AppNetWorkManager instance;
    public        Context           context;

    public MutableLiveData<Boolean> wifiState;
    public MutableLiveData<Boolean> dataState;
    public WifiManager              wifiManager;
    public ConnectivityManager      connectivityManager;
    public NetworkChangeReceiver    networkReceiver;


    public static AppNetWorkManager getInstance(Context context, MutableLiveData<Boolean> wifiState, MutableLiveData<Boolean> mobileNetState) {
        if (instance == null) {
            instance = new AppNetWorkManager(context, wifiState, mobileNetState);
        }
        return instance;
    }

    public AppNetWorkManager(Context context, MutableLiveData<Boolean> wifiState,

                             MutableLiveData<Boolean> mobileNetState) {
        // The application context is used, so the receivers registered below stay tied to the
        // application rather than to the caller.
        this.context = context.getApplicationContext();
        this.wifiState = wifiState;
        this.dataState = mobileNetState;
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != wifiState) {
            // setValue must run on the main thread, so the constructor and getInstance must be
            // called there.
            wifiState.setValue(isWifiConnected());
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

            WifiStateReceiver receiver = new WifiStateReceiver();
            this.context.registerReceiver(receiver, filter);
        }
        if (null != mobileNetState) {
            mobileNetState.setValue(BackendUtils.isDataConnectionOpen(context));
            registerNetworkReceiver();
        }
    }




    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleWifiStateChange(intent);

        }
    }

    /* 根据WiFi广播更新WiFi连接状态 */
    public final void handleWifiStateChange(Intent intent) {
        if (null == wifiState) {
            return;
        }
        // Unboxes the current value, which the constructor always set before registering this
        // receiver.
        boolean last = wifiState.getValue();
        String action = intent.getAction();
        ZLog.d(TAG, "doWifiStateChange getAction:" + action);
        boolean wifiConnectedNew;
        switch (action) {
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // A broadcast without network info counts as not connected.
                if (info == null) {
                    wifiConnectedNew = false;
                    break;
                }
                wifiConnectedNew = info.getState() == NetworkInfo.State.CONNECTED;
                if (!wifiConnectedNew) {
                    wifiConnectedNew = info.getState() == NetworkInfo.State.DISCONNECTED;
                    wifiConnectedNew = false;
                }

                ZLog.d(TAG, "doWifiStateChange getState:" + info.getState());
                break;
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                // An enabled radio is not enough; only when the state is ENABLED is the real
                // connection queried, and a missing extra reads as DISABLED, giving false.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                wifiConnectedNew = false;
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    wifiConnectedNew = isWifiConnected();
                }

                ZLog.d(TAG, "doWifiStateChange wifistate:" + state);
                break;
            default:
                // The filter registers only the two actions above, so this branch queries the
                // connection directly for anything else.
                wifiConnectedNew = isWifiConnected();
                break;
        }

        ZLog.d(TAG, "doWifiStateChange last:" + last + "--wifiConnectedNew:" + wifiConnectedNew);
        // Writing only on a change keeps observers from firing on repeated broadcasts with the
        // same state.
        if (wifiConnectedNew != last) {
            wifiState.setValue(wifiConnectedNew);
        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the active network of any type on each connectivity broadcast and writes
            // only when the result differs.
            if (null != dataState) {
                boolean last = dataState.getValue();
                boolean cur = BackendUtils.isDataConnectionOpen(context.getApplicationContext());
                ZLog.d(TAG, "NetworkChangeReceiver-last:" + last + "--cur:" + cur);
                if (last != cur) {
                    boolean isDataConnected = cur;
                    ZLog.d(TAG, "NetworkChangeReceiver-isDataConnected:" + isDataConnected);
                    dataState.setValue(isDataConnected);
                }
            }

        }
    }

    /**
     * Sends one ping with a two-second deadline to a fixed outside host and returns true only when
     * the process exits with 0. Output is read to the end before waitFor so the process can finish
     * writing; the call blocks, so it belongs off the main thread. Any IO or interrupt failure
     * returns false, and the finally block always destroys the process and closes its stream.
     */
    public static boolean ping() {
        String result = null;
        Process p = null;
        String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
        InputStream iss = null;
        try {
            // -c 是指ping的次数，-w 以秒为单位指定超时时间
            p = Runtime.getRuntime().exec("ping -c 1 -w 2 " + ip);
            iss = p.getInputStream();
            BufferedReader buf = new BufferedReader(new InputStreamReader(iss));
            StringBuilder content = new StringBuilder();
            String content1 = "";
            while ((content1 = buf.readLine()) != null) {
                content.append(content1);
            }
            int status = p.waitFor();
            ZLog.debug(TAG, "ping result content : " + content + "--status:" + status);
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
            return false;
        } catch (IOException e) {
            result = "IOException";
            e.printStackTrace();
        } catch (InterruptedException e) {
            result = "InterruptedException";
            e.printStackTrace();
        } finally {
            ZLog.debug("----result---", "result = " + result);
            if (p != null) {
                p.destroy();
            }
            if (iss != null) {
                try {
                    iss.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 判断WiFi是否已连接
     */
    public final boolean isWifiConnected() {
        boolean isConnected = false;
        try {
            // Any exception, for example from a missing connectivity service, leaves the result
            // false.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                isConnected = networkInfo.isConnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    public void checkDataState() {
        try {
            if (null != dataState) {
                // Uses setValue, so this must be called on the main thread.
                boolean last = dataState.getValue();
                boolean cur = BackendUtils.isDataConnectionOpen(context);
                if (last != cur) {
                    dataState.setValue(cur);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void checkWiFiState() {
        if (null == wifiState) {
            return;
        }
        boolean last = wifiState.getValue();
        boolean wifiConnectedNew = isWifiConnected();
        ZLog.d(TAG, "checkWiFiState last:" + last + "--wifiConnectedNew:" + wifiConnectedNew);
        if (wifiConnectedNew != last) {
            // Uses postValue, so this can be called from any thread; the value is delivered later
            // on the main thread.
            wifiState.postValue(wifiConnectedNew);
        }
    }


    public String getWifiApMac() {
        // Returns an empty string while Wi-Fi is not marked connected, without asking WifiManager.
        if (null == wifiState || !wifiState.getValue()) {
            return "";
        } else {
            ZLog.d(TAG, "getWifiApMac:" + wifiState.getValue());
            return wifiManager.getConnectionInfo().getBSSID();
        }
    }

    public String getWifiApSSID() {
        if (null != wifiState && wifiState.getValue()) {
            String curSSID = wifiManager.getConnectionInfo().getSSID();
            // The SSID comes wrapped in double quotes for names readable as UTF-8; the first and
            // last characters are dropped, so "Home" with its quotes becomes Home.
            if (!TextUtils.isEmpty(curSSID) && curSSID.startsWith("\"")) {
                curSSID = curSSID.substring(1, curSSID.length() - 1);
            }
            return curSSID;
        } else {
            return "";
        }

    }

    /* 监听网络连接变化 */
    public void registerNetworkReceiver() {
        // The receiver is kept in a field, so the registered instance stays reachable through
        // networkReceiver.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
    }


}
