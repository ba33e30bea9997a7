/*
 * Forwards each AbstractLog level (debug, error, info, verbose and warn) to the matching
 * android.util.Log call, passing tag and message through unchanged.
 */
package com.talletia.distbus.coap;

import android.util.Log;

import com.talletia.distbus.coap.util.AbstractLog;

public class AndroidLogger extends AbstractLog {
    @Override
    public void debug(String TAG, String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public void error(String TAG, String msg) {
        Log.e(TAG, msg);
    }

    @Override
    public void info(String TAG, String msg) {
        Log.i(TAG, msg);
    }

    @Override
    public void verbose(String TAG, String msg) {
        Log.v(TAG, msg);
    }

    @Override
    public void warn(String TAG, String msg) {
        Log.w(TAG, msg);
    }
}
