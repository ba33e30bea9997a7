/*
 * Holds one string, wifi_moving_2G_status, stored exactly as given and null until its setter is
 * called.
 */
package com.talletia.ztelink.bean.device;

public class WifiMoveStatusBean {
    private String wifi_moving_2G_status;


    public String getWifi_moving_2G_status() {
        return wifi_moving_2G_status;
    }

    public void setWifi_moving_2G_status(String wifi_moving_2G_status) {
        this.wifi_moving_2G_status = wifi_moving_2G_status;
    }
}
