/*
 * Common operations of a video download engine, so VideoDownloader can pick one engine per bean
 * and then drive start, pause, resume, stop, delete and clear through one reference.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.base;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;

import java.util.concurrent.CountDownLatch;

public interface BaseVideoDownloader {
    void pauseDownload();
    void resumeDownload();
    void stopDownload();
    void deleteDownload();
    void seekDownload(long seekPercent);
    void speedDownload(float rate);
    void startDownload(VideoBean bean, String urlStr, CountDownLatch latch);
    void clear();
}
