package com.talletia.common.utils.eventbus;

/**
 * Posted when a router has been bound: whether it is a cloud (guwang) device, and its oid.
 */
public class MessageBindRouter {
    public boolean guwang;
    public String oid;

    public MessageBindRouter(boolean guwang, String oid) {
        this.guwang = guwang;
        this.oid = oid;
    }
}
