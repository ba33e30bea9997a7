/*
 * Immutable options for one download task, covering the Wi-Fi requirement, buffer sizes, queue
 * priority, callback threading and connection count; every field has a default, so callers name
 * only what they change.
 */
package cn.com.talletia.framework.data.utils

import androidx.annotation.IntRange

data class DownloadConfig(
    /**
     * 是否必须在wifi环境下才能执行下载
     */
    val wifiRequired: Boolean = false,
    /**
     * 同步文件buffer间隔时间（毫秒）
     */
    val syncBufferIntervalMillis: Int = 2000,
    /**
     * 同步文件buffer大小
     */
    val syncBufferSize: Int = 65536,
    /**
     * 推送进度里BufferStream的buffer大小
     */
    val flushBufferSize: Int = 16384,
    /**
     * 读取网络流的buffer大小
     */
    val readBufferSize: Int = 4096,
    /**
     * 优先级（数值越大在队列中优先级越高）
     */
    val priority: Int = 0,
    /**
     * DownloadListener1监听器中callback在Post UI线程时需要的间隔时间
     */
    val minIntervalMillisCallbackProcess: Int = 3000,
    /**
     * 所有回调是否在UI线程
     *
     */
    val autoCallbackToUIThread: Boolean = true,
    /**
     * 连接数
     */
    @IntRange(from = 1)
    val connectionCount: Int = 1,

    )
