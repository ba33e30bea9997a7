package com.talletia.common.utils;

import cn.com.talletia.framework.data.logger.ZLogger;

/**
 * A static facade over ZLogger.INSTANCE. Each call passes null for the trailing argument, and e
 * passes null for two.
 */
public class ZLog {

    public static final String TAG = "ZLog";
    public static final boolean DEBUG = true;

    /**
     * The one-argument variants always log under the tag "ZLog".
     */
    public static void d(String message) {
        ZLogger.INSTANCE.d(TAG, message, null);
    }

    // Disabled: writes nothing
    public static void ee(String tag, String message) {
    }

    // Disabled: writes nothing
    public static void dd(String tag, String message) {
    }

    public static void debug(String message) {
        ZLogger.INSTANCE.d(TAG, message, null);
    }

    /**
     * Behaves the same as d(tag, message).
     */
    public static void debug(String tag, String message) {
        ZLogger.INSTANCE.d(tag, message, null);
    }

    /**
     * Send an [e]rror message to the log.
     *
     * @param tag     A string tag for the message.
     * @param message The message to log.
     */
    public static void e(String tag, String message) {
        ZLogger.INSTANCE.e(tag, message, null, null);
    }

    /**
     * Send an [i]nformational message to the log.
     *
     * @param tag     A string tag for the message.
     * @param message The message to log.
     */
    public static void i(String tag, String message) {
        ZLogger.INSTANCE.i(tag, message, null);
    }

    /**
     * Send a [v]erbose message to the log.
     *
     * @param tag     A string tag for the message.
     * @param message The message to log.
     */
    public static void v(String tag, String message) {
        ZLogger.INSTANCE.v(tag, message, null);
    }

    /**
     * Send a [w]arning message to the log.
     *
     * @param tag     A string tag for the message.
     * @param message The message to log.
     */
    public static void w(String tag, String message) {
        ZLogger.INSTANCE.w(tag, message, null);
    }

    /**
     * Send a [d]ebug message to the log.
     *
     * @param tag     A string tag for the message.
     * @param message The message to log.
     */
    public static void d(String tag, String message) {
        ZLogger.INSTANCE.d(tag, message, null);
    }
}
