/*
 * Exposes the backend's access point list to the Wi-Fi setup screen and can filter it down to host
 * entries. mAPList is the backend's own LiveData object, so observers of this view model see the
 * backend's updates directly.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.ui.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class WifiSetUpViewModel extends BaseViewModel {

    public MutableLiveData<String> mAd = new MutableLiveData<>();
    public MutableLiveData<Boolean> mIsSetPassword = new MutableLiveData<>();
    public LiveData<List<BackendAccessPointInfo>> mAPList;

    public WifiSetUpViewModel(@NonNull Application application) {
        super(application);
        mAPList = AppBackend.getInstance(application).mAPList;
    }

    /**
     * Returns null when the backend list is null or empty. Otherwise it returns a new list of the
     * entries with mIsHost set, which can itself be empty. For example, three entries of which one
     * is a host give a one-item list.
     */
    public List<BackendAccessPointInfo> getHostWifiApList() {
        List<BackendAccessPointInfo> hostAccessPointInfoList = getWifiApList();
        List<BackendAccessPointInfo> tempList = null;
        if(hostAccessPointInfoList != null && !hostAccessPointInfoList.isEmpty()) {
            tempList = new ArrayList<>();
            for(BackendAccessPointInfo hostAccessPointInfo : hostAccessPointInfoList) {
                if(hostAccessPointInfo.mIsHost) {
                    tempList.add(hostAccessPointInfo);
                }
            }
        }
        return tempList;
    }

    public List<BackendAccessPointInfo> getWifiApList(){
        // Returns the current snapshot only, which is null if the backend has not set a value yet.
        return mAPList.getValue();
    }
}
