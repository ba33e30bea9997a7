/*
 * Bridges home and device state between React Native JavaScript and the native backend in both
 * directions. JS can read cached home and device lists, which are stored encoded in preferences
 * and decoded before being resolved. JS can also read or set the current home id and hand
 * callbacks to the backend for change notifications. In the other direction the module is
 * subscribed to EventBus from initialize until onCatalystInstanceDestroy, and it forwards home
 * changes and home-list changes to JS as device events.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.text.TextUtils
import android.util.Log
import cn.com.talletia.android.util.AESFactory
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.talletia.common.backend.AppMainBackend
import com.talletia.common.backend.PreferenceUtils
import com.talletia.common.backend.msg.ChangeHomeMsg
import com.talletia.common.backend.msg.HomeListChangeMsg
import com.talletia.common.ui.AppApplication
import lib.zte.homecare.znative.ZTELib
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * react native
 */
class RNHomeManager(private val mContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(mContext) {

    companion object {
        const val MODULE_NAME = "RNHomeManager"
    }

    override fun initialize() {
        super.initialize()
        // Registration depends on the @Subscribe methods below, since EventBus throws when a
        // registered class has none; it must stay paired with the unregister in
        // onCatalystInstanceDestroy.
        EventBus.getDefault().register(this)
    }

    override fun invalidate() {
        onCatalystInstanceDestroy()
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun notifyChange(callback: Callback?) {
        com.tencent.mars.xlog.Log.d(MODULE_NAME, "notifyChange call")
        // The callback is handed to the backend unchanged; when and how it is invoked is decided
        // by AppMainBackend.
        AppMainBackend.getInstance().getHomeList(callback)
    }

    @ReactMethod
    @Throws(Exception::class)
    fun getHomeList(promise: Promise) {
        // A stored value of two characters or fewer counts as empty; that case, or no value at
        // all, resolves with an empty string rather than rejecting.
        val prefenrenceHomeListInfo: String? = PreferenceUtils.getStringPreference(
            AppApplication.appContext, "home_list", null
        )
        if (!TextUtils.isEmpty(prefenrenceHomeListInfo) && prefenrenceHomeListInfo!!.length > 2) {
            // The stored text is decoded with the key from the native library, and the result is
            // resolved as a plain string, leaving any parsing to JS.
            val secretKey = ZTELib.getInstence().blowfishKey
            val decryptionInfo = AESFactory.decode(prefenrenceHomeListInfo, secretKey)
            promise.resolve(decryptionInfo)
        } else {
            promise.resolve("")
        }
    }

    @ReactMethod
    fun notifyCurrentHomeId(homeId: String) {
        Log.d(MODULE_NAME, "notifyCurrentHomdId: $homeId")
        // An empty id is ignored, so JS cannot clear the current selection through this call.
        if (!TextUtils.isEmpty(homeId)) {
            // The message goes out on the default EventBus; this module's own ChangeHomeMsg
            // subscriber forwards to JS only messages whose fromRn is false.
            EventBus.getDefault().post(ChangeHomeMsg(true, homeId))
        }
    }

    @ReactMethod
    fun getCurrentHomeId(promise: Promise) {
        val currentHomeId = AppMainBackend.getInstance().selectHomeId
        Log.d(MODULE_NAME, "getCurrentHomeId: $currentHomeId")
        promise.resolve(currentHomeId)
    }

    @ReactMethod
    fun notifyDeviceChange(callback: Callback?) {
        com.tencent.mars.xlog.Log.d(MODULE_NAME, "notifyDeviceChange call")
        AppMainBackend.getInstance().onNotifyDeviceChange(callback)
    }

    @ReactMethod
    @Throws(Exception::class)
    fun getDeviceList(promise: Promise) {
        // The same length rule and decoding as getHomeList, applied to the device-info preference.
        val prefenrenceHomeListInfo: String? = PreferenceUtils.getStringPreference(
            AppApplication.appContext, "device_info_guwang", null
        )
        if (!TextUtils.isEmpty(prefenrenceHomeListInfo) && prefenrenceHomeListInfo!!.length > 2) {
            val secretKey = ZTELib.getInstence().blowfishKey
            val decryptionInfo = AESFactory.decode(prefenrenceHomeListInfo, secretKey)
            promise.resolve(decryptionInfo)
        } else {
            promise.resolve("")
        }
    }

    /**
     * ThreadMode.MAIN delivers on the Android main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChangeHomeMsg) {
        if (!event.fromRn) {
            // Skipping fromRn messages keeps a change requested by JS from being echoed back to it
            // as a changeHomeId event.
            sendEvent("changeHomeId", event.homeId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HomeListChangeMsg) {
        // The event carries only the string "true", so the new list has to be read separately, for
        // example through getHomeList.
        sendEvent("HomeListChangeMsg", "true")
    }

    fun sendEvent(eventName: String, data: String) {
        try {
            // Emitting requires an active React instance; events raised before it is ready or
            // after teardown are dropped, not queued, and any emit failure is only printed.
            if (reactApplicationContext != null && reactApplicationContext.hasActiveReactInstance()) {
                com.tencent.mars.xlog.Log.d(MODULE_NAME, "sendEvent: $eventName---$data")
                reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    .emit(eventName, data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        // Unregistering here pairs with the register in initialize; invalidate also routes through
        // this method.
        EventBus.getDefault().unregister(this)
    }
}
