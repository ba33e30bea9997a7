/*
 * Event-bus payload carrying one reflashOid, fixed at construction.
 */
package com.talletia.homegatewaycamera.utils.eventbus;

public class RefreshDeviceMessage {
    public final String reflashOid;

    public RefreshDeviceMessage(String reflashOid) {
        this.reflashOid = reflashOid;
    }
}
