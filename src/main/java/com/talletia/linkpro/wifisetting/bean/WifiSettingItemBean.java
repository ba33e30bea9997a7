/*
 * Holds the icon, title and either a launch Intent or a dialog id for one Wi-Fi setting item. The
 * caller picks the constructor according to which of the two the item carries, and the other is
 * left at its default.
 */
package com.talletia.linkpro.wifisetting.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class WifiSettingItemBean {

    private String mTitle ;

    private Drawable mDrawable;

    /**
     * -1 means no dialog id was given. The Intent constructor leaves it at this value.
     */
    private int mDialogId = -1;

    private Intent mIntent;

    public WifiSettingItemBean(Drawable drawable, String title, Intent intent) {
        this.mDrawable = drawable;
        this.mTitle = title;
        this.mIntent = intent;
    }

    public int getmDialogId() {
        return mDialogId;
    }

    public Drawable getmDrawable() {
        return mDrawable;
    }

    public Intent getmIntent() {
        return mIntent;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmDialogId(int dialogId) {
        this.mDialogId = dialogId;
    }

    public void setmDrawable(Drawable drawable) {
        this.mDrawable = drawable;
    }

    public void setmIntent(Intent intent) {
        this.mIntent = intent;
    }

    public void setmTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Leaves mIntent null, so the item carries a dialog id instead of an Intent.
     */
    public WifiSettingItemBean(Drawable drawable, String title, int dialogId) {
        this.mDrawable = drawable;
        this.mTitle = title;
        this.mDialogId = dialogId;
    }
}
