/*
 * Abstract base that stores a managed device's identity and capability data in public, mutable
 * fields and gives them value equality. equals only matches objects of the exact same runtime
 * class, so two different subclasses with identical fields are never equal. hashCode hashes the
 * same seven fields, keeping equal objects' hashes equal. The strings start empty and the feature
 * starts null, and Objects.equals and Objects.hash accept nulls in any field.
 */
package com.talletia.ztelink.bean.device.data;

import com.talletia.linkpro.backend.device.ManagedDeviceFeature;

import java.util.Objects;

public abstract class ManagedDevice {
    public String mDeviceName = "";
    public String mMacaddress = "";
    public String mUnitId = "";
    public String mImei = "";
    public String mDeviceModel = "";
    public ManagedDeviceFeature mFeature;
    public int mMaxWifiConnection = 0;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ManagedDevice that = (ManagedDevice) obj;

        // The negated OR chain yields true only when all seven fields match; the int is boxed so
        // it compares by value, e.g. 8 equals 8.
        return !(!Objects.equals(mDeviceName, that.mDeviceName) ||
                !Objects.equals(mMacaddress, that.mMacaddress) ||
                !Objects.equals(mUnitId, that.mUnitId) ||
                !Objects.equals(mImei, that.mImei) ||
                !Objects.equals(mDeviceModel, that.mDeviceModel) ||
                !Objects.equals(mFeature, that.mFeature) ||
                !Integer.valueOf(mMaxWifiConnection).equals(that.mMaxWifiConnection));
    }

    @Override
    public int hashCode() {
        return Objects.hash(mDeviceName, mMacaddress, mUnitId, mImei, mDeviceModel,
                mFeature, mMaxWifiConnection);
    }

    @Override
    public String toString() {
        return "ManagedDevice{" +
                "mDeviceName='" + mDeviceName + '\'' +
                ", mMacaddress='" + mMacaddress + '\'' +
                ", mUnitId='" + mUnitId + '\'' +
                ", mImei='" + mImei + '\'' +
                ", mDeviceModel='" + mDeviceModel + '\'' +
                ", mFeature=" + mFeature +
                ", mMaxWifiConnection=" + mMaxWifiConnection +
                '}';
    }
}
