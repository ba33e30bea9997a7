package com.talletia.smarthome.ui.home;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.account.UpdateListener;
import com.talletia.common.utils.ZLog;

/**
 * Finishes the account check started by DeviceShareAcceptClickListener. Both outcomes hide migrateTip and reset
 * the update listener before anything else runs.
 */
public class DeviceShareUpdateListener implements UpdateListener{

    public final DeviceShareAcceptClickListener parent;

    public DeviceShareUpdateListener(DeviceShareAcceptClickListener parent){
        this.parent = parent;
    }
    @Override
    public void onError(String apiName, int errorCode,String errorString) {
        ZLog.d("HomeFragment", "HOME_DEVICE_SHARE onError: api = " + apiName +
                "; errorcode = " + errorCode + "; errMsg = " + errorString);
        parent.homeFragment.viewModel.migrateTip.setValue(Boolean.FALSE);
        LoginDataManager.getInstance().resetUpdateListener();
    }

    @Override
    public void onSuccess() {
        ZLog.d("HomeFragment", "HOME_DEVICE_SHARE onSuccess: crossPlatformEvent = " + parent.messageId +
                "; " + parent.oid + "; 1; 1; 0");
        parent.homeFragment.viewModel.migrateTip.setValue(Boolean.FALSE);
        LoginDataManager.getInstance().resetUpdateListener();
        // Only reached after a successful check. It uses the same arguments the isNewUserHome path
        // in DeviceShareAcceptClickListener passes directly.
        parent.homeFragment.shareDevice(parent.messageId,parent.oid,1,1,0L);
    }
}
