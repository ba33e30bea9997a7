/*
 * Builds Retrofit service proxies over a shared OkHttpClient. createDefaultRetrofitApi asks
 * getDefaultRetrofit for a Retrofit and creates the interface T from it. getDefaultRetrofit goes
 * through RetrofitCache with a lambda that builds the instance. The defaults are Gson conversion,
 * RxJava2 call adapters and DefaultOkHttpClient.httpClient.
 */
package cn.com.talletia.framework.data.utils

import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

const val AGENT = "user-agent"
const val CLIENT = "Client"
const val X_EMP_NO = "X-Emp-No"
const val X_AUTH_VALUE = "X-Auth-Value"
const val X_LANG_ID = "X-Lang-Id"
const val X_TENANT_ID = "X-Tenant-Id"
const val DEFAULT_CONNECT_TIMEOUT = 10L
const val DEFAULT_WRITE_TIMEOUT = 10L
const val DEFAULT_READ_TIMEOUT = 10L
/**
 * newBuilder copies the shared client's settings, so callers can add interceptors or timeouts
 * without changing the shared client, while still sharing its connection pool and dispatcher.
 */
fun getDefaultOkHttpBuilder() = DefaultOkHttpClient.httpClient.value.newBuilder()

inline fun <reified T> createDefaultRetrofitApi(baseUrl: String,
                       converterFactory: Converter.Factory = GsonConverterFactory.create(),
                       callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create(),
                       httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value): T = getDefaultRetrofit(baseUrl, converterFactory, callAdapterFactory, httpClient).create(T::class.java)


@Suppress("DuplicatedCode")
/**
 * 统一了所有配置，确保相同的baseUrl，保存的是同一个Retrofit，避免并行保存多个
 */
fun getDefaultRetrofit(baseUrl: String,
                       converterFactory: Converter.Factory = GsonConverterFactory.create(),
                       callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create(),
                       httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value): Retrofit {
    // Only baseUrl is passed to the cache; the factories and client reach it only through this
    // builder lambda.
    return RetrofitCache.getRetrofit(baseUrl) {
        Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .client(httpClient)
                .build()
    }
}
