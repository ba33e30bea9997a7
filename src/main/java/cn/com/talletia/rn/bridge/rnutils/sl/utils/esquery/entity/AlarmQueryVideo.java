/*
 * Mutable holder for one alarm clip record: its type, its duration both as text and as an int, its
 * cover image path, a timestamp and its video path. It has only plain getters and setters, with no
 * validation or conversion. Each field keeps its default (0 or null) until it is set.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery.entity;

public class AlarmQueryVideo {
    private int     alarmType;
    private String  duration;
    /**
     * The duration is held twice, and nothing here keeps this text and the int below in agreement.
     */
    private int     durationts;
    private String  imagePath;
    private long    timestamp;
    private String  videoPath;

    public int getAlarmType() {
        return alarmType;
    }

    public String getDuration() {
        return duration;
    }

    public int getDurationts() {
        return durationts;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationts(int durationts) {
        this.durationts = durationts;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
