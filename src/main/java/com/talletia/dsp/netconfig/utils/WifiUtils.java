/*
 * Wraps the Android Wi-Fi APIs for a device network-configuration flow: scanning nearby access
 * points, turning scan results into APInfo records, and joining a device's soft AP. scanAPInfo
 * registers a one-shot broadcast receiver and starts a scan. When a result or a failure arrives,
 * it builds either the full AP list or a list filtered to SSIDs shaped like ZTEAP_product_id and
 * deduplicated by SSID, and hands it to a DiscoveryCallback. Joining uses either a
 * NetworkSpecifier request (API 29+) that binds the process to the new network, or the older
 * WifiManager configuration calls. The static receiver and callback fields are process-wide state
 * shared by every caller.
 */
package com.talletia.dsp.netconfig.utils;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.dsp.netconfig.NetConfigService;
import com.talletia.dsp.netconfig.callback.ConnectDeviceCallback;
import com.talletia.dsp.netconfig.callback.DiscoveryCallback;
import com.talletia.dsp.netconfig.model.APInfo;
import com.talletia.dsp.netconfig.model.ConnectInfo;
import com.talletia.dsp.netconfig.receiver.WifiStateReceiver;
import com.talletia.ztelink.WifiSpecifierBuilderFactory;

import java.util.ArrayList;
import java.util.List;

public class WifiUtils {
    private static final String TAG = "WifiUtils";
    /**
     * Exact, case-sensitive first SSID segment that marks an access point as a device waiting for
     * configuration.
     */
    private static final String ZTEAP = "ZTEAP";

    /**
     * Newest scan receiver; older receivers can still be pending and clear themselves when their
     * broadcast arrives.
     */
    private static BroadcastReceiver mWifiScanReceiver;
    private static WifiStateReceiver mWifiStateReceiver;
    /**
     * Callback of the current network request; each connectWifi_NetworkSpecifier call releases the
     * previous one before replacing it.
     */
    private static ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Needs at least three underscore-separated parts with ZTEAP first. For example,
     * "ZTEAP_cam_01" gives true and "ZTEAP_cam" gives false. A null or empty SSID returns false
     * before split is reached.
     */
    private static boolean checkAPSSIDunConfig(String apSSID) {
        if (TextUtils.isEmpty(apSSID)) {
            return false;
        }
        String[] ssidSplitArray = apSSID.split("_");
        //ZTEAP_${product_name}_${AP_id}
        if (ssidSplitArray.length >= 3 && ZTEAP.equals(ssidSplitArray[0])) {
            return true;
        }
        return false;
    }

    /**
     * Asks only when one of the three permissions is missing, then returns at once; the user's
     * answer arrives later in the activity's permission-result callback under request code 1.
     */
    public static void checkSWifiPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.CHANGE_WIFI_STATE,
                            Manifest.permission.ACCESS_NETWORK_STATE},
                    1);
            LogUtil.d(TAG, "checkSWifiPermission, not granted");
        }
    }

    /**
     * Requests a Wi-Fi network matching the soft AP's SSID and WPA2 passphrase; the outcome
     * arrives asynchronously through the callback registered below.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void connectWifi_NetworkSpecifier(Context context, final ConnectInfo connectInfo, final ConnectDeviceCallback connectDeviceCallback) {
        WifiNetworkSpecifier wifiNetworkSpecifier = WifiSpecifierBuilderFactory.newBuilder()
                .setSsid(connectInfo.soft_AP_ssid)
                .setWpa2Passphrase(connectInfo.soft_AP_preSharedKey)
                .build();

        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                .setNetworkSpecifier(wifiNetworkSpecifier)
                .build();

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Releases any earlier request first, so only one specifier request stays active; the
        // catch tolerates a callback the system no longer holds.
        if (mNetworkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(mNetworkCallback);
            } catch (IllegalArgumentException e) {
                LogUtil.d(TAG, "unregisterNetworkCallback skip (not registered): " + e);
            }
            // Clears the process binding to the old network before a new one is requested.
            connectivityManager.bindProcessToNetwork(null);
            mNetworkCallback = null;
        }
        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network); //网络连接成功回调
                LogUtil.d(TAG, "NetworkCallback onAvailable: " + network);

                // After this, sockets opened by the process go over the soft AP even though it may
                // have no internet access.
                connectivityManager.bindProcessToNetwork(network);

                WifiInfo currentWifiInfo = getCurrentWifiInfo(context);
                String currentWifiSSID = currentWifiInfo.getSSID();
                LogUtil.i(TAG, "connectDevice after connectWifi. connectInfo = " + connectInfo.soft_AP_ssid + "; currentWifiSSID = " + currentWifiSSID);
                // WifiInfo reports a known SSID wrapped in double quotes, so the target is quoted
                // the same way; when the SSIDs differ, the caller gets no callback from this path.
                if (String.format("\"%s\"", connectInfo.soft_AP_ssid).equals(currentWifiSSID)) {
                    connectDeviceCallback.onAPConnect(true);
                }
            }

            @Override
            public void onUnavailable() {
                // The caller's callback is told that the request failed.
                super.onUnavailable();  //网络连接失败回调
                LogUtil.d(TAG, "NetworkCallback onUnavailable");
                connectDeviceCallback.onAPConnect(false);
            }
        };
        connectivityManager.requestNetwork(networkRequest, mNetworkCallback);
    }

    /**
     * Legacy path: builds a WPA configuration for the soft AP, replaces any saved one with the
     * same SSID, and asks the system to connect. The call returns without waiting for the
     * connection to finish.
     */
    public static boolean connectWifi_WifiManager(Context context, ConnectInfo connectInfo) {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // Starts from empty algorithm and cipher sets so only the SSID and pre-shared key describe
        // the network.
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();

        // WifiConfiguration expects plain-text SSIDs and passphrases inside double quotes, e.g.
        // "cam" becomes "\"cam\"".
        wifiConfig.SSID = String.format("\"%s\"", connectInfo.soft_AP_ssid);
        wifiConfig.preSharedKey = String.format("\"%s\"", connectInfo.soft_AP_preSharedKey);
        wifiConfig.hiddenSSID = false;
        wifiConfig.status = WifiConfiguration.Status.ENABLED;

        WifiManager wManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isWifiEnabled = wManager.isWifiEnabled();
        // A disabled radio is only logged; the method still tries to add and enable the network.
        if (!isWifiEnabled) {
            LogUtil.d(TAG, "connectWifi_WifiManager, wManager.isWifiEnabled() == false");
        }

        // This adds the network and then enables and connects it. The result is true when the
        // network was added and enabled.
        List<WifiConfiguration> configuredNetworks = wManager.getConfiguredNetworks();
        // getConfiguredNetworks can give null, for example without permission; then nothing is
        // removed.
        if (configuredNetworks != null) {
            for (WifiConfiguration configured : configuredNetworks) {
                // Both sides are in quoted form, so this matches saved entries for the same AP and
                // drops stale credentials before the add.
                if (wifiConfig.SSID.equals(configured.SSID)) {
                    wManager.removeNetwork(configured.networkId);
                }
            }
        }
        int wId = wManager.addNetwork(wifiConfig);
        LogUtil.d(TAG, "connectWifi_WifiManager, addNetwork, wId = " + wId + "; wConfig = " + wifiConfig);

        // addNetwork returns -1 on failure; the short-circuit then skips enableNetwork, whose true
        // argument asks the system to prefer this network over the others.
        return wId != -1 && wManager.enableNetwork(wId, true);
    }

    /**
     * Maps every cached scan result to an APInfo with no filtering or deduplication, so an SSID
     * seen on two bands appears twice.
     */
    public static List<APInfo> getAllAPInfo(Context context) {
        List<APInfo> apInfoList = new ArrayList<>();
        List<ScanResult> scanResultList = getAllAroundScanResults(context);
        for (ScanResult scanResult : scanResultList) {
            APInfo info = makeAPInfo(scanResult);
            apInfoList.add(info);
        }
        return apInfoList;
    }

    /**
     * Returns the results the system cached from its last scan; it does not start a scan.
     */
    @NonNull
    private static List<ScanResult> getAllAroundScanResults(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing location permission is only logged; the call still goes ahead and may return
        // an empty list.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(TAG, "getAllAroundScanResults, permission.ACCESS_FINE_LOCATION not granted");
        }

        List<ScanResult> scanResults = wifiManager.getScanResults();

        LogUtil.i(TAG, "getAllAroundScanResults.size = " + scanResults.size());

        return scanResults;
    }

    /**
     * 周边所有WiFi设备
     */
    public static List<String> getAroundWifiDeviceInfo(Context context) {
        // Builds one multi-line text record per distinct SSID from the cached scan results,
        // marking the network the device is currently connected to.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo currentWifiInfo = wifiManager.getConnectionInfo();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.d(TAG, "getAroundWifiDeviceInfo, permission.ACCESS_FINE_LOCATION not granted");
        }
        List<ScanResult> allScanResults = wifiManager.getScanResults();
        List<ScanResult> filteredScanResults = new ArrayList<>();
        // Keeps one entry per SSID at the place it was first seen, replacing it only when a later
        // result has a stronger level (a less negative dBm value).
        for (ScanResult scanResult : allScanResults) {
            int position = getSameItemPosition(filteredScanResults, scanResult);
            if (position != -1) {
                if (filteredScanResults.get(position).level < scanResult.level) {
                    filteredScanResults.remove(position);
                    filteredScanResults.add(position, scanResult);
                }
            } else {
                filteredScanResults.add(scanResult);
            }
        }
        List<String> wifiDeviceInfo = new ArrayList<>();
        for (int i = 0; i < filteredScanResults.size(); i++) {
            // Current SSID is compared after stripping its quotes; only a matching entry gets the
            // live RSSI and the connected flag.
            boolean connectWifiStrength = currentWifiInfo != null   //是否为当前连接的wifi
                    && currentWifiInfo.getSSID().replace("\"", "").equals(filteredScanResults.get(i).SSID);
            StringBuilder wifiInfo = new StringBuilder();
            // Timestamp is the moment the record is built, not the time of the scan.
            wifiInfo.append("设备名(SSID) ->").append(filteredScanResults.get(i).SSID)
                    .append("\n信号强度 ->").append(filteredScanResults.get(i).level)
                    .append("\nBSSID ->").append(filteredScanResults.get(i).BSSID)
                    .append("\nlevel ->").append(filteredScanResults.get(i).level)
                    .append("\n采集时间戳 ->").append(System.currentTimeMillis())
                    .append("\nrssi ->").append(connectWifiStrength ? currentWifiInfo.getRssi() : null)
                    .append("\n是否为连接信号 ->").append(((currentWifiInfo != null) && currentWifiInfo.getSSID().replace("\"", "").equals(filteredScanResults.get(i).SSID)) ? 1 : null)
                    .append("\n频段 ->").append(is24GOr5GHz(filteredScanResults.get(i).frequency));
            wifiDeviceInfo.add(wifiInfo.toString());
            LogUtil.d(TAG, i + " getAroundWifiDeviceInfo: " + wifiDeviceInfo.get(i));
        }
        return wifiDeviceInfo;
    }

    /**
     * Reads the live connection info from WifiManager; callers use its SSID in quoted form.
     */
    public static WifiInfo getCurrentWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        LogUtil.d(TAG, "getCurrentWifiInfo: " + connectionInfo.getSSID());
        return connectionInfo;
    }

    /**
     * Returns one APInfo per distinct unconfigured SSID, with the two lists kept index-aligned so
     * position i in filteredScanResults always matches mAPInfoList. Example: "ZTEAP_cam_01" at
     * 2437 MHz level -60, then at 5180 MHz level -50, gives one entry built from the 5 GHz result
     * with dual_band true.
     */
    public static List<APInfo> getNetConfigAPInfo(Context context) {
        List<APInfo> mAPInfoList = new ArrayList<>();

        List<ScanResult> scanResultList = getUnConfigScanResults(context);
        List<ScanResult> filteredScanResults = new ArrayList<>();  //去掉重复Wi-Fi
        for (ScanResult scanResult : scanResultList) {
            int position = getSameItemPosition(filteredScanResults, scanResult);
            if (position == -1) {
                filteredScanResults.add(scanResult);
                APInfo apInfo = makeAPInfo(scanResult);
                mAPInfoList.add(apInfo);
            } else {   //判断不同频段2.4G/5G
                // Flag is worked out before any replacement and written back afterwards, so it
                // survives when the stronger result's fresh APInfo replaces the old one. It stays
                // false when both results are in the same band or the band is unknown.
                boolean dual_band = mAPInfoList.get(position).dual_band
                        || getBand(filteredScanResults.get(position).frequency) != getBand(scanResult.frequency);
                if (filteredScanResults.get(position).level < scanResult.level) {
                    filteredScanResults.remove(position);
                    filteredScanResults.add(position, scanResult);

                    mAPInfoList.remove(position);
                    mAPInfoList.add(position, makeAPInfo(scanResult));
                }
                mAPInfoList.get(position).dual_band = dual_band;
            }
        }

        return mAPInfoList;
    }

    /**
     * Linear search comparing SSIDs exactly, so it returns the first match or -1; the callers'
     * deduplication is quadratic in the number of results.
     */
    public static int getSameItemPosition(List<ScanResult> list, ScanResult scanResult) {
        for (int i = 0; i < list.size(); i++)
            if (scanResult.SSID.equals(list.get(i).SSID))
                return i;
        return -1;
    }

    /**
     * Keeps only cached results whose SSID passes checkAPSSIDunConfig, in scan order.
     */
    @NonNull
    private static List<ScanResult> getUnConfigScanResults(Context context) {
        List<ScanResult> allScanResults = getAllAroundScanResults(context);
        List<ScanResult> NetConfigScanResults = new ArrayList<>();
        for (ScanResult scanResult : allScanResults) {
            String SSID = scanResult.SSID;
            LogUtil.i(TAG, "scanResult.SSID = " + SSID);
            if (checkAPSSIDunConfig(SSID)) {
                NetConfigScanResults.add(scanResult);
            }
        }

        LogUtil.i(TAG, "getUnConfigScanResults.size = " + NetConfigScanResults.size());
        return NetConfigScanResults;
    }

    /**
     * Band code from MHz: 2437 gives 1, 5180 gives 2, and anything outside both open ranges, e.g.
     * 5955, gives -1.
     */
    private static int getBand(int frequency) {
        if (frequency > 2400 && frequency < 2500) {
            return 1;
        } else if (frequency > 4900 && frequency < 5900) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Same ranges as getBand but returned as text, for display records.
     */
    public static String is24GOr5GHz(int frequency) {
        if (frequency > 2400 && frequency < 2500) {
            return "1";//2.4GHz频段
        } else if (frequency > 4900 && frequency < 5900) {
            return "2";//5GHz频段
        } else {
            return "无法判断";
        }
    }


    /**
     * Parses ZTEAP_product_id by position: "ZTEAP_cam_01" gives product "cam" and id "01"; "Home"
     * gives "unknown" for both. Extra parts are ignored, so "ZTEAP_a_b_c" gives id "b".
     */
    private static APInfo makeAPInfo(ScanResult scanResult) {
        String[] ssidSplit = scanResult.SSID.split("_");
        APInfo apInfo = new APInfo();
        //ZTEAP_${product_name}_${AP_id}
        apInfo.AP_id = (ssidSplit.length > 2) ? ssidSplit[2] : "unknown";
        apInfo.AP_product_name = (ssidSplit.length > 1) ? ssidSplit[1] : "unknown";
        apInfo.band = getBand(scanResult.frequency);
        apInfo.scanResult = scanResult;
        return apInfo;
    }

    /**
     * Hands the connection to the service's discovery step first, then stops listening for Wi-Fi
     * state changes.
     */
    public static void onConnectSSID(Context context, ConnectInfo info, ConnectDeviceCallback callback) {
        NetConfigService.getInstance().discoverServiceAndConnect(info, callback);
        unregisterWifiStateReceiver(context);
    }

    /**
     * Registers a state receiver with no connection target or callback.
     */
    public static void registerWifiStateReceiver(Context context) {
        registerWifiStateReceiver(context, null, null);
    }

    /**
     * Each call registers its own scan receiver, which reports to the context, callback and filter
     * captured by that call. The shared field holds the newest one.
     */
    public static void scanAPInfo(Context context, DiscoveryCallback discoveryCallback, int filter) {
        // Without a context no receiver can be registered, and the callback is never called.
        if (context == null) {
            LogUtil.i(TAG, "scanAPInfo with ct null, return.");
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        LogUtil.i(TAG, "scanAPInfo. [1] filter =  " + filter + "; thisFilter = " + filter + "; ct = " + context + "; BroadcastReceiver = " + mWifiScanReceiver);

        // A pending receiver from an earlier call unregisters itself when its result arrives.
        mWifiScanReceiver = null;
        if (mWifiScanReceiver == null) {
            mWifiScanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    // False means the scan did not produce new results; cached results are still
                    // reported, but with code -1.
                    boolean success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                    LogUtil.i(TAG, "scanAPInfo. [4] wifiScanReceiver onReceive: " + success + "; c = " + receiverContext
                            + "; filter = " + filter + "; thisFilter = " + filter + "; BroadcastReceiver = " + mWifiScanReceiver);
                    if (success) {
                        scanSuccess(context, discoveryCallback, filter);
                    } else {
                        scanFailure(context, discoveryCallback, filter);
                    }
                    // Each receiver handles only one broadcast; the field is cleared only if it
                    // still points here, so a newer pending receiver is not forgotten.
                    unregisterWifiScanReceiver(receiverContext, this);
                    if (mWifiScanReceiver == this) {
                        mWifiScanReceiver = null;
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        // Newer platforms take the export flag as an argument; older ones use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(mWifiScanReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mWifiScanReceiver, intentFilter);
        }

        LogUtil.i(TAG, "scanAPInfo. [2] filter =  " + filter + "; thisFilter = " + filter + "; ct = " + context + "; BroadcastReceiver = " + mWifiScanReceiver);

        // startScan can be refused, for example when scans are throttled; then no broadcast is
        // expected.
        boolean startScan = wifiManager.startScan();
        if (!startScan) {
            LogUtil.i(TAG, "scanAPInfo. [3] wifiManager.startScan() failure; filter = " + filter + "; thisFilter = " + filter + "; ct = " + context + "; BroadcastReceiver = " + mWifiScanReceiver);
            // Reports cached results at once with code -1 and drops the receiver, since its
            // broadcast will not come.
            scanFailure(context, discoveryCallback, filter);

            unregisterWifiScanReceiver(context, mWifiScanReceiver);
            mWifiScanReceiver = null;
        }
    }

    /**
     * Filter 3 reports configurable APs and filter 0 reports every AP, both with code -1; any
     * other filter only logs and the callback is never called.
     */
    private static void scanFailure(Context context, DiscoveryCallback discoveryCallback, int filter) {
        if (filter == 3) {
            List<APInfo> apInfoList = getNetConfigAPInfo(context);
            discoveryCallback.onDiscoveryAPResult(apInfoList, -1);
        } else if (filter == 0) {
            List<APInfo> apInfoList = getAllAPInfo(context);
            discoveryCallback.onDiscoveryAPResult(apInfoList, -1);
        }
        LogUtil.i(TAG, "scanFailure. filter = " + filter);
    }

    /**
     * Same selection as scanFailure, but the result code is 0.
     */
    private static void scanSuccess(Context context, DiscoveryCallback discoveryCallback, int filter) {
        if (filter == 3) {
            List<APInfo> apInfoList = getNetConfigAPInfo(context);
            discoveryCallback.onDiscoveryAPResult(apInfoList, 0);
        } else if (filter == 0) {
            List<APInfo> apInfoList = getAllAPInfo(context);
            discoveryCallback.onDiscoveryAPResult(apInfoList, 0);
        }

        LogUtil.i(TAG, "scanSuccess. filter = " + filter);
    }

    /**
     * Null is ignored, and a receiver that is no longer registered is only logged, so calling this
     * twice for the same receiver is harmless.
     */
    private static void unregisterWifiScanReceiver(Context context, BroadcastReceiver receiver) {
        // 注意：同一个mWifiScanReceiver如果注册了两次（重复注册），注销多次可能导致异常：IllegalArgumentException: Receiver not registered
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
                LogUtil.i(TAG, "unregisterReceiver. BroadcastReceiver = " + receiver);
            } catch (IllegalArgumentException e) {
                LogUtil.i(TAG, "unregisterReceiver skip (not registered). BroadcastReceiver = " + receiver + "; e = " + e);
            }
        }
    }

    /**
     * Clears the field after unregistering, so later calls do nothing until a new receiver is
     * registered.
     */
    public static void unregisterWifiStateReceiver(Context context) {
        if (mWifiStateReceiver != null) {
            context.unregisterReceiver(mWifiStateReceiver);
            mWifiStateReceiver = null;
        }
    }

    /**
     * Listens for connection and radio on/off changes and passes the target AP and callback to
     * WifiStateReceiver; the field keeps the newest receiver so unregisterWifiStateReceiver can
     * remove it.
     */
    public static void registerWifiStateReceiver(Context context, ConnectInfo info, ConnectDeviceCallback callback) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mWifiStateReceiver = new WifiStateReceiver(info, callback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(mWifiStateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mWifiStateReceiver, intentFilter);
        }
    }
}
