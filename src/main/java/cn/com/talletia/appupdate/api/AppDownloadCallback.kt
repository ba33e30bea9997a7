/*
 * Extends the framework download callback so app-update downloads can react to start and end
 * events, and holds event ids and tags for statistics under the "Download" path. The framework
 * calls onTaskStart when a download begins and onTaskEnd with a TaskEndCause when it stops. Both
 * overrides pass the call to the base class first, and onTaskEnd then branches on the cause. The
 * class is open so callers can subclass it.
 */
package cn.com.talletia.appupdate.api

import cn.com.talletia.framework.data.utils.DownloadCallback
import cn.com.talletia.framework.data.utils.TaskEndCause
import java.io.File

/**
 * des::下载不同状态回调事件
 *
 */
open class AppDownloadCallback : DownloadCallback() {
    /**
     * Each statistics event pairs an id constant with a display tag constant, all filed under the
     * EVENT_PATH_DOWNLOAD second-level path.
     */
    companion object {

        //-------------------------------统计事件通用参数----------------------------------------
        /**
         * 二级路径，属于本模块的二级路径
         */
        const val EVENT_PATH_DOWNLOAD = "Download"

        /**
         * 事件id 常量,下载开始
         */
        const val EVENT_ID_DOWNLOAD_START = "download_start"

        /**
         * 事件tag常量
         */
        const val EVENT_TAG_DOWNLOAD_START = "开始下载"

        /**
         * 事件id 常量，下载完成
         */
        const val EVENT_ID_DOWNLOAD_OVER = "download_over"

        /**
         * 事件tag常量
         */
        const val EVENT_TAG_DOWNLOAD_OVER = "成功下载"

        /**
         * 事件id 常量，下载结束 正常下载结束或者暂停
         */
        const val EVENT_ID_DOWNLOAD_END = "download_end"

        /**
         * 事件tag常量
         */
        const val EVENT_TAG_DOWNLOAD_END = "结束下载"

        /**
         * 事件id 常量，下载失败
         */
        const val EVENT_ID_DOWNLOAD_ERROR = "download_error"

        /**
         * 事件tag常量
         */
        const val EVENT_TAG_DOWNLOAD_ERROR = "失败下载"


    }

    /**
     * 开始下载
     */
    override fun onTaskStart(file: File?) {
        super.onTaskStart(file)

    }

    override fun onTaskEnd(file: File?, endCause: TaskEndCause, e: java.lang.Exception?) {
        // Calling the base first keeps its handling of every end cause, including causes this
        // class does not branch on.
        super.onTaskEnd(file, endCause, e)
        // The else branch covers any TaskEndCause other than COMPLETED, CANCELED and ERROR.
        when (endCause) {
            /**
             * 下载完成
             */
            TaskEndCause.COMPLETED -> {

            }
            /**
             * 下载取消(暂停或者中断)
             */
            TaskEndCause.CANCELED -> {

            }
            /**
             * 下载失败
             */
            TaskEndCause.ERROR -> {

            }
            else -> {

            }
        }
    }
}
