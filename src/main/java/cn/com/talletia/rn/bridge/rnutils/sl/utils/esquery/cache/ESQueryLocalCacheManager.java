/*
 * Deletes cached media files (.mp4 videos, extensionless cover images and .alarm files) under a
 * cache folder, running each public operation while holding a ReentrantLock that the caller
 * supplies, so managers that share one lock never delete at the same time. deleteLocalFile removes
 * a single path. deleteLocalFiles expands each comma-separated entry into its video, cover and
 * alarm siblings and removes whichever of them exist. maintainLocalCache prunes date-named
 * subfolders missing from a given list and trims the ".alarmtmp" folder down to its newest
 * entries. Exceptions raised inside the locked sections are caught and printed rather than passed
 * on.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.cache;

import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_ALARM;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_NAS;
import static cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.ESQueryConstant.ES_QUERY_MODE_TF;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ESQueryLocalCacheManager {

    /**
     * 告警短视频最大允许的预覆盖数目
     */
    private static final int ALARM_PRE_COVER_MAX_NUM = 3;

    /**
     * 日志标识
     */
    private final String TAG;

    /**
     * 多线程锁
     */
    private final ReentrantLock fileLock;

    /**
     * 本地缓存是否已被维护过
     */
    private volatile boolean localCacheIsMaintained;

    /**
     * The mode only picks the log tag; any value other than the three query modes leaves the tag
     * empty. The lock is never created here, so locking only excludes other holders of the same
     * instance.
     */
    public ESQueryLocalCacheManager(int logType, ReentrantLock fileLock) {
        String tag;
        switch (logType) {
            case ES_QUERY_MODE_TF: {
                tag = "TFCardQueryLocalCacheManager";
                break;
            }
            case ES_QUERY_MODE_NAS: {
                tag = "NASQueryLocalCacheManager";
                break;
            }
            case ES_QUERY_MODE_ALARM: {
                tag = "AlarmQueryLocalCacheManager";
                break;
            }
            default: {
                tag = "";
                break;
            }
        }

        this.TAG = tag;
        this.fileLock = fileLock;
    }

    /**
     * 递归删除非空目录中的文件和子目录
     */
    private void deleteDirectory(File dir) {
        // Works depth-first: children are removed before the directory itself, because File.delete
        // fails on a non-empty directory. The results of delete are not checked. It is only called
        // from maintainLocalCache, which already holds fileLock.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDirectory(file);
                    }
                    else {
                        file.delete();
                    }
                }
            }

            dir.delete();

            Log.d(TAG, "deleteDirectory: " + dir.getAbsolutePath() + " is deleted");
        }
    }

    /**
     * 判断日期是否合法<br/>
     * 如果合法则返回true，否则返回false
     * @param date 需要判别的日期
     * @return true or false
     */
    private boolean isValidDate(final String date) {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Non-lenient parsing rejects out-of-range fields such as month 13 or day 32 instead of
        // rolling them over, so a folder named like "notadate" or with an impossible day counts as
        // not a date.
        DateFormat dateformatter = new SimpleDateFormat("yyyyMMdd");
        dateformatter.setLenient(false);

        try {
            dateformatter.parse(date);
        }
        catch (ParseException pe) {
            return false;
        }

        return true;
    }

    /**
     * 删除地址为filePath的本地文件
     * @param filePath .mp4、.png等缓存文件的地址
     */
    public void deleteLocalFile(String filePath) {
        // The lock is taken before the try block, so the finally block only unlocks a lock this
        // thread really holds.
        fileLock.lock();
        Log.d(TAG, "deleteLocalFile");

        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            fileLock.unlock();
        }
    }

    /**
     * 根据视频的相对地址名字视频和对应的封面名字列表filePaths删除本地缓存文件
     * @param filePaths   要删除的视频相对地址和封面地址名称列表
     * @param cacheFolder 存储.mp4、.png、.alarm缓存的文件夹地址
     */
    public void deleteLocalFiles(String filePaths, String cacheFolder) {
        fileLock.lock();
        Log.d(TAG, "deleteLocalFiles");

        try {
            // Entries left empty by adjacent commas are skipped by the isEmpty check below.
            for (String path : filePaths.split(",")) {
                String videoPath, coverPath, alarmPath;

                if (!TextUtils.isEmpty(path)) {
                    // 文件路径可能为.mp4、.png或.alarm
                    if (path.endsWith(".mp4")) {
                        // path为.mp4文件的相对地址名字
                        videoPath = cacheFolder + path.substring(path.indexOf("/"));

                        coverPath = videoPath.substring(0, videoPath.lastIndexOf("."));
                        alarmPath = coverPath + ".alarm";
                    }
                    else if (path.endsWith(".alarm")) {
                        // path为.alarm文件的相对地址名字
                        coverPath = path.substring(0, path.lastIndexOf("."));
                        // Unlike the .mp4 case, the path is used as given and is not joined to
                        // cacheFolder: "/x/c.alarm" gives cover "/x/c" and video "/x/c.mp4".
                        videoPath = coverPath + ".mp4";

                        alarmPath = path;
                    }
                    else {
                        // path为封面文件的地址名字
                        coverPath = path;
                        // Any other entry is taken to be the cover itself: "/x/c" gives "/x/c.mp4"
                        // and "/x/c.alarm".
                        videoPath = path + ".mp4";

                        alarmPath = path + ".alarm";
                    }

                    Log.d(TAG, "deleteLocalFiles: videoPath = " + videoPath);
                    Log.d(TAG, "deleteLocalFiles: coverPath = " + coverPath);
                    Log.d(TAG, "deleteLocalFiles: alarmPath = " + alarmPath);

                    // This inner catch keeps one failing entry from stopping the rest of the list.
                    try {
                        File videoFile = new File(videoPath);
                        if (videoFile.exists()) {
                            videoFile.delete();
                        }

                        File coverFile = new File(coverPath);
                        if (coverFile.exists()) {
                            coverFile.delete();
                        }

                        File alarmFile = new File(alarmPath);
                        if (alarmFile.exists()) {
                            alarmFile.delete();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            fileLock.unlock();
        }
    }

    /**
     * 根据ES日志数据维护App端的本地缓存，包括RecordVideo、RecordImage等文件<br/>
     * @param validDecodedDates 需要保留的合法日期列表，格式为yyyyMMdd
     * @param cacheFolder       存储.mp4、.png、.alarm缓存的文件夹地址
     */
    public void maintainLocalCache(final List<String> validDecodedDates, final String cacheFolder) {
        // The flag is set before any work is done and is never reset, so only the first call on an
        // instance does anything, even when that call fails or the folder is missing. Later calls
        // return without taking the lock.
        if (localCacheIsMaintained) {
            return;
        }
        else {
            localCacheIsMaintained = true;
        }

        fileLock.lock();
        Log.d(TAG, "maintainLocalCache");

        try {
            File rootFile = new File(cacheFolder);
            if (rootFile.exists() && rootFile.isDirectory()) {
                // 缓存文件夹下的视频/图片日期文件夹
                File[] datedFolders = rootFile.listFiles(File::isDirectory);
                if (datedFolders != null) {
                    for (File datedFolder : datedFolders) {
                        // 缓存文件夹下的子文件夹名
                        String fileIndexPath = datedFolder.getAbsolutePath();
                        String fileSimpleName = fileIndexPath.substring(fileIndexPath.lastIndexOf('/') + 1);

                        // A folder whose name parses as yyyyMMdd is dropped when that exact string
                        // is not in validDecodedDates, so the list must use the same format. A
                        // null list throws, and the catch below then ends maintenance.
                        if (isValidDate(fileSimpleName)) {
                            Log.d(TAG, "maintainLocalCache: fileIndexPath = " + fileIndexPath);

                            // 如果本地有而ES数据没有，说明此日期文件夹已经无需本地缓存
                            if (!validDecodedDates.contains(fileSimpleName)) {
                                Log.i(TAG, "maintainLocalCache: delete fileIndexPath = " + fileIndexPath);

                                deleteDirectory(datedFolder);
                            }
                        }
                        else if (".alarmtmp".equals(fileSimpleName)) {
                            Log.d(TAG, "maintainLocalCache: fileIndexPath = " + fileIndexPath);

                            // 告警预览视频临时缓存
                            File[] preCovers = datedFolder.listFiles();
                            // 要求数目preCovers.length不得大于预置值
                            if (preCovers != null && preCovers.length > ALARM_PRE_COVER_MAX_NUM) {
                                // 按照最后一次修改时间升序排列各个预覆盖文件
                                Arrays.sort(preCovers, (lhs, rhs) -> Long.compare(lhs.lastModified(), rhs.lastModified()));

                                // 删除最后一次修改时间较老的（preCovers.length - ALARM_PRE_COVER_MAX_NUM）个预覆盖文件
                                for (int idx = 0; idx < preCovers.length - ALARM_PRE_COVER_MAX_NUM; ++idx) {
                                    File cover = preCovers[idx];
                                    if (cover.isFile()) {
                                        cover.delete();
                                        Log.i(TAG, "maintainLocalCache: delete preCover = " + cover);
                                    }
                                }
                            }
                            else {
                                continue;   // 告警预览视频临时缓存中的文件无需清理
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            fileLock.unlock();
        }
    }
}
