package com.talletia.dsp.iot.callback;

/** Registered on a device connection for the messages that the device sends over it. */
public interface MessageCallback {
}
