/*
 * Holds SIM PIN state for the SIM settings screens and passes PIN operations on to
 * DeviceManagerEntry. The constructor seeds an empty SimStatus and a false loading flag, then asks
 * for the current status, and the reply sets mLoadingDone to true whether it succeeds or fails.
 * Each PIN operation stores the returned SimStatus in mSimStatus on success, then gives the
 * status's own mIsOperateSuccess flag to a SimPinSettingCallback, or false on failure. Device info
 * and router state come straight from the shared AppBackend.
 */
package com.talletia.linkpro.ui.tool.sim;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevice;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry.Callback;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.SimStatus;
import com.talletia.linkpro.ui.BaseViewModel;

public class SimPinSettingsViewModel extends BaseViewModel {
    private static final String TAG = "SimPinSettingsViewModel";
    public MutableLiveData<SimStatus>  mSimStatus = new MutableLiveData<SimStatus>();
    public MutableLiveData<Boolean> mLoadingDone = new MutableLiveData<>();
    /**
     * Both point at AppBackend's own LiveData objects, so observers here see backend updates
     * directly.
     */
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;


    public SimPinSettingsViewModel(@NonNull Application application) {
        super(application);

        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        // Seeding a default SimStatus keeps getSimPinEnabled from reading a null value before the
        // first reply arrives.
        mSimStatus.setValue(new SimStatus());
        mLoadingDone.setValue(false);
        updateInfo();
    }

    private void updateInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getSimStatus(new DeviceManagerEntry
                .Callback<SimStatus>() {
            @Override
            public void onFailure() {
                // Failure still ends loading so observers of mLoadingDone see the load finish,
                // while mSimStatus keeps the seeded default.
                mLoadingDone.setValue(true);
            }

            @Override
            public void onSuccess(SimStatus simStatus) {
                // LiveData.setValue must run on the main thread, so these callbacks must be
                // delivered there.
                mSimStatus.setValue(simStatus);
                mLoadingDone.setValue(true);
            }
        });
    }

    public boolean getSimPinEnabled() {
        return mSimStatus.getValue().mPinProtectedEnabled;
    }

    public void modifyPin(String oldPin, String newPin, SimPinSettingCallback callback) {
        DeviceManagerEntry.getInstance(getApplication()).modifyPin(oldPin, newPin, new Callback<SimStatus>() {
            @Override
            public void onFailure() {
                callback.onResult(false);
            }

            @Override
            public void onSuccess(SimStatus simStatus) {
                mSimStatus.setValue(simStatus);
                // A delivered reply can still report false when the device rejected the operation,
                // as carried in mIsOperateSuccess.
                callback.onResult(simStatus.mIsOperateSuccess);
            }
        });
    }
    /**
     * Same reply handling as modifyPin, here turning PIN protection on or off using the given PIN.
     */
    public void setSimPinEnable(String Pin ,boolean enable, SimPinSettingCallback callback) {
        DeviceManagerEntry.getInstance(getApplication()).setSimPinEnable(Pin, enable, new Callback<SimStatus>() {
            @Override
            public void onFailure() {
                callback.onResult(false);
            }

            @Override
            public void onSuccess(SimStatus simStatus) {
                mSimStatus.setValue(simStatus);
                callback.onResult(simStatus.mIsOperateSuccess);
            }
        });
    }


    public void switchCurrentManagedDevice(ManagedDevice device) {
        AppBackend.getInstance(getApplication()).switchCurrentManagedDevice(device);

    }

    /**
     * Only triggers a full backend refresh and does not update mSimStatus.
     */
    public void unlockDoneAndRefreshBackend() {
        AppBackend.getInstance(getApplication()).refreshData();
    }

    public void unlockPin(String pin, SimPinSettingCallback callback)
    {
        DeviceManagerEntry.getInstance(getApplication()).unlockPin(pin, new Callback<SimStatus>() {
            @Override
            public void onFailure() {
                callback.onResult(false);
            }

            @Override
            public void onSuccess(SimStatus simStatus) {
                mSimStatus.setValue(simStatus);
                callback.onResult(simStatus.mIsOperateSuccess);
            }
        });
    }
    /**
     * Sends the PUK together with the new PIN to set, and results are handled as in unlockPin.
     */
    public void unlockPuk(String puk, String newPin, SimPinSettingCallback callback)
    {
        DeviceManagerEntry.getInstance(getApplication()).unlockPuk(puk, newPin, new Callback<SimStatus>() {
            @Override
            public void onFailure() {
                callback.onResult(false);
            }

            @Override
            public void onSuccess(SimStatus simStatus) {
                mSimStatus.setValue(simStatus);
                callback.onResult(simStatus.mIsOperateSuccess);
            }
        });
    }
    /**
     * Receives true only when the device reported that the operation succeeded.
     */
    public interface SimPinSettingCallback
    {
        void onResult(boolean result);
    }

}
