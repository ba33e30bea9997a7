/*
 * Mutable holder of usage totals, traffic limit settings and an optional list of per-day usage
 * records, each field starting at a fixed default.
 */
package com.talletia.linkpro.devicemanager.deviceinfo;

import java.util.List;

public class DataPlanInfo {

    public long mMonthlyUsedData = 0L;
    public long mMonthlyUsedTime = 0L;
    public long mTotalUsedData = 0L;
    public long mTotalUsedTime = 0L;
    public boolean mTrafficLimitSwitch = false;
    public long mTrafficLimitSize = 0;
    public long mTrafficLimitAlertPercent = 100;
    public int mClearData = 1;
    public boolean mClearDataSwitch = true;
    public boolean isLogined = false;
    public RouterRunningStateInfo.TrafficLimitType mDataVolumeLimitUnit= RouterRunningStateInfo.TrafficLimitType.DATA;

    public static class DailyTrafficInfo {
        /**
         * The id starts at -1 and the date fields at 0 until a record is filled in.
         */
        public int mId = -1;
        public long mDailyDataUsed = 0L;
        public long mDailyTimeUsed = 0L;
        public int mYear = 0;
        public int mMonth = 0;
        public int mDay = 0;
    }

    /**
     * Null until a list is assigned.
     */
    public List<DailyTrafficInfo> mDailyTrafficInfoList;
}
