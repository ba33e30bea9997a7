/*
 * Classifies the device's current connection and looks up its local IP addresses. The three
 * connectivity checks first ask ConnectivityManager for NetworkCapabilities, then fall back to
 * NetworkInfo. getNetType builds on those checks to give a numeric code: 0 when offline, 99 on
 * Wi-Fi or ethernet, otherwise the SimInfo value. getCurrentNetInfo and getNetworkTypeName turn
 * that state into a NetInfo or a name. The address lookups walk java.net.NetworkInterface and
 * choose by interface-name substrings and address byte length. All members are static and keep no
 * state between calls.
 */
package app.net.info;

import app.util.AppLog;

import app.net.model.NetInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;

public class NetworkUtils2 {

    /**
     * Pairs an interface name with an address. The no-argument form, with both fields "", is the
     * "not found" result of getInterfaceAddress. toString gives e.g. "wlan0 - 2001:db8::1".
     */
    public static class InterfaceAddress {
        public String interfaceName = "";
        public String ipAddress = "";

        public InterfaceAddress() {
        }

        public InterfaceAddress(String interfaceName, String ipAddress) {
            this.interfaceName = interfaceName;
            this.ipAddress = ipAddress;
        }

        @Override
        public String toString() {
            return this.interfaceName + " - " + this.ipAddress;
        }
    }

    /**
     * Maps a network type code to a generation; e.g. 13 gives NetInfo(4, "4G", operator), and 20
     * gives NetInfo(5, "5G", operator).
     */
    public static NetInfo buildNetInfo(int networkType, Context context) {

        String operatorCode = SimInfo.getSimInfo(context).getOperatorCode();
        // The SIM operator code is parsed before the switch, so an empty or non-numeric code
        // throws NumberFormatException for every input, including codes that reach the default
        // branch.
        int operator = Integer.parseInt(operatorCode);

        switch (networkType) {
            case 1: // GPRS
            case 2: // EDGE
            case 4: // CDMA
            case 7: // 1xRTT
            case 11: // IDEN
            case 16: // GSM
                return new NetInfo(2, "2G", operator);

            case 3: // UMTS
            case 5: // EVDO
            case 6: // EVDO
            case 8: // HSDPA
            case 9: // HSUPA
            case 10: // HSPA
            case 12: // EVDO
            case 14: // eHRPD
            case 15: // HSPA+
            case 17: // TD_SCDMA
                return new NetInfo(3, "3G", operator);

            case 13: // LTE
            case 18: // IWLAN
            case 19: // LTE_CA
            case 139:
                return new NetInfo(4, "4G", operator);

            case 20: // NR (5G)
                return new NetInfo(5, "5G", operator);

            case 0: // UNKNOWN
            default:
                // Any code not listed above, including 99 from getNetType, gives "N/A" with
                // operator 0.
                return new NetInfo(0, "N/A", 0);
        }
    }

    /**
     * Never null: when no interface matches, getInterfaceAddress yields an empty holder and this
     * returns "".
     */
    public static String getIpAddress(int mode) {
        InterfaceAddress interfaceAddress = getInterfaceAddress(mode);
        return interfaceAddress.ipAddress;
    }

    /**
     * Order matters: the connectivity check comes first so that offline gives 0, then Wi-Fi.
     * isWifiConnected also accepts ethernet, so ethernet yields 99 too.
     */
    public static int getNetType(Context context) {
        if (!isNetworkConnected(context)) {
            return 0;
        }
        if (isWifiConnected(context)) {
            return 99;
        }
        // getCurrentNetInfo passes this value into buildNetInfo, and getNetworkTypeName passes it
        // into typeToName, as a network type code.
        return SimInfo.getSimInfo(context).getSignalLevel();
    }

    public static NetInfo getCurrentNetInfo(Context context) {
        if (!isNetworkConnected(context)) {
            return new NetInfo(0, "N/A", 0);
        }
        if (isCellularConnected(context)) {
            // If isWifiConnected also holds at this point, getNetType returns 99 and buildNetInfo
            // falls to its "N/A" branch.
            return buildNetInfo(getNetType(context), context);
        }
        // Reached when connected but isCellularConnected is false, for ethernet as well as Wi-Fi.
        // SSID and BSSID are passed through SsidUtils.clean. Type 9 here differs from the 99 that
        // getNetType uses for Wi-Fi.
        WifiInfo connectionInfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return new NetInfo(9, "WIFI", SsidUtils.clean(connectionInfo.getSSID()), SsidUtils.clean(connectionInfo.getBSSID()));
    }

    public static String getNetworkTypeName(Context context) {
        int netType = getNetType(context);
        return typeToName(netType);
    }

    /**
     * Covers codes 0 to 20 plus 99; 5, 6 and 12 all give "EVDO", and anything else gives e.g.
     * "OTHER:42" for 42.
     */
    public static String typeToName(int networkType) {
        switch (networkType) {
            case 0:
                return "UNKNOWN";
            case 1:
                return "GPRS";
            case 2:
                return "EDGE";
            case 3:
                return "UMTS";
            case 4:
                return "CDMA";
            case 5:
                return "EVDO";
            case 6:
                return "EVDO";
            case 7:
                return "1xRTT";
            case 8:
                return "HSDPA";
            case 9:
                return "HSUPA";
            case 10:
                return "HSPA";
            case 11:
                return "IDEN";
            case 12:
                return "EVDO";
            case 13:
                return "LTE";
            case 14:
                return "eHRPD";
            case 15:
                return "HSPA+";
            case 16:
                return "GSM";
            case 17:
                return "TD_SCDMA";
            case 18:
                return "IWLAN";
            case 19:
                return "LTE_CA";
            case 20:
                return "NR";
            case 99:
                return "WIFI";
            default:
                return "OTHER:" + networkType;
        }
    }

    /**
     * The mode selects which interfaces qualify. Mode 2 needs both a usable IPv4 and a usable IPv6
     * address, mode 1 needs IPv6 without IPv4, and mode 0 needs a wlan name with IPv6. In every
     * mode the stored address is the IPv6 one. Never returns null: no match or any exception gives
     * an empty InterfaceAddress.
     */
    public static InterfaceAddress getInterfaceAddress(int mode) {
        try {
            LinkedList linkedList = new LinkedList();
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                String name = networkInterface.getName();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                // Reset for each interface. When an interface has several qualifying addresses of
                // one family, the last one in enumeration order is kept.
                String ipv4Address = "";
                String ipv6Address = "";
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
                        // Drops the IPv6 zone suffix, e.g. "2001:db8::1%wlan0" becomes
                        // "2001:db8::1", so the value matches a plain address.
                        int indexOf = hostAddress.indexOf("%");
                        if (indexOf > 0) {
                            hostAddress = hostAddress.substring(0, indexOf);
                        }
                        // 4 bytes means IPv4 and 16 means IPv6; addresses starting with 127 and
                        // IPv6 link-local fe80 addresses are left out.
                        if (inetAddress.getAddress().length == 4 && !hostAddress.startsWith("127")) {
                            ipv4Address = hostAddress;
                        } else if (inetAddress.getAddress().length == 16 && !hostAddress.startsWith("fe80")) {
                            ipv6Address = hostAddress;
                        }
                    }
                }
                // Each condition tests the mode, so an interface is collected only under the rule
                // for the requested mode.
                if (mode == 2 && !ipv4Address.equals("") && !ipv6Address.equals("")) {
                    linkedList.add(new InterfaceAddress(name, ipv6Address));
                }
                if (mode == 1 && !ipv6Address.equals("") && ipv4Address.equals("")) {
                    linkedList.add(new InterfaceAddress(name, ipv6Address));
                }
                if (mode == 0 && name.contains("wlan") && !ipv6Address.equals("")) {
                    linkedList.add(new InterfaceAddress(name, ipv6Address));
                }
            }
            // Only the first collected candidate is examined. In mode 1, a wlan interface listed
            // first gives an empty result even if a later rmnet interface qualified. Mode 2
            // returns nothing when two or more interfaces are dual-stack.
            if (linkedList.size() > 0) {
                InterfaceAddress interfaceAddress = (InterfaceAddress) linkedList.get(0);
                switch (mode) {
                    case 0:
                        // Mode 0 collects only names containing wlan, so this test holds for
                        // whichever candidate is first.
                        if (interfaceAddress.interfaceName.contains("wlan")) {
                            return interfaceAddress;
                        }
                        break;
                    case 1:
                        if (!interfaceAddress.interfaceName.contains("wlan")) {
                            return interfaceAddress;
                        }
                        break;
                    case 2:
                        if (linkedList.size() <= 1 && !interfaceAddress.interfaceName.contains("ims") && !interfaceAddress.interfaceName.contains("wlan")) {
                            return interfaceAddress;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // The error is logged and the method falls through to return the empty holder.
            AppLog.error("NetworkUtils", e);
        }
        return new InterfaceAddress();
    }

    /**
     * Returns the first non-loopback IPv4 address found on a wlan interface when wlan is true, or
     * on an rmnet/ccmni interface when it is false. Returns "" when none is found or on
     * SocketException.
     */
    public static String getLocalIp(boolean wlan) {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                String name = networkInterface.getName();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress().toString();
                        // Only IPv4 addresses are returned, and the first match in enumeration
                        // order wins. Apart from isLoopbackAddress, no 127 filter is applied here.
                        if (inetAddress.getAddress().length == 4) {
                            if (wlan && name.contains("wlan")) {
                                return hostAddress;
                            }
                            if (!wlan && (name.contains("rmnet") || name.contains("ccmni"))) {
                                return hostAddress;
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            AppLog.error("NetworkUtils", e);
        }
        return "";
    }

    /**
     * 检测当前活动网络是否为蜂窝网络（移动数据）且已验证可用
     */
    public static boolean isCellularConnected(Context context) {
        if (context == null) return false;

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        // 优先使用 NetworkCapabilities
        Network activeNetwork = cm.getActiveNetwork();
        // This path requires VALIDATED, so a cellular network still being checked fails here and
        // is decided by the fallback below.
        if (activeNetwork != null) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
            if (caps != null
                    && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return true;
            }
        }

        // 回退到 NetworkInfo
        try {
            // The fallback accepts any connected TYPE_MOBILE network without validation. Any
            // exception from the system service counts as not connected.
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null
                    && info.isConnected()
                    && info.getType() == ConnectivityManager.TYPE_MOBILE;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测是否存在具备互联网能力的网络（已验证，或为 Wi-Fi / 蜂窝网络）
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        // Scans every network, not just the active one. An empty array goes straight to the
        // fallback.
        Network[] networks = cm.getAllNetworks();
        for (Network network : networks) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps == null) continue;

            // 必须具备：能上网（INTERNET）
            boolean hasInternet = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // A network with another transport, such as a VPN, counts only if validated; Wi-Fi and
            // cellular count as soon as they report INTERNET.
            if (hasInternet) {
                // 已验证可访问互联网
                if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    return true;
                }
                // 如果是 WIFI 或蜂窝网络，说明连接有效
                if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true;
                }
            }
        }

        // 回退到 NetworkInfo
        try {
            // Reached only when no network passed above; any connected active network then counts,
            // and an exception gives false.
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测当前活动网络是否为 Wi-Fi 或以太网
     * 不使用 VALIDATED 特征判断
     */
    public static boolean isWifiConnected(Context context) {
        if (context == null) return false;

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;

        // 优先使用 NetworkCapabilities
        Network activeNetwork = cm.getActiveNetwork();
        // No VALIDATED check is made, so Wi-Fi that has no internet access yet still returns true.
        if (activeNetwork != null) {
            NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
            if (caps != null
                    && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
                return true;
            }
        }

        // 回退到 NetworkInfo
        try {
            // Unlike the capability path, the fallback accepts only TYPE_WIFI, not ethernet.
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null
                    && info.isConnected()
                    && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }

}
