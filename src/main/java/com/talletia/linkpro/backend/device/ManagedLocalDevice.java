/*
 * Local device record that adds product type, naming, role flags, serial number and login state to
 * the base identity. copy lets one shared object take on another's values. Equality and hashing
 * cover only a chosen subset of fields.
 */
package com.talletia.linkpro.backend.device;

import com.talletia.ztelink.bean.device.data.ProductType;

import java.util.Objects;

public class ManagedLocalDevice extends ManagedDevice {
    public ProductType mProductType;

    public String mDeviceManufacturer = "";

    public String mRename = "";

    public boolean mIsOdu = false;
    public boolean mIsIdu = false;
    public boolean mIsCpe = false;
    public boolean mIsUfi = false;

    public String mSerialNumber = "";
    public boolean mLocalDeviceLogined = false;
    public boolean isInited = false;

    public String mLoginfo="";

    public ManagedLocalDevice() {
    }

    /** Takes over every field of the given device, so holders of this object see the update. */
    public void copy(ManagedLocalDevice other) {
        // Assignments are shallow, so mFeature and mProductType end up shared with other rather
        // than duplicated; other must not be null.
        mDeviceName = other.mDeviceName;
        mMacaddress = other.mMacaddress;
        mUnitId = other.mUnitId;
        mImei = other.mImei;
        mDeviceModel = other.mDeviceModel;
        mFeature = other.mFeature;
        mProductType = other.mProductType;
        mDeviceManufacturer = other.mDeviceManufacturer;
        mRename = other.mRename;
        mIsOdu = other.mIsOdu;
        mIsIdu = other.mIsIdu;
        mIsCpe = other.mIsCpe;
        mIsUfi = other.mIsUfi;
        mSerialNumber = other.mSerialNumber;
        mLocalDeviceLogined = other.mLocalDeviceLogined;
        isInited = other.isInited;
        mLoginfo = other.mLoginfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // super.equals already checks the class and the six base fields; only some subclass fields
        // follow, so mIsCpe, mIsUfi, isInited and mLoginfo never affect equality, and mProductType
        // is compared by reference.
        if (!super.equals(o)) return false;
        ManagedLocalDevice that = (ManagedLocalDevice) o;
        return mIsOdu == that.mIsOdu &&
                mIsIdu == that.mIsIdu &&
                mLocalDeviceLogined == that.mLocalDeviceLogined &&
                mProductType == that.mProductType &&
                Objects.equals(mDeviceManufacturer, that.mDeviceManufacturer) &&
                Objects.equals(mRename, that.mRename) &&
                Objects.equals(mSerialNumber, that.mSerialNumber);
    }

    @Override
    public int hashCode() {
        // Hashes only subclass fields, which stays consistent because equal objects must also
        // match on these.
        return Objects.hash(mProductType, mDeviceManufacturer, mRename, mIsOdu, mIsIdu, mSerialNumber, mLocalDeviceLogined);
    }
}
