package cn.com.talletia.framework.data.utils

/**
 * A server's notice that it has stopped: the request that got it, the page that explains it and the
 * app it concerns.
 */
data class StopServerInfo(val requestUrl: String, val noticePageUrl: String, val appId: String)
