package com.talletia.mifavor.widget;

import android.view.View;

/**
 * The bottom bar of a mifavor screen: a row of buttons along the bottom, a location being a
 * button's index in it (see com.talletia.ztelink.BottomBarUtils).
 */
public interface IBottomBar {
    void SetBottomBarVisible(boolean visible);

    void SetBottomButtonEnable(int location, boolean enabled);

    void SetBottomButtonText(int location, String text);

    void SetBottomButtonVisible(int location, boolean visible);

    View addBottomBarOptionMenu(View view, int location);

    void addBottomBarOptionMenu(int menuResId);

    void setBottomBarOnActionBarLand(boolean isLand);
}
