package cn.com.talletia.framework.data.exception

/**
 * 服务器拒绝错误
 */
class ServerRejectError(code: Int, msg: String) : CodedRuntimeException(code + 1120000, msg)
