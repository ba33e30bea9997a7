/*
 * Starts and checks OkDownload downloads for a target File, which is split into its parent
 * directory and file name for the library. startDownload copies every DownloadConfig field onto a
 * DownloadTask builder, enqueues the task and returns it at once. The enqueued listener forwards
 * start, progress, retry and end events to the optional DownloadCallback, converting library enums
 * into RetryCause and TaskEndCause by constant name.
 */
package cn.com.talletia.framework.data.utils

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import java.io.File

/**
 * 判断是否已经下载完成
 */
fun getDownloadComplete(url: String, file: File) : Boolean {
    // Status is looked up by url plus directory and file name, the same split startDownload uses,
    // so the same url and File find that download.
    return StatusUtil.isCompleted(url, file.parentFile.absolutePath, file.name)
}

fun getDownloadConfigWithMinInterval(minIntervalMillisCallbackProcess: Int, priority: Int) : DownloadConfig {
    // Only these two settings are chosen; every other field keeps its DownloadConfig default.
    return DownloadConfig(priority = priority, minIntervalMillisCallbackProcess = minIntervalMillisCallbackProcess)
}
/**
 * 开始下载
 *
 * @param url
 * @param file 需要下载到哪
 * @param callback 回调
 * @param downloadConfig 下载配置
 */
fun startDownload(url: String, file: File, callback: DownloadCallback? = DownloadCallback(), downloadConfig: DownloadConfig = DownloadConfig()): DownloadTask {
    return DownloadTask.Builder(url, file.parentFile)
            .setFilename(file.name)
            .setWifiRequired(downloadConfig.wifiRequired)
            .setSyncBufferIntervalMillis(downloadConfig.syncBufferIntervalMillis)
            .setSyncBufferSize(downloadConfig.syncBufferSize)
            .setFlushBufferSize(downloadConfig.flushBufferSize)
            .setReadBufferSize(downloadConfig.readBufferSize)
            .setPriority(downloadConfig.priority)
            .setMinIntervalMillisCallbackProcess(downloadConfig.minIntervalMillisCallbackProcess)
            .setAutoCallbackToUIThread(downloadConfig.autoCallbackToUIThread)
            .setConnectionCount(downloadConfig.connectionCount)
            .build().apply {
                // enqueue does not block; results arrive only through this listener after the task
                // is returned.
                enqueue(object : DownloadListener1() {
                    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
                        println()
                    }

                    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                        // A null callback silently drops every event, while the default argument
                        // supplies a fresh DownloadCallback.
                        callback?.onProgress(task.file, currentOffset, totalLength)
                    }

                    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                        // valueOf needs a RetryCause constant named exactly like each
                        // ResumeFailedCause, otherwise it throws IllegalArgumentException inside
                        // the listener.
                        callback?.onRetry(task.file, RetryCause.valueOf(cause.name))
                    }

                    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                        // The same name match is required for TaskEndCause; realCause may be null.
                        callback?.onTaskEnd(task.file, TaskEndCause.valueOf(cause.name), realCause)
                    }

                    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                        callback?.onTaskStart(task.file)
                    }

                })
            }

}
