/*
 * Bundles the inputs for a WPS request: chip and access point indexes, a PIN, the mode PBC or PIN,
 * and an SSID, all given to the constructor and stored without checks.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class WpsParams {
    private int mAccessPointIndex;
    private int mChipIndex;
    private String mPin;
    private String mSSID;
    private WpsMode mWpsMode;

    public WpsParams(int chipIndex, int accessPointIndex, String pin, WpsMode wpsMode, String ssid) {
        this.mChipIndex = chipIndex;
        this.mAccessPointIndex = accessPointIndex;
        this.mPin = pin;
        this.mWpsMode = wpsMode;
        this.mSSID = ssid;
    }

    public int getAccessPointIndex() {
        return this.mAccessPointIndex;
    }

    public int getChipIndex() {
        return this.mChipIndex;
    }

    public String getPin() {
        return this.mPin;
    }

    /**
     * mSSID has no setter, so the value passed to the constructor is the only one it holds.
     */
    public String getSSID() {
        return this.mSSID;
    }

    public WpsMode getWpsMode() {
        return this.mWpsMode;
    }

    public void setAccessPointIndex(int accessPointIndex) {
        this.mAccessPointIndex = accessPointIndex;
    }

    public void setChipIndex(int chipIndex) {
        this.mChipIndex = chipIndex;
    }

    /**
     * The PIN is kept whatever the mode, and nothing requires it to be non-null when the mode is
     * PIN.
     */
    public void setPin(String pin) {
        this.mPin = pin;
    }

    public void setWpsMode(WpsMode wpsMode) {
        this.mWpsMode = wpsMode;
    }

    public enum WpsMode {
        PBC,
        PIN
    }
}
