/*
 * Holds video encoder settings: bit rate, frame rate, key-frame interval and frame size. Nothing
 * is validated, and every value is 0 until it is set. bps, fps and iFrameInterval are
 * package-private, so classes in this package can also write them directly. width and height can
 * be changed only through their setters.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.camera.bean;

/**
 * 视频编码参数
 *
 */
public class VideoEncodeBean {
    public int getBps() {
        return bps;
    }

    public int getFps() {
        return fps;
    }

    public int getIFrameInterval() {
        return iFrameInterval;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 码率
     */
    int bps;
    /**
     * 每秒传输帧数
     */
    int fps;
    /**
     * 关键帧间隔
     */
    int iFrameInterval;

    private int width;

    private int height;

    public void setBps(int bps) {
        this.bps = bps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setIFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
