/*
 * Collects setup values as plain, unchecked strings: SSIDs and Wi-Fi passwords for the main and 5G
 * networks, auth and encryption modes, the web password, and several switch and flag values.
 * Twelve fields have both a getter and a setter. web_wifi5_compatible_switch, ipv6_switch_enable
 * and wifi_syncparas_flag have only setters, so code can write them but no accessor in this class
 * reads them back.
 */
package com.talletia.ztelink.bean.device;

public class InitialSetupWifiAndWebPasswordBean {
    /**
     * The field sSID starts in lower case, yet its accessors are getSSID and setSSID, and the same
     * holds for sSID_5G.
     */
    private String sSID;
    private String sSID_5G;
    /**
     * web_wifi_nfc_switch and web_wifi_nfc_flag are two separate strings, each with its own getter
     * and setter, so setting one leaves the other unchanged.
     */
    private String web_wifi_nfc_switch;
    private String wifi_lbd_enable;
    /**
     * Only the 5G band has an authMode field, and autoMode is a separate field with accessors of
     * its own.
     */
    private String authMode_5G;
    private String autoMode;
    private String encrypType;
    private String encrypType_5G;
    private String web_password;
    private String web_wifi_nfc_flag;
    private String wifi_password;
    private String wifi_password_5G;
    private String web_wifi5_compatible_switch;
    private String ipv6_switch_enable;
    private String wifi_syncparas_flag;


    public String getSSID() {
        return sSID;
    }

    public void setSSID(String sSID) {
        this.sSID = sSID;
    }

    public String getSSID_5G() {
        return sSID_5G;
    }

    public void setSSID_5G(String sSID_5G) {
        this.sSID_5G = sSID_5G;
    }

    public String getWeb_wifi_nfc_switch() {
        return web_wifi_nfc_switch;
    }

    public void setWeb_wifi_nfc_switch(String web_wifi_nfc_switch) {
        this.web_wifi_nfc_switch = web_wifi_nfc_switch;
    }

    public String getWifi_lbd_enable() {
        return wifi_lbd_enable;
    }

    public void setWifi_lbd_enable(String wifi_lbd_enable) {
        this.wifi_lbd_enable = wifi_lbd_enable;
    }

    public String getAuthMode_5G() {
        return authMode_5G;
    }

    public void setAuthMode_5G(String authMode_5G) {
        this.authMode_5G = authMode_5G;
    }

    public String getAutoMode() {
        return autoMode;
    }

    public void setAutoMode(String autoMode) {
        this.autoMode = autoMode;
    }

    public String getEncrypType() {
        return encrypType;
    }

    public void setEncrypType(String encrypType) {
        this.encrypType = encrypType;
    }

    public String getEncrypType_5G() {
        return encrypType_5G;
    }

    public void setEncrypType_5G(String encrypType_5G) {
        this.encrypType_5G = encrypType_5G;
    }

    public String getWeb_password() {
        return web_password;
    }

    public void setWeb_password(String web_password) {
        this.web_password = web_password;
    }

    public String getWeb_wifi_nfc_flag() {
        return web_wifi_nfc_flag;
    }

    public void setWeb_wifi_nfc_flag(String web_wifi_nfc_flag) {
        this.web_wifi_nfc_flag = web_wifi_nfc_flag;
    }

    public String getWifi_password() {
        return wifi_password;
    }

    public void setWifi_password(String wifi_password) {
        this.wifi_password = wifi_password;
    }

    public String getWifi_password_5G() {
        return wifi_password_5G;
    }

    public void setWifi_password_5G(String wifi_password_5G) {
        this.wifi_password_5G = wifi_password_5G;
    }

    /**
     * This setter and the two below it have no matching getter in this class.
     */
    public void setWeb_wifi5_compatible_switch(String web_wifi5_compatible_switch) {
        this.web_wifi5_compatible_switch = web_wifi5_compatible_switch;
    }

    public void setIpv6_switch_enable(String ipv6_switch_enable) {
        this.ipv6_switch_enable = ipv6_switch_enable;
    }

    public void setWifi_syncparas_flag(String wifi_syncparas_flag) {
        this.wifi_syncparas_flag = wifi_syncparas_flag;
    }
}
