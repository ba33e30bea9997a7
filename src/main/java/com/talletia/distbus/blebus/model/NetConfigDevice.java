/*
 * A read-only view over a BleDeviceInfo that exposes the fields used for network configuration
 * through getters.
 */
package com.talletia.distbus.blebus.model;

import java.io.Serializable;

public class NetConfigDevice implements Serializable {
    /**
     * Held by reference, so later changes to the BleDeviceInfo show through the getters.
     */
    private final BleDeviceInfo bleDevice;

    public NetConfigDevice(BleDeviceInfo bleDevice) {
        this.bleDevice = bleDevice;
    }

    public String getDeviceName() {
        return bleDevice.deviceName;
    }

    public String getDeviceSN() {
        return bleDevice.sn;
    }

    public int getDeviceType() {
        return bleDevice.deviceType;
    }

    public boolean isSupportWiFi5G() {
        // Tests bit 0 of flag: flag 3 gives true, and flag 2 gives false.
        return (bleDevice.flag & 1) != 0;
    }

    public int getCurrentVersion() {
        return bleDevice.curVersion;
    }

    public String getAccount() {
        return bleDevice.accountId;
    }

    public String getDeviceId() {
        return bleDevice.deviceId;
    }

    public BleDeviceInfo getBleDeviceInfo() {
        return bleDevice;
    }



}
