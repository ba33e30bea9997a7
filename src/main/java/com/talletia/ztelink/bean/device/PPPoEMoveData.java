package com.talletia.ztelink.bean.device;

public class PPPoEMoveData {
    private String pppoe_obtain_password;
    private String pppoe_obtain_username;


    public String getPppoe_obtain_password() {
        return pppoe_obtain_password;
    }

    public void setPppoe_obtain_password(String pppoe_obtain_password) {
        this.pppoe_obtain_password = pppoe_obtain_password;
    }

    public String getPppoe_obtain_username() {
        return pppoe_obtain_username;
    }

    public void setPppoe_obtain_username(String pppoe_obtain_username) {
        this.pppoe_obtain_username = pppoe_obtain_username;
    }
}
