/*
 * Holds the settings the app gives for the local device through setters; most getters hand back a
 * fixed fallback when a value was never set.
 */
package com.talletia.distbus.coap.model;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * localDev is for input from APP
 */
public class LocalDevice {

    private DeviceType devType;

    // [option]
    private JSONObject profile;
    private String deviceModel;

    private String vendor;
    private String deviceId;
    private String deviceName;

    /**
     * No fallback here: returns null until setDevType is called.
     */
    public DeviceType getDevType() {
        return devType;
    }

    public String getDeviceModel() {
        if (deviceModel != null) {
            return deviceModel;
        } else {
            return "can not get model";
        }
    }

    public String getDeviceName() {
        if (deviceName != null) {
            return deviceName;
        } else {
            return "ExampleHomeApp";
        }
    }

    /**
     * read profile
     */
    public JSONObject getProfile() {
        // When unset, a new empty object is made on each call, so changes made to it are not kept.
        if (profile != null) {
            return profile;
        } else {
            return new JSONObject();
        }
    }

    /**
     * When unset, a fresh random id is made on every call and not stored, so two calls give
     * different values; a stable id needs setUUID first.
     */
    public String getUUID() {
        if (deviceId != null) {
            return deviceId;
        } else {
            String uuid = UUID.randomUUID().toString();
            // A 36-character UUID loses its 4 hyphens, leaving 32 hex characters.
            String uuidStr = uuid.replace("-", "");//去掉-号
            return uuidStr.toLowerCase();
        }
    }

    /**
     * @return the vendor, or a placeholder text if it has not been set
     */
    public String getVendor() {
        if (vendor != null) {
            return vendor;
        } else {
            return "can not get vendor";
        }
    }

    public void setDevType(DeviceType devType) {
        this.devType = devType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * set profile
     */
    public void setProfile(JSONObject profile) {
        this.profile = profile;
    }

    public void setUUID(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
