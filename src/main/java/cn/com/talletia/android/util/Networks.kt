/*
 * Classifies the device's active network through the system ConnectivityManager. networkType and
 * isWifi share one mapping: a missing service, no active network, or one neither connected nor
 * connecting gives NONE; otherwise the legacy type picks WIFI, MOBILE or OTHER. isNetworkConnected
 * tests only isConnected.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.net.ConnectivityManager

fun networkType(context: Context): NetworkType {
    return when (val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo) {
        null -> NetworkType.NONE
        else -> when {
            // A network still connecting already counts here, so it gets its type rather than
            // NONE.
            info.isConnectedOrConnecting -> {
                when (info.type) {
                    ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                    ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
                    else -> NetworkType.OTHER
                }
            }
            else -> NetworkType.NONE
        }
    }
}

fun isWifi(context: Context): Boolean {
    val networkType: NetworkType
    networkType = when (val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo) {
        null -> NetworkType.NONE
        else -> when {
            info.isConnectedOrConnecting -> {
                when (info.type) {
                    ConnectivityManager.TYPE_WIFI -> NetworkType.WIFI
                    ConnectivityManager.TYPE_MOBILE -> NetworkType.MOBILE
                    else -> NetworkType.OTHER
                }
            }
            else -> NetworkType.NONE
        }
    }
    // A connected mobile network maps to MOBILE, so this returns false.
    return networkType == NetworkType.WIFI
}

fun isNetworkConnected(context: Context): Boolean {
    return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.run {
        // A missing service or no active network falls through to false.
        activeNetworkInfo?.isConnected
    } ?: false
}
