package cn.com.talletia.app.base.logger.model

/**
 * What the log server is told once a task's logs are uploaded: the task, the app version on the
 * server and where the logs now are.
 */
data class LogTaskFeedback(
    var logTaskId: String = "",
    var versionId: String = "",
    var logUrl: String = ""
)
