package com.talletia.distbus.coap.model;

/**
 * DeviceType is for device，
 */
public enum DeviceType {
    // DEV_TYPE

    /**
     * 空设备
     */
    DSP_NULL(0x00),
    /**
     * 摄像头
     */
    DSP_CAMERA(0x01),
    /**
     * 无线AP
     */
    DSP_AP(0x02),
    /**
     * AI Box 家庭网关
     */
    DSP_GateWay(0x03),
    /**
     * 手机
     */
    DSP_Phone(0x04),
    /**
     * 平板电脑
     */
    DSP_Pad(0x05),
    /**
     * 音响(Hi-Fi)
     */
    DSP_Speaker(0x06),
    /**
     * 统一智能家居设备
     */
    DSP_USmart_Device(0x07),
    /**
     * 智能 Led
     */
    DSP_Smart_LED(0x08),
    /**
     * 多媒体会议终端
     */
    DSP_Meeting_Device(0x09),
    /**
     * 笔记本
     */
    DSP_NotePad(0x0a),
    /**
     * 机顶盒
     */
    DSP_Stb(0x0b),
    /**
     * 智能灯
     */
    DSP_Light(0x0c),
    /**
     * 智能电子相框
     */
    DSP_Digit_Frame(0x0d),
    /**
     * 智能水杯
     */
    DSP_Bottle(0x0e);

    /**
     * Numeric code, as carried in DeviceInfo.devType.
     */
    public final int num;

    DeviceType(int code) {
        this.num = code;
    }

    /**
     * Linear scan over all values. Any unknown code maps to DSP_NULL, so an unknown code cannot be
     * told apart from 0x00.
     */
    public static DeviceType getDevType(int num) {
        for (DeviceType dt : DeviceType.values()) {
            if (num == dt.num) {
                return dt;
            }
        }
        return DSP_NULL;
    }
}
