/*
 * Wraps one IjkMediaPlayer at a time in a view whose only child is a SurfaceView. initPlayer
 * releases any old player, builds a new one and hooks its prepared, info, completion and error
 * callbacks, which move the state field and tell the listener. start then sets the source and
 * display and prepares asynchronously, and playback begins in the prepared callback. The control
 * methods do nothing without a player, and the surface callbacks attach or detach the player's
 * display as the surface comes and goes.
 */
package org.videolan.video.gui.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

import ijk.media.player.IjkMediaPlayer;

/**
 * The camera's video view: a surface with an ijk player behind it. initPlayer names the video (a URL, or a
 * local file), start prepares and plays it, and the listener hears loading, buffering, errors and the end.
 * getPlayerState: -1 no player, 0 idle, 1 buffering, 2 prepared, 3 playing, 4 paused, 5 ended.
 */
public class PlayerView extends FrameLayout implements SurfaceHolder.Callback {

    public interface OnChangeListener {
        void onBufferChanged(float buffer);

        void onError();

        void onLoadComplet();

        void onEnd();

        void onNetSlow();
    }

    public static final int STATE_NONE = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_BUFFERING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_ENDED = 5;

    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;

    /** The encryption of the video (its method and media key), which the caller sets before start. */
    public int videoEncryptMethod;
    public String videoEncryptMediaKey;

    private final SurfaceView surfaceView;
    private IjkMediaPlayer player;
    private OnChangeListener listener;
    private Uri uri;
    private int state = STATE_NONE;
    private boolean sixteenToNine;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /** A new player for the video at url (a file path when isLocal). */
    public void initPlayer(String url, boolean isLocal) {
        // Releasing first means a repeated initPlayer never leaves an old player running; state
        // stays STATE_NONE until the end of this method.
        destroy();
        uri = isLocal ? Uri.fromFile(new File(url)) : Uri.parse(url);
        player = new IjkMediaPlayer();
        // The listener hears onLoadComplet while state is still STATE_PREPARED; only after that
        // does playback start and state become STATE_PLAYING.
        player.setOnPreparedListener(mp -> {
            state = STATE_PREPARED;
            if (listener != null) {
                listener.onLoadComplet();
            }
            mp.start();
            state = STATE_PLAYING;
        });
        player.setOnInfoListener((mp, what, extra) -> {
            // When buffering ends, state goes back to playing or paused according to what the
            // player reports, and onBufferChanged gets 100 as a full buffer.
            if (what == MEDIA_INFO_BUFFERING_START) {
                state = STATE_BUFFERING;
                if (listener != null) {
                    listener.onNetSlow();
                }
            } else if (what == MEDIA_INFO_BUFFERING_END) {
                state = mp.isPlaying() ? STATE_PLAYING : STATE_PAUSED;
                if (listener != null) {
                    listener.onBufferChanged(100f);
                }
            }
            return true;
        });
        player.setOnCompletionListener(mp -> {
            state = STATE_ENDED;
            if (listener != null) {
                listener.onEnd();
            }
        });
        // Returning true marks the error handled, so the completion callback is not also run for
        // it.
        player.setOnErrorListener((mp, what, extra) -> {
            state = STATE_IDLE;
            if (listener != null) {
                listener.onError();
            }
            return true;
        });
        state = STATE_IDLE;
    }

    public void start() {
        // start does nothing until initPlayer has made a player and a URI.
        if (player == null || uri == null) {
            return;
        }
        try {
            player.setDataSource(getContext(), uri, null);
            // The holder may have no surface yet; surfaceCreated sets the display again once it
            // exists.
            player.setDisplay(surfaceView.getHolder());
            state = STATE_BUFFERING;
            // Returns at once; the prepared callback above starts playback.
            player.prepareAsync();
        } catch (Exception e) {
            // A data source that can't be set leaves the view idle and reports onError, as a
            // playback error would.
            state = STATE_IDLE;
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public void play() {
        if (player != null) {
            player.start();
            state = STATE_PLAYING;
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
            state = STATE_PAUSED;
        }
    }

    public void resume() {
        // Only a paused player is resumed, so resume never restarts an idle or ended video.
        if (player != null && state == STATE_PAUSED) {
            play();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            state = STATE_IDLE;
        }
    }

    public void destroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        // State drops to STATE_NONE even when no player existed.
        state = STATE_NONE;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getPlayerState() {
        return state;
    }

    public IjkMediaPlayer getIjkMediaPlayer() {
        return player;
    }

    public long getTime() {
        // Without a player, both position and length read 0, so canSeekable answers false.
        return player == null ? 0 : player.getCurrentPosition();
    }

    public long getLength() {
        return player == null ? 0 : player.getDuration();
    }

    /** Only a video of known length can be sought. */
    public boolean canSeekable() {
        return getLength() > 0;
    }

    public void setTime(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    public float getRate() {
        // With no player the rate reads as normal speed, 1.
        return player == null ? 1f : player.getSpeed();
    }

    public void setRate(float rate) {
        if (player != null) {
            player.setSpeed(rate);
        }
    }

    /** From now on the surface keeps a 16:9 frame at the view's width. */
    public void setSurfaceViewer16To9() {
        // Takes effect on the next changeSurfaceSize call.
        sixteenToNine = true;
    }

    /** Lays the surface out again: the whole view, or 16:9 at its width. */
    public void changeSurfaceSize() {
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        // Integer math: a 1080-pixel-wide view gives a surface 1080 * 9 / 16 = 607 pixels high;
        // before layout, when getWidth() is 0, the surface fills the view.
        params.height = sixteenToNine && getWidth() > 0 ? getWidth() * 9 / 16 : LayoutParams.MATCH_PARENT;
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // A surface that is created after initPlayer, or created again later, gets the
            // player's display here.
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaching keeps the player from drawing to a surface that no longer exists.
            player.setDisplay(null);
        }
    }
}
