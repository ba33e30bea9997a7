/*
 * Carries the mobile_data_switch value as an unparsed string, null until set and returned
 * unchanged.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class MobileDataSwitch {
    private String mobile_data_switch;


    public String getMobile_data_switch() {
        return mobile_data_switch;
    }

    public void setMobile_data_switch(String mobile_data_switch) {
        this.mobile_data_switch = mobile_data_switch;
    }
}
