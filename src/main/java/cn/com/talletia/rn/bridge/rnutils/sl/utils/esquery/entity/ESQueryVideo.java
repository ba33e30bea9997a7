/*
 * Mutable record for one queried recording, holding its times, length, trigger type and the paths
 * to its video and cover image as Strings. TFRsyncQueryCacheManager reads the image path to decide
 * which local covers to keep. The class also carries a transient, locally set alarm path alongside
 * the queried fields. It has only plain getters and setters, with no validation.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity;

public class ESQueryVideo {
    private String  fileLength;
    private String  fileType;
    /**
     * TFRsyncQueryCacheManager keeps a local cover file only when its absolute path equals this
     * value exactly, so a null or differently formed path here leads to that cover being deleted.
     */
    private String  imagePath;
    private String  startTime;
    private String  stopTime;
    private String  time;
    /**
     * The trigger type is kept as raw text; nothing in this class interprets it.
     */
    private String  triggertype;
    private String  videoLength;

    /**
     * 录像路径名称
     */
    private String  videoPath;

    /**
     * 推测的告警文件路径，不参与序列化
     */
    private transient String  guessAlarmPath;

    public String getFileLength() {
        return fileLength;
    }

    public String getFileType() {
        return fileType;
    }

    public String getGuessAlarmPath() {
        return guessAlarmPath;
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

    public String getTime() {
        return time;
    }

    public String getTriggertype() {
        return triggertype;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setGuessAlarmPath(String guessAlarmPath) {
        this.guessAlarmPath = guessAlarmPath;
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

    public void setTime(String time) {
        this.time = time;
    }

    public void setTriggertype(String triggertype) {
        this.triggertype = triggertype;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
