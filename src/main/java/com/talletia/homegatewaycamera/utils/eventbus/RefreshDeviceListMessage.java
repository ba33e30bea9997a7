/*
 * Event-bus payload with three final boolean flags and an optional reflashOid.
 */
package com.talletia.homegatewaycamera.utils.eventbus;

public class RefreshDeviceListMessage {
    public final boolean forDelete;
    public final boolean forUpdate;
    public final boolean forCaution;
    /**
     * Not final, so it can be reassigned after construction; only the four-argument constructor
     * sets it.
     */
    public String reflashOid;

    /**
     * This form leaves reflashOid null.
     */
    public RefreshDeviceListMessage(boolean forDelete,boolean forUpdate, boolean forCaution) {
        this.forDelete = forDelete;
        this.forUpdate = forUpdate;
        this.forCaution = forCaution;
    }

    public RefreshDeviceListMessage(boolean forDelete, boolean forUpdate, boolean forCaution,String reflashOid) {
        this.forDelete = forDelete;
        this.forUpdate = forUpdate;
        this.forCaution = forCaution;
        this.reflashOid = reflashOid;
    }
}
