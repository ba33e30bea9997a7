/*
 * Pairs a hostname with a MAC string, both null until set and never checked. It extends BeanBase,
 * so whatever that type declares is inherited.
 */
package com.talletia.ztelink.bean.hotspot;

import com.talletia.ztelink.bean.BeanBase;

public class HostItem extends BeanBase {
    private String hostname;
    private String mac;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
