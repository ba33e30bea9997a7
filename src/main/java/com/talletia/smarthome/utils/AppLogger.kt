/*
 * Routes app logging through one lazily created ZLog module named "smartlife", and each helper
 * forwards its tag, message and optional throwable to it.
 */
package com.talletia.smarthome.utils

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

/**
 * 统一日志管理
 *
 */
object AppLogger {
    /**
     * Kotlin lazy is synchronized by default, so the module is built once, on the first log call.
     */
    private val logger = lazy {
        createLogger()
    }
    private fun createLogger() : ZLog {
        return MFLog.createMFLogModule("smartlife")
    }

    fun getLogger() : ZLog {
        return logger.value
    }

    fun i(msg: String) {
        getLogger().i("smartlife",msg)
    }

    // Debug messages are written at info level.
    fun d(tag: String, msg: String) {
        getLogger().i(tag,msg)
    }

    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        getLogger().e(tag,msg,throwable)
    }
    fun i(tag: String, msg: String) {
        getLogger().i(tag, msg)
    }

    fun w(tag: String, msg: String, throwable: Throwable? = null) {
        getLogger().w(tag,msg,throwable)
    }
}
