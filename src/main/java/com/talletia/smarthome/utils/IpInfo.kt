/*
 * Downloads a network info page whose address comes from a string resource, takes the iframe
 * source from it and logs the text of that second page. check starts the work on the IO dispatcher
 * in GlobalScope and returns the Job. getIpInfo runs the two fetches one after the other under the
 * instance lock, and fetchContent does the blocking HTTP GET for each, decoding as GBK.
 */
package com.talletia.smarthome.utils

import android.text.TextUtils
import cn.com.talletia.framework.base.getString
import com.talletia.smarthome.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.select.Elements

class IpInfo {

    companion object {
        private val instance = lazy {
            createInstance()
        }

        private fun createInstance(): IpInfo {
            return IpInfo()
        }

        fun getInstance(): IpInfo {
            return instance.value
        }

        /**
         * Returns at once. The fetch inside is blocking code with no suspension points, so
         * cancelling the Job does not interrupt it.
         */
        fun check(): Job {
            AppLogger.i("IpInfo", "check ip...")
            return GlobalScope.launch(Dispatchers.IO) {
                getInstance().getIpInfo(getString(R.string.net_info_url))
            }
        }
    }

    @Volatile
    private var fetching = false


    /**
     * Returns the body with line breaks removed, since readLine drops terminators. It returns an
     * empty string for a non-HTTP URL, a non-200 status or any IOException.
     */
    private fun fetchContent(url: String, charset: String) : String {
        var result = ""
        var httpURLConn: HttpURLConnection? = null
        var inputStream : InputStream? = null
        var bufferedReader : BufferedReader? = null
        try {
            val url = URL(url)
            val conn = url.openConnection()
            if (conn is HttpURLConnection) {
                httpURLConn = conn
                httpURLConn.requestMethod = "GET"
                // Connecting and reading each give up after 5000 ms, which surfaces as an
                // IOException caught below.
                httpURLConn.connectTimeout = 5000
                httpURLConn.readTimeout = 5000
                httpURLConn.useCaches = false
                val responseCode = httpURLConn.responseCode
                if (HttpURLConnection.HTTP_OK == responseCode) {
                    inputStream = httpURLConn.inputStream
                    bufferedReader = BufferedReader(InputStreamReader(inputStream, charset))
                    val bufferStr = StringBuffer()
                    do {
                        val line = bufferedReader.readLine()
                        if (line == null) {
                            break
                        }
                        bufferStr.append(line)
                    } while (true)
                    result = bufferStr.toString()
                }
            }
        } catch (ioException: IOException) {
            AppLogger.w("IpInfo", "[ipRequest] onError: ", ioException)
        } finally {
            fetching = false
            // Each close has its own try, so a failure closing the reader does not skip closing
            // the stream or disconnecting.
            try {
                bufferedReader?.close()
            } catch (e: IOException) {
                AppLogger.w("IpInfo", "[ipRequest]  bufferedReader.close(): ", e)
            }
            try {
                inputStream?.close()
            } catch (e: IOException) {
                AppLogger.w("IpInfo", "[ipRequest]  inputStream.close(): ", e)
            }
            httpURLConn?.disconnect()
        }
        return result
    }

    /**
     * 获取 IP 地址信息
     */
    @Synchronized
    fun getIpInfo(url: String) {
        // A call that finds the flag set returns without fetching anything.
        if (fetching) {
            return
        }
        fetching = true
        val html = fetchContent(url, "GBK")
        if (!TextUtils.isEmpty(html)) {
            val element : Element? = Jsoup.parse(html)
            if (null != element) {
                var elements : Elements? = element.select("iframe")
                if (null != elements) {
                    // Jsoup gives the src of the first matched iframe that has one; when none
                    // does, the emptiness check skips the second fetch.
                    val src = elements.attr("src")
                    if (!TextUtils.isEmpty(src)) {
                        AppLogger.i("ipInfo", "ipInfo:${fetchContent(src, "GBK")}")
                    }
                }
            }
        }
    }
}
