/*
 * Exposes the account and managed-device LiveData fields held by the AppBackend instance rather
 * than copies, so anyone observing them here sees the backend's updates directly.
 */
package com.talletia.linkpro.ui;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.talletia.linkpro.backend.AppBackend;
import com.talletia.linkpro.backend.account.AccountInfo;
import com.talletia.linkpro.backend.device.ManagedDevicesInfo;

public class SubViewModel extends BaseViewModel {
    public LiveData<AccountInfo> mAccountInfo;
    public LiveData<ManagedDevicesInfo> mManagedDevicesInfo;

    public SubViewModel(@NonNull Application application) {
        super(application);
        mAccountInfo = AppBackend.getInstance(application).mAccountInfo;
        mManagedDevicesInfo = AppBackend.getInstance(application).mManagedDevicesInfo;
    }
}
