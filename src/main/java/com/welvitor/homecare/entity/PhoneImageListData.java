/*
 * A mutable bean for one album or message-list item. The six-argument constructor fills the
 * listing fields: path, times, resource type and file length. The push-message sources in
 * CameraUtils start from the empty constructor instead, then set the oid, emid, paths and
 * encryption objects through setters. The three encrypt objects carry the URL, encryption method
 * and media key of the image, thumbnail and video, which viewers need to decrypt them. Nothing is
 * derived or checked, and each getter returns the value last stored.
 */
package com.welvitor.homecare.entity;

import lib.zte.homecare.entity.emc.EMCImageEncrypt;
import lib.zte.homecare.entity.emc.EMCThumbEncrypt;
import lib.zte.homecare.entity.emc.EMCVideoEncrypt;

/** One picture or video of a camera as the album lists show it: where it is, when it was taken, its keys. */
public class PhoneImageListData {
    private String imagePath;
    private String headTime;
    private String detailTime;
    private String minute;
    /**
     * Resource type. CameraUtils sets 5 for an alarm picture without a thumbnail key, 7 for one
     * with that key, and 8 for an interactive video.
     */
    private int restype;
    /**
     * Only the six-argument constructor sets it; there is no setter.
     */
    private String fileLength;
    private int action;
    private lib.zte.homecare.entity.DevData.Camera.Camera camera;
    /**
     * False until setIsCheck stores a value; isCheck reads it back.
     */
    private boolean check;
    private EMCImageEncrypt emcImageEncrypt;
    /**
     * Set only for messages whose bundle carried a thumbnail media key.
     */
    private EMCThumbEncrypt emcThumbEncrypt;
    private EMCVideoEncrypt emcVideoEncrypt;
    private String emid;
    private String fileList;
    /**
     * Held as text even when it is set from an int; see setFps(int).
     */
    private String fps;
    private String oid;
    /**
     * Boxed, so it is null until set, and unboxing it to int before then throws a
     * NullPointerException.
     */
    private Integer section;
    private String stream;
    private long streamte;
    private String thumbUrl;
    private String vedioPlayTime;
    private long videoDurationTime;
    private String videoPath;
    private String videoStartTime;
    private String videoStream;

    /**
     * Leaves every field at null, 0 or false. Push-message items then set their fields one by one.
     */
    public PhoneImageListData() {
    }

    /**
     * Fields outside these six keep their defaults, so the oid, emid and encrypt objects stay
     * null.
     */
    public PhoneImageListData(String imagePath, String headTime, String detailTime, String minute, int restype, String fileLength) {
        this.imagePath = imagePath;
        this.headTime = headTime;
        this.detailTime = detailTime;
        this.minute = minute;
        this.restype = restype;
        this.fileLength = fileLength;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getHeadTime() {
        return headTime;
    }

    public void setHeadTime(String headTime) {
        this.headTime = headTime;
    }

    public String getDetailTime() {
        return detailTime;
    }

    public void setDetailTime(String detailTime) {
        this.detailTime = detailTime;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public int getRestype() {
        return restype;
    }

    public void setRestype(int restype) {
        this.restype = restype;
    }

    public String getFileLength() {
        return fileLength;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public lib.zte.homecare.entity.DevData.Camera.Camera getCamera() {
        return camera;
    }

    public void setCamera(lib.zte.homecare.entity.DevData.Camera.Camera camera) {
        this.camera = camera;
    }

    public boolean isCheck() {
        return check;
    }

    public void setIsCheck(boolean check) {
        this.check = check;
    }

    public EMCImageEncrypt getEmcImageEncrypt() {
        return emcImageEncrypt;
    }

    public void setEmcImageEncrypt(EMCImageEncrypt emcImageEncrypt) {
        this.emcImageEncrypt = emcImageEncrypt;
    }

    public EMCThumbEncrypt getEmcThumbEncrypt() {
        return emcThumbEncrypt;
    }

    public void setEmcThumbEncrypt(EMCThumbEncrypt emcThumbEncrypt) {
        this.emcThumbEncrypt = emcThumbEncrypt;
    }

    public EMCVideoEncrypt getEmcVideoEncrypt() {
        return emcVideoEncrypt;
    }

    public void setEmcVideoEncrypt(EMCVideoEncrypt emcVideoEncrypt) {
        this.emcVideoEncrypt = emcVideoEncrypt;
    }

    public String getEmid() {
        return emid;
    }

    public void setEmid(String emid) {
        this.emid = emid;
    }

    public String getFileList() {
        return fileList;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public Integer getSection() {
        return section;
    }

    public void setSection(Integer section) {
        this.section = section;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public long getStreamte() {
        return streamte;
    }

    public void setStreamte(long streamte) {
        this.streamte = streamte;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getVedioPlayTime() {
        return vedioPlayTime;
    }

    public void setVedioPlayTime(String vedioPlayTime) {
        this.vedioPlayTime = vedioPlayTime;
    }

    public long getVideoDurationTime() {
        return videoDurationTime;
    }

    public void setVideoDurationTime(long videoDurationTime) {
        this.videoDurationTime = videoDurationTime;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoStartTime() {
        return videoStartTime;
    }

    public void setVideoStartTime(String videoStartTime) {
        this.videoStartTime = videoStartTime;
    }

    public String getVideoStream() {
        return videoStream;
    }

    public void setVideoStream(String videoStream) {
        this.videoStream = videoStream;
    }

    /** Frame rates come as numbers from plug-ins and as text from the cloud. */
    public void setFps(int fps) {
        // Stores the decimal text, so 25 becomes "25" and getFps returns the same form whichever
        // setter ran. Java picks this overload for an int argument and the other one for a String.
        this.fps = String.valueOf(fps);
    }
}
