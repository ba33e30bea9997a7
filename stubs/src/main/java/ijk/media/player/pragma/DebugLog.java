package ijk.media.player.pragma;

import android.util.Log;

/** Stand-in for the ijkplayer fork's debug log: hands each line to android.util.Log. */
public final class DebugLog {

    private DebugLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
