/*
 * Plain-UDP BaseCoapClient variant that sends payloads unchanged, reads replies as text, and
 * targets the URI from deviceInfo.getConnectUriPsk().
 */
package com.talletia.distbus.coap;

import org.eclipse.californium.core.CoapResponse;

public class PskCoapClient extends BaseCoapClient {

    public PskCoapClient(String deviceId) {
        super(deviceId);
    }

    @Override
    public String getClientName() {
        return "CoapClient";
    }

    @Override
    public String handleConnect(String payload) {
        return payload;
    }

    @Override
    public String decodeResponse(CoapResponse response) {
        return response.getResponseText();
    }

    @Override
    public String getConnectUri() {
        return deviceInfo.getConnectUriPsk();
    }
}
