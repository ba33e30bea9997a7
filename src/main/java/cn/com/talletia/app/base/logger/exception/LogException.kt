/*
 * Defines an exception for log-upload and crash-upload failures that carries a numeric code and
 * prefixes it to the message as "code : msg". The constructor is private, so callers build
 * instances through create using one of the code constants.
 */
package cn.com.talletia.app.base.logger.exception

/**
 * 日志相关的异常，附带错误码
 */
class LogException private constructor(val code: Int, msg: String) : Exception("$code : $msg") {
    companion object {
        /**
         * 0. 日志上传，获取上传任务错误
         */
        const val LOG_NO_TASK = 1000

        /**
         * 1. 日志上传，异常
         */
        const val LOG_TASK_UPLOAD_FAIL = 1001

        /**
         * 2. 日志上传，检测到问题
         */
        const val LOG_TASK_CHECK_FAIL = 1002

        /**
         * 3. 日志上传，准备日志失败
         */
        const val LOG_EMPTY = 2000

        /**
         * 4. 日志上传，压缩文件异常
         */
        const val ZIP_FAIL = 2100

        /**
         * 5. 日志上传，版本文件上传失败
         */
        const val ZIP_UPLOAD_FAIL = 2200

        /**
         * 6. 日志上传，反馈上传失败
         */
        const val FEEDBACK_FAIL = 3000

        /**
         * 7. 日志上传，服务器错误
         */
        const val SERVER_ERROR = 5000

        /**
         * 8. 崩溃上传失败
         */
        const val CRASH_UPLOAD_FAIL = 4001

        /**
         * For example, create(ZIP_FAIL, "io") yields code 2100 and the message "2100 : io".
         */
        fun create(code: Int, message: String): LogException {
            return LogException(code, message)
        }
    }

}
