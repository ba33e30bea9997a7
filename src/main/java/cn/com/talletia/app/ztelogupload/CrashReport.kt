/*
 * Finds crash log files in the app's crash-log directory and uploads them one at a time, deleting
 * each file once its upload succeeds. uploadCrashLog is the entry point: it emits the found files
 * on the io scheduler and chains each into upload. upload gathers account and device attributes
 * and hands the file to LogUploadManager. Each result is logged on the main thread.
 */
package cn.com.talletia.app.ztelogupload

import android.os.Build

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.device.DeviceInfoCollect
import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.router.logupload.LogConfig

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

object CrashReport {

    internal fun checkCrashLog():List<File>{
        val crashFileList = ArrayList<File>()
        // walk() visits the directory itself and every nested entry, and only entries accepted by
        // LogFile.isCrashLog are kept.
        File(LogFile.getCrashLogFileDir(BaseApp.getInstance()))
            .walk()
            .filter {
                return@filter isCrashLogFile(it)
            }
            .toCollection(crashFileList)
        return crashFileList
    }

    /**
     * 是否是崩溃日志文件
     */
    private fun isCrashLogFile(file: File):Boolean{
        return LogFile.isCrashLog(file)
    }

    internal fun upload(
        appBuildVersionName: String,
        crashLog: File,
        config: LogConfig,
        progress: ((testId: Long, percent: Long) -> Unit)? = null
    ): Single<Boolean> {

        MFLog.mflogger.i("MFLog", "Start upload log zip -> $crashLog")

        val accountServer = AccountApiUtils.getServer()
        val currentAccount = accountServer?.getCurrentAccount()
        val userId = currentAccount?.userId ?: ""
        // The name falls back from nameZn to nameEn to the user id, and the user id to an empty
        // string, so with no current account both values are empty rather than null.
        val userName = currentAccount?.nameZn ?: (currentAccount?.nameEn ?: userId)
        val attrs =
            hashMapOf<String, String>(
                "employeeShortId" to userId,
                "employeeName" to userName,
                "loginIp" to runCatching { DeviceInfoCollect.getIPAddress() }.getOrDefault(""),
                "phoneMode" to Build.MODEL,//设备型号
                "imeiNo" to "",//设备IMEI号
                "loginFrom" to "android",
                "systemVersion" to Build.VERSION.RELEASE,//系统版本
                "clientVersion" to appBuildVersionName//客户端版本
            )

        return LogUploadManager.getInstance(config)
            .uploadCrashLog(crashLog, attrs, progress)
            .doOnSuccess {
                // The file is deleted on every success emission whatever its Boolean value; an
                // error skips deletion, so the file stays for a later call.
                deleteCrashFile(crashLog,it)
            }
    }

    /**
     * 删除崩溃日志
     */
    private fun deleteCrashFile(crashLog: File,it: Boolean) {
        if (crashLog.delete()) MFLog.mflogger.i("MFLog", "crash file deleted.")
    }

    fun uploadCrashLog(appBuildVersionName: String, config: LogConfig) {
        Observable
            .create<File> {subscriber ->
                val files = checkCrashLog()
                // With no files the emitter neither emits nor completes, so none of the observer's
                // callbacks run.
                if(files.isNotEmpty()){
                    files.forEach { file ->
                        subscriber.onNext(file)
                    }
                    subscriber.onComplete()
                }
            }
            .concatMap {
                // concatMap starts the next upload only after the previous one finishes, and the
                // first error ends the stream, so later files are not tried.
                upload(appBuildVersionName, it, config).toObservable()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DisposableObserver<Boolean>() {
                override fun onNext(t: Boolean) {
                   MFLog.mflogger.i("MFLog","crash upload success")
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                    MFLog.mflogger.e("MFLog","crash upload failure",e)
                }
            })
    }
}
