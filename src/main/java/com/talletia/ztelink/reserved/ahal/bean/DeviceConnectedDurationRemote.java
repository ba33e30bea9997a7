/*
 * Wraps a string-to-string map of times behind a getter and setter.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class DeviceConnectedDurationRemote {
    /**
     * Starts null, not empty, so a reader gets null until the setter runs.
     */
    private java.util.Map<String,String> allTimeList;


    public java.util.Map<String,String> getAllTimeList() {
        return allTimeList;
    }

    public void setAllTimeList(java.util.Map<String,String> allTimeList) {
        this.allTimeList = allTimeList;
    }
}
