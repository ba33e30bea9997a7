/*
 * Declares the file locations that the gateway-router code asks for: fixed directories,
 * directories and paths keyed by one string argument, and streams that read assets and files or
 * write files. The implementation decides how paths are formed and how streams are opened.
 */
package com.talletia.homegatewayrouter.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps its files: the directories and streams that AndroidFileIO gives.
 */
public interface FileIO {
    String getRouterImagePath();
    String getAlarmImageDirectory();
    String getLibraryFileDirectory();
    String getDownloadAppDirectory();
    String getVideoFileDirectory(String id);
    String getVideoDownloadFileDirectory(String name);
    String getAudioFileDirectory(String name);
    String getImageFileDirectory(String id);
    String getTempFilePath(String oid);
    String getRealTimePictureDirectory(String oid);
    String getRouterImageDirectory(String id);
    String getOkGoDownPath();
    String getRsyncDownloadpath(String rsync);
    /**
     * The stream methods report failures as IOException, and the caller owns each returned stream
     * and must close it.
     */
    InputStream readAsset(String fileName) throws IOException;
    InputStream readFile(String fileName) throws IOException;
    OutputStream writeFile(String fileName) throws IOException;
    String getCacheDir();
    String getBackupRootPath();
    String getBackupThumbnailPath(String oid);
}
