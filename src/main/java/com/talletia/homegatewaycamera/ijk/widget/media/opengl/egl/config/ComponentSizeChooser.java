/*
 * Picks an EGL framebuffer configuration whose colour channels match the requested bit sizes
 * exactly and whose depth and stencil buffers are at least as large as requested. The constructor
 * passes an attribute list built from the six sizes, plus the client version, to
 * BaseConfigChooser. chooseConfig then filters the candidate configs it receives, reading each
 * attribute through findConfigAttrib.
 */
package com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.config;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class ComponentSizeChooser extends BaseConfigChooser{
    protected final int mRedSize;
    protected final int mGreenSize;
    protected final int mBlueSize;
    protected final int mAlphaSize;
    protected final int mDepthSize;
    protected final int mStencilSize;
    /**
     * One-element out-parameter shared by every findConfigAttrib call, so each result must be read
     * before the next query overwrites it.
     */
    public final int[] scratchValue = new int[1];

    public ComponentSizeChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize, int clientVersion) {
        super(new int[]{12324, redSize, 12323, greenSize, 12322, blueSize, 12321, alphaSize, 12325, depthSize, 12326, stencilSize, 12344}, clientVersion);
        this.mRedSize = redSize;
        this.mGreenSize = greenSize;
        this.mBlueSize = blueSize;
        this.mAlphaSize = alphaSize;
        this.mDepthSize = depthSize;
        this.mStencilSize = stencilSize;
    }

    /**
     * When eglGetConfigAttrib reports failure, defaultValue is returned instead; chooseConfig
     * passes 0, so an attribute that cannot be read counts as zero bits.
     */
    public final int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
        return egl.eglGetConfigAttrib(display, config, attribute, this.scratchValue) ? this.scratchValue[0] : defaultValue;
    }

    /**
     * Returns the first match in array order, or null when nothing matches or the array is empty.
     * Depth and stencil are checked first, so colour sizes are only queried for survivors.
     * Example: requesting 8/8/8/0 with depth 16 accepts a config with RGB 888, alpha 0 and depth
     * 24, but skips one with alpha 8, because colour sizes must be equal.
     */
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        int length = configs.length;
        for (int i = 0; i < length; i++) {
            EGLConfig config = configs[i];
            int d = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
            int s = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
            if (d >= this.mDepthSize && s >= this.mStencilSize) {
                int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                if (r == this.mRedSize && g == this.mGreenSize && b == this.mBlueSize && a == this.mAlphaSize) {
                    return config;
                }
            }
        }
        return null;
    }
}
