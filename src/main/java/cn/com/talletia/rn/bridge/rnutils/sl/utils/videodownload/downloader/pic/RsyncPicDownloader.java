/*
 * Collects pictures in a queue and a URL-keyed map, then drains them on one background worker
 * thread at a time. A drained bean whose pic URL names a non-empty local file is copied straight
 * to its cache path. The rest are cut to their last three path segments and grouped by device and
 * video type, then by directory. For each directory group, the worker gets a relay server and
 * pulls the files with MyRsync; the paths reported by onComplete are matched back to beans and
 * copied to cache. clear() cancels the pull, empties both collections and sets a flag that the
 * loops check.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.downloader.pic;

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

import cn.com.talletia.rn.bridge.rnutils.sl.utils.FileUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.bean.ServerBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.model.task.RequestRelayServerTask;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.bean.RsyncBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.rsync.database.RsyncDBHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.VideoDownloadHelper;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean.VideoBean;

import com.lib.MyRsync;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * RsyncPicDownloader
 * rsync协议（包括本地Wi-Fi方式）下载图片
 */
public class RsyncPicDownloader {
    private final static String TAG = "RsyncPicDownloader";
    /**
     * Keeps a second worker from starting; it is set under the instance lock in startPicDownload
     * and reset by the worker on each exit path.
     */
    private volatile boolean isStartDownloading;
    /**
     * Set by clear() and never set back to false in this class. Once it is set, a worker started
     * later finds its loop condition false and ends without a closing call.
     */
    private volatile boolean downloaderIsCleared;
    /**
     * Holds the pull in progress so that clear() can cancel it from another thread; it is null
     * between pulls.
     */
    private volatile MyRsync myRsync;
    /**
     * Beans waiting for the next pass; the worker takes all of them at once with drainTo.
     */
    private final LinkedBlockingQueue<VideoBean> picDownloadQueue;
    /**
     * Maps each pic URL to its bean, so the bean can be found for each path the rsync callback
     * reports; an entry is removed once its path is reported.
     */
    private final ConcurrentMap<String, VideoBean> picDownloadMap;
    private final RsyncDBHelper rsyncDBHelper;
    private final Context context;
    private final VideoDownloadHelper videoDownloadHelper;

    public RsyncPicDownloader(Context context, VideoDownloadHelper videoDownloadHelper) {
        this.context = context;
        this.picDownloadQueue = new LinkedBlockingQueue<>();
        this.picDownloadMap = new ConcurrentHashMap<>();
        this.rsyncDBHelper = new RsyncDBHelper(context);
        this.videoDownloadHelper = videoDownloadHelper;
    }

    /**
     * 从本地拷贝当前图片到专门存放图片的缓存目录下
     *
     * @param sourcePath 源文件
     * @param destPath   目标文件
     */
    private void copyPicToCache(String sourcePath, String destPath) {
        // Nothing is copied when FileUtil.createNewFile reports false for the destination.
        if (!FileUtil.createNewFile(destPath)) {
            return;
        }

        // Copies in 1 MiB chunks. An IOException is only printed and may leave a partial
        // destination, which isCopiedToCache then rejects by size.
        int bufferSize = 1024 * 1024;
        try (FileOutputStream fos = new FileOutputStream(destPath);
             FileInputStream fis = new FileInputStream(sourcePath)) {
            byte[] buffer = new byte[bufferSize];
            int len;
            while ((len = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isCopiedToCache(String sourcePath, String destPath) {
        File destFile = new File(destPath);
        // A copy counts as complete only when the destination exists and its byte length equals
        // the source's; content is not compared.
        return destFile.exists() && destFile.length() == new File(sourcePath).length();
    }

    /**
     * 取图片在远端的相对路径（路径的最后三级）
     *
     * @param absolutePicPath 远端绝对路径
     * @return 相对路径
     */
    private String extractPicPath(String absolutePicPath) {
        // Finds the third-last '/' by chaining lastIndexOf calls. For "/a/b/c/d/e.jpg" the
        // searches find slashes at 8, 6 and 4, giving "c/d/e.jpg". With fewer than three slashes
        // the last search yields -1 and the whole string is returned.
        return absolutePicPath.substring(absolutePicPath.lastIndexOf("/",
                absolutePicPath.lastIndexOf("/", absolutePicPath.lastIndexOf("/") - 1) - 1) + 1);
    }

    /**
     * 清除正在执行的任务
     */
    public void clear() {
        Log.d(TAG, "clear");
        // The cancel happens under the instance lock. An exception from cancelPull is only
        // printed, and the collections are still emptied.
        synchronized (this) {
            if (myRsync != null) {
                try {
                    // 发起取消
                    myRsync.cancelPull();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 清除执行队列
        if (!picDownloadQueue.isEmpty()) {
            picDownloadQueue.clear();
        }
        if (!picDownloadMap.isEmpty()) {
            picDownloadMap.clear();
        }

        // Set after the collections are emptied, and the worker reacts at its next check. Paths
        // reported by a pull that returns after this point find no bean in the emptied map and are
        // dropped.
        downloaderIsCleared = true;
    }

    /**
     * 待下拉图片入队
     *
     * @param videoBean videoBean
     */
    public synchronized void preparePicDownload(VideoBean videoBean) {
        // Both collections are filled under the same lock. A later bean with the same pic URL
        // replaces the earlier one in the map, while both stay in the queue.
        picDownloadQueue.offer(videoBean);
        picDownloadMap.put(videoBean.getPicUrl(), videoBean);
    }

    public void startPicDownload() {
        // An empty queue starts no worker; this is also how the chain of closing calls from the
        // worker ends.
        if (picDownloadQueue.isEmpty()) {
            return;
        }

        Log.d(TAG, "startPicDownload: isStartDownloading = " + isStartDownloading);
        // Check and set happen under one lock, so two callers cannot both start a worker.
        synchronized (this) {
            if (isStartDownloading) {
                return;
            }
            isStartDownloading = true;
        }

        Runnable runnable = () -> {
            // Each pass takes everything queued so far; the loop repeats while beans keep arriving
            // during a pass.
            while (!picDownloadQueue.isEmpty() && !downloaderIsCleared) {
                List<VideoBean> drainToList = new ArrayList<>();
                picDownloadQueue.drainTo(drainToList);
                Map<String, List<String>> picMap = new HashMap<>();
                for (VideoBean temp : drainToList) {
                    String devId = temp.getDevId();
                    int videoType = temp.getVideoType();
                    // Groups beans by device and video type; for example, device "abc" with type 3
                    // gives key "abc_3", which is split apart again below.
                    String key = devId + "_" + videoType;
                    if (!picMap.containsKey(key)) {
                        picMap.put(key, new ArrayList<>());
                    }
                    List<String> needDownloadPicList = picMap.get(key);

                    String picPath = temp.getPicUrl();
                    // A bean without a pic URL is skipped after its group key has been created, so
                    // that group may end up empty and is then skipped below.
                    if (TextUtils.isEmpty(picPath)) {
                        Log.e(TAG, "startPicDownload: " + picPath + " is empty");
                        continue;
                    }

                    if (needDownloadPicList != null) {
                        File file = new File(picPath);
                        // A non-empty file already at the pic URL path is copied to cache instead
                        // of being pulled; it is not sent to rsync even when the copy check fails.
                        if (file.exists() && file.length() != 0) {
                            // moving from local to cache
                            copyPicToCache(picPath, temp.getPicDownloadPath());
                            if (isCopiedToCache(picPath, temp.getPicDownloadPath())) {
                                temp.setPicIsDownloaded(true);
                                videoDownloadHelper.updateDownloadState(context, temp, true);
                                Log.d(TAG, "startPicDownload: " + picPath + " is downloaded");
                            }
                            continue;
                        }

                        // Only the last three path segments of the pic URL are sent to rsync.
                        needDownloadPicList.add(extractPicPath(picPath));
                    }
                }

                for (Map.Entry<String, List<String>> stringListEntry : picMap.entrySet()) {
                    if (downloaderIsCleared) {
                        isStartDownloading = false;
                        Log.e(TAG, "startPicDownload: downloader is cleared, so return");
                        Log.d(TAG, "startPicDownload: end");
                        return;
                    }

                    // Splits the group key back into device id and video type.
                    String[] split = stringListEntry.getKey().split("_");
                    String devId = split[0];
                    int videoType = Integer.parseInt(split[1]);
                    List<String> needDownloadPicList = stringListEntry.getValue();
                    if (needDownloadPicList.isEmpty()) {
                        Log.e(TAG, "startPicDownload: needDownloadPics is empty, so skip");
                        continue;
                    }

                    // 查询当前设备的rsync信息
                    RsyncBean rsyncBean = rsyncDBHelper.query(devId);
                    // A group whose device has no stored rsync record is skipped; its beans are no
                    // longer queued but stay in the map.
                    if (rsyncBean == null) {
                        Log.e(TAG, "startPicDownload: rsyncBean is empty, so skip");
                        continue;
                    }

                    // 按目录分组：目录 => 文件名列表
                    Map<String, List<String>> tmpPicMap = new HashMap<>();
                    for (String needDownloadPic : needDownloadPicList) {
                        Log.d(TAG, "startPicDownload: needDownloadPic = " + needDownloadPic);
                        // Splits at the second-last '/'. For "c/d/e.jpg" the directory is "c" and
                        // the name sent to rsync is "d/e.jpg", so every name under one first
                        // segment shares a single pull.
                        int fileKeyIndex = needDownloadPic.lastIndexOf("/", needDownloadPic.lastIndexOf("/") - 1);
                        String sourceDir = needDownloadPic.substring(0, fileKeyIndex);
                        if (!tmpPicMap.containsKey(sourceDir)) {
                            tmpPicMap.put(sourceDir, new ArrayList<>());
                        }

                        List<String> picNameList = tmpPicMap.get(sourceDir);
                        picNameList.add(needDownloadPic.substring(fileKeyIndex + 1));
                    }

                    // 取得当前这组图片所属设备的中转服务器地址
                    for (Map.Entry<String, List<String>> picEntry : tmpPicMap.entrySet()) {
                        if (downloaderIsCleared) {
                            isStartDownloading = false;
                            Log.e(TAG, "startPicDownload: downloader is cleared, so return");
                            Log.d(TAG, "startPicDownload: end");
                            return;
                        }

                        String downloadRelativeDir = picEntry.getKey();
                        List<String> picList = picEntry.getValue();

                        // 取中转服务器信息
                        ServerBean serverBean = new ServerBean();
                        // The worker blocks until the task counts the latch down, then reads ip
                        // and port from the serverBean it handed to the task.
                        CountDownLatch countDownLatch = new CountDownLatch(1);
                        RequestRelayServerTask relayServerTask = new RequestRelayServerTask(countDownLatch, serverBean,
                                devId, rsyncBean.getDeviceAccessType());
                        Thread requestThread = new Thread(relayServerTask);
                        requestThread
                                .setUncaughtExceptionHandler((serverThread, exception) -> exception.printStackTrace());
                        requestThread.start();

                        try {
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            // An interrupt ends the whole worker without a closing call to
                            // startPicDownload.
                            isStartDownloading = false;
                            e.printStackTrace();
                            Log.d(TAG, "startPicDownload: end");
                            return;
                        }

                        if (downloaderIsCleared) {
                            isStartDownloading = false;
                            Log.e(TAG, "startPicDownload: downloader is cleared, so return");
                            Log.d(TAG, "startPicDownload: end");
                            return;
                        }

                        String serverIp = serverBean.getIp();
                        int serverPort = serverBean.getPort();
                        // A missing relay address ends the worker; beans already drained in this
                        // pass are not queued again.
                        if (TextUtils.isEmpty(serverIp) || serverPort == 0) {
                            isStartDownloading = false;
                            Log.e(TAG, "startPicDownload: serverIp or serverPort is invalid, so return");
                            Log.d(TAG, "startPicDownload: end");
                            return;
                        }

                        String destType = "usb";
                        String localStorePath;
                        // TF types use the TF store path and NAS types use the NAS store path with
                        // destination type "nas"; every other type uses the alarm path and keeps
                        // "usb".
                        if (videoType == TYPE_VIDEO_TF || videoType == TYPE_VIDEO_TF_BINOCULAR_MOVE || videoType == TYPE_VIDEO_TF_BINOCULAR_FIXED) {
                            // TF卡存储路径
                            localStorePath = rsyncBean.getLocalTFStorePath();
                        } else if (videoType == TYPE_VIDEO_NAS || videoType == TYPE_VIDEO_NAS_BINOCULAR_MOVE || videoType == TYPE_VIDEO_NAS_BINOCULAR_FIXED) {
                            // NAS存储路径
                            localStorePath = rsyncBean.getLocalNASStorePath();
                            destType = "nas";
                        } else {
                            // 告警存储路径
                            localStorePath = rsyncBean.getLocalAlarmStorePath();
                        }
                        if (TextUtils.isEmpty(localStorePath)) {
                            isStartDownloading = false;
                            Log.e(TAG, "startPicDownload: localStorePath is empty, so return");
                            Log.d(TAG, "startPicDownload: end");
                            return;
                        }

                        // 105 stays for every type not matched below, which includes plain TF and
                        // NAS.
                        int mode = 105;
                        if (videoType == TYPE_VIDEO_ES_ALARM) {
                            mode = 1032;
                        } else if (videoType == TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE) {
                            mode = 10321;
                        } else if (videoType == TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED) {
                            mode = 10322;
                        } else if (videoType == TYPE_VIDEO_TF_BINOCULAR_MOVE || videoType == TYPE_VIDEO_NAS_BINOCULAR_MOVE) {
                            mode = 1051;
                        } else if (videoType == TYPE_VIDEO_TF_BINOCULAR_FIXED || videoType == TYPE_VIDEO_NAS_BINOCULAR_FIXED) {
                            mode = 1052;
                        }

                        List<String> rsyncResultList = new ArrayList<>();
                        // A new instance is made for each directory group and kept in the field so
                        // that clear() can cancel it; the log level passed is the ordinal of
                        // Fatal.
                        myRsync = new MyRsync(MyRsync.LogLevel.Fatal.ordinal());
                        try {
                            // All names of the group go in one comma-joined argument, relative to
                            // downloadRelativeDir. Completed paths arrive through the callback in
                            // rsyncResultList, which is read after pullFiles returns. Exceptions
                            // are printed, and the instance is still released below.
                            myRsync.pullFiles(serverIp, serverPort, "rsync", rsyncBean.getPassword(), destType, devId,
                                    downloadRelativeDir, String.join(",", picList), localStorePath, "pic_tmp.part", mode,
                                    new RsyncResultHandleCallback(rsyncResultList));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Released and cleared under the same lock as clear(), so clear() never
                        // cancels an instance that has already been released.
                        synchronized (this) {
                            myRsync.release();
                            myRsync = null;
                        }

                        for (String realPicPath : rsyncResultList) {
                            // Each reported path is looked up by exact string, so it must equal a
                            // queued pic URL for its bean to be copied and reported; the entry is
                            // removed either way.
                            VideoBean tmpVideoBean = picDownloadMap.get(realPicPath);
                            if (tmpVideoBean != null) {
                                copyPicToCache(realPicPath, tmpVideoBean.getPicDownloadPath());

                                if (isCopiedToCache(realPicPath, tmpVideoBean.getPicDownloadPath())) {
                                    tmpVideoBean.setPicIsDownloaded(true);
                                    videoDownloadHelper.updateDownloadState(context, tmpVideoBean, true);
                                }
                            }

                            picDownloadMap.remove(realPicPath);
                        }
                    }
                }
            }

            // Reset before the closing call so that the call passes the isStartDownloading guard.
            isStartDownloading = false;
            Log.d(TAG, "startPicDownload: end");
            if (!downloaderIsCleared) {
                // Picks up beans queued after the loop found the queue empty; the call starts a
                // new thread rather than looping here.
                startPicDownload();
            }
        };

        Thread thread = new Thread(runnable);
        thread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        thread.start();
    }

    /**
     * RsyncCallBack
     */
    public static class RsyncResultHandleCallback implements MyRsync.RsyncCallback {
        /**
         * Shared with the worker: onComplete appends each downloaded file path here.
         */
        private final List<String> rsyncResultList;

        private RsyncResultHandleCallback(List<String> rsyncResultList) {
            this.rsyncResultList = rsyncResultList;
        }

        @Override
        public void onNotFound() {

        }

        @Override
        public void onError(String message) {
            Log.d(TAG, "RsyncResultHandleCallback: onError, error = " + message);
        }

        @Override
        public void onProgress(int total, int progress) {

        }

        @Override
        public void onComplete(String filePath) {
            Log.d(TAG, "RsyncResultHandleCallback: onComplete, " + filePath + " is downloaded");

            // 将它存入rsyncResultList列表
            rsyncResultList.add(filePath);
        }
    }
}
