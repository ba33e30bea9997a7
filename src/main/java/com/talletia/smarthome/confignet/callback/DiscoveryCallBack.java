/*
 * Receives the devices found by one discovery pass in a single call.
 */
package com.talletia.smarthome.confignet.callback;

import com.talletia.common.backend.entity.CompoundDeviceInfo;

import java.util.List;

/**
 *    desc   : 发现设备的回调
 */

public interface DiscoveryCallBack {
    void onResult(List<CompoundDeviceInfo> info);
}
