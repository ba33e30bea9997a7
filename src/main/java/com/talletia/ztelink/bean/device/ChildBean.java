/*
 * Holds one device entry with a hostname, an idx and a MAC address, all stored as strings and
 * exposed through plain getters and setters with no checks.
 */
package com.talletia.ztelink.bean.device;

public class ChildBean {
    private String hostname;
    private String idx;
    private String mac;


    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
