package com.talletia.dsp.iot.callback;

/**
 * Answers a message that a device sent to this app's IoT service: it gets the message data as JSON text and returns
 * the JSON answer, or null/empty to answer RESPONSE_OK.
 */
public interface ReceiveMsgCB {
    String RESPONSE_OK = "{\"errCode\":0,\"errMsg\":\"ok\"}";

    String onReceive(String msg);
}
