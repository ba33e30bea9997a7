/*
 * Downloads one recorded video from a camera device through rsync. startDownload runs on the
 * caller's thread and does the work in order: it looks up the device's rsync record in a local
 * database, asks a relay server on a separate thread for the rsync server address, splits the
 * video path into a date folder and a relative file, and then runs MyRsync.pullFiles, whose
 * callback reports progress, completion, not-found or error. The bean and myRsync fields are
 * shared by startDownload, the callback and the cancel methods clear, deleteDownload and
 * stopDownload. Before most state changes, the code checks that the bean is not cancelled and is
 * still in the helper's download map. The caller's latch is counted down when startDownload ends,
 * whether it returns or throws.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.rsync;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_CLEAR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_COMPLETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_DELETE;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_DOWNLOADING;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_ERROR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_PREPARED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_PREPARING;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_STOP;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_URL_NOT_EXIST_ERROR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.STATE_DOWNLOAD_URL_NOT_FOUND_ERROR;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_TF;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_TF_BINOCULAR_FIXED;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadConstant.TYPE_VIDEO_TF_BINOCULAR_MOVE;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ServerBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestRelayServerTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.bean.RsyncBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.database.RsyncDBHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.video.base.BaseVideoDownloader;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.service.VideoDownloadServiceHelper;

import com.lib.MyRsync;
import com.tencent.mars.xlog.Log;

import java.util.concurrent.CountDownLatch;

/**
 * One instance tracks one bean at a time: each startDownload call replaces the bean field, so the
 * cancel methods and callbacks act on the most recent bean. The fields are volatile so that values
 * written on one thread are seen by the cancel methods and the rsync callback when they run on
 * another.
 */
public class RsyncVideoDownloader implements BaseVideoDownloader {

    private static final String TAG = "RsyncVideoDownloader";
    /**
     * 上下文对象
     */
    private final Context context;
    /**
     * 本地数据库辅助类
     */
    private final RsyncDBHelper rsyncDBHelper;
    /**
     * 下载帮助类
     */
    private final VideoDownloadHelper downloadHelper;
    /**
     * 服务帮助类
     */
    private final VideoDownloadServiceHelper serviceHelper;
    /**
     * 录像下载bean
     */
    private volatile VideoBean bean;
    /**
     * 当前的Rsync拉取实例
     */
    private volatile MyRsync myRsync;
    /**
     * Rsync回调通知文件不存在
     */
    private volatile boolean isRsyncNotFound;
    /**
     * Rsync回调通知拉取出错
     */
    private volatile boolean isRsyncError;

    /**
     * 构造函数
     *
     * @param context        上下文对象
     * @param downloadHelper 视频下载帮助类
     */
    public RsyncVideoDownloader(Context context, VideoDownloadHelper downloadHelper) {
        this.context = context;
        // Each downloader opens its own database helper; step 2 queries it by device id to get the
        // rsync password, access type and local store paths.
        this.rsyncDBHelper = new RsyncDBHelper(context);
        this.downloadHelper = downloadHelper;
        this.serviceHelper = VideoDownloadServiceHelper.getInstance();
    }

    /**
     * 当前bean是否为取消状态
     */
    private synchronized boolean atCancelStatus(VideoBean bean) {
        // The first of the two gates checked before any state change. STOP, DELETE and CLEAR all
        // count as cancelled. For example, once stopDownload sets STOP, a later onProgress returns
        // without writing DOWNLOADING over it.
        return bean.getDownloadState() == STATE_DOWNLOAD_STOP ||
                bean.getDownloadState() == STATE_DOWNLOAD_DELETE ||
                bean.getDownloadState() == STATE_DOWNLOAD_CLEAR;
    }

    /**
     * 当前bean是否在下载列表
     */
    private synchronized boolean atDownloadMap(VideoBean bean) {
        // The second gate. clear and deleteDownload remove the video id from the helper's map, so
        // a bean that is no longer listed gets no further state or path updates, even when its
        // state is not a cancel state.
        return downloadHelper.isVideoExistInDownloadMap(bean.getVideoId());
    }

    /**
     * 取消Rsync文件拉取
     */
    private void cancelMyRsync() {
        // Not synchronized. It reads the volatile myRsync, which is null before step 10 and again
        // after step 12, and in those cases it does nothing. Exceptions from cancelPull are
        // printed and swallowed, so the caller's state changes after it still run.
        Log.d(TAG, "cancelMyRsync");
        if (myRsync != null) {
            try {
                myRsync.cancelPull();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clear() {
        Log.d(TAG, "clear");

        // Cancels the pull first, then marks the bean CLEAR and drops it from the map. Unlike
        // deleteDownload, it sends no notification and does not call updateDownloadState.
        cancelMyRsync();

        if (bean == null) {
            return;
        }

        if (atCancelStatus(bean)) {
            return;
        }

        if (!atDownloadMap(bean)) {
            return;
        }

        // CLEAR is set before the bean leaves the map, so a callback that runs between the two
        // steps already sees a cancel state.
        bean.setDownloadState(STATE_DOWNLOAD_CLEAR);

        downloadHelper.removeVideoFromDownloadMap(bean.getVideoId());
    }

    @Override
    public void deleteDownload() {
        Log.d(TAG, "deleteDownload");

        // The pull is cancelled before the lock is taken, so the cancel request does not wait for
        // any other synchronized section on this object.
        cancelMyRsync();

        synchronized (this) {
            if (bean == null) {
                return;
            }

            if (atCancelStatus(bean)) {
                return;
            }

            if (!atDownloadMap(bean)) {
                return;
            }

            bean.setDownloadState(STATE_DOWNLOAD_DELETE);

            // Every notification in this class is sent only on API 26 and above. On older versions
            // the state change and map removal still happen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
            }

            downloadHelper.removeVideoFromDownloadMap(bean.getVideoId());
        }
    }

    @Override
    public void startDownload(VideoBean bean, String basePath, CountDownLatch countDownLatch) {
        Log.d(TAG, "startDownload: start");

        // The bean is stored before the cancel checks, so the cancel methods can see it even if
        // this call returns early.
        this.bean = bean;

        try {
            if (atCancelStatus(bean)) {
                return;
            }

            if (!atDownloadMap(bean)) {
                return;
            }

            bean.setDownloadState(STATE_DOWNLOAD_PREPARING);
            downloadHelper.updateDownloadState(context, bean, false);

            // step1 获取设备id
            String devId = bean.getDevId();
            // devId为空时，下载失败
            if (TextUtils.isEmpty(devId)) {
                // An empty device id ends the download as ERROR before any network work starts.
                Log.e(TAG, "startDownload: devId is empty, so return");

                bean.setDownloadState(STATE_DOWNLOAD_ERROR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                }
                downloadHelper.updateDownloadState(context, bean, false);

                return;
            }

            // step2 从本地数据库里获取对应的rsync信息
            RsyncBean rsyncBean = rsyncDBHelper.query(devId);
            // rsyncBean为空时，下载失败
            if (rsyncBean == null) {
                // Without a stored rsync record there is no password or store path, so the
                // download ends as ERROR.
                Log.e(TAG, "startDownload: rsyncBean is empty, so return");

                bean.setDownloadState(STATE_DOWNLOAD_ERROR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                }
                downloadHelper.updateDownloadState(context, bean, false);

                return;
            }

            // step3 请求中继服务器，获取rsync服务器ip和端口
            ServerBean serverBean = new ServerBean();
            // The relay request runs on its own thread and gets serverBean. This thread blocks on
            // a one-count latch and reads serverBean only after the latch opens, so the pull never
            // starts before the relay step has finished.
            CountDownLatch countDownLatch_request = new CountDownLatch(1);
            RequestRelayServerTask requestRelayServerTask = new RequestRelayServerTask(countDownLatch_request, serverBean, devId, rsyncBean.getDeviceAccessType());
            Thread thread_request = new Thread(requestRelayServerTask);
            // An exception thrown on the request thread is only printed here. An empty ip or zero
            // port in step 4 then turns it into an ERROR state.
            thread_request.setUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
            thread_request.start();

            try {
                // 等待服务器返回
                countDownLatch_request.await();
            } catch (InterruptedException e) {
                // If the wait is interrupted, ERROR is reported only for a bean that is neither
                // cancelled nor removed. The method returns either way.
                if (!(atCancelStatus(bean))) {
                    if (atDownloadMap(bean)) {
                        bean.setDownloadState(STATE_DOWNLOAD_ERROR);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                        }
                        downloadHelper.updateDownloadState(context, bean, false);

                        e.printStackTrace();
                    }
                }

                return;
            }

            // step4 rsyncserver_ip或rsyncserver_port信息不存在时，下载失败
            String serverIp = serverBean.getIp();
            int serverPort = serverBean.getPort();

            // Port 0 counts as missing, just like an empty ip.
            if (TextUtils.isEmpty(serverIp) || serverPort == 0) {
                Log.e(TAG, "startDownload: serverIp or serverPort is invalid, so return");

                if (!(atCancelStatus(bean))) {
                    if (atDownloadMap(bean)) {
                        bean.setDownloadState(STATE_DOWNLOAD_ERROR);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                        }
                        downloadHelper.updateDownloadState(context, bean, false);
                    }
                }

                return;
            }

            // The state is checked again because the user may have stopped or removed the download
            // while the relay request was running.
            if (atCancelStatus(bean)) {
                return;
            }

            if (!atDownloadMap(bean)) {
                return;
            }

            bean.setDownloadState(STATE_DOWNLOAD_PREPARED);
            downloadHelper.updateDownloadState(context, bean, false);

            // step5 从录像文件绝对路径中过滤出录像相对路径和录像名称
            String esVideoPath = bean.getESVideoPath();
            if (TextUtils.isEmpty(esVideoPath)) {
                Log.e(TAG, "startDownload: esVideoPath is empty, so return");

                // A missing device-side path gets its own URL_NOT_EXIST state instead of the
                // general ERROR.
                bean.setDownloadState(STATE_DOWNLOAD_URL_NOT_EXIST_ERROR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                }
                downloadHelper.updateDownloadState(context, bean, false);

                return;
            }

            // step6 根据录像类型、绝对链接路径获取路径相关信息
            boolean isBinocular = bean.isBinocular();
            String dateOfVideo, needDownloadVideo;

            // For a path like "/root/d1/day/sub/clip.mp4", lastSash3 points to the slash before
            // "day" and lastSash2 to the one before "sub". That gives dateOfVideo "day" and
            // needDownloadVideo "sub/clip.mp4". A path with no slash, such as "clip.mp4", gives -1
            // for all three indexes, so substring(0, -1) throws and the outer catch reports ERROR.
            int lastSash = esVideoPath.lastIndexOf("/");
            int lastSash2 = esVideoPath.lastIndexOf("/", lastSash - 1);
            int lastSash3 = esVideoPath.lastIndexOf("/", lastSash2 - 1);

            if (isBinocular) {
                int lastSash4 = esVideoPath.lastIndexOf("/", lastSash3 - 1);
                dateOfVideo = esVideoPath.substring(lastSash3 + 1, lastSash2);
                needDownloadVideo = esVideoPath.substring(lastSash2 + 1);
            } else {
                dateOfVideo = esVideoPath.substring(lastSash3 + 1, lastSash2);
                needDownloadVideo = esVideoPath.substring(lastSash2 + 1);
            }

            Log.d(TAG, "startDownload: isBinocular = " + isBinocular + ", dateOfVideo = " + dateOfVideo);
            Log.d(TAG, "startDownload: needDownloadVideo = " + needDownloadVideo);

            // The flags are reset before each pull because the instance is reused. The callback
            // sets them, and the check after the pull reads them.
            isRsyncNotFound = false;
            isRsyncError = false;

            // step7 设置录像类型和本地落盘路径
            String lostMediaType, localStorePath;
            // The three TF video types pull from the "usb" media with the TF store path. Every
            // other type uses "nas" with the NAS store path.
            if (bean.getVideoType() == TYPE_VIDEO_TF ||
                    bean.getVideoType() == TYPE_VIDEO_TF_BINOCULAR_MOVE ||
                    bean.getVideoType() == TYPE_VIDEO_TF_BINOCULAR_FIXED) {
                lostMediaType = "usb";
                localStorePath = rsyncBean.getLocalTFStorePath();
            } else {
                lostMediaType = "nas";
                localStorePath = rsyncBean.getLocalNASStorePath();
            }

            // step8 本地落盘路径为空时，下载失败
            if (TextUtils.isEmpty(localStorePath)) {
                Log.e(TAG, "startDownload: localStorePath is empty, so return");

                bean.setDownloadState(STATE_DOWNLOAD_ERROR);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                }
                downloadHelper.updateDownloadState(context, bean, false);

                return;
            }

            // step9 根据录像类型设置拉取方式
            int pullMode;
            // Binocular videos pick a mode from triggertype: "0" gives 1041, "1" gives 1042, and
            // any other value, including null, falls back to 1041. Non-binocular videos always use
            // 104.
            if (isBinocular) {
                String triggertype = bean.getTriggertype();
                if ("0".equals(triggertype)) {
                    pullMode = 1041;
                } else if ("1".equals(triggertype)) {
                    pullMode = 1042;
                } else {
                    pullMode = 1041;
                    Log.d(TAG, "triggertype is invalid");
                }
            } else {// 单目摄像头，统一按单目摄像头录像拉取
                pullMode = 104;
            }

            Log.d(TAG, "startDownload: pullMode = " + pullMode);

            // step10 调用Rsync之前先将日志打印等级设置为Fatal级别
            myRsync = new MyRsync(MyRsync.LogLevel.Fatal.ordinal());

            // step11 调用Rsync接口开始拉取文件
            myRsync.pullFiles(serverIp, serverPort, "rsync", rsyncBean.getPassword(), lostMediaType,
                    devId, dateOfVideo, needDownloadVideo, localStorePath, "video_tmp.part", pullMode,
                    new RsyncResultHandleCallback());

            // step12 拉取完成后回收Rsync资源
            myRsync.release();
            // Clearing the field makes any later cancelMyRsync call do nothing instead of acting
            // on a released instance.
            myRsync = null;

            // The final decision holds the lock, so stopDownload, deleteDownload and the locked
            // callback sections cannot change the state between these checks and the COMPLETE
            // write.
            synchronized (this) {
                if (atCancelStatus(bean)) {
                    return;
                }

                if (!atDownloadMap(bean)) {
                    return;
                }

                // onError and onNotFound have already recorded their own state, unless the bean
                // was cancelled, so the method returns here without overwriting it.
                if (isRsyncNotFound || isRsyncError) {
                    return;
                }

                // step13 检查录像拉取路径是否为空
                if (!TextUtils.isEmpty(bean.getVideoDownloadPath())) {
                    bean.setDownloadProgress(100);
                    bean.setDownloadState(STATE_DOWNLOAD_COMPLETE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        serviceHelper.sendNotification(context, bean.getDownloadState(), 100);
                    }
                    downloadHelper.updateDownloadState(context, bean, false);
                } else {
                    Log.e(TAG, "startDownload: videoDownloadPath is empty, so return");

                    bean.setDownloadState(STATE_DOWNLOAD_ERROR);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                    }
                    downloadHelper.updateDownloadState(context, bean, false);

                    return;
                }
            }

        } catch (Exception e) {
            // Any exception in the steps above, such as the substring failure in step 6, ends as
            // ERROR unless the bean was cancelled or removed.
            e.printStackTrace();
            if (!(atCancelStatus(bean))) {
                if (atDownloadMap(bean)) {
                    bean.setDownloadState(STATE_DOWNLOAD_ERROR);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                    }
                    downloadHelper.updateDownloadState(context, bean, false);
                }
            }

            return;

        } finally {
            Log.d(TAG, "startDownload: end");

            // This runs on every early return too, so a caller waiting on the latch is always
            // released once this download ends.
            countDownLatch.countDown();
        }
    }

    /**
     * This downloader ignores pause, resume, seek and speed. Each call returns at once without
     * touching the bean or the pull.
     */
    @Override
    public void pauseDownload() {
        // no-operation
    }

    @Override
    public void resumeDownload() {
        // no-operation
    }

    @Override
    public void seekDownload(long milliS) {
        // no-operation
    }

    @Override
    public void speedDownload(float speed) {
        // no-operation
    }

    @Override
    public synchronized void stopDownload() {
        // STOP is recorded and published, but the pull is not cancelled and the bean stays in the
        // map. Later callbacks and the final success check all skip a bean in a cancel state, so
        // the running pull can no longer change its state.
        Log.d(TAG, "stopDownload");
        
        if (bean == null) {
            return;
        }

        if (atCancelStatus(bean)) {
            return;
        }

        if (!atDownloadMap(bean)) {
            return;
        }

        bean.setDownloadState(STATE_DOWNLOAD_STOP);
        downloadHelper.updateDownloadState(context, bean, false);
    }

    /**
     * Created only inside the downloader, in step 11. It reads the outer bean field, so its
     * reports apply to whichever bean is current when a callback fires.
     */
    public class RsyncResultHandleCallback implements MyRsync.RsyncCallback {

        private RsyncResultHandleCallback() {
        }

        @Override
        public void onProgress(int total, int progress) {
            // total is only received; progress is stored on the bean and sent to the notification
            // as it is.
            Log.d(TAG, "RsyncResultHandleCallback: onProgress, progress = " + progress);

            // The null check runs before the lock. The gates inside the lock decide whether the
            // update is applied.
            if (bean == null) {
                return;
            }

            synchronized (RsyncVideoDownloader.this) {
                if (atCancelStatus(bean)) {
                    return;
                }

                if (!atDownloadMap(bean)) {
                    return;
                }

                bean.setDownloadState(STATE_DOWNLOAD_DOWNLOADING);
                bean.setDownloadProgress(progress);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serviceHelper.sendNotification(context, bean.getDownloadState(), progress);
                }
                downloadHelper.updateDownloadState(context, bean, false);
            }
        }

        @Override
        public void onComplete(String path) {
            Log.d(TAG, "RsyncResultHandleCallback: onComplete, filePath = " + path);

            // Only the path is recorded here, and without the lock. COMPLETE is set later by
            // startDownload, after pullFiles returns and the path is checked.
            if (TextUtils.isEmpty(path) || bean == null) {
                return;
            }

            if (!(atCancelStatus(bean))) {
                if (atDownloadMap(bean)) {
                    bean.setVideoDownloadPath(path);
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            Log.e(TAG, "RsyncResultHandleCallback: onError, error = " + errorMsg);

            // The flag is set before the null and cancel checks, so startDownload skips the
            // success step even when the error itself is not reported.
            isRsyncError = true;

            if (bean == null) {
                return;
            }

            synchronized (RsyncVideoDownloader.this) {
                if (!(atCancelStatus(bean))) {
                    if (atDownloadMap(bean)) {
                        bean.setDownloadState(STATE_DOWNLOAD_ERROR);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                        }
                        downloadHelper.updateDownloadState(context, bean, false);
                    }
                }
            }
        }

        @Override
        public void onNotFound() {
            Log.e(TAG, "RsyncResultHandleCallback: onNotFound");

            // Like onError, the flag is set first. A live bean gets the URL_NOT_FOUND state
            // instead of the general ERROR.
            isRsyncNotFound = true;

            if (bean == null) {
                return;
            }

            synchronized (RsyncVideoDownloader.this) {
                if (!(atCancelStatus(bean))) {
                    if (atDownloadMap(bean)) {
                        bean.setDownloadState(STATE_DOWNLOAD_URL_NOT_FOUND_ERROR);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            serviceHelper.sendNotification(context, bean.getDownloadState(), 0);
                        }
                        downloadHelper.updateDownloadState(context, bean, false);
                    }
                }
            }
        }
    }
}
