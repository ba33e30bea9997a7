/*
 * Carries one port_status string, kept unparsed and returned exactly as last set.
 */
package com.talletia.ztelink.reserved.ahal.bean;

public class NativeValueStatus {
    private String port_status;


    public String getPort_status() {
        return port_status;
    }

    public void setPort_status(String port_status) {
        this.port_status = port_status;
    }
}
