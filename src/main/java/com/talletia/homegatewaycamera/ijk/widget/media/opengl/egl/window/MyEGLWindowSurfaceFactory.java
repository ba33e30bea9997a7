package com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.window;

import com.tencent.mars.xlog.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Window surfaces on a SurfaceHolder or a SurfaceTexture. A failed creation gives null, which
 * MyEGLManager reports through eglGetError.
 */
public class MyEGLWindowSurfaceFactory {
    private static final String TAG = "MyEGLWindowSurfaceFactory";

    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
        try {
            return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        } catch (IllegalArgumentException e) {
            // The surface of a view that is going away.
            Log.e(TAG, "eglCreateWindowSurface", e);
            return null;
        }
    }

    public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
        egl.eglDestroySurface(display, surface);
    }
}
