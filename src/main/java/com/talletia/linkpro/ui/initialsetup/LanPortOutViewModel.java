/*
 * Supplies LanPortOutFragment with the backend's shared router-state LiveData and refreshes it on
 * each timer tick by asking the device manager for a new running state.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;

public class LanPortOutViewModel extends BaseViewModel {

        public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

        public LanPortOutViewModel(@NonNull Application application) {
            super(application);
            mRouterRunningStateInfo =  AppBackend.getInstance(application).mRouterRunningStateInfo;
        }
        private void getRouterRunningStateInfo() {
            DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
                @Override
                public void onSuccess(RouterRunningStateInfo routerRunningStateInfo) {
                    // Writing to the shared backend object updates the LiveData this model
                    // exposes, so LanPortOutFragment's observer sees the new port status; a
                    // failure leaves the last value in place.
                    AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(routerRunningStateInfo);
                }

                @Override
                public void onFailure() {

                }
            });
        }
        /**
         * Unlike InitialSetupModel, this override does not call the superclass method; it only
         * issues the state request.
         */
        @Override
        public void refreshDataOnTimer() {
            getRouterRunningStateInfo();
        }
}
