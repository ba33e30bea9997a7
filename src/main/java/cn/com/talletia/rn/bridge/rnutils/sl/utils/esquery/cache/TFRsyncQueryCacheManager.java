/*
 * Prunes locally cached covers and date folders so they match the latest ES query result.
 * updateCoversCache runs two independent passes. The first collects the non-empty files directly
 * under cachePath and deletes each one whose absolute path is not among the queried videos' image
 * paths. The second deletes date-named folders under calendarPath whose names are missing from
 * validDates. delete removes one file and only logs the outcome. The class keeps no state and
 * takes no lock.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.cache;

import android.text.TextUtils;

import cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity.ESQueryVideo;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TFRsyncQueryCacheManager {

    private static final String TAG = "TFRsyncQueryCacheManager";

    /**
     * 获取 cachePath 本地缓存封面名的列表 coverPaths
     * @param cachePath  封面名列表所在的路径名
     * @param coverPaths 收集到的本地缓存封面名列表
     */
    private void addCoverIntoList(File cachePath, List<String> coverPaths) {
        // Only non-empty regular files directly inside the folder are collected, never those in
        // subfolders. Names ending in "index" or "alarm" are excluded, so those files, along with
        // zero-length files, are never deleted by the cover pass. The paths are absolute, so they
        // can be compared directly with the image paths from ES.
        File[] files = cachePath.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile() && file.length() != 0) {
                    String filePath = file.getAbsolutePath();
                    if (!(filePath.endsWith("index") || filePath.endsWith("alarm"))) {
                        coverPaths.add(filePath);
                    }
                }
            }
        }
    }

    /**
     * 文件file删除成功则返回true，否则返回false
     * @param filePath  通过es查询到的某个待删除文件的路径名
     * @return result  true or false
     */
    private boolean deleteFile(String filePath) {
        // Returns false for a null or empty path, a missing file or a failed delete, so the caller
        // cannot tell these cases apart.
        boolean result;

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        if (file.exists()) {
            result = file.delete();
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * 递归删除某个文件夹内的文件或文件夹，一般用于删除日历录像的日期文件夹
     * @param file      待删除的文件或文件夹
     * @return result   true or false
     */
    private boolean deleteRecursively(File file) {
        // Children are deleted first so the directory can then be removed. Only the top-level
        // result is returned: if any child survives, the directory is still non-empty and the
        // method returns false.
        if (!file.exists()) {
            return false;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteRecursively(f);
                }
            }
        }

        return file.delete();
    }

    /**
     * 判断日期是否合法<br/>
     * 如果合法则返回true，否则返回false
     * @param date 需要判别的日期
     * @return true or false
     */
    private boolean isValidDate(final String date) {
        // Same check as the one in ESQueryLocalCacheManager: a fresh non-lenient yyyyMMdd
        // formatter, and anything that fails to parse is not a date.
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
     * 根据 esQueryVideos 删除 cachePath 下的本地缓存
     * @param cachePath    es 日志命令的缓存路径名
     * @param esQueryVideos es 日志获取的录像文件信息
     */
    private void updateCoversOfCachePath(String cachePath, List<ESQueryVideo> esQueryVideos) {
        Log.d(TAG, "updateCoversOfCachePath");

        if (TextUtils.isEmpty(cachePath)) {
            return;
        }

        // 获取本地缓存名的列表 coverPaths
        List<String> coverPaths = new ArrayList<>();
        File cachePathFile = new File(cachePath);
        if (cachePathFile.isDirectory()) {
            addCoverIntoList(cachePathFile, coverPaths);
        }

        // 获取 es 返回日志中的封面路径列表 filePaths
        List<String> filePaths = new ArrayList<>();
        // With no query results, every collected cover is deleted here. The loop below then runs
        // with an empty filePaths and retries the same paths, which deleteFile reports as false
        // because the files no longer exist.
        if (esQueryVideos == null || esQueryVideos.size() == 0) {
            Log.d(TAG, "updateCoversOfCachePath: delete all local cache covers");

            // es查询不到任何记录，删除全部缓存，如果没有缓存则会自动跳过
            for (String v : coverPaths) {
                deleteFile(v);
            }
        }
        else {
            for (ESQueryVideo esQueryVideo : esQueryVideos) {
                // A null image path is added as null and simply matches no local file.
                filePaths.add(esQueryVideo.getImagePath());
            }
        }

        for (String v : coverPaths) {
            // The lookup is linear, so the cost grows as covers × videos. A cover is kept only if
            // its absolute path equals an image path exactly.
            if (!filePaths.contains(v)) {
                // 只删除本地缓存中不在 es 查询返回的日志范围的文件
                deleteFile(v);
            }
        }
    }

    /**
     * 根据 calendarPath 内的日期文件夹删除并更新本地缓存
     * @param calendarPath    日历录像的日期文件夹的路径名
     * @param validDates      新查询的有录像天数列表 dates
     */
    private void updateFilesOfCalendar(String calendarPath, List<String> validDates) {
        Log.d(TAG, "updateFilesOfCalendar");

        // A null path or list skips this pass entirely, while an empty validDates deletes every
        // date-named folder.
        if (calendarPath != null && validDates != null) {
            File cachePathFile = new File(calendarPath);
            if (cachePathFile.isDirectory()) {
                File[] files = cachePathFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        // calendarPath 下的目录名代表日期名称
                        String filePath = file.getAbsolutePath();
                        Log.d(TAG, "updateFilesOfCalendar: filePath = " + filePath);

                        // 只处理以合法日期命名的文件夹
                        String fileSimpleName = filePath.substring(filePath.lastIndexOf('/') + 1);
                        if (isValidDate(fileSimpleName)) {
                            // 如果本地有而 dates 日期列表中没有，说明此文件夹包含的全部文件均无需本地缓存
                            if (!validDates.contains(fileSimpleName)) {
                                if (deleteRecursively(file)) {
                                    Log.d(TAG, "updateFilesOfCalendar: " + filePath + " is deleted");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The outcome is only logged and is not returned to the caller.
     */
    public void delete(String localPath) {
        if (deleteFile(localPath)) {
            Log.d(TAG, "delete: the file of " + localPath + " is deleted");
        }
        else {
            Log.d(TAG, "delete: the file of " + localPath + " is not deleted");
        }
    }

    public void updateCoversCache(String cachePath, List<ESQueryVideo> esQueryVideos,
                                  String calendarPath, List<String> validDates) {
        Log.d(TAG, "updateCoversCache");

        // Covers are pruned first and date folders second. Neither pass depends on the other, and
        // a null or empty argument only disables its own pass.
        updateCoversOfCachePath(cachePath, esQueryVideos);

        updateFilesOfCalendar(calendarPath, validDates);
    }
}
