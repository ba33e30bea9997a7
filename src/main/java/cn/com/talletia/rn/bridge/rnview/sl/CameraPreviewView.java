/*
 * A FrameLayout holding one TextureView whose surface is passed to CameraControlUtil as the
 * preview target. Opening the camera waits for that surface: openCamera either opens at once or
 * stores one pending open that onSurfaceTextureAvailable runs. transformTextureView builds a
 * rotation for the current display rotation into translateMatrix. scaleTextureView composes that
 * rotation with a scale and shift that center-crops the picture to the source width/height ratio
 * reported by CameraControlUtil. The last ratio is kept so size changes reapply the crop, and all
 * matrix work is posted to the TextureView's UI thread.
 */
package cn.com.talletia.rn.bridge.rnview.sl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.CameraControlUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.bean.VideoEncodeBean;

import com.facebook.react.uimanager.ThemedReactContext;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;

/**
 * CameraPreviewView 预览View
 */
@SuppressLint("ViewConstructor")
public class CameraPreviewView extends FrameLayout {
    private static final String TAG = "CameraPreviewView";

    /**
     * Built with the application context and owned by this view for its whole life; every camera
     * call goes through it.
     */
    private final CameraControlUtil cameraControlUtil;

    /**
     * At most one pending open; a later openCamera before the surface exists replaces it, and
     * closeCamera clears it.
     */
    private volatile SurfaceAvailableListener surfaceTextureAvailableListener;

    /**
     * Set only once a surface has been delivered; decides whether openCamera runs now or is
     * deferred.
     */
    private volatile boolean surfaceTextureIsAvailable;

    /**
     * The TextureView is also a child of this layout, so the reference stays set while it remains
     * attached here.
     */
    private final WeakReference<TextureView> textureViewWeakRef;

    /**
     * Holds only the rotation; it is reset on every transform and copied, never modified, when the
     * scale is applied.
     */
    private final Matrix translateMatrix;

    private final Matrix scaleMatrix;

    //上一次SurfaceTexture大小
    private int lastWidth;
    /**
     * Both start at 0 and are updated only in onSurfaceTextureSizeChanged, so the first size
     * change with a non-zero size rebuilds the transform.
     */
    private int lastHeight;

    //上一次源MediaCodec的实际编码格式的尺寸比例(宽/高)，根据该比例将源视频的成像比例恢复至原始比例
    private float lastSourceAspectRatio;

    //当View准备就绪回调
    public interface SurfaceAvailableListener {

        void onAvailable();
    }

    public interface ScaleTextureViewListener {

        /**
         * Receives the source width divided by height; scaleTextureView ignores values of 0 or
         * below.
         */
        void onScale(final float sourceAspectRatio);
    }

    public CameraPreviewView(ThemedReactContext reactContext) {
        super(reactContext);
        Context context = reactContext.getApplicationContext();
        cameraControlUtil = new CameraControlUtil(context);
        TextureView textureView = new TextureView(context);
        textureViewWeakRef = new WeakReference<>(textureView);
        translateMatrix = new Matrix();
        scaleMatrix = new Matrix();
        // FrameLayout's default params make the TextureView fill this layout, so its size is the
        // preview size.
        addView(textureView);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                Log.d(TAG, "onSurfaceTextureAvailable");
                // Registered on each new surface; the ratio arrives later from CameraControlUtil
                // and drives the crop.
                cameraControlUtil.setPreviewScaleTextureViewListener(sourceAspectRatio -> scaleTextureView(sourceAspectRatio));
                cameraControlUtil.setPreviewSurfaceTexture(surface);
                cameraControlUtil.setPreviewSize(width, height);
                transformTextureView(width, height);
                // The flag is raised after the surface and size reach CameraControlUtil, so the
                // pending open below sees a usable preview target. The pending open is not cleared
                // here and runs again on a later new surface until closeCamera clears it.
                surfaceTextureIsAvailable = true;
                if (null != surfaceTextureAvailableListener) {
                    surfaceTextureAvailableListener.onAvailable();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                Log.d(TAG, "onSurfaceTextureSizeChanged");
                // The size always reaches CameraControlUtil; the matrix is rebuilt only when it
                // differs from the last recorded size.
                cameraControlUtil.setPreviewSize(width, height);
                if (lastWidth != width || lastHeight != height) {
                    transformTextureView(width, height);
                    lastWidth = width;
                    lastHeight = height;
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                Log.d(TAG, "onSurfaceTextureDestroyed");
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
    }

    /**
     * 根据源视频尺寸比例缩放预览画面
     *
     * @param sourceAspectRatio 源MediaCodec的实际编码格式的尺寸比例(宽/高)
     */
    private void scaleTextureView(final float sourceAspectRatio) {
        // Also keeps the 1 / ratio below from dividing by zero.
        if (sourceAspectRatio <= 0) {
            Log.e(TAG, "scaleTextureView: sourceAspectRatio is invalid, so return");
            return;
        }
        TextureView textureView = textureViewWeakRef.get();
        if (null != textureView) {
            // Posted so the size and availability checks and the matrix update run on the UI
            // thread.
            textureView.post(() -> {
                if (textureView.isAvailable()) {
                    int width = textureView.getWidth();
                    int height = textureView.getHeight();
                    if (width <= 0 || height <= 0) {
                        Log.e(TAG, "scaleTextureView: width or height is invalid, so return");
                        return;
                    }
                    //代表设备的方向
                    int displayOrientation = 0;
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    switch (windowManager.getDefaultDisplay().getRotation()) {
                        case Surface.ROTATION_0:
                            displayOrientation = 0;
                            break;
                        case Surface.ROTATION_90:
                            displayOrientation = 90;
                            break;
                        case Surface.ROTATION_180:
                            displayOrientation = 180;
                            break;
                        case Surface.ROTATION_270:
                            displayOrientation = 270;
                            break;
                    }

                    // At 90 or 270 degrees the content is turned a quarter, so the ratio is
                    // inverted: 16:9 (1.778) becomes 0.5625.
                    final float finalSourceAspectRatio = (displayOrientation % 180 == 90) ?
                            1 / sourceAspectRatio : sourceAspectRatio;
                    Log.d(TAG, "scaleTextureView: displayOrientation = " + displayOrientation +
                            ", rawSourceAspectRatio = " + sourceAspectRatio +
                            ", finalSourceAspectRatio = " + finalSourceAspectRatio);
                    scaleTextureView(textureView, width, height, finalSourceAspectRatio);
                    // The raw ratio is kept, not the inverted one, because transformTextureView
                    // inverts it again for whatever rotation it finds.
                    lastSourceAspectRatio = sourceAspectRatio;
                }
            });
        }
    }

    /**
     * 根据屏幕角度旋转预览画面，同时根据源MediaCodec的实际编码格式的尺寸比例(宽/高)对成像视频进行缩放
     *
     * @param width  需要预览View 宽
     * @param height 需要预览View 高
     */
    private void transformTextureView(final int width, final int height) {
        if (width <= 0 || height <= 0) {
            Log.e(TAG, "transformTextureView: width or height is invalid, so return");
            return;
        }
        TextureView textureView = textureViewWeakRef.get();
        if (null != textureView) {
            textureView.post(() -> {
                if (textureView.isAvailable()) {
                    //代表设备的方向
                    int displayOrientation = 0;
                    WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    switch (windowManager.getDefaultDisplay().getRotation()) {
                        case Surface.ROTATION_0:
                            displayOrientation = 0;
                            break;
                        case Surface.ROTATION_90:
                            displayOrientation = 90;
                            break;
                        case Surface.ROTATION_180:
                            displayOrientation = 180;
                            break;
                        case Surface.ROTATION_270:
                            displayOrientation = 270;
                            break;
                    }
                    Log.d(TAG, "transformTextureView: displayOrientation = " + displayOrientation +
                            ", width = " + width + ", height = " + height);
                    // Reset first so a new rotation replaces the old one instead of stacking on
                    // it.
                    translateMatrix.reset();
                    if ((displayOrientation % 180) == 90) {
                        // Maps the corners of the width by height box onto its own corners in a
                        // quarter-turned order. At 90 the top-left goes to the bottom-left and the
                        // top-right to the top-left; at 270 the top-left goes to the top-right and
                        // the top-right to the bottom-right. The content is stretched to keep
                        // filling the box.
                        float[] sourcePoint = new float[]{
                                0, 0,
                                width, 0,
                                0, height,
                                width, height
                        };
                        float[] destPoint;
                        if (90 == displayOrientation) {
                            destPoint = new float[]{
                                    0, height,
                                    0, 0,
                                    width, height,
                                    width, 0
                            };
                        } else {
                            destPoint = new float[]{
                                    width, 0,
                                    width, height,
                                    0, 0,
                                    0, height
                            };
                        }
                        translateMatrix.setPolyToPoly(sourcePoint, 0, destPoint, 0, 4);
                    } else if (180 == displayOrientation) {
                        // Half turn about the center; at 0 degrees the matrix stays identity.
                        translateMatrix.postRotate(180, width / 2f, height / 2f);
                    }

                    //由于需要恢复源视频的成像比例,需要实现PreviewSize的宽高比和sourceAspectRatio一致,这里需要进行缩放变换
                    if (0 == lastSourceAspectRatio) {
                        // Until a source ratio is known, only the rotation is applied.
                        textureView.setTransform(translateMatrix);
                    } else {
                        // Otherwise the cached ratio, inverted for 90 or 270, is applied through
                        // scaleTextureView, which itself includes the rotation just built.
                        scaleTextureView(textureView, width, height, (displayOrientation % 180) == 90 ?
                                1 / lastSourceAspectRatio : lastSourceAspectRatio);
                    }

                    // Hands the same rotation in degrees to the camera side.
                    cameraControlUtil.setDisplayOrientation(displayOrientation);
                }
            });
        }
    }

    /**
     * Called by the manager on the close command, on drop and on host destroy.
     */
    public void closeCamera() {
        cameraControlUtil.closeCamera();
        // Clears any pending open and keeps the flag only while the surface still exists, so a
        // later openCamera waits for onSurfaceTextureAvailable only when a new surface is needed.
        TextureView textureView = textureViewWeakRef.get();
        surfaceTextureIsAvailable = null != textureView && textureView.isAvailable();
        surfaceTextureAvailableListener = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow: view = " + this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow: view = " + this);
    }

    public void openCamera(final boolean isFront, final VideoEncodeBean videoEncodeBean) {
        Log.d(TAG, "openCamera: isFront  = " + isFront);
        if (surfaceTextureIsAvailable) {
            cameraControlUtil.openCamera(isFront, videoEncodeBean);
        } else {
            // Runs from onSurfaceTextureAvailable with this call's facing and encoding values.
            surfaceTextureAvailableListener = () -> cameraControlUtil.openCamera(isFront, videoEncodeBean);
        }
    }

    /**
     * 按源视频宽高比缩放并居中，使画面铺满预览View（超出部分裁剪）
     */
    private void scaleTextureView(final TextureView textureView, final int targetWidth, final int targetHeight, final float sourceAspectRatio) {
        // Reset each call so scales from earlier ratios or sizes do not accumulate.
        scaleMatrix.reset();
        // Callers have already rejected zero or negative sizes, so the division is defined.
        float viewAspectRatio = targetWidth / (float) targetHeight;
        Log.d(TAG, "scaleTextureView: width = " + targetWidth + ", height = " + targetHeight +
                ", sourceAspectRatio = " + sourceAspectRatio +
                ", viewAspectRatio = " + viewAspectRatio);

        //源宽高比小于View宽高比时保持宽度、按比例换算高度，否则保持高度、按比例换算宽度
        float finalWidth;
        float finalHeight;
        // Example: a 1080 by 1920 view has ratio 0.5625. A 0.75 source takes the else branch,
        // giving 1440 by 1920, scaleX 1.333 and transX -180, so 180 pixels are cropped on each
        // side. A 0.5 source takes this branch, giving 1080 by 2160 and transY -120.
        if (sourceAspectRatio < viewAspectRatio) {
            //说明当前View的宽边处于屏幕宽，只能换算高
            finalHeight = targetWidth / sourceAspectRatio;
            finalWidth = targetWidth;
        } else {
            //说明当前View的高边处于屏幕高，只能换算宽
            finalWidth = targetHeight * sourceAspectRatio;
            finalHeight = targetHeight;
        }
        //计算出来的finalWidth和finalHeight就是最终View铺满屏幕的尺寸
        float scaleX = finalWidth / targetWidth;
        float scaleY = finalHeight / targetHeight;

        //居中显示
        float transX = (targetWidth - finalWidth) / 2;
        float transY = (targetHeight - finalHeight) / 2;

        Log.d(TAG, "scaleTextureView: " +
                "targetWidth = " + finalWidth +
                ", targetHeight = " + finalHeight +
                ", scaleX = " + scaleX +
                ", scaleY = " + scaleY +
                ", transX = " + transX +
                ", transY = " + transY);
        // Scaling is about the origin, so the shift that follows centers the enlarged picture.
        scaleMatrix.postScale(scaleX, scaleY);
        scaleMatrix.postTranslate(transX, transY);
        // The scale is applied after the rotation, on a copy, so translateMatrix keeps only the
        // rotation for later calls.
        Matrix newTransMatrix = new Matrix();
        newTransMatrix.set(translateMatrix);
        newTransMatrix.postConcat(scaleMatrix);
        textureView.setTransform(newTransMatrix);
    }
}
