/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the default time zone, using
 * Calendar.getInstance. Zero or negative input returns "".
 */
package lib.zte.homecare.utils;

import android.text.format.DateFormat;

import java.util.Calendar;

public class TimeUtil {
    public static String getTimeByMilliseconds(long milliseconds) {
        if (milliseconds <= 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        return DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar).toString();
    }
}
