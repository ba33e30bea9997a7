package com.talletia.distbus.coap.callback;

/** The result of connecting to a device on the bus (an ErrorCode value; 0 is success). */
public interface ConnectCallback {
    void connectResult(int result);

    void onConnectionDisconnect(int errorCode);
}
