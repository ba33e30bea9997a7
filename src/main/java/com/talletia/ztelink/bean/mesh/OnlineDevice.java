/*
 * Describes one connected device: host name, IP and MAC strings, location, model name, a node type
 * and a signal reading, with plain accessors.
 */
package com.talletia.ztelink.bean.mesh;

public class OnlineDevice {
    private String hostName;
    private String ip_addr;
    private String location;
    private String mac_addr;
    private String model_name;
    /**
     * nodeType is a primitive int, so an unset value reads as 0 and cannot be told apart from a
     * real 0.
     */
    private int nodeType;
    /**
     * rssi is a boxed Integer and is null when no reading was set, so unboxing getRssi() into an
     * int then throws NullPointerException.
     */
    private Integer rssi;


    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getIp_addr() {
        return ip_addr;
    }

    public void setIp_addr(String ip_addr) {
        this.ip_addr = ip_addr;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMac_addr() {
        return mac_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    public Integer getRssi() {
        return rssi;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }
}
