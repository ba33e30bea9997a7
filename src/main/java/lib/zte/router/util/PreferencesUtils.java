/*
 * Reads and writes single string values in a private SharedPreferences file.
 */
package lib.zte.router.util;

import android.content.Context;

/** Strings kept in the app's preferences file "preferences". */
public class PreferencesUtils {

    private static final String NAME = "preferences";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
