/*
 * Base for managed devices: identity strings start empty rather than null, while the feature set
 * starts null unless a subclass sets it.
 */
package com.talletia.linkpro.backend.device;

import java.util.Objects;

public abstract class ManagedDevice {
    public String mDeviceName = "";
    public String mMacaddress = "";
    public String mUnitId = "";
    public String mImei = "";
    public String mDeviceModel = "";
    public ManagedDeviceFeature mFeature;

    public ManagedDevice() {
    }

    /**
     * Requires the exact same runtime class, so a local and a remote device never compare equal,
     * then all six fields; mFeature goes through its own partial equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ManagedDevice that = (ManagedDevice) o;
        return Objects.equals(mDeviceName, that.mDeviceName) &&
                Objects.equals(mMacaddress, that.mMacaddress) &&
                Objects.equals(mUnitId, that.mUnitId) &&
                Objects.equals(mImei, that.mImei) &&
                Objects.equals(mDeviceModel, that.mDeviceModel) &&
                Objects.equals(mFeature, that.mFeature);
    }
}
