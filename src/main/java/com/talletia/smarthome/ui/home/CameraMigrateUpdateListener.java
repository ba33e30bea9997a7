/*
 * Resumes the camera flow after the migration started by checkUserHomeSystemAndBindCamera. The AP
 * flag and the config ability are captured when the dialog is confirmed. Both outcomes lower
 * migrateTip and reset the update listener. Success continues with startConfigNavigation; failure
 * ends the bind as error kind 6, carrying the migration error's code and message.
 */
package com.talletia.smarthome.ui.home;

import android.widget.Toast;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.account.UpdateListener;
import com.talletia.common.backend.entity.NetConfigAbility;
import com.talletia.common.ui.AppApplication;
import com.talletia.smarthome.R;

public class CameraMigrateUpdateListener implements UpdateListener {
    private final BaseViewModel model;
    private final boolean isConfignetAP;
    /**
     * This held ability is used only by the AP branch of startConfigNavigation; camera branches
     * read the model's own field.
     */
    private final NetConfigAbility netConfigAbility;

    public CameraMigrateUpdateListener(BaseViewModel model, boolean isConfignetAP, NetConfigAbility netConfigAbility) {
        this.model = model;
        this.isConfignetAP = isConfignetAP;
        this.netConfigAbility = netConfigAbility;
    }

    @Override
    public void onError(String errorApi, int errorCode, String errorMsg) {
        model.migrateTip.setValue(false);
        LoginDataManager.getInstance().resetUpdateListener();
        Toast.makeText(AppApplication.appContext, R.string.migrate_faild_toast, Toast.LENGTH_SHORT).show();
        model.onCameraBindError(6, errorCode, errorMsg);
    }

    @Override
    public void onSuccess() {
        model.migrateTip.setValue(false);
        LoginDataManager.getInstance().resetUpdateListener();
        model.startConfigNavigation(isConfignetAP, netConfigAbility);
    }
}
