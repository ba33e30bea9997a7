package ijk.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import ijk.media.player.misc.ITrackInfo;

/**
 * Stand-in for the player interface of the camera's ijkplayer fork (native FFmpeg player, not served by any
 * registry): the calls and listeners that the app's player code uses. See IjkMediaPlayer.
 */
public interface IMediaPlayer {
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_UNSUPPORTED = -1010;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void stop() throws IllegalStateException;

    void reset();

    void seekTo(long msec) throws IllegalStateException;

    void mySeekTo(long msec, String timeStart);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    int getVideoSarNum();

    int getVideoSarDen();

    void setVolume(float left, float right);

    void setScreenOnWhilePlaying(boolean screenOn);

    float getSpeed();

    void setSpeed(float speed);

    boolean GetCurrentFrame(Bitmap frame);

    void StartRecord(String file);

    void StopRecord();

    void setAudioStreamSelected(String stream, boolean select);

    void setVideoStreamSelected(int index, boolean select);

    void setSubtitleStreamSelected(String stream, boolean select);

    ITrackInfo[] getTrackInfo();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnLogListener(OnLogListener listener);

    void setOnTimeAxisESVideoCompletionListener(OnTimeAxisESVideoCompletionListener listener);

    void setOnTimeAxisESVideoStoppedByNullListener(OnTimeAxisESVideoStoppedByNullListener listener);

    void setOnRTSPVideoDownloadCompletionListener(OnRTSPVideoDownloadCompletionListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnLogListener {
        void onLog(int priority, String msg);
    }

    interface OnTimeAxisESVideoCompletionListener {
        void onTimeAxisESVideoCompletion(IMediaPlayer mp);
    }

    interface OnTimeAxisESVideoStoppedByNullListener {
        void onTimeAxisESVideoStoppedByNull(IMediaPlayer mp);
    }

    interface OnRTSPVideoDownloadCompletionListener {
        void onRTSPVideoDownloadCompletion(IMediaPlayer mp);
    }
}
