/*
 * Reboot schedule settings kept as ten String fields, each with a setter that stores the value as
 * given and a getter that returns it. Nothing here parses, validates or links fields, so turning
 * them into days, hours or an enabled flag is up to callers.
 */
package com.talletia.ztelink.bean.hotspot;

public class RetartAndRestartTime {
    /**
     * reboot_dod and reboot_dow are stored independently, and nothing here picks one of them based
     * on reboot_schedule_mode.
     */
    private String reboot_dod;
    private String reboot_dow;
    /**
     * Hours and minutes come in two numbered pairs, 1 and 2, held as Strings. A value like "7" or
     * "07" is kept exactly as set, and no 0 to 23 or 0 to 59 range is enforced.
     */
    private String reboot_hour1;
    private String reboot_hour2;
    private String reboot_min1;
    private String reboot_min2;
    /**
     * The enable flag is a String rather than a boolean, so its spelling is whatever the caller
     * stores.
     */
    private String reboot_schedule_enable;
    private String reboot_schedule_mode;
    private String reboot_timeframe_hours1;
    private String reboot_timeframe_hours2;


    public String getReboot_dod() {
        return reboot_dod;
    }

    public void setReboot_dod(String reboot_dod) {
        this.reboot_dod = reboot_dod;
    }

    public String getReboot_dow() {
        return reboot_dow;
    }

    public void setReboot_dow(String reboot_dow) {
        this.reboot_dow = reboot_dow;
    }

    public String getReboot_hour1() {
        return reboot_hour1;
    }

    public void setReboot_hour1(String reboot_hour1) {
        this.reboot_hour1 = reboot_hour1;
    }

    public String getReboot_hour2() {
        return reboot_hour2;
    }

    public void setReboot_hour2(String reboot_hour2) {
        this.reboot_hour2 = reboot_hour2;
    }

    public String getReboot_min1() {
        return reboot_min1;
    }

    public void setReboot_min1(String reboot_min1) {
        this.reboot_min1 = reboot_min1;
    }

    public String getReboot_min2() {
        return reboot_min2;
    }

    public void setReboot_min2(String reboot_min2) {
        this.reboot_min2 = reboot_min2;
    }

    public String getReboot_schedule_enable() {
        return reboot_schedule_enable;
    }

    public void setReboot_schedule_enable(String reboot_schedule_enable) {
        this.reboot_schedule_enable = reboot_schedule_enable;
    }

    public String getReboot_schedule_mode() {
        return reboot_schedule_mode;
    }

    public void setReboot_schedule_mode(String reboot_schedule_mode) {
        this.reboot_schedule_mode = reboot_schedule_mode;
    }

    public String getReboot_timeframe_hours1() {
        return reboot_timeframe_hours1;
    }

    public void setReboot_timeframe_hours1(String reboot_timeframe_hours1) {
        this.reboot_timeframe_hours1 = reboot_timeframe_hours1;
    }

    public String getReboot_timeframe_hours2() {
        return reboot_timeframe_hours2;
    }

    public void setReboot_timeframe_hours2(String reboot_timeframe_hours2) {
        this.reboot_timeframe_hours2 = reboot_timeframe_hours2;
    }
}
