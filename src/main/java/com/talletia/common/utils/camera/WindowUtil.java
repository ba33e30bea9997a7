/*
 * Reports the screen height and width in pixels, the status bar height of an activity window, and
 * a view's position on screen, all through one shared instance. Width and height are read from the
 * default display's metrics on first use and kept in public fields, so later calls return the
 * stored value without asking the WindowManager again. Get the instance with getInstance, which
 * returns the object built by the nested holder class, since the constructor is private.
 */
package com.talletia.common.utils.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class WindowUtil
{

    /*
        * 获取屏幕高度
        */
    public int getScreenHeight(Context mContext) {
        if (mContext == null) return 0;
        // Once a non-zero height is stored, it is returned for every later call whatever context
        // is passed; a zero from the metrics stays uncached, so the next call reads the display
        // again.
        if (screenHeight != 0) return screenHeight;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManage = (WindowManager)
                mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManage.getDefaultDisplay().getMetrics(displayMetrics);
        // 获取屏幕高度 像素
        screenHeight = displayMetrics.heightPixels;
        return screenHeight;
    }

    /*
     * 获取屏幕宽度
     */
    public int getScreenWidth(Context mContext) {
        if (mContext == null) return 0;
        if (screenWidth != 0) return screenWidth;
        // 获取屏幕高宽
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManage = (WindowManager)
                mContext.getSystemService(Context.WINDOW_SERVICE);
        windowManage.getDefaultDisplay().getMetrics(displayMetrics);
        // 获取屏幕宽度 像素
        screenWidth = displayMetrics.widthPixels;
        return screenWidth;
    }

    /*
     * 状态栏高度
     */
    public int getStateBarHeight(Context mContext) {
        // mContext must be an Activity or the cast throws ClassCastException; the top edge of the
        // decor view's visible display frame is taken as the bar height.
        Rect frame = new Rect();
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /*
     * 获取view在屏幕位置
     */
    public int[] getViewLocation(View view) {
        // The returned array holds x at index 0 and y at index 1, in screen pixels.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }
    /**
     * Holds the single instance, which is created when this holder class is first used, that is on
     * the first getInstance call.
     */
    public static class InstanceHolder{
        public static final WindowUtil INSTANCE =  new WindowUtil();

        public static WindowUtil getInstance() {
            return INSTANCE;
        }
    }

    public int screenHeight;
    public int screenWidth;

    public static WindowUtil getInstance(){
       return WindowUtil.InstanceHolder.getInstance();
    }

  private WindowUtil() { }
}
