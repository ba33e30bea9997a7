package com.talletia.distbus.coap.callback;

import com.talletia.distbus.coap.model.DeviceInfo;

import java.util.List;

/** The devices that answered a multicast discovery on the bus. */
public interface MulticastCallback {
    void onMulticastResult(List<DeviceInfo> deviceList);

    void onNetworkDisconnected();
}
