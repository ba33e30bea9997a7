package com.google.android.cameraview;

/*
 * Stand-in for the aspect ratio of the React Native camera plug-in's preview (npm, not served): width to height.
 */
public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public float toFloat() {
        return (float) x / y;
    }
}
