package com.talletia.homegatewaycamera.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the camera screens show and compare them (times in milliseconds).
 */
public class DateUtil {

    /** today in the compact form of the cloud calendar, e.g. 20240105 */
    public static String getDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** the day of a time, e.g. 2024-01-05, as the list group headers give it */
    public static String getDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /** the day and minute of a time, e.g. 2024-01-05 13:45 */
    public static String getTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
    }

    /** the day that lies the given months (a number in text, as a cloud package gives it) after a time */
    public static String getDayOff(long time, String months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.MONTH, Integer.parseInt(months.trim()));
        return getDay(calendar.getTimeInMillis());
    }
}
