package cn.com.talletia.commons.datetime

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A moment as text.
 */
class Display(val moment: Moment) {

    /** ISO 8601 with the zone offset, e.g. 2024-05-01T08:30:00.000+0800 */
    fun formatIso8601(): String = format("yyyy-MM-dd'T'HH:mm:ss.SSSZ")

    /** to the second, fit for a file name, e.g. 2024-05-01_08-30-00 */
    fun readableSeconds(): String = format("yyyy-MM-dd_HH-mm-ss")

    private fun format(pattern: String): String =
        SimpleDateFormat(pattern, Locale.US).format(moment.calendar.time)
}
