/*
 * Gives the mine tab the backend singleton's two device-list LiveData objects. The constructor
 * assigns the same references, not copies, so observers of these fields see whatever the backend
 * posts to them.
 */
package com.talletia.smarthome.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;

import java.util.List;

/**
 * The "mine" tab's model: the account token (from BaseViewModel) and the backend's device lists.
 */
public class MineViewModel extends BaseViewModel {

    public MutableLiveData<List<CompoundDeviceInfo>> deviceListAll;
    public MutableLiveData<List<CompoundDeviceInfo>> deviceHostList;

    public MineViewModel(@NonNull Application application) {
        super(application);
        deviceListAll = AppMainBackend.getInstance().deviceListAll;
        deviceHostList = AppMainBackend.getInstance().devHostList;
    }
}
