/*
 * Empty message with no fields or state; only its class identifies it.
 */
package com.talletia.homerouter.base.eventbus;

public class RefreshToolBoxMessage {
    public RefreshToolBoxMessage() {
    }
}
