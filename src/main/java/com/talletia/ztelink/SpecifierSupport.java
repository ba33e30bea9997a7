package com.talletia.ztelink;

import android.os.Build;

/** Checks that this Android has Wi-Fi network specifiers (Android 10 and later). */
public class SpecifierSupport {

    /** Throws UnsupportedOperationException below Android 10. */
    public static void prepare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            throw new UnsupportedOperationException("WifiNetworkSpecifier needs API 29, have " + Build.VERSION.SDK_INT);
        }
    }
}
