/*
 * Forwards each OkHttp logging-interceptor line to both ZLogger and Android logcat under one fixed
 * tag.
 */
package cn.com.talletia.app.base.logger.http

import android.util.Log
import cn.com.talletia.framework.data.logger.ZLogger
import okhttp3.logging.HttpLoggingInterceptor

class HttpClientLogger : HttpLoggingInterceptor.Logger{
    override fun log(message: String) {
        ZLogger.i("LogHttpManager", message)
        Log.i("LogHttpManager", message)
    }

}
