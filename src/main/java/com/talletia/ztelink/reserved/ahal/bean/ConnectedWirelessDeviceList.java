/*
 * Wraps the list of connected wireless stations, one StationItem each.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class ConnectedWirelessDeviceList {
    /**
     * Starts as an empty list, not null; the setter replaces it with the given list without
     * copying.
     */
    private java.util.List<com.talletia.ztelink.reserved.ahal.bean.StationItem> station_list = new java.util.ArrayList<>();


    public java.util.List<com.talletia.ztelink.reserved.ahal.bean.StationItem> getStation_list() {
        return station_list;
    }

    public void setStation_list(java.util.List<com.talletia.ztelink.reserved.ahal.bean.StationItem> station_list) {
        this.station_list = station_list;
    }
}
