/*
 * Logging entry point for the whole process that forwards each call to one current Printer. It is
 * a LogCatPrinter until setPrinter replaces it. init registers printers per module in a map, and
 * getPrinter looks them up there, but the level methods use only the current printer.
 */
package cn.com.talletia.framework.data.logger

import android.text.TextUtils

object ZLogger{
    private val printers:HashMap<String,Printer> = HashMap()
    private var printer:Printer = LogCatPrinter()

    fun setPrinter(printer:Printer){
        this.printer = printer
    }

    fun init(moduleName:String, printer:Printer){
        printers[moduleName] = printer
    }

    /**
     * An empty, null or unregistered name gives the current printer; a module registered twice
     * keeps the later one.
     */
    fun  getPrinter(name:String?):Printer{
        if (!TextUtils.isEmpty(name)){
            if (printers.containsKey(name)){
                return printers[name]!!
            }
        }
        return printer
    }

    // 以 info 级别输出
    fun v(tag: String, msg: String, os:Array<Any?>? = null) {
        printer.i(tag, msg, os)
    }

    // 以 info 级别输出
    fun f(tag: String, msg: String, os:Array<Any?>? = null) {
        printer.i(tag, msg, os)
    }

    fun d(tag: String, msg: String, os:Array<Any?>? = null) {
        printer.d(tag, msg, os)
    }

    fun i(tag: String, msg: String, os:Array<Any?>? = null) {
        printer.i(tag, msg, os)
    }

    fun w(tag: String, msg: String, os:Array<Any?>? = null) {
        printer.w(tag, msg, os)
    }

    fun w(tag: String, msg: String, e: Throwable?, os:Array<Any?>? = null) {
        printer.w(tag, msg, e, os)
    }

    /**
     * Unlike the other methods, os defaults to an empty array here, not null.
     */
    fun e(tag: String, msg: String, e: Throwable?, os:Array<Any?>? = arrayOf()) {
        printer.e(tag, msg, e, os)
    }
}
