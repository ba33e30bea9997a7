/*
 * Finds the IPv4 address of the phone's current Wi-Fi network without blocking the caller. A
 * shared cache answers calls made within 8 seconds of the last success. Otherwise the link
 * properties of the first Wi-Fi network are read, and if that fails the Wi-Fi connection info is
 * decoded. When no Wi-Fi network exists, one Wi-Fi network request is registered and kept. The
 * cache object is the lock for its fields and for that request.
 */
package com.talletia.distbus.coap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.talletia.distbus.coap.util.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.List;

/**
 * 网络辅助类，负责找出手机当前 Wi-Fi 网络的 IPv4 地址。
 */
public final class NetIfaceResolver {

    private static final String TAG = "NetIfaceResolver";
    /**
     * Single shared instance; the cache readers and writers and the request registration all lock
     * on it.
     */
    private static final IpCache cache = new IpCache();
    // 已登记的 Wi-Fi 网络请求回调（guarded by cache），只登记一次
    private static ConnectivityManager.NetworkCallback wifiRequestCallback;

    /**
     * Never returns null: a failed lookup yields an empty string.
     */
    public static String resolveWifiIpv4(Context ctx) {
        return getWifiIpv4NonBlocking(ctx);
    }

    private static String getWifiIpv4NonBlocking(Context context) {

        LogUtil.d(TAG, "enter getWifiIpv4NonBlocking.");
        long now = SystemClock.elapsedRealtime();

        // 1. 检查缓存是否有效（8 秒内直接返回）
        synchronized (cache) {
            // Example: a value cached at 100000 ms is still returned at 108000 (difference 8000)
            // but not at 108001. An empty cache always falls through to a fresh lookup.
            if (!TextUtils.isEmpty(cache.ipv4) && (now - cache.timestamp) <= 8000) {
                LogUtil.d(TAG, "within 8s, return cache ip: " + cache.ipv4);
                return cache.ipv4;
            }
        }

        String ipv4 = resolveIpv4ViaLinkProperties(context);
        LogUtil.d(TAG, "resolveIpv4ViaLinkProperties ipv4: " + ipv4);
        if (TextUtils.isEmpty(ipv4)) {
            ipv4 = resolveIpv4ViaWifiInfo(context);
            LogUtil.d(TAG, "resolveIpv4ViaWifiInfo ipv4: " + ipv4);
        }

        // Only non-empty results are cached, so a failure is retried on the next call instead of
        // being remembered.
        if (!TextUtils.isEmpty(ipv4)) {
            synchronized (cache) {
                cache.ipv4 = ipv4;
                // Stamped after the lookup, not with now, so the 8-second window starts when the
                // value was obtained.
                cache.timestamp = SystemClock.elapsedRealtime();
            }
        }
        LogUtil.d(TAG, "exit getWifiIpv4NonBlocking, " +
                "ipv4: " + ipv4 +
                ", cache.ipv4: " + cache.ipv4 +
                ", cache.interfaceName: " + cache.interfaceName);

        return ipv4 == null ? "" : ipv4;
    }

    private static String resolveIpv4ViaLinkProperties(Context context) {
        // 记录获取 ConnectivityManager，以便后续动态注册
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return null;

            // Only the first network in this array with Wi-Fi transport is used; later ones are
            // never examined.
            Network[] networks = cm.getAllNetworks();
            Network netToUse = null;
            if (networks != null) {
                for (Network n : networks) {
                    NetworkCapabilities nc = cm.getNetworkCapabilities(n);
                    if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        netToUse = n;
                        break;
                    }
                }
            }
            // 如果已经找到 Wi-Fi Network，直接读取地址
            if (netToUse != null) {
                LinkProperties lp = cm.getLinkProperties(netToUse);
                if (lp == null) return null;

                String iface = lp.getInterfaceName();
                List<LinkAddress> linkAddresses = lp.getLinkAddresses();
                if (linkAddresses == null) return null;

                // The first IPv4 entry wins; IPv6 entries are skipped, and a list with no IPv4
                // entry ends at the final return null.
                for (LinkAddress linkAddress : linkAddresses) {
                    InetAddress addr = linkAddress.getAddress();
                    if (addr instanceof Inet4Address) {
                        String ipv4 = addr.getHostAddress();
                        synchronized (cache) {
                            cache.interfaceName = iface;
                        }
                        return ipv4;
                    }
                }
            } else {
                // 未找到 Wi-Fi Network 时请求一次 Wi-Fi 网络
                try {
                    // This call still returns null; the request only asks the system to bring up
                    // Wi-Fi for later calls. The request is registered once and kept.
                    synchronized (cache) {
                        // Checked under the lock, so concurrent callers register at most one
                        // request; the callback overrides nothing, so events on that network are
                        // ignored.
                        if (wifiRequestCallback == null) {
                            ConnectivityManager.NetworkCallback cb =
                                    new ConnectivityManager.NetworkCallback() {
                                    };
                            cm.requestNetwork(
                                    new NetworkRequest.Builder()
                                            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI) // 声明我们需要的网络类型
                                            .build(),
                                    cb);
                            wifiRequestCallback = cb;
                        }
                    }
                } catch (Throwable ignore) {
                }
            }
        } catch (Throwable t) {
            // Any error here yields null, which sends the caller on to the Wi-Fi info lookup.
            return null;
        }
        return null;
    }

    private static String resolveIpv4ViaWifiInfo(Context ctx) {
        try {
            WifiManager wm = (WifiManager) ctx.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wm == null) return null;
            WifiInfo info = wm.getConnectionInfo();
            if (info == null) return null;
            int ip = info.getIpAddress();
            if (ip == 0) return null;
            return String.format("%d.%d.%d.%d",
                    (ip & 0xff),
                    (ip >> 8 & 0xff),
                    (ip >> 16 & 0xff),
                    (ip >> 24 & 0xff));
        } catch (Throwable t) {
            return null;
        }
    }

    /* ---- 简单缓存结构 ---- */
    public static final class IpCache {
        /**
         * Interface name of the network the last link-properties address came from; it is written
         * there and otherwise only logged.
         */
        String interfaceName;
        String ipv4;
        long timestamp;

        private IpCache() {
        }
    }
}
