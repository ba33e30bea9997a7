/*
 * Responds to a broadcast by bringing the app's current activity back to the front when the
 * activity named RNServiceActivity is not in the resumed state. It builds a launcher-style intent
 * aimed at the class of the activity from IOTCameraIJKModule.getNowActivity and fires it through a
 * PendingIntent. Nothing happens if that activity is resumed or no current activity is known.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;

import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;

/**
 * 通知栏通话点击广播接收者
 */

public class CameraCallNotifyClickReceiver extends BroadcastReceiver {
    private static final String TAG = "CameraCallNotifyClickReceiver";

    private void processHomeData(Context context) {
        if (!AppMainBackend.getInstance().isActivityOnResume("RNServiceActivity")) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is required to start an activity from a receiver's Context, which is not an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Activity nowActivity = IOTCameraIJKModule.getNowActivity();
            if (nowActivity != null) {
                Class<? extends Activity> aClass = nowActivity.getClass();
                intent.setComponent(new ComponentName(context, aClass));
                int requestCode = 0;
                // Android 12 and later require every PendingIntent to state its mutability;
                // UPDATE_CURRENT refreshes any matching PendingIntent with this intent.
                int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);
                try {
                    // A cancelled PendingIntent is only logged; the broadcast still completes
                    // normally.
                    pendingIntent.send();
                    Log.d(TAG, "processHomeData: send PendingIntent");
                } catch (PendingIntent.CanceledException e) {
                    Log.e(TAG, "failed to send PendingIntent, e = ", e);
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        processHomeData(context);
    }
}
