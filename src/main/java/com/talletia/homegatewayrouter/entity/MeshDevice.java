/*
 * Gson-mapped mesh network node with its own band, address and signal data and those of its parent
 * link, read from JSON keys of mixed case such as "Mac", "IP" and "Band". Most members only get
 * and set. The two type getters derive a display type from the name when the "type" field is
 * empty, and strip spaces and a four-character prefix.
 */
package com.talletia.homegatewayrouter.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeshDevice implements Serializable {

    @SerializedName("type")
    private String deviceType;
    @SerializedName("logo")
    private int logo;
    @SerializedName("rssi")
    private String rssi;
    @SerializedName("name")
    private String name;
    @SerializedName("old")
    private String old;
    @SerializedName("Mac")
    private String mac;
    @SerializedName("IP")
    private String ip;
    @SerializedName("Band")
  private long Band;
    @SerializedName("parentType")
    private String parentType;
    @SerializedName("parentBand")
    private long parentBand;
    @SerializedName("isRootParent")
    private boolean isRootParent;
    @SerializedName("parentMac")
    private String parentMac;
    @SerializedName("parentIP")
    private String parentIP;

    public long getBand() {
        return Band;
    }

    public void setBand(long band) {
        Band = band;
    }

    /**
     * When "type" is empty and name is not, the name is returned with all spaces removed, minus
     * the four-character prefix tested by startsWith. Example: that prefix followed by " A 1"
     * gives "A1". Otherwise the stored type is returned, which may be null or empty.
     */
    public String getDeviceType() {
        if (TextUtils.isEmpty(deviceType) && !TextUtils.isEmpty(name)) {
            if (name.startsWith("ZTE:")) {
                return name.replace(" ", "").substring(4);
            } else {
                return name.replace(" ", "");
            }
        }
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOld() {
        return old;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    public long getParentBand() {
        return parentBand;
    }

    public void setParentBand(long parentBand) {
        this.parentBand = parentBand;
    }

    public boolean isRootParent() {
        return isRootParent;
    }

    public void setRootParent(boolean rootParent) {
        isRootParent = rootParent;
    }

    public String getParentMac() {
        return parentMac;
    }

    public void setParentMac(String parentMac) {
        this.parentMac = parentMac;
    }

    public String getParentIP() {
        return parentIP;
    }

    public void setParentIP(String parentIP) {
        this.parentIP = parentIP;
    }

    /**
     * Returns "" when no type can be derived. Otherwise the prefix and spaces are stripped again,
     * so a stored "type" carrying the prefix is normalised as well.
     */
    public String getRealType() {
        if (TextUtils.isEmpty(getDeviceType())) {
            return "";
        }
        String type = getDeviceType();
        if (type.startsWith("ZTE:")) {
            return type.substring(4, type.length()).replace(" ", "");
        }
        return type.replace(" ", "");
    }
}
