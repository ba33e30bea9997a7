/*
 * Dialog button handler that accepts an invite described by WxInviteInfo. With isNewUserHome set
 * it shares right away and clears the fragment's invite state. Otherwise it sets migrateTip to
 * TRUE and leaves sharing and clearing to WxInviteUpdateListener. The dialog is dismissed in both
 * cases.
 */
package com.talletia.smarthome.ui.home;

import android.content.DialogInterface;

import com.talletia.common.backend.account.LoginDataManager;
import com.talletia.smarthome.entity.WxInviteInfo;

class WxInviteAcceptClickListener implements DialogInterface.OnClickListener {
    final HomeFragment homeFragment;
    final boolean isNewUserHome;
    final WxInviteInfo wxInviteInfo;

    public WxInviteAcceptClickListener(HomeFragment homeFragment, boolean isNewUserHome, WxInviteInfo wxInviteInfo){
        this.homeFragment = homeFragment;
        this.isNewUserHome = isNewUserHome;
        this.wxInviteInfo = wxInviteInfo;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(isNewUserHome){
            // msgType 1 shares homeId and 2 shares oid, each with an empty message id, 2 and the
            // invite timestamp; any other type shares nothing but still clears the state.
            if (wxInviteInfo.getMsgType() == 1) {
                // 家庭
               homeFragment.shareHome("",wxInviteInfo.getHomeId(),1,2,wxInviteInfo.getTimestamp());
            } else if (wxInviteInfo.getMsgType() == 2) {
                // 设备
                homeFragment.shareDevice("",wxInviteInfo.getOid(),1, 2,wxInviteInfo.getTimestamp());
            }
            homeFragment.mWxExtInfo = "";
            homeFragment.isShowWxInviteDialog = false;
        }else{
            homeFragment.viewModel.migrateTip.setValue(Boolean.TRUE);
            LoginDataManager.getInstance().startCheckAndUpdate(new WxInviteUpdateListener(this));
        }
        dialog.dismiss();
    }
}
