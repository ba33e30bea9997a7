package com.talletia.ztelink;

import android.util.Log;

/** The HTTP logging interceptor's default logger: each line to logcat under the tag OkHttp. */
public class DefaultLogger {

    public static void log(String message) {
        Log.i("OkHttp", message);
    }
}
