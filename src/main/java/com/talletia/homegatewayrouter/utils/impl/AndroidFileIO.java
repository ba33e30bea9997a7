/*
 * Implements FileIO on Android storage. Most directory getters build a path under the app's
 * internal files directory and create it with mkdirs before returning it. Stream methods open
 * files relative to the same root, and assets come from the given AssetManager. The video, image
 * and local-store getters first register the path in CommandConstants and create the directory at
 * the value mapped back. getCacheDir prefers external cache storage.
 */
package com.talletia.homegatewayrouter.utils.impl;

import android.content.res.AssetManager;
import android.os.Environment;

import com.talletia.common.ui.AppApplication;
import com.talletia.homegatewayrouter.utils.FileIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lib.zte.homecare.utils.CommandConstants;

public class AndroidFileIO implements FileIO {

    /**
     * Fixed at construction with a trailing separator, so names can be appended directly.
     * AppApplication.appContext must already be set when the constructor runs.
     */
    public final String rootPath;
    public final AssetManager assetManager;

    public AndroidFileIO(AssetManager assetManager) {
        this.assetManager = assetManager;
        this.rootPath = AppApplication.appContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
    }

    @Override
    public String getRouterImagePath() {
        // Unlike most getters, this path has no trailing separator (rootPath plus "RouterImage"),
        // so callers add one before a file name.
        String path = rootPath + "RouterImage";
        File file = new File(path);
        // The result of mkdirs is not checked; the path is returned even if the directory could
        // not be made.
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @Override
    public String getAlarmImageDirectory() {
        String path = rootPath + "AlarmImage" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @Override
    public String getLibraryFileDirectory() {
        String path = rootPath + "Library" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @Override
    public String getDownloadAppDirectory() {
        String path = rootPath + "Download" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @Override
    public String getVideoFileDirectory(String id) {
        //Video/id
        String path = rootPath + "Video" + File.separator + id;
        // The path is stored as its own key and value, then read back. The directory is created at
        // the mapped value, but the unmapped path is returned, and a null lookup skips creation.
        CommandConstants.putkey(path, path);
        String mappedPath = CommandConstants.getMap().get(path);
        if (mappedPath != null) {
            File file = new File(mappedPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return path;
    }

    //Video/name/download
    @Override
    public String getVideoDownloadFileDirectory(String name) {
        // Made directly without the CommandConstants map. For example, name "cam1" gives rootPath
        // + "Video/cam1/download" with no trailing separator.
        String path = rootPath + "Video" + File.separator + name + File.separator + "download";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @Override
    public String getAudioFileDirectory(String name) {
        String path = rootPath + "Audio" + File.separator + name + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @Override
    public String getImageFileDirectory(String id) {
        //Image/id
        String path = rootPath + "Image" + File.separator + id + File.separator;
        // Same register-then-lookup step as for video, except this path ends with a separator.
        CommandConstants.putkey(path, path);
        String mappedPath = CommandConstants.getMap().get(path);
        if (mappedPath != null) {
            File file = new File(mappedPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return path;
    }

    @Override
    public String getTempFilePath(String oid) {
        // String concatenation turns a null oid into the text "null", giving a directory named
        // temp/null.
        String path = rootPath + "temp" + File.separator + oid;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @Override
    public String getRealTimePictureDirectory(String oid) {
        //RealTimePicture/oid
        String path = rootPath + "RealTimePicture" + File.separator + oid;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    //RouterImage/id
    @Override
    public String getRouterImageDirectory(String id) {
        String path = rootPath + "RouterImage" + File.separator + id + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @Override
    public String getOkGoDownPath() {
        String path = rootPath + "OKGO" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @Override
    public String getRsyncDownloadpath(String rsync) {
        // Same mapping as for video and image, with no trailing separator.
        String path = rootPath + "LocalStore" + File.separator + rsync;
        CommandConstants.putkey(path, path);
        String mappedPath = CommandConstants.getMap().get(path);
        if (mappedPath != null) {
            File file = new File(mappedPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return path;
    }

    @Override
    public InputStream readAsset(String fileName) throws IOException {
        // The name is relative to the app's bundled assets, not to rootPath; the caller closes the
        // stream.
        return assetManager.open(fileName);
    }

    @Override
    public InputStream readFile(String fileName) throws IOException {
        // No directory is created here, so a missing file or parent directory throws
        // FileNotFoundException; the caller closes the stream.
        return new FileInputStream(rootPath + fileName);
    }

    @Override
    public OutputStream writeFile(String fileName) throws IOException {
        // FileOutputStream truncates an existing file; the parent directory must already exist.
        return new FileOutputStream(rootPath + fileName);
    }

    @Override
    public String getCacheDir() {
        File cacheDir = AppApplication.appContext.getApplicationContext().getExternalCacheDir();
        // External cache is used only when storage is mounted and getExternalCacheDir is non-null.
        // That branch ends with a separator; the internal fallback does not.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && cacheDir != null) {
            return cacheDir + File.separator;
        } else {
            return AppApplication.appContext.getApplicationContext().getCacheDir().toString();
        }
    }

    /**
     * 获取备份的根路径
     */
    @Override
    public String getBackupRootPath() {
        String path = rootPath + ".AlbumThumbnail" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取备份缩略图路径
     * .AlbumThumbnail/oid
     */
    @Override
    public String getBackupThumbnailPath(String oid) {
        // Per-oid thumbnail folder inside the same .AlbumThumbnail root that getBackupRootPath
        // returns.
        String path = rootPath + ".AlbumThumbnail" + File.separator + oid + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
