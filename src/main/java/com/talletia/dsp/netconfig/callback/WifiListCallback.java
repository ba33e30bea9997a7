/*
 * Callback delivering a list of scanned access points with an error code.
 */
package com.talletia.dsp.netconfig.callback;

import com.talletia.dsp.netconfig.model.APInfo;

import java.util.List;

public interface WifiListCallback {
    void onDiscoveryAPResult(List<APInfo> apList, int errorCode);
}
