/*
 * Builds a mutable one-entry String map for event data, with the one-argument form keying the
 * value under "oid". A null or empty key or value yields an empty map, never null.
 */
package com.talletia.homegatewayrouter.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseEventReporter {
    public static Map<String, String> getBaseMap(String key, String value) {
        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
        return map;
    }

    public static Map<String, String> getBaseMap(String oid) {
        return getBaseMap("oid", oid);
    }
}
