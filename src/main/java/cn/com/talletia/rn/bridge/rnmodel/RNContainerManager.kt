/*
 * Exposes a React Native native module that lets JavaScript open, close and query RN container
 * screens, and reports outcomes back through promises. Launch requests from JS are read into
 * RNServiceParams and started from the current activity, either through ARouter or through an
 * explicit action Intent. A single promise slot, mOpenPromise, ties a launch to its answer. An
 * opening method stores the promise, and onActivityResult resolves it when the launched screen
 * finishes with the result code that closeCurrentRN sets. Calls therefore pair up: a screen opens
 * a container, the child calls closeCurrentRN with data, and the opener's promise then resolves
 * with that data.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.rn.RNServiceActivity
import cn.com.talletia.rn.rnLog
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.appupdate.RNConfig
import cn.com.talletia.router.rn.RNContainerConfig
import cn.com.talletia.router.rn.RNServiceParams

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableMapKeySetIterator
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import com.talletia.smarthome.nas.launcher.BackRnMessage

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 * RN Native 接口
 */
class RNContainerManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    /**
     * Kept so the module can reach the current activity, the package manager and activity-event
     * registration; the same context is handed to the base class.
     */
    private val mContext = reactContext

    /**
     * Returned by getName, so JavaScript looks the module up under this string.
     */
    private val MODULE_NAME = "RNContainerManager"
    /**
     * Only one pending open can be tracked: a second open call replaces the stored promise, and
     * onActivityResult clears it after any result.
     */
    private var mOpenPromise : Promise? = null
    /**
     * Request code passed when a container is started for result; onActivityResult does not
     * compare against it.
     */
    private val intentRequestCode = 10010
    /**
     * Result code that closeCurrentRN sets on the closing activity and that onActivityResult
     * requires before it resolves the stored promise.
     */
    private val intentResultCode = 20010
    /**
     * Extra key under which closeCurrentRN puts its JSON and from which onActivityResult reads it
     * back.
     */
    private val intentResultData = "RNCallBack"
    /**
     * Reported as rnV by getContainerInfo.
     */
    private val rnVersion = "0.59.10"

    // 返回退出码
    private val KEY_CODE = "code"
    // 返回消息提示
    private val KEY_MSG = "msg"
    // 返回数据
    private val KEY_DATA = "data"
    // APP版本
    private val KEY_APPV = "appV"
    // 容器版本
    private val KEY_CONTAINERV = "containerV"
    // RN版本
    private val KEY_RNV = "rnV"

    init {
        // Registration is what makes onActivityResult run for results delivered to activities of
        // this React context; without it the result of an opened container never reaches the
        // stored promise.
        mContext.addActivityEventListener(this)
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun backAllRN() {
        rnLog.i("RNLog", "backAllRN")
        // The current activity is finished only when it is an RN service container.
        val activity = mContext.currentActivity
        if (activity is RNServiceActivity) {
            rnLog.i("RNLog", "backAllRN RNServiceActivity")
            activity.finish()
        } else {
            rnLog.i("RNLog", "backAllRN home")
        }

        // Posted in both branches, so listeners elsewhere can unwind their RN screens even when
        // nothing was finished here.
        EventBus.getDefault().post(BackRnMessage())
    }

    /**
     * This overload has no ReactMethod annotation, so only Kotlin callers reach it. It finishes
     * the current activity without setting a result, so an opener waiting in onActivityResult does
     * not get intentResultCode from it.
     */
    fun closeCurrentRN() {
        rnLog.i("RNLog", "closeCurrentRN")

        mContext.currentActivity?.run {
            this.finish()
        }
    }

    /**
     * Copies only booleans, whole numbers and strings from a JS map into a Bundle. Nested maps,
     * arrays and nulls are skipped, and a null map gives an empty Bundle.
     */
    fun convertReadableMapToBundle(map: ReadableMap?): Bundle {
        val bundle = Bundle()

        if (map == null) {
            return bundle
        }

        try {
            val iterator: ReadableMapKeySetIterator = map.keySetIterator()
            while (iterator.hasNextKey()) {
                val key: String = iterator.nextKey()
                val readableType: ReadableType = map.getType(key)
                when (readableType) {
                    ReadableType.Boolean -> bundle.putBoolean(key, map.getBoolean(key))
                    ReadableType.Number -> {
                        val value = map.getDouble(key)
                        val intValue = value.toInt()
                        // JS numbers arrive as doubles. 3.0 equals its Int 3 and is stored with
                        // putInt, while 2.5 truncates to 2, fails this comparison and is left out.
                        if (value == intValue.toDouble()) {
                            bundle.putInt(key, intValue)
                        }
                    }
                    ReadableType.String -> bundle.putString(key, map.getString(key))
                    else -> {
                        // Do noting
                    }
                }
            }
        } catch (e: Exception) {
            // If a failure happens part-way, the keys already copied stay, and the partial Bundle
            // is still returned.
            rnLog.i("RNLog", "convertReadableMapToBundle fail")
        }
        return bundle
    }

    /**
     * Reads BaseApp's current activity rather than the React context's, and returns its params
     * only when that activity is an RN service container.
     */
    fun getActiveRNParams(): RNServiceParams? {
        val currentActivity = BaseApp.currentActivity
        if (currentActivity is RNServiceActivity) {
            return currentActivity.rnParams
        }

        return null
    }

    @ReactMethod
    fun getContainerInfo(promise: Promise)
    {
        try {
            var map = Arguments.createMap()
            map.putInt(KEY_CODE, 1000)
            map.putString(KEY_MSG, "success")
            var info = Arguments.createMap()
            // Looks up the app's own package; if getPackageInfo throws, the catch rejects the
            // promise instead of resolving it.
            info.putString(KEY_APPV, mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName)
            // This is the same container version string that openNewRNWithWithMoreParas compares
            // minSdkVer against.
            info.putString(KEY_CONTAINERV, "3.01")
            info.putString(KEY_RNV, rnVersion)
            map.putMap(KEY_DATA, info)
            promise.resolve(map)
        } catch (ex: Exception) {
            promise.reject(ex)
        }
    }

    @ReactMethod
    fun getTopSubRNInfo(promise: Promise) {
        val params = getActiveRNParams()

        val map = Arguments.createMap()
        if (params != null) {
            map.putString("componentName", params.componentName)
            map.putString("paramValue", params.paramValue)
            promise.resolve(map)
        } else {
            // With no active container, JS receives an empty string rather than a map, so callers
            // must check the type.
            promise.resolve("")
        }
    }
    @ReactMethod
    fun launchSingleRNApp(map: ReadableMap?, promise: Promise){
        Log.d("RNLog", "launchSingleRNApp")
        // The result starts as code 1002 "Invalid parameter" and changes to 1000 only when both
        // appId and componentName are non-empty; a null map leaves the 1002 result.
        val resultMap = Arguments.createMap()
        resultMap.putInt("code", 1002)
        resultMap.putString("msg", "Invalid parameter")
        try {
            map?.run {
                val rnAppMap = ReadableMapZte(map)
                val appId: String = rnAppMap.getString("appId", "")
                val appName: String = rnAppMap.getString("appName", "")
                val appNameEn: String = rnAppMap.getString("appNameEn", "")
                val componentName: String = rnAppMap.getString("componentName", "")
                val iconUrl: String = rnAppMap.getString("iconUrl", "")
                val paramKey: String = rnAppMap.getString("paramKey", "")
                val paramValue: String = rnAppMap.getString("paramValue", "")
                val offline: Boolean = rnAppMap.getBoolean("offline", false)


                if (appId.length > 0 && componentName.length > 0 ) {
                    resultMap.putInt("code", 1000)
                    resultMap.putString("msg", "success")
                    val rnParam = RNServiceParams()
                    rnParam.appId = appId
                    rnParam.appName = appName
                    rnParam.appNameEn = appNameEn
                    rnParam.componentName = componentName
                    rnParam.iconUrl = iconUrl
                    rnParam.paramKey = paramKey
                    rnParam.paramValue = paramValue

                    // The app-update service is looked up and torn down before the launch. If the
                    // lookup yields null or another type, the cast throws, and the catch
                    // overwrites the success values already written with code 1005 and the
                    // exception message.
                    val service = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation()
                    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_update/appUpdateService = ${service?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
                    val target: AppUpdateInterface = service as AppUpdateInterface
                    target.onDestroy()

                    // The new container gets its params under the itsmParam key, and the calling
                    // activity is then finished so the launched one takes its place.
                    ARouter.getInstance().build("/cn_com_talletia_rn/rn/rnservice").withObject("itsmParam", rnParam).navigation()
                    if (mContext.currentActivity != null)
                        mContext.currentActivity!!.finish() // close current rn
                }
            }
            // Resolved right after launching. This method never uses mOpenPromise, so no result
            // comes back from the launched screen.
            promise.resolve(resultMap)
        } catch ( e: Exception) {
            e.printStackTrace()
            resultMap.putInt("code", 1005)
            resultMap.putString("msg", e.message)
            promise.resolve(resultMap)
        }

    }

    override fun onNewIntent(intent: Intent?) {}

    /**
     * Any activity result clears the stored promise. The promise is resolved only when the result
     * code is intentResultCode, with data set to the JSON string that closeCurrentRN put in the
     * intent, or with no data key when the intent is null.
     */
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, intent: Intent?) {
        if (intentResultCode == resultCode && null != mOpenPromise) {
            var resultMap = Arguments.createMap()
            resultMap.putInt(KEY_CODE, 1000)
            resultMap.putString(KEY_MSG, "success")
            intent?.run {
                val callBack = this.getStringExtra(intentResultData)
                rnLog.i("RNLog", "onActivityResult::$callBack")
                resultMap.putString(KEY_DATA, callBack)
            }
            mOpenPromise?.run {
                this.resolve(resultMap)
            }
        }
        mOpenPromise = null
    }

    override fun onUserLeaveHint(activity: Activity?) {
        super.onUserLeaveHint(activity)
    }

    @ReactMethod
    fun openNewRN(p: ReadableMap, promise: Promise) {
        Log.d("RNLog", "launchSingleRNApp openNewRN")
        val resultMap = Arguments.createMap()
        resultMap.putInt(KEY_CODE, 1002)
        resultMap.putString(KEY_MSG, "Invalid parameter")

        // Stored before launching so onActivityResult can resolve it later. On the normal path
        // this method resolves it only when nothing is launched or the calling activity is closed.
        mOpenPromise = promise

        // The whole request is serialized here only for logging.
        var jsonStr = JsonUtil.toJson(p.toHashMap())
        rnLog.d("RNLog", "openNewRN::$jsonStr")
        try {
            // ReadableMapZte supplies getters with default values. Launch fields come from the
            // nested launchParams map, while paramKey, paramValue, supportRNUpdate and multiModule
            // are read from the top level.
            val pkParams = ReadableMapZte(p)
            val map = pkParams.getMap("launchParams")

            map?.run {
                val appId : String = map.getString("appId", "")
                val componentName : String = map.getString("componentName", "")

                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(componentName)) {
                    val rnParam = RNServiceParams()
                    rnParam.appId = appId
                    rnParam.appName = map.getString("appName", "")
                    rnParam.appNameEn = map.getString("appNameEn", "")
                    rnParam.componentName = componentName
                    rnParam.paramKey = pkParams.getString("paramKey", "")
                    rnParam.paramValue = pkParams.getString("paramValue", "")
                    rnParam.iconUrl = map.getString("iconUrl", "")
                    val offline = map.getBoolean("offline", false)
                    // supportRNUpdate defaults to true when JS omits it.
                    val supportPRNUpdate = pkParams.getBoolean("supportRNUpdate", true)
                    rnParam.supportRNUpdate = supportPRNUpdate

                    val multiModel: Boolean = pkParams.getBoolean("multiModule", true)

                    val config = RNContainerConfig(offline = offline)
                    val curActivity = mContext.currentActivity
                    if (curActivity != null) {
                        // The container is launched through ARouter for result from the current
                        // activity, with rn_param and rn_config extras, so its result comes back
                        // to onActivityResult.
                        ARouter.getInstance().build("/cn_com_talletia_rn/rn/rnservice")
                                .withFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                                .withObject("rn_param", rnParam)
                                .withObject("rn_config", config)
                                .navigation(curActivity, intentRequestCode)
                        // With multiModule false, the caller is closed, so its promise is resolved
                        // here with success and removed from the slot. With the default true, the
                        // method returns and leaves the promise for onActivityResult.
                        if (!multiModel) {
                            mOpenPromise = null
                            curActivity.finish() // close current rn
                            resultMap.putInt(KEY_CODE, 1000)
                            resultMap.putString(KEY_MSG, "success")
                            promise.resolve(resultMap)
                        }
                        return
                    }
                }
            }
            // Reached when launchParams is missing, when appId or componentName is empty, or when
            // there is no current activity; JS gets code 1002.
            mOpenPromise = null
            promise.resolve(resultMap)
        } catch ( e: Exception) {
            e.printStackTrace()
            // Resolves with code 1002; mOpenPromise keeps this promise until the next activity
            // result or open call.
            promise.resolve(resultMap)
        }
    }

    /**
     * Works like openNewRN, but also passes rnStartParam as a Bundle, reads the app's downloaded
     * app.json to decide supportRNUpdate, and starts the container with an explicit action Intent
     * limited to this package.
     */
    @ReactMethod
    fun openNewRNWithWithMoreParas(pkParam: ReadableMap, rnStartParam: ReadableMap, promise: Promise) {
        val resultMap = Arguments.createMap()
        resultMap.putInt(KEY_CODE, 1002)
        resultMap.putString(KEY_MSG, "Invalid parameter")
        mOpenPromise = promise

        //{"launchParams":{"appId":"systemconfig","appNameEn":"systemconfig","componentName":"systemconfig_launch","appName":"应用设置"},"paramKey":"start_param","paramValue":""}

        var pkParamJsonStr = JsonUtil.toJson(pkParam.toHashMap())
        var rnStartParamJsonStr = JsonUtil.toJson(rnStartParam.toHashMap())
        rnLog.i("RNLog", "openNewRNWithWithMoreParas：pkParam=$pkParamJsonStr rnStartParam=$rnStartParamJsonStr")
        try {
            val pkParams = ReadableMapZte(pkParam)
            // With no launchParams nothing is launched and the promise is resolved with 1002.
            val map = pkParams.getMap("launchParams") ?: run {
                mOpenPromise = null
                promise.resolve(resultMap)
                return
            }
            map.run {
                var appId: String = map.getString("appId", "")
                var componentName :String = map.getString("componentName", "")

                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(componentName)) {
                    val appName = map.getString("appName", "")
                    val appNameEn = map.getString("appNameEn", "")
                    val iconUrl = map.getString("iconUrl", "")
                    val paramKey = pkParams.getString("paramKey", "")
                    val paramValue = pkParams.getString("paramValue", "")
                    val multiModel: Boolean = pkParams.getBoolean("multiModule", true)
                    // 是否需要回调
                    val needActivityResult: Boolean = pkParams.getBoolean("waitForResult", false)
                    // Non-integral numbers and nested values in rnStartParam are dropped by
                    // convertReadableMapToBundle.
                    val startParamBundle = convertReadableMapToBundle(rnStartParam)
                    var supportRNUpdate = true
                    // 判断minSdkVer逻辑
                    var appJsonFile:File = File(
                        File(BaseApp.instance.getExternalFilesDir(null), ("rn/${appId}")),
                        "app.json");
                    // Without an app.json under rn/<appId> in external files, supportRNUpdate
                    // stays true.
                    if (appJsonFile.exists()) {
                        try {
                            val gson = Gson()
                            var json = gson.fromJson<RNConfig>(
                                File(
                                    File(BaseApp.instance.getExternalFilesDir(null), ("rn/${appId}")),
                                    "app.json"
                                ).readText(), RNConfig::class.java
                            )

                            var minSdkVer = json.minSdkVer

                            android.util.Log.d("$appId isMinSdkVerGreaterOrEqual", "minSdkVer: $minSdkVer")
                            // 如果minDkVer为空，表示所有的版本都可以
                            if (null == minSdkVer || "" == minSdkVer || minSdkVer.length <= 0) {
                                supportRNUpdate = true
                            } else {
                                // For example, minSdkVer "3.5" gives 3.5 >= 3.01, so
                                // supportRNUpdate becomes false. "2.0" keeps it true, and a value
                                // that does not parse, such as "v3", gives null and also keeps it
                                // true.
                                val minSdkVerNum = minSdkVer.toDoubleOrNull()
                                val currSdkNum = "3.01".toDoubleOrNull()

                                // 如果app要求的minSdkVer大于或等于当前rn容器支持的版本，就返回false
                                if (null != minSdkVerNum && null != currSdkNum && minSdkVerNum >= currSdkNum) {
                                    supportRNUpdate = false
                                }
                            }
                        } catch (e: Exception) {
                            // 没有配置也返回true
                            supportRNUpdate = true
                        }
                    }
                    val rnParams : RNServiceParams = RNServiceParams()
                    rnParams.appId = appId
                    rnParams.appName = appName
                    rnParams.appNameEn = appNameEn
                    rnParams.componentName = componentName
                    rnParams.paramKey = paramKey
                    rnParams.paramValue = paramValue
                    rnParams.rnLaunchDeviceParams = startParamBundle
                    rnParams.iconUrl = iconUrl
                    rnParams.supportRNUpdate = supportRNUpdate

                    val curActivity = mContext.currentActivity
                    if (null != curActivity) {
                        // The action together with setPackage keeps resolution inside this app.
                        // The extras copy selected RNServiceParams fields one by one rather than
                        // passing the object.
                        val t = Intent("com.talletia.smarthome.action.rn.container")
                        t.putExtra("rnLaunchDeviceParams", rnParams.rnLaunchDeviceParams)
                        t.putExtra("componentName", rnParams.componentName)
                        t.putExtra("appName", rnParams.appName)
                        t.putExtra("appId", rnParams.appId)
                        t.putExtra("supportRNUpdate", rnParams.supportRNUpdate)
                        // When no result is awaited, the container is started in a new task.
                        if (!needActivityResult) {
                            t.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        t.setPackage(mContext.packageName)
                        curActivity.startActivityForResult(t, intentRequestCode)

                        // With multiModule false, the caller is finished and the promise slot is
                        // cleared.
                        if (!multiModel) {
                            mOpenPromise = null
                            curActivity.finish() // close current rn
                        }

                        // When waitForResult is true, the promise stays in mOpenPromise for
                        // onActivityResult. Otherwise control falls out of the run block to the
                        // success resolve below.
                        if (needActivityResult) {
                            return
                        }
                    } else {
                        mOpenPromise = null
                        promise.resolve(resultMap)
                        return
                    }
                } else {
                    mOpenPromise = null
                    promise.resolve(resultMap)
                    return
                }
            }
        } catch ( e: Exception) {
            e.printStackTrace()
            // The code stays 1002 and only msg changes to "open exception".
            resultMap.putString(KEY_MSG, "open exception")
            promise.resolve(resultMap)
            return
        }

        try {
            // Reached only after a launch that does not wait for a result; it answers code 1000
            // "success".
            resultMap.putInt(KEY_CODE, 1000)
            resultMap.putString(KEY_MSG, "success")
            promise.resolve(resultMap)
            mOpenPromise = null
        } catch ( e: Exception) {
            e.printStackTrace()
            resultMap.putString(KEY_MSG, "open exception")
            promise.resolve(resultMap)
        }
    }

    /**
     * This is the JS-facing close. A non-empty map is serialized to JSON and set as the result
     * with intentResultCode, which lets the opener's onActivityResult resolve its promise with
     * that data. A null map finishes the activity without setting a result.
     */
    @ReactMethod
    fun closeCurrentRN(map: ReadableMap?, promise: Promise?) {
        val jsonStr = map?.run {
            JsonUtil.toJson(map.toHashMap())
        }?: ""
        rnLog.i("RNLog", "closeCurrentRN::$jsonStr")

        // Nothing happens when there is no current activity.
        mContext.currentActivity?.run {
            if (jsonStr.isNotEmpty()) {
                val intent = Intent()
                intent.putExtra(intentResultData, jsonStr)
                this.setResult(intentResultCode, intent)
            }
            this.finish()
        }
    }
}
