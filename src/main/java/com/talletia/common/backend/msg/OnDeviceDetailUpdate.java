/*
 * Message reporting a detail update for the device with this oid, with an end flag.
 */
package com.talletia.common.backend.msg;

public class OnDeviceDetailUpdate {

    public String oid;
    public boolean end;
    /**
     * Defaults to true, so the two-argument constructor always leaves it true.
     */
    public boolean guwang  = true;

    public OnDeviceDetailUpdate(String oid, boolean end, boolean guwang) {
        this.oid = oid;
        this.end = end;
        this.guwang = guwang;
    }

    public OnDeviceDetailUpdate(String oid, boolean end) {
        this.oid = oid;
        this.end = end;
    }

}
