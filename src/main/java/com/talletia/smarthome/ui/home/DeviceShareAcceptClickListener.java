/*
 * Handles a tap that accepts a shared device. With isNewUserHome set it calls
 * homeFragment.shareDevice at once. Otherwise it hides mInviteLayout, sets migrateTip to TRUE and
 * hands itself to a DeviceShareUpdateListener, which reads messageId and oid back and makes the
 * same call after a successful check. Bind tips on screen are then redrawn for bindTipsOid.
 */
package com.talletia.smarthome.ui.home;

import android.view.View;

import com.talletia.common.backend.account.LoginDataManager;

class DeviceShareAcceptClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;
    final String oid;
    final String messageId;
    final boolean isNewUserHome;

    public DeviceShareAcceptClickListener(HomeFragment homeFragment, boolean isNewUserHome, String messageId, String oid){
        this.homeFragment = homeFragment;
        this.oid = oid;
        this.messageId = messageId;
        this.isNewUserHome = isNewUserHome;
    }
    @Override
    public void onClick(View v) {
        if(isNewUserHome){
            homeFragment.shareDevice(messageId,oid,1,1,0L);
        }else{
            homeFragment.mInviteLayout.setVisibility(View.GONE);
            homeFragment.viewModel.migrateTip.setValue(Boolean.TRUE);
            LoginDataManager.getInstance().startCheckAndUpdate(new DeviceShareUpdateListener(this));
        }

        if (homeFragment.isShowingBindTips) {
            homeFragment.showBindTips(homeFragment.bindTipsOid);
        }
    }
}
