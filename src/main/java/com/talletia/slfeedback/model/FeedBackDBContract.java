package com.talletia.slfeedback.model;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * defines table and column names for the feedback database.
 */
public final class FeedBackDBContract {
    /**
     * the database name.
     */
    public static final String DATABASE_NAME = "userguide.db";
    /**
     * the ContentProvider authority.
     */
    public static final String AUTHORITY = "com.talletia.smarthome.slfeedback";
    /**
     * once upload fail, can no longer try.
     */
    public static final int STATUS_FAILURE = 10;
    /**
     * queuing data (only use in wait upload data at res package).
     */
    public static final int STATUS_SUBMITTING = 2;
    /**
     * already successful is not shown.
     */
    public static final int STATUS_SUBMITED = 1;
    /**
     * cache for show.
     */
    public static final int STATUS_STASH = 0;
    /**
     * failed, waiting for try again.
     */
    public static final int STATUS_RETRY = 4;

    /**
     * Every STATUS_ value goes in the status column, so each number must stay unique and unchanged
     * once rows are stored. The numbers do not run in processing order (0 stash, 1 submitted, 2
     * submitting, 3 wait wifi, 4 retry, 5 wait submit, 10 failure), so a range test such as status
     * > 1 does not pick out a stage; compare against the named constants instead. The
     * SERVER_STATUS_ codes below reuse 1 to 4. For example, 2 is both STATUS_SUBMITTING and
     * SERVER_STATUS_REPLIED, so a bare number cannot tell the two sets apart without knowing which
     * field it came from.
     */
    public static final int STATUS_WAIT_SUBMIT = 5;

    /**
     * wait wifi upload file.
     */
    public static final int STATUS_WAIT_WIFI_UPLOAD_FILE = 3;
    /**
     * 已回复 .
     */
    public static final int SERVER_STATUS_REPLIED = 2;
    /**
     * 未处理   反馈意见刚刚提交，没有回复消息
     */
    public static final int SERVER_STATUS_UNTREATED = 1;
    /**
     * 已解决   问题已经解决
     */
    public static final int SERVER_STATUS_RESOLVED = 3;
    /**
     * 已接单   问题答案已经反馈
     */
    public static final int SERVER_STATUS_ACCEPTED = 4;

    /**
     * Type codes 0 and 1 also match STATUS_STASH and STATUS_SUBMITED, and 1 matches
     * SERVER_STATUS_UNTREATED. A stored type is only meaningful when read from the field it was
     * written to, and both values must stay fixed once rows exist.
     */
    public static final int QUESTION_TYPE = 0;
    public static final int SUGGESTION_TYPE = 1;

    /**
     * base common interface. This interface defines common static attributes
     * that may be used in subclasses.
     */
    public interface BaseCommon {
        /**
         * extended field 1(will save the OSSpath of the uploaded file(txt file, only save the path)).
         */
        String COLUMN_DATA1 = "data1";
        /**
         * * extended field 2(The number of times the server status of the question is queried).
         */
        String COLUMN_DATA2 = "data2";
        /**
         * * extended field 3.
         */
        String COLUMN_DATA3 = "data3";
        /**
         * extended field 4(topic_id).
         */
        String COLUMN_DATA4 = "data4";
        /**
         * extended field 5(逗号分隔的文件路径(可能多文件)).
         */
        String COLUMN_DATA5 = "data5";
        /**
         * * extended field 6(Reported issue category in Chinese).
         */
        String COLUMN_DATA6 = "data6";
        /**
         * extended field 7(Reported module in Chinese).
         */
        String COLUMN_DATA7 = "data7";
        /**
         * extended field 8(语音诊断jobId标记).
         */
        String COLUMN_DATA8 = "data8";
        /**
         * extended field 9(设备断开时，上传日志的唯一标识符).
         */
        String COLUMN_DATA9 = "data9";
        /**
         * extended field 10(是否是AI反馈问题(严格按照AI反馈定义字段)).
         */
        String COLUMN_DATA10 = "data10";
        /**
         * extended field 11(app版本号).
         */
        String COLUMN_DATA11 = "data11";
        /**
         * extended field 12(app版本日期).
         */
        String COLUMN_DATA12 = "data12";
    }

    /**
     * 日志DB 表 .
     * <p>
     * table feedback
     */
    public static final class FeedBack implements BaseColumns, BaseCommon {
        /**
         * * uri to the feedback table.
         */
        public static Uri URI = Uri
                .parse("content://" + AUTHORITY + "/feedback");

        /**
         * the feedback table name.
         */
        public static final String TABLE_NAME = "feedback";
        /**
         * the account name.
         */
        public static final String COLUMN_ACCOUNT_NAME = "account_name";

        /**
         * the account id.
         */
        public static final String COLUMN_ACCOUNT_ID = "account_id";
        /**
         * difficulty occurs time.
         */
        public static final String COLUMN_OCCURRENCE_TIME = "occurrence_time";
        /**
         * the contact phone number.
         */
        public static final String COLUMN_PHONE_NUMBER = "phone_number";
        /**
         * if the clock SDK detects that you click LOG, do not set parameters or 0.
         */
        public static final String COLUMN_ERROR_ID = "error_id";
        /**
         * timestamp of a submission.(Generate file naming rules of the 1970.1.1 to create the file time millis).
         */
        public static final String COLUMN_TS = "ts";
        /**
         * module.
         */
        public static final String COLUMN_MODULE = "module";
        /**
         * submodule.
         */
        public static final String COLUMN_SUBMODULE = "sub_module";

        /**
         * the difficulty specific descriptions.
         */
        public static final String COLUMN_CONTENT = "content";

        /**
         * feedback type.
         */
        public static final String COLUMN_FEEDBACK_TYPE = "type";

        /**
         * log path.
         */
        public static final String COLUMN_LOGPATH = "logpath";
        /**
         * number of times that difficulty occurs time.
         */
        public static final String COLUMN_FREQ = "freq";
        /**
         * multimedia path 1.
         */
        public static final String COLUMN_MEDIA_PATH_1 = "media_path_1";
        /**
         * multimedia path 2.
         */
        public static final String COLUMN_MEDIA_PATH_2 = "media_path_2";
        /**
         * multimedia path 3.
         */
        public static final String COLUMN_MEDIA_PATH_3 = "media_path_3";
        /**
         * the status of submission.
         * @see FeedBackDBContract#STATUS_FAILURE
         * @see FeedBackDBContract#STATUS_STASH
         * @see FeedBackDBContract#STATUS_RETRY
         * @see FeedBackDBContract#STATUS_SUBMITED
         * @see FeedBackDBContract#STATUS_SUBMITTING
         * @see FeedBackDBContract#STATUS_WAIT_SUBMIT
         * @see FeedBackDBContract#STATUS_WAIT_WIFI_UPLOAD_FILE
         */
        public static final String COLUMN_STATUS = "status";
        /**
         * model.
         */
        public static final String MODEL = "model";

        /**
         * os version.
         */
        public static final String OS_VER = "os_ver";

        /**
         * software version.
         */
        public static final String SW_VER = "sw_ver";
        /**
         * application version name.
         */
        public static final String APP_VER_NAME = "app_ver_name";
        /**
         * file size.
         */
        public static final String COLUMN_FILE_SIZE = "file_size";
        /**
         * 上传日志文件的真实路径(附件三个字段对应字段一致).
         */
        public static final String FILENAME = "filename";
        /**
         * oss文件名.
         */
        public static final String OSS_FILENAME = "oss_filename";

        /**
         * if the Modules have been sorted with check, the page returns a full set of data, otherwise only return modified
         * and checkd Modules list. attention that version has been inherited
         * (1:first sorted,2 revreasd sorted).
         */
        public static final String COLUMN_IS_CHECKED = "is_checked";

        /**
         * mark the log is have recored or not.1 means being no recored
         */
        public static final String RECORD_STATUS = "record_status";

        /**
         * the times of submissions.
         */
        public static final String SUBMIT_TIMES = "submit_times";

        /**
         * questions abstact  topic.
         */
        public static final String COLUMN_TOPIC_ID = "topic_id";

    }

    /**
     * 评论 表 .
     * table comment
     */
    public static final class Comment implements BaseColumns, BaseCommon {
        /**
         * uri to the comment table.
         */
        public static final Uri URI = Uri
                .parse("content://" + AUTHORITY + "/comment");
        /**
         * the comment table name.
         */
        public static final String TABLE_NAME = "comment";
        /**
         * comment type.
         */
        public static final String TYPE = "type";
        /**
         * content.
         */
        public static final String COLUMN_CONTENT = "content";
        /**
         * submit time.
         */
        public static final String TIME = "time";
        /**
         * submit status.
         */
        public static final String STATUS = "status";

        /**
         * time text.
         */
        public static final String TIME_TEXT = "time_text";

        /**
         * question  topic.
         *
         * @see FeedBack#COLUMN_TOPIC_ID
         */
        public static final String COLUMN_TOPIC_ID = "topic_id";
    }
}
