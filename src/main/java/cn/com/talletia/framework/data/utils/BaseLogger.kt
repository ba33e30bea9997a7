/*
 * Lazily creates a single logger module named "base" on first use and forwards debug and info
 * messages to it, tagged "base" unless the caller passes a tag.
 */
package cn.com.talletia.framework.data.utils

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

object BaseLogger {

    /**
     * lazy uses the default synchronized mode, so concurrent first calls still create the module
     * only once.
     */
    private val lazyLogger = lazy {
        createLogger()
    }

    private fun createLogger(): ZLog {
        return MFLog.createMFLogModule("base")
    }

    fun getLogger(): ZLog {
        return lazyLogger.value
    }

    fun d(tag: String = "base", msg: String) {
        getLogger().d(tag, msg)
    }

    fun i(tag: String = "base", msg: String) {
        getLogger().i(tag, msg)
    }
}
