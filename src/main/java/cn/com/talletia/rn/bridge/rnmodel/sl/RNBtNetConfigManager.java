/*
 * Exposes Bluetooth discovery and Wi-Fi provisioning to React Native JavaScript as
 * promise-returning methods, plus one synchronous Bluetooth check. The expected order is
 * initBtService, then findBtDeviceWithOidRN, which scans in timed rounds, caches a matching bound
 * device under the given serial and records that serial in curOid. doBtNetConfig then reads that
 * cache to connect, optionally authenticate, and send the SSID and password, and
 * checkBtNetConfigResult queries the device recorded in curOid. The in-flight config and query
 * promises live in fields and are handed out only through synchronized take and reject helpers, so
 * the service callback, the 3-second timeout, a disconnect, a newer request or deInitBtService can
 * each settle one, and whichever comes later finds nothing left.
 */
package cn.com.talletia.rn.bridge.rnmodel.sl;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.utils.Utils;
import com.talletia.distbus.blebus.ble.AuthInfo;
import com.talletia.distbus.blebus.callback.DeviceEventCallback;
import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.blebus.model.NetConfigDevice;
import com.talletia.dsp.iot.BTService;
import com.talletia.dsp.iot.callback.BtDiscoverCallback;
import com.talletia.dsp.netconfig.NetConfigService;
import com.talletia.dsp.netconfig.callback.AuthResponseHandler;
import com.talletia.dsp.netconfig.callback.BleConnectCallback;
import com.talletia.dsp.netconfig.callback.BleDisconnectCallback;
import com.talletia.dsp.netconfig.callback.ConnectDeviceCallback;
import com.talletia.dsp.netconfig.callback.DeviceInfoCallback;
import com.talletia.dsp.netconfig.callback.NetConfigCallback;
import com.talletia.dsp.netconfig.model.ConnectInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 蓝牙网络配置管理器 - React Native Bridge
 * 提供蓝牙设备发现、连接、网络配置等功能
 */
public class RNBtNetConfigManager extends ReactContextBaseJavaModule {

    private static final String TAG = "RNBtNetConfigManager";
    /**
     * Returned by getName; JavaScript looks the module up by this string.
     */
    private static final String MODULE_NAME = "RNBtNetConfigManager";
    // 当前操作的设备OID - 声明为 volatile，保证多线程间的可见性
    private volatile String curOid; // 用于标识当前要操作的设备SN
    // 设备缓存 - 使用 ConcurrentHashMap 支持多线程并发访问
    private final ConcurrentHashMap<String, NetConfigDevice> deviceCache = new ConcurrentHashMap<>();
    /**
     * Read by PollTask before each run and after it reschedules itself. stopPolling sets it while
     * it clears the handler and resets it to false before returning.
     */
    private volatile boolean pollingCancelled; // 标记轮询是否被取消，用于通知轮询任务停止
    /**
     * Holds at most one pending config promise; replaced and cleared only through the synchronized
     * helpers below.
     */
    private volatile Promise configPromise; // 保存 configDeviceNet 的 Promise，用于断连时提前 settle
    /**
     * Holds at most one pending status-query promise, managed the same way as configPromise.
     */
    private volatile Promise queryPromise; // 保存 checkBtNetConfigResult 的 Promise，用于断连时提前 settle
    /**
     * The main-looper handler of the current search; findBtDeviceWithOidRN compares against it to
     * tell whether its own search is still current, and stopPolling sets it to null.
     */
    private volatile Handler pollHandler;
    private Promise pollPromise; // 保存 findBtDeviceWithOidRN 的 Promise，用于deInit时提前结束
    /**
     * Copied into every AuthInfo built by getAuthInfo, whatever device or user is involved.
     */
    private static final String uuid = "27c3ff9a-4f1d-45e7-9280-e9deeb0e26db";

    public RNBtNetConfigManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Blocking synchronous, so JavaScript receives the boolean directly instead of a promise; the
     * other entry points also call it as a plain Java method before touching Bluetooth.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isBluetoothOn() {
        Log.d(TAG, "isBluetoothOn");
        // Both a missing adapter and any exception map to false, so callers cannot tell "no
        // Bluetooth hardware" from "turned off".
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                Log.w(TAG, "Bluetooth adapter not available");
                return false;
            }
            return bluetoothAdapter.isEnabled();
        } catch (Exception e) {
            Log.e(TAG, "isBluetoothOn error: " + e.getMessage());
            return false;
        }
    }

    /**
     * 初始化蓝牙服务
     *
     * @param promise Promise，成功时返回提示字符串
     */
    @ReactMethod
    public void initBtService(Promise promise) {
        Log.d(TAG, "initBtService");
        // Each check rejects with its own code and returns, so the service is initialized only
        // when Bluetooth exists, is enabled and a live activity is attached.
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                promise.reject("BLUETOOTH_NOT_SUPPORTED", "Device does not support Bluetooth");
                return;
            }
            if (!bluetoothAdapter.isEnabled()) {
                promise.reject("BLUETOOTH_OFF", "Bluetooth is disabled");
                return;
            }
            ReactApplicationContext reactContext = getReactApplicationContext();
            if (reactContext == null) {
                promise.reject("INIT_FAILED", "reactContext is null");
                return;
            }
            Activity activity = getCurrentActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                promise.reject("INIT_FAILED", "activity is null");
                return;
            }
            // Passes the application context rather than the activity itself to the service.
            NetConfigService.getInstance().init(activity.getApplicationContext());
            promise.resolve("Bluetooth service initialized successfully");
        } catch (Exception e) {
            Log.e(TAG, "initBtService error: " + e.getMessage());
            promise.reject("INIT_FAILED","Failed to initialize Bluetooth service: " + e.getMessage());
        }
    }

    /**
     * 根据OID（设备序列号）查找蓝牙设备
     * 使用轮询机制：每次扫描超时5秒，扫描7次后仍未找到则放弃
     *
     * @param sn      设备序列号（oid）
     * @param promise Promise，resolve(true) 表示已找到并缓存，resolve(false) 表示未找到
     */
    @ReactMethod
    public void findBtDeviceWithOidRN(String sn, Promise promise) {
        Log.d(TAG, "findBtDeviceWithOidRN, sn: " + sn);
        // Bluetooth state is checked before the serial, so an empty serial with Bluetooth off is
        // reported as BLUETOOTH_OFF.
        try {
            if (!isBluetoothOn()) {
                promise.reject("BLUETOOTH_OFF", "findBtDeviceWithOid: Bluetooth is not available. Please enable Bluetooth.");
                return;
            }
            if (sn == null || sn.isEmpty()) {
                promise.reject("INVALID_PARAM", "SN cannot be empty");
                return;
            }
            // Recorded before any device is found; a later checkBtNetConfigResult with no cache
            // entry then fails with DEVICE_NOT_FOUND rather than INVALID_STATE.
            curOid = sn;

            // Cancels any earlier search and rejects its promise with POLLING_CANCELLED before
            // this one installs its own handler and promise.
            stopPolling();

            // A fresh handler per search, so removeCallbacksAndMessages on it touches only this
            // search's queued runs and the identity check below can detect replacement.
            Handler handler = new Handler(Looper.getMainLooper());
            pollHandler = handler;
            pollPromise = promise;

            // Runs on the main looper; each run starts one 5-second discovery and reschedules
            // itself 5 seconds later. Runs happen at 0, 5, ..., 30 seconds (count 1 to 7), and the
            // run at 35 seconds sees count 8 and resolves false.
            class PollTask implements Runnable {
                /**
                 * Set once this search resolves, by a match or by the round limit; later runs and
                 * late discovery results then return without touching the promise.
                 */
                volatile boolean settled = false;
                int count = 0;

                @Override
                public void run() {
                    // The cancel flag is only true while stopPolling is running, so this mainly
                    // catches a run that races with a stop.
                    if (settled || pollingCancelled) {
                        return;
                    }
                    count++;
                    // 每次轮询超时5秒，最多轮询7次
                    if (count > 7) {
                        Log.d(TAG, "findBtDeviceWithOidRN: timeout after 35s, resolve false");
                        settled = true;
                        // Drops the already queued next run so no further discovery starts after
                        // the promise is resolved.
                        handler.removeCallbacksAndMessages(null);
                        promise.resolve(Boolean.FALSE);
                        return;
                    }
                    Log.d(TAG, "findBtDeviceWithOidRN: poll #" + count);
                    // Only the net-config result list is handled; plain BLE results and status
                    // updates are ignored.
                    BTService.getInstance().discoveryService(new BtDiscoverCallback() {
                        @Override
                        public void onBtNetConfigDiscoverResult(List<NetConfigDevice> list) {
                            if (settled) {
                                return;
                            }
                            // A null list is not a failure; the search simply waits for the next
                            // round.
                            if (list == null) {
                                return;
                            }
                            for (NetConfigDevice item : list) {
                                Log.d(TAG, "onBtNetConfigDiscoverResult: " + item.getBleDeviceInfo());
                                // Matches when the requested serial ends with the device's SN,
                                // e.g. a request for "AB1234" matches a device reporting "1234",
                                // and also a device reporting "" since every string ends with the
                                // empty string.
                                if (!sn.endsWith(item.getDeviceSN())) {
                                    continue;
                                }
                                // Only devices already bound are accepted; unbound ones with a
                                // matching SN are skipped.
                                if (!item.getBleDeviceInfo().binded) {
                                    continue;
                                }
                                Log.d(TAG, "findBtDeviceWithOidRN: found binded device, cache and resolve true");
                                // Cached under the requested serial so doBtNetConfig and
                                // checkBtNetConfigResult can find it by the same key.
                                deviceCache.put(sn, item);
                                settled = true;
                                handler.removeCallbacksAndMessages(null);
                                promise.resolve(Boolean.TRUE);
                                return;
                            }
                        }

                        @Override
                        public void onBtDiscoverResult(List<BleDeviceInfo> list) {
                        }

                        @Override
                        public void onBtDiscoverStatus(int status) {
                        }
                    }, 5000L);

                    // Rescheduled whether or not this round's scan has reported yet, so rounds can
                    // overlap with a still-running discovery.
                    handler.postDelayed(this, 5000);
                    // A search stopped meanwhile has already replaced or cleared pollHandler, so
                    // the run just queued is dropped again.
                    if (pollingCancelled || pollHandler != handler) {
                        handler.removeCallbacks(this);
                    }
                }
            }

            // The first round starts at once rather than after 5 seconds.
            handler.post(new PollTask());
        } catch (Exception e) {
            Log.e(TAG, "findBtDeviceWithOidRN error: " + e.getMessage());
            promise.reject("FIND_DEVICE_ERROR", "Failed to find device: " + e.getMessage());
        }
    }

    /**
     * 将网络配置结果转换为 WritableMap
     */
    final WritableMap buildResultMap(int retCode, String retStr) {
        // A null retStr becomes an empty string, e.g. (200, null) gives retCode 200 and retStr "".
        WritableMap map = new WritableNativeMap();
        map.putInt("retCode", retCode);
        map.putString("retStr", retStr != null ? retStr : "");
        return map;
    }

    /**
     * 配置设备网络
     * 设置 3 秒超时，使用 synchronized 保护 Promise 访问
     */
    final void configDeviceNet(String deviceId, String SSID, String PWD, Promise promise) {
        // 保存 Promise 供断连时提前 settle
        rejectPendingConfig("CONFIG_REPLACED", "Config device net replaced by a newer request");
        // Stored after the previous request was rejected, so only one config promise is pending at
        // a time.
        configPromise = promise;
        // 3秒超时
        Handler timeoutHandler = new Handler(Looper.getMainLooper());
        // Rejects only if this request's promise is still the stored one; if a disconnect, newer
        // request or reply already took it, the timeout does nothing.
        Runnable timeoutRunnable = () -> {
            Log.w(TAG, "configDeviceNet: timeout after 3s");
            Promise p = takeConfigPromiseIf(promise);
            if (p != null) {
                p.reject("CONFIG_TIMEOUT", "Config device net timeout");
            }
        };
        // Posted before the service call so the catch block below can still remove it if that call
        // throws.
        timeoutHandler.postDelayed(timeoutRunnable, 3000);

        try {
            NetConfigService.getInstance().configDeviceNet(deviceId,
                    NetConfigService.CmdType.CONFIG, buildNetConfigConnectInfo(SSID, PWD),
                    (resultCode, response) -> {
                        Log.d(TAG, "onNetConfigResult: resultCode=" + resultCode + ", response=" + response);
                        // Cancels the timeout first so it cannot reject a promise this reply is
                        // about to resolve.
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        // 若已被断连/超时提前 settle，这里不再 resolve
                        Promise p = takeConfigPromiseIf(promise);
                        if (p != null) {
                            // The device's result code and text are resolved as data, so a
                            // non-success code still resolves rather than rejects.
                            promise.resolve(buildResultMap(resultCode, response));
                        } else {
                            Log.w(TAG, "configDeviceNet callback ignored: Promise already settled by disconnect/timeout");
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, "configDeviceNet sync error: " + e.getMessage());
            timeoutHandler.removeCallbacks(timeoutRunnable);
            Promise p = takeConfigPromiseIf(promise);
            if (p != null) {
                // A synchronous failure resolves with retCode -99 instead of rejecting, matching
                // the other failure results of doBtNetConfig.
                promise.resolve(buildResultMap(-99, "Config failed: " + e.getMessage()));
            }
        }
    }

    /**
     * 构建 ConnectInfo 对象
     */
    private ConnectInfo buildNetConfigConnectInfo(String SSID, String PWD) {
        // Wraps the Wi-Fi credentials as a "netConfig" command for configDeviceNet; the password
        // is placed as given, including null.
        ConnectInfo ci = new ConnectInfo();
        ci.endMsg = true;
        ci.cmd = "netConfig";
        ci.soft_AP_ssid = SSID;
        ci.soft_AP_preSharedKey = PWD;
        return ci;
    }

    /**
     * 创建认证信息对象
     */
    final AuthInfo getAuthInfo(String deviceId,String userId) {
        AuthInfo authInfo = new AuthInfo();
        // The device id is converted by Utils before being sent, and authCode and authCodeId are
        // fresh 16-unit random hex values on every call, so each session gets new codes.
        String deviceUuid = Utils.generateDeviceUUID(deviceId);
        authInfo.deviceId = deviceUuid;
        String authCode = Utils.generateRandomHex(16);
        authInfo.authCode = authCode;
        String authCodeId = Utils.generateRandomHex(16);
        authInfo.authCodeId = authCodeId;
        // Only a hash of the user id goes into the auth info.
        authInfo.uidHash = Utils.calculateUidHashHex(userId);
        authInfo.uuid = uuid;
        return authInfo;
    }

    /**
     * 给设备配置网络
     *
     * @param oid      设备序列号（oid）
     * @param SSID     WiFi SSID
     * @param PWD      WiFi 密码
     * @param promise  Promise，返回配置结果对象
     */
    @ReactMethod
    public void doBtNetConfig(String oid, String SSID, String PWD, Promise promise) {
        // Logs the serial and SSID but not the password.
        Log.d(TAG, "doBtNetConfig, sn: " + oid + ", ssid: " + SSID);
        try {
            // Precondition failures reject; every failure after the device is found resolves a
            // result map instead, so JavaScript must inspect retCode.
            if (!isBluetoothOn()) {
                promise.reject("BLUETOOTH_OFF", "doBtNetConfig: Bluetooth is not available. Please enable Bluetooth.");
                return;
            }
            // 参数校验
            if (oid == null || oid.isEmpty()) {
                promise.reject("INVALID_PARAM", "SN cannot be empty");
                return;
            }
            if (SSID == null || SSID.isEmpty()) {
                promise.reject("INVALID_PARAM", "SSID cannot be empty");
                return;
            }

            // 从缓存中获取设备信息
            NetConfigDevice deviceInfo = deviceCache.get(oid);
            // Requires a prior successful findBtDeviceWithOidRN with the same serial, since the
            // cache is filled only there.
            if (deviceInfo == null) {
                promise.reject("DEVICE_NOT_FOUND", "Device not found in cache, call findBtDeviceWithOidRN first");
                return;
            }
            // 优先ble连接
            int versionCode = deviceInfo.getCurrentVersion();
            // Version 3 and above go over the BLE path (connect, read capabilities, optional
            // auth); e.g. version 2 takes the connectDevice path in the else branch.
            if (versionCode >= 3) { // 优先ble连接
                NetConfigService.getInstance().connectBle(deviceInfo.getBleDeviceInfo(), new BleConnectCallback() {
                    @Override
                    public void onSuccess() {
                        // Capabilities are read only after the BLE link is up, since they decide
                        // whether an auth session is needed.
                        NetConfigService.getInstance().getDeviceInfo(deviceInfo.getDeviceId(), new DeviceInfoCallback() {
                            @Override
                            public void onSuccess(String deviceDetail, String deviceCapability) {
                                Log.d(TAG, "bleConnectDevice getDeviceInfo onSuccess: deviceDetail = " + deviceDetail + ",deviceCapability = " + deviceCapability);
                                // bluetooth >> 判断 authType 是否等于 1，解析失败按 0 处理
                                int authType = 0;
                                // If deviceCapability is not valid JSON or lacks authType,
                                // authType stays 0 and the auth session is skipped.
                                try {
                                    JSONObject json = new JSONObject(deviceCapability);
                                    authType = json.getInt("authType");
                                } catch (JSONException e) {
                                    Log.e(TAG, "bleConnectDevice parse capability error: " + e.getMessage());
                                }
                                // Any value other than 1, such as 0 or 2, configures the network
                                // directly.
                                if (authType != 1) {
                                    Log.d(TAG, "bleConnectDevice authType(" + authType + ") != 1, skip openAuthSession");
                                    // bluetooth >> 配网
                                    configDeviceNet(deviceInfo.getDeviceId(), SSID, PWD, promise);
                                    return;
                                }

                                // Builds auth info from the current app user; the auth session
                                // must succeed before the network is configured.
                                AuthInfo authInfo = getAuthInfo(deviceInfo.getDeviceId(),
                                        AppMainBackend.getInstance().getUserId());
                                Log.d(TAG, "bleConnectDevice authInfo: deviceId=" + authInfo.deviceId + ",authCodeId=" + authInfo.authCodeId + ",uidHash=" + authInfo.uidHash);
                                NetConfigService.getInstance().openAuthSession(deviceInfo.getDeviceId(),authInfo, new AuthResponseHandler() {
                                    @Override
                                    public void onSuccess() {
                                        Log.d(TAG, "bleConnectDevice openAuthSession onSuccess");
                                        // bluetooth >> 配网
                                        String deviceId = deviceInfo.getDeviceId();
                                        // Configuration is started before the event callback is
                                        // registered, so events arriving in between are not
                                        // logged.
                                        configDeviceNet(deviceId, SSID, PWD, promise);

                                        NetConfigService.getInstance().registerEventCallback(deviceInfo.getDeviceId(), new DeviceEventCallback() {
                                            @Override
                                            public void onEvent(String msg) {
                                                Log.d(TAG, "bleConnectDevice DeviceEventCallback onEvent: " + msg);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(int code) {
                                        Log.e(TAG, "bleConnectDevice openAuthSession onFail, code=" + code);
                                        // An auth failure resolves with the service's code; no
                                        // network configuration is attempted.
                                        promise.resolve(buildResultMap(code, "Auth session failed"));
                                    }
                                });
                            }

                            @Override
                            public void onFail(int code) {
                                // The failure code from the service becomes retCode.
                                Log.e(TAG, "bleConnectDevice getDeviceInfo onFail, code=" + code);
                                // bluetooth >> 失败
                                promise.resolve(buildResultMap(code, "Get device info failed"));
                            }
                        });
                    }

                    @Override
                    public void onFail(int code) {
                        // A failed BLE connect resolves with the service's code.
                        Log.e(TAG, "bleConnectDevice connectBle onFail, code=" + code);
                        // bluetooth >> 失败
                        promise.resolve(buildResultMap(code, "BLE connect failed"));
                    }

                    @Override
                    public void onBleDisconnect() {
                        // May fire long after the promises settled; the reject helpers then find
                        // null fields and do nothing.
                        Log.w(TAG, "bleConnectDevice onBleDisconnect");
                        // BLE 断连，提前 settle 悬挂的 Promise
                        rejectPendingQuery("BLE_DISCONNECT", "Device BLE disconnected");
                        rejectPendingConfig("BLE_DISCONNECT", "Device BLE disconnected");
                    }
                });
            } else {
                // 以往无法ble
                NetConfigService.getInstance().connectDevice(deviceInfo, new ConnectDeviceCallback() {

                    // Legacy connection path; the AP-connect notice is only logged.
                    @Override
                    public void onAPConnect(boolean isSSIDMatch) {
                        Log.d(TAG, "createConnect onAPConnect: " + isSSIDMatch);
                    }

                    @Override
                    public void onBusConnect(String deviceBusID, int resultCode) {
                        Log.d(TAG, "onBusConnect: deviceId = " + deviceBusID + "; i = " + resultCode);
                        // Only code 200 counts as connected, and configuration then targets the
                        // bus id reported here rather than the cached device id.
                        if (resultCode == 200) {
                            // bluetooth >> 配网
                            configDeviceNet(deviceBusID, SSID, PWD, promise);
                        } else {
                            // bluetooth >> 失败
                            promise.resolve(buildResultMap(resultCode, "connect failed"));
                        }
                    }

                    @Override
                    public void onBusDisconnect(String deviceId, int resultCode) {
                        // Both pending promises are settled on disconnect, including a query
                        // started from checkBtNetConfigResult for a different serial.
                        Log.d(TAG, "createConnect onBusDisconnect: resultCode = " + resultCode);
                        // 设备断连，提前 settle 悬挂的 Promise
                        rejectPendingQuery("DEVICE_DISCONNECT", "Device disconnected, code=" + resultCode);
                        rejectPendingConfig("DEVICE_DISCONNECT", "Device disconnected, code=" + resultCode);
                    }

                    @Override
                    public void onConnectTimeout() {
                        // A connect timeout resolves with retCode -1.
                        Log.e(TAG, "createConnect onConnectTimeout");
                        // 连接超时
                        promise.resolve(buildResultMap(-1, "Connect timeout"));
                    }
                });
            }
        } catch (Exception e) {
            // Any unexpected exception resolves with retCode -99 rather than rejecting.
            Log.e(TAG, "doBtNetConfig error: " + e.getMessage());
            promise.resolve(buildResultMap(-99, "Config failed: " + e.getMessage()));
        }
    }

    /**
     * 检查蓝牙网络配置结果
     *
     * @param promise Promise，返回配置结果
     */
    @ReactMethod
    public void checkBtNetConfigResult(Promise promise) {
        Log.d(TAG, "checkBtNetConfigResult, curOid=" + curOid);
        // Created outside the try so the catch block can remove the timeout it may have posted.
        Handler timeoutHandler = new Handler(Looper.getMainLooper());
        // Rejects after 3 seconds only if this call's promise is still the stored query.
        Runnable timeoutRunnable = () -> {
            Log.w(TAG, "checkBtNetConfigResult: query timeout after 3s");
            Promise p = takeQueryPromiseIf(promise);
            if (p != null) {
                p.reject("QUERY_TIMEOUT", "Query net config result timeout");
            }
        };
        try {
            // Uses the serial from the last findBtDeviceWithOidRN, not one passed in, so it
            // queries whichever device was searched for most recently.
            if (TextUtils.isEmpty(curOid)) {
                Log.w(TAG, "checkBtNetConfigResult: curOid is null, call findBtDeviceWithOidRN first");
                promise.reject("INVALID_STATE", "curOid is null, call findBtDeviceWithOidRN first");
                return;
            }
            NetConfigDevice deviceInfo = deviceCache.get(curOid);
            if (deviceInfo == null) {
                Log.w(TAG, "checkBtNetConfigResult: device not found in cache for oid=" + curOid);
                promise.reject("DEVICE_NOT_FOUND", "Device not found in cache");
                return;
            }
            // Rejects any earlier query with QUERY_REPLACED before this one is stored, keeping at
            // most one pending.
            rejectPendingQuery("QUERY_REPLACED", "Query replaced by a newer request");
            queryPromise = promise;
            // Started before the service call so a missing reply still ends the promise.
            timeoutHandler.postDelayed(timeoutRunnable, 3000);
            NetConfigService.getInstance().queryNetConfigResult(deviceInfo.getDeviceId(),
                    NetConfigService.CmdType.QUERY, new NetConfigCallback() {
                @Override
                public void onNetConfigResult(int resultCode, String response) {
                    Log.d(TAG, "checkBtNetConfigResult onNetConfigResult: resultCode=" + resultCode + ", response=" + response);
                    // Cancels the timeout before settling so the same promise is not rejected as
                    // well.
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    Promise p = takeQueryPromiseIf(promise);
                    if (p != null) {
                        // Any result code, success or not, is resolved as a result map.
                        promise.resolve(buildResultMap(resultCode, response));
                    } else {
                        Log.w(TAG, "checkBtNetConfigResult callback ignored: Promise already settled");
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "checkBtNetConfigResult error: " + e.getMessage());
            timeoutHandler.removeCallbacks(timeoutRunnable);
            // Clears the stored query only if it is this call's promise, then resolves with
            // retCode -99.
            takeQueryPromiseIf(promise);
            promise.resolve(buildResultMap(-99, "Check failed: " + e.getMessage()));
        }
    }

    /**
     * 反初始化蓝牙服务
     *
     * @param promise Promise，返回反初始化结果
     */
    @ReactMethod
    public void deInitBtService(Promise promise) {
        Log.d(TAG, "deInitBtService");
        try {
            // 停止轮询任务
            stopPolling();
            // 清理状态
            rejectPendingQuery("DEINIT", "BtService deinitialized");
            // Pending config and query promises are rejected with DEINIT so JavaScript is not left
            // waiting.
            rejectPendingConfig("DEINIT", "BtService deinitialized");
            // Must run before curOid and the cache are cleared, because it looks the device up
            // through both.
            disconnectCachedDevice();
            curOid = null;
            deviceCache.clear();

            promise.resolve("Bluetooth service deinitialized successfully");
        } catch (Exception e) {
            Log.e(TAG, "deInitBtService error: " + e.getMessage());
            stopPolling();
            curOid = null;
            deviceCache.clear();
            // On failure the stored promises are dropped without being settled, so later callbacks
            // or timeouts find nothing to resolve.
            takeQueryPromise();
            takeConfigPromise();
            promise.reject("DEINIT_ERROR","Failed to deinitialize Bluetooth service: " + e.getMessage());
        }
    }

    @NonNull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Chooses the transport the same way as doBtNetConfig, by version 3 or above, but falls back
     * to disconnectDevice when BLE info is missing; both callbacks ignore the outcome.
     */
    private void disconnectCachedDevice() {
        if (curOid == null) {
            return;
        }
        NetConfigDevice deviceInfo = deviceCache.get(curOid);
        if (deviceInfo == null) {
            return;
        }
        int versionCode = deviceInfo.getCurrentVersion();
        if (versionCode >= 3 && deviceInfo.getBleDeviceInfo() != null) {
            NetConfigService.getInstance().disconnectBle(deviceInfo.getBleDeviceInfo(), new BleDisconnectCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(int errorCode) {
                }
            });
        } else {
            NetConfigService.getInstance().disconnectDevice(deviceInfo.getDeviceId(), new ConnectDeviceCallback() {
                @Override
                public void onAPConnect(boolean isSSIDMatch) {
                }

                @Override
                public void onBusConnect(String deviceBusID, int resultCode) {
                }

                @Override
                public void onConnectTimeout() {
                }

                @Override
                public void onBusDisconnect(String deviceBusID, int errorCode) {
                }
            });
        }
    }
    /**
     * 安全地 reject configPromise（防重复），供外部或超时回调调用
     */
    final synchronized void rejectPendingConfig(String code, String message) {
        if (configPromise != null) {
            Log.w(TAG, "rejectPendingConfig: code=" + code + ", message=" + message);
            try {
                configPromise.reject(code, message);
            } catch (Exception e) {
                Log.e(TAG, "rejectPendingConfig error: " + e.getMessage());
            }
            configPromise = null;
        }
    }
    /**
     * 停止轮询任务
     * 设置 pollingCancelled 标志，清除待执行的 Handler 回调，安全地 reject pollPromise
     */
    private void stopPolling() {
        // Held true while the handler is cleared so a run racing with the stop returns early or
        // removes the run it just queued.
        pollingCancelled = true;
        Handler handler = pollHandler;
        if (handler != null) {
            // Cleared before removing callbacks so a running PollTask sees pollHandler != handler
            // and drops its rescheduled run.
            pollHandler = null;
            handler.removeCallbacksAndMessages(null);
        }
        Promise promise = pollPromise;
        if (promise != null) {
            // Rejects whatever promise is stored, with the message naming deInitBtService even
            // when a new search called this.
            promise.reject("POLLING_CANCELLED", "Polling cancelled by deInitBtService");
            pollPromise = null;
        }
        // Reset before returning so the search started next is not seen as cancelled.
        pollingCancelled = false;
    }
    /**
     * 安全地取出并清空 configPromise（防重复）
     */
    private synchronized Promise takeConfigPromise() {
        Promise p = configPromise;
        configPromise = null;
        return p;
    }
    /**
     * 安全地 reject queryPromise（防重复），供外部或超时回调调用
     */
    final synchronized void rejectPendingQuery(String code, String message) {
        if (queryPromise != null) {
            Log.w(TAG, "rejectPendingQuery: code=" + code + ", message=" + message);
            try {
                queryPromise.reject(code, message);
            } catch (Exception e) {
                Log.e(TAG, "rejectPendingQuery error: " + e.getMessage());
            }
            queryPromise = null;
        }
    }
    /**
     * 安全地取出并清空 queryPromise（防重复）
     */
    private synchronized Promise takeQueryPromise() {
        Promise p = queryPromise;
        queryPromise = null;
        return p;
    }
    /**
     * 仅当 queryPromise 仍为 expected 时取出并清空
     */
    private synchronized Promise takeQueryPromiseIf(Promise expected) {
        if (queryPromise != expected) {
            return null;
        }
        queryPromise = null;
        return expected;
    }
    /**
     * 仅当 configPromise 仍为 expected 时取出并清空
     */
    private synchronized Promise takeConfigPromiseIf(Promise expected) {
        if (configPromise != expected) {
            return null;
        }
        configPromise = null;
        return expected;
    }

}
