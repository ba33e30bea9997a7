package cn.com.talletia.commons

import java.text.SimpleDateFormat
import java.util.Date

/**
 * get current format time
 * 获取当前规范时间
 *
 * @return current time formatted with [pattern], yyyy-MM-dd HH:mm:ss by default
 */
fun getCurrentTime(pattern: String="yyyy-MM-dd HH:mm:ss"): String {
    return getCurrentTimeWithFormat(pattern)
}
/**
 * get current format time
 * 获取当前规范时间
 *
 * @param pattern 根据需求编辑格式
 */
fun getCurrentTimeWithFormat(pattern:String):String{
    val date = Date()
    val sdf = SimpleDateFormat(pattern)
    return sdf.format(date)
}
