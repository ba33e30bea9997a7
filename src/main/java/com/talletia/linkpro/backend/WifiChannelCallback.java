/*
 * Handles the first Wi-Fi channel scan result and then chains a second scanWifiChannel(1, ...)
 * request whose results fill the backend's 5G channel list. The conflict flag
 * mNfcWifiAndScanWifiConflict is cleared, and the second request is started, both when the first
 * scan fails and when it returns channels.
 */
package com.talletia.linkpro.backend;

import com.talletia.common.utils.ZLog;
import com.talletia.linkpro.devicemanager.DeviceManagerEntry;
import com.talletia.ztelink.bean.hotspot.ApChannelInfo;

import java.util.List;

class WifiChannelCallback implements DeviceManagerEntry.Callback<List<ApChannelInfo>> {
    private static final String TAG = "AppBackend";

    public WifiChannelCallback(final AppBackend backend) {
        this.backend = backend;
    }
    final AppBackend backend;

    @Override
    public void onSuccess(List<ApChannelInfo> result) {
        // A null or empty result does nothing: the conflict flag stays as it was, the 2.4G list
        // keeps its old value and no second scan is made.
        if (result != null && !result.isEmpty()) {
            backend.mNfcWifiAndScanWifiConflict.setValue(false);
            backend.mApChannelInfo24G.setValue(result);
            // The second request starts only after the first answer arrives, so this chain never
            // runs both scans at once.
            backend.mDeviceManagerEntry.scanWifiChannel(1, new DeviceManagerEntry.Callback<List<ApChannelInfo>>() {
                @Override
                public void onSuccess(List<ApChannelInfo> result) {
                    // An empty or failed second scan leaves mApChannelInfo5G unchanged.
                    if (result != null && !result.isEmpty()) {
                        ZLog.d(TAG, "scanWifiChannel5g onSuccess" + result.size());
                        backend.mApChannelInfo5G.setValue(result);
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    @Override
    public void onFailure() {
        backend.mNfcWifiAndScanWifiConflict.setValue(false);
        ZLog.d(TAG, "WifiChannel onFailure");
        // Even when the first scan fails the second one still runs, so the 5G list can update
        // while the 2.4G list keeps its old value.
        backend.mDeviceManagerEntry.scanWifiChannel(1, new DeviceManagerEntry.Callback<List<ApChannelInfo>>() {
            @Override
            public void onSuccess(List<ApChannelInfo> result) {
                if (result != null && !result.isEmpty()) {
                    ZLog.d(TAG, "scanWifiChannel5 onSuccess" + result.size());
                    backend.mApChannelInfo5G.setValue(result);
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
