/*
 * Builds and starts a CoAP server with one connect resource: AesConnectResource built from the key
 * when the flag is set, otherwise the plain ConnectResource. The constructor first tunes the
 * configuration and searches for a free port. It then binds a UDP endpoint: to the Wi-Fi IPv4
 * address with a multicast receiver when that address resolves, otherwise to the wildcard address.
 * Finally it adds the resource and starts the server. stopServer stops the server and its
 * endpoints, then destroys the server to release its executors and connectors.
 */
package com.talletia.distbus.coap;

import android.content.Context;

import com.talletia.distbus.coap.util.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.config.CoapConfig;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.elements.UDPConnector;
import org.eclipse.californium.elements.UdpMulticastConnector;
import org.eclipse.californium.elements.config.Configuration;

public class AesConnectServer {

    private CoapServer server;
    private boolean stopped;

    /**
     * Static, so the port chosen by one instance persists for the process; getPort reports it and
     * the next instance starts its search there.
     */
    private static int coapPort = 15685;

    public AesConnectServer(String key, Boolean isSecret) {
        Configuration configuration = Configuration.createStandardWithoutFile();
        // Allows resource bodies up to 10 * 1024 * 1024 = 10485760 bytes and prefers 1024-byte
        // blocks for blockwise transfer.
        configuration.set(CoapConfig.MAX_RESOURCE_BODY_SIZE, 10 * 1024 * 1024);
        configuration.set(CoapConfig.PREFERRED_BLOCK_SIZE,1024);
        server = new CoapServer(configuration);

        // Scans upward until a port is free or 15699 is reached: with 15685 and 15686 taken it
        // settles on 15687, and with every port taken it stays at 15699.
        while (!isPortAvailable(AesConnectServer.coapPort)) {
            if(AesConnectServer.coapPort >= 15699)
                break;//枚举 15685到15699，15个端口，防止进入死循环
            AesConnectServer.coapPort++;
        }

        setupExplicitUdp(server,configuration);

        if(isSecret) {
            server.add(new AesConnectResource(key));
        }else {
            server.add(new ConnectResource());
        }
        try {
            startServer(server);
        } catch (IllegalStateException e) {
            LogUtil.e("AesConnectServer", "startServer exception: " + e.getMessage());
        }
    }

    /**
     * Synchronized with stopServer; the server starts only if stopServer has not already run.
     */
    private synchronized void startServer(CoapServer server) {
        if(!stopped){
            LogUtil.d("AesConnectServer", "startServer:CoAP_PORT =" +coapPort);
            server.start();
            this.server = server;
        }
    }

    public static String getPort() {
        return String.valueOf(coapPort);
    }



    public synchronized void stopServer() {
        // Clearing the field first makes any later call skip the teardown.
        stopped = true;
        if (server != null) {
            CoapServer serverRef = server;
            server = null;
            // 穷举停掉endpoint，确保所有UDPConnector的socket和线程都关闭
            try {
                serverRef.stop();
                // Endpoints are stopped after the server, then destroy releases executors and
                // connectors; an exception is logged and ends the teardown at that step.
                List<Endpoint> endpoints = serverRef.getEndpoints();
                for (Endpoint endpoint : endpoints) {
                    endpoint.stop();
                    LogUtil.d("AesConnectServer", "Endpoint stopped: " + endpoint.getAddress());
                }
                LogUtil.d("AesConnectServer", "CoapServer stopped");

                // 关键：把 CoapServer 持有的executors、connectors全部关闭，彻底释放端口
                serverRef.destroy();
                LogUtil.d("AesConnectServer", "CoapServer destroyed, port " + coapPort + " should be released");

            } catch (Exception e) {
                LogUtil.e("AesConnectServer", "Error stopping or destroying CoapServer: " + e.getMessage());
            }
        }
    }


    /**
     * 显式各自绑定单播到该 IPv4（端口=coapPort），并为该 IPv4 绑定多播组
     */
    private void setupExplicitUdp(CoapServer server, Configuration configuration) {
        try {
            // Without a Wi-Fi IPv4 address the connector binds the wildcard address on coapPort
            // and gets no multicast receiver.
            Context ctx = CoapMgr.getInstance().getContext();
            String wifiIpv4 = NetIfaceResolver.resolveWifiIpv4(ctx);
            if (wifiIpv4 == null || wifiIpv4.isEmpty()) {
                LogUtil.d("AesConnectServer", "setupUdpIpv4Explicit: no wifi ipv4, bind any address");
                addEndpoint(server, configuration, new UDPConnector(new InetSocketAddress(coapPort), configuration));
                return;
            }
            Inet4Address v4Addr = (Inet4Address) InetAddress.getByName(wifiIpv4);
            NetworkInterface nif = null;
            // A failed lookup leaves nif null, which only skips joining the multicast group; the
            // unicast endpoint is still added.
            try { nif = NetworkInterface.getByInetAddress(v4Addr); } catch (SocketException ignore) {}
            UDPConnector unicast = new UDPConnector(new InetSocketAddress(v4Addr, coapPort), configuration);
            unicast.setReuseAddress(true);  // 注意：单播用 SO_REUSEADDR
            //从这里接收组播消息
            UdpMulticastConnector.Builder mbuilder = new UdpMulticastConnector.Builder();
            InetAddress multicastIpv4 = CoAP.MULTICAST_IPV4;
            mbuilder.setLocalAddress(multicastIpv4, coapPort);
            mbuilder.setMulticastReceiver(true);
            if (nif != null) {
                mbuilder.addMulticastGroup(multicastIpv4, nif);  // 多播组只绑定到“该 IP 对应的接口”
            }
            mbuilder.setConfiguration(configuration);
            UdpMulticastConnector multicast = mbuilder.build();
            // Datagrams received on Californium's IPv4 CoAP multicast address are handled by the
            // unicast connector's endpoint, so the connect resource serves both.
            unicast.addMulticastReceiver(multicast);
            LogUtil.i("coap", "multicast receiver " + multicastIpv4 + " started on " + v4Addr);
            addEndpoint(server, configuration, unicast);
        } catch (Exception e) {
            LogUtil.e("AesConnectServer", "setupUdpIpv4Explicit error: " + e.getMessage());
        }
    }

    private void addEndpoint(CoapServer server, Configuration config, UDPConnector unicast) {
        CoapEndpoint.Builder builder = new CoapEndpoint.Builder();
        builder.setConfiguration(config);
        builder.setConnector(unicast);
        server.addEndpoint(builder.build());
    }


    private boolean isPortAvailable(int port) {
        boolean available = PortUtils.isPortFree(port);
        String status = available ? " is Available." : " is Occupied.";
        LogUtil.d("AesConnectServer","isPortAvailable: " + port + status);
        return available;
    }
}
