/*
 * Backs a multi-line WAN settings screen: it loads cable connection parameters into
 * mCableParameters, sends DHCP, PPPoE, static or multi-WAN settings to the device, and keeps the
 * router running state fresh. The running state is not owned here: mRouterRunningStateInfo is the
 * LiveData held by AppBackend, and each timer refresh writes a new value into it, so every
 * observer of that shared object sees the update. Setters report a plain boolean through a
 * callback, with device failures mapped to false.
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
import com.talletia.ztelink.bean.network.MultiWanSetingBean;

public class MultiWanViewModel extends BaseViewModel {

    // MLD: 在CPE版本涉及到多线连接和以下字段，在case:CPE且涉及MLD界面获取数据和设置数据使用
    public MutableLiveData<CableParameters> mCableParameters = new MutableLiveData<>();
    /**
     * Same instance as AppBackend's field, assigned in the constructor, so it is read here and
     * written only through AppBackend.
     */
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

    public MutableLiveData<Boolean> mLoadingDone = new MutableLiveData<>();

    public MultiWanViewModel(@NonNull Application application) {
        super(application);
        // Seeds an empty CableParameters so observers get a non-null value before updateInfoCpe
        // answers; a failed fetch keeps this or the last loaded value.
        mCableParameters.setValue(new CableParameters());
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
    }

    /**
     * Timer variant: on success it replaces the shared state, on failure it leaves the previous
     * value in place.
     */
    private void getRouterRunningStateInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo result) {
                AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(result);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void refreshDataOnTimer() {
        // Runs the base refresh first, then requests a new running state.
        super.refreshDataOnTimer();
        getRouterRunningStateInfo();
    }

    /* CPE并且多线界面
     * 设置线缆 dhcp 还是 pppoe 还是 static
     *
     * @param param     传入的数据
     *
     * @return void
     */

    public void setCableConnectionTypeAndParameter(CableParameters param, int mAPNIndex, final NetWorkDetailViewModel.ResultCallback resultCallback) { // MLD: 用Cpe获取和设置数据
        // A null parameter fails at once without contacting the device.
        if (param == null) {
            resultCallback.onResult(false);
            return;
        }
        switch (param.mCableConnectionMode) {
            case DHCP:
                DeviceManagerEntry.getInstance(getApplication()).setCableDHCPMode(new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        resultCallback.onResult(result);
                    }

                    @Override
                    public void onFailure() {
                        resultCallback.onResult(false);
                    }
                });
                break;
            case PPPOE:
                // Rebuilds mCablePppoeParam from the mCpePppoeParamDualWlanSetting fields,
                // overwriting whatever the caller stored there, and sends that.
                param.mCablePppoeParam = new CableParameters.CablePppoeParam(
                        param.mCpePppoeParamDualWlanSetting.mUsername,
                        param.mCpePppoeParamDualWlanSetting.mPassword,
                        param.mCpePppoeParamDualWlanSetting.mDialMode,
                        param.mCpePppoeParamDualWlanSetting.mPpoeAction);
                DeviceManagerEntry.getInstance(getApplication()).setCablePppoeModeAndParameter(param.mCablePppoeParam, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        resultCallback.onResult(result);
                    }

                    @Override
                    public void onFailure() {
                        resultCallback.onResult(false);
                    }

                });
                break;
            case STATIC:
                // Sends mCableStaticParam exactly as the caller filled it.
                DeviceManagerEntry.getInstance(getApplication()).setCableStaticModeAndParameter(param.mCableStaticParam, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        resultCallback.onResult(result);
                    }

                    @Override
                    public void onFailure() {
                        resultCallback.onResult(false);
                    }

                });
                break;
            // Any other mode value sends nothing to the device.
            default:
                break;
        }
    }

    /**
     * Takes this class's ResultCallback, whereas the cable setter takes
     * NetWorkDetailViewModel.ResultCallback.
     */
    public void setMultiWanMode(final ResultCallback callback, MultiWanSetingBean multiWanSetingBean) {

        DeviceManagerEntry.getInstance(getApplication()).setMultiWanMode(multiWanSetingBean, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                callback.onResult(result);
            }

            @Override
            public void onFailure() {
                callback.onResult(false);
            }
        });
    }


    /**
     * 获取CPE的 有线mode与对应的参数信息
     *
     * @return void
     */
    public void updateInfoCpe() { // MLD: 使用该接口界面显示数据
        // Cleared before the request and set true on both outcomes, so observers can show a
        // loading state for the whole call.
        mLoadingDone.setValue(false);
        DeviceManagerEntry.getInstance(getApplication()).getCableParameters(new DeviceManagerEntry.Callback<CableParameters>() {
            @Override
            public void onSuccess(CableParameters result) {
                mCableParameters.setValue(result);
                mLoadingDone.setValue(true);
            }

            @Override
            public void onFailure() {
                // On failure mCableParameters is left unchanged.
                mLoadingDone.setValue(true);
            }
        });
    }

    /* 获取运行状态信息
     *
     * @param callback 状态信息回调
     * @return void
     */
    public void getRouterRunningStateInfo(final DeviceManagerEntry.Callback<RouterRunningStateInfo> callback) {

        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure() {
                // Failure is still reported through onSuccess, carrying whatever value the shared
                // LiveData last held; this method never calls the callback's onFailure.
                callback.onSuccess(mRouterRunningStateInfo.getValue());
            }
        });

    }

    /**
     * Boolean outcome callback used by setMultiWanMode.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }
}
