/*
 * Holds the opms_wan_mode string exactly as given; it is null until set and is not validated.
 */
package com.talletia.ztelink.bean.device;

public class WanModeBean {
    private String opms_wan_mode;


    public String getOpms_wan_mode() {
        return opms_wan_mode;
    }

    public void setOpms_wan_mode(String opms_wan_mode) {
        this.opms_wan_mode = opms_wan_mode;
    }
}
