/*
 * Holds a device's extended details as strings: the firmware, hardware and crVersion versions, the
 * hotspot MAC address, IMEI, MSISDN, serial number and SIM IMSI. Each field has only a getter and
 * a setter. Nothing is parsed or checked, so every value stays exactly as set and is null until
 * set.
 */
package com.talletia.ztelink.bean.device;

public class DeviceExtendInfo {
    private String crVersion;
    private String firmwareVersion;
    private String hardwareVersion;
    private String hotspotMacAddress;
    /**
     * IMEI, MSISDN and IMSI are kept as strings, which keeps any leading zeros that a numeric type
     * would drop.
     */
    private String imei;
    private String msisdn;
    private String serialNumber;
    private String simImsi;


    public String getCrVersion() {
        return crVersion;
    }

    public void setCrVersion(String crVersion) {
        this.crVersion = crVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getHotspotMacAddress() {
        return hotspotMacAddress;
    }

    public void setHotspotMacAddress(String hotspotMacAddress) {
        this.hotspotMacAddress = hotspotMacAddress;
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

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSimImsi() {
        return simImsi;
    }

    public void setSimImsi(String simImsi) {
        this.simImsi = simImsi;
    }
}
