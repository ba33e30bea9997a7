/*
 * Static helpers that read the resources' display metrics and configuration: dp/px conversion
 * rounded to the nearest pixel, the screen's width and height in pixels, and whether it is in
 * portrait.
 */
package com.talletia.mifavor.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp/px conversion for the widgets.
 */
public class Utils {

    public static int dpToPx(Context context, int dp) {
        // Rounds rather than truncates: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dp(Context context, int px) {
        // Integer px over the float density, then rounded: 28 px at 2.75 is 10.18, which gives 10.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /** The screen is upright (portrait), as its configuration says. */
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
