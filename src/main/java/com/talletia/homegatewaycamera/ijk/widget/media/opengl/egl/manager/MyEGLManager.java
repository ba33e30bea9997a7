/*
 * Owns one EGL display, config, context and window surface, rendering into either a SurfaceHolder
 * or a SurfaceTexture that is held only weakly. init must run first: it obtains and initializes
 * the default display, has MyEGLConfigChooser pick a config and has MyEGLContextFactory create a
 * context. createSurface then builds a window surface through MyEGLWindowSurfaceFactory on
 * whichever target is still alive and makes the context current on it. swap presents frames, and
 * releaseSurface and release undo the setup, surface before context and display.
 */
package com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.manager;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.config.MyEGLConfigChooser;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.context.MyEGLContextFactory;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.window.MyEGLWindowSurfaceFactory;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGL管理器
 */
public class MyEGLManager {
    public static final String TAG = "MyEGLManager";
    public final MyEGLConfigChooser configChooser;
    public final MyEGLContextFactory contextFactory;
    public final MyEGLWindowSurfaceFactory windowSurfaceFactory;
    /**
     * Each constructor sets only one of these two references. If its target has been
     * garbage-collected, createSurface finds nothing to draw into and returns false.
     */
    public WeakReference<SurfaceHolder> surfaceHolderRef;
    public WeakReference<SurfaceTexture> surfaceTextureRef;

    public EGL10 egl;
    public EGLDisplay eglDisplay;
    public EGLSurface eglSurface;
    public EGLConfig eglConfig;
    public EGLContext eglContext;

    /**
     * Renders into a SurfaceHolder; surfaceTextureRef stays null.
     */
    public MyEGLManager(int gles_version, SurfaceHolder holder) {
        configChooser = new MyEGLConfigChooser(true, gles_version);
        contextFactory = new MyEGLContextFactory(gles_version);
        windowSurfaceFactory = new MyEGLWindowSurfaceFactory();
        surfaceHolderRef = new WeakReference<>(holder);
    }

    /**
     * Renders into a SurfaceTexture; surfaceHolderRef stays null.
     */
    public MyEGLManager(int gles_version, SurfaceTexture surfaceTexture) {
        configChooser = new MyEGLConfigChooser(true, gles_version);
        contextFactory = new MyEGLContextFactory(gles_version);
        windowSurfaceFactory = new MyEGLWindowSurfaceFactory();
        surfaceTextureRef = new WeakReference<>(surfaceTexture);
    }

    /**
     * Throws RuntimeException if init has not run. Returns false when no surface can be created or
     * the context cannot be made current on it, and true when GL calls may follow on this thread.
     */
    public boolean createSurface() {
        if (egl == null) {
            throw new RuntimeException("egl not initialized");
        }
        if (eglDisplay == null) {
            throw new RuntimeException("eglDisplay not initialized");
        }
        if (eglConfig == null) {
            throw new RuntimeException("mEglConfig not initialized");
        }

        // Any previous surface is unbound and destroyed first, so a repeated call replaces the
        // surface rather than adding a second one.
        releaseSurface();

        /*
         * Create an EGL surface we can render into.
         */

        SurfaceHolder holder = surfaceHolderRef == null ? null : surfaceHolderRef.get();
        if (holder != null) {
            eglSurface = windowSurfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig, holder);
        }
        SurfaceTexture surfaceTexture = surfaceTextureRef == null ? null : surfaceTextureRef.get();
        if (surfaceTexture != null) {
            eglSurface = windowSurfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig, surfaceTexture);
        }

        // eglSurface is still null here when neither target is alive, because releaseSurface
        // cleared it. eglGetError reads the pending error, and only a bad native window gets
        // logged.
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            int error = egl.eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Log.e(TAG, "createSurface: EGL_BAD_NATIVE_WINDOW");
            }
            return false;
        }

        /*
         * Before we can issue GL commands, we need to make sure
         * the context is current and bound to a surface.
         */
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            return false;
        }

        return true;
    }

    public void destroySurface() {
        releaseSurface();
    }

    /**
     * The context is unbound before the surface is destroyed, so the surface is no longer current.
     * Nulling the field makes a second call a no-op. Context and display stay alive.
     */
    public final void releaseSurface() {
        if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            windowSurfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
            eglSurface = null;
        }
    }

    /**
     * Throws RuntimeException when the display cannot be obtained or initialized. A failed context
     * creation is only recorded as a null eglContext, not thrown. The surface is left to
     * createSurface.
     */
    public void init() {
        egl = (EGL10) javax.microedition.khronos.egl.EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }

        /*
         * We can now initialize EGL for that display
         */
        int[] version = new int[2];
        if (!egl.eglInitialize(eglDisplay, version)) {
            throw new RuntimeException("eglInitialize failed");
        }

        eglConfig = configChooser.chooseConfig(egl, eglDisplay);
        eglContext = contextFactory.createContext(egl, eglDisplay, eglConfig);
        if ((eglContext == null) || (eglContext == EGL10.EGL_NO_CONTEXT)) {
            eglContext = null;
        }
        eglSurface = null;
    }

    /**
     * Destroys the context, then terminates the display. The surface is not touched, so callers
     * release it first, as MyGLThread does by stopping the surface before the context. egl stays
     * set, so init can run again later.
     */
    public void release() {
        if (eglContext != null) {
            contextFactory.destroyContext(egl, eglDisplay, eglContext);
            eglContext = null;
        }
        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
        }
    }

    /**
     * Returns EGL_SUCCESS, or the error code read after a failed swap. MyGLThread treats
     * EGL_CONTEXT_LOST differently from every other code.
     */
    public int swap() {
        if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
            return egl.eglGetError();
        }
        return EGL10.EGL_SUCCESS;
    }
}
