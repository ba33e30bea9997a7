/*
 * Base listener for download tasks; each of its four hooks only prints the file path and the
 * event: start, a retry with its cause, progress as current/total, and end with its cause and an
 * optional exception. Subclasses override the hooks they need, and file may be null in every hook.
 */
package cn.com.talletia.framework.data.utils

import java.io.File

/**
 *   Download operation callbacks.
 *   下载操作回调
 *
 */
open class DownloadCallback {

    open fun onTaskStart(file: File?) {
        println("Download task start ${file?.absolutePath}")
    }

    open fun onRetry(file: File?, retryCause: RetryCause) {
        println("Download task retry ${file?.absolutePath} because ${retryCause.name}")
    }

    open fun onProgress(file: File?, current: Long, total: Long) {
        println("Download task progressing ${file?.absolutePath} ($current/$total)")
    }

    open fun onTaskEnd(file: File?, endCause: TaskEndCause, e: java.lang.Exception?) {
        println("Download task complete ${file?.absolutePath} : ${endCause.name}")
    }
}
