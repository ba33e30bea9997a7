/*
 * Reports whether a requested BLE disconnect succeeded or failed with an error code.
 */
package com.talletia.dsp.iot.callback;

/**
 * 断开连接成功/失败后进行回调
 */
public interface BleDisconnectCallback {
    void onSuccess();
    void onFail(int errorCode);
}
