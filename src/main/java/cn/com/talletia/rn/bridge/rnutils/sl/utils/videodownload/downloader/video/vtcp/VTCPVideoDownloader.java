/*
 * Downloads a video through an ijk player taken from a pool and driven by
 * IjkPlayerVideoDownloader. A VTCPVideoDownloadStatusListener turns the player's status callbacks
 * into bean state. startDownload registers that listener if none is registered, obtains a player,
 * sets media type, encryption and output path from the bean, then hands the URI to the downloader.
 * The pause, resume, seek, speed, start, stop, delete, clear and clearPool methods lock on the
 * IjkPlayerVideoDownloader class object, while the downloading, position and duration queries
 * synchronize on this instance instead. deleteDownload and clear tag the bean through the listener
 * before stopping, so the listener's onStop can tell them from a plain stop.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.vtcp;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_CLEAR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_DELETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_ALARM;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_CLOUD;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_ES_ALARM;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE;

import android.content.Context;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.video.VideoHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.base.BaseVideoDownloader;

import com.tencent.mars.xlog.Log;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerManagerPool;
import com.talletia.homegatewaycamera.ijk.widget.media.IjkPlayerVideoDownloader;

import ijk.media.player.IjkMediaPlayer;
import ijk.media.player.IjkMediaPlayerDownloadStatusHelper;
import ijk.media.player.IjkMediaPlayerHelper;
import ijk.media.player.playparams.VideoESPlayParams;
import ijk.media.player.playparams.VideoEncryptParams;

import java.util.concurrent.CountDownLatch;

public class VTCPVideoDownloader implements BaseVideoDownloader {
    private final static String TAG = "VTCPVideoDownloader";

    private final Context context;
    private final VideoDownloadHelper videoDownloadHelper;
    private final IjkMediaPlayerDownloadStatusHelper ijkMediaPlayerDownloadStatusHelper;
    private final IjkPlayerVideoDownloader ijkPlayerVideoDownloader;
    private final IjkPlayerManagerPool ijkPlayerManagerPool;
    private final IjkMediaPlayerHelper ijkMediaPlayerHelper;
    /**
     * Replaced only when a registration happens, and kept after the listener unregisters, so
     * delete and clear still tag the most recent bean.
     */
    private volatile VTCPVideoDownloadStatusListener vtcpVideoDownloadStatusListener;
    /**
     * Player currently taken from the pool; stopDownload returns it and sets this to null.
     */
    private volatile IjkMediaPlayer ijkMediaPlayer;

    public VTCPVideoDownloader(Context context, VideoDownloadHelper videoDownloadHelper) {
        this.context = context;
        this.videoDownloadHelper = videoDownloadHelper;
        // One status helper is shared by the ijk downloader and by every listener this downloader
        // registers.
        this.ijkMediaPlayerDownloadStatusHelper = new IjkMediaPlayerDownloadStatusHelper();
        this.ijkPlayerVideoDownloader = new IjkPlayerVideoDownloader(context, ijkMediaPlayerDownloadStatusHelper);
        this.ijkPlayerManagerPool = new IjkPlayerManagerPool(1, false);
        this.ijkMediaPlayerHelper = new IjkMediaPlayerHelper();
    }

    private void initMediaPlayer(IjkMediaPlayer ijkMediaPlayer, VideoBean bean) {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.loadIjkPlayer();

        // Stays -1 for any video type not listed in the switch.
        int mediaType = -1;
        switch (bean.getVideoType()) {
            case TYPE_VIDEO_ES_ALARM:
            case TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE:
            case TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED:
                mediaType = 511;
                break;
            case TYPE_VIDEO_ALARM:
                mediaType = 51;
                break;
            case TYPE_VIDEO_CLOUD:
                mediaType = 52;
                break;
            default:
                break;
        }
        // The helper and its parameter objects are fields reused across downloads, so both are
        // reset before this bean's settings are applied.
        VideoEncryptParams encryptParams = ijkMediaPlayerHelper.getVideoEncryptParams();
        VideoESPlayParams esPlayParams = ijkMediaPlayerHelper.getVideoESPlayParams();
        // clear old encryption
        VideoHelper.videoEncryption("", "", 0, encryptParams);
        // clear old extend parameter
        esPlayParams.clearParams();
        // Only the three ES alarm types get AES-256-GCM support and a key/IV built from the bean's
        // device id, getEthMac value and session key.
        if (bean.getVideoType() == TYPE_VIDEO_ES_ALARM
                || bean.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE
                || bean.getVideoType() == TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED
        ) {
            esPlayParams.setSupportAES256GCM(true);
            String keyIV = VideoHelper.getHexSessionKey(
                    bean.getDevId(),
                    bean.getEthMac(),
                    bean.getSessionKey(),
                    true);
            VideoHelper.videoEncryption(bean.getSessionKey(), keyIV, 3, encryptParams);
        }
        // Binds the player to the media type and the bean's download path; the progress poller
        // reads that same path for file size.
        ijkMediaPlayerHelper.init(ijkMediaPlayer, mediaType, bean.getVideoDownloadPath());
    }

    private void registerVTCPVideoDownloadStatusListener(VideoBean bean, CountDownLatch latch) {
        // While a listener is still registered, a new bean and latch are not picked up; a new
        // listener is created only after the previous one unregistered on complete, error or stop.
        if (!ijkMediaPlayerDownloadStatusHelper.isListenerRegister()) {
            vtcpVideoDownloadStatusListener = new VTCPVideoDownloadStatusListener(context, bean, this,
                    videoDownloadHelper, ijkMediaPlayerDownloadStatusHelper, latch);
            ijkMediaPlayerDownloadStatusHelper.registerListener(vtcpVideoDownloadStatusListener);
        }
    }

    @Override
    public void clear() {
        // Tags the bean CLEAR first so the listener's onStop removes the entry without saving
        // STOP, then stops and recycles.
        synchronized (IjkPlayerVideoDownloader.class) {
            Log.d(TAG, "clear");
            if (vtcpVideoDownloadStatusListener != null) {
                vtcpVideoDownloadStatusListener.setDownloadStatusToBean(STATE_DOWNLOAD_CLEAR);
            }
            stopDownload();
            clearPool();
        }
    }

    public void clearPool() {
        synchronized (IjkPlayerVideoDownloader.class) {
            Log.d(TAG, "clearPool");
            // Passes true to recycle, where stopDownload passes false.
            ijkPlayerManagerPool.recycle(ijkMediaPlayer, true);
        }
    }

    @Override
    public void deleteDownload() {
        synchronized (IjkPlayerVideoDownloader.class) {
            Log.d(TAG, "deleteDownload");
            if (vtcpVideoDownloadStatusListener != null) {
                vtcpVideoDownloadStatusListener.setDownloadStatusToBean(STATE_DOWNLOAD_DELETE);
            }
            stopDownload();
        }
    }

    /**
     * Polled by UpdateProgressTask as its loop condition.
     */
    public synchronized boolean isPlayerDownloading() {
        return ijkPlayerVideoDownloader.isPlayerDownloading();
    }

    public synchronized int obtainCurrentTime() {
        int currentTime = 0;
        // Returns 0 when not downloading, like obtainTotalTime, so callers cannot tell "no
        // position" from position 0.
        if (ijkPlayerVideoDownloader.isPlayerDownloading()) {
            currentTime = ijkPlayerVideoDownloader.getCurrentPosition();
        }
        Log.d(TAG, "obtainCurrentTime: currentTime = " + currentTime);
        return currentTime;
    }

    public synchronized int obtainTotalTime() {
        int totalTime = 0;
        // A 0 here makes UpdateProgressTask wait and retry rather than compute progress.
        if (ijkPlayerVideoDownloader.isPlayerDownloading()) {
            totalTime = ijkPlayerVideoDownloader.getDuration();
        }
        Log.d(TAG, "obtainTotalTime: totalTime = " + totalTime);
        return totalTime;
    }

    @Override
    public void pauseDownload() {
        synchronized (IjkPlayerVideoDownloader.class) {
            Log.d(TAG, "pauseDownload");
            ijkPlayerVideoDownloader.pause();
        }
    }

    @Override
    public void resumeDownload() {
        synchronized (IjkPlayerVideoDownloader.class) {
            Log.d(TAG, "resumeDownload");
            ijkPlayerVideoDownloader.start();
        }
    }

    @Override
    public void seekDownload(long msec) {
        synchronized (IjkPlayerVideoDownloader.class) {
            Log.d(TAG, "seekDownload");
            ijkPlayerVideoDownloader.seekTo(msec);
        }
    }

    @Override
    public void speedDownload(float speed) {
        synchronized (IjkPlayerVideoDownloader.class) {
            Log.d(TAG, "seepDownload");
            ijkPlayerVideoDownloader.setSpeed(speed);
        }
    }

    @Override
    public void startDownload(VideoBean bean, String videoUri, CountDownLatch latch) {
        synchronized (IjkPlayerVideoDownloader.class) {
            Log.d(TAG, "startDownload");
            // The listener is registered before the player is configured and given the URI, so it
            // is in place for the callbacks that follow.
            registerVTCPVideoDownloadStatusListener(bean, latch);
            ijkMediaPlayer = ijkPlayerManagerPool.obtain();
            initMediaPlayer(ijkMediaPlayer, bean);
            ijkMediaPlayerHelper.setVideoPath(ijkPlayerVideoDownloader, ijkMediaPlayer, videoUri);
        }
    }

    @Override
    public void stopDownload() {
        synchronized (IjkPlayerVideoDownloader.class) {
            Log.d(TAG, "stopDownload");
            // The player goes back to the pool before the ijk downloader is stopped and reset.
            ijkPlayerManagerPool.recycle(ijkMediaPlayer, false);
            ijkPlayerVideoDownloader.stop();
            ijkPlayerVideoDownloader.reset();
            // Cleared so a later stop or clearPool does not recycle this player again through this
            // field.
            ijkMediaPlayer = null;
        }
    }

}
