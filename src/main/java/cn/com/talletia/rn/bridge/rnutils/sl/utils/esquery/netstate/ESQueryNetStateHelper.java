/*
 * Watches connectivity while a query waits for the network, and reports when an active network
 * with internet capability appears. register stores a WaitNetListener and subscribes a broadcast
 * receiver to connectivity-change broadcasts. Each broadcast re-checks the active network and
 * calls onAvailable when that network has internet capability. The registered flag is also the
 * "waiting" state, so register and unregister must be paired. isNetworkAvailable is a separate
 * one-shot check that does not involve the listener.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.tencent.mars.xlog.Log;

import java.util.Objects;

/**
 * 云空间查询时网络检查、监听 helper
 */
public class ESQueryNetStateHelper {

    private static final String TAG = "ESQueryNetStateHelper";

    private final Context context;

    /**
     * Set only by register and cleared by unregister; while it is null, a qualifying broadcast is
     * logged but nobody is notified.
     */
    private WaitNetListener listener;

    private final BroadcastReceiver networkChangeReceiver;
    private final ConnectivityManager connectivityManager;

    /**
     * True from a register until the next unregister; it keeps the receiver from being
     * unregistered when it is not registered, which Context rejects with an exception.
     */
    private boolean registered;

    public ESQueryNetStateHelper(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkChangeReceiver = new BroadcastReceiver() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver is only registered with a filter for this action, yet the action is
                // still checked before doing any work.
                if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                    checkNetworkStatus();
                }
            }
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkNetworkStatus() {
        // Nothing is reported unless the active network's capabilities are non-null and include
        // internet; the listener can fire once per qualifying broadcast, so several times while
        // registered.
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
        if (
                capabilities != null
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        ) {
            Log.d(TAG, "onAvailable");
            // Read into a local so the null check and the call use the same reference even if
            // unregister clears the field in between.
            WaitNetListener listener = this.listener;
            if (listener != null) {
                listener.onAvailable();
            }
        }
    }

    // 检查网络是否可用
    public boolean isNetworkAvailable() {
        // One-shot legacy check: true only when an active network exists and reports connected;
        // unlike checkNetworkStatus it does not test internet capability.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // 检查是否正在等待网络
    public boolean isWaitingForNet() {
        return registered;
    }

    // 注册广播接收者监听网络变化
    public void register(WaitNetListener listener) {
        Log.d(TAG, "register");
        // A register while already registered is ignored along with its listener argument, so the
        // first listener stays in place until unregister.
        if (!registered) {
            this.listener = listener;
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkChangeReceiver, filter);
            registered = true;
        }
    }

    // 注销广播接收者
    public void unregister() {
        Log.d(TAG, "unregister");
        if (registered) {
            context.unregisterReceiver(networkChangeReceiver);
            // Dropping the listener after unregistering means a later register must supply a new
            // one.
            listener = null;
            registered = false;
        }
    }

    /**
     * 等待网络监听器
     */
    public interface WaitNetListener {
        void onAvailable();
    }
}
