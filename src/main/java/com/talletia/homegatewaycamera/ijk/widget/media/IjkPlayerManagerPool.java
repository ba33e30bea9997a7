/*
 * Pool of IjkMediaPlayer instances that moves recycled players through queues on background
 * threads. obtain() hands out a queued reusable player or builds a new one. recycle() puts a
 * player on stopQueue and schedules a reset task that stops and resets it, then files it in
 * reuseQueue up to maxReuseSize or in releaseQueue, which a release task clears. recycle with
 * needClear sets clearing, after which obtain returns null, recycled players are cleared at once,
 * and a clear task drains all three queues and shuts every executor down, so the pool cannot be
 * used again.
 */
package com.talletia.homegatewaycamera.ijk.widget.media;

import com.tencent.mars.xlog.Log;

import ijk.media.player.IjkMediaPlayer;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 对象池
 * 该对象池可以用来创建IjkMediaPlayer
 */

public class IjkPlayerManagerPool {

    public static final String TAG = "IjkPlayerManagerPool";

    /**
     * Each executor is single-threaded, so tasks of one kind run one at a time in submission
     * order.
     */
    public final ExecutorService resetExecutor;
    public final ExecutorService releaseExecutor;
    public final ExecutorService clearExecutor;

    // 可被重新使用的player的最大数量
    public final int maxReuseSize;
    // 是否使用mediaCodec解码模式
    public final boolean useMediaCodec;

    public final Queue<IjkMediaPlayer> reuseQueue;
    public final Queue<IjkMediaPlayer> stopQueue;
    public final Queue<IjkMediaPlayer> releaseQueue;

    /**
     * Set only by recycle(needClear=true) and never reset by this class; every task and entry
     * point checks it to stop normal work.
     */
    public volatile boolean clearing;

    public IjkPlayerManagerPool(int maxReuseSize, boolean useMediaCodec){
        this.maxReuseSize = maxReuseSize;
        this.useMediaCodec = useMediaCodec;
        reuseQueue = new ConcurrentLinkedQueue<>();
        stopQueue = new ConcurrentLinkedQueue<>();
        releaseQueue = new ConcurrentLinkedQueue<>();
        resetExecutor = Executors.newSingleThreadExecutor();
        releaseExecutor = Executors.newSingleThreadExecutor();
        clearExecutor = Executors.newSingleThreadExecutor();
    }

    public final void runClearTask(){
        Log.d(TAG, "startClearTask: reuseQueue.size() = " + reuseQueue.size() + ", stopQueue.size() = " + stopQueue.size()
        + ", releaseQueue.size() = " + releaseQueue.size());

        // poll() can still return null if another thread took the head after isEmpty(), hence the
        // null check.
        while (!reuseQueue.isEmpty()){
            IjkMediaPlayer player = reuseQueue.poll();
            if (player != null){
                clearPlayer(player);
            }
        }

        // Players here have not been through a reset task yet, so they get the full stop, reset
        // and clear sequence.
        while (!stopQueue.isEmpty()){
            IjkMediaPlayer player = stopQueue.poll();
            if (player != null){
                stopPlayer(player);
                resetPlayer(player);
                clearPlayer(player);
            }
        }

        while (!releaseQueue.isEmpty()){
            IjkMediaPlayer player = releaseQueue.poll();
            if (player != null){
                clearPlayer(player);
            }
        }

        // After shutdown, the schedule methods see isShutdown and queue nothing; tasks already
        // queued still run but return at once because clearing is true.
        resetExecutor.shutdown();
        releaseExecutor.shutdown();
        clearExecutor.shutdown();
    }

    public final void runReleaseTask(){
        if(clearing) return;
        Log.d(TAG, "startReleaseTask: releaseQueue.size() = " + releaseQueue.size());

        IjkMediaPlayer player = releaseQueue.poll();
        if (player != null){
            clearPlayer(player);
        }
    }

    public final void runResetTask(){
        if(clearing) return;
        Log.d(TAG, "startResetTask: reuseQueue.size() = " + reuseQueue.size() + ", stopQueue.size() = " + stopQueue.size()
                + ", releaseQueue.size() = " + releaseQueue.size());

        IjkMediaPlayer player = stopQueue.poll();
        if (player != null){
            stopPlayer(player);
            resetPlayer(player);

            // 检查 clearing 标志
            if (clearing) {
                Log.d(TAG, "startResetTask: pool cleared during reset, clearing player directly");
                clearPlayer(player);
                return;
            }

            // For example, with maxReuseSize 2 and two players already waiting, a third reset
            // player goes to releaseQueue instead; with 0, every player is released.
            if (reuseQueue.size() < maxReuseSize){
                reuseQueue.offer(player);
            }else{
                releaseQueue.offer(player);
                scheduleRelease();
            }

            // The clear task may have drained the queues before the offer above.
            if (clearing && (reuseQueue.remove(player) || releaseQueue.remove(player))) {
                clearPlayer(player);
            }
        }
    }

    /**
     * 清理播放器，忽略异常
     */
    public final synchronized void clearPlayer(IjkMediaPlayer player){
        try{
            player.myClear();
        }catch (Exception e){

        }
    }

    public final synchronized void resetPlayer(IjkMediaPlayer player){
        try{
            player.reset();
        }catch (Exception e){

        }
    }

    public final synchronized void stopPlayer(IjkMediaPlayer player){
        try{
            player.stop();
        }catch (Exception e){

        }
    }

    public final void scheduleClear(){
        // Scheduling after shutdown is skipped quietly rather than letting execute() throw
        // RejectedExecutionException.
        if (!clearExecutor.isTerminated() && !clearExecutor.isShutdown()){
            clearExecutor.execute(() -> {
                runClearTask();
            });
        }
    }

    public final void scheduleRelease(){
        if (!releaseExecutor.isTerminated() && !releaseExecutor.isShutdown()){
            releaseExecutor.execute(() -> {
                runReleaseTask();
            });
        }
    }

    public final void scheduleReset(){
        if (!resetExecutor.isTerminated() && !resetExecutor.isShutdown()){
            resetExecutor.execute(() -> {
                runResetTask();
            });
        }
    }

    public IjkMediaPlayer obtain(){
        // Returns null once clearing has started, so callers must handle a null player.
        if(clearing) return null;
        Log.d(TAG, "obtain: reuseQueue.size() = " + reuseQueue.size());
        IjkMediaPlayer player = reuseQueue.poll();
        if (player == null){
            // A new player is built whenever none is waiting, so the number of live players is not
            // capped by maxReuseSize.
            player = new IjkMediaPlayer(useMediaCodec);
        }
        return player;
    }

    public void recycle(IjkMediaPlayer player, boolean needClear){
        if(clearing){
            // During clearing, recycled players bypass the queues and are cleared on the caller's
            // thread.
            if(player != null) clearPlayer(player);
            return;
        }
        Log.d(TAG, "recycle: needClear = " + needClear + ", stopQueue.size() = " + stopQueue.size());
        if (player != null){
            stopQueue.offer(player);
        }

        // The player is queued before the clear is scheduled, so the clear task stops, resets and
        // clears it along with the rest.
        if (needClear){
            clearing = true;
            scheduleClear();
        }else{
            scheduleReset();
        }
    }
}
