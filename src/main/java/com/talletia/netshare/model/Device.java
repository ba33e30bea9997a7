/*
 * Holds one online device as mapped from JSON by Gson, with @SerializedName giving each key, and
 * nests other devices through ChildList to form a tree. getRealType builds on getDeviceType, which
 * prefers modelName and falls back to Hostname. detailInfo and rootParent are transient, so Gson
 * and Java serialization both skip them, and they hold only what their setters or direct
 * assignment put there.
 */
package com.talletia.netshare.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线设备信息实体类
 */

public class Device implements Serializable {
    /**
     * Initialized to -1, which stays in place when the JSON has no Band key, so that case reads
     * differently from a reported 0.
     */
    @SerializedName("Band")
    private long Band = -1;
    @SerializedName("IP")
    private String IP;
    @SerializedName("InstName")
    private String InstName;
    @SerializedName("Mac")
    private String Mac;
    @SerializedName("Oid")
    private String Oid;
    @SerializedName("SSIDMac5g")
    private String SSIDMac5g;
    @SerializedName("IsDev")
    private int IsDev;
    @SerializedName("Hostname")
    private String Hostname;
    @SerializedName("ModelName")
    private String modelName;//设备型号
    @SerializedName("rssi")
    private String rssi;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("logo")
    private int logo;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("secondName")
    private String secondName;
    @SerializedName("threeName")
    private String threeName;
    @SerializedName("isMaster")
    private boolean isMaster = false;
    /**
     * Starts as an empty list, so a device built without children returns an empty list rather
     * than null from getChildList.
     */
    @SerializedName("ChildList")
    private List<Device> ChildList = new ArrayList<>();//子节点
    @SerializedName("isFirst")
    private boolean isFirst = false;//是否是第一条
    @SerializedName("canClick")
    private boolean canClick = true;//是否可以点击
    @SerializedName("isBigPic")
    private boolean isBigPic = false;//在叠加布局中,是否用大图作为当前路由器图标
    @SerializedName("interNetLogo")
    private int interNetLogo = 0;

    @SerializedName("isSupportMesh")
    private boolean isSupportMesh;//是否支持mesh
    @SerializedName("routerImgPath")
    private String routerImgPath;//路由器实际图标URI

    /**
     * Transient, so it is null after parsing or deserializing until setDetailInfo or a direct
     * assignment fills it.
     */
    public transient DeviceDetail detailInfo;//设备详情

    public transient boolean rootParent = false;

    public long getBand() {
        return Band;
    }

    /**
     * Returns the held list itself, so adding to it changes this device's children.
     */
    public List<Device> getChildList() {
        return ChildList;
    }

    public DeviceDetail getDetailInfo() {
        return detailInfo;
    }

    public String getDeviceType() {
        // Falls back to Hostname only when modelName is null or empty and Hostname is not; if both
        // are empty, modelName itself, possibly null, is returned.
        if (TextUtils.isEmpty(modelName) && !TextUtils.isEmpty(Hostname)) {
            // A Hostname starting with this four-character prefix loses it, so only the part after
            // the colon is returned; any other Hostname is returned whole.
            if (Hostname.startsWith("ZTE:")) {
                return Hostname.substring(4);
            } else {
                return Hostname;
            }
        } else {
            return modelName;
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHostname() {
        return Hostname;
    }

    public String getIP() {
        return IP;
    }

    public String getInstName() {
        return InstName;
    }

    public int getInterNetLogo() {
        return interNetLogo;
    }

    public int getIsDev() {
        return IsDev;
    }

    public int getLogo() {
        return logo;
    }

    public String getMac() {
        return Mac;
    }

    public String getModelName() {
        return modelName;
    }

    public String getOid() {
        return Oid;
    }

    /**
     * 获取设备型号
     */
    public String getRealType() {
        // A null or empty type yields "" rather than null, so callers can use the result without a
        // null check.
        if (TextUtils.isEmpty(getDeviceType())) {
            return "";
        } else {
            String deviceType = getDeviceType();
            // Only a modelName can still carry the prefix here, since the Hostname branch of
            // getDeviceType already removed it.
            if (deviceType.startsWith("ZTE:")) {
                deviceType = deviceType.substring(4, deviceType.length());
            }

            // Removes every space character but no other whitespace; for example "AB 12 C" becomes
            // "AB12C".
            return deviceType.replace(" ", "");
        }
    }

    public String getRouterImgPath() {
        return routerImgPath;
    }

    public String getRssi() {
        return rssi;
    }

    public String getSSIDMac5g() {
        return SSIDMac5g;
    }

    public String getSecondName() {
        return secondName;
    }

    public String getThreeName() {
        return threeName;
    }

    public boolean isBigPic() {
        return isBigPic;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public boolean isRootParent() {
        return rootParent;
    }

    public boolean isSupportMesh() {
        return isSupportMesh;
    }

    /**
     * 是否是合法设备
     *
     * @return true :合法 false :不合法
     */

    public boolean isValidDevice() {
        return true;
    }

    public void setBand(long band) {
        Band = band;
    }

    public void setBigPic(boolean bigPic) {
        isBigPic = bigPic;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * Stores the given reference rather than copying it, so later changes to that list show
     * through getChildList, and null makes getChildList return null.
     */
    public void setChildList(List<Device> childList) {
        ChildList = childList;
    }

    public void setDetailInfo(DeviceDetail detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHostname(String hostname) {
        Hostname = hostname;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setInstName(String InstName) {
        this.InstName = InstName;
    }

    public void setInterNetLogo(int interNetLogo) {
        this.interNetLogo = interNetLogo;
    }

    public void setIsDev(int isDev) {
        IsDev = isDev;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public void setMac(String mac) {
        Mac = mac;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setOid(String oid) {
        Oid = oid;
    }

    /**
     * rootParent is transient, so this value is not written out by Gson or Java serialization.
     */
    public void setRootParent(boolean rootParent) {
        this.rootParent = rootParent;
    }

    public void setRouterImgPath(String routerImgPath) {
        this.routerImgPath = routerImgPath;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setSSIDMac5g(String SSIDMac5g) {
        this.SSIDMac5g = SSIDMac5g;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setSupportMesh(boolean supportMesh) {
        isSupportMesh = supportMesh;
    }

    public void setThreeName(String threeName) {
        this.threeName = threeName;
    }
}
