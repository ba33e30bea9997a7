/*
 * Creates and deletes the notification channel that the camera-call service posts on. It also
 * keeps the NotificationManager in a static field that CameraCallService reads.
 * createNotifyChannel fetches the manager lazily and returns early when the context or manager is
 * null or the channel already exists; otherwise it configures and registers a new channel.
 * clearNotifyChannel deletes the channel and then nulls the manager, so the service treats the
 * missing manager as "no channel" and the next create fetches it again. Both methods need API 26,
 * which the helper checks before calling.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.com.talletia.rn.R;

import com.tencent.mars.xlog.Log;

public class CameraCallServiceChannel {
    private static final String TAG = "CameraCallServiceChannel";
    /**
     * Null until the first create and again after a successful clear.
     */
    public static NotificationManager notifyMgr;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void clearNotifyChannel(String id) {
        if (notifyMgr != null) {
            try {
                notifyMgr.deleteNotificationChannel(id);
                Log.d(TAG, "clear notification channel successful!");
                // Nulled only once deletion succeeds; if deletion throws, the manager is kept.
                notifyMgr = null;
            } catch (Exception e) {
                Log.e(TAG, "clear notification channel failed: " + e.getMessage(), e);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createNotifyChannel(Context context, String id, String name, int importance) {
        if (context == null) {
            return;
        }

        if(notifyMgr == null){
            notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (notifyMgr == null) {
            return;
        }

        // An existing channel is left as is, so a changed name or importance argument has no
        // effect until the channel is deleted.
        if (notifyMgr.getNotificationChannel(id) != null) {
            return;
        }

        // Default notification sound, tagged with notification usage so the system routes it to
        // the notification stream.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Importance comes from the caller; the helper passes IMPORTANCE_MIN.
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setSound(soundUri, attributes);
        channel.enableLights(true);
        channel.enableVibration(false);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setDescription(context.getString(R.string.device_call_notify_describe));

        notifyMgr.createNotificationChannel(channel);

        Log.d(TAG, "create notification channel successful!");
    }
}
