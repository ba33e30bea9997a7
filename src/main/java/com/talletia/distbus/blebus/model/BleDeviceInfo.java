/*
 * A plain serializable holder for what is known about one Bluetooth LE device. Other code fills in
 * and reads its public fields directly, and toString formats most of them for logging.
 */
package com.talletia.distbus.blebus.model;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class BleDeviceInfo implements Serializable {
    public String uuid;
    /**
     * Transient: serialization skips it, so it is null in a deserialized copy.
     */
    public transient BluetoothDevice bluetoothDevice;
    public String deviceName;
    public String deviceId;
    public String mac;
    public int deviceType;
    public byte manufacturerId;
    public byte subProductId;
    public String sn;
    /**
     * 功能标志位，bit0：是否支持5G WiFi
     */
    public int flag;

    /**
     * 蓝牙服务标识 共32bit
     */
    public int servicesTag;

    /**
     * 版本号
     */
    public int curVersion;
    public int minVersion;

    public boolean needProxySetup;
    public boolean binded;
    public String accountId;

    /**
     * 是否是网络配网设备
     */
    public boolean bNetConfigDevice;

    @NonNull
    @Override
    public String toString() {
        // Leaves out bluetoothDevice, minVersion and accountId.
        return "deviceId:" + deviceId + ", deviceName:" + deviceName + ", deviceType:" + deviceType
                + ", manufacturer:" + manufacturerId
                + ", flag = " + flag
                + ", servicesTag = " + servicesTag
                + ", curVersion = " + curVersion
                + ", needProxySetup = " + needProxySetup
                + ", mac = " + mac
                + ", subProductId = " + subProductId
                + ", sn = " + sn
                + ", bNetConfigDevice = " + bNetConfigDevice
                + ", uuid = " + uuid
                + ", binded = " + binded ;
    }
}
