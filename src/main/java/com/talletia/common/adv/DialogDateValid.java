/*
 * Decides whether a notice dialog may be shown, using an optional start/end time window and a show
 * frequency, and records each showing in the "dialog_detailer" SharedPreferences file. Time
 * strings go through parseTimeMillis: strings ending in a zone suffix are tried against the zoned
 * patterns, and all others against the plain patterns in the device zone. Records are keyed by the
 * hash code of spkey (or of start + end + frequency when spkey is empty), with "#show", "#curDate"
 * and "#newData" suffixes. isValid reads the flags that saveShowInfo writes. Calling
 * changeNewDataFlagToFalse, then isValid with isCleanInvalideData true, then deleteInvalideData
 * removes every record that was not marked again.
 */
package com.talletia.common.adv;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.common.ui.AppApplication;
import com.talletia.common.utils.ZLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class DialogDateValid {

    /**
     * 一天显示一次
     */
    public static final int ONCE_A_DAY = 1;

    /**
     * 每次都显示
     */
    public static final int EVERY_TIME = 2;

    /**
     * 只显示一次
     */
    public static final int ONLY_ONCE = 3;

    /**
     * Patterns for times without an offset, read in the device's default zone and tried in this
     * order. DateFormat.parse(String) accepts a matching prefix, so each pattern with milliseconds
     * comes before its seconds-only form; otherwise a "...ss.SSS" string would match the shorter
     * pattern and lose its milliseconds.
     */
    public static final String[] PLAIN_DATE_FORMATS = new String[] {
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss"
    };

    /**
     * Patterns for times with an offset. XXX accepts "+08:00" or "Z", XX accepts "+0800", and X
     * accepts "+08" or "Z". The parsed offset decides the instant, so the UTC zone passed
     * alongside only acts as a default.
     */
    public static final String[] ZONED_DATE_FORMATS = new String[] {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ssXX",
            "yyyy-MM-dd HH:mm:ss.SSSXXX",
            "yyyy-MM-dd HH:mm:ss.SSSXX",
            "yyyy-MM-dd HH:mm:ssXXX",
            "yyyy-MM-dd HH:mm:ssXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ssX"
    };

    /**
     * The 'Z' here is a quoted literal, not a zone field. Callers set the device zone, so the
     * output is local time followed by a literal Z. Its first 11 characters are the local date
     * plus 'T', which is the day stamp kept under "#curDate".
     */
    public static SimpleDateFormat createUtcFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    // Determine whether the current system time is within the time period
    public static boolean isWithinTimeWindow(String timeStart, String timeEnd) {
        // With no bounds at all, the current time always counts as inside the window.
        if (TextUtils.isEmpty(timeStart) && TextUtils.isEmpty(timeEnd)) {
            return true;
        }

        long nowTime = System.currentTimeMillis();
        try {
            // Both bounds are inclusive: a current time equal to the start or the end counts as
            // inside. An empty bound leaves that side open.
            if (!TextUtils.isEmpty(timeStart) && nowTime < parseTimeMillis(timeStart)) {
                ZLog.d("ClientCenterNoticeEvent", "=========time not right1 ");
                return false;
            }
            if (!TextUtils.isEmpty(timeEnd) && nowTime > parseTimeMillis(timeEnd)) {
                ZLog.d("ClientCenterNoticeEvent", "=========time not right2 ");
                return false;
            }
            return true;
        } catch (ParseException e) {
            // A bound that cannot be parsed closes the window, so the dialog is treated as out of
            // range rather than shown.
            ZLog.d("ClientCenterNoticeEvent", "time window parse error start=" + timeStart + ", end=" + timeEnd + "  exception: " + e.getMessage());
            return false;
        }
    }

    public static long parseTimeMillis(String time) throws ParseException {
        // A whitespace-only bound passes TextUtils.isEmpty in isWithinTimeWindow but throws here,
        // so isWithinTimeWindow returns false for it.
        String trimmed = time == null ? "" : time.trim();
        if (trimmed.isEmpty()) {
            throw new ParseException("empty", 0);
        }
        // For example, "...T10:00:00+08:00" takes the zoned patterns, while "...T10:00:00" takes
        // the plain ones in the device zone.
        if (hasTimeZoneSuffix(trimmed)) {
            return parseWithFormats(trimmed, ZONED_DATE_FORMATS, TimeZone.getTimeZone("UTC"));
        }
        return parseWithFormats(trimmed, PLAIN_DATE_FORMATS, TimeZone.getDefault());
    }

    public static boolean hasTimeZoneSuffix(String time) {
        int len = time.length();
        // A trailing Z counts as a zone only after a digit, as in "...:00Z".
        if (len >= 2 && time.charAt(len - 1) == 'Z' && Character.isDigit(time.charAt(len - 2))) {
            return true;
        }
        // The first regex matches a "+HH:MM" or "-HH:MM" ending and the second a "+HHMM" or
        // "-HHMM" ending. A bare "+HH" offset matches neither.
        return time.matches(".*[+-]\\d{2}:\\d{2}$") || time.matches(".*[+-]\\d{4}$");
    }

    public static long parseWithFormats(String time, String[] formats, TimeZone timeZone) throws ParseException {
        ParseException lastException = null;
        for (String pattern : formats) {
            // A new formatter is built per pattern and call, so no SimpleDateFormat state is
            // shared between threads. Locale.US keeps the digits ASCII.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
            // over.
            format.setLenient(false);
            if (timeZone != null) {
                format.setTimeZone(timeZone);
            }
            try {
                // Returns the first pattern that parses.
                return format.parse(time).getTime();
            } catch (ParseException e) {
                lastException = e;
            }
        }
        // The last pattern's failure is rethrown. The generic exception below is reached only when
        // the formats array is empty.
        if (lastException != null) {
            throw lastException;
        }
        throw new ParseException("unparseable: " + time, 0);
    }


    // Marks every stored new-data flag as false
    public static void changeNewDataFlagToFalse() {
        SharedPreferences sp = AppApplication.appContext.getSharedPreferences("dialog_detailer", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        Set<String> set = sp.getAll().keySet();
        for (String key : set) {
            // Matches any key containing "newData", not only the "#newData" suffix. commit writes
            // synchronously before the method returns.
            if (key.contains("newData")) {
                edit.putBoolean(key, false);
            }
        }
        edit.commit();
    }


    //不是新数据，不显示，但是已经显示过的，删除shared
    public static void deleteInvalideData() {
        SharedPreferences sp = AppApplication.appContext.getSharedPreferences("dialog_detailer", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        Set<String> set = sp.getAll().keySet();
        Iterator iterator = set.iterator();
        ArrayList<String> arrayList = new ArrayList<>();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // Collects every record whose "#newData" flag is false, meaning it was not marked
            // again by isValid since the flags were reset.
            if (key.contains("newData")) {
                if (!sp.getBoolean(key, false)) { //已经显示过，并且不是新数据
                    // Key "12345#newData" splits to the prefix "12345", which is the hashed record
                    // id.
                    String[] dataStr = key.split("#");
                    arrayList.add(dataStr[0]);
                }
            }
        }

        // Keys are read again so the removal pass covers every key in the file.
        Set<String> allSet = sp.getAll().keySet();

        for (String allKey : allSet) {
            for (String dismissKey : arrayList) {
                // For prefix "12345" this removes "12345" (the stored spkey), "12345#show",
                // "12345#curDate", "12345#newData" and any suffixed variants. The "#" keeps
                // "123456#show" from matching.
                if (allKey.equals(dismissKey) || allKey.startsWith(dismissKey + "#")) {
                    edit.remove(allKey);
                    break;
                }
            }
        }
        edit.commit();
    }


    /**
     * 只判断开始结束日期，返回日期是否在有效范围内
     */
    public static boolean isTimeValid(String timeStart, String timeEnd) {
        // Unlike isWithinTimeWindow, a missing window counts as invalid here.
        if (TextUtils.isEmpty(timeStart) && TextUtils.isEmpty(timeEnd)) {
            return false;
        }
        return isWithinTimeWindow(timeStart, timeEnd);
    }


    public static boolean isValid(String timeStart, String timeEnd, int frequency, String spkey) {
        // Uses no new-data marking and an empty key suffix.
        return isValid(timeStart, timeEnd, frequency, spkey, false);
    }

    public static boolean isValid(String timeStart, String timeEnd, int frequency, String spkey, boolean isCleanInvalideData) {
        return isValid(timeStart, timeEnd, frequency, spkey, isCleanInvalideData, "");
    }

    /**
     * 检测日期是否已经展示
     * @param timeStart 开始日期
     * @param timeEnd   结束日期
     * @param frequency 展示频率
     * @param spkey     SP存储的key
     * @return  true: 已展示和不再展示   false: 仍可展示，还未展示
     */
    public static boolean hasShown(String timeStart, String timeEnd, int frequency, String spkey) {
        // No window and no frequency: reported as shown, so the dialog is not offered.
        if ((TextUtils.isEmpty(timeStart) && TextUtils.isEmpty(timeEnd) && frequency <= 0)) {
            return true;
        }

        // Outside the window, or a bound that cannot be parsed, also counts as shown.
        if (!isWithinTimeWindow(timeStart, timeEnd)) {
            return true;
        }

        if (TextUtils.isEmpty(spkey)) {
            // Derives the key the same way as saveShowInfo and isValid, so all three reach the
            // same record.
            spkey = timeStart + timeEnd + frequency;
        }

        int key = spkey.hashCode();
        SharedPreferences sp = AppApplication.appContext.getSharedPreferences("dialog_detailer", Context.MODE_PRIVATE);
        // Only the unsuffixed "#show" flag is read, and frequency plays no part past this point,
        // so any saved showing counts as shown.
        return sp.getBoolean(key + "#show", false);
    }

    public static void saveShowInfo(String timeStart, String timeEnd, int frequency, String spkey) {
        // Saves under the unsuffixed keys.
        saveShowInfo(timeStart,timeEnd,frequency,spkey,"");
    }

    //shared存储，开始日期+结束日期+展示频率
    public static void saveShowInfo(String timeStart, String timeEnd, int frequency, String spkey, String str) {
        // Nothing is recorded only when both bounds are empty and frequency is exactly 0.
        if (!(TextUtils.isEmpty(timeStart) && TextUtils.isEmpty(timeEnd) && frequency == 0)) {

            // A showing outside the window, or with a bound that cannot be parsed, is not
            // recorded.
            if (!DialogDateValid.isWithinTimeWindow(timeStart, timeEnd))
                return;

            SimpleDateFormat sdf = createUtcFormat();
            // The device zone makes the day stamp local.
            sdf.setTimeZone(TimeZone.getDefault());
            String time = sdf.format(System.currentTimeMillis());

            if (TextUtils.isEmpty(spkey)) {
                spkey = timeStart + timeEnd + frequency;
            }
            // Keys use the decimal hash, for example "-1234#show", so distinct spkeys with equal
            // hash codes share one record.
            int key = spkey.hashCode();

            SharedPreferences sp = AppApplication.appContext.getSharedPreferences("dialog_detailer",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            // Already recorded: only the daily stamp is refreshed, for frequency 1.
            if (sp.getBoolean(key + "#show"+str, false)) { //之前存储过，显示日期仅去重之后的数据
                if (frequency == 1) {
                    edit.putString(key + "#curDate"+str, time.substring(0, 11)); //存储当前日期
                }
            } else {
                // Keeps the original spkey under the bare hash key. deleteInvalideData removes
                // this entry together with its suffixed keys.
                edit.putString(key + "", spkey);
                edit.putBoolean(key + "#show"+str, true);
                if (frequency == 1) {
                    edit.putString(key + "#curDate"+str, time.substring(0, 11)); //存储当前日期
                }
            }
            edit.commit();
        }
    }

    //shared存储，开始日期+结束日期+展示频率

    /**
     * @param timeStart           开始日期
     * @param timeEnd             结束日期
     * @param frequency           展示频率1:一天一次，2:每次都展示，3.只展示一次
     * @param spkey               shared中存储的key
     * @param isCleanInvalideData 是否标记为新数据
     * @param str                 shared key的后缀
     * @return true: 需要展示
     */
    public static boolean isValid(String timeStart, String timeEnd, int frequency, String spkey, boolean isCleanInvalideData,String str) {
        // No window and no frequency: always show. This returns before the new-data marking, so
        // such dialogs never get a "#newData" flag.
        if (TextUtils.isEmpty(timeStart) && TextUtils.isEmpty(timeEnd) && frequency <= 0) {
            return true;
        }

        if (!isWithinTimeWindow(timeStart, timeEnd)) {
            Log.e("ClientCenterNoticeEvent", "=========time not right ");
            return false;
        }

        SimpleDateFormat sdf = createUtcFormat();
        sdf.setTimeZone(TimeZone.getDefault());
        String time = sdf.format(System.currentTimeMillis());

        if (TextUtils.isEmpty(spkey)) {
            Log.e("ClientCenterNoticeEvent", "=========22");
            spkey = timeStart + timeEnd + frequency;
        }

        int key = spkey.hashCode();

        SharedPreferences sp = AppApplication.appContext.getSharedPreferences("dialog_detailer", Context.MODE_PRIVATE);
        // Marks the record as current, so that deleteInvalideData keeps it. The "#newData" key
        // never carries the str suffix.
        if (isCleanInvalideData) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(key + "#newData", true);
            edit.commit();
        }
        // A dialog never recorded as shown is always shown.
        if (sp.getBoolean(key + "#show"+str, false)) {  //true-为 已展示过
            if (frequency == ONCE_A_DAY) {//一天显示一次
                String curdate = sp.getString(key + "#curDate"+str, "");
                Log.e("ClientCenterNoticeEvent", "=========curdate " + curdate);
                Log.e("ClientCenterNoticeEvent", "=========curDate.substring " + time.substring(0, 11));
                // Compares today's local date with the stored one. If the stamp is missing, ""
                // never equals it, so the dialog shows. A stamp from the previous day gives true,
                // and one from today gives false.
                boolean isshow = !time.substring(0, 11).equals(sp.getString(key + "#curDate"+str, "")); //当前日期和展示日期比较，true-为 需要新展示
                Log.e("ClientCenterNoticeEvent", "=========isshow " + isshow);
                return isshow;
            } else if (frequency == EVERY_TIME) {//每次都显示
                return true;
            } else if (frequency == ONLY_ONCE) {//只显示一次  true-为 需要新展示
                return false;
            }
        } else {
            return true;
        }
        // Any other frequency value, for example 0 with a window or anything above 3, is shown
        // every time.
        return true;
    }
}
