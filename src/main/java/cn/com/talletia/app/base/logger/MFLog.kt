/*
 * Sets up app logging and hands out per-module ZLog instances. initMFLogSDK does its work only
 * once: it installs the crash handler, removes the previous device-info file, builds LogConfig
 * from the caller's lambda, starts a LogFileObserver on the log directory and installs the shared
 * xlog printer. Modules are cached by name, and mflogger lazily creates the default "mf" module.
 * Reading config, or creating a single-file module, before initMFLogSDK touches the unset lateinit
 * logConfig and throws.
 */
package cn.com.talletia.app.base.logger

import android.content.Context
import cn.com.talletia.app.base.crash.CrashHandler
import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.SingleFileXlogPrinter
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.router.logupload.LogConfig
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 对日志的调用
 */
object MFLog {

    const val LOG_TAG = "MFLog"

    val defaultModuleName = "mf"

    /**
     * MFLog实例
     */
    val mflogger: ZLog by lazy {
        createDefaultLogger()
    }

    /**
     * 日志配置文件
     */
    private lateinit var logConfig: LogConfig

    private val modules = ConcurrentHashMap<String, ZLog>()

    private fun createDefaultLogger(): ZLog {
        return this.createMFLogModule(defaultModuleName)
    }

    /**
     * 为模块创建一个日志实例
     * @param moduleName 模块名称
     * @param singleFile 单独创建一个日志文件
     * @return 模块名称对应的日志实例
     */
    @Synchronized
    fun createMFLogModule(moduleName: String, singleFile: Boolean = false): ZLog {
        System.out.println("createMFLogModule..moduleName:$moduleName  ${"singleFile=$singleFile"}")
        // An existing name returns the cached instance unchanged; for example,
        // createMFLogModule("net", true) followed by createMFLogModule("net") returns the
        // single-file logger.
        if (!modules.containsKey(moduleName)) {
            if (singleFile) {
                // This is the same LogConfig object that config returns, so setting namePrefix
                // changes the shared configuration.
                val modelLogConfig = config
                modelLogConfig.namePrefix = moduleName
                this.configurePrinter(BaseApp.instance, modelLogConfig, moduleName, singleFile)
            }
            /**
             * 为模块创建一个日志
             */
            val moduleLogger = ZLog(moduleName, singleFile)
            modules[moduleName] = moduleLogger
        }
        // The entry was either present already or just inserted under this lock, and nothing here
        // removes entries, so !! does not throw.
        return modules[moduleName]!!
    }

    /**
     * 日志是否初始化
     */
    private var initialized = false

    /**
     * 日志文件监听器
     */
    private lateinit var logFileObserver: LogFileObserver

    /**
     * 获取日志配置
     */
    val config: LogConfig
        get() = logConfig

    private fun configurePrinter(
        context: Context,
        config: LogConfig,
        moduleName: String? = null,
        singleFile: Boolean = false
    ) {
        val logTargetDir = LogFile.getZteLogDirPath(context)
        val logCacheDir = LogFile.getZteLogCacheDirPath(context)

        val xlogPrinter = SingleFileXlogPrinter.Builder().run {
            cacheDir = logCacheDir
            logDir = logTargetDir
            openConsole = config.openConsole
            maxFileSize = config.maxFileSize
            maxFileCount = config.maxFileCount
            maxAliveTime = config.maxAliveTime
            logLevel = 1
            namePrefix = config.namePrefix
            publicKey = config.publicKey
            build()
        }
        // Shared loggers replace ZLogger's default printer. Single-file ones register the printer
        // under moduleName, which ZLog then looks up by that name, so moduleName must be non-null
        // on this path.
        if (!singleFile) {
            ZLogger.setPrinter(xlogPrinter)
        } else {
            ZLogger.init(moduleName!!, xlogPrinter)
        }
    }

    /** 日志初始化 */
    fun initMFLogSDK(
        context: Context,
        config: LogConfig.() -> Unit = {}
    ) {

        /* 日志SDK初始化 */
        if (!initialized) {
            // 初始化异常捕获
            CrashHandler.getInstance().init(context)

            // 删除上一次的设备信息文件
            val lastDeviceInfoFilePath = LogFile.getDeviceInfoFilePath(context)
            val lastDeviceInfoFile = File(lastDeviceInfoFilePath)
            if (lastDeviceInfoFile.exists()) {
                lastDeviceInfoFile.delete()
            }

            logConfig = LogConfig()
            // logConfig is assigned before the observer starts because the observer's cleanup
            // reads MFLog.config.
            config.invoke(logConfig)

            val dirPath = LogFile.getZteLogDirPath(context)

            //创建目录监听器
            logFileObserver = LogFileObserver(dirPath)
            logFileObserver.startWatching()

            /* 日志配置 */
            configurePrinter(context, logConfig)

            // Set only after every step above succeeds, so later calls skip the whole block.
            initialized = true
        }
    }
}
