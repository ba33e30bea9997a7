/*
 * Message reporting an on or off status for one setting type, named by a string code, with a
 * toString for logging.
 */
package com.talletia.common.backend.msg;

public class OnMsgSettingStatus {

    /**
     * These codes are strings, so compare type with equals, not ==.
     */
    public static final String TYPE_DEVICE     = "0";
    public static final String TYPE_DEVICE_SCP = "1";
    public static final String TYPE_AD         = "2";

    public String type;
    public boolean status;

    public OnMsgSettingStatus(String type, boolean status) {
        this.type = type;
        this.status = status;
    }

    @Override
    public String toString() {
        return "OnMsgSettingStatus{" +
                "type='" + type + '\'' +
                ", status=" + status +
                '}';
    }
}
