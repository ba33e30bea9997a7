/*
 * Drives one IJK player for a React Native view: start, stop, pause, resume, seek, speed, video
 * sound, two-way talk, recording and audio routing. startIJKVideo takes a player from the pool and
 * hands path setup to the video play thread pool; stopIJKVideo returns the player to the pool.
 * Pause, resume, seek and speed changes are queued on a single-thread executor and checked against
 * a version counter that pause, resume and stop increment, so stale queued calls are dropped.
 * Player lifecycle, audio and recording each lock their own class object (IjkPlayerController,
 * AudioControlUtil, VideoRecordUtil), and every instance shares that lock. Sound or talk requested
 * before the player plays is parked on the status helper until playback starts, and clearIJKVideo
 * shuts the executor down, so it must be the last call.
 */
package cn.com.talletia.rn.bridge.rnservice.sl;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;
import cn.com.talletia.rn.bridge.rnservice.sl.base.BaseMediaService;
import cn.com.talletia.rn.bridge.rnservice.sl.listener.IjkPlayerStatusListener;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.AudioControlUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.QiNiuVideoPlayUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.ThreadPoolUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.VideoRecordUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.service.CameraCallServiceHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.threadpool.base.BaseThreadPool;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoPlayParam;

import com.facebook.react.bridge.Callback;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.homegatewaycamera.ijk.widget.media.DualCameraSyncController;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerManagerPool;

import ijk.media.player.IjkMediaPlayer;
import ijk.media.player.IjkMediaPlayerHelper;
import ijk.media.player.IjkMediaPlayerStatusHelper;
import ijk.media.player.playparams.VideoESPlayParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Extends BaseMediaService, from which it takes viewId, appStatus, videoIsPlaying, videoIsStopped,
 * the current ijkMediaPlayer and the pending playVideoTask; the methods below move these between
 * states.
 */
public class CameraIJKMediaService extends BaseMediaService {
    private static final String TAG = "CameraIJKMediaService";

    private final Context context;
    private final VideoPlayParam videoPlayParam;
    /**
     * The same status helper is given to the controller and the status listener; sound and talk
     * work parked with soundWaitForPlaying/realTimeSpeechWaitForPlaying is kept on it until
     * cancelled by cancelSoundWait/cancelRealTimeSpeechWait.
     */
    private final IjkMediaPlayerStatusHelper ijkMediaPlayerStatusHelper;
    private final IjkPlayerController ijkPlayerController;
    private final IjkPlayerManagerPool ijkPlayerManagerPool;
    private final IjkMediaPlayerHelper ijkMediaPlayerHelper;
    private final IjkPlayerStatusListener ijkPlayerStatusListener;
    private final AudioControlUtil audioControlUtil;
    private final VideoRecordUtil videoRecordUtil;

    // ========== 并发状态同步变量 ==========
    private volatile boolean soundOpen;                  // 声音是否打开
    private volatile boolean realTimeSpeechOpen;         // 实时对讲是否打开
    private volatile boolean audioIsPlaying;             // 视频声音是否播放
    /**
     * Only esIJKPlay sets a value; the play task reads it once, applies it to the new player and
     * sets it back to null, so a start time is not reused by a later start.
     */
    private Long pendingVideoStartTimeMs;               // 待应用的双环全景视频起始时间（毫秒）

    // ========== 原生操作串行化 ==========
    // pause、resume、seek、speed 等原生操作统一串行到单线程池中执行。
    private final ExecutorService nativeExecutor = Executors.newSingleThreadExecutor();
    // 版本号机制：pause/resume/stop 递增版本号，
    // 提交到队列的原生任务记录当时的版本号，执行前比对，不一致则跳过。
    private final AtomicInteger nativeVersion = new AtomicInteger(0);

    /**
     * All helpers are built around one controller and one status helper, so audio, recording and
     * status callbacks act on the same player state; no player is taken from the pool until
     * startIJKVideo.
     */
    public CameraIJKMediaService(Context context, VideoPlayParam videoPlayParam) {
        this.context = context;
        this.videoPlayParam = videoPlayParam;
        ijkMediaPlayerStatusHelper = new IjkMediaPlayerStatusHelper();
        ijkPlayerController = new IjkPlayerController(context, ijkMediaPlayerStatusHelper);
        ijkPlayerManagerPool = new IjkPlayerManagerPool(1, false);
        ijkMediaPlayerHelper = new IjkMediaPlayerHelper();
        ijkPlayerStatusListener = new IjkPlayerStatusListener(this, ijkMediaPlayerStatusHelper);
        audioControlUtil = new AudioControlUtil(context, ijkPlayerController, videoPlayParam);
        videoRecordUtil = new VideoRecordUtil(ijkPlayerController);
    }

    /**
     * 设置ViewId
     *
     * @param viewId viewId
     */
    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * 设置app状态
     *
     * @param status app状态
     */
    public void setAppStatus(int status) {
        this.appStatus = status;
    }

    /**
     * 获取IJK播放器控制器
     *
     * @return IJK播放器控制器
     */
    public IjkPlayerController getIjkPlayerController() {
        return ijkPlayerController;
    }

    /**
     * 获取IJK媒体播放器助手类
     *
     * @return IJK媒体播放器助手类
     */
    public IjkMediaPlayerHelper getIjkMediaPlayerHelper() {
        return ijkMediaPlayerHelper;
    }

    /**
     * 设置视频播放状态
     *
     * @param videoIsPlaying 视频播放状态
     */
    public void setVideoIsPlaying(boolean videoIsPlaying) {
        // Keeps the inherited flag and videoPlayParam in step; the state changes in this class go
        // through this setter for that reason.
        this.videoIsPlaying = videoIsPlaying;
        videoPlayParam.setVideoIsPlaying(videoIsPlaying);
    }

    /**
     * 返回视频是否正在播放
     *
     * @return 视频是否正在播放
     */
    public boolean videoIsPlaying() {
        return videoIsPlaying;
    }

    /**
     * 设置视频是否已停止
     *
     * @param videoIsStopped 视频是否已停止
     */
    public void setVideoIsStopped(boolean videoIsStopped) {
        this.videoIsStopped = videoIsStopped;
    }

    /**
     * 初始化 IJK 媒体播放器
     *
     * @param ijkMediaPlayer IJK 媒体播放器
     * @param playType 播放类型
     */
    private void initMediaPlayer(IjkMediaPlayer ijkMediaPlayer, int playType) {
        // Runs on every start from the play task, so native libraries are loaded before the helper
        // configures the player for the given play type.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.loadIjkPlayer();

        ijkMediaPlayerHelper.init(ijkMediaPlayer, playType);
    }

    /**
     * 开始IJK播放
     *
     * @param videoUrl 视频链接
     */
    public void startIJKVideo(String videoUrl) {
        // This class-level lock serialises start with stop, pause, resume, clear and the play task
        // itself, across every instance of this service.
        synchronized (IjkPlayerController.class) {
            // Playback goes ahead when appStatus is not 2, or during a VTCP call whatever
            // appStatus is, but appStatus 11 still blocks it; otherwise the URL is kept with
            // setStopVideoUrl and nothing starts.
            if (appStatus != 2 || videoPlayParam.isVTCPCall()) {
                if (appStatus == 11) {
                    Log.e(TAG, "startIJKVideo: rn is at stopping status, so return");
                    return;
                }
                Log.d(TAG, "startIJKVideo");

                // A null player from the pool ends the start with only a log; no task is queued
                // and no listener is registered.
                ijkMediaPlayer = ijkPlayerManagerPool.obtain();
                if (ijkMediaPlayer == null) {
                    Log.e(TAG, "startIJKVideo: ijkMediaPlayer is null, so return");
                    return;
                }

                // For binocular time-axis ES video the player is registered with the dual-camera
                // sync controller under 1; stopIJKVideo and clearIJKVideo unregister it.
                if (videoPlayParam.isBinocularTimeAxisESVideo()) {
                    DualCameraSyncController.init();
                    DualCameraSyncController.registerPlayer(ijkMediaPlayer, 1);
                }

                String type = videoPlayParam.getPlayType();
                Log.d(TAG, "startIJKVideo: type = " + type + ", and url = " + videoUrl);
                registerIjkPlayerStatusListener(viewId);

                BaseThreadPool baseThreadPool = ThreadPoolUtil.getVideoPlayThreadPool();
                // A task from an earlier start that is still waiting in the pool is removed, so it
                // does not also set a path on the player.
                if (playVideoTask != null) {
                    baseThreadPool.remove(playVideoTask);
                }

                playVideoTask = () -> {
                    synchronized (IjkPlayerController.class) {
                        // Checked inside the lock when the task runs, so a stop that lands between
                        // queuing and running cancels the path setup.
                        if (videoIsStopped) {
                            Log.e(TAG, "startIJKVideo: video playing is stopped, so return");
                            return;
                        }

                        initMediaPlayer(ijkMediaPlayer, videoPlayParam.getVideoPlayType());
                        ijkMediaPlayerHelper
                            .setVideoPath(ijkPlayerController, ijkMediaPlayer, videoUrl, true);

                        // A start time queued by esIJKPlay is multiplied by 1000 before it is
                        // applied, e.g. 1500 gives 1500000, then cleared so only this start uses
                        // it.
                        if (pendingVideoStartTimeMs != null && pendingVideoStartTimeMs > 0) {
                            DualCameraSyncController.setVideoStartTime(ijkMediaPlayer,
                                pendingVideoStartTimeMs * 1000);
                            pendingVideoStartTimeMs = null;
                        }
                        // Cleared so the next start finds no stale task to remove.
                        playVideoTask = null;
                    }
                };
                baseThreadPool.execute(playVideoTask);
                IOTCameraIJKModule.keepScreenOn(true);

                // Offline video with auto-play sound opens sound without unmuting; a VTCP call
                // with the same type as the last video parks the audio playback and talk that a
                // phone call broke, to resume once the player plays; any other case drops those
                // pending resumes.
                if ("offline"
                    .equals(type) && IOTCameraIJKModule.isAutoPlayShortVideoSound()) {
                    enableSound();
                } else if (videoPlayParam.isVTCPCall() && videoPlayParam.isSameTypeAsLastVideo()) {
                    if (audioControlUtil.isNeedResumePlayAfterCallBreak()) {
                        ijkMediaPlayerStatusHelper
                            .soundWaitForPlaying(this::resumePlayAudioAfterCallBreak);
                    }
                    if (audioControlUtil.isNeedResumeSendAfterCallBreak()) {
                        ijkMediaPlayerStatusHelper
                            .realTimeSpeechWaitForPlaying(this::resumeSendAudioAfterCallBreak);
                    }
                } else {
                    cancelResumeAfterCallBreak();
                }

                // Phone-call watching is only started for VTCP calls and is stopped again in
                // stopIJKVideo.
                if (videoPlayParam.isVTCPCall()) {
                    startWatchTelephoneCall();
                }
            } else {
                videoPlayParam.setStopVideoUrl(videoUrl);
                Log.e(TAG, "startIJKVideo: app is at stopping status, so return");
            }
        }
    }

    /**
     * 停止IJK播放
     */
    @Override
    public void stopIJKVideo() {
        stopIJKVideo(true);
    }

    /**
     * 停止IJK播放（不发送状态）
     */
    public void stopIJKVideoNotSendStatus() {
        // Same teardown, but false is passed to the controller's stop so no status event is sent.
        stopIJKVideo(false);
    }

    /**
     * 停止IJK播放
     *
     * @param sendStatus 是否发送状态事件
     */
    private void stopIJKVideo(boolean sendStatus) {
        synchronized (IjkPlayerController.class) {
            // Skipped only when the player is both not playing and already stopped; a paused
            // player (not playing, not stopped) still gets the full teardown.
            if (!videoIsPlaying && videoIsStopped) {
                return;
            }

            Log.d(TAG, "stopIJKVideo: sendStatus = " + sendStatus);
            // Sound is stopped, not paused, and talk is closed while the player still exists,
            // before it is recycled.
            disableSound(true);
            disableRealtimeSpeech();

            if (!videoPlayParam.isLocalShortVideo()) {
                // The net info JSON loses its last character and gets url and video_render_time
                // appended, e.g. {"a":1} becomes {"a":1,"url":"...","video_render_time":N}; it is
                // sent to JS only for non-local video.
                String playerNetInfo = ijkPlayerController.getNetInfo();
                if (playerNetInfo != null) {
                    playerNetInfo = playerNetInfo.substring(0,
                        playerNetInfo.length() - 1) + ",\"url\":\"" + ijkPlayerController.getUrl()
                        + "\",\"video_render_time\":" + ijkPlayerController.getRenderingStartTime()
                        + "}";
                    Log.d(TAG, "stopIJKVideo: playerNetInfo = " + playerNetInfo);
                    IOTCameraIJKModule.sendEventToJs("getPlayerNetInfo", playerNetInfo);
                }
            }

            // For VTCP calls the phone watch and the call notification are removed as well.
            if (videoPlayParam.isVTCPCall()) {
                stopWatchTelephoneCall();
                CameraCallServiceHelper.getInstance().removeNotification();
            }

            // The player goes back to the pool with false here, while clearIJKVideo passes true.
            ijkPlayerManagerPool.recycle(ijkMediaPlayer, false);

            if (videoPlayParam.isBinocularTimeAxisESVideo()) {
                DualCameraSyncController.unregisterPlayer(ijkMediaPlayer);
            }

            // 先递增版本号，让队列中已存在的 seek/pause/resume 等过期任务全部跳过
            nativeVersion.incrementAndGet();
            // 再停止播放并重置
            ijkPlayerController.stop(sendStatus);
            // After stop and reset the flags move to not playing and stopped and the player
            // reference is dropped, so later audio and routing calls see null and return early.
            ijkPlayerController.reset();
            IOTCameraIJKModule.keepScreenOn(false);
            setVideoIsPlaying(false);
            videoIsStopped = true;
            ijkMediaPlayer = null;
        }
    }

    /**
     * 暂停IJK播放
     */
    public void pauseIJKVideo() {
        synchronized (IjkPlayerController.class) {
            // Pause is ignored unless playing; flags and sound change under the lock, while the
            // native pause runs later on nativeExecutor.
            if (!videoIsPlaying) {
                return;
            }

            Log.d(TAG, "pauseIJKVideo: sate = " + ijkPlayerController.getPlayerState());
            // Passing false pauses audio instead of stopping it, so playAudio can later resume the
            // paused playback.
            disableSound(false);
            IOTCameraIJKModule.keepScreenOn(false);
            setVideoIsPlaying(false);
        }

        // 递增版本，后续若有快速连续的 pause/resume，老的任务会因为版本号不匹配而被跳过
        int markVersion = nativeVersion.incrementAndGet();
        nativeExecutor.execute(() -> {
            // Example: a pause takes version 6 and a resume right after takes 7; when the pause
            // task runs it sees 7 and is skipped, and only the start runs.
            if (nativeVersion.get() != markVersion) {
                Log.w(TAG, "pauseIJKVideo: native version mismatch, skip. current=" + nativeVersion.get() + ", expected=" + markVersion);
                return;
            }
            ijkPlayerController.pause();
        });
    }

    /**
     * 恢复IJK播放
     */
    public void resumeIJKVideo() {
        synchronized (IjkPlayerController.class) {
            // Ignored when already playing; clearing the stopped flag means a play task queued
            // afterwards is no longer cancelled.
            if (videoIsPlaying) {
                return;
            }

            Log.d(TAG, "resumeIJKVideo");
            setVideoIsPlaying(true);
            videoIsStopped = false;
            String type = videoPlayParam.getPlayType();
            Log.d(TAG, "resumeIJKVideo: type = " + type + ", and sate = " + ijkPlayerController
                .getPlayerState());
            registerIjkPlayerStatusListener(viewId);
            IOTCameraIJKModule.keepScreenOn(true);

            // Unlike startIJKVideo, this path calls enableSound(null), which unmutes the player.
            if ("offline".equals(type) && IOTCameraIJKModule
                .isAutoPlayShortVideoSound()) {
                enableSound(null);
            }
        }

        // 递增版本号并提交到串行队列
        int markVersion = nativeVersion.incrementAndGet();
        nativeExecutor.execute(() -> {
            // A pause or stop issued after this resume increments the version, so this start is
            // skipped.
            if (nativeVersion.get() != markVersion) {
                Log.w(TAG, "resumeIJKVideo: native version mismatch, skip. current=" + nativeVersion.get() + ", expected=" + markVersion);
                return;
            }
            ijkPlayerController.start();
        });
    }

    /**
     * 开启实时对讲
     */
    public synchronized void enableRealTimeSpeech(boolean wholeAudio,
        final Callback callback) {
        // When talk is already open the callback gets 1 at once and nothing is started again.
        if (realTimeSpeechOpen) {
            callback.invoke(1);
            return;
        }

        // The flag is set before the start finishes; startRealTimeSpeech clears it again when
        // there is no player.
        realTimeSpeechOpen = true;
        Log.d(TAG, "enableRealTimeSpeech");
        startRealTimeSpeech(wholeAudio, new Callback() {
            @Override
            public void invoke(Object... args) {
                // Success means a first argument equal to 1 as a number or "1" as text; anything
                // else, including no arguments, is failure, e.g. 1.0 succeeds while 2 and "ok"
                // fail.
                boolean isSuccess = false;
                if (args != null && args.length > 0) {
                    Object result = args[0];
                    if (result instanceof Number) {
                        isSuccess = ((Number) result).intValue() == 1;
                    } else if (result != null) {
                        isSuccess = "1".equals(String.valueOf(result));
                    }
                }

                // The call notification is shown only for a successful start during a VTCP call;
                // the caller's callback then gets the original args unchanged.
                if (videoPlayParam.isVTCPCall() && isSuccess) {
                    CameraCallServiceHelper.getInstance()
                        .sendNotification(CameraIJKMediaService.this.context);
                }

                if (callback != null) {
                    callback.invoke(args);
                }
            }
        });
    }

    /**
     * 关闭实时对讲
     */
    public synchronized void disableRealtimeSpeech() {
        // A no-op when talk is not open; the parked talk start is cancelled first so it cannot
        // fire after the close.
        if (!realTimeSpeechOpen) {
            return;
        }

        realTimeSpeechOpen = false;
        Log.d(TAG, "disableRealTimeSpeech");
        ijkMediaPlayerStatusHelper.cancelRealTimeSpeechWait();
        stopRealTimeSpeech();

        if (videoPlayParam.isVTCPCall()) {
            CameraCallServiceHelper.getInstance().removeNotification();
        }
    }

    /**
     * 开启声音（不解除静音）
     */
    private synchronized void enableSound() {
        // Used only for offline auto-play sound: opens sound without unmuting the player.
        if (soundOpen) {
            return;
        }

        soundOpen = true;
        Log.d(TAG, "enableSound");
        startPlayAudio(false);
    }

    /**
     * 开启声音
     */
    public synchronized void enableSound(final Callback callback) {
        // A second enable reports 1 without restarting audio; a null callback is allowed, and the
        // callback also gets 1 when startPlayAudio has only parked the start until playing.
        if (soundOpen) {
            if (callback != null) {
                callback.invoke(1);
            }

            return;
        }

        soundOpen = true;
        Log.d(TAG, "enableSound");
        startPlayAudio(true);

        if (callback != null) {
            callback.invoke(1);
        }
    }

    /**
     * 关闭声音
     */
    public synchronized void disableSound(boolean needStop) {
        // Returns only when sound is closed and audio control is not playing, so playback started
        // by talk alone is still handled here.
        if (!soundOpen && !audioControlUtil.isAudioPlaying()) {
            return;
        }

        soundOpen = false;
        Log.d(TAG, "disableSound: soundClose = " + needStop);
        // Live video players are muted directly; other types rely on the stop or pause below.
        if (ijkMediaPlayer != null && videoPlayParam.isLiveVideo()) {
            ijkMediaPlayer.SetPlayerMute(1);
        }

        // A sound start parked until playing is cancelled so it cannot reopen sound after this.
        ijkMediaPlayerStatusHelper.cancelSoundWait();

        // true stops audio (from stopIJKVideo); false pauses it (from pauseIJKVideo).
        if (needStop) {
            stopPlayAudio();
        } else {
            pausePlayAudio();
        }
    }

    /**
     * seek视频进度
     *
     * @param seekPosition seek位置
     */
    public void seekToIJKVideo(long seekPosition) {
        // 记录入队时的版本号；若有后续 pause/resume/stop 等操作递增版本，老 seek 任务执行前会校验失败被跳过
        int markVersion = nativeVersion.get();
        nativeExecutor.execute(() -> {
            // Seek only reads the version, so several seeks in a row all run in order; a later
            // pause, resume or stop drops them, e.g. a seek queued at 5, then a pause moves the
            // version to 6, so the seek sees 6 and is skipped.
            if (nativeVersion.get() != markVersion) {
                Log.w(TAG, "seekToIJKVideo: native version mismatch, skip. current=" + nativeVersion.get() + ", expected=" + markVersion);
                return;
            }
            ijkPlayerController.seekTo(seekPosition);
        });
    }

    /**
     * 快进进度重载 视频进度
     *
     * @param seekPosition seek 目标时间
     * @param videoName 视频名字 有名字才处理这个
     */
    public void seekToIJKVideo(long seekPosition, String videoName) {
        // ===== 双环全景视频 seek 场景处理 =====
        synchronized (IjkPlayerController.class) {
            // Only for binocular time-axis ES video with a non-empty name: the segment's start
            // time is looked up and, if positive and a player exists, set on it multiplied by 1000
            // before the seek is queued.
            if (videoPlayParam.isBinocularTimeAxisESVideo()) {
                if (!TextUtils.isEmpty(videoName)) {
                    // 快进 seek 到指定视频片段，videoName 可能对应不同的起始时间
                    Long videoStartTime = ESQueryManager.getVideoStartTime(videoName);
                    if (videoStartTime != null && videoStartTime > 0 && ijkMediaPlayer != null) {
                        // 设置播放器的视频起始时间
                        DualCameraSyncController.setVideoStartTime(ijkMediaPlayer, videoStartTime * 1000);
                        Log.d(TAG, "seekToIJKVideo: set startTime=" + videoStartTime + "ms for videoName=" + videoName);
                    }
                }
            }
        }
        // ===== 底层视频 seek 操作入队列，由后台线程串行执行 =====
        int markVersion = nativeVersion.get();
        nativeExecutor.execute(() -> {
            if (nativeVersion.get() != markVersion) {
                Log.w(TAG, "seekToIJKVideo: native version mismatch, skip. current=" + nativeVersion.get() + ", expected=" + markVersion);
                return;
            }
            // mySeekTo receives the name as well; the version check is the same as for the plain
            // seek.
            ijkPlayerController.mySeekTo(seekPosition, videoName);
        });
    }


    /**
     * 视频加速
     *
     * @param speed 播放速度
     */
    public void speedIJKVideo(float speed) {
        synchronized (IjkPlayerController.class) {
            // Exact float comparison: a repeat of the current speed is dropped before anything is
            // queued; a new speed is stored at once while the native change waits in the queue.
            if (speed == videoPlayParam.getVideoPlaySpeed()) {
                return;
            }

            videoPlayParam.setVideoPlaySpeed(speed);
        }

        // 速度变更同样走串行队列
        int markVersion = nativeVersion.get();
        nativeExecutor.execute(() -> {
            if (nativeVersion.get() != markVersion) {
                Log.w(TAG, "speedIJKVideo: native version mismatch, skip. current=" + nativeVersion.get() + ", expected=" + markVersion);
                return;
            }
            ijkPlayerController.setSpeed(speed);
        });
    }

    /**
     * 获取视频播放进度
     *
     * @return 视频播放进度
     */
    public int obtainProgress() {
        // The values stay 0 when the player is not playing, so 0 is returned then; total time and
        // fps are read only for the log.
        int progress = 0;
        int totalTime = 0;
        float fpsOutput = 0;

        if (ijkPlayerController.isPlayerPlaying()) {
            progress = ijkPlayerController.getCurrentPosition();
            totalTime = ijkPlayerController.getDuration();
            fpsOutput = ijkPlayerController.getFpsOutput();
        }

        Log.d(TAG,
            "obtainProgress: currentTime = " + progress + ", totalTime = " + totalTime + ", fpsOutput = "
                + fpsOutput + ", isPlaying = " + ijkPlayerController.isPlayerPlaying());
        return progress;
    }

    /**
     * 获取视频播放速度
     *
     * @return 视频播放速度
     */
    public int obtainTcpSpeed() {
        // Speed is the controller's TCP speed cast to int, and 0 when the player is not playing.
        int speed = 0;
        float fpsOutput = 0;
        float videoFps = -1;

        if (ijkPlayerController.isPlayerPlaying()) {
            speed = (int) ijkPlayerController.getTcpSpeed();
            fpsOutput = ijkPlayerController.getFpsOutput();
            videoFps = videoPlayParam.getVideoPlayFps();
            // A negative stored fps means none is cached yet, so it is read from the controller
            // and stored in videoPlayParam.
            if (videoFps < 0) {
                videoFps = ijkPlayerController.getVideoFps();
                videoPlayParam.setVideoPlayFps(videoFps);
            }

            // Each call where output fps is under half the video fps counts one freeze, e.g.
            // videoFps 20 and fpsOutput 8 gives 8 < 10, so the count goes up by one.
            if (fpsOutput < videoFps / 2) {
                long videoFreezeCount = videoPlayParam.getVideoFreezeCount();
                videoPlayParam.setVideoFreezeCount(videoFreezeCount + 1);
            }
        }

        Log.d(TAG, "obtainTcpSpeed: speed = " + speed
            + ", fpsOutput = " + fpsOutput
            + ", videoFreezeCount = " + videoPlayParam.getVideoFreezeCount()
            + ", videoFps = " + videoFps);
        return speed;
    }

    /**
     * 注册播放器状态监听（未注册时）
     */
    private void registerIjkPlayerStatusListener(String viewId) {
        // The listener is registered once, with the viewId passed the first time; a later viewId
        // does not replace it.
        if (ijkMediaPlayerStatusHelper.isListenerRegister()) {
            return;
        }

        ijkPlayerStatusListener.setViewId(viewId);
        ijkMediaPlayerStatusHelper.registerListener(ijkPlayerStatusListener);
    }

    /**
     * 开始对讲
     */
    private void startRealTimeSpeech(boolean wholeAudio, final Callback callback) {
        Log.d(TAG, "startRealTimeSpeech");
        // With no player the callback gets 0 (failed). realTimeSpeechOpen is reset so that a later
        // enableRealTimeSpeech is not short-circuited by a speech that never started.
        if (ijkMediaPlayer == null) {
            Log.e(TAG, "startRealTimeSpeech: ijkMediaPlayer is null, so return");
            realTimeSpeechOpen = false;
            callback.invoke(0);
            return;
        }

        // Talk starts now if the player is playing, else it is parked on the status helper; the
        // parked lambda reads the ijkMediaPlayer field when it runs.
        if (ijkPlayerController.isPlayerPlaying()) {
            realTimeSpeech(ijkMediaPlayer, wholeAudio, callback);
        } else {
            Log.d(TAG, "startRealTimeSpeech: wait for player playing");
            ijkMediaPlayerStatusHelper
                .realTimeSpeechWaitForPlaying(() -> realTimeSpeech(ijkMediaPlayer, wholeAudio, callback));
        }
    }

    /**
     * 实时采音通话，需要知道当前采音的状态
     */
    private void realTimeSpeech(IjkMediaPlayer ijkMediaPlayer, boolean wholeAudio,
        Callback callback) {
        synchronized (AudioControlUtil.class) {
            // Talk needs the player's audio: if sound is not open, this unmutes and starts
            // playback without setting audioIsPlaying, so stopRealTimeSpeech can tell this
            // playback apart and stop it.
            if (!audioIsPlaying) {
                Log.d(TAG, "realTimeSpeech: audio is not playing and needs to play");
                ijkMediaPlayer.SetPlayerMute(0);
                playAudio(ijkMediaPlayer);
            }

            // 16000 and wholeAudio are passed as given; the callback receives the send result that
            // enableRealTimeSpeech inspects.
            audioControlUtil.startSendAudio(16000, wholeAudio, callback);
            Log.d(TAG, "realTimeSpeech: audio is sending");
        }
    }

    /**
     * 关闭对讲
     */
    private void stopRealTimeSpeech() {
        synchronized (AudioControlUtil.class) {
            if (audioControlUtil.isAudioSending()) {
                audioControlUtil.stopSendAudio();
            }

            // Playback running while audioIsPlaying is false was started only for talk, so it is
            // muted and stopped; sound the user opened keeps playing.
            if (!audioIsPlaying && audioControlUtil.isAudioPlaying()) {
                if (ijkMediaPlayer != null) {
                    ijkMediaPlayer.SetPlayerMute(1);
                }

                audioControlUtil.stopPlayAudio();
            }
        }
    }

    /**
     * 开启声音
     */
    private void startPlayAudio(boolean needSetMute) {
        Log.d(TAG, "startPlayAudio");
        // With no player soundOpen is reset, so a later enable is not short-circuited.
        if (ijkMediaPlayer == null) {
            soundOpen = false;
            Log.e(TAG, "startPlayAudio: ijkMediaPlayer is null, so return");
            return;
        }

        // needSetMute true unmutes first; the offline auto-play path passes false and leaves the
        // mute state alone.
        if (ijkPlayerController.isPlayerPlaying()) {
            if (needSetMute) {
                ijkMediaPlayer.SetPlayerMute(0);
            }

            playAudio(ijkMediaPlayer);
            audioIsPlaying = true;
        } else {
            Log.d(TAG, "startPlayAudio: wait for player playing");
            // The parked start checks the player again because a stop may have cleared it while
            // waiting.
            ijkMediaPlayerStatusHelper.soundWaitForPlaying(() -> {
                if (ijkMediaPlayer == null) {
                    soundOpen = false;
                    Log.e(TAG, "startPlayAudio: ijkMediaPlayer is null, so return");
                    return;
                }
                if (needSetMute) {
                    ijkMediaPlayer.SetPlayerMute(0);
                }

                playAudio(ijkMediaPlayer);
                audioIsPlaying = true;
            });
        }
    }

    /**
     * 播放视频声音
     *
     * @param ijkMediaPlayer IjkMediaPlayer
     */
    private void playAudio(IjkMediaPlayer ijkMediaPlayer) {
        synchronized (AudioControlUtil.class) {
            // Starts playback with -1 when none is running; if it runs but is paused it resumes,
            // and if it is already playing nothing changes.
            if (!audioControlUtil.isAudioPlaying()) {
                audioControlUtil.startPlayAudio(ijkMediaPlayer, -1);
                Log.d(TAG, "playAudio: audio is playing");
            } else {
                if (audioControlUtil.isAudioPausing()) {
                    audioControlUtil.resumePlayAudio();
                }
                Log.d(TAG, "playAudio: audio playing is resuming");
            }
        }
    }

    /**
     * 暂停视频声音
     */
    private void pausePlayAudio() {
        synchronized (AudioControlUtil.class) {
            if (audioControlUtil.isAudioPlaying()) {
                audioControlUtil.pausePlayAudio();
            }

            // audioIsPlaying is cleared even when nothing was playing.
            audioIsPlaying = false;
        }
    }

    /**
     * 停止视频声音
     */
    private void stopPlayAudio() {
        synchronized (AudioControlUtil.class) {
            // During a VTCP call sending is left running here, so stopping sound does not end the
            // call's talk.
            if (audioControlUtil.isAudioSending() && !videoPlayParam.isVTCPCall()) {
                audioControlUtil.stopSendAudio();
            }

            if (audioControlUtil.isAudioPlaying()) {
                audioControlUtil.stopPlayAudio();
            }

            audioIsPlaying = false;
        }
    }

    /**
     * 清除音频
     */
    public void clearAudioControl() {
        synchronized (AudioControlUtil.class) {
            Log.d(TAG, "clearAudioControl");
            audioControlUtil.clear();
        }
    }

    /**
     * 开始监听电话
     */
    public void startWatchTelephoneCall() {
        synchronized (AudioControlUtil.class) {
            audioControlUtil.startWatchTelephoneCall();
        }
    }

    /**
     * 停止监听电话
     */
    public void stopWatchTelephoneCall() {
        synchronized (AudioControlUtil.class) {
            audioControlUtil.stopWatchTelephoneCall();
        }
    }

    /**
     * 静音对讲麦克风
     */
    public void muteRealTimeSpeech() {
        synchronized (AudioControlUtil.class) {
            audioControlUtil.muteMicrophone();
        }
    }

    /**
     * 解除对讲麦克风静音
     */
    public void unmuteRealTimeSpeech() {
        synchronized (AudioControlUtil.class) {
            audioControlUtil.unmuteMicrophone();
        }
    }

    /**
     * 使用扬声器播放视频
     */
    public void speakerphonePlayAudio() {
        // Routing calls need a player; without one the call does nothing.
        synchronized (AudioControlUtil.class) {
            if (ijkMediaPlayer != null) {
                audioControlUtil
                    .speakerphonePlayAudio(ijkMediaPlayer);
            }
        }
    }

    /**
     * 使用蓝牙外放模式播放视频
     */
    public void bluetoothScoPlayAudio() {
        synchronized (AudioControlUtil.class) {
            if (ijkMediaPlayer != null) {
                audioControlUtil
                    .bluetoothScoPlayAudio(ijkMediaPlayer);
            }
        }
    }

    /**
     * 使用耳机播放视频
     */
    public void earphonePlayAudio() {
        synchronized (AudioControlUtil.class) {
            if (ijkMediaPlayer != null) {
                audioControlUtil.earphonePlayAudio(ijkMediaPlayer);
            }
        }
    }

    /**
     * 有线耳机播放视频
     */
    public void wiredHeadsetPlayAudio() {
        synchronized (AudioControlUtil.class) {
            if (ijkMediaPlayer != null) {
                audioControlUtil
                    .wiredHeadsetPlayAudio(ijkMediaPlayer);
            }
        }
    }

    /**
     * 取消通话后恢复功能
     */
    public void cancelResumeAfterCallBreak() {
        synchronized (AudioControlUtil.class) {
            audioControlUtil.cancelResumeAfterCallBreak();
        }
    }

    /**
     * 通话后恢复播放视频
     */
    public void resumePlayAudioAfterCallBreak() {
        synchronized (AudioControlUtil.class) {
            if (ijkMediaPlayer != null) {
                // Marks sound open and playing before unmuting, so a later disableSound sees it
                // and can stop it; nothing happens without a player.
                audioIsPlaying = true;
                soundOpen = true;
                ijkMediaPlayer.SetPlayerMute(0);
                audioControlUtil.resumePlayAudioAfterCallBreak(ijkMediaPlayer);
            }
        }
    }

    /**
     * 通话后恢复实时对讲
     */
    public void resumeSendAudioAfterCallBreak() {
        synchronized (AudioControlUtil.class) {
            // Marks talk open so disableRealtimeSpeech will close it later.
            realTimeSpeechOpen = true;
            audioControlUtil.resumeSendAudioAfterCallBreak();
        }
    }

    /**
     * 返回实时对讲是否开启
     */
    public boolean isRealTimeSpeechOpen() {
        return realTimeSpeechOpen;
    }

    /**
     * 返回视频录制的时间
     */
    public long obtainVideoRecordDuration() {
        long result = 0;
        // 0 is returned when nothing is recording.
        if (videoRecordUtil.isVideoRecording()) {
            result = videoRecordUtil.getVideoRecordDuration();
        }
        Log.d(TAG, "obtainVideoRecordDuration: duration = " + result);
        return result;
    }

    /**
     * 开始视频录制
     *
     * @param filePath 文件路径
     * @param callback 回调
     */
    public void startVideoRecord(String filePath, Callback callback) {
        startVideoRecord(filePath, null, callback);
    }

    /**
     * 开始视频录制
     *
     * @param filePath 文件路径
     * @param fileName 文件名
     * @param callback 回调
     */
    public void startVideoRecord(String filePath, String fileName, Callback callback) {
        synchronized (VideoRecordUtil.class) {
            Log.d(TAG, "startVideoRecord");
            // A second start while recording fails with 0 and leaves the running recording alone.
            if (videoRecordUtil.isVideoRecording()) {
                Log.e(TAG, "startVideoRecord: video is still recording");
                callback.invoke(0);
            } else {
                videoRecordUtil.startVideoRecord(filePath, fileName, callback);
            }
        }
    }

    /**
     * 停止视频录制
     *
     * @param callback 回调
     */
    public void stopVideoRecord(Callback callback) {
        synchronized (VideoRecordUtil.class) {
            Log.d(TAG, "stopVideoRecord");
            // The callback gets an empty path when nothing was recording, otherwise the path that
            // stopVideoRecord returns.
            String filePath = "";
            if (videoRecordUtil.isVideoRecording()) {
                filePath = videoRecordUtil.stopVideoRecord(context);
            } else {
                Log.e(TAG, "stopVideoRecord: video is not recording");
            }

            callback.invoke(filePath);
        }
    }

    /**
     * 停止视频录制，状态被打断时使用；不足 2000 毫秒的录制被取消
     */
    public void stopVideoRecordOnStopStatus() {
        synchronized (VideoRecordUtil.class) {
            Log.d(TAG, "stopVideoRecordOnStopStatus");
            if (videoRecordUtil.isVideoRecording()) {
                // Recordings of 2000 ms or more are stopped normally and shorter ones cancelled,
                // e.g. 1500 ms is cancelled and 2500 ms is stopped.
                if (videoRecordUtil.getVideoRecordDuration() >= 2000L) {
                    videoRecordUtil.stopVideoRecord(context);
                } else {
                    videoRecordUtil.cancelRecord();
                }
            }
        }
    }

    /**
     * 取消视频录制
     *
     * @param callback 回调
     */
    public void cancelVideoRecord(Callback callback) {
        synchronized (VideoRecordUtil.class) {
            Log.d(TAG, "cancelVideoRecord");
            if (videoRecordUtil.isVideoRecording()) {
                videoRecordUtil.cancelRecord();
                callback.invoke(1);
            } else {
                Log.e(TAG, "cancelRecordVideo: video is not Recording");
                callback.invoke(0);
            }
        }
    }

    /**
     * 清理视频录制
     */
    public void clearVideoRecord() {
        synchronized (VideoRecordUtil.class) {
            Log.d(TAG, "clearVideoRecord");
            // A running recording is cancelled; otherwise the util is cleared.
            if (videoRecordUtil.isVideoRecording()) {
                videoRecordUtil.cancelRecord();
            } else {
                videoRecordUtil.clear();
            }
        }
    }

    /**
     * 清理视频播放
     */
    public void clearIJKVideo() {
        // Recycles with true, unlike stopIJKVideo's false, and unregisters binocular players under
        // the player lock; then nativeExecutor is shut down, after which it accepts no new task,
        // so no pause, resume, seek or speed call may follow, though already queued tasks still
        // run.
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "clearIJKVideo");
            ijkPlayerManagerPool.recycle(ijkMediaPlayer, true);
            if (videoPlayParam.isBinocularTimeAxisESVideo()) {
                DualCameraSyncController.unregisterPlayer(ijkMediaPlayer);
            }
        }
        // 关闭原生操作线程池
        nativeExecutor.shutdown();
    }

    /**
     * 接入 七牛云 的视频播放
     *
     * @param uid       设备ID
     * @param sourceUrl 播放参数（JSON）
     */
    public void qiuNiuIJKPlay(String uid, String sourceUrl) {
        Log.d(TAG, "qiNiuIJKPlay: qiNiu video play!");
        // The device id is stored before parsing; bad JSON or any failure inside play is printed
        // and nothing else happens.
        videoPlayParam.setDevId(uid);
        try {
            JSONObject jsonObject = new JSONObject(sourceUrl);
            QiNiuVideoPlayUtil qiNiuIJKPlayHelper = new QiNiuVideoPlayUtil(this, jsonObject);
            qiNiuIJKPlayHelper.play(videoPlayParam, context, ijkMediaPlayerHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接入es的视频播放
     *
     * @param playType 视频播放地址
     */
    public void esIJKPlay(String playType) {
        // videoType is used only in the logs: esalarm first, then tf, else nas.
        String videoType = "nas";
        if (videoPlayParam.isESAlarmVideo()) {
            videoType = "esalarm";
        } else if (videoPlayParam.isTFVideo()) {
            videoType = "tf";
        }
        Log.d(TAG, videoType + "IJKPlay: " + videoType + " video play!");
        VideoESPlayParams videoESPlayParams = ijkMediaPlayerHelper.getVideoESPlayParams();
        // The key is derived from device id, MAC, session key and AES-256-GCM support; an empty
        // result only logs a warning, and encryption is still configured with it.
        String hexSessionKey = VideoHelper
            .getHexSessionKey(videoESPlayParams.getDevId(),
                videoESPlayParams.getEthMac(),
                videoESPlayParams.getSessionKey(),
                videoESPlayParams.isSupportAES256GCM());
        if (TextUtils.isEmpty(hexSessionKey)) {
            Log.w(TAG, videoType + "IJKPlay: hexSessionKey is empty!");
        }
        VideoHelper
            .videoEncryption(videoESPlayParams.getSessionKey(), hexSessionKey, 3,
                ijkMediaPlayerHelper.getVideoEncryptParams());

        // 双环全景视频：设置用户ID并查询起始时间
        if (videoPlayParam.isBinocularTimeAxisESVideo()) {
            videoESPlayParams.setUid(AppMainBackend.getInstance().getUserId());

            // 查询起始时间戳，在播放任务中应用
            Long startTimeMs = ESQueryManager.getVideoStartTime(playType);
            // A null or non-positive start time leaves any earlier pending value in place.
            if (startTimeMs != null && startTimeMs > 0) {
                pendingVideoStartTimeMs = startTimeMs;
                Log.d(TAG, "esIJKPlay: found startTime=" + startTimeMs + "ms for path=" + playType);
            }
        }

        // playType doubles as the video URL; the session key, encryption params and pending start
        // time are set first, and the play task that uses them is only queued by this call.
        startIJKVideo(playType);
    }
}
