package cn.com.talletia.rn.bridge.rnpackage

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher
import okhttp3.OkHttpClient

/**
 * Fresco 的网络图片获取：用 PackageManager 给的 OkHttpClient（其线程池）下载 RN 页面里的图片
 */
class ZTEReactOkHttpNetworkFetcher(okHttpClient: OkHttpClient) : OkHttpNetworkFetcher(okHttpClient)
