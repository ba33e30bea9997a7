/*
 * Callback for BLE device connections. Connect outcomes arrive at onConnectResult and later
 * disconnects at onConnectionDisconnect, each with a result code from the constants here.
 */
package com.talletia.dsp.iot.callback;

import com.talletia.distbus.blebus.model.BleDeviceInfo;

public interface BleDeviceConnectCallback {


    /**
     * 连接成功
     */
    int CONNECT_SUCCESS = 200;
    /**
     * 连接失败
     */
    int CONNECT_ERROR = 202;
    /**
     * 序号错误
     */
    int CONNECT_ERROR_WRONG_SEQUENCE = 203;
    /**
     * 安空码或设备Id错误
     */
    int CONNECT_ERROR_WRONG_AUTH_CODE_ID = 204;


    /**
     *  设备断开连接。
     */
    int DEVICE_DISCONNECTED = 301;


    /**
     * Receives the device that was being connected together with the outcome code.
     */
    void onConnectResult(BleDeviceInfo deviceInfo, int resultCode);
    /**
     * 设备连接断开
     * @param deviceInfo 进行连接的设备
     * @param resultCode 断开原因
     */
    void onConnectionDisconnect(BleDeviceInfo deviceInfo, int resultCode);
}
