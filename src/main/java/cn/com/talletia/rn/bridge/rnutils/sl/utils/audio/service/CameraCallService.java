/*
 * Keeps a foreground service running behind an ongoing, low-priority camera-call notification.
 * CameraCallServiceHelper.sendNotification creates the channel and starts this service. onCreate
 * registers the service with that same helper, so removeNotification can later take it out of
 * foreground and stop it. onStartCommand builds the notification on the channel that
 * CameraCallServiceChannel created. If the shared manager or the channel is missing, or
 * startForeground throws, the helper's shown flag is cleared so a later sendNotification can try
 * again.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.com.talletia.rn.R;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.receiver.CameraCallNotifyClickReceiver;

import com.tencent.mars.xlog.Log;

public class CameraCallService extends Service {
    private static final String TAG = "CameraCallService";
    /**
     * The same process-wide helper instance that starts and stops this service.
     */
    private static final CameraCallServiceHelper helper = CameraCallServiceHelper.getInstance();

    private void startNotification() {
        Log.d(TAG, "startNotification");
        // Static manager set by createNotifyChannel; it is null if no channel was created or
        // clearNotifyChannel already ran.
        NotificationManager notifyMgr = CameraCallServiceChannel.notifyMgr;
        if (notifyMgr == null) {
            helper.resetNotificationState();
            return;
        }

        // The id must match the one passed to createNotifyChannel, or the lookup returns null and
        // no notification is shown.
        NotificationChannel notifyChannel = notifyMgr.getNotificationChannel(CameraCallServiceConstant.SERVICE_CHANNEL);
        if (notifyChannel == null) {
            helper.resetNotificationState();
            return;
        }

        Notification.Builder builder = new Notification.Builder(this, CameraCallServiceConstant.SERVICE_CHANNEL);
        // setForegroundServiceBehavior exists only from API 31; IMMEDIATE asks the system to show
        // the notification at once instead of delaying it.
        if (Build.VERSION.SDK_INT >= 31) {
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        builder
                .setOngoing(true)
                .setSmallIcon(R.drawable.launch_icon) //logo图片
                .setPriority(Notification.PRIORITY_MIN)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setContentTitle(getApplicationContext().getString(R.string.camera_call_notify_tile))
                .setContentText(getApplicationContext().getString(R.string.camera_call_notify_text));

        // An explicit component target for the click receiver; FLAG_INCLUDE_STOPPED_PACKAGES lets
        // the broadcast reach a stopped app.
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.setComponent(new ComponentName(this, CameraCallNotifyClickReceiver.class));

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across starts; from API
        // 31 a mutability flag is mandatory.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        builder.setContentIntent(pendingIntent);
        try {
            // A fixed id means repeated starts replace the one notification rather than adding new
            // ones.
            startForeground(CameraCallServiceConstant.NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            // A failed foreground start leaves nothing shown, so the flag is cleared and the
            // service stops itself.
            helper.resetNotificationState();
            Log.e(TAG, "startForeground failed: " + e.getMessage(), e);
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets the helper reach this instance later through its weak reference.
        helper.setService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startNotification();
        // If the process is killed, the system does not recreate the service; it only returns
        // through another sendNotification.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
