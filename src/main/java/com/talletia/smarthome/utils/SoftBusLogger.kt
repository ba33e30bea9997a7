package com.talletia.smarthome.utils

import cn.com.talletia.app.base.logger.ZLog

/**
 * The soft bus's (CoAP) log calls, as SoftBusLog hands them on: the app's one log (AppLogger's module), at the
 * levels the bus gives.
 */
object SoftBusLogger {
    private fun getLogger(): ZLog {
        return AppLogger.getLogger()
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        getLogger().d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String, throwable: Throwable?) {
        getLogger().e(tag, msg, throwable)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        getLogger().i(tag, msg)
    }

    @JvmStatic
    fun v(tag: String, msg: String) {
        getLogger().v(tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        getLogger().w(tag, msg)
    }
}
