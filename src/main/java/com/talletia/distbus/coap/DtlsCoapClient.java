/*
 * BaseCoapClient variant that sends payloads unchanged, reads replies as plain text and targets
 * deviceInfo.getConnectUri(), but replaces the plain UDP endpoint with a DTLS connector.
 */
package com.talletia.distbus.coap;

import com.talletia.distbus.coap.util.LogUtil;

import java.util.concurrent.TimeUnit;

import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.elements.config.Configuration;
import org.eclipse.californium.scandium.DTLSConnector;
import org.eclipse.californium.scandium.config.DtlsConfig;
import org.eclipse.californium.scandium.config.DtlsConnectorConfig;

public class DtlsCoapClient extends BaseCoapClient {
    public DtlsCoapClient(String deviceId) {
        super(deviceId);
    }

    @Override
    public String getClientName() {
        return "DtlsClient";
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
        return deviceInfo.getConnectUri();
    }

    @Override
    public Endpoint getCoapEndpoint() {
        Configuration config = null;
        DTLSConnector connector = null;

        // The DTLS definitions are registered before getCoapConfig builds the standard
        // configuration, so their settings exist in it.
        DtlsConfig.register();

        config = getCoapConfig();
        LogUtil.d(logTag, "dtls getCoapConfig:" + config);
        DtlsConnectorConfig.Builder builder = DtlsConnectorConfig.builder(config);
        // The connector acts only as a DTLS client and gets a 30-second automatic handshake
        // timeout, and ConfigureDtls.configureDtls then applies its "client" settings to the same
        // builder.
        builder.set(DtlsConfig.DTLS_ROLE, DtlsConfig.DtlsRole.CLIENT_ONLY);
        builder.set(DtlsConfig.DTLS_AUTO_HANDSHAKE_TIMEOUT, 30, TimeUnit.SECONDS);
        ConfigureDtls.configureDtls(builder, "client");

        connector = new DTLSConnector(builder.build());

        CoapEndpoint.Builder coapEndpointBuilder = new CoapEndpoint.Builder();
        // The same configuration drives both the DTLS connector and the CoAP endpoint.
        coapEndpointBuilder.setConfiguration(config);
        coapEndpointBuilder.setConnector(connector);
        return coapEndpointBuilder.build();
    }
}
