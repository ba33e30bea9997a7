/*
 * Shared static helpers for the CoAP layer: AES-CTR text encryption with Base64 output, derivation
 * of a per-device key, builders for discovery and connect URLs, selection of a local IPv4 address
 * facing a peer, and binding the process to a WiFi network. The static key and IV are read from
 * raw resources when the class is first used, so CoapMgr must already hold a context by then.
 * Binding state (the bound network, the pending request callback, the on-bound action and a
 * session counter) is shared across threads and guarded by lock; bindWifiNetWithCallback fills it,
 * and the callback and unbindWifiNet clear it.
 */
package com.talletia.distbus.coap;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.dsp.iot.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.eclipse.californium.core.coap.CoAP;

public class CoapUtils {
    private static String busName = "ZteDistributeBus";

    /**
     * Guards boundNetwork, networkCallback, onBoundCallback and sessionId; the network callback
     * takes it through getLock before touching that state.
     */
    private final static Object lock = new Object();
    @Nullable
    private static Network boundNetwork = null;
    @Nullable
    private static ConnectivityManager.NetworkCallback networkCallback = null;

    @Nullable
    private static Runnable onBoundCallback = null;

    private static byte[] staticKey;
    private static byte[] staticIv;

    /**
     * Bumped by every bind and unbind call; each network callback remembers the value current when
     * it was created and ignores onAvailable once the value has moved on.
     */
    private static int sessionId = 0;

    static {
        try {
            // Runs at first use of the class and reads resources through CoapMgr's context; an
            // IOException becomes a RuntimeException, so class initialization fails and later uses
            // of CoapUtils fail with it.
            staticKey = ConfigureDtls.decodeWithJni(loadKey());
            staticIv = ConfigureDtls.decodeWithJni(loadIv());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static ConnectivityManager.NetworkCallback setNetworkCallback(ConnectivityManager.NetworkCallback networkCallback) {
        CoapUtils.networkCallback = networkCallback;
        return networkCallback;
    }

    /**
     * Reads the whole raw resource in one read call, sizing the buffer by available(), and returns
     * the buffer it read; the static initializer passes the result to decodeWithJni.
     */
    public static byte[] loadIv() throws IOException {
        CoapMgr coapMgr = CoapMgr.getInstance();
        Resources res = coapMgr.getContext().getResources();
        InputStream is = res.openRawResource(R.raw.output4);
        int len = is.available(); //获取文件字节长度
        byte[] buff = new byte[len];
        is.read(buff);
        ConfigureDtls.decodeWithJni(buff);
        String iv = new String(buff, StandardCharsets.UTF_8); //将bytes数组转换成文本
        return buff;
    }

    /**
     * Collects IPv4 addresses only from interfaces accepted by isWifiInterface, dropping IPv6 and
     * empty addresses. A SocketException is logged and the addresses gathered so far are returned,
     * so the result may be empty but is never null.
     */
    public static List<InetAddress> getValidIpv4s() {
        List<InetAddress> ipv4List = new ArrayList<>();
        try {
            //获取本地设备所有网络接口
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!isWifiInterface(networkInterface.getName())) {
                    LogUtil.d("CoapUtils", "skip network: " + networkInterface.getName());
                    continue;
                }

                LogUtil.d("CoapUtils", "getValidIpv4s network: " + networkInterface.getName());

                //getInetAddresses返回绑定到此接口的所有InetAddresses的枚举
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress ia = inetAddresses.nextElement();
                    //返回接口的IP地址的文本地址
                    String hostAddress = ia.getHostAddress();
                    LogUtil.d("CoapUtils", "getValidIpv4s: " + networkInterface.getName() + " hostAddress: " + hostAddress);
                    if (!TextUtils.isEmpty(hostAddress) && ia instanceof Inet4Address) {
                        ipv4List.add(ia);
                    }
                }
            }
        } catch (SocketException e) {
            LogUtil.e("CoapUtils", "getLocalIpAddress exception : " + Log.getStackTraceString(e));
        }

        return ipv4List;
    }


    // 通过WifiManager 获取设备 IP 地址
    private static String getWifiIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String result = String.format("%d.%d.%d.%d",
                (ip & 0xff),
                (ip >> 8 & 0xff),
                (ip >> 16 & 0xff),
                (ip >> 24 & 0xff));
        LogUtil.d("CoapUtils", "getIp2, ip = " + result);
        return result;
    }

    public static Object getLock() {
        return lock;
    }

    public static int getSessionId() {
        return sessionId;
    }

    public static Runnable getOnBoundCallback() {

        return onBoundCallback;
    }

    public static Network getBoundNetwork() {
        return boundNetwork;
    }

    public static ConnectivityManager.NetworkCallback getNetworkCallback() {
        return networkCallback;
    }

    //静态码与动态码拼接后求 SHA-256，前一半字节作 key，后一半字节作 iv
    public static byte[] deriveDynamicKey(String deviceId) throws NoSuchAlgorithmException {
        // The static key bytes are read as UTF-8 text and the device ID is appended before
        // hashing, so equal device IDs always yield the same 32-byte digest; a null ID is appended
        // as the text null.
        String result = new String(CoapUtils.staticKey, StandardCharsets.UTF_8) + deviceId;
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(result.getBytes(StandardCharsets.UTF_8));
        LogUtil.d("CoapUtils", "getBytesWithDynamicCode hash len: " + hash.length);
        return hash;
    }

    /**
     * Throws rather than returns: a malformed URI is wrapped in RuntimeException, and
     * IllegalArgumentException covers a scheme Californium does not support, any fragment, and an
     * opaque or hostless form such as coap:foo.
     */
    public static void checkUri(String uriStr) {
        LogUtil.d("CoapUtils", "checkURI");
        URI uri;
        try {
            uri = new URI(uriStr);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        if (!CoAP.isSupportedScheme(uri.getScheme())) {
            throw new IllegalArgumentException("URI scheme '" + uri.getScheme() + "' is not supported!");
        } else if (uri.getFragment() != null) {
            throw new IllegalArgumentException("URI must not contain a fragment '" + uri.getFragment() + "'!");
        } else if (uri.getSchemeSpecificPart() != null && uri.getHost() == null) {
            throw new IllegalArgumentException("URI expected host '" + uri.getSchemeSpecificPart() + "' is invalid!");
        }
    }

    /**
     * Returns the value just stored; it takes no lock itself, so callers that need it consistent
     * with sessionId hold lock around it.
     */
    public static Network setBoundNetwork(Network boundNetwork) {
        return CoapUtils.boundNetwork = boundNetwork;
    }

    public static String buildDiscoverUrl(String srcIp) {
        return String.format("coap://%s:%s/%s",srcIp,
                DiscoverServer.getUnicastPort(),"device_discover");
    }

    /**
     * Both schemes use the port DtlsConnectServer settled on; only the scheme changes, coaps when
     * CoapMgr reports DTLS support and coap otherwise.
     */
    public static String buildConnectUrl(String srcIp) {
        String url;
        if(CoapMgr.getInstance().isSupportDTLS()) {
            url = String.format("coaps://%s:%s/%s", srcIp,
                    DtlsConnectServer.getPort(),"connect");
        }else{
            url = String.format("coap://%s:%s/%s", srcIp,
                    DtlsConnectServer.getPort(),"connect");
        }
        return url;
    }

    /**
     * Always plain coap on AesConnectServer's port, regardless of the DTLS setting checked by
     * buildConnectUrl.
     */
    public static String buildPlainConnectUrl(String srcIp) {
        return String.format("coap://%s:%s/%s", srcIp,
                AesConnectServer.getPort(),"connect");
    }

    /**
     * Uses the key and IV loaded at class initialization, the path AesEncryptTool falls back to
     * when no per-device key exists.
     */
    public static String encryptStatic(String plainText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return encrypt(plainText, staticKey, staticIv);
    }

    public static String decryptStatic(String encryptedText) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return decrypt(encryptedText, staticKey, staticIv);
    }

    public static byte[] loadKey() throws IOException {
        CoapMgr coapMgr = CoapMgr.getInstance();
        Resources res = coapMgr.getContext().getResources();
        InputStream is = res.openRawResource(R.raw.output3);
        int len = is.available(); //获取文件字节长度
        byte[] buff = new byte[len];
        is.read(buff);
        ConfigureDtls.decodeWithJni(buff);
        String key = new String(buff, StandardCharsets.UTF_8); //将bytes数组转换成文本
        return buff;
    }

    public static String findLocalIp(@Nullable String dstIp) {
        if (dstIp != null) {
            String ipPrefix = dstIp.substring(0, dstIp.lastIndexOf(".") + 1);
            List<InetAddress> localIps = CoapUtils.getValidIpv4s();
            for (InetAddress ip : localIps) {
                String localIp = ip.getHostAddress();
                LogUtil.d("CoapUtils", "local valid hostAddress: " + localIp);
                if (localIp != null && localIp.startsWith(ipPrefix)) {
                    return localIp;
                }
            }
        }
        return null;
    }

    /**
     * Same path as buildDiscoverUrl but on the multicast port, addressed to dstIp.
     */
    public static String buildDiscoverUrlSecondary(String dstIp) {
        return String.format("coap://%s:%s/%s",dstIp,
                DiscoverServer.getMulticastPort(),"device_discover");
    }


    /**
     * Prefers NetIfaceResolver's address and falls back to the WifiManager lookup only when that
     * is null or empty.
     */
    public static String getMulticastIp(Context context) {
        String multicastIpv4 = NetIfaceResolver.resolveWifiIpv4(context);
        LogUtil.d("CoapUtils", "getMulticastIpv4, ip: " + multicastIpv4);
        if (!TextUtils.isEmpty(multicastIpv4)) {
            return multicastIpv4;
        }
        return getWifiIp(context);
    }

    /**
     * Addresses the discovery resource on the multicast port at the IPv4 stored by InfoManager.
     */
    public static String buildOduDiscoverUrl() {
        String oduIpv4 = InfoManager.getInstance().getOduIpv4();
        return String.format("coap://%s:%s/%s",oduIpv4,
                DiscoverServer.getMulticastPort(),"device_discover");
    }



    /**
     * 功能描述：判断网卡是否为前端使用的wifi网卡
     */
    public static boolean isWifiInterface(String ifName){
        // Accepts any name starting with wlan plus exactly eth0, ap0 and br0; a null or empty name
        // fails both checks and returns false.
        if (!TextUtils.isEmpty(ifName) && ifName.startsWith("wlan")){
            return true;
        }
        List<String> extraNetIfaces = new ArrayList<>();
        extraNetIfaces.add("eth0");
        extraNetIfaces.add("ap0");
        extraNetIfaces.add("br0");
        if (extraNetIfaces.contains(ifName)){
            return true;
        }
        return false;
    }


    /**
     * Tries the prefix match first and falls back to getMulticastIp when dstIp is empty or no
     * local address shares its prefix, which reads the context held by CoapMgr.
     */
    public static String resolveLocalIp(String dstIp) {
        String localIp = null;
        if (!TextUtils.isEmpty(dstIp)) {
            localIp = findLocalIp(dstIp);
            LogUtil.d("CoapUtils", "getLocalIp: " + localIp + ", srcIp: " + dstIp);
            if (!TextUtils.isEmpty(localIp)) {
                return localIp;
            }
        }
        if (null == localIp) {
            localIp = getMulticastIp(CoapMgr.getInstance().getContext());
        }
        return localIp;
    }

    /**
     * CTR mode with no padding keeps lengths equal, so the Base64-decoded ciphertext has exactly
     * as many bytes as the plaintext; the key must be 16, 24 or 32 bytes and the IV 16.
     */
    public static String decrypt(String encryptedText, byte[] key, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] result = cipher.doFinal(Base64.decode(encryptedText, Base64.NO_WRAP));
        // Decodes with the platform default charset while encrypt always encodes with UTF-8; on
        // Android the default is UTF-8, so the two match.
        return new String(result);
    }

    public static String encrypt(String plainText, byte[] key, byte[] iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] result = cipher.doFinal(plainText.getBytes("UTF-8"));
        // Example: the 5-byte text hello yields 5 cipher bytes, which Base64 without line breaks
        // writes as 8 characters.
        String encStr = Base64.encodeToString(result, Base64.NO_WRAP); //加密完成的结果
        return encStr;
    }

    public static void bindWifiNet(Context context) {
        bindWifiNetWithCallback(context, null);
    }

    // 前一半字节拷贝到 key，后一半字节拷贝到 iv
    public static void splitKeyAndIv(byte[] keyAndIv, byte[] key, byte[] iv) {
        // Writes the first half into key and the second into iv; both targets must hold at least
        // half the input, and an odd length throws IllegalArgumentException, which
        // AesEncryptTool's constructor catches. A 32-byte digest gives bytes 0-15 and 16-31.
        int totalLength = keyAndIv.length;
        if (totalLength % 2 != 0) {
            throw new IllegalArgumentException("Input array length must be even");
        }
        int halfLength = totalLength / 2;
        for (int i = 0; i < halfLength; i++) {
            key[i] = keyAndIv[i];
        }
        for (int i = 0; i < halfLength; i++) {
            iv[i] = keyAndIv[halfLength + i];
        }
    }

    // 请求 WiFi 网络并将进程绑定到该网络，绑定成功后执行 onBound
    public static void bindWifiNetWithCallback(Context context, @Nullable Runnable onBound) {
        // If a network is already bound, onBound runs at once on the calling thread; otherwise a
        // WiFi request is filed and onBound runs later on the callback's thread, only after
        // bindProcessToNetwork returns true. Each call replaces the stored onBound and starts a
        // new session.
        LogUtil.d("CoapUtils", "bindWifiNet");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager the method returns before touching shared state, so onBound
        // never runs.
        if (null == connectivityManager) {
            LogUtil.w("CoapUtils", "bindWifiNet: ConnectivityManager null");
            return;
        }

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        synchronized (lock) {
            onBoundCallback = onBound;
            // The new session number is captured by the callback below; any earlier callback still
            // pending now sees a different value and ignores onAvailable.
            sessionId += 1;
            int session = sessionId;
            if (boundNetwork == null) {
                // A callback left from an earlier request that has not yet bound is unregistered
                // before a new one is filed; unregister errors are logged and the field is cleared
                // regardless.
                if (networkCallback != null) {
                    try {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    } catch (Exception e) {
                        LogUtil.w("CoapUtils", "bindWifiNet: unregister old callback exception: " + e.getMessage());
                    } finally {
                        networkCallback = null;
                        boundNetwork = null;
                    }
                }
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        Runnable bound;
                        synchronized (CoapUtils.getLock()) {
                            // Compares against the session captured at creation; once a later bind
                            // or unbind call has bumped the counter, this network is neither
                            // recorded nor bound.
                            if (session != CoapUtils.getSessionId()) {
                                LogUtil.d("CoapUtils", "onAvailable: ignore stale session");
                                return;
                            }
                            CoapUtils.setBoundNetwork(network);
                            // Reads the on-bound action inside the lock so it matches the session
                            // that was just checked.
                            bound = CoapUtils.getOnBoundCallback();
                        }
                        try {
                            // Binding and the on-bound action run outside the lock, so a slow
                            // action does not block other bind or unbind calls.
                            boolean bound1 = connectivityManager.bindProcessToNetwork(network);
                            LogUtil.d("CoapUtils", "onAvailable: bindProcessToNetwork: " + bound1);
                            if (bound1 && bound != null) {
                                try {
                                    bound.run();
                                } catch (Exception e) {
                                    LogUtil.w("CoapUtils", "onAvailable: onBound exception: " + e.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("CoapUtils", "onAvailable bindProcessToNetwork exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        boolean sameNetwork;
                        synchronized (CoapUtils.getLock()) {
                            //只在当前network与回调中的network相同时才解绑
                            sameNetwork = (CoapUtils.getBoundNetwork() != null && CoapUtils.getBoundNetwork().equals(network));
                            // Only the network this class recorded is cleared and unbound; a lost
                            // network that was never recorded here leaves the process binding as
                            // it is.
                            if (sameNetwork) {
                                CoapUtils.setBoundNetwork(null);
                            }
                        }
                        if (sameNetwork) {
                            try {
                                LogUtil.d("CoapUtils", "onLost: unbindProcessToNetwork(null)");
                                connectivityManager.bindProcessToNetwork(null);
                            } catch (Exception e) {
                                LogUtil.w("CoapUtils", "onLost unbind exception: " + e.getMessage());
                            }
                        } else {
                            LogUtil.d("CoapUtils", "onLost: ignore stale network");
                        }
                        // Whatever happened above, the stored callback is unregistered and
                        // cleared, so the next bind call files a fresh request.
                        synchronized (CoapUtils.getLock()) {
                            if (CoapUtils.getNetworkCallback() != null) {
                                try {
                                    connectivityManager.unregisterNetworkCallback(CoapUtils.getNetworkCallback());
                                } catch (Exception e) {
                                    LogUtil.w("CoapUtils", "onLost: unregister callback exception: " + e.getMessage());
                                } finally {
                                    CoapUtils.setNetworkCallback(null);
                                }
                            }

                        }
                    }
                };
                // The request stays filed until its callback is unregistered; onAvailable then
                // delivers the granted WiFi network.
                connectivityManager.requestNetwork(builder.build(), networkCallback);
            } else {
                // 已经绑定过，直接回调
                LogUtil.d("CoapUtils", "bindWifiNet: already has active network, callback directly");
                // This path runs onBound while still holding lock, unlike the callback path.
                if (onBoundCallback != null) {
                    try {
                        onBoundCallback.run();
                    } catch (Exception e) {
                        LogUtil.w("CoapUtils", "bindWifiNet: onBound exception: " + e.getMessage());
                    }
                }
            }
        }

    }

    // 取消进程绑定到WiFi网络
    public static void unbindWifiNet(Context context) {
        // Unbinds the process first, then clears the shared state; the session bump turns any
        // pending onAvailable from the old request into a no-op. If ConnectivityManager is
        // missing, nothing is cleared.
        LogUtil.d("CoapUtils", "unBindWifiNet");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 取消绑定网络
        if (null != connectivityManager) {
            LogUtil.d("CoapUtils", "unBindNetwork");
            try {
                connectivityManager.bindProcessToNetwork(null);
            } catch (Exception ex) {
                LogUtil.w("CoapUtils", "unBindWifiNet bindProcessToNetwork(null) exception: " + ex.getMessage());
            }
        }
        if (null == connectivityManager) {
            return;
        }
        synchronized (lock) {
            boundNetwork = null;
            onBoundCallback = null;
            sessionId += 1;
            if (networkCallback != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                } catch (Exception e) {
                    LogUtil.w("CoapUtils", "unBindWifiNet unregisterNetworkCallback exception: " + e.getMessage());
                } finally {
                    networkCallback = null;
                }
            }
        }
    }
}
