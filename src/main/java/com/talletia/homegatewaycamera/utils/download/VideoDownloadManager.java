package com.talletia.homegatewaycamera.utils.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import org.videolan.libijk.VideoDownloadBean;

import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The videos being saved to the phone: each queued bean is fetched from its download url into its
 * download file path (a cloud clip's url answers its HLS playlist: the segments that it names are
 * fetched and joined into the file), keyed by its stream so one stream is queued once. The screen that shows the
 * count hands its handler in and gets an empty message on each change.
 */
public class VideoDownloadManager {
    public static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            .getAbsolutePath() + "/SmartHome/";

    private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();

    private final Map<String, VideoDownloadBean> downloading = new ConcurrentHashMap<>();
    private volatile Handler uiHandler;

    public static VideoDownloadManager getInstance() {
        return INSTANCE;
    }

    public void setUiHandler(Handler handler) {
        uiHandler = handler;
    }

    /** Makes the download folder; nothing is queued at start. */
    public void initDownloadList() {
        new File(downloadDir).mkdirs();
    }

    public int getDownloadingNum() {
        return downloading.size();
    }

    /** The files of the videos still being fetched. */
    public java.util.List<String> getDownloadingFiles() {
        java.util.List<String> files = new java.util.ArrayList<>();
        for (VideoDownloadBean bean : downloading.values()) {
            files.add(new File(bean.getDownloadFilePath()).getName());
        }
        return files;
    }

    public boolean isExist(String stream) {
        return stream != null && downloading.containsKey(stream);
    }

    public void download(VideoDownloadBean bean) {
        if (bean.getDownloadFilePath() == null) { // a page's bean names no file: a new one in the download folder
            bean.setDownloadFilePath(downloadDir + System.currentTimeMillis() + ".mp4");
        }
        final String stream = bean.getStream();
        downloading.put(stream, bean);
        File target = new File(bean.getDownloadFilePath());
        DownloadTask task = OkDownload.request(stream, OkGo.<File>get(bean.getDownloadUrl())).fileName(target.getName());
        task.progress.folder = target.getParent();
        task.register(new DownloadListener(stream) {
            @Override
            public void onStart(Progress progress) {
                notifyUi();
            }

            @Override
            public void onProgress(Progress progress) {
                notifyUi();
            }

            @Override
            public void onError(Progress progress) {
                target.delete();
                done(stream);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                if (isPlaylist(file)) { // a cloud clip: its segments joined into the file
                    new Thread(() -> joinSegments(file, bean.getDownloadUrl(), stream), "video-segments").start();
                } else {
                    done(stream);
                }
            }

            @Override
            public void onRemove(Progress progress) {
                done(stream);
            }
        }).start();
        notifyUi();
    }

    private static boolean isPlaylist(File file) {
        byte[] head = new byte[7];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            return in.read(head) == head.length && "#EXTM3U".equals(new String(head, StandardCharsets.US_ASCII));
        } catch (IOException e) {
            return false;
        }
    }

    /** Fetches the segments that the playlist in file names (relative to its url), in order, and puts them in its place. */
    private void joinSegments(File file, String url, String stream) {
        File joined = new File(file.getPath() + ".part");
        try (OutputStream out = new FileOutputStream(joined)) {
            for (String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\\r?\\n")) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                Request request = new Request.Builder().url(new URL(new URL(url), line.trim())).build();
                try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("segment " + line + ": " + response.code());
                    }
                    out.write(response.body().bytes());
                }
            }
        } catch (IOException e) {
            joined.delete();
            file.delete();
            new Handler(Looper.getMainLooper()).post(() -> done(stream));
            return;
        }
        if (!joined.renameTo(file)) {
            joined.delete();
        }
        new Handler(Looper.getMainLooper()).post(() -> done(stream));
    }

    private void done(String stream) {
        downloading.remove(stream);
        OkDownload.getInstance().removeTask(stream);
        notifyUi();
    }

    private void notifyUi() {
        Handler handler = uiHandler;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
