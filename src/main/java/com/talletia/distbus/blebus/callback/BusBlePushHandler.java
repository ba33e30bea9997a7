/*
 * Receives pushed messages as a message id byte plus a service string.
 */
package com.talletia.distbus.blebus.callback;

public interface BusBlePushHandler {
    void onPushReceived(byte msgId, String service);
}
