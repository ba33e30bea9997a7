/*
 * Exposes app settings to React Native JavaScript as the module "RNSettingManager" by reading and
 * writing flags in MMKV key-value storage and by opening native settings screens. Setters write
 * keys and return nothing. Getters read the same keys and resolve a promise, either with a bare
 * value or with a map of code, msg and data. The two screen-opening methods look up a settings
 * service through ARouter and need a current Activity, and any failure on that path becomes a
 * promise rejection.
 */
package cn.com.talletia.rn.bridge.rnmodel

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.settings.SettingInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/**
 * The nullable context is force-unwrapped for the superclass, so constructing the module with null
 * throws.
 */
class RNSettingManager(reactContext: ReactApplicationContext?) : ReactContextBaseJavaModule(reactContext!!) {

    /**
     * SUCCESS_CODE and SUCCESS_MSG fill the code and msg fields of the map responses; ERROR_CODE,
     * as a string, is the rejection code of the two screen-opening methods.
     */
    companion object {
        private const val ERROR_CODE = 1001
        private const val SUCCESS_CODE = 1000
        private const val SUCCESS_MSG = "success"
    }

    private val reactContext: ReactApplicationContext? = reactContext
    private val moduleName: String = "RNSettingManager"

    override fun getName(): String {
        return moduleName
    }
    /**
     * 账号销户标识
     */
    @ReactMethod
    fun setAccountQuitFlag(flag: Boolean, quitCode: String) {
        // Both keys are read back and then reset by getAccountQuitFlag.
        MmkvUtils.put("accountQuit", flag)
        MmkvUtils.put("accountQuitCode", quitCode)
    }

    /**
     * 获取账号销户标识
     */
    @ReactMethod
    fun getAccountQuitFlag(promise: Promise) {
        // The flag is read and then cleared, so for example after setAccountQuitFlag(true, "A1")
        // the first call resolves {accountQuit: true, accountQuitCode: "A1"} and the next resolves
        // {accountQuit: false, accountQuitCode: ""}. When the flag is false the stored code is
        // never read.
        val flag = MmkvUtils.getBoolean("accountQuit", false)
        var quitCode = ""
        if (flag) {
            quitCode = MmkvUtils.getString("accountQuitCode", "")
            MmkvUtils.put("accountQuit", false)
            MmkvUtils.put("accountQuitCode", "")
        }
        val param = Arguments.createMap()
        param.putBoolean("accountQuit", flag)
        param.putString("accountQuitCode", quitCode)

        promise.resolve(param)
    }


    @ReactMethod
    fun setWifiAutoDownload(flag: Boolean) {
        MmkvUtils.put("wifiAutoDownload", flag)
    }

    @ReactMethod
    fun getWifiAutoDownload(promise: Promise) {
        // Resolves a bare boolean, false when never set, with no code/msg wrapper.
        val flag = MmkvUtils.getBoolean("wifiAutoDownload", false)
        promise.resolve(flag)
    }

    /**
     * 获取定位开关
     */
    @ReactMethod
    fun getUserLocationSwitch(promise: Promise?) {
        if (promise == null) return
        try {
            // Defaults to false when the key is missing and puts the boolean in data of the
            // code/msg/data wrapper.
            val openLoc = MmkvUtils.getBoolean("setting_location", false)
            val param = Arguments.createMap()
            param.putInt("code", SUCCESS_CODE)
            param.putString("msg", SUCCESS_MSG)
            param.putBoolean("data", openLoc)
            promise.resolve(param)
        } catch (e: Exception) {
            e.printStackTrace()
            val errMsg = e.localizedMessage ?: e.toString()
            ZLogger.e("getUserLocationSwitch", errMsg, e)
            promise.reject("10001", e)
        }
    }

    @ReactMethod
    fun getMapType(promise: Promise?) {
        if (promise == null) return
        try {
            // Resolves the stored map type as an int in data, 0 when never set.
            val mapType = MmkvUtils.getInt("setting_map_type", 0)
            val param = Arguments.createMap()
            param.putInt("code", SUCCESS_CODE)
            param.putString("msg", SUCCESS_MSG)
            param.putInt("data", mapType)
            promise.resolve(param)
        } catch (e: Exception) {
            e.printStackTrace()
            val errMsg = e.localizedMessage ?: e.toString()
            ZLogger.e("getMapType", errMsg, e)
            promise.reject("10001", e)
        }
    }

    @ReactMethod
    fun openGeneralSetting(promise: Promise?) {
        if (promise == null) return
        try {
            // Fetches the settings service by route path, and the log line records its class name,
            // or "null" when nothing resolves, before the cast.
            val service = ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation()
            val serviceName = if (service != null) service.javaClass.simpleName else "null"
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_settings/settingService = $serviceName, ${TraceUtil.of(6)}")
            // The cast throws when the lookup returns null or another type, and the !! throws when
            // no Activity is in front; both end in the catch, which rejects with "1001".
            val settingService = service as SettingInterface
            settingService.openGeneralSettingActivity(reactContext?.currentActivity!!)
            val param = Arguments.createMap()
            param.putInt("code", SUCCESS_CODE)
            param.putString("msg", SUCCESS_MSG)
            param.putMap("data", Arguments.createMap())
            promise.resolve(param)
        } catch (e: Exception) {
            e.printStackTrace()
            val errMsg = e.localizedMessage ?: e.toString()
            ZLogger.e("openGeneralSetting", errMsg, e)
            promise.reject(ERROR_CODE.toString(), e)
        }
    }

    @ReactMethod
    fun openFaultReport(data: ReadableMap?, promise: Promise?) {
        if (promise == null) return
        try {
            // Follows the same lookup, cast and Activity rules as openGeneralSetting, but opens
            // the log report screen.
            val service = ARouter.getInstance().build("/cn_com_talletia_settings/settingService").navigation()
            val serviceName = if (service != null) service.javaClass.simpleName else "null"
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_settings/settingService = $serviceName, ${TraceUtil.of(6)}")
            val settingService = service as SettingInterface
            settingService.openLogReportActivity(reactContext?.currentActivity!!)
            val param = Arguments.createMap()
            param.putInt("code", SUCCESS_CODE)
            param.putString("msg", SUCCESS_MSG)
            param.putMap("data", Arguments.createMap())
            promise.resolve(param)
        } catch (e: Exception) {
            e.printStackTrace()
            val errMsg = e.localizedMessage ?: e.toString()
            ZLogger.e("openFaultReport", errMsg, e)
            promise.reject(ERROR_CODE.toString(), e)

        }
    }

    @ReactMethod
    fun isAutoLoadImage(promise: Promise) {
        // Resolves 1 or 0 instead of a boolean, and MmkvUtils decides the value for a missing key.
        val openLoc = MmkvUtils.getBoolean("setting_auto_fetch_image")
        promise.resolve(if (openLoc) 1 else 0)
    }

    @ReactMethod
    fun isOfflineMode(promise: Promise) {
        // Uses the same 1/0 encoding as isAutoLoadImage.
        val flag = MmkvUtils.getBoolean("setting_offline_mode")
        promise.resolve(if (flag) 1 else 0)
    }
}
