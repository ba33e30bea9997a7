/*
 * Receives Bluetooth scan output: the list of found devices, the scan status, and separately the
 * devices that can take network configuration.
 */
package com.talletia.dsp.iot.callback;

import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.blebus.model.NetConfigDevice;

import java.util.List;

public interface BtDiscoverCallback {
    /**
     * Status values passed to onBtDiscoverStatus.
     */
    int SCAN_START = 1;
    int SCAN_FINISH = 2;

    /**
     * 扫描设备列表，BT扫描后返回扫描到的设备列表
     * @param bleDeviceInfos 扫描到的设备列表
     */
    void onBtDiscoverResult(List<BleDeviceInfo> bleDeviceInfos);

    /**
     * 蓝牙扫描状态，开始扫描/结束扫描
     *
     * @param istScanStart SCAN_START:开始扫描；SCAN_FINISH:扫描结束
     */
    void onBtDiscoverStatus(int istScanStart);

    /**
     * 发现的可配置网络的设备信息
     * @param configDeviceInfos 可做网络配置的设备信息
     */
    void onBtNetConfigDiscoverResult(List<NetConfigDevice> configDeviceInfos);
}
