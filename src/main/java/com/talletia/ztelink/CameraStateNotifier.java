package com.talletia.ztelink;

import android.util.Log;

/** Logs the scanner camera's opening and closing, as CameraManager reports them. */
public class CameraStateNotifier {
    private static final String TAG = "CameraStateNotifier";

    public static void notifyOpened() {
        Log.d(TAG, "camera opened");
    }

    public static void notifyClosed() {
        Log.d(TAG, "camera closed");
    }
}
