/*
 * Groups of int codes and String names for the storage video query code. Values repeat across
 * groups, so a number means something only when compared with a constant from the same group.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.esquery;

public class ESQueryConstant {
    /**
     * Only 1 and 2 exist as access types. The same 1 is also VIDEO_LIST_OBTAIN_NET_ERROR, and the
     * same 2 is also EXTERNAL_STORAGE_STATUS_NORMAL and COVERS_DOWNLOAD_NET_ERROR.
     */
    public static final int DEVICE_ACCESS_TYPE_1 = 1;
    public static final int DEVICE_ACCESS_TYPE_2 = 2;

    public static final int VIDEO_LIST_OBTAIN_NET_ERROR = 1;
    public static final int OBTAIN_VIDEO_LIST_FAILED = 0;
    /**
     * Shares -1 with NO_ALARM_NUM and ES_ALARM_QUERY_TYPE_NONE, so an int holding -1 cannot tell
     * these apart on its own.
     */
    public static final int NOT_SELECTED_ALARM_TYPE = -1;// 未选择报警类型
    public static final int NO_ALARM_NUM = -1;

    /**
     * The three modes take 0, 1 and 2 with no gaps, so a new mode needs a value outside this set.
     */
    public static final int ES_QUERY_MODE_TF = 0;
    public static final int ES_QUERY_MODE_NAS = 1;
    public static final int ES_QUERY_MODE_ALARM = 2;

    /**
     * This group leaves 0 unused: -1 means none, and the query types run from 1 to 3.
     */
    public static final int ES_ALARM_QUERY_TYPE_NONE = -1;
    public static final int ES_ALARM_QUERY_TYPE_VIDEOS = 1;
    public static final int ES_ALARM_QUERY_TYPE_VIDEOS_NUM = 2;
    public static final int ES_ALARM_QUERY_TYPE_VIDEOS_CALENDAR = 3;

    // 时间轴 TF 卡查询事件
    public static final String EVENT_SDCARD_TIME_AXIS_QUERY_ERROR_STATUS = "sdcardTimeAxisQueryErrorStatus";
    public static final String EVENT_GET_SDCARD_TIME_AXIS_DATE = "getSdcardTimeAxisDate";
    public static final String EVENT_GET_SDCARD_TIME_AXIS_VIDEO = "getSdcardTimeAxisVideo";
    public static final String EVENT_GET_SDCARD_TIME_AXIS_ALARM = "getSdcardTimeAxisAlarm";

    // 日历 TF & NAS 查询事件
    public static final String EVENT_SDCARD_QUERY_ERROR_STATUS = "sdcardQueryErrorStatus";
    public static final String EVENT_GET_SDCARD_DATE = "getSdcardDate";
    public static final String EVENT_GET_SDCARD_VIDEO = "getSdcardVideo";
    public static final String EVENT_GET_TF_CARD_ALARMS = "getTFCardAlarms";
    public static final String EVENT_GET_NAS_ALARMS = "getNASAlarms";

    /**
     * Equal to COVERS_DOWNLOAD_NET_ERROR. ALARMS_DOWNLOAD_NET_ERROR is 3, so the two download
     * errors stay distinct from each other, but a bare 2 does not say which group it came from.
     */
    public static final int EXTERNAL_STORAGE_STATUS_NORMAL = 2;
    public static final int COVERS_DOWNLOAD_NET_ERROR = 2;
    public static final int ALARMS_DOWNLOAD_NET_ERROR = 3;
}
