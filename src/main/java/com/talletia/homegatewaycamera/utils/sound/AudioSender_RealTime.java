package com.talletia.homegatewaycamera.utils.sound;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import ijk.media.player.IjkMediaPlayer;

import org.videolan.libijk.ReverseAudioInfo;

/**
 * Plays the camera's sound while a recorded video plays (VideoPlay): a thread pulls the player's
 * audio frames and writes them to a mono 16-bit track at frequency_play. The caller sets the
 * player, mute flag and rate on the public fields before it starts the thread; IsMute keeps the
 * frames out of the track.
 */
public class AudioSender_RealTime {
    private static final String TAG = "AudioSender_RealTime";
    private static final int VOICE_ONCE_SIZE = 1280;

    public volatile IjkMediaPlayer mIjkMediaPlayer;
    public volatile boolean IsMute;
    public volatile int frequency_play;

    private final ReverseAudioInfo audioInfo;
    private volatile boolean playVlcAudioRun;
    private Thread playVlcAudioThread;

    public AudioSender_RealTime(Context context, Handler handler, ReverseAudioInfo audioInfo, int frequencySpeaker) {
        this.audioInfo = audioInfo;
        this.frequency_play = frequencySpeaker == 0 ? 8000 : frequencySpeaker;
    }

    private final Runnable playAudioRunnable = new Runnable() {
        public void run() {
            IjkMediaPlayer player = mIjkMediaPlayer;
            if (player == null) {
                return;
            }
            int rate = frequency_play;
            int size = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, VOICE_ONCE_SIZE), AudioTrack.MODE_STREAM);
            byte[] buffer = new byte[VOICE_ONCE_SIZE];
            track.play();
            player.OpRealTime(1, audioInfo.getiSampleRate());
            player.SetAllowPushAudio(1);
            while (playVlcAudioRun) {
                player.GetEfData(VOICE_ONCE_SIZE, buffer);
                if (!IsMute) {
                    track.write(buffer, 0, VOICE_ONCE_SIZE);
                }
            }
            player.OpRealTime(0, audioInfo.getiSampleRate());
            player.SetAllowPushAudio(0);
            track.stop();
            track.release();
            Log.d(TAG, "play audio: thread finish");
        }
    };

    /** Starts the play thread unless one is running. */
    public synchronized void startPlayVlcAudio() {
        playVlcAudioRun = true;
        if (playVlcAudioThread == null || !playVlcAudioThread.isAlive()) {
            playVlcAudioThread = new Thread(playAudioRunnable);
            playVlcAudioThread.start();
        }
    }

    /** The thread ends after its current frame and releases the track. */
    public synchronized void stopPlayVlcAudio() {
        playVlcAudioRun = false;
        IsMute = true;
    }
}
