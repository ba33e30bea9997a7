/*
 * Lets a SurfaceView be drawn by a dedicated GL thread: the view registers itself for its own
 * surface callbacks and forwards each one to a MyGLThread. setRenderer creates and starts that
 * thread, with a MyEGLManager bound to this view's SurfaceHolder. The EGL client version must be
 * set before setRenderer, because it is read only at that moment. setRenderer may be called once,
 * until exitMyGLThread clears the thread.
 */
package com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.manager.MyEGLManager;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.renderer.MyGLRenderer;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.thread.MyGLThread;

/**
 * 基于 SurfaceView 的 GL 显示
 *
 */
public class MyGLSurfaceBaseView extends SurfaceView implements SurfaceHolder.Callback2 {
    private static final String TAG = "MyGLSurfaceBaseView";
    /**
     * Null until setRenderer and again after exitMyGLThread; every forwarding method checks it
     * first.
     */
    private MyGLThread mMyGLThread;

    /**
     * Only read when setRenderer builds the MyEGLManager, so changing it later does not affect a
     * running thread.
     */
    private int mEGLContextClientVersion;
    // Surface 销毁时，是否保留 GLContext
    private boolean notReleaseGLCtxByView;

    public MyGLSurfaceBaseView(Context context) {
        super(context);
        init();
    }

    public MyGLSurfaceBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void checkRenderThreadState() {
        if (mMyGLThread != null) {
            // Guards against starting a second thread on the same holder; calling exitMyGLThread
            // first lets setRenderer succeed again.
            throw new IllegalStateException(
                    "setRenderer has already been called for this instance.");
        }
    }

    private void init() {
        // Without this registration none of the surface callbacks below would reach the GL thread.
        getHolder().addCallback(this);
    }

    /**
     * 退出 GL 线程
     */
    public void exitMyGLThread() {
        if (mMyGLThread != null) {
            mMyGLThread.requestExitAndWait();
            // Cleared after the exit request so that requests become no-ops or run inline, and
            // setRenderer is allowed again.
            mMyGLThread = null;
        }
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
            // With no GL thread the task runs synchronously on the caller's thread, not on a GL
            // thread.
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
            // With no thread there is nothing to exit, so only the task runs, inline.
            r.run();
        }
    }

    /**
     * Request that the renderer render a frame.
     * Does nothing if no renderer has been set.
     */
    public void requestRender() {
        if (mMyGLThread != null) {
            mMyGLThread.requestRender();
        }
    }

    public void setEGLContextClientVersion(int version) {
        mEGLContextClientVersion = version;
    }

    public void setNotReleaseGLCtxByView(boolean notRelease) {
        this.notReleaseGLCtxByView = notRelease;
    }

    public void setRenderer(MyGLRenderer renderer) {
        checkRenderThreadState();
        // If the surface was already created before this call, that surfaceCreated callback found
        // no thread and was not forwarded.
        mMyGLThread = new MyGLThread(renderer, new MyEGLManager(mEGLContextClientVersion, getHolder()));
        mMyGLThread.start();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int w, int h) {
        Log.d(TAG, "surfaceChanged");
        if (mMyGLThread != null) {
            mMyGLThread.onWindowResize(w, h);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
        if (mMyGLThread != null) {
            mMyGLThread.surfaceCreated();
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        if (mMyGLThread != null) {
            // 回收 Surface 相关内容。默认 Surface 销毁后，丢失 GL 上下文
            mMyGLThread.surfaceDestroyed(!notReleaseGLCtxByView);
        }
    }

    @Override
    public void surfaceRedrawNeeded(@NonNull SurfaceHolder holder) {}

    @Override
    public void surfaceRedrawNeededAsync(@NonNull SurfaceHolder holder, @NonNull Runnable drawingFinished) {
        if (mMyGLThread != null) {
            // drawingFinished is handed to the thread; when no thread exists it is not invoked
            // here.
            mMyGLThread.requestRenderAndNotify(drawingFinished);
        }
    }
}
