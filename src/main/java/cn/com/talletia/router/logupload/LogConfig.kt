/*
 * Holds the settings for log recording and upload: app name, test environment flag, HTTP logging
 * switch and level, console output, file prefix, file retention limits, crash upload hosts and a
 * public key.
 */
package cn.com.talletia.router.logupload

import okhttp3.logging.HttpLoggingInterceptor

/**
 * Every property is a var with a default; maxAliveTime defaults to 24*3600*7 = 604800 seconds,
 * which is seven days, and maxFileSize to 5*1024*1024 = 5242880 bytes.
 */
data class LogConfig(
    var appName: String = "zteApp",     //如：router_log
    var testEnv:Boolean =false,
    var debugHttp:Boolean =false,//打印请求日志
    var loggerLevel : HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY,
    var openConsole:Boolean =false,//打印控制台日志

    var namePrefix:String ="",
    var maxAliveTime:Long =24*3600*7,//文件最长存活时间, 单位：s
    var maxFileSize:Long = 5 * 1024 * 1024,//5M  单个文件，最大存储空间，单位：字节（byte）

    var maxFileCount:Long = 1,//最多保存几天日志
    var crashTestHost:String ="",
    var crashProdHost:String ="",
    var publicKey:String =""
)
