/*
 * Forwards log calls to a ZLogger printer after prefixing each tag with the module name in
 * brackets. The printer is looked up once, when the instance is built: by null for shared loggers
 * or by module name for single-file ones. The matching printer must therefore already be
 * registered, and if the lookup gives null, every call does nothing. All methods lock this
 * instance, and the short overloads pass null for the missing throwable or arguments.
 */
package cn.com.talletia.app.base.logger

import cn.com.talletia.framework.data.logger.Printer
import cn.com.talletia.framework.data.logger.ZLogger

class ZLog(moduleName: String, val singleFile: Boolean) : Printer {

    var mPrinter: Printer? = null

    var moduleName: String = moduleName

    init {
        mPrinter = ZLogger.getPrinter(
            if (!singleFile) {
                null
            } else {
                moduleName
            }
        )
    }

    private fun formatTag(tag: String): String {
        // For module "mf" and tag "Net" this gives "[mf]:Net".
        return "[$moduleName]:$tag"
    }

    @Synchronized
    override fun close() {
        mPrinter?.close()
    }

    @Synchronized
    override fun d(tag: String, msg: String, args: Array<Any?>?) {
        mPrinter?.d(formatTag(tag), msg, args)
    }

    @Synchronized
    override fun i(tag: String, msg: String, args: Array<Any?>?) {
        mPrinter?.i(formatTag(tag), msg, args)
    }

    @Synchronized
    override fun v(tag: String, msg: String, args: Array<Any?>?) {
        mPrinter?.v(formatTag(tag), msg, args)
    }

    @Synchronized
    override fun w(tag: String, msg: String, args: Array<Any?>?) {
        mPrinter?.w(formatTag(tag), msg, args)
    }

    @Synchronized
    override fun f(tag: String, msg: String, args: Array<Any?>?) {
        mPrinter?.f(formatTag(tag), msg, args)
    }

    @Synchronized
    fun e(tag: String, msg: String, args: Array<Any?>? = arrayOf()) {
        // Passes a null throwable; args defaults to an empty array here, whereas the two-argument
        // e below passes null.
        mPrinter?.e(formatTag(tag), msg, null, args)
    }

    @Synchronized
    override fun w(
        tag: String,
        msg: String,
        throwable: Throwable?,
        args: Array<Any?>?
    ) {
        mPrinter?.w(formatTag(tag), msg, throwable, args)
    }

    @Synchronized
    override fun e(tag: String, msg: String, throwable: Throwable?, args: Array<Any?>?) {
        mPrinter?.e(formatTag(tag), msg, throwable, args)
    }

    @Synchronized
    fun d(tag: String, msg: String) {
        // Calling the locked overload from inside this locked method works because JVM monitors
        // are reentrant.
        d(tag, msg, null)
    }

    @Synchronized
    fun i(tag: String, msg: String) {
        i(tag, msg, null)
    }

    @Synchronized
    fun v(tag: String, msg: String) {
        v(tag, msg, null)
    }

    @Synchronized
    fun w(tag: String, msg: String) {
        w(tag, msg, null, null)
    }

    @Synchronized
    fun e(tag: String, msg: String) {
        e(tag, msg, null, null)
    }

    @Synchronized
    fun e(tag: String, msg: String, throwable: Throwable?) {
        e(tag, msg, throwable, null)
    }
}
