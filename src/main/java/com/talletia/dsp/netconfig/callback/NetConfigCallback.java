/*
 * Callback reporting the result code of network configuration for a named device.
 */
package com.talletia.dsp.netconfig.callback;

public interface NetConfigCallback {
    void onNetConfigResult(int errorCode, String device);
}
