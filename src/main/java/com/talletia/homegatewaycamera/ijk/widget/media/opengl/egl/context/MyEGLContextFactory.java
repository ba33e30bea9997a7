/*
 * Creates and destroys the GL context for one fixed client version. Creation adds the
 * EGL_CONTEXT_CLIENT_VERSION attribute only when the version is non-zero. A failed destruction is
 * logged with the EGL error code and not thrown.
 */
package com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.context;

import com.tencent.mars.xlog.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Makes the GL context of the client version that the view asked for (0: EGL's default).
 */
public class MyEGLContextFactory {
    private static final String TAG = "MyEGLContextFactory";
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private final int clientVersion;

    public MyEGLContextFactory(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        int[] attribList = {EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE};
        // EGL_NO_CONTEXT as the third argument means no context is shared; for version 3 the
        // attribute list is {0x3098, 3, EGL_NONE}.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, clientVersion != 0 ? attribList : null);
    }

    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        if (!egl.eglDestroyContext(display, context)) {
            // eglGetError reports the error of the destroy call that just failed.
            Log.e(TAG, "eglDestroyContext failed: " + egl.eglGetError());
        }
    }
}
