/*
 * Converts the roaming answer into a DataRoamSwitchStatus; its single field is also the only key
 * the BeanBase helpers put in the query.
 */
package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.ppp.DataRoamSwitchStatus;

/**
 * Whether mobile data may roam: the router's roam_setting_option, "on" or "off".
 */
public class DataRoamSwitch extends BeanBase {
    private String roam_setting_option = "";

    public DataRoamSwitchStatus toDataRoamSwitchStatus() {
        DataRoamSwitchStatus status = new DataRoamSwitchStatus();
        // Only the exact lower-case "on" gives true; "ON", "off", an empty string or null all give
        // false.
        status.setDataRoamSwitchOn("on".equals(roam_setting_option));
        return status;
    }

    public void setRoam_setting_option(String value) {
        roam_setting_option = value;
    }
}
