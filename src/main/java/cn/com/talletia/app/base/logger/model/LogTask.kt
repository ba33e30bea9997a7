/*
 * Holds one log upload request: the modules, task id and time range read through Gson's snake_case
 * names, plus fields filled in during processing (filtered files, zip, app id, feedback, extra
 * files). allModule is true only when the list is exactly ["all"]. upload is true only when the
 * feedback has a non-empty logUrl.
 */
package cn.com.talletia.app.base.logger.model

import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * 日志任务，包含模块，查询时间段等信息
 * @param modules 模块名，可设置为{@link LogTask.MODULE_ALL}表示全量上传所有日志
 * @param taskId 任务id
 * @param beginTime 开始时间戳
 * @param endTime 结束时间戳
 */
class LogTask(
    val modules: List<String>,
    @SerializedName("task_id") val taskId: String,
    @SerializedName("begin_time") val beginTime: Long,
    @SerializedName("end_time") val endTime: Long
) {

    companion object {
        /** 上传所有模块 */
        const val MODULE_ALL = "all"
    }

    /**
     * 日志筛选结果
     */
    var filterFiles: List<File>? = null

    /**
     * 压缩包文件
     */
    var zipLogFile: File? = null

    /**
     * app id
     */
    var appId: String = ""

    /**
     * 上传日志反馈结果
     */
    var feedback: LogTaskFeedback? = null

    /**
     * 其他与日志不相关的附加文件
     */
    val otherFiles: MutableList<File> = mutableListOf()

    /**
     * 是否为全量上传
     */
    fun allModule() = modules.isNotEmpty() && (modules.size == 1 && modules.get(0) == MODULE_ALL)

    /**
     * appId and otherFiles are left out of this text.
     */
    override fun toString(): String {
        return "LogTask(modules=$modules, taskId='$taskId', beginTime=$beginTime, endTime=$endTime, filterFiles=$filterFiles, zipLogFile=$zipLogFile, feedback=$feedback)"
    }

    /**
     * 是否有上传日志接入
     */
    fun upload(): Boolean = feedback?.logUrl.isNullOrEmpty().not()
}
