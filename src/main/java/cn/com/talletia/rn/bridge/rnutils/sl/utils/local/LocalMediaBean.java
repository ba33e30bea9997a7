/*
 * Mutable holder for one cached local media file that the React Native side displays. It has one
 * getter and setter per field, and nothing is validated or derived. Fields never set read as Java
 * defaults: zero for numbers and null for strings, so the display side must handle a missing path,
 * cover path or trigger type.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.local;

/**
 * 本地媒体文件缓存实体类（单个媒体文件实体类） 用于rn端进行数据的展示使用
 */
public class LocalMediaBean {


    /**
     * 媒体文件时长
     */
    private long duration;
    /**
     * 媒体文件序号
     */
    private int index;
    /**
     * 媒体文件路径
     */
    private String path;
    /**
     * 媒体文件大小
     */
    private long size;
    /**
     * 媒体文件封面地址路径
     */
    private String surfacePath;
    /**
     * 媒体文件时间
     */
    private long time;
    /**
     * 媒体文件触发类型
     */
    private String triggertype;
    /**
     * 媒体类型
     */
    private int type;

    /**
     * Duration, size and time are longs whose units are not fixed here; each getter returns
     * exactly the value last set.
     */
    public long getDuration() {
        return duration;
    }

    public int getIndex() {
        return index;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getSurfacePath() {
        return surfacePath;
    }

    public long getTime() {
        return time;
    }

    /**
     * Trigger type is free-form text, unlike the numeric media type, and reads null until set.
     */
    public String getTriggertype() {
        return triggertype;
    }

    public int getType() {
        return type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSurfacePath(String surfacePath) {
        this.surfacePath = surfacePath;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTriggertype(String triggertype) {
        this.triggertype = triggertype;
    }

    public void setType(int type) {
        this.type = type;
    }
}
