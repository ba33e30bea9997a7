package com.talletia.common.utils;

import com.talletia.distbus.coap.util.AbstractLog;
import com.talletia.smarthome.utils.SoftBusLogger;

/**
 * Adapts AbstractLog to SoftBusLogger by forwarding each level's tag and message to the matching
 * logger call; error passes null as its third argument.
 */
public class SoftBusLog extends AbstractLog {
    @Override
    public void debug(String tag, String message) {
        SoftBusLogger.d(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        SoftBusLogger.e(tag, message, null);
    }

    @Override
    public void info(String tag, String message) {
        SoftBusLogger.i(tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        SoftBusLogger.v(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        SoftBusLogger.w(tag, message);
    }
}
