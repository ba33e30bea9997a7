/*
 * Resolves the app's private storage locations and opens streams under them. The constructor
 * caches the files directory with a trailing separator, and each path getter joins that prefix
 * with a fixed subfolder name and an optional caller segment. It then creates any missing
 * directories with mkdirs and returns the path string. The video, rsync-download and image getters
 * first pass the path through the CommandConstants map, and create the directory named by the
 * map's value. readFile and writeFile resolve names relative to the same prefix but create no
 * parent directories.
 */
package com.talletia.smarthome.mediaplayer.common;

import android.content.res.AssetManager;

import cn.com.talletia.app.base.ui.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.talletia.homerouter.base.FileIO;

import lib.zte.homecare.utils.CommandConstants;

/**
 * Android文件操作及文件目录实现类
 **/
public class AndroidFileIO implements FileIO {

    /** assets */
    public final AssetManager assetManager;

    /** 内存路径 */
    public final String filesDirPath;

    /**
     * BaseApp's instance must already exist. filesDirPath ends with a separator, so getters can
     * append a subfolder name like "Video" directly.
     */
    public AndroidFileIO(AssetManager assetManager) {
        this.assetManager = assetManager;
        filesDirPath = BaseApp.Companion.getInstance().getApplicationContext().getFilesDir()
                .getAbsolutePath() + File.separator;
    }

    @Override
    public InputStream readAsset(String fileName) throws IOException {
        // fileName is relative to the assets root. A missing asset surfaces as an IOException.
        return assetManager.open(fileName);

    }

    @Override
    public InputStream readFile(String fileName) throws IOException {
        // No folders are created, so for a name like "a/b.txt" the folder filesDir/a must already
        // exist.
        return new FileInputStream(filesDirPath + fileName);
    }

    @Override
    public OutputStream writeFile(String fileName) throws IOException {
        // FileOutputStream truncates an existing file. The caller owns the stream and must close
        // it.
        return new FileOutputStream(filesDirPath + fileName);
    }

    @Override
    public String getCacheDir(){
        // Unlike filesDirPath, this string has no trailing separator, so callers must add one
        // before a file name.
        return BaseApp.Companion.getInstance().getApplicationContext().getCacheDir().toString();
    }

    /**
     * 获取视频文件目录
     * 
     * @param fileName 视频名称
     */
    @Override
    public String getVideoFileDirectory(String fileName) {
        // For "cam1" this yields <filesDir>/Video/cam1 with no trailing separator.
        String merge = filesDirPath + "Video" + File.separator + fileName;
        CommandConstants.putkey(merge, merge);
        // The directory is built from the value looked up in the map, not from merge itself. When
        // the lookup gives null, nothing is created, yet merge is still returned.
        String realKey = CommandConstants.getMap().get(merge);
        if(realKey != null){
            File file = new File(realKey);
            if (!file.exists()){
                file.mkdirs();
            }
        }
        return merge;
    }

    /**
     * 根据apn名称拼接存储路径
     */
    @Override
    public String getRsyncDownloadpath(String apn) {
        // For apn "x" this yields <filesDir>/LocalStore/x. Directory creation follows the same map
        // lookup as getVideoFileDirectory.
        String mergepath = filesDirPath + "LocalStore"
                + File.separator + apn;
        CommandConstants.putkey(mergepath, mergepath);
        String realKey = CommandConstants.getMap().get(mergepath);
        if(realKey != null){
            File file = new File(realKey);
            if (!file.exists()){
                file.mkdirs();
            }
        }
        return mergepath;
    }

    /** 获取备份根路径 */
    @Override
    public String getBackupRootPath() {
        // The result of mkdirs is ignored, so the path is returned even if creation failed.
        String path = filesDirPath + ".AlbumThumbnail" + File.separator;
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        return path;
    }

    /** 获取备份路径 */
    @Override
    public String getBackupThumbnailPath(String mergepath) {
        // Nests under the same .AlbumThumbnail root as getBackupRootPath, e.g.
        // <filesDir>/.AlbumThumbnail/<mergepath>/.
        String rsyncDownLoadPath = filesDirPath + ".AlbumThumbnail"
                + File.separator + mergepath + File.separator;
        File file = new File(rsyncDownLoadPath);
        if (!file.exists())
            file.mkdirs();
        return rsyncDownLoadPath;
    }

    /**
     * 获取AppUpdate文件目录
     * 
     */
    @Override
    public String getDownloadAppDirectory() {
        String filepath = filesDirPath + "Download" + File.separator;
        File file = new File(filepath);
        if (!file.exists())
            file.mkdirs();
        return filepath;
    }

    /**
     * 获取OkGoDownFile文件目录
     * 
     */
    @Override
    public String getOkGoDownPath() {
        String filepath = filesDirPath + "OKGO" + File.separator;
        File file = new File(filepath);
        if (!file.exists())
            file.mkdirs();
        return filepath;
    }

    /**
     * 获取告警图片文件目录
     * 
     */
    @Override
    public String getAlarmImageDirectory() {
        String filepath = filesDirPath + "AlarmImage" + File.separator;
        File file = new File(filepath);
        if (!file.exists())
            file.mkdirs();
        return filepath;
    }

    /**
     * 获取实时图片文件目录
     * 
     */
    @Override
    public String getRealTimePictureDirectory(String fileName) {
        // mkdirs makes fileName itself a folder, not a file, so writing a file at this exact path
        // afterwards would collide with it.
        String filepath = filesDirPath + "RealTimePicture" + File.separator + fileName;
        File file = new File(filepath);
        if (!file.exists())
            file.mkdirs();

        return filepath;
    }

    /**
     * 获取视频下载文件目录
     * 
     */
    @Override
    public String getVideoDownloadFileDirectory(String fileName) {
        // For "cam1" this yields <filesDir>/Video/cam1/download, inside the same tree that
        // getVideoFileDirectory returns.
        String filepath = filesDirPath + "Video" + File.separator + fileName
                + File.separator + "download";
        File file = new File(filepath);
        if (!file.exists())
            file.mkdirs();
        return filepath;
    }

    /**
     * 获取图片逻辑路径
     */
    @Override
    public String getImageFileDirectory(String path) {
        // Unlike the video path, this one ends with a separator. Directory creation again depends
        // on the map lookup.
        String merge = filesDirPath + "Image" + File.separator + path
                + File.separator;
        CommandConstants.putkey(merge, merge);
        String realKey = CommandConstants.getMap().get(merge);
        if(realKey != null){
            File file = new File(realKey);
            if (!file.exists()){
                file.mkdirs();
            }
        }
        return merge;
    }

    /**
     * 获取路由器图片根路径
     * 
     */
    @Override
    public String getRouterImagePath() {
        // Has no trailing separator, while getRouterImageDirectory adds one after its subfolder.
        String filepath = filesDirPath + "RouterImage";
        File file = new File(filepath);
        if (!file.exists())
            file.mkdirs();
        return filepath;
    }

    /**
     * 获取路由器图片文件目录
     * 
     */
    @Override
    public String getRouterImageDirectory(String fileName) {
        String filepath = filesDirPath + "RouterImage" + File.separator + fileName + File.separator;
        File file = new File(filepath);
        if (!file.exists())
            file.mkdirs();
        return filepath;
    }

    /**
     * 获取Library文件目录
     * 
     */
    @Override
    public String getLibraryFileDirectory() {
        String filepath = filesDirPath + "Library" + File.separator;
        File file = new File(filepath);
        if (!file.exists())
            file.mkdirs();
        return filepath;
    }

    /**
     * 获取临时文件路径
     * 
     */
    @Override
    public String getTempFilePath(String url) {
        // The url is used as a folder name, so any separators in it produce nested folders.
        String merge = filesDirPath + "temp" + File.separator + url;
        File file = new File(merge);
        if (!file.exists())
            file.mkdirs();
        return merge;
    }

    /**
     * 获取音频文件目录
     */
    @Override
    public String getAudioFileDirectory(String channelpath) {
        // For channelpath "ch1" this yields <filesDir>/Audio/ch1/ with the folders created.
        String merge = filesDirPath + "Audio" + File.separator + channelpath + File.separator;
        File file = new File(merge);
        if (!file.exists())
            file.mkdirs();
        return merge;
    }

}
