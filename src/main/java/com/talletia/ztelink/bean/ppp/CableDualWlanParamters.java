/*
 * Settings for two numbered WAN/LAN slots, 1 and 2, each with a DHCP status and a PPPoE dial mode,
 * password, status and username. All ten fields are Strings whose setters store the value as
 * given, so no field is parsed or checked and the two slots never affect each other.
 */
package com.talletia.ztelink.bean.ppp;

public class CableDualWlanParamters {
    /**
     * Slot 1 and slot 2 fields follow the same order of five, so each wanlan1 field has a wanlan2
     * twin with the same suffix.
     */
    private String mwan_wanlan1_dhcp_status;
    /**
     * Dial mode and status are Strings, so mode names or on/off values are kept exactly as set,
     * and an unknown spelling is not rejected.
     */
    private String mwan_wanlan1_pppoe_dial_mode;
    private String mwan_wanlan1_pppoe_password;
    private String mwan_wanlan1_pppoe_status;
    /**
     * Username and password for a slot are independent fields, so setting one leaves the other
     * null until it is set too.
     */
    private String mwan_wanlan1_pppoe_username;
    private String mwan_wanlan2_dhcp_status;
    private String mwan_wanlan2_pppoe_dial_mode;
    private String mwan_wanlan2_pppoe_password;
    private String mwan_wanlan2_pppoe_status;
    private String mwan_wanlan2_pppoe_username;


    /**
     * Every getter returns null until the matching setter runs.
     */
    public String getMwan_wanlan1_dhcp_status() {
        return mwan_wanlan1_dhcp_status;
    }

    public void setMwan_wanlan1_dhcp_status(String mwan_wanlan1_dhcp_status) {
        this.mwan_wanlan1_dhcp_status = mwan_wanlan1_dhcp_status;
    }

    public String getMwan_wanlan1_pppoe_dial_mode() {
        return mwan_wanlan1_pppoe_dial_mode;
    }

    public void setMwan_wanlan1_pppoe_dial_mode(String mwan_wanlan1_pppoe_dial_mode) {
        this.mwan_wanlan1_pppoe_dial_mode = mwan_wanlan1_pppoe_dial_mode;
    }

    public String getMwan_wanlan1_pppoe_password() {
        return mwan_wanlan1_pppoe_password;
    }

    public void setMwan_wanlan1_pppoe_password(String mwan_wanlan1_pppoe_password) {
        this.mwan_wanlan1_pppoe_password = mwan_wanlan1_pppoe_password;
    }

    public String getMwan_wanlan1_pppoe_status() {
        return mwan_wanlan1_pppoe_status;
    }

    public void setMwan_wanlan1_pppoe_status(String mwan_wanlan1_pppoe_status) {
        this.mwan_wanlan1_pppoe_status = mwan_wanlan1_pppoe_status;
    }

    public String getMwan_wanlan1_pppoe_username() {
        return mwan_wanlan1_pppoe_username;
    }

    public void setMwan_wanlan1_pppoe_username(String mwan_wanlan1_pppoe_username) {
        this.mwan_wanlan1_pppoe_username = mwan_wanlan1_pppoe_username;
    }

    public String getMwan_wanlan2_dhcp_status() {
        return mwan_wanlan2_dhcp_status;
    }

    public void setMwan_wanlan2_dhcp_status(String mwan_wanlan2_dhcp_status) {
        this.mwan_wanlan2_dhcp_status = mwan_wanlan2_dhcp_status;
    }

    public String getMwan_wanlan2_pppoe_dial_mode() {
        return mwan_wanlan2_pppoe_dial_mode;
    }

    public void setMwan_wanlan2_pppoe_dial_mode(String mwan_wanlan2_pppoe_dial_mode) {
        this.mwan_wanlan2_pppoe_dial_mode = mwan_wanlan2_pppoe_dial_mode;
    }

    public String getMwan_wanlan2_pppoe_password() {
        return mwan_wanlan2_pppoe_password;
    }

    public void setMwan_wanlan2_pppoe_password(String mwan_wanlan2_pppoe_password) {
        this.mwan_wanlan2_pppoe_password = mwan_wanlan2_pppoe_password;
    }

    public String getMwan_wanlan2_pppoe_status() {
        return mwan_wanlan2_pppoe_status;
    }

    public void setMwan_wanlan2_pppoe_status(String mwan_wanlan2_pppoe_status) {
        this.mwan_wanlan2_pppoe_status = mwan_wanlan2_pppoe_status;
    }

    public String getMwan_wanlan2_pppoe_username() {
        return mwan_wanlan2_pppoe_username;
    }

    public void setMwan_wanlan2_pppoe_username(String mwan_wanlan2_pppoe_username) {
        this.mwan_wanlan2_pppoe_username = mwan_wanlan2_pppoe_username;
    }
}
