/*
 * Holds firmware-update screen state in LiveData fields that asynchronous DeviceManagerEntry
 * requests fill. Construction starts a WAN mode request and seeds the update status from
 * AppBackend's shared running-state LiveData. refreshDataOnTimer re-fetches that running state,
 * writes it back to AppBackend and republishes its status code. Every request ignores failures, so
 * the fields keep their previous values. isWanNetworkingConnect reads mWanModeData, so its answer
 * depends on whether getWanMode has already succeeded.
 */
package com.talletia.linkpro.ui.update;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.Utils;
import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.devicemanager.deviceinfo.FirmwareUpdateChoice;
import com.talletia.linkpro.devicemanager.deviceinfo.RouterRunningStateInfo;
import com.talletia.linkpro.devicemanager.deviceinfo.UpdatePackageInfo;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.bean.device.WanModeBean;
import com.talletia.ztelink.devicemanager.deviceinfo.RouterInfo;

public class FirmwareUpdateViewModel extends BaseViewModel {

    MutableLiveData<String> mFirmWareVersion = new MutableLiveData<>();
    MutableLiveData<String> mNewVersionCode = new MutableLiveData<>();
    MutableLiveData<String> mNewVersionDesc = new MutableLiveData<>();
    MutableLiveData<WanModeBean> mWanModeData = new MutableLiveData<>();
    MutableLiveData<RouterRunningStateInfo.UpdateStatusCode> mUpdateStatusCode = new MutableLiveData<>();

    public FirmwareUpdateViewModel(@NonNull Application application) {
        super(application);
        getWanMode();
        // Dereferences the shared running state at once, so AppBackend must already hold a
        // non-null value or construction throws NullPointerException.
        mUpdateStatusCode.setValue(AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().mUpdateStatusCode);
    }

    public void getCurrentFirmwareVersion() {
        DeviceManagerEntry.getInstance(getApplication()).getRouterInfo(new DeviceManagerEntry.Callback<RouterInfo>() {
            @Override
            public void onSuccess(RouterInfo data) {
                // Prefers getCrVersion and falls back to getFirmwareVersion when the CR version is
                // null or empty. postValue lets this run from any thread.
                mFirmWareVersion.postValue(TextUtils.isEmpty(data.getCrVersion()) ? data.getFirmwareVersion() : data.getCrVersion());
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void getRouterRunningStateInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getRouterRunningStateInfo(new DeviceManagerEntry.Callback<RouterRunningStateInfo>() {
            @Override
            public void onSuccess(RouterRunningStateInfo stateInfo) {
                // setValue, unlike the postValue calls elsewhere, throws off the main thread, so
                // this callback must arrive on it. Storing into AppBackend shares the fresh state
                // with other readers of that LiveData.
                AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.setValue(stateInfo);
                // Reads back the object just stored, so this equals stateInfo.mUpdateStatusCode.
                mUpdateStatusCode.setValue(AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().mUpdateStatusCode);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void getUpdatePackageInfo() {
        DeviceManagerEntry.getInstance(getApplication()).getUpdatePackageInfo(new DeviceManagerEntry.Callback<UpdatePackageInfo>() {
            @Override
            public void onSuccess(UpdatePackageInfo data) {
                mNewVersionCode.postValue(data.getVersionCode());
                mNewVersionDesc.postValue(data.getVersionDescription());
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public String getUpdateSuccessfulTime() {
        // Returns whatever the last stored running state holds and throws if AppBackend has no
        // value yet.
        return AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().mDmUpdateSuccessfulTime;
    }

    public void getWanMode() {
        DeviceManagerEntry.getInstance(getApplication()).getWanMode(new DeviceManagerEntry.Callback<WanModeBean>() {
            @Override
            public void onSuccess(WanModeBean wanModeBean) {
                mWanModeData.setValue(wanModeBean);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void refreshDataOnTimer() {
        getRouterRunningStateInfo();
    }

    public void setUpdateOperation(FirmwareUpdateChoice updateOperation) {
        // Both callback outcomes are empty, so nothing here records whether the operation was
        // accepted.
        DeviceManagerEntry.getInstance(getApplication()).setUpdateOperation(updateOperation, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
            }

            @Override
            public void onFailure() {

            }
        });
    }

    public boolean isWanNetworkingConnect() {
        boolean isWanNetworkingConnect;
        // Only the MULTIWAN mode uses the router-reported flag. A null bean, an empty mode string
        // or any other mode falls back to the phone's own connectivity through
        // Utils.isNetworkConnected.
        if (mWanModeData.getValue() == null
            || TextUtils.isEmpty(mWanModeData.getValue().getOpms_wan_mode())
            || !"MULTIWAN".equals(mWanModeData.getValue().getOpms_wan_mode())) {
            isWanNetworkingConnect = Utils.isNetworkConnected(getApplication());
        } else {
            // Depends on AppBackend's running state being non-null, as does the constructor.
            isWanNetworkingConnect = AppBackend.getInstance(getApplication()).mRouterRunningStateInfo.getValue().isWanNetworkingConnect;
        }
        return isWanNetworkingConnect;
    }
}
