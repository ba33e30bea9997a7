/*
 * APN profile state held in two parallel field sets. One is apnAutoProfileList,
 * apnManualProfileList, apnMode, currentIndex and pdpType; the other is apnModeType, pdptype,
 * profileIndex, autoProfile and manualProfile. The five-argument constructor fills only the second
 * set, so the first keeps its empty lists and null values, and accessors store and return
 * references without copying.
 */
package com.talletia.ztelink.bean.ppp;

public class ApnProfile {
    /**
     * All four list fields start as empty ArrayLists, so their getters return non-null lists until
     * a setter or the constructor passes null.
     */
    private java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> apnAutoProfileList = new java.util.ArrayList<>();
    private java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> apnManualProfileList = new java.util.ArrayList<>();
    /**
     * apnMode and apnModeType have the same type but are distinct fields, so setApnMode does not
     * change getApnModeType. The same holds for pdpType and pdptype.
     */
    private com.talletia.ztelink.bean.ppp.data.ApnModeType apnMode;
    /**
     * currentIndex and profileIndex are Strings kept independently, and neither is checked against
     * the size of any list.
     */
    private String currentIndex;
    private com.talletia.ztelink.bean.ppp.data.PdpType pdpType;
    private com.talletia.ztelink.bean.ppp.data.ApnModeType apnModeType;
    private com.talletia.ztelink.bean.ppp.data.PdpType pdptype;
    private String profileIndex;
    /**
     * autoProfile and manualProfile are separate from apnAutoProfileList and apnManualProfileList,
     * so an item added to one is not seen in the other.
     */
    private java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> autoProfile = new java.util.ArrayList<>();
    private java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> manualProfile = new java.util.ArrayList<>();


    public ApnProfile() {
    }

    /**
     * Stores the given lists themselves, not copies, so later changes by the caller show through
     * getAutoProfile and getManualProfile. A null argument replaces the empty default with null.
     */
    public ApnProfile(com.talletia.ztelink.bean.ppp.data.ApnModeType apnModeType, com.talletia.ztelink.bean.ppp.data.PdpType pdptype, String profileIndex, java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> autoProfile, java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> manualProfile) {
        this.apnModeType = apnModeType;
        this.pdptype = pdptype;
        this.profileIndex = profileIndex;
        this.autoProfile = autoProfile;
        this.manualProfile = manualProfile;
    }

    /**
     * The getters hand out the stored list, so adding to the returned list changes this profile.
     */
    public java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> getApnAutoProfileList() {
        return apnAutoProfileList;
    }

    public void setApnAutoProfileList(java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> apnAutoProfileList) {
        this.apnAutoProfileList = apnAutoProfileList;
    }

    public java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> getApnManualProfileList() {
        return apnManualProfileList;
    }

    public void setApnManualProfileList(java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> apnManualProfileList) {
        this.apnManualProfileList = apnManualProfileList;
    }

    public com.talletia.ztelink.bean.ppp.data.ApnModeType getApnMode() {
        return apnMode;
    }

    public void setApnMode(com.talletia.ztelink.bean.ppp.data.ApnModeType apnMode) {
        this.apnMode = apnMode;
    }

    public String getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(String currentIndex) {
        this.currentIndex = currentIndex;
    }

    public com.talletia.ztelink.bean.ppp.data.PdpType getPdpType() {
        return pdpType;
    }

    public void setPdpType(com.talletia.ztelink.bean.ppp.data.PdpType pdpType) {
        this.pdpType = pdpType;
    }

    public com.talletia.ztelink.bean.ppp.data.ApnModeType getApnModeType() {
        return apnModeType;
    }

    public void setApnModeType(com.talletia.ztelink.bean.ppp.data.ApnModeType apnModeType) {
        this.apnModeType = apnModeType;
    }

    public com.talletia.ztelink.bean.ppp.data.PdpType getPdptype() {
        return pdptype;
    }

    public void setPdptype(com.talletia.ztelink.bean.ppp.data.PdpType pdptype) {
        this.pdptype = pdptype;
    }

    public String getProfileIndex() {
        return profileIndex;
    }

    public void setProfileIndex(String profileIndex) {
        this.profileIndex = profileIndex;
    }

    public java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> getAutoProfile() {
        return autoProfile;
    }

    public void setAutoProfile(java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> autoProfile) {
        this.autoProfile = autoProfile;
    }

    public java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> getManualProfile() {
        return manualProfile;
    }

    public void setManualProfile(java.util.List<com.talletia.ztelink.bean.ppp.APNConfigItem> manualProfile) {
        this.manualProfile = manualProfile;
    }
}
