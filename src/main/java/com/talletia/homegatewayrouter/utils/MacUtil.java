/*
 * Reads the device's Wi-Fi MAC address in three ways: by a shell cat of the wlan0 sysfs file, from
 * the WifiManager connection info, and from the wlan0 NetworkInterface hardware address. getMac
 * chooses between the sysfs and interface ways by Android version, and getWifiMacAddress is a
 * separate entry point. Failures are reported differently by each way, as null, an empty string or
 * a fixed placeholder address, so callers must handle all three.
 */
package com.talletia.homegatewayrouter.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public class MacUtil {
    public static String readWlanMacFromFile() {
        String mac = null;
        Process bash = null;
        InputStreamReader isr = null;
        LineNumberReader lnr = null;
        try {
            // Starts a separate process and keeps only the first output line, trimmed; mac stays
            // null if there is no output or if reading throws.
            bash = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            isr = new InputStreamReader(bash.getInputStream());
            lnr = new LineNumberReader(isr);
            String val;
            while ((val = lnr.readLine()) != null) {
                mac = val.trim();
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The readers are closed innermost first and the process is destroyed in finally, so
            // none is left open when reading throws.
            if (lnr != null) {
                try {
                    lnr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bash != null) {
                bash.destroy();
            }
        }
        return mac;
    }

    public static String getWifiMacAddress(Context context) {
        // A null context gives an empty string, while a null connection info below gives null.
        if (context == null) return "";
        WifiInfo info = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            info = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return null;
        }
        String mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            // Locale.ENGLISH makes the upper-casing independent of the device's default locale.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    public static String getInterfaceMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // The interface name is matched without regard to case, and a null hardware
                // address returns an empty string rather than the placeholder.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, and Formatter
                        // prints a negative byte as unsigned, so the bytes {0x0A, -1} give
                        // "0A:FF:" before the trailing colon is removed.
                        res1.append(String.format("%02X:", b));
                    }
                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 interface exists or when enumerating the interfaces throws.
        return "02:00:00:00:00:00";
    }

    public static String getMac(Context context) {
        String mac = "";

        // At exactly Nougat the first test already matches, so the second branch runs only above
        // N.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N){
            mac = readWlanMacFromFile();
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            mac = getInterfaceMac();
        }

        return mac;
    }
}
