/*
 * Keeps the visibility of the wired and wireless bridge options and defines the ids that
 * SelectWanTypeFragment.onClick switches on.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.wanDetect;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;

/**
 * WAN上网类型设置ViewModel
 */
public class SelectWanTypeViewModel extends AddHomecareRouterBaseViewModel {
    public MutableLiveData<Integer> wireBridgeVisible;
    public MutableLiveData<Integer> wirelessBridgeVisible;
    /**
     * SelectWanTypeFragment.onClick compares its id against these four constants, so callers must
     * pass exactly these values for a type to be chosen.
     */
    public static final int PPPoE = 1;
    public static final int DHCP = 0;
    public static final int AP = 3;
    public static final int BRIDGE = 2;

    public SelectWanTypeViewModel(@NonNull Application application) {
        super(application);
        // Both options start visible until SelectWanTypeFragment.onViewCreated replaces them with
        // the ability-based values.
        wireBridgeVisible = new MutableLiveData<>(View.VISIBLE);
        wirelessBridgeVisible = new MutableLiveData<>(View.VISIBLE);
    }

    public MutableLiveData<Integer> getWireBridgeVisible() {
        return wireBridgeVisible;
    }

    public MutableLiveData<Integer> getWirelessBridgeVisible() {
        return wirelessBridgeVisible;
    }

    public void setWireBridgeVisible(Integer wireBridgeVisible) {
        this.wireBridgeVisible.setValue(wireBridgeVisible);
    }

    public void setWirelessBridgeVisible(Integer wirelessBridgeVisible) {
        this.wirelessBridgeVisible.setValue(wirelessBridgeVisible);
    }
}
