package com.talletia.smarthome.utils

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

/**
 * The soft bus's (CoAP) log, its own "softbus" log module; SoftBusLog hands the bus library's log calls here.
 */
object SoftBusLogger {
    private val logger = lazy {
        MFLog.createMFLogModule("softbus")
    }

    private fun getLogger(): ZLog {
        return logger.value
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
