/*
 * A callback for connection outcomes and disconnects; its result codes share the values of the
 * same-named ErrorCode constants.
 */
package com.talletia.distbus.blebus.callback;

import com.talletia.distbus.blebus.ble.BleGattClient;

public interface BusBleConnectCallback {
    int CONNECT_SUCCESS = 200;
    int CONNECT_ERROR = 202;
    int CONNECT_ERROR_WRONG_SEQUENCE = 203;
    int CONNECT_ERROR_WRONG_AUTH_CODE_ID = 204;
    int DEVICE_DISCONNECTED = 301;

    void onBleConnectResult(BleGattClient bleGattClient, int result);

    void onBleDisconnect();
}
