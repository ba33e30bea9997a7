/*
 * One APN profile entry with separate IPv4 and IPv6 credentials, APN names and auth modes, plus
 * PDP type, profile name, mode and index. Every accessor stores or returns the value unchanged, so
 * defaults are null and no field is validated or linked to another.
 */
package com.talletia.ztelink.bean.ppp;

public class APNConfigItem {
    /**
     * The IPv4 group of auth mode, password, username and APN is mirrored by an IPv6 group.
     * Setting one group leaves the other untouched, so a caller filling both families must set
     * each.
     */
    private com.talletia.ztelink.bean.ppp.data.ApnAuthMode ipv4PppAuthMode;
    private String ipv4PppPassword;
    private String ipv4PppUsername;
    private String ipv4WanApn;
    private com.talletia.ztelink.bean.ppp.data.ApnAuthMode ipv6PppAuthMode;
    private String ipv6PppPassword;
    private String ipv6PppUsername;
    private String ipv6WanApn;
    /**
     * pdpType and pdptype are two separate fields that differ only in case. Each has its own
     * getter and setter, and writing one does not change the other.
     */
    private com.talletia.ztelink.bean.ppp.data.PdpType pdpType;
    private String profileName;
    private com.talletia.ztelink.bean.ppp.data.ApnModeType apnMode;
    /**
     * index is kept as a String, so any numeric use needs parsing, and "02" and "2" stay distinct.
     */
    private String index;
    /**
     * This field is separate from pdpType, so an item set up only through setPdpType returns null
     * from getPdptype.
     */
    private com.talletia.ztelink.bean.ppp.data.PdpType pdptype;


    public com.talletia.ztelink.bean.ppp.data.ApnAuthMode getIpv4PppAuthMode() {
        return ipv4PppAuthMode;
    }

    public void setIpv4PppAuthMode(com.talletia.ztelink.bean.ppp.data.ApnAuthMode ipv4PppAuthMode) {
        this.ipv4PppAuthMode = ipv4PppAuthMode;
    }

    public String getIpv4PppPassword() {
        return ipv4PppPassword;
    }

    public void setIpv4PppPassword(String ipv4PppPassword) {
        this.ipv4PppPassword = ipv4PppPassword;
    }

    public String getIpv4PppUsername() {
        return ipv4PppUsername;
    }

    public void setIpv4PppUsername(String ipv4PppUsername) {
        this.ipv4PppUsername = ipv4PppUsername;
    }

    public String getIpv4WanApn() {
        return ipv4WanApn;
    }

    public void setIpv4WanApn(String ipv4WanApn) {
        this.ipv4WanApn = ipv4WanApn;
    }

    public com.talletia.ztelink.bean.ppp.data.ApnAuthMode getIpv6PppAuthMode() {
        return ipv6PppAuthMode;
    }

    public void setIpv6PppAuthMode(com.talletia.ztelink.bean.ppp.data.ApnAuthMode ipv6PppAuthMode) {
        this.ipv6PppAuthMode = ipv6PppAuthMode;
    }

    public String getIpv6PppPassword() {
        return ipv6PppPassword;
    }

    public void setIpv6PppPassword(String ipv6PppPassword) {
        this.ipv6PppPassword = ipv6PppPassword;
    }

    public String getIpv6PppUsername() {
        return ipv6PppUsername;
    }

    public void setIpv6PppUsername(String ipv6PppUsername) {
        this.ipv6PppUsername = ipv6PppUsername;
    }

    public String getIpv6WanApn() {
        return ipv6WanApn;
    }

    public void setIpv6WanApn(String ipv6WanApn) {
        this.ipv6WanApn = ipv6WanApn;
    }

    public com.talletia.ztelink.bean.ppp.data.PdpType getPdpType() {
        return pdpType;
    }

    public void setPdpType(com.talletia.ztelink.bean.ppp.data.PdpType pdpType) {
        this.pdpType = pdpType;
    }

    public String getProfileName() {
        return profileName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public com.talletia.ztelink.bean.ppp.data.ApnModeType getApnMode() {
        return apnMode;
    }

    public void setApnMode(com.talletia.ztelink.bean.ppp.data.ApnModeType apnMode) {
        this.apnMode = apnMode;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public com.talletia.ztelink.bean.ppp.data.PdpType getPdptype() {
        return pdptype;
    }

    public void setPdptype(com.talletia.ztelink.bean.ppp.data.PdpType pdptype) {
        this.pdptype = pdptype;
    }
}
