/*
 * Per-device night-mode record: device type, name and MAC plus a switch and start and end times.
 * All are Strings that are stored and returned unchanged.
 */
package com.talletia.ztelink.bean.mesh;

public class MeshReIndicateLightData {
    private String device_mesh_type;
    private String device_name;
    private String mac_address;
    /**
     * Start and end times are unparsed text. This class neither checks their format nor compares
     * them, so an end earlier than the start is accepted.
     */
    private String night_mode_end_time;
    private String night_mode_start_time;
    /**
     * The switch is a String, not a boolean, so any on/off spelling is kept as set.
     */
    private String night_mode_switch;


    public String getDevice_mesh_type() {
        return device_mesh_type;
    }

    public void setDevice_mesh_type(String device_mesh_type) {
        this.device_mesh_type = device_mesh_type;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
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
