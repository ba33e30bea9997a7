/*
 * Wraps WifiManager and ConnectivityManager calls, always reaching them through SysApplication's
 * application context, and reacts to wifi broadcasts that BaseBiz forwards. For
 * NETWORK_STATE_CHANGED_ACTION it keeps a two-valued previous state, and each DISCONNECTED to
 * CONNECTED step tears down and reinitializes DeviceManager. getInstance lazily creates one shared
 * static instance until reset() drops it. The remaining methods are thin queries and commands:
 * SSID, BSSID, gateway and local IP from DhcpInfo, a MAC address with a wlan0 interface fallback,
 * configured-network management, scan results and multicast locks.
 */
package com.talletia.linkpro.compatible;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.talletia.common.utils.ZLog;
import com.talletia.ztelink.reserved.manager.DeviceManager;

import java.io.FileReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class HostWifiBiz extends BaseBiz {
    private static HostWifiBiz _instance;
    /**
     * Only DISCONNECTED or CONNECTED is ever stored here, and the start value is DISCONNECTED, so
     * the first CONNECTED broadcast after construction triggers a DeviceManager reinit.
     */
    private NetworkInfo.State _prevWifiState = NetworkInfo.State.DISCONNECTED;

    public HostWifiBiz(Context context) {
        super(context);
    }

    @Override
    public void onWifiNetworkStateChanged(Intent intent){
        super.onWifiNetworkStateChanged(intent);
        String action = intent.getAction();
        // Switching on a String requires a non-null action; an Intent without one makes this
        // switch throw NullPointerException.
        switch (action) {
            // 连接状态
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                networkStatusChanged(intent);
                break;
            // WIFI 状态改变
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_DISABLED);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for every connection state it handles and false for the rest, such as UNKNOWN;
     * the caller ignores the result.
     */
    private boolean networkStatusChanged(Intent intent) {
        // The broadcast is expected to carry EXTRA_NETWORK_INFO; a missing extra makes getState()
        // throw.
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        NetworkInfo.State state = info.getState();
        switch (state) {
            case DISCONNECTING:
                if (_prevWifiState == NetworkInfo.State.CONNECTED) {
                    _prevWifiState = NetworkInfo.State.DISCONNECTED;
                }
                return true;
            case CONNECTING:
            case SUSPENDED:
            case DISCONNECTED:
                if(_prevWifiState == NetworkInfo.State.CONNECTED)
                {
                    _prevWifiState = NetworkInfo.State.DISCONNECTED;
                }
                return true;
            case CONNECTED:
                // Only the edge from DISCONNECTED does the reinit, so repeated CONNECTED
                // broadcasts while already connected leave DeviceManager alone; deinit comes first
                // so initialization starts from a cleared manager.
                if(_prevWifiState == NetworkInfo.State.DISCONNECTED)
                {
                    _prevWifiState = NetworkInfo.State.CONNECTED;
                    DeviceManager.getInstance().deinitManager();
                    DeviceManager.getInstance().initManagerForCallback(null);
                }
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Synchronized so that concurrent first calls create a single instance; the context argument
     * matters only on the first call and is ignored afterwards.
     */
    public static synchronized HostWifiBiz getInstance(Context context) {
        if (null == _instance) {
            _instance = new HostWifiBiz(context);
        }
        return _instance;
    }

    /**
     * Only clears the static reference; the earlier instance's backstage observer stays registered
     * with BackstageEventManager.
     */
    public static void reset() {
        if (null != _instance) {
            _instance = null;
        }
    }

    /**
     * DhcpInfo keeps the first octet in the lowest byte, so bytes are read low to high; shift
     * binds tighter than &, and masking drops sign bits from >>. Example: 0x0101A8C0 gives
     * 192.168.1.1.
     */
    private String intToIp(int paramInt) {
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "." + (0xFF & paramInt >> 16) + "."
                + (0xFF & paramInt >> 24);
    }

    //////////////////////////////////////////////////////////////////////
    // Wifi Related
    //////////////////////////////////////////////////////////////////////

    public void startScan() {
        ((WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).startScan();
    }

    /**
     * wifi设备是否打开
     */
    public boolean isWifiEnabled() {
        // Each wifi method looks the WifiManager up again instead of caching it.
        return ((WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    /**
     * 是否已经连接上wifi
     */
    public boolean isWifiConnected() {
        // Reports false when wifi is off and when any exception occurs, for example a null
        // NetworkInfo from getNetworkInfo.
        boolean connected = false;
        try {
            if (isWifiEnabled()) {
                ConnectivityManager connMgr = (ConnectivityManager) SysApplication.getInstance()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        .getState();
                if (NetworkInfo.State.CONNECTED == wifi) {
                    connected = true;
                }
            }
        } catch (Exception e) {
        }
        return connected;
    }

    /**
     * wifi是否已关闭
     */
    public boolean isWifiDisabled() {
        boolean disabled = false;
        // Only WIFI_STATE_DISABLED counts; DISABLING, ENABLING and UNKNOWN states all return
        // false.
        if (((WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getWifiState()
                == WifiManager.WIFI_STATE_DISABLED) {
            disabled = true;
        }
        return disabled;
    }

    /**
     * 启动wifi
     */
    public void setWifiEnabled() {
        ((WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    }

    /**
     * 如果没有开启wifi就开启
     *
     * @return 如果没有开启就返回true,表示需要等待wifi开启
     */
    public boolean openWifi() {
        // Issues the enable request without waiting, so true means the caller must wait for the
        // radio to come up.
        if (!isWifiEnabled()) {
            setWifiEnabled();
            return true;
        }
        return false;
    }

    /**
     * 如果wifi正在连接就断开了
     *
     * @return 如果正在连接就返回true ,表示等待wifi断开
     */
    public boolean disconnetWifi() {
        // Like openWifi, true means a disconnect was requested and has not necessarily finished.
        if (isWifiConnected()) {
            disconnect();
            return true;
        }
        return false;
    }

    /**
     * 获取当前连接上的wifi的SSID
     *
     * @return 如果没有连接上就返回"" , SSID不包括双引号
     */
    public String getConnectedWifiSsid() {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMgr.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // Quotes are removed only when both ends have them, e.g. "Home" in quotes becomes Home,
        // while an unquoted SSID is returned unchanged.
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 获取当前连接上的wifi的BSSID，即路由器MAC
     */
    public String getBssid() {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMgr.getConnectionInfo();
        // Passes on whatever WifiInfo reports, which can be null when not associated.
        return info.getBSSID();
    }

    /**
     * 获取当前连接上的wifi的SSID
     *
     * @return 如果没有连接上就返回"" , SSID不包括双引号
     */
    public String getConnectSsid() {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiMgr.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            if (info != null)
                ZLog.d("hostWifiBiz", "info.getSSID() = null !!!");
            return "";
        }

        String ssid = info.getSSID().trim();
        // Unlike getConnectedWifiSsid, only the leading quote is checked, and the last character
        // is always removed with it.
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }

        return ssid;
    }

    /**
     * 获取网关地址
     */
    public String getGatewayAddr() {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifiMgr.getDhcpInfo();
        if (info == null) {
            return "";
        }
        // Returns an empty string when the system has no DhcpInfo, otherwise the dotted form of
        // its gateway field.
        return intToIp(info.gateway);
    }

    /**
     * 获取客户端的IP 地址
     */
    public String getLocalIPAddress() {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifiMgr.getDhcpInfo();
        if (info == null) {
            return "";
        }

        // Same conversion as getGatewayAddr, applied to the address assigned to this device.
        return intToIp(info.ipAddress);
    }

    public String getLocalMacAddress() {
        String macAddress = tryGetLocalMacAddressWithSystemApi();
        // An empty string from the system API is not the placeholder, so it is returned as is; the
        // interface scan runs only when the API reports 02:00:00:00:00:00.
        if (!macAddress.equals("02:00:00:00:00:00")) {
            return macAddress.toUpperCase();
        }

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, matched case-insensitively, is read; the first
                // match decides the result.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    } else {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // %02X on a Byte prints its unsigned value, so each byte becomes two
                            // hex digits plus a colon, e.g. bytes 02 and AB give 02:AB: before the
                            // trailing colon is removed.
                            res1.append(String.format("%02X:", b));
                        }

                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }

                        return res1.toString().toUpperCase();
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Reached when no wlan0 interface exists or enumeration throws; the placeholder tells
        // callers that no address was found.
        return "02:00:00:00:00:00";
    }

    /**
     * get local mac address
     */
    private String tryGetLocalMacAddressWithSystemApi() {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Any missing link in the chain yields an empty string rather than an exception.
        if (wifiMgr == null || wifiMgr.getConnectionInfo() == null
                || wifiMgr.getConnectionInfo().getMacAddress() == null) {
            return "";
        }

        return wifiMgr.getConnectionInfo().getMacAddress();
    }

    /*
     * 读取文件内容
     */
    public String loadFileAsString(String filename)
            throws Exception {
        // FileReader decodes with the platform default charset.
        FileReader reader = new FileReader(filename);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * 读取Reader的全部内容
     */
    public String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        // read returns -1 at end of stream; each pass appends only the count actually read, up to
        // 4096 chars.
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    public int addNetwork(WifiConfiguration config) {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // WifiManager returns the new network id, or -1 when the configuration is rejected.
        return wifiMgr.addNetwork(config);
    }

    public boolean enableNetwork(int networkId) {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The second argument true asks the system to disable the other configured networks while
        // this one is enabled.
        return wifiMgr.enableNetwork(networkId, true);
    }

    public List<WifiConfiguration> getConfiguredNetworks() {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiMgr.getConfiguredNetworks();
    }

    public void removeNetwork(int networkId) {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiMgr.removeNetwork(networkId);
    }

    public void disconnect() {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiMgr.disconnect();
    }

    public WifiConfiguration isExsits(String SSID) {
        List<WifiConfiguration> existingConfigs = getConfiguredNetworks();
        if (existingConfigs != null) {
            for (WifiConfiguration existingConfig : existingConfigs) {
                // Configured SSIDs are stored in quotes, so callers pass the bare SSID and it is
                // wrapped before comparing; the first match wins, and null means none.
                if (existingConfig.SSID != null && existingConfig.SSID.equals("\"" + SSID + "\"")) {
                    return existingConfig;
                }
            }
        }
        return null;
    }

    public List<ScanResult> getScanResults() {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiMgr.getScanResults();
    }

    public WifiManager.MulticastLock createMulticastLock(String tag) {
        WifiManager wifiMgr = (WifiManager) SysApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The returned lock is not held yet; the caller must acquire and release it.
        return wifiMgr.createMulticastLock(tag);
    }
}
