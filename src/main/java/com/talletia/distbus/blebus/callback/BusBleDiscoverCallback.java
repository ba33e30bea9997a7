/*
 * Delivers scan results as a list of devices, and scan progress as SCAN_START (1) or SCAN_FINISH
 * (2).
 */
package com.talletia.distbus.blebus.callback;

import com.talletia.distbus.blebus.model.BleDeviceInfo;

import java.util.List;

public interface BusBleDiscoverCallback {
    int SCAN_START = 1;
    int SCAN_FINISH = 2;

    void onDiscoverResult(List<BleDeviceInfo> deviceList);
    void onBtDiscoverStatus(int status);
}
