/*
 * Builds video thumbnail covers in the background and reports their saved file paths.
 * registerCoverCallback stores the bean in the database, queues the video path, keeps the bean and
 * the callback in two maps keyed by that path, and starts a thread running startLoadCover. Only
 * one loading loop runs at a time, guarded by startLoading under the object lock. The loop drains
 * the queue in rounds of poolSize tasks: each task extracts a scaled frame, saves it with
 * PicCatchUtil, writes the path to the bean and the database, and fires the callback. getCoverPath
 * searches memory, then the database, then the disk, and deleteCover stops tracking a path and
 * removes its file.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.FileUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.PicCatchUtil;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.bean.CoverBean;
import cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.database.VideoCoverLoadDBHelper;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * 视频封面加载管理
 */
public class VideoCoverLoadManager {
    private static final String TAG = "VideoCoverLoadManager";

    /**
     * Keeps cover paths after a bean leaves coverMgrMap, so getCoverPath can still find them.
     */
    private final VideoCoverLoadDBHelper dbHelper;
    /**
     * 封面加载队列
     */
    private final LinkedBlockingQueue<String> coverLoadQueue;
    /**
     * 封面加载管理map
     */
    private final ConcurrentMap<String, CoverBean> coverMgrMap;
    /**
     * 封面回调map
     */
    private final ConcurrentMap<String, CoverCallback> coverCallbackMap;
    /**
     * 图片存储工具类
     */
    private final PicCatchUtil picCatchUtil;
    /**
     * 线程池大小
     */
    private final int poolSize;
    /**
     * 是否正在加载
     */
    private volatile boolean startLoading;

    /**
     * 构造方法
     *
     * @param context  应用上下文
     * @param poolSize 线程池大小
     */
    public VideoCoverLoadManager(Context context, int poolSize) {
        dbHelper = new VideoCoverLoadDBHelper(context);
        coverLoadQueue = new LinkedBlockingQueue<>();
        coverMgrMap = new ConcurrentHashMap<>();
        coverCallbackMap = new ConcurrentHashMap<>();
        picCatchUtil = new PicCatchUtil();
        // poolSize is both the thread count and the number of tasks per round. It must be at least
        // 1, because Executors.newFixedThreadPool throws IllegalArgumentException otherwise.
        this.poolSize = poolSize;
    }

    /**
     * 调用封面生成
     *
     * @param basePath  封面存储地址(/data/user/0/com.example.app/cache/)
     * @param bean      视频封面存储bean类
     * @param callback  回调
     */
    public synchronized void registerCoverCallback(String basePath, CoverBean bean, CoverCallback callback) {
        // Registering the same path twice queues it twice, while the maps keep only the latest
        // bean and callback. A poll that comes after the map entry is removed finds no bean,
        // treats the path as invisible and just drops the callback.
        String videoPath = bean.getVideoPath();
        Log.d(TAG, "registerCoverCallback: videoPath = " + videoPath);
        //插入数据库
        dbHelper.insert(bean);
        //加载队列
        coverLoadQueue.offer(videoPath);
        coverMgrMap.put(videoPath, bean);
        coverCallbackMap.put(videoPath, callback);

        // Each call starts a thread, but if a loop is already running, startLoadCover returns at
        // once and the running loop picks up the new path.
        Runnable task = () -> startLoadCover(basePath);
        Thread th = new Thread(task);
        th.setUncaughtExceptionHandler((thread, ex) -> ex.printStackTrace());
        th.start();
    }

    /**
     * 开始加载封面
     *
     * @param basePath 封面存储地址(/data/user/0/com.example.app/cache/)
     */
    private void startLoadCover(String basePath) {
        // Check-and-set under the lock, so two threads cannot both start a loop.
        synchronized (this) {
            if (startLoading) {
                return;
            }
            startLoading = true;
        }
        // A fresh pool for each run of the loop, shut down once the queue is empty.
        ExecutorService executor = Executors.newFixedThreadPool(poolSize);
        Log.d(TAG, "startLoadCover: start");
        while (!coverLoadQueue.isEmpty()) {
            // Each round submits poolSize tasks even if fewer paths are queued; the extra tasks
            // poll null and only count down. Example: poolSize 3 with 4 paths gives one round of 3
            // and a second round of 1 plus two empty polls.
            CountDownLatch countDownLatch = new CountDownLatch(poolSize);
            for (int i = 0; i < poolSize; i++) {
                executor.submit(() -> {
                    try {
                        String videoPath = coverLoadQueue.poll();
                        Log.d(TAG, "startLoadCover: videoPath = " + videoPath);
                        if (!TextUtils.isEmpty(videoPath)) {
                            // Visibility is read when the path is processed, not when it is
                            // registered.
                            boolean isCoverVisible = getCoverVisible(videoPath);
                            Log.d(TAG, "startLoadCover: isCoverVisible = " + isCoverVisible);
                            if (isCoverVisible) {
                                //对可见cover进行封面加载
                                String videoType = getVideoType(videoPath);
                                //生成封面bitmap
                                FFmpegMediaMetadataRetriever mmr = new FFmpegMediaMetadataRetriever();
                                Bitmap bitmap;
                                try {
                                    // release in finally frees the retriever even if extraction
                                    // throws. The exception then reaches the outer catch, so the
                                    // removal below is skipped for that path.
                                    mmr.mySetDataSource(videoPath);
                                    bitmap = mmr.getScaledFrameAtTime(-1, VideoCoverLoadConstant.COVER_WIDTH,
                                            VideoCoverLoadConstant.COVER_HEIGHT);
                                } finally {
                                    mmr.release();
                                }

                                Log.d(TAG, "startLoadCover: bitmap = " + bitmap);
                                //二次验证（如有变更，可不加载封面）
                                if (coverMgrMap.containsKey(videoPath)) {
                                    //存储封面至本地磁盘
                                    String coverSavePath = FileUtil.getCoverCachePath(basePath) + File.separator + videoType;
                                    // Only local videos get a name, the file name without its
                                    // extension, e.g. ".../clip.mp4" becomes "clip"; other types
                                    // pass an empty string.
                                    String coverPath = picCatchUtil.savePicToPath(bitmap, coverSavePath, parseCoverNameFromPath(videoType, videoPath));
                                    if (!TextUtils.isEmpty(coverPath)) {
                                        Log.d(TAG, "startLoadCover: coverPath = " + coverPath);
                                        setCoverPath(videoPath, coverPath);
                                        //回调图片地址
                                        triggerCoverCallback(videoPath, coverPath);
                                    }
                                }
                            } else {
                                //封面不可见时，不加载，回调删除
                                coverCallbackMap.remove(videoPath);
                            }
                            // The bean leaves memory whether it was visible or not, so later
                            // lookups fall back to the database.
                            coverMgrMap.remove(videoPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Counting down in finally lets every round finish even when a task
                        // throws; otherwise await would block forever.
                        countDownLatch.countDown();
                    }
                });
            }

            try {
                // Blocks until all poolSize tasks of this round finish; an interruption is logged
                // and the next round still runs.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        executor.shutdown();
        try {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Under the same lock as registerCoverCallback, a path queued after the while loop ends is
        // not stranded. Its own thread saw startLoading still true and returned, so this branch
        // starts a new loop for it.
        synchronized (this) {
            startLoading = false;
            Log.d(TAG, "startLoadCover: end");
            if (!coverLoadQueue.isEmpty()) {
                Thread th = new Thread(() -> startLoadCover(basePath));
                th.setUncaughtExceptionHandler((thread, ex) -> ex.printStackTrace());
                th.start();
                return;
            }
            //清除队列
            stopLoadCover();
        }
    }

    /**
     * 根据视频类型解析封面文件名，仅本地视频有文件名，其他类型返回空串
     *
     * @param videoType 视频类型
     * @param videoPath 视频地址
     * @return String
     */
    private synchronized String parseCoverNameFromPath(String videoType, String videoPath) {
        // videoType must not be null, since a switch on a null String throws NullPointerException.
        String fileName = "";
        switch (videoType) {
            case VideoCoverLoadConstant.TYPE_ALARM_COVER:
            case VideoCoverLoadConstant.TYPE_CLOUD_COVER:
            default:
                break;
            case VideoCoverLoadConstant.TYPE_LOCAL_COVER:
                fileName = extractLocalVideo(videoPath);
                break;
        }
        return fileName;
    }

    /**
     * 处理本地视频文件名
     *
     * @param videoPath 视频url地址
     * @return String
     */
    private String extractLocalVideo(String videoPath) {
        // With no "/" the whole string is used, but the name must contain a "." or substring(0,
        // -1) throws.
        String localFileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
        return localFileName.substring(0, localFileName.lastIndexOf("."));
    }

    /**
     * 触发回调
     *
     * @param videoPath 视频地址
     * @param coverPath 封面地址
     */
    private synchronized void triggerCoverCallback(String videoPath, String coverPath) {
        // The entry is removed after firing, so each registration gets at most one callback.
        CoverCallback coverCallback = coverCallbackMap.get(videoPath);
        if (coverCallback != null) {
            coverCallback.onCoverExists(coverPath);
        }
        coverCallbackMap.remove(videoPath);
    }

    /**
     * 根据videoPath在bean中存储封面地址
     *
     * @param videoPath 视频地址
     * @param coverPath 封面地址
     */
    private synchronized void setCoverPath(String videoPath, String coverPath) {
        // Does nothing once the bean has left coverMgrMap, so the disk fallback in getCoverPath
        // writes to the database only for paths that are still tracked.
        CoverBean bean = coverMgrMap.get(videoPath);
        if (bean != null) {
            bean.setCoverPath(coverPath);
            //更新cover数据库地址
            dbHelper.update(bean);
        }
    }

    /**
     * 根据videoPath在bean中获取视频类型
     *
     * @param videoPath 视频地址
     * @return String
     */
    private synchronized String getVideoType(String videoPath) {
        CoverBean bean = coverMgrMap.get(videoPath);
        return bean != null ? bean.getVideoType() : null;
    }

    /**
     * 根据videoPath在bean中获取封面是否可见
     *
     * @param videoPath 视频地址
     * @return boolean
     */
    private synchronized boolean getCoverVisible(String videoPath) {
        // A missing bean counts as invisible.
        CoverBean bean = coverMgrMap.get(videoPath);
        return bean != null ? bean.isVisible() : false;
    }

    /**
     * 停止加载封面
     */
    public synchronized void stopLoadCover() {
        // Only discards pending paths; tasks already running still finish.
        Log.d(TAG, "stopLoadCover");
        if (!coverLoadQueue.isEmpty()) {
            coverLoadQueue.clear();
        }
    }

    /**
     * 获取封面路径
     *
     * @param basePath  封面存储地址(/data/user/0/com.example.app/cache/)
     * @param videoType 视频类型
     * @param videoPath 视频地址，本地例：2022010317242554514378.mp4
     * @return String
     */
    public synchronized String getCoverPath(String basePath, String videoType, String videoPath) {
        // Returns an empty string when memory, the database and the disk all have no cover.
        String coverPath = "";
        CoverBean bean = coverMgrMap.get(videoPath);
        if (bean != null) {
            coverPath = bean.getCoverPath();
        }
        //若coverMgrMap缓存中无对应封面地址，则取数据库
        if (TextUtils.isEmpty(coverPath)) {
            coverPath = dbHelper.queryCoverPath(videoPath);
        }
        //若二次获取为空，则在本地文件查找
        if (TextUtils.isEmpty(coverPath)) {
            // Rebuilds the same directory and name used when saving: cache path, then the type
            // folder, then the parsed name.
            String filePath = FileUtil.getCoverCachePath(basePath) + File.separator + videoType
                    + File.separator + parseCoverNameFromPath(videoType, videoPath);
            File file = new File(filePath);
            if (file.isFile()) {
                setCoverPath(videoPath, filePath);
                coverPath = filePath;
            }
        }
        return coverPath;
    }

    /**
     * 封面删除
     *
     * @param basePath  封面存储地址(/data/user/0/com.example.app/cache/)
     * @param videoType 视频类型
     * @param videoPath 视频地址
     */
    public synchronized void deleteCover(String basePath, String videoType, String videoPath) {
        // Removing the map entries first makes getCoverPath skip memory. It also makes an
        // in-flight task fail its containsKey check, so it neither saves a cover nor fires a
        // callback.
        coverMgrMap.remove(videoPath);
        coverCallbackMap.remove(videoPath);
        String coverPath = getCoverPath(basePath, videoType, videoPath);
        if (!TextUtils.isEmpty(coverPath)) {
            File file = new File(coverPath);
            boolean delete = file.delete();
            if (delete) {
                Log.d(TAG, "deleteCover: coverPath = " + coverPath + " is deleted");
            }
        }
    }

    /**
     * 封面回调定义
     */
    public interface CoverCallback {
        /**
         * Called on a pool thread from triggerCoverCallback, not on the thread that registered it.
         */
        void onCoverExists(String coverPath);
    }
}
