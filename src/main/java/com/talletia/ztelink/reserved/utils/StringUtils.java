package com.talletia.ztelink.reserved.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of what a user types for the router (SSID, passwords, APN, addresses), and the user
 * agent of the SDK's HTTP requests.
 */
public class StringUtils {
    /** 1 to 32 printable ASCII characters. */
    private static final Pattern SSID = Pattern.compile("^[\\x20-\\x7E]{1,32}$");
    /** WPA passphrase: 8 to 63 printable ASCII characters. */
    private static final Pattern HOTSPOT_PASSWORD = Pattern.compile("^[\\x20-\\x7E]{8,63}$");
    /** Login password: 1 to 32 printable ASCII characters without spaces. */
    private static final Pattern LOGIN_PASSWORD = Pattern.compile("^[\\x21-\\x7E]{1,32}$");
    /** A password that serves both as login and Wi-Fi password: 8 to 32, no spaces. */
    private static final Pattern LOGIN_AND_WIFI_PASSWORD = Pattern.compile("^[\\x21-\\x7E]{8,32}$");
    /** APN: letters, digits, '.', '-', '_' and '@', at most 64 characters. */
    private static final Pattern APN = Pattern.compile("^[A-Za-z0-9.\\-_@]{1,64}$");

    /** Lower-case hex MD5 of the text, as the account password login sends it. */
    public static String getMD5(String text) {
        return lib.zte.homecare.Log.FrameworkUtils.md5(text.getBytes());
    }

    public static boolean isSsidValid(String ssid) {
        return ssid != null && SSID.matcher(ssid).matches();
    }

    public static boolean isHotspotPasswordValid(String password) {
        return password != null && HOTSPOT_PASSWORD.matcher(password).matches();
    }

    public static boolean isLoginPasswordValid(String password) {
        return password != null && LOGIN_PASSWORD.matcher(password).matches();
    }

    public static boolean isLoginAndWifiPasswordValid(String password) {
        return password != null && LOGIN_AND_WIFI_PASSWORD.matcher(password).matches();
    }

    public static boolean isApnValid(String apn) {
        return apn != null && APN.matcher(apn).matches();
    }

    /** Empty, or the "no address" value 0.0.0.0. */
    public static boolean isIpaddressEmpty(String ipAddress) {
        return TextUtils.isEmpty(ipAddress) || "0.0.0.0".equals(ipAddress);
    }

    public static String getAgentInfo() {
        return "ZTELinkSDK (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
