/*
 * Thin wrappers that send debug and error lines to the app's log, and build prefixed tags of
 * limited length.
 */
package lib.zte.base.utils;

import com.tencent.mars.xlog.Log;

/** Log helpers of the lib.zte code, written through the app's log. */
public class LogUtils {
    private static final String PREFIX = "zte_";
    private static final int MAX_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String tag = PREFIX + cls.getSimpleName();
        // For example, DeviceDiscoveryManager gives zte_DeviceDiscoveryManager, 26 characters, cut
        // to zte_DeviceDiscoveryMana.
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        // The stack trace goes into the same entry after a newline.
        Log.e(tag, msg + '\n' + Log.getStackTraceString(tr));
    }
}
