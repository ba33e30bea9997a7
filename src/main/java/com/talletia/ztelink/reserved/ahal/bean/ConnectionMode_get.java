package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.ppp.ConnectionMode;
import com.talletia.ztelink.bean.ppp.data.DialMode;

/**
 * The dial mode as the router reports it: ConnectionMode ("auto_dial" or "manual_dial") and
 * whether roaming is allowed (roam_setting_option "on").
 */
public class ConnectionMode_get extends BeanBase {
    private String ConnectionMode = "";
    private String roam_setting_option = "";

    public ConnectionMode toConnectionMode() {
        return new ConnectionMode(DialMode.fromStringValue(ConnectionMode), "on".equals(roam_setting_option));
    }

    public void setConnectionMode(String value) {
        ConnectionMode = value;
    }

    public void setRoam_setting_option(String value) {
        roam_setting_option = value;
    }
}
