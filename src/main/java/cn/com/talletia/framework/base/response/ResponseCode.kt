package cn.com.talletia.framework.base.response

/**
 * The result code of a request and its message.
 */
data class ResponseCode(var code: String? = null, var msg: String? = null)
