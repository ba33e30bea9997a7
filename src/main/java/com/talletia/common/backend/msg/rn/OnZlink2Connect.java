/*
 * Message reporting a connection attempt for a device id; the one-argument constructor leaves
 * result at its default false.
 */
package com.talletia.common.backend.msg.rn;

public class OnZlink2Connect {
    public String deviceId;
    public boolean result;

    public OnZlink2Connect(String deviceId, boolean result) {
        this.deviceId = deviceId;
        this.result = result;
    }

    public OnZlink2Connect(String deviceId) {
        this.deviceId = deviceId;
    }

}
