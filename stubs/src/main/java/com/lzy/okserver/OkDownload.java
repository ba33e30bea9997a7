/*
 * Stand-in for OkServer's download manager (com.lzy, not served): the download tasks by tag,
 * their folder and their thread pool.
 */
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();
    private final XExecutor threadPool = new XExecutor(3);
    /**
     * Downloads go to the JVM temp folder unless setFolder is called. The library's default is a
     * download folder on external storage.
     */
    private String folder = System.getProperty("java.io.tmpdir");

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The task of that tag, made when there is none yet. */
    public static DownloadTask request(String tag, GetRequest<?> request) {
        synchronized (INSTANCE) {
            DownloadTask task = INSTANCE.taskMap.get(tag);
            if (task == null) {
                task = new DownloadTask(tag, request);
                INSTANCE.taskMap.put(tag, task);
            }
            return task;
        }
    }

    /** Takes saved records up again as tasks (not started). */
    public static void restore(List<Progress> progressList) {
        synchronized (INSTANCE) {
            for (Progress progress : progressList) {
                if (!INSTANCE.taskMap.containsKey(progress.tag)) {
                    if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                        progress.status = Progress.PAUSE;
                    }
                    INSTANCE.taskMap.put(progress.tag, new DownloadTask(progress));
                }
            }
        }
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public String getFolder() {
        return folder;
    }

    public XExecutor getThreadPool() {
        return threadPool;
    }

    public synchronized DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public synchronized boolean hasTask(String tag) {
        return taskMap.containsKey(tag);
    }

    public synchronized DownloadTask removeTask(String tag) {
        return taskMap.remove(tag);
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.addOnAllTaskEndListener(listener);
    }
}
