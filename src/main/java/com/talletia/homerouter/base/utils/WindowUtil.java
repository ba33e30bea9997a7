/*
 * Holds one shared instance, created when InstanceHolder is first loaded, and caches screen width
 * and height in its fields after the first measurement. The other methods read the status bar
 * height and a view's on-screen position without caching.
 */
package com.talletia.homerouter.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

public class WindowUtil {

    public static class InstanceHolder {
        public static final WindowUtil INSTANCE = new WindowUtil();

        public static WindowUtil getInstance() {
            return INSTANCE;
        }
    }

    public static WindowUtil getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 屏幕宽度
     */
    public int screenWidth = 0;

    /**
     * 屏幕高度
     */
    public int screenHeight = 0;

    /**
     * 获得屏幕宽度
     */
    public int getScreenWidth(Activity mContext) {
        if (mContext == null) {
            // A null activity returns 0 without touching the cache.
            return 0;
        }
        // Zero means not yet measured; once set, the cached value is returned even after rotation
        // or display changes.
        if (screenWidth != 0) {
            return screenWidth;
        }
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * 获得屏幕高度
     */
    public int getScreenHeight(Activity mContext) {
        if (mContext == null) {
            return 0;
        }
        if (screenHeight != 0) {
            return screenHeight;
        }
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * 获得状态栏的高度
     */

    public  int getStateBarHeight(Context context) {
        // context must be an Activity, otherwise the cast throws ClassCastException; the top of
        // the visible display frame is taken as the status bar height.
        Rect frame = new Rect();
        ((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * 获取 view 坐标
     */
    public int[] getViewLocation(View view) {
        int[] location = new int[2];
        // Fills location with the view's x and then y, in screen pixels.
        view.getLocationOnScreen(location);
        return location;
    }

    public WindowUtil() {

    }
}
