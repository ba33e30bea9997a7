/*
 * Supplies router running state and the Wi-Fi access point list to the mesh guide screen. Both
 * fields are the backend's shared LiveData, so updates made elsewhere show here. Each timer tick
 * also requests fresh router state, which is published only while logged in. getHostWifiApList
 * narrows the current access point list to host entries.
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
import com.talletia.linkpro.ui.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class MeshGuideViewModel extends BaseViewModel {

    /**
     * The constructor replaces this initial instance with the backend's shared one, so setValue
     * here updates the shared state.
     */
    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo = new MutableLiveData<>();
    public LiveData<List<BackendAccessPointInfo>> mAPList;

    public MeshGuideViewModel(@NonNull Application application) {
        super(application);
        mRouterRunningStateInfo = AppBackend.getInstance(getApplication()).mRouterRunningStateInfo;
        mAPList = AppBackend.getInstance(application).mAPList;
    }

    @Override
    public void refreshDataOnTimer() {
        super.refreshDataOnTimer();
        getRouterRunningStateInfo();
    }

    private void getRouterRunningStateInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo routerRunningStateInfo) {
                // States reported without a login are dropped, so the last logged-in value is
                // kept.
                if (routerRunningStateInfo.isLogined) {
                    mRouterRunningStateInfo.setValue(routerRunningStateInfo);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Returns null when the list is unset or empty. Returns an empty list when entries exist but
     * none is a host. MeshGuideFragment ignores the tap only for null.
     */
    public List<BackendAccessPointInfo> getHostWifiApList() {
        List<BackendAccessPointInfo> backendAccessPointInfos = getWifiApList();
        if (backendAccessPointInfos == null || backendAccessPointInfos.isEmpty()) {
            return null;
        }
        List<BackendAccessPointInfo> list = new ArrayList<>();
        for (BackendAccessPointInfo ap : backendAccessPointInfos) {
            if (ap.mIsHost) {
                list.add(ap);
            }
        }
        return list;
    }

    public List<BackendAccessPointInfo> getWifiApList() {
        return mAPList.getValue();
    }
}
