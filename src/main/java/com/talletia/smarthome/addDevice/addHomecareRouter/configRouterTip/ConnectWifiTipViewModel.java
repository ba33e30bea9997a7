/*
 * Empty ViewModel for the Wi-Fi tip screen that adds nothing to its base; ConnectWifiTipFragment
 * obtains it but binds no data from it.
 */
package com.talletia.smarthome.addDevice.addHomecareRouter.configRouterTip;

import android.app.Application;

import androidx.annotation.NonNull;

import com.talletia.smarthome.addDevice.addHomecareRouter.base.AddHomecareRouterBaseViewModel;

public class ConnectWifiTipViewModel extends AddHomecareRouterBaseViewModel {
    public ConnectWifiTipViewModel(@NonNull Application application) {
        super(application);
    }
}
