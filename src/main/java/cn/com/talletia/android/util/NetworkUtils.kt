package cn.com.talletia.android.util

import android.content.Context

/**
 * The state of the device's networks.
 */
object NetworkUtils {

    /**
     * True when the active network is Wi-Fi, counting one that is still connecting.
     */
    @JvmStatic
    fun isWifiConnected(context: Context): Boolean = isWifi(context)
}
