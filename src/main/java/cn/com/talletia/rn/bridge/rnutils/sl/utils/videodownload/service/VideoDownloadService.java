/*
 * Foreground service that shows one download notification whose content follows the state sent in
 * each start intent. VideoDownloadServiceHelper.sendNotification starts it with state and progress
 * extras. onCreate registers the instance with the helper so the helper can stop it later.
 * onStartCommand maps the state to a title string, and startNotification builds the notification
 * and calls startForeground with a fixed id, so each update replaces the last one. A tap
 * broadcasts to VideoDownloadNotifyClickReceiver, and the service cannot be bound.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.service;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_COMPLETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_DELETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_DOWNLOADING;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_ERROR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_INIT;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_PREPARED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_PREPARING;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_URL_NOT_EXIST_ERROR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_URL_NOT_FOUND_ERROR;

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

import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant;
import cn.com.talletia.rn.R;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.receiver.VideoDownloadNotifyClickReceiver;

import com.tencent.mars.xlog.Log;
import com.talletia.ztelink.NotificationBuilderFactory;

/**
 * 描述：视频下载前台服务
 *
 */
public class VideoDownloadService extends Service {
    private static final String                  TAG    = "VideoDownloadService";
    /**
     * The process-wide singleton, fetched once when the class loads.
     */
    private static final VideoDownloadServiceHelper helper = VideoDownloadServiceHelper.getInstance();

    private void startNotification(String text, int progress, int state) {
        Log.d(TAG, "startNotification");
        // Depends on VideoDownloadServiceChannel.createNotifyChannel having run. If the manager is
        // null or the channel is missing, as after clearNotifyChannel, nothing is shown and
        // startForeground is not called.
        NotificationManager notifyMgr = VideoDownloadServiceChannel.notifyMgr;
        if (notifyMgr == null) {
            return;
        }
        NotificationChannel channel = notifyMgr.getNotificationChannel(VideoDownloadConstant.SERVICE_CHANNEL);
        if (channel == null) {
            return;
        }
        Notification.Builder builder = NotificationBuilderFactory.create(this, VideoDownloadConstant.SERVICE_CHANNEL);
        Intent intent = new Intent();
        //下载中
        if (state == STATE_DOWNLOAD_DOWNLOADING) {
            builder.setOngoing(true)
                    .setContentText(progress + "%")
                    .setProgress(100, progress, false);
        }
        //下载完毕
        else if (state == STATE_DOWNLOAD_COMPLETE) {
            // Complete: the true extra tells the click receiver to open the local page.
            builder.setOngoing(false);
            intent.putExtra(VideoDownloadConstant.NOTIFICATION_INTENT_BOOL_EXTRA, true);
        }
        //其他状态
        else {
            // Waiting, cancelled and failed states: the notification is dismissed on tap.
            builder.setAutoCancel(true);
        }
        // On Android 12 and later this shows the notification at once instead of after the
        // possible foreground-service delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }
        // Priority only matters before Android 8; from then on, the channel's importance decides.
        builder.setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.launch_icon)// 小图标
                .setPriority(Notification.PRIORITY_MIN)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setContentTitle(text);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Explicit component, so the broadcast reaches only the app's receiver.
        intent.setComponent(new ComponentName(this, VideoDownloadNotifyClickReceiver.class));
        // Because the request code is always 0 with UPDATE_CURRENT, one pending intent is shared,
        // and the extras of the latest update win.
        builder.setContentIntent(PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        // The constant id means each call replaces the same notification.
        startForeground(VideoDownloadConstant.NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets the helper stop this service later and remove its notification.
        helper.setService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Missing extras become -1.
            int progress = intent.getIntExtra(VideoDownloadConstant.PROCESS, -1);
            int state = intent.getIntExtra(VideoDownloadConstant.STATE, -1);
            // The three setup states share the "waiting" text, and the three error states share
            // the "failed" text.
            switch (state) {
                case STATE_DOWNLOAD_INIT:
                case STATE_DOWNLOAD_PREPARING:
                case STATE_DOWNLOAD_PREPARED:
                    startNotification(getApplicationContext().getString(R.string.video_download_waiting), progress, state);
                    break;
                case STATE_DOWNLOAD_DOWNLOADING:
                    startNotification(getApplicationContext().getString(R.string.video_downloading), progress, state);
                    break;
                case STATE_DOWNLOAD_COMPLETE:
                    startNotification(getApplicationContext().getString(R.string.video_download_completed), progress, state);
                    break;
                case STATE_DOWNLOAD_DELETE:
                    startNotification(getApplicationContext().getString(R.string.video_download_canceled), progress, state);
                    break;
                case STATE_DOWNLOAD_ERROR:
                case STATE_DOWNLOAD_URL_NOT_FOUND_ERROR:
                case STATE_DOWNLOAD_URL_NOT_EXIST_ERROR:
                    startNotification(getApplicationContext().getString(R.string.video_download_failed), progress, state);
                    break;
                // Unrecognised states leave the current notification unchanged.
                default:
                    break;
            }
        }
        //服务被kill后不会自动重启
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
