/*
 * Reads and writes screen brightness at two levels: the system-wide values in Settings.System and
 * the per-window override in a Window's layout attributes. The system level is an integer from 0
 * to 255, while the window value is a float fraction, so the window methods scale by 255 in each
 * direction. The automatic-mode flag is a separate setting from the level.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.provider.Settings
import android.provider.Settings.SettingNotFoundException
import android.view.Window

import androidx.annotation.IntRange

object BrightnessUtils {
    /**
     * 获取系统亮度值
     */
    fun getBrightness(context: Context): Int {
        // A missing setting is reported as 0, so callers cannot tell it apart from a real level of
        // 0.
        return try {
            Settings.System.getInt(
                context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS
            )
        } catch (e: SettingNotFoundException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * 判断自动亮度是否开启
     */
    fun isAutoBrightnessEnabled(context: Context): Boolean {
        // Stays false both when the mode is manual and when the setting is absent.
        var autoBrightnessEnabled = false
        try {
            val i = Settings.System.getInt(
                context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE
            )
            if (i == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                autoBrightnessEnabled = true
            }
        } catch (e: SettingNotFoundException) {
            e.printStackTrace()
        }
        return autoBrightnessEnabled
    }

    /**
     * 开启或关闭自动亮度
     */
    fun setAutoBrightnessEnabled(
        context: Context,
        autoBrightnessEnabled: Boolean
    ): Boolean {
        // Returns putInt's result, true when the value was stored.
        return Settings.System.putInt(
            context.contentResolver,
            Settings.System.SCREEN_BRIGHTNESS_MODE,
            if (autoBrightnessEnabled)
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
            else
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
        )
    }

    /**
     * 设置系统亮度值
     */
    fun setBrightness(context: Context, @IntRange(from = 0, to = 255) brightness: Int): Boolean {
        val cr = context.contentResolver
        val b = Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness)
        // Notifies observers registered on the brightness URI after the write, even when putInt
        // returned false.
        cr.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null)
        return b
    }

    /**
     * 获取窗口亮度值
     */
    fun getWindowBrightness(window: Window): Int {
        val localLayoutParams = window.attributes
        // A negative value, such as -1 for no override, is returned as it is; otherwise the 0..1
        // fraction is scaled and truncated, so 0.5 becomes 127.5 and then 127.
        return (if (localLayoutParams.screenBrightness < 0) localLayoutParams.screenBrightness else localLayoutParams.screenBrightness * 255).toInt()
    }

    /**
     * 设置窗口亮度值
     */
    fun setWindowBrightness(
        window: Window,
        @IntRange(from = 0, to = 255) brightness: Int
    ) {
        val localLayoutParams = window.attributes
        // Example: 128 becomes about 0.502, and 255 gives 1.0.
        localLayoutParams.screenBrightness = brightness / 255.0f
        // The attributes must be assigned back, because changing the fetched params alone does not
        // update the window.
        window.attributes = localLayoutParams
    }
}
