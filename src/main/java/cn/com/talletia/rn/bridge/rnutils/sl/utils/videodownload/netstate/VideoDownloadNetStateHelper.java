/*
 * Watches connectivity-change broadcasts and turns each one into an available-or-lost callback.
 * The constructor captures the connectivity service and builds the receiver, register() attaches
 * it to the context and unregister() detaches it, and the registered flag makes repeated calls to
 * either one harmless. On each broadcast, checkNetworkStatus reads the capabilities of the active
 * network and calls the listener.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.tencent.mars.xlog.Log;

import java.util.Objects;

/**
 * 描述：视频下网络状态变化监控辅助类
 *
 */
public class VideoDownloadNetStateHelper {
    private static final String                 TAG                   = "VideoDownloadNetStateHelper";
    /**
     * 广播接收器
     */
    private final        BroadcastReceiver      networkChangeReceiver;
    private final        ConnectivityManager    connectivityManager;
    private final        Context                context;
    private final        NetChangeListener      listener;
    /**
     * Guards both directions so the receiver is registered at most once and is never passed to
     * unregisterReceiver while unregistered, which Android rejects with an exception.
     */
    private              boolean                registered;

    public VideoDownloadNetStateHelper(Context context, NetChangeListener listener) {
        this.context = context;
        this.listener = listener;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkChangeReceiver = new BroadcastReceiver() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "onReceive: intent.getAction() = " + intent.getAction());
                // Objects.equals tolerates a null action, which then simply does nothing.
                if (Objects.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                    checkNetworkStatus();
                }
            }
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkNetworkStatus() {
        // With no active network the capabilities come back null, and that case falls into the
        // lost branch.
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // Only the INTERNET capability is checked, not validation, so a connected network whose
        // internet access is unverified still counts as available.
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            // 网络可用
            Log.d(TAG, "onAvailable");
            // A null listener is allowed, and then the change is only logged.
            if (listener != null) {
                listener.onNetAvailable();
            }
        } else {
            // 网络不可用
            Log.d(TAG, "onLost");
            if (listener != null) {
                listener.onNetLost();
            }
        }
    }

    /**
     * 注册监控
     */
    public void register() {
        Log.d(TAG, "register");
        if (!registered) {
            context.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    /**
     * 取消监控
     */
    public void unregister() {
        Log.d(TAG, "unregister");
        if (registered) {
            context.unregisterReceiver(networkChangeReceiver);
            registered = false;
        }
    }

    /**
     * Callbacks run on the thread that delivers the broadcast, which is the main thread for this
     * registration.
     */
    public interface NetChangeListener {
        void onNetAvailable();

        void onNetLost();
    }
}
