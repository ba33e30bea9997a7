/*
 * Carries a user id, device id and cover path; LiveCoverLoadDBHelper uses the two ids as the row
 * key and stores the path, rejecting a bean with any empty field.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload.bean;

/**
 * LiveCover Bean
 */
public class LiveCoverBean {
    private String userId;
    private String devId;
    private String coverPath;


    public String getCoverPath() {
        return coverPath;
    }

    public String getDevId() {
        return devId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
