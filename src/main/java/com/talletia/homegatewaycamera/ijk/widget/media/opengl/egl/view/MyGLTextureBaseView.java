package com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.manager.MyEGLManager;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.renderer.MyGLRenderer;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.thread.MyGLThread;

/**
 * 基于 TextureView 的 GL 显示
 *
 */
public class MyGLTextureBaseView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "MyGLTextureBaseView";
    private MyGLThread mMyGLThread;

    private int mEGLContextClientVersion;
    private boolean notReleaseGLCtxByView;
    private MyGLRenderer myGLRenderer;

    public MyGLTextureBaseView(Context context) {
        super(context);
        init();
    }

    public MyGLTextureBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void checkRenderThreadState() {
        if (mMyGLThread != null) {
            throw new IllegalStateException(
                    "setRenderer has already been called for this instance.");
        }
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    /**
     * 退出 GL 线程
     */
    public void exitMyGLThread() {
        if (mMyGLThread != null) {
            // Blocks until the GL thread exits, then drops it so the next available surface can
            // start a new one.
            mMyGLThread.requestExitAndWait();
            mMyGLThread = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int w, int h) {
        Log.d(TAG, "onSurfaceTextureAvailable");
        // 首次启动 需要回调 surfaceCreated + onWindowResize 接口
        if (mMyGLThread != null && myGLRenderer != null) {
            // A new SurfaceTexture after reattach: the old thread is bound to the released one.
            exitMyGLThread();
        }
        if (mMyGLThread == null && myGLRenderer != null) {
            // The manager is bound to this SurfaceTexture and takes the client version set so far.
            mMyGLThread = new MyGLThread(myGLRenderer, new MyEGLManager(mEGLContextClientVersion, surfaceTexture));
            mMyGLThread.start();
            mMyGLThread.surfaceCreated();
            mMyGLThread.onWindowResize(w, h);
        }
    }

    /**
     * Called when the specified {@link SurfaceTexture} is about to be destroyed.
     * If returns true, no rendering should happen inside the surface texture after this method
     * is invoked. If returns false, the client needs to call {@link SurfaceTexture#release()}.
     * Most applications should return true.
     * When the method returns, the surface texture will contain no data and
     * {@link #getSurfaceTexture()} will return null.
     *
     * @param surface The surface about to be destroyed
     * 返回值 true:TextureView会自动调用SurfaceTexture.release()方法释放SurfaceTexture
     */
    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureDestroyed");
        if (mMyGLThread != null) {
            // 回收 Surface 相关内容。默认 Surface 销毁后，丢失 GL 上下文
            mMyGLThread.surfaceDestroyed(!notReleaseGLCtxByView);
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    /**
     * Invoked when the {@link SurfaceTexture}'s buffers size changed.
     *
     * @param surface The surface whose size changed.
     */
    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int w, int h) {
        Log.d(TAG, "onSurfaceTextureSizeChanged");
        if (mMyGLThread != null) {
            mMyGLThread.onWindowResize(w, h);
        }
    }

    /**
     * Invoked when the specified {@link SurfaceTexture} is updated through
     * {@link SurfaceTexture#updateTexImage()}.
     *
     * @param surface The surface just updated.
     */
    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    /**
     * 在 GL 线程执行任务
     *
     * @param r the runnable to be executed
     */
    public void queueEvent(Runnable r) {
        Log.d(TAG, "queueEvent");
        if (mMyGLThread != null) {
            mMyGLThread.queueEvent(r);
        } else {
            Log.w(TAG, "queueEvent: mMyGLThread is null, running task in current thread");
            // Without a GL thread, which exists only after the surface becomes available and
            // setRenderer was called, the task runs synchronously on the caller's thread.
            r.run();
        }
    }

    /**
     * 在 GL 线程执行任务，执行完成后退出线程
     *
     * @param r the runnable to be executed
     */
    public void queueEventAndExit(Runnable r) {
        Log.d(TAG, "queueEventAndExit");
        if (mMyGLThread != null) {
            mMyGLThread.queueEventAndExit(r);
        } else {
            Log.w(TAG, "queueEventAndExit: mMyGLThread is null, running task in current thread");
            // Here too, without a GL thread the task runs immediately on the caller's thread and
            // no exit is requested.
            r.run();
        }
    }

    /**
     * Request that the renderer render a frame.
     * Does nothing if the GL thread has not been started.
     */
    public void requestRender() {
        if (mMyGLThread != null) {
            // Calls made before the surface is available are dropped, not queued.
            mMyGLThread.requestRender();
        }
    }

    public void setEGLContextClientVersion(int version) {
        mEGLContextClientVersion = version;
    }

    public void setNotReleaseGLCtxByView(boolean notRelease) {
        // This is read on each surface destruction, so it can be changed while the thread runs.
        this.notReleaseGLCtxByView = notRelease;
    }

    public void setRenderer(MyGLRenderer myGLRenderer) {
        // This only throws once a thread exists. Before the surface is available, repeated calls
        // just replace the stored renderer.
        checkRenderThreadState();
        // The thread starts only on the next onSurfaceTextureAvailable. Setting a renderer after
        // the surface is already available starts nothing.
        this.myGLRenderer = myGLRenderer;
    }

}
