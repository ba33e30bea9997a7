/*
 * Declares the logging sink: one method per level, each taking a tag, a format message and
 * optional arguments. LogCatPrinter implements it over Android Log.
 */
package cn.com.talletia.framework.data.logger

interface Printer {
    fun close()
    fun d(tag: String = "", msg: String, os: Array<Any?>? = null)
    fun e(tag: String = "", msg: String, e: Throwable? = null, os: Array<Any?>? = null)
    fun f(tag: String = "", msg: String, os: Array<Any?>? = null)
    fun i(tag: String = "", msg: String, os: Array<Any?>? = null)
    fun v(tag: String = "", msg: String, os: Array<Any?>? = null)
    fun w(tag: String = "", msg: String, e: Throwable? = null, os: Array<Any?>? = null)

    fun w(tag: String = "", msg: String, os: Array<Any?>? = null)
}
