/*
 * Runs this device's side of CoAP discovery through one shared instance. init starts a discovery
 * server, an optional DTLS connect server and an AES connect server. The code then announces the
 * local device by posting JSON descriptions through each discovery endpoint, answers incoming
 * discovery with a unicast description, and stores replies to its direct odu request in the
 * scanned-device map held by InfoManager. init must run before multiCastDiscover because the send
 * paths read the discovery server, context and background Handler that init creates; deInit clears
 * them again. Sending is posted to a background thread, and device lists reach the registered
 * MulticastCallback on the main thread.
 */
package com.talletia.distbus.coap;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talletia.distbus.coap.callback.MulticastCallback;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.distbus.coap.model.LocalDevice;
import com.talletia.distbus.coap.model.MultiCastInfo;
import com.talletia.distbus.coap.model.UniCastInfo;
import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.distbus.coap.util.ThreadUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapHandler;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.Utils;
import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.network.CoapEndpoint;

public class CoapBusServer {
    private static final String TAG = "CoapBusServer";

    /**
     * Delay in milliseconds, here 5000, after which each odu CoapClient is shut down on the
     * handler thread, whether or not a reply has arrived.
     */
    protected static long requestTimeout = 5 * 1000;

    /**
     * Built eagerly in the static initializer, so getInstance never returns null, and all state
     * below is shared by every caller of that one object.
     */
    private static final CoapBusServer instance;

    /**
     * Set by multiCastDiscover and not reset anywhere in this class; until it is set,
     * refreshDeviceList drops every update.
     */
    private boolean multiCastCalled = false;
    private HandlerThread handlerThread = null;
    /**
     * Bound to handlerThread's looper in init and used only to schedule client shutdowns, so
     * sendToOduIp depends on init having completed.
     */
    private Handler handler = null;

    private Context context;
    private String localIp;
    private String productName;
    private String localUuid;
    private MulticastCallback multicastCallback;

    private DiscoverServer discoverServer;
    private DtlsConnectServer dtlsConnectServer;
    private AesConnectServer aesConnectServer;


    public static CoapBusServer getInstance() {
        return instance;
    }

    static {
        instance = new CoapBusServer();
    }

    private CoapBusServer() {

    }

    /**
     * Announces the local device with the multicast rather than unicast description through the
     * endpoint for localIp, passing the fixed group address as the bind ip for the discovery URL;
     * doSendMultiCast also runs its odu step here.
     */
    public void doSendMultiCastForDoriTong(String localIp) {
        LocalDevice localDevice = InfoManager.getInstance().getLocalDevice();

        String multicastIp = "239.255.255.250";
        LogUtil.d("CoapBusServer", "doSendMultiCastForDoriTong localIp:" + localIp);
        doSendMultiCast(localIp, localDevice, false, multicastIp);
    }

    /**
     * Returns the first non-loopback IPv4 address in the order NetworkInterface lists them; the
     * Wi-Fi check only gates the search, and the address comes from whichever interface matches
     * first. An empty string stands for a null context, Wi-Fi off, no match or a SocketException.
     */
    public String getLocalIP(Context context) {
        if (context == null) {
            LogUtil.w("CoapBusServer", "context is null");
            return "";
        }
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            LogUtil.d("CoapBusServer", "getLocalIP: wifi is not enabled");
            return "";
        }
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        LogUtil.d("CoapBusServer", "getLocalIP: do not get ip");
        return "";
    }

    public String getMulticastIpv4() {
        // Uses the context stored by init and maps null to an empty string, so callers can test
        // the result with isEmpty.
        final String ip = NetIfaceResolver.resolveWifiIpv4(context);
        return ip == null ? "" : ip;
    }

    public void onNewDeviceArrived(final String deviceId) {
        LogUtil.d("CoapBusServer", "onNewDeviceArrived, deviceId: " + deviceId);
        refreshDeviceList();
    }

    /**
     * Copies the map values into a new list before posting, so the main-thread callback gets a
     * snapshot instead of the live map that later replies keep changing.
     */
    public void refreshDeviceList() {
        if (!multiCastCalled) {
            LogUtil.d("CoapBusServer", "skip refreshDeviceList, multiCastCalled: false");
            return;
        }
        Map<String, DeviceInfo> scannedDevices = InfoManager.getInstance().getScannedDevices();
        List<DeviceInfo> deviceList = new ArrayList<>(scannedDevices.values());
        LogUtil.d("CoapBusServer", "refreshDeviceList size: " + deviceList.size());
        ThreadUtils.postOnMainThread(() -> notifyDeviceList(deviceList));
    }

    public static String getUuid(CoapBusServer coapBusServer) {
        return coapBusServer.localUuid;
    }

    /**
     * Only schedules the work: sendResponse builds and sends the reply later on a background
     * thread, so this method returns before anything is sent.
     */
    public void responseMultiCast(String uri, String sourceIp) {
        LogUtil.d("CoapBusServer", "responseMultiCast sourceIp: " + sourceIp);
        ThreadUtils.postOnBackgroundThread(() -> sendResponse(sourceIp, uri));
    }

    private String toMultiCastJson(LocalDevice localDevice, String localIp) {
        MultiCastInfo multiCastInfo = buildMultiCastInfo(localDevice, localIp);
        return new Gson().toJson(multiCastInfo);
    }

    /**
     * Stops whichever servers exist and nulls all three references, so multiCastDiscover and the
     * send paths then find no discovery server and return early.
     */
    private void stopServers() {
        LogUtil.d("CoapBusServer", "deInitServers");
        if (discoverServer != null) {
            discoverServer.stop();
        }
        discoverServer = null;

        if (dtlsConnectServer != null) {
            dtlsConnectServer.stopServer();
        }
        dtlsConnectServer = null;

        if (aesConnectServer != null) {
            aesConnectServer.stopServer();
        }
        aesConnectServer = null;

    }

    /**
     * Clears no data itself; it only tells the callback the network is disconnected, and
     * clearDevices empties the scanned map before posting this.
     */
    private void clearDeviceList() {
        LogUtil.d("CoapBusServer", "clearDeviceList");
        if (multicastCallback != null) {
            multicastCallback.onNetworkDisconnected();
        }
    }

    /**
     * Order matters here: context and localIp are stored first, the old handler thread is quit
     * before a new one starts, and servers are built last because they take productName and
     * localUuid. If no looper is obtained, init returns before handler, productName, localUuid and
     * the servers are set.
     */
    public void init(Context context, boolean dtls, boolean enableAES, String localIp) {
        this.context = context;
        this.localIp = localIp;
        LogUtil.d(TAG, "init: testGetIp = " + localIp);
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = new HandlerThread("CoapBusServer", 10);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        LogUtil.d(TAG, "HandlerThread alive: " + handlerThread.isAlive() + ", Looper: " + ((looper != null) ? looper.toString() : "null"));
        if (looper == null) {
            LogUtil.e(TAG, "Failed to get Looper from HandlerThread");
            return;
        }

        handler = new Handler(looper);
        // A fixed product name is used when the build reports none.
        if (Build.PRODUCT != null) {
            productName = Build.PRODUCT;
        } else {
            productName = "ExampleSmartLife";
        }
        localUuid = InfoManager.getInstance().getLocalDevice().getUUID();
        initServers(dtls, enableAES);

    }

    /**
     * Empties the scanned devices and cached CoAP clients on the calling thread, then posts the
     * disconnect notice to the main thread.
     */
    public void clearDevices() {
        InfoManager.getInstance().clearScannedDevices();
        CoapMgr.getInstance().clearCoapClients();
        ThreadUtils.postOnMainThread(
                this::clearDeviceList
        );
    }

    /**
     * Builds the unicast description for localIp; unlike buildMultiCastInfo it carries connect
     * URIs instead of the discovery coapUri, and it always includes the plain PSK URI.
     */
    private String toUniCastJson(LocalDevice localDevice, String localIp) {
        UniCastInfo uniCastInfo = new UniCastInfo();
        uniCastInfo.vendor = localDevice.getVendor();
        uniCastInfo.deviceName = localDevice.getDeviceName();
        uniCastInfo.deviceSN = localDevice.getUUID();
        uniCastInfo.deviceId = localDevice.getUUID();
        uniCastInfo.version = 2;
        uniCastInfo.dsbusVersion = "1.1.000.2607111442";
        uniCastInfo.accountHash = "";
        uniCastInfo.protocol = "Zlink";
        uniCastInfo.devType = localDevice.getDevType().num;
        uniCastInfo.serviceTag = InfoManager.getInstance().getServiceTag();
        // the resolved local ip, not the configured one
        uniCastInfo.ipv4Addr = new String[]{localIp};
        uniCastInfo.ipv6Addr = new String[]{};
        uniCastInfo.deviceModel = localDevice.getDeviceModel();
        uniCastInfo.profile = localDevice.getProfile();
        // The connect URLs use the localIp parameter, as does ipv4Addr above.
        uniCastInfo.connectUriPsk = CoapUtils.buildPlainConnectUrl(localIp);
        uniCastInfo.serviceList = InfoManager.getInstance().getPublishServices();

        // Without DTLS support or a running DTLS server, connectUri and capability keep their
        // defaults, and the payload advertises only the plain PSK URI.
        if (CoapMgr.getInstance().isSupportDTLS() && dtlsConnectServer != null) {
            uniCastInfo.connectUri = CoapUtils.buildConnectUrl(localIp);
            uniCastInfo.capability = "1000000000";
        }
        return new Gson().toJson(uniCastInfo);
    }

    /**
     * Every call recreates all servers. The discovery and AES servers are always replaced, and the
     * AES one receives enableAES. The DTLS server stays null when DTLS is off or when its
     * constructor throws IllegalStateException, and in that case toUniCastJson leaves out
     * connectUri.
     */
    private void initServers(boolean enableDTlS, boolean enableAES) {
        LogUtil.d("CoapBusServer", "initServers, enableDTlS: "+ enableDTlS
                + ", enableAES: "+ enableAES);

        if (discoverServer != null) {
            LogUtil.d("CoapBusServer", "initServers discoverServer.stopServer()");
            discoverServer.stop();
        }

        LogUtil.d("CoapBusServer", "initServers new DiscoverServer");
        discoverServer = new DiscoverServer(context, productName, localUuid);


        if (dtlsConnectServer != null) {
            LogUtil.d("CoapBusServer", "initServers dtlsConnectServer.stopServer()");
            dtlsConnectServer.stopServer();
            dtlsConnectServer = null;
        }

        if (enableDTlS) {
            LogUtil.d("CoapBusServer", "initServers new DtlsConnectServer");
            try {
                dtlsConnectServer = new DtlsConnectServer(productName);
            } catch (IllegalStateException e) {
                LogUtil.e("CoapBusServer", "initServers DtlsConnectServer: " + e.getMessage());
            }
        }

        if (aesConnectServer != null) {
            LogUtil.d("CoapBusServer", "initServers aesConnectServer.stopServer()");
            aesConnectServer.stopServer();
        }
        LogUtil.d("CoapBusServer", "initServers new AesConnectServer");
        aesConnectServer = new AesConnectServer(localUuid, enableAES);
    }

    /**
     * Resets the identity fields, stops all servers and quits the handler thread;
     * multicastCallback and multiCastCalled keep their values.
     */
    public void deInit() {
        LogUtil.d("CoapBusServer", "deInit");
        context = null;
        localIp = null;
        productName = null;
        localUuid = null;

        stopServers();
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    /**
     * Needs a running discovery server. Earlier results are cleared and multiCastCalled is set
     * before the send is posted, and each call replaces the stored callback, so only the latest
     * caller receives results.
     */
    public void multiCastDiscover(MulticastCallback callback, boolean isUniCastInfo, String testMulticastBindIp) {
        if (discoverServer == null) {
            LogUtil.d(TAG, "multiCast error: no server running");
            return;
        }
        LogUtil.d(TAG, "multiCastDiscover, isUniCastInfo: " + isUniCastInfo);
        InfoManager.getInstance().clearScannedDevices();
        multiCastCalled = true;
        ThreadUtils.postOnBackgroundThread(() -> sendMultiCast(isUniCastInfo, testMulticastBindIp));
        this.multicastCallback = callback;
    }

    /**
     * Takes one snapshot of discoverServer and sends one announcement per endpoint, keyed by that
     * endpoint's local ip; for example, two endpoints give two posts, each advertising its own key
     * ip.
     */
    private void sendMultiCast(boolean isUniCastInfo, String testMulticastBindIp) {
        LocalDevice localDevice = InfoManager.getInstance().getLocalDevice();
        if (localDevice == null) {
            LogUtil.d(TAG, "sendMultiCast: localDevice is null");
            return;
        }

        DiscoverServer server = discoverServer;
        if (server == null) {
            LogUtil.d(TAG, "sendMultiCast: no server running");
            return;
        }
        Map<String, CoapEndpoint> endpoints = server.getEndpoints();
        LogUtil.d(TAG, "sendMultiCast(), endPoint count: " + endpoints.size());

        // Map.forEach needs API 24, so below that level nothing is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            endpoints.forEach((localIp, endPoint) -> {
                sendMultiCastToEndpoint(localDevice, isUniCastInfo, testMulticastBindIp, localIp, endPoint);
            });
        }
    }

    /**
     * Only localIp is passed on; sendRequest looks the endpoint up again from that ip.
     */
    private void sendMultiCastToEndpoint(LocalDevice localDevice, boolean isUniCastInfo, String testMulticastBindIp, String localIp, CoapEndpoint endPoint) {
        doSendMultiCast(localIp, localDevice, isUniCastInfo, testMulticastBindIp);
    }

    /**
     * ipv4Addr and coapUri both come from the same localIp, so the receiver is pointed at the
     * interface whose endpoint sends the announcement.
     */
    private MultiCastInfo buildMultiCastInfo(LocalDevice localDevice, String localIp) {
        MultiCastInfo multiCastInfo = new MultiCastInfo();
        multiCastInfo.vendor = localDevice.getVendor();
        multiCastInfo.deviceName = localDevice.getDeviceName();
        multiCastInfo.deviceSN = localDevice.getUUID();
        multiCastInfo.deviceId = localDevice.getUUID();
        multiCastInfo.version = 2;
        multiCastInfo.dsbusVersion = "1.1.000.2607111442";
        multiCastInfo.accountHash = "";
        multiCastInfo.protocol = "Zlink";
        multiCastInfo.devType = localDevice.getDevType().num;
        multiCastInfo.serviceTag = InfoManager.getInstance().getServiceTag();
        multiCastInfo.ipv4Addr = new String[]{localIp};
        multiCastInfo.ipv6Addr = new String[]{};
        multiCastInfo.deviceModel = localDevice.getDeviceModel();
        multiCastInfo.profile = localDevice.getProfile();
        multiCastInfo.coapUri = CoapUtils.buildDiscoverUrl(localIp);
        multiCastInfo.serviceList = InfoManager.getInstance().getPublishServices();
        return multiCastInfo;
    }

    /**
     * The announcement is a non-confirmable POST, so no acknowledgement or retransmission follows.
     * The target URI comes from multicastBindIp, while the payload describes localIp. The odu step
     * runs afterwards even when sendRequest sent nothing.
     */
    private void doSendMultiCast(String localIp, LocalDevice localDevice, boolean isUniCastInfo, String multicastBindIp) {
        String str;
        if (isUniCastInfo) {
            str = toUniCastJson(localDevice, localIp);
        } else {
            str = toMultiCastJson(localDevice, localIp);
        }

        String coapUri = CoapUtils.buildDiscoverUrlSecondary(multicastBindIp);

        LogUtil.d(TAG, "doSendMultiCast, localIp: " + localIp + ", isUniCastInfo: " + isUniCastInfo + ", uri: " + coapUri + ", str: " + str);

        Request request = new Request(CoAP.Code.POST, CoAP.Type.NON);
        request.setURI(coapUri);
        request.setPayload(str);
        sendRequest(localIp, request);

        sendToOduIp(localIp, localDevice);
    }

    /**
     * Acts only when InfoManager reports that an odu ip exists: a multicast description with
     * unicast set to 1 goes directly to that address through the endpoint for localIp, and the
     * reply is read as a device description.
     */
    private void sendToOduIp(String localIp, LocalDevice localDevice) {
        DiscoverServer server = discoverServer;
        if (server != null && InfoManager.getInstance().isOduIpExist()) {
            String uri = CoapUtils.buildOduDiscoverUrl();

            LogUtil.d(TAG, "doSendMultiCast: send to odu ip = " + uri);

            MultiCastInfo multiCastInfo = buildMultiCastInfo(localDevice, localIp);
            // 置 unicast模式
            multiCastInfo.setUnicast(1);
            String str = new Gson().toJson(multiCastInfo);

            // Confirmable, unlike the group post, so the single peer sends a response that reaches
            // onLoad.
            Request request = new Request(CoAP.Code.POST, CoAP.Type.CON);
            request.setURI(uri);
            request.setPayload(str);

            // A new client is made on each call; the delayed shutdown posted on handler below
            // closes it after requestTimeout whether or not onLoad ran.
            CoapClient coapClient = new CoapClient(uri);
            coapClient.setEndpoint(server.getEndpoint(localIp));
            CoapHandler coapHandler = new CoapHandler() {
                @Override
                public void onLoad(CoapResponse coapResponse) {
                    LogUtil.d(TAG, "onLoad: " + Utils.prettyPrint(coapResponse));
                    String respStr = coapResponse.getResponseText();
                    LogUtil.d(TAG, "onLoad: respStr = " + respStr);
                    Gson gson = new Gson();
                    try {
                        // Parses into UniCastInfo and stores the result as DeviceInfo. Malformed
                        // text throws into the catch, and an empty reply parses to null, so
                        // reading deviceId throws there too.
                        DeviceInfo deviceInfo = gson.fromJson(respStr, UniCastInfo.class);
                        // Skips replies that carry this device's own uuid.
                        if (!Objects.equals(deviceInfo.deviceId, getUuid(CoapBusServer.this))) {
                            LogUtil.d(TAG, "onLoad: new Device found");
                            /** 去重 */
                            boolean newDevice = (InfoManager.getInstance().getScannedDevices().get(deviceInfo.deviceId) == null);
                            // Known devices are stored again so their entry holds the latest
                            // reply, but only a first sighting triggers a list refresh.
                            InfoManager.getInstance().getScannedDevices().put(deviceInfo.deviceId, deviceInfo);
                            if (newDevice) {
                                onNewDeviceArrived(deviceInfo.deviceId);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "change to json failed");
                    }
                }

                @Override
                public void onError() {

                }
            };
            final Runnable shutDown = () -> shutdownClient(coapClient);
            // Relies on the handler created by init; the delay is requestTimeout milliseconds.
            handler.postDelayed(shutDown, requestTimeout);
            coapClient.advanced(coapHandler, request);
        }
    }

    private static void shutdownClient(CoapClient coapClient) {
        coapClient.shutdown();
    }

    private void sendResponse(String sourceIp, String uri) {
        LocalDevice localDevice = InfoManager.getInstance().getLocalDevice();
        if (localDevice == null) {
            LogUtil.d(TAG, "responseMultiCast: localDevice is null");
            return;
        }

        // Describes the local ip that CoapUtils pairs with the sender, so the reply advertises an
        // address reachable from that sender.
        String localIp = CoapUtils.resolveLocalIp(sourceIp);
        String str = toUniCastJson(localDevice, localIp);
        String responseUri = uri;
        LogUtil.d(TAG, "CoapTest responseMultiCast Uri: " + responseUri + ", str: " + str);

        try {
            CoapUtils.checkUri(responseUri);
        } catch (Exception e) {
            LogUtil.e(TAG, "checkURI exception" + e);
            return;
        }

        if (!responseUri.contains(sourceIp)) {
            String[] split = responseUri.split("//");
            if (split.length == 2) {
                String[] split1 = split[1].split(":");
                if (split1.length == 2) {
                    responseUri = split[0] + "//" + sourceIp + ":" + split1[1];
                }
            }
            LogUtil.d(TAG, "responseUri not contains source, use sourceUri: " + responseUri);
        }

        LogUtil.d(TAG, "before request");
        Request request = new Request(CoAP.Code.POST, CoAP.Type.NON);
        request.setURI(responseUri);
        request.setPayload(str);
        LogUtil.d(TAG, "getDestinationContext = " + request.getDestinationContext());
        LogUtil.d(TAG, "ip = " + this.localIp);
        // Sends nothing unless the URI resolved to a destination and init's localIp is non-empty;
        // the reply uses the default endpoint, not a per-interface one.
        if (request.getDestinationContext() == null || TextUtils.isEmpty(this.localIp)) {
            return;
        }
        request.send();
    }

    /**
     * Reached on the main thread through refreshDeviceList; nothing happens until a callback is
     * registered.
     */
    private void notifyDeviceList(List<DeviceInfo> deviceList) {
        LogUtil.d(TAG, "refreshDeviceList: deviceList = " + deviceList.toString());
        if (multicastCallback != null) {
            multicastCallback.onMulticastResult(deviceList);
        }
    }

    /**
     * A request whose URI gave no destination is dropped. Otherwise the discovery endpoint bound
     * to localIp sends it when one exists, so the packet leaves from that interface, and
     * Californium's default endpoint is used when none does.
     */
    private void sendRequest(String localIp, Request request) {
        if (request.getDestinationContext() == null) {
            LogUtil.d(TAG, "sendRequest getDestinationContext null, localIp: " + localIp);
            return;
        }

        DiscoverServer server = discoverServer;
        if (server == null) {
            LogUtil.d(TAG, "sendRequest: no server running");
            return;
        }
        CoapEndpoint endpoint = server.getEndpoint(localIp);
        LogUtil.d(TAG, "getEndpointByLocalIp, localIp: " + localIp + ", endpoint: " + endpoint);
        if (endpoint != null) {
            request.send(endpoint);
        } else {
            request.send();
        }
    }

}
