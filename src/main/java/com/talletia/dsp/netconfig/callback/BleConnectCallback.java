/*
 * Callback for a BLE connection attempt: success, a failure code, or a later disconnect.
 */
package com.talletia.dsp.netconfig.callback;

public interface BleConnectCallback {
    // 已经连接
    int BLE_FAIL_ALREADY_CONNECTED = 1;
    void onSuccess();
    void onFail(int errorCode);
    void onBleDisconnect();
}
