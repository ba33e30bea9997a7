package cn.com.talletia.android.util

import android.content.Context
import android.location.LocationManager
import android.os.Build

/**
 * System settings that the app's features depend on.
 */
object SystemSettingsUtils {

    /**
     * True when location is on: on API 28 and later the system switch, else GPS or network
     * location.
     */
    @JvmStatic
    fun isLocServiceEnable(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return lm.isLocationEnabled
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    @JvmStatic
    fun isLocationServiceEnabled(context: Context): Boolean = isLocServiceEnable(context)
}
