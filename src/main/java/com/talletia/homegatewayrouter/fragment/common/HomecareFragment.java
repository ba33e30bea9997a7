package com.talletia.homegatewayrouter.fragment.common;

import android.view.View;

/**
 * A page of a device's home screen, as the gateway-router screens name it: the same page as the
 * camera screens' HomecareFragment (user data, title, finishing, refresh, ignored views).
 */
public class HomecareFragment extends com.talletia.homegatewaycamera.fragment.HomecareFragment {

    /** The gateway pages hand in their root view with the head's title and menu. */
    public void initHeadView(View view, String titlename, int menuId) {
        this.view = view;
        initHeadView(titlename, menuId);
    }
}
