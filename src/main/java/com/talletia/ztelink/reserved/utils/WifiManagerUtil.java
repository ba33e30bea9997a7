package com.talletia.ztelink.reserved.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Where the router is: the address set in the "ztelink_sdk" preferences under "router_address"
 * (host or host:port, e.g. to point the SDK at a router stand-in), else the gateway of the Wi-Fi
 * the phone is on, else 0.0.0.0.
 */
public class WifiManagerUtil {
    public static final String PREFS = "ztelink_sdk";
    public static final String KEY_ROUTER_ADDRESS = "router_address";

    public static String getGatewayAddr(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String address = prefs.getString(KEY_ROUTER_ADDRESS, null);
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
        int gateway = dhcpInfo == null ? 0 : dhcpInfo.gateway;
        return String.format(Locale.ROOT, "%d.%d.%d.%d", gateway & 0xff, (gateway >> 8) & 0xff,
                (gateway >> 16) & 0xff, (gateway >> 24) & 0xff);
    }
}
