/*
 * Locates and reads standalone RN packages installed per appId under the app's external files
 * directory in rn/<appId>/, where app.json describes each package. Each reader rebuilds the path
 * and parses app.json again with Gson into RNConfig on every call; nothing is cached. A null appId
 * or a missing config file gives the neutral result of 0, "" or false. The last three functions
 * only build File objects for the package folder, its config file and a downloaded zip; they
 * create nothing on disk.
 */
package cn.com.talletia.framework.data.utils

import android.util.Log
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.router.appupdate.RNConfig
import com.google.gson.Gson
import java.io.File

//RN模块独立包数据文件夹名称
const val RN_PACKAGE_DIR = "rn"
//RN独立包配置文件名称
const val RN_CONFIG_FILE = "app.json"
//各状态事件路径
const val EVENT_PATH_RN = ""

const val RN_JS_SUCCESS_READ = "RN_JS_SUCCESS_READ_"
const val RN_JS_FAIL_READ = "RN_JS_FAIL_READ_"

//获取已安装的rn独立包版本号
fun getRNPackageVersion(appId: String?): Int {
    if (appId == null) return 0
    var version = 0
    if (File(File(BaseApp.instance.getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId), RN_CONFIG_FILE).exists()) {
        try {
            val config = Gson().fromJson(File(File(BaseApp.instance.getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId), RN_CONFIG_FILE).readText(), RNConfig::class.java)

            // An empty or null minSdkVer returns versionCode, and so do "3.01", "4" or an
            // unparseable "abc". "2.5" returns 0, so 0 means missing, unreadable or too old.
            version = if (config.minSdkVer.isNullOrEmpty()) {
                config.versionCode
            } else {
                //项目入口Android SDK版本必须在3.01以上，无法解析时不做限制
                val minSdkVer = config.minSdkVer?.toDoubleOrNull()
                val requiredVer = "3.01".toDoubleOrNull()
                if (minSdkVer == null || requiredVer == null || !(minSdkVer < requiredVer)) {
                    config.versionCode
                } else {
                    0
                }
            }
        } catch (e: Exception) {
            version = 0
        }
    }
    return version
}

//获取已安装的rn独立包版本名称
fun getRNPackageVersionName(appId: String?): String {
    if (appId == null) return ""
    var versionName: String = ""
    if (File(File(BaseApp.instance.getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId), RN_CONFIG_FILE).exists()) {
        try {
            val config = Gson().fromJson(File(File(BaseApp.instance.getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId), RN_CONFIG_FILE).readText(), RNConfig::class.java)
            // With a null versionName the template yields the text "null", not an empty string.
            versionName = "${config.versionName}"
        } catch (e: Exception) {
            versionName = ""
        }
    }
    return versionName
}

//获取已安装的rn独立包胶囊注册类型
fun getRNCapsuleType(appId: String?): Int {
    if (appId == null) return 0
    var capsuleType = 0
    if (File(File(BaseApp.instance.getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId), RN_CONFIG_FILE).exists()) {
        // Unlike the other readers, this has no try, so a read or JSON failure reaches the caller
        // as an exception.
        val config = Gson().fromJson(File(File(BaseApp.instance.getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId), RN_CONFIG_FILE).readText(), RNConfig::class.java)
        capsuleType = config.capsuleType
    }
    return capsuleType
}

//判断已安装的rn独立包minSdkVer是否不低于3.01
fun isMinSdkVerGreaterOrEqual(appId: String?): Boolean {
    if (appId == null) return false
    var result = false
    if (File(File(BaseApp.instance.getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId), RN_CONFIG_FILE).exists()) {
        try {
            val config = Gson().fromJson(File(File(BaseApp.instance.getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId), RN_CONFIG_FILE).readText(), RNConfig::class.java)
            Log.d("$appId isMinSdkVerGreaterOrEqual", "minSdkVer: ${config.minSdkVer}")

            // An unparseable minSdkVer counts as 0.0 and fails, so "abc" gives false here while
            // getRNPackageVersion still returns versionCode for it.
            if (!config.minSdkVer.isNullOrEmpty()) {
                //项目入口Android SDK版本必须在3.01以上
                if ((config.minSdkVer?.toDoubleOrNull() ?: 0.0) >= ("3.01".toDoubleOrNull() ?: 0.0)) {
                    result = true
                }
            }
        } catch (e: Exception) {
            result = false
        }
    }
    return result
}


//获取已安装的RN独立包根目录
fun getRNPackageFolder(appId: String?): File {
    // String concatenation turns a null appId into a folder named "null".
    return File(BaseApp.instance.getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId)
}

//获取RN独立包配置文件对象
fun getRNConfigFile(appId: String): File {
    return File(File(BaseApp.instance.getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId), RN_CONFIG_FILE)
}

//获取版本下载的临时zip文件对象
fun getRNVersionZipFile(appId: String?, versionCode: Int?): File {
    // For appId "demo" and versionCode 5 this is rn/demo/demo_V5.zip inside the package folder; a
    // null versionCode gives "demo_Vnull.zip".
    return File(BaseApp.instance.getExternalFilesDir(null), RN_PACKAGE_DIR + File.separator + appId + File.separator + appId + "_V" + versionCode + ".zip")
}
