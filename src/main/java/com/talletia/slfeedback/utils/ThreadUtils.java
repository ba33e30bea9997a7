/*
 * Runs submitted tasks one at a time, in the order they were submitted, on one shared background
 * thread; a slow task delays the rest.
 */
package com.talletia.slfeedback.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程: 反馈的文件整理等耗时工作依次在一条后台线程上运行
 */
public class ThreadUtils {

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    public static void postOnBackgroundThread(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
