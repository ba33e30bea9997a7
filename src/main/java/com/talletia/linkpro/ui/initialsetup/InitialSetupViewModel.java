/*
 * Hands InitialSetupFragment the backend's shared router-state and online-client LiveData as
 * read-only objects. It issues no requests itself, so the values change only when other code
 * writes to AppBackend.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.ClientDeviceInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;

import java.util.List;

public class InitialSetupViewModel extends BaseViewModel {

    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    public LiveData<List<ClientDeviceInfo>> mClientOnlineDeviceList;

    public InitialSetupViewModel(@NonNull Application application) {
        super(application);
        mRouterRunningStateInfo =  AppBackend.getInstance(application).mRouterRunningStateInfo;
        mClientOnlineDeviceList = AppBackend.getInstance(application).mClientOnlineDeviceList;
    }
}
