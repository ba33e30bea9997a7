/*
 * Runs an APK update download as a bound foreground service and mirrors its state in one
 * notification with id NOTIFY_ID. A client binds, may register an IDownLoadUICallback through the
 * binder, then calls begindl, which starts a DownLoadAsysncTask. That task reports progress,
 * success, failure or cancel back through iDownLoadCallback. Each callback updates the
 * notification and forwards to the UI callback when one is set; without one, the service installs
 * the APK, stores its path or unbinds itself. The fields apkInfo, mUICallback, downLoadAsysncTask
 * and downloading are shared by binder calls, task callbacks and lifecycle methods.
 */
package com.talletia.smarthome.download.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.UpdateUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.smarthome.download.R;
import com.talletia.smarthome.download.update.ApkDownloader;
import com.talletia.smarthome.download.update.DownLoadAsysncTask;
import com.talletia.smarthome.download.update.IDownLoadCallback;
import com.talletia.smarthome.download.update.IDownLoadUICallback;
import com.talletia.smarthome.download.update.UpdateApkInfo;

import java.io.File;

public class DownLoadService extends Service {
    /**
     * Action of the activity intents that notification taps send; DOWNLOAD_TYPE carries TYPE_SHOW,
     * TYPE_FAILED or TYPE_INSTALL so the receiver can tell which state was tapped.
     */
    private static final String HOME_ACTION = "com.talletia.smarthome.action.home";
    /**
     * Sentinel progress values passed to getNotification and showNotification; being negative,
     * they never collide with a 0-100 percentage.
     */
    private static final int STATUS_FAIL = -1;
    private static final int STATUS_SUC = -2;
    public static final String DOWNLOAD_TYPE = "update_type";
    public static final String TYPE_SHOW = "show";
    public static final String TYPE_FAILED = "failed";
    public static final String TYPE_INSTALL = "install";
    private static final String TAG = "DownLoadService";
    private static final int NOTIFY_ID = 0x01;

    DownLoadAsysncTask downLoadAsysncTask = null;
    NotificationManager mNotificationManager;
    NotificationCompat.Builder mybuilder = null;
    IDownLoadUICallback mUICallback = null;
    UpdateApkInfo apkInfo;
    String downloadingTitle;
    File apkFile = null;
    boolean failed = false;
    /**
     * Set by begindl and cleared when the download ends; onDestroy removes the notification only
     * while this is true, so result notifications posted after it was cleared outlive the service.
     */
    boolean downloading = false;

    private static final String DOWNLOAD_CHANNEL_ID = "smarthome_update_id";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZLog.d(TAG, "onCreate");
        downloadingTitle= getString(R.string.apkupgrade_downloding);
        getBuilder();
        getNotificationManager();
        // Goes foreground at once with a 0% notification, so the download can keep running while
        // no activity is visible.
        startForeground(NOTIFY_ID,getNotification(downloadingTitle,0,""));

    }

    private void cancel() {
        if (downLoadAsysncTask != null) {
            ZLog.d(TAG, "cancelDownLoad ");
            downLoadAsysncTask.cancelDownLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZLog.d(TAG, "onDestroy "+downloading);
        cancel();
        if (downloading) {
            cancelNotify();
            downloading = false;
        }

    }

    /**
     * Receives the download task's results; onSuccess, onFailed and onCancel each clear
     * downLoadAsysncTask, so a later startDownLoad does not cancel a finished task.
     */
    private IDownLoadCallback iDownLoadCallback = new IDownLoadCallback() {
        @Override
        public void onSuccess() {
            ZLog.d(TAG, "onSuccess");
            downLoadAsysncTask = null;
            // 下载成功，
            apkFile = ApkDownloader.getApkFile(getApplicationContext(), apkInfo,true);
            // 设置自升级状态
            if (mUICallback == null && isInBack() && !AppMainBackend.getInstance().isActivityOnResume("HomeActivity")) {
                // Background branch: no UI is listening, the API level is above 28 and
                // HomeActivity is not resumed, so the APK is not installed now; a tap-to-install
                // notification replaces the foreground one and the path is saved under APK_PATH.
                downloading = false;
                // 后台 1、停泡
                stopForeground(true);
                // 2、点击通知，进入主app，判断是否满足自升级条件，满足自动安装
                String sucinstall = getApplicationContext().getResources().getString(R.string.download_suc_install);
                showNotification(sucinstall, STATUS_SUC, null);
                // 同时记录升级标志
                finishSelf();
                // The path is kept until the success notification is dismissed; its delete intent
                // then clears it in onStartCommand.
                PreferenceUtils.setStringPreference(getApplicationContext(), "APK_PATH", apkFile.getAbsolutePath());
            } else {
                downloading = false;
                // 不管在前台，还是在后台点击，都有回调，回调有UI的话直接回调，否则自动安装
                ZLog.d(TAG, "onSuccess mUICallback = "+mUICallback);
                // In this branch the progress notification is simply removed. The result goes to
                // the UI callback, which is then cleared so it gets only one result; with no UI,
                // the installer is opened directly.
                cancelNotify();
                if (mUICallback != null) {
                    mUICallback.onSuccess(apkFile);
                    mUICallback = null;
                } else {
                    // 没UI，直接安装
                    ApkDownloader.openApkFile(getApplicationContext(), apkFile);
                    finishSelf();
                }
            }
        }

        @Override
        public void onFailed(int msgId) {
            ZLog.d(TAG, "onFailed "+mUICallback);
            downLoadAsysncTask = null;
            failed = true;
            // 1、先清除原来的通知
            stopForeground(true);
            // 2、弹通知，下载失败，点击进行失败弹框
            String msg = UpdateUtils.getToastStrForErrorMsg(getApplicationContext(), msgId);
            showNotification(msg, STATUS_FAIL, null);
            // With a UI, downloading stays true, so a later onDestroy also removes the failure
            // notification; without one, the service marks itself idle and unbinds.
            if (mUICallback != null) {
                mUICallback.onFailed(msgId);
                mUICallback = null;
            } else {
                downloading = false;
                // 没UI，直接停止
                finishSelf();
            }
        }

        @Override
        public void onCancel() {
            ZLog.d(TAG, "onCancel");
            stopForeground(true);
            // The cancel notification posted here is removed again by cancelNotify right after, so
            // none remains.
            showNotification("cancel", STATUS_FAIL, null);
            cancelNotify();
            if (mUICallback != null) {
                mUICallback.onCancel();
            } else {
                finishSelf();
            }
            downLoadAsysncTask = null;
            downloading = false;
        }

        @Override
        public void onProgress(int percent, String totalsize) {
            // 正在下载不停的回调
            showNotification(downloadingTitle, percent, totalsize);
            // Every progress tick rebuilds and reposts the notification; setOnlyAlertOnce on the
            // builder keeps these updates silent.
            if (mUICallback != null) {
                mUICallback.onProgress(percent, totalsize);
            }
        }
    };

    private void cancelNotify() {
        ZLog.d(TAG, "cancelNotify");
        getNotificationManager().cancel(NOTIFY_ID);
    }

    private boolean isInBack() {
        // True only on API levels above 28; onSuccess uses it as one condition for its background
        // branch.
        return Build.VERSION.SDK_INT > 28;
    }

    private void finishSelf() {
        // Asks AppMainBackend to unbind this service, passing 1000 through as is; once no client
        // stays bound, onUnbind cancels any task and calls stopSelf.
        AppMainBackend.getInstance().unbindDownloadService(1000);
    }

    /**
     * Static, so other components can remove the download notification without binding; it shares
     * NOTIFY_ID with the instance methods and creates the channel as a side effect.
     */
    public static void cancelNotification(Context context) {
        ZLog.d(TAG, "cancelNotification ");
        NotificationManager notificationManager = DownLoadService.createNotificationManager(context);
        notificationManager.cancel(NOTIFY_ID);
    }

    private void showNotification(String msg, int progress, String totalsize) {
        ZLog.d(TAG, "showNotification:" + msg);
        getNotificationManager().notify(NOTIFY_ID, getNotification(msg, progress, totalsize));
    }

    private void begin() {
        startDownLoad();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ZLog.d(TAG, "onStartCommand " + flags);
        if (intent != null) {
            // Sent by the success notification's delete intent when the user dismisses it: the
            // stored APK path is blanked and the service is stopped.
            boolean clear = intent.getBooleanExtra("clear_install", false);
            if (clear) {
                PreferenceUtils.setStringPreference(getApplicationContext(), "APK_PATH", "");
                ZLog.d(TAG, "onStartCommand clear_install");
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownLoad() {
        ZLog.d(TAG, "startDownloadTask ");
        // Only one task runs at a time: a previous task is cancelled with interruption before the
        // new one replaces it.
        if (downLoadAsysncTask != null) {
            downLoadAsysncTask.cancel(true);
        }
        downLoadAsysncTask = new DownLoadAsysncTask(iDownLoadCallback, this, apkInfo);
        // Runs on the shared thread pool, so the download is not queued behind other AsyncTasks on
        // the default serial executor.
        downLoadAsysncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * 构建下载通知，progress 为 STATUS_SUC / STATUS_FAIL 时显示结果，否则显示下载进度
     */
    private Notification getNotification(String msg,
                                         int progress, String totalsize) {
        RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.download_controller);
        // Example: progress 45 gives a 45/100 bar, the text 45% and a tap that opens the detail
        // intent; 100 gives a full bar with no tap action; -2 and -1 hide the percent, bar and
        // size views.
        if (progress == STATUS_SUC) {
            // 下载成功，点击安装
            Intent intent = getInstallIntent();
            // All three activity PendingIntents use request code 2 and the same action, and Intent
            // matching ignores extras, so FLAG_UPDATE_CURRENT makes them one PendingIntent whose
            // DOWNLOAD_TYPE becomes that of the latest build.
            PendingIntent contentIntent = PendingIntent
                    .getActivity(this, 2, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.notify_bg, contentIntent);
            mRemoteViews.setViewVisibility(R.id.tv_percent, View.GONE);
            mRemoteViews.setViewVisibility(R.id.progerssbar, View.GONE);
            mRemoteViews.setViewVisibility(R.id.downloadSize, View.GONE);
            ZLog.d(TAG, "getNotification: update_suc ");
        } else if (progress == STATUS_FAIL) {
            // 下载失败，点击进入app
            Intent intent = getFailIntent();
            PendingIntent contentIntent = PendingIntent
                    .getActivity(this, 2, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.notify_bg, contentIntent);
            mRemoteViews.setViewVisibility(R.id.tv_percent, View.GONE);
            mRemoteViews.setViewVisibility(R.id.progerssbar, View.GONE);
            mRemoteViews.setViewVisibility(R.id.downloadSize, View.GONE);
            ZLog.d(TAG, "getNotification: update_failed ");
        } else {
            //下载进度点击进行后台
            if(progress<100) {
                Intent intent = getDetailIntent();
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(this, 2, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                mRemoteViews.setOnClickPendingIntent(R.id.notify_bg, pendingIntent);
            }else{
                mRemoteViews.setOnClickPendingIntent(R.id.notify_bg, null);
            }
            mRemoteViews.setProgressBar(R.id.progerssbar, 100, progress, false);
            mRemoteViews.setTextViewText(R.id.tv_percent, progress + "%");
        }

        // A null totalsize leaves the size view at its layout text, as for the initial, success
        // and failure notifications.
        if (totalsize != null) {
            mRemoteViews.setTextViewText(R.id.downloadSize, totalsize);
        }
        mRemoteViews.setTextViewText(R.id.tv_msg, msg);
        // The builder is shared across calls, so each build keeps earlier settings and replaces
        // only the content, the time and, on success, the delete intent.
        mybuilder = getBuilder();
        mybuilder.setContent(mRemoteViews);
        mybuilder.setWhen(System.currentTimeMillis());
        // -2 is STATUS_SUC: dismissing the success notification starts this service with
        // clear_install set.
        if (progress == -2) {
            Intent deleteIntent = new Intent(this, DownLoadService.class);
            deleteIntent.putExtra("clear_install", true);
            PendingIntent delete = PendingIntent.getService(this, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mybuilder.setDeleteIntent(delete);
        }
        return mybuilder.build();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        ZLog.d(TAG, "onUnbind");
        // Called once no clients remain bound; any running download is cancelled and the service
        // stops.
        cancel();
        stopSelf();
        return super.onUnbind(intent);
    }


    private NotificationCompat.Builder getBuilder() {
        if (mybuilder == null) {
            // Placeholder title and text; getNotification replaces the content with RemoteViews
            // for every real notification.
            mybuilder = createBuilder("Title", "Content");
        }
        return mybuilder;
    }

    public Intent getDetailIntent() {
        Intent intent = new Intent(HOME_ACTION).putExtra(DOWNLOAD_TYPE, TYPE_SHOW);
        // Limited to this app's package, so only its own component receives HOME_ACTION.
        intent.setPackage(AppApplication.appContext.getPackageName());
        ZLog.d(TAG, "getDetailIntent:" + intent);
        return intent;
    }

    public Intent getFailIntent() {
        Intent intent = new Intent(HOME_ACTION).putExtra(DOWNLOAD_TYPE, TYPE_FAILED);
        intent.setPackage(AppApplication.appContext.getPackageName());
        return intent;
    }

    public Intent getInstallIntent() {
        Intent intent = new Intent(HOME_ACTION).putExtra(DOWNLOAD_TYPE, TYPE_INSTALL);
        intent.setPackage(AppApplication.appContext.getPackageName());
        return intent;
    }

    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = createNotificationManager(getApplicationContext());
        }
        return mNotificationManager;
    }

    /**
     * Local binder whose methods read and write the service's fields directly.
     */
    public class MyBinder extends Binder implements IDownLoadBinder {

        private MyBinder() {
        }

        @Override
        public void begindl(UpdateApkInfo apkInfo) {
            // Resets the flags and stores the info before starting, because startDownLoad passes
            // apkInfo to the new task.
            downloading = true;
            failed = false;
            DownLoadService.this.apkInfo = apkInfo;
            begin();
        }

        @Override
        public void canceldl() {
            // The callback is dropped first, so the resulting onCancel takes the no-UI path and
            // unbinds the service.
            mUICallback = null;
            cancel();
        }

        @Override
        public void startBackground() {
            // Detaches the UI while the download keeps running; later results follow the no-UI
            // paths in iDownLoadCallback.
            mUICallback = null;
            ZLog.d(TAG, "startBackground");
        }

        @Override
        public UpdateApkInfo getUpdateApkInfo() {
            return apkInfo;
        }

        @Override
        public void setUIcallback(IDownLoadUICallback callback) {
            mUICallback = callback;
        }
    }

    private static void createNotificationChannel(NotificationManager notificationManager, Context context) {
        // Channels exist from API 26; registering the same id again on later calls does not create
        // a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence name = context.getString(R.string.channel_id_name_smarthome_update_id);
            String description = context.getString(R.string.channel_id_desc_smarthome_update_id);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            final NotificationChannel channel = new NotificationChannel(DOWNLOAD_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // No sound, so progress updates stay silent on API 26 and above.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private static NotificationManager createNotificationManager(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(notificationManager, context);
        return notificationManager;
    }

    private NotificationCompat.Builder createBuilder(final String title, final String text) {
        NotificationCompat.Builder builder = null;
        // From API 26 the channel's importance governs and the priority set here is ignored; below
        // 26 the priority depends on the version, minimum before API 24.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new NotificationCompat.Builder(this, DOWNLOAD_CHANNEL_ID).setPriority(NotificationManager.IMPORTANCE_NONE);
        } else {
            builder = new NotificationCompat.Builder(this);
            if (Build.VERSION.SDK_INT >= 24) {
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            } else {
                builder.setPriority(NotificationCompat.PRIORITY_MIN);
            }
        }

        builder.setSound(null);
        builder.setOnlyAlertOnce(true);
        builder.setSmallIcon(R.drawable.launch_icon);

        return builder;
    }
}
