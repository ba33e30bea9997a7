/*
 * Forwards OkHttp logging-interceptor lines to ZLogger only, without writing to logcat.
 */
package cn.com.talletia.app.base.logger.http

import cn.com.talletia.framework.data.logger.ZLogger
import okhttp3.logging.HttpLoggingInterceptor

class UploadHttpClientLogger : HttpLoggingInterceptor.Logger{
    override fun log(message: String) {
        ZLogger.i("LogHttpManager", message)
    }

}
