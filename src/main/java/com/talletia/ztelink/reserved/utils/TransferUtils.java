package com.talletia.ztelink.reserved.utils;

import com.talletia.ztelink.bean.ppp.data.TrafficLimitType;

/**
 * Converts the data limit that the router reports (a number in its unit: MB for a data limit,
 * hours for a time limit) into bytes or seconds.
 */
public class TransferUtils {

    public static long transferData(TrafficLimitType unit, String size) {
        double value;
        try {
            value = Double.parseDouble(size == null ? "" : size.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        if (unit == TrafficLimitType.TIME) {
            return (long) (value * 3600);
        }
        return (long) (value * 1024 * 1024);
    }
}
