/*
 * Looks up a value in a map, or in one map of a list, falling back to the caller's default and
 * converting string values to Integer or Boolean to match the default's type.
 */
package com.talletia.homerouter.base.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class MapHelper {

    /**
     * 获取Map的值, 并自动转型
     */
    public static <T> T getMapValue(Map<String, Object> map, String key, T defVal) {
        T result = defVal;

        // An empty or null key returns defVal; a null defVal means no string conversion, because
        // instanceof is false for null.
        if (!TextUtils.isEmpty(key)) {
            if (map != null) {
                Object obj = map.get(key);

                if (obj != null) {
                    if (obj instanceof String) {
                        if (defVal instanceof Integer) {
                            // Example: {"n":"5"} with defVal 0 yields 5; a non-numeric string
                            // throws NumberFormatException, and Boolean.valueOf gives true only
                            // for "true", ignoring case.
                            obj = Integer.valueOf((String) obj);
                        } else if (defVal instanceof Boolean) {
                            obj = Boolean.valueOf((String) obj);
                        }
                    }

                    // Unchecked cast: a value of another type only fails with ClassCastException
                    // where the caller uses the result.
                    result = (T) obj;
                }
            }
        }

        return result;
    }


    /**
     * 获取Map的值, 并自动转型
     */
    public static <T> T getListMapValue(List<Map<String, Object>> list, int position, String key, T defVal) {
        T result = defVal;

        if (!TextUtils.isEmpty(key)) {
            if (list != null) {
                // position is not range-checked, so an out-of-range index throws
                // IndexOutOfBoundsException.
                Map<String, Object> objectMap = list.get(position);
                if (objectMap != null) {
                    Object obj = objectMap.get(key);
                    if (obj != null) {
                        if (obj instanceof String) {
                            if (defVal instanceof Integer) {
                                obj = Integer.valueOf((String) obj);

                            } else if (defVal instanceof Boolean) {
                                obj = Boolean.valueOf((String) obj);
                            }
                        }
                        result = (T) obj;
                    }
                }
            }
        }
        return result;
    }
 }
