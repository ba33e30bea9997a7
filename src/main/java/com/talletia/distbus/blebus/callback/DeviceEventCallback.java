/*
 * A single-method listener that receives each device event as a string.
 */
package com.talletia.distbus.blebus.callback;

/** 设备事件回调
 *
 */
public interface DeviceEventCallback {

    void onEvent(String event);
}
