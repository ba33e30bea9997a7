/*
 * Gathers a router's identity and address details into one object: version strings, hardware
 * identifiers, a LAN-side ipAddr, two WAN address sets and a phone number. Every field is a string
 * with a matching getter and setter, and no value is checked, parsed or derived from another. Each
 * field starts null, so a reader should expect gaps where a value was never set.
 */
package com.talletia.ztelink.devicemanager.deviceinfo;

public class RouterInfo {
    private String crVersion;
    /**
     * The three version strings are stored as text and never compared or parsed here.
     */
    private String firmwareVersion;
    private String hardwareVersion;
    private String imeiId;
    private String ipAddr;
    private String serialNumber;
    /**
     * A second WAN address pair, IPv4 and IPv6, kept apart from the wanIpAddr pair; either may be
     * null while the other is set.
     */
    private String wan2IpAddr;
    private String wan2IpV6Addr;
    /**
     * Separate from ipAddr; the class never copies one address into the other.
     */
    private String wanIpAddr;
    private String wanIpV6Addr;
    /**
     * Kept as a plain string with no format check, so any separator or case is stored as given.
     */
    private String mMac;
    private String imsiId;
    private String phoneNumber;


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

    public String getImeiId() {
        return imeiId;
    }

    public void setImeiId(String imeiId) {
        this.imeiId = imeiId;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getWan2IpAddr() {
        return wan2IpAddr;
    }

    public void setWan2IpAddr(String wan2IpAddr) {
        this.wan2IpAddr = wan2IpAddr;
    }

    public String getWan2IpV6Addr() {
        return wan2IpV6Addr;
    }

    public void setWan2IpV6Addr(String wan2IpV6Addr) {
        this.wan2IpV6Addr = wan2IpV6Addr;
    }

    public String getWanIpAddr() {
        return wanIpAddr;
    }

    public void setWanIpAddr(String wanIpAddr) {
        this.wanIpAddr = wanIpAddr;
    }

    public String getWanIpV6Addr() {
        return wanIpV6Addr;
    }

    public void setWanIpV6Addr(String wanIpV6Addr) {
        this.wanIpV6Addr = wanIpV6Addr;
    }

    /**
     * The accessors keep the field's m prefix, so their names are getmMac and setmMac rather than
     * getMMac and setMMac.
     */
    public String getmMac() {
        return mMac;
    }

    public void setmMac(String mMac) {
        this.mMac = mMac;
    }

    public String getImsiId() {
        return imsiId;
    }

    public void setImsiId(String imsiId) {
        this.imsiId = imsiId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
