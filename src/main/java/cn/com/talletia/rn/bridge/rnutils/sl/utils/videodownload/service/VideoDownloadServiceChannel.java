/*
 * Creates and deletes the notification channel used by the download service. The
 * NotificationManager is cached in a public static field that also marks that setup has been done.
 * createNotifyChannel works only while that field is null, and clearNotifyChannel deletes the
 * channel and resets the field so the next create sets everything up again. VideoDownloadService
 * reads the same field before posting.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.service;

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
import com.talletia.ztelink.NotificationChannelFactory;

/**
 * 描述：视频下载前台服务通知通道
 *
 */
public class VideoDownloadServiceChannel {
    private static final String TAG      = "VideoDownloadServiceChannel";
    /**
     * Non-null means createNotifyChannel has run since the last clear.
     */
    public static        NotificationManager notifyMgr = null;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void clearNotifyChannel(String channelId) {
        if (notifyMgr != null) {
            // Deleting a channel also removes its notifications.
            notifyMgr.deleteNotificationChannel(channelId);
            // Reset so that the next createNotifyChannel call fetches the manager and rebuilds the
            // channel.
            notifyMgr = null;
            Log.d(TAG, "clear notification channel successful!");
        }
    }

    /**
     * 创建通知通道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createNotifyChannel(Context context, String channelId, String channelName, int importance) {
        // Once the manager is cached, later calls return at once, even with another channel id.
        if (notifyMgr == null) {
            notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // An existing channel, for example one left from an earlier process, is kept as it is,
            // so none of the settings below apply to it.
            if (notifyMgr.getNotificationChannel(channelId) == null) {
                NotificationChannel notificationChannel = NotificationChannelFactory.create(channelId,
                        channelName, importance);
                notificationChannel.setSound(soundUri, audioAttributes);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(false);
                notificationChannel.setShowBadge(true);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationChannel.setDescription(context.getString(R.string.video_download_notify_describe));
                notifyMgr.createNotificationChannel(notificationChannel);
                Log.d(TAG, "create notification channel successful!");
            }
        }
    }
}
