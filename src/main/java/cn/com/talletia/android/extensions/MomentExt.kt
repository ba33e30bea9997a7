/*
 * Turns a Display's moment into a relative phrase by taking the first bucket that fits: seconds,
 * minutes, hours, same calendar week, days, month name within the year, then whole years. A moment
 * in the future is logged and yields an empty string. The Intent helpers carry a Moment as its
 * millisecond long.
 */
package cn.com.talletia.android.extensions

import android.content.Context
import android.content.Intent
import android.util.Log

import cn.com.talletia.android.R
import cn.com.talletia.commons.datetime.Display
import cn.com.talletia.commons.datetime.Moment

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

fun Display.fromNow(context: Context): String {
    val now = Calendar.getInstance()
    // Whole elapsed seconds, truncated by integer division; e.g. 5,400,000 ms gives 5400 s, which
    // lands in the hours branch as 5400 / 3600 = 1.
    val momentSecs = (now.timeInMillis - moment.fields().timeInMillis()) / 1000

    if (momentSecs < 0) {
        Log.e("MomentExt", "this moment is after now")
        return ""
    }

    if (momentSecs < 15) {
        return context.resources.getString(R.string.now)
    }

    if (momentSecs < 60) {
        return context.resources.getString(R.string.in_secs, momentSecs)
    }

    if (momentSecs < 3600) {
        return context.resources.getString(R.string.in_mins, momentSecs / 60)
    }

    if (momentSecs < (24 * 3600)) {
        return context.resources.getString(R.string.in_hours, momentSecs / 3600)
    }

    // Reached only after a full day has passed; a moment in the same year, month and week of month
    // shows as weekday plus time instead of a day count.
    if (now.get(Calendar.YEAR) == moment.calendar.get(Calendar.YEAR)
            && now.get(Calendar.MONTH) == moment.calendar.get(Calendar.MONTH)
            && now.get(Calendar.WEEK_OF_MONTH) == moment.calendar.get(Calendar.WEEK_OF_MONTH)) {
        return SimpleDateFormat("EEEHH:mm", Locale.getDefault()).format(moment.getDate())
    }

    if (momentSecs < (30 * 24 * 3600)) {
        return context.resources.getString(R.string.in_days, momentSecs / 24 / 3600)
    }

    // Months are compared only within the same year; a moment in an earlier year
    // falls to the year check.
    if (now.get(Calendar.YEAR) == moment.fields().year()
            && now.get(Calendar.MONTH) - moment.fields().month() > 0) {
        return SimpleDateFormat("MMM", Locale.getDefault()).format(moment.getDate())
    }

    if (now.get(Calendar.YEAR) - moment.fields().year() > 0) {
        return context.resources.getString(R.string.in_years, now.get(Calendar.YEAR) - moment.fields().year())
    }

    return ""
}

fun Intent.getMomentExtra(name: String): Moment? {
    // Checking hasExtra first keeps a missing extra as null rather than a Moment built from the 0
    // default.
    return if (hasExtra(name)) Moment(getLongExtra(name, 0)) else null
}

fun Intent.putExtra(name: String, moment: Moment) {
    putExtra(name, moment.fields().timeInMillis())
}
