/*
 * Carries one wpsStatus string, returned as last set, null before.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class WPSStatusInfo {
    private String wpsStatus;


    public String getWpsStatus() {
        return wpsStatus;
    }

    public void setWpsStatus(String wpsStatus) {
        this.wpsStatus = wpsStatus;
    }
}
