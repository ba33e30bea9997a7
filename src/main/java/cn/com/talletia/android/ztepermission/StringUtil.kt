/*
 * Holds two helpers: a millisecond-precision timestamp, and a lookup that reads a resource id by
 * field name through reflection.
 */
package cn.com.talletia.android.ztepermission

import cn.com.talletia.framework.data.logger.ZLogger
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

object StringUtil {
    /**
     * 获取当前时间，精确到毫秒
     */
    internal fun getRecordDateStr(): String? {
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
        // Returns null if formatting throws; the exception is only logged.
        var nowStr: String? = null
        try {
            nowStr = sdf.format(Date())
        } catch (e: Exception) {
            ZLogger.d(StringUtil::class.java.simpleName, "getRecordDateStr() exception: ${e.message}")
        }
        return nowStr
    }

    /**
     * 根据所传的key获取string.xml文件中对应id的值
     */
    internal fun getResId(key: String?, fieldClass: Class<*>): Int {
        // Stays -1 when the field is missing, key is null or the read fails, since every exception
        // is caught.
        var temp = -1
        try {
            val tmp = fieldClass.getDeclaredField(key)
            // For a static field such as those in R.string, getInt ignores its object argument, so
            // passing the Field itself works.
            temp = tmp.getInt(tmp)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return temp
    }
}
