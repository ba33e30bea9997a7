/*
 * Exposes the backend's shared router running-state LiveData to the WAN connection-type screen and
 * sends requests to change the connection mode to the device manager. Each request ends with a
 * backend data refresh, whether it succeeds or fails.
 */
package com.talletia.linkpro.ui.tool.wan;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;

public class NetworkConnectionTypeViewModel extends BaseViewModel {

    /**
     * This is the same LiveData instance the backend holds, so observers here see every value the
     * backend posts.
     */
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

    public NetworkConnectionTypeViewModel(@NonNull Application application) {
        super(application);
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
    }

    /**
     * This requires the shared LiveData to already hold a value, because getValue() is
     * dereferenced directly.
     */
    public boolean isSupportHybrid() {
        return mRouterRunningStateInfo.getValue().mSupportHybrid;
    }

    public void setConnectionType(RouterRunningStateInfo.WanMode connectionType) {

        // No request is sent when the mode is unchanged or missing. For example, picking the mode
        // that is already current is a no-op.
        if (connectionType == mRouterRunningStateInfo.getValue().mWanMode || connectionType == null) {
            return;
        }

        DeviceManagerEntry.getInstance(getApplication()).setCpeConnectionMode(connectionType, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                // The backend is refreshed in both outcomes so the shared state can be reloaded
                // from the device.
                AppBackend.getInstance(getApplication()).refreshData();
            }

            @Override
            public void onFailure() {
                AppBackend.getInstance(getApplication()).refreshData();
            }
        });
    }


}
