/*
 * Gives NfcSettingFragment the router's running state from AppBackend and sends NFC on/off and
 * type requests to the device. After each successful request it fetches fresh running state and
 * stores it in the backend, which the fragment reads through the shared mRouterRunningStateInfo.
 */
package com.talletia.linkpro.ui.tool.wifi;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.ui.BaseViewModel;

public class NfcSettingViewModel extends BaseViewModel {
    //Whether a loading indicator should be shown
    MutableLiveData<Boolean> mIsShowLoading = new MutableLiveData<>();
    public LiveData<RouterRunningStateInfo> mRouterRunningStateInfo;

    public NfcSettingViewModel(@NonNull Application application) {
        super(application);
        mRouterRunningStateInfo = AppBackend.getInstance(application).mRouterRunningStateInfo;
    }


    /**
     * The result is stored only if it reports a login or the app holds no local login. A
     * not-logged-in reply while the app is locally logged in leaves the old state, and failures
     * change nothing.
     */
    private void getRouterRunningStateInfo(){
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onFailure() {

            }
            @Override
            public void onSuccess(RouterRunningStateInfo data) {
                if(data.isLogined||!AppBackend.getInstance(getApplication()).mAccountInfo.getValue().mLocalAccountInfo.mLocalLogined){
                    AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(data);
                }
            }
        });
    }


    /**
     * True only when wifi_lbd_enable is "1"; it needs running state already stored in the backend.
     */
    public boolean is5GOptimized(){
        return "1".equals(mRouterRunningStateInfo.getValue().wifi_lbd_enable);
    }

    /**
     * Set the NFC status
     * @param on whether NFC is switched on
     * @param type 1 2.4GHz(host),2 5GHz(host),3 2.4GHz(guest),4 5GHz(guest)
     * @param callback notified with the result
     */
    public void setNfcOpenMode(boolean on,int type,DeviceManagerEntry.Callback<Boolean> callback){
        // callback is called with no null check on both paths, so it must be non-null.
        mIsShowLoading.setValue(true);
        DeviceManagerEntry.getInstance(getApplication()).setNfcOpenMode(on,type,new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onSuccess(Boolean data) {
                mIsShowLoading.setValue(false);
                // The refresh starts before the caller is told, but its result arrives later, so
                // the caller first sees the old state.
                getRouterRunningStateInfo();
                callback.onSuccess(data);
            }
        });
    }
}
