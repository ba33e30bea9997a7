package ijk.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

import ijk.media.player.misc.ITrackInfo;

/**
 * Stand-in for the camera's ijkplayer fork: a native FFmpeg player with the camera's own RTP talk, record and
 * dual-sync extensions, which no registry serves and which can't run on this machine. Its native libraries
 * never load (isIjkPlayerLoad stays false); a player keeps its options and data source, and prepareAsync
 * reports MEDIA_ERROR_UNSUPPORTED to the error listener, so the app's player screens show their error state.
 * Talk, echo-cancel and record calls have no audio or video engine behind them and move no data.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;
    public static final int IJK_LOG_SILENT = 8;

    private static String logPath;
    private static int logLevel;

    private final boolean useMediaCodec;
    private final Map<String, Object> options = new HashMap<>();
    private Uri dataSource;
    private boolean playing;
    private float speed = 1f;
    private OnErrorListener onErrorListener;

    public IjkMediaPlayer() {
        this(false);
    }

    public IjkMediaPlayer(boolean useMediaCodec) {
        this.useMediaCodec = useMediaCodec;
    }

    /** The native player's libraries are not on this machine. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void loadIjkPlayer() {
    }

    public static void unloadIjkPlayer() {
    }

    public static boolean isIjkPlayerLoad() {
        return false;
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public static void native_setSaveLogPathName(String path) {
        logPath = path;
    }

    public static void nativeDualSyncInit() {
    }

    public static void nativeDualSyncDestroy() {
    }

    public static void nativeDualSyncRegisterPlayer(long ffp, int slot) {
    }

    public static void nativeDualSyncUnregisterPlayer(long ffp) {
    }

    public static void nativeDualSyncSetThreshold(long thresholdUs) {
    }

    public static void nativeDualSyncSetVideoStartTime(long ffp, long startTimeUs) {
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setMaxBufferSize(int size) {
        options.put("max-buffer-size", size);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        dataSource = uri;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    /** No decoder here: the error listener hears MEDIA_ERROR_UNSUPPORTED on the main thread. */
    @Override
    public void prepareAsync() {
        final OnErrorListener listener = onErrorListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED));
        }
    }

    @Override
    public void start() {
        playing = false;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
    }

    @Override
    public void reset() {
        playing = false;
        dataSource = null;
    }

    public void myClear() {
        reset();
    }

    public void release() {
        reset();
        options.clear();
        onErrorListener = null;
    }

    @Override
    public void seekTo(long msec) {
    }

    @Override
    public void mySeekTo(long msec, String timeStart) {
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    /** 1 for the hardware (MediaCodec) decoder, 2 for the software one. */
    public int getVideoDecoder() {
        return useMediaCodec ? 1 : 2;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0f;
    }

    public float GetVideoFps() {
        return 0f;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getBitRate() {
        return 0;
    }

    public String GetNetInfo() {
        return "";
    }

    public long GetRecordVideoDuration() {
        return 0;
    }

    /** The native player's pointer; 0, as no native player exists. */
    public long getNativeFFPlayer() {
        return 0;
    }

    @Override
    public void setVolume(float left, float right) {
    }

    public void SetPlayerMute(int mute) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public boolean GetCurrentFrame(Bitmap frame) {
        return false;
    }

    @Override
    public void StartRecord(String file) {
    }

    @Override
    public void StopRecord() {
    }

    @Override
    public void setAudioStreamSelected(String stream, boolean select) {
    }

    @Override
    public void setVideoStreamSelected(int index, boolean select) {
    }

    @Override
    public void setSubtitleStreamSelected(String stream, boolean select) {
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    /** With no engine there are no streams (getTrackInfo is empty): selecting or deselecting one changes nothing. */
    public void selectTrack(int stream) {
    }

    public void deselectTrack(int stream) {
    }

    /** No stream of any type is ever selected. */
    public int getSelectedTrack(int trackType) {
        return -1;
    }

    public void OpRealTime(int on, int sampleRate) {
    }

    public void SetAllowPushAudio(int allow) {
    }

    public void SetRealTimeTalkFlag(int flag) {
    }

    public int GetAudioSampleRate() {
        return 8000;
    }

    /** The echo reference of the speaker; the stand-in plays nothing, so it is silence. */
    public int GetEfData(int size, byte[] buffer) {
        java.util.Arrays.fill(buffer, 0, Math.min(size, buffer.length), (byte) 0);
        return 0;
    }

    /** Without a speaker signal there is no echo to take out: the input is passed through. */
    public void audioEchoCancel(byte[] input, int length, byte[] output) {
        System.arraycopy(input, 0, output, 0, Math.min(length, output.length));
    }

    public void sendRealTimeTalkRtp(byte[] buffer, int length) {
    }

    public void sendRealTimeStreamCallRtp(byte[] buffer, boolean flag1, boolean hasMark, int length, long ssrc) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }

    @Override
    public void setOnLogListener(OnLogListener listener) {
    }

    @Override
    public void setOnTimeAxisESVideoCompletionListener(OnTimeAxisESVideoCompletionListener listener) {
    }

    @Override
    public void setOnTimeAxisESVideoStoppedByNullListener(OnTimeAxisESVideoStoppedByNullListener listener) {
    }

    @Override
    public void setOnRTSPVideoDownloadCompletionListener(OnRTSPVideoDownloadCompletionListener listener) {
    }
}
