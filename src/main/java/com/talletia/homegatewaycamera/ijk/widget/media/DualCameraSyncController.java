/*
 * Static wrapper around the native dual-stream sync calls exposed by IjkMediaPlayer. init() sets a
 * volatile flag, and every other method checks that flag first. registerPlayer throws if the flag
 * is not set or the pointer is unusable; the other methods only log and return. Registering,
 * unregistering and setting a start time all pass along the player's native FFPlayer pointer, read
 * on the caller's thread and required to be nonzero. Register and unregister share one queued
 * background thread, while threshold and start-time calls each start a new thread.
 */
package com.talletia.homegatewaycamera.ijk.widget.media;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import ijk.media.player.IjkMediaPlayer;
import ijk.media.player.pragma.DebugLog;

public class DualCameraSyncController {

    /**
     * Set only after nativeDualSyncInit returns without throwing, and volatile so checks on the
     * background and caller threads see the same value; destroy() clears it even when the native
     * call fails.
     */
    public static volatile boolean sInitialized = false;
    public static final String TAG = "DualCameraSyncController";

    /** Runs register and unregister calls one at a time, in call order. */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    /**
     * 初始化双流同步功能
     */
    public static void init() {
        // A repeated init() returns without touching native code; if native init threw earlier,
        // the flag is still false and the next call tries again.
        if (sInitialized) {
            DebugLog.w(TAG, "Dual camera sync manager already initialized, skip");
            return;
        }

        DebugLog.d(TAG, "Initializing dual camera sync manager...");
        try {
            // If this throws, sInitialized stays false, so registerPlayer will throw and the other
            // methods will just log and skip until init() succeeds.
            IjkMediaPlayer.nativeDualSyncInit();

            // 标记已初始化
            sInitialized = true;
            DebugLog.d(TAG, "Dual camera sync manager initialized successfully");
        }catch (UnsatisfiedLinkError e) {
            // Native 库未加载或方法未注册
            DebugLog.e(TAG, "Native library not found - make sure ijkplayer is loaded", e);
            e.printStackTrace();
        }catch (Exception e) {
            DebugLog.e(TAG, "Failed to initialize dual camera sync manager", e);
            e.printStackTrace();
        }
    }

    /**
     * 销毁双流同步功能
     */
    public static void destroy() {
        if (!sInitialized) {
            DebugLog.w(TAG, "Dual camera sync manager not initialized, nothing to destroy");
            return;
        }

        // On an Exception the flag is still reset below, so the next init() calls native init
        // again.
        try {
            IjkMediaPlayer.nativeDualSyncDestroy();
            sInitialized = false;
            DebugLog.i(TAG, "Dual camera sync manager destroyed");
        }catch (Exception e) {
            DebugLog.e(TAG, "Error destroying dual camera sync manager", e);
            sInitialized = false;
        }
    }

    /**
     * 注册播放器到同步管理器
     *
     * 播放器必须在调用 prepareAsync() 或 start() 之后才能注册
     * 因为需要获取 native FFPlayer 指针
     *
     * @param player 播放器实例（IjkMediaPlayer）
     * @param slot 播放器槽位
     *            - 1: Player A（第一路视频）
     *            - 0: Player B（第二路视频）
     *            - 其他: 自动分配
     * @throws IllegalStateException 如果同步管理器未初始化或播放器未初始化
     * @throws IllegalArgumentException 如果播放器实例为空
     */
    public static void registerPlayer(IjkMediaPlayer player, int slot) {
        // Both checks run on the caller's thread before anything is queued, so misuse surfaces as
        // an exception here rather than a logged failure on the background thread.
        if (!sInitialized) {
            DebugLog.e(TAG, "Dual camera sync manager not initialized! Call init() first");
            throw new IllegalStateException("同步管理器未初始化，请先调用 init() 方法");
        }

        if (player == null) {
            DebugLog.e(TAG, "Player instance is null");
            throw new IllegalArgumentException("播放器实例不能为空");
        }

        // 获取 native FFPlayer 指针
        long ffp = player.getNativeFFPlayer();

        DebugLog.d(TAG, "Get native ffp pointer: " + ffp + " from player: " + player);

        // 检查 ffp 是否有效
        if (ffp == 0) {
            // A zero pointer is rejected here; the background task therefore only ever receives a
            // nonzero pointer.
            DebugLog.e(TAG, "Player not initialized - native FFPlayer pointer is 0. " +
                    "Make sure player has called prepareAsync() or started playing.");
            throw new IllegalStateException("播放器未初始化，无法获取 native 指针。请确保已调用 prepareAsync() 或已开始播放。");
        }

        // The slot is only turned into a label for the log and is passed to native code unchanged;
        // for example, slot 1 and pointer 0x7a3c00 log "as Player A (ffp=7a3c00)", since
        // toHexString adds no prefix.
        Log.d(TAG, "Registering player " + player + " as Player " +
                (slot == 1 ? "A" : (slot == 0 ? "B" : "Auto")) + " (ffp=" + Long.toHexString(ffp) + ")");

        // 在独立线程中注册
        final long finalFfp = ffp;
        // Registration runs on a shared background thread, so this method returns before it
        // completes and a native failure is only logged. Register and unregister run in call
        // order there; setVideoStartTime uses its own thread and has no guaranteed order.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IjkMediaPlayer.nativeDualSyncRegisterPlayer(finalFfp, slot);
                    Log.d(TAG, "Player registered successfully (in background thread)");
                } catch (Exception e) {
                    DebugLog.e(TAG, "Failed to register player", e);
                }
            }
        });
    }

    /**
     * 注销播放器
     *
     * @param player 播放器实例
     */
    public static void unregisterPlayer(IjkMediaPlayer player) {
        // Unlike registerPlayer, every precondition failure here (no init, null player, zero
        // pointer) only logs and returns.
        if (!sInitialized) {
            DebugLog.w(TAG, "Dual camera sync manager not initialized, skip unregister");
            return;
        }

        if (player == null) {
            DebugLog.w(TAG, "Player instance is null, skip unregister");
            return;
        }

        long ffp = player.getNativeFFPlayer();

        if (ffp != 0) {
            DebugLog.d(TAG, "Unregistering player " + player + " (ffp=" + Long.toHexString(ffp) + ")");
            final long finalFfp = ffp;
            // Because this goes to the same executor as registration, a register queued earlier
            // runs first; get() then blocks the caller until the native unregister has finished.
            Future<?> task = sExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        IjkMediaPlayer.nativeDualSyncUnregisterPlayer(finalFfp);
                        DebugLog.d(TAG, "Player unregistered successfully (in background thread)");
                    } catch (Exception e) {
                        DebugLog.e(TAG, "Error unregistering player", e);
                    }
                }
            });
            try {
                // run() catches its own Exceptions, so a failing native unregister still lets
                // get() return normally; this catch handles failures of the wait itself.
                task.get();
            } catch (Exception e) {
                DebugLog.e(TAG, "Error waiting for player unregister", e);
            }
        } else {
            DebugLog.w(TAG, "Player native pointer is 0, skip unregister");
        }
    }

    /**
     * 设置同步阈值
     *
     * 注意：此操作在后台线程执行
     *
     * @param thresholdMs 同步阈值（毫秒）
     */
    public static void setSyncThreshold(long thresholdMs) {
        if (!sInitialized) {
            DebugLog.w(TAG, "Dual camera sync manager not initialized, skip setting threshold");
            return;
        }

        // Native code takes microseconds; for example, 40 ms becomes 40000 us. There is no range
        // check, so zero or negative values are passed on.
        long thresholdUs = thresholdMs * 1000L; // 转换为微秒
        DebugLog.d(TAG, "Setting sync threshold to " + thresholdMs + "ms (" + thresholdUs + "us)");

        // 在后台线程执行
        final long finalThresholdUs = thresholdUs;
        // Each call starts a fresh thread, so two calls made close together can reach native code
        // in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    IjkMediaPlayer.nativeDualSyncSetThreshold(finalThresholdUs);
                    DebugLog.d(TAG, "Sync threshold set successfully (in background thread)");
                } catch (Exception e) {
                    DebugLog.e(TAG, "Failed to set sync threshold", e);
                }
            }
        }, "DualCam-SetThreshold").start();
    }

    /**
     * 设置视频起始时间（微秒）
     *
     * 会在后台线程异步调用 native 方法，避免阻塞调用线程
     */
    public static void setVideoStartTime(IjkMediaPlayer player, long startTimeUs) {
        if (!sInitialized) {
            DebugLog.w(TAG, "Dual camera sync manager not initialized, skip setting video start time");
            return;
        }

        if (player == null) {
            DebugLog.w(TAG, "Player instance is null, skip setting video start time");
            return;
        }

        // Only positive start times are forwarded; zero and negative values are dropped with a
        // warning.
        if (startTimeUs <= 0) {
            DebugLog.w(TAG, "Invalid start time: " + startTimeUs + ", skip");
            return;
        }

        long ffp = player.getNativeFFPlayer();
        if (ffp == 0) {
            DebugLog.w(TAG, "Player native pointer is 0, skip setting video start time");
            return;
        }

        // Integer division truncates for the log, so 1500000 us shows as 1500 ms and 1999 us as 1
        // ms.
        Log.d(TAG, "Setting video start time: " + startTimeUs + "us (" +
                (startTimeUs / 1000) + "ms) for player " + player);

        // 在独立线程设置起始时间
        final long finalFfp = ffp;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pointer passed is the one read before the thread started, not a fresh
                    // read from the player.
                    IjkMediaPlayer.nativeDualSyncSetVideoStartTime(finalFfp, startTimeUs);
                    Log.d(TAG, "Video start time set successfully");
                } catch (Exception e) {
                    DebugLog.e(TAG, "Failed to set video start time", e);
                }
            }
        }, "DualCam-SetStartTime").start();
    }
}
