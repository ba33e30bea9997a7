/*
 * Message wrapping one compound device info object so it travels as a single event.
 */
package com.talletia.common.backend.msg;

import com.talletia.common.backend.entity.CompoundDeviceInfo;

public class DeviceInfoMsg {

    public CompoundDeviceInfo deviceInfo;

    public DeviceInfoMsg(CompoundDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

}
