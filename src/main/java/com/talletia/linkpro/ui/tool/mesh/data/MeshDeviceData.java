/*
 * Serializable description of one mesh node, filled through setters and read through getters with
 * no checks or copying. Signal strength and connected count start at zero, while every other field
 * starts null until set, so readers of name, MAC, node type or the device list must allow for
 * null.
 */
package com.talletia.linkpro.ui.tool.mesh.data;

import java.io.Serializable;
import java.util.List;

public class MeshDeviceData implements Serializable {
    private String ipAddr;
    private Integer rssi;
    private Integer connectNum;
    private Integer nodeType;
    private String name;
    private String location;
    private String macAddr;
    private List<String> connectedDevices;
    private String modelName;

    /**
     * Zero defaults let getRssi and getConnectNum be unboxed safely before the data is filled,
     * unless a setter later stores null.
     */
    public MeshDeviceData(){
        rssi = 0;
        connectNum = 0;
    }

    public Integer getConnectNum() {
        return connectNum;
    }

    public List<String> getConnectedDevices() {
        return connectedDevices;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getLocation() {
        return location;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getModelName() {
        return modelName;
    }

    public String getName() {
        return name;
    }

    public Integer getNodeType() {
        return nodeType;
    }

    public Integer getRssi() {
        return rssi;
    }

    public void setConnectNum(Integer connectNum) {
        this.connectNum = connectNum;
    }

    /**
     * The list is stored as given, so later changes by the caller show up here, and it must be
     * serializable for this object to serialize.
     */
    public void setConnectedDevices(List<String> connectedDevices) {
        this.connectedDevices = connectedDevices;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeType(Integer nodeType) {
        this.nodeType = nodeType;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }
}
