/*
 * Holds the cable WAN parameters for a settings screen and pushes a chosen cable mode to the
 * device. On construction it seeds the parameters with a default CableParameters and mLoadingDone
 * with false, shares the backend's running-state LiveData, and starts one asynchronous fetch. That
 * fetch replaces the parameters on success and sets mLoadingDone to true on success or failure.
 * setCableConnectionTypeAndParameter picks the device call from the requested mode and reports the
 * outcome through ResultCallback.
 */
package com.talletia.linkpro.ui.tool.wan;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.R;
import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;

public class CableNetworkConnectionModeViewModel extends BaseViewModel {
    /**
     * Starts as a default CableParameters so observers get a value before the fetch returns; it is
     * replaced only when the fetch succeeds.
     */
    public MutableLiveData<CableParameters> mCableParameters;
    /**
     * Not created here: it is the backend's own LiveData instance, so every screen that observes
     * it sees the same router state.
     */
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    /**
     * True once the initial fetch has finished, whether it succeeded or failed; on failure the
     * parameters stay at their defaults.
     */
    public MutableLiveData<Boolean>         mLoadingDone;

    public CableNetworkConnectionModeViewModel(@NonNull Application application) {
        super(application);
        mCableParameters = new MutableLiveData<>();
        mLoadingDone     = new MutableLiveData<>();

        // setValue rather than postValue, so both LiveData already hold their starting values when
        // the constructor returns.
        mCableParameters.setValue(new CableParameters());
        mLoadingDone.setValue(false);

        AppBackend backend = AppBackend.getInstance(application);
        mRouterRunningStateInfo = backend.mRouterRunningStateInfo;

        // The fetch is started from the constructor, so it runs once per view-model instance.
        updateInfo();
    }

    private void updateInfo() {
        DeviceManagerEntry.getInstance(getApplication())
                .getCableParameters(new DeviceManagerEntry.Callback<CableParameters>() {
                    @Override
                    public void onFailure() {
                        // Failure only ends the loading state; mCableParameters keeps whatever it
                        // held before.
                        mLoadingDone.setValue(true);
                    }

                    @Override
                    public void onSuccess(CableParameters result) {
                        // Parameters are set before the loading flag, so an observer reacting to
                        // loading done already finds the fetched values.
                        mCableParameters.setValue(result);
                        mLoadingDone.setValue(true);
                    }
                });
    }

    /**
     * Applies the mode in cableParameters.mCableConnectionMode. Null input reports false at once
     * without any device call. DHCP sends no parameters, PPPOE sends only mCablePppoeParam and
     * STATIC sends only mCableStaticParam. A device failure shows a retry toast and reports false;
     * a success passes the device's own boolean through, so it can still be false. callback must
     * be non-null.
     */
    public void setCableConnectionTypeAndParameter(CableParameters cableParameters,
                                                   ResultCallback callback) {
        if (cableParameters == null) {
            callback.onResult(false);
            return;
        }
        switch (cableParameters.mCableConnectionMode) {
            case DHCP:
                DeviceManagerEntry.getInstance(getApplication())
                        .setCableDHCPMode(new DeviceManagerEntry.Callback<Boolean>() {
                            @Override
                            public void onFailure() {
                                Utils.showToastShort(getApplication(), getApplication().getResources()
                                        .getString(R.string.error_ussd_retry));
                                callback.onResult(false);
                            }

                            @Override
                            public void onSuccess(Boolean result) {
                                // The device's boolean is forwarded as is, so success of the call
                                // does not by itself mean ok is true.
                                callback.onResult(result);
                            }
                        });
                break;

            case PPPOE:
                DeviceManagerEntry.getInstance(getApplication())
                        .setCablePppoeModeAndParameter(cableParameters.mCablePppoeParam,
                                new DeviceManagerEntry.Callback<Boolean>() {
                                    @Override
                                    public void onFailure() {
                                        Utils.showToastShort(getApplication(), getApplication().getResources()
                                                .getString(R.string.error_ussd_retry));
                                        callback.onResult(false);
                                    }

                                    @Override
                                    public void onSuccess(Boolean result) {
                                        callback.onResult(result);
                                    }
                                });
                break;

            case STATIC:
                DeviceManagerEntry.getInstance(getApplication())
                        .setCableStaticModeAndParameter(cableParameters.mCableStaticParam,
                                new DeviceManagerEntry.Callback<Boolean>() {
                                    @Override
                                    public void onFailure() {
                                        Utils.showToastShort(getApplication(), getApplication().getResources()
                                                .getString(R.string.error_ussd_retry));
                                        callback.onResult(false);
                                    }

                                    @Override
                                    public void onSuccess(Boolean result) {
                                        callback.onResult(result);
                                    }
                                });
                break;
        }
    }

    /**
     * Single-method callback carrying whether the requested mode change was accepted.
     */
    public interface ResultCallback {
        void onResult(boolean ok);
    }
}
