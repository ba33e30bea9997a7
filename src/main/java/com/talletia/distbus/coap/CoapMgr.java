/*
 * Singleton front end for a CoAP device bus. init stores the config and local device identity,
 * then starts the bus server on the current multicast address. It also listens for Wi-Fi
 * broadcasts, app lifecycle changes and, when the network-stack permission is held, netlink
 * events; deInit undoes all of this. Between the two, discovery goes through CoapBusServer's
 * multicast discover, and connectDevice picks a DTLS or AES client for a scanned device. Clients
 * that connect are kept per device id and used by sendAsyncMsg, setSelectServiceId and
 * disconnectDevice. The DTLS choice rests on a static flag that every initCoapBus recomputes from
 * the DTLS library classes and three keystore files.
 */
package com.talletia.distbus.coap;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.INetworkManagementService;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.talletia.distbus.coap.callback.ConnectCallback;
import com.talletia.distbus.coap.callback.MulticastCallback;
import com.talletia.distbus.coap.callback.ReceiveCallback;
import com.talletia.distbus.coap.callback.ResponseHandler;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.distbus.coap.model.DeviceType;
import com.talletia.distbus.coap.model.EncryptMode;
import com.talletia.distbus.coap.model.ServiceInfo;
import com.talletia.distbus.coap.model.UniCastInfo;
import com.talletia.distbus.coap.util.BusConfig;
import com.talletia.distbus.coap.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.eclipse.californium.scandium.config.DtlsConfig;

public class CoapMgr {

    private static final String TAG = "CoapMgr";
    /** Where discovery requests go: the "discover_address" setting of the "coap_bus" preferences, else the multicast group. */
    public static final String PREFS = "coap_bus";
    public static final String KEY_DISCOVER_ADDRESS = "discover_address";

    /**
     * Created eagerly, so getInstance never returns null and every caller shares the same context,
     * clients and server reference.
     */
    private static CoapMgr instance = new CoapMgr();

    private WifiStateReceiver wifiReceiver;
    private Context context;
    private CoapBusServer coapBusServer;

    /**
     * Set only by the full init, and only when a non-null callback is passed; it is public, so
     * other classes can read it directly.
     */
    public ReceiveCallback receiveCallback;
    private BusConfig busConfig;
    /**
     * Once setDemoMode runs this stays true, because no method here sets it back. From then on it
     * forces server setup and client choice to follow encryptMode instead of the DTLS checks.
     */
    private boolean demoMode = false;
    private EncryptMode encryptMode;

    /**
     * Static and reassigned on every initCoapBus, which resets it to true before the checks run,
     * since checkCertificationFiles returns false whenever it is already false.
     */
    private static boolean supportDtls = true;

    /**
     * Holds only clients whose connectDevice returned a string starting with "ok", keyed by device
     * id. It is emptied, with each client disconnected, on every initCoapBus and on deInit.
     */
    private ConcurrentHashMap<String, BaseCoapClient> coapClients = new ConcurrentHashMap<>();

    private NetlinkObserver netlinkObserver;
    private INetworkManagementService networkService;
    private LifecyclerChecker lifecycleChecker;

    /**
     * Static, so it guards the whole process: a second init before deInit returns INIT_FAILED
     * without touching any state.
     */
    private static boolean initialized = false;

    private BaseCoapClient getClient(String deviceId) {
        return coapClients.get(deviceId);
    }

    /**
     * Also clears the stored ODU address, so an address set through setExtraDeviceIp does not
     * survive a teardown.
     */
    private void releaseServer() {
        CoapBusServer.getInstance().deInit();
        coapBusServer = null;
        InfoManager.getInstance().clearOduIp();
    }

    /**
     * Reading these three DtlsConfig fields forces the DTLS config class to load. Catching
     * Throwable turns a missing or broken DTLS library (a linkage error, not just an exception)
     * into false, so the bus falls back to AES instead of crashing.
     */
    private boolean checkDtlsConfig() {
        try {
            LogUtil.d(TAG, "checkDTLSConfig success type1: " + DtlsConfig.DTLS_PRESELECTED_CIPHER_SUITES.getTypeName());
            LogUtil.d(TAG, "checkDTLSConfig success type2: " + DtlsConfig.DTLS_CIPHER_SUITES.getTypeName());
            LogUtil.d(TAG, "checkDTLSConfig success type3: " + DtlsConfig.DTLS_CURVES.getTypeName());
            return true;
        } catch (Throwable ex) {
            LogUtil.e(TAG, "checkDTLS Exception: " + ex.getMessage());
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * A file passes when it exists and can be opened and read once. read() returning -1 for an
     * empty file still counts as success, so only readability is checked, not content.
     */
    private boolean checkBksFile(String certificationPath, String fileName) {
        File file = new File(certificationPath, fileName);
        if (file.exists()) {
            LogUtil.d(TAG, fileName + " length: " + file.length());
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                int i = is.read();
                LogUtil.d(TAG, fileName + " read ok int: " + i);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.d(TAG, fileName + " read Exception: " + e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        LogUtil.d(TAG, "close file: " + fileName);
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true without looking at any files when the certification path is empty. Otherwise
     * all three .bks files must be readable and the password non-empty; the first failure returns
     * false.
     */
    private boolean checkCertificationFiles() {
        if (supportDtls) {
            String certificationPath = busConfig.getCertificationPath();
            if (!TextUtils.isEmpty(certificationPath)) {
                LogUtil.d(TAG, "checkCertificationPath: " + certificationPath);
                if (!checkBksFile(certificationPath, "truststore_sbus.bks")) {
                    LogUtil.d(TAG, "TRUST_BKS not exists");
                    return false;
                }
                if (!checkBksFile(certificationPath, "server_sbus.bks")) {
                    LogUtil.d(TAG, "SERVER_BKS not exists");
                    return false;
                }
                if (!checkBksFile(certificationPath, "client_sbus.bks")) {
                    LogUtil.d(TAG, "CLIENT_BKS not exists");
                    return false;
                }
                if (TextUtils.isEmpty(busConfig.getCertificationPwd())) {
                    LogUtil.e(TAG, "BKS pwd is empty");
                    return false;
                }
            }
        }
        return supportDtls;
    }

    private void registerLifecycleObserver() {
        lifecycleChecker = new LifecyclerChecker();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleChecker);
    }

    private void unregisterLifecycleObserver() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleChecker);
        lifecycleChecker = null;
    }

    private void registerNetlinkObserver() {
        LogUtil.d(TAG, "registerNetlinkObserver");
        // Looked up by service name through the hidden ServiceManager API, which is why init only
        // calls this after the NETWORK_STACK permission check passes.
        IBinder binder = ServiceManager.getService("network_management");
        networkService = INetworkManagementService.Stub.asInterface(binder);
        netlinkObserver = new NetlinkObserver();
        try {
            networkService.registerObserver(netlinkObserver);
        } catch (RemoteException e) {
            LogUtil.e(TAG, "" + e);
        }
    }

    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        wifiReceiver = new WifiStateReceiver();
        // From API 26 the receiver is registered with the exported flag so it can receive these
        // system broadcasts; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 26)
            context.registerReceiver(wifiReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        else
            context.registerReceiver(wifiReceiver, intentFilter);
    }

    private void unregisterNetlinkObserver() {
        if (null != networkService) {
            try {
                networkService.unregisterObserver(netlinkObserver);
            } catch (RemoteException e) {
                LogUtil.e(TAG, "" + e);
            }
        }
    }

    private void unregisterWifiReceiver() {
        if (null != wifiReceiver) {
            context.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    public static CoapMgr getInstance() {
        return instance;
    }

    /**
     * Returns INIT_PARAMS_CANNOT_NULL if any of the five checked arguments is null. busConfig is
     * not in that check, but setBusConfig calls toString on it, so it must also be non-null. The
     * bus server result is only logged: init still returns INIT_SUCCESS when no multicast address
     * was found, and LifecyclerChecker retries later.
     */
    public int init(Context context, String deviceName, int devType, String deviceId, String deviceModel, BusConfig busConfig, ReceiveCallback receiveCallback) {
        if (hasNullParam(context, deviceName, deviceId, deviceModel,receiveCallback)) {
            LogUtil.d(TAG, "init params cannot be null");
            return ErrorCode.INIT_PARAMS_CANNOT_NULL;
        }
        if (!initialized) {
            setBusConfig(busConfig);
            DeviceType type = DeviceType.getDevType(devType);
            InfoManager.getInstance().initLocalDevice(deviceName, type, deviceId, deviceModel);
            setContext(context);
            // The config and context must be set first, because initCoapBus reads busConfig
            // through checkCertificationFiles and hands context to the server.
            LogUtil.d(TAG, "initCoapBus : " + initWithMulticastIp());
            registerWifiReceiver();
            registerLifecycleObserver();
            // Without this permission the netlink observer is skipped and only the Wi-Fi receiver
            // and lifecycle observer report network changes.
            boolean hasPermission = ContextCompat.checkSelfPermission(this.context, "android.permission.NETWORK_STACK") == PackageManager.PERMISSION_GRANTED;
            LogUtil.d(TAG, "has permission of network stack = " + hasPermission);
            if(hasPermission){
                registerNetlinkObserver();
            }
            if(null != receiveCallback){
                this.receiveCallback = receiveCallback;
            }
            initialized = true;
            LogUtil.d(TAG, "coapBus init success");
            return ErrorCode.INIT_SUCCESS;
        }
        LogUtil.d(TAG, "coapBus init failed");
        return ErrorCode.INIT_FAILED;
    }

    /**
     * Convenience form that uses the default config with being found disabled, device type code 4
     * and the build model, and discards the result code.
     */
    public void init(Context context, ReceiveCallback receiveCallback){
        BusConfig busConfig = BusConfig.getDefault();
        busConfig.setAllowBeFound(false);
        init(context, "ZTESmartLifeApp", 4, "deviceId", Build.MODEL,busConfig,receiveCallback);
    }

    /**
     * The observers are removed before the context is cleared, because the lifecycle and Wi-Fi
     * callbacks would otherwise try to re-create the bus with a null context. Resetting
     * initialized last lets init run again.
     */
    public void deInit() {
        unregisterLifecycleObserver();
        unregisterWifiReceiver();
        unregisterNetlinkObserver();
        clearCoapClients();
        releaseServer();
        clearContext();
        initialized = false;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void clearContext() {
        this.context = null;
    }

    /**
     * True if any of the five values is null, for example when deviceModel is null because the
     * caller had none.
     */
    private static boolean hasNullParam(Object o1, Object o2,Object o3,Object o4,Object o5){
        return Stream.of(o1, o2, o3, o4, o5).anyMatch(Objects::isNull);
    }

    private void setBusConfig(BusConfig busConfig){
        this.busConfig = busConfig;
        LogUtil.d(TAG,"set bus config = " + busConfig.toString());
    }

    /**
     * Also called from LifecyclerChecker when the address has changed, so it can run many times
     * after init.
     */
    public boolean initWithMulticastIp() {
        final String ip = CoapUtils.getMulticastIp(context);
        LogUtil.d(TAG, "CoapUtils.getMulticastIpv4 = " + ip);
        return initCoapBus(ip);
    }

    /**
     * Restarts the bus on the given address. Existing clients are disconnected first, and the
     * address is recorded as the temp IP even when empty; LifecyclerChecker later compares against
     * it. An empty address stops here and returns false, leaving no new server started.
     */
    public boolean initCoapBus(String ip) {
        clearCoapClients();
        LogUtil.d(TAG, "initCoapBus: ip = " + ip + ", getMulticastIpv4 = " + CoapUtils.getMulticastIp(context));
        InfoManager.getInstance().setTempIp(ip);
        if (ip.isEmpty()) {
            LogUtil.d(TAG, "ip is null, return");
            return false;
        }

        // The flag is reset to true first, because checkCertificationFiles returns the current
        // flag and would stay false forever after one failure.
        supportDtls = true;
        supportDtls = checkDtlsConfig() && checkCertificationFiles();
        LogUtil.d(TAG, "initCoapBus ENABLE_DTLS: true, supportDTLS: " + supportDtls + ", isDemo: " + demoMode);
        // The server's second and third flags are the DTLS and AES switches, as the demo cases
        // show: DTLS passes true/false, AES false/true, NON false/false. Outside demo mode AES is
        // always on and DTLS follows the checks.
        if (demoMode) {
            switch (encryptMode) {
                case DTLS:
                    CoapBusServer.getInstance().init(context, true, false, ip);
                    break;
                case AES:
                    CoapBusServer.getInstance().init(context, false, true, ip);
                    break;
                case NON:
                    CoapBusServer.getInstance().init(context, false, false, ip);
                    break;
                default:
                    break;
            }
        } else {
            CoapBusServer.getInstance().init(context, supportDtls, true, ip);
        }
        // Set even in demo mode's default case; the field mirrors the singleton so releaseServer
        // can drop it.
        coapBusServer = CoapBusServer.getInstance();
        return true;
    }

    public void unBindWifi() {
        CoapUtils.unbindWifiNet(context);
    }

    public void bindWifiAndInit(@Nullable Runnable runnable) {
        CoapUtils.bindWifiNetWithCallback(context, runnable);
    }

    public void bindWifiAndInit() {
        CoapUtils.bindWifiNet(context);
    }

    public void publishService(ServiceInfo serviceInfo) {
        LogUtil.d(TAG, "publishService: serviceInfo uuid = " + serviceInfo.getServiceUUid());
        InfoManager.getInstance().addPublishServices(serviceInfo);
    }

    public void unPublishService(ServiceInfo serviceInfo) {
        LogUtil.d(TAG, "unPublishService: serviceInfo uuid = " + serviceInfo.getServiceUUid());
        InfoManager.getInstance().removePublishServices(serviceInfo);
    }

    /**
     * Needs the device to be in InfoManager's scanned map and to be a UniCastInfo, because of the
     * cast. An unknown id reports CONNECT_NO_DEVICE through the callback but still returns "ok. "
     * plus the package name.
     */
    public String connectDevice(String userPackage, String deviceId, ConnectCallback callback) {
        LogUtil.d(TAG, "connectDevice deviceId: " + deviceId + ", userPackage: " + userPackage);
        UniCastInfo uniCastInfo = (UniCastInfo) InfoManager.getInstance().getScannedDevices().get(deviceId);
        if (Objects.isNull(uniCastInfo)){
            LogUtil.d(TAG, "connectDevice: uniCastInfo is null");
            callback.connectResult(ErrorCode.CONNECT_NO_DEVICE);
            return "ok. " + userPackage;
        }
        BaseCoapClient baseCoapClient = null;
        if (demoMode) {
            switch (encryptMode) {
                case DTLS:
                    LogUtil.d(TAG, "DtlsClient: " + deviceId);
                    baseCoapClient = new DtlsCoapClient(deviceId);
                    break;
                case AES:
                    LogUtil.d(TAG, "AesClient: " + deviceId);
                    baseCoapClient = new AesCoapBusClient(deviceId);
                    break;
                case NON:
                    LogUtil.d(TAG, "CoapBusClient: " + deviceId);
                    baseCoapClient = new PskCoapClient(deviceId);
                    break;
                default:
                    break;
            }
        } else {
            // DTLS is used only when all three hold: the device has a connect URI, its capability
            // starts with '1', and the local DTLS check passed. For example, capability "10" with
            // a URI and local support gives DTLS, while "01" gives AES.
            if (null != uniCastInfo.getConnectUri() && remoteDtlsCertSupport(uniCastInfo.getCapability()) && supportDtls) {
                LogUtil.d(TAG, "DtlsClient: " + deviceId);
                baseCoapClient = new DtlsCoapClient(deviceId);
            } else {
                LogUtil.d(TAG, "AesClient: " + deviceId);
                baseCoapClient = new AesCoapBusClient(deviceId);
            }
        }
        String ret = baseCoapClient.connectDevice(userPackage, callback);
        // A client that did not return an "ok" prefix is not stored, so later sends to this id
        // find no client.
        if (ret.startsWith("ok")) {
            // put replaces any earlier client for this id, which is then disconnected.
            BaseCoapClient previousClient = coapClients.put(deviceId, baseCoapClient);
            if (previousClient != null && previousClient != baseCoapClient) {
                previousClient.disconnectDevice();
            }
        }
        LogUtil.d(TAG, "connectDevice res: " + ret);
        return ret;
    }

    public void sendAsyncMsg(String identify, String destServiceName, String msg, ResponseHandler responseHandler) {
        BaseCoapClient baseCoapClient = getClient(identify);
        if (baseCoapClient != null) {
            baseCoapClient.sendCommonMsg(destServiceName, msg, responseHandler);
        } else {
            LogUtil.d(TAG, "sendAsyncMsg getCoapBusClient null deviceId:" + identify);
        }
    }


    /**
     * The map entry is removed even when no client existed, so calling this twice is harmless.
     */
    public void disconnectDevice(String deviceId) {
        LogUtil.d(TAG, "disconnectDevice deviceId: " + deviceId);
        BaseCoapClient coapClient = getClient(deviceId);
        if (null != coapClient) {
            coapClient.disconnectDevice();
        }
        coapClients.remove(deviceId);
    }

    public void sendMultiCast(MulticastCallback multicastCallback) {
        sendMultiCast(multicastCallback, discoverAddress());
    }

    /**
     * Reads the address from the preferences named in PREFS, and falls back to the fixed default
     * group when no context is set yet (before init or after deInit).
     */
    private String discoverAddress() {
        return context == null ? "239.255.255.250"
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DISCOVER_ADDRESS, "239.255.255.250");
    }

    public void sendMultiCast(MulticastCallback multicastCallback, String multiCastIp) {
        LogUtil.d(TAG, "sendMultiCast, multiCastIp: " + multiCastIp);
        // A null address falls back to the same default group as discoverAddress; false selects
        // plain discovery, unlike sendUniCastInfoByMultiCast.
        CoapBusServer.getInstance().multiCastDiscover(multicastCallback, false, multiCastIp == null ? "239.255.255.250" : multiCastIp);
    }

    public void sendUniCastInfoByMultiCast(MulticastCallback multicastCallback) {
        // Same discovery path, but with the flag set to true, which asks the server for unicast
        // info in the multicast round.
        CoapBusServer.getInstance().multiCastDiscover(multicastCallback, true, discoverAddress());
    }

    public HashMap<String, DeviceInfo> getScannedDevices() {
        return InfoManager.getInstance().getScannedDevices();
    }

    public void setSelectServiceId(String deviceId, String userPackage) {
        LogUtil.d(TAG, "setSelectServiceId deviceId: " + deviceId + ", id: " + userPackage);
        BaseCoapClient coapClient = getClient(deviceId);
        if (coapClient != null) coapClient.setUserPackage(userPackage);
    }

    public void setDeviceProfile(String jsonString) {
        InfoManager.getInstance().setLocalProfile(jsonString);
    }

    /**
     * Only tag 1 is handled: it stores the ODU address that InfoManager.isOduIp compares against.
     * Any other tag is ignored.
     */
    public void setExtraDeviceIp(String ip, int deviceTag) {
        switch (deviceTag) {
            case 1:
                LogUtil.d(TAG, "set for odu ip = " + ip);
                InfoManager.getInstance().setOduIpv4(ip);
                break;
            default:
                break;
        }
    }

    /**
     * Only the first character matters: "1" or "1xyz" gives true, while null, "" or "0..." give
     * false.
     */
    public boolean remoteDtlsCertSupport(String capability) {
        return capability != null && !capability.isEmpty() && capability.charAt(0) == '1';
    }

    /**
     * Takes effect for the server only at the next initCoapBus, but for clients at the next
     * connectDevice.
     */
    public void setDemoMode(EncryptMode mode) {
        demoMode = true;
        encryptMode = mode;
    }

    public boolean isSupportDTLS() {
        return supportDtls;
    }

    public BusConfig getBusConfig(){
        return busConfig;
    }

    public Context getContext(){
        return context;
    }

    /**
     * Each stored client is disconnected before the map is cleared, so no connection is left
     * running without an entry to reach it.
     */
    public void clearCoapClients(){
        LogUtil.d(TAG, "clearCoapClients: start clear clients");
        for(Map.Entry member : coapClients.entrySet()){
            BaseCoapClient client = (BaseCoapClient) member.getValue();
            client.disconnectDevice();
        }
        coapClients.clear();
        LogUtil.d(TAG, "clearCoapClients: clear clients success");
    }

    /**
     * The timeout is static on BaseCoapClient, so it applies to every client, existing or created
     * later.
     */
    public void setTimeOut(int timeOutSeconds) {
        BaseCoapClient.setTimeOutSeconds(timeOutSeconds);
    }

}
