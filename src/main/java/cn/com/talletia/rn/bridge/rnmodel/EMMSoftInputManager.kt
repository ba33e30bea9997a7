/*
 * React Native module that lets JS set the soft-input mode of the current activity's window.
 * setSoftInputType reads the numeric "SoftInputType" value, applies it on the UI thread, and
 * resolves with code 1000. It rejects when there is no activity or the call fails.
 */
package cn.com.talletia.rn.bridge.rnmodel

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class EMMSoftInputManager(private val mContext: ReactApplicationContext) : ReactContextBaseJavaModule(mContext) {

    companion object {
        const val MODULE_NAME = "EMMSoftInputManager"
        /**
         * 设置软键盘的模式：隐藏 or 显示
         */
        private const val SOFT_INPUT_TYPE = "SoftInputType"

    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun setSoftInputType(readableMap: ReadableMap, promise: Promise) {
        try {
            val currentActivity = currentActivity
            val map = readableMap.toHashMap()
            // toHashMap delivers JS numbers as Double, so an integer mode such as 16 arrives as
            // 16.0 and is truncated by toInt().
            val softInputType = map[SOFT_INPUT_TYPE] as Double?
            val softModel = softInputType!!.toInt()
            if (currentActivity != null) {
                // Window changes must run on the UI thread. The promise is resolved right after
                // posting, before the mode is actually applied.
                currentActivity.runOnUiThread(Runnable {
                    //软件盘模式
                    currentActivity.window.setSoftInputMode(softModel)
                })

                val writableMap = Arguments.createMap()
                writableMap.putInt("code", 1000)
                writableMap.putString("msg", "success")
                writableMap.putString("data", "")
                promise.resolve(writableMap)
            } else {
                promise.reject("","")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            promise.reject(e)
        }

    }
}
