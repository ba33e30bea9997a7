/*
 * Looks up a key in a Map, or in the Map at a given index of a List, and returns a caller-supplied
 * default when the key is empty or the container or value is null. When the stored value is a
 * String and the default is an Integer or Boolean, the string is parsed to that type, so the
 * runtime type of the default steers conversion. Other values pass through an unchecked cast, so a
 * type mismatch surfaces as ClassCastException where the caller uses the result.
 */
package com.talletia.homegatewayrouter.utils;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * 从列表或Map 中安全的取得给定Key的值，如果没有值，则直接返回预定义的值
 */
public class MapHelper {
    /**
     * 从列表或 Map 中安全的取得给定Key的值
     *
     * @param list           列表或Map
     * @param id             第几项
     * @param key            要查找的Key
     * @param defaultReturn  默认值
     * @param <T>            默认值及返回值的类型
     * @return 取得值，如果没有值，则直接返回默认值
     */
    public static <T> T getListMapValue(List<Map<String, Object>> list, int id,
                                        String key, T defaultReturn) {
        T retValue = defaultReturn;
        Map<String, Object> map = null;
        // The assignments inside the condition run left to right, and id must be a valid index
        // because list.get is called without a range check. A null map at that index falls back to
        // the default.
        if (!TextUtils.isEmpty(key) && list != null
                && (map = list.get(id)) != null && (retValue = (T) map.get(key)) != null) {
            // For example, "8" with default 0 returns Integer 8, while a non-numeric string throws
            // NumberFormatException. With a Boolean default, only "true" in any letter case
            // becomes true.
            if (retValue instanceof String && defaultReturn instanceof Integer) {
                retValue = (T) Integer.valueOf((String) retValue);
            } else if (retValue instanceof String && defaultReturn instanceof Boolean) {
                retValue = (T) Boolean.valueOf((String) retValue);
            }
        } else {
            retValue = defaultReturn;
        }
        return retValue;
    }

    /**
     * 从Map 中安全的取得给定Key的值
     *
     * @param map           列表或Map
     * @param key            要查找的Key
     * @param defaultReturn  默认值
     * @param <T>            默认值及返回值的类型
     * @return 取得值，如果没有值，则直接返回默认值
     */
    public static <T> T getMapValue(Map<String, Object> map,
                                    String key, T defaultReturn) {
        T retValue = defaultReturn;
        if (!TextUtils.isEmpty(key) && map != null
                && (retValue = (T) map.get(key)) != null) {
            // This is the same conversion as in the list form, so "false" with default true yields
            // false and a missing key keeps the default.
            if (retValue instanceof String && defaultReturn instanceof Integer) {
                retValue = (T) Integer.valueOf((String) retValue);
            } else if (retValue instanceof String && defaultReturn instanceof Boolean) {
                retValue = (T) Boolean.valueOf((String) retValue);
            }
        } else {
            retValue = defaultReturn;
        }
        return retValue;
    }
}
