/*
 * Exposes a React Native native module that JavaScript calls for crypto helpers, file download and
 * deletion, storage queries, key-value settings, opening screens and system settings, iperf and
 * SDK speed tests, and Wi-Fi reconnect timing. Each method returns its result in one of two ways:
 * by resolving the Promise passed to the call, or by emitting device events such as
 * "SpeedTaskListener" and "bssidChange" through the JS emitter. Screens opened from JS share one
 * stored promise, mRNUtilManagerPromise. Either the activity-result listener or the
 * "ACTION_DATA_FROM_ACTIVITY" receiver resolves it later; both are registered at construction. The
 * speed-test methods share mSpeedSystem and two flags that gate init and re-runs, and
 * onCatalystInstanceDestroy uninitializes the SDK and unregisters the data receiver.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Parcelable
import android.os.StatFs
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import cn.com.talletia.android.util.AESGCMUtils
import cn.com.talletia.android.util.LocationUtil
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.data.eventbus.LanguageEvent
import lib.zte.homecare.entity.BlowfishECB
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.commons.deleteDir
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.unZipFile
import cn.com.talletia.framework.data.utils.binarydiff.BS
import cn.com.talletia.rn.R
import cn.com.talletia.rn.entity.AreaSetCallback
import cn.com.talletia.rn.entity.AreaSetMessage
import cn.com.talletia.rn.services.RnContanierService
import cn.com.talletia.rn.utils.ZteZipService
import cn.com.talletia.router.appupdate.AppUpdateInterface
import cn.com.talletia.router.appupdate.UpdateOverseasInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.caict.speed.api.ISpeedSystem
import com.caict.speed.api.SpeedFactory
import com.caict.speed.api.SpeedTaskListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.iperf3.jni.Iperf3Result
import com.iperf3.jni.ZIperfClient
import com.jeremyliao.liveeventbus.LiveEventBus

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

import kotlin.system.exitProcess

import lib.zte.homecare.okhttp.ServerAPI

import net.lingala.zip4j.exception.ZipException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Hooks activity results and the data broadcast in the constructor, so both are in place before JS
 * can call any open method.
 */
class RNUtilManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val reactContext: ReactApplicationContext
    /**
     * Promise of the most recent open call, and each open call overwrites it. If two screens are
     * opened in a row, only the latest promise can be resolved. Being lateinit, reading it before
     * any open call has run throws UninitializedPropertyAccessException. handleBroadcastData
     * checks isInitialized first for this reason.
     */
    lateinit var mRNUtilManagerPromise: Promise
    /**
     * Request codes that the activity listener matches. Only results that carry one of these two
     * codes resolve the shared promise.
     */
    val openAreaListRequestCode = 10007
    val openAddressSettingRequestCode = 10008
    /**
     * Created lazily on the UI thread by speedTest or speedTestRouterInfo. speedTestStop and
     * onCatalystInstanceDestroy check isInitialized before touching it.
     */
    lateinit var mSpeedSystem: ISpeedSystem
    /**
     * Set once the SDK reports an accepted init result, so later runs skip init and go straight to
     * speedTestDoTask.
     */
    private var speedTestInitialized = false
    /**
     * Set when a run is requested and cleared by speedTestStop or by a nonzero do_task return. An
     * init callback starts the task only while this is still true.
     */
    private var speedTestRunning = false
    /**
     * Tracks whether mReceiver is registered, so register and unregister calls know whether an
     * unregister is needed first.
     */
    var receiverTag = false
    /**
     * Reset to true on each registerWifiReceiver and cleared by the first COMPLETED state that
     * arrives outside a reconnect.
     */
    var awaitingFirstCompleted = true
    /**
     * True from a DISCONNECTED or ASSOCIATED supplicant state until the next COMPLETED. Only while
     * it is true does COMPLETED produce a bssidChange event.
     */
    var isReconnecting = false
    /**
     * Reconnect timestamps in milliseconds. Example: DISCONNECTED at 1000 and COMPLETED at 3500
     * give a duration of 2500.
     */
    var reconnectStartTime: Long = 0
    var reconnectEndTime: Long = 0
    /**
     * Receiver for ACTION_DATA_FROM_ACTIVITY. A null value means it is not registered, and both
     * setupBroadcastReceiver and unregisterReceiver rely on that.
     */
    private var resultReceiver: BroadcastReceiver? = null

    /**
     * One iperf client shared by iPerfStart, iPerfStop and iPerfGetResult, so stop and result
     * calls act on whatever run the last start began.
     */
    private val iperf3Client: ZIperfClient = ZIperfClient()
    /**
     * Used both as the log tag and as the JS-visible module name that getName returns.
     */
    private val moduleName = "RNUtilManager"
    private val MQTT_SERVER_CRT = "mqtt.crt"
    private val MQTT_SERVER_P12 = "mqtt.p12"

    /**
     * Registering here means results and broadcasts are handled for the module's whole lifetime,
     * not only while a screen is open.
     */
    init {
        this.reactContext = reactContext
        addActivityEventListener(reactContext)
        setupBroadcastReceiver()

    }

    /**
     * 添加Activity ResultListener
     * @param context ReactApplicationContext
     */
    private fun addActivityEventListener(context: ReactApplicationContext) {
        // Called for every activity result in the React context. The request-code check below
        // filters out results meant for other modules.
        context.addActivityEventListener(object : BaseActivityEventListener() {
            override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
                val returnMessage: WritableMap = Arguments.createMap()
                // Maps the outcome to the module's code convention. RESULT_OK with an Intent gives
                // 1000 and the areaData extra. RESULT_OK without an Intent gives 1001. A cancel or
                // any other result code gives 1003.
                if (requestCode == openAreaListRequestCode || requestCode == openAddressSettingRequestCode) {
                    if (Activity.RESULT_OK == resultCode) {

                        if (data != null) {
                            // getStringExtra gives null if the screen didn't set areaData, and
                            // that null is passed on as the data field.
                            val areaDataString = data.getStringExtra("areaData")
                            returnMessage.putInt("code", 1000)
                            returnMessage.putString("msg", "Success")
                            returnMessage.putString("data", areaDataString)
                        } else {
                            returnMessage.putInt("code", 1001)
                            returnMessage.putString("msg", "Failed")
                            returnMessage.putString("data", "")
                        }
                    } else {
                        returnMessage.putInt("code", 1003)
                        returnMessage.putString("msg", "Failed")
                        returnMessage.putString("data", "")
                    }
                    // Resolves on failure too, so JS receives a map with code and msg rather than
                    // a rejection.
                    mRNUtilManagerPromise.resolve(returnMessage)
                }
            }
        })

    }

    /**
     * 处理广播数据
     * @param intent Intent
     */
    private fun handleBroadcastData(intent: Intent) {
        // If the sender leaves out resultCode, the default 0 sends the call to the failure branch.
        val resultCode = intent.getIntExtra("resultCode", 0)
        val resultData = intent.getStringExtra("data")
        Log.i(moduleName, "ACTION_DATA_FROM_ACTIVITY onReceive: $resultData")
        val returnMessage: WritableMap = Arguments.createMap()

        // -1 is the value of Activity.RESULT_OK, so success needs an OK code and non-empty data.
        // Example: resultCode 0 with data "x" still yields code 1003.
        if (resultCode != -1 || resultData == null || resultData.isEmpty()) {

            returnMessage.putInt("code", 1003)
            returnMessage.putString("msg", "Failed")
            returnMessage.putString("data", "")
        } else {

            // Only the map putters run inside the try. The data string is forwarded as-is and is
            // not parsed.
            try {

                returnMessage.putInt("code", 1000)
                returnMessage.putString("msg", "Success")
                returnMessage.putString("data", resultData)
            } catch (e: Exception) {
                returnMessage.putInt("code", 1001)
                returnMessage.putString("msg", "Data parsing error: ${e.message}")
                returnMessage.putString("data", "")
            }
        }
        // Guarded because the broadcast can arrive before any open call has stored a promise. In
        // that case the result is dropped.
        if (::mRNUtilManagerPromise.isInitialized) mRNUtilManagerPromise.resolve(returnMessage)
    }

    /**
     * Takes scpDomain from the JSON result of setCurrentArea and passes it to ServerAPI. optString
     * gives an empty string when the key is missing.
     */
    private fun setHomeHostname(result: String?) {
        Log.d(moduleName, "setHomeHostname =$result")
        try {
            // result!! throws on null, and the same handler catches that exception as well as a
            // JSON parse error. Either way it is only logged.
            val jsonObject = JSONObject(result!!)
            val scpDomain = jsonObject.optString("scpDomain")
            ServerAPI.setHOSTNAME(scpDomain)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置广播接收器
     */
    private fun setupBroadcastReceiver() {
        // 避免重复注册
        if (resultReceiver != null) {
            // Returning early when a receiver already exists keeps a second setup call from
            // registering a duplicate.
            Log.d(moduleName, "BroadcastReceiver already registered, skipping")
            return
        }

        resultReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Checks the action again, although the filter already limits delivery to this
                // action.
                if (intent != null && intent.action == "ACTION_DATA_FROM_ACTIVITY") {
                    handleBroadcastData(intent)
                }
            }
        }

        try {
            val intentFilter = IntentFilter("ACTION_DATA_FROM_ACTIVITY")
            // RECEIVER_NOT_EXPORTED means only broadcasts sent from within this app reach the
            // receiver.
            ContextCompat.registerReceiver(reactContext, resultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
            Log.d(moduleName, "BroadcastReceiver registered successfully")
        } catch (e: Exception) {
            Log.e(moduleName, "Failed to register BroadcastReceiver: ${e.message}")
            // Cleared on failure, so a later setup call can try again and unregisterReceiver has
            // nothing to remove.
            resultReceiver = null
        }
    }

    
    /**
     * Resolves the decrypted text, or an empty string if AESGCMUtils throws anything. A failure
     * reaches JS as "" and never as a rejection.
     */
    @ReactMethod
    fun AESGCMDecrypt(content: String, pkey: String, promise: Promise) {
        try {
            promise.resolve(AESGCMUtils.aesGcmDecrypt(content, pkey))
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            promise.resolve("")
        } catch (e: Exception){
            e.printStackTrace()
            promise.resolve("")
        }
    }

    /**
     * Same shape as AESGCMDecrypt: any exception becomes an empty-string result.
     */
    @ReactMethod
    fun AESGCMEncrypt(content: String, pkey: String, promise: Promise) {
        try {
            promise.resolve(AESGCMUtils.aesGcmEncrypt(content, pkey))
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            promise.resolve("")
        } catch (e: Exception){
            e.printStackTrace()
            promise.resolve("")
        }
    }

    /**
     * Resolves the encryptBase output, and rejects with "result is null" when that output is null
     * or empty.
     */
    @ReactMethod
    fun baseEncrypt(plaint: String, nonce :String, salt :String, promise: Promise)  {
        val s = BlowfishECB().encryptBase(plaint,nonce,salt,false, "1111");
        // s?.isNotEmpty() == true is false for both null and "", so both cases reject.
        if (s?.isNotEmpty() == true){
            promise.resolve(s)
        } else {
            promise.reject(Exception("result is null"))
        }
    }

    /**
     * Encrypts with a BlowfishECB built from the given key. It uses the same null-or-empty
     * rejection rule as baseEncrypt.
     */
    @ReactMethod
    fun blowfishEncrypt(key :String, originalString: String, promise: Promise)  {
        val s = BlowfishECB(key).encrypt(originalString);
        if (s?.isNotEmpty() == true){
            promise.resolve(s)
        } else {
            promise.reject(Exception("result is null"));
        }
    }

    @ReactMethod
    fun checkNewVersionForRN(promise: Promise) {
        val channelInfo = ""

        // 渠道信息为空时不检查更新
        if (channelInfo.isEmpty()) {
            return
        }
        // When there is a current activity, the update service is looked up by its ARouter path
        // and cast to AppUpdateInterface. checkNewVersion needs that activity to be a
        // FragmentActivity.
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            val appUpdateService = ARouter.getInstance().build("/cn_com_talletia_app_update/appUpdateService").navigation()
            ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_update/appUpdateService = ${appUpdateService?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
            (appUpdateService as AppUpdateInterface).checkNewVersion(currentActivity as FragmentActivity, "")
           
        }
    }

    @ReactMethod
    fun checkNewVersionForZlife(promise: Promise) {
        RnContanierService.logger.d(moduleName, "checkNewVersionForZlife")
        val channelInfo = ""

        // 渠道信息为空时不检查更新
        if (channelInfo.isEmpty()) {
            return
        }
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            // Same lookup pattern as checkNewVersionForRN, using the overseas update route and
            // passing false to checkUpdate.
            val updateOverseasService = ARouter.getInstance().build("/updateoverseas/UpdateOverseasService").navigation()
            ZLogger.w("Router", "[getRouterService]: /updateoverseas/UpdateOverseasService = ${updateOverseasService?.javaClass?.simpleName}, ${TraceUtil.of(6)}")
            (updateOverseasService as UpdateOverseasInterface).checkUpdate(currentActivity as FragmentActivity, false)
        }
    }

    /**
     * Hands both paths to goUnzip and sends nothing back to JS.
     */
    @ReactMethod
    fun decodeFileForEPMS(fileName: String, unZipFolder: String) {
        ZteZipService.goUnzip(fileName, unZipFolder)
    }

    /**
     * 下载文件的 Kotlin 实现
     * 
     * @param url 下载URL
     * @param path 文件保存路径
     * @param promise React Native Promise对象
     */
    @ReactMethod
    fun downloadFile(url: String, path: String, promise: Promise) {
        // 参数校验
        if (url.isEmpty() || path.isEmpty()) {
            // Rejects with code "1002" before any network work when either argument is empty.
            promise.reject("1002", "URL or path is empty", Exception("Invalid parameter"))
            return
        }
        
        //创建使用系统默认证书校验的OkHttpClient
        val client = OkHttpClient()

        // 创建请求
        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        val downloadFilePath = path.replace("file://", "")
        val file = File(downloadFilePath)
        // 确保目录存在
        val parentDir = file.parentFile
        // The result of mkdirs is ignored. If the directory can't be created, opening the output
        // stream in onResponse throws and the promise is rejected.
        parentDir?.mkdirs()

        // 执行下载请求
        client.newCall(request).enqueue(object : Callback{
            // Network-level failures such as no connection or a timeout reject with code "error".
            override fun onFailure(call: Call, e: IOException) {
                //网络请求失败时回调
                promise.reject("error", "Download failed: ${e.message}", e)
            }

            override fun onResponse(call: Call, response: Response) {
                // 网络请求成功时回调
                try {
                    // Non-2xx responses reject with the status, for example "HTTP error: 404", and
                    // no file is written.
                    if (!response.isSuccessful) {
                        promise.reject("error", "HTTP error: ${response.code}")
                        return
                    }

                    // 使用 Kotlin 的 use 函数自动管理资源
                    response.body?.use { responseBody ->
                        // 使用 Kotlin 的扩展函数写入文件
                        FileOutputStream(file).use { outputStream ->
                            responseBody.byteStream().copyTo(outputStream)
                        }
                    }

                    // 创建成功响应
                    val result = Arguments.createMap()
                    result.putInt("statusCode", response.code)
                    // toInt keeps only the low 32 bits of the Long length, so the count is exact
                    // only up to Int.MAX_VALUE bytes.
                    result.putInt("bytesWritten", file.length().toInt())

                    promise.resolve(result)
                } catch (e: Exception) {
                    // Write errors, such as a missing directory or a full disk, reject here with
                    // the exception attached.
                    promise.reject("error", "File save failed: ${e.message}", e)
                }
            }
        })
    }

    /**
     * 关闭APP
     */
    @ReactMethod
    fun exitApp() {
        // Kills this process. exitProcess is a second exit path in case execution continues after
        // killProcess.
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    @ReactMethod
    fun getCurScpDomain(areacode : String, promise: Promise) {
        // Resolves the Boolean that setCurScpDomain stored under this area code key. The value is
        // a flag, not a domain string.
        promise.resolve(MmkvUtils.getBoolean(areacode))
    }

    /**
     * 获取当前区域信息
     * @param promise
     */
    @ReactMethod
    fun getCurrentArea(promise: Promise) {
        val returnMessage: WritableMap = Arguments.createMap()
        // Reads "choice" with default "" and third argument "stationChoice". An unset area still
        // resolves code 1000 with empty data.
        val choice = MmkvUtils.getString("choice", "", "stationChoice")
        Log.i(moduleName, "getCurrentArea: $choice")
        returnMessage.putInt("code", 1000)
        returnMessage.putString("msg", "Success")
        returnMessage.putString("data", choice)
        promise.resolve(returnMessage)
    }

    //获取当前位置
    @ReactMethod
    fun getCurrentLocation(promise: Promise){
        // LocationUtil receives the promise and settles it itself.
        LocationUtil.getCurrentLocation(this.reactContext, promise)
    }

    @ReactMethod
    fun getFSInfo(promise: Promise) {
        // Sizes come from the primary external storage volume. A total is block count times block
        // size; for example, 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes.
        val sdcardPath = Environment.getExternalStorageDirectory()
        val statFs = StatFs(sdcardPath.path)
        val totalBlocks = statFs.blockCountLong
        val blockSize = statFs.blockSizeLong
        val totalSpace = totalBlocks * blockSize
        // availableBlocksLong counts only the blocks usable by apps, which can be fewer than the
        // free blocks.
        val freeSpace =  statFs.availableBlocksLong * blockSize

        val map = Arguments.createMap()
        // Sent as doubles because the bridge map has no long type. Byte counts above 2^53 would
        // lose precision.
        map.putDouble("totalSpace", totalSpace.toDouble())
        map.putDouble("freeSpace", freeSpace.toDouble())
        promise.resolve(map)
    }

    @ReactMethod
    fun getMqttCert(promise: Promise) {
        Log.i(moduleName, "getMqttCert")
        var returnMessage: WritableMap = Arguments.createMap()
        // Both certificates come from key-value storage with empty-string defaults. The code is
        // 1000 even when neither one is stored.
        val mqttCert = MmkvUtils.getString("mqttCert", "")
        val mqttP12 = MmkvUtils.getString("mqttP12", "")

        returnMessage.putInt("code", 1000)
        returnMessage.putString("mqttCert", mqttCert)
        returnMessage.putString("p12Cert", mqttP12)

        promise.resolve(returnMessage);
    }

    override fun getName(): String {
        return moduleName
    }

    @ReactMethod
    fun getTestServerSwitch (promise: Promise) {
        // Resolves the 1 or 0 written by setTestServerSwitch, or 0 when it has never been set.
        promise.resolve(MmkvUtils.getInt("isTestOperators", 0))
    }

    @ReactMethod
    fun getUUID(promise: Promise) {
        // A random version 4 UUID in its 36-character hyphenated form. JS receives this bare
        // string.
        val uuid = UUID.randomUUID().toString()
        val param = Arguments.createMap()
        param.putString("msg", BaseApp.getInstance().getString(R.string.str_success))
        param.putString("code", "1000")
        param.putString("data", uuid)
        promise.resolve(uuid)

    }

    @ReactMethod
    fun iPerfGetResult(promise: Promise)
    {
        val iperf3Result = Iperf3Result()
        // Reads the shared client's result after a run. The returned object is serialized to JSON
        // for the data field, and a null return makes ret!! throw before the promise resolves.
        val ret = iperf3Client.getResult(iperf3Result)
        val returnMessage = Arguments.createMap()
        returnMessage.putInt("code", 1000)
        returnMessage.putString("msg", "Success")
        returnMessage.putString("data", JsonUtil.toJson(ret!!))

        promise.resolve(returnMessage)
    }

    @ReactMethod
    fun iPerfStart(mSec: Int, promise: Promise) {
        // Array of mSec ints handed to the native Start to fill. mSec 0 gives an empty array, and
        // a negative value throws NegativeArraySizeException here.
        val result = IntArray(mSec)
        // Start is called on a separate thread so the bridge call returns at once. The promise
        // resolves when Start returns.
        val thread = Thread {
            val iret = iperf3Client.Start(mSec, result)
            val returnMessage = Arguments.createMap()
            // Only a return value of 1 counts as success. Example: with mSec 3 the data field is a
            // JSON array of the three filled ints. Any other return value is sent as the data
            // string of code 1001.
            if (1 == iret) {
                Log.d(moduleName, JsonUtil.toJson(result))
                returnMessage.putInt("code", 1000)
                returnMessage.putString("msg", "Success")
                returnMessage.putString("data", JsonUtil.toJson(result))
            } else {
                returnMessage.putInt("code", 1001)
                returnMessage.putString("msg", "Failed")
                returnMessage.putString("data", iret.toString())
            }

            promise.resolve(returnMessage)
        }
        thread.start()
    }

    @ReactMethod
    fun iPerfStop() {
        // Stops whatever run the shared client has going. No promise is involved.
        iperf3Client.Stop()
    }

    /**
     * Delegates to onCatalystInstanceDestroy so both teardown hooks share the same cleanup.
     */
    override fun invalidate() {
        onCatalystInstanceDestroy()
    }
    @ReactMethod
    fun isAppInstalled(packageName: String, promise: Promise) {
        // Searches launcher activities only, so an installed package without a launcher entry
        // resolves false.
        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        val pkgAppsList = reactContext?.packageManager?.queryIntentActivities(mainIntent, 0)
        if (pkgAppsList != null) {
            for (app in pkgAppsList) {
                if (packageName == app.activityInfo.packageName) {
                    RnContanierService.logger.d(moduleName, "isAppInstalled: $packageName is exist")
                    promise.resolve(true)
                    return
                }
            }
        } else {
            RnContanierService.logger.d(moduleName, "isAppInstalled: pkgAppsList = null")
        }
        RnContanierService.logger.d(moduleName, "isAppInstalled: $packageName is not exist")
        promise.resolve(false)
    }

    @ReactMethod
    fun navigateToFeedback(serverUrl: String? = null) {
        Log.d(moduleName, "navigateToFeedback serverUrl is $serverUrl")
        val router = ARouter.getInstance().build("/SLFeedback/FeedbackActivity")
        
        if (!serverUrl.isNullOrEmpty()) {
            router.withString("serverUrl", serverUrl)
        }
        
        router.navigation(reactContext)
    }

    @ReactMethod
    fun navigateToFeedbackRecord() {
        Log.d(moduleName, "navigateToFeedbackRecord")
        ARouter.getInstance().build("/SLFeedback/FeedBackRecordActivity").navigation(reactContext)
    }

    /**
     * Times Wi-Fi reconnects from supplicant state changes. When a reconnect completes it emits
     * bssidChange with ssid, bssid and duration. It is registered only through
     * registerWifiReceiver.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            RnContanierService.logger.d(moduleName, "receiver wifi change")
            Log.i(moduleName, "receiver wifi change: " + intent?.action)
            // Network state changes are subscribed to but ignored here; only supplicant state
            // changes get past this check.
            if (TextUtils.equals(intent?.action, WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                return
            }
            // intent!! and the cast assume a supplicant-state broadcast that carries
            // EXTRA_NEW_STATE.
            val newState = intent!!.getParcelableExtra<Parcelable>(WifiManager.EXTRA_NEW_STATE) as SupplicantState
            val wifiManager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (TextUtils.equals(intent.getAction(), WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                Log.i(moduleName, "SUPPLICANT_STATE_CHANGED_ACTION")
                // Trace of DISCONNECTED, then ASSOCIATED, then COMPLETED. DISCONNECTED starts the
                // clock. ASSOCIATED finds isReconnecting already true and keeps that start.
                // COMPLETED emits the elapsed time.
                when (newState) {
                    SupplicantState.DISCONNECTED -> {
                        isReconnecting = true
                        reconnectStartTime = System.currentTimeMillis()
                    }
                    SupplicantState.ASSOCIATED -> {

                        // Keeps the start time from an earlier DISCONNECTED instead of restarting
                        // it. An ASSOCIATED with no prior disconnect starts the clock itself.
                        if (isReconnecting) return
                        isReconnecting = true
                        reconnectStartTime = System.currentTimeMillis()
                    }
                    SupplicantState.COMPLETED -> {
                        Log.i(moduleName, "SupplicantState.COMPLETED " + isReconnecting + " " + awaitingFirstCompleted)

                        // A COMPLETED with no reconnect in progress, such as the state reported
                        // right after registering, emits nothing.
                        if (!isReconnecting) {
                            if (awaitingFirstCompleted) {
                                awaitingFirstCompleted = false
                            }
                            return
                        }
                        reconnectEndTime = System.currentTimeMillis()
                        val duration = reconnectEndTime - reconnectStartTime
                        isReconnecting = false
                        val wifiInfo = wifiManager.getConnectionInfo()
                        // ssid and bssid fall back to empty strings when the platform returns
                        // null.
                        val ssid = wifiInfo.ssid ?: ""
                        val bssid = wifiInfo.bssid ?: ""
                        RnContanierService.logger.d(moduleName, "got " + ssid + " " + bssid + " " + duration)
                        Log.i(moduleName, "got " + ssid + " " + bssid + " " + duration)
                        var params: WritableMap = Arguments.createMap()
                        params.putString("ssid", ssid)
                        params.putString("bssid", bssid)
                        // The duration goes out as a string, for example "2500" for 2.5 seconds.
                        params.putString("duration", duration.toString())
                        Log.i(moduleName, "send bssid change")
                        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("bssidChange", params)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Uninitializes the speed SDK only if it was ever created, then unregisters the data receiver.
     */
    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        Log.e(moduleName, "onCatalystInstanceDestroy1")
        if (::mSpeedSystem.isInitialized) {
            mSpeedSystem.uninit()
            Log.e(moduleName, "onCatalystInstanceDestroy2")
        }
        // 取消注册广播接收器
        unregisterReceiver()
    }

    @ReactMethod
    fun openAddressSettingActivity(promise: Promise){
        // Stores the promise before starting the screen so the activity listener can resolve it.
        // Without a current activity no screen starts and nothing resolves this promise.
        mRNUtilManagerPromise = promise
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            val intent = Intent()

            // Targets the screen by class name inside the current package, so it starts only if
            // the host app contains that class.
            intent.setComponent(ComponentName(currentActivity.packageName, "com.talletia.smarthome.ui.fttrnode.AddressSettingActivity"))
            intent.putExtra("isFromRN", true)
            // Request code 10008 routes the result to the activity listener, which resolves the
            // stored promise.
            currentActivity.startActivityForResult(intent,openAddressSettingRequestCode)
        }
    }

    /**
     * Open area list page
     * @param promise
     */
    @ReactMethod
    fun openAreaList(promise: Promise) {
        // Stored for the activity listener, which resolves it when a result arrives with
        // openAreaListRequestCode.
        mRNUtilManagerPromise = promise
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            val intent = Intent()
            intent.setComponent(ComponentName(currentActivity.packageName, "com.talletia.smarthome.ui.fttrnode.SectionedListActivity"))
            intent.putExtra("isFromRN", true)
            currentActivity.startActivityForResult(intent,openAreaListRequestCode)
        }
    }

    @ReactMethod
    fun openOperatorList(promise: Promise) {
        // Started with startActivity, not for a result. Any answer must come back through the
        // ACTION_DATA_FROM_ACTIVITY broadcast, which resolves this stored promise.
        mRNUtilManagerPromise = promise
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            val intent = Intent()
            intent.setComponent(ComponentName(currentActivity.packageName, "com.talletia.smarthome.ui.fttrnode.AreaListActivity"))
            intent.putExtra("isFromRN", true)
            currentActivity.startActivity(intent)
        }
    }

    @ReactMethod
    fun openRegionList(promise: Promise) {
        // Same pattern as openOperatorList: the promise is resolved only by the data broadcast.
        mRNUtilManagerPromise = promise
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            val intent = Intent()
            intent.setComponent(ComponentName(currentActivity.packageName, "com.talletia.smarthome.ui.fttrnode.RegionListActivity"))
            intent.putExtra("isFromRN", true)
            currentActivity.startActivity(intent)
        }
    }

    @ReactMethod
    fun openRegionOperatorList(promise: Promise) {
        Log.i(moduleName, "into openRegionOperatorList")
        // Same pattern as openOperatorList: the promise is resolved only by the data broadcast.
        mRNUtilManagerPromise = promise
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            val intent = Intent()
            intent.setComponent(ComponentName(currentActivity.packageName, "com.talletia.smarthome.ui.fttrnode.SelectRegionOperatorActivity"))
            intent.putExtra("isFromRN", true)
            currentActivity.startActivity(intent)
        }
    }

    @ReactMethod
    fun registerWifiReceiver(){
        RnContanierService.logger.d(moduleName, "registerWifiReceiver")
        // Unregisters the earlier registration first, so repeated calls leave one registration and
        // also reset reconnect state.
        if (receiverTag) {
            RnContanierService.logger.d(moduleName, "need unregisterWifiReceiver first")
            Log.i(moduleName, "need unregisterWifiReceiver first")
            this.reactContext?.unregisterReceiver(mReceiver)
        }
        receiverTag = true
        Log.i(moduleName, "registerWifiReceiver now")
        this.reactContext?.apply{
            val intentFilter = IntentFilter()
            // Resets reconnect tracking so state from an earlier registration doesn't carry into
            // the next duration.
            reconnectStartTime = System.currentTimeMillis()
            isReconnecting = false
            awaitingFirstCompleted = true
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            reactContext.registerReceiver(mReceiver, intentFilter)
        }
    }

    @ReactMethod
    fun removeFileWithPath(removeFilePath: String, promise: Promise) {
        val file = File(removeFilePath)
        if (!file.exists()) {
            // A missing path returns without resolving the promise.
            return
        }

        if (file.isFile) {
            file.delete()
        }
        // listFiles returns null for a non-directory, so this loop runs only for directories.
        // Subdirectories are removed through deleteDir.
        file.listFiles()?.forEach {
            if (it.isFile) {
                it.delete()
            } else if (it.isDirectory) {
                it.deleteDir()
            }
        }
        val delete = file.delete()
        val param = Arguments.createMap()
        param.putString("msg", BaseApp.getInstance().getString(R.string.str_success))
        // Code "1000" means the final delete succeeded and "2000" means it failed. msg is the
        // localized success string either way.
        when(delete) {
            true -> {param.putString("code", "1000")}
            false -> {param.putString("code", "2000")}
        }
        param.putString("data", "")
        RnContanierService.logger.d(moduleName, "removeFileWithPath-->$param")
        promise.resolve(param)
    }

    /**
     * Emits an array payload under eventName on the JS device event emitter of the context passed
     * in.
     */
    fun sendEvent2(reactContext: ReactContext, eventName: String, params: WritableArray?) {
        System.out.println("reactContext=$reactContext")
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    /**
     * Used by the speed-test callbacks to emit raw strings, such as SDK JSON or "failed", under
     * "SpeedTaskListener".
     */
    fun sendStringEvent(reactContext: ReactContext, eventName: String, params: String) {
        System.out.println("reactContext=$reactContext")
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName, params)
    }

    @ReactMethod
    fun setAppReportInfo(appUserType: String, userName: String, promise: Promise) {
        // Stores both values under fixed keys and resolves code 1000 every time.
        MmkvUtils.put("appUserType", appUserType)
        MmkvUtils.put("userName", userName)

        var returnMessage = Arguments.createMap()
        returnMessage.putInt("code", 1000)
        returnMessage.putString("msg", "success")
        returnMessage.putString("data","")

        promise.resolve(returnMessage)
    }

    @ReactMethod
    fun setCurScpDomain(areacode : String, bCurScp : Boolean) {
        // Stores the flag with the area code as key, which getCurScpDomain reads back. It then
        // starts a screen with restartCodeFromRN set.
        MmkvUtils.put(areacode, bCurScp)
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            val intent = Intent()
            intent.setComponent(ComponentName(currentActivity.packageName, "com.talletia.smarthome.ui.fttrnode.DialogActivity"))
            intent.putExtra("restartCodeFromRN", true)
            currentActivity.startActivity(intent)
        }
    }

    @ReactMethod
    fun setCurrentArea(areaCode: String, promise: Promise) {

        // The callback holds the promise, so whichever subscriber handles AreaSetMessage decides
        // when JS gets an answer.
        val areaSetMessage = AreaSetMessage(areaCode,object : AreaSetCallback {
            override fun onResult(result: String) {
                
                Log.i(moduleName, "Received result from setCurrentArea: $result")
                // The host name is updated before resolving, so JS calls made after the answer
                // already see the new scpDomain.
                setHomeHostname(result)
                val returnMessage = Arguments.createMap()
                returnMessage.putInt("code", 1000)
                returnMessage.putString("msg", "Success")
                returnMessage.putString("data", result)
                promise.resolve(returnMessage)
            }
        })
        // 发布选择指令
        EventBus.getDefault().post(areaSetMessage)
    }

    @ReactMethod
    fun setLanguages(readableMap: ReadableMap, promise: Promise) {

        val returnMessage = Arguments.createMap()
        try {
            val paramMap = ReadableMapZte(readableMap)
            var languageType = paramMap.getString("languageType", "")
            // An empty languageType resolves code 1001 and changes nothing.
            if (languageType.isEmpty()) {
                returnMessage.putInt("code", 1001)
                returnMessage.putString("msg", "languageType is empty")
            } else {
                // "auto" becomes "follow_system". Other values, for example "zh_CN", pass through
                // unchanged.
                if (languageType == "auto") {
                    languageType = "follow_system"
                } else if (languageType == null || languageType == "") {
                    languageType = "en_US"
                }
                // The type is set before the event is posted, so LanguageEvent listeners act on
                // the new value.
                Languages.setLocalLanType(languageType)
                LiveEventBus.get(LanguageEvent::class.java).post(LanguageEvent(languageType))
                returnMessage.putInt("code", 1000)
                returnMessage.putString("msg", "success")
            }
            promise.resolve(returnMessage)
        } catch (e: Exception) {
            // Any exception resolves code 1002 with its message instead of rejecting.
            returnMessage.putInt("code", 1002)
            returnMessage.putString("msg", e.message)
            promise.resolve(returnMessage)
        }
    }

    /**
     * 设置上报信息
     * @param appNorthUrl 上报地址
     * @param capabilityList 上报白名单
     */
    @ReactMethod
    fun setReportServerInfo(appNorthUrl: String, capabilityList: String) {
        // Writes both values to key-value storage. There is no promise, so JS gets no
        // confirmation.
        MmkvUtils.put("appNorthUrl", appNorthUrl)
        MmkvUtils.put("capabilityList", capabilityList)
    }

    @ReactMethod
    fun setTestServerSwitch(value: Boolean, promise: Promise){
        // Stored as 1 or 0. The resolved text reads, for example, "set testServer :1".
        MmkvUtils.put("isTestOperators",if(value) 1 else 0)
        promise.resolve("set testServer :" + if(value) 1 else 0)
    }

    @ReactMethod
    fun speedTest(){
        // All the work runs on the UI thread, including the init call and any wait for a previous
        // run to stop.
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            currentActivity.runOnUiThread {
                if (!::mSpeedSystem.isInitialized) {
                    mSpeedSystem = SpeedFactory.createSystem(currentActivity)
                }
                // Cancels a running test first. With the 500 ms sleep inside speedTestStop, the UI
                // thread waits about one second before the new run starts.
                if (speedTestRunning) {
                    speedTestStop()
                    Thread.sleep(500)
                }
                speedTestRunning = true
                // After an accepted init, later calls skip init and start the task directly.
                if (speedTestInitialized) {
                    speedTestDoTask("", "")
                }
                else {
                    // A false return emits "failed" at once. The init outcome itself arrives later
                    // through report_result with testtype "init".
                    val res = mSpeedSystem.init(
                        "YOUR_SPEED_SDK_KEY",
                        object : SpeedTaskListener {
                            // QoS strings are forwarded to JS unchanged.
                            override fun report_qos(qos: String) {
                                sendStringEvent(reactContext, "SpeedTaskListener", qos)
                            }

                            override fun report_result(result: String) {
                                val context=reactContext
                                try {
                                    val jsonObject = JsonParser.parseString(result).getAsJsonObject()
                                    if (jsonObject.has("testtype")) {
                                        val testType = jsonObject["testtype"].asString
                                        if (testType == "init") {
                                            if (jsonObject.has("result")) {
                                                val initResult = jsonObject["result"].asInt
                                                // Init result 993 uninitializes the SDK and emits
                                                // "failed" instead of the raw result. Any other code
                                                // marks init done and starts the task if a run is
                                                // still wanted.
                                                if (initResult == 993 ) {
                                                    mSpeedSystem.uninit()
                                                    sendStringEvent(context, "SpeedTaskListener", "failed")
                                                    return
                                                } else {
                                                    speedTestInitialized = true
                                                    if (speedTestRunning) {
                                                        speedTestDoTask("","")
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                                // Every result except the 993 case is forwarded as raw JSON. Parse
                                // errors are swallowed, so the raw string still goes out.
                                sendStringEvent(context, "SpeedTaskListener", result)
                            }
                        }
                    )
                    if (!res) {
                        sendStringEvent(reactContext, "SpeedTaskListener", "failed")
                    }
                }

            }
        }
    }

    /**
     * Starts the SDK speed test, and afterwards passes router info only when both mac and sn are
     * non-empty. A nonzero return clears speedTestRunning and emits that code. Example: ret 5
     * sends {"testtype":"speedtest","result":5}.
     */
    fun speedTestDoTask(route_mac: String, route_sn: String){
        val ret = mSpeedSystem.do_task("{\"testtype\":\"speedtest\", \"params\":\"\"}", null)
        if (!TextUtils.isEmpty(route_mac) && !TextUtils.isEmpty(route_sn)) {
            mSpeedSystem.setRouteInfo(route_mac, route_sn)
        }

        if (ret != 0) {
            speedTestRunning = false
            try {
                val jsonObject1 = JsonObject()
                jsonObject1.addProperty("testtype", "speedtest")
                jsonObject1.addProperty("result", ret)
                val jsonString = jsonObject1.toString()
                sendStringEvent(reactContext, "SpeedTaskListener", jsonString)
            } catch (e: Exception) {
                Log.d("speedTestDoTask", "Error parsing JSON: ${e.message}")
            }
        }
    }

    @ReactMethod
    fun  speedTestRouterInfo(route_mac: String, route_sn: String){
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            currentActivity.runOnUiThread {
                if (!::mSpeedSystem.isInitialized) {
                    mSpeedSystem = SpeedFactory.createSystem(currentActivity)
                }
                if (speedTestRunning) {
                    speedTestStop()
                    Thread.sleep(500)
                }
                speedTestRunning = true
                if (speedTestInitialized) {
                    speedTestDoTask(route_mac, route_sn)
                }
                else {
                    val res = mSpeedSystem.init(
                        "YOUR_SPEED_SDK_KEY",
                        object : SpeedTaskListener {
                            override fun report_qos(qos: String) {
                                sendStringEvent(reactContext, "SpeedTaskListener", qos)
                            }

                            override fun report_result(result: String) {
                                val context = reactContext
                                Log.d("speedTest report_result", result)
                                try {
                                    val jsonObject = JsonParser.parseString(result).getAsJsonObject()
                                    if (jsonObject.has("testtype")) {
                                        val testType = jsonObject["testtype"].asString
                                        if (testType == "init") {
                                            if (jsonObject.has("result")) {
                                                val initResult = jsonObject["result"].asInt
                                                // Unlike speedTest, only init result 0 counts as
                                                // success here. A nonzero result is emitted at once.
                                                // For 993 the SDK is also uninitialized, and the
                                                // method returns before the final send.
                                                if (initResult != 0) {
                                                    sendStringEvent(context, "SpeedTaskListener", result)
                                                    if (initResult == 993) {
                                                        Log.d("speedTest report_result", "mSpeedSystem init failed")
                                                        mSpeedSystem.uninit()
                                                        return
                                                    }
                                                } else {
                                                    Log.d("speedTest report_result","mSpeedSystem init success")
                                                    speedTestInitialized = true
                                                    if (speedTestRunning) {
                                                        speedTestDoTask(route_mac, route_sn)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    Log.d("speedTest report_result", "Error parsing JSON: ${e.message}")
                                }
                                sendStringEvent(context, "SpeedTaskListener", result)
                            }
                        }
                    )
                    if (res) {
                        Log.d("speedTest", "mSpeedSystem init")
                    } else {
                        sendStringEvent(reactContext, "SpeedTaskListener", "failed")
                    }
                }
            }
        }
    }

    @ReactMethod
    fun speedTestStop() {
        try {
            speedTestRunning = false
            if (::mSpeedSystem.isInitialized) {
                mSpeedSystem.cancel_task()
                Thread.sleep(500)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun startAppByPackage(packageName: String, promise: Promise?){
        // getLaunchIntentForPackage returns null when the package has no launch activity. That
        // case is only logged.
        val startIntent =
            reactContext?.packageManager?.getLaunchIntentForPackage(packageName)
        if (startIntent != null) {
            // NEW_TASK is needed because the start comes from the application context rather than
            // an activity.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            RnContanierService.logger.d(moduleName, "startAppByPackage: start $packageName")
            reactContext?.startActivity(startIntent)
        } else {
            RnContanierService.logger.d(moduleName, "startAppByPackage: start $packageName error")
        }
    }
    @ReactMethod
    fun startApplicationSettings(){
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            // Opens this app's details page in system settings, using a "package" URI built from
            // the current package name.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", currentActivity.packageName, null)
            intent.data = uri
            currentActivity.startActivity(intent)
        }
    }

    @ReactMethod
    fun startLocationSettings(){
        // Does nothing without a current activity.
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            currentActivity.startActivity(intent)
        }
    }

    @ReactMethod
    fun startWifiSettings(){
        // Does nothing without a current activity.
        val currentActivity = this.currentActivity
        if (currentActivity != null) {
            val intent = Intent()
            intent.action = Settings.ACTION_WIFI_SETTINGS
            currentActivity.startActivity(intent)
        }
    }

    /**
     * 取消注册广播接收器
     * 组件销毁时调用
     */
    fun unregisterReceiver() {
        // The field is cleared only after a successful unregister. If the unregister throws, the
        // field keeps the receiver and a later setupBroadcastReceiver skips registration.
        resultReceiver?.let { receiver ->
            try {
                reactContext.unregisterReceiver(receiver)
                this.resultReceiver = null
                Log.d(moduleName, "BroadcastReceiver unregistered successfully")
            } catch (e: IllegalArgumentException) {
                Log.w(moduleName, "Receiver was not registered: ${e.message}")
            } catch (e: Exception) {
                Log.e(moduleName, "Error unregistering receiver: ${e.message}")
            }
        }
    }

    @ReactMethod
    fun unregisterWifiReceiver(){
        RnContanierService.logger.d(moduleName, "unregisterWifiReceiver")
        Log.i(moduleName, "unregisterWifiReceiver")
        // receiverTag prevents unregistering a receiver that isn't registered, which would throw
        // IllegalArgumentException.
        if (receiverTag) {
            receiverTag = false
            RnContanierService.logger.d(moduleName, "need unregisterWifiReceiver")
            this.reactContext?.unregisterReceiver(mReceiver)
        }
    }

    @ReactMethod
    fun unzipRnFile(isIncrement: Boolean, oldVersionFile: String, newVersionFile: String, patchFile: String, appId: String){
        // Incremental updates call BS.patch first. Any return other than 0 logs and stops before
        // unzipping.
        if (isIncrement) {
            val patchResult =
                BS.patch(oldVersionFile, newVersionFile, patchFile) == 0
            if (!patchResult){
                RnContanierService.logger.d(moduleName, "rn file patch fail")
                return
            }
        }

        try {
            val unzipFile = File(newVersionFile)
            // Unpacks into rn/<appId> under the app's external files directory. For example, appId
            // "home" lands in files/rn/home.
            val unzipTargetFolder = File(BaseApp.getInstance().getExternalFilesDir(null),"rn" + File.separator + appId)
            unZipFile(unzipFile, unzipTargetFolder)
        } catch (e: ZipException) {
            // Only ZipException is caught and logged. Other exceptions reach the bridge.
            Log.w("[CHECK] RnUtilManager version update unzip error: ", e)
        }
    }

    @ReactMethod
    fun decode(path: String, promise: Promise) {
    }

}
