/*
 * Defines the numeric and text codes shared by the video download code: video source types,
 * notification identifiers, download states, toast kinds and the event names sent to the React
 * Native side. The download states are compared by range in VideoDownloadHelper, so their numeric
 * order matters as well as their values.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.videodownload;

/**
 * 视频下载常量，包括下载过程中的状态、下载类型
 */
public class VideoDownloadConstant {
    /**
     * 云视频
     * TF视频
     */
    public static final int TYPE_VIDEO_CLOUD = 0;
    /**
     * The comment above covers both codes: cloud is 0 and TF is 1.
     */
    public static final int TYPE_VIDEO_TF = 1;

    /**
     * 报警视频
     */
    public static final int TYPE_VIDEO_ALARM = 2;
    /**
     * es报警视频
     */
    public static final int TYPE_VIDEO_ES_ALARM = 4;
    /**
     * NAS视频
     */
    public static final int TYPE_VIDEO_NAS = 3;

    /**
     * 双目摄像头类型
     */
    public static final int TYPE_VIDEO_NAS_BINOCULAR_MOVE = 31;
    /**
     * Binocular codes are the base type times ten plus 1 for move or 2 for fixed. For example, NAS
     * 3 gives 31 and 32, TF 1 gives 11 and 12, and ES alarm 4 gives 41 and 42.
     */
    public static final int TYPE_VIDEO_NAS_BINOCULAR_FIXED = 32;

    public static final int TYPE_VIDEO_TF_BINOCULAR_MOVE = 11;
    public static final int TYPE_VIDEO_TF_BINOCULAR_FIXED = 12;

    public static final int TYPE_VIDEO_ES_ALARM_BINOCULAR_MOVE = 41;
    public static final int TYPE_VIDEO_ES_ALARM_BINOCULAR_FIXED = 42;

    /**
     * 通知
     */
    public static final String SERVICE_CHANNEL = "2224202";
    public static final String STATE = "video_download_sate";
    public static final String PROCESS = "video_download_progress";
    /**
     * Uses the same digits as SERVICE_CHANNEL, but as an int.
     */
    public static final int NOTIFICATION_ID = 2224202;
    public static final int NOTIFICATION_CLICK_CATE = 32;
    public static final int NOTIFICATION_CLICK_TO_DOWNLOAD_ACTION = 3294202;
    public static final int NOTIFICATION_CLICK_TO_LOCAL_ACTION = 2025202;
    // 点击通知跳转到下载列表
    public static final String NOTIFICATION_INTENT_BOOL_EXTRA = "video_download_bool_extra";

    /**
     * VideoDownloadHelper treats states 0 through 3 (INIT to DOWNLOADING) as still downloading and
     * scales their progress to 99%. Renumbering these would change which states are scaled.
     */
    public static final int STATE_DOWNLOAD_INIT = 0;
    public static final int STATE_DOWNLOAD_PREPARING = 1;
    public static final int STATE_DOWNLOAD_PREPARED = 2;
    public static final int STATE_DOWNLOAD_DOWNLOADING = 3;
    public static final int STATE_DOWNLOAD_PAUSE = 4;
    public static final int STATE_DOWNLOAD_STOP = 5;
    /**
     * On this state the helper removes the video from the list snapshot and either starts
     * transcoding or moves the file to the album.
     */
    public static final int STATE_DOWNLOAD_COMPLETE = 6;
    public static final int STATE_DOWNLOAD_SEEK_COMPLETE = 7;
    /**
     * The helper reports this state to its failure listener instead of sending a status event.
     */
    public static final int STATE_DOWNLOAD_ERROR = 8;
    public static final int STATE_DOWNLOAD_URL_NOT_FOUND_ERROR = 9;
    public static final int STATE_DOWNLOAD_URL_NOT_EXIST_ERROR = 10;
    public static final int STATE_DOWNLOAD_DELETE = 11;
    public static final int STATE_DOWNLOAD_CLEAR = 12;
    /**
     * Stored in the database while audio is converted, but reported to the front end as
     * DOWNLOADING at 99%.
     */
    public static final int STATE_DOWNLOAD_TRANSCODING = 13;

    /**
     * 提示类型 0-已存在 1-不能停止 2-不能删除
     */
    public static final int TOAST_VIDEO_EXIST = 0;
    public static final int TOAST_CAN_NOT_STOP = 1;
    public static final int TOAST_CAN_NOT_DELETE = 2;


    /**
     * Passed as event names to IOTCameraIJKModule.sendEventToJs: the whole list, the status of one
     * video, and prompts.
     */
    public static final String EVENT_GET_DOWNLOAD_LIST = "getDownloadList";
    public static final String EVENT_GET_DOWNLOAD_STATUS = "getDownloadStatus";
    public static final String EVENT_GET_DOWNLOAD_TOAST = "getDownloadToast";

}
