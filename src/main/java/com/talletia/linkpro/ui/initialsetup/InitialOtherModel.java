/*
 * Sends the setup settings bean through DeviceManagerEntry and publishes the outcome in isSuccess:
 * false on failure, or the device's result on success. Because it uses setValue, the callbacks
 * must arrive on the main thread.
 */
package com.talletia.linkpro.ui.initialsetup;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.linkpro.ui.BaseViewModel;
import com.talletia.ztelink.bean.device.InitialSetupWifiAndWebPasswordBean;

public class InitialOtherModel extends BaseViewModel {

    /**
     * Latest outcome. It is null until the first callback, and each later call overwrites it.
     */
    public MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();

    public InitialOtherModel(@NonNull Application application) {
        super(application);
    }


    public void setWifiAndWebPassword(InitialSetupWifiAndWebPasswordBean bean) {
        // Returns at once; the result arrives later through the callback.
        DeviceManagerEntry.getInstance(getApplication()).setWifiAndWebPassword(bean, new DeviceManagerEntry.Callback<Boolean>() {
            @Override
            public void onFailure() {
                isSuccess.setValue(false);
            }

            @Override
            public void onSuccess(Boolean result) {
                isSuccess.setValue(result);
            }
        });
    }
}
