/*
 * Holds the state of the current playback, shared between threads through volatile fields, and
 * classifies it by an integer play-type code. VideoHelper's URL parsers set that code, and the is*
 * predicates group codes into live, call, TF, cloud, alarm and other categories. The groups
 * overlap: 12, for example, is live, VTCP, call and video call at once. clearVideoParam ends a
 * session and remembers its code, so isSameTypeAsLastVideo can compare the next session against
 * it. Each field read or write is visible across threads on its own, but a sequence of writes is
 * not atomic.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.video;

/**
 * 视频播放参数
 */

public class VideoPlayParam {

    /**
     * -1 matches none of the category predicates, so a new or cleared object answers false to each
     * of them.
     */
    private volatile int videoPlayType = -1;  // 视频播放类型，-1表示未定义
    /**
     * Only clearVideoParam writes this field, copying the type in effect at that moment.
     */
    private volatile int lastVideoPlayType = -1;  // 上一次视频播放类型
    private volatile String devId;                                     // 当前正在播放视频的设备ID
    private volatile String videoPath;                                  // 当前正在播放视频的路径
    private volatile String stopVideoUrl;                               // 暂停正在播放的视频路径
    private volatile float videoPlaySpeed = -1;                           // 视频播放速度, 小于0表示该值无效
    private volatile float videoPlayFps = -1;                           // 视频帧率, 小于0表示该值无效
    private volatile long videoFreezeCount;                             // 视频卡顿次数
    private volatile boolean videoIsPlaying;                            // 视频是否正在播放
    private volatile String playType;                                  // 视频请求类型

    //清除视频播放信息，并记录上一次的播放类型
    public void clearVideoParam() {
        // The copy must come before the reset below; in the other order it would always store -1.
        // stopVideoUrl, playType and videoIsPlaying are not reset here and carry into the next
        // session.
        this.lastVideoPlayType = this.videoPlayType;
        this.devId = null;
        this.videoPath = null;
        this.videoPlayType = -1;
        this.videoPlaySpeed = -1;
        this.videoPlayFps = -1;
        this.videoFreezeCount = 0;
    }

    /**
     * 设备id
     */
    public String getDevId() {
        return devId;
    }

    /**
     * 设置设备id
     */
    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * 请求的视频类型
     */
    public String getPlayType() {
        return playType;
    }

    /**
     * 设置请求视频类型
     */
    public void setPlayType(String playType) {
        this.playType = playType;
    }

    /**
     * 暂停的视频路径
     */
    public String getStopVideoUrl() {
        return stopVideoUrl;
    }

    /**
     * 设置暂停的视频路径
     */
    public void setStopVideoUrl(String stopVideoUrl) {
        this.stopVideoUrl = stopVideoUrl;
    }

    public long getVideoFreezeCount() {
        return videoFreezeCount;
    }

    /**
     * 设置视频卡顿次数
     */
    public void setVideoFreezeCount(long videoFreezeCount) {
        this.videoFreezeCount = videoFreezeCount;
    }

    /**
     * 返回视频路径
     */
    public String getVideoPath() {
        return videoPath;
    }

    /**
     * 设置视频路径
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * 视频播放帧率
     */
    public float getVideoPlayFps() {
        return videoPlayFps;
    }

    /**
     * 设置视频播放帧率
     */
    public void setVideoPlayFps(float videoPlayFps) {
        this.videoPlayFps = videoPlayFps;
    }

    /**
     * 视频播放速度
     */
    public float getVideoPlaySpeed() {
        return videoPlaySpeed;
    }

    /**
     * 设置视频播放速度
     */
    public void setVideoPlaySpeed(float videoPlaySpeed) {
        this.videoPlaySpeed = videoPlaySpeed;
    }

    /**
     * 当前播放视频的类型
     */
    public int getVideoPlayType() {
        return videoPlayType;
    }

    /**
     * 设置当前播放视频的类型
     */
    public void setVideoPlayType(int videoPlayType) {
        this.videoPlayType = videoPlayType;
    }

    /**
     * 当前播放视频是否为告警视频
     */
    public boolean isAlarmVideo() {
        return 51 == videoPlayType ||
                61 == videoPlayType;
    }

    /**
     * 当前播放视频是否为双目时间轴视频
     */
    public boolean isBinocularTimeAxisESVideo() {
        return 541 == videoPlayType || 561 == videoPlayType;
    }

    /**
     * 当前播放视频是否为云视频
     */
    public boolean isCloudVideo() {
        return 52 == videoPlayType ||
                62 == videoPlayType;
    }

    /**
     * 当前播放视频是否为ES告警视频
     */
    public boolean isESAlarmVideo() {
        return 511 == videoPlayType;
    }

    /**
     * 当前播放视频是否为实时视频
     */
    public boolean isLiveVideo() {
        // Covers codes 1 and 11 to 14, the VTCP live set, plus 2, which isQiNiuLive also reports.
        return 1 == videoPlayType ||
                11 == videoPlayType ||
                12 == videoPlayType ||
                13 == videoPlayType ||
                14 == videoPlayType ||
                2 == videoPlayType;
    }

    /**
     * 当前播放视频是否为本地短视频
     */
    public boolean isLocalShortVideo() {
        return 3 == videoPlayType;
    }

    /**
     * 当前播放视频是否为七牛直播
     */
    public boolean isQiNiuLive() {
        return 2 == videoPlayType;
    }

    /**
     * 本次播放视频类型是否和上一次的播放视频类型相同
     */
    public boolean isSameTypeAsLastVideo() {
        // Compares against the type saved by the last clearVideoParam. Before any clear, with no
        // type set, both are -1 and compare equal.
        return videoPlayType == lastVideoPlayType;
    }

    /**
     * 当前播放视频是否为TF卡视频
     */
    public boolean isTFVideo() {
        // Code 541 also counts as binocular time-axis, so one playback can be both TF and
        // binocular.
        return 41 == videoPlayType ||
                42 == videoPlayType ||
                53 == videoPlayType ||
                54 == videoPlayType ||
                541 == videoPlayType;
    }

    /**
     * 当前播放视频是否为VTCP呼叫视频
     */
    public boolean isVTCPCall() {
        return 11 == videoPlayType ||
                12 == videoPlayType ||
                13 == videoPlayType ||
                14 == videoPlayType;
    }

    /**
     * 当前播放视频是否为VTCP直播
     */
    public boolean isVTCPLive() {
        return 1 == videoPlayType ||
                11 == videoPlayType ||
                12 == videoPlayType ||
                13 == videoPlayType ||
                14 == videoPlayType;
    }

    /**
     * 当前播放视频是否为VTCP云台视频呼叫
     */
    public boolean isVTCPLiveCloudPadVideoCall() {
        // Subset of isVTCPLiveVideoCall, which adds 12; both are subsets of isVTCPCall.
        return (13 == videoPlayType ||
                14 == videoPlayType);
    }

    /**
     * 当前播放视频是否为VTCP视频呼叫
     */
    public boolean isVTCPLiveVideoCall() {
        return (12 == videoPlayType ||
                13 == videoPlayType ||
                14 == videoPlayType);
    }

    /**
     * 当前播放视频是否为VTCP视频
     */
    public boolean isVTCPVideo() {
        // The widest VTCP grouping: the live and call codes 1 and 11 to 14, plus 51 to 56 and
        // their variants 511, 541 and 561. Codes 2, 3, 41, 42, 61 and 62 fall outside it.
        return 1 == videoPlayType ||
                11 == videoPlayType ||
                12 == videoPlayType ||
                13 == videoPlayType ||
                14 == videoPlayType ||
                53 == videoPlayType ||
                54 == videoPlayType ||
                541 == videoPlayType ||
                55 == videoPlayType ||
                56 == videoPlayType ||
                561 == videoPlayType ||
                51 == videoPlayType ||
                511 == videoPlayType ||
                52 == videoPlayType;
    }

    /**
     * 视频是否正在播放中
     */
    public boolean isVideoIsPlaying() {
        return videoIsPlaying;
    }

    /**
     * 设置视频是否正在播放中
     */
    public void setVideoIsPlaying(boolean videoIsPlaying) {
        this.videoIsPlaying = videoIsPlaying;
    }

}
