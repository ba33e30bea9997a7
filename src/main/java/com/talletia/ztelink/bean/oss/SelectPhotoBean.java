/*
 * Describes one picked media item: path, URI, type, size, name, duration and a check flag. The
 * six-argument constructor fills every field except check, which stays false until setCheck runs,
 * and the no-argument constructor leaves all fields at their defaults.
 */
package com.talletia.ztelink.bean.oss;

public class SelectPhotoBean {
    private String path;
    private String type;
    private boolean check;
    private android.net.Uri uri;
    /**
     * Size and duration are longs whose units this class does not fix, and they are returned
     * exactly as passed in.
     */
    private long mSize;
    private String name;
    private long duration;


    public SelectPhotoBean() {
    }

    public SelectPhotoBean(String path, android.net.Uri uri, String type, long mSize, String name, long duration) {
        this.path = path;
        this.uri = uri;
        this.type = type;
        this.mSize = mSize;
        this.name = name;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public android.net.Uri getUri() {
        return uri;
    }

    public void setUri(android.net.Uri uri) {
        this.uri = uri;
    }

    /**
     * The accessors for mSize are named getMSize and setMSize, so the JavaBeans property name is
     * MSize.
     */
    public long getMSize() {
        return mSize;
    }

    public void setMSize(long mSize) {
        this.mSize = mSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
