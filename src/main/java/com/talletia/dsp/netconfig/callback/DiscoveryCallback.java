/*
 * Callback for discovery results, with one method reporting found network-configuration devices
 * and the other reporting scanned access points, each paired with an error code.
 */
package com.talletia.dsp.netconfig.callback;

import com.talletia.distbus.blebus.model.NetConfigDevice;
import com.talletia.dsp.netconfig.model.APInfo;

import java.util.List;

public interface DiscoveryCallback {
    void onDiscoveryDeviceResult(List<NetConfigDevice> devices, int errorCode);
    void onDiscoveryAPResult(List<APInfo> apInfoList, int errorCode);
}
