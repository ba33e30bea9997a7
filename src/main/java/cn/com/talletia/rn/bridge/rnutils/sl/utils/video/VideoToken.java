/*
 * Holds the parameters for one video request, stream, stored clip or snapshot as plain mutable
 * fields. Each field has its own getter and setter with no validation, conversion or cross-field
 * checks, so callers decide which subset to fill and what the codes mean. Fields such as reqType,
 * urlType and the encryption types carry numeric or text codes that are stored exactly as given.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.video;

public class VideoToken {
    // 请求接口类型 0地址; 1令牌
    private int reqType;
    // token
    private String token;
    // 流
    private String stream;
    // 图片地址
    private String picUrl;
    // 视频地址
    private String videoUrl;
    // 历史视频时长
    private int duration;
    // 历史视频起始时间
    private long videoStartTime;
    // 历史视频帧率
    private int fps;
    // 视频加密
    private int encryptMode;
    // 视频key
    private String videoKey;
    // videosession
    private String videoSessionKey;
    // 图片key
    private String picSessionKey;
    //接口类型
    private int videoType;
    // netsdk中加密类型
    private int encryptMethod;
    // 视频netsdk中加密类型
    private int videoEncryptMethod;
    // 图片netsdk中加密类型
    private int picEncryptMethod;
    // 是否是双目
    private boolean isBinocular;
    // 触发类型
    private String triggertype;
    private String videoPath; // 线上视频look back文件路径
    private String sessionKey; // 线上动态密钥
    private String ethMac; // Mac地址
    /**
     * Set and read only through its accessors; nothing here gives it a format.
     */
    private String reqServer;
    private String streamUrl; // 直播流地址
    private String devId; // devId--处理es线上视频导入使用
    private String urlType; // 0(服务器地址); 1(设备地址) --处理es线上视频导入使用
    private String urlInterface; // stream:直播地址、video look back：历史录像地址

    /**
     * The field is named isBinocular but the accessors follow bean naming for a property called
     * binocular. Tools that map by field name and tools that map by accessor would therefore see
     * different keys.
     */
    public boolean isBinocular() {
        return isBinocular;
    }

    public void setBinocular(boolean binocular) {
        isBinocular = binocular;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public String getVideoSessionKey() {
        return videoSessionKey;
    }

    public void setVideoSessionKey(String videoSessionKey) {
        this.videoSessionKey = videoSessionKey;
    }

    public String getPicSessionKey() {
        return picSessionKey;
    }

    public void setPicSessionKey(String picSessionKey) {
        this.picSessionKey = picSessionKey;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getEthMac() {
        return ethMac;
    }

    public void setEthMac(String ethMac) {
        this.ethMac = ethMac;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getReqServer() {
        return reqServer;
    }

    public void setReqServer(String reqServer) {
        this.reqServer = reqServer;
    }

    /**
     * Fields start at Java defaults, so reqType is 0, every int and long is 0, isBinocular is
     * false and every String is null until a setter runs.
     */
    public VideoToken() {
    }

    public int getReqType() {
        return reqType;
    }

    /**
     * Any int is accepted, even though the field comment lists only 0 and 1.
     */
    public void setReqType(int reqType) {
        this.reqType = reqType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getUrlType() {
        return urlType;
    }

    /**
     * urlType is a String, not an int, so a check for the server case must compare text such as
     * "0", not the number 0.
     */
    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrlInterface() {
        return urlInterface;
    }

    public void setUrlInterface(String urlInterface) {
        this.urlInterface = urlInterface;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * duration, fps and videoStartTime are stored unchecked; zero or negative values pass through
     * unchanged.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(long videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getEncryptMethod() {
        return encryptMethod;
    }

    public void setEncryptMethod(int encryptMethod) {
        this.encryptMethod = encryptMethod;
    }

    public int getVideoEncryptMethod() {
        return videoEncryptMethod;
    }

    public void setVideoEncryptMethod(int videoEncryptMethod) {
        this.videoEncryptMethod = videoEncryptMethod;
    }

    public int getPicEncryptMethod() {
        return picEncryptMethod;
    }

    public void setPicEncryptMethod(int picEncryptMethod) {
        this.picEncryptMethod = picEncryptMethod;
    }

    public String getTriggertype() {
        return triggertype;
    }

    /**
     * Stored as given; an empty or null trigger type is not replaced here.
     */
    public void setTriggertype(String triggertype) {
        this.triggertype = triggertype;
    }
}
