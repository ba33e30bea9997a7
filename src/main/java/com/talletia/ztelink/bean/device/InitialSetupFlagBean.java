/*
 * Carries a single string flag, web_wifi_password_init_flag, whose accessors repeat its name as
 * written, and the value is neither parsed nor checked.
 */
package com.talletia.ztelink.bean.device;

public class InitialSetupFlagBean {
    private String web_wifi_password_init_flag;


    public String getWeb_wifi_password_init_flag() {
        return web_wifi_password_init_flag;
    }

    public void setWeb_wifi_password_init_flag(String web_wifi_password_init_flag) {
        this.web_wifi_password_init_flag = web_wifi_password_init_flag;
    }
}
