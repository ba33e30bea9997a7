package lib.zte.base.utils;

import android.app.Activity;

/** Camera screen helpers. */
public class CamUtils {

    /** A string extra of the intent that started the screen; null when the screen or the extra is missing. */
    public static String getValue(String key, Activity activity) {
        return activity == null || activity.getIntent() == null ? null : activity.getIntent().getStringExtra(key);
    }
}
