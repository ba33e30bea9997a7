/*
 * Wraps a list of DailyTrafficInfo records. The list starts empty, and both accessors pass the
 * list object itself around rather than a copy.
 */
package com.talletia.ztelink.bean.ppp;

public class DailyFlowTrafficInfo {
    private java.util.List<com.talletia.ztelink.bean.ppp.DailyTrafficInfo> dailyFlowInfo = new java.util.ArrayList<>();


    public java.util.List<com.talletia.ztelink.bean.ppp.DailyTrafficInfo> getDailyFlowInfo() {
        return dailyFlowInfo;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show through the getter. Passing null makes the getter return null instead of the initial
     * empty list.
     */
    public void setDailyFlowInfo(java.util.List<com.talletia.ztelink.bean.ppp.DailyTrafficInfo> dailyFlowInfo) {
        this.dailyFlowInfo = dailyFlowInfo;
    }
}
