/*
 * Pairs a MAC string with a host name. Both start null, and neither setter checks format or
 * emptiness.
 */
package com.talletia.ztelink.bean.mesh;

public class EditedDeviceHostName {
    private String hostName;
    private String mac;


    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
