/*
 * Callback for the account check started from a HomeShareAcceptClickListener tap; both outcomes
 * set migrateTip to FALSE and reset the update listener.
 */
package com.talletia.smarthome.ui.home;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.account.UpdateListener;
import com.talletia.common.utils.ZLog;

/**
 * Same flow as DeviceShareUpdateListener, but for HomeShareAcceptClickListener. It calls shareHome with homeId
 * instead of shareDevice with oid.
 */
public class HomeShareUpdateListener implements UpdateListener  {

    /**
     * Source of homeFragment, messageId and homeId, which the callbacks read when they run.
     */
    public final HomeShareAcceptClickListener parent;

    public HomeShareUpdateListener(HomeShareAcceptClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onError(String apiName, int errorCode, String errorString) {
        // On failure shareHome is not called; the api, code and message go to the debug log.
        ZLog.d("HomeFragment", "HOME_SHARE onError: api = " + apiName
                + "; errorcode = " + errorCode + "; errMsg = " + errorString);
        parent.homeFragment.viewModel.migrateTip.setValue(Boolean.FALSE);
        LoginDataManager.getInstance().resetUpdateListener();
    }

    @Override
    public void onSuccess() {
        ZLog.d("HomeFragment", "HOME_SHARE onSuccess: crossPlatformEvent = " +
                parent.messageId + "; " + parent.homeId + "; 1; 1; 0");
        parent.homeFragment.viewModel.migrateTip.setValue(Boolean.FALSE);
        LoginDataManager.getInstance().resetUpdateListener();
        // Same arguments as the direct isNewUserHome path in HomeShareAcceptClickListener:
        // messageId, homeId, 1, 1 and 0L.
        parent.homeFragment.shareHome(parent.messageId, parent.homeId, 1, 1, 0L);
    }
}
