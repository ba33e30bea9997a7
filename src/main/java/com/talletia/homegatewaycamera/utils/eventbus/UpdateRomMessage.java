/*
 * Event-bus payload carrying one oid, fixed at construction.
 */
package com.talletia.homegatewaycamera.utils.eventbus;

public class UpdateRomMessage {
    public final String oid;

    public UpdateRomMessage(String oid) {
        this.oid = oid;
    }
}
