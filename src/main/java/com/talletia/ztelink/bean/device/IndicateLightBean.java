/*
 * Holds four night-mode settings as strings: a switch, start and end times, and a close-all-LED
 * flag. The field names use underscores, and the accessors repeat them as written, for example
 * getNight_mode_switch.
 */
package com.talletia.ztelink.bean.device;

public class IndicateLightBean {
    private String night_mode_close_all_led;
    /**
     * The start and end times are stored as given, with no check on format or order, so an end
     * earlier than the start is kept as it is.
     */
    private String night_mode_end_time;
    private String night_mode_start_time;
    private String night_mode_switch;


    public String getNight_mode_close_all_led() {
        return night_mode_close_all_led;
    }

    public void setNight_mode_close_all_led(String night_mode_close_all_led) {
        this.night_mode_close_all_led = night_mode_close_all_led;
    }

    public String getNight_mode_end_time() {
        return night_mode_end_time;
    }

    public void setNight_mode_end_time(String night_mode_end_time) {
        this.night_mode_end_time = night_mode_end_time;
    }

    public String getNight_mode_start_time() {
        return night_mode_start_time;
    }

    public void setNight_mode_start_time(String night_mode_start_time) {
        this.night_mode_start_time = night_mode_start_time;
    }

    public String getNight_mode_switch() {
        return night_mode_switch;
    }

    public void setNight_mode_switch(String night_mode_switch) {
        this.night_mode_switch = night_mode_switch;
    }
}
