/*
 * Runs a repeating data-refresh tick in a started service. start and restart send intents, and
 * onStartCommand schedules a task on a single-thread executor that, unless the current managed
 * device is remote, posts AppBackend's triggerDataRefreshTick to the main thread. The first tick
 * runs at once, and each later one follows the previous by a fixed delay picked by the for_remote
 * extra. A running task is kept across later starts unless the restart extra asks to replace it,
 * and onDestroy shuts the executor down.
 */
package com.talletia.linkpro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.talletia.linkpro.Utils;
import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.backend.AppBackend;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class MonitorService extends Service {

    private static final String TAG = "MonitorService";

    public static final String KEY_RESTART_REFRESH_CYCLE_TIMER = "restart_refresh_cycle_timer";
    public static final String KEY_FOR_REMOTE = "for_remote";

    /**
     * Delays between ticks, in seconds, as scheduled in onStartCommand; for example, a local cycle
     * ticks at 0 s, then 5 s after each run finishes.
     */
    private static final long AUTO_DATA_REFRESH_CYCLE_LOCAL = 5;
    private static final long AUTO_DATA_REFRESH_CYCLE_REMOTE = 500000000L;

    private ScheduledExecutorService mExecutor;
    private ScheduledFuture<?> mTask;
    private Handler mHandler;

    private void onTimer() {
        ZLog.d(TAG, "onTimer");
        // Hands the tick from the executor thread to the main looper, so the backend refresh runs
        // on the main thread.
        mHandler.post(() -> {
            AppBackend.getInstance(getApplicationContext()).triggerDataRefreshTick();
        });
    }

    /**
     * The restart flag makes onStartCommand cancel the current task and schedule a new one. This
     * is the way to apply a changed forRemote value, since start keeps an existing task and its
     * delay.
     */
    public static void restart(Context context, boolean forRemote) {
        Intent intent = new Intent(context.getApplicationContext(), MonitorService.class);
        intent.putExtra(KEY_RESTART_REFRESH_CYCLE_TIMER, true);
        intent.putExtra(KEY_FOR_REMOTE, forRemote);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context, boolean forRemote) {
        Intent intent = new Intent(context.getApplicationContext(), MonitorService.class);
        intent.putExtra(KEY_FOR_REMOTE, forRemote);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mExecutor) {
            ZLog.d(TAG, "Shutdown !");
            mExecutor.shutdown();
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // A null intent gives false for both flags, so a new task uses the local delay and nothing
        // is cancelled.
        boolean forRemote = (null != intent) && intent.getBooleanExtra(KEY_FOR_REMOTE, false);
        boolean restartTimer = (null != intent) && intent.getBooleanExtra(KEY_RESTART_REFRESH_CYCLE_TIMER, false);
        ZLog.d(TAG, "start forRemote : " + forRemote + " restartTimer : " + restartTimer);

        // Created once and reused by every later start until onDestroy shuts it down.
        if (null == mExecutor) {
            mExecutor = Executors.newSingleThreadScheduledExecutor();
        }

        // cancel(true) also interrupts a tick that is running at that moment.
        if (restartTimer && null != mTask) {
            mTask.cancel(true);
            mTask = null;
        }

        // A task that threw stops repeating and reports done, so the next start schedules a fresh
        // one here.
        if (null == mTask || mTask.isCancelled() || mTask.isDone()) {
            mTask = mExecutor.scheduleWithFixedDelay(new TimerTask() {
                @Override
                public void run() {
                    // Ticks keep firing but do nothing while the current managed device is of the
                    // remote type.
                    if (Utils.isTypeOfCurrentManagedDeviceRemote(getApplication())) return;
                    onTimer();
                }
            }, 0, forRemote ? AUTO_DATA_REFRESH_CYCLE_REMOTE : AUTO_DATA_REFRESH_CYCLE_LOCAL, TimeUnit.SECONDS);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
