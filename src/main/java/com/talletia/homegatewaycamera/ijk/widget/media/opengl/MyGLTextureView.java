/*
 * Shows video through an OpenGL ES 2.0 texture-backed view that sizes itself to the video's aspect
 * ratio and passes size, density, touch, capture and fence-overlay requests to a DrawerRenderer.
 * Fence lines and fence input state can be set before the renderer exists: they are stored in
 * pending fields and replayed as queued events once initRenderer creates the renderer. After that,
 * each fence call updates the pending fields and also queues the change to the renderer. Layout
 * goes through one shared MeasureHelper that the video setters update and onMeasure reads.
 */
package com.talletia.homegatewaycamera.ijk.widget.media.opengl;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IRenderView;
import com.talletia.homegatewaycamera.ijk.widget.media.MeasureHelper;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.view.MyGLTextureBaseView;
import com.talletia.ztelink.FloatMatrixCopier;

public class MyGLTextureView extends MyGLTextureBaseView implements IRenderView {
    private final MeasureHelper measureHelper = new MeasureHelper(this);
    private final int defMeasureVideoWidth = 16;
    private final int defMeasureVideoHeight = 9;

    private static final String TAG = "MyGLTextureView";
    /**
     * Null until initRenderer runs; every direct use is guarded by a null check.
     */
    private DrawerRenderer myGLRendererImp;
    /**
     * Latest fence polyline set, kept as a private copy so it can be replayed in initRenderer.
     */
    private float[][] pendingFenceVerticesList;
    /**
     * Tells "never set" apart from the default flag values, so initRenderer only replays input
     * state a caller actually supplied.
     */
    private boolean pendingFenceInputStateSet;
    private boolean pendingFenceVisible = true;
    private boolean pendingHasFenceData;

    public MyGLTextureView(Context context) {
        super(context);
    }

    private void changeVideoSize(int width, int height) {
        if (myGLRendererImp != null) myGLRendererImp.setVideoSize(width, height);
    }

    /************************************************************************************
     * 获取纹理的像素数据
     ************************************************************************************/
    public void catchPixelBuf(MyGLHelper.PixelBufferListener cb) {
        queueEvent(() -> {
            // The renderer is read when the queued event runs, so the callback gets null if it is
            // still missing at that point.
            cb.onBuffer(myGLRendererImp == null ? null : myGLRendererImp.capturePixelBuffer());
        });
    }

    public void catchPixelBufAndExit(MyGLHelper.PixelBufferListener cb) {
        // Same capture as catchPixelBuf, but sent through queueEventAndExit instead of queueEvent.
        queueEventAndExit(() -> {
            cb.onBuffer(myGLRendererImp == null ? null : myGLRendererImp.capturePixelBuffer());
        });
    }

    /************************************************************************************
     * 初始化密度
     ************************************************************************************/
    private void initDisplayDensity(Context context) {
        if (myGLRendererImp != null) {
            // Density is the display's scale factor against 160 dpi, for example 3.0 on a 480 dpi
            // screen.
            float density = context.getResources().getDisplayMetrics().density;
            myGLRendererImp.setDisplayDensity(density);
            Log.d(TAG, "initDisplayDensity: density = " + density);
        }
    }

    /************************************************************************************
     * 初始化渲染器
     ************************************************************************************/
    public void initRenderer(MyGLHelper.SurfaceListener listener) {
        Log.d(TAG, "initRender");
        // Order matters: the renderer must exist before the density step and the pending fence
        // replay, both of which do nothing without it.
        myGLRendererImp = new DrawerRenderer(listener);
        setEGLContextClientVersion(2);
        setRenderer(myGLRendererImp);
        initDisplayDensity(getContext());
        applyPendingFenceConfigIfNeeded();
    }

    /************************************************************************************
     * 重写 onMeasure方法,控制视频宽高比
     ************************************************************************************/
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = measureHelper.getVideoWidth();
        int videoHeight = measureHelper.getVideoHeight();

        // With no known size the helper is seeded with 16x9; that seeded size stays until
        // setVideoSize replaces it.
        if (videoWidth == 0 || videoHeight == 0) {
            measureHelper.setVideoSize(defMeasureVideoWidth, defMeasureVideoHeight);
        }
        measureHelper.doMyMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void addRenderCallback(@NonNull IRenderCallback callback) {

    }

    @Override
    public void removeRenderCallback(@NonNull IRenderCallback callback) {

    }

    @Override
    public void setVideoSize(int width, int height) {
        // Non-positive sizes are dropped. A size set before initRenderer reaches only the measure
        // helper and is not passed on to the renderer later.
        if (width > 0 && height > 0) {
            changeVideoSize(width, height);
            measureHelper.setVideoSize(width, height);
        }
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
    }

    @Override
    public void setVideoRotation(int degree) {
        measureHelper.setVideoRotation(degree);
        // Rotates the view itself as well as informing the helper, so both layout and drawing take
        // the rotation.
        setRotation(degree);
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        // A ratio with a zero or negative term is ignored, and the helper keeps its previous
        // value.
        if (videoSarNum > 0 && videoSarDen > 0) {
            measureHelper.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
        }
    }

    /************************************************************************************
     * 缩放平移事件
     ************************************************************************************/
    public void setTouchZoom(float distance, float x, float y, int action) {
        if (myGLRendererImp != null) {
            myGLRendererImp.setTouchZoom(distance, x, y, action);
        }
    }

    public void setFenceVerticesList(float[][] fenceVerticesList) {
        // The caller's array is copied, so later changes to it by the caller do not alter the
        // stored fence.
        pendingFenceVerticesList = FloatMatrixCopier.copy(fenceVerticesList);
        if (myGLRendererImp != null) {
            // A second copy gives the queued event its own snapshot, separate from the pending
            // field that a later call may replace.
            float[][] copiedFenceVertices = FloatMatrixCopier.copy(pendingFenceVerticesList);
            queueEvent(() -> myGLRendererImp.setFenceLines(copiedFenceVertices));
        }
    }

    public void setFenceInputState(boolean fenceVisible, boolean hasFenceData) {
        // State is always recorded, even when the renderer exists, so a later initRenderer would
        // replay the latest values.
        pendingFenceInputStateSet = true;
        pendingFenceVisible = fenceVisible;
        pendingHasFenceData = hasFenceData;
        if (myGLRendererImp != null) {
            // The lambda captures the arguments, so each queued event applies the values from its
            // own call.
            queueEvent(() -> myGLRendererImp.setFenceInputState(fenceVisible, hasFenceData));
        }
    }

    public int setTouchMove(float x, float y, int action) {
        // Returns 0 when no renderer exists; otherwise returns whatever the renderer reports for
        // the move.
        if (myGLRendererImp == null) return 0;
        return myGLRendererImp.setTouchMove(x, y, action);
    }

    private void applyPendingFenceConfigIfNeeded() {
        if (myGLRendererImp == null) {
            return;
        }
        // Input state is queued before the lines, so the renderer receives the visibility flags
        // first.
        if (pendingFenceInputStateSet) {
            // the pending state is read when the event runs on the GL thread
            queueEvent(() -> myGLRendererImp.setFenceInputState(pendingFenceVisible, pendingHasFenceData));
        }
        if (pendingFenceVerticesList != null) {
            // Copied so the replayed event is unaffected if setFenceVerticesList later replaces
            // the pending list.
            float[][] copiedFenceVertices = FloatMatrixCopier.copy(pendingFenceVerticesList);
            queueEvent(() -> myGLRendererImp.setFenceLines(copiedFenceVertices));
        }
    }
}
