/*
 * Per-chip radio settings held as plain fields: a band enum, bandwidth, channel, chip index,
 * country code, wireless mode and index setting. Setters store values without range checks, so the
 * ints default to 0 and the two reference fields to null until set.
 */
package com.talletia.ztelink.bean.hotspot;

public class ChipAdvancedInfo {
    /**
     * HotSpotBandCode declares only BAND_2_4_GHZ, so this field is either that constant or null.
     */
    private com.talletia.ztelink.bean.hotspot.data.HotSpotBandCode band;
    private int bandWidth;
    private int channel;
    private int chipIndex;
    /**
     * The country code is kept as free text, with no length or case rule applied here.
     */
    private String countryCode;
    private int wirelessMode;
    private int indexSetting;


    public com.talletia.ztelink.bean.hotspot.data.HotSpotBandCode getBand() {
        return band;
    }

    public void setBand(com.talletia.ztelink.bean.hotspot.data.HotSpotBandCode band) {
        this.band = band;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChipIndex() {
        return chipIndex;
    }

    public void setChipIndex(int chipIndex) {
        this.chipIndex = chipIndex;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getWirelessMode() {
        return wirelessMode;
    }

    public void setWirelessMode(int wirelessMode) {
        this.wirelessMode = wirelessMode;
    }

    public int getIndexSetting() {
        return indexSetting;
    }

    public void setIndexSetting(int indexSetting) {
        this.indexSetting = indexSetting;
    }
}
