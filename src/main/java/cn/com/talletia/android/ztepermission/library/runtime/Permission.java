/*
 * Holds the runtime permission names the library knows and turns them into the text a prompt can
 * show. The single-name and array overloads both lead into the list overload. That overload maps
 * each name to the string resource of its group and keeps each resulting text once. A context is
 * needed only to read those resources.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.talletia.android.ztepermission.R;

/** Permission names and their display text. */
public final class Permission {
    /**
     * Each constant is the platform's own Manifest.permission string, so it can go straight into
     * grant checks and requests.
     */
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    public static final String READ_CALENDAR = Manifest.permission.READ_CALENDAR;
    public static final String WRITE_CALENDAR = Manifest.permission.WRITE_CALENDAR;

    private Permission() {
    }

    /**
     * Wraps the one name in a one-element array; a null name ends up as the text "null".
     */
    public static List<String> transformText(Context context, String permission) {
        return transformText(context, new String[]{permission});
    }

    public static List<String> transformText(Context context, String[] permissions) {
        // A null array becomes a null list, which the list overload answers with an empty list.
        return transformText(context, permissions == null ? null : Arrays.asList(permissions));
    }

    /** The display name of each permission's group, each name once; unknown names stay as given. */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> texts = new ArrayList<>();
        // Null input gives an empty list, never null.
        if (permissions == null) return texts;
        for (String permission : permissions) {
            String text;
            if (READ_PHONE_STATE.equals(permission)) {
                text = context.getString(R.string.permission_name_phone);
            } else if (CAMERA.equals(permission)) {
                text = context.getString(R.string.permission_name_camera);
            } else if (RECORD_AUDIO.equals(permission)) {
                text = context.getString(R.string.permission_name_microphone);
            } else if (ACCESS_FINE_LOCATION.equals(permission) || ACCESS_COARSE_LOCATION.equals(permission)) {
                text = context.getString(R.string.permission_name_location);
            } else if (READ_EXTERNAL_STORAGE.equals(permission) || WRITE_EXTERNAL_STORAGE.equals(permission)) {
                text = context.getString(R.string.permission_name_storage);
            } else if (READ_CONTACTS.equals(permission)) {
                text = context.getString(R.string.permission_name_contacts);
            } else if (READ_CALENDAR.equals(permission) || WRITE_CALENDAR.equals(permission)) {
                text = context.getString(R.string.permission_name_calendar);
            } else {
                // String.valueOf keeps an unknown name as given and turns a null entry into the
                // text "null" instead of throwing.
                text = String.valueOf(permission);
            }
            // The contains check drops repeats and keeps the order of first appearance:
            // [FINE_LOCATION, COARSE_LOCATION, CAMERA] gives [location text, camera text].
            if (!texts.contains(text)) texts.add(text);
        }
        return texts;
    }
}
