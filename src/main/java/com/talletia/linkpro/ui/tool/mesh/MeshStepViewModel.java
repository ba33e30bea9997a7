/*
 * Supplies a mesh setup step screen with the router running state and access point list, both
 * taken from AppBackend so they are shared rather than owned here. Each timer refresh and each
 * finished WPS start asks DeviceManagerEntry for a fresh running state, which is published only
 * when the router reports a logged-in session.
 */
package com.talletia.linkpro.ui.tool.mesh;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.WpsParams;
import com.talletia.linkpro.ui.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class MeshStepViewModel extends BaseViewModel {
    /**
     * Replaced in the constructor by the backend's instance, so values set here reach every other
     * observer of it.
     */
    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo = new MutableLiveData<>();
    public LiveData<List<BackendAccessPointInfo>> mAPList;

    public MeshStepViewModel(@NonNull Application application) {
        super(application);
        mRouterRunningStateInfo = AppBackend.getInstance(getApplication()).mRouterRunningStateInfo;
        mAPList = AppBackend.getInstance(application).mAPList;
    }

    private void getRouterRunningStateInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {

            @Override
            public void onFailure() {
                // do nothing;
            }

            @Override
            public void onSuccess(RouterRunningStateInfo data) {
                // Failures and logged-out results leave the last published state in place.
                if (data.isLogined) {
                    mRouterRunningStateInfo.setValue(data);
                } else {
                    // do nothing;
                }
            }
        });
    }

    public List<BackendAccessPointInfo> getHostWifiApList() {
        List<BackendAccessPointInfo> apList = getWifiApList();
        // Null or empty gives null, but a list with no host entries gives an empty list, so
        // callers must handle both.
        if (apList == null || apList.isEmpty()) {
            return null;
        } else {
            List<BackendAccessPointInfo> wifiApList = new ArrayList<>();
            for (BackendAccessPointInfo info : apList) {
                if (info.mIsHost) {
                    wifiApList.add(info);
                }
            }
            return wifiApList;
        }
    }

    public List<BackendAccessPointInfo> getWifiApList() {
        return mAPList.getValue();
    }

    @Override
    public void refreshDataOnTimer() {
        super.refreshDataOnTimer();
        // Polls once per timer tick, after the base refresh.
        getRouterRunningStateInfo();
    }

    public void startWps(WpsParams params) {
        DeviceManagerEntry.getInstance(getApplication()).startMeshWps(params, new DeviceManagerEntry.Callback<Boolean>() {

            @Override
            public void onFailure() {
                // Both outcomes re-read the running state so the screen reflects what the router
                // did with the request.
                getRouterRunningStateInfo();
            }

            @Override
            public void onSuccess(Boolean data) {
                getRouterRunningStateInfo();
            }
        });
    }
}
