/*
 * Plays audio pulled from an IjkMediaPlayer through an AudioTrack on a background thread.
 * startPlayAudio requests transient focus and starts a PlayAudioThread, or re-arms one that is
 * still alive. The thread builds the track and loudness enhancer and routes output by headset
 * state. It then loops, pulling PCM with GetEfData, running it through AudioProcessor and writing
 * it to the track. stopPlayAudio clears the thread's flag, disables audio push and abandons focus,
 * while the thread itself destroys the track and restores normal routing.
 */
package com.talletia.slcamerabase.utils.sound.bigcard;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;

import com.talletia.common.utils.ZLog;
import com.welvitor.homecare.utils.MySoundUtils;

import ijk.media.player.IjkMediaPlayer;

public class BigCardAudioControlUtil {
    public static final String TAG = "BigCardAudioControlUtil";

    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;

    public static final int ENCODING_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    public static final int NARROW_SAMPLE_RATE = 8000;

    public static final int WIDE_SAMPLE_RATE = 16000;

    public static final int INVALID_VALUE = -1;

    public static final int HEADSET_WIRED = 1;

    public static final int HEADSET_BLUETOOTH = 2;

    public final Context context;

    public final AudioManager audioManager;

    /**
     * Set by createAudioTrack and nulled by destroyAudioTrack; only the play thread uses it
     * between those calls.
     */
    public AudioTrack audioTrack;

    public LoudnessEnhancer loudnessEnhancer;

    /**
     * volatile because start and stop write it under this object's lock, while isAudioPlaying
     * reads it without the lock.
     */
    public volatile PlayAudioThread playThread;

    public BigCardAudioControlUtil(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * A missing AudioManager or an exception is only logged, so stopPlayAudio always gets past
     * this call.
     */
    public final void abandonAudioFocus() {
        if (audioManager == null) {
            ZLog.w(TAG, "abandonAudioFocus: audioManager is null");
            return;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocus(null);
                ZLog.d(TAG, "abandonAudioFocus: success (legacy)");
            } else {
                audioManager.abandonAudioFocus(null);
                ZLog.d(TAG, "abandonAudioFocus: success (modern)");
            }
        } catch (Exception e) {
            ZLog.e(TAG, "abandonAudioFocus: exception = " + e);
        }
    }

    /**
     * The enhancer, created on the track's session id, is released before the track. Each field is
     * nulled, so a second call does nothing. This is also reached from createAudioTrack's failure
     * path, where either field may be null.
     */
    public void destroyAudioTrack() {
        ZLog.d(TAG, "destroyAudioTrack");
        if (loudnessEnhancer != null) {
            loudnessEnhancer.setEnabled(false);
            loudnessEnhancer.release();
            loudnessEnhancer = null;
            ZLog.d(TAG, "destroyAudioTrack: enhancer release");
        }
        if (audioTrack != null) {
            audioTrack.pause();
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
            ZLog.d(TAG, "destroyAudioTrack: audioTrack release");
        }
    }

    /**
     * Wired and Bluetooth both go through changeToHeadset with a different first flag; any other
     * value, including INVALID_VALUE, routes to the speakerphone.
     */
    public final void applyHeadsetStatus(int headsetStatus) {
        ZLog.d(TAG, "checkHeadsetStatus: headsetStatus = " + headsetStatus);
        if (headsetStatus == HEADSET_WIRED) {
            MySoundUtils.changeToHeadset(context, audioManager, true, true);
        } else if (headsetStatus == HEADSET_BLUETOOTH) {
            MySoundUtils.changeToHeadset(context, audioManager, false, true);
        } else {
            MySoundUtils.changeToSpeakerphone(audioManager, true);
        }
    }

    /**
     * Returns the minimum buffer size in bytes, which the play loop uses as its chunk size, or
     * INVALID_VALUE on any failure. channelCount is passed on as a channel mask such as
     * CHANNEL_OUT_MONO. The track is already playing on return.
     */
    public final int createAudioTrack(int sampleRate, int channelCount, int encoding) {
        int retSize = INVALID_VALUE;
        ZLog.d(TAG, "createAudioTrack");
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                retSize = AudioTrack.getMinBufferSize(sampleRate, channelCount,
                        encoding);
                // Before Android O the legacy constructor puts the track on the voice-call stream;
                // from O on it gets voice-communication usage with speech content.
                audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate,
                        channelCount, encoding, retSize, AudioTrack.MODE_STREAM);
            } else {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
                retSize = AudioTrack.getMinBufferSize(sampleRate, channelCount,
                        encoding);
                audioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(audioAttributes)
                        .setBufferSizeInBytes(retSize)
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(encoding)
                                .setSampleRate(sampleRate)
                                .setChannelMask(channelCount)
                                .build())
                        .build();
            }
            // A track that failed to initialize is released here, and the thrown exception reaches
            // the outer catch, which returns INVALID_VALUE.
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                audioTrack.release();
                audioTrack = null;
                throw new IllegalStateException("createAudioTrack: create audioTrack failed!");
            } else {
                audioTrack.setVolume(1.0f);

                // Boost loudness when supported; playback continues without it otherwise
                try {
                    loudnessEnhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
                    // The target gain is in millibels, so 500 asks for a 5 dB boost.
                    loudnessEnhancer.setTargetGain(500);
                    loudnessEnhancer.setEnabled(true);
                } catch (Exception e) {
                    if (loudnessEnhancer != null) {
                        loudnessEnhancer.release();
                        loudnessEnhancer = null;
                    }
                    ZLog.w(TAG, "createAudioTrack: loudness enhancer init failed, fallback to normal audio. e = " + e);
                }

                audioTrack.play();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Releases whatever was already created, including an enhancer attached before play()
            // threw.
            destroyAudioTrack();
            retSize = INVALID_VALUE;
        }
        ZLog.d(TAG, "createAudioTrack: bufferSize = " + retSize);
        return retSize;
    }

    /**
     * A wired headset wins when both are connected. INVALID_VALUE means neither is connected or
     * there is no AudioManager, and it makes applyHeadsetStatus use the speaker.
     */
    public final int detectHeadsetStatus() {
        if (audioManager == null) {
            return INVALID_VALUE;
        }
        if (audioManager.isWiredHeadsetOn()) {
            return HEADSET_WIRED;
        } else if (audioManager.isBluetoothA2dpOn()) {
            return HEADSET_BLUETOOTH;
        } else {
            return INVALID_VALUE;
        }
    }

    /**
     * Reports the current thread's requested state, not whether sound is coming out; it is false
     * as soon as stopPlayAudio drops the thread.
     */
    public boolean isAudioPlaying() {
        if (playThread != null) {
            return playThread.isPlaying();
        }
        return false;
    }

    /**
     * Asks for transient focus; the result is only logged, and playback starts either way.
     */
    public final void requestAudioFocus() {
        if (audioManager == null) {
            ZLog.w(TAG, "requestAudioFocus: audioManager is null");
            return;
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                int result = audioManager.requestAudioFocus(null,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    ZLog.d(TAG, "requestAudioFocus: audio focus request granted (legacy)");
                } else {
                    ZLog.w(TAG, "requestAudioFocus: audio focus request failed (legacy), result = " + result);
                }
            } else {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                AudioFocusRequest audioFocusRequest = new AudioFocusRequest
                        .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(audioAttributes)
                        .build();
                int result = audioManager.requestAudioFocus(audioFocusRequest);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    ZLog.d(TAG, "requestAudioFocus: audio focus request granted (modern)");
                } else {
                    ZLog.w(TAG, "requestAudioFocus: audio focus request failed (modern), result = " + result);
                }
            }
        } catch (Exception e) {
            ZLog.e(TAG, "requestAudioFocus: exception = " + e);
        }
    }

    /**
     * Locked on this instance so start and stop do not interleave. The sample rate is read on
     * every call but used only when a new thread is made. A non-positive rate falls back to 16000
     * Hz when isZlink2Device is true, otherwise 8000 Hz; for example, 0 with false gives 8000.
     */
    public void startPlayAudio(IjkMediaPlayer ijkMediaPlayer, boolean isZlink2Device) {
        synchronized (this) {
            ZLog.d(TAG, "startPlayAudio: ijkMediaPlayer = " + ijkMediaPlayer + ", isZlink2Device = " + isZlink2Device);
            int sampleRate = ijkMediaPlayer.GetAudioSampleRate();
            this.requestAudioFocus();
            if (playThread != null && playThread.isAlive()) {
                playThread.setPlaying(true);
            } else {
                if (sampleRate <= 0) {
                    sampleRate = isZlink2Device ? WIDE_SAMPLE_RATE : NARROW_SAMPLE_RATE;
                }
                playThread = new PlayAudioThread(ijkMediaPlayer, sampleRate, CHANNEL_CONFIG, ENCODING_FORMAT);
                playThread.setPlaying(true);
                playThread.start();
                // Push is enabled only after the thread has started; stopPlayAudio turns it off
                // with SetAllowPushAudio(0).
                ijkMediaPlayer.SetAllowPushAudio(1);
            }
        }
    }

    /**
     * Clearing the flag makes the loop exit only after its current chunk, and the thread then
     * tears the track down itself, so the track can outlive this call briefly. Nulling playThread
     * makes the next start create a fresh thread.
     */
    public void stopPlayAudio() {
        synchronized (this) {
            if (playThread != null) {
                ZLog.d(TAG, "stopPlayAudio");
                if (playThread != null && playThread.getPlayer() != null) {
                    playThread.getPlayer().SetAllowPushAudio(0);
                }
                playThread.setPlaying(false);
                playThread = null;
                this.abandonAudioFocus();
            }
        }

    }

    public class PlayAudioThread extends Thread {
        public final IjkMediaPlayer player;

        public final int sampleRate;

        public final int channelConfig;

        public final int encoding;

        /**
         * volatile so the loop in run sees a change made by stopPlayAudio on another thread.
         */
        public volatile boolean playing;

        public PlayAudioThread(IjkMediaPlayer ijkMediaPlayer, int sampleRate, int channelCount, int encoding) {
            this.player = ijkMediaPlayer;
            this.sampleRate = sampleRate;
            this.channelConfig = channelCount;
            this.encoding = encoding;
        }

        public final IjkMediaPlayer getPlayer() {
            return player;
        }

        public final boolean isPlaying() {
            return playing;
        }

        public final void setPlaying(boolean playing) {
            this.playing = playing;
        }

        @Override
        public void run() {
            // Locks on the class rather than the instance, so a thread started right after a stop
            // waits until the previous one has destroyed its track. Two run bodies therefore never
            // use the shared audioTrack field at the same time.
            synchronized (BigCardAudioControlUtil.class) {
                ZLog.d(TAG, "PlayAudioThread: thread start");
                // If a stop came before this thread got the lock, it ends without creating a
                // track.
                if (playing) {
                    int audioBufferSize = createAudioTrack(sampleRate, channelConfig, encoding);
                    if (audioBufferSize == INVALID_VALUE) {
                        ZLog.e(TAG, "PlayAudioThread: audioTrack cannot create, so return");
                        ZLog.d(TAG, "PlayAudioThread: thread end");
                        return;
                    }
                    byte[] readBuffer = new byte[audioBufferSize];
                    int headsetStatus = detectHeadsetStatus();
                    applyHeadsetStatus(headsetStatus);

                    if (player.isPlaying()) {
                        // OpRealTime(1, ...) is paired with OpRealTime(0, ...) after the loop;
                        // each is sent only while the player reports playing.
                        player.OpRealTime(1, sampleRate);
                    }
                    // Pull decoded audio from the player, process it and feed the track
                    while (playing && player.isPlaying()) {
                        player.GetEfData(audioBufferSize, readBuffer);
                        try {
                            audioTrack.write(AudioProcessor.processAudioBuffer(readBuffer), 0, audioBufferSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                        // Routing is checked again after every chunk, so plugging in or removing a
                        // headset during playback takes effect.
                        if (headsetStatus != detectHeadsetStatus()) {
                            ZLog.d(TAG, "PlayAudioThread: headsetStatus changed, now status = " + headsetStatus);
                            headsetStatus = detectHeadsetStatus();
                            applyHeadsetStatus(headsetStatus);
                        }
                    }
                    if (player.isPlaying()) {
                        player.OpRealTime(0, sampleRate);
                    }
                    // Cleanup runs on this thread whatever ended the loop, then routing is set
                    // back to normal.
                    destroyAudioTrack();
                    MySoundUtils.changeToNormal(audioManager);
                    ZLog.d(TAG, "PlayAudioThread: thread end");
                } else {
                    ZLog.d(TAG, "PlayAudioThread: thread end");
                }
            }
        }
    }
}
