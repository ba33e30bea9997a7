/*
 * Holds the offline_list of StationItem entries; it starts as an empty list, and its getter
 * returns that same list object, so callers can add to it directly.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class OfflineDeviceList {
    private java.util.List<com.talletia.ztelink.reserved.ahal.bean.StationItem> offline_list = new java.util.ArrayList<>();


    public java.util.List<com.talletia.ztelink.reserved.ahal.bean.StationItem> getOffline_list() {
        return offline_list;
    }

    public void setOffline_list(java.util.List<com.talletia.ztelink.reserved.ahal.bean.StationItem> offline_list) {
        this.offline_list = offline_list;
    }
}
