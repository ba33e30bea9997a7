/*
 * Sends Printer calls to the Mars xlog native logger, configured once from a Builder. The
 * constructor fills an XLogConfig, creates an instance, applies limits to instance id 0, opens the
 * appender and makes mXLog the backend of the static Log class. After that, the level methods call
 * Log, and close releases the instance by name prefix. createLog and writeLog skip Log and call
 * Xlog.logWrite2 directly.
 */
package cn.com.talletia.framework.data.logger

import android.os.Looper
import android.os.Process
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog

class SingleFileXlogPrinter(private val builder: Builder) : Printer {

    var mXLog: Xlog = Xlog()
    private var instanceId: Long = 0

    init {
        val xLogConfig = Xlog.XLogConfig()
        xLogConfig.level = builder.logLevel
        xLogConfig.mode = builder.model
        xLogConfig.logdir = builder.logDir
        xLogConfig.nameprefix = builder.namePrefix
        xLogConfig.pubkey = builder.publicKey
        xLogConfig.compressmode = 0
        xLogConfig.compresslevel = 0
        xLogConfig.cachedir = builder.cacheDir
        xLogConfig.cachedays = builder.cacheDay

        //创建实例（返回值未保存，后续调用使用默认实例 0）
        mXLog.newXlogInstance(xLogConfig)

        // These run after newXlogInstance and before appenderOpen; builder defaults of 0 for size,
        // age and count are passed on unchanged.
        mXLog.setConsoleLogOpen(instanceId, builder.openConsole)
        mXLog.setMaxFileSize(instanceId, builder.maxFileSize)
        mXLog.setMaxAliveTime(instanceId, builder.maxAliveTime)
        mXLog.setMaxFileCount(instanceId, builder.maxFileCount)

        // Takes the same builder values as the XLogConfig, so the config and the appender agree.
        mXLog.appenderOpen(builder.logLevel,
                builder.model,
                builder.cacheDir,
                builder.logDir,
                builder.namePrefix,
                builder.cacheDay,
                builder.publicKey)
        // From here on, the Log calls in d, e, f, i, v and w are handled by mXLog.
        Log.setLogImp(mXLog)
    }

    fun createLog(level: Int, tag: String, log: String): RealLog {
        return RealLog(level, tag, "", "", 0, Process.myPid(), Process.myTid().toLong(),
                Looper.getMainLooper().thread.id, log)
    }

    fun writeLog(log: RealLog) {
        // Static call keyed by instanceId, so it does not pass through Log or the synchronized
        // methods.
        Xlog.logWrite2(instanceId, log.level, log.tag, log.fileName, log.functionName, log.line, log.pid,
                log.tid, log.mainTid, log.log
        )
    }

    @Synchronized
    override fun close() {
        // Reads builder.namePrefix at close time; the Log backend set in init is left as it is.
        mXLog.releaseXlogInstance(builder.namePrefix)
    }

    @Synchronized
    override fun d(tag: String, msg: String, os: Array<Any?>?) {
        // Only d checks for null; the other methods pass os to Log as it is, null included.
        if (os==null){
            Log.d(tag, msg)
        }else {
            Log.d(tag, msg, os)
        }
    }

    @Synchronized
    override fun e(tag: String, msg: String, e: Throwable?, os: Array<Any?>?) {
        Log.e(tag, msg, os)
        // The stack trace is written as a second error entry under the same tag.
        if (e != null) Log.e(tag, android.util.Log.getStackTraceString(e))
    }

    @Synchronized
    override fun f(tag: String, msg: String, os: Array<Any?>?) {
        Log.f(tag, msg, os)
    }

    @Synchronized
    override fun i(tag: String, msg: String, os: Array<Any?>?) {
        Log.i(tag, msg, os)
    }

    @Synchronized
    override fun v(tag: String, msg: String, os: Array<Any?>?) {
        Log.v(tag, msg, os)
    }

    @Synchronized
    override fun w(tag: String, msg: String, os: Array<Any?>?) {
        Log.w(tag, msg, os)
    }

    @Synchronized
    override fun w(tag: String, msg: String, e: Throwable?, os: Array<Any?>?) {
        Log.w(tag, msg, os)
        if (e != null) Log.w(tag, android.util.Log.getStackTraceString(e))
    }

    /**
     * The constructor reads these settings once, but close() reads namePrefix again.
     */
    class Builder {
        var logLevel = 0
        var openConsole = true
        var logDir: String? = null
        var namePrefix: String = "default"
        var publicKey: String = ""
        var cacheDir: String? = null
        var cacheDay: Int = 0
        /** 日志写入模式 */
        var model: Int = 2
        /**单个文件大小*/
        var maxFileSize: Long = 0
        /**日志目录中，允许的最多文件数量*/
        var maxFileCount: Long = 0
        /**日志存活时间，即日志在本地存多久*/
        var maxAliveTime: Long = 0

        fun build() = SingleFileXlogPrinter(this)
    }

    companion object {
        var isInit = false   /**是否已初始化*/

        /**[LEVEL_VERBOSE] ： 没有用的信息文本 */
        const val LEVEL_VERBOSE = 0
        /**[LEVEL_DEBUG] ： 调试信息 */
        const val LEVEL_DEBUG = 1
        /**[LEVEL_INFO] ： 普通信息 */
        const val LEVEL_INFO = 2
        /**[LEVEL_WARNING] ： 警告信息 */
        const val LEVEL_WARNING = 3
        /**[LEVEL_ERROR] ：错误信息 */
        const val LEVEL_ERROR = 4
        /**[LEVEL_FATAL] ： 灾难性问题 */
        const val LEVEL_FATAL = 5
        /**[LEVEL_ALL] ： 全部   */
        const val LEVEL_ALL = 0
        /**[LEVEL_NONE] ： 无 */
        const val LEVEL_NONE = 6
        /**
         * Runs when the class is first initialized, which is before any constructor, so the native
         * libraries are loaded before Xlog is used.
         */
        init {
            System.loadLibrary("c++_shared")
            System.loadLibrary("marsxlog")
        }
    }
}
