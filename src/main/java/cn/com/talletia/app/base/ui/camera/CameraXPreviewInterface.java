/*
 * Receives each preview frame as raw bytes, a matching bitmap and its rotation in degrees, and
 * returns a boolean.
 */
package cn.com.talletia.app.base.ui.camera;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

public interface CameraXPreviewInterface {
    /**
     * desc:预览数据回调
     */
    boolean onPreview(@NotNull byte[] data, @NotNull Bitmap bitmap, int rotationDegrees);
}
