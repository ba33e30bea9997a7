/*
 * Builds the application-details settings intent for this app's package and starts it from the
 * stored context.
 */
package cn.com.talletia.android.ztepermission.library.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the app's details page in the system settings. */
public class SettingRequest {
    private final Context context;

    SettingRequest(Context context) {
        this.context = context;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Only an Activity can receive the result under requestCode. Any other context starts the
        // page in a new task, which Android requires outside an activity, and requestCode goes
        // unused.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
