package cn.com.talletia.zui.widgets.imagepicker.utils

import android.content.Context
import androidx.exifinterface.media.ExifInterface
import java.io.IOException

/**
 * 屏幕尺寸与图片方向
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * 读取图片 EXIF 里的旋转角度（0、90、180、270），读不到为 0
     */
    @JvmStatic
    fun getBitmapDegree(path: String): Int {
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            0
        }
    }
}
