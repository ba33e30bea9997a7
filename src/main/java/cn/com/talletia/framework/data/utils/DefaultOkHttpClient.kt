/*
 * Builds one shared OkHttp client on first access and supplies interceptors that stamp account and
 * locale headers onto each request. A header interceptor reads the SSO token, user id and tenant
 * id from the account server on every call, adds them along with language and client headers,
 * proceeds, and logs the response. The interceptors are held in var fields that are read only when
 * the client is built.
 */
package cn.com.talletia.framework.data.utils

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.Lazy
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/**
 * description: 默认的拦截器
 *
 */
object DefaultOkHttpClient {
    /**
     * Callers read httpClient.value, so the dispatcher, interceptors and client are built only on
     * first use.
     */
    val httpClient: Lazy<OkHttpClient> = lazy { createHttpClient() }

    /**
     * Registered before headerInterceptor, so the logged request is the one before the account
     * headers are added; BODY level logs full bodies.
     */
    val mLoggerInterceptor = HttpLoggingInterceptor { message -> ZLogger.i("OKHTTP", message) }.apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    /**
     * The client captures this value in createHttpClient, so assigning a new interceptor after
     * httpClient.value is first read does not change the client.
     */
    var headerInterceptor: Interceptor = Interceptor { chain ->
        val update = AccountApiUtils.getServer()?.getSSOToken(BaseApp.getInstance())
        // Only whether a token exists is logged; its value is masked.
        ZLogger.i("OKHTTP", "token--->" + if (update == null) "null" else "***")
        val requestBuilder = chain.request().newBuilder()
        // X-Emp-No is left out entirely when there is no user id, while the tenant and auth
        // headers are sent empty in that case.
        AccountApiUtils.getServer()?.getCurrentUserId()?.let { requestBuilder.addHeader("X-Emp-No", it) }
        requestBuilder.addHeader("X-Tenant-Id", AccountApiUtils.getServer()?.getTenantId() ?: "")
            .addHeader("user-agent", "android")
        // X-Lang-Id is "en" when Languages.isEnglish() is true and "zh" otherwise, so any other UI
        // language is reported as Chinese.
        if (Languages.isEnglish()) {
            println("okhttp-language(${Locale.ENGLISH.language})")
            requestBuilder.addHeader("X-Lang-Id", Locale.ENGLISH.language)
        } else {
            println("okhttp-language(${Locale.CHINESE.language})")
            requestBuilder.addHeader("X-Lang-Id", Locale.CHINESE.language)
        }
        requestBuilder.addHeader("X-Auth-Value", update ?: "")
            .addHeader("Client", "android")
        val response = chain.proceed(requestBuilder.build())
        ZLogger.i("OKHTTP", "response--->$response")
        response
    }
    var uploadLogheaderInterceptor: Interceptor = Interceptor { chain ->
        val update = AccountApiUtils.getServer()?.getSSOToken(BaseApp.getInstance())
        ZLogger.i("OKHTTP", "token--->" + if (update == null) "null" else "***")
        val requestBuilder = chain.request().newBuilder()
        // Differs from headerInterceptor only in taking the user id from the current account's
        // userId field.
        AccountApiUtils.getServer()?.getCurrentAccount()?.userId?.let { requestBuilder.addHeader("X-Emp-No", it) }
        requestBuilder.addHeader("X-Tenant-Id", AccountApiUtils.getServer()?.getTenantId() ?: "")
            .addHeader("user-agent", "android")
        if (Languages.isEnglish()) {
            println("okhttp-language(${Locale.ENGLISH.language})")
            requestBuilder.addHeader("X-Lang-Id", Locale.ENGLISH.language)
        } else {
            println("okhttp-language(${Locale.CHINESE.language})")
            requestBuilder.addHeader("X-Lang-Id", Locale.CHINESE.language)
        }
        requestBuilder.addHeader("X-Auth-Value", update ?: "")
            .addHeader("Client", "android")
        val response = chain.proceed(requestBuilder.build())
        ZLogger.i("OKHTTP", "response--->$response")
        response
    }

    /**
     * Response caching is disabled, calls run on ThreadUtil's cached executor, connect, read and
     * write each time out after 10 seconds, and interceptors run in the order logging, headers,
     * StopServerInterceptor.
     */
    private fun createHttpClient() = OkHttpClient.Builder()
        .cache(null)// 清空OK自带的缓存
        .dispatcher(Dispatcher(ThreadUtil.getCachedExecutor()))
        .addInterceptor(mLoggerInterceptor)
        .addInterceptor(headerInterceptor)
        .addInterceptor(StopServerInterceptor())
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()
}
