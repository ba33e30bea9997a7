/*
 * Capability flags and connection limits for a device, with defaults in place until real values
 * are filled in.
 */
package com.talletia.linkpro.backend.device;

import java.util.Objects;

public class ManagedDeviceFeature {
    public boolean mSupportMobile = false;
    public boolean mSupportKddi = false;
    public boolean mSupportZTEUePlanConfirm = true;
    public boolean mSupportWifiMesh = false;
    public boolean mSupportMultiUser = false;
    public boolean mSupportNewZtelinkPro = true;
    public String mDeviceModel = "";
    public boolean mSupportBandSteering = false;
    public boolean mSupportSleep = true;
    public boolean mSupportParentControl = true;
    public boolean mSupportSleepUFI = true;
    public boolean mSupportPosition = true;
    public boolean mSupportRemote = false;
    public boolean mSupportLight = true;
    public boolean mSupportWpa3 = false;
    public boolean mNotSupportData =true;
    public boolean mSupportWpa3AndExtend =false;
    public int mMax24GConnectionCount = 0;
    public int mMax5GConnectionCount = 0;
    public String mDeviceType ="";

    /**
     * Only four flags and the model take part, so two features differing in, say, mSupportSleep or
     * mDeviceType still count as equal; device equality inherits this through
     * ManagedDevice.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ManagedDeviceFeature that = (ManagedDeviceFeature) o;
        return mSupportMobile == that.mSupportMobile && mSupportKddi == that.mSupportKddi
                && mSupportZTEUePlanConfirm == that.mSupportZTEUePlanConfirm
                && mSupportWifiMesh == that.mSupportWifiMesh && Objects.equals(mDeviceModel, that.mDeviceModel);
    }

    /**
     * Built from the same five fields as equals, so equal features always hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mSupportMobile, mSupportKddi, mSupportZTEUePlanConfirm, mSupportWifiMesh, mDeviceModel);
    }
}
