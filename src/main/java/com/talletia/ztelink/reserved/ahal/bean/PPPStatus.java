/*
 * Keeps the raw PPP status string and converts it on every read through PppStatus.fromStringValue,
 * so callers never see the string itself.
 */
package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.ppp.data.PppStatus;

public class PPPStatus {
    /** The router's string, such as "ppp_connected". */
    private String ppp_status;


    public PppStatus getPpp_status() {
        return PppStatus.fromStringValue(ppp_status);
    }

    public void setPpp_status(String ppp_status) {
        this.ppp_status = ppp_status;
    }
}
