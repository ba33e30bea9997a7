package com.talletia.homegatewaycamera.ijk.widget.media;

import android.view.View;

import androidx.annotation.NonNull;

import ijk.media.player.IMediaPlayer;

/**
 * A view that shows the player's video: it takes the video's size, sample aspect ratio, rotation
 * and the aspect mode (AR_ASPECT_FIT_PARENT: the whole picture inside the parent).
 */
public interface IRenderView {
    int AR_ASPECT_FIT_PARENT = 0;

    View getView();

    boolean shouldWaitForResize();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(@NonNull IRenderCallback callback);

    void removeRenderCallback(@NonNull IRenderCallback callback);

    /** The surface of a render view, handed to the player. */
    interface ISurfaceHolder {
        void bindToMediaPlayer(IMediaPlayer mp);
    }

    /** Told of the render view's surface. */
    interface IRenderCallback {
    }
}
