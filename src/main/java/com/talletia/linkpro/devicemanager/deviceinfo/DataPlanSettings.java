package com.talletia.linkpro.devicemanager.deviceinfo;

public class DataPlanSettings {
    public int mTrafficAlertPercent;
    public int mTrafficClearDate;
    public boolean mTrafficClearSwitch;
    public float mTrafficLimitSize;
    public boolean mTrafficLimitSwitch;
    public com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.TrafficLimitType mTrafficLimitUnit;
    private com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.TrafficLimitType mDataVolumeLimitUnit;
    private long arg3;
    private int arg4;
    private boolean arg5;


    public DataPlanSettings() {
    }

    public DataPlanSettings(boolean mTrafficLimitSwitch, com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.TrafficLimitType mDataVolumeLimitUnit, float mTrafficLimitSize, long arg3, int arg4, boolean arg5) {
        this.mTrafficLimitSwitch = mTrafficLimitSwitch;
        this.mDataVolumeLimitUnit = mDataVolumeLimitUnit;
        this.mTrafficLimitSize = mTrafficLimitSize;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    public com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.TrafficLimitType getMDataVolumeLimitUnit() {
        return mDataVolumeLimitUnit;
    }

    public void setMDataVolumeLimitUnit(com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo.TrafficLimitType mDataVolumeLimitUnit) {
        this.mDataVolumeLimitUnit = mDataVolumeLimitUnit;
    }

    public long getArg3() {
        return arg3;
    }

    public void setArg3(long arg3) {
        this.arg3 = arg3;
    }

    public int getArg4() {
        return arg4;
    }

    public void setArg4(int arg4) {
        this.arg4 = arg4;
    }

    public boolean isArg5() {
        return arg5;
    }

    public void setArg5(boolean arg5) {
        this.arg5 = arg5;
    }
}
