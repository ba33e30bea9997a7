/*
 * Holds the state of the initial network setup screen and passes setup requests to
 * DeviceManagerEntry. Cable parameters load in one of two ways: updateInfoCpe replaces the whole
 * CableParameters value, while updateInfoCable fills both WAN PPPoE entries into the existing
 * value. Either way, mLoadingDone ends up true on success and on failure. Router running state is
 * shared through AppBackend: refreshDataOnTimer fetches it and stores it there, and
 * mRouterRunningStateInfo points at that same LiveData. setCableConnectionTypeAndParameter picks a
 * device call from the connection mode and reports a boolean through ResultCallback.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.CableParameters;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.bean.ppp.CableDualWlanParamters;
import com.talletia.ztelink.bean.ppp.data.PppStatus;

import java.util.Objects;

public class NetWorkInitialViewModel extends BaseViewModel {

    public MutableLiveData<CableParameters> mCableParameters = new MutableLiveData<>();
    public MutableLiveData<Boolean> mLoadingDone = new MutableLiveData<>();
    /**
     * Not a copy: it is the AppBackend instance itself, so a value stored by
     * getRouterRunningStateInfo or any other AppBackend user reaches observers of this field.
     */
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

    public NetWorkInitialViewModel(@NonNull Application application) {
        super(application);
        // The initial value must be non-null, because updateInfoCable dereferences getValue()
        // without a check.
        mCableParameters.setValue(new CableParameters());
        mLoadingDone.setValue(false);
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
    }

    /**
     * A failed fetch is ignored, so the last stored running state stays in place.
     */
    private void getRouterRunningStateInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo data) {
                // LiveData.setValue only works on the main thread, so this callback has to be
                // delivered there.
                AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(data);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void refreshDataOnTimer() {
        // Base class refresh runs first, then the running state fetch.
        super.refreshDataOnTimer();
        getRouterRunningStateInfo();
    }

    /**
     * <p> Sets the cable connection mode and its parameters.
     *
     * @param mCableParameters network mode and connection parameters.
     * @param pdpType          not used.
     * @param callback         receives the result.
     */
    public void setCableConnectionTypeAndParameter(final CableParameters mCableParameters,
                                                   int pdpType, final ResultCallback callback) {
        // Null parameters are reported as failure at once, with no device call; callback itself
        // must be non-null.
        if (mCableParameters == null) {
            callback.onResult(false);
            return;
        }
        // A null mode makes the enum switch throw NullPointerException, and a mode with no case
        // here returns without ever calling callback.
        switch (mCableParameters.mCableConnectionMode) {
            case DHCP:
                DeviceManagerEntry.getInstance(getApplication()).setCableDHCPMode(new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        // data is unboxed for onResult(boolean), so a null Boolean from the device
                        // layer would throw here.
                        callback.onResult(data);
                    }

                    @Override
                    public void onFailure() {
                        callback.onResult(false);
                    }
                });
                break;
            case PPPOE:
                // The caller's object is changed here. Its mCablePppoeParam is rebuilt from the
                // username, password and dial mode in mCpePppoeParamDualWlanSetting, with null as
                // the last argument, so that setting object must be non-null.
                mCableParameters.mCablePppoeParam = new CableParameters.CablePppoeParam(mCableParameters.mCpePppoeParamDualWlanSetting.mUsername, mCableParameters.mCpePppoeParamDualWlanSetting.mPassword, mCableParameters.mCpePppoeParamDualWlanSetting.mDialMode, null);
                DeviceManagerEntry.getInstance(getApplication()).setCablePppoeModeAndParameter(mCableParameters.mCablePppoeParam, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        callback.onResult(data);
                    }

                    @Override
                    public void onFailure() {
                        callback.onResult(false);
                    }
                });
                break;
            case STATIC:
                // Static mode sends mCableStaticParam exactly as the caller filled it.
                DeviceManagerEntry.getInstance(getApplication()).setCableStaticModeAndParameter(mCableParameters.mCableStaticParam, new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        callback.onResult(data);
                    }

                    @Override
                    public void onFailure() {
                        callback.onResult(false);
                    }
                });
                break;
            case BRIDGE:
                // Bridge mode takes no parameters from the passed object.
                DeviceManagerEntry.getInstance(getApplication()).setInitBirdgeMode(new DeviceManagerEntry.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        callback.onResult(data);
                    }

                    @Override
                    public void onFailure() {
                        callback.onResult(false);
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Both WAN entries are written into the current value in place, without setValue, so observers
     * of mCableParameters are not notified; only the change in mLoadingDone signals that the data
     * is ready.
     */
    public void updateInfoCable() {
        DeviceManagerEntry.getInstance(getApplication()).getCableDualWlanParamters(new DeviceManagerEntry.Callback<CableDualWlanParamters>() {
            @Override
            public void onSuccess(CableDualWlanParamters data) {
                // Mapping is by exact string match through Objects.equals, so a null field is
                // handled: dial mode "auto_dial" becomes AUTO_DIAL and anything else MANUAL_DIAL;
                // status "ppp_connected" becomes PPP_CONNECTED and anything else PPP_DISCONNECTED.
                mCableParameters.getValue().mCpePppoeParamDualWlan1 = new CableParameters.CpePppoeParamDualWlan(data.getMwan_wanlan1_pppoe_username(),
                        data.getMwan_wanlan1_pppoe_password(),
                        Objects.equals("auto_dial", data.getMwan_wanlan1_pppoe_dial_mode()) ? CableParameters.PPPOEDialMode.AUTO_DIAL : CableParameters.PPPOEDialMode.MANUAL_DIAL,
                        Objects.equals("ppp_connected", data.getMwan_wanlan1_pppoe_status()) ? PppStatus.PPP_CONNECTED : PppStatus.PPP_DISCONNECTED,
                        data.getMwan_wanlan1_dhcp_status());
                mCableParameters.getValue().mCpePppoeParamDualWlan2 = new CableParameters.CpePppoeParamDualWlan(data.getMwan_wanlan2_pppoe_username(),
                        data.getMwan_wanlan2_pppoe_password(),
                        Objects.equals("auto_dial", data.getMwan_wanlan2_pppoe_dial_mode()) ? CableParameters.PPPOEDialMode.AUTO_DIAL : CableParameters.PPPOEDialMode.MANUAL_DIAL,
                        Objects.equals("ppp_connected", data.getMwan_wanlan2_pppoe_status()) ? PppStatus.PPP_CONNECTED : PppStatus.PPP_DISCONNECTED,
                        data.getMwan_wanlan2_dhcp_status());
                mLoadingDone.setValue(true);
            }

            @Override
            public void onFailure() {
                // The flag is set on failure as well so the screen stops waiting; the parameters
                // keep their earlier contents.
                mLoadingDone.setValue(true);
            }
        });
    }

    public void updateInfoCpe() {
        DeviceManagerEntry.getInstance(getApplication()).getCableParameters(new DeviceManagerEntry.Callback<CableParameters>() {
            @Override
            public void onSuccess(CableParameters parameters) {
                // The whole value is replaced and observers are notified. A null from the device
                // here would break the non-null value that updateInfoCable relies on.
                mCableParameters.setValue(parameters);
                mLoadingDone.setValue(true);
            }

            @Override
            public void onFailure() {
                mLoadingDone.setValue(true);
            }
        });
    }

    /**
     * Called once per handled request, with true only when the device call succeeds and reports
     * true.
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }

}
