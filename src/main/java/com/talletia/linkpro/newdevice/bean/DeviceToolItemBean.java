/*
 * Holds the data for one device tool entry: an icon, a title, a tip string and an Intent, plus two
 * flags that can be changed after construction.
 */
package com.talletia.linkpro.newdevice.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class DeviceToolItemBean {

    private Drawable mIcon;

    private String mTitle;

    private String mTipStr;

    private Intent mIntent;

    /**
     * Defaults to true and changes only through setNormal.
     */
    private boolean isNormal = true;

    /**
     * Defaults to true and changes only through setEnable.
     */
    private boolean isEnable = true;

    /**
     * Sets only the four content fields, so both flags start true until a setter changes them.
     */
    public DeviceToolItemBean(Drawable icon, String title, String tipStr, Intent intent) {
        this.mIcon = icon;
        this.mTitle = title;
        this.mTipStr = tipStr;
        this.mIntent = intent;
    }

    public Drawable getmIcon() {
        return mIcon;
    }

    public Intent getmIntent() {
        return mIntent;
    }

    public String getmTipStr() {
        return mTipStr;
    }

    public String getmTitle() {
        return mTitle;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public void setmIcon(Drawable icon) {
        this.mIcon = icon;
    }

    public void setmIntent(Intent intent) {
        this.mIntent = intent;
    }

    public void setmTipStr(String tipStr) {
        this.mTipStr = tipStr;
    }

    public void setmTitle(String title) {
        this.mTitle = title;
    }
}
