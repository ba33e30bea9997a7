/*
 * Builds log tasks for a time window, picks the matching log files, zips them, uploads the zip and
 * reports feedback, all as RxJava chains that work on the io scheduler. A task fetched by
 * checkLogTask and a caller-started upload through uploadLog share the same filter, compress,
 * upload and feedback steps. zipLogWithModules and uploadICenterLog split zipping and uploading
 * into two calls. A task whose upload or feedback fails is saved as JSON under "logTask", so a
 * later checkLogTask with the same taskId resumes it, and a successful feedback clears it. The
 * salvage flow keeps a retry count in its own MMKV store and a flag that stops salvageTask from
 * starting overlapping runs.
 */
package cn.com.talletia.app.base.logger.model

import androidx.annotation.CheckResult
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.http.LogHttpManager
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.logupload.LogConfig
import cn.com.talletia.router.logupload.ZTELogUploadInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.talletia.ztelink.ListUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.NotActiveException
import java.util.Calendar

/**
 * 日志任务失败，保存本地，支持回捞功能
 */
class LogTaskHelper {

    /**
     * Set only through config(). feedbackLogTask, uploadTask, checkLogTask and uploadICenterLog
     * read it and throw UninitializedPropertyAccessException if config() was not called first; the
     * salvage path reads MFLog.config instead.
     */
    private lateinit var config: LogConfig

    /**
     * Holds "salvageTaskCount", the remaining salvage attempts; salvageCheck starts a salvage only
     * while it is 1 or more, and an absent key reads as 0.
     */
    private val salvageStore = MMKV.mmkvWithID("salvageTask")
    /**
     * True from the start of startSalvage until its chain terminates or is disposed; salvageTask
     * returns early while it is set.
     */
    private var uploading = false

    companion object{
        private val instance by lazy {
            LogTaskHelper()
        }
        /**
         * Stores the config on the lazily created shared instance and returns that instance, so
         * each call replaces the config for every holder of the helper.
         */
        internal fun config(config: LogConfig): LogTaskHelper {
            instance.config = config
            return instance
        }
    }

    /**
     * Deletes the description file written by writeLogDescription; a missing file or a failed
     * delete is silent, and only a successful delete is logged.
     */
    fun deleteReadmeFile() {
        val description = LogFile.getLogDescription(BaseApp.instance)
        if (description.exists()) {
            if (description.delete()) {
                MFLog.mflogger.i("MFLog", "readme文件已删除")
            }
        }
    }

    /**
     * Sends task.feedback, which uploadTask normally sets, and emits the same task. A null
     * feedback throws before any Single exists, so onFeedbackError does not run and the task is
     * not saved.
     */
    fun feedbackLogTask(task:LogTask): Single<LogTask> {
        val manager = LogHttpManager.getInstance(config)
        return manager.feedbackTask(task.feedback!!)
            .map { task }
            .doOnSuccess { onReportSuccess(it) }
            .doOnError { onFeedbackError(task, it) }
    }

    /**
     * Writes only a non-empty description, replacing the file's contents; an empty string leaves
     * any file from an earlier call in place.
     */
    fun writeLogDescription(description: String) {
        if (0 < description.length) {
            val descriptionFile = LogFile.getLogDescription(BaseApp.instance)
            descriptionFile.writeText(description)
        }
    }

    /**
     * Stores LogFile's selection in filterFiles, which compressLog zips and onReportSuccess later
     * deletes.
     */
    fun filterLog(task: LogTask): LogTask {
        MFLog.mflogger.i("MFLog", "[filterLog] start filter log")
        task.filterFiles = LogFile.filterLogFile(task)
        return task
    }

    /**
     * Reads the task saved by saveLogTask; an empty value, which onReportSuccess writes to clear
     * it, yields null.
     */
    fun getLocalLogTask(): LogTask? {
        val store = MmkvUtils.getString("logTask")
        return if (0 < store.length) {
            // 有日志上报任务未执行
            Gson().fromJson(store, LogTask::class.java)
        } else {
            null
        }
    }

    fun saveLogTask(task: LogTask) {
        // Tasks with an empty taskId, such as those built by uploadLog and zipLogWithModules, are
        // never persisted, so checkLocalTask can never resume them.
        if (0 == task.taskId.length) return
        // 存储当前任务对象
        val json = Gson().toJson(task)
        MFLog.mflogger.i("MFLog", "保存当前状态的日志任务...\n $json")
        MmkvUtils.put("logTask",json)
    }

    /**
     * Chains these steps: clean old zips, ask the server for the status of empId, build a task for
     * all modules over the last five days plus today, filter, zip, upload through the log upload
     * service, then report the status. Any failure ends in onError, which only logs.
     */
    fun startSalvage(empId: String, appBuildVersionName: String) {
        uploading = true
        MFLog.mflogger.i("MFLog", "[salvageTask] start")
        // Shadows the config field with MFLog.config, so this flow never reads the lateinit field.
        val config = MFLog.config
        Single.just(empId)
            .map {
                MFLog.mflogger.i("MFLog", "[salvageTask] cleanZip")
                LogFile.cleanZip(config.appName)
                it
            }
            .flatMap {
                MFLog.mflogger.i("MFLog", "[salvageTask] getLogTask")
                LogHttpManager.getInstance(config).getLogTask(it)
            }
            .map {
                // The chain continues only when the server value equals NO_SALVAGE_STATUS; any
                // other value throws NotActiveException, which skips every later step and leaves
                // the retry count unchanged.
                if (it != NO_SALVAGE_STATUS) {
                    MFLog.mflogger.i("MFLog", "[salvageTask] No salvage task")
                    throw NotActiveException("No salvage task")
                }
                MFLog.mflogger.i("MFLog", "[salvageTask] map LogTask")
                // The variable named endTime becomes the earlier bound and startTime holds the
                // current time. At 14:30 on the 10th the bound is 00:00:00 on the 5th, keeping the
                // current milliseconds because MILLISECOND is not cleared.
                val endTime = Calendar.getInstance()
                val startTime = endTime.timeInMillis
                endTime[Calendar.HOUR_OF_DAY] = 0
                endTime[Calendar.MINUTE] = 0
                endTime[Calendar.SECOND] = 0
                endTime.add(Calendar.DATE, -5)
                LogTask(ListUtils.listOf("all"),"0", endTime.timeInMillis, startTime)
            }
            // 步骤四：过滤日志文件
            .map { filterLog(it) }
            // 步骤五：压缩日志文件
            .map { compressLog(it) }
            // 步骤五：上传
            .flatMap {
                MFLog.mflogger.i("MFLog", "[salvageTask] upload ${it.zipLogFile}")
                // If the route does not resolve to a ZTELogUploadInterface, the cast throws before
                // upload is called, so the retry count below is not changed.
                val router = ARouter.getInstance().build("/com_talletia_log_ztelogupload/zteloguploadservice").navigation()
                ZLogger.w("Router", "[getRouterService]: /com_talletia_log_ztelogupload/zteloguploadservice = ${router?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                val service = router as ZTELogUploadInterface
                service.upload(appBuildVersionName, it.zipLogFile!!, config)
                    .doOnError {
                        MFLog.mflogger.i("MFLog", "[salvageTask] upload failure.")
                        // 上传失败, 重试次数减一
                        val currentRetryCount = salvageStore.getInt("salvageTaskCount", 0)
                        if (1 <= currentRetryCount) {
                            salvageStore.putInt("salvageTaskCount", currentRetryCount - 1)
                        } else {
                            salvageStore.putInt("salvageTaskCount", 2)
                        }
                    }
                    .doOnSuccess { salvageStore.putInt("salvageTaskCount", 0) }
            }
            // 步骤六：更新日志状态
            .flatMap {
                MFLog.mflogger.i("MFLog", "[salvageTask] update task status ")
                // Uses empId as the id for the update. A true result reports LOG_TASK_PROCESSED;
                // false reports LOG_TASK_TODO and leaves the count at 0, so salvageCheck skips
                // later salvages.
                if (it) {
                    updateSalvageTaskStatus(empId, LOG_TASK_PROCESSED , 0)
                } else {
                    updateSalvageTaskStatus(empId, LOG_TASK_TODO, 0)
                }
            }
            .doFinally { uploading = false}
            .subscribeOn(Schedulers.io())
            .subscribe(object : DisposableSingleObserver<Int>(){
                override fun onSuccess(t: Int) {
                    MFLog.mflogger.i("MFLog", "[salvageTask] success")
                }
                override fun onError(e: Throwable) {
                    MFLog.mflogger.w("MFLog", "[salvageTask] error", e)
                }
            })
    }

    /**
     * Clears old zips, fetches the server task for appId, swaps in a saved task with the same id,
     * then filters, zips, uploads and sends feedback. Results are observed on the main thread and
     * only logged.
     */
    internal fun checkLogTask(appId: String) {
        Single.just(appId)
            .map {
                // 步骤一：清除压缩包
                LogFile.cleanZip(config.appName)
                it
            }
            // 步骤二：检查远程是否存在日志任务
            .flatMap {
                LogHttpManager.getInstance(config).checkLogTask(it)
            }
            // 步骤三：检查本地是否存在日志任务
            .map { checkLocalTask(it) }
            // 步骤四：过滤日志文件
            .map { filterLog(it) }
            // 步骤五：压缩日志文件
            .map { compressLog(it) }
            // 步骤六：上传日志压缩包
            .flatMap { uploadTask(it) }
            // 步骤七：上传上报日志任务的执行反馈
            .flatMap { feedbackLogTask(it) }
            // 步骤八：处理结果
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableSingleObserver<LogTask>(){
                override fun onSuccess(t: LogTask) {
                    // 处理上报成功
                    MFLog.mflogger.i("MFLog", "LogTask(${t.taskId}) 处理完成, 日志文件： ${t.feedback?.logUrl} ")
                }

                override fun onError(e: Throwable) {
                    // 处理上报失败的异常
                    MFLog.mflogger.e("MFLog", "日志任务未完成 原因：${e.message}")
                }
            })
    }

    /**
     * 本地存在相同任务时，使用本地保存的任务
     */
    fun checkLocalTask(task: LogTask): LogTask {
        MFLog.mflogger.i("MFLog", "[checkLocalTask] $task")
        val localTask = getLocalLogTask()
        // Matches on taskId only. The saved copy replaces the server copy because it may already
        // carry feedback from an earlier attempt whose feedback step failed.
        return if (null != localTask && localTask.taskId == task.taskId) {
            localTask
        } else {
            task
        }
    }

    /**
     * Sends the status for the given id and emits the server's Int. A successful
     * LOG_TASK_PROCESSED update resets the retry count to SALVAGE_RETRY_COUNT; errors are logged
     * and passed on.
     */
    internal fun updateSalvageTaskStatus(taskId: String, status: Int, code: Int): Single<Int> {
        MFLog.mflogger.w("MFLog", "[updateSalvageTaskStatus] update status($status)")
        return LogHttpManager.getInstance(MFLog.config)
            .updateLogTaskStatue(taskId, status, code)
            .doOnError {
                MFLog.mflogger.w("MFLog", "[updateSalvageTaskStatus] update status($status) error", it)
            }
            .doOnSuccess{
                if (status == LOG_TASK_PROCESSED) {
                    // update成功后，重置retryCount
                    // 任务被处理
                    salvageStore.putInt("salvageTaskCount", SALVAGE_RETRY_COUNT)
                }
                MFLog.mflogger.i("MFLog", "[updateSalvageTaskStatus] update status($status) success")
            }
    }

    fun uploadTask(task: LogTask, fileUploadProgressListener: ((current: Long, total: Long) -> Unit)? = null):Single<LogTask>{
        // When task.upload() is true the task passes through unchanged, so its existing feedback
        // is reused and its zip is not deleted here.
        return if (task.upload()) {
            // 本地任务,无需上传
            MFLog.mflogger.i("MFLog", "本地任务不需要上传,remote file ${task.feedback?.logUrl}")
            Single.just(task)
        } else {
            // 远程任务，需要上传
            LogHttpManager.getInstance(config)
                .uploadFile(task.zipLogFile!!, fileUploadProgressListener)
                .map {
                    MFLog.mflogger.i("MFLog", "日志压缩包上传成功，fileUrl -> $it")
                    task.feedback = LogTaskFeedback().also{lt ->
                        lt.logTaskId = task.taskId
                        val router = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation()
                        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_update/appUpdateService = ${router?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                        // A null server id becomes an empty versionId. A route that is not an
                        // AppUpdateInterface makes the cast throw, which fails the upload and
                        // saves the task.
                        lt.versionId = (router as AppUpdateInterface).queryServerId(task.appId) ?: ""
                        lt.logUrl = it
                    }
                    task
                }.doOnError {
                    // 保存当前日志任务
                    MFLog.mflogger.e("MFLog", "日志压缩包上传失败", it)
                    // Saves the task so a later checkLogTask with the same taskId resumes it.
                    saveLogTask(task)
                }
                .doFinally {
                    // Runs after success, error or dispose, so any retry must build a new zip
                    // through compressLog.
                    val zipFile = task.zipLogFile
                    if (null != zipFile) {
                        if (zipFile.exists()) {
                            if (zipFile.delete()) {
                                MFLog.mflogger.i("MFLog", "压缩包已删除 ${zipFile.absolutePath}")
                            }
                        }
                    }
                }
        }
    }

    fun salvageCheck(empId: String, appBuildVersionName: String) {
        // Example: a count of 2 starts a salvage; 0, including a missing key, only logs.
        if (salvageStore.getInt("salvageTaskCount", 0) >= 1) {
            salvageTask(empId, appBuildVersionName)
        } else {
            MFLog.mflogger.i("MFLog", "[salvageTask] retryCount = 0 ")
        }
    }

    fun salvageTask(empId: String, appBuildVersionName: String) {
        // Skips the call while an earlier salvage chain has not yet terminated.
        if (uploading) {
            MFLog.mflogger.i("MFLog", "[salvageTask] return: isUpload == true ")
            return
        }
        startSalvage(empId, appBuildVersionName)
    }

    /**
     * Callers should keep the returned Disposable; disposing it cancels the upload and deletes the
     * zip through doOnDispose.
     */
    @CheckResult
    internal fun uploadICenterLog(
        appBuildVersionName: String,
        zipFile: File,
        fileUploadProgressListener: ((current: Long, total: Long) -> Unit)? = null,
        onSuccess:() -> Unit, onError: (Throwable) -> Unit
    ): Disposable {
        val router = ARouter.getInstance().build("/com_talletia_log_ztelogupload/zteloguploadservice").navigation()
        ZLogger.w("Router", "[getRouterService]: /com_talletia_log_ztelogupload/zteloguploadservice = ${router?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        val service = router as ZTELogUploadInterface
        // ignoreElement drops the upload result, so only completion or error reaches the
        // callbacks.
        var observable = service.upload(appBuildVersionName, zipFile, config, fileUploadProgressListener).ignoreElement()
            .doOnDispose {
                if (zipFile.exists()) {
                    if (zipFile.delete()) {
                        MFLog.mflogger.i("MFLog", "Log upload cancel, deleted the zip.")
                    }
                }
            }
        // After the switch to the main thread, doOnComplete cleans crash logs before onSuccess
        // runs. doFinally then deletes the zip and the readme once the callback returns, on
        // success, error or dispose.
        return observable.doOnError {
            MFLog.mflogger.w("MFLog", "Log upload error", it)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                if (zipFile.exists()) {
                    if (zipFile.delete()) {
                        MFLog.mflogger.i("MFLog", "Log upload FINALLY, deleted the zip.")
                    }
                }
                deleteReadmeFile()
            }
            .doOnComplete {
                // The crash logs went up in the zip; after a failed upload they stay for the next
                // crash report upload.
                val uploadRouter = ARouter.getInstance().build("/com_talletia_log_ztelogupload/zteloguploadservice").navigation()
                ZLogger.w("Router", "[getRouterService]: /com_talletia_log_ztelogupload/zteloguploadservice = ${uploadRouter?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                val ztLogUpdate = uploadRouter as ZTELogUploadInterface
                // Deletes whatever checkCrashLog returns at completion time, which is a fresh
                // lookup rather than the list zipped earlier.
                cleanCrashLogs(ztLogUpdate.checkCrashLog())
            }
            .subscribe({
                onSuccess()
            }, {
                onError(it)
            })
    }

    /**
     * Returns, without subscribing, a chain that uploads the chosen modules' logs from today's
     * midnight to now. The work runs on io, and results arrive on the main thread once the caller
     * subscribes.
     */
    internal fun uploadLog(modules: List<String>, fileUploadProgressListener: ((current: Long, total: Long) -> Unit)? = null): Completable {
        // 创建日志任务
        val endTime = Calendar.getInstance()
        val startTime = endTime.timeInMillis
        // At 14:30 the bound is 00:00:00 today with the current milliseconds; unlike the salvage
        // and zip paths, no days are subtracted.
        endTime[Calendar.HOUR_OF_DAY] = 0
        endTime[Calendar.MINUTE] = 0
        endTime[Calendar.SECOND] = 0
        // The empty taskId keeps this task out of saveLogTask and stops onReportSuccess from
        // clearing a saved server task.
        val task = LogTask(modules, "", endTime.timeInMillis, startTime)
        return Single.just(task)
            .map { filterLog(it) }
            // 步骤五：压缩日志文件
            .map { compressLog(it) }
            // 步骤六: 上传日志压缩包
            .flatMap { uploadTask(it, fileUploadProgressListener ) }
            // 步骤七: 上传上报日志任务的执行反馈
            .flatMap { feedbackLogTask(it) }
            .ignoreElement()
            .doOnDispose {
                // Handles a cancel by reading the zip reference from the captured task, which
                // compressLog filled in.
                val file = task.zipLogFile
                if (null != file) {
                    if (file.exists()) {
                        if (file.delete()) {
                            MFLog.mflogger.i("MFLog", "日志上传已取消，删除压缩包。")
                        }
                    }
                }
            }
            // .doOnDispose是订阅切换线程之前还是之后取决于它所在订阅线程之后,中间或是之前
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Deletes each file and logs only successful deletes; an empty list just logs completion.
     */
    fun cleanCrashLogs(crashLogList: List<File>) {
        if (crashLogList.isNotEmpty()) {
            for (crashLog in crashLogList) {
                if (crashLog.delete()) {
                    MFLog.mflogger.i("MFLog", "Clean crash log ${crashLog.absolutePath}")
                }
            }
        }
        MFLog.mflogger.i("MFLog", "Crash log cleanup completed.")
    }

    fun compressLog(task: LogTask): LogTask {
        // Zips filterFiles, or nothing when it is null, together with otherFiles under the
        // "iCenter" name. The result is stored in zipLogFile for uploadTask.
        MFLog.mflogger.i("MFLog", "Start compress log")
        // 执行压缩
        task.zipLogFile = LogFile.zipLogFile("iCenter", task.filterFiles ?: listOf(), task.otherFiles)
        return task
    }

    /**
     * Builds a zip of the chosen modules over the last five days plus today, adds the description,
     * device info and crash files, and hands the zip to onSuccess with a cancel action. Nothing is
     * uploaded here.
     */
    @CheckResult
    internal fun zipLogWithModules(
        modules: List<String>, description: String,
        onSuccess: (File, () -> (Unit)) -> Unit, onError: (Throwable) -> Unit
    ): Disposable {
        // 创建日志任务
        val endTime = Calendar.getInstance()
        val startTime = endTime.timeInMillis
        endTime[Calendar.HOUR_OF_DAY] = 0
        endTime[Calendar.MINUTE] = 0
        endTime[Calendar.SECOND] = 0
        endTime.add(Calendar.DATE, -5)
        val task = LogTask(modules, "", endTime.timeInMillis, startTime)
        return Single.just(task)
            .map {
                // 步骤一: 生成 Description 文件
                writeLogDescription(description)
                // Both files are added whether or not writeLogDescription wrote anything.
                it.otherFiles.add(LogFile.getLogDescription(BaseApp.instance))
                it.otherFiles.add(File(LogFile.getDeviceInfoFilePath(BaseApp.instance)))
                MFLog.mflogger.i("MFLog", "Add crash files.")
                val router = ARouter.getInstance().build("/com_talletia_log_ztelogupload/zteloguploadservice").navigation()
                ZLogger.w("Router", "[getRouterService]: /com_talletia_log_ztelogupload/zteloguploadservice = ${router?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                // Crash files are zipped here but not deleted; uploadICenterLog removes them once
                // the upload succeeds.
                val crashFiles = (router as ZTELogUploadInterface).checkCrashLog()
                if (crashFiles.isNotEmpty()) {
                    it.otherFiles.addAll(crashFiles)
                }
                it
            }
            .map { filterLog(it) }
            // 步骤五：压缩日志文件
            .map { compressLog(it) }
            .doOnError {
                // 压缩出错时删除已生成的压缩包
                if (null != task.zipLogFile) {
                    // Deletes the zip only when zipLogFile has been set on the task and the file
                    // exists.
                    if (task.zipLogFile!!.exists()) {
                        if (task.zipLogFile?.delete() == true) {
                            MFLog.mflogger.i("MFLog", "An error occurred during compression, so delete the resulting compressed file.")
                        }
                    }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (null != task.zipLogFile) {
                    // The second argument lets the caller drop the zip without uploading it; it
                    // deletes the file only if it still exists.
                    onSuccess(task.zipLogFile!!) {
                        run {
                            if (task.zipLogFile?.exists() == true) {
                                if (task.zipLogFile?.delete() == true) {
                                    MFLog.mflogger.i("MFLog", "取消上传，删除压缩包。")
                                }
                            }
                        }
                    }
                } else {
                    // A null zip after a successful chain is reported through onError instead of
                    // onSuccess.
                    onError(Exception("压缩文件文件不存在"))
                }
            }) {
                onError(it)
            }
    }

    /**
     * 日志任务反馈上报成功
     */
    private fun onReportSuccess(task: LogTask) {
        MFLog.mflogger.i("MFLog", "日志任务[${task.taskId}]上报成功")
        // Clears the saved task only for non-empty ids, so an upload without an id leaves a saved
        // server task in place.
        if (0 < task.taskId.length) {
            MmkvUtils.put("logTask", "")
        }
        // The filtered source logs are deleted only after feedback succeeds; on failure they stay
        // alongside the saved task.
        task.filterFiles?.forEach {
            if (it.delete()) {
                MFLog.mflogger.i("MFLog", "删除日志文件${it.absolutePath}")
            }
        }
    }

    /**
     * 日志任务上报失败
     */
    private fun onFeedbackError(task: LogTask, it: Throwable) {
        // The feedback error still reaches the subscriber after the task is saved.
        MFLog.mflogger.e("MFLog", "日志任务上报失败", it)
        // 保存当前任务
        saveLogTask(task)
    }
}
