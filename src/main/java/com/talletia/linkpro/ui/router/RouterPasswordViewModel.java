/*
 * Holds the outcome of a router login password change for the password screens.
 * modifyLoginPassword hands both passwords to DeviceManagerEntry, maps the callback to one of
 * three values in mModificationResult, and on success also saves the new password locally.
 */
package com.talletia.linkpro.ui.router;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.common.backend.utils.LocalPasswordManager;
import com.talletia.linkpro.backend.AppLocalStorage;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseViewModel;

public class RouterPasswordViewModel extends BaseViewModel {
    /**
     * Package-private so fragments in this package can observe it directly; it starts as
     * MODIFICATION_FAIL.
     */
    MutableLiveData<RouterPwdModificationResultEnum> mModificationResult;
    private AppLocalStorage mAppLocalStorage;

    public RouterPasswordViewModel(@NonNull Application application) {
        super(application);
        mModificationResult = new MutableLiveData<>();
        mAppLocalStorage = AppLocalStorage.getInstance(application);
        mModificationResult.setValue(RouterPwdModificationResultEnum.MODIFICATION_FAIL);
    }

    /**
     * The parameters arrive new password first, but DeviceManagerEntry takes the old password
     * first, so the order is swapped in the call.
     */
    public void modifyLoginPassword(String newPassword, String oldPassword, boolean isClientModify) {
        DeviceManagerEntry.getInstance(getApplication()).modifyLoginPassword(oldPassword, newPassword, isClientModify, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                mModificationResult.setValue(RouterPwdModificationResultEnum.MODIFICATION_FAIL);
            }

            @Override
            public void onSuccess(Boolean isSuccessful) {
                // A false result becomes OLD_PWD_ERROR, while onFailure gives MODIFICATION_FAIL.
                if (isSuccessful) {
                    mModificationResult.postValue(RouterPwdModificationResultEnum.MODIFICATION_SUCCESS);
                    mAppLocalStorage = AppLocalStorage.getInstance(getApplication());
                    // Saved under the string stored at key_moid_restore, with an empty second
                    // argument.
                    LocalPasswordManager.getInstance().saveLocalPassword(mAppLocalStorage.getString("key_moid_restore", ""), "", newPassword);
                } else {
                    mModificationResult.postValue(RouterPwdModificationResultEnum.OLD_PWD_ERROR);
                }
            }
        });
    }

    public enum RouterPwdModificationResultEnum {
        OLD_PWD_ERROR,
        MODIFICATION_SUCCESS,
        MODIFICATION_FAIL
    }
}
