/*
 * BLE connect callback: success, failure (1 means already connected) and a later disconnect.
 */
package com.talletia.dsp.iot.callback;

public interface BleConnectCallback {
    int BLE_FAIL_ALREADY_CONNECTED = 1;

    void onSuccess();

    /**
     * @param errorCode 错误码:1-重复连接
     */
    void onFail(int errorCode);

    void onBleDisconnect();
}
