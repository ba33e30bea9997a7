package cn.com.talletia.router.logupload

import cn.com.talletia.framework.base.IBaseServiceInterface

import io.reactivex.Single

import java.io.File

/**
 * @description：  日志上传接口
 */
interface ZTELogUploadInterface : IBaseServiceInterface {
    /**
     * 上传最新的日志文件
     */
    fun upload(
        fileTag:String,
        file: File,
        config:LogConfig,
        progress: ((progress: Long, total: Long) -> Unit)? = null): Single<Boolean>

    /**
     *上传指定的崩溃日志文件
     */
    fun uploadCrashLog(
        fileTag: String,
        logConfig: LogConfig
    )

    /**
     *获取最新的崩溃日志文件列表
     */
    fun checkCrashLog():List<File>
}
