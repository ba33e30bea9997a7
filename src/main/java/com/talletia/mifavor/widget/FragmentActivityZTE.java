/*
 * A fragment activity that hands its shared behaviour to helper classes. Lifecycle setup and
 * teardown, plus decor access, go through an ActivityCommon created in onCreate. Action modes and
 * the options menu are styled through UIUtils. The MfvActivity colour methods forward to
 * ActionBarColorUtils and the bottom bar methods to BottomBarUtils, each passing this activity as
 * the target.
 */
package com.talletia.mifavor.widget;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.talletia.mifavor.utils.UIUtils;
import com.talletia.ztelink.ActionBarColorUtils;
import com.talletia.ztelink.BottomBarUtils;

public class FragmentActivityZTE extends FragmentActivity implements MfvActivity {

    /**
     * Null until onCreate runs, so getFromDecor and onDestroy depend on onCreate having completed
     * first.
     */
    private ActivityCommon mActivityCommon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate returns, so the helper works on an activity whose base
        // setup has already run.
        mActivityCommon = new ActivityCommon(this);
        mActivityCommon.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Helper teardown follows super.onDestroy, matching onCreate, where the helper also runs
        // after super.
        mActivityCommon.onDestroy();
    }

    @Override
    public View getFromDecor(){
        return mActivityCommon.getFromDecor();
        }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        // Styling runs after super so the started action mode already exists when UIUtils adjusts
        // it.
        UIUtils.customActionMode(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Icon colours are applied before super, so the menu is already tinted when the base class
        // prepares it.
        UIUtils.setMenuIconColor(this, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setNavigationBarColor() {
        // The no-argument form leaves the colour choice to ActionBarColorUtils, while the overload
        // below passes one in explicitly.
        ActionBarColorUtils.setNavigationBarColor(this);
    }

    @Override
    public void setNavigationBarColor(int i) {
        ActionBarColorUtils.setNavigationBarColor(this, i);
    }

    @Override
    public void setNavigationDividerColor(int statusBarColor) {
        ActionBarColorUtils.setNavigationDividerColor(this, statusBarColor);
    }

    @Override
    public void setStatusBarForeColor(int i) {
        ActionBarColorUtils.setStatusBarForeColor(this, i);
    }

    @Override
    public void setIndicatorColor(int resColor) {
        ActionBarColorUtils.setIndicatorColor(this, resColor);
    }

    @Override
    public void setIndicatorColor(boolean isPhoneTab, boolean isForceTranslucent, int resColor) {
        ActionBarColorUtils.setIndicatorColor(this, isPhoneTab, isForceTranslucent, resColor);
    }

    @Override
    public void setActionBarContentColor(int contentColor, int iconColor) {
        ActionBarColorUtils.setActionBarContentColor(this, contentColor, iconColor);
    }

    @Override
    public void setOptionMenuColor(int color) {
        ActionBarColorUtils.setOptionMenuColor(this, color);
    }

    @Override
    public void setStatusBackground(Drawable statusBarBackground) {
        ActionBarColorUtils.setStatusBackground(this, statusBarBackground);
    }

    @Override
    public void setIndicatorColorChange(int resColor) {
        ActionBarColorUtils.setIndicatorColorChange(this, resColor);
    }

    @Override
    public void setActionBarContentStaticColor(int contentColor, int iconColor) {
        ActionBarColorUtils.setActionBarContentStaticColor(this, contentColor, iconColor);
    }

    /**********
     * 底部导航条相关接口
     **********/
    @Override
    public void SetBottomBarVisible(boolean visible) {
        // The bottom bar calls keep the interface's capitalised method names but forward to the
        // lower-case BottomBarUtils methods with the same arguments.
        BottomBarUtils.setBottomBarVisible(this, visible);
    }

    @Override
    public void SetBottomButtonVisible(int bottombuttonid, boolean visible) {
        BottomBarUtils.setBottomButtonVisible(this, bottombuttonid, visible);
    }

    @Override
    public void SetBottomButtonText(int bottombuttonid, String text) {
        BottomBarUtils.setBottomButtonText(this, bottombuttonid, text);
    }

    @Override
    public void SetBottomButtonEnable(int bottombuttonid, boolean enabled) {
        BottomBarUtils.setBottomButtonEnable(this, bottombuttonid, enabled);
    }

    @Override
    public View addBottomBarOptionMenu(View view, int buttonId) {
        // Returns whatever view BottomBarUtils produces for the given view and button id.
        return BottomBarUtils.addBottomBarOptionMenu(this, view, buttonId);
    }

    @Override
    public void addBottomBarOptionMenu(int resId) {
        BottomBarUtils.addBottomBarOptionMenu(this, resId);
    }

    @Override
    public void setBottomBarOnActionBarLand(boolean isLand) {
        BottomBarUtils.setBottomBarOnActionBarLand(this, isLand);
    }

}
