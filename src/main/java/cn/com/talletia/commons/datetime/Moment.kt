/*
 * Moment wraps one mutable Calendar and builds it from the current time, a Date, a year/month/day,
 * a millisecond or second timestamp, or text parsed with a pattern; each path makes a new Calendar
 * in the default time zone. Copies and conversions go through the millisecond timestamp, so a copy
 * gets a new Calendar in the default zone, not the source's instance. Display, Query, Field,
 * Editor and Lunar are each built from this Moment or its timestamp.
 */
package cn.com.talletia.commons.datetime

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时刻
 */
class Moment(val calendar: Calendar) :Serializable {

//  构造函数
//-----------------------------------------------------------------------------------------------------------------
    constructor() : this(Calendar.getInstance())

    /**
     * Only the millisecond value is read, so later changes to the Date do not reach this Moment.
     */
    constructor(date: Date) : this(Calendar.getInstance().apply {
        timeInMillis = date.time
    })

    /**
     * 创建指定时间的Moment，时间为当天的开始
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    constructor(year: Int, month: Int, day: Int) : this(Calendar.getInstance().apply {
        set(year, month, day)
        // Calendar.set(year, month, day) keeps the time of day of the moment of creation, so this
        // call is what moves it to the day's start. Month is zero-based, as in the
        // JANUARY..DECEMBER constants.
        Util.setTimeToBeginningOfDay(this)
    })

    /**
     * 创建指定时间戳的Moment
     *
     * @param timestampMillis 时间戳，单位毫秒
     */
    constructor(timestampMillis: Long) : this(Calendar.getInstance().apply {
        // Overloads choose by type: Moment(1700000000) is read as seconds, Moment(1700000000L) as
        // milliseconds.
        timeInMillis = timestampMillis
    })

    /**
     * 创建指定时间戳的Moment
     *
     * @param timestampSeconds 时间戳，单位秒
     */
    constructor(timestampSeconds: Int) : this(Calendar.getInstance().apply {
        // 以 Long 相乘，避免秒级时间戳换算为毫秒时溢出
        timeInMillis = timestampSeconds * 1000L
    })

    /**
     * 创建指定时间的Moment
     *
     * @param dateText 时间字符串
     * @param format   时间格式
     * @throws ParseException
     */
    @Throws(ParseException::class)
    constructor(dateText: String, format: String) : this(Calendar.getInstance().apply {
        // Throws ParseException if the text does not parse, and reads the text in the default time
        // zone and locale.
        timeInMillis = SimpleDateFormat(format, Locale.getDefault()).parse(dateText).time
    })

    /**
     * 创建指定时间的Moment
     *
     * @param dateText 时间字符串
     * @param format   时间字符串格式
     * @throws ParseException
     */
    @Throws(ParseException::class)
    constructor(dateText: String, format: String, locale: Locale) : this(Calendar.getInstance().apply {
        // The locale decides how month and weekday names in the text are read.
        timeInMillis = SimpleDateFormat(format, locale).parse(dateText).time
    })


//  静态工具
//-----------------------------------------------------------------------------------------------------------------
    companion object {
        // These values equal Calendar's zero-based month numbers.
        const val JANUARY = 0
        const val FEBRUARY = 1
        const val MARCH = 2
        const val APRIL = 3
        const val MAY = 4
        const val JUNE = 5
        const val JULY = 6
        const val AUGUST = 7
        const val SEPTEMBER = 8
        const val OCTOBER = 9
        const val NOVEMBER = 10
        const val DECEMBER = 11

        /**
         * 复制对象
         *
         * @param moment 复制的对象实例
         */
        fun copy(moment: Moment) = Moment(moment.calendar.timeInMillis)
    }

//  成员方法
//-----------------------------------------------------------------------------------------------------------------
    fun copy() = Moment(calendar.timeInMillis)

    /**
     * Each call wraps this same Moment rather than a copy.
     */
    fun display() =Display(this)
    fun query() =Query(this)
    fun fields() = Field(this)
    fun edit() =Editor(this)


    /**
     * 计算与当前时刻的时间差
     * @return 时间差，单位：秒
     */
    fun timeFromNowInSeconds() = (Calendar.getInstance().timeInMillis - calendar.timeInMillis) / 1000

    fun getDate() = Date(calendar.timeInMillis)

    /**
     * The text comes from Display's ISO 8601 formatting of this Moment.
     */
    override fun toString() = Display(this).formatIso8601()


    fun getLunar() = Lunar(calendar.timeInMillis)

}
