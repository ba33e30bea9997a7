/*
 * Event-bus payload carrying one oid, readable as a public final field or through getOid.
 */
package com.talletia.homegatewaycamera.utils.eventbus;

public class CancelShareCameraMessage {

    public final String oid;

    public CancelShareCameraMessage(String oid) {
        this.oid = oid;
    }

    public String getOid() {

        return oid;
    }
}
