/*
 * Notifies which GATT client was disconnected; the DISCONNECT_* constants are not passed through
 * this method.
 */
package com.talletia.distbus.blebus.callback;

import com.talletia.distbus.blebus.ble.BleGattClient;

public interface BusBleDisconnectCallback {

    int DISCONNECT_MANUAL = 0;
    int DISCONNECT_OTHER = 1;

    void onBleDisconnected(BleGattClient bleGattClient);
}
