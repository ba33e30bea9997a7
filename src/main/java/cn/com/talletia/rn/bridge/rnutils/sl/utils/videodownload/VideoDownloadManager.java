/*
 * Runs queued video downloads one at a time and keeps their records and cover pictures in step.
 * Items are stored in a concurrent map keyed by video id, saved through a database helper, and
 * placed in a blocking queue. startDownload drains that queue, waiting on a latch until the video
 * downloader counts it down for each item. Cover pictures go through a sync picture downloader for
 * the TF, NAS and alarm types, or through a plain picture downloader for the rest. The helper
 * receives the map, the database helper and a failure listener, so failed items are re-queued and
 * the loop is restarted.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_COMPLETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_DOWNLOADING;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_ERROR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_INIT;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_PAUSE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_PREPARED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_PREPARING;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_SEEK_COMPLETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_STOP;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_ES_ALARM;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_NAS;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_NAS_BINOCULAR_FIXED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_NAS_BINOCULAR_MOVE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_TF;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_TF_BINOCULAR_FIXED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_TF_BINOCULAR_MOVE;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.database.VideoDownloadDBHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.pic.PicDownloader;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.pic.RsyncPicDownloader;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.VideoDownloader;

import com.facebook.react.bridge.Callback;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

/**
 * 视频下载流程控制
 */
public class VideoDownloadManager {
    private static final String TAG = "VideoDownloadManager";
    private final Context context;
    /**
     * Video id to bean for every item in the list, including finished ones until the next init;
     * the same map is given to the helper, and startDownload skips any polled bean whose id has
     * left it.
     */
    private final ConcurrentMap<String, VideoBean> downloadMap;
    /**
     * Items waiting to start; the item currently being downloaded has already been polled out of
     * it.
     */
    private final LinkedBlockingQueue<VideoBean> downloadQueue;
    private final VideoDownloadDBHelper dbHelper;
    private final PicDownloader picDownloader;
    private final RsyncPicDownloader rsyncPicDownloader;
    private final VideoDownloader videoDownloader;
    private final VideoDownloadHelper helper;
    /**
     * Set and cleared only while holding this object's lock, so at most one thread runs the loop
     * in startDownload.
     */
    private volatile boolean isStartDownloading;
    /**
     * Once set by clearDownloader, startDownload returns at its first check and its loop exits at
     * the next pass.
     */
    private volatile boolean downloaderIsCleared;
    /**
     * The bean the loop is waiting on; it is null between items and after the loop ends.
     */
    private volatile VideoBean downloadingBean;

    public VideoDownloadManager(Context context, VideoDownloadHelper helper) {
        this.context = context;
        downloadMap = new ConcurrentHashMap<>();
        downloadQueue = new LinkedBlockingQueue<>();
        dbHelper = new VideoDownloadDBHelper(context);
        this.helper = helper;
        // The helper is given its parameters before the three downloaders are built with it, so
        // they share the same map, database helper and listener.
        this.helper.setParam(downloadMap, dbHelper, new VideoDownloadFailedListener());
        picDownloader = new PicDownloader(context, helper);
        rsyncPicDownloader = new RsyncPicDownloader(context, helper);
        videoDownloader = new VideoDownloader(context, helper);
    }

    /**
     * Only waiting items are dropped; their map entries and database rows stay, and the current
     * item carries on.
     */
    public void clearDownloadQueue() {
        downloadQueue.clear();
    }

    public void clearDownloader() {
        rsyncPicDownloader.clear();
        videoDownloader.clear();
        downloaderIsCleared = true;
    }

    /**
     * The work runs on a new thread, so the method lock only covers starting that thread; the
     * callback receives 0 if the id is unknown and 1 otherwise, and this happens before any
     * deleting.
     */
    public synchronized void deleteDownload(final String videoId, Callback callback) {
        Log.d(TAG, "deleteDownload");
        Thread.UncaughtExceptionHandler handler = (t, e) -> e.printStackTrace();
        Runnable r = () -> {
            VideoBean itemBean = downloadMap.get(videoId);
            if (itemBean == null) {
                if (callback != null) {
                    callback.invoke(0);
                }
                Log.e(TAG, "deleteDownload: bean == null, so return");
                return;
            }

            if (callback != null) {
                callback.invoke(1);
            }

            int downloadState = itemBean.getDownloadState();

            // videoDownloader.deleteDownload takes no bean, so this state check is the only link
            // between this item and the downloader.
            if (downloadState == STATE_DOWNLOAD_PREPARING
                    || downloadState == STATE_DOWNLOAD_PREPARED
                    || downloadState == STATE_DOWNLOAD_DOWNLOADING
                    || downloadState == STATE_DOWNLOAD_PAUSE
                    || downloadState == STATE_DOWNLOAD_STOP
                    || downloadState == STATE_DOWNLOAD_SEEK_COMPLETE) {
                videoDownloader.deleteDownload();
            }

            // Removing the id from the map also makes startDownload skip the bean if it is still
            // queued.
            dbHelper.delete(itemBean);
            downloadMap.remove(videoId);

            helper.deleteVideoFile(itemBean.getVideoDownloadPath());
            //以下类型不在此删除封面，其他类型删除封面
            if (itemBean.getVideoType() != TYPE_VIDEO_TF
                    && itemBean.getVideoType() != TYPE_VIDEO_NAS
                    && itemBean.getVideoType() != TYPE_VIDEO_ES_ALARM
                    && itemBean.getVideoType() != TYPE_VIDEO_TF_BINOCULAR_MOVE
                    && itemBean.getVideoType() != TYPE_VIDEO_TF_BINOCULAR_FIXED
                    && itemBean.getVideoType() != TYPE_VIDEO_NAS_BINOCULAR_MOVE
                    && itemBean.getVideoType() != TYPE_VIDEO_NAS_BINOCULAR_FIXED
                    && itemBean.getVideoType() != TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE
                    && itemBean.getVideoType() != TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED
            ) {
                helper.deletePicFile(itemBean.getPicDownloadPath());
            }
            // The list JSON is keyed by download time as a string. It is changed under the
            // helper's lock, as the helper serialises it.
            synchronized (helper) {
                JSONObject downloadListJson = helper.getAllDownloadListJson();
                if (downloadListJson != null) {
                    downloadListJson.remove(String.valueOf(itemBean.getDownloadTime()));
                }
            }
        };
        // An exception on the worker thread is only printed, so a failed step leaves the later
        // steps undone.
        Thread t = new Thread(r);
        t.setUncaughtExceptionHandler(handler);
        t.start();
    }

    /**
     * Runs once until the helper's init flag is cleared. Unfinished records lose their partial
     * video file and are queued again from the start. Finished records are removed from the
     * database together with their cover. Because startDownload is then called on this thread,
     * this call blocks until the queue is empty.
     */
    public void downloadListInit(String devId) {
        Log.d(TAG, "downloadListInit: devId = " + devId + ", init = " + helper.isInit());
        if (helper.isInit()) {
            return;
        }
        helper.setInit(true);
        helper.setDevId(devId);
        downloadMap.clear();
        downloadQueue.clear();
        for (VideoBean videoBean : dbHelper.query(devId)) {
            if (videoBean.getDownloadState() != STATE_DOWNLOAD_COMPLETE) {
                helper.deleteVideoFile(videoBean.getVideoDownloadPath());
                videoBeanInit(videoBean);
                prepareDownloadInMap(videoBean);
            } else {
                dbHelper.delete(videoBean);
                helper.deletePicFile(videoBean.getPicDownloadPath());
            }
        }
        helper.sendDownloadListJsonToRN(downloadMap);
        if (!downloadQueue.isEmpty()) {
            startDownload();
        }
    }

    public VideoBean getBeanByIdFromMap(String videoId) {
        return downloadMap.get(videoId);
    }

    public ConcurrentMap<String, VideoBean> getDownloadMap() {
        return downloadMap;
    }

    public boolean isVideoDownloading() {
        // The item being downloaded has already been polled, so it is checked along with the
        // waiting queue.
        return downloadingBean != null || !downloadQueue.isEmpty();
    }

    /**
     * The callback receives 1 only when the item is preparing, prepared or downloading; it
     * receives 0 for an unknown id or any other state.
     */
    public void pauseDownload(String videoId, Callback callback) {
        Log.d(TAG, "pauseDownload");
        VideoBean itemBean = downloadMap.get(videoId);
        if (itemBean == null) {
            if (callback != null) {
                callback.invoke(0);
            }
            return;
        }

        int downloadState = itemBean.getDownloadState();
        Log.d(TAG, "pauseDownload: downloadState = " + downloadState);
        if (downloadState == STATE_DOWNLOAD_PREPARING
                || downloadState == STATE_DOWNLOAD_PREPARED
                || downloadState == STATE_DOWNLOAD_DOWNLOADING) {
            videoDownloader.pauseDownload();
            if (callback != null) {
                callback.invoke(1);
            }
        } else {
            if (callback != null) {
                callback.invoke(0);
            }
        }
    }

    /**
     * Adds a new item or re-adds a known one without starting the loop; the caller still has to
     * call startDownload. For a known id, the remove followed by offer moves the bean to the tail
     * instead of queueing it twice, as far as VideoBean.equals matches the queued instance.
     */
    public synchronized void prepareDownload(VideoBean videoBean) {
        Log.d(TAG, "prepareDownload");
        if (videoBean == null) {
            return;
        }
        videoBean.setDownloadState(STATE_DOWNLOAD_INIT);
        if (helper.isVideoExistInDownloadMap(videoBean.getVideoId())) {
            dbHelper.update(videoBean);
            downloadQueue.remove(videoBean);
            downloadQueue.offer(videoBean);
        } else {
            dbHelper.insert(videoBean);
            downloadQueue.offer(videoBean);
        }
        downloadMap.put(videoBean.getVideoId(), videoBean);

        // The cover is fetched only when its flag is unset; videoBeanInit clears the flag when the
        // file is missing.
        if (!videoBean.isPicIsDownloaded()) {
            if (videoBean.getVideoType() == TYPE_VIDEO_TF
                    || videoBean.getVideoType() == TYPE_VIDEO_NAS
                    || videoBean.getVideoType() == TYPE_VIDEO_ES_ALARM
                    || videoBean.getVideoType() == TYPE_VIDEO_TF_BINOCULAR_MOVE
                    || videoBean.getVideoType() == TYPE_VIDEO_TF_BINOCULAR_FIXED
                    || videoBean.getVideoType() == TYPE_VIDEO_NAS_BINOCULAR_MOVE
                    || videoBean.getVideoType() == TYPE_VIDEO_NAS_BINOCULAR_FIXED
                    || videoBean.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE
                    || videoBean.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED) {
                rsyncPicDownloader.preparePicDownload(videoBean);
            } else {
                picDownloader.download(videoBean);
            }
        }
        helper.updateDownloadState(context, videoBean, false);
    }

    /**
     * Same as prepareDownload, but for beans that already have a database row, so it always
     * updates and never inserts. This is the path used by init and by failure retries.
     */
    public synchronized void prepareDownloadInMap(VideoBean videoBean) {
        Log.d(TAG, "prepareDownloadInMap");
        if (videoBean == null) {
            return;
        }
        videoBean.setDownloadState(STATE_DOWNLOAD_INIT);
        dbHelper.update(videoBean);
        downloadQueue.remove(videoBean);
        downloadQueue.offer(videoBean);
        downloadMap.put(videoBean.getVideoId(), videoBean);

        if (!videoBean.isPicIsDownloaded()) {
            if (videoBean.getVideoType() == TYPE_VIDEO_TF
                    || videoBean.getVideoType() == TYPE_VIDEO_NAS
                    || videoBean.getVideoType() == TYPE_VIDEO_ES_ALARM
                    || videoBean.getVideoType() == TYPE_VIDEO_TF_BINOCULAR_MOVE
                    || videoBean.getVideoType() == TYPE_VIDEO_TF_BINOCULAR_FIXED
                    || videoBean.getVideoType() == TYPE_VIDEO_NAS_BINOCULAR_MOVE
                    || videoBean.getVideoType() == TYPE_VIDEO_NAS_BINOCULAR_FIXED
                    || videoBean.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE
                    || videoBean.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED) {
                rsyncPicDownloader.preparePicDownload(videoBean);
            } else {
                picDownloader.download(videoBean);
            }
        }
        helper.updateDownloadState(context, videoBean, false);
    }

    /**
     * Only a paused item can resume; the callback receives 1 in that case and 0 in every other
     * case.
     */
    public void resumeDownload(String videoId, Callback callback) {
        Log.d(TAG, "resumeDownload");
        VideoBean itemBean = downloadMap.get(videoId);
        if (itemBean == null) {
            if (callback != null) {
                callback.invoke(0);
            }
            return;
        }

        int downloadState = itemBean.getDownloadState();
        Log.d(TAG, "resumeDownload: downloadState = " + downloadState);
        if (downloadState == STATE_DOWNLOAD_PAUSE) {
            videoDownloader.resumeDownload();
            if (callback != null) {
                callback.invoke(1);
            }
        } else {
            if (callback != null) {
                callback.invoke(0);
            }
        }
    }

    /**
     * The picture sync is started on every call, even when a loop is already running. The flag
     * check then makes any second caller return at once, and the running loop picks up that
     * caller's items.
     */
    public void startDownload() {
        Log.d(TAG, "startDownload: isStartDownloading = " + isStartDownloading +
                ", downloaderIsCleared = " + downloaderIsCleared);
        if (downloaderIsCleared) {
            return;
        }

        rsyncPicDownloader.startPicDownload();
        synchronized (this) {
            if (isStartDownloading) {
                return;
            }
            isStartDownloading = true;
        }

        while (true) {
            synchronized (this) {
                // The empty check and the flag reset share the lock that prepareDownload also
                // holds while it offers. So a newly offered bean is either seen here, or the flag
                // is already false when its startDownload call checks it.
                if (downloadQueue.isEmpty() || downloaderIsCleared) {
                    isStartDownloading = false;
                    break;
                }
            }
            // poll can still return null if the queue is cleared between the check and this line;
            // continue goes back to the locked check.
            VideoBean videoBean = downloadQueue.poll();
            if (videoBean == null) {
                continue;
            }
            if (!helper.isVideoExistInDownloadMap(videoBean.getVideoId())) {
                continue;
            }
            downloadingBean = videoBean;

            Log.d(TAG, "startDownload: " +
                    "videoType = " + videoBean.getVideoType() +
                    ", videoId = " + videoBean.getVideoId() +
                    ", downloadState = " + videoBean.getDownloadState());
            // The loop blocks until the downloader counts this latch down to zero. With three
            // queued items, the second is polled only after the first item's latch is released. If
            // the wait is interrupted, the loop moves straight on to the next item.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            videoDownloader.prepareDownload(videoBean, countDownLatch);
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            downloadingBean = null;
        }
        Log.d(TAG, "startDownload: end");
    }

    /**
     * 停止所有视频下载
     */
    public synchronized void stopAllDownload() {
        Log.d(TAG, "stopAllDownload");
        // The waiting items are cleared first, so the loop ends after the current item instead of
        // starting another. The nested stopDownload call re-enters the same lock.
        downloadQueue.clear();
        if (downloadingBean != null) {
            stopDownload(downloadingBean, null);
        }
        if (helper.isNetLost()) {
            // The items stay in the map and the database; on a lost network, every item not
            // already in the error state is set to it, and the whole list is sent once at the end.
            for (Map.Entry<String, VideoBean> entry : downloadMap.entrySet()) {
                VideoBean bean = entry.getValue();
                if (bean.getDownloadState() != STATE_DOWNLOAD_ERROR) {
                    bean.setDownloadState(STATE_DOWNLOAD_ERROR);
                    downloadMap.put(bean.getVideoId(), bean);
                }
            }
            helper.sendDownloadListJsonToRN(downloadMap);
        }
    }

    /**
     * The downloader is told to stop only for active or paused states, but the callback always
     * receives 1.
     */
    public synchronized void stopDownload(VideoBean videoBean, Callback callback) {
        Log.d(TAG, "stopDownload");
        int downloadState = videoBean.getDownloadState();
        Log.d(TAG, "stopDownload: downloadState = " + downloadState);
        if (downloadState == STATE_DOWNLOAD_PREPARING
                || downloadState == STATE_DOWNLOAD_PREPARED
                || downloadState == STATE_DOWNLOAD_DOWNLOADING
                || downloadState == STATE_DOWNLOAD_PAUSE) {
            videoDownloader.stopDownload();
        }
        if (callback != null) {
            callback.invoke(1);
        }
    }

    /**
     * Resets the progress fields so that a re-queued item starts from zero, with -1 as the last
     * state. The cover flag is only ever cleared here, and only when a path is set but its file is
     * missing.
     */
    public synchronized void videoBeanInit(VideoBean videoBean) {
        Log.d(TAG, "videoBeanInit");
        videoBean.setLastDownloadState(-1);
        videoBean.setDownloadProgress(0);
        videoBean.setLastDownloadProgress(0);
        videoBean.setDownloadVideoSize(0L);

        if (!TextUtils.isEmpty(videoBean.getPicDownloadPath())) {
            if (!new File(videoBean.getPicDownloadPath()).exists()) {
                videoBean.setPicIsDownloaded(false);
            }
        }
    }

    /**
     * It has a private constructor, so only the manager creates it, and it is handed to the helper
     * in the constructor.
     */
    public class VideoDownloadFailedListener implements VideoDownloadHelper.DownloadFailedListener {
        private VideoDownloadFailedListener() {
        }

        @Override
        public void onFailed(VideoBean videoBean) {
            Log.d(TAG, "VideoDownloadFailedListener onFailed");
            // An item that is no longer in the map, for example one that was deleted, is not
            // retried.
            if (helper.isVideoExistInDownloadMap(videoBean.getVideoId())) {
                if (videoBean.getVideoType() == TYPE_VIDEO_ES_ALARM) {
                    //是专网报警视频，需要判断重下载次数
                    if (videoBean.getDownloadRetryCount() > 5) {
                        Log.w(TAG, "automatic retry of the es alarm video download has reached 5 times!");
                        return;
                    } else {
                        videoBean.setDownloadRetryCount(videoBean.getDownloadRetryCount() + 1);
                    }
                }
                videoBeanInit(videoBean);
                prepareDownloadInMap(videoBean);
                // If a loop is already running, this call returns right after starting the picture
                // sync, and that loop takes the re-queued bean.
                startDownload();
            }
        }
    }
}
