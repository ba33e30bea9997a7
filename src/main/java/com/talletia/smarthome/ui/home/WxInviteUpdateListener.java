/*
 * Callback for the account check started when a WxInviteAcceptClickListener dialog is accepted.
 * Each outcome sets migrateTip to FALSE, resets the update listener and clears mWxExtInfo and
 * isShowWxInviteDialog. Only onSuccess shares, choosing shareHome or shareDevice from the parent's
 * WxInviteInfo as the direct path does.
 */
package com.talletia.smarthome.ui.home;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.common.backend.account.UpdateListener;
import com.talletia.common.utils.ZLog;

public class WxInviteUpdateListener implements UpdateListener {

    /**
     * Gives access to homeFragment and the wxInviteInfo captured at the click.
     */
    public final WxInviteAcceptClickListener parent;

    public WxInviteUpdateListener(WxInviteAcceptClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onError(String apiName, int errorCode, String errorString) {
        ZLog.d("HomeFragment", "WX_SHARE onError: api = " + apiName +
                "; errorcode = " + errorCode + "; errMsg = " + errorString);
        parent.homeFragment.viewModel.migrateTip.setValue(Boolean.FALSE);
        LoginDataManager.getInstance().resetUpdateListener();
        // Invite state is cleared on both outcomes, matching what WxInviteAcceptClickListener does on its
        // direct path.
        parent.homeFragment.mWxExtInfo = "";
        parent.homeFragment.isShowWxInviteDialog = false;
    }

    @Override
    public void onSuccess() {
        // The log records msgType and timestamp but not the home or device id.
        ZLog.d("HomeFragment", "WX_SHARE onSuccess: crossPlatformEvent = " +
                parent.wxInviteInfo.getMsgType() + "; 1, 2, " + parent.wxInviteInfo.getTimestamp());
        parent.homeFragment.viewModel.migrateTip.setValue(Boolean.FALSE);
        LoginDataManager.getInstance().resetUpdateListener();
        // Type 1 uses getHomeId and type 2 uses getOid; for any other type no share call is made,
        // yet the invite state below is still cleared.
        if (parent.wxInviteInfo.getMsgType() == 1) {
            // 家庭
            parent.homeFragment.shareHome("",parent.wxInviteInfo.getHomeId(),
                    1, 2, parent.wxInviteInfo.getTimestamp());
        } else if (parent.wxInviteInfo.getMsgType() == 2) {
            // 设备
            parent.homeFragment.shareDevice("",parent.wxInviteInfo.getOid(),
                    1, 2, parent.wxInviteInfo.getTimestamp());
        }
        parent.homeFragment.mWxExtInfo = "";
        parent.homeFragment.isShowWxInviteDialog = false;
    }
}
