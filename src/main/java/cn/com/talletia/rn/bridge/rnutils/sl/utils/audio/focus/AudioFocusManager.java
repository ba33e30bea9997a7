/*
 * Requests and gives up Android audio focus, using the listener-based AudioManager calls before
 * Android O and AudioFocusRequest from O on. requestAudioFocus stores the listener or the request
 * in a volatile field, and abandonAudioFocus later passes that stored object back to AudioManager
 * and clears it. Abandoning therefore does something only after a request made on the same API
 * path. Both paths send focus changes to handleAudioFocusChange, which only logs them. The
 * returned Object depends on the version: a boxed stream type before O, the AudioAttributes from O
 * on, or null when focus is not granted.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.audio.focus;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.tencent.mars.xlog.Log;

public class AudioFocusManager {
    private static final String TAG = "AudioFocusManager";

    private final AudioManager audioManager;
    /**
     * Set only on Android O and later, so abandonAudioFocusRequest can be given the same request
     * object that was submitted.
     */
    private volatile AudioFocusRequest focusRequest;
    /**
     * Used only before Android O; abandonAudioFocus needs the listener instance that was
     * registered, so it is kept here rather than built again.
     */
    private volatile AudioManager.OnAudioFocusChangeListener focusListener;

    public AudioFocusManager(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    /**
     * Runs when the system changes this app's focus. Every handled case only logs, so losing focus
     * neither pauses nor lowers any playback here. Other values, such as transient gains, match no
     * case and are ignored.
     */
    private void handleAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.d(TAG, "handleAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.d(TAG, "handleAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d(TAG, "handleAudioFocusChange: AUDIOFOCUS_LOSS");
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.d(TAG, "handleAudioFocusChange: AUDIOFOCUS_GAIN");
                break;
        }
    }

    /**
     * Picks the abandon call by SDK version, matching requestAudioFocus. It does nothing when the
     * stored field is null. Clearing the field afterwards makes a second call a no-op.
     */
    public void abandonAudioFocus() {
        Log.d(TAG, "abandonAudioFocus");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (focusListener != null) {
                audioManager.abandonAudioFocus(focusListener);
                focusListener = null;
            }
        } else {
            if (focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
                focusRequest = null;
            }
        }
    }

    /**
     * For live video it asks for transient focus on voice-call routing; otherwise it asks for
     * permanent focus for music playback.
     */
    public Object requestAudioFocus(boolean isLiveVideo) {
        Log.d(TAG, "requestAudioFocus: isLiveVideo = " + isLiveVideo);
        Object audioFocusObj = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            int streamType = isLiveVideo ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
            // Stored before the request is made, so abandonAudioFocus can still pass it even if
            // the request fails.
            focusListener = this::handleAudioFocusChange;
            // The stream type is boxed into the Integer returned on success; for example,
            // isLiveVideo false returns STREAM_MUSIC.
            audioFocusObj = streamType;
            int result = isLiveVideo ? audioManager.requestAudioFocus(focusListener, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) :
                    audioManager.requestAudioFocus(focusListener, streamType, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d(TAG, "requestAudioFocus: audio focus request granted!");
            } else {
                // On failure the return value becomes null, but focusListener stays set, so a
                // later abandon still hands it back.
                audioFocusObj = null;
                Log.e(TAG, "requestAudioFocus: audio focus request failed!");
            }
        } else {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(isLiveVideo ? AudioAttributes.USAGE_VOICE_COMMUNICATION : AudioAttributes.USAGE_MEDIA)
                    .setContentType(isLiveVideo ? AudioAttributes.CONTENT_TYPE_SPEECH : AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            if (isLiveVideo) {
                // Exclusive transient gain asks other apps not to play at all, not even at a
                // lowered volume, while live video holds focus.
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                        .setAudioAttributes(playbackAttributes)
                        .setOnAudioFocusChangeListener(this::handleAudioFocusChange)
                        .build();
            } else {
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(playbackAttributes)
                        .setOnAudioFocusChangeListener(this::handleAudioFocusChange)
                        .build();
            }
            // Any result other than granted leaves audioFocusObj null, but focusRequest stays
            // stored for abandonAudioFocus.
            int result = audioManager.requestAudioFocus(focusRequest);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d(TAG, "requestAudioFocus: audio focus request granted!");
                audioFocusObj = playbackAttributes;
            } else {
                Log.e(TAG, "requestAudioFocus: audio focus request failed!");
            }
        }
        return audioFocusObj;
    }
}
