/*
 * Holds the status text and the error-view visibility for the Wi-Fi connect step as LiveData,
 * alongside the connect result and connect call inherited from the base view model.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.connectWifi;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;

public class ConnectWifiViewModel extends AddHomecareRouterBaseViewModel {
    /**
     * Connect-result value meaning the location permission has to be requested; the fragment's
     * observer handles it in its own switch case.
     */
    public static final int CONNECT_REQUEST_PERMISSION = 3;
    /**
     * Holds View visibility constants, VISIBLE or GONE, as set by the fragment.
     */
    public MutableLiveData<Integer> errorVisible;
    /**
     * Status line text; the fragment sets it to an empty string while the permission is being
     * requested.
     */
    public MutableLiveData<String> connectingState;

    public ConnectWifiViewModel(@NonNull Application application) {
        super(application);
        errorVisible = new MutableLiveData<>();
        connectingState = new MutableLiveData<>();
    }

    public MutableLiveData<String> getConnectingState() {
        return connectingState;
    }

    public MutableLiveData<Integer> getErrorVisible() {
        return errorVisible;
    }

    public void setConnectingState(String state) {
        connectingState.setValue(state);
    }

    public void setErrorVisible(Integer visible) {
        errorVisible.setValue(visible);
    }
}
