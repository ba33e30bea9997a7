/*
 * Watches whether the connected router changes during setup and offers calls for the router's
 * running state and the privacy setting. It records the serial number from its first successful
 * device-info request, repeats that request on each timer tick, and raises mGoHome when a later
 * serial differs. Running-state results are written to the shared backend LiveData, which this
 * model also exposes.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedLocalDevice;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;

public class InitialSetupModel extends BaseViewModel {
    /**
     * The initializer's object is replaced in the constructor by the backend's shared instance, so
     * writes made through AppBackend are seen here.
     */
    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo = new MutableLiveData<>();
    public MutableLiveData<Boolean> mGoHome = new MutableLiveData<>();
    private String currentSn;

    public void getDeviceInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getIduDeviceInfo(new DeviceManagerEntry.Callback<ManagedLocalDevice>() {
            @Override
            public void onSuccess(ManagedLocalDevice deviceInfo) {
                if (null != deviceInfo) {
                    // The first non-empty serial becomes the reference; if the first reply has an
                    // empty one, the next reply is recorded instead. Example: replies A, A, B
                    // leave currentSn at A and set mGoHome true on the third, and a later null
                    // serial also counts as a change.
                    if (TextUtils.isEmpty(currentSn)) {
                        currentSn = deviceInfo.mSerialNumber;
                    } else {
                        if (!currentSn.equals(deviceInfo.mSerialNumber)) {
                            mGoHome.setValue(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public InitialSetupModel(@NonNull Application application) {
        super(application);
        mRouterRunningStateInfo = AppBackend.getInstance(getApplication()).mRouterRunningStateInfo;
        // Issued at construction so that the reference serial can be recorded before timer ticks
        // start comparing against it.
        getDeviceInfo();
    }

    public void getRouterRunningStateInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo routerRunningStateInfo) {
                AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(routerRunningStateInfo);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void refreshDataOnTimer() {
        super.refreshDataOnTimer();
        getDeviceInfo();
    }

    public void setPrivacy(String section, String value, DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).setPrivacy(section, value, callback);
    }
}
