/*
 * Device holds one networked device as Gson maps it from the JSON keys named in its SerializedName
 * annotations, and its ChildList nests further Device objects, so one response can yield a whole
 * device tree. The name getters derive display text instead of returning raw fields: getHostname
 * falls back from alias to Hostname to modelName, getDeviceType falls back to modelName, and
 * getRealType builds on getDeviceType. Fields detailInfo and rootParent are transient, so they
 * exist only in memory and are dropped by both Java and Gson serialization.
 */
package com.talletia.homerouter.base.dev;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Device implements Serializable {
    @SerializedName("Alias")
    private String alias;

    /**
     * Stays -1 when the JSON has no Band key, because Gson builds the object through the
     * no-argument constructor and so keeps field initializers for absent keys.
     */
    @SerializedName("Band")
    private long Band = -1;

    /**
     * Starts as an empty list so callers can iterate without a null check, but setChildList or an
     * explicit JSON null can replace it with null.
     */
    @SerializedName("ChildList")
    private List<Device> ChildList = new ArrayList<>();

    public String getAlias() {
        return alias;
    }

    public long getBand() {
        return Band;
    }

    public List<Device> getChildList() {
        return ChildList;
    }

    public DeviceDetail getDetailInfo() {
        return detailInfo;
    }

    /**
     * Returns deviceType as stored whenever it is non-empty, with any prefix left in place. Only
     * when it is null or empty and modelName is non-empty does it return modelName with the fixed
     * four-character prefix tested below removed. Example: deviceType null and modelName set to
     * that prefix followed by "R1" gives "R1". If modelName is also empty, the null or empty
     * deviceType itself is returned.
     */
    public String getDeviceType() {
        if (TextUtils.isEmpty(deviceType)) {
            if (!TextUtils.isEmpty(modelName)) {
                if (modelName.startsWith("ZTE:")) {
                    return modelName.substring(4);
                } else {
                    return modelName;
                }
            }
        }
        return deviceType;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Picks the first non-empty value of alias, Hostname and modelName. The four-character prefix
     * is stripped from alias or Hostname, but modelName is returned untouched. The result is never
     * null and falls back to "". Example: alias null and Hostname "PC1" gives "PC1" even when
     * modelName is set.
     */
    public String getHostname() {
        if (TextUtils.isEmpty(alias)) {
            if (TextUtils.isEmpty(Hostname)) {
                if (TextUtils.isEmpty(modelName)) {
                    return "";
                } else {
                    return modelName;
                }
            } else {
                if (Hostname.startsWith("ZTE:")) {
                    return Hostname.substring(4);
                }
                return Hostname;
            }
        } else {
            if (alias.startsWith("ZTE:")) {
                return alias.substring(4);
            }
            return alias;
        }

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

    public String getOID() {
        return OID;
    }

    public String getOid() {
        return Oid;
    }

    /**
     * Normalises the type for comparison: an empty type gives "". Otherwise the prefix is stripped
     * once more, which covers a deviceType stored with it, and then every space is removed.
     * Example: deviceType "Mesh Node 2" gives "MeshNode2".
     */
    public String getRealType() {
        if (TextUtils.isEmpty(getDeviceType())) {
            return "";
        }
        String deviceType = getDeviceType();
        if (deviceType.startsWith("ZTE:")) {
            deviceType = deviceType.substring(4, deviceType.length());
        }
        deviceType = deviceType.replace(" ", "");
        return deviceType;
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

    public int getTotalSTANumber() {
        return TotalSTANumber;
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

    /**
     * Returns true for every instance, whatever its fields hold.
     */
    public boolean isValidDevice() {
        return true;
    }
    public boolean isSupportMesh() {
        return isSupportMesh;
    }

    public void setAlias(final String alias) {
        this.alias = alias;
    }

    public void setBand(final long band) {
        Band = band;
    }

    public void setBigPic(final boolean isBigPic) {
        this.isBigPic = isBigPic;
    }

    public void setCanClick(final boolean canClick) {
        this.canClick = canClick;
    }

    public void setChildList(final List<Device> childList) {
        ChildList = childList;
    }

    public void setDetailInfo(final DeviceDetail detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFirst(final boolean first) {
        isFirst = first;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public void setHostname(final String hostname) {
        Hostname = hostname;
    }

    public void setIP(final String IP) {
        this.IP = IP;
    }

    public void setInstName(final String instName) {
        InstName = instName;
    }

    public void setInterNetLogo(final int interNetLogo) {
        this.interNetLogo = interNetLogo;
    }

    public void setIsDev(final int isDev) {
        IsDev = isDev;
    }

    public void setLogo(final int logo) {
        this.logo = logo;
    }

    public void setMac(final String mac) {
        Mac = mac;
    }

    public void setMaster(final boolean master) {
        isMaster = master;
    }

    public void setOID(final String OID) {
        this.OID = OID;
    }

    public void setOid(final String oid) {
        Oid = oid;
    }

    public void setRootParent(final boolean rootParent) {
        this.rootParent = rootParent;
    }

    public void setRouterImgPath(final String routerImgPath) {
        this.routerImgPath = routerImgPath;
    }

    public void setRssi(final String rssi) {
        this.rssi = rssi;
    }

    public void setSSIDMac5g(final String SSIDMac5g) {
        this.SSIDMac5g = SSIDMac5g;
    }

    public void setSecondName(final String secondName) {
        this.secondName = secondName;
    }

    public void setSupportMesh(final boolean supportMesh) {
        isSupportMesh = supportMesh;
    }

    public void setThreeName(final String threeName) {
        this.threeName = threeName;
    }

    public void setTotalSTANumber(final int totalSTANumber) {
        TotalSTANumber = totalSTANumber;
    }

    @SerializedName("IP")
    private String IP;

    @SerializedName("IsDev")
    private int IsDev;

    @SerializedName("InstName")
    private String InstName;

    @SerializedName("Mac")
    private String Mac;

    @SerializedName("Hostname")
    private String Hostname;

    @SerializedName("ModelName")
    private String modelName;

    /**
     * Oid and OID are separate fields bound to JSON keys that differ only in case, and each has
     * its own getter and setter.
     */
    @SerializedName("Oid")
    private String Oid;

    @SerializedName("OID")
    private String OID;

    @SerializedName("TotalSTANumber")
    private int TotalSTANumber;

    @SerializedName("SSIDMac5g")
    private String SSIDMac5g;

    @SerializedName("isMaster")
    private boolean isMaster = false;

    @SerializedName("isSupportMesh")
    private boolean isSupportMesh;

    @SerializedName("isFirst")
    private boolean isFirst = false;

    /**
     * Defaults to true, unlike the other flags, so a device stays clickable unless the JSON or a
     * setter says otherwise.
     */
    @SerializedName("canClick")
    private boolean canClick = true;

    @SerializedName("isBigPic")
    private boolean isBigPic = false;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("secondName")
    private String secondName;

    @SerializedName("threeName")
    private String threeName;

    @SerializedName("logo")
    private int logo;

    @SerializedName("routerImgPath")
    private String routerImgPath;

    @SerializedName("interNetLogo")
    private int interNetLogo = 0;

    /**
     * Transient, so Gson skips it and Java serialization leaves it out. DeviceDetail does not
     * implement Serializable, so writing a Device would otherwise fail. It is filled only through
     * setDetailInfo or direct assignment.
     */
    public transient DeviceDetail detailInfo;

    /**
     * Also transient, so it is false again after a Device is read back by either Gson or Java
     * deserialization.
     */
    public transient boolean rootParent = false;

    @SerializedName("deviceType")
    private String deviceType;

    @SerializedName("rssi")
    private String rssi;

}
