/*
 * Converts between a seven-day boolean array and an integer bitmask, and produces localized
 * weekday labels. Index 0 maps to the highest bit 0x40 and index 6 to bit 0x1, so
 * changeWeekToNumber and conventWeekToInter are inverses for seven-element arrays.
 */
package com.talletia.homerouter.base.utils;

import android.content.Context;

import com.talletia.homegatewayrouter.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class WeekUtils {

    /**
     * 将星期数组转化成位掩码
     */
    public static int changeWeekToNumber(boolean[] weeks) {
        int mask = 0;
        for (int i = 0; i < weeks.length; i++) {
            if (weeks[i]) {
                // Each true entry at index i adds 2^(length-i-1); for seven days,
                // [true,false,false,false,false,false,true] gives 64 + 1 = 65. The compound
                // assignment narrows the double from Math.pow back to int.
                mask += Math.pow(2, weeks.length - i - 1);
            }
        }
        return mask;
    }

    /**
     * 将数字转化成星期的显示模式
     */
    public static boolean[] conventWeekToInter(int mask) {
        boolean[] flag = new boolean[7];
        Arrays.fill(flag, false);
        // 127 means every day; the bit checks below would give the same all-true array.
        if (mask == 127) {
            Arrays.fill(flag, true);
            return flag;
        }
        // Only the low seven bits matter: 65 sets flag[0] from 0x40 and flag[6] from 0x1, and
        // higher bits are ignored.
        if ((mask & 0x20) > 0) {
            flag[1] = true;
        }
        if ((mask & 0x10) > 0) {
            flag[2] = true;
        }
        if ((mask & 0x8) > 0) {
            flag[3] = true;
        }
        if ((mask & 0x4) > 0) {
            flag[4] = true;
        }
        if ((mask & 0x2) > 0) {
            flag[5] = true;
        }
        if ((mask & 0x1) > 0) {
            flag[6] = true;
        }
        if ((mask & 0x40) > 0) {
            flag[0] = true;
        }
        return flag;
    }

    /**
     * 获取简短的星期名称
     */
    public static String[] getShortWeekdays() {
        String[] weeks = new String[7];
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEEE",
                Locale.getDefault());
        GregorianCalendar calendar = new GregorianCalendar(2014, 6, 20);
        long timeInMillis = calendar.getTimeInMillis();
        for (int i = 0; i < 7; i++) {
            // The pattern EEEEE gives narrow day names in the default locale; each step adds
            // 86,400,000 ms (24 hours) to the fixed start, so weeks[0] is the start day's weekday
            // and the rest follow in order.
            weeks[i] = dateFormat.format(new Date(timeInMillis + i * 86400000L));
        }
        return weeks;
    }

    /**
     * enables needs at least seven entries; names go in order 1 to 6, then 0, after the prefix
     * resource, joined by the strip resource.
     */
    public static String getWeekdayText(Context context, boolean[] enables) {
        boolean isFound = false;
        String strip = "";
        strip = context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_strip);
        StringBuilder sb = new StringBuilder();
        sb.append(context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_month));
        // isFound records whether any day is already written, so the separator goes only between
        // names, never before the first.
        if (enables[1]) {
            isFound = true;
            sb.append(context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_1));
        }
        if (enables[2]) {
            if (isFound) {
                sb.append(strip);
            } else {
                isFound = true;
            }
            sb.append(context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_2));
        }
        if (enables[3]) {
            if (isFound) {
                sb.append(strip);
            } else {
                isFound = true;
            }
            sb.append(context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_3));
        }
        if (enables[4]) {
            if (isFound) {
                sb.append(strip);
            } else {
                isFound = true;
            }
            sb.append(context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_4));
        }

        if (enables[5]) {
            if (isFound) {
                sb.append(strip);
            } else {
                isFound = true;
            }
            sb.append(context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_5));
        }

        if (enables[6]) {
            if (isFound) {
                sb.append(strip);
            } else {
                isFound = true;
            }
            sb.append(context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_6));
        }

        // Index 0 comes last, so nothing after it reads isFound and it is not updated here.
        if (enables[0]) {
            if (isFound) {
                sb.append(strip);
            }
            sb.append(context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_7));
        }
        // If the built text matches the week_text_all resource exactly, the everyday resource is
        // returned instead; with no day enabled the result is only the prefix.
        if (sb.toString().equals(context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_text_all))) {
            return context.getResources().getString(R.string.hrouter_string_parent_control_add_detail_week_text_all_everyday);
        }
        return sb.toString();

    }
}
