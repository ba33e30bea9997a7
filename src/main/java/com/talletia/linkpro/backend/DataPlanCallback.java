/*
 * Receives the result of a data plan request and publishes it to the backend's LiveData, hiding
 * the loading indicator on both success and failure.
 */
package com.talletia.linkpro.backend;

import android.view.View;

import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.DataPlanInfo;

class DataPlanCallback implements DeviceManagerEntry.Callback<DataPlanInfo> {

    public DataPlanCallback(final AppBackend backend) {
        this.backend = backend;
    }

    final AppBackend backend;

    @Override
    public void onSuccess(DataPlanInfo result) {
        backend.updateLoadingStatus(View.GONE);
        if (result != null) {
            // A result is published if it reports a logged-in state, if the local account is not
            // logged in, or if the current device is a local device that is not logged in.
            // Otherwise it is dropped and the old value stays: a not-logged-in result while both
            // account and device are logged in is ignored.
            if(result.isLogined || !backend.mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined
                    || (backend.mManagedDevicesInfo.getValue().mCurrentManagedDevice instanceof ManagedLocalDevice
                    && !((ManagedLocalDevice) backend.mManagedDevicesInfo.getValue().mCurrentManagedDevice).mLocalDeviceLogined)){
                backend.mDataPlanInfo.setValue(result);
            }
        }
    }

    @Override
    public void onFailure() {
        backend.updateLoadingStatus(View.GONE);
        // On failure an empty DataPlanInfo is published instead of keeping the old one, so
        // observers see a reset.
        backend.mDataPlanInfo.setValue(new DataPlanInfo());
    }
}
