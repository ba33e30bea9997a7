package com.talletia.ztelink.reserved.ahal.bean;

import com.talletia.ztelink.bean.ppp.data.DialMode;

/**
 * The dial mode to set on the router: auto or manual dialling, and whether roaming is allowed.
 */
public class ConnectionMode_set extends BeanBase {

    /** roam_setting_option as the router takes it: "on" or "off". */
    public enum Roam_setting_option {
        on,
        off;

        public String toStringValue() {
            return name();
        }
    }

    private DialMode connectionMode = DialMode.AUTO_DIAL;
    private Roam_setting_option roam_setting_option = Roam_setting_option.off;

    public ConnectionMode_set() {
    }

    public ConnectionMode_set(DialMode connectionMode, boolean roamOn) {
        this.connectionMode = connectionMode;
        this.roam_setting_option = roamOn ? Roam_setting_option.on : Roam_setting_option.off;
    }

    public DialMode getConnectionMode() {
        return connectionMode;
    }

    public void setConnectionMode(DialMode connectionMode) {
        this.connectionMode = connectionMode;
    }

    public Roam_setting_option getRoam_setting_option() {
        return roam_setting_option;
    }

    public void setRoam_setting_option(Roam_setting_option roam_setting_option) {
        this.roam_setting_option = roam_setting_option;
    }
}
