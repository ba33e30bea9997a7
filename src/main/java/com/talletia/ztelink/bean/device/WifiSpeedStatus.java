/*
 * Pairs two strings, highMac and wifi_speed_control_enable, which are set independently. Each is
 * null until set and neither is parsed, so callers must check formats themselves.
 */
package com.talletia.ztelink.bean.device;

public class WifiSpeedStatus {
    private String highMac;
    private String wifi_speed_control_enable;


    public String getHighMac() {
        return highMac;
    }

    public void setHighMac(String highMac) {
        this.highMac = highMac;
    }

    public String getWifi_speed_control_enable() {
        return wifi_speed_control_enable;
    }

    public void setWifi_speed_control_enable(String wifi_speed_control_enable) {
        this.wifi_speed_control_enable = wifi_speed_control_enable;
    }
}
