/*
 * Builds storage paths for a plugin's camera cache and album folders, and moves recorded videos
 * from a cache file into the shared album. The cache getters append a fixed suffix to the plugin
 * cache directory from RnPluginUtils. Album paths sit under DCIM/smartHome/<pluginName>, with an
 * optional "0" or "1" subfolder. On Android 10 and later a MediaStore video entry is inserted and
 * the file is streamed into it; before that the file is written directly under external storage
 * and then media-scanned. Both routes delete the source only after a full copy and otherwise undo
 * the destination. Every method is static synchronized, so all calls, including long copies, share
 * the class lock.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.RequiresApi;

import com.tencent.mars.xlog.Log;
import com.talletia.common.utils.RnPluginUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

/*****************************************************************************
 FileUtil
 File description:添加dcim/smarthome的路径及相应文件的操作
 ******************************************************************************/
public class FileUtil {
    private static final String TAG = "FileUtil";
    public static final long RECORD_VIDEO_MIN_DURATION = 2000;
    /**
     * 内存卡基础路径
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    /**
     * Relative to the storage root, for example DCIM/smartHome/; it ends with a separator so a
     * plugin name can be appended directly, and adding BASE_PATH makes it absolute.
     */
    public static final String DCIM_PATH = Environment.DIRECTORY_DCIM + File.separator + "smartHome" +
            File.separator;
    /**
     * Serves both as the cache type passed to RnPluginUtils and as one of the two accepted album
     * subfolder names.
     */
    private static final String TYPE_CAMERA = "1";

    /**
     * 创建文件
     *
     * @param path 路径
     * @return result 是否创建成功，true:创建成功，false：创建失败
     */
    public static synchronized boolean createNewFile(String path) {
        // Stays false when the file already exists, so true means this call created the file.
        boolean result = false;
        File file = new File(path);
        if (!file.exists()) {
            File parentDir = file.getParentFile();
            // A path with no parent, such as a bare "a.mp4", throws NullPointerException here.
            Objects.requireNonNull(parentDir);
            // mkdirs creates every missing ancestor; if it fails, the method logs and returns
            // false without trying to create the file.
            if (!parentDir.exists() && !parentDir.mkdirs()) {
                Log.d(TAG, "createNewFile: failed to create directory = " + parentDir.toString());
                return false;
            }

            try {
                // An IOException is printed and leaves result false.
                result = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /***
     * 获取Album相册路径
     * @param pluginName 插件名
     * @return String  存图路径
     */
    public static synchronized String getAlbumPath(String pluginName) {
        // Absolute album directory, BASE_PATH + DCIM_PATH + pluginName, with no trailing
        // separator.
        String originAlbumPath = getVideoOriginPath(pluginName);
        Log.d(TAG, "albumPath = " + originAlbumPath);
        return originAlbumPath;
    }

    /***
     * 获取插件缓存文件夹
     * @param pluginName 插件名
     * @return String
     */
    public static synchronized String getCachePath(String pluginName) {
        // The camera-type cache root from RnPluginUtils, returned unchanged; the suffix getters
        // below build on it.
        String cacheFilePath = RnPluginUtils.getDevicePluginCacheFilePath(TYPE_CAMERA,
                pluginName);
        Log.d(TAG, "cachePath = " + cacheFilePath);
        return cacheFilePath;
    }

    /**
     * 获取cover封面的缓存路径
     *
     * @param pluginName 插件名
     * @return String
     */
    public static synchronized String getCoverCachePath(String pluginName) {
        // The suffix is appended without a separator, so the result names a subfolder only if the
        // cache path already ends with one.
        String coverCachePath = getCachePath(pluginName) + "cover";
        Log.d(TAG, "coverCachePath = " + coverCachePath);
        return coverCachePath;
    }

    /**
     * 获取相册相对路径
     *
     * @param pluginName 插件名
     * @return String 路径
     */
    public static synchronized String getDICPath(String pluginName) {
        // Relative, unlike getAlbumPath: plugin "cam" gives "DCIM/smartHome/cam".
        String videoPath = DCIM_PATH + pluginName;
        Log.d(TAG, "DCIMPath = " + videoPath);
        return videoPath;
    }

    /**
     * 获取liveCover封面的缓存路径
     *
     * @return String
     */
    public static synchronized String getLiveCoverCachePath(String pluginName) {
        // Same pattern as getCoverCachePath, with the suffix liveCover.
        String liveCoverCachePath = getCachePath(pluginName) + "liveCover";
        Log.d(TAG, "liveCoverCachePath = " + liveCoverCachePath);
        return liveCoverCachePath;
    }

    /**
     * 获取视频录制的缓存路径
     *
     * @param pluginName 插件名
     * @return String
     */
    public static synchronized String getRecordCachePath(String pluginName) {
        // Same pattern, with the suffix record, for recording output.
        String recordCachePath = getCachePath(pluginName) + "record";
        Log.d(TAG, "recordCachePath = " + recordCachePath);
        return recordCachePath;
    }

    /**
     * 获取视频同步缓存路径
     *
     * @param pluginName 插件名
     * @return String
     */
    public static synchronized String getRsyncCachePath(String pluginName) {
        // Same pattern, with the suffix rsync.
        String rsyncCachePath = getCachePath(pluginName) + "rsync";
        Log.d(TAG, "rsyncCachePath = " + rsyncCachePath);
        return rsyncCachePath;
    }

    /*************************************Android 10 ( SDK 29 )及以后分割线 ************************************************/
    /**
     * 获取内容提供者ContentValues属性
     *
     * @param pluginName   插件名
     * @param fileType     文件类型，为 "0" 或 "1" 时作为子目录
     * @param fileFullName 文件名(带后缀)
     * @return ContentValues
     */
    private static synchronized ContentValues getVideoContentValues(String pluginName, String fileType,
                                                                    String fileFullName) {
        // The relative path goes into MediaStore RELATIVE_PATH, and its absolute form is created
        // on disk first; the mkdirs result is ignored.
        String relativePath = getVideoRelativePath(pluginName, fileType);
        String albumPath = BASE_PATH + relativePath;
        File file = new File(albumPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Log.d(TAG, "getVideoContentValues: videoName = " + fileFullName + ", path = " + relativePath);
        // 创建内容提供者
        ContentValues values = new ContentValues();
        // 设置视频名称
        values.put(MediaStore.Video.Media.DISPLAY_NAME, fileFullName);// 视频名称
        // RELATIVE_PATH exists only from Android 10, and this helper is reached only from the
        // Android 10 route.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath);// 存储的相对路径
        // The MIME type is always video/mp4, whatever extension fileFullName has.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");// 视频类型
        return values;
    }

    /**
     * 获取相册绝对路径
     *
     * @param pluginName 插件名
     * @return String 路径
     */
    private static synchronized String getVideoOriginPath(String pluginName) {
        String relativePath = DCIM_PATH + pluginName;
        return BASE_PATH + relativePath;
    }

    /***
     * 获取video相对路径
     *
     * @param pluginName 插件包名
     * @param fileType   文件类型
     * @return String  视频录制路径
     */
    private static synchronized String getVideoRelativePath(String pluginName, String fileType) {
        StringBuilder sb = new StringBuilder();
        sb.append(DCIM_PATH).append(pluginName);
        // Only "0" and "1" add a subfolder; any other value, including the "" passed by the short
        // overloads, saves into the plugin folder itself. For example, ("cam", "1") gives
        // DCIM/smartHome/cam/1.
        if (TextUtils.equals("0", fileType) ||
                TextUtils.equals(TYPE_CAMERA, fileType)) {
            sb.append(File.separator).append(fileType);
        }
        return sb.toString();
    }

    /**
     * 判断文件名为图片
     *
     * @param fileName 文件名
     * @return true表示是图片文件
     */
    public static synchronized boolean isImageFile(String fileName) {
        // 获取文件后缀名
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        // A name without an extension is not treated as an image.
        if (extension == null || extension.isEmpty()) {
            return false;
        }

        // 获取MIME类型
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (mimeType == null) {
            return false;
        }
        // 判断是否为图片类型（如 image/jpeg, image/png等）
        return mimeType.startsWith("image/");
    }

    /**
     * 判断当前uri是否合法
     *
     * @param uri 路径
     * @return boolean true:合法 false：非法
     */
    public static synchronized boolean isValidImageUri(Uri uri) {
        // A pure string test on the URI text; the content itself is not queried.
        boolean result = uri != null && uri.toString().startsWith("content://media")
                && uri.toString().contains("/images/media");
        Log.d(TAG, "isValidImageUri: uri = " + uri + ", isValid = " + result);
        return result;
    }

    /**
     * 判断当前uri是否合法
     *
     * @param uri 路径
     * @return boolean true:合法 false：非法
     */
    public static synchronized boolean isValidVideoUri(Uri uri) {
        // Confirms that the MediaStore insert returned a video URI; a null insert result fails
        // here.
        boolean result = uri != null && uri.toString().startsWith("content://media")
                && uri.toString().contains("/video/media");
        Log.d(TAG, "isValidVideoUri: uri = " + uri + ", isValid = " + result);
        return result;
    }

    /**
     * 移动视频文件到Album
     *
     * @param context      上下文
     * @param pluginName   插件包名
     * @param fileFullName 文件名称（带后缀名）
     * @param sourceFile   源文件
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static synchronized void moveVideoToAlbumAfterQ(Context context, String pluginName, String fileFullName,
                                                           File sourceFile) {
        // 将缓存文件插入到contentResolver
        moveVideoToAlbumAfterQ(context, pluginName, "", fileFullName, sourceFile);
    }

    /**
     * 移动视频文件到Album
     *
     * @param context      上下文
     * @param pluginName   插件包名
     * @param fileFullName 文件名称（带后缀名）
     * @param sourceFile   源文件
     */
    public static synchronized void moveVideoToAlbumBeforeQ(Context context, String pluginName, String fileFullName,
                                                            File sourceFile) {
        // An empty file type means the video goes straight into the plugin album folder.
        moveVideoToAlbumBeforeQ(context, pluginName, "", fileFullName, sourceFile);
    }

    /**
     * 移动视频文件到Album（10.0及以后的方式）
     *
     * @param context      上下文
     * @param pluginName   插件包名
     * @param fileType     文件类型，为 "0" 或 "1" 时作为子目录
     * @param fileFullName 文件名
     * @param sourceFile   源文件
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static synchronized void moveVideoToAlbumAfterQ(Context context, String pluginName, String fileType,
                                                           String fileFullName, File sourceFile) {
        Log.d(TAG, "moveVideoToAlbumAfterQ");
        ContentValues values = getVideoContentValues(pluginName, fileType, fileFullName);
        // 获取内容解析者对象
        ContentResolver resolver = context.getContentResolver();
        // 使用内容解析者往媒体库添加视频
        Uri insert = resolver.insert(MediaStore.Video.Media.getContentUri("external_primary"), values);
        // If the insert failed or the source file is missing, the method returns without copying.
        if (isValidVideoUri(insert) && sourceFile.exists()) {
            boolean copied = false;
            // 转换成OutputStream
            try (OutputStream outputStream = resolver.openOutputStream(insert);
                 FileInputStream fileInputStream = new FileInputStream(sourceFile)) {
                // The finally block deletes the source only after a complete copy; otherwise the
                // media entry is removed and the source is kept.
                if (outputStream != null) {
                    // Copies in 1 MiB chunks, so memory use stays fixed whatever the video size.
                    byte[] buffer = new byte[1024 * 1024];
                    int len;
                    // read returns -1 at end of stream; the > 0 test ends the loop on that.
                    while ((len = fileInputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, len);
                    }
                    // Set only after the loop completes, so an exception mid-copy leaves it false.
                    copied = true;
                }
            } catch (IOException e) {
                copied = false;
                e.printStackTrace();
            } finally {
                // 删除源文件
                if (!copied) {
                    // Removes the inserted entry so no empty or partial video stays in the
                    // gallery; this also covers openOutputStream returning null.
                    resolver.delete(insert, null, null);
                } else if (sourceFile.exists()) {
                    // The result of delete is ignored, so a source that fails to delete stays
                    // behind after a successful copy.
                    sourceFile.delete();
                }
            }
        }
    }

    /**
     * 移动视频文件到Album（10.0之前的文件移动方式）
     *
     * @param context      上下文
     * @param pluginName   插件包名
     * @param fileType     文件类型，为 "0" 或 "1" 时作为子目录
     * @param fileFullName 文件名
     * @param sourceFile   源文件
     */
    public static synchronized void moveVideoToAlbumBeforeQ(Context context, String pluginName, String fileType,
                                                            String fileFullName, File sourceFile) {
        Log.d(TAG, "moveVideoToAlbumBeforeQ");
        StringBuilder path = new StringBuilder();
        // Absolute path here, unlike the relative path used on the MediaStore route.
        path.append(getAlbumPath(pluginName));
        if (TextUtils.equals("0", fileType) ||
                TextUtils.equals(TYPE_CAMERA, fileType)) {
            path.append(File.separator).append(fileType);
        }
        // For example, ("cam", "0", "v.mp4") gives BASE_PATH + "DCIM/smartHome/cam/0/v.mp4".
        path.append(File.separator).append(fileFullName);
        String videoPath = path.toString();
        Log.d(TAG, "moveVideoToAlbumBeforeQ: videoPath = " + videoPath);

        // createNewFile returns false when the file already exists, so a same-named album file
        // stops the move and the source is kept.
        if (!createNewFile(videoPath)) {
            return;
        }

        // 将源文件复制到相册目录
        if (sourceFile.exists()) {
            // The media scan runs in the finally block, after the source is deleted, only when the
            // copy completed; otherwise the partial album file is removed and the source is kept.
            boolean copied = false;
            // Writes into the empty file just created; if the source is missing, that empty file
            // is left in place.
            try (FileOutputStream outputStream = new FileOutputStream(videoPath);
                 FileInputStream fileInputStream = new FileInputStream(sourceFile)) {
                byte[] buffer = new byte[1024 * 1024];
                int len;
                while ((len = fileInputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
                copied = true;
            } catch (IOException e) {
                copied = false;
                e.printStackTrace();
            } finally {
                if (!copied) {
                    // Removes the partial album file so a truncated video is not scanned into the
                    // gallery.
                    new File(videoPath).delete();
                } else {
                    // 删除源文件
                    if (sourceFile.exists()) {
                        // The source is deleted only after a complete copy, and before the scan
                        // request is made.
                        sourceFile.delete();
                    }
                    // 刷新系统相册
                    MediaScannerConnection.scanFile(context, new String[]{videoPath}, null,
                            (path1, uri) -> Log.d(TAG, "moveVideoToAlbumBeforeQ: photo album has been refreshed"));
                }
            }
        }
    }

    /**
     * 创建文件
     *
     * @return result 是否创建成功
     */
    public static synchronized boolean createNewFile(File file) {
        // Follows the same rules as the String overload: false if the file exists, and
        // NullPointerException for a file with no parent.
        boolean result = false;
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            Objects.requireNonNull(parentFile);
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                Log.d(TAG, "createNewFile: failed to create directory = " + parentFile.toString());
                return false;
            }

            try {
                result = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
