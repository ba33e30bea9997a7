package com.talletia.smarthome.addDevice;

import com.talletia.linkpro.backend.device.ManagedLocalDevice;

/**
 * What a device found over the local link says about itself, read from its feature set.
 */
public final class ZteLinkUtils {
    private ZteLinkUtils() {
    }

    /** The most clients its 5 GHz Wi-Fi takes, 0 when the device gave no features. */
    public static int getMax5gConnectionNum(ManagedLocalDevice device) {
        return device.mFeature == null ? 0 : device.mFeature.mMax5GConnectionCount;
    }

    /** The most clients its 2.4 GHz Wi-Fi takes, 0 when the device gave no features. */
    public static int getMax24gConnectionNum(ManagedLocalDevice device) {
        return device.mFeature == null ? 0 : device.mFeature.mMax24GConnectionCount;
    }
}
