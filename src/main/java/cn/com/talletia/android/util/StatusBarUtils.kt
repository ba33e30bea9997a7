package cn.com.talletia.android.util

import android.os.Build
import android.view.View
import android.view.Window

/**
 * The status bar's look.
 */
object StatusBarUtils {

    /**
     * light: dark icons on a light status bar; else light icons.
     */
    @JvmStatic
    fun setStatusBarLightMode(window: Window, light: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decor = window.decorView
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
