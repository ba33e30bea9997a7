package com.talletia.smarthome.mediaplayer.common;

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
}
