/*
 * Converts between epoch milliseconds, Calendar and Date objects and text in several fixed
 * patterns, all held in one singleton. Most parsers build a new SimpleDateFormat per call and, on
 * failure, return a fallback instead of throwing: -1, 0, null or the current time, depending on
 * the method, so callers must check which one applies. Formatting methods either use one of the
 * shared formatter fields or build the text with String.format from Calendar fields, adding 1 to
 * the zero-based month. Calendars come from getCalendar, so they use the default zone and locale
 * unless a method sets a zone on its formatter.
 */
package cn.com.talletia.android.util

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 日期工具类
 */
@SuppressLint("SimpleDateFormat")
object DateUtil {
    private val logTag: String = "DateUtil"

    /**
     * 日期格式
     */
    val styleDate: String = "yyyy-MM-dd"


    /**
     * These formatters are created once when the object is initialized, and every caller of the
     * methods below reuses the same instance for its pattern.
     */
    @SuppressLint("SimpleDateFormat")
    private val millisFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
    @SuppressLint("SimpleDateFormat")
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd")
    @SuppressLint("SimpleDateFormat")
    private val monthDayFormat = SimpleDateFormat("MM-dd")
    @SuppressLint("SimpleDateFormat")
    private val timeFormat = SimpleDateFormat("HH:mm:ss")
    @SuppressLint("SimpleDateFormat")
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * 时间
     * @return 时间戳字符串
     */
    fun getLogTimeStamp(): String {
        return millisFormat.format(Date())
    }

    /**
     * Parses startTime as yyyy-MM-dd HH:mm and returns it one hour later in the same pattern. If
     * parsing gives -1, the calendar keeps the current time, so the result is now rather than now
     * plus an hour. Calendar.add carries over day, month and year, so 23:30 becomes 00:30 of the
     * next day.
     */
    fun getDafaultSelectEndTime(startTime: String): String {
        val than = getLongFromyyyyMMdd(startTime)
        val calendar = getCalendar()
        if (than != -1L) {
            calendar.timeInMillis = than
            calendar.add(Calendar.HOUR, 1)
        }

        // Minute precision only, so seconds and milliseconds from the parsed time or the current
        // time are dropped.
        return SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.time)
    }

    /**
     * Expects yyyy-MM-dd HH:mm text and returns a Calendar at that instant, or null when parsing
     * fails. DateFormat.parse stops after the pattern, so text with trailing seconds still parses
     * and the seconds are ignored.
     */
    fun getCalendarFromyyyyMMdd(date: String): Calendar? {

        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        try {
            val parse: Date? = df.parse(date)
            parse?.let {
                val calendar = getCalendar()
                calendar.timeInMillis = it.time

                return calendar
            }
            return null
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Uses the same pattern as getCalendarFromyyyyMMdd but returns epoch milliseconds, with -1
     * when parsing fails.
     */
    fun getLongFromyyyyMMdd(date: String): Long {

        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        try {
            val parse: Date? = df.parse(date)

            return parse?.time ?: -1
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return -1
    }

    /**
     * month is zero-based as in Calendar, so 0 is January. The indexed set changes only year,
     * month and day, so the current hour, minute, second and millisecond stay in the result.
     */
    fun getLongFromYMD(year: Int, month: Int, day: Int): Long {
        val calendar = getCalendar()
        calendar[year, month] = day
        return calendar.getTimeInMillis()
    }

    /**
     * Each call returns a new Calendar at the current time in the default zone and locale, so
     * callers may change it freely.
     */
    fun getCalendar(): Calendar {
        return Calendar.getInstance()
    }

    /**
     * Parses yyyy-MM-dd to local midnight of that day in milliseconds, or -1 when parsing fails.
     */
    fun getLongFromYMD(date: String): Long {
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        try {
            val parse: Date? = df.parse(date)

            return parse?.time ?: -1
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return -1
    }

    fun getCurrentTime(): String {
        val calendar = getCalendar()
        return getDateTime(calendar)
    }

    /**
     * Builds the current time as yyyy-MM-dd HH:mm from Calendar fields; month + 1 maps Calendar's
     * 0..11 to 1..12.
     */
    fun getDateTimeNoSecond(): String {
        val calendar = getCalendar()
        return String.format(
            "%04d-%02d-%02d %02d:%02d",
            calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DATE],
            calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE]
        )
    }

    /**
     * Gives the same text as getLogTimeStamp, but if formatting throws, it logs the error and
     * returns null.
     */
    fun getRecordDateStr(): String? {
        return try {
            millisFormat.format(Date())
        } catch (ex: Exception) {
            Log.e(logTag, "getRecordDateStr() exception: " + ex.message)
            null
        }
    }

    /**
     * 获取最小时间
     */
    fun getMinDateByWeek(): Calendar {
        // The result is the first day of the previous month at the current time of day. The day is
        // set to 1 before subtracting a month so that add never clamps, for example from day 31
        // back into a 30-day month.
        val calendar: Calendar = Calendar.getInstance()
        // This affects only week-based fields; the returned instant is the same either way.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MONTH, -1)
        return calendar
    }

    /**
     * 获取最大时间
     */
    fun getMaxDateByWeek(): Calendar {
        val calendar: Calendar = Calendar.getInstance()
        calendar.setFirstDayOfWeek(Calendar.SUNDAY)
        calendar.add(Calendar.MONTH, 1)
        // The month is advanced first and that month's length is read afterwards, so the result is
        // the last day of the next month at the current time. Any clamping done by add, such as
        // day 31 landing on 30, is then replaced by the maximum.
        val maxDate: Int = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        Log.i("pj", "actualMaximum : $maxDate")
        calendar.set(Calendar.DAY_OF_MONTH, maxDate)
        return calendar
    }

    /**
     * 获取最小时间
     */
    fun getMinDate(): Calendar {
        // One year before now at the same time of day. On February 29, add clamps the day to
        // February 28.
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -1)
        return calendar
    }

    /**
     * 获取最大时间
     */
    fun getMaxDate(): Calendar {
        // Three years ahead of now, with the same clamping rule for February 29.
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, 3)
        return calendar
    }

    /**
     * Built from fields rather than from a formatter, so the text reflects the calendar's own
     * zone.
     */
    fun getDate(calendar: Calendar): String {
        return String.format(
            "%04d-%02d-%02d",
            calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DATE]
        )
    }

    /**
     * Same fields as getDate, separated by slashes.
     */
    fun getDateType2(calendar: Calendar): String {
        return String.format(
            "%04d/%02d/%02d",
            calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DATE]
        )
    }

    fun getDateTimeNoSecond(calendar: Calendar): String {
        return String.format(
            "%04d-%02d-%02d %02d:%02d",
            calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DATE],
            calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE]
        )
    }

    /**
     * Uses HOUR_OF_DAY, so hours run from 00 to 23.
     */
    fun getDateTime(calendar: Calendar): String {
        return String.format(
            "%04d-%02d-%02d %02d:%02d:%02d",
            calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DATE],
            calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], calendar[Calendar.SECOND]
        )
    }

    fun getYearMonth(calendar: Calendar): String {
        return String.format(
            "%04d-%02d", calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1
        )
    }

    fun getHourMin(calendar: Calendar): String {
        return String.format(
            "%02d:%02d", calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE]
        )
    }

    private val defaultFormat = SimpleDateFormat()

    /**
     * 年月日的格式
     */
    val FORMAT_MONTH_YEAR: String = "%04d-%02d-%02d"

    // 以秒为单位的时间长度
    private const val ONE_MINUTE: Long = 60
    private const val ONE_HOUR: Long = 3600
    private const val ONE_DAY: Long = 86400
    /**
     * Thirty days of 86400 seconds each.
     */
    private const val ONE_MONTH: Long = 2592000
    /**
     * Twelve 30-day months, which makes 360 days rather than a calendar year.
     */
    private const val ONE_YEAR: Long = 31104000

    /**
     * 在日期date基础上，增加day天
     *
     * @param date
     * @param day
     * @return
     */
    fun addDay(date: Date, day: Int): Date {
        // This value is replaced on success; if Calendar throws, the catch returns the input date
        // itself.
        var tempDate = Date()
        try {
            val springDate = Calendar.getInstance()
            springDate.setTime(date)
            // A negative day subtracts days. Adding to DAY_OF_MONTH carries into months and years,
            // so adding 1 to the last day of a month gives the first day of the next.
            springDate.add(Calendar.DAY_OF_MONTH, day)
            tempDate = springDate.time
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(logTag, "addDay date:$date tempDate:$date")
            return date
        }
        Log.d(logTag, "addDay date:$date tempDate:$tempDate")
        return tempDate
    }

    /**
     * 解析失败时抛出异常，为空时返回当前时间
     * @param gmt
     * @return
     */
    @Throws(ParseException::class)
    fun convertGMTIfHasExceptionThrow(gmt: String?): String {
        Log.d(logTag, "gmt[$gmt]")
        val resTime: String
        //解析
        resTime = if (gmt == null || "" == gmt) {
            // Null or empty input gives the current epoch milliseconds as decimal text rather than
            // an error.
            System.currentTimeMillis().toString()
        } else {
            // The pattern matches HTTP-date text with English day and month names, which is why
            // Locale.US is used.
            val formatter: DateFormat =
                SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
            // A zone written in the text, read by the z field, overrides this default during
            // parsing.
            formatter.timeZone = TimeZone.getTimeZone("GMT")
            val closeDate: Date = formatter.parse(gmt)
            val closeTime = closeDate.time
            // The result is epoch milliseconds as a decimal string, not a formatted date.
            closeTime.toString()
        }
        Log.d(logTag, "resTime[$resTime]")
        return resTime
    }

    /**
     * 如果抛异常，会返回当前时间
     * @param gmt
     * @return
     */
    fun convertGMT(gmt: String): String? {
        Log.d("convertGMT", "gmt[$gmt]")

        // Any exception, including a parse failure, becomes the current time in milliseconds, so
        // this method does not throw and does not return null.
        val resTime = try {
            convertGMTIfHasExceptionThrow(gmt)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("convertGMT", "gmt[$gmt] exception[$e]")
            System.currentTimeMillis().toString()
        }
        Log.d("convertGMT", "resTime[$resTime]")
        return resTime
    }

    /**
     * Expects HH:mm and returns today at that hour and minute, with seconds and milliseconds
     * zeroed.
     */
    fun formatHourAndMinute(hmStr: String): Date {
        var hourStr = "0"
        var minuteStr = "0"
        var hour = 0
        var minute = 0

        val calendar = getCalendar()
        // Any input that is not exactly five characters long gives today's midnight.
        if (TextUtils.isEmpty(hmStr) || (hmStr.length != 5)) {
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time
        }

        try {
            hourStr = hmStr.substring(0, 2)
            // The character at index 2 is skipped, so any separator works; for example, 09.30 also
            // gives 9:30.
            minuteStr = hmStr.substring(3, 5)
            hour = hourStr.toInt()
            minute = minuteStr.toInt()
            Log.d(
                logTag,
                "formatHourAndMinute hmStr:$hmStr hourStr:$hourStr minuteStr:$minuteStr hour:$hour minute:$minute"
            )
        } catch (ex: Exception) {
            // If one part is not a number, the values parsed before the failure stay. A valid hour
            // followed by bad minutes keeps the hour with minute 0, while a bad hour leaves both
            // at 0.
            ex.printStackTrace()
        }

        // Calendar is lenient by default, so out-of-range values carry over; for example, 25:00
        // becomes 01:00 on the next day.
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar.time
    }

    /**
     * Parses yyyyMMddHHmmss and returns it as yyyy-MM-dd HH:mm in GMT+08:00. Null input formats
     * the current time in that zone, while unparseable input formats the current time in the
     * default zone.
     */
    fun convertServerTime(serverTime: String?): String {
        var parseTime: Long
        val sf = SimpleDateFormat("yyyyMMddHHmmss")
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm")

        if (serverTime == null) {
            parseTime = System.currentTimeMillis()
        } else {

            try {
                sf.setTimeZone(TimeZone.getTimeZone("GMT00:00"))
                parseTime = sf.parse(serverTime).time
            } catch (ex: Exception) {
                parseTime = System.currentTimeMillis()
                df.setTimeZone(TimeZone.getDefault())
                return df.format(parseTime)
            }
        }
        df.setTimeZone(TimeZone.getTimeZone("GMT+08:00"))
        return df.format(parseTime)
    }

    /**
     * Parses in the default zone, unlike convertServerTime and convertYyyyMMddHHmmssToDate, and
     * returns the current time if parsing fails.
     */
    fun convertYyyyMMddHHmmssToTimeLong(yyyyMMddHHmmss: String): Long {
        var longTime = 0L
        try {
            val sf = SimpleDateFormat("yyyyMMddHHmmss")
            longTime = sf.parse(yyyyMMddHHmmss).time
        } catch (ex: Exception) {
            ex.printStackTrace()
            longTime = System.currentTimeMillis()
            Log.e(
                logTag,
                "convertYyyyMMddHHmmssToTime yyyyMMddHHmmss[$yyyyMMddHHmmss] exception[$ex]"
            )
        }
        return longTime
    }

    /**
     * Reads the digits as GMT+8 wall-clock time and returns null if parsing fails.
     */
    fun convertYyyyMMddHHmmssToDate(yyyyMMddHHmmss: String): Date? {
        Log.d(logTag, "yyyyMMddHHmmss[$yyyyMMddHHmmss]")
        try {
            val sf = SimpleDateFormat("yyyyMMddHHmmss")
            sf.setTimeZone(TimeZone.getTimeZone("GMT+8"))
            return sf.parse(yyyyMMddHHmmss)
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e(logTag, "convertTime exception[$ex]")
        }
        return null
    }

    /**
     * Both empty text and a parse failure give 0, so a 0 result cannot be told apart from the
     * epoch itself.
     */
    fun getLongTimeMillis(time: String): Long {
        if (TextUtils.isEmpty(time)) {
            return 0
        }
        return try {
            val sdf = SimpleDateFormat(FORMAT_FULL_DATE_TIME) //字符串时间的格式
            val date: Date = sdf.parse(time)
            date.time
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(logTag, "字符串时间转为时间戳异常！！${e.message}")
            0
        }
    }

    /**
     * Tries yyyy-MM-dd HH:mm:ss first, then yyyy-MM-dd HH:mm, and returns whole seconds since the
     * epoch. For example, text without seconds fails the first pattern and is read by the second.
     * If both fail, the result is 0.
     */
    fun getLongTimeSecond(time: String): Long {
        if (TextUtils.isEmpty(time)) {
            return 0
        }
        try {
            val sdf = SimpleDateFormat(FORMAT_FULL_DATE_TIME) //字符串时间的格式
            val date: Date = sdf.parse(time)
            return date.time / 1000
        } catch (e: Exception) {
            try {
                val sdf = SimpleDateFormat(FORMAT_FULL_DATE_TIME2) //字符串时间的格式
                val date: Date = sdf.parse(time)
                return date.time / 1000
            } catch (e1: Exception) {
                e1.printStackTrace()
                Log.e(logTag, "字符串时间转为时间戳异常！！${e1.message}")
                return 0
            }
        }
    }

    /**
     * 字符串格式化日期
     * @param date 日期字符串
     * @return 日期
     */
    fun formatDateYearString(date: String): String {
        // Turns dots into dashes, so a yyyy.MM.dd value becomes yyyy-MM-dd.
        return date.replace('.', '-')
    }

    fun formatDateYearStr(date: String): String {
        // The reverse conversion. The regex is one literal dash, so every dash becomes a dot.
        return date.replace("-".toRegex(), ".")
    }

    /**
     * Keeps only the part of strDate before the first space, replaces dashes with dots, and
     * appends :00 to strTime, which is expected as HH:mm. The result has the form yyyy.MM.dd
     * HH:mm:ss.
     */
    fun formatDateAndTime(strDate: String, strTime: String): String {
        var strDate = strDate
        var strTime = strTime
        strDate = strDate.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[0]
            .replace('-', '.')
        strTime += ":00"
        return "$strDate $strTime"
    }

    /**
     * One hour ahead of now in yyyy-MM-dd HH:mm; after 23:00 it moves into the next day.
     */
    fun getEndDateTime(): String {
        val calendar = getCalendar()
        calendar.add(Calendar.HOUR, 1)
        return String.format(
            "%04d-%02d-%02d %02d:%02d",
            calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DATE],
            calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE]
        )
    }

    fun getCurrentDateTime(): String {

        val calendar = getCalendar()
        calendar.timeInMillis = System.currentTimeMillis()
        return getDateTime(calendar)
    }

    fun getCompleteTimeStr(): String {
        return System.currentTimeMillis().toString()
    }

    /**
     * The current time as 14 digits in yyyyMMddHHmmss, in the default zone, which is the form that
     * convertYyyyMMddHHmmssToTimeLong reads.
     */
    fun getCompleteTimeStr1(): String {
        val currentTime = Date(
            (System.currentTimeMillis())
        )
        val formatter = SimpleDateFormat("yyyyMMddHHmmss")
        return formatter.format(currentTime)
    }

    /**
     * The same 14-digit form as getCompleteTimeStr1, but for the given epoch milliseconds.
     */
    fun getyyyyMMddHHmmssFromTime(time: Long): String {
        val currentTime = Date(
            (time)
        )
        val formatter = SimpleDateFormat("yyyyMMddHHmmss")
        return formatter.format(currentTime)
    }

    fun getCompleteTime(): String {
        val currentTime = Date()
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        return formatter.format(currentTime)
    }

    /**
     * Adds min as seconds, not minutes, to a yyyy.MM.dd HH:mm:ss time, carrying into minutes and
     * then hours. For example, 10:59:50 plus 15 gives 65 seconds, so second 5, minute 60 becomes 0
     * and hour 11, giving 11:00:05. Returns empty text if parsing fails.
     */
    fun getEndTime(min: Int, enginTime: String): String {
        val df: DateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
        try {
            val parse: Date = df.parse(enginTime)
            val hour = parse.hours
            // min 按秒累加到原时间上，逐级进位
            val totalSecond = parse.seconds + min
            val minute = parse.minutes + totalSecond / 60
            val second = totalSecond % 60
            val minu = minute % 60
            // Hours are not wrapped at 24 here; the lenient Date setter moves values past 23 into
            // the following day.
            val hou = hour + minute / 60
            parse.hours = hou
            parse.minutes = minu
            parse.seconds = second
            return df.format(parse)

        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * 时间转换
     */
    fun timeStamp2Date(currentTimeMillis: String): String? {
        // Expects epoch milliseconds as decimal text. A non-numeric string throws
        // NumberFormatException, which is caught here and gives null.
        return try {
            dayFormat.format(Date(currentTimeMillis.toLong()))
        } catch (ex: Exception) {
           Log.e(logTag, "getRecordDateStr() exception: " + ex.message)
            null
        }
    }

    /**
     * 时间转换
     */
    fun timeStamp2Month(currentTimeMillis: String): String? {
        // Same input rules as timeStamp2Date, but the output is MM-dd with no year.
        return try {
            monthDayFormat.format(Date(currentTimeMillis.toLong()))
        } catch (ex: Exception) {
            Log.e(logTag, "getRecordDateStr() exception: " + ex.message)
            null
        }
    }

    /**
     * 时间转换
     */
    fun timeStamp2Time(currentTimeMillis: String): String? {
        // Same input rules as timeStamp2Date, but the output is HH:mm:ss in the default zone.
        return try {
            timeFormat.format(Date(currentTimeMillis.toLong()))
        } catch (ex: Exception) {
            Log.e(logTag, "getRecordDateStr() exception: " + ex.message)
            null
        }
    }

    /**
     * Lists each day from stime to etime inclusive in yyyy-MM-dd HH:mm, and every entry keeps
     * stime's hour and minute. For example, day 1 at 10:00 through day 3 at 09:00 yields days 1
     * and 2, because day 3 at 10:00 is past the end. The list is empty if either string fails to
     * parse or if the end is before the start.
     */
    fun getBetweenDays(stime: String, etime: String): List<String> {
        // 返回的日期集合
        val daysArrays: MutableList<String> = ArrayList<String>()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        var dBegin: Date? = null
        var dEnd: Date? = null
        try {
            dBegin = sdf.parse(stime)
            dEnd = sdf.parse(etime)
        } catch (e: ParseException) {
            e.printStackTrace()
            return daysArrays
        }

        val calBegin = Calendar.getInstance()

        // 测试此日期是否在指定日期之后
        while (dBegin!!.time <= dEnd!!.time) {
            daysArrays.add(sdf.format(dBegin))
            val dumyDate = sdf.format(dBegin)
            println(dumyDate)
            // 使用给定的 Date 设置此 Calendar 的时间
            calBegin.time = dBegin
            // 根据日历的规则，为给定的日历字段添加或减去指定的时间量
            calBegin.add(Calendar.DAY_OF_MONTH, 1)
            dBegin = calBegin.time
        }
        return daysArrays
    }

    fun getRecordDateStr(timestamp: Long): String? {
        return try {
            millisFormat.format(Date(timestamp))
        } catch (ex: Exception) {
            Log.e(logTag, "getRecordDateStr() exception: " + ex.message)
            null
        }
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw, and that error is caught
     * here and gives null.
     */
    fun getRecordDateStr(pattern: String, timestamp: Long): String? {
        return try {
            SimpleDateFormat(pattern)
                .format(Date(timestamp))
        } catch (ex: Exception) {
            Log.e(logTag, "getRecordDateStr() exception: " + ex.message)
            null
        }
    }

    /**
     * Compares year, month and day in the default zone. The + 1 on both months cancels out, so it
     * does not change the result.
     */
    fun isSameDay(timestamp: Long, date:Long): Boolean {
        val calendar = getCalendar()
        calendar.timeInMillis = date
        val thisYear = calendar.get(Calendar.YEAR)
        val thisMonth = calendar.get(Calendar.MONTH) + 1
        val thisDay = calendar.get(Calendar.DATE)
        calendar.timeInMillis = timestamp
        return calendar.get(Calendar.YEAR) == thisYear
                && calendar.get(Calendar.MONTH) + 1 == thisMonth
                && calendar.get(Calendar.DATE) == thisDay
    }

        /**
         * Parses both strings with getLongFromyyyyMMdd. Two unparseable strings both become -1 and
         * therefore count as the same day.
         */
        fun isSameDay(startDateDes: String, endDateDes: String): Boolean {
            return isSameDay(getLongFromyyyyMMdd(startDateDes), getLongFromyyyyMMdd(endDateDes))
        }

    /** "yyyy-MM-dd HH:mm:ss" */
    val FORMAT_FULL_DATE_TIME: String = "yyyy-MM-dd HH:mm:ss"
    /** "yyyy-MM-dd HH:mm" */
    val FORMAT_FULL_DATE_TIME2: String = "yyyy-MM-dd HH:mm"
    /** "yyyy/MM/dd" */
    val FORMAT_FULL_DATE_TIME3: String = "yyyy/MM/dd"

    /** "MM-dd HH:mm" */
    private val MONTH_DAY_TIME: String = "MM-dd HH:mm"
}
