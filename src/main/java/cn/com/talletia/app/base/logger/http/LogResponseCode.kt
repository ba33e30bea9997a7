package cn.com.talletia.app.base.logger.http

/**
 * 响应码，用于解析响应数据
 * @param code 响应码
 * @param msg 响应信息
 */
internal data class LogResponseCode(
    val code: String,
    val msg: String
) {
    /**
     * Only the exact string "0000" counts as success; any other code, including an empty one, is a
     * failure.
     */
    fun isSuccess(): Boolean = code == "0000"
}
