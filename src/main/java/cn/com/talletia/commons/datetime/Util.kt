package cn.com.talletia.commons.datetime

import java.util.Calendar

/**
 * Helpers for the calendars that moments wrap.
 */
object Util {
    /** sets the time of day to 00:00:00.000 */
    fun setTimeToBeginningOfDay(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }
}
