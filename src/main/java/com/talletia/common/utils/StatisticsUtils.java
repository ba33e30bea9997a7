/*
 * Logs init and setPrivacy calls under the StatisticsUtils tag, and adds the device model from
 * Build.MODEL to event data under the key "devicetype".
 */
package com.talletia.common.utils;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计工具类
 */
public class StatisticsUtils {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    public static final String TAG = "StatisticsUtils";

    public static void init() {
        Log.d(TAG, "init:");
    }

    public static void setPrivacy(boolean readPhoneStatus, boolean accessFineLocation) {
        Log.d(TAG, "setPrivacy:" + readPhoneStatus + "--userAgree:" + accessFineLocation);
    }

    /**
     * 统计事件
     *
     * @param key 统计id
     */
    public static void countEvent(String key) {
        Map<String, String> key_map = new HashMap<>();
        key_map.put("devicetype", android.os.Build.MODEL);
    }

    /**
     * 统计事件
     *
     * @param key 统计id
     * @param map 统计额外信息
     */
    public static void countEvent(String key, Map<String, Object> map) {
        // Writes into the caller's map and replaces any existing "devicetype" value, so the map
        // must be non-null and mutable.
        map.put("devicetype", android.os.Build.MODEL);
    }
}
