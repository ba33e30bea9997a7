/*
 * Stand-in for OkServer's download task (com.lzy, not served): fetches its url with okhttp into
 * folder/fileName on the OkDownload pool and tells its listeners on the main thread.
 */
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Progress progress;
    public final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();
    private volatile boolean removed;

    public DownloadTask(String tag, GetRequest<?> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = request == null ? null : request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        progress.fileName = tag;
        progress.status = Progress.NONE;
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /** Queues the download unless it is queued, running or done. */
    public void start() {
        // Unlike the library, start does not require a prior save. A finished task is silently
        // ignored here, where the library reports onFinish or onError for it.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING
                || progress.status == Progress.FINISH) {
            return;
        }
        removed = false;
        progress.status = Progress.WAITING;
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    /** Drops the task and its record, and its file too when asked. */
    public DownloadTask remove(boolean isDeleteFile) {
        removed = true;
        if (isDeleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners.values()) {
                    l.onRemove(progress);
                }
                listeners.clear();
            }
        });
        return this;
    }

    @Override
    public void run() {
        if (removed) {
            return;
        }
        progress.status = Progress.LOADING;
        post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners.values()) {
                    l.onStart(progress);
                }
            }
        });
        File file = new File(progress.folder, progress.fileName);
        progress.filePath = file.getAbsolutePath();
        Request request = new Request.Builder().url(progress.url).get().build();
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            progress.totalSize = body.contentLength();
            progress.currentSize = 0;
            byte[] buffer = new byte[8192];
            // The file is always rewritten from byte zero, with no Range request. The library
            // resumes a partial download from its saved size.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (removed) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? progress.currentSize / (float) progress.totalSize : 0;
                    // One onProgress post goes out for every chunk read. The library throttles
                    // progress callbacks to a refresh interval.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            for (DownloadListener l : listeners.values()) {
                                l.onProgress(progress);
                            }
                        }
                    });
                }
            }
            progress.fraction = 1;
            progress.status = Progress.FINISH;
            DownloadManager.getInstance().replace(progress);
            final File done = file;
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : listeners.values()) {
                        l.onFinish(done, progress);
                    }
                }
            });
        } catch (Exception e) {
            progress.status = Progress.ERROR;
            progress.exception = e;
            post(new Runnable() {
                @Override
                public void run() {
                    for (DownloadListener l : listeners.values()) {
                        l.onError(progress);
                    }
                }
            });
        }
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
