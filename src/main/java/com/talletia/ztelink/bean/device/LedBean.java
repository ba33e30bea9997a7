/*
 * Holds one LED state string, and the field lED_STATE is read and written through getLED_STATE and
 * setLED_STATE.
 */
package com.talletia.ztelink.bean.device;

public class LedBean {
    private String lED_STATE;


    public String getLED_STATE() {
        return lED_STATE;
    }

    public void setLED_STATE(String lED_STATE) {
        this.lED_STATE = lED_STATE;
    }
}
