/*
 * Holds login status: two int counters, leftLockedTime and leftLoginTimes, which are 0 until set,
 * and a loginfo string that stays null until set.
 */
package com.talletia.ztelink.bean.device;

public class LoginStatusInfo {
    /**
     * No unit is stated for this value, and it is kept exactly as set.
     */
    private int leftLockedTime;
    private int leftLoginTimes;
    private String loginfo;


    public int getLeftLockedTime() {
        return leftLockedTime;
    }

    public void setLeftLockedTime(int leftLockedTime) {
        this.leftLockedTime = leftLockedTime;
    }

    public int getLeftLoginTimes() {
        return leftLoginTimes;
    }

    public void setLeftLoginTimes(int leftLoginTimes) {
        this.leftLoginTimes = leftLoginTimes;
    }

    public String getLoginfo() {
        return loginfo;
    }

    public void setLoginfo(String loginfo) {
        this.loginfo = loginfo;
    }
}
