/*
 * Converts dp to pixels using the display density and reads orientation from the current
 * configuration. For example, at density 2.75, 10 dp is 27.5 px: dp2px gives 27, while dip2px
 * keeps 27.5.
 */
package cn.com.talletia.android.util

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue

/**
 * Screen sizes and orientation, and dp to pixel conversion.
 */
object DisplayUtil {

    /**
     * ToInt truncates toward zero instead of rounding, so a small dp value can come out one pixel
     * short.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

    @JvmStatic
    fun dip2px(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    /**
     * Both this and isLandscape return false when the orientation is undefined.
     */
    @JvmStatic
    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * The height in pixels that the app's windows can use.
     */
    @JvmStatic
    fun getAppScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
