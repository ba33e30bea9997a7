/*
 * Remotely managed device record; unlike the base, it starts with a default feature set and a
 * connection cap of 40.
 */
package com.talletia.linkpro.backend.device;

public class ManagedRemoteDevice extends ManagedDevice {
    public boolean mIsOdu = false;

    public boolean mIsIdu = false;
    public boolean mIsCpe = false;
    public boolean mIsUfi = false;

    public int mMaxWifiConnection = 40;

    public ManagedRemoteDevice() {
        mFeature = new ManagedDeviceFeature();
    }
}
