package cn.com.talletia.android.util

import android.content.Context
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.talletia.smarthome.utils.LocationUtils

/**
 * The current location for a React Native page: the place (province and city, or the overseas
 * text) that LocationUtils finds, resolved as {code: 1000, msg: "Success", data: place}, or
 * {code: 1001, msg: "Failed", data: ""} when it finds none.
 */
object LocationUtil {

    @JvmStatic
    fun getCurrentLocation(context: Context, promise: Promise) {
        LocationUtils.getCurrentLocationAsync(context, object : LocationUtils.LocationCallback {
            override fun onLocationSuccess(city: String) {
                val returnMessage = Arguments.createMap()
                returnMessage.putInt("code", 1000)
                returnMessage.putString("msg", "Success")
                returnMessage.putString("data", city)
                promise.resolve(returnMessage)
            }

            override fun onLocationFailed() {
                val returnMessage = Arguments.createMap()
                returnMessage.putInt("code", 1001)
                returnMessage.putString("msg", "Failed")
                returnMessage.putString("data", "")
                promise.resolve(returnMessage)
            }
        })
    }
}
