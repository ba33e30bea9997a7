/*
 * Holds a string list that starts as an empty ArrayList; getRecordInfo returns that same list, not
 * a copy.
 */
package com.talletia.ztelink.bean.device;

public class SignalRecordInfo {
    private java.util.List<String> recordInfo = new java.util.ArrayList<>();


    public java.util.List<String> getRecordInfo() {
        return recordInfo;
    }

    /**
     * Passing null replaces the empty default, and later getRecordInfo calls then return null.
     */
    public void setRecordInfo(java.util.List<String> recordInfo) {
        this.recordInfo = recordInfo;
    }
}
