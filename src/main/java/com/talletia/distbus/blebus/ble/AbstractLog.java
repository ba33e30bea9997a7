/*
 * Declares five log levels, each taking a tag and a message, that a concrete logger must implement
 * to produce output.
 */
package com.talletia.distbus.blebus.ble;

/**
 * 蓝牙日志的抽象类
 */

public abstract class AbstractLog {
    public abstract void debug(String tag, String msg);

    public abstract void verbose(String tag, String msg);

    public abstract void info(String tag, String msg);

    public abstract void error(String tag, String msg);

    public abstract void warn(String tag, String msg);
}
