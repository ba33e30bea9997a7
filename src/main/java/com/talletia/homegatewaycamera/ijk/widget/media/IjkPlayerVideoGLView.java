/*
 * Provides the same surface hand-off as the surface-view variant, built on a texture view, but its
 * setup is deferred. The constructor only stores the controller. initRenderer creates the
 * renderer, hooks new frames to requestRender, hands a Surface to the controller and player, and
 * registers the view with the controller. The fence, touch-zoom and touch-move methods forward
 * their arguments unchanged to the superclass.
 */
package com.talletia.homegatewaycamera.ijk.widget.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.MyGLTextureView;

import ijk.media.player.IMediaPlayer;

@SuppressLint("ViewConstructor")
public class IjkPlayerVideoGLView extends MyGLTextureView {
    private static final String TAG = "IjkPlayerVideoGLView";

    private final IjkPlayerController ijkPlayerController;
    private volatile Surface glSurface;

    /**
     * Until initRenderer runs, no Surface exists and the controller does not know about this view.
     */
    public IjkPlayerVideoGLView(final Context context, final IjkPlayerController ijkPlayerController) {
        super(context);
        this.ijkPlayerController = ijkPlayerController;
    }

    private void setRenderView() {
        Log.d(TAG, "setRenderView");
        super.setAspectRatio(0);
        int videoWidth = ijkPlayerController.getVideoWidth();
        int videoHeight = ijkPlayerController.getVideoHeight();
        int videoSarNum = ijkPlayerController.getVideoSarNum();
        int videoSarDen = ijkPlayerController.getVideoSarDen();
        // Non-positive sizes or ratios are skipped, keeping the superclass's current values.
        if (videoWidth > 0 && videoHeight > 0) {
            super.setVideoSize(videoWidth, videoHeight);
        }
        if (videoSarNum > 0 && videoSarDen > 0) {
            super.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        setLayoutParams(layoutParams);

        ijkPlayerController.setRenderView(this);
    }

    private void setSurfaceToPlayer(Surface surface) {
        ijkPlayerController.setGLSurface(surface);
        IMediaPlayer mMediaPlayer = ijkPlayerController.getIjkMediaPlayer();
        // When no player exists yet, only the controller holds the surface.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void exitGL() {
        Log.d(TAG, "exitGL");
        // Detaches the surface from the controller and player before releasing it, then stops the
        // GL thread.
        setSurfaceToPlayer(null);
        if (glSurface != null) {
            glSurface.release();
            glSurface = null;
        }
        exitMyGLThread();

    }

    public Surface getGLSurface() {
        return glSurface;
    }

    /**
     * Needed before any frame can appear. setRenderView runs right after the callback is
     * registered, so layout and controller registration happen without waiting for the texture.
     */
    public void initRenderer() {
        super.initRenderer(surfaceTexture -> {
            Log.d(TAG, "onSurfaceTextureCreated");
            surfaceTexture.setOnFrameAvailableListener(
                    frameTexture -> requestRender()
            );

            // getGLSurface returns this Surface from here until exitGL clears it.
            glSurface = new Surface(surfaceTexture);
            setSurfaceToPlayer(glSurface);
        });

        setRenderView();
    }

    /**
     * A pass-through override; the behaviour is entirely the superclass's.
     */
    @Override
    public void setFenceVerticesList(float verticesList[][]) {
        super.setFenceVerticesList(verticesList);
    }

    @Override
    public void setFenceInputState(boolean updateState, boolean clearState){
        super.setFenceInputState(updateState, clearState);
    }

    @Override
    public void setTouchZoom(float focusX, float focusY, float scaleFactor, int loop){
        super.setTouchZoom(focusX, focusY, scaleFactor, loop);
    }

    /**
     * Returns whatever the superclass returns for the same arguments.
     */
    @Override
    public int setTouchMove(float focusX, float focusY, int loop) {
        return super.setTouchMove(focusX, focusY, loop);
    }


}
