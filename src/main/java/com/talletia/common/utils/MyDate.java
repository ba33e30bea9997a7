package com.talletia.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current date and time as text: a day, a log line's time stamp, a file name.
 */
public class MyDate {

    public static String getCurrentDate() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    public static String getDateEN() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    public static String getFileName() {
        return format("yyyy-MM-dd_HH-mm-ss");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
