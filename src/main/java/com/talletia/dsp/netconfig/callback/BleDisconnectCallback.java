/*
 * Callback reporting whether a requested BLE disconnect succeeded or failed with a code.
 */
package com.talletia.dsp.netconfig.callback;

public interface BleDisconnectCallback {
    void onSuccess();
    void onFail(int errorCode);
}
