/*
 * Holds the WAN detail screen's state as LiveData and forwards each request to the
 * DeviceManagerEntry singleton, which answers through Callback objects. Results are either written
 * into LiveData fields the screen observes (loading flag, cable parameters, bridge result) or
 * handed to a callback supplied by the caller. The router running-state LiveData is the one held
 * by the AppBackend singleton, so the timer refresh writes into it and every other observer of
 * that backend value sees the same update.
 */
package com.talletia.linkpro.setting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;

public class NetWorkDetailViewModel extends BaseViewModel {
    /**
     * Starts as an empty CableParameters set in the constructor and is replaced only when
     * updateInfoCpe succeeds, so a failed load keeps whatever was shown before.
     */
    public MutableLiveData<CableParameters> mCableParameters = new MutableLiveData<>();
    /**
     * False while updateInfoCpe waits on the device and true once either callback arrives, so a
     * spinner bound to it stops on success and on failure alike.
     */
    public MutableLiveData<Boolean> mLoadingDone = new MutableLiveData<>();
    /**
     * Written by setBridgeMode: the device's reported Boolean, or false when the request fails.
     */
    public MutableLiveData<Boolean> bridgeModeResult = new MutableLiveData<>();

    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

    public NetWorkDetailViewModel(@NonNull Application application) {
        super(application);
        mCableParameters.setValue(new CableParameters());
        AppBackend appBackend = AppBackend.getInstance(application);
        // This assigns a reference, not a copy: it is the backend's own LiveData, so values set on
        // it anywhere reach this model's observers.
        mRouterRunningStateInfo = appBackend.mRouterRunningStateInfo;
    }

    /**
     * Timer path: fetches the running state and publishes it into the shared backend LiveData. On
     * failure nothing is written, so the last value stays in place.
     */
    private void getRouterRunningStateInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {

            @Override
            public void onSuccess(RouterRunningStateInfo routerRunningStateInfo) {
                AppBackend appBackend = AppBackend.getInstance(getApplication());
                appBackend.mRouterRunningStateInfo.setValue(routerRunningStateInfo);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void refreshDataOnTimer() {
        super.refreshDataOnTimer();
        getRouterRunningStateInfo();
    }

    public void setBridgeMode() {
        DeviceManagerEntry.getInstance(getApplication()).setWanMode("BRIDGE", "BRIDGE", new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                bridgeModeResult.setValue(false);
            }

            @Override
            public void onSuccess(Boolean sucess) {
                bridgeModeResult.setValue(sucess);
            }
        });
    }

    /**
     * Picks the device call from the bean's connection mode and reports one boolean through
     * callback: false for a null bean or a failed request, otherwise the device's answer. Modes
     * other than DHCP, PPPOE and STATIC send nothing, and callback is not called for them.
     */
    public void setCableConnectionTypeAndParameter(CableParameters bean, int flag, ResultCallback callback) {
        if (bean == null) {
            callback.onResult(false);
            return;
        }
        switch (bean.mCableConnectionMode) {
            case DHCP:
                DeviceManagerEntry.getInstance(getApplication()).setCableDHCPMode(new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        callback.onResult(false);
                    }

                    @Override
                    public void onSuccess(Boolean sucess) {
                        callback.onResult(sucess);
                    }
                });
                break;
            case PPPOE:
                // Builds mCablePppoeParam from the four fields of mCpePppoeParamDualWlanSetting
                // before sending, which also replaces that field on the caller's bean object.
                bean.mCablePppoeParam = new CableParameters.CablePppoeParam(
                        bean.mCpePppoeParamDualWlanSetting.mUsername,
                        bean.mCpePppoeParamDualWlanSetting.mPassword,
                        bean.mCpePppoeParamDualWlanSetting.mDialMode,
                        bean.mCpePppoeParamDualWlanSetting.mPpoeAction);
                DeviceManagerEntry.getInstance(getApplication()).setCablePppoeModeAndParameter(bean.mCablePppoeParam, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        callback.onResult(false);
                    }

                    @Override
                    public void onSuccess(Boolean sucess) {
                        callback.onResult(sucess);
                    }
                });
                break;
            case STATIC:
                DeviceManagerEntry.getInstance(getApplication()).setCableStaticModeAndParameter(bean.mCableStaticParam, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onFailure() {
                        callback.onResult(false);
                    }

                    @Override
                    public void onSuccess(Boolean sucess) {
                        callback.onResult(sucess);
                    }
                });
                break;
        }
    }

    public void updateInfoCpe() {
        mLoadingDone.setValue(false);
        DeviceManagerEntry.getInstance(getApplication()).getCableParameters(new DeviceManagerEntry.Callback<CableParameters>() {
            @Override
            public void onFailure() {
                mLoadingDone.setValue(true);
            }

            @Override
            public void onSuccess(CableParameters mcpeParameterDual) {
                mCableParameters.setValue(mcpeParameterDual);
                mLoadingDone.setValue(true);
            }
        });
    }

    /**
     * For one-off callers: a failed request still calls onSuccess, passing the last cached running
     * state, which is null if nothing has been stored yet.
     */
    public void getRouterRunningStateInfo(DeviceManagerEntry.Callback<RouterRunningStateInfo> calback) {
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onFailure() {
                calback.onSuccess(mRouterRunningStateInfo.getValue());
            }

            @Override
            public void onSuccess(RouterRunningStateInfo bean) {
                calback.onSuccess(bean);
            }
        });
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }
}
