package com.talletia.distbus.coap.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the bus's work off the main thread, and its callbacks on it. */
public final class ThreadUtils {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void postOnBackgroundThread(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static void postOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
