package cn.com.talletia.android.ztepermission.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.android.ztepermission.library.option.Option;

/** Entry point of the runtime permission requests. */
public final class AndPermission {
    private static Context appContext;

    private AndPermission() {
    }

    /** Keeps the application context for later checks. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Option with(Context context) {
        return new Option(context);
    }

    public static boolean hasPermissions(Context context, String permission) {
        return hasPermissions(context, new String[]{permission});
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    /** The permissions of the list that are not granted. */
    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions == null) return denied;
        Context ctx = context != null ? context : appContext;
        for (String permission : permissions) {
            if (permission == null
                    || ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * True when one of the denied permissions will no longer be prompted for: the system shows no
     * rationale for it. Only an Activity can tell.
     */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        if (!(context instanceof Activity) || deniedPermissions == null) return false;
        for (String permission : deniedPermissions) {
            if (permission != null
                    && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }
}
