package lib.zte.homecare.okhttp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cloud service's addresses. They are settings: initInstance reads them from the preferences
 * file "server_api" (keys "hostname" and "old_hostname"), and each change is stored there, so a
 * stand-in server on this machine can be named before the app starts.
 */
public class ServerAPI {
    public static final String PREFS = "server_api";
    public static final String KEY_HOSTNAME = "hostname";
    public static final String KEY_OLD_HOSTNAME = "old_hostname";

    private static String HOSTNAME = "";
    private static String oldHostname = "";
    private static SharedPreferences preferences;

    public static void initInstance(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        HOSTNAME = preferences.getString(KEY_HOSTNAME, HOSTNAME);
        oldHostname = preferences.getString(KEY_OLD_HOSTNAME, oldHostname);
    }

    public static String getHOSTNAME() {
        return HOSTNAME;
    }

    public static void setHOSTNAME(String hostname) {
        HOSTNAME = hostname;
        if (preferences != null) {
            preferences.edit().putString(KEY_HOSTNAME, hostname).apply();
        }
    }

    public static String getOldHostname() {
        return oldHostname;
    }

    public static void setOldHostname(String hostname) {
        oldHostname = hostname;
        if (preferences != null) {
            preferences.edit().putString(KEY_OLD_HOSTNAME, hostname).apply();
        }
    }
}
