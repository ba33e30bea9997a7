/*
 * Captures microphone PCM through AudioRecord and delivers it in chunks into a queue supplied by
 * the caller. init creates the recorder with the minimum buffer size, turns on echo cancellation,
 * noise suppression and gain control where available, and builds a position listener.
 * registerRecordListener attaches that listener, so each periodic notification reads one buffer
 * and offers a copy to the queue. startRecord and stopRecord control capture. destroy detaches the
 * listener, releases the recorder and then releases the effects. The expected order is init,
 * register, start; register and start do nothing unless the recorder is initialized.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.record;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.tencent.mars.xlog.Log;

import java.util.concurrent.LinkedBlockingQueue;

public class AudioRecordManager {
    private static final String TAG = "AudioRecordManager";

    /**
     * Shared with the consumer. If the queue is bounded and full, offer drops the chunk without an
     * error.
     */
    private final LinkedBlockingQueue<byte[]> pcmAudioQueue;

    private final int audioSource;
    private final int audioSample;
    private final int audioChannel;
    private final int audioEncoding;
    /**
     * Zero before init and -1 after a failed init; otherwise the recorder's buffer size in bytes.
     */
    private int bufferSize;
    /**
     * Prevents the listener from being attached twice, and makes unregisterRecordListener a no-op
     * when nothing is attached.
     */
    private boolean listenerRegistered;

    private AudioRecord audioRecord;
    private NoiseSuppressor noiseSuppressor;
    private AutomaticGainControl automaticGainControl;
    private AcousticEchoCanceler echoCanceler;

    private byte[] recordBuffer;
    private AudioRecord.OnRecordPositionUpdateListener recordPositionUpdateListener;

    public AudioRecordManager(LinkedBlockingQueue<byte[]> pcmAudioQueue, int audioSource, int audioSample,
                              int audioChannel, int audioEncoding) {
        this.pcmAudioQueue = pcmAudioQueue;
        this.audioSource = audioSource;
        this.audioSample = audioSample;
        this.audioChannel = audioChannel;
        this.audioEncoding = audioEncoding;
    }


    /**
     * The RECORD_AUDIO permission check is left to the caller. Any failure here, including one
     * from creating an effect, is caught and reported as -1.
     */
    @SuppressLint("MissingPermission")
    private int createAudioRecord() {
        Log.d(TAG, "createAudioRecord");
        // Returns the buffer size in bytes, or -1. On -1 the recorder may already exist, and init
        // calls destroy to release it.
        int bufferSize = -1;
        try {
            bufferSize = AudioRecord.getMinBufferSize(audioSample, audioChannel, audioEncoding);
            // getMinBufferSize returns a negative error code when the rate, channel or encoding
            // combination is not supported.
            if (bufferSize < 0) {
                throw new IllegalStateException("initAudioRecord: bufferSize is invalid");
            }
            audioRecord = new AudioRecord(audioSource, audioSample, audioChannel, audioEncoding, bufferSize);
            Log.d(TAG, "createAudioRecord: sate = " + audioRecord.getState());
            // The recorder is released before throwing, so an uninitialized native recorder is not
            // left open.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                throw new IllegalStateException("createAudioRecord: create audioRecord failed!");
            }

            // Each effect is bound to this recorder's session id, so it acts only on this capture.
            int audioSessionId = audioRecord.getAudioSessionId();

            // 创建AcousticEchoCanceler实例
            if (AcousticEchoCanceler.isAvailable()) {
                echoCanceler = AcousticEchoCanceler.create(audioSessionId);
                if (echoCanceler != null) {
                    echoCanceler.setEnabled(true); // 启用回声消除
                    Log.d(TAG, "createAudioRecord: AcousticEchoCanceler enabled!");
                } else {
                    Log.d(TAG, "createAudioRecord: failed to create AcousticEchoCanceler!");
                }
            } else {
                Log.d(TAG, "createAudioRecord: AcousticEchoCanceler not available on this device!");
            }

            // When noise suppression or gain control is unavailable, it is skipped without a log.
            if (NoiseSuppressor.isAvailable()) {
                noiseSuppressor = NoiseSuppressor.create(audioSessionId);
                if (noiseSuppressor != null) {
                    noiseSuppressor.setEnabled(true);
                    Log.d(TAG, "createAudioRecord: NoiseSuppressor enabled!");
                } else {
                    Log.d(TAG, "createAudioRecord: Failed to create NoiseSuppressor!");
                }
            }

            if (AutomaticGainControl.isAvailable()) {
                automaticGainControl = AutomaticGainControl.create(audioSessionId);
                if (automaticGainControl != null) {
                    automaticGainControl.setEnabled(true);
                    Log.d(TAG, "createAudioRecord: AutomaticGainControl enabled!");
                } else {
                    Log.d(TAG, "createAudioRecord: Failed to create AutomaticGainControl!");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "createAudioRecord: e = " + e);
            bufferSize = -1;
        }
        Log.d(TAG, "createAudioRecord: bufferSize = " + bufferSize);

        return bufferSize;
    }

    /**
     * Detaches the listener first, then stops and releases the recorder, then disables and
     * releases each effect. Each step is guarded by a flag or null check, so a repeated call does
     * nothing further.
     */
    public void destroy() {
        Log.d(TAG, "destroy");
        unregisterRecordListener();
        releaseRecord();
        if (echoCanceler != null) {
            echoCanceler.setEnabled(false);
            echoCanceler.release();
            echoCanceler = null;
            Log.d(TAG, "destroy: echoCanceler release");
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.setEnabled(false);
            noiseSuppressor.release();
            noiseSuppressor = null;
            Log.d(TAG, "destroy: noiseSuppressor release");
        }
        if (automaticGainControl != null) {
            automaticGainControl.setEnabled(false);
            automaticGainControl.release();
            automaticGainControl = null;
            Log.d(TAG, "destroy: automaticGainControl release");
        }
    }

    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * Returns false after cleaning up if creation failed. On success it prepares the read buffer
     * and the listener but does not attach or start them.
     */
    public boolean init() {
        Log.d(TAG, "init");
        bufferSize = createAudioRecord();
        if (bufferSize == -1) {
            destroy();
            return false;
        }
        recordBuffer = new byte[bufferSize];
        // onMarkerReached is left empty; only periodic notifications move audio.
        recordPositionUpdateListener = new AudioRecord.OnRecordPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioRecord recorder) { }
            @Override
            public void onPeriodicNotification(AudioRecord recorder) {
                    if (recordBuffer != null) {
                        // Reads up to bufferSize bytes into the shared buffer. A non-positive
                        // result, either an error code or nothing read, skips this notification.
                        if (recorder.read(recordBuffer, 0, bufferSize) <= 0) {
                            return;
                        }
                        // The buffer is reused on every read, so a copy is queued; otherwise the
                        // next read would overwrite data the consumer has not taken yet.
                        pcmAudioQueue.offer(recordBuffer.clone());
                    }
            }
        };
        return true;
    }

    public void registerRecordListener() {
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }

        if (!listenerRegistered) {
            Log.d(TAG, "registerRecordListener");
            audioRecord.setRecordPositionUpdateListener(recordPositionUpdateListener);
            // The period is counted in frames. For 16-bit mono, bufferSize/2 frames equals
            // bufferSize bytes; for example, 1280 bytes gives 640 frames, one full buffer per
            // notification.
            audioRecord.setPositionNotificationPeriod(bufferSize / 2);
            listenerRegistered = true;
        }
    }

    /**
     * Stops capture before releasing, and sets the field to null so later calls see no recorder.
     */
    public void releaseRecord() {
        stopRecord();
        if (audioRecord != null) {
            Log.d(TAG, "releaseRecord");
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Skips the call when already recording, so calling it again has no effect. A start failure is
     * logged and rethrown wrapped.
     */
    public void startRecord() throws Exception {
        if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED &&
        audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            Log.d(TAG, "startRecord");
            try {
                audioRecord.startRecording();
            } catch (Exception e) {
                Log.e(TAG, "startRecord: start recording failed");
                throw new Exception(e);
            }
        }
    }

    public void stopRecord() {
        // A failure to stop is only logged, so releaseRecord still goes on to release.
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            Log.d(TAG, "stopRecord");
            try {
                audioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "stopRecord: stop recording failed");
            }
        }
    }

    public void unregisterRecordListener() {
        if (listenerRegistered) {
            Log.d(TAG, "unregisterRecordListener");
            // Discards chunks still queued from this capture.
            if (!pcmAudioQueue.isEmpty()) {
                pcmAudioQueue.clear();
            }
            if (audioRecord != null) {
                audioRecord.setRecordPositionUpdateListener(null);
                // A period of 0 turns off periodic notifications on the recorder.
                audioRecord.setPositionNotificationPeriod(0);
            }
            listenerRegistered = false;
        }
    }

}
