/*
 * Static logging front end: v, d, i, w and e map to levels 1 to 5 and all go through lLogUtil.
 * While logging is disabled, lLogUtil drops every message; otherwise it forwards to the current
 * AbstractLog. That backend is built as an AndroidLogger on first use unless setLogUtilInstance
 * supplied one, and setting it to null makes the next call build the default again.
 */
package com.talletia.distbus.coap.util;

import com.talletia.distbus.coap.AndroidLogger;

/**
 * LOG相关的工具类
 */
public class LogUtil {
    public static final String TAG = "LogUtilUtil";
    private static boolean logEnabled = true;
    private static AbstractLog logInstance;//抽象接口

    public static void lLogUtil(int level, String tag, String info) {
        if (!logEnabled) {
            return;
        }
        // Built only when no backend exists yet, so one set through setLogUtilInstance beforehand
        // is kept.
        if (logInstance == null) {
            logInstance = new AndroidLogger();
        }
        switch (level) {
            case 1:
                logInstance.verbose(tag, info);
                break;
            case 2:
                logInstance.debug(tag, info);
                break;
            case 3:
                logInstance.info(tag, info);
                break;
            case 4:
                logInstance.warn(tag, info);
                break;
            case 5:
                logInstance.error(tag, info);
                break;
            // Levels outside 1 to 5, such as 0 or 6, are dropped silently.
            default:
                break;
        }
    }

    public static void setLogUtilEnabled(boolean logUtilEnabled) {
        logEnabled = logUtilEnabled;
    }

    public static void setLogUtilInstance(AbstractLog logUtilInstance) {
        logInstance = logUtilInstance;
    }

    public static void v(String tag, String info) {
        lLogUtil(1, tag, info);
    }

    public static void d(String tag, String info) {
        lLogUtil(2, tag, info);
    }

    public static void i(String tag, String info) {
        lLogUtil(3, tag, info);
    }

    public static void w(String tag, String info) {
        lLogUtil(4, tag, info);
    }

    public static void e(String tag, String info) {
        lLogUtil(5, tag, info);
    }
}
