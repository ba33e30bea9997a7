/*
 * Gives the dual-port screen its router data by pointing its LiveData fields at the shared
 * backend's LiveData, then starts one running-state query during construction. A successful query
 * writes into that shared running-state LiveData, which notifies the fragment's observer.
 * mWifiQuerying is true while the query is in flight. setSipAlg forwards a SIP ALG change to the
 * device manager and relays the outcome to the caller's callback.
 */
package com.talletia.linkpro.ui.router;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.BackendAccessPointInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;

import java.util.List;

public class DualWlanSettingViewModel extends BaseViewModel {
    private static final String TAG = "WifiMaxConnectionViewModel";
    MutableLiveData<RouterInfo> mRouterInfo = new MutableLiveData<>();
    public MutableLiveData<List<BackendAccessPointInfo>> mAPList = new MutableLiveData<>();
    public MutableLiveData<Boolean> mWifiQuerying = new MutableLiveData<>();
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

    public DualWlanSettingViewModel(@NonNull Application application) {
        super(application);
        mRouterInfo.setValue(new RouterInfo());
        // Replaces the list created at the field declaration with the backend's own instance.
        // Observers must therefore subscribe after the constructor returns, as the fragment does,
        // or they would watch the discarded list.
        mAPList = AppBackend.getInstance(application).mAPList;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        mWifiQuerying.setValue(false);
        getRouterRunningStateInfo();
    }

    private void getRouterRunningStateInfo() {
        mWifiQuerying.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo data) {
                // Publish the state only if the device reports a login or no local login is active.
                if (data.isLogined || !AppBackend.getInstance(getApplication()).mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined) {
                    // Writing to the backend's LiveData, not a local copy, is what makes observers
                    // of mRouterRunningStateInfo fire. setValue must run on the main thread, so
                    // these callbacks have to arrive there.
                    AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(data);
                }
                mWifiQuerying.setValue(false);
            }

            @Override
            public void onFailure() {
                // The flag is cleared on failure as well, so it does not stay true when the query
                // fails.
                mWifiQuerying.setValue(false);
            }
        });
    }

    /**
     * Relays only: the device manager's result or failure goes unchanged to the caller's callback,
     * and switchDual is the requested on/off value.
     */
    public void setSipAlg(boolean switchDual, final DeviceManagerEntry.Callback<Boolean> callback) {
        final DeviceManagerEntry deviceManagerEntry = DeviceManagerEntry.getInstance(getApplication());
        deviceManagerEntry.setSipAlg(switchDual, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }
}
