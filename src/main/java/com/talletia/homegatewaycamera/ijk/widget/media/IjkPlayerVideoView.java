package com.talletia.homegatewaycamera.ijk.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ijk.media.player.IMediaPlayer;
import ijk.media.player.IjkMediaPlayerStatusHelper;

/**
 * A frame that shows one player's video: it owns the player controller and, while attached,
 * the GL view the decoder draws into. A single-instance view stops what it plays before it
 * opens the next stream.
 */
public class IjkPlayerVideoView extends FrameLayout {
    protected Context mAppContext;
    private final IjkMediaPlayerStatusHelper playerStatus = new IjkMediaPlayerStatusHelper();
    private IjkPlayerController ijkPlayerController;
    private IjkPlayerVideoGLView glView;
    private boolean isMultiInstance = true;

    public IjkPlayerVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkPlayerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public IjkPlayerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    public void initVideoView(Context context) {
        mAppContext = context.getApplicationContext();
        getIjkPlayerController();
    }

    public IjkPlayerController getIjkPlayerController() {
        if (ijkPlayerController == null) {
            ijkPlayerController = new IjkPlayerController(getContext(), playerStatus);
            ijkPlayerController.setIjkPlayerVideoView(this);
        }
        return ijkPlayerController;
    }

    /** What its controller tells of the player's state. */
    public IjkMediaPlayerStatusHelper getPlayerStatus() {
        return playerStatus;
    }

    public void setIsMultiInstance(boolean isMultiInstance) {
        this.isMultiInstance = isMultiInstance;
    }

    public void setVideoPath(String path, IMediaPlayer player, boolean isLive) {
        IjkPlayerController controller = getIjkPlayerController();
        if (!isMultiInstance) {
            controller.reset();
        }
        controller.setVideoPath(path, player, true);
    }

    /** Puts the GL view in and hands it to the controller. */
    public void glViewOnAttach() {
        if (glView != null) {
            return;
        }
        IjkPlayerController controller = getIjkPlayerController();
        glView = new IjkPlayerVideoGLView(getContext(), controller);
        addView(glView);
        glView.initRenderer();
        controller.setIjkPlayerVideoGLView(glView);
    }

    /** Releases the GL view's surface and thread and takes it out. */
    public void glViewOnDetach() {
        if (glView == null) {
            return;
        }
        glView.exitGL();
        removeView(glView);
        glView = null;
    }
}
