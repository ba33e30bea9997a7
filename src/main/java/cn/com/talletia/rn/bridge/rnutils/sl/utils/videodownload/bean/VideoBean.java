/*
 * Holds one video download record as plain mutable fields, each with a getter and setter and no
 * validation, so unset fields keep Java's defaults of null, 0 or false. VideoDownloadDBHelper maps
 * most fields to one table column and back. It encodes userId and devId before storing them and
 * requires both, and it stores the two booleans as 1 or 0.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload.bean;

public class VideoBean {
    /**
     * Together with devId, this must be non-empty or VideoDownloadDBHelper writes no column for
     * the record. Both are stored encoded. query fills them back with the plain values it was
     * given rather than decoding the stored ones.
     */
    private String userId;
    private String devId;
    /**
     * VideoDownloadDBHelper.update and delete pick rows by this value alone. Nothing enforces
     * uniqueness, so every row sharing it is changed or removed together.
     */
    private String videoId;
    private int videoType;
    private String videoDownloadPath;
    private String esVideoPath;
    private long downloadTime;
    private int downloadState;
    /**
     * Stored in its own column and restored by query. No code here copies downloadState into it,
     * so callers must set it themselves.
     */
    private int lastDownloadState;
    private int downloadProgress;
    private int lastDownloadProgress;
    private long downloadVideoSize;
    private long startTime;
    /**
     * Not among the columns VideoDownloadDBHelper writes, so a bean rebuilt by query always has 0
     * here.
     */
    private int downloadRetryCount;
    private String urlType;
    private String urlInterface;

    private String ethMac;
    private String picUrl;
    private String picDownloadPath;
    private int picEncryptMode;
    private String picSessionKey;
    /**
     * Stored as 1 or 0, and query reads any non-zero value back as true.
     */
    private boolean picIsDownloaded;
    /**
     * sessionKey, duration and fps are not persisted either, so after a query they are null, 0.0
     * and 0. The picture uses its own picSessionKey, which is stored.
     */
    private String sessionKey;
    private double duration;
    private int fps;
    /**
     * The getter keeps the is prefix (isBinocular) but the setter drops it (setBinocular). It is
     * persisted as 1 or 0 like picIsDownloaded.
     */
    private boolean isBinocular;
    private String triggertype;

    public String getDevId() {
        return devId;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public int getDownloadRetryCount() {
        return downloadRetryCount;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public long getDownloadVideoSize() {
        return downloadVideoSize;
    }

    public double getDuration() {
        return duration;
    }

    /**
     * The accessors spell the name ESVideoPath, while the field and its column use esVideoPath.
     */
    public String getESVideoPath() {
        return esVideoPath;
    }

    public String getEthMac() {
        return ethMac;
    }

    public int getFps() {
        return fps;
    }

    public int getLastDownloadProgress() {
        return lastDownloadProgress;
    }

    public int getLastDownloadState() {
        return lastDownloadState;
    }

    public String getPicDownloadPath() {
        return picDownloadPath;
    }

    public int getPicEncryptMode() {
        return picEncryptMode;
    }

    public String getPicSessionKey() {
        return picSessionKey;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTriggertype() {
        return triggertype;
    }

    public String getUrlInterface() {
        return urlInterface;
    }

    public String getUrlType() {
        return urlType;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoDownloadPath() {
        return videoDownloadPath;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public boolean isBinocular() {
        return isBinocular;
    }

    public boolean isPicIsDownloaded() {
        return picIsDownloaded;
    }

    public void setBinocular(boolean binocular) {
        isBinocular = binocular;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public void setDownloadRetryCount(int downloadRetryCount) {
        this.downloadRetryCount = downloadRetryCount;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setDownloadVideoSize(long downloadVideoSize) {
        this.downloadVideoSize = downloadVideoSize;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setESVideoPath(String esVideoPath) {
        this.esVideoPath = esVideoPath;
    }

    public void setEthMac(String ethMac) {
        this.ethMac = ethMac;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setLastDownloadProgress(int lastDownloadProgress) {
        this.lastDownloadProgress = lastDownloadProgress;
    }

    public void setLastDownloadState(int lastDownloadState) {
        this.lastDownloadState = lastDownloadState;
    }

    public void setPicDownloadPath(String picDownloadPath) {
        this.picDownloadPath = picDownloadPath;
    }

    public void setPicEncryptMode(int picEncryptMode) {
        this.picEncryptMode = picEncryptMode;
    }

    public void setPicIsDownloaded(boolean picIsDownloaded) {
        this.picIsDownloaded = picIsDownloaded;
    }

    public void setPicSessionKey(String picSessionKey) {
        this.picSessionKey = picSessionKey;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTriggertype(String triggertype) {
        this.triggertype = triggertype;
    }

    public void setUrlInterface(String urlInterface) {
        this.urlInterface = urlInterface;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoDownloadPath(String videoDownloadPath) {
        this.videoDownloadPath = videoDownloadPath;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
