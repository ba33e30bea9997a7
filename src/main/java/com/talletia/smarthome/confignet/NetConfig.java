/*
 * Holds the shared state for finding devices that can be network-configured, and reports them to
 * one DiscoveryCallBack. discoveryAPList turns missing permissions and switched-off settings into
 * a queue of request codes, and showPermissionRequest handles one code per call. Each prompt's
 * answer returns through checkPermissionAndScanDevice or onActivityResult, which call
 * showPermissionRequest again. Once the queue is empty, registerDiscovery clears the result lists,
 * sets one done flag per requested kind and arms a timeout; it then starts soft AP discovery on a
 * worker thread and Bluetooth discovery through BTService. checkScanResult2 merges the lists
 * through addDevice and reports once every flag is set, while resetParms ends a request early by
 * passing null to the callback. The device the user then picks is stored by setCurAPInfo and read
 * back through getCurAPInfo and the other getters.
 */
package com.talletia.smarthome.confignet;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talletia.common.backend.PreferenceUtils;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.backend.entity.NetConfigAbility;
import com.talletia.common.backend.msg.OnRemovePermissionTip;
import com.talletia.common.ui.AppApplication;
import com.talletia.common.ui.BaseHomeActivity;
import com.talletia.common.utils.NetworkUtils;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.blebus.model.NetConfigDevice;
import com.talletia.dsp.iot.BTService;
import com.talletia.dsp.iot.callback.BtDiscoverCallback;
import com.talletia.dsp.netconfig.NetConfigService;
import com.talletia.dsp.netconfig.model.APInfo;
import com.talletia.dsp.netconfig.model.ConnectInfo;
import com.talletia.slui.AlertDialog;
import com.talletia.smarthome.confignet.callback.DiscoveryCallBack;
import com.talletia.smarthome.confignet.callback.GetWifiListCallback;
import com.welvitor.homecare.entity.DevHost.OdmTypes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class NetConfig {
    public static final String TAG = "NetConfig";

    /**
     * Request codes are passed to requestPermissions or startActivityForResult and come back
     * through checkPermissionAndScanDevice and onActivityResult, so each one must stay distinct
     * from the others.
     */
    public static final int LOCATION_PERMISSION_CODE = 1010;
    public static final int LOCATION_SETTINGS_CODE = 1020;
    /**
     * wifi设置页面返回结果码
     */
    public static final int WIFI_SETTINGS_CODE = 1030;
    public static final int APP_LOCATION_SETTINGS_CODE = 1040;
    public static final int BLE_PERMISSION_CODE = 2010;
    public static final int BLE_ENABLE_CODE = 2020;
    public static final int BLE_SETTINGS_CODE = 2030;
    public static final int LOCAL_NETWORK_PERMISSION_CODE = 3010;  // 本地网络 (30xx)
    public static final int LOCAL_NETWORK_SETTINGS_CODE = 3020;    // 本地网络
    /**
     * Compared with Build.VERSION.SDK_INT: the local-network step in discoveryAPList and the
     * lookup in getLocalNetworkPermissions apply only from this API level up.
     */
    public static final int LOCAL_NETWORK_SDK_VERSION = 37;        // 本地网络

    public static final String LOCAL_NETWORK_PERMISSION = "android.permission.ACCESS_LOCAL_NETWORK";
    /**
     * Bit values in discoverType: 0x1 is soft AP discovery into apInfoList, 0x2 is the Bluetooth
     * kind filling netConfigDeviceList, and this bit, 0x4, is the kind filling bleDeviceList.
     */
    public static final int DISCOVERY_TYPE_BLE2 = 4;
    /**
     * Passed to both discovery services as their scan time. scheduleTimeout adds 500 ms, so the
     * fallback report fires 3500 ms after registerDiscovery if a service never signals completion.
     */
    public static final int DISCOVERY_TIME_OUT_MS = 3000;
    public static NetConfig instance;
    /**
     * Used only for the delayed timeout task, so cancelTimeout must remove the task from this same
     * handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled by addDevice and cleared by registerDiscovery when each scan starts. It is passed
     * directly to onResult, so the callback receives this list object itself.
     */
    public ArrayList<CompoundDeviceInfo> compoundDeviceList = new ArrayList<>();
    public APInfo curApInfo;
    public String curSsid;
    public NetConfigDevice curNetConfigDevice;
    public BleDeviceInfo curBleDeviceInfo;
    public String curOdm;
    public String curModel;
    public NetConfigAbility curNetConfigAbility;
    public String curHomeId;
    public String jumpType;
    /**
     * The per-kind results are replaced whenever their service reports. They are cleared only when
     * a new scan starts, so setCurAPInfo can still search them after the callback has fired.
     */
    public List<APInfo> apInfoList = new ArrayList<>();
    public List<ScanResult> scanWifiResults = new ArrayList<>();
    public List<NetConfigDevice> netConfigDeviceList = new ArrayList<>();
    public List<BleDeviceInfo> bleDeviceList = new ArrayList<>();
    /**
     * One flag per kind. A kind counts as done when it was not requested, was skipped for lack of
     * permission, reported completion, or the timeout fired.
     */
    public volatile boolean apDiscoveryDone, bleDiscoveryDone, deviceDiscoveryDone;
    /**
     * True only when the last soft AP result came with code 0. In that case addDevice lists every
     * found AP without asking isShowApAfterBind.
     */
    public volatile boolean apDiscoveryOk = false;
    /**
     * Changed through setRequestPermission. When false, discoveryAPList cancels the new request at
     * once, and its callback gets onResult(null).
     */
    public boolean requestPermissionEnabled = true;
    /**
     * Holds oids recorded by setNoShowConfig. checkShowConfigDialog leaves those devices out of
     * its result.
     */
    public HashSet<String> hasShowConfigDialog = new HashSet<>();

    /**
     * The lock covers only the lazy creation. Later calls return the static field without
     * synchronizing.
     */
    public static NetConfig getInstance() {
        synchronized (NetConfig.class) {
            if (instance == null) {
                instance = new NetConfig();
            }
        }
        return instance;
    }

    /**
     * Fetches the config-net wifi list through {@link NetConfigService} on the work thread.
     */
    public void getConfignetWifiList(GetWifiListCallback callback) {
        // Runs on the single worker thread, so it waits behind any queued AP discovery. The
        // callback is invoked on the main thread, either by WifiListListener or by emptyWifiList.
        workExecutor.execute(() -> fetchWifiList(callback));
    }

    public List<ScanResult> getScanWifiInfoList() {
        return scanWifiResults;
    }

    /**
     * 自动搜码结果校验是否需要弹框配网
     *
     * @param list discovered all devices (CompoundDeviceInfo{@link CompoundDeviceInfo})
     * @return to display devices
     */
    public List<CompoundDeviceInfo> checkShowConfigDialog(List<CompoundDeviceInfo> list) {
        // A null or empty input gives a fresh empty list. Otherwise input order is kept and
        // devices whose oid is already recorded are dropped. Example: oids A and B, with A
        // recorded earlier, returns only B.
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        ZLog.d(TAG, "checkShowConfigDialog: hasShowConfigDialog = " + hasShowConfigDialog);
        List<CompoundDeviceInfo> result = new ArrayList<>();
        for (CompoundDeviceInfo deviceInfo : list) {
            String oid = deviceInfo.basicDeviceInfo.oid;
            ZLog.d(TAG, "checkShowConfigDialog: " + oid);
            if (!hasShowConfigDialog.contains(oid)) {
                result.add(deviceInfo);
            }
        }
        return result;
    }

    public void setNoShowConfig(List<CompoundDeviceInfo> list) {
        // The HashSet ignores duplicate oids. A null or empty list changes nothing.
        if (list != null && !list.isEmpty()) {
            for (CompoundDeviceInfo info : list) {
                hasShowConfigDialog.add(info.basicDeviceInfo.oid);
            }
        }
    }

    /**
     * 搜索待配网设备
     *
     * @param context  must be an {@link Activity}
     * @param callBack discover callback
     */
    public void discoveryAPList(Context context, DiscoveryCallBack callBack) {
        // The default type is 7 (0x1|0x2|0x4), which requests all three discovery kinds.
        discoveryAPList(context, getDefaultDiscoverType(), callBack);
    }

    /**
     * 搜索待配网设备
     *
     * @param context      must be an {@link Activity}
     * @param configMethod set discovery type by method
     * @param callBack     discover callback
     */
    public void discoveryAPList(Context context, int configMethod, DiscoveryCallBack callBack) {
        // A non-Activity context returns before the callback is stored, so this request never gets
        // an onResult.
        if (!(context instanceof Activity)) {
            return;
        }
        Context curActivity = getCurActivity();
        if (curActivity != null) {
            ZLog.d(TAG, "discoveryAPList: curActivity = " + curActivity + "; activity = " + context);
            // A call from a different activity first cancels the pending request through
            // resetParms, so the old callback receives onResult(null) before it is replaced.
            if (!curActivity.equals(context)) {
                // a different activity: reset the previous request
                resetParms();
            }
        }
        // A weak reference lets the singleton hold the activity without keeping it alive after it
        // is destroyed.
        this.activityRef = new WeakReference<>(context);
        this.discoveryCallBack = callBack;
        this.discoverType = configMethod;
        curActivity = getCurActivity();     // get activity, fresh curActivity
        // resetParms runs after the new callback is stored, so when permission requests are
        // disabled the caller itself receives onResult(null).
        if (!requestPermissionEnabled || curActivity == null) {
            resetParms();
            return;
        }
        Activity act = (Activity) curActivity;
        String actName = act.getComponentName().getClassName();
        // Matches any class name that contains the text. Home activities get the quieter path:
        // their queue never includes location-service, Wi-Fi or Bluetooth steps.
        boolean isHomeActivity = actName.contains("HomeActivity");
        boolean isAutoDlanDeviceActivity = actName.contains("AutoScanDeviceActivity");

        boolean cf_per_cont = ContextCompat.checkSelfPermission(AppApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean cf_per_coaloin = ContextCompat.checkSelfPermission(AppApplication.appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean isOpenLoc = Utils.isLocServiceEnable(AppApplication.appContext);
        boolean isOpenWifi = NetworkUtils.isWifiOpened(AppApplication.appContext);

        boolean ble_ok = Utils.checkBluetoothPermissions(AppApplication.appContext);
        boolean ble_enable = Utils.isBluetoothEnabled();

        boolean cf_per_scan = ContextCompat.checkSelfPermission(AppApplication.appContext, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        boolean cf_per_connect = ContextCompat.checkSelfPermission(AppApplication.appContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        ZLog.d(TAG, "discoveryAPList: scan=" + cf_per_scan + "; connect=" + cf_per_connect);
        ZLog.d(TAG, "discoveryAPList: ACCESS_FINE_LOCATION="
                + cf_per_cont + "; ACCESS_COARSE_LOCATION=" + cf_per_coaloin);

        // step 1: permission list (used for AP(WiFi) discovery)
        permissionQueue.clear();
        // Each step becomes one inner deque of codes, added only when non-empty. For the AP bit,
        // fine location is asked everywhere, but the location-service and Wi-Fi switches are asked
        // only outside home. Example: type 7 on a non-home activity with location denied and Wi-Fi
        // off gives [[LOCATION_PERMISSION_CODE, WIFI_SETTINGS_CODE], ...].
        if ((this.discoverType & 0x1) != 0) {
            ConcurrentLinkedDeque<Integer> tmp = new ConcurrentLinkedDeque<>();
            if (!cf_per_cont) {
                tmp.add(LOCATION_PERMISSION_CODE);
            }
            if (!isHomeActivity) {
                if (!isOpenLoc) {
                    tmp.add(LOCATION_SETTINGS_CODE);
                }
                if (!isOpenWifi) {
                    tmp.add(WIFI_SETTINGS_CODE);
                }
            }
            if (!tmp.isEmpty()) {
                permissionQueue.add(tmp);
            }
        }
        // step 2: BLE permission and bluetooth switch
        if ((this.discoverType & 0x2) != 0 || (this.discoverType & 0x4) != 0) {
            // Either Bluetooth bit needs this step. The permission comes before the enable switch,
            // so the enable dialog is reached only after the permission code has been handled.
            ConcurrentLinkedDeque<Integer> tmp = new ConcurrentLinkedDeque<>();
            if (!isHomeActivity) {
                if (!ble_ok) {
                    tmp.add(BLE_PERMISSION_CODE);
                }
                if (!ble_enable) {
                    tmp.add(BLE_ENABLE_CODE);
                }
            }
            if (!tmp.isEmpty()) {
                permissionQueue.add(tmp);
            }
        }

        // step 3: local network
        if (Build.VERSION.SDK_INT >= LOCAL_NETWORK_SDK_VERSION && (isHomeActivity || isAutoDlanDeviceActivity) && !hasNoLocalNetworkPermission()) {
            ConcurrentLinkedDeque<Integer> tmp = new ConcurrentLinkedDeque<>();
            tmp.add(LOCAL_NETWORK_PERMISSION_CODE);
            permissionQueue.add(tmp);
        }

        boolean haveAllPermission = permissionQueue.isEmpty();
        ZLog.d(TAG, "discoveryAPList: haveAllPermission = " + haveAllPermission + "; className = " + actName);

        // When the same activity instance asks again (same class name and hashCode as its last
        // call) with something still missing, the queue is dropped. Discovery then runs with
        // whatever is already allowed instead of prompting again. Home activities are exempt from
        // this.
        if (!haveAllPermission && !isHomeActivity && lastActivityHashes.containsKey(actName) && lastActivityHashes.get(actName) == curActivity.hashCode()) {
            ZLog.d(TAG, "discoveryAPList: same activity and no all permission");
            permissionQueue.clear();
        }

        showPermissionRequest();
        // Recorded after the queue has started, so only repeat calls from this instance are caught
        // by the check above.
        lastActivityHashes.put(actName, curActivity.hashCode());
    }

    /**
     * Appends one CompoundDeviceInfo per found device, for the kinds in discoverTypeCopy. That
     * copy holds the type as requested, before registerDiscovery removed kinds that lack
     * permission. Removed kinds had their lists cleared, so they add nothing. The method never
     * clears compoundDeviceList, so it must run once per scan; checkScanResult2 ensures this by
     * dropping the callback after reporting.
     */
    public final void addDevice() {
        HashMap<String, Integer> deviceCount = new HashMap<>();
        ZLog.d(TAG, "addDevice: discoverTypeCopy = " + discoverTypeCopy);
        if ((discoverTypeCopy & 0x1) != 0) {
            List<APInfo> tmpList = this.apInfoList;
            for (APInfo apInfo : tmpList) {
                CompoundDeviceInfo info = new CompoundDeviceInfo();
                info.basicDeviceInfo.isSupportNetConfig = true;
                String apName = apInfo.scanResult.SSID;
                int lastIndex = apName.lastIndexOf("_");
                // The suffix is taken from up to six characters after the last underscore.
                // Example: "abc_12ABCDEF" has lastIndex 3, giving substring(4, min(12, 10)) =
                // "12ABCD". With no underscore, lastIndex is -1 and the first six characters are
                // used.
                String macSuffix = apName.substring(lastIndex + 1, Math.min(apName.length(), lastIndex + 7));

                info.basicDeviceInfo.oid = apName;
                info.basicDeviceInfo.model = apInfo.AP_product_name;
                info.basicDeviceInfo.odm = "1";
                info.basicDeviceInfo.netConfigAbility = new NetConfigAbility(2, true, false, "1", macSuffix);
                // A failed AP scan still lists an AP unless a device whose oid ends with the same
                // suffix was bound within BIND_TIMEOUT_MS.
                if (apDiscoveryOk || isShowApAfterBind(apName)) {
                    ZLog.d(TAG, "addApDevice: apName = " + apName);
                    compoundDeviceList.add(info);
                }
            }
        }
        if ((discoverTypeCopy & 0x2) != 0) {
            List<NetConfigDevice> tmpList = this.netConfigDeviceList;
            for (NetConfigDevice netConfigDevice : tmpList) {
                ZLog.d(TAG, "addBleDevice 1.0: NetConfigDevice = " + netConfigDevice.getBleDeviceInfo());
                // Devices that report themselves as bound are skipped. They are not counted toward
                // duplicate names either.
                if (netConfigDevice.getBleDeviceInfo() != null && netConfigDevice.getBleDeviceInfo().binded) {
                    ZLog.d(TAG, "addBleDevice 1.0: NetConfigDevice ignore");
                    continue;
                }
                CompoundDeviceInfo info = new CompoundDeviceInfo();
                info.basicDeviceInfo.isSupportNetConfig = true;
                info.basicDeviceInfo.oid = netConfigDevice.getDeviceId();
                info.basicDeviceInfo.model = netConfigDevice.getDeviceName();
                // Counts each device name so that the pass at the end can give same-named devices
                // distinct suffixes.
                if (!deviceCount.containsKey(netConfigDevice.getDeviceName())) deviceCount.put(netConfigDevice.getDeviceName(), 0);
                deviceCount.put(netConfigDevice.getDeviceName(), deviceCount.get(netConfigDevice.getDeviceName()) + 1);
                info.basicDeviceInfo.odm = Utils.getOdmFromDspType(netConfigDevice.getDeviceType());
                // For this odm value the style comes from subProductId, which requires
                // getBleDeviceInfo() to be non-null for such devices.
                if ("15510".equals(info.basicDeviceInfo.odm)) {
                    info.basicDeviceInfo.style = com.talletia.common.utils.Utils.convertStyleToString(netConfigDevice.getBleDeviceInfo().subProductId);
                }
                info.basicDeviceInfo.netConfigAbility = new NetConfigAbility(1, false, netConfigDevice.isSupportWiFi5G(), info.basicDeviceInfo.odm, netConfigDevice.getDeviceSN(), "", info.basicDeviceInfo.style);
                // Camera odms take wired support from the model name through
                // NetConfigAbility.supportWireCamera. The odm "13321" additionally gets the
                // app-bind flag.
                if (OdmTypes.isCameraDevice(info.basicDeviceInfo.odm)) {
                    info.basicDeviceInfo.netConfigAbility.configFeature.setSupportWire(NetConfigAbility.supportWireCamera(info.basicDeviceInfo.model));
                }
                if(info.basicDeviceInfo.odm.equals("13321")){
                    info.basicDeviceInfo.netConfigAbility.configFeature.setAppBind(true);
                }
                compoundDeviceList.add(info);
            }
        }
        if ((discoverTypeCopy & 0x4) != 0) {
            List<BleDeviceInfo> tmpList = this.bleDeviceList;
            for (BleDeviceInfo bleDeviceInfo : tmpList) {
                ZLog.d(TAG, "addBleDevice 2.0: BleDeviceInfo = " + bleDeviceInfo);
                CompoundDeviceInfo info = new CompoundDeviceInfo();
                info.basicDeviceInfo.isSupportNetConfig = true;
                info.basicDeviceInfo.oid = bleDeviceInfo.deviceId;
                info.basicDeviceInfo.model = bleDeviceInfo.deviceName;
                info.basicDeviceInfo.style = com.talletia.common.utils.Utils.convertStyleToString(bleDeviceInfo.subProductId);
                // Only devices needing proxy setup count toward duplicate names. The rest are
                // still added, but are marked noShow.
                if (bleDeviceInfo.needProxySetup) {
                    if (!deviceCount.containsKey(bleDeviceInfo.deviceName)) deviceCount.put(bleDeviceInfo.deviceName, 0);
                    deviceCount.put(bleDeviceInfo.deviceName, deviceCount.get(bleDeviceInfo.deviceName) + 1);
                }
                info.basicDeviceInfo.odm = Utils.getOdmFromDspType(bleDeviceInfo.deviceType);
                info.basicDeviceInfo.netConfigAbility = new NetConfigAbility(1, false, false, info.basicDeviceInfo.odm, "");
                info.basicDeviceInfo.netConfigAbility.setNoShow(!bleDeviceInfo.needProxySetup);
                compoundDeviceList.add(info);
            }
        }
        ZLog.d(TAG, "addDevice: " + deviceCount);
        // Runs over the whole list, AP entries included. Any entry whose model name was counted
        // more than once gets its macSuffix replaced from its oid through
        // Utils.getLastFourUppercase. Example: two Bluetooth devices named "Lamp" give a count of
        // 2, so both entries change suffix, while a single "Fan" keeps its suffix.
        for (CompoundDeviceInfo info : compoundDeviceList) {
            if (deviceCount.containsKey(info.basicDeviceInfo.model) && deviceCount.get(info.basicDeviceInfo.model) > 1) {
                info.basicDeviceInfo.netConfigAbility.macSuffix = Utils.getLastFourUppercase(info.basicDeviceInfo.oid);
            }
        }
        ZLog.d(TAG, "addDevice discoveryList: " + compoundDeviceList);
    }

    /**
     * Reports only when all three done flags are true. Under lock, it builds the list and hands it
     * over, then nulls the callback and activityRef. A later completion or the timeout therefore
     * finds no callback and only logs a warning. The timeout is cancelled because the result has
     * already been delivered.
     */
    public final void checkScanResult2() {
        if ((apDiscoveryDone && bleDiscoveryDone && deviceDiscoveryDone)) {
            synchronized (lock) {
                DiscoveryCallBack localCallBack = this.discoveryCallBack;
                if (localCallBack != null) {
                    addDevice();
                    // An exception thrown by the caller's onResult is logged, so the callback,
                    // activityRef and timeout are still cleared afterwards.
                    try {
                        localCallBack.onResult(compoundDeviceList);
                    } catch (Exception e) {
                        ZLog.e(TAG, "Error calling onResult: " + e.getMessage());
                    }
                } else {
                    ZLog.w(TAG, "callBack is null when trying to report scan result");
                }
                this.discoveryCallBack = null;
                this.activityRef = null;
                cancelTimeout();
            }
        } else {
            ZLog.d(TAG, "checkScanResult: waiting");
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These static accessors let ApDiscoveryListener, WifiListListener and the anonymous listeners
     * read and write this instance's fields. Each setter returns the value it stores.
     */
    public static List getBleDeviceList(NetConfig outerObj) {
        return outerObj.bleDeviceList;
    }

    /**
     * Used when getWifiList throws. The caller gets two empty lists instead of no answer.
     */
    public static void emptyWifiList(GetWifiListCallback cb) {
        cb.onResult(new ArrayList<>(), new ArrayList<>());
    }

    /**
     * Example: "abcdefgh" gives "cdefgh". Strings of six characters or fewer come back unchanged,
     * and null gives null.
     */
    public static String getLastSixCharacters(String str) {
        if (str == null) return null;
        int length = str.length();
        if (length <= 6) return str;
        return str.substring(length - 6);
    }

    public static void callResetParms(NetConfig outerObj) {
        outerObj.resetParms();
    }

    public static void callContinuePermission(NetConfig outerObj) {
        outerObj.continueShowPermission();
    }

    public static Handler getUiHandler(NetConfig outerObj) {
        return outerObj.uiHandler;
    }

    public static List getScanWifiResults(NetConfig outerObj) {
        return outerObj.scanWifiResults;
    }

    public static boolean setApDiscoveryOk(NetConfig outerObj, boolean newValue) {
        outerObj.apDiscoveryOk = newValue;
        return newValue;
    }

    public static List getApInfoList(NetConfig outerObj) {
        return outerObj.apInfoList;
    }

    public static boolean setApDiscoveryDone(NetConfig outerObj, boolean newValue) {
        outerObj.apDiscoveryDone = newValue;
        return newValue;
    }

    public static List getNetConfigDeviceList(NetConfig outerObj) {
        return outerObj.netConfigDeviceList;
    }

    public static boolean isBtDiscovering(NetConfig outerObj) {
        return outerObj.btDiscovering;
    }

    public static boolean setBtDiscovering(NetConfig outerObj, boolean newValue) {
        outerObj.btDiscovering = newValue;
        return newValue;
    }

    public static boolean setDeviceDiscoveryDone(NetConfig outerObj, boolean newValue) {
        outerObj.deviceDiscoveryDone = newValue;
        return newValue;
    }

    public static boolean setBleDiscoveryDone(NetConfig outerObj, boolean newValue) {
        outerObj.bleDiscoveryDone = newValue;
        return newValue;
    }

    public static DiscoveryCallBack getDiscoveryCallBack(NetConfig outerObj) {
        return outerObj.discoveryCallBack;
    }

    public static void callOnResult(NetConfig outerObj) {
        outerObj.checkScanResult2();
    }

    public static void callShowPermissionRequest(NetConfig outerObj) {
        outerObj.showPermissionRequest();
    }

    public static AlertDialog setNetConfigDialog(NetConfig outerObj, AlertDialog dialogInstance) {
        outerObj.netConfigDialog = dialogInstance;
        return dialogInstance;
    }

    /**
     * 6 is 0x2|0x4: both Bluetooth kinds, with no soft AP scan.
     */
    public static int getBleDiscoverType() {
        return 6;
    }

    public static int getDefaultDiscoverType() {
        // 7 is 0x1|0x2|0x4: soft AP plus both Bluetooth kinds.
        return 7;
    }
    /**
     * Starts soft AP discovery through {@link NetConfigService}.
     */
    public final void startDiscovery() {
        // Runs on workExecutor. ApDiscoveryListener posts the results to the main thread. If the
        // service call throws, finishApDiscovery is posted to that same thread, so the AP flag
        // still gets set and the scan can complete.
        try {
            NetConfigService.getInstance().discovery(1, new ApDiscoveryListener(this), DISCOVERY_TIME_OUT_MS);
        } catch (Exception e) {
            ZLog.e(TAG, "discovery error: " + e.getMessage());
            uiHandler.post(() -> finishApDiscovery());
        }
    }

    /**
     * Marks only soft AP discovery done. The report still waits for both Bluetooth flags.
     */
    public final void finishApDiscovery() {
        apDiscoveryDone = true;
        checkScanResult2();
    }

    /**
     * Runs on workExecutor. On failure, a non-null callback is answered on the main thread with
     * two empty lists; a null callback gets nothing.
     */
    public final void fetchWifiList(GetWifiListCallback callback) {
        try {
            NetConfigService.getInstance().getWifiList(new WifiListListener(this, callback));
        } catch (Exception e) {
            ZLog.e(TAG, "getConfignetWifiList error: " + e.getMessage());
            if (callback != null) {
                uiHandler.post(() -> emptyWifiList(callback));
            }
        }
    }
    /**
     * Repeated calls do nothing once the task is null.
     */
    public final void cancelTimeout() {
        if (delayedTimeoutTask != null) {
            mainHandler.removeCallbacks(delayedTimeoutTask);
            delayedTimeoutTask = null;
        }
    }
    /**
     * Cancelling first keeps at most one pending timeout. The task runs 3500 ms later on the main
     * looper.
     */
    public final void scheduleTimeout() {
        cancelTimeout();
        delayedTimeoutTask = () -> onDiscoveryTimeout();
        mainHandler.postDelayed(delayedTimeoutTask, (long) DISCOVERY_TIME_OUT_MS + 500);
    }
    /**
     * Forces all three flags so that checkScanResult2 reports whatever the lists hold at this
     * moment. A kind still running contributes only the results it has already delivered.
     */
    public final void onDiscoveryTimeout() {
        apDiscoveryDone = true;
        bleDiscoveryDone = true;
        deviceDiscoveryDone = true;
        ZLog.d(TAG, "discovery timeout hit, call checkScanResult()");
        checkScanResult2();
    }

    /**
     * Guards the callback handoff in checkScanResult2 and resetParms, so a report and a cancel
     * cannot both pass the same callback to onResult.
     */
    public final Object lock = new Object();

    /**
     * Advances only when the head group is missing or empty. If the head group still holds codes,
     * nothing happens here.
     */
    public final void continueShowPermission() {
        ConcurrentLinkedDeque<Integer> permissionSet = this.permissionQueue.peek();
        if (permissionSet == null || permissionSet.isEmpty()) {
            showPermissionRequest();
        }
    }

    /**
     * Cancels the request: it stops the timeout, clears activityRef and the permission queue, and
     * calls onResult(null) once, so callers must treat null as "no result". Nothing here stops a
     * discovery that is already running; if one finishes later, checkScanResult2 finds no
     * callback.
     */
    public final void resetParms() {
        ZLog.d(TAG, "resetParms: " + discoveryCallBack);
        cancelTimeout();
        synchronized (lock) {
            DiscoveryCallBack cb = this.discoveryCallBack;
            this.activityRef = null;
            if (cb != null) {
                try {
                    cb.onResult(null);
                } catch (Exception e) {
                    ZLog.e(TAG, "Error calling onResult in resetParms: " + e.getMessage());
                }
                this.discoveryCallBack = null;
            }
            this.permissionQueue.clear();
        }
    }

    /**
     * Lists only what still needs asking. The result is empty below LOCAL_NETWORK_SDK_VERSION,
     * when the permission is not declared in the manifest, or when it is already granted;
     * otherwise it holds just LOCAL_NETWORK_PERMISSION.
     */
    public final String[] getLocalNetworkPermissions() {
        List<String> permissions = new ArrayList<>();
        Context context = AppApplication.appContext;

        // API 37+ 动态权限
        if (Build.VERSION.SDK_INT >= LOCAL_NETWORK_SDK_VERSION) {
            if (isPermissionDeclared(context, LOCAL_NETWORK_PERMISSION)
                    && ContextCompat.checkSelfPermission(context, LOCAL_NETWORK_PERMISSION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(LOCAL_NETWORK_PERMISSION);
            }
        }

        return permissions.toArray(new String[0]);
    }

    /**
     * True when getLocalNetworkPermissions has nothing to request. That covers both a granted
     * permission and one that is not declared.
     */
    public final boolean hasNoLocalNetworkPermission() {
        return getLocalNetworkPermissions().length == 0;
    }

    /**
     * Reads the manifest's requested permissions. A null context, a missing list or any lookup
     * failure gives false, which makes the permission count as nothing to request.
     */
    public final boolean isPermissionDeclared(Context context, String permission) {
        if (context == null) {
            return false;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                for (String requested : requestedPermissions) {
                    if (permission.equals(requested)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            ZLog.w(TAG, "isPermissionDeclared: check failed: " + e.getMessage());
        }
        return false;
    }

    /**
     * Cancel continues the queue through continueShowPermission. Open launches app details with
     * LOCAL_NETWORK_SETTINGS_CODE, and onActivityResult resumes the flow from there. If the dialog
     * cannot be shown, only the field is cleared and the request stays open.
     */
    public final void showLocalNetworkSettingsDialog(final Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            ZLog.w(TAG, "showLocalNetworkSettingsDialog: activity is finishing or destroyed, ignore dialog");
            return;
        }
        // Only one dialog is kept in netConfigDialog, so any earlier dialog is dismissed before it
        // is replaced.
        if (this.netConfigDialog != null) {
            dismissNetConfigDialog();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.confignet_string_attention);
        builder.setMessage(R.string.confignet_string_open_local_network);
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZLog.d(NetConfig.getTag(), "showLocalNetworkSettingsDialog: cancel, continue scan");
                NetConfig.callContinuePermission(NetConfig.this);
                dialog.dismiss();
                NetConfig.setNetConfigDialog(NetConfig.this, null);
            }
        });
        builder.setPositiveButton(R.string.confignet_string_open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, LOCAL_NETWORK_SETTINGS_CODE);
                } else {
                    ZLog.w(NetConfig.getTag(), "showLocalNetworkSettingsDialog onClick: activity is finishing or destroyed, ignore startActivityForResult");
                }
                dialog.dismiss();
                NetConfig.setNetConfigDialog(NetConfig.this, null);
            }
        });
        this.netConfigDialog = builder.create();
        this.netConfigDialog.setCancelable(false);
        this.netConfigDialog.setCanceledOnTouchOutside(false);
        this.netConfigDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ZLog.d(NetConfig.getTag(), "mNetConfigDialog onDismiss");
                NetConfig.setNetConfigDialog(NetConfig.this, null);
            }
        });
        try {
            this.netConfigDialog.show();
        } catch (Exception e) {
            ZLog.e(TAG, "showLocalNetworkSettingsDialog show dialog error: " + e.getMessage());
            this.netConfigDialog = null;
        }
    }

    /**
     * Handles one request code per call. Empty groups at the head are dropped, then one code is
     * polled from the head group; the group stays at the head until it is emptied, so the next
     * call takes its next code. With nothing left, discovery starts. Each branch either shows a
     * prompt or dialog whose answer calls back in, recurses to the next code, or ends the request
     * with resetParms.
     */
    public final void showPermissionRequest() {
        ZLog.d(TAG, "showPermissionRequest: " + this.permissionQueue);
        if (this.permissionQueue.isEmpty()) {
            registerDiscovery();
            return;
        }
        ConcurrentLinkedDeque<Integer> currentRequest = this.permissionQueue.peek();
        while (currentRequest != null && currentRequest.isEmpty()) {
            this.permissionQueue.poll();
            currentRequest = this.permissionQueue.peek();
        }
        if (currentRequest == null) {
            registerDiscovery();
            return;
        }
        // The code is polled before the activity checks, so it is consumed even when the request
        // is then reset.
        Integer requestCode = currentRequest.poll();
        Context curActivity = getCurActivity();
        if (curActivity == null) {
            resetParms();
            return;
        }
        // 检查activity是否有效
        if (curActivity instanceof Activity) {
            Activity activity = (Activity) curActivity;
            if (activity.isFinishing() || activity.isDestroyed()) {
                ZLog.w(TAG, "showPermissionRequest: Activity is finishing or destroyed, skip permission request");
                resetParms();
                return;
            }
        }
        Activity activity = (Activity) curActivity;
        String actName = activity.getComponentName().getClassName();
        boolean isHomeActivity = actName.contains("HomeActivity");
        String[] permissionsArray;
        if (requestCode != null) {
            int intRequestCode = requestCode;
            if (intRequestCode == LOCATION_PERMISSION_CODE) {
                // The preference is written by checkPermissionAndScanDevice after a home activity
                // has answered. On home, the location prompt is then skipped and discovery starts
                // at once, leaving any codes still queued unasked.
                boolean result = PreferenceUtils.getBooleanPreference(curActivity, "shown_location_permission", false);
                if (isHomeActivity && result) {
                    ZLog.d("NetConfig", "discoveryAPList: isHomeActivity && result");
                    registerDiscovery();
                    return;
                }
                boolean shouldRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                ZLog.d("NetConfig", "discoveryAPList: showRequest = " + shouldRequest + "; result = " + result);
                permissionsArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                // The tips call casts to BaseHomeActivity, so any activity that starts discovery
                // must extend it.
                if (shouldRequest || !result) {
                    ((BaseHomeActivity) curActivity).checkNeedShowPermissionTips(permissionsArray, curActivity.getString(R.string.permission_title_location), curActivity.getString(R.string.permission_tip_location));
                }
                // The answer arrives through checkPermissionAndScanDevice with
                // LOCATION_PERMISSION_CODE.
                ActivityCompat.requestPermissions(activity, permissionsArray, LOCATION_PERMISSION_CODE);
            } else if (intRequestCode == LOCATION_SETTINGS_CODE) {
                createAttentionDialog(curActivity, Settings.ACTION_LOCATION_SOURCE_SETTINGS, LOCATION_SETTINGS_CODE, R.string.confignet_string_dialog_msg);
            } else if (intRequestCode == WIFI_SETTINGS_CODE) {
                createAttentionDialog(curActivity, Settings.ACTION_WIFI_SETTINGS, WIFI_SETTINGS_CODE, R.string.confignet_string_dialog_open_wifi);
            } else if (intRequestCode == BLE_PERMISSION_CODE) {
                boolean result = PreferenceUtils.getBooleanPreference(curActivity, "shown_ble_permission", false);
                // On home, once the Bluetooth prompt has been answered before, the whole request
                // ends with onResult(null).
                if (isHomeActivity && result) {
                    ZLog.d("NetConfig", "discoveryAPList: isHomeActivity && result");
                    resetParms();
                    return;
                }
                boolean showRequest = true;
                // On API 31 and up the array is the same in both branches; only showRequest
                // depends on both rationales being true. Below 31, fine location stands in for the
                // Bluetooth permissions.
                if (Build.VERSION.SDK_INT >= 31) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH_SCAN) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH_CONNECT)) {
                        permissionsArray = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
                    } else {
                        permissionsArray = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
                        showRequest = false;
                    }
                } else {
                    showRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                    permissionsArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                }
                ZLog.d("NetConfig", "discoveryAPList: showRequest = " + showRequest + "; result_ble = " + result);
                if (showRequest || !result) {
                    ((BaseHomeActivity) curActivity).checkNeedShowPermissionTips(permissionsArray, curActivity.getString(R.string.permission_title_ble), curActivity.getString(R.string.permission_tip_ble));
                }
                ActivityCompat.requestPermissions(activity, permissionsArray, BLE_PERMISSION_CODE);
            } else if (intRequestCode == BLE_ENABLE_CODE) {
                boolean status = Utils.checkBluetoothPermissions(AppApplication.appContext);
                ZLog.d("NetConfig", "showPermissionRequest: REQUEST_OPEN_BLE_CODE: bleStatus = " + status);
                // The enable dialog is shown only when Utils.checkBluetoothPermissions passes;
                // otherwise the request ends.
                if (status) {
                    createAttentionDialog(curActivity, BluetoothAdapter.ACTION_REQUEST_ENABLE, BLE_ENABLE_CODE, R.string.confignet_string_dialog_open_ble);
                } else {
                    resetParms();
                }
            } else if (intRequestCode == LOCAL_NETWORK_PERMISSION_CODE) {
                // API 37+ 动态权限本地网络
                boolean result = PreferenceUtils.getBooleanPreference(curActivity, "shown_local_network_permission", false);
                // On home, after an earlier answer, this code is skipped and the next one is
                // handled. The same happens when nothing is left to ask.
                if (isHomeActivity && result) {
                    ZLog.d("NetConfig", "showPermissionRequest: local network isHomeActivity && shown, continue");
                    showPermissionRequest();
                } else {
                    String[] localNetworkPermissions = getLocalNetworkPermissions();
                    if (localNetworkPermissions.length > 0) {
                        if (curActivity instanceof Activity) {
                            ((BaseHomeActivity) curActivity).checkNeedShowPermissionTips(localNetworkPermissions, curActivity.getString(R.string.permission_title_local_network), curActivity.getString(R.string.permission_tip_local_network));
                        }
                        ActivityCompat.requestPermissions(activity, localNetworkPermissions, LOCAL_NETWORK_PERMISSION_CODE);
                    } else {
                        showPermissionRequest();
                    }
                }
            } else {
                ZLog.d("NetConfig", "showPermissionRequest: no match code");
            }
        }
    }

    /**
     * Shows a non-cancelable two-button dialog. Cancel moves on to the next queued code. Open
     * launches the given action with requestcode, so onActivityResult resumes the flow. A
     * non-Activity context, a finishing activity or a show failure ends the request through
     * resetParms.
     */
    public final void createAttentionDialog(Context context, final String action, final int requestcode, int stringId) {
        if (!(context instanceof Activity)) {
            ZLog.w(TAG, "createAttentionDialog: context is not Activity, ignore dialog, action = " + action);
            resetParms();
            return;
        }
        final Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            ZLog.w(TAG, "createAttentionDialog: activity is finishing or destroyed, ignore dialog, action = " + action);
            resetParms();
            return;
        }
        if (this.netConfigDialog != null) {
            dismissNetConfigDialog();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.confignet_string_attention);
        builder.setMessage(stringId);
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ZLog.d("NetConfig", "onClick: NegativeButton");
                showPermissionRequest();
                dialog.dismiss();
                NetConfig.setNetConfigDialog(NetConfig.this, null);
            }
        });
        builder.setPositiveButton(R.string.confignet_string_open, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Re-reads the current activity at click time. If the request was reset while the
                // dialog was up, activityRef is null and the request is reset again.
                Context context = NetConfig.this.getCurActivity();
                if (!(context instanceof Activity)) {
                    resetParms();
                } else {
                    final Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        ZLog.w(getTag(), "createAttentionDialog onClick: activity is finishing or destroyed, ignore startActivityForResult");
                        resetParms();
                    } else {
                        Intent intent = new Intent(action);
                        ZLog.d(NetConfig.getTag(), "createAttentionDialog onClick: action = " + action);
                        // Only the app-details action needs a package URI. The location, Wi-Fi and
                        // Bluetooth-enable actions are launched without data.
                        if (android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(action)) {
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        }
                        activity.startActivityForResult(intent, requestcode);
                    }
                }
                dialog.dismiss();
                NetConfig.setNetConfigDialog(NetConfig.this, null);
            }
        });
        this.netConfigDialog = builder.create();
        this.netConfigDialog.setCancelable(false);
        this.netConfigDialog.setCanceledOnTouchOutside(false);
        this.netConfigDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ZLog.d(getTag(), "mNetConfigDialog onDismiss");
                NetConfig.setNetConfigDialog(NetConfig.this, null);
            }
        });
        try {
            this.netConfigDialog.show();
        } catch (Exception e) {
            ZLog.e(TAG, "createAttentionDialog show dialog error: " + e.getMessage());
            this.netConfigDialog = null;
            resetParms();
        }
    }

    /**
     * Every path that finds a dialog ends with the field set to null. The dismiss call itself is
     * skipped when the activity is finishing or the dialog has no window, and any exception is
     * logged.
     */
    public final void dismissNetConfigDialog() {
        if (this.netConfigDialog != null) {
            try {
                Context context = getCurActivity();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        ZLog.w(TAG, "dismissNetConfigDialog: Activity is finishing or destroyed, skip dismiss");
                        this.netConfigDialog = null;
                        return;
                    }
                }
                if (this.netConfigDialog.isShowing()) {
                    if (this.netConfigDialog.getWindow() == null || this.netConfigDialog.getWindow().getDecorView() == null) {
                        ZLog.w(TAG, "dismissNetConfigDialog: Dialog window or decorView is null, skip dismiss");
                    } else {
                        try {
                            this.netConfigDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            ZLog.w(TAG, "dismissNetConfigDialog: View not attached to window manager, " + e.getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                ZLog.e(TAG, "Error dismissing dialog: " + e.getMessage());
            }
            this.netConfigDialog = null;
        }
    }

    /**
     * Handles the answers to prompts raised by showPermissionRequest, keyed by request code; other
     * codes are ignored. Empty arrays, which the system returns when a request is interrupted, end
     * the request.
     */
    public void checkPermissionAndScanDevice(int requestCode, String[] permissions, int[] grantResults) {
        ZLog.d(TAG, "checkPermissionAndScanDevice: permissions = " + Arrays.toString(permissions) + "; grantResults = " + Arrays.toString(grantResults));
        if (permissions == null || grantResults == null || permissions.length == 0 || grantResults.length == 0) {
            resetParms();
            return;
        }
        if (requestCode == LOCATION_PERMISSION_CODE) {
            Context context = getCurActivity();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    ZLog.w(TAG, "checkPermissionAndScanDevice: activity is finishing or destroyed, ignore permission result");
                    resetParms();
                    return;
                }
            }
            // With no activity left, the tip is removed through an OnRemovePermissionTip event
            // instead of through removePermissionTip.
            if (context == null) {
                resetParms();
                EventBus.getDefault().post(new OnRemovePermissionTip());
                return;
            }
            Activity activity = (Activity) context;
            String className = activity.getComponentName().getClassName();
            boolean isHomeActivity = className.contains("HomeActivity");
            // Recording that home has answered lets later home requests skip this prompt in
            // showPermissionRequest.
            if (isHomeActivity) {
                PreferenceUtils.setBooleanPreference(context, "shown_location_permission", true);
            }
            ((BaseHomeActivity) context).removePermissionTip();
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showPermissionRequest();
                } else if (isHomeActivity) {
                    resetParms();
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    createAttentionDialog(context, android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, APP_LOCATION_SETTINGS_CODE, R.string.confignet_string_open_location);
                } else {
                    return;
                }
            }
        } else if (requestCode == BLE_PERMISSION_CODE) {
            Context context = getCurActivity();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    ZLog.w(TAG, "checkPermissionAndScanDevice: activity is finishing or destroyed, ignore BLE permission result");
                    resetParms();
                    return;
                }
            }
            if (context == null) {
                resetParms();
                EventBus.getDefault().post(new OnRemovePermissionTip());
                return;
            }
            Activity activity = (Activity) context;
            String className = activity.getComponentName().getClassName();
            boolean isHomeActivity = className.contains("HomeActivity");
            if (isHomeActivity) {
                PreferenceUtils.setBooleanPreference(context, "shown_ble_permission", true);
            }
            ((BaseHomeActivity) context).removePermissionTip();
            boolean showRequest = false;
            // The first denied entry decides the outcome. A settings dialog with BLE_SETTINGS_CODE
            // is shown only when the rationale check leaves showRequest false. Only when every
            // entry is granted does the queue continue.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    if (isHomeActivity) {
                        resetParms();
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH_SCAN) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.BLUETOOTH_CONNECT)) {
                            showRequest = true;
                        }
                    } else {
                        showRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    if (!showRequest) {
                        createAttentionDialog(context, Settings.ACTION_APPLICATION_DETAILS_SETTINGS, BLE_SETTINGS_CODE, R.string.confignet_string_open_ble);
                    }
                    return;
                }
            }
            showPermissionRequest();
        } else if (requestCode == LOCAL_NETWORK_PERMISSION_CODE) {
            // 本地网络权限回调
            Context context = getCurActivity();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    ZLog.w(TAG, "checkPermissionAndScanDevice: activity is finishing or destroyed, ignore local network permission result");
                    resetParms();
                    return;
                }
            }
            if (context == null) {
                resetParms();
                EventBus.getDefault().post(new OnRemovePermissionTip());
                return;
            }
            Activity activity = (Activity) context;
            String className = activity.getComponentName().getClassName();
            if (className.contains("HomeActivity")) {
                PreferenceUtils.setBooleanPreference(context, "shown_local_network_permission", true);
            }
            ((BaseHomeActivity) context).removePermissionTip();
            // hasPermanentlyDenied is set when a denied permission still has a rationale. The
            // settings dialog appears only when something was denied and none of the denied
            // permissions has one; otherwise the queue moves on.
            boolean hasPermanentlyDenied = false;
            boolean allGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    String permission = permissions[i];
                    if (permission != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        hasPermanentlyDenied = true;
                    }
                }
            }
            if (!allGranted && !hasPermanentlyDenied) {
                showLocalNetworkSettingsDialog(activity);
            } else {
                showPermissionRequest();
            }
        }
    }

    /**
     * register discovery
     */
    public final void registerDiscovery() {
        // Starts discovery for the requested kinds that are still allowed, once the permission
        // queue is empty. Without an activity or a callback there is nobody to report to, so the
        // request is reset.
        ZLog.d(TAG, "registerDiscovery: ");
        if (getCurActivity() == null || this.discoveryCallBack == null) {
            resetParms();
            return;
        }
        try {
            Context baseCtx = getCurActivity();
            NetConfigService.getInstance().init(baseCtx.getApplicationContext());
            cancelTimeout();
            // A kind's flag starts false only if its bit is set. Example: type 6 gives
            // apDiscoveryDone true, and false for both Bluetooth flags.
            if (this.discoverType == 0) {
                apDiscoveryDone = true;
                bleDiscoveryDone = true;
                deviceDiscoveryDone = true;
            } else {
                apDiscoveryDone = (this.discoverType & 0x1) == 0;
                bleDiscoveryDone = (this.discoverType & 0x2) == 0;
                deviceDiscoveryDone = (this.discoverType & 0x4) == 0;
            }
            // The copy keeps the requested type before the permission checks below clear bits.
            // addDevice reads the copy.
            discoverTypeCopy = discoverType;
            // When AP discovery is requested but location service, Wi-Fi or fine-location
            // permission is missing, AP is marked done and bit 0x1 is cleared, so startDiscovery
            // never runs.
            if (!apDiscoveryDone && !Utils.isLocServiceEnable(AppApplication.appContext) || !NetworkUtils.isWifiOpened(AppApplication.appContext) || ContextCompat.checkSelfPermission(AppApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ZLog.d(TAG, "registerDiscovery: not wifi permission, not scan");
                apDiscoveryDone = true;
                discoverType &= ~1;
            }
            // When either Bluetooth kind is requested but Bluetooth permission is missing or
            // Bluetooth is off, each pending Bluetooth kind is marked done and its bit cleared.
            if ((!this.bleDiscoveryDone || !this.deviceDiscoveryDone) && !Utils.checkBluetoothPermissions(AppApplication.appContext) || !Utils.isBluetoothEnabled()) {
                ZLog.d(TAG, "registerDiscovery: not ble permission, not scan");
                if (!this.bleDiscoveryDone) {
                    this.bleDiscoveryDone = true;
                    discoverType &= ~2;
                }
                if (!this.deviceDiscoveryDone) {
                    this.deviceDiscoveryDone = true;
                    discoverType &= ~DISCOVERY_TYPE_BLE2;
                }
            }
            ZLog.d(TAG, "registerDiscovery: discoverType = " + discoverType + " >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            // With no kind left to scan, the request ends and the callback receives null.
            if (discoverType <= 0) {
                resetParms();
                return;
            }
            // The lists are cleared here rather than after reporting. Results from the previous
            // scan therefore stay readable by setCurAPInfo until the next scan starts.
            compoundDeviceList.clear();
            apInfoList.clear();
            netConfigDeviceList.clear();
            bleDeviceList.clear();
            apDiscoveryOk = false;
            // 统一延迟通知指定时间搜完成
            scheduleTimeout();
            // AP discovery runs on the worker thread. The BTService call below is made on the
            // calling thread.
            if (!this.apDiscoveryDone) {
                workExecutor.execute(() -> startDiscovery());
            }
            if (!this.deviceDiscoveryDone || !this.bleDiscoveryDone) {
                // Set before the scan starts. Only status 1 clears it, and only status 2 arriving
                // after that marks both Bluetooth kinds done; without that sequence, the timeout
                // finishes the scan.
                btDiscovering = true;
                // BT discovery for both BLE device kinds
                BTService.getInstance().discoveryService(new BtDiscoverCallback() {
                    @Override
                    public void onBtDiscoverResult(List<BleDeviceInfo> list) {
                        ZLog.d(getTag(), "onBtDiscoverResult: list.size = " + (list == null ? 0 : list.size()));
                        if (list != null && !list.isEmpty()) {
                            for (BleDeviceInfo deviceInfo : list) {
                                ZLog.d(getTag(), "onBtDiscoverResult: " + deviceInfo);
                            }
                        }
                        // Each result replaces bleDeviceList. A null list leaves it empty.
                        getBleDeviceList(NetConfig.this).clear();
                        if (list != null) {
                            getBleDeviceList(NetConfig.this).addAll(list);
                        }
                    }

                    @Override
                    public void onBtDiscoverStatus(int status) {
                        ZLog.d(getTag(), "onBtDiscoverStatus: " + status + "; " + this);
                        if (status == 1) {
                            setBtDiscovering(NetConfig.this, false);
                        }
                        if (status == 2 && !isBtDiscovering(NetConfig.this)) {
                            setDeviceDiscoveryDone(NetConfig.this, true);
                            setBleDiscoveryDone(NetConfig.this, true);
                            ZLog.d(getTag(), "onBtDiscoverStatus: callBack = " + getDiscoveryCallBack(NetConfig.this));
                            callOnResult(NetConfig.this);
                        }
                    }

                    @Override
                    public void onBtNetConfigDiscoverResult(List<NetConfigDevice> list) {
                        ZLog.d(getTag(), "onBtNetConfigDiscoverResult: list size = " + (list == null ? 0 : list.size()));
                        if (list != null && !list.isEmpty()) {
                            for (NetConfigDevice device : list) {
                                ZLog.d(getTag(), "onBtNetConfigDiscoverResult: " + device.getBleDeviceInfo());
                            }
                        }
                        // Each result replaces netConfigDeviceList. A null list leaves it empty.
                        getNetConfigDeviceList(NetConfig.this).clear();
                        if (list != null) {
                            getNetConfigDeviceList(NetConfig.this).addAll(list);
                        }
                    }
                }, DISCOVERY_TIME_OUT_MS);
            }
        } catch (Exception e) {
            // Any exception while starting discovery ends the request with onResult(null).
            e.printStackTrace();
            resetParms();
        }
    }

    /**
     * Overwrites every current-device field at once, nulls included. setCurAPInfo uses this method
     * for its fallback.
     */
    public void setCurDeviceInfo(APInfo apInfo, String ssid, NetConfigDevice netConfigDevice, String odm, String model, String jumpType, NetConfigAbility ability) {
        ZLog.d(TAG, "setCurDeviceInfo: ssid = " + ssid + "; NetConfigDevice = " + netConfigDevice + "; " + odm + "; " + model + "; type = " + jumpType + "; ability = " + ability);
        this.curApInfo = apInfo;
        this.curSsid = ssid;
        this.curNetConfigDevice = netConfigDevice;
        this.curOdm = odm;
        this.curModel = model;
        this.jumpType = jumpType;
        this.curNetConfigAbility = ability;
        ZLog.d(TAG, "setCurDeviceInfo: netConfigAbility set to " + this.curNetConfigAbility);
    }

    /**
     * Takes the text after the last underscore of the SSID, or the whole SSID if there is none. It
     * returns false when a bound oid ends with that text and its stored time is less than
     * BIND_TIMEOUT_MS ago. Example: SSID "dev_A1B2C3" with oid "xyzA1B2C3" stored 60000 ms ago is
     * hidden.
     */
    public boolean isShowApAfterBind(String ssid) {
        ZLog.d(TAG, "isShowApAfterBind: apSsid = " + ssid);
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        String oid6 = ssid.substring(ssid.lastIndexOf("_") + 1);
        long nowTime = System.currentTimeMillis();
        for (Map.Entry<String, Long> entry : bindOidTimes.entrySet()) {
            if (entry.getKey().endsWith(oid6) && nowTime - entry.getValue() < BIND_TIMEOUT_MS) {
                ZLog.d(TAG, "isShowApAfterBind ignore oid = " + entry.getKey());
                return false;
            }
        }
        return true;
    }

    public void setBindOidAndTime(String oid, long end) {
        // isShowApAfterBind reads the stored value as a millisecond timestamp. An empty oid is
        // ignored, and the same oid overwrites its earlier time.
        if (!TextUtils.isEmpty(oid)) {
            bindOidTimes.put(oid, end);
        }
    }

    /**
     * Records the device picked from the reported list. An AP-capable entry is matched by SSID in
     * apInfoList; otherwise a Bluetooth-capable entry is matched by id in netConfigDeviceList,
     * then in bleDeviceList. AP support takes priority when both are set. When nothing matches,
     * the fallback below records the id with jumpType "delay_discover".
     */
    public void setCurAPInfo(CompoundDeviceInfo deviceInfo) {
        ZLog.d(TAG, "setCurAPInfo: " + deviceInfo);
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.basicDeviceInfo.oid)) {
            ZLog.d(TAG, "setCurAPInfo: failed");
            return;
        }
        boolean isMatch = false;

        String oid = deviceInfo.basicDeviceInfo.oid;
        curOdm = deviceInfo.basicDeviceInfo.odm;
        curModel = deviceInfo.basicDeviceInfo.model;
        // Cleared for every pick, so a jumpType left from an earlier device does not carry over.
        jumpType = "";
        curNetConfigAbility = deviceInfo.basicDeviceInfo.netConfigAbility;
        ZLog.d(TAG, "setCurAPInfo: " + oid + "; odm: " + deviceInfo.basicDeviceInfo.odm + "; netConfigAbility = " + curNetConfigAbility);
        if (deviceInfo.basicDeviceInfo.netConfigAbility.configFeature.isSupportAP()) {
            curSsid = oid;
            curApInfo = null;
            for (APInfo info : apInfoList) {
                if (oid.equals(info.scanResult.SSID)) {
                    curApInfo = info;
                    isMatch = true;
                    ZLog.d(TAG, "setCurAPInfo: find " + info.scanResult.SSID);
                    break;
                }
            }
            curNetConfigDevice = null;
        }
        else if (deviceInfo.basicDeviceInfo.netConfigAbility.configFeature.isSupportBT()) {
            // Both Bluetooth fields are reset first, so getCurAPInfo returns only what this pick
            // found.
            curNetConfigDevice = null;
            curBleDeviceInfo = null;
            for (NetConfigDevice netConfigDevice : netConfigDeviceList) {
                if (oid.equals(netConfigDevice.getDeviceId())) {
                    curNetConfigDevice = netConfigDevice;
                    isMatch = true;
                    ZLog.d(TAG, "curDeviceInfo: find " + curNetConfigDevice.getDeviceId());
                    break;
                }
            }
            if (curNetConfigDevice == null) {
                for (BleDeviceInfo bleDeviceInfo : bleDeviceList) {
                    if (oid.equals(bleDeviceInfo.deviceId)) {
                        curBleDeviceInfo = bleDeviceInfo;
                        isMatch = true;
                        ZLog.d(TAG, "curBleDeviceInfo: find " + curBleDeviceInfo.deviceId);
                        break;
                    }
                }
            }
            curApInfo = null;
            curSsid = null;
        }

        // Without a match, only the id is known. An AP entry keeps it as the SSID, and a Bluetooth
        // entry gets a NetConfigDevice built around a BleDeviceInfo that carries only deviceId.
        if (!isMatch) {
            ZLog.d(TAG, "setCurAPInfo: isMatch = " + isMatch);
            if (curNetConfigAbility != null) {
                if (curNetConfigAbility.configFeature.isSupportAP()) {
                    setCurDeviceInfo(null, oid, null, curOdm, curModel, "delay_discover", curNetConfigAbility);
                } else {
                    BleDeviceInfo bleDeviceInfo = new BleDeviceInfo();
                    bleDeviceInfo.deviceId = oid;
                    setCurDeviceInfo(null, null, new NetConfigDevice(bleDeviceInfo), curOdm, curModel, "delay_discover", curNetConfigAbility);
                }
            } else {
                ZLog.d(TAG, "setCurAPInfo: netConfigAbility == null");
            }
        }
    }

    public void setCurHomeId(String homeId) {
        this.curHomeId = homeId;
    }

    public String getHomeId() {
        ZLog.d(TAG, "getHomeId: " + curHomeId);
        return curHomeId;
    }

    public void setRequestPermission(boolean enabled) {
        this.requestPermissionEnabled = enabled;
    }

    /**
     * Handles returns from the settings screens. If the setting is still off, the whole head group
     * is dropped, together with any codes left in it, before the flow moves on. The local-network
     * return instead goes through continueShowPermission.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOCATION_SETTINGS_CODE) {
            if (!Utils.isLocServiceEnable(AppApplication.appContext)) {
                permissionQueue.poll();
            }
            showPermissionRequest();
        } else if (requestCode == WIFI_SETTINGS_CODE) {
            if (!NetworkUtils.isWifiOpened(AppApplication.appContext)) {
                permissionQueue.poll();
            }
            showPermissionRequest();
        } else if (requestCode == APP_LOCATION_SETTINGS_CODE) {
            if (ContextCompat.checkSelfPermission(AppApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionQueue.poll();
            }
            showPermissionRequest();
        } else if (requestCode == BLE_SETTINGS_CODE) {
            if (ContextCompat.checkSelfPermission(AppApplication.appContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(AppApplication.appContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                permissionQueue.poll();
            }
            showPermissionRequest();
        } else if (requestCode == LOCAL_NETWORK_SETTINGS_CODE) {
            // 本地网络权限设置返回，继续扫描流程
            ZLog.d(TAG, "onActivityResult: back from local network app settings");
            continueShowPermission();
        } else if (requestCode == BLE_ENABLE_CODE) {
            if (!Utils.isBluetoothEnabled()) {
                permissionQueue.poll();
            }
            showPermissionRequest();
        }
    }

    /**
     * Null when no request is active, after the request was reset or reported, or after the
     * activity was collected.
     */
    public Context getCurActivity() {
        return this.activityRef == null ? null : this.activityRef.get();
    }

    public NetConfigAbility getNetConfigAbility() {
        ZLog.d(TAG, "getNetConfigAbility: return " + curNetConfigAbility);
        return curNetConfigAbility;
    }

    public void setJumpType(String type) {
        this.jumpType = type;
    }

    public String getJumpType() {
        return jumpType;
    }

    /**
     * Returns by priority: a ConnectInfo for a matched AP, else a ConnectInfo built from curSsid,
     * else curNetConfigDevice, else curBleDeviceInfo, else null. Callers must check the runtime
     * type.
     */
    public Object getCurAPInfo() {
        ConnectInfo connectInfo = new ConnectInfo();
        if (this.curApInfo != null) {
            connectInfo.AP_id = this.curApInfo.AP_id;
            connectInfo.soft_AP_ssid = this.curApInfo.scanResult.SSID;
            connectInfo.soft_AP_preSharedKey = "";
            ZLog.d(TAG, "getCurAPInfo: " + connectInfo.soft_AP_ssid);
            return connectInfo;
        } else {
            if (!TextUtils.isEmpty(this.curSsid)) {
                ZLog.d(TAG, "getCurAPInfo: curApInfo = null; " + this.curSsid);
                connectInfo.soft_AP_ssid = this.curSsid;
                connectInfo.soft_AP_preSharedKey = "";
                // AP_id is the text after the last underscore. Example: "dev_123456" gives
                // "123456". Without an underscore, AP_id is left unset.
                int ap_id_index = this.curSsid.lastIndexOf("_");
                if (ap_id_index != -1) {
                    connectInfo.AP_id = this.curSsid.substring(ap_id_index + 1);
                } else {
                    ZLog.d(TAG, "getCurAPInfo: curApInfo = null, exception: substring not found");
                }
                return connectInfo;
            }
            if (curNetConfigDevice != null) {
                return curNetConfigDevice;
            }
            if (curBleDeviceInfo != null) {
                return curBleDeviceInfo;
            }
            return null;
        }
    }

    public ScanResult getCurAPInfoScanResult(String ssid) {
        // Only the stored AP's ScanResult is returned, and only when the SSID equals it exactly.
        if (!TextUtils.isEmpty(ssid) && this.curApInfo != null && ssid.equals(this.curApInfo.scanResult.SSID)) {
            return this.curApInfo.scanResult;
        }
        return null;
    }

    public String getCurModel() {
        return curModel;
    }

    public String getDeviceModel() {
        ZLog.d(TAG, "getDeviceModel: " + curModel);
        return curModel;
    }

    public String getDeviceOdm() {
        ZLog.d(TAG, "getDeviceOdm: " + curOdm);
        return curOdm;
    }

    /**
     * Set when Bluetooth discovery starts and cleared by status 1. The Bluetooth flags are
     * finished by status 2 only while it is false.
     */
    public volatile boolean btDiscovering;

    /**
     * Maps an oid to the time stored by setBindOidAndTime. isShowApAfterBind scans all entries by
     * suffix.
     */
    public Map<String, Long> bindOidTimes = new HashMap<>();

    /**
     * 记录up到前台的界面
     */
    public HashMap<String, Integer> lastActivityHashes = new HashMap<>();
    public static final long BIND_TIMEOUT_MS = 120000L;    // after bind, 2min not show AP
    /**
     * 扫码sdk回调使用
     */
    public DiscoveryCallBack discoveryCallBack;
    /**
     * Null outside an active request. It is cleared by resetParms and after a report.
     */
    public WeakReference<Context> activityRef;
    /**
     * The timeout runnable pending on mainHandler, or null when none is pending.
     */
    public Runnable delayedTimeoutTask;
    /**
     * The outer deque holds steps and each inner deque holds request codes for one step.
     * showPermissionRequest peeks the outer deque and polls the inner one, while onActivityResult
     * polls the outer deque to drop a whole step.
     */
    public ConcurrentLinkedDeque<ConcurrentLinkedDeque<Integer>> permissionQueue = new ConcurrentLinkedDeque<>();
    /**
     * At most one dialog is tracked. Its dismiss listener sets this field back to null.
     */
    public AlertDialog netConfigDialog;
    /**
     * Discovery and Wi-Fi-list results are posted here, so the lists and flags are written on the
     * main thread.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so AP discovery and Wi-Fi-list calls run one at a time in submission order.
     */
    public final ExecutorService workExecutor = Executors.newSingleThreadExecutor();
    /**
     * discoverType is the current bitmask and may lose bits in registerDiscovery. discoverTypeCopy
     * holds the bitmask as requested, for addDevice.
     */
    public int discoverType, discoverTypeCopy;
}
