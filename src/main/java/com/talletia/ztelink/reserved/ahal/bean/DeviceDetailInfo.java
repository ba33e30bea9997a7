/*
 * Holds five device detail strings, each null until set and never parsed. Snake-case field names
 * carry over into the accessor names as they stand, for example getHardware_version and
 * getWa_version.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class DeviceDetailInfo {
    private String crVersion;
    private String hardware_version;
    private String imei;
    /**
     * Stored as given, without a format or length check.
     */
    private String msisdn;
    /**
     * Kept apart from crVersion; nothing here compares the two version strings or derives one from
     * the other.
     */
    private String wa_version;


    public String getCrVersion() {
        return crVersion;
    }

    public void setCrVersion(String crVersion) {
        this.crVersion = crVersion;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getWa_version() {
        return wa_version;
    }

    public void setWa_version(String wa_version) {
        this.wa_version = wa_version;
    }
}
