package cn.com.talletia.appupdate.utils

import androidx.lifecycle.MutableLiveData
import cn.com.talletia.appupdate.data.AppVersionResponse
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DownloadCallback
import cn.com.talletia.framework.data.utils.TaskEndCause
import cn.com.talletia.framework.data.utils.binarydiff.BS
import cn.com.talletia.framework.data.utils.getRNPackageFolder
import cn.com.talletia.framework.data.utils.getRNPackageVersion
import cn.com.talletia.framework.data.utils.startDownload
import cn.com.talletia.framework.data.utils.unZipFile
import cn.com.talletia.router.appupdate.AppUpdateStatus
import java.io.File
import java.io.IOException

/**
 * Rebuilds a plug-in package at newFile from the installed one and a downloaded patch; false when
 * the patch can't be applied.
 */
fun pluginPatch(baseFile: String, newFile: String, patchFile: String): Boolean {
    return try {
        BS.patch(baseFile, newFile, patchFile) == 0
    } catch (e: Exception) {
        ZLogger.e("RNPackageUtils", "patch $patchFile failed", e)
        false
    }
}

/**
 * Downloads the RN package that response offers into rn/<appId>/<appId>_V<versionCode>.zip: when
 * the server sent a patch, the patch is applied to the installed version's zip. The package is
 * then unpacked into rn/<appId>, and each step is posted to result.
 */
fun downloadRNPackageAndPatch(response: AppVersionResponse, result: MutableLiveData<AppUpdateStatus>) {
    val bo = response.bo ?: return
    val url = bo.url ?: return
    val appId = bo.appId
    val folder = getRNPackageFolder(appId)
    val packageFile = File(folder, "${appId}_V${bo.versionCode}.zip")
    val isPatch = bo.isPatch == 1
    val target = if (isPatch) File(folder, "${appId}_V${bo.versionCode}.patch") else packageFile
    startDownload(url, target, object : DownloadCallback() {
        override fun onTaskStart(file: File?) {
            result.postValue(AppUpdateStatus.OnDownloadStart(appId, url))
        }

        override fun onProgress(file: File?, current: Long, total: Long) {
            result.postValue(AppUpdateStatus.OnDownloadProgress(appId, current, total))
        }

        override fun onTaskEnd(file: File?, endCause: TaskEndCause, e: Exception?) {
            if (endCause != TaskEndCause.COMPLETED) {
                result.postValue(AppUpdateStatus.OnError(e ?: IOException("download ended: ${endCause.name}")))
                return
            }
            if (isPatch) {
                val installed = File(folder, "${appId}_V${getRNPackageVersion(appId)}.zip")
                val patched = pluginPatch(installed.absolutePath, packageFile.absolutePath, target.absolutePath)
                target.delete()
                if (!patched) {
                    result.postValue(AppUpdateStatus.OnError(IOException("patch of $appId failed")))
                    return
                }
            }
            try {
                unZipFile(packageFile, folder)
                result.postValue(AppUpdateStatus.OnDownloadComplete(appId ?: "", packageFile))
            } catch (ex: Exception) {
                result.postValue(AppUpdateStatus.OnError(ex))
            }
        }
    })
}
