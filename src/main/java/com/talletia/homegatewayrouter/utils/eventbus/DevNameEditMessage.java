/*
 * Event-bus message carrying an edited device name, readable directly or through its getter.
 */
package com.talletia.homegatewayrouter.utils.eventbus;

/**
 * 编辑设备名称通知
 */
public class DevNameEditMessage {
    public String devName;

    public DevNameEditMessage(String devName) {
        this.devName = devName;
    }

    public String getDevName() {
        return devName;
    }
}
