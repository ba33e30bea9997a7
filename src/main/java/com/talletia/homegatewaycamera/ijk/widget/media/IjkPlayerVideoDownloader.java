/*
 * Drives an IMediaPlayer supplied by the caller through a download session and reports each step
 * to an IjkMediaPlayerDownloadStatusHelper. setVideoPath parses the path and reaches openVideo,
 * which registers the listeners, sets the data source and starts an asynchronous prepare. The
 * prepared callback then calls start, because openVideo set the target state to downloading. Two
 * volatile ints hold the current and target states; the synchronized control methods and the
 * player callbacks both use them, and the callbacks write them without taking the lock. The
 * completion and error callbacks move both states to their final values.
 */
package com.talletia.homegatewaycamera.ijk.widget.media;

import android.content.Context;
import android.net.Uri;
import android.widget.MediaController;

import com.tencent.mars.xlog.Log;

import ijk.media.player.IMediaPlayer;
import ijk.media.player.IjkMediaPlayer;
import ijk.media.player.IjkMediaPlayerDownloadStatusHelper;

import java.io.IOException;
import java.util.Map;

/**
 * Implements MediaController.MediaPlayerControl so a standard controller can query it. Buffer
 * percentage and audio session id are reported as 0, and every can* query returns true.
 */
public class IjkPlayerVideoDownloader implements MediaController.MediaPlayerControl {

    /**
     * Negative values are error states. Among them, isInPlaybackState rejects only STATE_ERROR.
     */
    public static final int STATE_ERROR_TCP = -2;
    public static final int STATE_ERROR_AV = -3;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_DOWNLOAD_COMPLETED = 5;
    public static final int STATE_STOP = 6;

    private static final String TAG = "IjkPlayerVideoDownloader";

    private Map<String, String> mHeaders;
    private Uri mUri;
    /**
     * The target state is what the caller last asked for and the current state is what the player
     * has reached. onPrepared compares the two to decide whether to start on its own.
     */
    private volatile int mTargetState = STATE_IDLE;
    private volatile int mCurrentState = STATE_IDLE;
    private IMediaPlayer mMediaPlayer;

    private final Context context;

    /**
     * Set when openVideo begins, so onPrepared can log the prepare time in milliseconds.
     */
    private long mPrepareStartTime ;

    private IjkMediaPlayerDownloadStatusHelper ijkMediaPlayerDownloadStatusHelper;

    /**
     * Completion marks both states DOWNLOAD_COMPLETED. That still counts as a playback state, so
     * getDuration and getCurrentPosition keep querying the player afterwards.
     */
    private final IMediaPlayer.OnRTSPVideoDownloadCompletionListener mRTSPVideoDownloadCompletionListener = iMediaPlayer -> {
        mCurrentState = STATE_DOWNLOAD_COMPLETED;
        Log.i(TAG, "----------------------------------------------STATE_DOWNLOAD_COMPLETED");
        mTargetState = STATE_DOWNLOAD_COMPLETED;
        ijkMediaPlayerDownloadStatusHelper.playerComplete();
    };

    /**
     * The helper must not be null: every listener and every state-changing control method calls it
     * without a check.
     */
    public IjkPlayerVideoDownloader(Context context, IjkMediaPlayerDownloadStatusHelper ijkMediaPlayerDownloadStatusHelper) {
        this.context = context;
        this.ijkMediaPlayerDownloadStatusHelper = ijkMediaPlayerDownloadStatusHelper;
        mCurrentState = STATE_IDLE;
        Log.i(TAG, "----------------------------------------------STATE_IDLE");
        mTargetState = STATE_IDLE;
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            long prepare_time = System.currentTimeMillis() - mPrepareStartTime;
            Log.d(TAG, "onPrepared: prepareTime = " + prepare_time + " ms");
            mCurrentState = STATE_PREPARED;
            Log.i(TAG, "----------------------------------------------STATE_PREPARED");
            ijkMediaPlayerDownloadStatusHelper.playerPrepared();
            // After a normal open the target is DOWNLOADING and the current state has just become
            // PREPARED, so the download starts at once. If pause or stop ran during preparing, the
            // target is PAUSED or STOP and the player is left prepared.
            if ((mTargetState == STATE_DOWNLOADING) && (mCurrentState != STATE_DOWNLOADING)) {
                start();
                Log.d(TAG, "onPrepared: start--prepared--2--727");
            }
        }
    };

    // Native player log levels: 20001 is logged as info, 20002 as error
    private final IMediaPlayer.OnLogListener onLogListener = (i, s) -> {
        if (20001 == i) {
            Log.i(TAG, "IJKMEDIA: " + s);
        } else if (20002 == i) {
            Log.e(TAG, "IJKMEDIA: " + s);
        }
    };

    /**
     * PREPARED, DOWNLOADING, PAUSED and DOWNLOAD_COMPLETED pass this check. IDLE, PREPARING, STOP,
     * STATE_ERROR and a null player fail it.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null &&
                (mCurrentState != STATE_ERROR) &&
                (mCurrentState != STATE_IDLE) &&
                (mCurrentState != STATE_PREPARING) &&
                (mCurrentState != STATE_STOP));
    }

    /**
     * The player is stored before the URI check. With a null URI the object keeps the player, but
     * its state is unchanged and this call registers no listeners.
     */
    private synchronized void openVideo(IMediaPlayer mediaPlayer) {

        mPrepareStartTime = System.currentTimeMillis();
        mMediaPlayer = mediaPlayer;
            if (mUri == null) {
                return;
            }

            try {
                // Listeners are attached before setDataSource and prepareAsync, so callbacks fired
                // during the prepare reach this object.
                mMediaPlayer.setOnPreparedListener(mPreparedListener);
                mMediaPlayer.setOnRTSPVideoDownloadCompletionListener(mRTSPVideoDownloadCompletionListener);
                mMediaPlayer.setOnErrorListener(mErrorListener);
                mMediaPlayer.setOnLogListener(onLogListener);
                mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
                mMediaPlayer.setDataSource(context, mUri, mHeaders);
                Log.d(TAG, "openVideo: setDataSource");
                try {
                    // An IllegalStateException here is printed and then handled as an open
                    // failure below.
                    mMediaPlayer.prepareAsync();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    throw e;
                }
                Log.d(TAG, "openVideo: preparing");
                // The states change only after prepareAsync returns normally. Any exception skips
                // to a catch block that sets ERROR instead.
                mCurrentState = STATE_PREPARING;
                Log.i(TAG, "----------------------------------------------STATE_PREPARING");
                mTargetState = STATE_DOWNLOADING;
                ijkMediaPlayerDownloadStatusHelper.playerPreparing();

            } catch (IOException e) {
                Log.w(TAG, "openVideo: unable to open content: " + mUri, e);
                mCurrentState = STATE_ERROR;
                Log.e(TAG, "----------------------------------------------STATE_ERROR--1");
                mTargetState = STATE_ERROR;
                // Open failures go through the same error listener as player errors, with
                // framework code 1 and impl code 0. The helper therefore receives playerError(0).
                mErrorListener.onError(mMediaPlayer, 1, 0);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "openVideo: unable to open content: " + mUri, e);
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

    private void setVideoURI(Uri uri,IMediaPlayer mediaPlayer) {
        setVideoURI(uri, null,mediaPlayer);
    }
    /**
     * Headers may be null, which is what the two-argument overload passes.
     */
    private void setVideoURI(Uri uri, Map<String, String> headers,IMediaPlayer mediaPlayer) {
        mUri = uri;
        mHeaders = headers;
        openVideo(mediaPlayer);
    }

    /**
     * The path goes through Uri.parse, and opening begins immediately on the given player.
     */
    public void setVideoPath(String path,IMediaPlayer mediaPlayer) {
        setVideoURI(Uri.parse(path),mediaPlayer);
    }

    /**
     * Returns null after reset clears the player, or when the player is a different IMediaPlayer
     * implementation.
     */
    public IjkMediaPlayer getIjkMediaPlayer() {
        if (mMediaPlayer instanceof IjkMediaPlayer) {
            return (IjkMediaPlayer) mMediaPlayer;
        } else {
            return null;
        }
    }

    @Override
    public synchronized void start() {
        // Only DOWNLOADING returns early. In any other state the target is updated and the helper
        // is told playerDownloading, even when the player is not started, for example while it is
        // still PREPARING.
        if (mCurrentState == STATE_DOWNLOADING){
            return;
        }
        if (mMediaPlayer == null) return;

        if (IjkMediaPlayer.isIjkPlayerLoad() && isInPlaybackState()) {
            Log.d(TAG, "start");
            try {
                mMediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // The state becomes DOWNLOADING even if player.start threw an IllegalStateException
            // above.
            mCurrentState = STATE_DOWNLOADING;
            Log.i(TAG, "----------------------------------------------STATE_PLAYING--1");
        }
        mTargetState = STATE_DOWNLOADING;
        Log.i(TAG, "----------------------------------------------STATE_PLAYING--2");
        ijkMediaPlayerDownloadStatusHelper.playerDownloading();
    }

    @Override
    public synchronized void pause() {
        if (mCurrentState == STATE_PAUSED){
            return;
        }
        if (mMediaPlayer == null) return;
        if (IjkMediaPlayer.isIjkPlayerLoad()) {
            // Only a player that reports isPlaying is paused. Otherwise only the target changes,
            // and that is what stops onPrepared from auto-starting.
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
        ijkMediaPlayerDownloadStatusHelper.playerPause();
    }

    public synchronized void stop() {
        if (mCurrentState == STATE_STOP){
            return;
        }
        if (mMediaPlayer == null) return;
        // Only the state fields change and the helper is notified; no player method is called
        // here. STOP fails isInPlaybackState, so afterwards start, getDuration, seekTo and
        // setSpeed no longer reach the player.
        if (IjkMediaPlayer.isIjkPlayerLoad()) {
            Log.d(TAG, "stop");
            mCurrentState = STATE_STOP;
            Log.i(TAG, "----------------------------------------------STATE_STOP--1");
        }
        mTargetState = STATE_STOP;
        Log.i(TAG, "----------------------------------------------STATE_STOP--2");
        ijkMediaPlayerDownloadStatusHelper.playerStop();
    }

    public synchronized void reset() {
        if (mCurrentState == STATE_IDLE){
            return;
        }
        if (mMediaPlayer == null) return;
        Log.d(TAG, "reset");
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        // Only the reference is cleared; the player is not called. The next openVideo can then
        // attach a new player.
        mMediaPlayer = null;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            // The player reports milliseconds as a long, which is narrowed to int here. A result
            // of -1 means no duration is available yet.
            return (int) mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {

    }

    /**
     * Seeks only while the player is playing, so a paused or completed session ignores the
     * request. The end of a seek reaches the helper through mSeekCompleteListener.
     */
    public synchronized void seekTo(long msec) {
        if (mMediaPlayer == null) return;
        Log.d(TAG, "seekTo: mSec = " + msec);
        if (IjkMediaPlayer.isIjkPlayerLoad()) {
            if (isPlaying()) {
                try {
                    mMediaPlayer.seekTo(msec);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isPlaying() {
        if (mMediaPlayer == null) {
            return false;
        }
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
     * The speed is passed straight to the player. A call made before prepare finishes is dropped,
     * not remembered for later.
     */
    public synchronized void setSpeed(float speed){
        if (mMediaPlayer == null) return;
        Log.d(TAG, "setSpeed: speed = " + speed);
        if (IjkMediaPlayer.isIjkPlayerLoad() && isInPlaybackState()) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    public int getPlayerState() {
        return mCurrentState;
    }

    /**
     * Busy means a player is attached and the session is somewhere between preparing and
     * completion, stop or error.
     */
    public boolean isPlayerBusy(){
        return mMediaPlayer != null && (
                mCurrentState == STATE_PREPARING ||
                        mCurrentState == STATE_PREPARED ||
                        mCurrentState == STATE_DOWNLOADING ||
                        mCurrentState == STATE_PAUSED);
    }

    public boolean isPlayerDownloading(){
        return mCurrentState == STATE_DOWNLOADING;
    }

    private final IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener =
            iMediaPlayer -> ijkMediaPlayerDownloadStatusHelper.playerSeekComplete();

    /**
     * Both states become ERROR, which fails isInPlaybackState, and the helper receives impl_err.
     * This listener also reports open failures from openVideo.
     */
    private final IMediaPlayer.OnErrorListener mErrorListener = (mp, framework_err, impl_err) -> {
        Log.e(TAG, "Error: framework_err = " + framework_err + ", impl_err = " + impl_err);
        mCurrentState = STATE_ERROR;
        mTargetState = STATE_ERROR;
        Log.e(TAG, "----------------------------------------------STATE_PREPARING--ERROR");
        ijkMediaPlayerDownloadStatusHelper.playerError(impl_err);
        return true;
    };
}
