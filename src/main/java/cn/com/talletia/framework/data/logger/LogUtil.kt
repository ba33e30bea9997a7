/*
 * Builds log text for printers; with null or empty args the message passes unformatted, so a
 * literal % needs no escaping.
 */
package cn.com.talletia.framework.data.logger

import android.util.Log

fun fillArgs(msg: String, os: Array<out Any?>?): String {
    return if (os.isNullOrEmpty()) {
        msg
    } else {
        String.format(msg, *os)
    }
}

fun fillErrorMsg(msg: String, os: Array<out Any?>?, e: Throwable?): String {
    return "${fillArgs(msg, os)} :\n ${e?.run { Log.getStackTraceString(this) }}"
}
