package com.baidu.mapapi.walknavi.model;

import android.graphics.drawable.Drawable;

/*
 * Stand-in for the Baidu map SDK (a map engine and host, with native parts that no registry serves for this
 * machine): only the members that the app calls. It keeps the map state in memory and draws nothing.
 */
public class IWRouteIconInfo {
    private Drawable iconDrawable;
    private String iconName;

    public Drawable getIconDrawable() { return iconDrawable; }
    public String getIconName() { return iconName; }
}
