/*
 * Plain holder for one video's file path, type, cover image path and a visibility flag.
 * VideoCoverLoadDBHelper stores only the video and cover paths, keyed by the video path.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.bean;

/**
 * Bean
 */
public class CoverBean {
    private String videoPath;
    private String videoType;
    private String coverPath;
    private boolean isVisible;


    public String getCoverPath() {
        return coverPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoType() {
        return videoType;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }




    /**
     * Sets the isVisible field; the database helpers never read or store this flag.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
