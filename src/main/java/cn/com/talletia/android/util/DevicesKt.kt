/*
 * Collects device identifiers and build details. Both ID functions look up getDeviceId(int) by
 * reflection on the TelephonyManager's runtime class and call it for slot 0. getDeviceId stops
 * there, while getDeviceUniqueId falls back to ANDROID_ID and then to Build.SERIAL, taking the
 * first non-empty value.
 */
@file:JvmName("DevicesKt")

package cn.com.talletia.android.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Context.TELEPHONY_SERVICE
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

@SuppressLint("MissingPermission")
fun getDeviceId(ctx: Context): String {

    var deviceId = ""
    val telephonyManager = ctx.getSystemService(TELEPHONY_SERVICE) as TelephonyManager

    try {
        val telephonyClass = Class.forName(telephonyManager.javaClass.name)
        val method = telephonyClass.getMethod("getDeviceId", *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
        val objDeviceImeiSlot1 = method.invoke(telephonyManager, 0)
        return objDeviceImeiSlot1?.toString() ?: ""

    } catch (ex: Exception) {
        // Any failure, such as a missing method or an error thrown inside the call, ends here, and
        // the function returns an empty string.
        Log.e("Devices", "invoke telephony manager method getDeviceId error", ex)
    }

    return deviceId

}

/**
 * Falls back to "Android" when Build.MODEL is null.
 */
fun getDeviceType(): String = Build.MODEL ?: "Android"

@SuppressLint("MissingPermission")
fun getDeviceUniqueId(ctx: Context): String {

    var deviceId = ""

    val telephonyManager = ctx.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
    try {
        val telephonyClass = Class.forName(telephonyManager.javaClass.name)
        val method = telephonyClass.getMethod("getDeviceId", *arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
        val objDeviceIdSlot0 = method.invoke(telephonyManager, 0)
        deviceId = objDeviceIdSlot0?.toString() ?: ""
    } catch (ex: Exception) {
        Log.e("Devices", "invoke telephony manager method getDeviceId error", ex)
    }

    if (deviceId.isEmpty()) {
        /*
        * When phone ID cannot be obtained, the Android ID is obtained
        * */

        deviceId = Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
    }

    if (deviceId.isEmpty()) {
        /*
        * When deviceID cannot be obtained, the serial number of the phone is obtained as the device unique identifier
        * */

        deviceId = Build.SERIAL
    }

    // All three sources came back empty, and the empty string is still returned after the message.
    if (deviceId.isEmpty()) {
        System.err.println("\u83b7\u53d6deviceID Android id \u548c \u5e8f\u5217\u53f7\u90fd\u5931\u8d25\u3002")
    }

    return deviceId

}

fun getOSVersion(): String = "${Build.VERSION.RELEASE}"
