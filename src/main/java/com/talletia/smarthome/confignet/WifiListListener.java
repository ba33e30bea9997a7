/*
 * Receives the Wi-Fi list from the netconfig service for NetConfig.getConfignetWifiList. On the
 * main thread, it stores each entry's ScanResult in NetConfig's scanWifiResults, then passes the
 * two lists built by Utils.getAllConfigNetWifiList to the caller's callback.
 */
package com.talletia.smarthome.confignet;

import android.net.wifi.ScanResult;

import com.talletia.common.utils.ZLog;
import com.talletia.dsp.netconfig.callback.WifiListCallback;
import com.talletia.dsp.netconfig.model.APInfo;
import com.talletia.smarthome.confignet.callback.GetWifiListCallback;

import java.util.ArrayList;
import java.util.List;

public class WifiListListener implements WifiListCallback {
    private final NetConfig outer;
    private final GetWifiListCallback callback;

    public WifiListListener(NetConfig ctx, GetWifiListCallback cb) {
        this.outer = ctx;
        this.callback = cb;
    }

    /**
     * The stored list is cleared first, so getScanWifiInfoList reflects only the latest result.
     * The result code i is only logged, and a null callback still updates the stored list.
     */
    private void reportWifiList(int i, List<APInfo> list, GetWifiListCallback callback) {
        ZLog.d(NetConfig.getTag(), "onDiscoveryAPResult: i = " + i);
        NetConfig.getScanWifiResults(this.outer).clear();
        List<String> wifiList = new ArrayList<>();
        //scan wifi list
        for (APInfo info : list) {
            String wifiConfig = info.scanResult.SSID;
            int freq = info.scanResult.frequency;
            ZLog.d(NetConfig.getTag(), "wifiList: ssid = " + wifiConfig + "; freq = " + freq);
            NetConfig.getScanWifiResults(this.outer).add(info.scanResult);
        }
        if (callback != null) {
            List<List<ScanResult>> allConfigNetWifiList = Utils.getAllConfigNetWifiList(NetConfig.getScanWifiResults(this.outer));
            // The callback receives elements 0 and 1 of the list returned by
            // Utils.getAllConfigNetWifiList.
            callback.onResult(allConfigNetWifiList.get(0), allConfigNetWifiList.get(1));
        }
    }

    @Override
    public void onDiscoveryAPResult(List<APInfo> list, int i) {
        NetConfig.getUiHandler(this.outer).post(() -> reportWifiList(i, list, this.callback));
    }
}
