/*
 * Collects device and app facts for logging: memory figures from the Java runtime, ActivityManager
 * and /proc/meminfo, a non-loopback IPv4 address, the supported ABIs and the app version name.
 * getDeviceInfoJson gathers several of these into a JSONObject, wrapping each lookup in
 * invokeSafely so that a failing lookup stores an empty string instead of aborting the build.
 * writeDeviceInfoFile serializes that object and writes it to the path given by LogFile. Most
 * methods catch their expected exceptions and fall back to 0.0, "", "0" or false rather than
 * throwing.
 */
package cn.com.talletia.app.base.logger.device

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Debug
import android.os.Process
import android.util.Log
import androidx.annotation.RequiresApi
import cn.com.talletia.app.base.logger.model.LogFile
import cn.com.talletia.commons.writeFile
import cn.com.talletia.framework.data.logger.ZLogger
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Arrays
import java.util.LinkedList
import kotlin.math.ceil
import org.json.JSONException
import org.json.JSONObject

/**
 * @description 收集设备的基础信息
 */
object DeviceInfoCollect {


    const val TAG = "DeviceInfoCollect"


    /**
     * 运行起APP，获取内存的大小
     * @param context
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun getRunningMemory(context: Context): Double {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runtime = Runtime.getRuntime()
        // Integer division by 1024 * 1024 turns bytes into whole MB and truncates, so 1.9 MB is
        // logged as 1.
        val freeMemory =
            (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024).toLong() //已使用内存大小
        val maxMemory = runtime.maxMemory() / (1024 * 1024).toLong() //最大可用内存大小
        ZLogger.i(TAG, "phone total memory is " + readTotalMemory(context) + ",---," + "app has the max memory is " + maxMemory + " \uff0chas used memory is:" + freeMemory + ",availe memory HeapSize is " + (maxMemory - freeMemory))
        try {
            // Only the current process id is passed, so at most the first entry is read.
            val infos: Array<Debug.MemoryInfo> =
                manager.getProcessMemoryInfo(intArrayOf(Process.myPid()))
            if (infos.isNotEmpty()) {
                val iMemory = infos[0]
                val javaHeapSize = iMemory.getMemoryStat("summary.java-heap")
                val nativeHeapSize = iMemory.getMemoryStat("summary.native-heap")
                val graphicsSize = iMemory.getMemoryStat("summary.graphics")
                val stackSize = iMemory.getMemoryStat("summary.stack")
                val codeSize = iMemory.getMemoryStat("summary.code")
                val systemSize = iMemory.getMemoryStat("summary.system")

                // 上面获取的各个类型内存大小单位是 KB,总和转换为 MB
                val usedPss =
                    (javaHeapSize.toIntOrDefault(0) + nativeHeapSize.toIntOrDefault(0) + graphicsSize.toIntOrDefault(
                        0
                    ) + stackSize.toIntOrDefault(0) + codeSize.toIntOrDefault(0) + systemSize.toIntOrDefault(0)) / 1024.0
                // Worked example: java-heap 20480 and native-heap 10240 with the other stats at 0
                // give 30720 / 1024 = 30.0 MB; missing or unparsable stats count as 0, and any
                // exception or negative sum ends in 0.0.
                if (usedPss >= 0) {
                    return usedPss
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0.0
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    fun getIPAddress(): String {
        // A linked list keeps the inserts at the head cheap.
        val ipAddressList: MutableList<InetAddress> = LinkedList()
        try {
            val enNetInterface = NetworkInterface.getNetworkInterfaces()
            while (enNetInterface.hasMoreElements()) {
                val networkInterface = enNetInterface.nextElement()
                if (!networkInterface.isUp || networkInterface.isLoopback) {
                    continue
                }
                val enInetAddress = networkInterface.inetAddresses
                while (enInetAddress.hasMoreElements()) {
                    val inetAddress = enInetAddress.nextElement()
                    // Inserting at index 0 reverses the enumeration order, so the loop below
                    // checks the last-found address first.
                    ipAddressList.add(0, inetAddress)
                }
            }
        } catch (e: SocketException) {
            ZLogger.i(TAG, e.toString())
        }
        for (inetAddress in ipAddressList) {
            // Loopback addresses are skipped here even if they appear on an interface that is up
            // and not loopback.
            if (!inetAddress.isLoopbackAddress) {
                val hostAddressV4 = inetAddress.hostAddress
                // IPV4,直接返回
                if (hostAddressV4.indexOf(':') < 0) {
                    return hostAddressV4
                }
            }
        }
        // Empty when no IPv4 address exists or the interface enumeration threw a SocketException.
        return ""
    }

    val supportedAbis get(): Array<String>{
        // Build.SUPPORTED_ABIS lists the ABIs in order of preference.
        return Build.SUPPORTED_ABIS
    }

    fun getAppVersion(context: Context): String = try {
        val pm: PackageManager = context.packageManager
        val pi = pm.getPackageInfo(context.packageName, 0)
        // A missing package info or a null versionName both give an empty string.
        pi?.versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ZLogger.i(TAG, e.toString())
        ""
    }

    // 执行取值函数，出现异常时返回空字符串
    fun invokeSafely(value: () -> String): String {
        // runCatching catches any Throwable from the lambda, so every failure maps to "".
        return runCatching {
            value()
        }.getOrDefault("")
    }

    // 读取手机的总内存大小，单位 MB
    fun readTotalMemory(context: Context): String {
        var totalMenInfo: String? = null
        val result = 0
        try {
            val fr = FileReader("/proc/meminfo")
            val br = BufferedReader(fr, 8192)
            // The first line of /proc/meminfo has the form "MemTotal: <number> kB", so index 1
            // after splitting on whitespace is the number.
            val memInfoStr = br.readLine()
            val arrayOfString = memInfoStr.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            totalMenInfo = arrayOfString[1]
            br.close()
            fr.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // kB are converted to MB and rounded up, for example 3867264 / 1024 = 3776.625 gives
        // "3777"; if reading failed the result is "0".
        return (totalMenInfo?.let { ceil((it.toFloat() / 1024).toDouble()).toInt() } ?: result).toString()
    }

    /**
     * 获取设备信息JSON格式
     * @param context
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    fun getDeviceInfoJson(context: Context): JSONObject {
        val deviceInfo = JSONObject()
        try {
            // These keys hold fixed strings that do not depend on the device.
            deviceInfo.put("platform", "0")
            deviceInfo.put("os", "Android")
            deviceInfo.put("device", invokeSafely { Build.DEVICE })
            deviceInfo.put("deviceId", "Android-O-Not-Support")
            deviceInfo.put("app", invokeSafely { context.packageName })
            deviceInfo.put("module", invokeSafely { context.packageName })
            deviceInfo.put("appVer", invokeSafely { getAppVersion(context) })
            deviceInfo.put("logLibVer", invokeSafely { "1.0.0" })
            deviceInfo.put("root", "0")
            deviceInfo.put("ip", "not allowed")
            // One lambda feeds both keys, giving text such as "[arm64-v8a, armeabi-v7a]".
            val abiList = { Arrays.toString(supportedAbis) }
            deviceInfo.put("cpu", invokeSafely(abiList))
            deviceInfo.put("arch", invokeSafely(abiList))
            // Total memory in MB as a string, taken from readTotalMemory.
            deviceInfo.put("memory", invokeSafely { readTotalMemory(context) })
            deviceInfo.put("lowMemory", "0")
            deviceInfo.put("storage", "0")
            deviceInfo.put("freeStorage", "0")

            // 用户信息
            deviceInfo.put("user", "")

            // 额外信息
            deviceInfo.put("extra", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return deviceInfo
    }

    // 数字类型解析
    fun Any?.toIntOrDefault(defaultValue: Int): Int {
        // Null and blank input return the default without trying to parse.
        if (this == null) {
            return defaultValue
        }
        var `val` = this.toString().trim { it <= ' ' }
        if ("" == `val`){
            return defaultValue
        }
        return try {
            // The untrimmed string is parsed, so the trim above only decides the blank case.
            this.toString().toInt()
        } catch (e: Exception) {
            try {
                this.toString().toInt()
            } catch (e1: Exception) {
                try {
                    // Decimal text is truncated toward zero, for example "12.7" gives 12; text
                    // that is not a number, such as "abc", returns the default.
                    this.toString().toDouble().toInt()
                } catch (e2: Exception) {
                    defaultValue
                }

            }

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    fun writeDeviceInfoFile(context: Context): Boolean {
        try {
            val filePath: String = LogFile.getDeviceInfoFilePath(context)
            val json: JSONObject = DeviceInfoCollect.getDeviceInfoJson(context)
            // Indenting by 2 spaces makes the written JSON multi-line and readable.
            val jsonValue: String = json.toString(2)
            writeFile(filePath, jsonValue)
        } catch (e: IOException) {
            // An I/O failure while writing is logged and reported as false.
            Log.e(TAG, "write file error", e)
            return false
        } catch (e: JSONException) {
            e.printStackTrace()
            return false
        }
        // The result is true when the write completed without an I/O or JSON error.
        return true
    }
}
