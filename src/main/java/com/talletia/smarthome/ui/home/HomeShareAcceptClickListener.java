/*
 * Handles a tap that accepts a shared home. With isNewUserHome set it calls homeFragment.shareHome
 * straight away. Otherwise it hides mInviteLayout, sets migrateTip to TRUE and starts the account
 * check with a HomeShareUpdateListener, which makes the same shareHome call from these fields on
 * success. Bind tips on screen are then shown again for bindTipsOid.
 */
package com.talletia.smarthome.ui.home;

import android.view.View;

import com.talletia.common.backend.account.LoginDataManager;

class HomeShareAcceptClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;
    final String homeId;
    final String messageId;
    final boolean isNewUserHome;

    public HomeShareAcceptClickListener(HomeFragment homeFragment, boolean isNewUserHome, String messageId, String homeId){
        this.homeFragment = homeFragment;
        this.homeId = homeId;
        this.messageId = messageId;
        this.isNewUserHome = isNewUserHome;
    }
    @Override
    public void onClick(View v) {
        if(isNewUserHome){
            homeFragment.shareHome(messageId,homeId,1,1,0L);
        }else{
            homeFragment.mInviteLayout.setVisibility(View.GONE);
            homeFragment.viewModel.migrateTip.setValue(Boolean.TRUE);
            LoginDataManager.getInstance().startCheckAndUpdate(new HomeShareUpdateListener(this));
        }

        if (homeFragment.isShowingBindTips) {
            homeFragment.showBindTips(homeFragment.bindTipsOid);
        }
    }
}
