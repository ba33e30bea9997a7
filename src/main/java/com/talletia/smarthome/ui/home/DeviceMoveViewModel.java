/*
 * Exposes the backend's home list. homeList is the same LiveData object that AppMainBackend holds,
 * so observers see backend updates directly. deviceHostList is not assigned here and stays null
 * until something sets it.
 */
package com.talletia.smarthome.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.HomeEntity;

import java.util.List;

public class DeviceMoveViewModel extends BaseViewModel {

    public DeviceMoveViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<List<HomeEntity>> homeList;
    public MutableLiveData<List<CompoundDeviceInfo>> deviceHostList;

    {
        homeList = AppMainBackend.getInstance().homeList;
    }
}
