/*
 * Carries one device name string as a message; the no-argument constructor leaves deviceName null.
 */
package com.talletia.homerouter.base.eventbus;

public class DeviceNameMessage {
    public String deviceName;

    public DeviceNameMessage() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public DeviceNameMessage(String deviceName) {
        this.deviceName = deviceName;
    }
}
