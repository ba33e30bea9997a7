/*
 * Holds one attached file's position, name, path, Uri, Uri string and size as independent fields.
 * It offers plain getters, setters and a toString for logging.
 */
package com.talletia.slfeedback.model;

import android.net.Uri;

/**
 *图片，视频，日志文件文件信息
 */
public class FileStruct {
    /**文件位置*/
    private int  position;

    /**文件名称*/
    private String  fileName;

    /**文件路径*/
    private String filePath;

    /**文件uri**/
    private Uri  fileUri;

    /**uri字符串*/
    private String  uriStr;

    /**文件大小*/
    private long fileSize;


    public int getPosition() {
        return position;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public String getUriStr() {
        return uriStr;
    }

    /**
     * Returns 0 when setFileSize was never called.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * fileUri and uriStr are set separately and nothing keeps them consistent, so one may be null
     * while the other is set.
     */
    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }

    public void setUriStr(String uriStr) {
        this.uriStr = uriStr;
    }

    public void setFileSize(long fileSize){
        this.fileSize=fileSize;
    }

    /**
     * Prints fileUri through its own toString and quotes only the String fields.
     */
    @Override
    public String toString() {
        return "FileStruct{" +
                "position=" + position +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileUri=" + fileUri +
                ", uriStr='" + uriStr + '\''+
                ", fileSize=" + fileSize +
                '}';
    }
}
