/*
 * String keys used to build device requests: service names, the request type placed in both the
 * JSON "type" field and the sendCmdFromRemote call, and subType values that choose what the device
 * returns. The task classes here use only MODEL_REQUEST_TYPE_METHOD directly.
 */
package cn.com.talletia.rn.bridge.rnutils.sl.utils.model;

public class ModelConstant {
    public static final String MODEL_SERVICE_NAME_MEMORY_CARD = "MemoryCard";
    public static final String MODEL_SERVICE_NAME_NAS = "Nas";
    public static final String MODEL_SERVICE_NAME_EVENT_ALARM = "EventAlarm";
    public static final String MODEL_SERVICE_NAME_LOCAL_STORAGE = "LocalStorage";

    public static final String MODEL_REQUEST_TYPE_METHOD = "method";
    public static final String MODEL_REQUEST_TYPE_GET = "propertyGet";

    /**
     * The tasks never pick a sub-type themselves. They read subType from their ModelBean, so the
     * caller must put one of these values there.
     */
    public static final String MODEL_REQUEST_SUB_TYPE_SYNC_DIR_INDEX = "syncDirIndex";
    public static final String MODEL_REQUEST_SUB_TYPE_SYNC_FILE_INDEX = "syncFileIndex";
    public static final String MODEL_REQUEST_SUB_TYPE_SYNC_ALARM_INDEX = "syncEvAlarmIndex";
    public static final String MODEL_REQUEST_SUB_TYPE_SYNC_ALARM_TIME = "syncEvAlarmTime";
    public static final String MODEL_REQUEST_SUB_TYPE_SYNC_ALARM_PRE_TIME = "syncEvAlarmPreTime";
}
