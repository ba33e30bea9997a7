/*
 * Carries an aclMode integer with black and white lists of HostItem entries, each exposed through
 * a plain getter and setter pair.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class MacFilterList {
    private int aclMode;
    /**
     * Both lists start empty, not null, and the getters hand out the held list itself, so a
     * caller's additions change this object; a setter may still store null.
     */
    private java.util.List<com.talletia.ztelink.bean.hotspot.HostItem> blackList = new java.util.ArrayList<>();
    private java.util.List<com.talletia.ztelink.bean.hotspot.HostItem> whiteList = new java.util.ArrayList<>();


    public int getAclMode() {
        return aclMode;
    }

    public void setAclMode(int aclMode) {
        this.aclMode = aclMode;
    }

    public java.util.List<com.talletia.ztelink.bean.hotspot.HostItem> getBlackList() {
        return blackList;
    }

    public void setBlackList(java.util.List<com.talletia.ztelink.bean.hotspot.HostItem> blackList) {
        this.blackList = blackList;
    }

    public java.util.List<com.talletia.ztelink.bean.hotspot.HostItem> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(java.util.List<com.talletia.ztelink.bean.hotspot.HostItem> whiteList) {
        this.whiteList = whiteList;
    }
}
