/*
 * Immutable holder for a single oid string, set once in the constructor.
 */
package com.talletia.homegatewayrouter.utils;

public class FoundRouterMessage {
    public final String oid;

    public FoundRouterMessage(String oid) {
        this.oid = oid;
    }
}
