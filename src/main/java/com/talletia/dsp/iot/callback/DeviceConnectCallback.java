package com.talletia.dsp.iot.callback;

import com.talletia.distbus.coap.model.DeviceInfo;

/** The result of connecting to an IoT device (ConnectionState code; the device it is for). */
public interface DeviceConnectCallback {
    void onConnectResult(DeviceInfo deviceInfo, int result);

    void onConnectionDisconnect(DeviceInfo deviceInfo, int reason);
}
