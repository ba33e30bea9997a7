/*
 * Same shape as the service discovery callback: a list of found devices, or a notice that
 * discovery timed out.
 */
package com.talletia.dsp.netconfig.callback;

import com.talletia.distbus.coap.model.DeviceInfo;

import java.util.List;

public interface WiredDiscoveryCallback {
    void onDiscoverServiceResult(List<DeviceInfo> devices);
    void onDiscoverTimeout();
}
