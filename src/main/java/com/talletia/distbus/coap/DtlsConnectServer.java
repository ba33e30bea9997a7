/*
 * Starts a Californium CoAP server as soon as it is constructed, with DTLS as its only endpoint
 * and DtlsConnectResource as its resource. The port is static: probing starts at the current
 * value, initially 15684, and moves up while ports are busy. The chosen value is what getPort and
 * buildConnectUrl report, shared by every instance. Start failures surface from the constructor as
 * IllegalStateException, and stopServer tears the server down once.
 */
package com.talletia.distbus.coap;

import com.talletia.distbus.coap.util.LogUtil;

import java.net.InetSocketAddress;

import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.config.CoapConfig;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.elements.config.Configuration;
import org.eclipse.californium.scandium.DTLSConnector;
import org.eclipse.californium.scandium.config.DtlsConnectorConfig;

public class DtlsConnectServer {
    private final String deviceId;
    private boolean started;
    private static int coapPort = 15684;
    private static int maxPort = 15699;
    private CoapServer server;

    public DtlsConnectServer(String deviceId) {
        this.deviceId = deviceId;
        Configuration config = Configuration.createStandardWithoutFile();
        config.set(CoapConfig.MAX_RESOURCE_BODY_SIZE, 10 * 1024 * 1024);
        config.set(CoapConfig.PREFERRED_BLOCK_SIZE, 1024);
        // An empty port array adds no default endpoint, leaving the DTLS endpoint added below as
        // the only one.
        server = new CoapServer(config, new int[0]);

        // Stops at the first free port or at 15699, which is used even when busy; e.g. with 15684
        // and 15685 taken the server binds 15686.
        while (!isPortAvailable(coapPort) && coapPort < maxPort) {
            coapPort++;
        }

        addSecureEndpoint(server, config);
        server.add(new DtlsConnectResource());
        try {
            startServer(server);
        } catch (IllegalStateException e) {
            LogUtil.e("DtlsConnectServer", "startServer exception: " + e.getMessage());
            throw e;
        }
    }

    /**
     * The started flag and synchronization make a second call on the same instance do nothing; any
     * start error is rethrown with the port in its message.
     */
    private synchronized void startServer(CoapServer server) {
        if (started) {
            return;
        }
        LogUtil.d("DtlsConnectServer", "startServer:CoAP_PORT =" + coapPort);
        try {
            server.start();
            this.server = server;
            started = !started;
        } catch (Exception e) {
            LogUtil.e("DtlsConnectServer", "startServer: " + e);
            throw new IllegalStateException("startServer failed on port " + coapPort, e);
        }
    }

    public static String getPort() {
        return String.valueOf(coapPort);
    }

    /**
     * Clearing server before stopping makes repeated calls return at the null check; endpoints are
     * stopped one by one before destroy, and errors are logged rather than thrown.
     */
    public synchronized void stopServer() {
        started = true;
        if (server == null) {
            return;
        }

        CoapServer serverRef = server;
        server = null; // 防止重复调用

        try {
            serverRef.stop();
            // 额外保险：终止所有 Endpoint，确保端口释放
            for (Endpoint endpoint : serverRef.getEndpoints()) {
                endpoint.stop();
                LogUtil.d("DtlsConnectServer", "Endpoint stopped: " + endpoint.getAddress());
            }
            LogUtil.d("DtlsConnectServer", "CoapServer stopped");
            serverRef.destroy();
            LogUtil.d("DtlsConnectServer", "CoapServer destroyed, port " + coapPort + " should be released");

        } catch (Exception e) {
            LogUtil.e("DtlsConnectServer", "Error stopping or destroying CoapServer: " + e.getMessage());
        }
    }

    private void addSecureEndpoint(CoapServer server, Configuration config) {
        // create the DtlsConnectorConfig
        DtlsConnectorConfig.Builder configDTLS = DtlsConnectorConfig.builder(config);
        // Binds the wildcard address at the port picked by the constructor's probe, so the probe
        // must finish before this call.
        configDTLS.setAddress(new InetSocketAddress(coapPort));
        ConfigureDtls.configureDtls(configDTLS, "server");

        DTLSConnector connector = new DTLSConnector(configDTLS.build());

        // create the CoapEndpoint with the DTLSConnector
        CoapEndpoint.Builder builder = new CoapEndpoint.Builder();
        builder.setConfiguration(config);
        builder.setConnector(connector);
        CoapEndpoint coapEndpoint = builder.build();

        server.addEndpoint(coapEndpoint);
    }

    private boolean isPortAvailable(int port) {
        boolean result = PortUtils.isPortFree(port);
        LogUtil.d("DtlsConnectServer", "isPortAvailable: " + port + (result ? " is Available." : " is Occupied."));
        return result;
    }
}
