/*
 * Holds string constants for log handling: relative request paths, the text code that marks a
 * successful response, and the prefix for log file names. All fields are static, so callers read
 * them without creating an instance.
 */
package cn.com.talletia.app.ztelogupload;

import org.jetbrains.annotations.NotNull;

public final class LogConstant {
    @NotNull
    public static final LogConstant INSTANCE = new LogConstant();

    private LogConstant(){}
    //环境地址
    public static final String HOST_TEST = "";
    public static final String HOST_PROD = "";
    // 请求地址
    public static final String GET_LOG_TASK = "zte-km-icenter-siteinfo/log/getTask";
    public static final String UPDATE_LOG_TASK_STATUS = "zte-km-icenter-siteinfo/log/updateTaskStatus";
    public static final String LOG_TASK_URL = "zte-itp-emp-logs/feedback/client/log/task/{appId}";
    public static final String LOG_TASK_FILE_UPLOAD = "zte-itp-emp-filemc/file/upload";
    public static final String LOG_TASK_FEEDBACK = "zte-itp-emp-logs/feedback/client/user";

    // 请求数据结果常量
    public static final String RESPONSE_CODE_SUCCESS = "0000";

    // log 文件名
    public static final String LOG_FILE_PREFIX = "iCenter";

}
