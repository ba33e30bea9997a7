package cn.com.talletia.rn.bridge.rnutils.sl.utils.coverload;

/**
 * 视频封面加载参数
 */
public class VideoCoverLoadConstant {
    /**
     * 封面类型-主页视频（云视频列表封面）
     */
    public static final String TYPE_CLOUD_COVER = "cloud";
    /**
     * 封面类型-告警视频（云视频告警列表封面）
     */
    public static final String TYPE_ALARM_COVER = "alarm";
    /**
     * 封面类型-本地视频（本地视频列表封面及其他图片显示）
     */
    public static final String TYPE_LOCAL_COVER = "local";
    /**
     * 封面加载线程池大小
     */
    public static final int COVER_LOAD_POOL_SIZE = 3;
    /**
     * 封面宽
     */
    public static final int COVER_WIDTH = 320;
    /**
     * 封面高
     */
    public static final int COVER_HEIGHT = 180;
}
