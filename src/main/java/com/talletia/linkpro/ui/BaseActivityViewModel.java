/*
 * An activity-level view model that answers two questions about the device the app currently
 * manages. Each call reads mCurrentManagedDevice afresh from AppBackend's shared managed-devices
 * LiveData instead of caching it. The remote check tests the device's runtime type. The ODU check
 * reads the mIsOdu flag from whichever of the local or remote device types it is.
 */
package com.talletia.linkpro.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.backend.device.ManagedRemoteDevice;

public class BaseActivityViewModel extends BaseViewModel {

    public BaseActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public boolean isCurrentManagedDeviceRemote() {
        LiveData<ManagedDevicesInfo> managedDevicesInfoLiveData = AppBackend.getInstance(getApplication()).mManagedDevicesInfo;
        ManagedDevicesInfo managedDevicesInfo = managedDevicesInfoLiveData.getValue();
        // The LiveData value must be non-null; a null current device yields false because
        // instanceof is false for null.
        return managedDevicesInfo.mCurrentManagedDevice instanceof ManagedRemoteDevice;
    }

    @Override
    public boolean isOduDevice() {
        ManagedDevice device = AppBackend.getInstance(getApplication()).mManagedDevicesInfo.getValue().mCurrentManagedDevice;
        boolean oduDevice = false;
        if (device == null) {
            return oduDevice;
        }
        // Any other ManagedDevice subtype matches neither branch and reports false.
        if (device instanceof ManagedLocalDevice) {
            ManagedLocalDevice localDevice = (ManagedLocalDevice) device;
            oduDevice = localDevice.mIsOdu;
        } else if (device instanceof ManagedRemoteDevice) {
            ManagedRemoteDevice remoteDevice = (ManagedRemoteDevice) device;
            oduDevice = remoteDevice.mIsOdu;
        }

        return oduDevice;
    }
}
