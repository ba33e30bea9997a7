/*
 * Carries one station's details as the router reports them, all nine kept as unparsed strings:
 * connect, last and offline times, host name, index, IP and MAC addresses, SSID index and type.
 * Each getter returns what its setter stored, or null before that; OfflineDeviceList keeps a list
 * of these.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class StationItem {
    /**
     * Times stay strings, so sorting or comparing them by value needs parsing first; compared as
     * text, "10" sorts before "9".
     */
    private String connect_time;
    private String hostname;
    private String index;
    private String ip_addr;
    private String last_time;
    private String mac_addr;
    private String offline_time;
    private String ssid_index;
    private String type;


    public String getConnect_time() {
        return connect_time;
    }

    public void setConnect_time(String connect_time) {
        this.connect_time = connect_time;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIp_addr() {
        return ip_addr;
    }

    public void setIp_addr(String ip_addr) {
        this.ip_addr = ip_addr;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getMac_addr() {
        return mac_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public String getOffline_time() {
        return offline_time;
    }

    public void setOffline_time(String offline_time) {
        this.offline_time = offline_time;
    }

    public String getSsid_index() {
        return ssid_index;
    }

    public void setSsid_index(String ssid_index) {
        this.ssid_index = ssid_index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
