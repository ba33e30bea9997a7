/*
 * Runs the two-way audio of a camera video session. It plays PCM pulled from an IjkMediaPlayer
 * through an AudioTrack on a worker thread, and it records microphone PCM to send to the camera as
 * raw RTP or AAC. It can also record the microphone to a local AAC file, route output to speaker,
 * earpiece, wired or Bluetooth, and watch for system calls. The save and send threads share the
 * audioRecordManager and aacEncodeManger fields and lock on AudioRecordManager.class, so only one
 * of them holds the recorder at a time. Start methods create threads with volatile flags set. Stop
 * methods clear the flags, interrupt and drop the reference, and each thread does its own cleanup.
 * When a thread ends, it stores resume beans that the "after call break" methods use to restart.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;

import androidx.core.content.ContextCompat;

import cn.com.talletia.rn.bridge.rnmodel.sl.IOTCameraIJKModule;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.bean.AudioRecordBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.bean.AudioTrackBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.encode.AACEncodeManger;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.focus.AudioFocusManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.processor.AudioProcessor;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.record.AudioRecordManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.track.AudioTrackManager;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoPlayParam;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerController;
import com.welvitor.homecare.utils.MySoundUtils;

import ijk.media.player.IjkMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Holds the shared state for the three worker thread types below: recorder and encoder instances,
 * the expected output route, the mute flag, resume beans and the listeners. It is built with the
 * three-argument constructor, because most paths use audioManager, the scheduler, the player
 * controller and videoPlayParam.
 */
public class AudioControlUtil {

    /**
     * @desc 空音频帧
     */
    private final Runnable sendEmptyAudioToCameraRunnable = () -> {
        // 如果不在对讲中或没连上，不发送
        if (this.recordAndSendAudioThread == null || !this.recordAndSendAudioThread.isAudioSending() || !playerIsValid()) {
            // Returning here leaves the one-second timer running but idle, so a tick that comes
            // after sending stopped or the player stopped playing sends nothing.
            return;
        }

        // 如果没静音也没有系统来电，不发送
        if (!(this.isMuteMicrophone || (this.telephoneCallComing && this.videoPlayParam.isVTCPCall()))) {
            // Frames are sent only when the microphone is muted, or when a system call is in
            // progress and the session is a VTCP call. For example, a system call during a
            // non-VTCP session with the microphone unmuted falls through to this return.
            return;
        }

        // A VTCP live video call routes the empty frame through the AAC encoder, and only when the
        // send thread built one (isAAC was true). Any other session sends an empty raw RTP payload
        // through the player controller.
        if (this.videoPlayParam.isVTCPLiveVideoCall()) {
            // 如果编码实例不为空，发送空音频帧
            if (null != this.aacEncodeManger) {
                this.aacEncodeManger.encodeAndSend(new byte[0], this.ijkPlayerController);
            }
        } else {
            this.ijkPlayerController.sendRealTimeTalkRtp(new byte[0], 0);
        }
    };

    /**
     * @desc 系统通话状态监听
     */
    private final Runnable watchAudioModeRunnable = () -> {
        // Polling body used before Android 12, scheduled every 200 ms by startWatchTelephoneCall.
        // telephoneCallComing keeps the last seen state, so the JS event fires only on a change (1
        // when MODE_IN_CALL starts, 0 when it ends). Unlike the Android 12+ listener, this path
        // does not mute or unmute the microphone.
        if (this.audioManager.getMode() != AudioManager.MODE_IN_CALL) {
            if (this.telephoneCallComing) {
                Log.i(TAG, "startWatchAudioMode: system call closing");
                IOTCameraIJKModule.sendEventToJs(EVENT_GET_TELEPHONY_CALL, 0);
                this.telephoneCallComing = false;
            }
        } else {
            if (!this.telephoneCallComing) {
                Log.i(TAG, "startWatchAudioMode: system call coming");
                IOTCameraIJKModule.sendEventToJs(EVENT_GET_TELEPHONY_CALL, 1);
                this.telephoneCallComing = true;
            }
        }
    };

    /**
     * @desc 录制音频并保存到本地
     */
    public class RecordAndSaveAudioThread extends Thread {
        // 音频录制参数
        private final AudioRecordBean bean;
        // 待保存的音频路径
        private final String audioSavePath;
        // 音源
        private final int audioSource;
        // 采样率
        private final int audioSample;
        // PCM格式
        private final int audioEncoding;
        // AAC比特率
        private final int aacBitRate;
        // PCM数据队列
        private final LinkedBlockingQueue<byte[]> pcmAudioQueue;
        // 是否正在保存音频
        private volatile boolean audioIsSaving;

        /**
         * Copies the recording parameters out of the bean once. Each thread gets its own PCM
         * queue: the AudioRecordManager it creates fills the queue, and run() drains it.
         */
        private RecordAndSaveAudioThread(AudioRecordBean bean, String audioSavePath) {
            this.bean = bean;
            this.audioSavePath = audioSavePath;
            audioSource = bean.getAudioSource();
            audioSample = bean.getAudioSample();
            audioEncoding = bean.getAudioEncoding();
            aacBitRate = bean.getAACBitRate();
            pcmAudioQueue = new LinkedBlockingQueue<>();
        }

        private String getAudioSavePath() {
            return audioSavePath;
        }

        private AudioRecordBean getBean() {
            return bean;
        }

        private boolean isAudioSaving() {
            return audioIsSaving;
        }

        /**
         * Written by the caller's thread through start/stopSaveAudio and read by the run loop. The
         * field is volatile, so the loop sees a stop without holding a lock.
         */
        private void setAudioSaving(boolean audioIsSaving) {
            this.audioIsSaving = audioIsSaving;
        }

        @Override
        public void run() {
            // Holding this class lock for the whole run keeps a save thread and a send thread from
            // using the shared audioRecordManager and aacEncodeManger fields at once. A thread
            // started right after another one was stopped blocks here until the earlier thread has
            // finished its cleanup.
            synchronized (AudioRecordManager.class) {
                Log.d(TAG, "RecordAndSaveAudioThread: thread start");

                // 已停止保存音频，直接结束
                if (!audioIsSaving) {
                    Log.d(TAG, "RecordAndSaveAudioThread: thread end");
                    return;
                }

                // 初始化音频录制实例
                audioRecordManager = new AudioRecordManager(pcmAudioQueue, audioSource, audioSample,
                        AUDIO_RECORD_CHANNEL, audioEncoding);
                // On any setup failure the shared field is reset to null, so muteMicrophone and
                // unmuteMicrophone skip a recorder that never started.
                if (!audioRecordManager.init()) {
                    Log.e(TAG, "RecordAndSaveAudioThread: audioRecordManager cannot initialize, so return");
                    Log.d(TAG, "RecordAndSaveAudioThread: thread end");
                    audioRecordManager = null;
                    return;
                }

                // 注册录音监听器
                audioRecordManager.registerRecordListener();
                // startRecord can throw. The recorder is then destroyed and dropped before
                // returning, and no file data is written.
                try {
                    // 开启音频录制
                    audioRecordManager.startRecord();
                } catch (Exception e) {
                    Log.e(TAG, "RecordAndSaveAudioThread: ail to start audio recording, so return");
                    Log.d(TAG, "RecordAndSaveAudioThread: thread end");
                    e.printStackTrace();
                    audioRecordManager.destroy();
                    audioRecordManager = null;
                    return;
                }

                // 如果要将音频编码为AAC
                if (aacBitRate > 0) {
                    // 初始化aac编码实例
                    aacEncodeManger = new AACEncodeManger(audioSample, 1, aacBitRate,
                            AudioFormat.ENCODING_PCM_16BIT, 2, audioRecordManager.getBufferSize());
                    // Encoder arguments are the sample rate, one channel, the bit rate, 16-bit
                    // PCM, the constant 2 and the recorder's buffer size. startSaveAudio always
                    // supplies 64000, so on this path the encoder is always built, and a failed
                    // init aborts the whole save.
                    if (!aacEncodeManger.init()) {
                        Log.e(TAG, "RecordAndSaveAudioThread: aacEncodeManger cannot initialize, so return");
                        Log.d(TAG, "RecordAndSaveAudioThread: thread end");
                        audioRecordManager.destroy();
                        audioRecordManager = null;
                        aacEncodeManger = null;
                        return;
                    }
                }

                // 从队列中取出音频，编码后写入文件
                try (FileOutputStream fos = new FileOutputStream(this.audioSavePath)) {
                    // take() blocks until the recorder queues a frame. stopSaveAudio clears the
                    // flag and then interrupts, which makes take() throw. bytes stays null, the
                    // loop continues, and the cleared flag ends it. Re-asserting the interrupt
                    // keeps that status visible to later blocking calls on this thread.
                    while (audioIsSaving) {
                        byte[] bytes = null;
                        try {
                            bytes = pcmAudioQueue.take();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        if (null == bytes) {
                            continue;
                        }
                        // Frames are only encoded and appended to the open stream. Without an
                        // encoder they would be dropped, but the save path always has one.
                        if (null != aacEncodeManger) {
                            aacEncodeManger.encodeAndSave(bytes, fos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 销毁实例
                if (null != audioRecordManager) {
                    audioRecordManager.destroy();
                    audioRecordManager = null;
                }
                if (null != aacEncodeManger) {
                    aacEncodeManger.destroy();
                    aacEncodeManger = null;
                }
                Log.d(TAG, "RecordAndSaveAudioThread: thread end");
            }
        }
    }

    /**
     * @desc 接收并发送音频
     */
    public class RecordAndSendAudioThread extends Thread {
        // 音频录制参数
        private final AudioRecordBean bean;
        // 音源
        private final int audioSource;
        // 采样率
        private final int audioSample;
        // PCM格式
        private final int audioEncoding;
        // AAC比特率
        private final int aacBitRate;
        // PCM数据队列
        private final LinkedBlockingQueue<byte[]> pcmAudioQueue;
        // 是否处于对讲中
        private volatile boolean audioIsSending;

        /**
         * Same parameter copy as the save thread. The bean is kept whole so that run() can record
         * the mute state in it and hand it to needResumeSendBean.
         */
        private RecordAndSendAudioThread(AudioRecordBean bean) {
            this.bean = bean;
            audioSource = bean.getAudioSource();
            audioSample = bean.getAudioSample();
            audioEncoding = bean.getAudioEncoding();
            aacBitRate = bean.getAACBitRate();
            pcmAudioQueue = new LinkedBlockingQueue<>();
        }

        private AudioRecordBean getBean() {
            return bean;
        }

        private boolean isAudioSending() {
            return audioIsSending;
        }

        /**
         * Set to true by startSendAudio before start(). It is cleared by stopSendAudio, which also
         * interrupts the thread so that a blocked take() returns.
         */
        private void setAudioSending(boolean audioIsSending) {
            this.audioIsSending = audioIsSending;
        }

        @Override
        public void run() {
            // Uses the same lock as the save thread, so a send started right after a save was
            // stopped waits here until the save thread has released the recorder and the encoder.
            synchronized (AudioRecordManager.class) {
                Log.d(TAG, "RecordAndSendAudioThread: thread start");

                // 开启停止对讲，或不在对讲中，不发送
                if (!audioIsSending) {
                    Log.d(TAG, "RecordAndSendAudioThread: thread end");
                    return;
                }

                // 初始化音频录制实例
                audioManager.setParameters("noise_suppression=auto");
                // The audio manager parameter is set before the recorder is created.
                // startSendAudio chooses the VOICE_COMMUNICATION source used here, while the save
                // path uses MIC.
                audioRecordManager = new AudioRecordManager(pcmAudioQueue, audioSource, audioSample,
                        AUDIO_RECORD_CHANNEL, audioEncoding);
                // A failed init leaves no recorder, so the loop never runs and no resume bean is
                // stored for this attempt.
                if (!audioRecordManager.init()) {
                    Log.e(TAG, "RecordAndSendAudioThread: audioRecordManager cannot initialize, so return");
                    Log.d(TAG, "RecordAndSendAudioThread: thread end");
                    audioRecordManager = null;
                    return;
                }

                // 注册录音监听器
                audioRecordManager.registerRecordListener();
                // If starting fails, the recorder is released and the thread ends without sending
                // anything or changing needResumeSendBean.
                try {
                    // 开启音频录制
                    audioRecordManager.startRecord();
                } catch (Exception e) {
                    Log.e(TAG, "RecordAndSendAudioThread: ail to start audio recording, so return");
                    Log.d(TAG, "RecordAndSendAudioThread: thread end");
                    e.printStackTrace();
                    audioRecordManager.destroy();
                    audioRecordManager = null;
                    return;
                }

                // 如果要将音频编码为AAC
                if (aacBitRate > 0) {
                    // 初始化aac编码实例
                    aacEncodeManger = new AACEncodeManger(audioSample, 1, aacBitRate,
                            AudioFormat.ENCODING_PCM_16BIT, 2, audioRecordManager.getBufferSize());
                    // aacBitRate is 32000 only when startSendAudio was asked for AAC. Otherwise no
                    // encoder exists, and the loop sends raw PCM with sendRealTimeTalkRtp.
                    if (!aacEncodeManger.init()) {
                        Log.e(TAG, "RecordAndSendAudioThread: aacEncodeManger cannot initialize, so return");
                        Log.d(TAG, "RecordAndSendAudioThread: thread end");
                        audioRecordManager.destroy();
                        audioRecordManager = null;
                        aacEncodeManger = null;
                        return;
                    }
                }

                // 如果上次通话被打断前有开启静音，恢复静音
                if (null != needResumeSendBean && needResumeSendBean.isMuteWhenCallBreak()) {
                    // The mute from before the call break is restored only after the recorder is
                    // running and assigned to the shared field. muteMicrophone then stops this
                    // recorder and starts the empty-frame timer, so the camera keeps getting
                    // silence instead of live audio.
                    Log.i(TAG, "RecordAndSendAudioThread: restore microphone mute");
                    muteMicrophone();
                }

                // 从队列中取出录制的音频并发送
                while (audioIsSending && playerIsValid()) {
                    // 获取一帧音频字节数组
                    byte[] bytes = null;
                    // The thread normally waits here for the next recorded frame. The loop
                    // condition, including playerIsValid(), is checked again only after take()
                    // returns or is interrupted, so a stopped player is noticed on the next frame
                    // or interrupt.
                    try {
                        bytes = pcmAudioQueue.take();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    if (null == bytes) {
                        continue;
                    }

                    // 调用相机接口发送音频字节数组
                    if (null != aacEncodeManger) {
                        // The AAC encoder also gets the live-video-call flag, while the raw path
                        // sends the PCM bytes unchanged with 0 as the second argument.
                        aacEncodeManger.encodeAndSend(bytes, ijkPlayerController, videoPlayParam.isVTCPLiveVideoCall());
                    } else {
                        ijkPlayerController.sendRealTimeTalkRtp(bytes, 0);
                    }

                    // 通知前端音频分贝值
                    if (audioIsSending && !videoPlayParam.isVTCPCall()) {
                        // The decibel level goes to JS only for non-VTCP sessions, and only if
                        // sending was not stopped while this frame was going out. The value comes
                        // from getSoundDecibel on the same PCM bytes.
                        IOTCameraIJKModule.sendEventToJs(EVENT_GET_SOUND_DECIBEL, getSoundDecibel(bytes));
                    }
                }

                // 记录本次是否静音
                // 判断是否需要跳过本次resume
                if (skipResumeFlag){
                    // A cancel through cancelResumeAfterCallBreak (skipResumeFlag) takes priority
                    // and leaves nothing to resume. Otherwise a VTCP call stores this bean with
                    // the current mute state, so resumeSendAudioAfterCallBreak can restart with
                    // the same sample rate and AAC choice and re-mute. Any other session clears
                    // the bean. This thread does not reset skipResumeFlag.
                    Log.d(TAG, "RecordAndSendAudioThread: skipResumeFlag is true, skip setting needResumeSendBean");
                    needResumeSendBean = null;
                } else if (videoPlayParam.isVTCPCall()) {
                    bean.setMuteWhenCallBreak(isMuteMicrophone);
                    needResumeSendBean = bean;
                } else {
                    needResumeSendBean = null;
                }

                // 销毁实例
                if (null != audioRecordManager) {
                    // Both instances are destroyed and nulled before the unmuteMicrophone call
                    // below. That call therefore finds no recorder to restart: it only clears
                    // isMuteMicrophone and cancels the empty-frame timer. The mute state was saved
                    // into the bean above first, which is why this order matters.
                    audioRecordManager.destroy();
                    audioRecordManager = null;
                }
                if (null != aacEncodeManger) {
                    aacEncodeManger.destroy();
                    aacEncodeManger = null;
                }

                // 如果包含静音操作，会释放麦克风
                unmuteMicrophone();

                Log.d(TAG, "RecordAndSendAudioThread: thread end");
            }
        }
    }

    /**
     * @desc 使用worker播放收到的音频
     */
    public class PlayAudioThread extends Thread {
        // 音频播放参数
        private final IjkMediaPlayer ijkMediaPlayer;
        private final AudioTrackBean bean;
        // 采样率
        private final int audioSample;
        // PCM格式
        private final int audioEncoding;
        // 播放方式
        private volatile int audioPlayMode;
        // 是否处于播放中
        private volatile boolean audioIsPlaying;
        // 标识暂停
        private volatile CountDownLatch pauseLatch;

        /**
         * The mode starts unset (-1). startPlayAudio then sets it before start(), and run() uses
         * it to decide between automatic headset routing and an explicit route.
         */
        private PlayAudioThread(IjkMediaPlayer ijkMediaPlayer, AudioTrackBean bean) {
            this.ijkMediaPlayer = ijkMediaPlayer;
            this.bean = bean;
            audioSample = bean.getAudioSample();
            audioEncoding = bean.getAudioEncoding();
            audioPlayMode = AUDIO_PLAY_MODE_NO;
        }

        private AudioTrackBean getBean() {
            return bean;
        }

        private IjkMediaPlayer getIjkMediaPlayer() {
            return ijkMediaPlayer;
        }

        /**
         * A paused thread is one with a pending latch. The run loop nulls the latch once await
         * returns, so this turns false again after a resume.
         */
        private boolean isAudioIsPausing() {
            return null != pauseLatch;
        }

        private boolean isAudioPlaying() {
            return audioIsPlaying;
        }

        /**
         * Pause creates a single latch of count one, and repeated pause calls reuse it. Resume
         * counts it down, so the loop's await returns. Resuming when no latch exists does nothing.
         */
        private void setAudioPausing(boolean pause) {
            if (pause) {
                if (null == pauseLatch) {
                    Log.d(TAG, "PlayAudioThread: thread pause");
                    pauseLatch = new CountDownLatch(1);
                }
            } else {
                if (null != pauseLatch) {
                    Log.d(TAG, "PlayAudioThread: thread resume");
                    pauseLatch.countDown();
                }
            }
        }

        private void setAudioPlayMode(int mode) {
            audioPlayMode = mode;
        }

        /**
         * Stopping also releases a pending pause latch. Otherwise a paused thread would block in
         * await forever and never see the cleared flag.
         */
        private void setAudioPlaying(boolean playing) {
            audioIsPlaying = playing;
            if (!audioIsPlaying && null != pauseLatch) {
                pauseLatch.countDown();
            }
        }

        @Override
        public void run() {
            Log.d(TAG, "PlayAudioThread: thread start");

            // 不在播放，不接收
            if (!audioIsPlaying) {
                // The thread was stopped before it began. The device-change watcher is removed
                // only if no newer thread has become active, so a stale thread does not unregister
                // a listener that a later startPlayAudio registered.
                if (playAudioThread == null || playAudioThread == this) {
                    stopWatchCommunicationDeviceChange();
                }
                Log.d(TAG, "PlayAudioThread: thread end");
                return;
            }

            // 等待上一个线程执行完clear操作
            Thread prevThread = previousPlayAudioThread;
            // stopPlayAudio records the thread it stopped, so a new thread waits up to 2000 ms for
            // that thread's cleanup, including the route reset and the watcher removal. If the old
            // thread is still alive after that, it is interrupted, which breaks a pending pause
            // await. This thread then continues either way.
            if (prevThread != null && prevThread != this && prevThread.isAlive()) {
                Log.d(TAG, "PlayAudioThread: waiting for previous thread cleanup");

                try {
                    // 最多等待2秒
                    prevThread.join(2000);
                    if (prevThread.isAlive()) {
                        Log.w(TAG, "PlayAudioThread: previous thread cleanup timeout, force interrupt");
                        prevThread.interrupt();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    Log.w(TAG, "PlayAudioThread: interrupted while waiting for previous thread");
                }

                Log.d(TAG, "PlayAudioThread: previous thread cleanup done");
            }

            // 初始化音频播放实例
            AudioTrackManager audioTrackManager = new AudioTrackManager(audioSample,
                    AUDIO_TRACK_CHANNEL, audioEncoding);
            // The bean's object is the value that startPlayAudio got when it requested audio
            // focus, and it is passed into the track setup. If setup fails, the thread ends with
            // no route change.
            if (!audioTrackManager.init(bean.getObject())) {
                Log.e(TAG, "PlayAudioThread: audioTrackManager cannot initialize, so return");
                // 只有当前线程是活动线程时才清除
                if (playAudioThread == null || playAudioThread == this) {
                    stopWatchCommunicationDeviceChange();
                }
                Log.d(TAG, "PlayAudioThread: thread end");
                return;
            }

            // 待播放的音频字节数组
            int audioBufferSize = audioTrackManager.getBufferSize();
            // A single buffer of the track's buffer size is allocated once and refilled from the
            // player on every loop pass.
            byte[] audioBufferTrack = new byte[audioBufferSize];

            // 初始化耳机设备状态
            int headsetStatus = getHeadsetStatus();
            // With no explicit mode (-1), checkHeadsetStatus routes to the detected device and
            // sets nowAudioPlayMode. With an explicit mode it only reports the device, and
            // checkAudioPlayMode then applies the requested route. For example, asking for
            // earpiece (2) with a wired headset attached still reports 1 for a VTCP live video
            // call but routes to the earpiece.
            checkHeadsetStatus(headsetStatus, audioPlayMode == AUDIO_PLAY_MODE_NO);
            // 主动传入AudioPlayMode时，初始化播放模式
            if (audioPlayMode != AUDIO_PLAY_MODE_NO) {
                checkAudioPlayMode(audioPlayMode);
            }

            // 开始播放音频
            synchronized (AudioTrackManager.class) {
                // 注册音频播放监听
                if (playerIsValid()) {
                    // Called only while the player is playing. It is paired with OpRealTime(0,
                    // ...) under the same check when the loop ends. The AudioTrackManager class
                    // lock around this block means the loops of two play threads never overlap.
                    ijkMediaPlayer.OpRealTime(1, audioSample);
                }

                // A pending pause keeps the loop alive even after the player stops playing, so a
                // paused thread waits for a resume or a stop instead of ending. Clearing
                // audioIsPlaying ends the loop at the next check.
                while (audioIsPlaying && (playerIsValid() || pauseLatch != null)) {
                    // 如果正在等待，阻塞等待
                    if (null != pauseLatch) {
                        // The finally block clears the latch whether await returned from a
                        // countDown or from an interrupt. The thread then counts as not paused,
                        // and the loop goes on to read the next frame.
                        try {
                            pauseLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            pauseLatch = null;
                        }
                    }

                    // 获取一帧音频字节数组
                    ijkMediaPlayer.GetEfData(audioBufferSize, audioBufferTrack);

                    // 播放音频字节流
                    try {
                        // Samples go to the track unchanged when auto-play-without-gain is set or
                        // the session is a VTCP live cloud-pad call. Otherwise they first pass
                        // through AudioProcessor, and the same buffer length is written. Any write
                        // exception ends playback through the normal cleanup below.
                        if (IOTCameraIJKModule.isAutoPlayWithoutGain() || videoPlayParam.isVTCPLiveCloudPadVideoCall()) {
                            audioTrackManager.writeAudioBuffer(audioBufferTrack, 0, audioBufferSize);
                        } else {
                            byte[] amplifierBuffer = AudioProcessor.processAudioBuffer(audioBufferTrack);
                            audioTrackManager.writeAudioBuffer(amplifierBuffer, 0, audioBufferSize);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }

                    // 判断耳机设备状态是否变化
                    if (headsetStatus != getHeadsetStatus()) {
                        Log.d(TAG, "PlayAudioThread: headsetStatus changed, now status = " + headsetStatus);
                        // The output device list is read again on every frame. When the detected
                        // status changes, checkHeadsetStatus reroutes, but only if no explicit
                        // mode was given, and it reports the new device for VTCP live video calls.
                        headsetStatus = getHeadsetStatus();
                        checkHeadsetStatus(headsetStatus, audioPlayMode == AUDIO_PLAY_MODE_NO);
                    }

                }

                // 判断是否需要跳过本次resume
                if (skipResumeFlag) {
                    // Mirrors the send thread: a cancel leaves nothing to resume, and otherwise
                    // only a VTCP call keeps this bean (and its play mode) for
                    // resumePlayAudioAfterCallBreak.
                    Log.d(TAG, "PlayAudioThread: skipResumeFlag is true, skip setting needResumePlayBean");
                    needResumePlayBean = null;
                } else {
                    // VTCP通话时，记录本次播放的音频
                    needResumePlayBean = videoPlayParam.isVTCPCall() ? bean : null;
                }

                // 通知播放器当前没有播放音频
                if (playerIsValid()) {
                    // Tells the player that realtime playback has ended, under the same playing
                    // check as the start call.
                    ijkMediaPlayer.OpRealTime(0, audioSample);
                }
            }

            // 销毁播放实例
            audioTrackManager.destroy();

            // 重置音频播放设备
            MySoundUtils.changeToNormal(audioManager);
            // With the track released and routing set back to normal, the expected mode goes back
            // to unset. enforceExpectedRouteByListener and the route restore in muteMicrophone and
            // unmuteMicrophone then do nothing until the next playback sets a mode.
            nowAudioPlayMode = AUDIO_PLAY_MODE_NO;

            // 重置 skipResumeFlag标志位
            skipResumeFlag = false;
            // The flag is reset only here, after this thread has decided on needResumePlayBean. A
            // cancel therefore applies to the play thread and to any send thread that finishes
            // before this point.
            Log.d(TAG, "reset skipResumeFlag to false");

            // 只有当前线程是活动线程时才清除
            if (playAudioThread == null || playAudioThread == this) {
                stopWatchCommunicationDeviceChange();
            }

            Log.d(TAG, "PlayAudioThread: thread end");
        }
    }

    private static final String TAG = "AudioControlUtil";

    // ========= 事件标识 =========

    /**
     * 通话状态
     * 1：来电响起
     * 0：来电关闭
     */
    private static final String EVENT_GET_TELEPHONY_CALL = "getTelephonyCall";

    /**
     * 耳机状态
     * 1：有线耳机
     * 2：蓝牙耳机
     * -1：默认扬声器
     */
    private static final String EVENT_GET_HEADSET_STATUS = "getHeadsetStatus";

    /**
     * 录音分贝值
     */
    private static final String EVENT_GET_SOUND_DECIBEL = "getSoundDecibel";

    // ========= 音频播放参数 =========

    /**
     * PCM 声道
     */
    private static final int AUDIO_TRACK_CHANNEL = AudioFormat.CHANNEL_OUT_MONO;

    /**
     * AAC 比特率(32k)
     */
    private static final int AAC_BIT_RATE_32k = 32000;

    /**
     * 耳机状态- 默认设备
     */
    private static final int HEADSET_STATUS_NO = -1;
    /**
     * 耳机状态- 有线耳机
     */
    private static final int HEADSET_STATUS_WIRED = 1;
    /**
     * 耳机状态- 蓝牙耳机
     */
    private static final int HEADSET_STATUS_BLUETOOTH = 2;

    /**
     * 播放模式- 未指定
     */
    private static final int AUDIO_PLAY_MODE_NO = -1;
    /**
     * 播放模式- 扬声器
     */
    private static final int AUDIO_PLAY_MODE_SPEAKERPHONE = 1;
    /**
     * 播放模式- 听筒
     */
    private static final int AUDIO_PLAY_MODE_EARPHONE = 2;
    /**
     * 播放模式- 有线耳机
     */
    private static final int AUDIO_PLAY_MODE_WIRED_HEADSET = 3;
    /**
     * 播放模式-蓝牙耳机
     */
    private static final int AUDIO_PLAY_MODE_BLUETOOTH_SCO = 4;

    // ========= 音频录制参数 =========

    /**
     * PCM 声道
     */
    private static final int AUDIO_RECORD_CHANNEL = AudioFormat.CHANNEL_IN_MONO;

    /**
     * 采样率(8k)
     */
    private static final int SAMPLE_RATE_8K = 8000;
    /**
     * 采样率(16k)
     */
    public static final int SAMPLE_RATE_16K = 16000;

    /**
     * AAC 比特率(64k)
     */
    private static final int AAC_BIT_RATE_64k = 64000;

    // ========= 音频配置参数 ==========

    /**
     * 数据格式
     */
    private static final int AUDIO_PCM_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    // ========= 私有变量 ==========

    /**
     * @desc 定时任务线程池（监听系统通话、发送静音帧）
     */
    private ScheduledExecutorService scheduler;

    /**
     * @desc 记录上一个播放音频线程
     */
    private volatile PlayAudioThread previousPlayAudioThread;

    /**
     * @desc 使用worker播放收到的音频
     */
    private volatile PlayAudioThread playAudioThread;

    /**
     * @desc 发送静音定时器
     */
    private volatile ScheduledFuture<?> sendEmptyAudioFuture;

    /**
     * @desc 监听系统通话定时器
     */
    private volatile ScheduledFuture<?> watchAudioModeFuture;

    /**
     * @desc 接收并发送音频
     */
    private volatile RecordAndSendAudioThread recordAndSendAudioThread;

    /**
     * @desc 录制音频并保存到本地
     */
    private volatile RecordAndSaveAudioThread recordAndSaveAudioThread;

    /**
     * @desc 音频录制实例
     */
    private volatile AudioRecordManager audioRecordManager;

    /**
     * @desc 编码成AAC的实例
     */
    private volatile AACEncodeManger aacEncodeManger;

    /**
     * @desc 存储视频播放数据
     */
    private VideoPlayParam videoPlayParam;

    /**
     * @desc 当前正在播放的音频播放模式
     */
    private volatile int nowAudioPlayMode = AUDIO_PLAY_MODE_NO;

    /**
     * @desc 音频通话打断后，待重新播放的音频
     */
    private volatile AudioTrackBean needResumePlayBean;

    /**
     * @desc 音频通话打断后，待重新发送的音频
     */
    private volatile AudioRecordBean needResumeSendBean;

    /**
     * @desc 系统通话是否正在进行
     */
    private volatile boolean telephoneCallComing;

    /**
     * @desc 标识上下文
     */
    private final Context context;

    /**
     * @desc 播放器控制实例，用于发送声音帧
     */
    private IjkPlayerController ijkPlayerController;

    /**
     * @desc 安卓原生音频管理
     */
    private AudioManager audioManager;

    /**
     * @desc 管理音频播放焦点
     */
    private AudioFocusManager audioFocusManager;

    /**
     * @desc 是否处于静音
     */
    private volatile boolean isMuteMicrophone = false;

    /**
     * @desc 通信设备变化监听使用的线程池
     */
    private volatile ExecutorService communicationDeviceChangedExecutor;

    /**
     * @desc 统一的跳过标志位
     *       在特定接口流程中，通过该标志确保不会设置需要恢复的播放/发送状态
     */
    private volatile boolean skipResumeFlag = false;

    /**
     * @desc Android 12+ 通话设备变化监听（callback 保存后便于移除监听）
     */
    private volatile AudioManager.OnCommunicationDeviceChangedListener communicationDeviceChangedListener;

    /**
     * @desc Android 12 通话状态变化监听（callback 保存后便于移除监听）
     */
    private volatile AudioManager.OnModeChangedListener audioModeChangedListener;

    /**
     * @desc Android 12 通话状态变化线程池（用于注册 OnModeChangedListener）
     */
    private volatile ExecutorService telephoneCallExecutor;

    // ========= 代码区域 ==========

    public AudioControlUtil(Context context, IjkPlayerController ijkPlayerController, VideoPlayParam videoPlayParam) {
        // The scheduler's two threads are shared by the one-second empty-frame timer and the 200
        // ms call polling used before Android 12. clear() shuts the scheduler down, after which
        // neither can be scheduled again.
        this.context = context;
        scheduler = Executors.newScheduledThreadPool(2);

        this.videoPlayParam = videoPlayParam;
        this.ijkPlayerController = ijkPlayerController;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioFocusManager = new AudioFocusManager(audioManager);

    }

    /**
     * This constructor leaves the scheduler, audio manager, focus manager, player controller and
     * play parameters null. clear() checks or avoids each of them, and the local save path does
     * not use them.
     */
    public AudioControlUtil(Context context) {
        this.context = context;
    }

    // ========= 公有方法区域 ==========

    /**
     * @desc 清除 AudioControlUtil 实例
     */
    public void clear() {
        // Playback, sending and saving are stopped first. Each stop only clears flags and
        // interrupts, and the threads finish their cleanup on their own. Next the device watcher
        // is removed, the previous-thread link is dropped, and call watching stops. shutdownNow
        // cancels any empty-frame or polling timer.
        Log.d(TAG, "clear");
        stopPlayAudio();
        stopSendAudio();
        stopSaveAudio();
        stopWatchCommunicationDeviceChange();
        previousPlayAudioThread = null;
        stopWatchTelephoneCall();
        if (null != scheduler) {
            scheduler.shutdownNow();
        }
    }

    /**
     * @desc 取消通话打断后的播放和发送恢复操作。
     *       如果打断前处于静音状态，已在退出时恢复麦克风，此处只需清空待恢复状态。
     */
    public void cancelResumeAfterCallBreak() {
        // Clears both resume beans and sets skipResumeFlag so that threads still ending will not
        // store new beans. When nothing is pending and the flag is already false, nothing changes,
        // so a call made while threads are still running and have not stored a bean leaves their
        // later bookkeeping as it is.
        if (needResumePlayBean != null || needResumeSendBean != null || skipResumeFlag) {
            Log.d(TAG, "cancelResumeAfterCallBreak");
            needResumePlayBean = null;
            needResumeSendBean = null;
            skipResumeFlag = true;
        }
    }

    /**
     * @return 返回正在播放音频是否已被设置为暂停
     */
    public boolean isAudioPausing() {
        // False when no play thread is active. stopPlayAudio nulls the reference at once, so a
        // stopped thread that is still winding down reads as not paused.
        return (null != playAudioThread) && playAudioThread.isAudioIsPausing();
    }

    /**
     * @return 返回是否正在播放音频
     */
    public boolean isAudioPlaying() {
        // Reads the active thread's volatile flag. Right after stopPlayAudio this is false even
        // while the old thread is still cleaning up.
        return (null != playAudioThread) && playAudioThread.isAudioPlaying();
    }

    /**
     * @return 返回是否正在保存音频
     */
    public boolean isAudioSaving() {
        // stopSaveAudio drops the reference immediately, so this reports false as soon as a stop
        // is requested.
        return (null != recordAndSaveAudioThread) && recordAndSaveAudioThread.isAudioSaving();
    }

    /**
     * @return 返回是否正在发送音频
     */
    public boolean isAudioSending() {
        // Used by startSaveAudio to decide whether sending must be stopped first. It is false once
        // stopSendAudio has dropped the thread reference.
        return (null != recordAndSendAudioThread) && recordAndSendAudioThread.isAudioSending();
    }

    /**
     * @return 检查是否需要在通话打断后恢复对应的音频播放
     */
    public boolean isNeedResumePlayAfterCallBreak() {
        // Non-null only after a VTCP play thread ended without skipResumeFlag set. Only
        // cancelResumeAfterCallBreak or a later play thread's end changes it.
        return null != needResumePlayBean;
    }

    /**
     * @return 检查是否需要在通话打断后恢复对应的音频发送
     */
    public boolean isNeedResumeSendAfterCallBreak() {
        // Set when a VTCP send thread ends without a cancel. The bean also carries the mute state
        // at that moment.
        return null != needResumeSendBean;
    }

    /**
     * @desc 停止录音，并静音
     */
    public void muteMicrophone() {
        // Calling it again does nothing while already muted. Sending is not stopped: the timer
        // sends empty frames, and the shared recorder is stopped. The recorder may belong to a
        // save thread, because the field is shared, and muting then stops that recording too.
        if (isMuteMicrophone) {
            return;
        }
        Log.d(TAG, "muteMicrophone");
        isMuteMicrophone = true;
        // 不取消发送对讲，通过发送空音频帧进行静音处理
        startSendEmptyAudioToCamera();
        if (null != audioRecordManager) {
            audioRecordManager.unregisterRecordListener();
            audioRecordManager.stopRecord();
        }
        // 恢复期望的音频路由
        // 若播放参数尚未计算完毕，则跳过
        if (nowAudioPlayMode != AUDIO_PLAY_MODE_NO) {
            // The route is checked against nowAudioPlayMode and reapplied only if it differs.
            // Before playback has set a mode, this check is skipped.
            enforceExpectedRouteByListener("muteMicrophone#restoreRoute");
        }
    }

    /**
     * @desc 暂停播放
     */
    public void pausePlayAudio() {
        if (null != playAudioThread) {
            Log.d(TAG, "pausePlayAudio");
            // A pause only blocks the play loop at its next pass. The track, the player
            // registration and the focus all stay held.
            playAudioThread.setAudioPausing(true);
        }
    }

    /**
     * @desc 恢复播放
     */
    public void resumePlayAudio() {
        if (null != playAudioThread) {
            Log.d(TAG, "resumePlayAudio");
            // Counting the latch down lets the loop continue with the same track and route, with
            // no new thread.
            playAudioThread.setAudioPausing(false);
        }
    }

    /**
     * @desc 因通话打断所暂停的音频播放，在通话结束后重新开始
     */
    public void resumePlayAudioAfterCallBreak(IjkMediaPlayer ijkMediaPlayer) {
        // Runs only when no play thread is active and a VTCP play was saved. The saved play mode
        // is reused, so a saved -1 falls back to automatic headset routing. The bean is not
        // cleared here: the new thread overwrites it when it ends.
        if (null == playAudioThread && null != needResumePlayBean) {
            Log.d(TAG, "resumePlayAudioAfterCallBreak");
            startPlayAudio(ijkMediaPlayer, needResumePlayBean.getAudioPlayMode());
        }
    }

    /**
     * @desc 因通话打断所暂停的音频发送，在通话结束后重新开始
     */
    public void resumeSendAudioAfterCallBreak() {
        if (null == recordAndSendAudioThread && null != needResumeSendBean) {
            Log.d(TAG, "resumeSendAudioAfterCallBreak: needResumeSendBean.isMuteWhenCallBreak() = " +
                    needResumeSendBean.isMuteWhenCallBreak());
            // The AAC choice comes from the saved bit rate. A saved 32000 is nonzero, so it passes
            // true, and startSendAudio sets 32000 again. The mute state is reapplied inside the
            // new thread once recording starts. No callback is given.
            startSendAudio(needResumeSendBean.getAudioSample(), needResumeSendBean.getAACBitRate() != 0, null);
        }
    }

    /**
     * @desc 切换至外放播放
     */
    public void speakerphonePlayAudio(IjkMediaPlayer ijkMediaPlayer) {
        Log.d(TAG, "speakerphonePlayAudio");
        // nowAudioPlayMode holds the route actually applied, including one chosen automatically.
        // If speaker was picked because no headset was found, this call returns early.
        if (nowAudioPlayMode == AUDIO_PLAY_MODE_SPEAKERPHONE) {
            Log.e(TAG, "speakerphonePlayAudio: now audio playing mode is AUDIO_PLAY_MODE_SPEAKERPHONE, so return");
            return;
        }
        // Stopping first nulls playAudioThread, so startPlayAudio always builds a new thread. That
        // thread waits for the old one's cleanup before it takes the track lock and applies the
        // new mode.
        stopPlayAudio();
        startPlayAudio(ijkMediaPlayer, AUDIO_PLAY_MODE_SPEAKERPHONE);
    }

    /**
     * @desc 切换至听筒播放
     */
    public void earphonePlayAudio(IjkMediaPlayer ijkMediaPlayer) {
        Log.d(TAG, "earphonePlayAudio");
        // An earpiece request while the earpiece route is already in effect is ignored, and the
        // current thread keeps playing.
        if (nowAudioPlayMode == AUDIO_PLAY_MODE_EARPHONE) {
            Log.e(TAG, "earphonePlayAudio: now audio playing mode is AUDIO_PLAY_MODE_EARPHONE, so return");
            return;
        }
        // The restart releases focus and the track, and the new thread then requests focus again
        // and routes to the earpiece.
        stopPlayAudio();
        startPlayAudio(ijkMediaPlayer, AUDIO_PLAY_MODE_EARPHONE);
    }

    /**
     * @desc 切换至有线耳机播放
     */
    public void wiredHeadsetPlayAudio(IjkMediaPlayer ijkMediaPlayer) {
        Log.d(TAG, "wiredHeadsetPlayAudio");
        // The check compares against the applied route, so a wired headset chosen automatically
        // (3) also returns early.
        if (nowAudioPlayMode == AUDIO_PLAY_MODE_WIRED_HEADSET) {
            Log.e(TAG, "wiredHeadsetPlayAudio: now audio playing mode is AUDIO_PLAY_MODE_WIRED_HEADSET, so return");
            return;
        }
        // The new thread applies the wired route itself after it has waited for the previous
        // thread.
        stopPlayAudio();
        startPlayAudio(ijkMediaPlayer, AUDIO_PLAY_MODE_WIRED_HEADSET);
    }

    /**
     * @desc 切换至蓝牙耳机播放
     */
    public void bluetoothScoPlayAudio(IjkMediaPlayer ijkMediaPlayer) {
        Log.d(TAG, "bluetoothScoPlayAudio");
        // A Bluetooth route chosen automatically sets the same mode value (4), so this also
        // returns early in that case.
        if (nowAudioPlayMode == AUDIO_PLAY_MODE_BLUETOOTH_SCO) {
            Log.e(TAG, "bluetoothScoPlayAudio: now audio playing mode is  AUDIO_PLAY_MODE_BLUETOOTH_SCO, so return");
            return;
        }
        // The restart ends with checkAudioPlayMode applying the Bluetooth route on the new thread.
        stopPlayAudio();
        startPlayAudio(ijkMediaPlayer, AUDIO_PLAY_MODE_BLUETOOTH_SCO);
    }

    /**
     * @desc 解除静音，并开启音频发送
     */
    public void unmuteMicrophone() {
        // 如果当前不是静音就不进行操作
        if (!isMuteMicrophone) {
            // Calling it again does nothing while already unmuted. This also keeps the send
            // thread's closing unmute call harmless when nothing was muted.
            return;
        }
        Log.d(TAG, "unmuteMicrophone");
        isMuteMicrophone = false;
        // 对讲时才做重新获取音频的操作
        stopSendEmptyAudioToCamera();
        // The recorder is restarted only if one is still assigned, and it may belong to a save
        // thread. With no recorder, unmuting only clears the flag and cancels the empty-frame
        // timer.
        if (null != audioRecordManager) {
            audioRecordManager.registerRecordListener();
            try {
                audioRecordManager.startRecord();
                Log.d(TAG, "unmuteMicrophone: nowAudioPlayMode = " + nowAudioPlayMode);
                // 恢复静音时，对讲的整套逻辑可能正在停止，nowAudioPlayMode可能已被置为 -1，需要跳过
                // 恢复期望的音频路由
                if (nowAudioPlayMode != AUDIO_PLAY_MODE_NO) {
                    // The route is restored only while a playback mode is set, because during
                    // teardown the mode may already be reset.
                    enforceExpectedRouteByListener("unmuteMicrophone#restoreRoute");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the restart fails, the recorder is released and the field is nulled, so later
                // mute and unmute calls skip it.
                audioRecordManager.destroy();
                audioRecordManager = null;
            }
        }
    }

    /**
     * @desc 停止发送空的音频字节数组，不再静音
     */
    private void stopSendEmptyAudioToCamera() {
        // cancel(true) may interrupt a tick that is running. Nulling the future allows
        // startSendEmptyAudioToCamera to schedule a new timer.
        if (null != sendEmptyAudioFuture) {
            Log.d(TAG, "stopSendEmptyAudioToCamera");
            sendEmptyAudioFuture.cancel(true);
            sendEmptyAudioFuture = null;
        }
    }

    /**
     * @desc 开始发送空的音频字节数组，静音音频
     */
    private void startSendEmptyAudioToCamera() {
        // The null check makes repeated mutes reuse one timer. The first tick runs at once and the
        // next ones every second. After clear() the scheduler is shut down, so nothing is
        // scheduled and the future stays null.
        if (null == sendEmptyAudioFuture) {
            Log.d(TAG, "startSendEmptyAudioToCamera");
            if (!scheduler.isTerminated() && !scheduler.isShutdown()) {
                sendEmptyAudioFuture = scheduler.scheduleAtFixedRate(sendEmptyAudioToCameraRunnable,
                        0, 1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * @return 播放器是否正在播放
     */
    private boolean playerIsValid() {
        // Here "valid" means the controller reports that the player is playing. This check gates
        // the send loop, the play loop, the empty-frame timer and both OpRealTime calls.
        return ijkPlayerController.isPlayerPlaying();
    }

    /**
     * @return 检查音频录制权限是否开启
     */
    private boolean checkAudioRecordPremiss(Context context) {
        // Uses the runtime permission check, and both startSaveAudio and startSendAudio rely on it
        // to fail early through the promise or the callback.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return 判断音频播放参数相同
     */
    private boolean checkAudioTrackBeanSame(AudioTrackBean oldBean, AudioTrackBean newBean) {
        // Only the second argument is null-checked. Callers pass the new bean first and the
        // running thread's bean (or null) second. The player instance and the focus object are not
        // compared. For example, 16000 Hz, 16-bit PCM and mode 1 on both sides count as the same.
        if (null == newBean) {
            return false;
        }
        return oldBean.getAudioSample() == newBean.getAudioSample()
                && oldBean.getAudioEncoding() == newBean.getAudioEncoding()
                && oldBean.getAudioPlayMode() == newBean.getAudioPlayMode();
    }

    /**
     * @return 判断音频录制参数相同
     */
    private boolean checkAudioRecordBeanSame(AudioRecordBean oldBean, AudioRecordBean newBean) {
        // All four recording fields must match. startSaveAudio also compares the save path,
        // because it is not part of the bean.
        if (null == newBean) {
            return false;
        }
        return oldBean.getAudioSource() == newBean.getAudioSource()
                && oldBean.getAudioSample() == newBean.getAudioSample()
                && oldBean.getAudioEncoding() == newBean.getAudioEncoding()
                && oldBean.getAACBitRate() == newBean.getAACBitRate();
    }

    /**
     * @desc 处理音频路由变化
     */
    private void checkHeadsetStatus(int headsetStatus, boolean notSetPlayMode) {
        // notSetPlayMode is true only when no explicit mode was requested, and only then do the
        // route and nowAudioPlayMode change. The JS event (1 wired, 2 Bluetooth, -1 default) is
        // sent only for VTCP live video calls. Wired and Bluetooth both use changeToHeadset, told
        // apart by its boolean argument.
        Log.d(TAG, "checkHeadsetStatus: headsetStatus = " + headsetStatus + ", notSetPlayMode = " + notSetPlayMode);
        if (headsetStatus == HEADSET_STATUS_WIRED) {
            if (notSetPlayMode) {
                nowAudioPlayMode = AUDIO_PLAY_MODE_WIRED_HEADSET;
                MySoundUtils.changeToHeadset(context, audioManager, true, videoPlayParam.isLiveVideo());
            }
            if (videoPlayParam.isVTCPLiveVideoCall())
                IOTCameraIJKModule.sendEventToJs(EVENT_GET_HEADSET_STATUS, HEADSET_STATUS_WIRED);
        } else if (headsetStatus == HEADSET_STATUS_BLUETOOTH) {
            if (notSetPlayMode) {
                nowAudioPlayMode = AUDIO_PLAY_MODE_BLUETOOTH_SCO;
                MySoundUtils.changeToHeadset(context, audioManager, false, videoPlayParam.isLiveVideo());
            }
            if (videoPlayParam.isVTCPLiveVideoCall())
                IOTCameraIJKModule.sendEventToJs(EVENT_GET_HEADSET_STATUS, HEADSET_STATUS_BLUETOOTH);
        } else {
            if (notSetPlayMode) {
                nowAudioPlayMode = AUDIO_PLAY_MODE_SPEAKERPHONE;
                MySoundUtils.changeToSpeakerphone(audioManager, videoPlayParam.isLiveVideo());
                Log.d(TAG, "nowAudioPlayMode SPEAKER: " + AUDIO_PLAY_MODE_SPEAKERPHONE);
            }
            if (videoPlayParam.isVTCPLiveVideoCall())
                IOTCameraIJKModule.sendEventToJs(EVENT_GET_HEADSET_STATUS, HEADSET_STATUS_NO);
        }
    }

    /**
     * @desc 按指定的播放模式切换音频设备
     */
    private void checkAudioPlayMode(int audioPlayMode) {
        // Thin logging wrapper used when a thread starts with an explicit mode. An unknown value
        // changes nothing.
        Log.d(TAG, "checkAudioPlayMode: audioPlayMode = " + audioPlayMode);
        applyAudioPlayMode(audioPlayMode);
    }

    /**
     * @desc 开始监听通信设备变化（Android 12+），设备变化时恢复期望的音频路由
     */
    private void startWatchCommunicationDeviceChange() {
        // These guards make the method idempotent: it does nothing without an audio manager,
        // before Android 12, or when a listener is already registered. Repeated startPlayAudio
        // calls therefore keep one listener.
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        if (communicationDeviceChangedListener != null) {
            return;
        }

        // 单线程执行器
        communicationDeviceChangedExecutor = Executors.newSingleThreadExecutor();

        // The callback runs on its own single-thread executor, so device changes are handled one
        // after another off the playback thread. Each one re-checks the route against the expected
        // mode.
        communicationDeviceChangedListener = deviceInfo -> {
            Log.d(TAG, "OnCommunicationDeviceChanged: device=" +
                    (deviceInfo == null ? "null" : (deviceInfo.getType() + "(" + deviceInfo.getProductName() + ")")) +
                    ", nowAudioPlayMode=" + nowAudioPlayMode +
                    ", isBluetoothScoOn=" + audioManager.isBluetoothScoOn() +
                    ", isSpeakerphoneOn=" + audioManager.isSpeakerphoneOn());
            // 如果已指定播放模式，检测路由一致性并恢复
            enforceExpectedRouteByListener("OnCommunicationDeviceChanged");
        };

        // If registration fails, both the listener and the executor are cleared, so playback goes
        // on without the watcher and a later start can try again.
        try {
            audioManager.addOnCommunicationDeviceChangedListener(
                    communicationDeviceChangedExecutor,
                    communicationDeviceChangedListener);
            Log.d(TAG, "startWatchCommunicationDeviceChange: listener registered");
        } catch (Throwable t) {
            // 注册失败时释放监听和执行器，避免影响主流程
            Log.w(TAG, "startWatchCommunicationDeviceChange: register failed", t);
            communicationDeviceChangedListener = null;
            if (communicationDeviceChangedExecutor != null) {
                communicationDeviceChangedExecutor.shutdownNow();
                communicationDeviceChangedExecutor = null;
            }
        }
    }

    /**
     * @desc 停止监听通信设备变化（Android 12+）
     */
    private void stopWatchCommunicationDeviceChange() {
        // Removal errors are logged and ignored. Both fields are nulled anyway, so the next
        // startWatchCommunicationDeviceChange registers fresh.
        if (audioManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }

        // 移除监听
        if (communicationDeviceChangedListener != null) {
            try {
                audioManager.removeOnCommunicationDeviceChangedListener(communicationDeviceChangedListener);
                Log.d(TAG, "stopWatchCommunicationDeviceChange: listener unregistered");
            } catch (Throwable t) {
                Log.w(TAG, "stopWatchCommunicationDeviceChange: unregister failed", t);
            }
            communicationDeviceChangedListener = null;
        }

        // 关闭执行器
        if (communicationDeviceChangedExecutor != null) {
            communicationDeviceChangedExecutor.shutdownNow();
            communicationDeviceChangedExecutor = null;
        }
    }

    // ===================== 音频播放模式一致性（事件触发） =====================

    /**
     * @desc 当播放模式跟期望不一致（例如耳机拔插导致系统切换为扬声器），自动恢复为期望的 nowAudioPlayMode
     *       不同来源（监听回调/解除静音流程）通过 caller 区分即可
     */
    private void enforceExpectedRouteByListener(String caller) {
        // 期望模式未初始化则跳过
        if (nowAudioPlayMode == AUDIO_PLAY_MODE_NO) {
            // While no mode is set (-1), for example before the first route or after a play
            // thread's cleanup, nothing is enforced.
            return;
        }
        boolean need = computeNeedRecover(nowAudioPlayMode, caller);
        if (!need) {
            // 当前路由已符合期望，跳过恢复
            return;
        }
        Log.d(TAG, caller + ": route mismatch detected, recover with nowAudioPlayMode=" + nowAudioPlayMode);
        // The expected mode is applied again as is, which also rewrites nowAudioPlayMode with the
        // same value.
        applyAudioPlayMode(nowAudioPlayMode);
    }

    /**
     * @desc 判断当前音频路由是否与期望的播放模式不一致
     * @param caller 日志标识，不同来源抽离
     */
    private boolean computeNeedRecover(int expectedMode, String caller) {
        // Without an audio manager the route is treated as correct.
        if (audioManager == null) {
            return false;
        }

        // -1 stands for an unknown communication device. Before Android 12 it stays -1, and every
        // check that depends on Android 12 is false, so only the speakerphone and Bluetooth SCO
        // flags decide.
        int commType = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                AudioDeviceInfo devInfo = audioManager.getCommunicationDevice();
                if (devInfo != null) {
                    commType = devInfo.getType();
                }
            } catch (Throwable t) {
                Log.w(TAG, caller + ": read communication device failed", t);
            }
        }

        boolean need;
        if (expectedMode == AUDIO_PLAY_MODE_SPEAKERPHONE) {
            // 期望扬声器：扬声器开启，且 Android 12+ 通信设备为内置扬声器
            boolean spkOn = audioManager.isSpeakerphoneOn();
            boolean needPatch = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    && (commType != AudioDeviceInfo.TYPE_BUILTIN_SPEAKER);
            // For example, on Android 12+ with the speaker on but the communication device
            // reported as the earpiece, needPatch is true, so recovery is needed. Before Android
            // 12, speaker on alone counts as correct.
            need = !(spkOn && !needPatch);
        } else if (expectedMode == AUDIO_PLAY_MODE_EARPHONE) {
            // 期望听筒（非免提）：扬声器或蓝牙开启，或 Android 12+ 通信设备不是听筒/有线耳机，视为不一致
            boolean spkOn = audioManager.isSpeakerphoneOn();
            boolean bt = audioManager.isBluetoothScoOn();
            boolean needPatch = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    && (commType != AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
                    && commType != AudioDeviceInfo.TYPE_WIRED_HEADSET
                    && commType != AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    && commType != AudioDeviceInfo.TYPE_USB_HEADSET);
            // The earpiece mode also accepts wired or USB headsets as the communication device. A
            // wired headset with speaker and SCO off therefore needs no recovery.
            need = spkOn || bt || needPatch;
        } else if (expectedMode == AUDIO_PLAY_MODE_WIRED_HEADSET) {
            // 期望有线耳机：非免提、非蓝牙；不允许拉出扬声器或蓝牙链路
            boolean spkOn = audioManager.isSpeakerphoneOn();
            boolean bt = audioManager.isBluetoothScoOn();
            boolean needPatch = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    && !(commType == AudioDeviceInfo.TYPE_WIRED_HEADSET
                    || commType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || commType == AudioDeviceInfo.TYPE_USB_HEADSET);
            // Same as the earpiece check except that the built-in earpiece is not accepted as the
            // communication device.
            need = spkOn || bt || needPatch;
        } else if (expectedMode == AUDIO_PLAY_MODE_BLUETOOTH_SCO) {
            // 期望蓝牙SCO：蓝牙通话为真；Android 12+ 期望 commDevice 为 BT SCO
            boolean bt = audioManager.isBluetoothScoOn();
            boolean ok = bt
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                    || commType == AudioDeviceInfo.TYPE_BLUETOOTH_SCO);
            // Before Android 12 the Bluetooth SCO flag alone decides. From Android 12 the
            // communication device must also be Bluetooth SCO, so an A2DP-only or speaker device
            // triggers recovery.
            need = !ok;
        } else {
            // Unknown modes never trigger recovery.
            need = false;
        }

        Log.d(TAG, caller + ": expectedAudioPlayMode = " + expectedMode + ", commType = " + commType
                + ", needRecover = " + need);
        return need;
    }

    /**
     * @desc 显式应用音频播放模式
     */
    private void applyAudioPlayMode(int mode) {
        // The expected mode is recorded before the route call, so device-change callbacks
        // triggered by the switch compare against the new mode. An unrecognized mode leaves both
        // the route and the expected mode unchanged.
        if (mode == AUDIO_PLAY_MODE_SPEAKERPHONE) {
            nowAudioPlayMode = AUDIO_PLAY_MODE_SPEAKERPHONE;
            MySoundUtils.changeToSpeakerphone(audioManager, videoPlayParam.isLiveVideo());
        } else if (mode == AUDIO_PLAY_MODE_EARPHONE) {
            nowAudioPlayMode = AUDIO_PLAY_MODE_EARPHONE;
            MySoundUtils.changeToEarphone(context, audioManager, videoPlayParam.isLiveVideo());
        } else if (mode == AUDIO_PLAY_MODE_WIRED_HEADSET) {
            nowAudioPlayMode = AUDIO_PLAY_MODE_WIRED_HEADSET;
            MySoundUtils.changeToHeadset(context, audioManager, true, videoPlayParam.isLiveVideo());
        } else if (mode == AUDIO_PLAY_MODE_BLUETOOTH_SCO) {
            nowAudioPlayMode = AUDIO_PLAY_MODE_BLUETOOTH_SCO;
            MySoundUtils.changeToHeadset(context, audioManager, false, videoPlayParam.isLiveVideo());
        }
    }

    /**
     * @desc 获取当前的耳机设备类型
     * @see AudioControlUtil#HEADSET_STATUS_NO
     * @see AudioControlUtil#HEADSET_STATUS_WIRED
     * @see AudioControlUtil#HEADSET_STATUS_BLUETOOTH
     */
    private int getHeadsetStatus() {
        // The device list is scanned twice, and the Bluetooth pass runs last, so Bluetooth wins
        // when both kinds are present. For example, a wired headset plus an A2DP device gives 2.
        // USB devices count as wired. BLE headset and speaker types count only on Android 12+.
        int headsetStatus = HEADSET_STATUS_NO;
        if (null == audioManager) {
            return headsetStatus;
        }
        AudioDeviceInfo[] audioDeviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        if (null == audioDeviceInfos) {
            return headsetStatus;
        }
        for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfos) {
            int type = audioDeviceInfo.getType();
            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                    || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || type == AudioDeviceInfo.TYPE_USB_HEADSET
                    || type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                headsetStatus = HEADSET_STATUS_WIRED;
            }
        }
        for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfos) {
            int type = audioDeviceInfo.getType();
            if (type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                    ||  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (type == AudioDeviceInfo.TYPE_BLE_HEADSET
                        || type == AudioDeviceInfo.TYPE_BLE_SPEAKER))) {
                headsetStatus = HEADSET_STATUS_BLUETOOTH;
            }
        }
        return headsetStatus;
    }

    /**
     * @desc 计算一帧 16 位小端 PCM 音频的平均分贝值
     */
    private double getSoundDecibel(byte[] bytes) {
        // Decodes the frame as little-endian 16-bit samples. An odd trailing byte is left out
        // because the count is rounded down.
        int sampleCount = bytes.length / 2;
        short[] samples = new short[sampleCount];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        // 2^15 = 32768 is the full-scale magnitude, so a sample of -32768 (widened by Math.abs to
        // 32768) gives amplitude 1.0, which is 0 dB.
        double maxAmplitude = Math.pow(2.0, 15.0);

        // 归一化振幅，静音采样按最小振幅计
        double[] amplitudes = new double[sampleCount];
        for (int i = 0; i < sampleCount; i++) {
            short sample = samples[i];
            // Zero samples take the smallest nonzero amplitude (1/32768, about -90.3 dB), which
            // avoids log10(0); they still count in the divisor.
            if (sample != 0) {
                amplitudes[i] = Math.abs(sample) / maxAmplitude;
            } else {
                amplitudes[i] = 1.0 / maxAmplitude;
            }
        }

        // 换算为分贝值
        double[] decibels = new double[sampleCount];
        for (int i = 0; i < sampleCount; i++) {
            double amplitude = amplitudes[i];
            if (amplitude > 0.0) {
                // 20·log10 of the normalized amplitude. For example, 3277 / 32768 ≈ 0.1 gives
                // about -20 dB, so every value falls between about -90.3 and 0 dB.
                decibels[i] = Math.log10(amplitude) * 20.0;
            }
        }

        double sum = 0.0;
        for (int i = 0; i < sampleCount; i++) {
            sum += decibels[i];
        }
        // The result is the mean of per-sample decibels, not the decibel value of an RMS level.
        // For example, samples 3277 and 0 give (-20 + -90.3) / 2 ≈ -55.15.
        return sum / sampleCount;
    }

    /**
     * @desc 开始监听通话状态变化，在判断到新的通话接入时通知前端状态
     */
    public void startWatchTelephoneCall() {
        // Before Android 12 the scheduler polls the audio mode every 200 ms, starting at once, and
        // only reports changes. From Android 12 a mode listener on its own single-thread executor
        // reports changes and also mutes the microphone when a call starts and unmutes it when the
        // call ends.
        Log.d(TAG, "startWatchTelephoneCall");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (!scheduler.isTerminated() && !scheduler.isShutdown()) {
                watchAudioModeFuture = scheduler.scheduleAtFixedRate(watchAudioModeRunnable,
                        0, 200, TimeUnit.MILLISECONDS);
            }
        } else {
            // Edge-triggered through telephoneCallComing: any mode other than MODE_IN_CALL counts
            // as the end of the call, and each transition fires one JS event and one mute or
            // unmute.
            audioModeChangedListener = mode -> {
                if(mode == AudioManager.MODE_IN_CALL) {
                    if(!telephoneCallComing) {
                        Log.i(TAG, "startWatchTelephoneCall: call coming");
                        IOTCameraIJKModule.sendEventToJs(EVENT_GET_TELEPHONY_CALL, 1);
                        telephoneCallComing = true;
                        muteMicrophone();
                    }
                } else {
                    if(telephoneCallComing) {
                        Log.i(TAG, "startWatchTelephoneCall: call closing");
                        IOTCameraIJKModule.sendEventToJs(EVENT_GET_TELEPHONY_CALL, 0);
                        telephoneCallComing = false;
                        unmuteMicrophone();
                    }
                }
            };
            telephoneCallExecutor = Executors.newSingleThreadExecutor();
            audioManager.addOnModeChangedListener(telephoneCallExecutor, audioModeChangedListener);
        }
    }

    /**
     * @desc 停止监听通话状态变化
     */
    public void stopWatchTelephoneCall() {
        // Undoes whichever path startWatchTelephoneCall used on this Android version. It does not
        // change telephoneCallComing or the mute state.
        Log.d(TAG, "stopWatchTelephoneCall");

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {

            if (null != watchAudioModeFuture) {
                watchAudioModeFuture.cancel(true);
                watchAudioModeFuture = null;
            }

        } else {

            // The listener is removed before its executor is shut down, and both fields are nulled
            // so that a later start registers again.
            if(null != audioModeChangedListener) {
                audioManager.removeOnModeChangedListener(audioModeChangedListener);
                audioModeChangedListener = null;
            }
            if(null != telephoneCallExecutor) {
                telephoneCallExecutor.shutdownNow();
                telephoneCallExecutor = null;
            }
        }
    }

    /**
     * @desc 根据指定的参数，开启音频播放
     * @see AudioControlUtil#AUDIO_PLAY_MODE_EARPHONE
     * @see AudioControlUtil#AUDIO_PLAY_MODE_SPEAKERPHONE
     * @see AudioControlUtil#AUDIO_PLAY_MODE_WIRED_HEADSET
     * @see AudioControlUtil#AUDIO_PLAY_MODE_BLUETOOTH_SCO
     */
    public void startPlayAudio(IjkMediaPlayer ijkMediaPlayer, int audioPlayMode) {
        // The device watcher starts before any thread exists, so changes during setup are also
        // caught. A sample rate of zero or less from the player falls back to 16000. The expected
        // route is decided later, on the play thread.
        Log.d(TAG, "startPlayAudio: audioPlayMode = " + audioPlayMode);

        // 开始监听播放设备改变
        startWatchCommunicationDeviceChange();

        // 准备音频播放参数
        int audioSample = ijkMediaPlayer.GetAudioSampleRate();
        if (audioSample <= 0) {
            audioSample = SAMPLE_RATE_16K;
        }
        AudioTrackBean newAudioTrackBean = new AudioTrackBean();
        newAudioTrackBean.setAudioSample(audioSample);
        newAudioTrackBean.setAudioEncoding(AUDIO_PCM_ENCODING);
        newAudioTrackBean.setAudioPlayMode(audioPlayMode);

        // 如果一致且还在播放，不重新创建
        boolean audioSame = checkAudioTrackBeanSame(newAudioTrackBean, (null == playAudioThread ? null
                : playAudioThread.getBean()));
        // An alive thread with the same sample rate, encoding and mode is reused and only gets its
        // flags reset, which also releases a pause. Mode switches through the public methods call
        // stopPlayAudio first, so they never take this branch.
        if (audioSame && null != playAudioThread && playAudioThread.isAlive()) {
            playAudioThread.setAudioPlaying(true);
            playAudioThread.setAudioPausing(false);
            playAudioThread.setAudioPlayMode(audioPlayMode);
        } else {
            // When the parameters match but the thread has already ended, the old reference is
            // just replaced without a stop.
            if (!audioSame) {
                stopPlayAudio();
            }

            // 获取音频播放焦点
            Object object = audioFocusManager.requestAudioFocus(videoPlayParam.isLiveVideo());
            // The focus result is stored in the bean and reaches AudioTrackManager.init on the
            // play thread.
            newAudioTrackBean.setObject(object);

            // 开始播放音频字节流
            playAudioThread = new PlayAudioThread(ijkMediaPlayer, newAudioTrackBean);
            // The flags are set before start(), so the thread's first check sees playback as
            // requested.
            playAudioThread.setAudioPlaying(true);
            playAudioThread.setAudioPausing(false);
            playAudioThread.setAudioPlayMode(audioPlayMode);
            playAudioThread.start();

            // Lets the player push audio for this thread. stopPlayAudio sets it back to 0.
            ijkMediaPlayer.SetAllowPushAudio(1);
        }
    }

    /**
     * @desc 停止播放
     */
    public void stopPlayAudio() {
        // Focus is released and pushing is disabled first. Clearing the playing flag then ends the
        // loop and releases any pause. The thread is recorded as previous, so the next thread
        // waits for its cleanup, and the active reference is nulled without joining.
        if (null != playAudioThread) {
            Log.d(TAG, "stopPlayAudio");
            // 释放音频播放焦点
            audioFocusManager.abandonAudioFocus();
            if (playAudioThread != null && playAudioThread.getIjkMediaPlayer() != null) {
                playAudioThread.getIjkMediaPlayer().SetAllowPushAudio(0);
            }
            playAudioThread.setAudioPlaying(false);
            // 记录当前线程为上一个线程，等待新线程启动前完成清理
            previousPlayAudioThread = playAudioThread;
            playAudioThread = null;
        }
    }

    /**
     * @desc 检查需要录制音频并保存到本地，会停止发送对讲
     */
    public void startSaveAudio(String ddid, String templateId, Promise promise) {
        // The promise is rejected with code "error" when the microphone permission is missing.
        // Otherwise it resolves right after the thread is started, before recording has actually
        // begun.
        Log.d(TAG, "startSaveAudio");

        // 没有录音权限就不进行操作
        if (!checkAudioRecordPremiss(context)) {
            promise.reject("error", "audio recording permission not granted");
            return;
        }
        Log.d(TAG, "startSaveAudio: audio recording permission granted");

        // 如果对讲正在进行需要停止
        if (isAudioSending()) {
            // Sending and saving share the recorder fields and lock, so sending is stopped and its
            // thread releases the recorder before the save thread can take it.
            stopSendAudio();
        }

        // 准备音频录制参数
        AudioRecordBean newAudioRecordBean = new AudioRecordBean();
        // Saving always uses the MIC source, 16000 Hz, 16-bit PCM and 64000 AAC bit rate, so the
        // saved file is always AAC-encoded.
        newAudioRecordBean.setAudioSource(MediaRecorder.AudioSource.MIC);
        newAudioRecordBean.setAudioSample(SAMPLE_RATE_16K);
        newAudioRecordBean.setAudioEncoding(AUDIO_PCM_ENCODING);
        newAudioRecordBean.setAACBitRate(AAC_BIT_RATE_64k);

        // The file lives in the record cache directory for ddid and is named after templateId with
        // an .aac extension.
        String savePath = FileUtil.getRecordCachePath(ddid) + File.separator
                + templateId + ".aac";

        // 如果一致且还在保存，不重新创建
        boolean audioSame = checkAudioRecordBeanSame(newAudioRecordBean,
                null == recordAndSaveAudioThread ? null : recordAndSaveAudioThread.getBean());
        // Reuse only when parameters and save path match and the thread is alive. stopSaveAudio
        // nulls the field, so a stopped save is never reused.
        if (audioSame && null != recordAndSaveAudioThread && recordAndSaveAudioThread.isAlive()
                && savePath.equals(recordAndSaveAudioThread.getAudioSavePath())) {
            recordAndSaveAudioThread.setAudioSaving(true);
        } else {
            if (!audioSame) {
                stopSaveAudio();
            }

            // 开始录制并保存音频
            // The thread opens this path with FileOutputStream, which truncates any existing
            // content.
            FileUtil.createNewFile(savePath);
            // The flag is set before start(). If a send thread that was just stopped still holds
            // the recorder lock, run() blocks until that thread has finished.
            recordAndSaveAudioThread = new RecordAndSaveAudioThread(newAudioRecordBean, savePath);
            recordAndSaveAudioThread.setAudioSaving(true);
            recordAndSaveAudioThread.start();
        }

        promise.resolve(null);
    }

    /**
     * @desc 停止录制音频并保存到本地
     */
    public String stopSaveAudio() {
        // Returns the path of the save being stopped, or null when none is active. It does not
        // wait for the thread, so the file may still be open when the path is returned.
        String savePath = null;
        if (null != recordAndSaveAudioThread) {
            Log.d(TAG, "stopSaveAudio");
            savePath = recordAndSaveAudioThread.getAudioSavePath();
            recordAndSaveAudioThread.setAudioSaving(false);
            recordAndSaveAudioThread.interrupt();
            recordAndSaveAudioThread = null;
        }
        return savePath;
    }

    /**
     * @desc 检查需要开启音频发送对讲，会停止保存音频
     */
    public void startSendAudio(int audioSample, boolean isAAC, Callback callback) {
        // The callback gets 0 when the permission is missing and 1 otherwise, including when an
        // existing thread is reused. An active save is stopped because it would hold the shared
        // recorder.
        Log.d(TAG, "startSendAudio: audioSample = " + audioSample);

        // 没有录音权限就不进行操作
        if (!checkAudioRecordPremiss(context)) {
            Log.d(TAG, "startSendAudio: audio recording permission not granted");
            if (null != callback) {
                callback.invoke(0);
            }
            return;
        }
        Log.d(TAG, "startSendAudio: audio recording permission granted");

        if (isAudioSaving()) {
            stopSaveAudio();
        }

        // 准备音频录制参数
        AudioRecordBean newAudioRecordBean = new AudioRecordBean();
        // VOICE_COMMUNICATION is the source for talk-back, unlike MIC for saving. A sample rate of
        // zero or less falls back to 16000, and the AAC bit rate is set to 32000 only when isAAC
        // is true.
        newAudioRecordBean.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
        if (audioSample <= 0) {
            audioSample = SAMPLE_RATE_16K;
        }
        newAudioRecordBean.setAudioSample(audioSample);
        newAudioRecordBean.setAudioEncoding(AUDIO_PCM_ENCODING);
        if (isAAC) {
            newAudioRecordBean.setAACBitRate(AAC_BIT_RATE_32k);
        }

        // 如果一致且还在发送，不重新创建
        boolean audioSame = checkAudioRecordBeanSame(newAudioRecordBean,
                null == recordAndSendAudioThread ? null : recordAndSendAudioThread.getBean());
        // An alive thread with identical parameters keeps running and only has its flag set again.
        // A changed rate or AAC choice stops it and starts a new thread, which waits for the old
        // one's lock.
        if (audioSame && null != recordAndSendAudioThread && recordAndSendAudioThread.isAlive()) {
            recordAndSendAudioThread.setAudioSending(true);
        } else {
            if (!audioSame) {
                stopSendAudio();
            }

            // 开始录制并发送音频
            recordAndSendAudioThread = new RecordAndSendAudioThread(newAudioRecordBean);
            // The flag is set before start(), so run() does not exit at its first check.
            recordAndSendAudioThread.setAudioSending(true);
            recordAndSendAudioThread.start();
        }

        // 音频权限已授权
        if (null != callback) {
            // 1 reports that the permission is granted and sending has been requested. It does not
            // confirm that recording started.
            callback.invoke(1);
        }
    }

    /**
     * @desc 停止发送对讲
     */
    public void stopSendAudio() {
        // Clearing the flag and interrupting wakes a blocked take() so the loop ends. The thread
        // then stores its resume bean, destroys the recorder and encoder, and unmutes on its own
        // after this returns.
        if (null != recordAndSendAudioThread) {
            Log.d(TAG, "stopSendAudio");
            recordAndSendAudioThread.setAudioSending(false);
            recordAndSendAudioThread.interrupt();
            recordAndSendAudioThread = null;
        }
    }
}
