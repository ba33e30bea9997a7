/*
 * Carries one download or transcode task between the code that runs it and its listeners:
 * VideoDownloadWatcher.downloadState receives this bean each time the task's state changes, and
 * watchers read the state and progress from the bean itself. Every accessor only reads or writes
 * its own field, with no checks or conversions.
 */
package org.videolan.libijk;

/**
 * A camera video to download (or a transcode task): its source, where it is written, who and what it is for,
 * and its state and progress (percent) as the downloader or the native transcoder reports them.
 */
public class VideoDownloadBean {
    /**
     * id is an int while oid is a String; the two are set separately and neither is derived from
     * the other.
     */
    private int id;
    private String oid;
    private int type;
    private String userName;
    private String downloadUrl;
    private String picUrl;
    private String picFilePath;
    /**
     * downloadFilePath and downloadTempFilePath are separate fields, and nothing in this bean
     * moves a value from one to the other.
     */
    private String downloadFilePath;
    private String downloadTempFilePath;
    private String startTime;
    private String stream;
    /**
     * duration is the only long figure, while fps and fileLength are kept as text, so any
     * arithmetic on them needs a parse first.
     */
    private long duration;
    private String fps;
    private String fileLength;
    private String encryJsonImageAndVedio;
    /**
     * A new bean has downloadState 0 and downloadProgress 0, the int defaults, until a setter
     * runs.
     */
    private int downloadState;
    /**
     * Stored as given; nothing here keeps it within 0 to 100.
     */
    private int downloadProgress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicFilePath() {
        return picFilePath;
    }

    public void setPicFilePath(String picFilePath) {
        this.picFilePath = picFilePath;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public String getDownloadTempFilePath() {
        return downloadTempFilePath;
    }

    public void setDownloadTempFilePath(String downloadTempFilePath) {
        this.downloadTempFilePath = downloadTempFilePath;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public String getFileLength() {
        return fileLength;
    }

    /**
     * The setter for fileLength is named setfileLength, with a lower-case f, and callers must use
     * that exact name.
     */
    public void setfileLength(String fileLength) {
        this.fileLength = fileLength;
    }

    public String getEncryJsonImageAndVedio() {
        return encryJsonImageAndVedio;
    }

    public void setEncryJsonImageAndVedio(String encryJsonImageAndVedio) {
        this.encryJsonImageAndVedio = encryJsonImageAndVedio;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }
}
