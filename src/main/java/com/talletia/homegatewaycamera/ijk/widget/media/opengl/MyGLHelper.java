package com.talletia.homegatewaycamera.ijk.widget.media.opengl;

import android.graphics.SurfaceTexture;

import java.nio.ByteBuffer;

/**
 * Callbacks of the GL views: the texture the decoder draws into, and a captured frame.
 */
public class MyGLHelper {

    public interface SurfaceListener {
        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);
    }

    public interface PixelBufferListener {
        /** The frame's RGBA pixels, or null when no renderer exists. */
        void onBuffer(ByteBuffer buffer);
    }
}
