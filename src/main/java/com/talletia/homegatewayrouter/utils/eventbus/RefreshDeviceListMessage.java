/*
 * Event-bus message whose three fixed flags mark a device-list refresh as delete, update or
 * caution, optionally naming an oid.
 */
package com.talletia.homegatewayrouter.utils.eventbus;

public class RefreshDeviceListMessage {
    public final boolean forDelete;
    public final boolean forUpdate;
    public final boolean forCaution;
    /**
     * Stays null with the three-argument constructor, and is the only non-final field.
     */
    public String reflashOid;

    public RefreshDeviceListMessage(boolean forDelete, boolean forUpdate, boolean forCaution) {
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
