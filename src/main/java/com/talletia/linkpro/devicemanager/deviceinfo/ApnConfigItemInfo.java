/*
 * Holds one APN profile: its index, profile name, mode and PDP type. For IPv4 and for IPv6 it also
 * holds the APN, the PPP user name and password, and the authentication mode. Nothing checks the
 * values, and every field stays null until it is set.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class ApnConfigItemInfo {
    private com.talletia.ztelink.bean.ppp.data.ApnModeType mApnMode;
    /**
     * The index is a String, but deleteApn and setManualDefaultApn in ZteRemoteHttpApiData take an
     * int, so a caller has to convert it, for example "2" to 2.
     */
    private String mIndex;
    /**
     * IPv4 and IPv6 keep separate credential sets, so one profile can use one authentication mode
     * for IPv4 and a different one for IPv6.
     */
    private com.talletia.ztelink.bean.ppp.data.ApnAuthMode mIpv4PppAuthMode;
    /**
     * Passwords are kept as plain strings in the bean.
     */
    private String mIpv4PppPassword;
    private String mIpv4PppUsername;
    private String mIpv4WanApn;
    private com.talletia.ztelink.bean.ppp.data.ApnAuthMode mIpv6PppAuthMode;
    private String mIpv6PppPassword;
    private String mIpv6PppUsername;
    private String mIpv6WanApn;
    /**
     * The PDP type is held apart from the fields of the two address families, and nothing here
     * keeps it consistent with which of those fields are filled.
     */
    private com.talletia.ztelink.bean.ppp.data.PdpType mPdpType;
    private String mProfileName;


    public com.talletia.ztelink.bean.ppp.data.ApnModeType getmApnMode() {
        return mApnMode;
    }

    public void setmApnMode(com.talletia.ztelink.bean.ppp.data.ApnModeType mApnMode) {
        this.mApnMode = mApnMode;
    }

    public String getmIndex() {
        return mIndex;
    }

    public void setmIndex(String mIndex) {
        this.mIndex = mIndex;
    }

    public com.talletia.ztelink.bean.ppp.data.ApnAuthMode getmIpv4PppAuthMode() {
        return mIpv4PppAuthMode;
    }

    public void setmIpv4PppAuthMode(com.talletia.ztelink.bean.ppp.data.ApnAuthMode mIpv4PppAuthMode) {
        this.mIpv4PppAuthMode = mIpv4PppAuthMode;
    }

    public String getmIpv4PppPassword() {
        return mIpv4PppPassword;
    }

    public void setmIpv4PppPassword(String mIpv4PppPassword) {
        this.mIpv4PppPassword = mIpv4PppPassword;
    }

    public String getmIpv4PppUsername() {
        return mIpv4PppUsername;
    }

    public void setmIpv4PppUsername(String mIpv4PppUsername) {
        this.mIpv4PppUsername = mIpv4PppUsername;
    }

    public String getmIpv4WanApn() {
        return mIpv4WanApn;
    }

    public void setmIpv4WanApn(String mIpv4WanApn) {
        this.mIpv4WanApn = mIpv4WanApn;
    }

    public com.talletia.ztelink.bean.ppp.data.ApnAuthMode getmIpv6PppAuthMode() {
        return mIpv6PppAuthMode;
    }

    public void setmIpv6PppAuthMode(com.talletia.ztelink.bean.ppp.data.ApnAuthMode mIpv6PppAuthMode) {
        this.mIpv6PppAuthMode = mIpv6PppAuthMode;
    }

    public String getmIpv6PppPassword() {
        return mIpv6PppPassword;
    }

    public void setmIpv6PppPassword(String mIpv6PppPassword) {
        this.mIpv6PppPassword = mIpv6PppPassword;
    }

    public String getmIpv6PppUsername() {
        return mIpv6PppUsername;
    }

    public void setmIpv6PppUsername(String mIpv6PppUsername) {
        this.mIpv6PppUsername = mIpv6PppUsername;
    }

    public String getmIpv6WanApn() {
        return mIpv6WanApn;
    }

    public void setmIpv6WanApn(String mIpv6WanApn) {
        this.mIpv6WanApn = mIpv6WanApn;
    }

    public com.talletia.ztelink.bean.ppp.data.PdpType getmPdpType() {
        return mPdpType;
    }

    public void setmPdpType(com.talletia.ztelink.bean.ppp.data.PdpType mPdpType) {
        this.mPdpType = mPdpType;
    }

    public String getmProfileName() {
        return mProfileName;
    }

    public void setmProfileName(String mProfileName) {
        this.mProfileName = mProfileName;
    }
}
