/*
 * Event-bus message pairing an oid with whether it is connected; both fields stay mutable after
 * construction.
 */
package com.talletia.homegatewayrouter.utils.eventbus;

public class RouterConnectedMessage {
    public String oid;
    public boolean connected;

    public RouterConnectedMessage(String oid, boolean connected) {
        this.oid = oid;
        this.connected = connected;
    }

    public String getOid() {
        return oid;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The fields are public too, so these setters are not the only way to change them.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
