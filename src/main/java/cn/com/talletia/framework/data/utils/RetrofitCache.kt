package cn.com.talletia.framework.data.utils

import retrofit2.Retrofit
import java.util.concurrent.ConcurrentHashMap

/**
 * One Retrofit per base URL: the first call for a URL builds it, later calls get the same one.
 */
object RetrofitCache {
    private val cache = ConcurrentHashMap<String, Retrofit>()

    @JvmStatic
    fun getRetrofit(baseUrl: String, builder: () -> Retrofit): Retrofit =
        cache[baseUrl] ?: synchronized(this) { cache.getOrPut(baseUrl, builder) }
}
