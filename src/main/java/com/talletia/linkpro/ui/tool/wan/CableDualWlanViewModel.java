/*
 * Backs a screen for the cable WAN connection in dual-WLAN mode. On construction it fetches the
 * current cable parameters from the device manager and exposes them as LiveData, along with a
 * loading-done flag and the backend's router running state. Saving goes through
 * setCableConnectionTypeAndParameter, which picks a device call by connection mode and reports the
 * outcome through ResultCallback. All device work returns asynchronously through
 * DeviceManagerEntry callbacks.
 */
package com.talletia.linkpro.ui.tool.wan;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;

public class CableDualWlanViewModel extends BaseViewModel {
    /**
     * Starts as an empty CableParameters, so observers see a non-null value before the device
     * replies. It is replaced only when the fetch succeeds.
     */
    public MutableLiveData<CableParameters> mCableParameters = new MutableLiveData<CableParameters>();
    /**
     * Becomes true once the fetch finishes, whether it succeeded or failed, so the UI can leave
     * its loading state either way.
     */
    public MutableLiveData<Boolean> mLoadingDone = new MutableLiveData<Boolean>();
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

    public CableDualWlanViewModel(@NonNull Application application) {
        super(application);
        mCableParameters.setValue(new CableParameters());
        mLoadingDone.setValue(false);
        // Taken from the backend singleton rather than created here, so it follows running-state
        // updates made elsewhere.
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        updateInfo();
    }

    private void updateInfo() {
        // The callbacks use setValue, so they must run on the main thread. On failure only the
        // loading flag changes and the empty default parameters stay.
        DeviceManagerEntry.getInstance(getApplication()).getCableParameters(new DeviceManagerEntry.Callback<CableParameters>() {
            @Override
            public void onFailure() {
                mLoadingDone.setValue(true);
            }

            @Override
            public void onSuccess(CableParameters parameters) {
                mCableParameters.setValue(parameters);
                mLoadingDone.setValue(true);
            }
        });
    }

    /**
     * The callback gets false for null input or a device failure, and otherwise the boolean the
     * device returns.
     */
    public void setCableConnectionTypeAndParameter(CableParameters parameters, ResultCallback callback) {
        if (parameters == null) {
            callback.onResult(false);
            return;
        }
        // Each mode sends only its own part. DHCP sends no parameters, PPPoE sends the dual-WLAN
        // PPPoE settings, and STATIC sends the static parameters.
        switch (parameters.mCableConnectionMode) {
            case DHCP:
                DeviceManagerEntry.getInstance(getApplication()).setCableDHCPMode(new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        callback.onResult(false);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        callback.onResult(result);
                    }
                });
                break;
            case PPPOE:
                DeviceManagerEntry.getInstance(getApplication()).setCableDualWlanPppoe(parameters.mCpePppoeParamDualWlanSetting, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        callback.onResult(false);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        callback.onResult(result);
                    }
                });
                break;
            case STATIC:
                DeviceManagerEntry.getInstance(getApplication()).setCableStaticModeAndParameter(parameters.mCableStaticParam, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        callback.onResult(false);
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        callback.onResult(result);
                    }
                });
                break;
            default:
                break;
        }
    }


    public interface ResultCallback {
        void onResult(boolean result);
    }
}
