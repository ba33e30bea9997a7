package com.talletia.dsp.iot.callback;

import com.talletia.distbus.coap.model.DeviceInfo;

import java.util.List;

/** The IoT devices that a discovery found. */
public interface DiscoverCallback {
    void onDiscoverResult(List<DeviceInfo> deviceList);
}
