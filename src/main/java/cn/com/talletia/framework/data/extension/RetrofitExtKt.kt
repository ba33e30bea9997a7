/*
 * Reified helpers that turn a Retrofit API interface type into a service instance. They either use
 * an existing Retrofit or build a new one, with Gson conversion and RxJava2 call adapting by
 * default.
 */
package cn.com.talletia.framework.data.extension

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 传入一个Retrofit Api接口Class,获取该接口的实例
 */
inline fun <reified T : Any> Retrofit.createApi() : T{
    return create(T::class.java)
}

/**
 * 默认配置json转换器，以rx方式进行回调
 */
inline fun <reified T : Any> createRetrofitApi(
    baseUrl: String,
    converterFactory: Converter.Factory = GsonConverterFactory.create(),
    callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create(),
    okHttpInitializer: () -> OkHttpClient
): T {
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(converterFactory)
        .addCallAdapterFactory(callAdapterFactory)
        .client(okHttpInitializer())
        .build()
        .create(T::class.java)
}
