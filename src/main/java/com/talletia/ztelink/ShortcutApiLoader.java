package com.talletia.ztelink;

import android.os.Build;

/** Checks that this Android has pinned shortcuts (ShortcutManager.requestPinShortcut, Android 8). */
public class ShortcutApiLoader {

    /** Throws UnsupportedOperationException below Android 8. */
    public static void load() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new UnsupportedOperationException("pinned shortcuts need API 26, have " + Build.VERSION.SDK_INT);
        }
    }
}
