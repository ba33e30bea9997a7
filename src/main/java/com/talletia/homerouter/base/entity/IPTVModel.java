/*
 * IPTVModel holds IPTV settings read through Gson. Each field is bound to the JSON key named in
 * its annotation and exposed through a getter and a setter.
 */
package com.talletia.homerouter.base.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IPTVModel implements Serializable {
    @SerializedName("BindLanName")
    private String BindLanName;

    public String getBindLanName() {
        return BindLanName;
    }

    /**
     * Reads the field bound to the IsBridgeMode key; the accessor names drop the "Is".
     */
    public Boolean getBridgeMode() {
        return IsBridgeMode;
    }

    public String getDevName() {
        return DevName;
    }

    public String getDevType() {
        return DevType;
    }

    /**
     * The flag fields use Boolean rather than boolean, so each of their getters returns null when
     * the key was missing from the JSON. Unboxing that null into a boolean throws a
     * NullPointerException.
     */
    public Boolean getIPTVEnable() {
        return IPTVEnable;
    }

    public Boolean getIPTVInterface() {
        return IPTVInterface;
    }

    public int getPhyIFNum() {
        return PhyIFNum;
    }

    public Boolean getVlanEnable() {
        return VlanEnable;
    }

    public int getVlanID() {
        return VlanID;
    }

    public void setBindLanName(final String bindLanName) {
        BindLanName = bindLanName;
    }

    public void setBridgeMode(final Boolean bridgeMode) {
        IsBridgeMode = bridgeMode;
    }

    public void setDevName(final String devName) {
        DevName = devName;
    }

    public void setDevType(final String devType) {
        DevType = devType;
    }

    public void setIPTVEnable(final Boolean IPTVEnable) {
        this.IPTVEnable = IPTVEnable;
    }

    public void setIPTVInterface(final Boolean IPTVInterface) {
        this.IPTVInterface = IPTVInterface;
    }

    public void setPhyIFNum(final int phyIFNum) {
        PhyIFNum = phyIFNum;
    }

    public void setVlanEnable(final Boolean vlanEnable) {
        VlanEnable = vlanEnable;
    }

    public void setVlanID(final int vlanID) {
        VlanID = vlanID;
    }

    @SerializedName("DevName")
    private String DevName;

    @SerializedName("DevType")
    private String DevType;

    @SerializedName("IPTVEnable")
    private Boolean IPTVEnable;

    @SerializedName("IPTVInterface")
    private Boolean IPTVInterface;

    @SerializedName("IsBridgeMode")
    private Boolean IsBridgeMode;

    /**
     * PhyIFNum and VlanID are primitive ints, so an absent key leaves them at 0, which cannot be
     * told apart from an explicit 0.
     */
    @SerializedName("PhyIFNum")
    private int PhyIFNum;

    @SerializedName("VlanEnable")
    private Boolean VlanEnable;

    @SerializedName("VlanID")
    private int VlanID;

}
