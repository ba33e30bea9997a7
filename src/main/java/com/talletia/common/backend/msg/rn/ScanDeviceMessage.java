/*
 * Message naming a device by oid, with reason starting at -1 until a caller sets it.
 */
package com.talletia.common.backend.msg.rn;

public class ScanDeviceMessage {
    public String oid;
    public int reason = -1;

    public ScanDeviceMessage(String oid) {
        this.oid = oid;
    }
}
