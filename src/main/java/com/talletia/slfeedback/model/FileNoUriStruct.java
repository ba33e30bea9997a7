/*
 * Describes one feedback attachment using only strings, numbers and a flag, with its Uri kept as
 * text in uriStr, so no Android object is held; each field is set and read through a plain setter
 * and getter.
 */
package com.talletia.slfeedback.model;

/**
 * 不带 Uri 对象的附件信息 (uri 存为字符串), 可用 Gson 序列化后交给上传任务
 */
public class FileNoUriStruct {

    private int position;

    private String fileName;

    private String filePath;

    private String uriStr;

    /**
     * Length in bytes; it is a long, so files over 2 GB still fit.
     */
    private long fileSize;

    /** 是否为日志文件 */
    private boolean log;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getUriStr() {
        return uriStr;
    }

    public void setUriStr(String uriStr) {
        this.uriStr = uriStr;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }
}
