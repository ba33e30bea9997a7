package com.talletia.dsp.iot.callback;

import com.talletia.distbus.blebus.model.BleDeviceInfo;

/**
 * 设备断开连接的回调
 */
public interface BleDeviceDisconnectCallback {

    /**
     *  设备断开连接
     *
     * @param deviceInfo 断开连接的设备
     */
    void  onDisconnected(BleDeviceInfo deviceInfo);
}
