/*
 * Handles a tap that accepts a home shared together with a uid and shareTime. With isNewUserHome
 * set it calls addMemberByAdmin at once. Otherwise it hides mInviteLayout, sets migrateTip to TRUE
 * and starts the account check with a HomeShareWxUpdateListener, which calls addMemberByAdmin with
 * these stored fields on success. In both branches, bind tips on screen are redrawn for
 * bindTipsOid.
 */
package com.talletia.smarthome.ui.home;

import android.view.View;

import com.talletia.common.backend.account.LoginDataManager;

class HomeShareWxAcceptClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;
    final String homeId;
    final String messageId;
    final boolean isNewUserHome;
    final String uid;
    final  long shareTime;

    public HomeShareWxAcceptClickListener(HomeFragment homeFragment, boolean isNewUserHome, String messageId, String homeId,
            String uid, long shareTime){
        this.homeFragment = homeFragment;
        this.homeId = homeId;
        this.messageId = messageId;
        this.isNewUserHome = isNewUserHome;
        this.uid = uid;
        this.shareTime = shareTime;
    }
    @Override
    public void onClick(View v) {
        if(isNewUserHome){
            homeFragment.addMemberByAdmin(messageId,homeId, 1, uid, shareTime);
        }else{
            homeFragment.mInviteLayout.setVisibility(View.GONE);
            homeFragment.viewModel.migrateTip.setValue(Boolean.TRUE);
            LoginDataManager.getInstance().startCheckAndUpdate(new HomeShareWxUpdateListener(this));
        }

        if (homeFragment.isShowingBindTips) {
            homeFragment.showBindTips(homeFragment.bindTipsOid);
        }
    }
}
