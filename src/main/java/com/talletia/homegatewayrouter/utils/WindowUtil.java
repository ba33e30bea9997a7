/*
 * Supplies screen and view geometry for Activities. Screen height and width are measured once from
 * the default display's metrics and cached in the instance's fields. Status bar height and view
 * location are read fresh on each call.
 */
package com.talletia.homegatewayrouter.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

public class WindowUtil {

    /**
     * The holder creates the instance when first touched, so getInstance always returns the same
     * object. The public constructor still allows separate instances with their own caches.
     */
    public static class SingletonHolder {
        public static final WindowUtil instance = new WindowUtil();

        public static WindowUtil get() {
            return SingletonHolder.instance;
        }
    }
    public static WindowUtil getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Zero means not measured yet. After that, the first nonzero value is reused by every later
     * call on the same instance.
     */
    public int screenHeight;
    public int screenWidth;

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight(Activity activity){
        if(activity == null){
            return  0;
        }
        if (screenHeight != 0) {
            return screenHeight;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        return screenHeight;
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth(Activity activity){
        if(activity == null){
            return  0;
        }
        if (screenWidth != 0) {
            return screenWidth;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /**
     * 获取状态栏的高度
     */
    public int getStateBarHeight(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException. frame.top is the
        // gap above the visible window area.
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    public int[] getViewLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public WindowUtil() {
    }

}
