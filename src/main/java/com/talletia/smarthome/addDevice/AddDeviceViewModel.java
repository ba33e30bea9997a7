/*
 * Gives the add-device screens the backend singleton's discovery lists, so observers of this view
 * model see the same LiveData objects that the backend updates.
 */
package com.talletia.smarthome.addDevice;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.smarthome.ui.home.BaseViewModel;

import java.util.List;

public class AddDeviceViewModel extends BaseViewModel {
    public MutableLiveData<List<CompoundDeviceInfo>> foundRouterList;
    public MutableLiveData<List<DeviceInfo>> foundDspDeviceList;
    public MutableLiveData<List<CompoundDeviceInfo>> foundNetConfigList;

    public AddDeviceViewModel(Application app) {
        super(app);
        // The fields hold the backend's own LiveData references, so any value the backend posts
        // reaches this view model's observers directly.
        foundRouterList= AppMainBackend.getInstance().foundRouterList;
        foundDspDeviceList= AppMainBackend.getInstance().foundDspDeviceList;
        foundNetConfigList= AppMainBackend.getInstance().foundNetConfigList;
    }
}
