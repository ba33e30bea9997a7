/*
 * Drives one IJK media player for a React Native camera view: it starts, pauses, resumes, seeks,
 * changes speed and stops playback, and it controls sound, two-way talk and recording on top of
 * it. A play request takes a player from the pool and queues a task on the shared video thread
 * pool, and that task configures the player and sets its path. Sound or talk requested before the
 * player is playing is deferred through the status helper's wait hooks and runs once playback
 * begins. Playback, audio and recording each lock on a different class object, and the sound and
 * talk toggles lock on the instance. Results go back to React Native through Callback.invoke, with
 * 1 for success and 0 for failure, or with a file path when a recording stops.
 */
package cn.com.talletia.rn.bridge.rnservice.sl;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;
import cn.com.talletia.rn.bridge.rnservice.sl.base.BaseMediaService;
import cn.com.talletia.rn.bridge.rnservice.sl.listener.IjkPlayerStatusListener;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.AudioControlUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.ThreadPoolUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.VideoRecordUtil;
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

/**
 * 多媒体 (音频，视频)的对外操作API
 */
public class CameraIJKMultiMediaService extends BaseMediaService {

    private static final String TAG = "CameraIJKMultiMediaService";

    // 多媒体对象和相关状态
    private final IjkPlayerController ijkPlayerController;
    /**
     * Single pool: startIJKVideo obtains the player from it, and stopIJKVideo and clearIJKVideo
     * hand the same player back.
     */
    private final IjkPlayerManagerPool ijkPlayerManagerPool;
    /**
     * Holds the ES play parameters and encryption parameters that esIJKPlay fills in, and applies
     * the video path inside the play task.
     */
    private final IjkMediaPlayerHelper ijkMediaPlayerHelper;

    // IJK相关
    private final IjkMediaPlayerStatusHelper ijkMediaPlayerStatusHelper;
    /**
     * Registered on the status helper at most once, and it keeps the view id it had at the time it
     * was registered.
     */
    private final IjkPlayerStatusListener ijkPlayerStatusListener;

    // 工具类
    private final VideoPlayParam videoPlayParam;
    private final VideoRecordUtil videoRecordUtil;
    private final AudioControlUtil audioControlUtil;

    private final Context context;

    /**
     * Set to true as soon as sound is requested, before any audio actually starts, so it records
     * the request rather than the playing state.
     */
    private volatile boolean soundOpen;
    private volatile boolean realTimeSpeechOpen;

    /**
     * Static, so every instance shares one value; it is read only when an "offline" play type
     * starts or resumes.
     */
    private static boolean autoPlayShortVideoSound = false;

    /**
     * 双目时间轴视频的待设置 startTime（毫秒）
     * - 由 esIJKPlay 记录，在播放任务中设置后清空
     */
    private Long pendingVideoStartTimeMs = null;

    /**
     * The status helper is built first because the controller and the listener both receive it,
     * and the controller comes before the record and audio utilities that wrap it.
     */
    public CameraIJKMultiMediaService(Context context, VideoPlayParam videoPlayParam) {
        this.context = context;
        this.videoPlayParam = videoPlayParam;

        ijkMediaPlayerStatusHelper = new IjkMediaPlayerStatusHelper();
        ijkPlayerController = new IjkPlayerController(context, ijkMediaPlayerStatusHelper);
        ijkPlayerManagerPool = new IjkPlayerManagerPool(1, false);

        ijkMediaPlayerHelper = new IjkMediaPlayerHelper();

        ijkPlayerStatusListener = new IjkPlayerStatusListener(this, ijkMediaPlayerStatusHelper);

        videoRecordUtil = new VideoRecordUtil(ijkPlayerController);
        audioControlUtil = new AudioControlUtil(context, ijkPlayerController, videoPlayParam);
    }

    /**
     * 初始化 IJKMediaPlayer
     *
     * @param ijkMediaPlayer 多媒体对象
     * @param videoPlayType  视频播放类型
     */
    private void initMediaPlayer(IjkMediaPlayer ijkMediaPlayer, int videoPlayType) {
        // Runs inside every play task, so the native libraries are requested before the helper
        // configures the player for the current play type.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.loadIjkPlayer();

        ijkMediaPlayerHelper.init(ijkMediaPlayer, videoPlayType);
    }

    /**
     * 获取 自动播放 短视频声音 标识
     *
     * @return boolean
     */
    public static boolean isAutoPlayShortVideoSound() {
        return autoPlayShortVideoSound;
    }

    /**
     * 暂停 音频播放
     */
    private void pausePlayAudio() {
        // All audio operations lock the same class object, so across all instances the check and
        // the action that follows it cannot interleave with another start, pause, stop or send.
        synchronized (AudioControlUtil.class) {
            if (audioControlUtil.isAudioPlaying()) {
                audioControlUtil.pausePlayAudio();
            }
        }
    }

    /**
     * 播放 音频
     *
     * @param ijkMediaPlayer IJKMediaPlayer
     */
    private void playAudio(IjkMediaPlayer ijkMediaPlayer) {
        synchronized (AudioControlUtil.class) {
            if (!audioControlUtil.isAudioPlaying()) {
                audioControlUtil.startPlayAudio(ijkMediaPlayer, -1);
                Log.d(TAG, "playAudio: audio is playing");
            } else {
                // Resumes only when the audio is paused; audio that is already running is left as
                // it is.
                if (audioControlUtil.isAudioPausing()) {
                    audioControlUtil.resumePlayAudio();
                }
                Log.d(TAG, "playAudio: audio playing is resuming");
            }
        }
    }

    /**
     * 实时对讲
     *
     * @param ijkMediaPlayer IJKMediaPlayer
     * @param needAACEncode  是否需要编码
     * @param callback       回调信息
     */
    private void realTimeSpeech(IjkMediaPlayer ijkMediaPlayer, boolean needAACEncode, Callback callback) {
        synchronized (AudioControlUtil.class) {
            audioControlUtil.startSendAudio(16000, needAACEncode, callback);
            Log.d(TAG, "realTimeSpeech: audio is sending");
        }
    }

    /**
     * 注册 MediaPlayer 状态监听
     *
     * @param viewId 视图 id
     */
    private void registerIjkPlayerStatusListener(String viewId) {
        // Only the first registration takes effect; a viewId set later does not reach the listener
        // while it stays registered.
        if (!ijkMediaPlayerStatusHelper.isListenerRegister()) {
            ijkPlayerStatusListener.setViewId(viewId);
            ijkMediaPlayerStatusHelper.registerListener(ijkPlayerStatusListener);
        }
    }

    /**
     * 设置 自动播放 短视频声音 标识
     *
     * @param autoPlayShortVideoSound boolean
     */
    public static void setAutoPlayShortVideoSound(boolean autoPlayShortVideoSound) {
        CameraIJKMultiMediaService.autoPlayShortVideoSound = autoPlayShortVideoSound;
    }

    /**
     * 开始播放 音频
     *
     * @param callback     回调信息
     * @param connectSound 是否 取消静音
     */
    private void startPlayAudio(Callback callback, boolean connectSound) {
        Log.d(TAG, "startPlayAudio");
        // With no player, soundOpen is cleared so that a later enableSound can try again instead
        // of returning early with 1.
        if (ijkMediaPlayer == null) {
            Log.e(TAG, "startPlayAudio: ijkMediaPlayer is null, so return");
            soundOpen = false;
            if (callback != null) {
                callback.invoke(0);
            }
            return;
        }

        // When already playing, the player is unmuted first (only if connectSound) and audio
        // starts at once; otherwise the same steps wait for playback, and the lambda checks the
        // field again because stopIJKVideo may have set it to null in the meantime.
        if (ijkPlayerController.isPlayerPlaying()) {
            if (connectSound) {
                ijkMediaPlayer.SetPlayerMute(0);
            }
            playAudio(ijkMediaPlayer);
            if (callback != null) {
                callback.invoke(1);
            }
        } else {
            Log.d(TAG, "startPlayAudio: wait for player playing");
            ijkMediaPlayerStatusHelper.soundWaitForPlaying(() -> {
                if (ijkMediaPlayer == null) {
                    if (callback != null) {
                        callback.invoke(0);
                    }
                    return;
                }
                if (connectSound) {
                    ijkMediaPlayer.SetPlayerMute(0);
                }
                playAudio(ijkMediaPlayer);
                if (callback != null) {
                    callback.invoke(1);
                }
            });
        }
    }

    /**
     * 开始实时对讲
     *
     * @param needAACEncode 是否需要编码
     * @param callback      回调信息
     */
    private void startRealTimeSpeech(boolean needAACEncode, Callback callback) {
        Log.d(TAG, "startRealTimeSpeech");
        // Clearing realTimeSpeechOpen on a missing player lets a later enableRealTimeSpeech start
        // over instead of reporting success.
        if (ijkMediaPlayer == null) {
            Log.e(TAG, "startRealTimeSpeech: ijkMediaPlayer is null, so return");
            realTimeSpeechOpen = false;
            if (callback != null) {
                callback.invoke(0);
            }
            return;
        }

        if (ijkPlayerController.isPlayerPlaying()) {
            realTimeSpeech(ijkMediaPlayer, needAACEncode, callback);
        } else {
            Log.d(TAG, "startRealTimeSpeech: wait for player playing");
            // The deferred lambda reads ijkMediaPlayer when it runs, not when it was queued;
            // disableRealtimeSpeech cancels this wait.
            ijkMediaPlayerStatusHelper.realTimeSpeechWaitForPlaying(() ->
                    realTimeSpeech(ijkMediaPlayer, needAACEncode, callback));
        }
    }

    /**
     * 停止 音频播放
     */
    private void stopPlayAudio() {
        synchronized (AudioControlUtil.class) {
            // Stopping audio also stops sending, so disableSound(true) ends any talk uplink as
            // well, while pausePlayAudio leaves sending running.
            if (audioControlUtil.isAudioSending()) {
                audioControlUtil.stopSendAudio();
            }
            if (audioControlUtil.isAudioPlaying()) {
                audioControlUtil.stopPlayAudio();
            }
        }
    }

    /**
     * 停止 实时对讲
     */
    private void stopRealTimeSpeech() {
        synchronized (AudioControlUtil.class) {
            if (audioControlUtil.isAudioSending()) {
                audioControlUtil.stopSendAudio();
            }
        }
    }

    /**
     * 取消视频录制
     */
    public void cancelVideoRecord(Callback callback) {
        // The callback is invoked without a null check, so callers must pass one; it receives 1 if
        // a recording was cancelled and 0 if nothing was recording.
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
     * 清除音频控制参数
     */
    public void clearAudioControl() {
        synchronized (AudioControlUtil.class) {
            Log.d(TAG, "clearAudioControl");
            audioControlUtil.clear();
        }
    }

    /**
     * 清除 IJK 视频播放
     */
    public void clearIJKVideo() {
        synchronized (IjkPlayerController.class) {
            Log.d(TAG, "clearIJKVideo");
            // Unlike stopIJKVideo, this neither resets the controller nor changes the playing
            // flags or nulls the player field.
            ijkPlayerManagerPool.recycle(ijkMediaPlayer, true);
            if (videoPlayParam.isBinocularTimeAxisESVideo()) {
                DualCameraSyncController.unregisterPlayer(ijkMediaPlayer);
            }
        }
    }

    /**
     * 清除视频录制
     */
    public void clearVideoRecord() {
        synchronized (VideoRecordUtil.class) {
            Log.d(TAG, "clearVideoRecord");
            // An active recording is cancelled, which discards it; otherwise only the utility's
            // state is cleared.
            if (videoRecordUtil.isVideoRecording()) {
                videoRecordUtil.cancelRecord();
            } else {
                videoRecordUtil.clear();
            }
        }
    }

    /**
     * 禁用 实时对讲
     */
    public synchronized void disableRealtimeSpeech() {
        // Returning early makes repeated calls harmless; the pending wait is cancelled before
        // sending stops, so a deferred start cannot fire after the disable.
        if (!realTimeSpeechOpen) {
            return;
        }
        realTimeSpeechOpen = false;
        Log.d(TAG, "disableRealTimeSpeech");

        ijkMediaPlayerStatusHelper.cancelRealTimeSpeechWait();

        stopRealTimeSpeech();
    }

    /**
     * 禁用 声音
     *
     * @param isStopAudio 是否 停止播放音频文件，true=停止，false=暂停。
     */
    public synchronized void disableSound(boolean isStopAudio) {
        // Goes ahead if sound was requested or audio is actually playing, so audio still playing
        // after soundOpen was cleared is handled too.
        if (!soundOpen && !audioControlUtil.isAudioPlaying()) {
            return;
        }
        soundOpen = false;
        Log.d(TAG, "disableSound: soundClose = " + isStopAudio);

        // Only live video is muted through the player; other play types rely on the audio pause or
        // stop below.
        if (ijkMediaPlayer != null && videoPlayParam.isLiveVideo()) {
            ijkMediaPlayer.SetPlayerMute(1);
        }

        ijkMediaPlayerStatusHelper.cancelSoundWait();

        if (isStopAudio) {
            stopPlayAudio();
        } else {
            pausePlayAudio();
        }
    }

    /**
     * 启用 实时对讲
     *
     * @param hasVideoRecord 是否需要 AAC 编码
     * @param callback       回调信息
     */
    public synchronized void enableRealTimeSpeech(boolean hasVideoRecord, Callback callback) {
        // An already open session reports 1 without restarting; the hasVideoRecord flag is passed
        // through as the AAC encode switch.
        if (realTimeSpeechOpen) {
            if (callback != null) {
                callback.invoke(1);
            }
            return;
        }
        realTimeSpeechOpen = true;
        Log.d(TAG, "enableRealTimeSpeech: needAACEncode = " + hasVideoRecord);

        startRealTimeSpeech(hasVideoRecord, callback);
    }

    /**
     * 启用 声音
     */
    public synchronized void enableSound(Callback callback) {
        // Repeated calls report 1 without starting audio again; the first call sets the flag
        // before startPlayAudio, which may clear it again if there is no player.
        if (soundOpen) {
            if (callback != null) {
                callback.invoke(1);
            }
            return;
        }
        soundOpen = true;
        Log.d(TAG, "enableSound");

        startPlayAudio(callback, true);
    }

    /**
     * 启动 NAS，告警，TF 视频播放
     */
    public void esIJKPlay(String videoName) {
        String type;

        // The type string only labels log lines; the play path is the same for all three cases.
        if (videoPlayParam.isESAlarmVideo()) {
            type = "esalarm";
        } else if (videoPlayParam.isTFVideo()) {
            type = "tf";
        } else {
            type = "nas";
        }
        Log.d(TAG, type + "IJKPlay: " + type + " video play!");

        // 设置 SessionKey
        VideoESPlayParams videoESPlayParams = ijkMediaPlayerHelper.getVideoESPlayParams();
        String hexSessionKey = VideoHelper.getHexSessionKey(videoESPlayParams.getDevId(),
                videoESPlayParams.getEthMac(), videoESPlayParams.getSessionKey(),
                videoESPlayParams.isSupportAES256GCM());
        // An empty key only logs a warning, and the encryption parameters are still set up with
        // it.
        if (TextUtils.isEmpty(hexSessionKey)) {
            Log.w(TAG, type + "IJKPlay: hexSessionKey is empty!");
        }
        VideoHelper.videoEncryption(videoESPlayParams.getSessionKey(), hexSessionKey, 3,
                ijkMediaPlayerHelper.getVideoEncryptParams());

        // 双目时间轴视频：设置 uid，并记录 startTime，在 startIJKVideo 的播放任务中用于 DualCameraSyncController.setVideoStartTime()
        if (videoPlayParam.isBinocularTimeAxisESVideo()) {
            // For dual-camera time-axis video the start time is only stored here, because the
            // player does not yet exist; the queued play task applies it after setVideoPath.
            videoESPlayParams.setUid(AppMainBackend.getInstance().getUserId());

            Long startTime = ESQueryManager.getVideoStartTime(videoName);
            // A missing or non-positive start time leaves any earlier pending value unchanged.
            if (startTime != null && startTime > 0) {
                pendingVideoStartTimeMs = startTime;
                Log.d(TAG, "esIJKPlay: found startTime=" + startTime + "ms for path=" + videoName);
            }
        }

        startIJKVideo(videoName);
    }

    public IjkMediaPlayerHelper getIjkMediaPlayerHelper() {
        return ijkMediaPlayerHelper;
    }

    public IjkPlayerController getIjkPlayerController() {
        return ijkPlayerController;
    }

    /**
     * 获取 视频播放进度
     *
     * @return int 视频播放进度
     */
    public int obtainProgress() {
        // Returns the current position only while playing and 0 otherwise; the total time and
        // output fps are read only for the log.
        int currentTime = 0;
        int totalTime = 0;
        float fpsOutput = 0.0f;

        if (ijkPlayerController.isPlayerPlaying()) {
            currentTime = ijkPlayerController.getCurrentPosition();
            totalTime = ijkPlayerController.getDuration();
            fpsOutput = ijkPlayerController.getFpsOutput();
        }

        Log.d(TAG, "obtainProgress: currentTime = " + currentTime + ", totalTime = " + totalTime + ", fpsOutput = " + fpsOutput);

        return currentTime;
    }

    /**
     * 获取 视频 TCP 传输速度
     *
     * @return int 视频 TCP 传输速度
     */
    public int obtainTcpSpeed() {
        // Besides returning the TCP speed, each call while playing counts as one freeze sample, so
        // the freeze count grows with how often this is polled.
        int speed = 0;
        float fpsOutput = 0.0f;
        float videoFps = -1.0f;

        if (ijkPlayerController.isPlayerPlaying()) {
            speed = (int) ijkPlayerController.getTcpSpeed();
            fpsOutput = ijkPlayerController.getFpsOutput();
            videoFps = videoPlayParam.getVideoPlayFps();

            // A negative stored fps means none is known yet, so the source fps is read once from
            // the controller and stored for later calls.
            if (videoFps < 0) {
                videoFps = ijkPlayerController.getVideoFps();
                videoPlayParam.setVideoPlayFps(videoFps);
            }
            // Example: with a source fps of 25 the threshold is 12.5, so an output of 10 fps adds
            // 1 to the freeze count and 13 fps does not.
            if (fpsOutput < videoFps / 2.0f) {
                long videoFreezeCount = videoPlayParam.getVideoFreezeCount();
                videoFreezeCount++;
                videoPlayParam.setVideoFreezeCount(videoFreezeCount);
            }
        }

        Log.d(TAG, "obtainTcpSpeed: speed = " + speed + ", fpsOutput = " + fpsOutput +
                ", videoFreezeCount = " + videoPlayParam.getVideoFreezeCount() + ", videoFps = " + videoFps);

        return speed;
    }

    /**
     * 获取 录像时长
     *
     * @return long 录像时长
     */
    public long obtainVideoRecordDuration() {
        // Reports 0 when no recording is running.
        long duration = 0;
        if (videoRecordUtil.isVideoRecording()) {
            duration = videoRecordUtil.getVideoRecordDuration();
        }
        Log.d(TAG, "obtainVideoRecordDuration: duration = " + duration);
        return duration;
    }

    /**
     * 暂停 IJK 视频播放
     */
    public void pauseIJKVideo() {
        synchronized (IjkPlayerController.class) {
            // Sound is paused rather than stopped before the player pauses, so paused audio can be
            // resumed later.
            if (!videoIsPlaying) {
                return;
            }
            Log.d(TAG, "pauseIJKVideo: sate = " + ijkPlayerController.getPlayerState());

            // pause sound
            disableSound(false);

            ijkPlayerController.pause();
            setVideoIsPlaying(false);
        }
    }

    /**
     * 恢复 IJK 视频播放
     */
    public void resumeIJKVideo() {
        synchronized (IjkPlayerController.class) {
            // Both flags are updated before start so that stopIJKVideo's guard sees a running
            // video; the listener is registered again in case it is not registered.
            if (videoIsPlaying) {
                return;
            }
            Log.d(TAG, "resumeIJKVideo");
            setVideoIsPlaying(true);
            videoIsStopped = false;

            String type = videoPlayParam.getPlayType();
            Log.d(TAG, "resumeIJKVideo: type = " + type + ", and sate = " + ijkPlayerController.getPlayerState());

            registerIjkPlayerStatusListener(viewId);

            ijkPlayerController.start();

            // resume sound
            if ("offline".equals(type) && isAutoPlayShortVideoSound()) {
                enableSound(null);
            }
        }
    }

    /**
     * 定位 IJK 视频位置
     *
     * @param currentTime IJK 视频位置
     */
    public void seekToIJKVideo(long currentTime) {
        synchronized (IjkPlayerController.class) {
            // The seek runs on a new thread, so the lock covers only creating the thread, not the
            // seek itself; an exception on that thread is printed and not passed back.
            Runnable runnable = () -> ijkPlayerController.seekTo(currentTime);
            Thread thread = new Thread(runnable);
            thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
            thread.start();
        }
    }

    /**
     * 设置 RN 应用状态
     *
     * @param appStatus RN 应用状态
     */
    public void setAppStatus(int appStatus) {
        // startIJKVideo compares this value with 2 and 11 to decide whether to skip playback.
        this.appStatus = appStatus;
    }

    /**
     * 设置 视频 播放标识
     *
     * @param videoIsPlaying 视频 播放标识
     */
    public void setVideoIsPlaying(boolean videoIsPlaying) {
        // Keeps the service flag and the copy in videoPlayParam the same.
        this.videoIsPlaying = videoIsPlaying;
        videoPlayParam.setVideoIsPlaying(videoIsPlaying);
    }

    /**
     * 设置 视频 停止播放标识
     *
     * @param videoIsStopped 视频 停止播放标识
     */
    public void setVideoIsStopped(boolean videoIsStopped) {
        this.videoIsStopped = videoIsStopped;
    }

    /**
     * 设置 视图ID
     *
     * @param viewId 视图ID
     */
    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * 设置 IJK 视频播放速度
     *
     * @param speed IJK 视频播放速度
     */
    public void speedIJKVideo(float speed) {
        synchronized (IjkPlayerController.class) {
            // Exact float comparison: asking for the current speed again does nothing, and a new
            // speed is stored before it is applied on a separate thread.
            if (speed != videoPlayParam.getVideoPlaySpeed()) {
                videoPlayParam.setVideoPlaySpeed(speed);
                Runnable runnable = () -> ijkPlayerController.setSpeed(speed);
                Thread thread = new Thread(runnable);
                thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
                thread.start();
            }
        }
    }

    /**
     * 开始 IJK 视频播放
     *
     * @param videoUrl IJK 视频路径
     */
    public void startIJKVideo(String videoUrl) {
        synchronized (IjkPlayerController.class) {
            // 应用处于停止状态时记录视频地址，不播放
            if (appStatus == 2 && !videoPlayParam.isVTCPCall()) {
                videoPlayParam.setStopVideoUrl(videoUrl);
                Log.e(TAG, "startIJKVideo: app is at stopping status, so return");
                return;
            }

            if (appStatus == 11) {
                Log.e(TAG, "startIJKVideo: rn is at stopping status, so return");
                return;
            }

            Log.d(TAG, "startIJKVideo");

            // The obtained player replaces the field at once, before the play task runs.
            ijkMediaPlayer = ijkPlayerManagerPool.obtain();

            // 双目时间轴视频：创建播放器后注册到 DualCameraSyncController
            if (videoPlayParam.isBinocularTimeAxisESVideo()) {
                DualCameraSyncController.init();
                DualCameraSyncController.registerPlayer(ijkMediaPlayer, 0);
            }

            String type = videoPlayParam.getPlayType();
            Log.d(TAG, "startIJKVideo: type = " + type + ", and url = " + videoUrl);

            registerIjkPlayerStatusListener(viewId);

            BaseThreadPool videoPlayThreadPool = ThreadPoolUtil.getVideoPlayThreadPool();
            // A queued task that has not run yet is removed, so quick repeated starts leave at
            // most one pending play task.
            if (playVideoTask != null) {
                videoPlayThreadPool.remove(playVideoTask);
            }
            playVideoTask = () -> {
                synchronized (IjkPlayerController.class) {
                    // The task checks this flag under the same lock because a stop may come
                    // between queuing and running; callers therefore have to clear videoIsStopped
                    // before the task runs, or it returns without playing.
                    if (videoIsStopped) {
                        Log.e(TAG, "startIJKVideo: video playing is stopped, so return");
                        return;
                    }

                    initMediaPlayer(ijkMediaPlayer, videoPlayParam.getVideoPlayType());
                    ijkMediaPlayerHelper.setVideoPath(ijkPlayerController, ijkMediaPlayer, videoUrl, true);

                    // 双目时间轴视频：在 setVideoPath 之后设置 startTime（微秒）
                    if (pendingVideoStartTimeMs != null && pendingVideoStartTimeMs > 0) {
                        // Milliseconds are converted to microseconds, e.g. 1500 ms becomes
                        // 1,500,000; the pending value is then cleared so that a later start
                        // without a start time does not apply it again.
                        DualCameraSyncController.setVideoStartTime(ijkMediaPlayer, pendingVideoStartTimeMs * 1000L);
                        pendingVideoStartTimeMs = null; // 使用后清空
                    }

                    // Cleared when the task finishes, so the next start does not try to remove a
                    // task that has already run.
                    playVideoTask = null;
                }
            };
            videoPlayThreadPool.execute(playVideoTask);

            // start sound
            if ("offline".equals(type) && isAutoPlayShortVideoSound()) {
                enableSound(null);
            }
        }
    }

    /**
     * 开始 视频录制
     *
     * @param videoDir 视频录制保存路径
     * @param callback 回调信息
     */
    public void startVideoRecord(String videoDir, Callback callback) {
        // Passes a null file name, so the choice of name is left to VideoRecordUtil.
        startVideoRecord(videoDir, null, callback);
    }

    /**
     * 停止 IJK 视频播放
     */
    @Override
    public void stopIJKVideo() {
        // Passes sendStatus=true, which reaches ijkPlayerController.stop.
        stopIJKVideo(true);
    }

    /**
     * 停止 IJK 视频播放(不发送状态)
     */
    public void stopIJKVideoNotSendStatus() {
        stopIJKVideo(false);
    }

    /**
     * 停止 视频录制
     *
     * @param callback 回调信息
     */
    public void stopVideoRecord(Callback callback) {
        synchronized (VideoRecordUtil.class) {
            Log.d(TAG, "stopVideoRecord");
            String videoPath = "";

            if (videoRecordUtil.isVideoRecording()) {
                // The callback always fires: with the saved path, or with an empty string when
                // nothing was recording.
                videoPath = videoRecordUtil.stopVideoRecord(context);
            } else {
                Log.e(TAG, "stopVideoRecord: video is not recording");
            }

            callback.invoke(videoPath);
        }
    }

    /**
     * 停止状态下结束录像：时长不足 2 秒则取消录像
     */
    public void stopVideoRecordOnStopStatus() {
        synchronized (VideoRecordUtil.class) {
            Log.d(TAG, "stopVideoRecordOnStopStatus");
            if (videoRecordUtil.isVideoRecording()) {
                // Durations are in milliseconds: a recording of 2000 ms or more is saved, and e.g.
                // 1500 ms is cancelled.
                if (videoRecordUtil.getVideoRecordDuration() >= 2000L) {
                    videoRecordUtil.stopVideoRecord(context);
                } else {
                    videoRecordUtil.cancelRecord();
                }
            }
        }
    }

    /**
     * 视频是否在播放
     *
     * @return true 视频正在播放
     */
    public boolean videoIsPlaying() {
        return videoIsPlaying;
    }

    /**
     * 停止 IJK 视频播放
     *
     * @param sendStatus 是否设置摄像机状态
     */
    private void stopIJKVideo(boolean sendStatus) {
        synchronized (IjkPlayerController.class) {
            // Returns only when the video is both not playing and already stopped, so a paused
            // video is still torn down.
            if ((!videoIsPlaying) && videoIsStopped) {
                return;
            }
            Log.d(TAG, "stopIJKVideo: sendStatus = " + sendStatus);

            // stop sound and real-time speech
            disableSound(true);
            disableRealtimeSpeech();

            // 将播放器网络信息（附加 url 和渲染时间）发送给 RN
            if (!videoPlayParam.isLocalShortVideo()) {
                String netInfo = ijkPlayerController.getNetInfo();
                if (netInfo != null) {
                    // Removes the last character of the net-info JSON and closes it again with two
                    // added fields; e.g. {"a":1} becomes {"a":1,"url":"…","video_render_time":N}.
                    netInfo = netInfo.substring(0, netInfo.length() - 1) + ",\"url\":\"" + ijkPlayerController.getUrl() +
                            "\",\"video_render_time\":" + ijkPlayerController.getRenderingStartTime() + "}";
                    Log.d(TAG, "stopIJKVideo: playerNetInfo = " + netInfo);
                    IOTCameraIJKModule.sendEventToJs("getPlayerNetInfo", netInfo);
                }
            }

            // The same player reference is recycled and unregistered before the field is set to
            // null at the end, after which any sound or talk start answers 0.
            ijkPlayerManagerPool.recycle(ijkMediaPlayer, false);

            // 双目时间轴视频：从 DualCameraSyncController 反注册
            if (videoPlayParam.isBinocularTimeAxisESVideo()) {
                DualCameraSyncController.unregisterPlayer(ijkMediaPlayer);
            }

            ijkPlayerController.stop(sendStatus);
            ijkPlayerController.reset();
            setVideoIsPlaying(false);
            // Setting videoIsStopped makes any play task still queued return without playing.
            videoIsStopped = true;
            ijkMediaPlayer = null;
        }
    }

    /**
     * 开始 视频录制
     *
     * @param videoDir  视频录制目录
     * @param fileName  录像文件名
     * @param callback  回调信息
     */
    public void startVideoRecord(String videoDir, String fileName, Callback callback) {
        synchronized (VideoRecordUtil.class) {
            Log.d(TAG, "startVideoRecord");
            // Only one recording at a time: a second start answers 0 and leaves the current
            // recording running.
            if (videoRecordUtil.isVideoRecording()) {
                Log.e(TAG, "startVideoRecord: video is still recording");
                callback.invoke(0);
            } else {
                videoRecordUtil.startVideoRecord(videoDir, fileName, callback);
            }
        }
    }

    /**
     * 定位 IJK 视频位置（可传入视频路径）
     *
     * @param currentTime IJK 视频位置
     * @param newPath     视频路径，可为空
     */
    public void seekToIJKVideo(long currentTime, String newPath) {
        synchronized (IjkPlayerController.class) {
            // 双目时间轴视频：传入视频路径时，按该视频的 startTime 重新设置
            if (videoPlayParam.isBinocularTimeAxisESVideo() && !TextUtils.isEmpty(newPath)) {
                Long startTime = ESQueryManager.getVideoStartTime(newPath);
                if (startTime != null && startTime > 0 && ijkMediaPlayer != null) {
                    DualCameraSyncController.setVideoStartTime(ijkMediaPlayer, (long) startTime * 1000L);
                    Log.d(TAG, "seekToIJKVideo: set startTime=" + startTime + "ms for videoName=" + newPath);
                }
            }

            // Like the single-argument seek, this runs on its own thread outside the lock, and
            // only the start-time update above is synchronized.
            Runnable runnable = () -> ijkPlayerController.mySeekTo(currentTime, newPath);
            Thread thread = new Thread(runnable);
            thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
            thread.start();
        }
    }
}
