/*
 * Carries camera settings between camera code: front or back camera, preview size, and the preview
 * SurfaceTexture. The getters and setters do no validation. The sizes stay 0 and the texture stays
 * null until they are set.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.bean;

import android.graphics.SurfaceTexture;

public class CameraBean {
    /**
     *
     *  前置or后置
     */
    private boolean isFront;
    private int previewWidth;
    private int previewHeight;

    /**
     * Only the reference is held here; this class never creates or releases the texture.
     */
    private SurfaceTexture previewSurfaceTexture;



    public int getPreviewHeight() {
        return previewHeight;
    }

    public SurfaceTexture getPreviewSurfaceTexture() {
        return previewSurfaceTexture;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public boolean isFront() {
        return isFront;
    }

    public void setFront(boolean front) {
        isFront = front;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void setPreviewSurfaceTexture(SurfaceTexture previewSurfaceTexture) {
        this.previewSurfaceTexture = previewSurfaceTexture;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }
}
