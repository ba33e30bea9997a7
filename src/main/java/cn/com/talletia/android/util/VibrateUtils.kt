/*
 * Wraps the system Vibrator service, looking it up from the application context again on each call
 * before starting a timed vibration, a pattern, or a cancel. Each of these public actions needs
 * the VIBRATE permission.
 */
package cn.com.talletia.android.util

import android.Manifest
import android.content.Context
import android.os.Vibrator
import androidx.annotation.RequiresPermission

/**
 * 手机震动
 */
object VibrateUtils {

    @JvmField
    var vibrator: Vibrator? = null


    /**
     * 获取手机震动服务
     *
     * @param context 上下文
     */
    fun getVibrator(context: Context): Vibrator {
        // Going through applicationContext keeps no reference to the caller's Activity.
        return context.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * 提供手机震动milliseconds毫秒的方法
     *
     * @param context      活动
     * @param milliseconds 时长
     */
    @RequiresPermission(Manifest.permission.VIBRATE)
    fun vibrate(context: Context, milliseconds: Long) {
        getVibrator(context)?.vibrate(milliseconds)
    }

    /**
     * 按照指定的模式去震动
     *
     * @param pattern 震动模式
     * @param isRepeat 开始重复的下标，传给 Vibrator.vibrate
     */
    @RequiresPermission(Manifest.permission.VIBRATE)
     fun vibrate(context: Context, pattern: LongArray, isRepeat: Int) {
        // Per Vibrator.vibrate, an isRepeat of -1 plays the pattern once, while an index loops
        // from that entry until cancel.
        getVibrator(context)?.vibrate(pattern, isRepeat)
    }

    /**
     * 取消手机震动
     */
    @RequiresPermission(Manifest.permission.VIBRATE)
    fun cancel(context: Context) {
        // Stops vibration started by either vibrate overload, since both use the same system
        // service.
        getVibrator(context)?.cancel()
    }
}
