/*
 * Exposes crash-log checking and uploading as an ARouter-routed service by passing checkCrashLog,
 * upload and uploadCrashLog straight to CrashReport and returning whatever it returns. init and
 * onDestroy are empty, so the service holds no state between calls.
 */
package cn.com.talletia.app.base.logger.service

import android.content.Context
import cn.com.talletia.app.ztelogupload.CrashReport
import cn.com.talletia.router.logupload.LogConfig
import cn.com.talletia.router.logupload.ZTELogUploadInterface
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.Single
import java.io.File

/**
 * 日志上传服务实现类
 */
@Route(path = "/com_talletia_log_ztelogupload/zteloguploadservice")
class ZTELogUploadServices: ZTELogUploadInterface {

    override fun checkCrashLog(): List<File> {
        return CrashReport.checkCrashLog()
    }

    /**
     * The optional callback receives progress and total counts and is handed on as is, and the
     * returned Single is CrashReport's own.
     */
    override fun upload(
        appBuildVersionName: String,
        crashLog: File,
        config: LogConfig,
        function: ((progress: Long, total: Long) -> Unit)?
    ): Single<Boolean> {
        return CrashReport.upload(
            appBuildVersionName,
            crashLog,
            config,
            function
        )
    }

    override fun uploadCrashLog(
        appBuildVersionName: String,
        config: LogConfig
    ) {
        CrashReport.uploadCrashLog(
            appBuildVersionName,
            config
        )
    }

    override fun init(context: Context?) {
    }

    override fun onDestroy() {
    }
}
