/*
 * Resolves resource ids by type and name in the package of the given context through
 * Resources.getIdentifier, which returns 0 when no resource matches.
 */
package lib.zte.router.resContainer;

import android.content.Context;

/** Finds the app's resources by name for the router SDK. */
public class ResContainer {
    private static ResContainer sInstance;

    public static synchronized ResContainer getInstence() {
        if (sInstance == null) {
            sInstance = new ResContainer();
        }
        return sInstance;
    }

    /**
     * A result of 0 means there is no drawable by that name; callers must check for it before use.
     */
    public int getDrawableID(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public int getRawID(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }

    public String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // A missing string gives an empty string instead of an exception.
        return id == 0 ? "" : context.getString(id);
    }
}
