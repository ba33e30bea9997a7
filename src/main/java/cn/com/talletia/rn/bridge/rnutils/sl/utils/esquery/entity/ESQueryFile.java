/*
 * Mutable record for one queried file entry. Every attribute, including sizes and start and stop
 * times, is kept as the String it was given, with no parsing or checks. It has only getters and
 * setters, and every field stays null until set.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity;

public class ESQueryFile {
    /**
     * Because lengths and times are Strings, callers must parse them before doing any arithmetic
     * or ordering.
     */
    private String  fileLength;
    private String  fileType;
    private String  imagePath;
    private String  startTime;
    private String  stopTime;
    private String  videoLength;

    public String getFileLength() {
        return fileLength;
    }

    public String getFileType() {
        return fileType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }
}
