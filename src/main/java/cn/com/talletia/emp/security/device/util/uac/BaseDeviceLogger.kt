/*
 * Routes device-check logging through one module logger, created once from MFLog under the
 * DEVICE-CHECK module name and shared by every call. The internal overloads log with the bare
 * module name as the tag. The public @JvmStatic overloads prefix the caller's tag with it.
 * getLogger hands out that same instance.
 */
package cn.com.talletia.emp.security.device.util.uac

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

object BaseDeviceLogger {

    const val MODULE_NAME = "DEVICE-CHECK"
    private val moduleLogger : ZLog = MFLog.createMFLogModule(MODULE_NAME)

    internal fun e(msg: String, throwable: Throwable?) {
        moduleLogger.e(MODULE_NAME, msg, throwable)
    }

    internal fun i(msg: String) {
        moduleLogger.i(MODULE_NAME, msg)
    }

    internal fun w(msg: String) {
        moduleLogger.w(MODULE_NAME, msg)
    }

    internal fun d(msg: String) {
        moduleLogger.d(MODULE_NAME, msg)
    }

    fun getLogger() : ZLog = moduleLogger

    @JvmStatic
    fun d(tag: String, msg: String) {
        moduleLogger.d("$MODULE_NAME : $tag", msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        moduleLogger.i("$MODULE_NAME : $tag", msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        moduleLogger.w("$MODULE_NAME : $tag", msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String, throwable: Throwable?) {
        moduleLogger.e("$MODULE_NAME : $tag", msg, throwable)
    }
}
