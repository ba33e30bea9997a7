/*
 * Carries a devices string and a string-to-string map of host names, both stored and returned as
 * given; neither has a default, so both read null until set.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class HostNameList {
    private String devices;
    private java.util.Map<String,String> hostNameMap;


    public String getDevices() {
        return devices;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public java.util.Map<String,String> getHostNameMap() {
        return hostNameMap;
    }

    public void setHostNameMap(java.util.Map<String,String> hostNameMap) {
        this.hostNameMap = hostNameMap;
    }
}
