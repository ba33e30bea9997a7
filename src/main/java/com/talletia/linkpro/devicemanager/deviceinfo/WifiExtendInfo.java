/*
 * Plain holder for one Wi-Fi radio's settings: band width, channel, country code, wireless mode,
 * chip index and a setting index, each with a getter and a setter that store and return the value
 * unchanged.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class WifiExtendInfo {
    private int BandWidth;
    private int Channel;
    /**
     * CountryCode is null until set, while the int fields start at 0, and callers may need to tell
     * that 0 apart from a real setting.
     */
    private String CountryCode;
    private int WirelessMode;
    private int chipIndex;
    private int indexSetting;

    public int getBandWidth() {
        return this.BandWidth;
    }

    public int getChannel() {
        return this.Channel;
    }

    public int getChipIndex() {
        return this.chipIndex;
    }

    public String getCountryCode() {
        return this.CountryCode;
    }

    public int getWirelessMode() {
        return this.WirelessMode;
    }

    public int getindexSetting() {
        return this.indexSetting;
    }

    public void setBandWidth(int bandWidth) {
        this.BandWidth = bandWidth;
    }

    public void setChannel(int channel) {
        this.Channel = channel;
    }

    public void setChipIndex(int chipIndex) {
        this.chipIndex = chipIndex;
    }

    public void setCountryCode(String countryCode) {
        this.CountryCode = countryCode;
    }

    public void setWirelessMode(int wirelessMode) {
        this.WirelessMode = wirelessMode;
    }

    public void setindexSetting(int indexSetting) {
        this.indexSetting = indexSetting;
    }
}
