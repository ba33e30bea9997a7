/*
 * Mutable holder for initial setup values, all kept as strings: a web password, a base network and
 * a _5G network with their names, passwords and auth and encryption modes, and several switch
 * flags. Callers fill it through the setters and read it back through the getters. Nothing here
 * validates or converts a value, and toString prints every field.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class InitialSetupWifiAndWebPasswordInfo {

    /**
     * These five fields have no initial value (web_password, wifi_password, SSID, wifi_password_5G
     * and SSID_5G), so they read as null until their setter runs.
     */
    private String web_password;
    private String wifi_password;
    private String SSID;
    /**
     * autoMode and authMode_5G both start as "WPA2PSK", and encrypType and encrypType_5G both
     * start as "CCMP", so an unset _5G network starts with the same modes as the base one.
     */
    private String autoMode = "WPA2PSK";
    private String encrypType = "CCMP";
    private String wifi_password_5G;
    private String SSID_5G;
    private String authMode_5G = "WPA2PSK";
    private String encrypType_5G = "CCMP";
    /**
     * The switches and flags are strings, not booleans, and all start as "0" except
     * web_wifi_nfc_flag, which starts as "1".
     */
    private String wifi_lbd_enable = "0";
    private String wifi_syncparas_flag = "0";
    private String web_wifi_nfc_switch = "0";
    private String web_wifi_nfc_flag = "1";
    private String web_wifi5_compatible_switch = "0";
    private String  ipv6_switch_enable ="0";

    /**
     * Getters return the stored reference directly, so a field that was never set gives null or
     * its declared default.
     */
    public String getAuthMode_5G() {
        return authMode_5G;
    }

    public String getAutoMode() {
        return autoMode;
    }

    public String getEncrypType() {
        return encrypType;
    }

    public String getEncrypType_5G() {
        return encrypType_5G;
    }

    public String getIpv6_switch_enable() {
        return ipv6_switch_enable;
    }

    public String getSSID() {
        return SSID;
    }

    public String getSSID_5G() {
        return SSID_5G;
    }

    public String getWeb_password() {
        return web_password;
    }

    public String getWeb_wifi5_compatible_switch() {
        return web_wifi5_compatible_switch;
    }

    public String getWeb_wifi_nfc_flag() {
        return web_wifi_nfc_flag;
    }

    public String getWeb_wifi_nfc_switch() {
        return web_wifi_nfc_switch;
    }

    public String getWifi_lbd_enable() {
        return wifi_lbd_enable;
    }

    public String getWifi_password() {
        return wifi_password;
    }

    public String getWifi_password_5G() {
        return wifi_password_5G;
    }

    public String getWifi_syncparas_flag() {
        return wifi_syncparas_flag;
    }

    /**
     * Setters accept any string, null included, with no format or length check.
     */
    public void setAuthMode_5G(String authMode_5G) {
        this.authMode_5G = authMode_5G;
    }

    public void setAutoMode(String autoMode) {
        this.autoMode = autoMode;
    }

    public void setEncrypType(String encrypType) {
        this.encrypType = encrypType;
    }

    public void setEncrypType_5G(String encrypType_5G) {
        this.encrypType_5G = encrypType_5G;
    }

    public void setIpv6_switch_enable(String ipv6_switch_enable) {
        this.ipv6_switch_enable = ipv6_switch_enable;
    }

    /**
     * SSID and SSID_5G are set independently, and nothing here keeps them distinct or in step.
     */
    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public void setSSID_5G(String SSID_5G) {
        this.SSID_5G = SSID_5G;
    }

    public void setWeb_password(String web_password) {
        this.web_password = web_password;
    }

    public void setWeb_wifi5_compatible_switch(String web_wifi5_compatible_switch) {
        this.web_wifi5_compatible_switch = web_wifi5_compatible_switch;
    }

    public void setWeb_wifi_nfc_flag(String web_wifi_nfc_flag) {
        this.web_wifi_nfc_flag = web_wifi_nfc_flag;
    }

    public void setWeb_wifi_nfc_switch(String web_wifi_nfc_switch) {
        this.web_wifi_nfc_switch = web_wifi_nfc_switch;
    }

    public void setWifi_lbd_enable(String wifi_lbd_enable) {
        this.wifi_lbd_enable = wifi_lbd_enable;
    }

    public void setWifi_password(String wifi_password) {
        this.wifi_password = wifi_password;
    }

    public void setWifi_password_5G(String wifi_password_5G) {
        this.wifi_password_5G = wifi_password_5G;
    }

    public void setWifi_syncparas_flag(String wifi_syncparas_flag) {
        this.wifi_syncparas_flag = wifi_syncparas_flag;
    }

    @Override
    public String toString() {
        // Builds one line in field declaration order with each value in single quotes, so a null
        // field shows as 'null'. The label reads InitialSetupWifiAndWebPasswordBean rather than
        // the class name.
        return "InitialSetupWifiAndWebPasswordBean{" +
                "web_password='" + web_password + '\'' +
                ", wifi_password='" + wifi_password + '\'' +
                ", SSID='" + SSID + '\'' +
                ", autoMode='" + autoMode + '\'' +
                ", encrypType='" + encrypType + '\'' +
                ", wifi_password_5G='" + wifi_password_5G + '\'' +
                ", SSID_5G='" + SSID_5G + '\'' +
                ", authMode_5G='" + authMode_5G + '\'' +
                ", encrypType_5G='" + encrypType_5G + '\'' +
                ", wifi_lbd_enable='" + wifi_lbd_enable + '\'' +
                ", wifi_syncparas_flag='" + wifi_syncparas_flag + '\'' +
                ", web_wifi_nfc_switch='" + web_wifi_nfc_switch + '\'' +
                ", web_wifi_nfc_flag='" + web_wifi_nfc_flag + '\'' +
                ", web_wifi5_compatible_switch='" + web_wifi5_compatible_switch + '\'' +
                ", ipv6_switch_enable='" + ipv6_switch_enable + '\'' +
                '}';
    }
}
