/*
 * Builds server API failure exceptions from a string code. create parses the code, takes its
 * absolute value and adds 1130000, and falls back to error code 0 when the code cannot be parsed.
 */
package cn.com.talletia.framework.data.exception

import android.util.Log

/**
 * 服务端接口错误
 */
class ServiceApiFailureError(code: Int, message: String?) : CodedRuntimeException(code, message) {
    
    companion object {
        const val TAG = "ServiceApiFailureError"
        
        /**
         * 创建服务端接口错误
         * @param code 错误码，无法解析时错误码为0
         * @param message 错误消息
         * @return ServiceApiFailureError实例
         */
        fun create(code: String?, message: String?): ServiceApiFailureError {
            var errCode = 0
            try {
                // Example: "-42" gives 42 + 1130000 = 1130042. A null code fails at !! and a
                // non-numeric code fails at toInt, and both are caught below.
                errCode = kotlin.math.abs(code!!.toInt()) + 1130000
            } catch (e: Exception) {
                Log.d(TAG, "can't parse code as int:$code")
            }
            return ServiceApiFailureError(errCode, message)
        }
    }
}
