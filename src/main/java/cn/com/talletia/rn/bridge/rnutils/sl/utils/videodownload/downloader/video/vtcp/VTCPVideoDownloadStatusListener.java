/*
 * Turns the ijk status helper's download callbacks into VideoBean state changes for one download.
 * Each change is saved through VideoDownloadHelper.updateDownloadState and, on API 26 and later,
 * shown as a notification through the service helper. Every callback touches the bean only while
 * its video id is still in the helper's download map, so a removed download is not written back.
 * onComplete, onError and onStop end the download: they unregister the listener and count down the
 * latch given at construction. onDownloading starts an UpdateProgressTask thread, which polls the
 * downloader every 500 ms until downloading ends or the video leaves the map.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.vtcp;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_CLEAR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_COMPLETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_DELETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_DOWNLOADING;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_ERROR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_PAUSE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_PREPARED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_PREPARING;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_SEEK_COMPLETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_STOP;

import android.content.Context;
import android.os.Build;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.service.VideoDownloadServiceHelper;

import com.tencent.mars.xlog.Log;

import ijk.media.player.IjkMediaPlayerDownloadStatusHelper;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * VTCP download status listener
 */
public class VTCPVideoDownloadStatusListener implements IjkMediaPlayerDownloadStatusHelper.DownloaderStatusListener {
    private final static String TAG = "VTCPVideoDownloadStatusListener";

    private final Context context;
    private final VideoBean bean;
    private final VTCPVideoDownloader vtcpVideoDownloader;
    private final VideoDownloadHelper videoDownloadHelper;
    private final VideoDownloadServiceHelper serviceHelper;
    private final IjkMediaPlayerDownloadStatusHelper ijkMediaPlayerDownloadStatusHelper;
    /**
     * Counted down by onComplete, onError and onStop, releasing whoever waits on the latch that
     * startDownload received.
     */
    private final CountDownLatch latch;
    /**
     * Volatile so that onDownloading, called again later, sees a poller thread started on an
     * earlier callback.
     */
    private volatile Thread updateProgressThread;

    public VTCPVideoDownloadStatusListener(
            Context context,
            VideoBean bean,
            VTCPVideoDownloader vtcpVideoDownloader,
            VideoDownloadHelper videoDownloadHelper,
            IjkMediaPlayerDownloadStatusHelper ijkMediaPlayerDownloadStatusHelper,
            CountDownLatch latch) {
        this.context = context;
        this.bean = bean;
        this.vtcpVideoDownloader = vtcpVideoDownloader;
        this.videoDownloadHelper = videoDownloadHelper;
        this.serviceHelper = VideoDownloadServiceHelper.getInstance();
        this.ijkMediaPlayerDownloadStatusHelper = ijkMediaPlayerDownloadStatusHelper;
        this.latch = latch;
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "ijkMediaPlayer on download complete");
        // Unregistering lets the next startDownload install a fresh listener, because registration
        // is skipped while one is still registered.
        ijkMediaPlayerDownloadStatusHelper.unRegisterListener();
        // Returns the pooled player and stops and resets the ijk downloader, ready for another
        // startDownload.
        vtcpVideoDownloader.stopDownload();
        if (videoDownloadHelper.isVideoExistInDownloadMap(bean.getVideoId())) {
            // Forced to 100 because the poller's last 500 ms sample may have been below it.
            bean.setDownloadProgress(100);
            bean.setDownloadState(STATE_DOWNLOAD_COMPLETE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serviceHelper.sendNotification(context, bean.getDownloadState(), 100);
            }
            videoDownloadHelper.updateDownloadState(context, bean, false);
        }
        // Counted down outside the map check, so the waiter is released even for a download that
        // was removed.
        latch.countDown();
    }

    @Override
    public void onDownloading() {
        Log.d(TAG, "ijkMediaPlayer on downloading");
        if (videoDownloadHelper.isVideoExistInDownloadMap(bean.getVideoId())) {
            bean.setDownloadState(STATE_DOWNLOAD_DOWNLOADING);
            videoDownloadHelper.updateDownloadState(context, bean, false);
            // A new poller starts only when none exists or the previous one has ended, so repeated
            // onDownloading calls do not stack threads.
            if (updateProgressThread == null || !updateProgressThread.isAlive()) {
                updateProgressThread = new Thread(new UpdateProgressTask(context, bean, vtcpVideoDownloader));
                updateProgressThread.start();
            }
        }
    }

    @Override
    public void onError(int errorCode) {
        Log.d(TAG, "ijkMediaPlayer on download error");
        ijkMediaPlayerDownloadStatusHelper.unRegisterListener();
        vtcpVideoDownloader.stopDownload();
        if (videoDownloadHelper.isVideoExistInDownloadMap(bean.getVideoId())) {
            bean.setDownloadState(STATE_DOWNLOAD_ERROR);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Error notifications carry progress 0, whatever the bean's last progress was.
                serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
            }
            videoDownloadHelper.updateDownloadState(context, bean, false);
        }
        latch.countDown();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "ijkMediaPlayer on download pause");
        if (videoDownloadHelper.isVideoExistInDownloadMap(bean.getVideoId())) {
            bean.setDownloadState(STATE_DOWNLOAD_PAUSE);
            videoDownloadHelper.updateDownloadState(context, bean, false);
        }
    }

    @Override
    public void onPrepared() {
        Log.d(TAG, "ijkMediaPlayer on download prepared");
        if (videoDownloadHelper.isVideoExistInDownloadMap(bean.getVideoId())) {
            bean.setDownloadState(STATE_DOWNLOAD_PREPARED);
            videoDownloadHelper.updateDownloadState(context, bean, false);
        }
        // Sets the ijk downloader's speed to 10.0 through speedDownload, outside the map check, so
        // it applies whether or not the bean is still tracked.
        vtcpVideoDownloader.speedDownload(10.0F);
    }

    @Override
    public void onPreparing() {
        Log.d(TAG, "ijkMediaPlayer on download preparing");
        if (videoDownloadHelper.isVideoExistInDownloadMap(bean.getVideoId())) {
            bean.setDownloadState(STATE_DOWNLOAD_PREPARING);
            videoDownloadHelper.updateDownloadState(context, bean, false);
        }
    }

    @Override
    public void onSeekComplete() {
        Log.d(TAG, "ijkMediaPlayer on download seek complete");
        if (videoDownloadHelper.isVideoExistInDownloadMap(bean.getVideoId())) {
            bean.setDownloadState(STATE_DOWNLOAD_SEEK_COMPLETE);
            videoDownloadHelper.updateDownloadState(context, bean, false);
        }
    }

    @Override
    public void onStop() {
        Log.d(TAG, "ijkMediaPlayer on download stop");
        ijkMediaPlayerDownloadStatusHelper.unRegisterListener();
        if (videoDownloadHelper.isVideoExistInDownloadMap(bean.getVideoId())) {
            // deleteDownload and clear tag the bean with DELETE or CLEAR before stopping, which
            // lets this branch tell a removal from a plain stop.
            if (bean.getDownloadState() == STATE_DOWNLOAD_DELETE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                }
                // A delete posts a notification before dropping the entry, while a clear drops it
                // silently and no STOP state is saved for either.
                videoDownloadHelper.removeVideoFromDownloadMap(bean.getVideoId());
            } else if (bean.getDownloadState() == STATE_DOWNLOAD_CLEAR) {
                videoDownloadHelper.removeVideoFromDownloadMap(bean.getVideoId());
            } else {
                // Any other stop is saved as STOP, and the entry stays in the map.
                bean.setDownloadState(STATE_DOWNLOAD_STOP);
                videoDownloadHelper.updateDownloadState(context, bean, false);
            }
        }
        latch.countDown();
    }

    /**
     * Called by VTCPVideoDownloader just before stopDownload, so onStop can read the tag.
     */
    public void setDownloadStatusToBean(int downloadState) {
        bean.setDownloadState(downloadState);
    }

    /**
     * Inner class: it also uses the outer listener's videoDownloadHelper and serviceHelper, and
     * the outer downloader is the same object passed in here.
     */
    public class UpdateProgressTask implements Runnable {
        private static final String TAG = "UpdateProgressTask";

        private final Context context;
        private final VideoBean bean;
        private final VTCPVideoDownloader vtcpVideoDownloader;
        /**
         * Stays 0 until the player reports a nonzero duration, and is then reused for the rest of
         * the run.
         */
        private int totalTime;

        public UpdateProgressTask(Context context,
                                  VideoBean bean,
                                  VTCPVideoDownloader vtcpVideoDownloader) {
            this.context = context;
            this.bean = bean;
            this.vtcpVideoDownloader = vtcpVideoDownloader;
        }

        @Override
        public void run() {
            // obtainTotalTime and obtainCurrentTime return 0 once the player is not downloading,
            // and this check ends the loop in that case.
            while (vtcpVideoDownloader.isPlayerDownloading() &&
                    videoDownloadHelper.isVideoExistInDownloadMap(bean.getVideoId())) {
                if (totalTime == 0) {
                    totalTime = VTCPVideoDownloadStatusListener.this.vtcpVideoDownloader.obtainTotalTime();
                }
                // No duration yet, so the task waits 500 ms and retries instead of dividing by
                // zero.
                if (totalTime == 0) {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                int currentTime = VTCPVideoDownloadStatusListener.this.vtcpVideoDownloader.obtainCurrentTime();
                // Clamps overshoot: with totalTime 60000 a position of 61000 becomes 60000, giving
                // progress 100.
                if (currentTime >= totalTime) {
                    currentTime = totalTime;
                }
                // Integer percentage, rounded down: currentTime 45000 of totalTime 60000 gives
                // 4500000 / 60000 = 75.
                int progress = (int) (currentTime * 100 / totalTime);
                bean.setDownloadProgress(progress);
                // Size is taken from the file on disk at the bean's download path and is left
                // unchanged while the file does not exist yet.
                File target = new File(bean.getVideoDownloadPath());
                if (target.exists()) {
                    bean.setDownloadVideoSize(target.length());
                }
                Log.d(TAG, "progress = " + progress + ", downloadVideoSize = " + bean.getDownloadVideoSize());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Uses the bean's current state, which onDownloading set to DOWNLOADING unless
                    // a later callback changed it.
                    serviceHelper.sendNotification(context, bean.getDownloadState(), progress);
                }
                videoDownloadHelper.updateDownloadState(context, bean, false);
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
