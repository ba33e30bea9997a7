package com.talletia.distbus.coap;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.distbus.coap.util.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.eclipse.californium.core.CoapServer;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.elements.UDPConnector;
import org.eclipse.californium.elements.UdpMulticastConnector;
import org.eclipse.californium.elements.config.Configuration;

/**
 * 通迅服务端.
 */
public class DiscoverServer {

    private final Map<String, CoapEndpoint> endpointsByAddress = new HashMap<String, CoapEndpoint>();
    private final String serviceName;
    private final String deviceId;
    private CoapServer server;
    private final Context context;
    private WifiManager.MulticastLock multicastLock;
    /**
     * Static and advanced by the port scan, so the port chosen by one instance is where the next
     * one begins.
     */
    private static int unicastPort = 15683;
    /**
     * Never changed in this class; it stays 15683 even when the unicast port moves, so the
     * multicast receiver and unicast socket can use different ports.
     */
    private static int multicastPort = 15683;
    /**
     * Built from a literal address, so no name lookup happens when the class loads.
     */
    public final static InetAddress multicastAddress;
    static {
        InetSocketAddress socketAddress = new InetSocketAddress("239.255.255.250", 0);
        multicastAddress = socketAddress.getAddress();
    }
    private static int maxPort = 15699;//最大端口15699

    /**
     * Guards startServer against a second start; stop resets it.
     */
    private boolean started;

    public DiscoverServer(Context context, String serviceName, String deviceId) {
        this.serviceName = serviceName;
        this.deviceId = deviceId;
        this.context = context;
        // Acquired before any socket is bound, and only when the bus config allows being found.
        acquireMulticastLock();
        Configuration configuration = Configuration.createStandardWithoutFile();
        server = new CoapServer(configuration);
        // Example: with 15683 taken and 15684 free, unicastPort becomes 15684; if every port up to
        // 15699 is taken, the loop stops at 15699 regardless.
        while (!isPortAvailable(unicastPort)) {
            if(unicastPort >= maxPort)
                break;//枚举 15683-15699，17个端口，防止进入死循环
            unicastPort++;
        }

        //防止卡死
        Enumeration<NetworkInterface> networkInterfaces = null;
        Future<Enumeration<NetworkInterface>> future = null;
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // getNetworkInterfaces runs on a throwaway thread, so a slow call holds the constructor
        // for at most 200 ms; on timeout the task is cancelled with interrupt.
        future = executor.submit(NetworkInterface::getNetworkInterfaces);
        try {
            networkInterfaces = future.get(200, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            networkInterfaces = null;
            LogUtil.e("DiscoverServer", "getNetworkInterfaces timeout after 500ms, fallback to no interface binding");
            future.cancel(true);
        } catch (Exception e) {
            networkInterfaces = null;
            LogUtil.e("DiscoverServer", "getNetworkInterfaces exception: " + Log.getStackTraceString(e));
        }  finally {
            // shutdownNow in finally ends the helper thread whatever the outcome.
            executor.shutdownNow();
        }

        if (networkInterfaces != null) {
            try {
                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = networkInterfaces.nextElement();
                    // Null interfaces, empty names, null address lists and null addresses are
                    // skipped one by one, so one bad entry does not stop the scan of the rest.
                    if (networkInterface == null) continue;
                    String name = networkInterface.getName();
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    if (!isAllowedInterface(name)) {
                        LogUtil.d("DiscoverServer", "skip network: " + name);
                        continue;
                    }
                    LogUtil.d("DiscoverServer", "network: " + name);
                    Enumeration<InetAddress> inetEnumeration = networkInterface.getInetAddresses();
                    if (inetEnumeration == null) {
                        LogUtil.w("DiscoverServer", "getInetAddresses() returned null for interface: " + name);
                        continue;
                    }
                    while (inetEnumeration.hasMoreElements()) {
                        InetAddress address = inetEnumeration.nextElement();
                        if (address == null) continue;
                        String hostAddress = address.getHostAddress();
                        LogUtil.d("DiscoverServer", name + " hostAddress: " + hostAddress);
                        if (!TextUtils.isEmpty(hostAddress)) {
                            // Only IPv4 addresses get endpoints; IPv6 addresses on the same
                            // interface are logged and ignored.
                            if (address instanceof Inet4Address) {
                                setupUdpIpv4(configuration, networkInterface, (Inet4Address) address);
                            }
                        }
                    }
                }
            } catch (NullPointerException e) {
                LogUtil.e("DiscoverServer", "NullPointerException in network interface enumeration: " + Log.getStackTraceString(e));
                // 不抛出异常，继续执行后续逻辑
            } catch (Exception e) {
                LogUtil.e("DiscoverServer", "Unexpected exception in network interface enumeration: " + Log.getStackTraceString(e));
                // 不抛出异常，继续执行后续逻辑
            }
        } else {
            LogUtil.w("DiscoverServer", "No network interfaces retrieved, CoAP server will start without binding to specific IPs");
        }
        // Endpoints and the resource must both be in place before the start below.
        server.add(new DiscoverResource(deviceId));
        LogUtil.d("DiscoverServer", "server add DiscoverResource");

        try {
            startServer(server);
            LogUtil.d("DiscoverServer", "after startServer");
        } catch (IllegalStateException e) {
            LogUtil.e("DiscoverServer", "startServer exception: " + e.getMessage());
        }
    }

    /**
     * Start failures are caught and only logged here, leaving started false.
     */
    private synchronized void startServer(CoapServer server) {
        if (!started) {
            try {
                server.start();
                this.server = server;
                started = true;
                LogUtil.d("DiscoverServer", "startServer: server started, endpoint count: " + server.getEndpoints().size());
            } catch (Exception e) {
                LogUtil.e("DiscoverServer", "startServer: " + e);
            }
        }
    }

    public static String getUnicastPort() {
        return String.valueOf(unicastPort);
    }

    public static String getMulticastPort() {
        return String.valueOf(multicastPort);
    }


    /**
     * The lock is reference counted, so it stays held until releases match acquires; this class
     * acquires once per instance and releases at most once per held lock.
     */
    private void acquireMulticastLock() {
        boolean isAllowFound = CoapMgr.getInstance().getBusConfig().isAllowBeFound();
        LogUtil.d("DiscoverServer", "acquireMulticastLock, allowBeFound = " + isAllowFound);
        if (!isAllowFound) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            multicastLock = wifiManager.createMulticastLock("coap_multicast_lock");
            multicastLock.setReferenceCounted(true);
            multicastLock.acquire();
            LogUtil.d("DiscoverServer", "MulticastLock acquired");
        } else {
            LogUtil.e("DiscoverServer", "Failed to acquire WifiManager for MulticastLock");
        }
    }

    /**
     * Reads allowBeFound again at release time and releases only a lock that is still held, so a
     * second stop does not release twice.
     */
    private void releaseMulticastLock() {
        boolean isAllowFound = CoapMgr.getInstance().getBusConfig().isAllowBeFound();
        LogUtil.d("DiscoverServer", "releaseMulticastLock, allowBeFound = " + isAllowFound);
        if (!isAllowFound) {
            return;
        }
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
            LogUtil.d("DiscoverServer", "MulticastLock released");
        }
    }

    public Map<String, CoapEndpoint> getEndpoints() {
        return endpointsByAddress;
    }

    public CoapEndpoint getEndpoint(String hostAddress) {
        return endpointsByAddress.get(hostAddress);
    }

    public synchronized void stop() {
        started = false;
        if (server != null) {
            CoapServer serverRef = server;
            // Clearing the field first makes a repeated stop skip the teardown but still reach the
            // lock release.
            server = null;
            // 穷举停掉endpoint，确保所有UDPConnector的socket和线程都关闭
            try {
                serverRef.stop();
                List<Endpoint> endpoints = serverRef.getEndpoints();
                for (Endpoint endpoint : endpoints) {
                    endpoint.stop();
                    LogUtil.d("DiscoverServer", "Endpoint stopped: " + endpoint.getAddress());
                }
                LogUtil.d("DiscoverServer", "CoapServer stopped");

                // 关键：把 CoapServer 持有的executors、connectors全部关闭，彻底释放端口
                serverRef.destroy();
                LogUtil.d("DiscoverServer", "CoapServer destroyed");
            } catch (Exception e) {
                LogUtil.e("DiscoverServer", "Error stopping or destroying CoapServer: " + e.getMessage());
            }
        }
        releaseMulticastLock();
    }

    /**
     * 显式各自绑定单播到该 IPv4（端口=unicastPort），并为该 IPv4 绑定多播组
     */
    private void setupUdpIpv4(Configuration config, NetworkInterface nif, Inet4Address ipv4) {
        //从这里接收组播消息
        UdpMulticastConnector.Builder mbuilder = new UdpMulticastConnector.Builder();

        // Each multicast connector binds the group address itself on multicastPort and joins the
        // group only on this interface, so membership is per interface rather than on the default
        // one.
        mbuilder.setLocalAddress(multicastAddress, multicastPort);
        mbuilder.setMulticastReceiver(true);
        mbuilder.addMulticastGroup(multicastAddress, nif);  // 多播组只绑定到“该 IP 对应的接口”
        mbuilder.setConfiguration(config);
        UdpMulticastConnector multicast = mbuilder.build();
        // ====== 单播（每接口 1 个，端口=unicastPort，不用 SO_REUSEADDR）======
        UDPConnector unicast = new UDPConnector(new InetSocketAddress(ipv4, unicastPort), config);
        // Without SO_REUSEADDR, a second bind to the same IPv4 address and port fails instead of
        // sharing the socket.
        unicast.setReuseAddress(false);  // 注意：单播不用 SO_REUSEADDR
        // Datagrams received by the multicast connector are handled by the unicast connector's
        // endpoint, so DiscoverResource serves both kinds of traffic.
        unicast.addMulticastReceiver(multicast);
        LogUtil.d("DiscoverServer", "setupUdpIpv4 new, receiver " + multicastAddress + " started on " + ipv4);
        // 作为一个 Endpoint 挂到 server 上
        CoapEndpoint.Builder builder = new CoapEndpoint.Builder();
        builder.setConfiguration(config);
        builder.setConnector(unicast);
        CoapEndpoint endpoint = builder.build();
        server.addEndpoint(endpoint);
        // Keyed by the dotted IPv4 string, the same form callers pass to getEndpoint.
        endpointsByAddress.put(ipv4.getHostAddress(), endpoint);
    }

    private boolean isPortAvailable(int port) {
        boolean available = PortUtils.isPortFree(port);
        String status = available ? " is Available." : " is Occupied.";
        LogUtil.d("DiscoverServer","isPortAvailable: " + port + status);
        return available;
    }

    /**
     * Accepts any name starting with "wlan" plus exactly "eth0", "ap0" and "br0"; "wlan1" passes,
     * while "eth1" and "rmnet0" do not.
     */
    public boolean isAllowedInterface(String iface) {
        if (!TextUtils.isEmpty(iface) && iface.startsWith("wlan")) return true;
        List<String> whiteList = new ArrayList<>();
        whiteList.add("eth0");
        whiteList.add("ap0");
        whiteList.add("br0");
        return whiteList.contains(iface);
    }
}
