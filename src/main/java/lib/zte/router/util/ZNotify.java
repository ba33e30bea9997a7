/*
 * Shows brief toasts from any thread: both shorter Notify overloads pass to the three-argument
 * one, which drops a null context or empty message and posts the toast to the main looper.
 */
package lib.zte.router.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import lib.zte.router.ZTERouterSDK;

/** Short notices of the router client, as toasts on the main thread. */
public class ZNotify {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void Notify(String msg) {
        Notify(ZTERouterSDK.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void Notify(Context context, String msg) {
        Notify(context, msg, Toast.LENGTH_SHORT);
    }

    public static void Notify(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context outlives an activity that may finish before the posted toast
        // runs.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MAIN.post(() -> Toast.makeText(app, msg, duration).show());
    }
}
