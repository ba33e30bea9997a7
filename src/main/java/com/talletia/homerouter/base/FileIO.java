/*
 * Declares the home-router code's file locations: fixed directories, directories and paths keyed
 * by a binding token, and streams that read assets and files or write files. The implementation
 * decides the directory layout, and callers only receive strings and streams.
 */
package com.talletia.homerouter.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps its files: the directories and streams that AndroidFileIO gives.
 */
public interface FileIO {
    String getRsyncDownloadpath(String binding_token);
    String getImageFileDirectory(String binding_token);
    String getAudioFileDirectory(String binding_token);
    String getVideoFileDirectory(String binding_token);
    String getVideoDownloadFileDirectory(String binding_token);
    String getDownloadAppDirectory();
    String getLibraryFileDirectory();
    String getAlarmImageDirectory();
    String getRouterImagePath();
    String getRouterImageDirectory(String binding_token);
    String getOkGoDownPath();
    String getBackupThumbnailPath(String binding_token);
    String getBackupRootPath();
    String getRealTimePictureDirectory(String binding_token);
    String getCacheDir();
    /**
     * The stream methods report failures as IOException, and the caller owns and must close every
     * stream they return.
     */
    InputStream readAsset(String file) throws IOException;
    InputStream readFile(String file) throws IOException;
    String getTempFilePath(String binding_token);
    OutputStream writeFile(String file) throws IOException;
}
