/*
 * Holds one device bound to the account as six strings, which
 * RemoteBondDeviceList.parseJsonArrayToList fills from the keys sn, imei, deviceModel, deviceName,
 * macAddress and devicetype. A device gets into that list only when all six keys are present,
 * because a missing key makes getString throw and the entry is skipped. Some keys are camel case,
 * but the fields here are all lower case.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class RemoteBondDevice {
    private String devicemodel;
    private String devicename;
    private String devicetype;
    private String imei;
    private String macaddress;
    private String sn;


    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public void setMacaddress(String macaddress) {
        this.macaddress = macaddress;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
