/*
 * Pairs one MAC address with reMacAddressList. That field is a single String rather than a
 * java.util.List, so any joining of several addresses is the caller's job.
 */
package com.talletia.ztelink.bean.mesh;

public class RemoveMeshDeviceParam {
    private String macAddress;
    private String reMacAddressList;


    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getReMacAddressList() {
        return reMacAddressList;
    }

    public void setReMacAddressList(String reMacAddressList) {
        this.reMacAddressList = reMacAddressList;
    }
}
