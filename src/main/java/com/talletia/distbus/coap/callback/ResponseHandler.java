package com.talletia.distbus.coap.callback;

/** The answer to one CoAP request on the device bus: its response text, or the error code it failed with. */
public interface ResponseHandler {
    void onSuccess(String response);

    void onFail(int errorCode);
}
