/*
 * Process-wide singleton that gates and drives the download notification. showNotification enables
 * updates, sendNotification then makes sure the channel exists and starts the service with the
 * state and progress, and removeNotification takes the service out of the foreground, stops it,
 * deletes the channel and disables updates. The service hands itself over through setService.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.ServiceCompat;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant;
import cn.com.talletia.rn.R;

import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;

/**
 * 描述：视频下载通知栏帮助类
 *
 */
public class VideoDownloadServiceHelper {
    private static final String         TAG       = VideoDownloadServiceHelper.class.getSimpleName();
    /**
     * Double-checked locking; volatile makes sure other threads see the instance only after it is
     * fully built.
     */
    private static volatile VideoDownloadServiceHelper helper;
    /**
     * Volatile because it is set and read from different threads.
     */
    private                          volatile boolean                   isNotificationShows;
    /**
     * A weak reference, so the helper does not keep a destroyed service alive.
     */
    private                          WeakReference<Service>             serviceRef;

    private VideoDownloadServiceHelper() {
    }

    public static VideoDownloadServiceHelper getInstance() {
        if (helper == null) {
            synchronized (VideoDownloadServiceHelper.class) {
                if (helper == null) {
                    helper = new VideoDownloadServiceHelper();
                }
            }
        }
        return helper;
    }

    /**
     * 移除通知
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void removeNotification() {
        // Needs both a service that has registered itself and the enabled flag. The flag is
        // cleared first, so repeated calls do nothing.
        if (serviceRef != null && isNotificationShows) {
            Log.d(TAG, "removeNotification");
            isNotificationShows = false;
            Service service = serviceRef.get();
            if (service != null) {
                // STOP_FOREGROUND_REMOVE also removes the notification.
                ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
                service.stopSelf();
            }
            // The channel is cleared even if the service has already been collected.
            VideoDownloadServiceChannel.clearNotifyChannel(VideoDownloadConstant.SERVICE_CHANNEL);
        }
    }

    /**
     * 发送通知
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void sendNotification(Context context, int state, int progress) {
        // Before showNotification, or after removeNotification, updates are dropped.
        if (context != null && isNotificationShows) {
            Log.d(TAG, "sendNotification");
            VideoDownloadServiceChannel.createNotifyChannel(context, VideoDownloadConstant.SERVICE_CHANNEL,
                    context.getString(R.string.video_download_notify_name), NotificationManager.IMPORTANCE_MIN);
            Intent intent = new Intent(context, VideoDownloadService.class);
            intent.putExtra(VideoDownloadConstant.STATE, state);
            intent.putExtra(VideoDownloadConstant.PROCESS, progress);
            // Each call delivers another onStartCommand to the running service, or creates it
            // first.
            context.startService(intent);
        }
    }

    public void setService(Service service) {
        this.serviceRef = new WeakReference<>(service);
    }

    public void showNotification() {
        isNotificationShows = true;
    }
}
