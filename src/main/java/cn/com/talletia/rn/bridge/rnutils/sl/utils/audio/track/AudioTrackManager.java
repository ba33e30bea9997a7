/*
 * Plays raw PCM audio through a streaming AudioTrack with a loudness boost. The constructor fixes
 * sample rate, channel mask and encoding. init builds the track from a legacy stream type (below
 * API 26) or an AudioAttributes object, stores the minimum buffer size, attaches a
 * LoudnessEnhancer and starts playback. Callers then push data with writeAudioBuffer and end with
 * destroy, which releases the enhancer and then the track. After a failed init both are null,
 * writes are ignored and getBufferSize returns -1; before any init it returns 0.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.track;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;

import com.tencent.mars.xlog.Log;

public class AudioTrackManager {
    private static final String TAG = "AudioTrackManager";
    private final int audioSample;
    private final int audioChannel;
    private final int audioEncoding;
    private int bufferSize;
    private AudioTrack audioTrack;
    private LoudnessEnhancer enhancer;

    public AudioTrackManager(int audioSample, int audioChannel, int audioEncoding) {
        this.audioSample = audioSample;
        this.audioChannel = audioChannel;
        this.audioEncoding = audioEncoding;
    }

    /**
     * audioAttr must be an Integer stream type below API 26 and AudioAttributes otherwise; a wrong
     * type throws a ClassCastException, which the outer catch turns into -1.
     */
    private int createAudioTrack(Object audioAttr) {
        Log.d(TAG, "createAudioTrack");
        int size = -1;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                int audioStream = (int) audioAttr;
                // A negative error code from getMinBufferSize makes the track reject the size, and
                // the outer catch reports -1.
                size = AudioTrack.getMinBufferSize(audioSample, audioChannel, audioEncoding);
                audioTrack = new AudioTrack(audioStream, audioSample, audioChannel, audioEncoding, size, AudioTrack.MODE_STREAM);
            } else {
                AudioAttributes attributes = (AudioAttributes) audioAttr;
                size = AudioTrack.getMinBufferSize(audioSample, audioChannel, audioEncoding);
                audioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(attributes)
                        .setBufferSizeInBytes(size)
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(audioEncoding)
                                .setSampleRate(audioSample)
                                .setChannelMask(audioChannel).build())
                        .build();
            }

            // Construction can return a track that never initialized; it is released and the
            // exception sends it down the common failure path.
            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                audioTrack.release();
                audioTrack = null;
                throw new IllegalStateException("createAudioTrack: create audioTrack failed!");
            }

            audioTrack.setVolume(1.0f);
            try {
                // The enhancer binds to the track's session; a target gain of 500 millibels is +5
                // dB.
                enhancer = new LoudnessEnhancer(audioTrack.getAudioSessionId());
                enhancer.setTargetGain(500);
                enhancer.setEnabled(true);
            }catch (Exception e){
                // Enhancer failure is not fatal: the track is kept and plays without the boost.
                if(enhancer != null){
                    enhancer.release();
                    enhancer = null;
                }
                Log.w(TAG,"createAudioTrack: loudness enhancer init failed, fallback to normal audio. e = " + e);
            }
        } catch (Exception e) {
            Log.e(TAG, "createAudioTrack: e = " + e);
            // -1 is the failure value that init checks.
            size = -1;
        }

        Log.d(TAG, "createAudioTrack: bufferSize = " + size);
        return size;
    }

    public void destroy() {
        Log.d(TAG, "destroy");
        // Released before the track whose session it is attached to.
        if (enhancer != null) {
            enhancer.setEnabled(false);
            enhancer.release();
            enhancer = null;
            Log.d(TAG, "destroy: enhancer release");
        }
        // Only a track that passed the initialized check is stored, so pause and stop here act on
        // a usable track.
        if (audioTrack != null) {
            audioTrack.pause();
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
            Log.d(TAG, "destroy: audioTrack release");
        }
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public boolean init(Object audioAttr) {
        Log.d(TAG, "init");
        // Stored even when it is -1, so getBufferSize also reports the failure.
        bufferSize = createAudioTrack(audioAttr);
        if (bufferSize == -1) {
            destroy();
            return false;
        }

        try {
            // play can throw if the track is in a bad state; destroy then leaves the manager as if
            // init had never run.
            audioTrack.play();
        }catch (Exception e){
            e.printStackTrace();
            destroy();
            return false;
        }

        return true;
    }

    public void writeAudioBuffer(byte[] data, int offsetInBytes, int sizeInBytes) {
        // Covers writes before init, after destroy or after a failed init.
        if (audioTrack == null) {
            return;
        }

        // In stream mode, this blocking write returns once the bytes are queued for playback.
        audioTrack.write(data, offsetInBytes, sizeInBytes);
    }
}
