package cn.com.talletia.framework.data.exception

/**
 * 服务端内部错误
 */
class ServerInternalError(code: Int, msg: String) : CodedRuntimeException(code + 1110000, msg)
