/*
 * Holds child_mac_rule_info as a single string, so the caller must parse any structure inside it.
 */
package com.talletia.ztelink.bean.device;

public class LimitNetworkInfoBean {
    private String child_mac_rule_info;


    public String getChild_mac_rule_info() {
        return child_mac_rule_info;
    }

    public void setChild_mac_rule_info(String child_mac_rule_info) {
        this.child_mac_rule_info = child_mac_rule_info;
    }
}
