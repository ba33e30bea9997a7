/*
 * Wraps a list of AccessPointInfo entries behind a getter and setter.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class AccessPointList {
    /**
     * Starts as an empty list rather than null; the setter keeps the caller's list without copying
     * it, so later changes to that list show here.
     */
    private java.util.List<com.talletia.ztelink.bean.hotspot.AccessPointInfo> accessPointInfoList = new java.util.ArrayList<>();


    public java.util.List<com.talletia.ztelink.bean.hotspot.AccessPointInfo> getAccessPointInfoList() {
        return accessPointInfoList;
    }

    public void setAccessPointInfoList(java.util.List<com.talletia.ztelink.bean.hotspot.AccessPointInfo> accessPointInfoList) {
        this.accessPointInfoList = accessPointInfoList;
    }
}
