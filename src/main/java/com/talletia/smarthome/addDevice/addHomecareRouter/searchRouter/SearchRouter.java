/*
 * Holds one router reported by a router search, with Gson filling each field from the JSON key
 * named in its @SerializedName annotation rather than from the field name. It implements
 * Serializable so the fragment can put a selected instance into its arguments Bundle for the next
 * screen. Every accessor reads or writes its field directly, with no checks. When a key is missing
 * from the JSON, Gson leaves the String fields null and the int fields at 0.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.searchRouter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchRouter implements Serializable {
    /**
     * The annotation value is the wire name and must match the JSON exactly, including case:
     * ipAddress and isFirstConfig start lower case, while every other key starts upper case.
     */
    @SerializedName("ipAddress")
    private String ipAddress;
    @SerializedName("CloudServer")
    private String cloudServer;
    @SerializedName("Hostname")
    private String hostName;
    @SerializedName("ModelName")
    private String modelName;
    @SerializedName("Oid")
    private String oid;
    @SerializedName("SoftwareVersion")
    private String softwareVersion;
    @SerializedName("Encryption")
    private String encryption;
    @SerializedName("DeviceType")
    private int deviceType;
    @SerializedName("Wizard")
    private int wizard;
    @SerializedName("BindStatus")
    private int bindStatus;
    /**
     * The adapter removes routers whose value here is 1 from the list, and the fragment's next()
     * refuses to continue with such a router.
     */
    @SerializedName("DevRole")
    private int devRole;
    /**
     * Int flags such as this one stay 0 when the key is absent, so 0 cannot be told apart from a
     * missing value.
     */
    @SerializedName("NewSmartRouter")
    private int newSmartRouter;
    @SerializedName("isFirstConfig")
    private int isFirstConfig;
    @SerializedName("Status")
    private int status;

    public String getIpAddress() {
        return ipAddress;
    }

    public String getCloudServer() {
        return cloudServer;
    }

    public String getHostName() {
        return hostName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getOid() {
        return oid;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getEncryption() {
        return encryption;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getWizard() {
        return wizard;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public int getDevRole() {
        return devRole;
    }

    public int getNewSmartRouter() {
        return newSmartRouter;
    }

    public int getIsFirstConfig() {
        return isFirstConfig;
    }

    public int getStatus() {
        return status;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setCloudServer(String cloudServer) {
        this.cloudServer = cloudServer;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setWizard(int wizard) {
        this.wizard = wizard;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setDevRole(int devRole) {
        this.devRole = devRole;
    }

    public void setNewSmartRouter(int newSmartRouter) {
        this.newSmartRouter = newSmartRouter;
    }

    public void setIsFirstConfig(int isFirstConfig) {
        this.isFirstConfig = isFirstConfig;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
