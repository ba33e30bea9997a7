/*
 * Carries one string flag, obtain_pppoe_info_flag, which is null until set and is never parsed or
 * checked here.
 */
package com.talletia.ztelink.bean.device;

public class PPPoEMoveStatusBean {
    private String obtain_pppoe_info_flag;


    public String getObtain_pppoe_info_flag() {
        return obtain_pppoe_info_flag;
    }

    public void setObtain_pppoe_info_flag(String obtain_pppoe_info_flag) {
        this.obtain_pppoe_info_flag = obtain_pppoe_info_flag;
    }
}
