package com.talletia.ztelink;

import android.os.Build;

/** Checks that this Android has the "add Wi-Fi networks" panel with suggestions (Android 11 and later). */
public class WifiSuggestionSupport {

    /** Throws UnsupportedOperationException below Android 11. */
    public static void ensureAvailable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            throw new UnsupportedOperationException("ACTION_WIFI_ADD_NETWORKS needs API 30, have " + Build.VERSION.SDK_INT);
        }
    }
}
