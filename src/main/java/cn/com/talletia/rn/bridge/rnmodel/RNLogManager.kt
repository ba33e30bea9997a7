/*
 * Gives React Native JavaScript native logging and a log file location. Messages go either to an
 * MFLog module named by the caller or to ZLogger. getLogDocument makes sure a JSON log file exists
 * under the app's external files directory and passes its absolute path to a callback.
 */
package cn.com.talletia.rn.bridge.rnmodel

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.framework.data.logger.ZLogger
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.io.IOException

/**
 * rn log
 */
class RNLogManager (private val mContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(mContext) {
    companion object{
        const val MODULE_NAME = "RNLogManager"
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun logToNative(logMsg: String, moduleName: String) {
        // A logger module is obtained on every call, with the JS-supplied name used as both module
        // and tag, and the message is logged at info level.
        MFLog.createMFLogModule(moduleName, true).i(moduleName, logMsg)
    }

    /**
     * Builds apps/Log-A05062 under the external files directory, creating any missing directories,
     * and returns it whether or not mkdirs succeeded.
     */
    private fun checkFileDirs(): File {
        val appFileDir = mContext.getExternalFilesDir(null)
        val appDir = File(appFileDir, "apps")
        val appLocalDir = File(appDir, "Log-A05062")
        if (!appDir.exists()) {
            appDir.mkdirs()
        }
        if (!appLocalDir.exists()) {
            appLocalDir.mkdirs()
        }
        return appLocalDir
    }

    @ReactMethod
    fun writeAtPath(tag: String, log: String) {
        ZLogger.i(tag, log)
    }

    /**
     * 获取RN存储路径
     * @param callback Callback
     */
    @ReactMethod
    fun getLogDocument(callback: Callback) {
        val filePath = checkFileDirs()
        val file = File(filePath, "A05062.json")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // The path is passed back whether or not createNewFile succeeded; an IOException from it
        // is only printed.
        callback.invoke(file.absolutePath)
    }

}
