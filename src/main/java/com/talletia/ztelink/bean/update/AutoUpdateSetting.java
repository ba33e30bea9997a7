/*
 * Holds the automatic update preferences, an interval in days and two on/off switches, as plain
 * fields whose setters store any value unchecked.
 */
package com.talletia.ztelink.bean.update;

public class AutoUpdateSetting {
    /**
     * Not range-checked, so zero or negative days are kept; a new instance starts at 0 with both
     * switches false.
     */
    private int intervalDay;
    private boolean enableAutoMode;
    private boolean enableUpdateWhenRoam;


    public int getIntervalDay() {
        return intervalDay;
    }

    public void setIntervalDay(int intervalDay) {
        this.intervalDay = intervalDay;
    }

    public boolean isEnableAutoMode() {
        return enableAutoMode;
    }

    public void setEnableAutoMode(boolean enableAutoMode) {
        this.enableAutoMode = enableAutoMode;
    }

    public boolean isEnableUpdateWhenRoam() {
        return enableUpdateWhenRoam;
    }

    public void setEnableUpdateWhenRoam(boolean enableUpdateWhenRoam) {
        this.enableUpdateWhenRoam = enableUpdateWhenRoam;
    }
}
