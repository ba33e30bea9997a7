/*
 * React Native module that lets JS set the screen orientation of the current activity and its
 * capsule type. setActivityOrientation maps a string "type" to an ActivityInfo orientation and
 * resolves with code 1000. setCapsuleType forwards an integer to RNServiceActivity. getConstants
 * gives JS the integer capsule types to pass back.
 */
package cn.com.talletia.rn.bridge.rnmodel

import android.content.pm.ActivityInfo
import cn.com.talletia.rn.RNServiceActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import java.util.HashMap

class EMMSwitchManager(private val mContext: ReactApplicationContext) : ReactContextBaseJavaModule(mContext) {
    private val TAG = EMMSwitchManager::class.java.simpleName

    companion object {
        const val MODULE_NAME = "EMMSwitchManager"
        /**
         * rn中设置屏幕方向的类型
         */
        private const val FULL_SENSOR = "portrait"
        private const val LEFT_LANDSCAPE = "left"
        private const val RIGHT_LANDSCAP = "right"
        private const val LOCK_PORTRAIT = "lockPortrait"
    }


    /**
     * JS reads these as module constants; the values are the integers setCapsuleType expects.
     */
    override fun getConstants(): Map<String, Any> {
        val constants = HashMap<String, Any>()
        constants["CAPSULE_TYPE_NONE"] = 0//无
        constants["CAPSULE_TYPE_LEGACY"] = 1//传统版本
        constants["CAPSULE_TYPE_NORMAL"] = 2//升级版本 如娱乐
        return constants
    }

    override fun getName(): String {
        return MODULE_NAME
    }


    /**
     * rn改变当前rn界面的屏幕方向
     */
    @ReactMethod
    fun setActivityOrientation(readableMap: ReadableMap, promise: Promise) {
        // With no current activity the promise is rejected.
        val activity = currentActivity ?: run {
            promise.reject("NO_ACTIVITY", "No current activity")
            return
        }
        val map = readableMap.toHashMap()
        // A missing key gives null, which toString turns into "null"; that matches no constant and
        // falls to the sensor-landscape default.
        val type = map["type"].toString()
        if (FULL_SENSOR == type) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else if (RIGHT_LANDSCAP == type) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        } else if (LEFT_LANDSCAPE == type) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else if (LOCK_PORTRAIT == type) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            // Any unrecognized type, including an empty one, allows both landscape directions.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        val writableMap = Arguments.createMap()
        writableMap.putInt("code", 1000)
        writableMap.putString("msg", "success")
        writableMap.putString("data", "")
        promise.resolve(writableMap)
    }
    @ReactMethod
    fun setCapsuleType(type : Int){
        // A null activity returns silently, but a non-null activity that is not an
        // RNServiceActivity makes the `as` cast throw.
        val currentActivity = currentActivity as RNServiceActivity? ?: return
        currentActivity.setCapsuleType(type)
    }
}
