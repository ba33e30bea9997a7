/*
 * Holds the Wi-Fi 5 screen's router data as LiveData. Constructing it starts a router
 * running-state request whose result, or a cached fallback, goes to mRouterRunningStateInfo.
 * setMode sends the chosen switch value and posts the outcome to wifiMode, which the fragment
 * observes.
 */
package com.talletia.linkpro.wifisetting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;

public class Wifi5SettingModel extends BaseViewModel {
    /**
     * Carries the backend's result after a set request, or false when the request fails.
     */
    public MutableLiveData<Boolean> wifiMode = new MutableLiveData<>();
    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo = new MutableLiveData<>();

    public Wifi5SettingModel(@NonNull Application application) {
        super(application);
        getRouterRunningStateInfo();
    }

    private void getRouterRunningStateInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo routerRunningStateInfo) {
                mRouterRunningStateInfo.setValue(routerRunningStateInfo);
            }

            @Override
            public void onFailure() {
                // On failure, falls back to the state last cached by the app backend, which is
                // null if that LiveData was never set.
                mRouterRunningStateInfo.setValue(AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue());
            }
        });
    }

    /**
     * Passes the caller's callback straight through; no LiveData here is updated.
     */
    public void queryWiFiModuleSwitch(DeviceManagerEntry.Callback<Boolean> callback) {
        DeviceManagerEntry.getInstance(getApplication()).getWiFiModuleSwitch(callback);
    }

    public void setMode(String switchValue) {
        DeviceManagerEntry.getInstance(getApplication()).setWifi5(switchValue, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                wifiMode.setValue(aBoolean);
            }

            @Override
            public void onFailure() {
                wifiMode.setValue(false);
            }
        });
    }
}
