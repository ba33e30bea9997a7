/*
 * Supplies the OkHttp client for React Native's networking module, with no HTTP cache, 10-second
 * timeouts, retry on connection failure and an in-memory cookie store keyed by host. The store
 * sits behind a CookieJarContainer whose delegate React Native can swap or drop at runtime. Each
 * client built gets its own empty store.
 */
package cn.com.talletia.rn.bridge.rnpackage

import cn.com.talletia.framework.data.utils.ThreadUtil
import com.facebook.react.modules.network.CookieJarContainer
import com.facebook.react.modules.network.OkHttpClientFactory
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class RNNoCacheOkHttpClientFactory : OkHttpClientFactory {
    override fun createNewNetworkModuleClient(): OkHttpClient {
        val simpleCookieJar = object : CookieJar {
            // 按 host 保存 cookie
            private val cookieStore = ConcurrentHashMap<String, MutableList<Cookie>?>()
            override fun loadForRequest(url: okhttp3.HttpUrl): List<Cookie> {
                val cookies = mutableListOf<Cookie>()
                // An unknown host yields an empty list, and stored cookies are rechecked with
                // matches, which tests domain, path and the secure flag.
                cookieStore[url.host]?.apply {
                    for (cookie in this) {
                        if (cookie.matches(url)) {
                            cookies.add(cookie)
                        }
                    }
                }
                return cookies
            }

            override fun saveFromResponse(url: okhttp3.HttpUrl, cookies: List<Cookie>) {
                // Each non-empty save replaces the whole list for the host: if one response sets a
                // and b and the next sets only c, only c is kept. A save whose cookies all fail
                // matches leaves the old list alone.
                val validCookies = cookies.filter { it.matches(url) }
                if (validCookies.isNotEmpty()) {
                    cookieStore[url.host] = validCookies.toMutableList()
                }
            }
        }

        val cookieJarContainer = object : CookieJarContainer {
            private var cookieJarDelegate: CookieJar = simpleCookieJar
            override fun loadForRequest(url: okhttp3.HttpUrl) = cookieJarDelegate.loadForRequest(url)
            override fun removeCookieJar() {
                // After this, no cookies are sent or stored, and the in-memory store is no longer
                // reachable through this client.
                cookieJarDelegate = CookieJar.NO_COOKIES
            }
            override fun saveFromResponse(url: okhttp3.HttpUrl, cookies: List<Cookie>) =
                cookieJarDelegate.saveFromResponse(url, cookies)
            override fun setCookieJar(cookieJar: CookieJar) {
                cookieJarDelegate = cookieJar
            }

        }

        return OkHttpClient.Builder()
            .cache(null)
            .cookieJar(cookieJarContainer)
            .dispatcher(Dispatcher(ThreadUtil.getCachedExecutor()))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }
}
