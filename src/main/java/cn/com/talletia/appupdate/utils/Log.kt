package cn.com.talletia.appupdate.utils

import cn.com.talletia.framework.data.logger.ZLogger

/**
 * The app-update module's log, under one tag.
 */
object Log {
    private const val TAG = "AppUpdate"

    fun i(msg: String) = ZLogger.i(TAG, msg)
}
