package com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.config;

/**
 * RGB 888 without alpha, with a 16-bit depth buffer when withDepthBuffer is set.
 */
public class MyEGLConfigChooser extends ComponentSizeChooser {
    public MyEGLConfigChooser(boolean withDepthBuffer, int clientVersion) {
        super(8, 8, 8, 0, withDepthBuffer ? 16 : 0, 0, clientVersion);
    }
}
