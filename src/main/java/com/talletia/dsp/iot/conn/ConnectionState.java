package com.talletia.dsp.iot.conn;

/** Where a connection to a device stands. */
public enum ConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
