/*
 * Wraps a raw long-message string in an event object and holds event-code constants, plus a static
 * list grouping two of them.
 */
package com.talletia.common.backend.scpLConnect;

import java.util.ArrayList;

public class ScpLongMsgEvent {
    public static final String EVENT_CAMERA_SHADE="12211010";
    public static final String EVENT_DEVICE_SHADE="12211030";
    public static final String EVENT_LIGHT_REPORT="15512000";
    public static final String EVENT_NUBIA="90008000";
    /**
     * Public and mutable; the static block fills it with the device-shade and light-report codes
     * when the class is loaded.
     */
    public static ArrayList<String> deviceListZlink2Events = new ArrayList<String>();
    static {
        deviceListZlink2Events.add(ScpLongMsgEvent.EVENT_DEVICE_SHADE);
        deviceListZlink2Events.add(ScpLongMsgEvent.EVENT_LIGHT_REPORT);
    }
    public String scpLongMsg;
    public ScpLongMsgEvent(String scpLongMsg) {
        this.scpLongMsg = scpLongMsg;
    }
    public String getScpLongMsg() {
        return scpLongMsg;
    }
    public void setScpLongMsg(String scpLongMsg) {
        this.scpLongMsg = scpLongMsg;
    }

}
