/*
 * Renders player video through an OpenGL surface view. Once the renderer creates its
 * SurfaceTexture, each new frame requests a render, and a Surface wrapping that texture is handed
 * to the controller and to its current player. Construction also copies the video size and sample
 * aspect ratio from the controller and registers this view with it. exitGL detaches and releases
 * the surface and then stops the GL thread.
 */
package com.talletia.homegatewaycamera.ijk.widget.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.MyGLSurfaceView;

import ijk.media.player.IMediaPlayer;

@SuppressLint("ViewConstructor")
public class IjkPlayerVideoGLSurfaceView extends MyGLSurfaceView {
    private static final String TAG = "IjkPlayerVideoGLSurfaceView";

    private final IjkPlayerController ijkPlayerController;
    private volatile Surface glSurface;

    public IjkPlayerVideoGLSurfaceView(final Context context, final IjkPlayerController ijkPlayerController) {
        super(context);
        this.ijkPlayerController = ijkPlayerController;

        // getGLSurface returns null until this callback has run.
        super.initRenderer(surfaceTexture -> {
            Log.d(TAG, "onSurfaceTextureCreated");
            surfaceTexture.setOnFrameAvailableListener(
                    frameTexture -> requestRender()
            );

            glSurface = new Surface(surfaceTexture);
            setSurfaceToPlayer(glSurface);
        });

        setRenderView();
    }

    private void setRenderView() {
        Log.d(TAG, "setRenderView");
        super.setAspectRatio(0);
        int videoWidth = ijkPlayerController.getVideoWidth();
        int videoHeight = ijkPlayerController.getVideoHeight();
        int videoSarNum = ijkPlayerController.getVideoSarNum();
        int videoSarDen = ijkPlayerController.getVideoSarDen();
        // Non-positive values are skipped, leaving the superclass's size and ratio as they were.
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
        // When there is no player yet, only the controller keeps the surface.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void exitGL() {
        Log.d(TAG, "exitGL");
        // The player is detached before the Surface is released, so it stops using the surface
        // first. Then the GL thread is stopped.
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
}
