/*
 * Writes Printer calls to Android logcat, formatting each message with fillArgs before passing it
 * to the matching Log level. Every write method is synchronized on the printer instance, so
 * concurrent callers log one at a time.
 */
package cn.com.talletia.framework.data.logger

import android.util.Log

class LogCatPrinter : Printer {
    override fun close() {
        TODO("Not yet implemented")
    }

    @Synchronized
    override fun d(tag: String, msg: String, os: Array<Any?>?) {
        Log.d(tag, fillArgs(msg, os))
    }

    @Synchronized
    override fun e(tag: String, msg: String, e: Throwable?, os: Array<Any?>?) {
        // The stack trace is inlined after " : ", and the suffix is empty when e is null.
        Log.e(tag, "${fillArgs(msg, os)} : ${e?.run { Log.getStackTraceString(this) } ?: ""}")
    }

    @Synchronized
    override fun f(tag: String, msg: String, os: Array<Any?>?) {
        // f has no logcat level of its own and is written at warning level.
        Log.w(tag, fillArgs(msg, os))
    }

    @Synchronized
    override fun i(tag: String, msg: String, os: Array<Any?>?) {
        Log.i(tag, fillArgs(msg, os))
    }

    @Synchronized
    override fun v(tag: String, msg: String, os: Array<Any?>?) {
        Log.v(tag, fillArgs(msg, os))
    }

    @Synchronized
    override fun w(tag: String, msg: String, os: Array<Any?>?) {
        Log.w(tag, fillArgs(msg, os))
    }

    @Synchronized
    override fun w(
        tag: String,
        msg: String,
        e: Throwable?,
        os: Array<Any?>?
    ) {
        if (e == null) {
            Log.w(tag, fillArgs(msg, os))
        } else {
            Log.w(tag, fillArgs(msg, os), e)
        }
    }
}
