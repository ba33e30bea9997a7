/*
 * Holds the network name, password and cipher type used to join a router automatically, plus a
 * free-form extraInfo field. The constructor fills the first three through their setters, and the
 * static getCipherType turns a capability string into a cipher type.
 */
package com.talletia.homegatewayrouter;

import android.text.TextUtils;

import com.talletia.homegatewayrouter.utils.wifi.WifiOperator;

/**
 * 自动连接路由，保存信息类
 */
public class ConnectWifiInfo {
    public ConnectWifiInfo(String name, String pass, WifiOperator.WifiCipherType cipherType) {
        setName(name);
        setPass(pass);
        setCipherType(cipherType);
    }

    public WifiOperator.WifiCipherType cipherType;

    public WifiOperator.WifiCipherType getCipherType() {
        return cipherType;
    }

    public String name;

    public String getName() {
        return name;
    }

    public String pass;

    public String getPass() {
        return pass;
    }

    public String extraInfo;

    public void setCipherType(WifiOperator.WifiCipherType cipherType) {
        this.cipherType = cipherType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    /**
     * Matching is by substring in a fixed order, so WPA2 is tested before WPA, because "WPA2" also
     * contains "WPA". For example, "[WPA2-PSK-CCMP][ESS]" gives WPA2, "[WEP][ESS]" gives WEP and
     * "[ESS]" alone gives NONE. A non-empty string with none of these tokens falls back to WPA2.
     * Only all-upper or all-lower forms match, and null or empty input returns null.
     */
    public static WifiOperator.WifiCipherType getCipherType(String capability) {

        if (TextUtils.isEmpty(capability)) {
            return null;
        }
        WifiOperator.WifiCipherType cipherType = null;
        if (!TextUtils.isEmpty(capability)) {
            if (capability.contains("WPA2") || capability.contains("wpa2")) {
                cipherType = WifiOperator.WifiCipherType.WPA2;
            } else if (capability.contains("WPA") || capability.contains("wpa")) {
                cipherType = WifiOperator.WifiCipherType.WPA;
            } else if (capability.contains("WEP") || capability.contains("wep")) {
                cipherType = WifiOperator.WifiCipherType.WEP;
            } else {
                if (capability.contains("ESS")) // 开放式
                {
                    cipherType = WifiOperator.WifiCipherType.NONE;
                } else {
                    cipherType = WifiOperator.WifiCipherType.WPA2;
                }
            }
        }

        return cipherType;
    }
}
