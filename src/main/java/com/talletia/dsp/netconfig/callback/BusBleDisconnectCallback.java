/*
 * Listener told which BLE GATT client disconnected, with constants naming a local disconnect
 * versus any other.
 */
package com.talletia.dsp.netconfig.callback;

import com.talletia.dsp.netconfig.ble.BleGattClient;

public interface BusBleDisconnectCallback {
    // 本地断开
    int DISCONNECT_MANUAL = 0;
    int DISCONNECT_OTHER = 1;
    void onBleDisconnected(BleGattClient client);
}
