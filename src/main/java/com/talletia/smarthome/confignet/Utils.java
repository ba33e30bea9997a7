/*
 * Static helpers for the device network-setup flow that read Wi-Fi, Bluetooth and location state
 * from Android system services and prepare data for screens and connection steps. Scan results go
 * through filtering and deduplication by SSID, keeping the strongest signal and splitting bands,
 * before they are offered as candidate networks. Joining a network goes through one of three
 * routes: the Android 10+ network request API, the legacy WifiManager calls, or the WifiOperator
 * singleton in connectWifi. Shared setup state lives in the NetConfig singleton: setCurDeviceInfo
 * writes the current device there, and setDevicePicByModel and connectWifi later read the model,
 * scan list and access-point info from it.
 */
package com.talletia.smarthome.confignet;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import cn.com.talletia.android.util.SystemSettingsUtils;

import com.talletia.common.backend.entity.NetConfigAbility;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.blebus.model.NetConfigDevice;
import com.talletia.dsp.netconfig.model.ConnectInfo;
import com.talletia.homegatewayrouter.ConnectWifiInfo;
import com.talletia.homegatewayrouter.utils.wifi.WifiOperator;
import com.talletia.ztelink.SpecifierBuilderFactory;
import com.talletia.ztelink.SpecifierSupport;
import com.welvitor.homecare.utils.CameraUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    public static final String TAG = "ConfignetUtils";
    /**
     * These strings have the form of drawable-name suffixes appended to a normalized device model,
     * as the wired drawable name zxslcsc40_devwiredevice ends with the DEV_WIRE value.
     */
    public static final String DEV_CONNECT = "_devconnectdevice"; // 已连接
    public static final String DEV_WIZARD = "_devwizarddevice"; // 配网
    public static final String DEV_WIRE = "_devwiredevice"; // 有线
    public static final String DELAY_DISCOVER = "delay_discover"; // 延时发现

    /**
     * 获取当前Wi-Fi名称。
     *
     * @param isCheckFrequency
     *            是否检查当前Wi-Fi是否是2.4G。
     * @return 当前已连上的Wi-Fi名称；若需检查频段且不是2.4G，则返回<unknown ssid>。
     */
     public static String getSsidName(Context context, boolean isCheckFrequency) {
        String ssid;
        int freq;
        // The Wi-Fi service is read from the given context, so callers must pass a context that
        // can supply it; there is no null check on the manager or the connection info.
        WifiManager cm = (WifiManager)
                context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo cwi = cm.getConnectionInfo();
        ssid = cwi.getSSID();
        // WifiInfo reports UTF-8 SSIDs wrapped in double quotes, so one pair is removed, for
        // example "\"Home\"" becomes "Home"; the length check keeps a bare "\"\"" from becoming an
        // empty match.
        if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        if (isCheckFrequency) {
            freq = cwi.getFrequency();
            // Only 2400 to 2500 MHz inclusive passes. For example 2412 returns the SSID, while
            // 5180 returns the same placeholder text Android uses when the SSID is not available.
            if (freq > 2500 || freq < 2400) {
                ZLog.d("ConfignetUtils", "getSsidName: " + ssid + "; freq = " + freq);
                return "<unknown ssid>";
            }
        }
        return ssid;
    }

    /**
     * Same as the two-argument form with no band check, so any connected network's name is
     * returned.
     */
    public static String getSsidName(Context context){
        return getSsidName(context, false);
    }

    public static boolean isWifiEncrypted(ScanResult scanResult){
        // A null scan result counts as encrypted, matching the conservative default used by
        // isCurrentWifiEncrypted.
        if(scanResult != null) {
            String encryptionType = scanResult.capabilities;
            ZLog.d("ConfignetUtils", "isWifiEncrypted: " + encryptionType);
            // b means open here. Capabilities of exactly "[ESS]" or empty are open outright;
            // otherwise the network is open only if no security keyword appears as a whole word.
            boolean b = encryptionType.equals("[ESS]") || encryptionType.equals("");
            if (!b){
                // 使用正则表达式匹配常见的加密类型关键字
                b = !encryptionType.matches(".*\\b(WEP|WPA|WPA2|WPA3|RSN|SAE|EAP|PSK|CCMP|TKIP)\\b.*");
            }
            ZLog.d("ConfignetUtils", "isWifiEncrypted: " + !b);
            return !b;
        }
        ZLog.d("ConfignetUtils", "isWifiEncrypted: true");
        return true;

    }

    /**
     * 当前连接的Wi-Fi是否加密，未找到对应扫描结果时默认为加密。
     */
    public static boolean isCurrentWifiEncrypted(Context context) {
        // Starts as true so a missing manager, no matching scan result, or any exception all
        // report encrypted.
        boolean encrypted = true;
        try {
            WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wManager != null) {
                String ssid = wManager.getConnectionInfo().getSSID();
                if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                ZLog.d("ConfignetUtils", "isCurrentWifiEncrypted: ssid = " + ssid);
                if (ssid != null && !ssid.isEmpty()) {
                    List<ScanResult> scanResults = wManager.getScanResults();
                    ZLog.d("ConfignetUtils", "isCurrentWifiEncrypted: " + scanResults.size());
                    for (ScanResult scResult : scanResults) {
                        // The first scan result with an equal SSID decides the answer; later
                        // duplicates of the same SSID on other bands or access points are ignored.
                        if (scResult.SSID.equals(ssid)) {
                            ZLog.d("ConfignetUtils", "isCurrentWifiEncrypted: equals");
                            encrypted = isWifiEncrypted(scResult);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZLog.d("ConfignetUtils", "isCurrentWifiEncrypted: Exception = " + Log.getStackTraceString(e));
        }
        ZLog.d("ConfignetUtils", "debug5353 isCurrentWifiEncrypted: " + encrypted);
        return encrypted;
    }

    /**
     * 定位服务是否开启（GPS、网络定位或系统设置任一开启即可）。
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean settingsEnabled = SystemSettingsUtils.isLocationServiceEnabled(context);
        ZLog.d("ConfignetUtils", "Settings isLocServiceEnable: " + settingsEnabled);
        // Location counts as enabled if any one of the GPS provider, the network provider or the
        // system setting is on; false only when all three are off.
        if (!gpsEnabled && !networkEnabled && !settingsEnabled) {
            ZLog.d("ConfignetUtils", "isLocServiceEnable false");
            return false;
        }
        ZLog.d("ConfignetUtils", "isLocServiceEnable true");
        return true;
    }

    /**
     * 按信号强度降序比较ScanResult。
     */
    public static int compareByLevelDescending(ScanResult a, ScanResult b) {
        // Levels are negative dBm, so for a at -40 and b at -70 the result is -30 and a sorts
        // first, giving strongest-first order.
        return b.level - a.level;
    }

    /**
     * Identical ordering to compareByLevelDescending; it is the comparator used for the non-2.4
     * GHz list.
     */
    public static int compareByLevelDescendingSecondary(ScanResult a, ScanResult b) {
        return b.level - a.level;
    }

    /**
     * Always returns exactly two lists: index 0 holds 2.4 GHz networks and index 1 holds every
     * other band, each with one entry per SSID sorted strongest first.
     */
    public static List<List<ScanResult>> getAllConfigNetWifiList(List<ScanResult> scanResults) {
        // Even on null or empty input both slots are present, so callers can read index 0 and 1
        // without a size check.
        if (scanResults == null || scanResults.isEmpty()) {
            List<List<ScanResult>> orderScanResultList = new ArrayList<>();
            orderScanResultList.add(new ArrayList<>());
            orderScanResultList.add(new ArrayList<>());
            return orderScanResultList;
        }

        Map<String, ScanResult> ssidToStrongest24Gresult = new HashMap<>();
        Map<String, ScanResult> ssidToStrongestOtherResult = new HashMap<>();
        for (ScanResult scResult : scanResults) {
            // Hidden networks with an empty SSID and names carrying the fixed prefix are skipped
            // before either map is touched.
            if (TextUtils.isEmpty(scResult.SSID) || scResult.SSID.startsWith("ZTEAP")) {
                continue;
            }
            // Strict bounds: a result at exactly 2400 or 2500 MHz goes to the other-band list,
            // unlike getConfigNetWifiList, which uses inclusive bounds.
            if (scResult.frequency > 2400 && scResult.frequency < 2500) {
                putStrongestResultBySsid(ssidToStrongest24Gresult, scResult);
            } else {
                putStrongestResultBySsid(ssidToStrongestOtherResult, scResult);
            }
        }
        List<List<ScanResult>> orderScanResultList = new ArrayList<>();
        List<ScanResult> result24G = new ArrayList<>(ssidToStrongest24Gresult.values());
        Collections.sort(result24G, Utils::compareByLevelDescending);
        List<ScanResult> resultOther = new ArrayList<>(ssidToStrongestOtherResult.values());
        Collections.sort(resultOther, Utils::compareByLevelDescendingSecondary);
        orderScanResultList.add(result24G);
        orderScanResultList.add(resultOther);
        return orderScanResultList;
    }

    /**
     * 将具有最强信号强度的ScanResult按SSID填充到给定的HashMap中。
     */
    public static void putStrongestResultBySsid(Map<String, ScanResult> ssidMap, ScanResult scResult) {
        // Keeps the first result seen for an SSID and replaces it only when a later one is
        // strictly stronger, so on equal levels the earlier entry stays.
        if (!ssidMap.containsKey(scResult.SSID)) {
            ssidMap.put(scResult.SSID, scResult);
        } else if (ssidMap.get(scResult.SSID).level < scResult.level) {
            ssidMap.put(scResult.SSID, scResult);
        }
    }

    /**
     * Returns only 2.4 GHz networks, one per SSID at its strongest level, in HashMap iteration
     * order rather than sorted; null or empty input gives a new empty list.
     */
    public static List<ScanResult> getConfigNetWifiList(List<ScanResult> scanResults) {
        if (scanResults == null || scanResults.isEmpty()) {
            return new ArrayList<>();
        }
        Map<String, ScanResult> ssidToStrongestResult = new HashMap<>();
        for (ScanResult scResult : scanResults) {
            ZLog.d("ConfignetUtils", "getConfigNetWifiList: " + scResult.SSID);
            if (TextUtils.isEmpty(scResult.SSID) || scResult.SSID.startsWith("ZTEAP")){
                continue;
            }
            // Inclusive range, so 2400 and 2500 MHz both count as 2.4 GHz here.
            if (scResult.frequency >= 2400 && scResult.frequency <= 2500) {
                if (!ssidToStrongestResult.containsKey(scResult.SSID)) {
                    ssidToStrongestResult.put(scResult.SSID, scResult);
                } else if (ssidToStrongestResult.get(scResult.SSID).level < scResult.level) {
                    ssidToStrongestResult.put(scResult.SSID, scResult);
                }
            }
        }
        return new ArrayList<>(ssidToStrongestResult.values());
    }


    /**
     * 获取本地+脱敏手机号码
     *
     * @param hidePhone 脱敏手机号
     */
    public static String getIncludePhoneNum(String hidePhone) {
        // Builds the 11-character number around the mask, for example "xx-123****4567" has the
        // mask at index 6 and yields "123****4567". Anything else returns an empty string.
        String phonePrefix = "";
        if (hidePhone != null && hidePhone.length() >= 11) {
            int index = hidePhone.indexOf("****");
            // Requires at least three characters before the mask and at least seven after its
            // start, so that substring(index - 3, index + 8) stays in bounds and covers 3 + 4 + 4
            // characters.
            if (index > 2 && index < hidePhone.length() - 7) {
                phonePrefix = hidePhone.substring(index - 3, index + 8);
                ZLog.d("ConfignetUtils", "getIncludePhoneNum: " + phonePrefix);
                if (phonePrefix.length() == 11) {
                    return phonePrefix;
                }
            }
        }
        return "";
    }

    /**
     * 手机蓝牙是否开启。
     */
    public static boolean isBluetoothEnabled(){
        // A device without Bluetooth hardware has no default adapter and is reported as disabled.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * 当前连接的Wi-Fi是否与指定的Wi-Fi名称一致。
     */
    public static boolean isConnectNeedWifi(String nearWifiSsid) {
        // Returns false when no connection info is available; otherwise all double quotes are
        // stripped from both names before an exact comparison, so nearWifiSsid must not be null.
        WifiInfo wifiInfo = WifiOperator.getInstance().getWifiConnectionInfo();
        if (wifiInfo != null) {
            String oneSid = wifiInfo.getSSID();
            oneSid = oneSid.replace("\"", "");
            nearWifiSsid = nearWifiSsid.replace("\"", "");
            if (oneSid.equals(nearWifiSsid)) {// 输入的SSID与需要配置的Wi-Fi一致
                return true;
            }
        }
        return false;
    }

    /**
     * For example "ab12cd" gives "12CD"; shorter input is upper-cased whole and null stays null.
     */
    public static String getLastFourUppercase(String inputStr) {
        if (inputStr != null && inputStr.length() >= 4) {
            return inputStr.substring(inputStr.length() - 4).toUpperCase();
        }
        return inputStr == null ? null : inputStr.toUpperCase();
    }

    /**
     * 根据DSP类型获取ODM，未知类型直接返回其数字字符串。
     */
    public static String getOdmFromDspType(int dspType) {
        // Unlisted types fall through to the default, so for example 99 yields "99".
        String odm = String.valueOf(dspType);
        switch (dspType) {
            case 1:
                odm = "1";
                break;
            case 12:
                odm = "15510";
                break;
            case 13:
                odm = "13321";
                break;
            case 14:
                odm = "18811";
                break;
            case 217:
                odm = "12217";
                break;
            default:
                break;
        }
        return odm;
    }

    /**
     * 获取默认的绑定失败提示文案。
     */
    public static int getResIdDefaultBindFailedByOdm(String odm, String deviceModel) {
        // odm must not be null because equals is called on it; only the "1" value combined with a
        // model that NetConfigAbility treats as 4G gets the 4G-specific message.
        if (odm.equals("1") && NetConfigAbility.is4gVersion(null, deviceModel)) {
            return R.string.confignet_string_deviceconnect_4g_failed;
        }
        return R.string.confignet_string_deviceconnect_failed;
    }

    public static int getWirePicResource(String deviceModel) {
        // Platforms 5, 7 and 8 have dedicated images; platform 2 and any other value use the
        // generic wired drawable.
        int cameraPlatform = CameraUtils.getCameraPlatform(deviceModel);
        int wiredPic = R.drawable.wired;
        switch (cameraPlatform) {
            case 5:
                wiredPic = R.drawable.wired_pro2k;
                break;
            case 7:
                wiredPic = R.drawable.wired_k549;
                break;
            case 8:
                wiredPic = R.drawable.zxslcsc40_devwiredevice;
                break;
            case 2:
            default:
                break;
        }
        return wiredPic;
    }

    /**
     * 是否已授予蓝牙扫描所需权限（Android 12及以上为蓝牙权限，以下为精确定位权限）。
     */
    public static boolean checkBluetoothPermissions(Context context) {
        boolean res = false;
        // From Android 12 both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted; on earlier
        // versions fine location alone decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                    == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED){
                res = true;
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                res = true;
            }
        }
        return res;
    }

    /**
     * oDeviceId must have at least six characters or substring throws; for example "ABC123456789"
     * gives the suffix "456789", which is stored on the ability object when it is present.
     */
    public static void setCurDeviceInfo(String devEntry, String oDeviceId, String deviceModel, String odm, NetConfigAbility netConfigAbility) {
        ZLog.d("Utils", "setCurDeviceInfo: jumpType = " + devEntry
                + "; oid = " + oDeviceId
                + "; model = " + deviceModel
                + "; odm = " + odm
                + "; ability = " + netConfigAbility);
        String snSuffix = oDeviceId.substring(oDeviceId.length() - 6);
        if (netConfigAbility != null){
            netConfigAbility.snSuffix = snSuffix;
        }
        // Discovery type 2 passes a name built from the model and the six-character suffix; type 1
        // passes a BLE device holding the full id; any other type passes neither, so NetConfig
        // gets only the model, odm, entry and ability.
        if(NetConfigAbility.getDiscoveryType(netConfigAbility, deviceModel) == 2){
            NetConfig.getInstance().setCurDeviceInfo(null,
                    "ZTEAP_" + deviceModel + "_" + oDeviceId.substring(oDeviceId.length() - 6),
                    null, odm, deviceModel, devEntry, netConfigAbility);
        }else if (NetConfigAbility.getDiscoveryType(netConfigAbility, deviceModel) == 1){
            BleDeviceInfo bleDeviceInfo = new BleDeviceInfo();
            bleDeviceInfo.deviceId = oDeviceId;
            NetConfig.getInstance().setCurDeviceInfo(null, null, new NetConfigDevice(bleDeviceInfo),
                    odm, deviceModel, devEntry, netConfigAbility);
        }else {
            NetConfig.getInstance().setCurDeviceInfo(null, null, null, odm, deviceModel, devEntry, netConfigAbility);
        }
    }


    /**
     * 设置图片，ImageView。
     * @param deviceModel 如果为空，则获取实时的设备型号。
     */
    public static boolean setDevicePicByModel(Context context, ImageView deviceImage, String deviceModel, String suffix){
        // Returns false without touching the view when the context, view or suffix is null, when
        // no model can be found, or when no drawable has the built name.
        if (context != null && deviceImage != null && suffix != null){
            if (TextUtils.isEmpty(deviceModel)){
                // An empty argument falls back to the model already stored in NetConfig by
                // setCurDeviceInfo.
                deviceModel = NetConfig.getInstance().getDeviceModel();
            }
            if (!TextUtils.isEmpty(deviceModel)){
                // The name is lower-cased and stripped of whitespace. For example "ZX Cam-Pro"
                // with "_devwizarddevice" becomes "zxcam-pro_devwizarddevice" and then
                // "zxcam_pro_devwizarddevice" after the dash replacement, which also applies to
                // the suffix.
                String drawableName = deviceModel.toLowerCase().replaceAll("\\s+", "") + suffix ;
                // 如果有破折号，则修改为下划线，因为资源文件只能是下划线
                drawableName = drawableName.replace("-", "_");
                Resources resources = context.getResources();
                // getIdentifier returns 0 when no drawable has that name, which is why 0 is
                // treated as not found.
                int resourceId = resources.getIdentifier(drawableName, "drawable", context.getPackageName());
                ZLog.d(TAG, "setDevicePicByModel: drawableName = " + drawableName + "; resourceId = " + resourceId);
                if (resourceId != 0) {
                    deviceImage.setImageResource(resourceId);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据设备型号获取本地图片资源ID。
     *
     * @param context  上下文
     * @param drawableNameSuffix 图片资源名后缀
     */
    public static int getLocalDeviceDrawableResIdByModel(Context context, String deviceModel, String drawableNameSuffix){
        if (context != null && !TextUtils.isEmpty(deviceModel) && !TextUtils.isEmpty(drawableNameSuffix)){
            // Unlike setDevicePicByModel, dashes are kept here, so a model with a dash produces a
            // name that contains one.
            String drawableName = deviceModel.toLowerCase().replaceAll("\\s+", "") + drawableNameSuffix ;
            Resources resources = context.getResources();
            // The result is 0 when the drawable does not exist, the same value returned for
            // invalid arguments.
            return resources.getIdentifier(drawableName, "drawable", context.getPackageName());
        }
        return 0;
    }

    /**
     * 仅在Android 10及以上版本生效。
     */
    public static void connectWifiAfterQ(ConnectivityManager cm, String deviceSsid, String deviceWifiPwd, ConnectivityManager.NetworkCallback connectionCallback) {
        // Below Android 10 the method returns without doing anything and without invoking the
        // callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try{
                WifiNetworkSpecifier specifier;
                WifiNetworkSpecifier.Builder wifiNetworkSpecifierBuilder;

                // An empty password builds a specifier with only the SSID, which targets an open
                // network; otherwise the password is set as a WPA2 passphrase.
                // SpecifierSupport.prepare() is called before the builder is created in both
                // branches.
                if (TextUtils.isEmpty(deviceWifiPwd)){
                    SpecifierSupport.prepare();
                    wifiNetworkSpecifierBuilder =
                            SpecifierBuilderFactory.newWifiSpecifierBuilder().setSsid(deviceSsid);
                }else {
                    SpecifierSupport.prepare();
                    wifiNetworkSpecifierBuilder =
                            SpecifierBuilderFactory.newWifiSpecifierBuilder().setSsid(deviceSsid)
                                    .setWpa2Passphrase(deviceWifiPwd);
                }

                specifier = wifiNetworkSpecifierBuilder.build();

                // Removing the internet capability lets a network with no internet access satisfy
                // the request; the result arrives through connectionCallback.
                NetworkRequest request = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .setNetworkSpecifier(specifier)
                        .build();
                cm.requestNetwork(request, connectionCallback);
            }catch (Exception e){
                ZLog.d("ConfignetUtils", "connectWifiAfterQ: Exception = " + e);
                e.printStackTrace();
                // Any failure while building or requesting is reported as onUnavailable, so the
                // caller's callback sees one failure path either way.
                if (connectionCallback != null){
                    connectionCallback.onUnavailable();
                }
            }
        }
    }

    /**
     * 使用WifiManager.addNetwork。
     */
    public static boolean connectWifi_WifiManager(Context context, String deviceSsid, String deviceWifiPwd){
        // The bit sets are cleared so that only the SSID and pre-shared key shape the
        // configuration.
        WifiConfiguration wConfig = new WifiConfiguration();
        wConfig.allowedAuthAlgorithms.clear();
        wConfig.allowedGroupCiphers.clear();
        wConfig.allowedKeyManagement.clear();
        wConfig.allowedPairwiseCiphers.clear();
        wConfig.allowedProtocols.clear();

        // WifiConfiguration expects quoted text for ASCII SSIDs and passphrases, so both values
        // are wrapped in double quotes.
        wConfig.SSID = String.format("\"%s\"", deviceSsid);
        wConfig.preSharedKey = String.format("\"%s\"", deviceWifiPwd);
        wConfig.hiddenSSID = false;
        wConfig.status = WifiConfiguration.Status.ENABLED;

        WifiManager wManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // 如果wifi关闭，则打开。
        if (!wManager.isWifiEnabled()){
            boolean res = wManager.setWifiEnabled(true);
            Log.d(TAG, "connectWifi_WifiManager, !wManager.isWifiEnabled() " + "res = " + res);
        }
        // addNetwork returns -1 on failure, and that id is still passed to enableNetwork, whose
        // boolean becomes the return value.
        int wId = wManager.addNetwork(wConfig);
        Log.d(TAG, "connectWifi_WifiManager, addNetwork, wId = " + wId + "; wConfig = " + wConfig);
        // Passing true asks the system to disable other configured networks so this one is chosen.
        boolean res = wManager.enableNetwork(wId, true);
        Log.d(TAG, "connectWifi_WifiManager, enableNetwork, wId = " + wId + "; res = " + res);
        return res;
    }


    /**
     * 连接Wi-Fi
     */
    public static boolean connectWifi(Context context, String wifiSSID, String wifiPwd) {
        boolean res = false;

        NetConfig netConfig = NetConfig.getInstance();
        // The cipher type comes from the capabilities of the first scanned entry whose SSID equals
        // wifiSSID exactly.
        List<ScanResult> list = netConfig.getScanWifiInfoList();
        Log.d(TAG, "connectWifi: " + "wifiSSID = " + wifiSSID
                + "; size = " + list.size());
        ConnectWifiInfo connectWifiInfo = null;
        for (ScanResult scResult : list) {
            Log.d(TAG, "connectWifi: scResult = " + scResult.SSID);
            if (!TextUtils.isEmpty(scResult.SSID) && scResult.SSID.equals(wifiSSID)) {
                connectWifiInfo = new ConnectWifiInfo(wifiSSID, wifiPwd, ConnectWifiInfo.getCipherType(scResult.capabilities));
                break;
            }
        }

        // 如果没有获取到。
        if (connectWifiInfo == null){
            // 从当前AP信息中重试获取。
            ScanResult preScanResult = NetConfig.getInstance().getCurAPInfoScanResult(wifiSSID);
            Log.d(TAG, "connectWifi: curAPInfoScanResult = " + preScanResult);
            if (preScanResult != null){
                connectWifiInfo = new ConnectWifiInfo(wifiSSID, wifiPwd, ConnectWifiInfo.getCipherType(preScanResult.capabilities));
            }

        }


        ZLog.d(TAG, "connectWifi: connectWifiInfo = " + connectWifiInfo);
        if (connectWifiInfo != null) {
            // WifiOperator performs the join with the name, password and cipher type resolved
            // above.
            boolean istemp = WifiOperator.getInstance().addNetWorkAndConnect(connectWifiInfo.getName(), connectWifiInfo.getPass(), connectWifiInfo.getCipherType());
            // 连接的是设备AP本身的Wi-Fi时，不再检测手机当前的Wi-Fi名称是否一致。
            if (istemp &&
                    wifiSSID.equals(((ConnectInfo)NetConfig.getInstance().getCurAPInfo()).soft_AP_ssid)){
                ZLog.d(TAG, "connectWifi: getCurAPInfo return");
                return true;
            }
            ZLog.d(TAG, "connectWifi: addNetWorkAndConnect = " + istemp);
            // For any other network, success also needs Wi-Fi to report connected and the current
            // SSID to equal the target, so a join the system accepted but has not completed
            // returns false.
            if (WifiOperator.isWifiConnected(context) && isConnectNeedWifi(wifiSSID)){
                res = true;
            }
        }

        return res;
    }

}
