/*
 * Resolves the log root directory (an external app files ".log" folder when storage is mounted,
 * otherwise ".log" under internal files) and derives the cache, crash, native crash, device info
 * and readme paths from it. Tasks are filtered by turning their begin and end timestamps into day
 * strings with one shared formatter, then comparing them with the date segment cut from each
 * top-level xlog file name. Selected logs and any existing extra files are zipped into that same
 * root under a name built from the app name, account, time and OS release. cleanZip later removes
 * zips whose names start with the app name.
 */
package cn.com.talletia.app.base.logger.model

import android.content.Context
import android.os.Build
import android.os.Environment
import androidx.annotation.WorkerThread
import cn.com.talletia.account.Account
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.exception.LogException
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.commons.datetime.Moment
import cn.com.talletia.framework.data.utils.zipFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日志文件相关操作
 *
 */
object LogFile {

    /** 日志拓展名 */
    const val LOG_EXTENSION = "xlog"

    /** 存放日志及信息的相对路径 */
    private const val LOG_DIR_NAME = ".log"

    /** MFLog缓存目录 */
    private const val CACHE_DIR_NAME = "cache"

    /** 异常日志目录名 */
    private const val CRASH_DIR_NAME = "crash"

    /** so 文件异常目录名 */
    private const val SO_CRASH_DIR_NAME = "so_crash"

    /** 异常日志文件名前缀 */
    private const val CRASH_FILE_PREFIX = "crash"

    /** 设备信息 */
    private const val DEVICE_INFO_FILE_NAME = "DEVICE_INFO_FILE.log"

    /** 反馈日志描述文件 */
    private const val README_FILE_NAME = "readme.txt"

    /** 日志保存时限 */
    const val DAY_DIFFERENCE = 5

    /**
     * The fixed-width, all-digit pattern makes plain string comparison in logFilter follow day
     * order.
     */
    private fun createDayFormatter(): SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)

    private fun isZipWithPrefix(prefix: String, file: File): Boolean {
        return file.nameWithoutExtension.startsWith(prefix) && file.extension == "zip"
    }

    @WorkerThread
    fun cleanZip(appName:String){
        // maxDepth(1) visits the root and its direct children only, so zips inside subfolders such
        // as crash are left alone.
        val logs = File(getZteLogDirPath(BaseApp.instance)).walk().maxDepth(1).filter {
            isZipWithPrefix(appName, it)
        }
        for (log in logs){
            if(log.delete()){
                MFLog.mflogger.i("MFLog", "zip file ${log.name} deleted.")
            }
        }
    }

    /**
     * 根据时间段过滤日志
     */
    internal fun filterLog(beginDate: String, endDate: String): List<File> {
        // Only the root and its direct children are checked; files in crash, cache or so_crash are
        // never selected.
        return File(getZteLogDirPath(BaseApp.instance))
            .walk()
            .maxDepth(1)
            .filter {
                isInDateRange(beginDate, endDate, it)
            }
            .toList()
    }

    private fun isInDateRange(beginDate: String, endDate: String, file: File): Boolean {
        return logFilter(file, beginDate, endDate)
    }

    /**
     * 根据任务过滤日志
     */
    fun filterLogFile(logTask: LogTask): List<File> {
        // Both timestamps are cut down to days in the default time zone, so every log from the
        // begin day through the end day matches.
        return filterLog(formatTime(logTask.beginTime), formatTime(logTask.endTime))
    }

    private fun createLogFileName(prefix: String): String =
        "${prefix}_${Moment().display().readableSeconds()}$LOG_DIR_NAME"

    /**
     * Built on first use and then reused by every formatTime call.
     */
    private val DATE_FORMAT_LAZY = lazy { createDayFormatter() }

    private fun getDateFormatter(): SimpleDateFormat {
        return DATE_FORMAT_LAZY.value
    }

    internal fun formatTime(milliSeconds: Long): String {
        return getDateFormatter().format(Date(milliSeconds))
    }

    /**
     * The date is the text between the first and last underscore, or after the only underscore:
     * "m_X_2" and "m_X" both give "X". With no underscore, substringAfter returns the whole name.
     */
    fun getLogFileCreateDate(file: File): String {
        var counter = 0
        file.nameWithoutExtension.forEach {
            if (it == '_') {
                counter++
            }
        }
        return when {
            // With three or more underscores the middle keeps its inner underscores: "a_b_c_d"
            // gives "b_c".
            counter > 1 -> {
                file.nameWithoutExtension.substringAfter("_").substringBeforeLast("_")
            }
            else -> {
                file.nameWithoutExtension.substringAfter("_")
            }
        }
    }


    private fun buildZipFileName(appName: String): String {
        val account: Account? = AccountApiUtils.getServer()?.getCurrentAccount()

        // Uses the mobile number, or userId when that is empty; when there is no account or no
        // userId it becomes "".
        val phone = if (account?.mobile.isNullOrEmpty()) account?.userId ?: "" else account?.mobile
        val name = account?.nameZn ?: account?.nameEn

        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        val date = dateFormat.format(Date())
        val version = Build.VERSION.RELEASE
        // The name begins with appName, which is what cleanZip's prefix check matches on.
        return "${appName}_${phone}_${date}_Android_${version}.zip"
    }


    /**
     * 判断日志文件是否符合时间条件
     *
     * @param file 日志文件
     */
    internal fun logFilter(file: File, beginDate: String, endDate: String): Boolean {
        // Both bounds are inclusive. Files of any other extension, including zips and the ".log"
        // crash files, never match.
        return if (file.extension == LOG_EXTENSION) {
            val createTime = getLogFileCreateDate(file)
            return createTime >= beginDate && createTime <= endDate
        } else {
            false
        }
    }

    /**
     *
     * 日志根目录
     *
     *
     */

    fun getZteLogDirPath(context: Context): String {
        // Both checks in isExternalStorageAvailable must pass first. The internal fallback path is
        // only built here, not created.
        return if (isExternalStorageAvailable(context)) {
            context.getExternalFilesDir(LOG_DIR_NAME)!!.absolutePath
        } else {
            // sdcard外部不可以用
            context.filesDir.absolutePath + File.separator + LOG_DIR_NAME
        }
    }


    /**
     * 日志缓存保存在日志根目录下的cache文件夹
     */
    fun getZteLogCacheDirPath(context: Context): String {
        return File(getZteLogDirPath(context), CACHE_DIR_NAME).absolutePath
    }

    fun isCrashLog(file: File): Boolean {
        return file.isFile && file.name.startsWith(CRASH_FILE_PREFIX)
    }

    fun isExternalStorageAvailable(context: Context): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && context.getExternalFilesDir(
            LOG_DIR_NAME
        ) != null
    }

    internal fun isLogFile(file: File): Boolean {
        return file.isFile && file.extension == LOG_EXTENSION
    }

    /**
     *
     * crash 日志跟目录
     * */
    fun getCrashLogFileDir(context: Context): String {
        return getZteLogDirPath(context) + File.separator + CRASH_DIR_NAME
    }

    /**
     * Unlike getCrashLogFileDir, this creates the directory when it is missing.
     */
    fun getSoCrashLogFileDir(context: Context): String {
        val soCrashDir = File(getZteLogDirPath(context), SO_CRASH_DIR_NAME)
        if(!soCrashDir.exists()){
            soCrashDir.mkdirs()
        }
        return soCrashDir.absolutePath
    }

    internal fun getCrashLogFilePath(context: Context): String {
        // Gives "crash_<time>.log". The ".log" ending comes from LOG_DIR_NAME, so isCrashLog
        // matches it by prefix while logFilter skips it.
        return getCrashLogFileDir(context) + File.separator + createLogFileName(CRASH_FILE_PREFIX)
    }

    /**
     * 设备信息文件路径
     */
    fun getDeviceInfoFilePath(context: Context): String {
        return getZteLogDirPath(context) + File.separator + DEVICE_INFO_FILE_NAME
    }


    /**
     * 日志描述文件
     */
    fun getLogDescription(context: Context): File = File(getZteLogDirPath(context), README_FILE_NAME)


    /**
     * 日志压缩
     * 压缩包保存在日志根目录下
     */
    fun zipLogFile(appName: String, logList: List<File>, otherFiles: List<File>): File {

        // Fails with code 2000 before anything is zipped, even when otherFiles is not empty.
        if (logList.isEmpty()) {
            throw LogException.create(2000, "Log file not found!")
        }

        val zipFiles = logList.toMutableList()

        // Extra files that do not exist are skipped without an error, and duplicates are not
        // removed.
        otherFiles.forEach {
            if (it.exists()) {
                zipFiles.add(it)
            }
        }

        MFLog.mflogger.d("MFLog", "Log files： $zipFiles")

        val file = File(getZteLogDirPath(BaseApp.instance), buildZipFileName(appName))
        // If zipFile reports failure, the code throws code 2100 rather than returning a file.
        if (zipFile(file, zipFiles)) {
            MFLog.mflogger.i("MFLog", "Log zip file：${file.absolutePath} \n size：${file.length()}")
            return file
        } else {
            throw LogException.create(2100, "Log compress failure.")
        }
    }
}
