/*
 * OkHttp interceptor that reads every successful response body without consuming it. When the
 * nested code matches StopServerObserver.match and a "bo" object is present, it passes the request
 * URL, stopSrvUrl and appId to StopServerObserver.observe. Any parse failure is only logged, and
 * the response always passes through unchanged.
 */
package cn.com.talletia.framework.data.utils

import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONObject

/**
 * 停服拦截器
 * 拦截所有OKHttp请求数据，匹配特定Code的url返回数据
 */

class StopServerInterceptor : Interceptor {

    private fun handleResponse(requestUrl: String, response: Response) {
        if (response.body != null) {
            // 1024 * 1024 * 1024L is 1,073,741,824 bytes; peekBody copies up to that much into
            // memory, so the caller can still read the original body.
            val body = response.peekBody(1024 * 1024 * 1024.toLong()).string() //使用peekBody，避免消费原响应体
            if (body.isNullOrEmpty()) {
                return
            }
            try {
                val json = JSONObject(body)
                // The code sits at code.code; a missing or non-object "code" field skips the
                // check.
                val responseJson = json.optJSONObject("code")
                if (responseJson != null) {
                    val code = responseJson.optString("code")
                    BaseLogger.i("StopServerInterceptor", "url: $requestUrl \n ,code: $code")
                    if (StopServerObserver.get().match(code)) {
                        val bo = json.optJSONObject("bo")
                        if (bo != null) {
                            val url = bo.optString("stopSrvUrl", "")
                            val appId = bo.optString("appId", "")
                            StopServerObserver.get().observe(StopServerInfo(requestUrl, url, appId))
                        }
                    }
                }
            } catch (exception: Exception) {
                BaseLogger.i("StopServerInterceptor", "body invalidate")
            }
        } else {
            BaseLogger.i("StopServerInterceptor", "body == null")
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestUrl = request.url.toString()
        val response = chain.proceed(request)
        // Non-2xx responses are returned without inspection.
        if (response.isSuccessful) {
            handleResponse(requestUrl, response)
        }
        return response
    }
}
