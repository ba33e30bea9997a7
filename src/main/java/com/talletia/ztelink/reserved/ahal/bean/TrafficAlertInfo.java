/*
 * Carries data volume alert settings: a limit switch, the limit size as a string, an alert
 * percentage, a TrafficLimitType unit, the overflow alert state and five further values arg4 to
 * arg8. The full constructor fills every field except overflow, which only setOverflow sets; the
 * empty constructor leaves the longs at 0 and the object fields null.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class TrafficAlertInfo {
    /**
     * isOverflow returns this DataVolumeLimitAlert object itself, not a boolean, so it is null
     * until setOverflow runs and callers must check before reading it.
     */
    private com.talletia.ztelink.bean.extra.data.DataVolumeLimitAlert overflow;
    /**
     * Boxed Integer, so it can hold null as well as a switch value; unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer data_volume_limit_switch;
    /**
     * Kept as a string, so any numeric use needs parsing first.
     */
    private String data_volume_limit_size;
    private long data_volume_alert_percent;
    private com.talletia.ztelink.bean.ppp.data.TrafficLimitType data_volume_limit_unit;
    private long arg4;
    private long arg5;
    private long arg6;
    private String arg7;
    private String arg8;


    public TrafficAlertInfo() {
    }

    /**
     * Takes nine values in field order, skipping overflow; arg4, arg5 and arg6 are adjacent longs,
     * so swapping two of them at a call site still compiles.
     */
    public TrafficAlertInfo(Integer data_volume_limit_switch, String data_volume_limit_size, long data_volume_alert_percent, com.talletia.ztelink.bean.ppp.data.TrafficLimitType data_volume_limit_unit, long arg4, long arg5, long arg6, String arg7, String arg8) {
        this.data_volume_limit_switch = data_volume_limit_switch;
        this.data_volume_limit_size = data_volume_limit_size;
        this.data_volume_alert_percent = data_volume_alert_percent;
        this.data_volume_limit_unit = data_volume_limit_unit;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
        this.arg7 = arg7;
        this.arg8 = arg8;
    }

    public com.talletia.ztelink.bean.extra.data.DataVolumeLimitAlert isOverflow() {
        return overflow;
    }

    public void setOverflow(com.talletia.ztelink.bean.extra.data.DataVolumeLimitAlert overflow) {
        this.overflow = overflow;
    }

    public Integer getData_volume_limit_switch() {
        return data_volume_limit_switch;
    }

    public void setData_volume_limit_switch(Integer data_volume_limit_switch) {
        this.data_volume_limit_switch = data_volume_limit_switch;
    }

    public String getData_volume_limit_size() {
        return data_volume_limit_size;
    }

    public void setData_volume_limit_size(String data_volume_limit_size) {
        this.data_volume_limit_size = data_volume_limit_size;
    }

    public long getData_volume_alert_percent() {
        return data_volume_alert_percent;
    }

    public void setData_volume_alert_percent(long data_volume_alert_percent) {
        this.data_volume_alert_percent = data_volume_alert_percent;
    }

    public com.talletia.ztelink.bean.ppp.data.TrafficLimitType getData_volume_limit_unit() {
        return data_volume_limit_unit;
    }

    public void setData_volume_limit_unit(com.talletia.ztelink.bean.ppp.data.TrafficLimitType data_volume_limit_unit) {
        this.data_volume_limit_unit = data_volume_limit_unit;
    }

    public long getArg4() {
        return arg4;
    }

    public void setArg4(long arg4) {
        this.arg4 = arg4;
    }

    public long getArg5() {
        return arg5;
    }

    public void setArg5(long arg5) {
        this.arg5 = arg5;
    }

    public long getArg6() {
        return arg6;
    }

    public void setArg6(long arg6) {
        this.arg6 = arg6;
    }

    public String getArg7() {
        return arg7;
    }

    public void setArg7(String arg7) {
        this.arg7 = arg7;
    }

    public String getArg8() {
        return arg8;
    }

    public void setArg8(String arg8) {
        this.arg8 = arg8;
    }
}
