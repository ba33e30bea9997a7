/*
 * Holds two link-state strings, one for wanlan index 1 and one for index 2. Each is stored
 * verbatim and is null until set.
 */
package com.talletia.ztelink.bean.device;

public class WanLinkStatusBean {
    /**
     * PollingData.PppInfo has fields with the same names; neither class copies values to the
     * other.
     */
    private String mwan_wanlan1_link_state;
    private String mwan_wanlan2_link_state;


    public String getMwan_wanlan1_link_state() {
        return mwan_wanlan1_link_state;
    }

    public void setMwan_wanlan1_link_state(String mwan_wanlan1_link_state) {
        this.mwan_wanlan1_link_state = mwan_wanlan1_link_state;
    }

    public String getMwan_wanlan2_link_state() {
        return mwan_wanlan2_link_state;
    }

    public void setMwan_wanlan2_link_state(String mwan_wanlan2_link_state) {
        this.mwan_wanlan2_link_state = mwan_wanlan2_link_state;
    }
}
