/*
 * Callback for the account check started from a DeviceShareWxAcceptClickListener tap; it reads
 * every argument back from that parent object.
 */
package com.talletia.smarthome.ui.home;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.account.UpdateListener;
import com.talletia.common.utils.ZLog;

/**
 * Completes the check started by DeviceShareWxAcceptClickListener. On success it adds the device with the stored
 * uid and shareTime.
 */
public class DeviceShareWxUpdateListener implements UpdateListener {

    /**
     * Holds the click listener whose homeFragment, messageId, oid, uid and shareTime fields both
     * callbacks use.
     */
    public final DeviceShareWxAcceptClickListener parent;

    public DeviceShareWxUpdateListener(DeviceShareWxAcceptClickListener parent){
        this.parent = parent;
    }

    /**
     * On failure it logs the api, code and message, sets migrateTip back to FALSE and resets the
     * update listener, and addDeviceByAdmin is not called.
     */
    @Override
    public void onError(String apiName, int errorCode, String errorString) {
        ZLog.d("HomeFragment", "DEVICE_SHARE_WX onError: api = " + apiName +
                "; errorcode = " + errorCode + "; errMsg = " + errorString);
        parent.homeFragment.viewModel.migrateTip.setValue(Boolean.FALSE);
        LoginDataManager.getInstance().resetUpdateListener();
    }

    @Override
    public void onSuccess() {
        ZLog.d("HomeFragment", "DEVICE_SHARE_WX onSuccess: crossPlatformEvent = " + parent.messageId +
                "; " + parent.oid + "; 1; uid = " + parent.uid + "; " + parent.shareTime);
        parent.homeFragment.viewModel.migrateTip.setValue(Boolean.FALSE);
        // resetUpdateListener runs before addDeviceByAdmin, in the same order as in onError.
        LoginDataManager.getInstance().resetUpdateListener();
        // Same arguments as the direct isNewUserHome path: messageId, oid, the fixed 1, uid and
        // shareTime.
        parent.homeFragment.addDeviceByAdmin(parent.messageId,parent.oid, 1, parent.uid, parent.shareTime);
    }
}
