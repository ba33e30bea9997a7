/*
 * Serializable plain holder for one mesh node's version and status details, set and read field by
 * field with no checks. It has no constructor, so every string starts null and isInstall starts
 * false until set; callers comparing versions or showing names must allow for null.
 */
package com.talletia.linkpro.ui.tool.mesh.data;

import java.io.Serializable;

public class MeshDeviceDataForUpdate implements Serializable {
    private boolean isInstall;
    private String deviceName;
    private String macAddr;
    private String location;
    private String currentStatus;
    private String currentVersion;
    private String newVersion;
    private String dmDescription;
    /**
     * Stored as a String here, unlike the Integer node type in MeshDeviceData, so moving values
     * between the two needs an explicit conversion.
     */
    private String nodeType;

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDmDescription() {
        return dmDescription;
    }

    public String getLocation() {
        return location;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getNodeType() {
        return nodeType;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDmDescription(String dmDescription) {
        this.dmDescription = dmDescription;
    }

    /**
     * The getter is isInstall() and this setter is setInstall, the usual bean pairing for a
     * boolean field named isInstall.
     */
    public void setInstall(boolean install) {
        isInstall = install;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }
}
