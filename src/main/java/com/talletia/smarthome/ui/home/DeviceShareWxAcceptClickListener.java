/*
 * Handles a tap that accepts a device shared with a uid and shareTime. With isNewUserHome set it
 * calls addDeviceByAdmin directly. Otherwise it hides mInviteLayout, sets migrateTip to TRUE and
 * starts the account check with a DeviceShareWxUpdateListener, which reads these final fields back
 * on success. In both branches, bind tips being shown are redrawn for bindTipsOid.
 */
package com.talletia.smarthome.ui.home;

import android.view.View;

import com.talletia.common.backend.account.LoginDataManager;

class DeviceShareWxAcceptClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;
    final String oid;
    final String messageId;
    final boolean isNewUserHome;
    final String uid;
    final  long shareTime;

    public DeviceShareWxAcceptClickListener(HomeFragment homeFragment, boolean isNewUserHome, String messageId, String oid,
            String uid, long shareTime){
        this.homeFragment = homeFragment;
        this.oid = oid;
        this.messageId = messageId;
        this.isNewUserHome = isNewUserHome;
        this.uid = uid;
        this.shareTime = shareTime;
    }
    @Override
    public void onClick(View v) {
        if(isNewUserHome){
            homeFragment.addDeviceByAdmin(messageId,oid, 1, uid, shareTime);
        }else{
            homeFragment.mInviteLayout.setVisibility(View.GONE);
            homeFragment.viewModel.migrateTip.setValue(Boolean.TRUE);
            LoginDataManager.getInstance().startCheckAndUpdate(new DeviceShareWxUpdateListener(this));
        }

        if (homeFragment.isShowingBindTips) {
            homeFragment.showBindTips(homeFragment.bindTipsOid);
        }
    }
}
