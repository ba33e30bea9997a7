/*
 * Exposes the backend's Wi-Fi connection state, account, managed devices and loading status to the
 * home screen as shared LiveData, plus one flag of its own for a timeout timer.
 */
package com.talletia.linkpro.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;
import com.talletia.linkpro.ui.BaseViewModel;

public class HomeViewModel extends BaseViewModel {
    public LiveData<Boolean> mWifiConnected;
    public LiveData<AccountInfo> mAccountInfo;
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;
    public LiveData<Integer> mBackendDataLoadingStatus;
    /**
     * The only value this class owns; starting it at false gives observers a defined value before
     * anything updates it.
     */
    public MutableLiveData<Boolean> mTimeoutTimerStarted = new MutableLiveData<>();

    public HomeViewModel(@NonNull Application application) {
        super(application);
        mWifiConnected = AppBackend.getInstance(application).mWifiConnected;
        mAccountInfo = AppBackend.getInstance(application).mAccountInfo;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
        mBackendDataLoadingStatus = AppBackend.getInstance(application).mBackendDataLoadingStatus;
        mTimeoutTimerStarted.setValue(false);
    }
}
