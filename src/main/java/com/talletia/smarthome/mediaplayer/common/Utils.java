package com.talletia.smarthome.mediaplayer.common;

import android.content.res.Resources;

/**
 * Small helpers of the media player.
 */
public final class Utils {
    private static final float EPSILON = 1e-6f;

    private Utils() {
    }

    /** Whether two scale values are equal up to float rounding. */
    public static boolean floatIsEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    /** Pixels of dp density-independent pixels on this screen, rounded. */
    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
