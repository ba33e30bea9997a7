package com.talletia.smarthome.ui.home;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.account.UpdateListener;
import com.talletia.common.utils.ZLog;

/**
 * Completes the check started by HomeShareWxAcceptClickListener. On success it adds the member using the uid and
 * shareTime captured when the button was clicked.
 */
public class HomeShareWxUpdateListener implements UpdateListener {

    public final HomeShareWxAcceptClickListener parent;

    public HomeShareWxUpdateListener(HomeShareWxAcceptClickListener parent){
        this.parent = parent;
    }
    @Override
    public void onError(String apiName, int errorCode, String errorString) {
        ZLog.d("HomeFragment", "HOME_SHARE_WX onError: api = " + apiName +
                "; errorcode = " + errorCode + "; errMsg = " + errorString);
        parent.homeFragment.viewModel.migrateTip.setValue(Boolean.FALSE);
        LoginDataManager.getInstance().resetUpdateListener();
    }

    @Override
    public void onSuccess() {
        ZLog.d("HomeFragment", "HOME_SHARE_WX onSuccess: crossPlatformEvent = " + parent.messageId +
                "; " + parent.homeId + "; 1; uid = " + parent.uid + "; " + parent.shareTime);
        parent.homeFragment.viewModel.migrateTip.setValue(Boolean.FALSE);
        LoginDataManager.getInstance().resetUpdateListener();
        // Arguments are the values stored in HomeShareWxAcceptClickListener at construction, not values read
        // again at this point.
        parent.homeFragment.addMemberByAdmin(parent.messageId,parent.homeId, 1, parent.uid, parent.shareTime);
    }
}
