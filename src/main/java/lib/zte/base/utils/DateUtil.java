package lib.zte.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date helpers. */
public class DateUtil {

    /** A time in milliseconds written with the pattern in the phone's zone. */
    public static String getDateFromTimeMillis(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
