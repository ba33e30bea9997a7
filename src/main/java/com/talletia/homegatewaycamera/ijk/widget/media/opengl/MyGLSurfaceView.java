/*
 * Hosts an OpenGL ES 2.0 video surface that sizes itself to the video's aspect ratio and passes
 * size, density, touch and pixel-capture requests to a DrawerRenderer. initRenderer must run first
 * to create the renderer; until then renderer-bound calls are ignored, touch moves return 0 and
 * pixel captures deliver null. Layout goes through one shared MeasureHelper: the video-size,
 * aspect-ratio, rotation and sample-aspect setters update it, and onMeasure reads it.
 */
package com.talletia.homegatewaycamera.ijk.widget.media.opengl;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IRenderView;
import com.talletia.homegatewaycamera.ijk.widget.media.MeasureHelper;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.view.MyGLSurfaceBaseView;

public class MyGLSurfaceView extends MyGLSurfaceBaseView implements IRenderView {
    private final MeasureHelper measureHelper = new MeasureHelper(this);
    /**
     * Fallback video size that onMeasure seeds into the helper before a real size arrives, giving
     * the view a 16:9 shape.
     */
    private final int defMeasureVideoWidth = 16;
    private final int defMeasureVideoHeight = 9;

    private static final String TAG = "MyGLSurfaceView";
    /**
     * Null until initRenderer runs; every method that uses it checks for null first.
     */
    private DrawerRenderer myGLRendererImp;

    public MyGLSurfaceView(Context context) {
        super(context);
    }

    private void changeVideoSize(int width, int height) {
        if (myGLRendererImp != null) myGLRendererImp.setVideoSize(width, height);
    }

    /************************************************************************************
     *  获取纹理的像素数据
     ************************************************************************************/
    public void catchPixelBuf(MyGLHelper.PixelBufferListener cb) {
        // The renderer is read inside the queued event, so the callback gets null if no renderer
        // exists when the event runs, not when it was queued.
        queueEvent(() -> {
            cb.onBuffer(myGLRendererImp == null ? null : myGLRendererImp.capturePixelBuffer());
        });
    }

    /**
     * Same capture as catchPixelBuf, but sent through queueEventAndExit instead of queueEvent.
     */
    public void catchPixelBufAndExit(MyGLHelper.PixelBufferListener cb) {
        queueEventAndExit(() -> {
            cb.onBuffer(myGLRendererImp == null ? null : myGLRendererImp.capturePixelBuffer());
        });
    }

    /************************************************************************************
     *  初始化密度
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
     *  初始化渲染器
     ************************************************************************************/
    public void initRenderer(MyGLHelper.SurfaceListener listener) {
        Log.d(TAG, "initRender");
        // Order matters: the renderer must exist before initDisplayDensity, which does nothing
        // without it, and the client version is set before the renderer is attached.
        myGLRendererImp = new DrawerRenderer(listener);
        setEGLContextClientVersion(2);
        setRenderer(myGLRendererImp);
        initDisplayDensity(getContext());
    }

    /************************************************************************************
     *  重写 onMeasure方法,控制视频宽高比
     ************************************************************************************/
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = measureHelper.getVideoWidth();
        int videoHeight = measureHelper.getVideoHeight();

        // With no known size the helper is seeded with 16x9; that seeded size stays until
        // setVideoSize replaces it with a real one.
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
        // Rotates the view itself as well as informing the helper, so both the measured size and
        // the drawn content take the rotation.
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
     *  缩放平移事件
     ************************************************************************************/
    public void setTransform(float distance, float x, float y, int action) {
        if (myGLRendererImp != null) {
            myGLRendererImp.setTouchZoom(distance, x, y, action);
        }
    }

    public int setTouchMove(float x, float y, int action) {
        // Returns 0 when no renderer exists; otherwise returns whatever the renderer reports for
        // the move.
        if (myGLRendererImp == null) return 0;
        return myGLRendererImp.setTouchMove(x, y, action);
    }

}
