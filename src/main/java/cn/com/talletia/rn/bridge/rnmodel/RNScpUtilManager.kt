/*
 * A React Native native module that keeps one WebSocket connection open to a URL given from
 * JavaScript, sends a given message as soon as the socket opens, and forwards each text frame it
 * receives to JavaScript as a "ScpLongMsgEvent" device event. A JavaScript call to
 * changeLongConnectionEvent goes through processMultipleEvents and changeRegEvent to
 * establishConnection. That method closes the current socket and, 500 ms later on the main looper,
 * establishNewConnection builds a fresh listener and socket from CustomOkHttpClient.customOkHttp.
 * The fields connectState, currentWebSocket and currentListener are shared between the caller's
 * thread, the main looper and OkHttp's listener threads, and a listener clears the references only
 * while it is still the current one.
 */
package cn.com.talletia.rn.bridge.rnmodel

import com.talletia.common.backend.scpLConnect.OperationCallback as ScpOperationCallback
import android.os.Handler
import android.os.Looper

import cn.com.talletia.rn.services.RnContanierService
import cn.com.talletia.scan.cn.com.zte.rn.bridge.rnmodel.CustomOkHttpClient

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule

import java.util.Locale

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

class RNScpUtilManager(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    companion object {

        private const val TAG = "RNScpUtilManager"
        const val KEY_STORE_TYPE_P12 = "PKCS12"

        /**
         * State values kept in connectState: CONNECTING when a socket is requested, CONNECTED in
         * onOpen, and NOT_CONNECTED after a close, a failure or a caught exception.
         */
        private const val NOT_CONNECTED = 0
        private const val CONNECTING = 1
        private const val CONNECTED = 2
    }
    /**
     * Written from several threads, but only some of the writes happen inside synchronized(this).
     */
    var connectState: Int = NOT_CONNECTED
    private var currentTestUrl: String? = null
    private var okHttpClient: OkHttpClient? = null
    var currentConnectionMsg: String? = null
    var currentConnectionUrl: String? = null
    /**
     * currentListener and currentWebSocket identify the live socket, so a listener from an older
     * socket can tell by identity that it is no longer current.
     */
    var currentListener: WebSocketListener? = null
    var currentWebSocket: WebSocket? = null

    /**
     * The callback argument is ignored; this method only logs and then delegates.
     */
    private fun changeRegEvent(
        callback: ScpOperationCallback?,
        testUrl: String?,
        testMsg: String?
    ) {
        RnContanierService.logger.d(
            TAG,
            "changeRegEvent: connectState=${connectState}, testMsg=$testMsg"
        )
        establishConnection(testUrl, testMsg)
    }

    private fun establishConnection(testUrl: String?, testMsg: String?) {

        RnContanierService.logger.d(
            TAG,
            "establishConnection String:" + testUrl + ", testMsg:" + testMsg
        )

        // A null or empty URL or message returns before closing anything, so an existing socket
        // keeps running.
        if (testUrl.isNullOrEmpty() || testMsg.isNullOrEmpty()) {
            RnContanierService.logger.e(
                TAG,
                "establishConnection: URL or message is empty"
            )
            return
        }

        try {
            // 关闭现有连接
            closeExistingConnection("Reconnecting")

            // 延迟 500ms 后再建立新连接
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs on the main thread. Two quick calls schedule two delayed opens, and the
                // second open closes the first socket inside establishNewConnection.
                establishNewConnection(testUrl, testMsg)
            }, 500)

        } catch (e: Exception) {
            RnContanierService.logger.e(TAG, "establishConnection error: ${e.message}")
            connectState = NOT_CONNECTED
        }
    }
    private fun getCurrentLanguage(): String {
        // 获取设备当前语言
        val systemLanguage = Locale.getDefault().language
        // Only "zh" maps to "zh_CN"; any other language, for example "fr", gives "en_US".
        return when (systemLanguage) {
            "zh" -> "zh_CN" // 中文
            "en" -> "en_US"
            else -> "en_US"
        }
    }

    // 关闭现有连接
    private fun closeExistingConnection(reason: String) {
        // The references are cleared at once rather than in onClosed, so when the old listener's
        // close callbacks arrive later, they find currentListener !== this and leave the new
        // socket's references alone.
        RnContanierService.logger.d(TAG, "Closing existing connection: $reason")

        currentWebSocket?.let { webSocket ->
            try {
                // 1000 is the WebSocket normal-closure status code.
                webSocket.close(1000, reason)
                RnContanierService.logger.d(TAG, "Sent close frame to existing WebSocket")
            } catch (e: Exception) {
                RnContanierService.logger.e(TAG, "Error closing WebSocket: ${e.message}")
            }
        }

        // 清理引用
        currentWebSocket = null
        currentListener = null
        connectState = NOT_CONNECTED
    }

    // 建立新连接
    private fun establishNewConnection(testUrl: String, testMsg: String) {
        // Request.Builder.url throws for a malformed URL; the catch below handles that and resets
        // the state to NOT_CONNECTED.
        try {
            // ✅ 1. 无论如何都新建请求对象
            val request = Request.Builder()
                .url(testUrl)
                .build()

            // ✅ 2. WebSocket 客户端
            val clientWebsocket = CustomOkHttpClient.customOkHttp
            if (clientWebsocket != null) {
                // ✅ 3. 创建独立监听器
                val listener = object : WebSocketListener() {
                    // ✅ 使用局部变量而不是共享变量
                    private var myConnectState = CONNECTING

                    override fun onOpen(webSocket: WebSocket, response: Response) {
                        RnContanierService.logger.d(
                            TAG,
                            "WebSocket connection opened! [Instance: ${this.hashCode()}]"
                        )
                        // A failed send is only logged; the state still becomes CONNECTED below.
                        myConnectState = CONNECTED

                        try {
                            webSocket.send(testMsg)
                            RnContanierService.logger.d(
                                TAG,
                                "Message sent from instance: ${this.hashCode()}, message: $testMsg"
                            )
                        } catch (e: Exception) {
                            RnContanierService.logger.e(
                                TAG,
                                "Failed to send message: ${e.message}"
                            )
                        }

                        // OkHttp calls this on its own thread. Taking the module lock makes it
                        // wait until the block that created the socket has finished, so that
                        // block's CONNECTING can never overwrite this CONNECTED.
                        synchronized(this@RNScpUtilManager) {
                            connectState = CONNECTED
                            currentConnectionUrl = testUrl
                            currentConnectionMsg = testMsg
                        }
                    }

                    override fun onMessage(webSocket: WebSocket, text: String) {
                        RnContanierService.logger.d(
                            TAG,
                            "WebSocket message received [Instance: ${this.hashCode()}]: $text"
                        )
                        // The raw text is passed to JavaScript unchanged.
                        reactApplicationContext.getJSModule(
                            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
                        ).emit("ScpLongMsgEvent", text)
                    }

                    // Binary frames are logged and dropped; nothing reaches JavaScript.
                    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                        RnContanierService.logger.d(
                            TAG,
                            "WebSocket binary message received [Instance: ${this.hashCode()}]"
                        )
                    }

                    // onClosing, onClosed and onFailure all reset the shared state in the same
                    // way. Each listener nulls the references only if it is still currentListener,
                    // so a late callback from a replaced socket cannot wipe out its successor.
                    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                        RnContanierService.logger.d(
                            TAG,
                            "WebSocket closing [Instance: ${this.hashCode()}]: $code - $reason"
                        )
                        myConnectState = NOT_CONNECTED
                        synchronized(this@RNScpUtilManager) {
                            connectState = NOT_CONNECTED

                            // ✅ 只有当前监听器才能清理全局状态
                            if (currentListener === this) {
                                currentListener = null
                                currentWebSocket = null
                            }
                        }
                    }

                    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                        RnContanierService.logger.d(
                            TAG,
                            "WebSocket closed [Instance: ${this.hashCode()}]: $code - $reason"
                        )
                        myConnectState = NOT_CONNECTED
                        synchronized(this@RNScpUtilManager) {
                            connectState = NOT_CONNECTED

                            // ✅ 只有当前监听器才能清理全局状态
                            if (currentListener === this) {
                                currentListener = null
                                currentWebSocket = null
                            }
                        }
                    }

                    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                        RnContanierService.logger.e(
                            TAG,
                            "WebSocket connection failed [Instance: ${this.hashCode()}]: ${t.message}"
                        )
                        myConnectState = NOT_CONNECTED
                        synchronized(this@RNScpUtilManager) {
                            connectState = NOT_CONNECTED

                            // ✅ 只有当前监听器才能清理全局状态
                            if (currentListener === this) {
                                currentListener = null
                                currentWebSocket = null
                            }
                        }
                    }
                }

                // ✅ 4. 重新建立新连接
                synchronized(this@RNScpUtilManager) {
                    closeExistingConnection("Reconnecting")
                    currentListener = listener
                    currentWebSocket = clientWebsocket.newWebSocket(request, listener)

                    RnContanierService.logger.d(TAG, "Created new WebSocket instance: ${listener.hashCode()}")

                    currentTestUrl = testUrl
                    connectState = CONNECTING
                    currentConnectionUrl = testUrl
                    currentConnectionMsg = testMsg
                }
            } else {
                RnContanierService.logger.e(
                    TAG,
                    "establishConnection: okHttpClientWebSocket is null"
                )
                // Without a shared client no socket is created, and the state falls back to
                // NOT_CONNECTED.
                connectState = NOT_CONNECTED
            }
        } catch (e: Exception) {
            RnContanierService.logger.e(TAG, "establishNewConnection error: ${e.message}")
            connectState = NOT_CONNECTED
        }
    }

    public fun closeConnection() {
        closeExistingConnection("Manual close")
    }

    override fun getName(): String {
        // JavaScript reaches this module through NativeModules under this name.
        return TAG
    }

    /**
     * Unlike establishNewConnection, this does not close an existing socket and does not store the
     * new one in currentWebSocket, so closeConnection cannot reach the socket it opens.
     */
    private fun establishConnectionWithListener(url: String?, msg: String?) {
        if (url.isNullOrEmpty() || msg.isNullOrEmpty()) return

        val request = Request.Builder().url(url).build()
        val okHttpClient = CustomOkHttpClient.customOkHttp
        if (okHttpClient != null){
            val websocketListener = LongConnectionListener()
            websocketListener.setMessage(msg)
            okHttpClient.newWebSocket(request, websocketListener)
            connectState = CONNECTING
            currentConnectionUrl = url
            currentConnectionMsg = msg
        }
    }

    /**
     * The promise resolves with "Connection initiated" as soon as the connection is scheduled. It
     * is rejected only if scheduling throws, never because of a later socket failure.
     */
    private fun processMultipleEvents(promise: Promise, testUrl: String?, testMsg: String?) {
        try {
            RnContanierService.logger.d(TAG, "Processing multiple events enter: ")
            changeRegEvent(null, testUrl, testMsg)
            promise.resolve("Connection initiated")
        } catch (e: Exception) {
            RnContanierService.logger.e(TAG, "processMultipleEvents error: ${e.message}")
            promise.reject("MULTIPLE_EVENTS_ERROR", "Failed to process multiple events: ${e.message}")
        }
    }

    // 外部调用入口
    @ReactMethod
    fun changeLongConnectionEvent(params1: String, params2: String, promise: Promise) {
        // params1 becomes the socket URL and params2 the message sent on open. The surrounding
        // catch rejects with a different code from processMultipleEvents' own catch.
        try {
            RnContanierService.logger.d(
                TAG,
                "changeLongConnectionEvent params: ${params1} ${params2}"
            )
            processMultipleEvents(promise,params1,params2)
        } catch (e: Exception) {
            RnContanierService.logger.e(TAG, "changeLongConnectionEvent error: ${e.message}")
            promise.reject("PROCESSING_ERROR", "Failed to process events: ${e.message}")
        }
    }

    /**
     * Writes connectState without the module lock and has no onClosed override. The message must
     * be set through setMessage before the socket opens.
     */
    inner class LongConnectionListener : WebSocketListener() {

        private var connectionMessage: String? = null // 这里保存要发送的消息

        override fun onMessage(webSocket: WebSocket, text: String) {
           RnContanierService.logger.d(TAG, "WebSocket message received: $text")
            reactApplicationContext.getJSModule(
                DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
            ).emit("ScpLongMsgEvent", text)

        }
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // 连接成功时立刻发
           RnContanierService.logger.d(TAG, "WebSocket connection opened!")
            connectState = CONNECTED
            // With no message set, the open is only logged as an error and nothing is sent.
            connectionMessage?.let {
                webSocket.send(it)
               RnContanierService.logger.d(TAG, "Message sent: $it")
            } ?: run {
               RnContanierService.logger.e(TAG, "No message to send!")
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
           RnContanierService.logger.d(TAG, "WebSocket binary message received")
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
           RnContanierService.logger.e(TAG, "WebSocket connection failed: ${t.message}")
            connectState = NOT_CONNECTED
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
           RnContanierService.logger.d(TAG, "WebSocket closing: $code - $reason")
            connectState = NOT_CONNECTED
        }

        // 设置要发送的消息
        fun setMessage(message: String) {
            connectionMessage = message
        }
    }
}
