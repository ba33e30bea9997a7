/*
 * Resolves the app's storage locations under the internal files directory and opens streams to
 * assets and to files there. Most getters build a path from basePath, a fixed folder name and
 * sometimes a binding token, create the directory with all parents if it is missing, and return
 * the path string. Three of them first route the path through the CommandConstants map and create
 * the directory only when that lookup yields a value. Paths differ in whether they end with a
 * separator, so callers that append file names must check which getter they used.
 */
package com.talletia.homerouter.base.impl;

import android.content.res.AssetManager;

import com.talletia.common.ui.AppApplication;
import com.talletia.homerouter.base.FileIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lib.zte.homecare.utils.CommandConstants;

public class AndroidFileIO implements FileIO {
    public final AssetManager assetManager;
    /**
     * Read once per instance at construction, so AppApplication.appContext must already be set;
     * the trailing separator lets every getter append a folder name directly.
     */
    public final String basePath = AppApplication.appContext.getFilesDir().getAbsolutePath() + File.separator;

    public AndroidFileIO(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    @Override
    public String getRsyncDownloadpath(String binding_token) {
        String dir = this.basePath + "LocalStore" + File.separator + binding_token;
        // The path is stored under itself in the CommandConstants map and read back; the directory
        // is created only when that lookup returns non-null, and the path is returned either way.
        CommandConstants.putkey(dir, dir);
        String keyresult = CommandConstants.getMap().get(dir);
        if (keyresult != null) {
            File saveDirectory = new File(keyresult);
            if (!saveDirectory.exists()) {
                saveDirectory.mkdirs();
            }
        }
        // No trailing separator: for token "abc" the result ends in LocalStore/abc, unlike
        // getImageFileDirectory, which ends in Image/abc/.
        return dir;
    }

    @Override
    public String getImageFileDirectory(String binding_token) {
        String AlbumPath = this.basePath + "Image" + File.separator + binding_token + File.separator;
        CommandConstants.putkey(AlbumPath, AlbumPath);
        String keyresult = CommandConstants.getMap().get(AlbumPath);
        if (keyresult != null) {
            File saveDirectory = new File(keyresult);
            if (!saveDirectory.exists()) {
                saveDirectory.mkdirs();
            }
        }
        return AlbumPath;
    }

    @Override
    public String getAudioFileDirectory(String binding_token) {
        String AudioPath = this.basePath + "Audio" + File.separator + binding_token + File.separator;
        File saveDirectory = new File(AudioPath);
        // Unlike the image and video getters, this one creates the directory without the
        // CommandConstants round trip; mkdirs also creates missing parents, and its result is not
        // checked.
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        return AudioPath;
    }

    @Override
    public String getVideoFileDirectory(String binding_token) {
        String VideoPath = this.basePath + "Video" + File.separator + binding_token;
        CommandConstants.putkey(VideoPath, VideoPath);
        String keyresult = CommandConstants.getMap().get(VideoPath);
        if (keyresult != null) {
            File saveDirectory = new File(keyresult);
            if (!saveDirectory.exists()) {
                saveDirectory.mkdirs();
            }
        }
        return VideoPath;
    }

    @Override
    public String getVideoDownloadFileDirectory(String binding_token) {
        // Nests inside the path returned by getVideoFileDirectory for the same token, and mkdirs
        // creates that parent too if needed.
        String downloadPath = this.basePath + "Video" + File.separator + binding_token + File.separator + "download";
        File saveDirectory = new File(downloadPath);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        return downloadPath;
    }

    @Override
    public String getDownloadAppDirectory() {
        String downloadPath = this.basePath + "Download" + File.separator;
        File saveDirectory = new File(downloadPath);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        return downloadPath;
    }

    @Override
    public String getLibraryFileDirectory() {
        String libraryPath = this.basePath + "Library" + File.separator;
        File saveDirectory = new File(libraryPath);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        return libraryPath;
    }

    @Override
    public String getAlarmImageDirectory() {
        String path = this.basePath + "AlarmImage" + File.separator;
        File saveDirectory = new File(path);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        return path;
    }

    @Override
    public String getRouterImagePath() {
        // Shared parent of the per-token directories from getRouterImageDirectory, returned
        // without a trailing separator.
        String path = this.basePath + "RouterImage";
        File saveDirectory = new File(path);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        return path;
    }

    @Override
    public String getRouterImageDirectory(String binding_token) {
        String path = this.basePath + "RouterImage" + File.separator + binding_token + File.separator;
        File saveDirectory = new File(path);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        return path;
    }

    @Override
    public String getOkGoDownPath() {
        String downloadPath = this.basePath + "OKGO" + File.separator;
        File saveDirectory = new File(downloadPath);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        return downloadPath;
    }

    @Override
    public String getBackupThumbnailPath(String binding_token) {
        // The leading dot hides this folder from default listings on Unix-like systems;
        // getBackupRootPath returns its parent.
        String BackupPath = this.basePath + ".AlbumThumbnail" + File.separator + binding_token + File.separator;
        File saveDirectory = new File(BackupPath);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        return BackupPath;
    }

    @Override
    public String getBackupRootPath() {
        String BackupPath = this.basePath + ".AlbumThumbnail" + File.separator;
        File saveDirectory = new File(BackupPath);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        return BackupPath;
    }

    @Override
    public String getRealTimePictureDirectory(String binding_token) {
        String path = this.basePath + "RealTimePicture" + File.separator + binding_token;
        File saveDirectory = new File(path);
        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }
        return path;
    }

    @Override
    public String getCacheDir() {
        // Comes from File.toString, so unlike basePath there is no trailing separator.
        return AppApplication.appContext.getCacheDir().toString();
    }

    @Override
    public InputStream readAsset(String file) throws IOException {
        // Opens a stream into the packaged assets, not the files directory; the caller must close
        // it.
        return assetManager.open(file);
    }

    @Override
    public InputStream readFile(String file) throws IOException {
        // file is relative to basePath, so "a/b.txt" opens basePath + "a/b.txt"; a missing file
        // throws FileNotFoundException, and the caller closes the stream.
        return new FileInputStream(basePath + file);
    }

    @Override
    public String getTempFilePath(String binding_token) {
        String path = this.basePath + "temp" + File.separator + binding_token;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @Override
    public OutputStream writeFile(String file) throws IOException {
        // Creates or truncates the file at basePath + file; its parent directory must already
        // exist, otherwise FileNotFoundException is thrown.
        return new FileOutputStream(basePath + file);
    }
}
