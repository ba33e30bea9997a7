/*
 * Runs a two-way real-time voice session through an IjkMediaPlayer. The playback thread pulls
 * far-end audio from the player and plays it on an AudioTrack. While sending is on, that thread
 * also captures microphone frames and queues each one beside the far-end frame it just pulled. The
 * sender thread waits on this object's monitor, pops equal-sized frames from both queues, runs
 * echo cancellation through the player, can double the gain, and sends the result as RTP. Frames
 * reach the sender only while startPlayVlcAudio's thread runs; startRecord only enables capture
 * and starts the sender, and headset routing follows SoundReceiver events.
 */
package com.talletia.homegatewaycamera.utils.sound;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.welvitor.homecare.utils.BytesTransUtil;
import com.welvitor.homecare.utils.QueueByCustom;
import com.welvitor.homecare.utils.SoundReceiver;
import com.welvitor.homecare.utils.SoundUtils;

import ijk.media.player.IjkMediaPlayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.videolan.libijk.ReverseAudioInfo;

public class AudioSender_RealTime_new {
    private static final String TAG = "AudioSender_RealTime_new";

    private static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    //指定音频量化位数 ,在AudioFormaat类中指定了以下各种可能的常量。通常我们选择ENCODING_PCM_16BIT和ENCODING_PCM_8BIT PCM代表的是脉冲编码调制，它实际上是原始音频样本。
    //因此可以设置每个样本的分辨率为16位或者8位，16位将占用更多的空间和处理能力,表示的音频也更加接近真实。
    private static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

    private final AudioManager audioManager;

    /**
     * Frame size in bytes that the sender pops from each queue, set in createAudioRecord and kept
     * between 640 and 1280.
     */
    private volatile int getVoiceLength;
    private final Context context;
    /**
     * When true, the sender doubles every 16-bit sample after echo cancellation.
     */
    private volatile boolean aBooleanEch;
    /**
     * When true, the playback loop writes nothing to the track and sets the player volume to zero,
     * but it keeps pulling far-end data.
     */
    private volatile boolean isMute;


    //录音对象
    private volatile AudioRecord audioRecord;
    /**
     * Loop condition of the playback thread; stopPlayVlcAudio clears it and the thread then runs
     * its cleanup.
     */
    private volatile boolean playVlcAudioRun;
    //播放vlc音频数据线程
    private volatile Thread playVlcAudioThread;

    /**
     * Snapshot of the RECORD_AUDIO grant taken at construction; the playback loop also sets it
     * before its single retry of createAudioRecord.
     */
    private volatile boolean premissCreateRecord;

    /**
     * Bytes per read, write and enqueue in the playback loop; createAudioRecord replaces it with
     * the recorder's minimum buffer size before the loop allocates its buffers.
     */
    private int VOICE_ONCE_SIZE = 1280;

    /**
     * Microphone frames, filled by the playback thread and drained by the sender, both under this
     * object's monitor.
     */
    private volatile QueueByCustom audioQueue = new QueueByCustom();
    /**
     * Far-end frames pushed at the same moments and sizes as audioQueue, so matching positions
     * pair each mic frame with what was playing.
     */
    private volatile QueueByCustom efQueue = new QueueByCustom();
    //发送
    private volatile boolean audioRecordTimerRun;
    //发送声音线程
    private volatile Thread sendAudioThread;
    private AudioTrack mAudioTrack;


    private final ReverseAudioInfo audioInfo;
    private final int frequency_play;
    /**
     * Capture rate, copied from audioInfo after its zero sample rate has been replaced, so a
     * caller rate of 0 makes it equal frequency_play.
     */
    private final int frequency_send;
    private final IjkMediaPlayer mIjkMediaPlayer;

    public AudioSender_RealTime_new(Context context, ReverseAudioInfo audioInfo, int frequencySpeaker, IjkMediaPlayer mIjkMediaPlayer) {
        this.context = context;
        this.audioInfo = audioInfo;

        // A speaker rate of 0 falls back to 8000 Hz; audioInfo's zero fields below are filled in
        // on the caller's object itself.
        this.frequency_play = frequencySpeaker == 0 ? 8000 : frequencySpeaker;
        this.mIjkMediaPlayer = mIjkMediaPlayer;
        if (audioInfo.getiSampleRate() == 0) {
            audioInfo.setiSampleRate(this.frequency_play);
        }

        if (audioInfo.getiChannels() == 0) {
            audioInfo.setiChannels(1);
        }

        if (audioInfo.geteTransport() == 0) {
            audioInfo.seteTransport(1);
        }

        frequency_send = audioInfo.getiSampleRate();

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Checked only here; a later grant is picked up only by the playback loop's one retry.
        premissCreateRecord = !(ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED);
        Log.d(TAG, "AudioSender_RealTime_new: premissCreateRecord = " + premissCreateRecord);
        Log.d(TAG, "AudioSender_RealTime_new: EncodeType = " + audioInfo.geteType());
        Log.d(TAG, "AudioSender_RealTime_new: SampleRate = " + audioInfo.getiSampleRate());
        Log.d(TAG, "AudioSender_RealTime_new: Channel = " + audioInfo.getiChannels());
        Log.d(TAG, "AudioSender_RealTime_new: AudioPackageType = " + audioInfo.geteTransport());
        // Registers the headset listener; soundDispose undoes this only when the playback thread
        // ends with a non-null track.
        soundFunction();
    }

    /**
     * Builds a mono 16-bit streaming AudioTrack at frequency_play, using the voice-call stream
     * below API 26 and voice-communication attributes otherwise; any exception is printed and
     * swallowed, leaving mAudioTrack unchanged.
     */
    private void createAudioPlay() {
        try {
            if (Build.VERSION.SDK_INT < 26) {
                int mMusicBufferSize = AudioTrack.getMinBufferSize(frequency_play, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, frequency_play, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, mMusicBufferSize, AudioTrack.MODE_STREAM);
            } else {
                AudioAttributes.Builder audioAttrBuilder = new AudioAttributes.Builder();
                audioAttrBuilder.setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION);
                audioAttrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH);
                AudioAttributes mAudioAttributes = audioAttrBuilder.build();
                AudioFormat.Builder audioFormatBuilder = new AudioFormat.Builder();
                audioFormatBuilder.setEncoding(AudioFormat.ENCODING_PCM_16BIT);
                audioFormatBuilder.setSampleRate(frequency_play);
                audioFormatBuilder.setChannelMask(AudioFormat.CHANNEL_OUT_MONO);
                AudioFormat format = audioFormatBuilder.build();
                int mMusicBufferSize = AudioTrack.getMinBufferSize(frequency_play, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                mAudioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(mAudioAttributes)
                        .setBufferSizeInBytes(mMusicBufferSize)
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setAudioFormat(format)
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //创建录音对象
    @SuppressLint("MissingPermission")
    private void createAudioRecord() {
        try {
            // Example of the frame size: a minimum of 1920 bytes is already a multiple of 320 and
            // is cut to 1280; a minimum of 700 rounds down to 640; a minimum of 500 rounds to 320
            // and is raised to 640.
            int recBufSize = AudioRecord.getMinBufferSize(frequency_send, channelConfiguration, audioEncoding);     //AudioRecord可接受的最小缓冲区大小
            VOICE_ONCE_SIZE = recBufSize;
            getVoiceLength = recBufSize - (recBufSize % 320);
            if (getVoiceLength > 1280) {
                getVoiceLength = 1280;
            } else if (getVoiceLength < 640) {
                getVoiceLength = 640;
            }
            Log.d(TAG, "createAudioRecord: recBufSize = " + recBufSize);
            // A negative size is an error code from getMinBufferSize; the throw is caught below
            // and thrown again with the same message.
            if (recBufSize < 0) {
                throw new IllegalStateException("getInstance() failed : no suitable audio configurations on this device.");
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, frequency_send, channelConfiguration, audioEncoding, recBufSize);

            Log.d(TAG, "createAudioRecord: sate = " + audioRecord.getState());
            // An uninitialised recorder is released and nulled, so the playback loop sees null and
            // skips reading.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                Log.d(TAG, "createAudioRecord: AudioSender sampleRate = " + frequency_send);
            } else {
                Log.d(TAG, "createAudioRecord: state = " + audioRecord.getState());
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("getInstance() failed : no suitable audio configurations on this device.");
        }

    }

    /**
     * 获取音频分贝
     */
    private double getSoundDecibel(byte[] buffer) {
        // Reads the bytes as little-endian 16-bit samples; an odd trailing byte is ignored.
        int size = buffer.length / 2;
        double sum = 0;

        short[] buffers = new short[size];
        ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(buffers);
        int bitOfSample = 16;
        double maxVoiceValue = Math.pow(2, bitOfSample - 1);

        double[] amplitude = new double[size];
        // Each non-zero sample becomes |s|/32768 (a short is widened first, so -32768 gives 1.0);
        // zero samples stay 0.
        for (int i = 0; i < size; i++) {
            short b = buffers[i];
            if (b != 0) {
                amplitude[i] = Math.abs(b) / (double) maxVoiceValue;
            }
        }

        double[] decibel = new double[size];
        for (int i = 0; i < amplitude.length; i++) {
            if (amplitude[i] > 0) {
                // For example, a sample of 16384 gives amplitude 0.5 and about -6.02 dB; zero
                // samples add 0 but still count in the average.
                decibel[i] = 20 * Math.log10(amplitude[i]);
            }
        }

        for (int i = 0; i < decibel.length; i++) {
            sum = sum + decibel[i];
        }
        // An empty buffer divides 0 by 0 and returns NaN.
        return sum / decibel.length;
    }

    final Runnable playAudioRunnable = new Runnable() {
        @SuppressLint("NewApi")
        public void run() {
            Log.d(TAG, "play audio: thread start");
            // The recorder must be created first because it sets VOICE_ONCE_SIZE, which sizes both
            // buffers.
            createAudioRecord();
            createAudioPlay();
            byte[] buffer = new byte[VOICE_ONCE_SIZE];
            mAudioTrack.play();

            // Switches the player's real-time path on with the capture sample rate and allows
            // audio pushing; both are switched back after the loop.
            mIjkMediaPlayer.OpRealTime(1, audioInfo.getiSampleRate());
            mIjkMediaPlayer.SetRealTimeTalkFlag(0);
            mIjkMediaPlayer.SetAllowPushAudio(1);

            boolean contented = true;
            byte[] efBuffer = new byte[VOICE_ONCE_SIZE];
            while (playVlcAudioRun) {
                // Asks the player for VOICE_ONCE_SIZE bytes into efBuffer; the same bytes are
                // played and later queued as the echo reference.
                mIjkMediaPlayer.GetEfData(VOICE_ONCE_SIZE, efBuffer);
                try {
                    if (!isMute) {
                        // A streaming write blocks until the track accepts the data, which paces
                        // this loop while unmuted.
                        mAudioTrack.write(efBuffer, 0, VOICE_ONCE_SIZE);
                    } else {
                        mIjkMediaPlayer.setVolume(0f, 0f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mAudioTrack.pause();
                    mAudioTrack.stop();
                    break;
                }
                if (audioRecordTimerRun) {
                    // Retries creation once for a recorder that was missing because permission was
                    // lacking; setting the flag first prevents further retries.
                    if (audioRecord == null && !premissCreateRecord) {
                        premissCreateRecord = true;
                        createAudioRecord();
                    }

                    if (audioRecord != null && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.startRecording();
                    }

                    if (audioRecord != null) {
                        int bufferReadResult = audioRecord.read(buffer, 0, VOICE_ONCE_SIZE);
                        Log.d(TAG, "play audio: bufferReadResult = " + bufferReadResult);
                        // A read with no data skips enqueuing for this pass.
                        if (bufferReadResult <= 0) {
                            continue;
                        }
                    } else if (contented) {
                        contented = false;
                    }

                    synchronized (AudioSender_RealTime_new.this) {
                        // Room is checked on audioQueue only; both queues always get the same
                        // amount, so their lengths move together.
                        if (audioQueue.queueLeft() >= VOICE_ONCE_SIZE) {
                            audioQueue.enQueue(buffer, VOICE_ONCE_SIZE);
                            efQueue.enQueue(efBuffer, VOICE_ONCE_SIZE);
                        }
                        Log.d(TAG, "play audio: RealTimeSpeechUtil.this.notify()");
                        // Wakes the sender if it is waiting for a full frame.
                        AudioSender_RealTime_new.this.notify();
                    }
                } else {
                    // With sending off the recorder is stopped but kept, so startRecord can resume
                    // it on a later pass.
                    if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                }
            }

            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                Log.d(TAG, "play audio: audioRecord release");
            }

            mIjkMediaPlayer.OpRealTime(0, audioInfo.getiSampleRate());
            mIjkMediaPlayer.SetAllowPushAudio(0);
            if (mAudioTrack != null) {
                mAudioTrack.pause();
                mAudioTrack.stop();
                mAudioTrack.release();
                // Audio routing and the headset listener are reset only when a track existed.
                soundDispose();
                Log.d(TAG, "play audio: mAudioTrack release");
            }
            synchronized (AudioSender_RealTime_new.this) {
                // Clears sending and wakes the sender, so it does not wait forever once no more
                // frames arrive.
                audioRecordTimerRun = false;
                AudioSender_RealTime_new.this.notify();
            }
            Log.d(TAG, "play audio: thread finish");
        }
    };

    public boolean isAudioRecording() {
        return audioRecordTimerRun;
    }

    public boolean isVlcAudioPlaying() {
        return playVlcAudioRun;
    }

    /**
     * 开始播放vlc 音频数据
     */
    public synchronized void startPlayVlcAudio() {
        // Flags are set before the alive check, so a call while the thread runs only unmutes it.
        playVlcAudioRun = true;
        isMute = false;
        if (playVlcAudioThread == null || !playVlcAudioThread.isAlive()) {
            Log.d(TAG, "startPlayVlcAudio: start playing VLC audio");
            if (audioQueue == null) {
                audioQueue = new QueueByCustom();
            }
            if (efQueue == null) {
                efQueue = new QueueByCustom();
            }

            // Picks the initial route from SoundReceiver's current status: 1 and 2 go to
            // changeToHeadset with true and false, anything else to the speaker.
            if (SoundReceiver.getInstance().hasHeadsetStatus() == 1) {
                SoundUtils.changeToHeadset(context, audioManager, true);

            } else if (SoundReceiver.getInstance().hasHeadsetStatus() == 2) {
                SoundUtils.changeToHeadset(context, audioManager, false);

            } else {
                SoundUtils.changeToSpeaker(audioManager);
            }

            playVlcAudioThread = new Thread(playAudioRunnable);
            playVlcAudioThread.start();
        }
    }

    /**
     * 停止播放VLC音频数据
     */
    public synchronized void stopPlayVlcAudio() {
        Log.d(TAG, "stopPlayVlcAudio: stop playing VLC audio");
        // Does not wait; the playback thread ends after its current pass and then releases the
        // recorder and track.
        playVlcAudioRun = false;
        isMute = true;
    }

    /**
     * 停止录音
     */
    public synchronized void cancelRecord() {
        Log.d(TAG, "cancelRecord: cancel recording");
        // Same effect as stopRecord: the sender's wait loop rechecks the flag after notify and
        // breaks.
        audioRecordTimerRun = false;
        notify();
    }

    /**
     * 关闭扬声器
     */
    public void setMute() {
        isMute = true;
    }

    /**
     * 打开扬声器
     */
    public void cancelMute() {
        isMute = false;
    }

    public boolean isaBooleanEch() {
        return aBooleanEch;
    }

    public void setaBooleanEch(boolean aBooleanEch) {
        this.aBooleanEch = aBooleanEch;
    }

    /**
     * 开始发送音频数据
     */
    public synchronized void startRecord() {
        Log.d(TAG, "startRecord: start recording");
        // The flag is set first, so the playback loop starts capturing on its next pass; a sender
        // is started only if none is alive.
        audioRecordTimerRun = true;
        if (sendAudioThread == null || !sendAudioThread.isAlive()) {
            sendAudioThread = new Thread(sendAudioRunnable);
            sendAudioThread.start();
        }
    }

    /**
     * 停止发送音频数据
     */
    public synchronized void stopRecord() {
        Log.d(TAG, "stopRecord: stop recording");
        audioRecordTimerRun = false;
        notify();
    }

    /**
     * 发送音频线程
     */
    @SuppressLint("NewApi")
    final Runnable sendAudioRunnable = new Runnable() {
        public void run() {
            Log.d(TAG, "send audio: thread start");
            // Each pass handles one frame of getVoiceLength bytes from each queue.
            while (audioRecordTimerRun) {
                byte[] times;
                byte[] efData;
                synchronized (AudioSender_RealTime_new.this) {
                    // Waits until a full frame is queued. The loop rechecks after each wake-up and
                    // stops waiting once recording is turned off, which ends the sender.
                    while (getVoiceLength > audioQueue.getQueueLength() && audioRecordTimerRun) {
                        try {
                            AudioSender_RealTime_new.this.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!audioRecordTimerRun) {
                        break;
                    }
                    // Both pops happen under the same lock as the enqueue, so the mic frame and
                    // its reference stay paired.
                    times = audioQueue.popQueue(getVoiceLength);
                    efData = efQueue.popQueue(getVoiceLength);
                }
                // The echo canceller takes the mic frame followed by the reference frame in one
                // array and writes one cleaned frame to result.
                byte[] bytes = new byte[getVoiceLength * 2];
                byte[] result = new byte[getVoiceLength];

                try {
                    System.arraycopy(times, 0, bytes, 0, getVoiceLength);
                    System.arraycopy(efData, 0, bytes, getVoiceLength, getVoiceLength);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A frame that cannot be copied is dropped and the loop moves on.
                    continue;
                }
                mIjkMediaPlayer.audioEchoCancel(bytes, bytes.length, result);
                if (isaBooleanEch()) {
                    // double the amplitude of every 16-bit sample, honouring the CPU byte order
                    for (int i = 0; i < result.length; i += 2) {
                        // Guards against an odd length, leaving a last lone byte unchanged.
                        if ((i + 1) >= result.length) {
                            break;
                        }
                        byte firstByte = result[i];
                        byte secondByte = result[i + 1];
                        byte[] byte2 = new byte[]{firstByte, secondByte};
                        short anInt = BytesTransUtil.getInstance().getShort(byte2);
                        short max = (short) (anInt * 2);
                        // When testCPU returns true the high byte is stored first, otherwise the
                        // low byte first.
                        if (BytesTransUtil.getInstance().testCPU()) {
                            result[i + 1] = (byte) (max & 255);
                            result[i] = (byte) ((max >> 8) & 255);
                        } else {
                            result[i] = (byte) (max & 255);
                            result[i + 1] = (byte) ((max >> 8) & 255);
                        }
                    }
                }
                // Checked again because sending may have been stopped during echo cancellation;
                // such a frame is dropped.
                if (audioRecordTimerRun && result.length != 0) {
                    mIjkMediaPlayer.sendRealTimeTalkRtp(result, 0);
                    Log.d(TAG, "send audio: result.length = " + result.length);
                    // The decibel value is computed only for this log line.
                    Log.d(TAG, "decibel = " + getSoundDecibel(result));
                }
            }
            Log.d(TAG, "send audio: thread finish");
        }
    };

    /**
     * Reverses soundFunction and calls changeToNormal on the AudioManager that the constructor put
     * into communication mode.
     */
    private void soundDispose() {
        SoundReceiver.getInstance().unRegister();
        SoundReceiver.getInstance().removeListener(onHeadSetListener);
        SoundUtils.changeToNormal(audioManager);
    }

    /**
     * 耳机状态监听
     */
    private final SoundReceiver.OnHeadSetListener onHeadSetListener = new SoundReceiver.OnHeadSetListener() {
        @Override
        public void onHeadsetStatusChanged(int HeadSetStatus) {
            if (HeadSetStatus == SoundReceiver.HEADSET_STATUS_WIRED) {
                SoundUtils.changeToHeadset(context, audioManager, true);

            } else if (HeadSetStatus == SoundReceiver.HEADSET_STATUS_BLUETOOTH) {
                SoundUtils.changeToHeadset(context, audioManager, false);

            } else {
                SoundUtils.changeToSpeaker(audioManager);
            }
        }
    };

    /**
     * Called once from the constructor; soundDispose is its counterpart.
     */
    private void soundFunction() {
        SoundReceiver.getInstance().register(context);
        SoundReceiver.getInstance().addListener(onHeadSetListener);
    }
}
