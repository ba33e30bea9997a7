package com.talletia.ztelink;

import android.os.Build;

/** Checks that this Android reads EXIF from a stream (ExifInterface(InputStream), Android 7). */
public class ExifSupport {

    /** Throws UnsupportedOperationException below Android 7. */
    public static void prepare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            throw new UnsupportedOperationException("ExifInterface(InputStream) needs API 24, have " + Build.VERSION.SDK_INT);
        }
    }
}
