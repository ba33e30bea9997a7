package com.talletia.homegatewaycamera.utils.download;

import android.os.Environment;
import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import org.videolan.libijk.VideoDownloadBean;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The videos being saved to the phone: each queued bean is fetched from its download url into its
 * download file path, keyed by its stream so one stream is queued once. The screen that shows the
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
                done(stream);
            }

            @Override
            public void onFinish(File file, Progress progress) {
                done(stream);
            }

            @Override
            public void onRemove(Progress progress) {
                done(stream);
            }
        }).start();
        notifyUi();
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
