/*
 * Holds a guest Wi-Fi left-time value as a string, reading "0" until setQueryWiFiGuestLeftTime
 * stores another.
 */
package com.talletia.linkpro.ui.tool.wifi;

public class GuestWiFiLeftTimeInfo {
    private String queryWiFiGuestLeftTime = "0";

    public GuestWiFiLeftTimeInfo() {}

    public String getmQueryGuestWiFiLeftTime() {
        return queryWiFiGuestLeftTime;
    }

    public void setQueryWiFiGuestLeftTime(String leftTime) {
        queryWiFiGuestLeftTime = leftTime;
    }
}
