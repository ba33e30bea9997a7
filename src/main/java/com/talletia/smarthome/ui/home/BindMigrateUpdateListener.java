/*
 * Resumes a ZLink2 bind once the account migration started by checkUserTypeBeforeBind ends. On
 * success it binds the device it holds; on failure it toasts and posts the generic -3 bind fail
 * message. Both paths reset the login manager's update listener.
 */
package com.talletia.smarthome.ui.home;

import android.widget.Toast;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.account.UpdateListener;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.ui.AppApplication;
import com.talletia.smarthome.R;
import com.talletia.smarthome.addDevice.data.BindResult;

public class BindMigrateUpdateListener implements UpdateListener {
    private final BaseViewModel model;
    private final CompoundDeviceInfo deviceInfo;

    public BindMigrateUpdateListener(BaseViewModel model, CompoundDeviceInfo info) {
        this.model = model;
        this.deviceInfo = info;
    }

    @Override
    public void onError(String errorApi, int errorCode, String errorMsg) {
        LoginDataManager.getInstance().resetUpdateListener();
        Toast.makeText(AppApplication.appContext, R.string.migrate_faild_toast, Toast.LENGTH_SHORT).show();
        model.showBindFailMessage.postValue(BindResult.getBindFailMessage(AppApplication.appContext, -3));
    }

    @Override
    public void onSuccess() {
        // The bind starts before the listener reset, the reverse of the error path's order.
        model.bindZlink2Device(deviceInfo);
        LoginDataManager.getInstance().resetUpdateListener();
    }
}
