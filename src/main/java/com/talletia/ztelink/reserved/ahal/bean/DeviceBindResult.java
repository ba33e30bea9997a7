/*
 * Holds one state string for a bind result; it starts null and is never checked.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class DeviceBindResult {
    private String state;


    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
