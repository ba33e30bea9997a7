/*
 * Holds an on/off flag and a MAC address string, both settable; the flag starts false and the
 * address is null until set.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class WifiSpeedInfo {
    private boolean mEnable;
    private String mHighMac;

    public boolean getEnable() {
        return this.mEnable;
    }

    public String getHighMac() {
        return this.mHighMac;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
    }

    public void setHighMac(String highMac) {
        this.mHighMac = highMac;
    }
}
