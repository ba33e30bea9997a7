/*
 * Closed set of three singleton error kinds; Failure is the default for Status.Failed.
 */
package cn.com.talletia.framework.data.model

sealed class ErrorCode{
    /**
     * 网络请求错误
     */
    object HttpError: ErrorCode()
    /**
     * 失败
     */
    object Failure: ErrorCode()
    /**
     * 错误
     */
    object Error: ErrorCode()

}
