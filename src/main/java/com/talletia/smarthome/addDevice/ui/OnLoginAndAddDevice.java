package com.talletia.smarthome.addDevice.ui;

import com.talletia.common.backend.entity.CompoundDeviceInfo;

/**
 * Called when the user picks a found device to log in to and add.
 */
public interface OnLoginAndAddDevice {
    /**
     * @param deviceInfo the device picked
     * @param autoLogin  whether the device was picked without the user's login (false from the
     *                   device list)
     */
    void onLoginAndAdd(CompoundDeviceInfo deviceInfo, boolean autoLogin);
}
