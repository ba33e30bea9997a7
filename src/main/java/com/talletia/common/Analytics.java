/*
 * Counted events are turned into a map of attributes and passed to StatisticsUtils. The page,
 * timing, screen and user-property calls only write a debug log line with their arguments.
 */
package com.talletia.common;

import android.content.Context;
import android.util.Log;

import com.talletia.common.utils.StatisticsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics facade. The analytics service it reports to is not part of this build:
 * counted events go to StatisticsUtils, and page, timing, screen and user-property calls are
 * only logged.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void countEvent(String eventId) {
        StatisticsUtils.countEvent(eventId);
    }

    public static void countEvent(String eventId, String label) {
        Map<String, Object> map = new HashMap<>();
        // The label is sent as the attribute named label, so countEvent(id, "x") sends {label=x}.
        map.put("label", label);
        StatisticsUtils.countEvent(eventId, map);
    }

    public static void countEvent(String eventId, String label, int acc, Map<String, String> params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        // params are copied first, so any label or acc key in them is overwritten: params {acc=1,
        // page=a} with acc 5 sends page a, acc 5 and the label.
        map.put("label", label);
        map.put("acc", acc);
        StatisticsUtils.countEvent(eventId, map);
    }

    public static void onPageStart(Context context, String page) {
        Log.d(TAG, "onPageStart: " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d(TAG, "onPageEnd: " + page);
    }

    public static void onEventStart(Context context, String eventId, String label) {
        Log.d(TAG, "onEventStart: " + eventId + " " + label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        Log.d(TAG, "onEventEnd: " + eventId + " " + label);
    }

    public static void logScreen(String screenName, String screenClassOverride) {
        Log.d(TAG, "logScreen: " + screenName + " " + screenClassOverride);
    }

    /**
     * Only the property name is written to the log; the value is not.
     */
    public static void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty: " + name);
    }
}
