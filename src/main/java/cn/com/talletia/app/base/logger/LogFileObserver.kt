/*
 * Watches the log directory for newly created entries and runs log cleanup on an IO coroutine for
 * each one that passes the check in onEvent. Cleanup first calls LogFile.filterLog with today's
 * date when the new file is a log file. It then deletes top-level log files whose creation date is
 * at or before a cutoff derived from MFLog.config.maxAliveTime. MFLog builds the observer only
 * after its config is set, which the cleanup needs because it reads that config.
 */
package cn.com.talletia.app.base.logger

import android.os.FileObserver
import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.framework.data.logger.ZLogger
import java.io.File
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 目录File的监听
 */
class LogFileObserver(private var logDir: String) : FileObserver(logDir, FileObserver.CREATE) {

    private fun clearTodayLog(file: File) {
        ZLogger.i(
            "LogFileObserver",
            "Clean up redundant log files of the day."
        )
        if (file.exists()) {
            if (LogFile.isLogFile(file)) {
                LogFile.apply {
                    // Today's formatted time is passed as both bounds, so the range given to
                    // filterLog starts and ends on the same value.
                    val todayStr = formatTime(Calendar.getInstance(Locale.CHINA).timeInMillis)
                    filterLog(todayStr, todayStr)
                }
            }
        }
    }

    private fun deleteOldLog() {
        ZLogger.i(
            "LogFileObserver",
            "Delete old log file."
        )
        // 删除早于  maxAliveTimeInSeconds 之前的文件
        val maxAliveTime = 1000.toLong() * MFLog.config.maxAliveTime
        val nowTime = Calendar.getInstance(Locale.CHINA).timeInMillis
        // The cutoff is kept as formatted text and compared below with <=, so the order depends on
        // the strings produced by formatTime and getLogFileCreateDate.
        val validTimeStr = LogFile.formatTime(nowTime - maxAliveTime)
        ZLogger.i(
            "LogFileObserver",
            "Valid period: $validTimeStr"
        )
        val dir = File(logDir)
        if (!dir.exists()) return
        // 找到过期文件并删除
        dir.walk().maxDepth(1).toList().filter { file ->
            LogFile.isLogFile(file) && LogFile.getLogFileCreateDate(file) <= validTimeStr
        }.forEach { logFile ->
            val isDeleted = logFile.delete()
            // A failed delete is not retried; only files that were actually removed are logged.
            if (isDeleted) {
                ZLogger.i(
                    "LogFileObserver",
                    "Delete old file: $logFile"
                )
            }

        }
    }

    private fun getEventName(event: Int): String = when (event) {
        ACCESS -> "ACCESS"
        ATTRIB -> "ATTRIB"
        CLOSE_NOWRITE -> "CLOSE_NOWRITE"
        CLOSE_WRITE -> "CLOSE_WRITE"
        CREATE -> "CREATE"
        DELETE -> "DELETE"
        DELETE_SELF -> "DELETE_SELF"
        MODIFY -> "MODIFY"
        MOVED_FROM -> "MOVED_FROM"
        MOVED_TO -> "MOVED_TO"
        MOVE_SELF -> "MOVE_SELF"
        else -> "UNKNOWN"
    }

    override fun onEvent(event: Int, path: String?) {
        ZLogger.i("LogFileObserver", "onEvent: ${event} : ${getEventName(event)}")
        // Returns when the path is null, or when the event is not CREATE and the path does not end
        // in "xlog". Any CREATE event or an "xlog" name with a non-null path goes on.
        if (path == null || (event != CREATE && !path.endsWith("xlog"))) return

        ZLogger.i("LogFileObserver", "create file : $path;")
        // FileObserver reports the name relative to the watched directory, so it is joined with
        // logDir.
        val logFile = File(logDir, path)
        //  创建文件时检查日志
        GlobalScope.launch(Dispatchers.IO) {
            clearTodayLog(logFile)
            deleteOldLog()
        }
    }

}
