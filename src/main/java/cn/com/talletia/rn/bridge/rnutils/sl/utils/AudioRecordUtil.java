/*
 * Starts and stops saving audio to a file for a React Native caller, settling the given Promise
 * with the saved path or an error. The enable and disable methods guard a soundRecord flag under
 * this object's lock. The private methods then check the AudioControlUtil saving state under a
 * class-wide lock that all instances share.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.tencent.mars.xlog.Log;

public class AudioRecordUtil {
    private static final String TAG = "AudioRecordUtil";
    private final AudioControlUtil audioControlUtil;
    /**
     * Tracks what the caller asked for. It is set before startRecordAudio checks the real saving
     * state.
     */
    private volatile boolean soundRecord;

    public AudioRecordUtil(Context context) {
        this.audioControlUtil = new AudioControlUtil(context);
    }

    private void startRecordAudio(String audioSaveDirPath, String audioSaveFileName, Promise promise) {
        // Locking on the class object serializes start and stop across every AudioRecordUtil
        // instance, not only this one.
        synchronized (AudioControlUtil.class) {
            if (!audioControlUtil.isAudioSaving()) {
                audioControlUtil.startSaveAudio(audioSaveDirPath, audioSaveFileName, promise);
            } else {
                Log.e(TAG, "startRecordAudio: audio is still recording");
                promise.reject("error", "audio is still recording");
            }
        }
    }

    private void stopRecordAudio(Promise promise) {
        synchronized (AudioControlUtil.class) {
            if (audioControlUtil.isAudioSaving()) {
                String audioSavePath = audioControlUtil.stopSaveAudio();
                Log.d(TAG, "stopRecordAudio: audioSavePath = " + audioSavePath);
                promise.resolve(audioSavePath);
            } else {
                Log.e(TAG, "stopRecordAudio: audio recoding has stopped");
                promise.reject("error", "audio recoding has stopped");
            }
        }
    }

    public void clear() {
        audioControlUtil.clear();
    }

    /**
     * The flag is cleared before stopRecordAudio runs, so a reject from that method still leaves
     * soundRecord false.
     */
    public synchronized void disableRecordAudio(Promise promise) {
        if (soundRecord) {
            soundRecord = false;
            Log.d(TAG, "disableRecordAudio");
            stopRecordAudio(promise);
        } else {
            promise.reject("error", "audio recoding has stopped");
        }
    }

    public synchronized void enableRecordAudio(String audioSaveDirPath, String audioSaveFileName, Promise promise) {
        if (!soundRecord) {
            soundRecord = true;
            Log.d(TAG, "enableRecordAudio");
            startRecordAudio(audioSaveDirPath, audioSaveFileName, promise);
        } else {
            promise.reject("error", "audio is still recording");
        }
    }

}
