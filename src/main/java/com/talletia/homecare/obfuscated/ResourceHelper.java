package com.talletia.homecare.obfuscated;

import android.content.Context;

/** Finds the app's resources by name in the app's own package. */
public class ResourceHelper {
    private static ResourceHelper sInstance;

    public static synchronized ResourceHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ResourceHelper();
        }
        return sInstance;
    }

    public int getRawId(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    /** The string of that name, or "" when there is none. */
    public String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
