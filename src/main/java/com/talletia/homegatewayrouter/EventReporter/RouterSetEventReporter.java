/*
 * Names the router-settings events and gives one static setter per event taking a type string.
 * setEVENT_RSInterSet puts that type under the key "type" in the map that
 * BaseEventReporter.getBaseMap returns for the given event name.
 */
package com.talletia.homegatewayrouter.EventReporter;

import com.talletia.homegatewayrouter.utils.BaseEventReporter;

public class RouterSetEventReporter {
    public static final String internetSetEvent = "RTInternetSet"; // 网络设置事件
    public static final String restartEvent = "RTRestart"; // 路由重启
    public static final String extBackupEvent = "RTExtBackup";
    public static final String deleteEvent = "RTDelete"; // 路由器删除事件

    /**
     * The event name is a parameter here rather than fixed to internetSetEvent, so a caller may
     * pass any event key.
     */
    public static void setEVENT_RSInterSet(String eventName, String type) {
        BaseEventReporter.getBaseMap(eventName).put("type", type);
    }

    public static void setEVENT_RSRestart(String type) {
    }

    public static void setEVENT_RSDel(String type) {
    }

    public static void setEVENT_RTExtBackup(String type) {
    }
}
