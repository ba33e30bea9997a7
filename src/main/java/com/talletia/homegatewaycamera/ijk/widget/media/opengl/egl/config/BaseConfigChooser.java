/*
 * Builds the attribute list once, in the constructor, adding the renderable bit for GLES 2 or 3.
 * chooseConfig then calls eglChooseConfig twice: first to count the matches, then to fill an array
 * of that size, which goes to the subclass's three-argument chooseConfig. A failed EGL call, no
 * match or a null pick throws IllegalArgumentException, so callers never get a null config.
 */
package com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.config;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Asks EGL for the configs that match the attribute list (with the renderable type of the GLES
 * client version added) and lets the subclass pick one of them.
 */
public abstract class BaseConfigChooser {
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_OPENGL_ES3_BIT_KHR = 0x40;
    /**
     * Built once; every chooseConfig call passes this same list to EGL.
     */
    protected final int[] mConfigSpec;

    public BaseConfigChooser(int[] configSpec, int clientVersion) {
        mConfigSpec = filterConfigSpec(configSpec, clientVersion);
    }

    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] numConfig = new int[1];
        // First pass has a null array and size 0, so it only writes the match count into
        // numConfig[0].
        if (!egl.eglChooseConfig(display, mConfigSpec, null, 0, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int numConfigs = numConfig[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];
        // Second pass fills an array sized from the first pass's count.
        if (!egl.eglChooseConfig(display, mConfigSpec, configs, numConfigs, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        EGLConfig config = chooseConfig(egl, display, configs);
        if (config == null) {
            throw new IllegalArgumentException("No config chosen");
        }
        return config;
    }

    public abstract EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);

    private static int[] filterConfigSpec(int[] configSpec, int clientVersion) {
        // Other versions, such as 0 or 1, keep the given list and add no renderable type.
        if (clientVersion != 2 && clientVersion != 3) {
            return configSpec;
        }
        // Replace the closing EGL_NONE with EGL_RENDERABLE_TYPE and the version's bit.
        int len = configSpec.length;
        // The input must end in EGL_NONE. For example, {RED_SIZE, 8, GREEN_SIZE, 8, BLUE_SIZE, 8,
        // DEPTH_SIZE, 16, EGL_NONE} (length 9) becomes length 11: the first 8 entries are copied,
        // followed by EGL_RENDERABLE_TYPE, 4 for version 2 and EGL_NONE.
        int[] newConfigSpec = new int[len + 2];
        System.arraycopy(configSpec, 0, newConfigSpec, 0, len - 1);
        newConfigSpec[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
        newConfigSpec[len] = clientVersion == 2 ? EGL_OPENGL_ES2_BIT : EGL_OPENGL_ES3_BIT_KHR;
        newConfigSpec[len + 1] = EGL10.EGL_NONE;
        return newConfigSpec;
    }
}
