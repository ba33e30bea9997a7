package lib.zte.router.business;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import lib.zte.router.ZTERouterSDK;
import lib.zte.router.util.ZUtil;

/** The phone's Wi-Fi as the router client sees it: whether it is connected, and the phone's address on it. */
public class WiFiManage {
    private static WiFiManage sInstance;

    public static synchronized WiFiManage getInstance() {
        if (sInstance == null) {
            sInstance = new WiFiManage();
        }
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    public boolean isWifiConnected() {
        Context context = ZTERouterSDK.getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** The phone's IPv4 address on the Wi-Fi ("0.0.0.0" without one). */
    @SuppressWarnings("deprecation")
    public String getStringIPAddress() {
        Context context = ZTERouterSDK.getContext();
        WifiManager wifi = context == null ? null
                : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return ZUtil.intToIp(wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress());
    }
}
