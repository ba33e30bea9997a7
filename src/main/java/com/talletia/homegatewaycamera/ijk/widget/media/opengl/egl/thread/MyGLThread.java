/*
 * Runs a dedicated render thread that drives MyGLRenderer callbacks against the context and
 * surface held by MyEGLManager. Callers on other threads set flags under this object's monitor and
 * call notifyAll. runLoop waits on the same monitor and, under the lock, runs queued events one at
 * a time and starts or stops EGL state as the flags dictate. Outside the lock it creates the
 * surface, calls onSurfaceCreated, onSurfaceChanged and onDrawFrame, then swaps. Many callers
 * block until the loop acknowledges them through paused, surfaceLost, surfaceCreationDone,
 * renderNotified or exited. exited is set in run's finally block, so waiters are released even
 * when the loop throws.
 */
package com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.thread;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.manager.MyEGLManager;
import com.talletia.homegatewaycamera.ijk.widget.media.opengl.egl.renderer.MyGLRenderer;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;

/**
 * GL渲染线程
 */
public class MyGLThread extends Thread {
    public static final String TAG = "MyGLThread";
    /**
     * Guarded by this object's lock and served first-in, first-out: one event is taken per pass,
     * ahead of any drawing.
     */
    public final ArrayList<Runnable> eventQueue;
    public final MyEGLManager eglManager;
    /**
     * Passed from requestRenderAndNotify to the loop, which runs it right after the next
     * onDrawFrame and before the swap. If the loop cannot draw, it runs the task at once.
     */
    public Runnable renderAndNotifyTask;
    public final MyGLRenderer renderer;
    /**
     * hasSurface is cleared only by surfaceDestroyed(true), and readyToDraw depends on it.
     * surfaceReady is cleared by every surfaceDestroyed, and it gates frame work done outside the
     * lock.
     */
    public boolean hasSurface;
    public boolean surfaceReady;
    public boolean eglSurfaceReady;
    public boolean surfaceCreationDone;
    /**
     * The loop's acknowledgment that hasSurface went false. surfaceDestroyed waits for it, and
     * surfaceCreated waits while it is set.
     */
    public boolean surfaceLost;
    /**
     * Set when surface creation or a swap fails. It keeps readyToDraw false until the surface is
     * lost and acquired again, because only the surface-loss step clears it.
     */
    public boolean surfaceBad;
    public boolean eglContextReady;
    public boolean paused;
    /**
     * Callers write pauseRequested; the loop copies it into paused when it notices the change, and
     * onPause waits on that copy.
     */
    public boolean pauseRequested;
    public boolean exited;
    public boolean exitRequested;
    public boolean exitWhenQueueDone;
    public int width;
    public int height;
    public boolean releaseContextRequested;
    /**
     * renderRequested is consumed once per drawn frame. renderNotifyPending makes the loop
     * announce the frame after its swap, and renderNotified is that announcement.
     * wantRenderNotification is a pending resize that still has to be applied.
     */
    public boolean renderRequested;
    public boolean renderNotified;
    public boolean renderNotifyPending;
    public boolean wantRenderNotification;

    public MyGLThread(MyGLRenderer renderer, MyEGLManager eglManager) {
        super();
        width = 0;
        height = 0;
        eventQueue = new ArrayList<>();
        this.renderer = renderer;
        this.eglManager = eglManager;
    }

    /**
     * True only when context and surface are marked ready and readyToDraw also holds.
     */
    public boolean ableToDraw() {
        return eglContextReady && eglSurfaceReady && readyToDraw();
    }

    /**
     * Holds per-pass state in locals. needUpdate means the EGL surface still has to be created,
     * contextCreated means onSurfaceCreated is due, and sizeChanged means onSurfaceChanged is due.
     * eglDestroyed skips one context re-creation after an explicit release. event_w and event_h
     * are only copied from width and height when a resize is noticed, so onSurfaceChanged gets 0x0
     * until the first onWindowResize.
     */
    public final void runLoop() throws InterruptedException {
        eglContextReady = false;
        eglSurfaceReady = false;
        renderNotifyPending = false;

        boolean isContextLost = false;
        boolean finishRenderAfterSwap = false;
        boolean needUpdate = false;
        boolean eglDestroyed = false;
        boolean contextCreated = false;
        boolean sizeChanged = false;
        boolean sendRenderNotification = false;
        int event_w = 0;
        int event_h = 0;
        Runnable event = null;
        Runnable eventFinished = null;

        try {
            while (true) {
                // The inner loop holds the lock and either breaks out with work to do (an event or
                // a frame) or waits for another notifyAll.
                synchronized (this) {
                    while (true) {
                        // Check for stop
                        if (exitRequested) {
                            // exitRequested is checked before the queue, so events still pending
                            // are dropped. onRelease is told whether the surface is already gone.
                            renderer.onRelease(!hasSurface);
                            return;
                        }

                        // Have events in queue to deal with?
                        if (!eventQueue.isEmpty()) {
                            // Events are taken before exitWhenQueueDone is checked, so every
                            // queued runnable, including the one from queueEventAndExit, runs
                            // before the thread stops.
                            event = eventQueue.remove(0);
                            break;
                        }

                        // Queue drained and exitWhenQueueDone turned-on? (Stop the thread).
                        if (exitWhenQueueDone) {
                            renderer.onRelease(!hasSurface);
                            return;
                        }

                        // true only when the thread has just switched into the paused state
                        boolean pausing = false;
                        if (paused != pauseRequested) {
                            pausing = pauseRequested;
                            paused = pauseRequested;
                            notifyAll();
                            Log.d(TAG, getName() + ": mPaused = " + paused);
                        }

                        // Setting eglDestroyed makes the next ready pass skip init once and wait
                        // instead, so the context is rebuilt only on a later wake-up.
                        if (releaseContextRequested) {
                            Log.d(TAG, getName() + ": request to release EGL context");
                            stopEglSurface();
                            stopEglContext();
                            releaseContextRequested = false;
                            eglDestroyed = true;
                        }

                        // Set after a swap reported context loss. Tearing down both the surface
                        // and the context makes the next ready pass run init again and call
                        // onSurfaceCreated.
                        if (isContextLost) {
                            isContextLost = false;
                            stopEglSurface();
                            stopEglContext();
                        }

                        // Entering pause releases the surface before the context, the same order
                        // MyEGLManager needs.
                        if (pausing && eglSurfaceReady) {
                            Log.d(TAG, getName() + ": request to release EGL surface");
                            stopEglSurface();
                        }

                        if (pausing && eglContextReady) {
                            Log.d(TAG, getName() + ": request to release EGL context");
                            stopEglContext();
                        }

                        // Acknowledges surface loss exactly once. surfaceBad is cleared here so a
                        // newly acquired surface gets a fresh attempt.
                        if (!hasSurface && !surfaceLost) {
                            Log.d(TAG, getName() + ": noticed surfaceView surface lost");
                            if (eglSurfaceReady) {
                                stopEglSurface();
                            }
                            surfaceLost = true;
                            surfaceBad = false;
                            notifyAll();
                        }

                        if (hasSurface && surfaceLost) {
                            Log.d(TAG, getName() + ": noticed surfaceView surface acquired");
                            surfaceLost = false;
                            notifyAll();
                        }

                        // Set one pass after a swap whose frame carried a notification, so
                        // onResume and onWindowResize callers wake only after the frame was
                        // presented.
                        if (sendRenderNotification) {
                            Log.d(TAG, getName() + ": sending render notification");
                            renderNotifyPending = false;
                            renderNotified = true;
                            notifyAll();
                            sendRenderNotification = false;
                        }

                        // Moving the task into a local means it runs once, even if readyToDraw
                        // stays true.
                        if (renderAndNotifyTask != null) {
                            eventFinished = renderAndNotifyTask;
                            renderAndNotifyTask = null;
                        }
                        if (readyToDraw()) {
                            if (!eglContextReady) {
                                if (eglDestroyed) {
                                    eglDestroyed = false;
                                } else {
                                    // On failure, waiters are woken so they re-check their
                                    // conditions. The exception then leaves runLoop and run, and
                                    // run's finally marks the thread exited.
                                    try {
                                        eglManager.init();
                                    } catch (RuntimeException t) {
                                        notifyAll();
                                        throw t;
                                    }
                                    eglContextReady = true;
                                    notifyAll();
                                    contextCreated = true; // indicate that the context is new and the renderer must set it up.
                                }
                            }

                            // This only marks the surface as wanted; the actual createSurface call
                            // happens outside the lock through needUpdate.
                            if (eglContextReady && !eglSurfaceReady) {
                                eglSurfaceReady = true;
                                needUpdate = true;
                                sizeChanged = true;
                            }

                            if (eglSurfaceReady) {
                                // The size is copied under the lock, so onSurfaceChanged sees one
                                // consistent width and height pair.
                                if (wantRenderNotification) {
                                    Log.d(TAG, getName() + ": noticing that we want render notification");
                                    wantRenderNotification = false;
                                    event_w = width;
                                    event_h = height;
                                    renderNotifyPending = true;
                                    needUpdate = true;
                                    sizeChanged = true;
                                }

                                // Consuming the request makes rendering on demand: three
                                // requestRender calls before this point produce a single frame.
                                renderRequested = false;
                                notifyAll();
                                if (renderNotifyPending) {
                                    finishRenderAfterSwap = true;
                                }
                                break;
                            }
                        } else if (eventFinished != null) {
                            Log.w(TAG, getName() + ": warning, !readyToDraw() but waiting for draw finished!");
                            eventFinished.run();
                            eventFinished = null;
                        }

                        // Releases the lock while blocked. An interrupt here throws
                        // InterruptedException out of runLoop.
                        wait();
                    }
                }
                // Events run without the lock held, so they can call back into this object's
                // synchronized methods.
                if (event != null) {
                    event.run();
                    event = null;
                    continue;
                }

                // After surfaceDestroyed(false), no frame is drawn. needUpdate stays set, so
                // surface creation is retried once rendering resumes.
                if (!surfaceReady) {
                    continue;
                }

                if (needUpdate) {
                    // In both outcomes surfaceCreationDone releases a caller blocked in
                    // surfaceCreated. On failure, surfaceBad also stops further drawing attempts.
                    if (!eglManager.createSurface()) {
                        synchronized(this) {
                            surfaceCreationDone = true;
                            surfaceBad = true;
                            notifyAll();
                        }
                        continue;
                    } else {
                        synchronized (this) {
                            surfaceCreationDone = true;
                            notifyAll();
                            needUpdate = false;
                        }
                    }
                }


                // Only true right after a fresh init, so onSurfaceCreated runs once per context.
                if (contextCreated) {
                    renderer.onSurfaceCreated();
                    contextCreated = false;
                }

                if (sizeChanged) {
                    renderer.onSurfaceChanged(event_w, event_h);
                    sizeChanged = false;
                }

                renderer.onDrawFrame();
                if (eventFinished != null) {
                    eventFinished.run();
                    eventFinished = null;
                }

                // Context loss leads to full teardown on the next pass. Any other failure marks
                // the surface bad.
                int swapError = eglManager.swap();
                switch (swapError) {
                    case EGL10.EGL_SUCCESS:
                        break;
                    case EGL11.EGL_CONTEXT_LOST:
                        Log.e(TAG, getName() + ": EGL context lost");
                        isContextLost = true;
                        break;
                    default:
                        synchronized(this) {
                            surfaceBad = true;
                            notifyAll();
                        }
                        break;
                }

                // The notification is sent on the next locked pass, after the swap above has
                // completed.
                if (finishRenderAfterSwap) {
                    finishRenderAfterSwap = false;
                    sendRenderNotification = true;
                }
            }
        } finally {
            synchronized (this) {
                stopEglSurface();
                stopEglContext();
            }
        }
    }

    /**
     * Every condition must hold: not paused, surface present and usable, positive size, and a
     * pending render request. Example: width 0 after a resize means no frame is drawn.
     */
    public final boolean readyToDraw() {
        return !paused && hasSurface
                && !surfaceBad && width > 0 && height > 0
                && renderRequested;
    }

    /**
     * A no-op when no context is marked ready. MyEGLManager.release also terminates the display,
     * so the next init starts from scratch.
     */
    public final void stopEglContext() {
        if (eglContextReady) {
            eglManager.release();
            synchronized (this) {
                eglContextReady = false;
                notifyAll();
            }
        }
    }

    /**
     * A no-op when no surface is marked ready. Otherwise the surface is unbound and destroyed, and
     * waiters are woken.
     */
    public final void stopEglSurface() {
        if (eglSurfaceReady) {
            eglManager.destroySurface();
            synchronized (this) {
                eglSurfaceReady = false;
                notifyAll();
            }
        }
    }

    /**
     * Blocks until the loop has switched into the paused state, or the thread has exited. By then
     * the EGL surface and context are released, as they are released in the same locked pass that
     * sets paused.
     */
    public void onPause() {
        synchronized (this) {
            pauseRequested = true;
        }
        synchronized (this) {
            notifyAll();
            while ((!exited) && (!paused)) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Sets renderRequested so the loop draws after unpausing. The wait ends when the loop clears
     * paused, a render notification arrives, or the thread exits.
     */
    public void onResume() {
        synchronized (this) {
            pauseRequested = false;
            renderRequested = true;
            renderNotified = false;
            notifyAll();
        }

        // Wait for thread to react to resume and render a frame
        synchronized (this) {
            while (!exited && paused && !renderNotified) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Called on the render thread itself, this only records the new size. Other callers wait until
     * the resized frame is announced, or until any drawing precondition fails. For example, it
     * returns at once while paused or without a surface.
     */
    public void onWindowResize(int w, int h) {
        synchronized (this) {
            width = w;
            height = h;
            wantRenderNotification = true;
            renderRequested = true;
            renderNotified = false;

            // Wait till surface has been resized
            if (Thread.currentThread() != this) {
                notifyAll();
                while (!exited && !paused && !renderNotified && eglContextReady && eglSurfaceReady
                        && surfaceReady && hasSurface && !surfaceBad && width > 0 && height > 0) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    /**
     * Runs r on the render thread, in order, before the next frame. A null r throws
     * IllegalArgumentException.
     */
    public void queueEvent(Runnable r) {
        if (r == null) {
            throw new IllegalArgumentException("r must not be null");
        }
        synchronized (this) {
            eventQueue.add(r);
            notifyAll();
        }
    }

    /**
     * Blocks until the thread has exited. r runs first, unless an exit request makes the loop
     * return before draining the queue.
     */
    public void queueEventAndExit(Runnable r) {
        if (r == null) {
            throw new IllegalArgumentException("r must not be null");
        }
        synchronized (this) {
            // Flag may be set while holding lock
            exitWhenQueueDone = true;
            eventQueue.add(r);
            notifyAll();
            while (!this.exited) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }


    /**
     * Waits at most 3000 ms. On timeout it interrupts the render thread, which ends the loop if
     * that thread is blocked in wait(). Interrupting the caller also ends the wait early.
     */
    public void requestExitAndWait() {
        synchronized (this) {
            exitRequested = true;
            notifyAll();
            long deadline = System.currentTimeMillis() + 3000L;
            while (!exited) {
                long remaining = deadline - System.currentTimeMillis();
                if (remaining <= 0L) {
                    Log.w(TAG, getName() + ": requestExitAndWait timeout, force interrupt");
                    interrupt();
                    break;
                }
                try {
                    wait(remaining);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * On its next locked pass the loop tears down the surface and context, then skips one
     * re-creation.
     */
    public void requestReleaseEglContextLocked() {
        synchronized (this) {
            releaseContextRequested = true;
            notifyAll();
        }
    }

    /**
     * Requests made before the loop picks them up merge into one frame.
     */
    public void requestRender() {
        synchronized (this) {
            renderRequested = true;
            notifyAll();
        }
    }

    /**
     * A second call before the loop takes the task replaces the first task, so the earlier one
     * never runs.
     */
    public void requestRenderAndNotify(Runnable task) {
        synchronized (this) {
            // Calls made from the GL thread itself are ignored.
            if (Thread.currentThread() == this) {
                return;
            }

            renderNotifyPending = true;
            renderRequested = true;
            renderNotified = false;
            renderAndNotifyTask = task;
            notifyAll();
        }
    }

    /**
     * Names the thread after its id. exited is set under the lock in finally, which wakes callers
     * blocked in onPause, queueEventAndExit, requestExitAndWait and the surface methods.
     */
    @Override
    public void run() {

        setName("MyGLThread_" + getId());
        Log.i(TAG, getName() + ": thread start!");
        try {
            runLoop();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            synchronized (this) {
                exited = true;
                notifyAll();
            }
        }
        Log.i(TAG, getName() + ": thread end!");
    }

    /**
     * Waits only after a loss was acknowledged. It stops when the loop notices the new surface,
     * clearing surfaceLost, when creation is attempted, or when the thread exits.
     */
    public void surfaceCreated() {
        synchronized (this) {
            surfaceReady = true;
            hasSurface = true;
            surfaceCreationDone = false;
            notifyAll();
            while (surfaceLost && !surfaceCreationDone && !exited) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * With lostHolder false, only frame work stops and the EGL surface is kept. With true,
     * hasSurface is cleared and the caller waits up to 3000 ms for the loop to acknowledge the
     * loss, by which point the EGL surface has been destroyed.
     */
    public void surfaceDestroyed(boolean lostHolder) {
        synchronized (this) {
            surfaceReady = false;
            if (lostHolder) {
                hasSurface = false;
                notifyAll();
                long deadline = System.currentTimeMillis() + 3000L;
                while (!surfaceLost && !exited) {
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0L) {
                        Log.w(TAG,
                                getName()
                                        + ": surfaceDestroyed timeout waiting for GL thread to acknowledge surface loss");
                        break;
                    }
                    try {
                        wait(remaining);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            } else {
                notifyAll();
            }
        }
    }
}
