/*
 * Holds the guest Wi-Fi left time as an unparsed string, so callers must convert it before doing
 * any arithmetic with it.
 */
package com.talletia.ztelink.bean.device;

public class GuestWiFiLeftTimeBean {
    private String wiFiGuestLeftTime;


    public String getWiFiGuestLeftTime() {
        return wiFiGuestLeftTime;
    }

    public void setWiFiGuestLeftTime(String wiFiGuestLeftTime) {
        this.wiFiGuestLeftTime = wiFiGuestLeftTime;
    }
}
