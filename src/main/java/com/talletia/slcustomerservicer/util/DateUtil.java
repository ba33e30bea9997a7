/*
 * Converts between date strings, epoch milliseconds and Date objects, and classifies a time
 * against the current clock. Most string parsing goes through toDate, which tries the full
 * "yyyy-MM-dd HH:mm:ss" pattern of the shared sdf, then a date-only pattern, and falls back to the
 * current time. isToday(String), isYesterday and showRightDateFormat all build on toDate.
 * showRightDateFormat turns the result into a display label.
 */
package com.talletia.slcustomerservicer.util;

import android.content.Context;
import android.util.Log;

import com.talletia.slcustomerservicer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static String TAG = "DateUtil";

    /**
     * Returns true when at least intervalDay days of milliseconds have passed since newTime, and
     * also when newTime is -1. For example, intervalDay 1 gives 86,400,000 ms: a newTime
     * 90,000,000 ms in the past returns true, and one 3,600,000 ms in the past returns false.
     */
    public static boolean compareTiemForIntervalDays(long newTime, int intervalDay) {
        if (newTime == -1) {
            return true;
        }
        long curTime = System.currentTimeMillis();
        long interval = curTime - newTime;
        // The 24L makes the product long arithmetic, so larger day counts do not overflow int.
        long intervalDays = intervalDay * 24L * 60 * 60 * 1000;
        if (interval < intervalDays) {
            return false;
        }
        return true;
    }

    /**
     * Builds a new format from formatType on each call and returns epoch milliseconds; a parse
     * failure reaches the caller as ParseException rather than a default value.
     */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        Date date = sdf.parse(strTime); // 将字符串按照指定的格式化规则进行解析为日期/时间对象
        if (null == date) {
            return 0;
        }
        return date.getTime();

    }

    /**
     * Shared full date-time format used by getTime, toString and the first attempt in toDate, so
     * all three read and write the same text form.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getTime(long timeStamps) {
        Date date = new Date(timeStamps);
        return sdf.format(date);
    }

    /**
     * Compares calendar year and day-of-year in the default time zone, so 00:01 and 23:59 of the
     * same date match, while the same clock time on two different dates does not.
     */
    public static boolean isToday(Date date) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        Calendar adate = Calendar.getInstance();
        adate.setTime(date);
        return adate.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && adate.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 0;
    }

    public static boolean isToday(String dateStr) throws ParseException {
        return isToday(toDate(dateStr));
    }

    public static boolean isYesterday(String dateStr) throws ParseException {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        // Calendar.add carries over month and year, so on 1 January the comparison is against 31
        // December of the previous year.
        now.add(Calendar.DAY_OF_MONTH, -1);
        Calendar adate = Calendar.getInstance();
        adate.setTime(toDate(dateStr));
        return adate.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && adate.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 0;
    }

    /**
     * Truncates both today and dateStr to whole days with the yyyy-MM-dd pattern, then returns
     * true only when the gap exceeds 2,592,000 seconds (30 days). A date 31 days back gives
     * 2,678,400 and returns true; exactly 30 days back returns false. An unparseable dateStr
     * returns false.
     */
    public static boolean moreThan30Day(String dateStr) {
        Date startTime = null;

        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");

        Date now = new Date(System.currentTimeMillis());
        String curDate = myFmt.format(now); // 当前时间(yyyy-MM-dd)

        try {
            // Reparsing the formatted current date drops the time of day, so the comparison counts
            // calendar days.
            now = myFmt.parse(curDate); // 当前时间
            startTime = myFmt.parse(dateStr); // 参数时间
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        int between = (int) ((now.getTime() - startTime.getTime()) / 1000);// 除以1000是为了转换成秒

        return between > 60 * 60 * 24 * 30;
    }

    /**
     * Tries the full date-time pattern first and then date-only; if both fail it returns the
     * current time, so a parse failure never produces null.
     */
    public static Date toDate(String dateStr) {
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(dateStr);
            } catch (ParseException e1) {
                date = new Date();
            }
        }

        return date;
    }

    public static String toString(Date date) {
        return sdf.format(date);
    }

    /**
     * Yesterday gives the localized yesterday label followed by HH:mm, and today gives HH:mm
     * alone. Other inputs longer than 10 characters, which carry a time part, give yyyy-MM-dd
     * HH:mm, and shorter ones give yyyy-MM-dd. An unparseable string becomes the current time
     * through toDate and therefore shows as today's HH:mm.
     */
    public static String showRightDateFormat(Context context, String serverTimeStr) {
        Date sendtime = DateUtil.toDate(serverTimeStr);
        String fromatDayStr = "";
        try {
            if (DateUtil.isYesterday(serverTimeStr)) {
                fromatDayStr = new SimpleDateFormat("HH:mm").format(sendtime);
                fromatDayStr = context.getResources().getString(R.string.online_time_yesterday) + " " + fromatDayStr;
            } else if (DateUtil.isToday(serverTimeStr)) {
                fromatDayStr = new SimpleDateFormat("HH:mm").format(sendtime);
            } else if (serverTimeStr != null && serverTimeStr.length() > 10) {
                fromatDayStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(sendtime);
            } else {
                fromatDayStr = new SimpleDateFormat("yyyy-MM-dd").format(sendtime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.v(TAG, "fromatDayStr = " + fromatDayStr);

        return fromatDayStr;
    }
}
