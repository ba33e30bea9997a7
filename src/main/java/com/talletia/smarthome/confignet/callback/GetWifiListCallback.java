/*
 * Receives a Wi-Fi scan outcome as two ScanResult lists, systemlist and list, in one call.
 */
package com.talletia.smarthome.confignet.callback;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 *    desc   : 获取wifi列表的回调
 */

public interface GetWifiListCallback {
    void onResult(List<ScanResult> systemlist, List<ScanResult> list);
}
