/*
 * Callback delivering a device's name and version string, or a failure code.
 */
package com.talletia.dsp.netconfig.callback;

public interface DeviceInfoCallback {
    void onSuccess(String name, String version);
    void onFail(int errorCode);
}
