package com.talletia.mifavor.widget;

import android.app.ListActivity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;

import com.talletia.mifavor.utils.UIUtils;
import com.talletia.ztelink.ActionBarColorUtils;
import com.talletia.ztelink.BottomBarUtils;

/**
 * ListActivity that implements MfvActivity by passing each bar and color call to BottomBarUtils or
 * ActionBarColorUtils, with this activity as the target. The only state it keeps is
 * mActivityCommon.
 */
public class ListActivityZTE extends ListActivity implements MfvActivity {
    /**
     * Null until onCreate runs; one instance per activity, created once there.
     */
    private ActivityCommon mActivityCommon;

    /**
     * Add option menu, with BottomBar.
     *
     * @param view
     * @param location
     * @return
     */
    @Override
    public View addBottomBarOptionMenu(View view, int location) {
        // Returns whatever BottomBarUtils returns for this view and location.
        return BottomBarUtils.addBottomBarOptionMenu(this, view, location);
    }

    /**
     * Make on-screen-control bar visible.
     *
     * @param isVisble
     */
    @Override
    public void SetBottomBarVisible(boolean isVisble) {
        BottomBarUtils.setBottomBarVisible(this, isVisble);
    }

    /**
     * Set a button on bottom bar enable or disabled
     *
     * @param location
     * @param isEnable
     */
    @Override
    public void SetBottomButtonEnable(int location, boolean isEnable) {
        BottomBarUtils.setBottomButtonEnable(this, location, isEnable);
    }

    /**
     * Set text on a button in bottom bar
     *
     * @param location
     * @param bottombarText
     */
    @Override
    public void SetBottomButtonText(int location, String bottombarText) {
        BottomBarUtils.setBottomButtonText(this, location, bottombarText);
    }

    /**
     * Set a button on bottom bar visible or hidden
     *
     * @param bottombarLoaction
     * @param isVisble
     */
    @Override
    public void SetBottomButtonVisible(int bottombarLoaction, boolean isVisble) {
        BottomBarUtils.setBottomButtonVisible(this, bottombarLoaction, isVisble);
    }

    /**
     * To set the indicator backgound color
     * @param color
     */
    @Override
    public void setIndicatorColor(int color) {
        ActionBarColorUtils.setIndicatorColor(this, color);
    }

    /**
     * Set indicator color
     * @param bControlSame
     * @param bHasAnim
     * @param intBg  the color of indicator
     */
    @Override
    public void setIndicatorColor(boolean bControlSame, boolean bHasAnim,int intBg) {
        ActionBarColorUtils.setIndicatorColor(this, bControlSame, bHasAnim, intBg);
    }

    /**
     * Set indicator a filcker with color.
     * @param color
     */
    @Override
    public void setIndicatorColorChange(int color) {
        ActionBarColorUtils.setIndicatorColorChange(this, color);
    }


    /**
     * Set whether the bottom bar is shown on the action bar in landscape.
     * @param btrue
     */
    @Override
    public void setBottomBarOnActionBarLand(boolean btrue) {
        BottomBarUtils.setBottomBarOnActionBarLand(this, btrue);
    }

    /**
     * Set the bottom bar color.
     * @param bottomBarColor
     */
    @Override
    public void setNavigationBarColor(int bottomBarColor) {
        ActionBarColorUtils.setNavigationBarColor(this, bottomBarColor);
    }

    /**
     * Set the bottom bar color without giving a color.
     */
    @Override
    public void setNavigationBarColor() {
        ActionBarColorUtils.setNavigationBarColor(this);
    }

    /**
     *
     Set bottom menu button Divider color
     * @param nNavigationDividerColor color
     */
    @Override
    public void setNavigationDividerColor(int nNavigationDividerColor) {
        ActionBarColorUtils.setNavigationDividerColor(this, nNavigationDividerColor);
    }

    /**
     * Set Bottom menu button foreground color
     * @param color
     */
    @Override
    public void setActionBarContentColor(int color, int orientation) {
        // Orientation is passed through unchanged, so the helper decides which layout the color
        // applies to.
        ActionBarColorUtils.setActionBarContentColor(this, color, orientation);
    }

    /**
     * Determines the foreground color of the bottom bar
     * @param nColor
     */
    @Override
    public void setActionBarContentStaticColor(int nColor, int orientation) {
        ActionBarColorUtils.setActionBarContentStaticColor(this, nColor, orientation);
    }

    /**
     * Right-click OptionMenuitem color
     * @param color
     */
    @Override
    public void setOptionMenuColor(int color) {
        ActionBarColorUtils.setOptionMenuColor(this, color);
    }

    /**
     *  Status bar background Image
     */
    @Override
    public void setStatusBackground(Drawable drawable) {
        ActionBarColorUtils.setStatusBackground(this, drawable);
    }

    /**
     *  Status bar fore color
     * @param color
     */
    @Override
    public void setStatusBarForeColor(int color) {
        ActionBarColorUtils.setStatusBarForeColor(this, color);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built after super.onCreate so it receives an activity whose base ListActivity setup has
        // already run.
        mActivityCommon = new ActivityCommon(this);
        mActivityCommon.onCreate();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Icons are tinted on every prepare pass, so items added or changed since the menu was
        // last shown are colored too. The result of super is returned unchanged, so ListActivity
        // still decides whether the menu is displayed.
        UIUtils.setMenuIconColor(this, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public View getFromDecor() {
        // mActivityCommon is only assigned in onCreate, so calling this before onCreate finds a
        // null field and throws.
        return mActivityCommon.getFromDecor();
    }

    /**
     * Add option menu in bottom bar.
     *
     * @param menuId            The menu item identifier;
     */
    @Override
    public void addBottomBarOptionMenu(int menuId) {
        BottomBarUtils.addBottomBarOptionMenu(this, menuId);
    }

}
