package com.talletia.distbus.coap.util;

/** Where the bus's LogUtil writes: one method a level. */
public abstract class AbstractLog {
    public abstract void verbose(String TAG, String msg);

    public abstract void debug(String TAG, String msg);

    public abstract void info(String TAG, String msg);

    public abstract void warn(String TAG, String msg);

    public abstract void error(String TAG, String msg);
}
