/*
 * Wraps a list of ChipAdvancedInfo entries behind a getter and setter.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class ChipAdvancedInfoList {
    /**
     * Starts as an empty list rather than null; the setter stores the caller's list itself, null
     * included.
     */
    private java.util.List<com.talletia.ztelink.bean.hotspot.ChipAdvancedInfo> allAdvancedInfos = new java.util.ArrayList<>();


    public java.util.List<com.talletia.ztelink.bean.hotspot.ChipAdvancedInfo> getAllAdvancedInfos() {
        return allAdvancedInfos;
    }

    public void setAllAdvancedInfos(java.util.List<com.talletia.ztelink.bean.hotspot.ChipAdvancedInfo> allAdvancedInfos) {
        this.allAdvancedInfos = allAdvancedInfos;
    }
}
