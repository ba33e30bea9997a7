/*
 * Holds two sets of wake and sleep schedule settings, the close/open pair and the web_ pair, each
 * as a string flag plus a time string. Boolean getters read a flag as on only when it is exactly
 * "1", and time getters return the stored string unchanged. The clear, equals, hashCode and
 * toString methods all use just the four close/open fields, so the web_ values never affect
 * equality, hashing, printing or reset.
 */
package com.talletia.ztelink.bean.hotspot;

import com.talletia.ztelink.bean.BeanBase;

public class WakeupAndSleepTime extends BeanBase {

    /**
     * Flags start as "0" (off) and times as empty strings; the flag getters return false for any
     * value other than "1", null included.
     */
    private String closeEnable = "0";
    private String openEnable = "0";
    private String closeTime = "";
    private String openTime = "";

    private String web_wake_switch = "0";
    private String web_sleep_switch = "0";
    private String web_wake_time = "";
    private String web_sleep_time = "";

    /**
     * Puts the four close/open fields back to their defaults; the four web_ fields keep whatever
     * was last set.
     */
    public void clear() {
        closeEnable = "0";
        openEnable = "0";
        openTime = "";
        closeTime = "";
    }

    @Override
    @SuppressWarnings({"all"})
    public Object clone() {
        Object obj;
        // Any exception from super.clone, such as CloneNotSupportedException, makes this return
        // null rather than throw, so callers must check for null.
        try {
            obj = super.clone();
        } catch (Exception e) {
            obj = null;
        }
        return obj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WakeupAndSleepTime that = (WakeupAndSleepTime) o;

        // Each comparison is null-safe: two null fields match, and a null field never matches a
        // non-null one.
        if (closeEnable != null ? !closeEnable.equals(that.closeEnable) : that.closeEnable != null) return false;
        if (openEnable != null ? !openEnable.equals(that.openEnable) : that.openEnable != null) return false;
        if (openTime != null ? !openTime.equals(that.openTime) : that.openTime != null) return false;
        return closeTime != null ? closeTime.equals(that.closeTime) : that.closeTime == null;
    }

    public boolean getCloseEnable() {
        return "1".equals(this.closeEnable);
    }

    public String getCloseTime() {
        return this.closeTime;
    }

    public boolean getOpenEnable() {
        return "1".equals(this.openEnable);
    }

    public String getOpenTime() {
        return this.openTime;
    }

    public boolean getWeb_sleep_switch() {
        return "1".equals(this.web_sleep_switch);
    }

    public String getWeb_sleep_time() {
        return this.web_sleep_time;
    }

    public boolean getWeb_wake_switch() {
        return "1".equals(this.web_wake_switch);
    }

    public String getWeb_wake_time() {
        return this.web_wake_time;
    }

    @Override
    public int hashCode() {
        // Folds the same four fields that equals compares, with null counted as 0, so objects that
        // are equal always get the same hash.
        int result = closeEnable != null ? closeEnable.hashCode() : 0;
        result = 31 * result + (openEnable != null ? openEnable.hashCode() : 0);
        result = 31 * result + (openTime != null ? openTime.hashCode() : 0);
        result = 31 * result + (closeTime != null ? closeTime.hashCode() : 0);
        return result;
    }

    /**
     * Stores the raw string with no check; for example "true" or "on" is kept as given but still
     * makes getCloseEnable return false.
     */
    public void setCloseEnable(String value) {
        this.closeEnable = value;
    }

    public void setCloseTime(String value) {
        this.closeTime = value;
    }

    public void setOpenEnable(String value) {
        this.openEnable = value;
    }

    public void setOpenTime(String value) {
        this.openTime = value;
    }

    public void setWeb_sleep_switch(String value) {
        this.web_sleep_switch = value;
    }

    public void setWeb_sleep_time(String value) {
        this.web_sleep_time = value;
    }

    public void setWeb_wake_switch(String value) {
        this.web_wake_switch = value;
    }

    public void setWeb_wake_time(String value) {
        this.web_wake_time = value;
    }

    @Override
    public String toString() {
        return "WakeupAndSleepTime{" +
                "closeEnable='" + closeEnable + '\'' +
                ", openEnable='" + openEnable + '\'' +
                ", openTime='" + openTime + '\'' +
                ", closeTime='" + closeTime + '\'' +
                '}';
    }
}
