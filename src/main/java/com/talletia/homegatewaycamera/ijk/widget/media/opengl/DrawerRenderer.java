/*
 * Adapts MyGLDrawer to the MyGLRenderer callbacks: GL setup when the surface is created, the
 * viewport size when it changes, a clear and draw on each frame, and release. The other public
 * methods pass caller input (video size, density, fence data, touch gestures) straight to the one
 * drawer this object owns.
 */
package com.talletia.homegatewaycamera.ijk.widget.media.opengl;

import android.opengl.GLES20;

import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.renderer.MyGLRenderer;

import java.nio.ByteBuffer;

public class DrawerRenderer implements MyGLRenderer {
    public final MyGLDrawer drawer;
    public final MyGLHelper.SurfaceListener surfaceListener;

    public DrawerRenderer(MyGLHelper.SurfaceListener listener) {
        this.drawer = new MyGLDrawer();
        this.surfaceListener = listener;
    }

    public ByteBuffer capturePixelBuffer() {
        return this.drawer.capturePixelBuffer();
    }

    public void setVideoSize(int width, int height) {
        this.drawer.setVideoSize(width, height);
    }

    public void setDisplayDensity(float density) {
        this.drawer.setDisplayDensity(density);
    }

    public void setFenceInputState(boolean enabled, boolean hasFenceData) {
        this.drawer.setFenceInputState(enabled, hasFenceData);
    }

    public void setFenceLines(float[][] lines) {
        this.drawer.setFenceLines(lines);
    }

    /**
     * Returns the drawer's edge code for the pan.
     */
    public int setTouchMove(float x, float y, int state) {
        return this.drawer.setTouchMove(x, y, state);
    }

    public void setTouchZoom(float scale, float x, float y, int state) {
        this.drawer.setTouchZoom(scale, x, y, state);
    }

    @Override
    public void onDrawFrame() {
        // Clears with the transparent black set in onSurfaceCreated before the drawer paints the
        // frame.
        GLES20.glClear(16640);
        drawer.drawFrame();
    }

    @Override
    public void onRelease(boolean keepGlResources) {
        // With keepGlResources true, only the drawer's SurfaceTexture is released.
        this.drawer.release(keepGlResources);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        this.drawer.setSurfaceSize(width, height);
    }

    @Override
    public void onSurfaceCreated() {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // The buffer and programs are set up before the SurfaceTexture is created and handed to
        // the listener.
        this.drawer.initFenceBuffers();
        this.drawer.initProgram();
        this.drawer.createSurfaceTexture(this.surfaceListener);
    }
}
