package com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.renderer;

/**
 * What MyGLThread calls on its GL thread: surface created, surface size changed, each frame, and
 * release (keepGlResources is true when the surface is already gone).
 */
public interface MyGLRenderer {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onDrawFrame();

    void onRelease(boolean keepGlResources);
}
