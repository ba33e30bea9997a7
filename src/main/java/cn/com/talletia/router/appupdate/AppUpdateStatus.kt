package cn.com.talletia.router.appupdate

import java.io.File

/**
 * 更新状态
 */
sealed class AppUpdateStatus {


    /**
     * 更新流程开始
     * @param appId 当前app的id
     */
    data class OnStart(
            val appId: String
    ) : AppUpdateStatus()


    /**
     * 询问到服务器结果
     */
    data class OnServerResponse(
            val hasNewVersion: Boolean
    ) : AppUpdateStatus()


    /**
     * 相同任务忙
     */
    data class OnSameTaskBusy(
            val appId: String?
    ) : AppUpdateStatus()


    /**
     * 下载开始
     */
    data class OnDownloadStart(
            val appId: String?,
            val downloadUrl: String
    ) : AppUpdateStatus()

    /**
     * 下载进度
     * @param currentOffset 当前下载偏移量
     * @param totalLength 文件总大小
     */
    data class OnDownloadProgress(
            val appId: String?,
            val currentOffset: Long, // 当前文件下载的进度
            val totalLength: Long  //  总进度
    ) : AppUpdateStatus()

    /**
     * 下载完成
     * @param downloadFile 所下载文件
     */
    data class OnDownloadComplete(
            val appId: String,
            val downloadFile: File
    ) : AppUpdateStatus()


    /**
     * 更新流程发生错误
     * @param throwable 具体的Throwable
     */
    data class OnError(
            val throwable: Throwable
    ) : AppUpdateStatus()


}
