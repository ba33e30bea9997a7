/*
 * Exposes WeChat operations to React Native JavaScript: fetching tokens, tickets and invoices,
 * opening a mini program, forwarding raw SDK requests, and sharing a web page or mini program to a
 * chat. Calls that reach the WeChat app go through WeiXinService.getWxApi with the current
 * activity, so they need a live activity. getInvoice, getWxToken and getWXTicket run in
 * GlobalScope coroutines and settle a Promise. openWechatMiniProgram and shareByWechat answer
 * through a Callback with 0, -1 or -3. sendReq settles its promise either through a callback it
 * registers on WeiXinService or by rejecting.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.graphics.BitmapFactory
import cn.com.talletia.app.base.sl.ShareUtils
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.rn.R
import cn.com.talletia.wxapi.WeiXinService
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.tencent.mars.xlog.Log
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage
import com.tencent.mm.opensdk.modelbiz.CreateChatroom
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *@Description: 桥接微信三方模块
 */
class RNWXManager(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * SHARE_LINK_URL and SHARE_MINI_PROGRAM are values of the shareType entry, not keys; the rest
     * are keys read from the map passed to shareByWechat.
     */
    companion object {
        private const val TAG = "RNWXManager"
        //分享类型
        private const val SHARE_TYPE = "shareType"
        //网页分享
        private const val SHARE_URL = "url"
        //标题
        private const val SHARE_TITLE = "title"
        //描述信息
        private const val SHARE_DESCRIPTION = "description"
        //分享封面图
        private const val SHARE_IMG = "img"
        private const val SHARE_VIDEO = "video"
        //分享小程序
        private const val SHARE_MINI_PROGRAM = "mini_program"
        private const val SHARE_MINI_PROGRAM_USER_NAME = "miniProgramUserName"
        private const val SHARE_MINI_PROGRAM_PATH = "miniProgramPath"
        private const val SHARE_MINI_PROGRAM_TYPE = "miniProgramType"
        private const val SHARE_LINK_URL = "link_url"
    }

    /**
     * Appends the current epoch milliseconds to the prefix, so "webpage" at 123 ms gives
     * "webpage123", and a null type gives just "123"; shareByWechat uses
     * ShareUtils.buildTransaction, not this method.
     */
    @ReactMethod
    private fun buildTransaction(type: String?): String {
        return if (type == null) {
            System.currentTimeMillis().toString()
        } else type + System.currentTimeMillis()
    }

    /**
     * 获取Invoice
     */
    @ReactMethod
    fun getInvoice(promise: Promise) {
        // The coroutine lets the bridge call return at once; the promise resolves with whatever
        // getInvoice hands to the lambda, and only an exception thrown while calling getInvoice
        // reaches the catch.
        GlobalScope.launch {
            try {
                WeiXinService.getInvoice {
                    promise.resolve(it)
                }
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }

    /**
     * 桥接模块名称
     */
    override fun getName(): String {
        // JavaScript looks the module up under this exact string, so renaming it breaks every
        // caller on the JS side.
        return "RNWXManager"
    }

    /**
     * 获取微信安全接口ID
     */
    @ReactMethod
    fun getWXSecID(promise: Promise) {
        promise.resolve("YOUR_WX_SEC_ID")
    }

    /**
     * 获取Ticket
     */
    @ReactMethod
    fun getWXTicket(type: String, promise: Promise) {
        GlobalScope.launch {
            // 获取token失败时直接拒绝，不再请求ticket
            var token = ""
            try {
                token = WeiXinService.getToken()
            } catch (e: Exception) {
                promise.reject(e)
                return@launch
            }
            // Reached only with a token from the step above; type is passed to getTicket
            // unchanged, and a failure here rejects the same promise.
            try {
                val ticket = WeiXinService.getTicket(token, type)
                promise.resolve(ticket)
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }

    /**
     * 获取微信appid
     */
    @ReactMethod
    fun getWxAppID(promise: Promise) {
        promise.resolve("YOUR_WX_APP_ID")
    }

    /**
     * 获取token口令
     */
    @ReactMethod
    fun getWxToken(promise: Promise) {
        // Same coroutine pattern as getInvoice, but the token is returned by getToken directly
        // rather than through a lambda.
        GlobalScope.launch {
            try {
                val token = WeiXinService.getToken()
                promise.resolve(token)
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }

    /**
     * 跳转小程序
     */
    @ReactMethod
    fun openWechatMiniProgram(params: ReadableMap, callback: Callback) {
        // Callback codes here: -1 for no activity, WeChat not installed or a missing user name; 0
        // when sendReq returns true; -3 when it returns false or anything throws.
        try {
            val activity = getCurrentActivity()
            if (activity == null) {
                Log.e(TAG, "openWechatMiniProgram: currentActivity is null")
                callback.invoke(-1)
                return
            }
            if (!WeiXinService.getWxApi(activity).isWXAppInstalled) {
                callback.invoke(-1)
                return
            }
            // A missing path becomes "" and a missing type 0, but a missing user name stays null
            // and is rejected just below.
            val userName = if (params.hasKey("miniProgramUserName")) params.getString("miniProgramUserName") else null
            val path = if (params.hasKey("miniProgramPath")) params.getString("miniProgramPath") else ""
            val miniType = if (params.hasKey("miniProgramType")) params.getInt("miniProgramType") else 0
            if (userName.isNullOrEmpty()) {
                Log.e(TAG, "openWechatMiniProgram: miniProgramUserName is required")
                callback.invoke(-1)
                return
            }
            val req = WXLaunchMiniProgram.Req().apply {
                this.userName = userName
                this.path = path
                // Only 1 and 2 pass through; any other number, such as 5 or -1, is sent as 0.
                miniprogramType = when (miniType) {
                    1 -> 1
                    2 -> 2
                    else -> 0
                }
            }
            // The boolean only says whether the request was handed to WeChat, not what the user
            // did there.
            val sent = WeiXinService.getWxApi(activity).sendReq(req)
            if (sent) {
                callback.invoke(0)
            } else {
                Log.e(TAG, "openWechatMiniProgram: sendReq failed")
                callback.invoke(-3)
            }
        } catch (e: Exception) {
            Log.e(TAG, "openWechatMiniProgram error: ${e.message}")
            e.printStackTrace()
            callback.invoke(-3)
        }
    }

    /**
     * RN请求微信接口
     */
    @ReactMethod
    fun sendReq(readableMap: ReadableMap, promise: Promise) {
        // Registered before the type check, so the promise can be resolved by this callback or
        // rejected below, whichever runs.
        WeiXinService.setMCallBack {
            promise.resolve(it)
        }
        // Numbers from JavaScript arrive as Double, so a "key" of 1 is read as 1.0 and prints as
        // "1.0"; a missing key prints as "null", hence the check below.
        val map = readableMap.toHashMap().toMap()
        val type = map.get("key").toString()
        if (type.isNullOrEmpty() || type == "null") {
            promise.reject(Exception("type is missing"))
            return
        }
        try {
            val req: BaseReq = when (type.toDouble().toInt()) {
                // Each branch converts the whole map, "key" included, to JSON and back, so map
                // entries whose names match fields of the request class fill those fields.
                AddCardToWXCardPackage.Req().type ->
                    JsonUtil.fromJson(JsonUtil.toJson(map), AddCardToWXCardPackage.Req::class.java)

                ChooseCardFromWXCardPackage.Req().type ->
                    JsonUtil.fromJson(JsonUtil.toJson(map), ChooseCardFromWXCardPackage.Req::class.java)

                CreateChatroom.Req().type ->
                    JsonUtil.fromJson(JsonUtil.toJson(map), CreateChatroom.Req::class.java)

                GetMessageFromWX.Req().type ->
                    JsonUtil.fromJson(JsonUtil.toJson(map), GetMessageFromWX.Req::class.java)

                else ->
                    JsonUtil.fromJson(JsonUtil.toJson(map), SendMessageToWX.Req::class.java)
            }
            // With no current activity this throws, and the catch below rejects the promise.
            val currentActivity = getCurrentActivity()!!
            WeiXinService.getWxApi(currentActivity).sendReq(req)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }

    /**
     * 微信分享
     */
    @ReactMethod
    fun shareByWechat(readableMap: ReadableMap, callback: Callback) {
        // A current activity is required. Without one the callback gets -1.
        val currentActivity = getCurrentActivity()
        if (currentActivity == null) {
            Log.e(TAG, "shareByWechat: currentActivity is null")
            callback.invoke(-1)
            return
        }
        val api = WeiXinService.getWxApi(currentActivity)
        // Callback codes: 0 when sent, -1 when there is no activity or WeChat is not installed,
        // -3 for an unknown share type.
        if (api.isWXAppInstalled) {
            //判断分享类型
            val shareType = if (readableMap.hasKey(SHARE_TYPE)) readableMap.getString(SHARE_TYPE) else null
            // Web page share: url, title and description come straight from the map, and the
            // thumbnail is always the app's launch icon.
            if (SHARE_LINK_URL == shareType) {
                val wxPageObj = WXWebpageObject()
                wxPageObj.webpageUrl = readableMap.getString(SHARE_URL)
                val msg = WXMediaMessage(wxPageObj)
                msg.title = readableMap.getString(SHARE_TITLE)
                msg.description = readableMap.getString(SHARE_DESCRIPTION)
                val thumbBmp = BitmapFactory.decodeResource(getCurrentActivity()!!.resources, R.drawable.launch_icon)
                msg.thumbData = ShareUtils.bmpToByteArray(thumbBmp, true)
                val req = SendMessageToWX.Req().apply {
                    transaction = ShareUtils.buildTransaction("webpage")
                    message = msg
                    // WXSceneSession sends the share to a chat conversation.
                    scene = SendMessageToWX.Req.WXSceneSession
                }
                val currentActivity = getCurrentActivity()!!
                WeiXinService.getWxApi(currentActivity).sendReq(req)
                // Reports 0 whether or not sendReq returned true.
                callback.invoke(0)
            } else if (SHARE_MINI_PROGRAM == shareType) {
                val miniProgram = WXMiniProgramObject().apply {
                    webpageUrl = readableMap.getString(SHARE_URL)
                    userName = readableMap.getString(SHARE_MINI_PROGRAM_USER_NAME)
                    path = readableMap.getString(SHARE_MINI_PROGRAM_PATH)
                    // A missing miniProgramType defaults to 0, as in openWechatMiniProgram.
                    miniprogramType = if (readableMap.hasKey(SHARE_MINI_PROGRAM_TYPE)) readableMap.getInt(SHARE_MINI_PROGRAM_TYPE) else 0
                }
                val msg = WXMediaMessage(miniProgram).apply {
                    title = readableMap.getString(
                        SHARE_TITLE
                    )
                    description = readableMap.getString(SHARE_DESCRIPTION)
                }
                // A thumbnail is resolved from the "img" value first; when resolveThumbData gives
                // null, the launch icon is used instead.
                val thumbUrl = if (readableMap.hasKey(SHARE_IMG)) readableMap.getString(SHARE_IMG) else null
                var thumbData = ShareUtils.resolveThumbData(getCurrentActivity()!!, thumbUrl)
                if (thumbData == null) {
                    val icon = BitmapFactory.decodeResource(getCurrentActivity()!!.resources, R.drawable.launch_icon)
                    thumbData = ShareUtils.bmpToByteArray(icon, true)
                }
                msg.thumbData = thumbData
                val req = SendMessageToWX.Req().apply {
                    transaction = ShareUtils.buildTransaction("miniProgram")
                    message = msg
                    scene = SendMessageToWX.Req.WXSceneSession
                }
                val currentActivity = getCurrentActivity()!!
                WeiXinService.getWxApi(currentActivity).sendReq(req)
                callback.invoke(0)
            } else {
                // Any other shareType, including an absent one, lands here.
                callback.invoke(-3)
            }
        } else {
            callback.invoke(-1)
        }
    }

}
