/*
 * Wraps one caller-supplied media player for a camera view. It opens a URI on that player and
 * binds either a GL surface or a render-view surface holder. It registers listeners that turn
 * player callbacks into state changes and calls on the status helper, and it exposes playback,
 * seek, record, statistics and snapshot calls. mCurrentState tracks what the player has reached
 * and mTargetState what the caller asked for, and onPrepared compares the two to start playback
 * automatically once preparation ends. Real-time stream RTP packets that arrive before playback
 * are held in a bounded queue and drained once start() moves the state to playing. Views and
 * surfaces are kept through weak references, so every use re-reads them and copes with null.
 */
package com.talletia.homegatewaycamera.ijk.widget.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import com.tencent.mars.xlog.Log;

import ijk.media.player.IMediaPlayer;
import ijk.media.player.IjkMediaPlayer;
import ijk.media.player.IjkMediaPlayerStatusHelper;
import ijk.media.player.misc.ITrackInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements the framework MediaPlayerControl so a MediaController can drive playback; the buffer,
 * audio-session and can-pause/seek callbacks return fixed values.
 */
public class IjkPlayerController implements MediaController.MediaPlayerControl {
    private static final String TAG = "IjkPlayerController";

    // all possible internal states
    public static final int STATE_ERROR = -1;
    public static final int STATE_ERROR_TCP = -2; // 网络异常
    public static final int STATE_ERROR_AV = -3;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_STOP = 6;
    public static final int STATE_SEEK_COMPLETE = 7;
    public static final int STATE_RENDER_COMPLETE = 8;
    public static final int STATE_SEEK_RENDER_COMPLETE = 9;
    public static final int STATE_TIME_AXIS_ES_VIDEO_PLAYBACK_COMPLETE = 51;
    public static final int STATE_TIME_AXIS_ES_VIDEO_STOPPED_BY_NULL = 52;

    /**
     * State the player has actually reached. It is volatile so reads made outside the synchronized
     * methods, such as getPlayerState and isPlayerPlaying, see the latest write from a listener
     * callback.
     */
    private volatile int mCurrentState;
    /**
     * State the caller asked for. openVideo sets it to playing so that onPrepared starts playback,
     * while pause, stop, error and completion overwrite it and so block that automatic start.
     */
    private volatile int mTargetState;
    private IjkMediaPlayerStatusHelper ijkMediaPlayerStatusHelper;

    private final Context context;
    /**
     * Supplied by the caller through openVideo and never created here; reset drops the reference,
     * and most methods check for null before using it.
     */
    private IMediaPlayer mMediaPlayer;

    /**
     * Cached by the size-changed, prepared and rotation callbacks, with width and height swapped
     * for the hardware decoder at 90 or 270 degrees; zero means the size is not known yet, and the
     * snapshot methods then skip building a bitmap.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoRotationDegree;
    /**
     * Set at the start of openVideo and used as the baseline for the prepare, first-audio-frame
     * and first-video-frame timings.
     */
    private long mPrepareStartTime;
    private long mRenderingStartTime;
    /**
     * Set when a seek completes; the seek-rendering info cases measure from it.
     */
    private long start_seek_cost_time;
    private long mSeekStartTime;
    /**
     * Last requested seek target, compared with the position actually reached when the first video
     * frame after the seek renders.
     */
    private long mSeekPos;

    /**
     * Weak references let the views be collected while this controller lives on, so each use must
     * check get() for null.
     */
    private volatile WeakReference<IjkPlayerVideoView> ijkPlayerVideoViewRef;
    private volatile WeakReference<IjkPlayerVideoGLView> ijkPlayerVideoGLViewRef;

    private volatile WeakReference<IjkPlayerVideoGLSurfaceView> ijkPlayerVideoGLSurfaceViewRef;

    private Uri mUri;
    private Map<String, String> mHeaders;

    private WeakReference<IRenderView> mRenderViewRef;
    private WeakReference<IRenderView.ISurfaceHolder> mSurfaceHolderRef;

    /**
     * Read only inside openVideo, so a surface set after the video is opened is not bound until
     * the next open.
     */
    private volatile WeakReference<Surface> glSurfaceRef;
    /**
     * FIFO of stream packets that arrived before playback, capped at 100. It is touched only from
     * synchronized methods, which keeps the non-thread-safe ArrayDeque under the object lock.
     */
    private final Deque<PendingRtpPacket> pendingRealtimeStreamRtpPackets = new ArrayDeque<>();
    private static final int MAX_PENDING_REALTIME_STREAM_RTP_PACKETS = 100;

    /**
     * Starts in the idle state on both sides and tells the helper right away, so the helper must
     * be non-null.
     */
    public IjkPlayerController(Context context, IjkMediaPlayerStatusHelper ijkMediaPlayerStatusHelper){
        this.context = context;
        this.ijkMediaPlayerStatusHelper = ijkMediaPlayerStatusHelper;
        this.mCurrentState = STATE_IDLE;
        Log.i(TAG, "----------------------------------------------STATE_IDLE");
        this.mTargetState = STATE_IDLE;
        ijkMediaPlayerStatusHelper.playerIdle();
    }

    public void setIjkPlayerVideoView(IjkPlayerVideoView ijkPlayerVideoView){
        this.ijkPlayerVideoViewRef = new WeakReference<>(ijkPlayerVideoView);
    }

    public void setIjkPlayerVideoGLView(IjkPlayerVideoGLView ijkPlayerVideoGLView){
        this.ijkPlayerVideoGLViewRef = new WeakReference<>(ijkPlayerVideoGLView);
    }

    public void setIjkPlayerVideoGLSurfaceView(IjkPlayerVideoGLSurfaceView ijkPlayerVideoGLSurfaceView){
        this.ijkPlayerVideoGLSurfaceViewRef = new WeakReference<>(ijkPlayerVideoGLSurfaceView);
    }

    public void setGLSurface(Surface glSurface) {
        this.glSurfaceRef = new WeakReference<>(glSurface);
    }

    /**
     * Used by the size-change, rotation and texture-snapshot code to pass video dimensions,
     * rotation and aspect ratio to the view.
     */
    public void setRenderView(IRenderView renderView) {
        this.mRenderViewRef = new WeakReference<>(renderView);
    }

    /**
     * Read once in openVideo for the non-GL path; a null or collected holder clears the player's
     * display.
     */
    public void setSurfaceHolder(IRenderView.ISurfaceHolder surfaceHolder) {
        mSurfaceHolderRef = new WeakReference<>(surfaceHolder);
    }

    private void setVideoURI(Uri uri, IMediaPlayer player) {
        setVideoURI(uri, null, player, false);
    }

    private void setVideoURI(Uri uri, IMediaPlayer player, boolean isUseGLSurface) {
        setVideoURI(uri, null, player, isUseGLSurface);
    }

    /**
     * Stores the URI and headers, then opens the player; the shorter overloads pass null headers.
     * The video view is asked to lay out and redraw afterwards so it can pick up any size learned
     * during the open.
     */
    private void setVideoURI(Uri uri, Map<String, String> headers, IMediaPlayer player, boolean isUseGLSurface) {
        mUri = uri;
        mHeaders = headers;
        openVideo(player, isUseGLSurface);
        if (ijkPlayerVideoViewRef != null) {
            IjkPlayerVideoView ijkPlayerVideoView = ijkPlayerVideoViewRef.get();
            if (ijkPlayerVideoView != null) {
                ijkPlayerVideoView.requestLayout();
                ijkPlayerVideoView.invalidate();
            }
        }
    }

    /**
     * Parses the string with Uri.parse and opens it through the surface-holder path; the overload
     * below can choose the GL surface instead.
     */
    public void setVideoPath(String path, IMediaPlayer player) {
        setVideoURI(Uri.parse(path), player);
    }

    public void setVideoPath(String path, IMediaPlayer player, boolean isUseGLSurface) {
        setVideoURI(Uri.parse(path), player, isUseGLSurface);
    }

    /**
     * Direct sending needs the IjkMediaPlayer subclass, which has the RTP method, and the playing
     * state; in every other case packets go to the queue.
     */
    private boolean canSendRealtimeStreamRtpNow() {
        return mMediaPlayer instanceof IjkMediaPlayer && isPlayerPlaying();
    }

    /**
     * Copies the buffer so the caller may reuse its array. When the queue is full, the oldest
     * packet is evicted first, so the queue keeps the newest 100: the 101st packet pushes out the
     * 1st.
     */
    private void enqueuePendingRealtimeStreamRtpPacket(byte[] buffer, boolean flag1, boolean hasMark, int packetLength, long ssrc) {
        if (pendingRealtimeStreamRtpPackets.size() >= MAX_PENDING_REALTIME_STREAM_RTP_PACKETS) {
            pendingRealtimeStreamRtpPackets.pollFirst();
            Log.w(TAG, "enqueuePendingRealtimeStreamRtpPacket: queue is full, drop oldest packet");
        }
        pendingRealtimeStreamRtpPackets.offerLast(new PendingRtpPacket(
                Arrays.copyOf(buffer, buffer.length),
                flag1,
                hasMark,
                packetLength,
                ssrc
        ));
    }

    /**
     * Replays queued packets in arrival order. It returns at once when sending is not allowed or
     * the queue is empty, and it stops when pollFirst returns null.
     */
    private void flushPendingRealtimeStreamRtpPacketsIfReady() {
        if (!canSendRealtimeStreamRtpNow() || pendingRealtimeStreamRtpPackets.isEmpty()) {
            return;
        }

        int flushedCount = 0;
        while (canSendRealtimeStreamRtpNow()) {
            PendingRtpPacket pendingRtpPacket = pendingRealtimeStreamRtpPackets.pollFirst();
            if (pendingRtpPacket == null) {
                break;
            }
            ((IjkMediaPlayer) mMediaPlayer).sendRealTimeStreamCallRtp(
                    pendingRtpPacket.data,
                    pendingRtpPacket.flag1,
                    pendingRtpPacket.hasMark,
                    pendingRtpPacket.packetLength,
                    pendingRtpPacket.ssrc
            );
            flushedCount++;
        }
        if (flushedCount > 0) {
            Log.i(TAG, "flushPendingRealtimeStreamRtpPacketsIfReady: flushedCount = " + flushedCount
                    + ", remain = " + pendingRealtimeStreamRtpPackets.size());
        }
    }

    /**
     * The reason appears only in the log, which is written only when at least one packet was
     * dropped.
     */
    private void clearPendingRealtimeStreamRtpPackets(String reason) {
        int clearCount = pendingRealtimeStreamRtpPackets.size();
        pendingRealtimeStreamRtpPackets.clear();
        if (clearCount > 0) {
            Log.i(TAG, "clearPendingRealtimeStreamRtpPackets: reason = " + reason + ", cleared = " + clearCount);
        }
    }

    /**
     * Immutable record of one call's arguments, replayed unchanged by the flush.
     */
    public static final class PendingRtpPacket {
        public final byte[] data;
        public final boolean flag1;
        public final boolean hasMark;
        public final int packetLength;
        public final long ssrc;

        public PendingRtpPacket(byte[] data, boolean flag1, boolean hasMark, int packetLength, long ssrc) {
            this.data = data;
            this.flag1 = flag1;
            this.hasMark = hasMark;
            this.packetLength = packetLength;
            this.ssrc = ssrc;
        }
    }

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                // Re-reads the size from the player instead of using the callback arguments. With
                // decoder value 1, which the rotation case treats as hardware decoding, and a
                // rotation of 90 or 270, width, height and the aspect terms are swapped: a
                // 1920x1080 stream rotated 90 is stored as 1080x1920.
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                    if ((mMediaPlayer instanceof IjkMediaPlayer) &&
                            ((IjkMediaPlayer) mMediaPlayer).getVideoDecoder() == 1 &&
                            (mVideoRotationDegree == 90 || mVideoRotationDegree == 270)) {
                        mVideoHeight = mp.getVideoWidth();
                        mVideoWidth = mp.getVideoHeight();

                        mVideoSarDen = mp.getVideoSarNum();
                        mVideoSarNum = mp.getVideoSarDen();
                    } else {
                        mVideoWidth = mp.getVideoWidth();
                        mVideoHeight = mp.getVideoHeight();

                        mVideoSarNum = mp.getVideoSarNum();
                        mVideoSarDen = mp.getVideoSarDen();
                    }
                    // A zero width or height is not passed on, so the render view never gets an
                    // empty size.
                    if (0 != mVideoWidth && 0 != mVideoHeight) {
                        if (mRenderViewRef != null) {
                            IRenderView mRenderView = mRenderViewRef.get();
                            if (mRenderView != null) {
                                Log.d(TAG, "onVideoSizeChanged: mVideoWidth = " + mVideoWidth +
                                        ", mVideoHeight = " + mVideoHeight + ", mVideoSarNum = " + mVideoSarNum +
                                        ", mVideoSarDen = " + mVideoSarDen);
                                mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                                mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                            }
                        }

                        if (ijkPlayerVideoViewRef != null) {
                            IjkPlayerVideoView ijkPlayerVideoView = ijkPlayerVideoViewRef.get();
                            if (ijkPlayerVideoView != null) {
                                ijkPlayerVideoView.requestLayout();
                            }
                        }
                    }
                }
            };

    /**
     * Records the prepare time, moves to prepared, notifies the helper and caches the size. If the
     * target is still playing, which openVideo sets, playback starts without the caller calling
     * start(); a pause or stop issued before this point prevents that.
     */
    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            long prepareCostTime = System.currentTimeMillis() - mPrepareStartTime;
            Log.d(TAG, "onPrepared: prepareTime = " + prepareCostTime + " ms");
            mCurrentState = STATE_PREPARED;
            Log.i(TAG, "----------------------------------------------STATE_PREPARED");
            ijkMediaPlayerStatusHelper.playerPrepared();

            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            if (mTargetState == STATE_PLAYING && mCurrentState != STATE_PLAYING) {
                start();
                Log.d(TAG, "onPrepared: start--prepared--2--727");
            }
        }
    };

    /**
     * Sets both states to completed, which also clears the playing target.
     */
    private final IMediaPlayer.OnCompletionListener mCompletionListener =
            mp -> {
                mCurrentState = STATE_PLAYBACK_COMPLETED;
                Log.i(TAG, "----------------------------------------------STATE_PLAYBACK_COMPLETED");
                mTargetState = STATE_PLAYBACK_COMPLETED;
                ijkMediaPlayerStatusHelper.playerComplete();
            };

    /**
     * The two time-axis listeners only forward to the helper and leave both states unchanged.
     */
    private final IMediaPlayer.OnTimeAxisESVideoCompletionListener mTimeAxisESVideoCompletionListener =
            mp -> {
                Log.i(TAG, "----------------------------------------------STATE_TIME_AXIS_ES_VIDEO_PLAYBACK_COMPLETE");
                ijkMediaPlayerStatusHelper.playerTimeAxisESVideoComplete();
            };

    private final IMediaPlayer.OnTimeAxisESVideoStoppedByNullListener mTimeAxisESVideoStoppedByNullListener =
            mp -> {
                Log.i(TAG, "----------------------------------------------STATE_TIME_AXIS_ES_VIDEO_STOPPED_BY_NULL");
                ijkMediaPlayerStatusHelper.playerTimeAxisESVideoStoppedByNull();
            };

    /**
     * arg1 is the info code and arg2 its extra value. Most cases only log; the rotation,
     * seek-render and first-video-frame cases update fields or notify the helper. Returning true
     * marks every code as handled.
     */
    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            switch (arg1) {
                case 901:
                    Log.d(TAG, "MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                    break;
                case 902:
                    Log.d(TAG, "MEDIA_INFO_SUBTITLE_TIMED_OUT");
                    break;
                case 10001:
                    // Stored before any branching so that later size-change callbacks apply the
                    // same swap.
                    mVideoRotationDegree = arg2;
                    Log.d(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + arg2);
                    if (mRenderViewRef != null) {
                        IRenderView mRenderView = mRenderViewRef.get();
                        if (mRenderView != null) {
                            // With the hardware decoder the picture is not rotated; width and
                            // height are swapped instead, and rotations of 0 or 180 change nothing
                            // here. Other decoders leave the rotation to the render view.
                            if ((mMediaPlayer instanceof IjkMediaPlayer) &&
                                    ((IjkMediaPlayer) mMediaPlayer).getVideoDecoder() == 1) { // 硬解码下需要交换长宽
                                if (arg2 == 90 || arg2 == 270) {
                                    mVideoHeight = mp.getVideoWidth();
                                    mVideoWidth = mp.getVideoHeight();

                                    mVideoSarDen = mp.getVideoSarNum();
                                    mVideoSarNum = mp.getVideoSarDen();

                                    if (0 != mVideoWidth && 0 != mVideoHeight) {
                                        mRenderView.setVideoSize(mVideoWidth, mVideoHeight);
                                        mRenderView.setVideoSampleAspectRatio(mVideoSarNum, mVideoSarDen);
                                    }

                                    if (ijkPlayerVideoViewRef != null) {
                                        IjkPlayerVideoView ijkPlayerVideoView = ijkPlayerVideoViewRef.get();
                                        if (ijkPlayerVideoView != null) {
                                            ijkPlayerVideoView.requestLayout();
                                        }
                                    }
                                }
                            } else {
                                mRenderView.setVideoRotation(arg2);
                            }
                        }
                    }
                    break;
                case 10009:
                    long cost_time2 = System.currentTimeMillis() - start_seek_cost_time;
                    Log.d(TAG, "MEDIA_INFO_AUDIO_SEEK_RENDERING_START: spent time = " + cost_time2 + " ms");
                    break;
                case 10008:
                    long cost_time = System.currentTimeMillis() - start_seek_cost_time;
                    Log.d(TAG, "MEDIA_INFO_VIDEO_SEEK_RENDERING_START: spent time = " + cost_time + " ms");
                    // Offset is position reached minus position asked for: a seek to 5000 ms that
                    // lands at 5200 ms logs 200.
                    long curPos = mp.getCurrentPosition();
                    long seek_pos = mSeekPos;
                    long seek_offset = (int) curPos - (int) seek_pos;
                    Log.d(TAG, "MEDIA_INFO_VIDEO_SEEK_RENDERING_START: curPos = " + curPos + ", seek_pos = " + seek_pos + ", seek_offset = " + seek_offset);
                    ijkMediaPlayerStatusHelper.playerSeekRenderComplete();
                    break;
                case 10002:
                    long firstAudioFrameCostTime = System.currentTimeMillis() - mPrepareStartTime;
                    Log.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START: spent time = " + firstAudioFrameCostTime + " ms");
                    break;
                // First video frame: the time is kept for getRenderingStartTime and the helper is
                // told rendering is complete.
                case 3:
                    mRenderingStartTime = System.currentTimeMillis();
                    long firstVideoFrameCostTime = mRenderingStartTime - mPrepareStartTime;
                    Log.d(TAG, "MEDIA_INFO_VIDEO_RENDERING_START: spent time = " + firstVideoFrameCostTime + " ms");
                    ijkMediaPlayerStatusHelper.playerRenderComplete();
                    break;
                case 700:
                    Log.d(TAG, "MEDIA_INFO_VIDEO_TRACK_LAGGING");
                    break;
                case 701:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_START");
                    break;
                case 702:
                    Log.d(TAG, "MEDIA_INFO_BUFFERING_END");
                    break;
                case 703:
                    Log.d(TAG, "MEDIA_INFO_NETWORK_BANDWIDTH: " + arg2);
                    break;
                case 800:
                    Log.d(TAG, "MEDIA_INFO_BAD_INTERLEAVING");
                    break;
                case 801:
                    Log.d(TAG, "MEDIA_INFO_NOT_SEEKABLE");
                    break;
                case 802:
                    Log.d(TAG, "MEDIA_INFO_METADATA_UPDATE");
                    break;
            }
            return true;
        }
    };

    /**
     * Forwards native log lines of the two recognised priorities to info and error logs; all other
     * priorities are dropped.
     */
    private final IMediaPlayer.OnLogListener onLogListener =
            (priority, msg) -> {
                if (20001 == priority) {
                    Log.i(TAG, "IJKMEDIA: " + msg);
                } else if (20002 == priority) {
                    Log.e(TAG, "IJKMEDIA: " + msg);
                }
            };

    /**
     * The reason label only feeds the log line; the helper receives the raw implErr. Both states
     * become error, so isInPlaybackState turns false and playback calls skip the player until it
     * is opened again. Returning true marks the error as handled.
     */
    private final IMediaPlayer.OnErrorListener mErrorListener = (mp1, frameworkErr, implErr) -> {
        String errReason;
        switch (implErr){
            case 0:
                errReason = "FFP_TCP_ERROR_CONN";
                break;
            case -1380009300:
                errReason = "FFP_AV_TEARDOWN";
                break;
            case -5:
                errReason = "FFP_TCP_ERROR_IO";
                break;
            case -110:
                errReason = "FFP_TCP_ERROR_CONN_TIMEOUT";
                break;
            case -1414092869:
                errReason = "FFP_AV_ERROR";
                break;
            default:
                errReason = "";
        }
        Log.e(TAG, "Error: frameworkErr = " + frameworkErr + ", implErr = " + implErr + ", errReason = " + errReason);
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        Log.e(TAG, "----------------------------------------------STATE_PREPARING--ERROR");
        ijkMediaPlayerStatusHelper.playerError(implErr);
        return true;
    };

    private final IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = mp -> {
        start_seek_cost_time = System.currentTimeMillis();
        long cost_time = start_seek_cost_time - mSeekStartTime;
        Log.d(TAG, "seekTo() method takes " + cost_time + " ms");
        ijkMediaPlayerStatusHelper.playerSeekComplete();
    };

    /**
     * Keeps the player and the timing start even when the URI is null, in which case it returns
     * with the states unchanged. Binding, listener registration, data source and prepareAsync run
     * in that order, and the preparing state is set only after prepareAsync returns. Any exception
     * leads to the error state and a direct call to the error listener.
     */
    private synchronized void openVideo(IMediaPlayer mediaPlayer, boolean isUseGLSurface) {
        mPrepareStartTime = System.currentTimeMillis();
        mMediaPlayer = mediaPlayer;
        if (mUri == null) {
            Log.e(TAG, "openVideo: mUri is null, so return");
            return;
        }

        try {
            Surface surface = null;
            // A null GL surface is still passed on and clears the player's output surface.
            if (isUseGLSurface){
                if (glSurfaceRef != null) {
                    surface = glSurfaceRef.get();
                }
                Log.d(TAG, "openVideo: glSurface = " + surface);
                bindGLSurface(mMediaPlayer, surface);
            } else {
                IRenderView.ISurfaceHolder surfaceHolder = null;
                if (mSurfaceHolderRef == null) {
                    bindSurfaceHolder(mMediaPlayer, null);
                } else {
                    surfaceHolder = mSurfaceHolderRef.get();
                    bindSurfaceHolder(mMediaPlayer, surfaceHolder);
                }
            }
            Log.d(TAG, "openVideo: setSurface");
            // Listeners are attached before prepareAsync so the prepared and error callbacks have
            // a receiver when they arrive.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnTimeAxisESVideoCompletionListener(mTimeAxisESVideoCompletionListener);
            mMediaPlayer.setOnTimeAxisESVideoStoppedByNullListener(mTimeAxisESVideoStoppedByNullListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnLogListener(onLogListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);

            mMediaPlayer.setDataSource(context, mUri, mHeaders);
            Log.d(TAG, "openVideo: setDataSource");
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // A rejected prepareAsync is printed and then handled as an open failure below.
            try {
                mMediaPlayer.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                throw e;
            }
            Log.d(TAG, "openVideo: preparing");

            mCurrentState = STATE_PREPARING;
            Log.i(TAG, "----------------------------------------------STATE_PREPARING");
            // This target is what lets onPrepared start playback automatically.
            mTargetState = STATE_PLAYING;
            ijkMediaPlayerStatusHelper.playerPreparing();
        } catch (IOException ex) {
            Log.w(TAG, "openVideo: unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            Log.e(TAG, "----------------------------------------------STATE_ERROR--1");
            mTargetState = STATE_ERROR;
            // Reports framework code 1 with implErr 0, so the helper gets playerError(0) and the
            // log label is the one for code 0.
            mErrorListener.onError(mMediaPlayer, 1, 0);
        } catch (IllegalArgumentException ex) {
            Log.w(TAG, "openVideo: unable to open content: " + mUri, ex);
            mCurrentState = STATE_ERROR;
            Log.e(TAG, "----------------------------------------------STATE_ERROR--2");
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1, 0);
        } catch (Exception e) {
            e.printStackTrace();
            mCurrentState = STATE_ERROR;
            Log.e(TAG, "----------------------------------------------STATE_ERROR--3");
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, 1, 0);
        }
    }

    /**
     * Does nothing without a player. A null holder clears the display; otherwise the holder binds
     * itself to the player.
     */
    public void bindSurfaceHolder(IMediaPlayer mp, IRenderView.ISurfaceHolder holder) {
        if (mp == null) {
            return;
        }
        if (holder == null) {
            mp.setDisplay(null);
            return;
        }
        holder.bindToMediaPlayer(mp);
    }

    /**
     * Null and non-null surfaces both go straight to setSurface; the null case clears the output.
     */
    public void bindGLSurface(IMediaPlayer mp, Surface sh) {
        if (mp == null) {
            return;
        }
        if (sh == null) {
            mp.setSurface(null);
            return;
        }
        mp.setSurface(sh);
    }

    /**
     * Skips the work when already idle or when there is no player. It drops the player reference
     * without calling the player, returns both states to idle and discards queued packets, so most
     * calls return early until the next openVideo.
     */
    public synchronized void reset() {
        if (mCurrentState == STATE_IDLE || mMediaPlayer == null)
            return;
        Log.d(TAG, "reset");
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mMediaPlayer = null;
        clearPendingRealtimeStreamRtpPackets("reset");
    }

    /**
     * Rejects null or empty buffers. While playing, older queued packets are flushed first so the
     * order is kept, and this packet is then sent without a copy; otherwise a copy is queued.
     */
    public synchronized void sendRealTimeStreamCallRtp(
            byte[] buffer,
            boolean flag1,
            boolean hasMark,
            int packetLength,
            long ssrc) {
        if (buffer == null || buffer.length == 0) {
            Log.e(TAG, "sendRealTimeStreamCallRtp: buffer is null or empty");
            return;
        }
        if (canSendRealtimeStreamRtpNow()) {
            flushPendingRealtimeStreamRtpPacketsIfReady();
            ((IjkMediaPlayer) mMediaPlayer).sendRealTimeStreamCallRtp(buffer, flag1, hasMark, packetLength, ssrc);
        } else {
            enqueuePendingRealtimeStreamRtpPacket(buffer, flag1, hasMark, packetLength, ssrc);
            Log.e(TAG, "sendRealTimeStreamCallRtp: player not ready, packet queued. pending size = "
                    + pendingRealtimeStreamRtpPackets.size());
        }
    }

    /**
     * Talk packets are dropped, not queued, when playback is not running; the cast assumes the
     * player is the IjkMediaPlayer subclass.
     */
    public synchronized void sendRealTimeTalkRtp(byte[] buffer, int packetLength) {
        if (null != mMediaPlayer && isPlayerPlaying()) {
            ((IjkMediaPlayer) mMediaPlayer).sendRealTimeTalkRtp(buffer, packetLength);
        }
    }

    /**
     * Allocates a bitmap at the cached video size and lets the player fill it; returns null when
     * the size is unknown or GetCurrentFrame reports failure.
     */
    public Bitmap getBitmap(Bitmap.Config config) {
        Log.d(TAG, "getBitmap");
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        Bitmap bitmap = null;
        if (videoWidth != 0 && videoHeight != 0) {
            Bitmap frame = Bitmap.createBitmap(videoWidth, videoHeight, config);

            if (null != mMediaPlayer && mMediaPlayer.GetCurrentFrame(frame)) {
                bitmap = frame;
            }
        }
        return bitmap;
    }

    /**
     * Works only when the render view is a TextureView; it captures at the video size when that is
     * known and at the view's own size otherwise.
     */
    public Bitmap getBitmapFromTexture() {
        Log.d(TAG, "getBitmapFromTexture");
        if(this.mRenderViewRef == null){
            return null;
        }
        IRenderView mRenderView = this.mRenderViewRef.get();
        if(mRenderView instanceof TextureView){
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                return ((TextureView) mRenderView).getBitmap(mVideoWidth, mVideoHeight);
            } else {
                return ((TextureView) mRenderView).getBitmap();
            }
        } else {
            return null;
        }
    }

    /**
     * Asks the GL surface view for a pixel buffer through a callback and waits 300 ms on API 29
     * and below, 100 ms above. A timeout or interrupt returns null. With no view the wait is
     * skipped and a blank bitmap is returned when the size is known.
     */
    public Bitmap getBitmapFromGLSurfaceView() {
        Log.d(TAG, "getBitmapFromGLSurfaceView");
        long startTime = System.currentTimeMillis();
        Bitmap bitmap = null;
        final AtomicReference<ByteBuffer> ref = new AtomicReference<>();

        if (this.ijkPlayerVideoGLSurfaceViewRef != null) {
            IjkPlayerVideoGLSurfaceView ijkPlayerVideoGLSurfaceView = this.ijkPlayerVideoGLSurfaceViewRef.get();
            if (ijkPlayerVideoGLSurfaceView != null) {
                final CountDownLatch countDownLatch = new CountDownLatch(1);

                ijkPlayerVideoGLSurfaceView.catchPixelBuf(pixelBuf -> {
                    ref.set(pixelBuf);
                    countDownLatch.countDown();
                });

                try {
                    int timeoutMs;
                    if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q){
                        timeoutMs = 300;
                    } else {
                        timeoutMs = 100;
                    }
                    boolean completed = countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (!completed) {
                        Log.e(TAG, "getBitmapFromGLSurfaceView: out of time! cost=" + costTime + "ms, timeout=" + timeoutMs + "ms");
                        return null;
                    } else {
                        Log.d(TAG, "getBitmapFromGLSurfaceView: success, cost=" + costTime + "ms");
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "getBitmapFromGLSurfaceView: interrupted, cost=" + (System.currentTimeMillis() - startTime) + "ms", e);
                    // Restores the interrupt flag so callers further up can still see it.
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }

        // copyPixelsFromBuffer needs at least width*height*4 bytes for ARGB_8888: a 1920x1080
        // frame needs 8,294,400 bytes, and a shorter buffer makes the call throw.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            bitmap = Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.ARGB_8888);

            ByteBuffer pixelBuffer = ref.get();
            if (null != pixelBuffer) {
                bitmap.copyPixelsFromBuffer(pixelBuffer);
            }
        }
        return bitmap;
    }

    /**
     * Same capture-and-wait flow as getBitmapFromGLSurfaceView, using the GL view and its own
     * timeout values.
     */
    public Bitmap getBitmapFromGLView() {
        Log.d(TAG, "getBitmapFromGLView");
        long startTime = System.currentTimeMillis();
        Bitmap bitmap = null;
        final AtomicReference<ByteBuffer> ref = new AtomicReference<>();

        if (this.ijkPlayerVideoGLViewRef != null) {
            IjkPlayerVideoGLView ijkPlayerVideoGLView = this.ijkPlayerVideoGLViewRef.get();
            if (ijkPlayerVideoGLView != null) {
                final CountDownLatch countDownLatch = new CountDownLatch(1);

                ijkPlayerVideoGLView.catchPixelBuf(pixelBuf -> {
                    ref.set(pixelBuf);
                    countDownLatch.countDown();
                });

                try {
                    int timeoutMs;
                    if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q){
                        timeoutMs = 300;
                    } else {
                        timeoutMs = 100;
                    }
                    boolean completed = countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (!completed) {
                        Log.e(TAG, "getBitmapFromGLView: out of time! cost=" + costTime + "ms, timeout=" + timeoutMs + "ms");
                        return null;
                    } else {
                        Log.d(TAG, "getBitmapFromGLView: success, cost=" + costTime + "ms");
                    }
                } catch (InterruptedException e) {
                    Log.e(TAG, "getBitmapFromGLView: interrupted, cost=" + (System.currentTimeMillis() - startTime) + "ms", e);
                    Thread.currentThread().interrupt();
                    return null;
                }
            }
        }

        if (mVideoWidth != 0 && mVideoHeight != 0) {
            bitmap = Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.ARGB_8888);

            ByteBuffer pixelBuffer = ref.get();
            if (null != pixelBuffer) {
                bitmap.copyPixelsFromBuffer(pixelBuffer);
            }
        }
        return bitmap;
    }

    /**
     * Track selection calls are passed through MediaPlayerCompat together with the current player.
     */
    public void selectTrack(int index) {
        MediaPlayerCompat.selectTrack(mMediaPlayer, index);
    }

    public void deselectTrack(int index) {
        MediaPlayerCompat.deselectTrack(mMediaPlayer, index);
    }

    public int getSelectedTrack(int trackType) {
        return MediaPlayerCompat.getSelectedTrack(mMediaPlayer, trackType);
    }

    /**
     * Returns the reached state, not the target state.
     */
    public int getPlayerState() {
        return mCurrentState;
    }

    /**
     * Recording starts only in a playback state; stopping needs only a player.
     */
    public synchronized void startVideoRecord(String recordFile) {
        Log.d(TAG, "startVideoRecord");
        if (isInPlaybackState()) {
            mMediaPlayer.StartRecord(recordFile);
        }
    }

    public synchronized void stopVideoRecord() {
        Log.d(TAG, "stopVideoRecord");
        if (null != mMediaPlayer) {
            mMediaPlayer.StopRecord();
        }
    }

    /**
     * The statistics getters cast to IjkMediaPlayer and fall back when there is no player: 0 for
     * most values, null for net info and -1 for video fps.
     */
    public synchronized long getRecordVideoDuration() {
        if (null != mMediaPlayer) {
            return ((IjkMediaPlayer) mMediaPlayer).GetRecordVideoDuration();
        }
        return 0;
    }

    public long getRenderingStartTime() {
        return mRenderingStartTime;
    }

    public void setVolume(float v1, float v2) {
        if (null != mMediaPlayer) {
            mMediaPlayer.setVolume(v1, v2);
        }
    }

    public String getNetInfo() {
        if (null != mMediaPlayer) {
            return ((IjkMediaPlayer) mMediaPlayer).GetNetInfo();
        }
        return null;
    }

    public float getFpsOutput() {
        if (null != mMediaPlayer) {
            return ((IjkMediaPlayer) mMediaPlayer).getVideoOutputFramesPerSecond();
        }
        return 0;
    }

    public long getTcpSpeed() {
        if (null != mMediaPlayer) {
            return ((IjkMediaPlayer) mMediaPlayer).getTcpSpeed();
        }
        return 0;
    }

    public float getVideoFps() {
        if (null != mMediaPlayer) {
            return ((IjkMediaPlayer) mMediaPlayer).GetVideoFps();
        }
        return -1;
    }

    public long getBitRate() {
        if (null != mMediaPlayer) {
            return ((IjkMediaPlayer) mMediaPlayer).getBitRate();
        }
        return 0;
    }

    public float getSpeed() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getSpeed();
        }
        return 0;
    }

    public String getUrl() {
        if (null != mUri) {
            return mUri.toString();
        }
        return null;
    }

    public void setAudioStreamSelected(String s, boolean select) {
        mMediaPlayer.setAudioStreamSelected(s, select);
    }

    public void setVideoStreamSelected(int index, boolean select) {
        mMediaPlayer.setVideoStreamSelected(index, select);
    }

    public void setSubtitleStreamSelected(String s, boolean select) {
        mMediaPlayer.setSubtitleStreamSelected(s, select);
    }

    public ITrackInfo[] getTrackInfo() {
        if (null != mMediaPlayer) {
            return mMediaPlayer.getTrackInfo();
        }
        return null;
    }

    /**
     * Returns null both when there is no player and when the player is another implementation.
     */
    public IjkMediaPlayer getIjkMediaPlayer() {
        return mMediaPlayer instanceof IjkMediaPlayer ? (IjkMediaPlayer) mMediaPlayer : null;
    }

    /**
     * Returns early when already playing or when there is no player. The player is started only
     * when the library is loaded and a playback state has been reached; otherwise only the playing
     * target is recorded, so onPrepared starts playback later. The state is set to playing even
     * when player.start throws. The helper is notified in every case, and the flush sends queued
     * packets only if the state is now playing.
     */
    @Override
    public synchronized void start() {
        if (mCurrentState == STATE_PLAYING || mMediaPlayer == null)
            return;
        if (IjkMediaPlayer.isIjkPlayerLoad()) {
            if (isInPlaybackState()) {
                Log.d(TAG, "start");
                try {
                    mMediaPlayer.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mCurrentState = STATE_PLAYING;
                Log.i(TAG, "----------------------------------------------STATE_PLAYING--1");
            }
        }
        mTargetState = STATE_PLAYING;
        Log.i(TAG, "----------------------------------------------STATE_PLAYING--2");
        ijkMediaPlayerStatusHelper.playerPlaying();
        flushPendingRealtimeStreamRtpPacketsIfReady();
    }

    public boolean isPlayerPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    /**
     * Does not call the player. It marks the stop state, provided the library is loaded, tells the
     * helper with the caller's flag, and discards queued stream packets, so packets queued before
     * a stop are never sent.
     */
    public synchronized void stop(boolean playerStopFlag) {
        if (mCurrentState == STATE_STOP || mMediaPlayer == null)
            return;
        if (IjkMediaPlayer.isIjkPlayerLoad()) {
            Log.d(TAG, "stop");
            mCurrentState = STATE_STOP;
            Log.i(TAG, "----------------------------------------------STATE_STOP--1");
        }
        mTargetState = STATE_STOP;
        Log.i(TAG, "----------------------------------------------STATE_STOP--2");
        ijkMediaPlayerStatusHelper.playerStop(playerStopFlag);
        clearPendingRealtimeStreamRtpPackets("stop");
    }

    @Override
    public synchronized void pause() {
        if (mCurrentState == STATE_PAUSED || mMediaPlayer == null)
            return;
        if (IjkMediaPlayer.isIjkPlayerLoad()) {
            if (isPlaying()) {
                Log.d(TAG, "paused");
                try {
                    mMediaPlayer.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mCurrentState = STATE_PAUSED;
                Log.i(TAG, "----------------------------------------------STATE_PAUSED--1");
            }
        }
        mTargetState = STATE_PAUSED;
        Log.i(TAG, "----------------------------------------------STATE_PAUSED--2");
        ijkMediaPlayerStatusHelper.playerPause();
    }

    /**
     * The speed reaches the player only in a playback state; otherwise the call is ignored.
     */
    public synchronized void setSpeed(float speed) {
        if (mMediaPlayer == null)
            return;
        Log.d(TAG, "setSpeed: speed = " + speed);
        if (IjkMediaPlayer.isIjkPlayerLoad()) {
            if (isInPlaybackState()) {
                mMediaPlayer.setSpeed(speed);
            }
        }
    }

    /**
     * Seeks only while playing. The start time and target are recorded for the timing logs in the
     * seek-complete and info listeners, and timeStart is passed to the player unchanged.
     */
    public synchronized void mySeekTo(long seekTo, String timeStart) {
        if (mMediaPlayer == null)
            return;
        Log.d(TAG, "mySeekTo: mSec = " + seekTo + ", videoName = " + timeStart);
        if (IjkMediaPlayer.isIjkPlayerLoad()) {
            if (isPlaying()) {
                mSeekStartTime = System.currentTimeMillis();
                mSeekPos = seekTo;
                try {
                    mMediaPlayer.mySeekTo(mSeekPos, timeStart);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same gating and timing as mySeekTo, using the player's plain seekTo.
     */
    public synchronized void seekTo(long seekTo) {
        if (mMediaPlayer == null)
            return;
        Log.d(TAG, "seekTo: mSec = " + seekTo);
        if (IjkMediaPlayer.isIjkPlayerLoad()) {
            if (isPlaying()) {
                mSeekStartTime = System.currentTimeMillis();
                mSeekPos = seekTo;
                try {
                    mMediaPlayer.seekTo(mSeekPos);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns -1 outside playback states; the long from the player is narrowed to int.
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getDuration();
        }

        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) (mMediaPlayer.getCurrentPosition());
        }
        return 0;
    }

    /**
     * True for every state except error, idle, preparing and stop, so prepared, playing, paused
     * and completed all count as playback states.
     */
    public boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING &&
                mCurrentState != STATE_STOP);
    }

    @Override
    public void seekTo(int msec) {

    }

    /**
     * Requires both this controller's playback state and the player's own report that it is
     * playing.
     */
    @Override
    public boolean isPlaying() {
        if (mMediaPlayer == null)
            return false;
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * The dimension and aspect getters return cached values, which stay zero until the first size
     * callback.
     */
    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getVideoSarNum() {
        return mVideoSarNum;
    }

    public int getVideoSarDen() {
        return mVideoSarDen;
    }
}
