/*
 * Supplies the DDNS page with the backend's router running state and a few state flags. The
 * constructor takes the backend's shared LiveData, seeds the flags, and, when the managed device
 * is not remote, asks the backend to refresh at once. refreshDataOnTimer overrides the base
 * class's timed-refresh hook.
 */
package com.talletia.linkpro.ui.router;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;

public class DdnsViewModel extends BaseViewModel {

    private static final String VALUE_AUTO = "auto";
    private static final String VALUE_OFF = "off";
    private static final String VALUE_ON = "on";
    private static final String VALUE_HS = "hs";
    private static final String VALUE_HSA = "hsa";

    public MutableLiveData<RouterRunningStateInfo> mRouterRunningStateInfo;
    public MutableLiveData<Boolean> mDoingSetting = new MutableLiveData<>();
    public MutableLiveData<Integer> mCommunicationMode = new MutableLiveData<>();
    public MutableLiveData<Boolean> mIsRestrictPlusAMode = new MutableLiveData<>();

    public DdnsViewModel(@NonNull Application application) {
        super(application);

        // This is the backend's own LiveData object, so the fragment sees every value the backend
        // sets on it.
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
        // setValue is only allowed on the main thread, so the constructor must run there. The
        // flags start as not busy and restricted.
        mDoingSetting.setValue(false);
        mIsRestrictPlusAMode.setValue(true);
        getCommunicationMode();
        // Remote-managed devices skip the immediate refresh.
        if (!Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) {
            //Start data fetching immediately when entering this page.
            AppBackend.getInstance(getApplication()).refreshData();
        }
    }

    @Override
    public void refreshDataOnTimer() {
        getCommunicationMode();
    }

    public void setAutoMode(boolean enable) {

    }

    private void getCommunicationMode() {

    }
}
