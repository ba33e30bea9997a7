/*
 * Holds a server reply: a nullable status code, a payload and an extra field. Success holds only
 * when the code is present and reports success.
 */
package cn.com.talletia.app.base.logger.http

/**
 * 返回值定义
 */
internal data class LogResponse<T>(
    val code: LogResponseCode?,
    val bo: T?,
    val other: Any?
) {
    fun errorMsg(): String {
        return if (code != null) {
            "[${code.code}] ${code.msg}"
        } else {
            "ResponseCode code is null"
        }
    }

    fun success(): Boolean {
        return code?.isSuccess() ?: false
    }
}
