package cn.com.talletia.commons.datetime

import java.util.Calendar

/**
 * The fields of a moment.
 */
class Field(val moment: Moment) {
    fun timeInMillis(): Long = moment.calendar.timeInMillis
    fun year(): Int = moment.calendar.get(Calendar.YEAR)
    /** 0 for January, as Moment.JANUARY */
    fun month(): Int = moment.calendar.get(Calendar.MONTH)
}
