/*
 * Singleton that sends HTTP-related messages to the Android debug log under the tag HttpLog.
 */
package cn.com.talletia.framework.data.utils;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpLog {
    @NotNull
    public static final HttpLog INSTANCE = new HttpLog();

    public final void print(@Nullable String message) {
        // String.valueOf turns a null message into the text null instead of throwing.
        Log.d("HttpLog", String.valueOf(message));
    }
}
