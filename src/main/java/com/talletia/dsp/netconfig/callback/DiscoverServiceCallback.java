/*
 * Callback delivering a list of discovered service devices, or a notice that discovery timed out.
 */
package com.talletia.dsp.netconfig.callback;

import com.talletia.distbus.coap.model.DeviceInfo;

import java.util.List;

public interface DiscoverServiceCallback {
    void onDiscoverServiceResult(List<DeviceInfo> devices);
    void onDiscoverTimeout();
}
