/*
 * Binds one context to two kinds of request. permission builds a PermissionRequest for one or
 * several names, and setting builds a SettingRequest for the app's details page. Nothing runs
 * until start is called on the result.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import android.content.Context;

/** Runtime permission requests and the app's permission settings page. */
public class Runtime {
    private final Context context;

    public Runtime(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String permission) {
        return new PermissionRequest(context, new String[]{permission});
    }

    public PermissionRequest permission(String[] permissions) {
        return new PermissionRequest(context, permissions);
    }

    public SettingRequest setting() {
        return new SettingRequest(context);
    }
}
