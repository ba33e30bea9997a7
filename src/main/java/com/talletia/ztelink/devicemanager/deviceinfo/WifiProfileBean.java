/*
 * Holds Wi-Fi profile values as strings: the active profile, an eX_ set with its own SSID and
 * profile, a profile count and a chip selection. Each setter stores its value unchecked.
 */
package com.talletia.ztelink.devicemanager.deviceinfo;

public class WifiProfileBean {
    private String wifi_profile;
    private String eX_SSID1;
    private String eX_wifi_profile;
    private String wifi_profile_num;
    /**
     * Has a setter but no getter, so nothing outside this class can read the value back through
     * this type.
     */
    private String wifi_connect_chip_select;


    public String getWifi_profile() {
        return wifi_profile;
    }

    public void setWifi_profile(String wifi_profile) {
        this.wifi_profile = wifi_profile;
    }

    /**
     * The accessor keeps the field's spelling after the get prefix, so eX_SSID1 is read with
     * getEX_SSID1.
     */
    public String getEX_SSID1() {
        return eX_SSID1;
    }

    public void setEX_SSID1(String eX_SSID1) {
        this.eX_SSID1 = eX_SSID1;
    }

    public String getEX_wifi_profile() {
        return eX_wifi_profile;
    }

    public void setEX_wifi_profile(String eX_wifi_profile) {
        this.eX_wifi_profile = eX_wifi_profile;
    }

    public String getWifi_profile_num() {
        return wifi_profile_num;
    }

    public void setWifi_profile_num(String wifi_profile_num) {
        this.wifi_profile_num = wifi_profile_num;
    }

    public void setWifi_connect_chip_select(String wifi_connect_chip_select) {
        this.wifi_connect_chip_select = wifi_connect_chip_select;
    }
}
