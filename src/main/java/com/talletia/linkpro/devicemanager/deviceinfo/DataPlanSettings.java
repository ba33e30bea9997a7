/*
 * Holds a data plan: the limit switch, size and unit, the alert percent, and the clearing switch
 * and date. The no-argument constructor leaves the numbers at zero, the switches off and the unit
 * null.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

public class DataPlanSettings {
    public int mTrafficAlertPercent;
    public int mTrafficClearDate;
    public boolean mTrafficClearSwitch;
    public float mTrafficLimitSize;
    public boolean mTrafficLimitSwitch;
    public com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.TrafficLimitType mTrafficLimitUnit;

    public DataPlanSettings() {
    }

    /** The plan as DataPlanViewModel reads it from the cached DataPlanInfo. */
    public DataPlanSettings(boolean mTrafficLimitSwitch, com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.TrafficLimitType mTrafficLimitUnit, float mTrafficLimitSize, long mTrafficAlertPercent, int mTrafficClearDate, boolean mTrafficClearSwitch) {
        this.mTrafficLimitSwitch = mTrafficLimitSwitch;
        this.mTrafficLimitUnit = mTrafficLimitUnit;
        this.mTrafficLimitSize = mTrafficLimitSize;
        // The alert percent arrives as a long and is narrowed to int. A value of 80 stays 80, but
        // a value outside the int range would wrap.
        this.mTrafficAlertPercent = (int) mTrafficAlertPercent;
        this.mTrafficClearDate = mTrafficClearDate;
        this.mTrafficClearSwitch = mTrafficClearSwitch;
    }
}
