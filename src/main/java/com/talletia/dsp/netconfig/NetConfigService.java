/*
 * Drives device network provisioning over three channels: CoAP over Wi-Fi through CoapMgr, a
 * single local BleGattClient (the OLD flow), and the shared BusBleMgr with an authenticated
 * session (the NEW flow). A process-wide singleton keeps per-device flow and session-ready maps,
 * which configDeviceNet and queryNetConfigResult read to pick the channel for each command. Wi-Fi
 * provisioning joins the device's soft AP, multicasts for services in up to three 200 ms windows,
 * and opens CoAP to the netConfigService of the first device whose id contains the AP id. The NEW
 * flow runs connectBle, then openAuthSession, before its config, bind or query commands are
 * accepted. init must run first, since it sets the context, the worker HandlerThread and the
 * BusBleMgr that the other methods use.
 */
package com.talletia.dsp.netconfig;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talletia.distbus.blebus.ble.AuthInfo;
import com.talletia.distbus.blebus.ble.BaseEncryptTool;
import com.talletia.distbus.blebus.ble.BleConstants;
import com.talletia.distbus.blebus.ble.BleUtil;
import com.talletia.distbus.blebus.ble.BusBleMgr;
import com.talletia.distbus.blebus.callback.BusBleConnectCallback;
import com.talletia.distbus.blebus.callback.BusBleDisconnectCallback;
import com.talletia.distbus.blebus.callback.BusBleResponseHandler;
import com.talletia.distbus.blebus.callback.DeviceEventCallback;
import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.blebus.model.NetConfigDevice;
import com.talletia.distbus.coap.CoapMgr;
import com.talletia.distbus.coap.callback.ConnectCallback;
import com.talletia.distbus.coap.callback.MulticastCallback;
import com.talletia.distbus.coap.callback.ReceiveCallback;
import com.talletia.distbus.coap.callback.ResponseHandler;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.distbus.coap.model.RequestMsg;
import com.talletia.distbus.coap.model.ServiceInfo;
import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.dsp.netconfig.ble.BleGattClient;
import com.talletia.dsp.netconfig.callback.AuthResponseHandler;
import com.talletia.dsp.netconfig.callback.BleConnectCallback;
import com.talletia.dsp.netconfig.callback.BleDisconnectCallback;
import com.talletia.dsp.netconfig.callback.ConnectDeviceCallback;
import com.talletia.dsp.netconfig.callback.DeviceInfoCallback;
import com.talletia.dsp.netconfig.callback.DiscoverServiceCallback;
import com.talletia.dsp.netconfig.callback.DiscoveryCallback;
import com.talletia.dsp.netconfig.callback.NetConfigCallback;
import com.talletia.dsp.netconfig.callback.NetConfigVersionCallback;
import com.talletia.dsp.netconfig.callback.WifiListCallback;
import com.talletia.dsp.netconfig.callback.WiredDiscoveryCallback;
import com.talletia.dsp.netconfig.model.APInfo;
import com.talletia.dsp.netconfig.model.ConnectInfo;
import com.talletia.dsp.netconfig.utils.WifiUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class NetConfigService {
    /**
     * Bit flags for discovery(). Callers may OR them, so 3 selects both, but discovery() acts only
     * on the AP bit (value 1), which starts an access point scan through WifiUtils.
     */
    public static final int DISCOVERY_TYPE_AP = 1;
    public static final int DISCOVERY_TYPE_BLE = 2;
    private static final String TAG = "NetConfigService";
    /**
     * Eagerly created singleton. All state below is per process, so callers provisioning at the
     * same time share the one bleGattClient, retry counter and discovery state.
     */
    private static final NetConfigService instance = new NetConfigService();
    /**
     * 100 * 20 = 2000 ms. This is how long a queued BLE connect waits for the close callback of
     * the previous GATT client before connectDevice forces it to run.
     */
    private static final long GATT_CLOSE_TIMEOUT_MS = 100 * 20;
    /**
     * Length of each multicast discovery window. With MAX_RETRY_DISCOVER_COUNT of 3, a network
     * with no devices is reported as timed out after three windows, about 600 ms plus the time
     * Wi-Fi binding takes.
     */
    private static final long DISCOVER_ALL_SERVICE_TIMEOUT_MS = 200;
    private static final int MAX_RETRY_DISCOVER_COUNT = 3;
    /**
     * Delay, posted on mHandler, between the close callback arriving and a queued connect actually
     * running.
     */
    private static final long GATT_CONNECT_DELAY_MS = 100;
    /**
     * Retries allowed after the first GATT attempt, so a connect makes at most three attempts:
     * currentRetryCount goes 0 to 1 to 2 across two retries, and the failure after that is
     * reported.
     */
    private static final int MAX_RETRY_CONNECT_COUNT = 2;
    /**
     * Pause between a connect attempt failing with result 308 and the next attempt.
     */
    private static final long RETRY_DELAY_MS = 500;
    /**
     * Gap in ms, used in getDeviceInfo, between receiving the getNetCfgVer reply and sending the
     * getDeviceInfo message.
     */
    private static final int DELAY_SEND_SECOND_MSG_TIME = 100;
    /**
     * Product id passed to createEncryptTool when the session cipher is built.
     * doCreateSessionAndNegotiateKey always uses this constant.
     */
    private static final String DEFAULT_PRODUCT_ID = "2EKT";
    /**
     * Main-looper handler that holds only the discovery timeout tasks. discoverAllServiceWithRetry
     * and deInit clear it with removeCallbacksAndMessages(null), which drops every task pending on
     * it.
     */
    private final Handler connectTimeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Single worker thread used to delay the second getDeviceInfo message. That query then runs on
     * this executor's thread, not on the thread that delivered the version reply.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Protocol flow per device: OLD after doConnectDevice succeeds, NEW after connectBle succeeds.
     * configDeviceNet and queryNetConfigResult treat a missing entry like OLD. Entries are dropped
     * on disconnect and in deInit.
     */
    private final Map<String, NetCfgFlow> flowByDeviceId = new ConcurrentHashMap<>();
    /**
     * TRUE only after doCreateSessionAndNegotiateKey builds the encrypt tool with result 200.
     * NEW-flow commands are refused while the entry is FALSE or absent.
     */
    private final Map<String, Boolean> sessionReadyByDeviceId = new ConcurrentHashMap<>();
    /**
     * The single OLD-flow GATT client, so only one device can be connected this way at a time.
     * Each doConnectDevice call closes the previous client before creating a new one.
     */
    private BleGattClient bleGattClient;
    private Context mContext;
    /**
     * Worker thread and its handler, used for GATT client callbacks, connect retries and the
     * queued-connect timeout. initBle creates them; deInitBle quits the thread and sets mHandler
     * to null.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private String lastKnownProductId = DEFAULT_PRODUCT_ID;
    private BusBleMgr mBusBleMgr;
    /**
     * Guarded by discoverLock and true while a discovery attempt runs. A second discoverAllService
     * call made during that time is dropped without any callback.
     */
    private volatile boolean isDiscovering = false;
    private final Object discoverLock = new Object();
    /**
     * Set when the current attempt is closed (by finishDiscovery, onNetworkDisconnected or deInit)
     * and reset when each attempt starts. Multicast results and the bind callback check it and do
     * nothing once it is set.
     */
    private final AtomicBoolean isDiscoveryFinished = new AtomicBoolean(false);
    private ConnectDeviceCallback pendingConnectCallback;
    /**
     * Failed attempts retried so far for the current connectDevice(NetConfigDevice) call. It is
     * reset on success, on a result that is not retried, on disconnect and when the retries run
     * out.
     */
    private int currentRetryCount = 0;
    /**
     * The delayed retry posted on mHandler, kept so cancelRetryConnect can remove it.
     */
    private Runnable retryConnectTask;
    /**
     * True from the moment disconnectDevice starts an OLD-flow close until its close callback
     * arrives or the 2000 ms timeout fires. While it is set, connectDevice queues the request
     * instead of connecting. It is written under disconnectLock everywhere except
     * disconnectDevice.
     */
    private volatile boolean isWaitingForDisconnect = false;
    private final Object disconnectLock = new Object();
    /**
     * Connect request queued while a close is pending. Whichever comes first, the close callback
     * or connectTimeoutTask, runs it under disconnectLock and then clears it.
     */
    private Runnable pendingConnectTask = null;
    /**
     * Forces the queued connect after GATT_CLOSE_TIMEOUT_MS if the close callback does not arrive.
     * The close callback removes it from mHandler when it does arrive.
     */
    private Runnable connectTimeoutTask = null;
    private NetConfigDevice pendingConnectDevice;

    public static NetConfigService getInstance() {
        return instance;
    }

    /**
     * First step of openAuthSession. It sends deviceId, uidHash, uuid and the auth code pair to
     * the device as a CMD_TYPE_AUTH_CODE message over BusBleMgr. authCode and authCodeId are sent
     * as hex of their UTF-8 bytes. Any failure code from the bus reaches responseHandler as -1, so
     * the original code is lost.
     */
    private void authSetup(String deviceId, AuthInfo authInfo, AuthResponseHandler responseHandler) {
        JSONObject obj = new JSONObject();
        obj.put("deviceId", authInfo.deviceId);
        obj.put("uidHash", authInfo.uidHash);
        // authCode/authCodeId 字段发送时转为 Hex
        String authCodeRaw = authInfo.authCode;
        String authCodeHex = BaseEncryptTool.bytesToHex(authCodeRaw.getBytes(StandardCharsets.UTF_8));
        LogUtil.d(TAG, "authCode trans to hex");
        String authCodeIdRaw = authInfo.authCodeId;
        String authCodeIdHex = BaseEncryptTool.bytesToHex(authCodeIdRaw.getBytes(StandardCharsets.UTF_8));
        LogUtil.d(TAG, "authCodeId: " + authCodeIdRaw + " trans to: " + authCodeIdHex);
        obj.put("authCode", authCodeHex);
        obj.put("authCodeId", authCodeIdHex);
        obj.put("uuid", authInfo.uuid);
        String senderInfo = obj.toString();
        LogUtil.d(TAG, "authSetup(), authInfo: " + authInfo);
        mBusBleMgr.sendAsyncMsg(deviceId, BleConstants.CMD_TYPE_AUTH_CODE, senderInfo,
                new BusBleResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.d(TAG, "authSetup() onSuccess, response: " + response);
                        responseHandler.onSuccess();
                    }

                    @Override
                    public void onFail(int result) {
                        responseHandler.onFail(-1);
                    }
                }, false);
    }

    /**
     * Removes a queued retry from mHandler and forgets it. If mHandler is already null, the
     * reference is kept and nothing is removed, which is why deInit calls this before deInitBle
     * clears the handler.
     */
    private void cancelRetryConnect() {
        if (mHandler != null && retryConnectTask != null) {
            mHandler.removeCallbacks(retryConnectTask);
            retryConnectTask = null;
        }
    }

    /**
     * Opens the CoAP link to a discovered device's netConfig service and passes both outcomes to
     * the caller. On result 200 it sets the CoapMgr timeout to 5 and selects the netConfigService
     * UUID for this device, so later sendCmd calls reach that service. Either way, the caller gets
     * onBusConnect with the device's base JSON and the raw result. The returned res is only
     * logged.
     */
    private void connectNetConfigService(final DeviceInfo deviceInfo, final ConnectDeviceCallback connectDeviceCallback) {
        LogUtil.d(TAG, "connectNetConfigService, device = " + deviceInfo);
        String res = CoapMgr.getInstance().connectDevice("netConfig.aar", deviceInfo.deviceId, new ConnectCallback() {
            @Override
            public void connectResult(int result) {
                LogUtil.d(TAG, "CoapMgr.getInstance().connectDevice connectResult: "
                        + result + "; deviceId: " + deviceInfo.deviceId);
                if (result == 200) {
                    CoapMgr.getInstance().setTimeOut(5);
                    CoapMgr.getInstance().setSelectServiceId(deviceInfo.deviceId, "187f8000-0000-1000-8000-cee435981700");
                }
                String deviceInfoString = deviceInfo.toJsonStringBaseOnly();
                LogUtil.d(TAG, "onBusConnect: " + deviceInfoString);
                connectDeviceCallback.onBusConnect(deviceInfoString, result);
            }

            @Override
            public void onConnectionDisconnect(int result) {
                LogUtil.d(TAG, "onConnectionDisconnect:" + result);
                connectDeviceCallback.onBusDisconnect(deviceInfo.deviceId, result);
            }
        });
        LogUtil.d(TAG, "connectNetConfigService, res = " + res);
    }

    /**
     * Tears down the OLD-flow BLE state in this order: drop the connected device's map entries,
     * close the client, clear any queued connect and its timeout, then stop the worker thread.
     */
    private void deInitBle() {
        if (bleGattClient != null) {
            flowByDeviceId.remove(bleGattClient.getBleDeviceInfo().deviceId);
            sessionReadyByDeviceId.remove(bleGattClient.getBleDeviceInfo().deviceId);
            bleGattClient.close();
            bleGattClient = null;
        }
        // 清理断开连接相关的状态
        synchronized (disconnectLock) {
            isWaitingForDisconnect = false;
            // The timeout is removed while mHandler still exists, because the handler is set to
            // null only further down.
            if (connectTimeoutTask != null && mHandler != null) {
                mHandler.removeCallbacks(connectTimeoutTask);
                connectTimeoutTask = null;
            }
            if (pendingConnectTask != null) {
                pendingConnectTask = null;
            }
        }
        // mHandler is cleared before quitSafely, so the null checks elsewhere stop posting to a
        // looper that is shutting down. quitSafely still runs messages that are already due and
        // drops the delayed ones.
        if (mHandlerThread != null) {
            mHandler = null;
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
    }

    /**
     * One discovery attempt; retryCount counts attempts from 0. It marks discovery busy, arms a
     * 200 ms timeout on the main looper, binds Wi-Fi through CoapMgr and sends two multicasts.
     * Each non-empty result replaces the device list and goes to the callback at once. The timeout
     * then either retries when nothing arrived and attempts remain, cleans up or delivers the
     * final list when devices were seen, or calls onDiscoverTimeout. Example: with no devices,
     * attempts 0 and 1 retry and attempt 2 calls onDiscoverTimeout.
     */
    private void discoverAllServiceWithRetry(DiscoverServiceCallback callback, int retryCount) {
        LogUtil.i(TAG, "discoverAllService sendMultiCast, retry count: " + retryCount);
        // The check and the set happen together under discoverLock, so two concurrent callers
        // cannot both start an attempt; the second returns silently. isDiscoveryFinished is reset
        // here because every attempt shares it.
        synchronized (discoverLock) {
            if (isDiscovering) {
                LogUtil.w(TAG, "discoverAllService already in progress, ignoring duplicate call");
                return;
            }
            isDiscovering = true;
            isDiscoveryFinished.set(false);
        }
        // State for this attempt, captured by the lambdas below. listLock guards the list because
        // multicast results and the main-looper timeout may arrive on different threads.
        final List<DeviceInfo> lastDeviceList = new ArrayList<>();
        final Object listLock = new Object(); // 专用锁保护列表访问
        final AtomicBoolean callbackReported = new AtomicBoolean(false); // 标记是否已经回调过
        // 重置发现状态并解绑WIFI
        final Runnable resetDiscovery = () -> {
            synchronized (discoverLock) {
                isDiscovering = false;
            }
            CoapMgr.getInstance().unBindWifi();
        };
        // Unlike resetDiscovery, this also sets isDiscoveryFinished, which makes late multicast
        // results and the bind callback of this attempt return early.
        final Runnable finishDiscovery = () -> {
            // 使用 CAS 确保只执行一次(日志打印 + 重置状态 + 解绑WIFI)
            if (isDiscoveryFinished.compareAndSet(false, true)) {
                LogUtil.d(TAG, "Finishing discoverAllService, last discover devices: " + lastDeviceList.size() + ", retry count: " + retryCount);
                resetDiscovery.run();
            } else {
                LogUtil.d(TAG, "Already finished, ignoring duplicate finish call, retry count: " + retryCount);
            }
        };
        final Runnable timeoutTask = () -> {
            LogUtil.w(TAG, "discoverAllService timeout after " + DISCOVER_ALL_SERVICE_TIMEOUT_MS + "ms, retry count: " + retryCount);
            // 超时时检查是否已经完成,如果已完成就不再处理
            if (isDiscoveryFinished.get()) {
                LogUtil.d(TAG, "Timeout triggered but already finished, ignoring");
                return;
            }
            final boolean isListEmpty;
            synchronized (listLock) {
                isListEmpty = lastDeviceList.isEmpty();
            }
            // The retry condition is retryCount < 2 with an empty list. Attempts 0 and 1 therefore
            // start the next attempt, and an empty attempt 2 falls through to the final timeout
            // branch.
            if (retryCount < MAX_RETRY_DISCOVER_COUNT - 1 && isListEmpty) {
                // 还有重试机会且列表为空,继续重试
                LogUtil.i(TAG, "No device found in " + DISCOVER_ALL_SERVICE_TIMEOUT_MS + "ms, will retry again. Current retry: " + retryCount);
                // finishDiscovery must run first because it clears isDiscovering. Without that,
                // the recursive call would see discovery still in progress and return without
                // scheduling anything.
                finishDiscovery.run();  // 先清理当前状态
                // The next attempt starts from this main-looper timeout. It arms a new timeout,
                // starts a new bind and sets isDiscoveryFinished back to false.
                discoverAllServiceWithRetry(callback, retryCount + 1);
            } else if (!isListEmpty) {
                // 列表不为空,数据已通过增量回调传递过,只需要清理状态,避免重复回调
                if (callbackReported.get()) {
                    LogUtil.i(TAG, "discoverAllService completed (already callback during scan), cleaning up");
                    resetDiscovery.run();
                } else {
                    // 列表不为空但没有回调过,补一次最终回调
                    LogUtil.i(TAG, "discoverAllService completed with " + lastDeviceList.size() + " devices after " + (retryCount + 1) + " attempts");
                    // callbackReported is false here only when onDiscoverServiceResult threw
                    // during the scan, because the flag is set only after that call returns. The
                    // list is copied under listLock and then delivered once more outside the lock.
                    final java.util.List<DeviceInfo> currentList;
                    synchronized (listLock) {
                        currentList = new java.util.ArrayList<>(lastDeviceList);
                    }
                    try {
                        callback.onDiscoverServiceResult(currentList);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Final callback exception: " + e.getMessage());
                    } finally {
                        // The reset sits in finally, so a throwing callback cannot leave discovery
                        // marked busy.
                        resetDiscovery.run();
                    }
                }
            } else {
                // 最后一次重试也超时,对外抛出最终失败
                LogUtil.e(TAG, "discoverAllService failed after " + MAX_RETRY_DISCOVER_COUNT + " attempts ("
                        + (DISCOVER_ALL_SERVICE_TIMEOUT_MS * MAX_RETRY_DISCOVER_COUNT) + "ms total), calling onDiscoverTimeout");
                try {
                    callback.onDiscoverTimeout();
                } catch (Exception e) {
                    LogUtil.e(TAG, "onDiscoverTimeout callback exception: " + e.getMessage());
                } finally {
                    resetDiscovery.run();
                }
            }
        };
        // 先清除之前的超时任务,避免累积
        connectTimeoutHandler.removeCallbacksAndMessages(null);
        // 设置超时:每次重试都是200ms
        connectTimeoutHandler.postDelayed(timeoutTask, DISCOVER_ALL_SERVICE_TIMEOUT_MS);
        LogUtil.d(TAG, "Scheduled timeout task for retry " + retryCount + ", will timeout at "
                + (DISCOVER_ALL_SERVICE_TIMEOUT_MS * (retryCount + 1)) + "ms from now");
        final MulticastCallback multicastCallback = new MulticastCallback() {
            @Override
            public void onMulticastResult(List<DeviceInfo> list) {
                LogUtil.d(TAG, "onMulticastResult received, list size: " + (list != null ? list.size() : 0) + ", retry count: " + retryCount);
                // Once the attempt has been finished, further results are dropped.
                if (isDiscoveryFinished.get()) {
                    LogUtil.w(TAG, "Already finished, ignoring duplicate onMulticastResult, retry count: " + retryCount);
                    return;
                }
                // Empty or null results leave the list untouched. A later timeout therefore still
                // sees the last non-empty batch, or retries if no batch has arrived.
                if (list == null || list.isEmpty()) {
                    LogUtil.d(TAG, "discoverAllService got empty result, will wait for timeout or retry");
                    return;
                }
                // 直接使用onMulticastResult提交的设备列表,不叠加到之前的列表
                // 更新设备列表为最新提交的结果
                synchronized (listLock) {
                    lastDeviceList.clear();
                    lastDeviceList.addAll(list);
                }
                LogUtil.d(TAG, "discoverAllService callback with incremental list of " + list.size() + " devices");
                // 立即回调本次扫描到的设备,不立即完成,等待超时后再收尾
                try {
                    callback.onDiscoverServiceResult(list);
                    callbackReported.set(true);  // 标记已回调
                } catch (Exception e) {
                    LogUtil.e(TAG, "onDiscoverServiceResult callback exception: " + e.getMessage());
                }
            }

            @Override
            public void onNetworkDisconnected() {
                LogUtil.d(TAG, "onNetworkDisconnected");
                // A dropped network ends the attempt at once. The CAS lets only the first of this
                // handler and finishDiscovery win. The pending timeout is removed, and the caller
                // gets an empty list instead of onDiscoverTimeout.
                if (!isDiscoveryFinished.compareAndSet(false, true)) return;
                connectTimeoutHandler.removeCallbacks(timeoutTask);
                try {
                    callback.onDiscoverServiceResult(new ArrayList<>());
                } finally {
                    resetDiscovery.run();
                }
            }
        };
        // Multicasts are sent only after Wi-Fi binding completes. If the attempt has already ended
        // by then, nothing is sent.
        CoapMgr.getInstance().bindWifiAndInit(() -> {
            if (isDiscoveryFinished.get()) {
                LogUtil.w(TAG, "Already finished before bindWifiAndInit callback, aborting multicast");
                return;
            }
            LogUtil.d(TAG, "bindWifiAndInit completed, sending multicast requests (retry: " + retryCount + ")");
            // Both sends share one callback. The first targets the gateway address from
            // getGatewayIp, which is null when Wi-Fi is off or reports no gateway; the second uses
            // CoapMgr's default target. Whichever batch arrives last becomes the list.
            CoapMgr.getInstance().sendMultiCast(multicastCallback, getGatewayIp());
            CoapMgr.getInstance().sendMultiCast(multicastCallback);
        });
    }

    /**
     * Starts one OLD-flow GATT connect attempt, closing any previous client first because only one
     * is kept. On 200 the device is marked OLD with its session not ready, and the retry state is
     * cleared. Result 308 goes to handleConnectFailure for a delayed retry; any other failure is
     * reported at once. A later disconnect clears the maps, closes the client and reports
     * onBusDisconnect.
     */
    private void doConnectDevice(NetConfigDevice netConfigDevice, ConnectDeviceCallback connectDeviceCallback) {
        LogUtil.d(TAG, "doConnectDevice: attempt " + (currentRetryCount + 1) + "/" + (MAX_RETRY_CONNECT_COUNT + 1)
                + ", deviceId: " + netConfigDevice.getDeviceId());
        if (bleGattClient != null) {
            LogUtil.d(TAG, "doConnectDevice, bleGattClient not null, close it");
            bleGattClient.close();
            bleGattClient = null;
        }
        bleGattClient = new BleGattClient(mContext, new ConnectCallback() {
            @Override
            public void connectResult(int result) {
                LogUtil.d(TAG, "connectResult: " + result + ", deviceId: " + netConfigDevice.getDeviceId()
                        + ", retryCount: " + currentRetryCount);
                if (200 == result) {
                    // Recording OLD here is what makes configDeviceNet and queryNetConfigResult
                    // skip the NEW branch for this device.
                    flowByDeviceId.put(netConfigDevice.getDeviceId(), NetCfgFlow.OLD);
                    sessionReadyByDeviceId.put(netConfigDevice.getDeviceId(), Boolean.FALSE);
                    // 连接成功，取消重试任务并重置计数器
                    cancelRetryConnect();
                    currentRetryCount = 0;
                    connectDeviceCallback.onBusConnect(netConfigDevice.getDeviceId(), result);
                } else {
                    // 连接失败处理
                    if (bleGattClient != null) {
                        bleGattClient.close();
                        bleGattClient = null;
                    }
                    // Only 308 is retried. Every other failure code ends the connect at once and
                    // resets the counter.
                    if (result == 308) {
                        // 统一的重试逻辑
                        handleConnectFailure(netConfigDevice, connectDeviceCallback, result);
                    } else {
                        // 非超时错误,不重试
                        cancelRetryConnect();
                        currentRetryCount = 0;
                        connectDeviceCallback.onBusConnect(netConfigDevice.getDeviceId(), result);
                    }
                }
            }

            // 连接设备 onConnectionDisconnect
            @Override
            public void onConnectionDisconnect(int result) {
                LogUtil.d(TAG, "onConnectionDisconnect: " + result + ", deviceId: " + netConfigDevice.getDeviceId() + ", retryCount: " + currentRetryCount);
                // Without these entries and with the client gone, a later configDeviceNet for this
                // device falls through to the CoAP path.
                flowByDeviceId.remove(netConfigDevice.getDeviceId());
                sessionReadyByDeviceId.remove(netConfigDevice.getDeviceId());
                if (bleGattClient != null) {
                    bleGattClient.close();
                    bleGattClient = null;
                }
                cancelRetryConnect();
                currentRetryCount = 0;
                connectDeviceCallback.onBusDisconnect(netConfigDevice.getDeviceId(), result);
            }
        }, netConfigDevice.getBleDeviceInfo(), mHandler);
        bleGattClient.connect(mContext);
    }

    /**
     * Second step of openAuthSession. It builds a createSession request from a fresh sn1 and
     * sequence plus uidHash and uuid, then sends it over BusBleMgr. On success it passes the
     * device's response into createEncryptTool, together with the same sn1 and seq, the hex auth
     * code pair and DEFAULT_PRODUCT_ID. A JSON error yields 307; other failures pass the bus or
     * create code through unchanged.
     */
    private void doCreateSessionAndNegotiateKey(String deviceId, AuthInfo authInfo, AuthResponseHandler responseHandler) {
        String sn1 = BleUtil.generateSN();
        String seq = BleUtil.generateSequence();
        // This method uses org.json rather than fastjson, so put throws the checked JSONException
        // that the catch below handles.
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("seq", seq);
            obj.put("sn1", sn1); //App生成的sn
            obj.put("uidHash", authInfo.uidHash);
            obj.put("uuid", authInfo.uuid);
        } catch (JSONException e) {
            if (responseHandler != null) {
                responseHandler.onFail(307);
            }
            return;
        }
        String senderInfo = obj.toString();
        LogUtil.d(TAG, "openAuthSession(createSession) senderInfo: " + senderInfo);
        mBusBleMgr.sendAsyncMsg(deviceId, BleConstants.CMD_TYPE_CREATE_SESSION, senderInfo,
                new BusBleResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.d(TAG, "openAuthSession createSession success, response: " + response);
                        // Same hex-of-UTF-8 encoding that authSetup used when it sent these values
                        // in the auth-code message.
                        String authCodeHex = BaseEncryptTool.bytesToHex(authInfo.authCode.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                        String authCodeIdHex = BaseEncryptTool.bytesToHex(authInfo.authCodeId.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                        String productId = DEFAULT_PRODUCT_ID;
                        int createResult = mBusBleMgr.createEncryptTool(
                                deviceId,
                                authCodeHex,
                                sn1,
                                seq,
                                authCodeIdHex,
                                productId,
                                response
                        );
                        if (createResult == 200) {
                            sessionReadyByDeviceId.put(deviceId, Boolean.TRUE);
                            if (responseHandler != null) responseHandler.onSuccess();
                        } else {
                            if (responseHandler != null) responseHandler.onFail(createResult);
                        }
                    }

                    @Override
                    public void onFail(int result) {
                        if (responseHandler != null) responseHandler.onFail(result);
                    }
                }, false);
    }

    /**
     * Returns the Wi-Fi gateway as dotted text. It returns null when the manager is missing, Wi-Fi
     * is off, or DHCP reports gateway 0.
     */
    private String getGatewayIp() {
        String gatewayIp = null;
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        LogUtil.d(TAG, "getGatewayIp wifiManager: " + wifiManager);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            LogUtil.d(TAG, "getGatewayIp dhcpInfo.gateway: " + dhcpInfo.gateway);
            if (dhcpInfo.gateway != 0) {
                gatewayIp = intToInet4Address(dhcpInfo.gateway);
            }
        }
        LogUtil.d(TAG, "getGatewayIp: " + gatewayIp);
        return gatewayIp;
    }

    /**
     * Retry policy for result 308, with MAX_RETRY_CONNECT_COUNT of 2. The first failure sets the
     * count to 1 and posts a retry after 500 ms. The second failure sets it to 2 and retries
     * again. On the third failure, 2 < 2 is false, so the count is reset and the error code goes
     * to onBusConnect. If mHandler is null, the retry is not posted.
     */
    private void handleConnectFailure(NetConfigDevice netConfigDevice, ConnectDeviceCallback callback, int errorCode) {
        if (currentRetryCount < MAX_RETRY_CONNECT_COUNT) {
            currentRetryCount++;
            LogUtil.w(TAG, "Connection failed (errorCode: " + errorCode + "), will retry " + currentRetryCount
                    + "/" + MAX_RETRY_CONNECT_COUNT + " after " + RETRY_DELAY_MS + "ms");
            cancelRetryConnect();
            // 延迟重试
            retryConnectTask = () -> {
                LogUtil.d(TAG, "Retrying connection, attempt " + currentRetryCount + "/" + MAX_RETRY_CONNECT_COUNT);
                doConnectDevice(netConfigDevice, callback);
                retryConnectTask = null;
            };
            if (mHandler != null) {
                mHandler.postDelayed(retryConnectTask, RETRY_DELAY_MS);
            }
        } else {
            // 重试次数用完,回调失败
            LogUtil.e(TAG, "Connection failed after " + MAX_RETRY_CONNECT_COUNT + " retries, giving up");
            cancelRetryConnect();
            currentRetryCount = 0;
            callback.onBusConnect(netConfigDevice.getDeviceId(), errorCode);
        }
    }

    /**
     * Creates the worker thread and BusBleMgr only when each is missing. deInit leaves mBusBleMgr
     * set, so a later init rebuilds the thread but keeps the existing bus manager and logs that it
     * already exists.
     */
    private void initBle() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread(TAG);
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }
        if (mBusBleMgr == null) {
            LogUtil.d(TAG, "new mBusBleMgr and init.");
            BleDeviceInfo bleDevice = new BleDeviceInfo();
            bleDevice.deviceId = "";
            bleDevice.servicesTag = 2;
            if (bleDevice.deviceId.length() > 12) {
                LogUtil.d(TAG, "deviceId.length() > 12, deviceId: " + bleDevice.deviceId);
                bleDevice.deviceId = bleDevice.deviceId.substring(bleDevice.deviceId.length() - 12);
                LogUtil.d(TAG, "cut deviceId to: " + bleDevice.deviceId);
            }
            mBusBleMgr = new BusBleMgr(mContext.getApplicationContext(), bleDevice);
            mBusBleMgr.init();
        } else {
            LogUtil.e(TAG, "BusBleMgr already exists.");
        }
    }

    /**
     * DhcpInfo stores the address with the first octet in the lowest byte, so the bytes are
     * reversed before being split from high to low. Example: 0x0101A8C0 reverses to 0xC0A80101,
     * which gives the bytes 192, 168, 1, 1 and the text 192.168.1.1.
     */
    private String intToInet4Address(int hex) {
        hex = Integer.reverseBytes(hex);
        byte[] bytes = new byte[]{(byte)((hex >> 24) & 0xFF), (byte)((hex >> 16) & 0xFF), (byte)((hex >> 8) & 0xFF), (byte)(hex & 0xFF)};
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
        return inetAddress.getHostAddress();
    }

    /**
     * Second half of getDeviceInfo. It sends getDeviceInfo and, on success, derives the auth type
     * from the earlier getNetCfgVer reply (versionResponse), not from this response. If the first
     * character of data.capability is a digit, that digit becomes authType: "3xyz" gives 3, while
     * "a1" or a missing field gives 0. The value is applied to BusBleMgr as the encryption
     * solution. The caller then gets the detail response plus a JSON object holding authType. A
     * send failure becomes onFail(-1).
     */
    private void queryDeviceDetailInfo(String deviceId, DeviceInfoCallback callback, String versionResponse) {
        JSONObject obj = new JSONObject();
        obj.put("cmd", "getDeviceInfo");
        String senderInfo = obj.toString();
        mBusBleMgr.sendAsyncMsg(deviceId, BleConstants.CMD_TYPE_QUERY_DEVICE, senderInfo, new BusBleResponseHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtil.d(TAG, "CMD_TYPE_QUERY_DEVICE, response = " + response);
                JSONObject obj = JSON.parseObject(versionResponse);
                int res = obj.getInteger("res");
                JSONObject dataObj = obj.getJSONObject("data");
                int authType = 0;
                if (dataObj != null) {
                    String capability = dataObj.getString("capability");
                    if (!TextUtils.isEmpty(capability)) {
                        LogUtil.d(TAG, "queryDeviceDetailInfo, capability = " + capability);
                        char firstChar = capability.charAt(0);
                        // 判断首字符是否是数字
                        if (Character.isDigit(firstChar)) {
                            authType = firstChar - '0';
                        }
                    }
                }
                LogUtil.d(TAG, "authType = " + authType);
                mBusBleMgr.setEncryptSolution(mContext, deviceId, authType);
                JSONObject obj2 = new JSONObject();
                obj2.put("authType", authType);
                callback.onSuccess(response, obj2.toString());
            }

            @Override
            public void onFail(int result) {
                callback.onFail(-1);
            }
        }, false);
    }

    /**
     * Sends getNetCfgVer. Success passes 0 and the raw reply; failure passes -1 and an empty
     * string, dropping the bus code.
     */
    private void queryNetConfigVersion(final String deviceId, NetConfigVersionCallback callback) {
        LogUtil.d(TAG, "queryNetConfigVersion, deviceId = " + deviceId);
        JSONObject obj = new JSONObject();
        obj.put("cmd", "getNetCfgVer");
        String senderInfo = obj.toString();
        mBusBleMgr.sendAsyncMsg(deviceId, BleConstants.CMD_TYPE_QUERY_DEVICE, senderInfo, new BusBleResponseHandler() {
            @Override
            public void onSuccess(String response) {
                callback.onNetConfigVersionResult(0, response);
            }

            @Override
            public void onFail(int result) {
                callback.onNetConfigVersionResult(-1, "");
            }
        }, false);
    }

    /**
     * Sends a command over CoAP to the netConfigService UUID. configDeviceNet passes
     * connectInfo.endMsg as unBindWifi, so after a success the Wi-Fi binding is released only for
     * the message marked as the end. After a failure it is always released.
     */
    private void sendCmd(String deviceId, String senderInfo, NetConfigCallback callback, boolean unBindWifi) {
        LogUtil.d(TAG, "sendCmd, deviceId: " + deviceId);
        CoapMgr.getInstance().sendAsyncMsg(deviceId,
                "187f8000-0000-1000-8000-cee435981700",
                senderInfo,
                new ResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.d(TAG, "sendCmd onSuccess: " + response);
                        callback.onNetConfigResult(0, response);
                        if (unBindWifi) {
                            CoapMgr.getInstance().unBindWifi();
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                        LogUtil.d(TAG, "sendCmd onFail: " + errorCode);
                        callback.onNetConfigResult(-1, "ResponseHandler ErrorCode: " + errorCode);
                        CoapMgr.getInstance().unBindWifi();
                    }
                });
    }

    /**
     * OLD-flow bind: sends the token as {"t": token} through bleGattClient with CMD_TYPE_BIND.
     * When there is no client it only logs, and the callback is not called.
     */
    private void sendTokenByBle(String token, NetConfigCallback callback) {
        if (bleGattClient != null) {
            JSONObject obj = new JSONObject();
            obj.put("t", token);
            String senderInfo = obj.toString();
            bleGattClient.sendAsyncMsg(com.talletia.dsp.netconfig.ble.BleConstants.CMD_TYPE_BIND, senderInfo, new ResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.d(TAG, "sendTokenByeBle onSuccess: " + response);
                    callback.onNetConfigResult(0, response);
                }

                @Override
                public void onFail(int errorCode) {
                    LogUtil.d(TAG, "sendTokenByeBle onFail: " + errorCode);
                    callback.onNetConfigResult(-1, "sendTokenByeBle ErrorCode: " + errorCode);
                }
            });
        } else {
            LogUtil.d(TAG, "sendTokenByBle, bleGattClient null");
        }
    }

    /**
     * Negotiation step run right after connectBle's link is up: an empty JSON object sent as
     * CMD_TYPE_NEGOTIATE_REQUEST_RESPONSE. Its result decides whether the caller gets onSuccess or
     * onFail, so connectBle reports success only after this message succeeds.
     */
    private void sendV2ConnectMarkByBus(String deviceId, BleConnectCallback callback) {
        if (mBusBleMgr == null) {
            return;
        }
        mBusBleMgr.sendAsyncMsg(
                deviceId,
                BleConstants.CMD_TYPE_NEGOTIATE_REQUEST_RESPONSE,
                "{}",
                new BusBleResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtil.d(TAG, "sendV2ConnectMarkByBus success, response: " + response);
                        callback.onSuccess();
                    }

                    @Override
                    public void onFail(int result) {
                        // 协商失败就不进入后续 setup/createSession
                        LogUtil.w(TAG, "sendV2ConnectMarkByBus fail, code: " + result);
                        callback.onFail(result);
                    }
                },
                false
        );
    }

    /**
     * OLD-flow Wi-Fi config. SSID, password, frequency and security type go under the short keys
     * SSID, pwd, f and s. Unlike the NEW flow, the payload has no customJson. Unlike
     * sendTokenByBle, a missing client is reported to the callback as -1.
     */
    private void sendWiFiConfigByBle(ConnectInfo connectInfo, NetConfigCallback callback) {
        if (bleGattClient == null) {
            LogUtil.d(TAG, "sendWiFiConfigByBle, bleGattClient null");
            callback.onNetConfigResult(-1, "sendWiFiConfigByBle, bleGattClient null");
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("SSID", connectInfo.soft_AP_ssid);
            obj.put("pwd", connectInfo.soft_AP_preSharedKey);
            obj.put("f", connectInfo.soft_AP_frequency);
            obj.put("s", connectInfo.soft_AP_security_type);
            String senderInfo = obj.toString();
            bleGattClient.sendAsyncMsg(com.talletia.dsp.netconfig.ble.BleConstants.CMD_TYPE_CONFIG, senderInfo, new ResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.d(TAG, "sendWiFiConfigByeBle onSuccess: " + response);
                    callback.onNetConfigResult(0, response);
                }

                @Override
                public void onFail(int errorCode) {
                    LogUtil.d(TAG, "sendWiFiConfigByeBle onFail: " + errorCode);
                    callback.onNetConfigResult(-1, "sendWiFiConfigByeBle ErrorCode: " + errorCode);
                }
            });
        } catch (com.alibaba.fastjson.JSONException e) {
            LogUtil.e(TAG, "Failed to create JSON object");
            callback.onNetConfigResult(-1, "Failed to create JSON object: " + e.getMessage());
        }
    }

    /**
     * Routes a BIND or CONFIG command by the device's flow. A NEW device is refused unless its
     * session is ready, then the command goes through BusBleMgr. Otherwise, if the OLD-flow client
     * is connected to this deviceId, the command goes over that GATT client. Failing both, all
     * fields, including token, endMsg and customJson, are wrapped as {cmd, param} and sent over
     * CoAP.
     */
    public void configDeviceNet(final String deviceId,
                                CmdType cmdType, final ConnectInfo connectInfo,
                                final NetConfigCallback callback) {
        NetCfgFlow flow = flowByDeviceId.get(deviceId);
        LogUtil.d(TAG, "configDeviceNet, flow = " + flow + ", cmdType = " + cmdType);
        // NEW flow：会话就绪后通过 mBusBleMgr 发送
        if (flow == NetCfgFlow.NEW) {
            if (!Boolean.TRUE.equals(sessionReadyByDeviceId.get(deviceId))) {
                LogUtil.w(TAG, "configDeviceNet NEW-flow but session not ready, deviceId = " + deviceId);
                if (callback != null) {
                    callback.onNetConfigResult(-1, "Session not ready. Call openAuthSession() first.");
                }
                return;
            }
            if (CmdType.BIND == cmdType) {
                JSONObject obj = new JSONObject();
                obj.put("t", connectInfo.token);
                mBusBleMgr.sendAsyncMsg(deviceId, BleConstants.CMD_TYPE_BIND, obj.toString(),
                        new BusBleResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                callback.onNetConfigResult(0, response);
                            }

                            @Override
                            public void onFail(int result) {
                                callback.onNetConfigResult(-1, "BLE(BIND) ErrorCode: " + result);
                            }
                        }, true);
            } else if (CmdType.CONFIG == cmdType) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("SSID", connectInfo.soft_AP_ssid);
                    obj.put("pwd", connectInfo.soft_AP_preSharedKey);
                    obj.put("f", connectInfo.soft_AP_frequency);
                    obj.put("s", connectInfo.soft_AP_security_type);
                    obj.put("customJson", connectInfo.customJson);
                    mBusBleMgr.sendAsyncMsg(deviceId, BleConstants.CMD_TYPE_CONFIG, obj.toString(),
                            new BusBleResponseHandler() {
                                @Override
                                public void onSuccess(String response) {
                                    callback.onNetConfigResult(0, response);
                                }

                                @Override
                                public void onFail(int result) {
                                    callback.onNetConfigResult(-1, "BLE(CONFIG) ErrorCode: " + result);
                                }
                            }, true);
                } catch (Exception e) {
                    callback.onNetConfigResult(-1, "BLE(CONFIG) create JSON error: " + e.getMessage());
                }
            } else {
                callback.onNetConfigResult(-1, "Unsupported cmdType for configDeviceNet: " + cmdType);
            }
            // NEW-flow devices never fall through to the GATT client or CoAP paths, even for
            // unsupported command types.
            return;
        }
        // OLD 或未知 flow：按旧流程执行
        if (bleGattClient != null && deviceId.equals(bleGattClient.getBleDeviceInfo().deviceId)) {
            LogUtil.d(TAG, "configDeviceNet bleGattClient: " + deviceId + ", cmdType: " + cmdType);
            if (CmdType.BIND == cmdType) {
                sendTokenByBle(connectInfo.token, callback);
            } else if (CmdType.CONFIG == cmdType) {
                sendWiFiConfigByBle(connectInfo, callback);
            }
            return;
        }
        // CoAP payload keys differ from the BLE ones: preSharedKey, Frequency and SecurityType
        // instead of pwd, f and s.
        JSONObject obj = new JSONObject();
        obj.put("SSID", connectInfo.soft_AP_ssid);
        obj.put("preSharedKey", connectInfo.soft_AP_preSharedKey);
        obj.put("Frequency", connectInfo.soft_AP_frequency);
        obj.put("SecurityType", connectInfo.soft_AP_security_type);
        obj.put("token", connectInfo.token);
        obj.put("endMsg", connectInfo.endMsg);
        obj.put("customJson", connectInfo.customJson);
        JSONObject obj2 = new JSONObject();
        obj2.put("cmd", connectInfo.cmd);
        obj2.put("param", obj);
        LogUtil.i(TAG, "configDeviceNet, cmd = " + connectInfo.cmd);
        sendCmd(deviceId, obj2.toString(), callback, connectInfo.endMsg);
    }

    /**
     * Starts the NEW flow. It connects through BusBleMgr and, on result 200, marks the device NEW
     * with its session not ready, then sends the negotiation message whose outcome reaches the
     * callback. Other results go to onFail. A bus-level disconnect clears both map entries before
     * onBleDisconnect runs. Without a BusBleMgr the call returns without any callback.
     */
    public void connectBle(BleDeviceInfo deviceInfo,
                           BleConnectCallback callback) {
        LogUtil.d(TAG, "invoke connectBle(), devId: " + deviceInfo.deviceId);
        if (mBusBleMgr == null) {
            return;
        }
        mBusBleMgr.connectDevice(deviceInfo, new BusBleConnectCallback() {
            @Override
            public void onBleConnectResult(com.talletia.distbus.blebus.ble.BleGattClient client, int result) {
                LogUtil.d(TAG, "onBleConnectResult, result = " + result);
                if (200 == result) {
                    // NEW is recorded before negotiation, so even if that message fails, the
                    // device is treated as NEW and its commands wait for a ready session.
                    flowByDeviceId.put(deviceInfo.deviceId, NetCfgFlow.NEW);
                    sessionReadyByDeviceId.put(deviceInfo.deviceId, Boolean.FALSE);
                    // connect 成功,再发连接协商 MSG
                    sendV2ConnectMarkByBus(deviceInfo.deviceId, callback);
                } else {
                    callback.onFail(result);
                }
            }

            @Override
            public void onBleDisconnect() {
                flowByDeviceId.remove(deviceInfo.deviceId);
                sessionReadyByDeviceId.remove(deviceInfo.deviceId);
                callback.onBleDisconnect();
            }
        }, true);
    }

    /**
     * Wi-Fi soft-AP path: joins the AP named in connectInfo, then runs discovery on that network.
     * WifiInfo.getSSID returns a text SSID wrapped in double quotes, so the AP name is quoted
     * before comparing. onAPConnect fires only when the current network matches, while discovery
     * runs either way.
     */
    public void connectDevice(ConnectInfo connectInfo, ConnectDeviceCallback callback) {
        boolean connectWifiResult = WifiUtils.connectWifi_WifiManager(mContext, connectInfo);
        String currentWifiSSID = this.getCurrentWifiInfo().getSSID();
        LogUtil.i(TAG, "connectDevice after connectWifi. connectInfo = " + connectInfo.soft_AP_ssid +
                "; currentWifiSSID = " + currentWifiSSID +
                "; connectWifiResult = " + connectWifiResult);
        if (String.format("\"%s\"", connectInfo.soft_AP_ssid).equals(currentWifiSSID)) {
            callback.onAPConnect(connectWifiResult);
        }
        // 发现服务并自动连接
        discoverServiceAndConnect(connectInfo, callback);
    }

    /**
     * 连接发现的有线接入设备上的 netConfigService
     * @param deviceInfo 有线接入设备消息
     */
    public void connectDeviceForWiredScenario(DeviceInfo deviceInfo, ConnectDeviceCallback callback) {
        // Without a deviceId nothing happens and no callback fires. Each service whose name and
        // UUID both match netConfigService triggers connectNetConfigService. Unlike
        // discoverServiceAndConnect, this path does not filter by AP id.
        if (!TextUtils.isEmpty(deviceInfo.deviceId)) {
            ServiceInfo[] list = deviceInfo.serviceList;
            LogUtil.i(TAG, "connectDeviceWired, DeviceInfo = " + deviceInfo);
            for (ServiceInfo serviceInfo : list) {
                String serviceNameString = serviceInfo.getServiceName();
                String serviceUUID = serviceInfo.getServiceUUid();
                LogUtil.i(TAG, "connectDeviceWired, each service = " + serviceNameString + serviceUUID);
                // serviceName=netConfigService, serviceUUID=187f8000-0000-1000-8000-cee435981700
                if ("netConfigService".equals(serviceNameString)
                        && "187f8000-0000-1000-8000-cee435981700".equals(serviceUUID)) {
                    connectNetConfigService(deviceInfo, callback);
                }
            }
        }
    }

    /**
     * Stops CoAP and the Wi-Fi receiver, then clears the discovery timeouts and state.
     * isDiscoveryFinished is set so that pending bind and multicast callbacks return early.
     * Connect retries, BLE state and both maps are cleared next. mBusBleMgr is kept.
     */
    public void deInit() {
        LogUtil.i(TAG, "deInit");
        WifiUtils.unregisterWifiStateReceiver(mContext);
        CoapMgr.getInstance().deInit();
        // 取消所有未执行的超时任务
        connectTimeoutHandler.removeCallbacksAndMessages(null);
        // 重置发现状态
        synchronized (discoverLock) {
            isDiscovering = false;
            isDiscoveryFinished.set(true);
        }
        // 清理所有连接/重试相关状态
        cancelRetryConnect();
        currentRetryCount = 0;
        // 清理待连接参数引用
        pendingConnectDevice = null;
        pendingConnectCallback = null;
        deInitBle();
        flowByDeviceId.clear();
        sessionReadyByDeviceId.clear();
    }

    /**
     * Disconnects a NEW-flow device through BusBleMgr. When the bus reports the close, both map
     * entries are removed and the caller's onSuccess runs. Without a BusBleMgr it returns
     * silently.
     */
    public void disconnectBle(BleDeviceInfo deviceInfo,
                              BleDisconnectCallback callback) {
        LogUtil.d(TAG, "invoke disconnectBle(), devId: " + deviceInfo.deviceId);
        if (mBusBleMgr == null) {
            return;
        }
        mBusBleMgr.disconnectDevice(deviceInfo.deviceId, new BusBleDisconnectCallback() {
            @Override
            public void onBleDisconnected(com.talletia.distbus.blebus.ble.BleGattClient client) {
                flowByDeviceId.remove(deviceInfo.deviceId);
                sessionReadyByDeviceId.remove(deviceInfo.deviceId);
                callback.onSuccess();
            }
        });
    }

    /**
     * Closes the OLD-flow GATT client if it belongs to deviceId; otherwise it disconnects the CoAP
     * link. For GATT it sets isWaitingForDisconnect and closes with a callback. That callback
     * clears the flag, reports 301, cancels the forced-connect timeout, posts any queued connect
     * and wakes waiters. In both branches the caller is also told 304 immediately after the close
     * or CoAP disconnect starts.
     */
    public void disconnectDevice(final String deviceId, final ConnectDeviceCallback deviceCallback) {
        LogUtil.d(TAG, "disconnectDevice, deviceId: " + deviceId);
        if (bleGattClient != null && deviceId.equals(bleGattClient.getBleDeviceInfo().deviceId)) {
            LogUtil.d(TAG, "disconnectDevice bleGattClient: " + deviceId + ", setting isWaitingForDisconnect = true");
            // 设置标志位，表示正在等待 onBleDisconnected 回调
            isWaitingForDisconnect = true;
            bleGattClient.close(true, new com.talletia.dsp.netconfig.callback.BusBleDisconnectCallback() {
                @Override
                public void onBleDisconnected(BleGattClient client) {
                    LogUtil.d(TAG, "onBleDisconnected called for device: " + deviceId);
                    synchronized (disconnectLock) {
                        isWaitingForDisconnect = false;
                        if (deviceCallback != null) {
                            deviceCallback.onBusDisconnect(deviceId, 301);
                        }
                        // 取消超时任务
                        if (connectTimeoutTask != null && mHandler != null) {
                            mHandler.removeCallbacks(connectTimeoutTask);
                            connectTimeoutTask = null;
                        }
                        // 如果有待执行的连接请求，延时后执行
                        if (pendingConnectTask != null) {
                            LogUtil.d(TAG, "Executing pending connect task for device: " + deviceId);
                            Runnable task = pendingConnectTask;
                            pendingConnectTask = null;
                            if (mHandler != null) {
                                // The queued connect runs GATT_CONNECT_DELAY_MS after the close
                                // completes. Without a worker handler it runs at once on the
                                // callback thread.
                                mHandler.postDelayed(task, GATT_CONNECT_DELAY_MS);
                            } else {
                                task.run();
                            }
                        } else {
                            LogUtil.d(TAG, "No pending connect task for device: " + deviceId);
                        }
                        // Wakes any thread that is waiting on disconnectLock for the close to
                        // finish.
                        disconnectLock.notifyAll();
                    }
                }
            });
        } else {
            CoapMgr.getInstance().disconnectDevice(deviceId);
        }
        if (deviceCallback != null) {
            deviceCallback.onBusDisconnect(deviceId, 304);
        }
    }

    /**
     * Public entry point: starts attempt 0 of the retrying multicast discovery.
     */
    public void discoverAllService(DiscoverServiceCallback callback) {
        discoverAllServiceWithRetry(callback, 0);
    }

    /**
     * Links discovery to the CoAP connect. For the first discovered device whose id contains
     * connectInfo.AP_id, each netConfigService entry is connected, and then the scan of that list
     * stops. The callback runs for each non-empty multicast batch, so each batch goes through this
     * check. A final timeout is reported as onConnectTimeout.
     */
    public void discoverServiceAndConnect(ConnectInfo connectInfo, ConnectDeviceCallback connectDeviceCallback) {
        discoverAllService(new DiscoverServiceCallback() {
            @Override
            public void onDiscoverServiceResult(List<DeviceInfo> list) {
                LogUtil.i(TAG, "onDiscoverServiceResult, list size = " + list.size());
                for (DeviceInfo deviceInfo : list) {
                    String deviceID = deviceInfo.deviceId;
                    LogUtil.i(TAG, "onDiscoverServiceResult, DeviceInfo.deviceId = " + deviceID + "; connectInfo.AP_id = " + connectInfo.AP_id);
                    // The match uses contains, not equals: the AP id only needs to appear
                    // somewhere in the device id. For example, AP id "1A2B" matches device id
                    // "XX1A2BYY".
                    if (!TextUtils.isEmpty(deviceID) && deviceID.contains(connectInfo.AP_id)) {
                        // 匹配 AP_id 的设备：查找 netConfigService，连接 CoAP 服务
                        ServiceInfo[] serviceInfos = deviceInfo.serviceList;
                        LogUtil.i(TAG, "onDiscoverServiceResult, DeviceInfo = " + deviceInfo);
                        for (ServiceInfo serviceInfo : serviceInfos) {
                            String serviceNameString = serviceInfo.getServiceName();
                            String serviceUUID = serviceInfo.getServiceUUid();
                            LogUtil.i(TAG, "onDiscoverServiceResult, each service = " + serviceNameString + serviceUUID);
                            // serviceName=netConfigService, serviceUUID=187f8000-0000-1000-8000-cee435981700
                            if ("netConfigService".equals(serviceNameString)
                                    && "187f8000-0000-1000-8000-cee435981700".equals(serviceUUID)) {
                                connectNetConfigService(deviceInfo, connectDeviceCallback);
                            }
                        }
                        // 只处理第一个匹配的设备
                        break;
                    }
                }
            }

            @Override
            public void onDiscoverTimeout() {
                LogUtil.i(TAG, "discoverServiceAndConnect onDiscoverTimeout");
                connectDeviceCallback.onConnectTimeout();
            }
        });
    }

    /**
     * Only the AP bit is acted on: it starts a WifiUtils scan and passes MAX_RETRY_DISCOVER_COUNT
     * (3) as the third argument, where getWifiList passes 0.
     */
    public void discovery(int discoveryType, DiscoveryCallback discoveryCallback, int timeOutMS) {
        LogUtil.d(TAG, "discovery, discoveryType: " + discoveryType + ", timeOutMS: " + timeOutMS);
        if ((discoveryType & DISCOVERY_TYPE_AP) != 0) {
            WifiUtils.scanAPInfo(mContext, discoveryCallback, MAX_RETRY_DISCOVER_COUNT);
        }
    }

    /**
     * Wired variant of discovery: passes each result batch and the final timeout from
     * discoverAllService to the caller unchanged.
     */
    public void discoveryForWiredScenario(WiredDiscoveryCallback discoveryWiredCallback, int timeOutMS) {
        LogUtil.d(TAG, "discoveryForWiredScenario, timeOutMS: " + timeOutMS);
        discoverAllService(new DiscoverServiceCallback() {
            @Override
            public void onDiscoverServiceResult(List<DeviceInfo> list) {
                LogUtil.i(TAG, "onDiscoverServiceResult, list size = " + list.size());
                discoveryWiredCallback.onDiscoverServiceResult(list);
            }

            @Override
            public void onDiscoverTimeout() {
                LogUtil.i(TAG, "discoveryForWiredScenario onDiscoverTimeout.");
                discoveryWiredCallback.onDiscoverTimeout();
            }
        });
    }

    public WifiInfo getCurrentWifiInfo() {
        return WifiUtils.getCurrentWifiInfo(mContext);
    }

    /**
     * Two-step query. It sends getNetCfgVer first and, only on success, sends getDeviceInfo 100 ms
     * later on the scheduler thread. The version reply is passed along because
     * queryDeviceDetailInfo reads the capability from it. A failed first step reports onFail(-1)
     * and skips the second. The method returns true whatever happens, and results arrive only
     * through the callback.
     */
    public boolean getDeviceInfo(final String deviceId, final DeviceInfoCallback callback) {
        LogUtil.d(TAG, "invoke getDeviceInfo.");
        queryNetConfigVersion(deviceId, new NetConfigVersionCallback() {
            @Override
            public void onNetConfigVersionResult(int result, String response) {
                LogUtil.d(TAG, "onNetConfigVersionResult, resultCode = " + result + ", response = " + response + ", thread = " + Thread.currentThread().getName());
                if (result == 0) {
                    // 在结果回调后延时使用同一线程池
                    NetConfigVersionCallback _this = this;
                    // The delay is scheduled on the single-thread executor rather than slept, so
                    // the thread that delivered this reply is not held.
                    scheduler.schedule(() -> queryDetailAfterDelay(deviceId, callback, response),
                            DELAY_SEND_SECOND_MSG_TIME, TimeUnit.MILLISECONDS
                    );
                } else {
                    callback.onFail(-1);
                }
            }

            private void queryDetailAfterDelay(String deviceId, DeviceInfoCallback callback, String response) {
                LogUtil.d(TAG, "Executing queryDeviceDetailInfo after delay, thread = " + Thread.currentThread().getName());
                NetConfigService.this.queryDeviceDetailInfo(deviceId, callback, response);
            }
        });
        return true;
    }

    /**
     * Scans access points through WifiUtils and forwards only the AP list; device results arriving
     * on the same callback type are ignored.
     */
    public void getWifiList(WifiListCallback callback) {
        WifiUtils.scanAPInfo(mContext, new DiscoveryCallback() {
            @Override
            public void onDiscoveryAPResult(List<APInfo> list, int result) {
                callback.onDiscoveryAPResult(list, result);
            }

            @Override
            public void onDiscoveryDeviceResult(List<NetConfigDevice> list, int result) {
                //do nothing
            }
        }, 0);
    }

    /**
     * Must run before the other methods. It stores the application context, initialises CoapMgr
     * with a receive handler that returns null for every incoming request, and creates the worker
     * thread and BusBleMgr through initBle.
     */
    public void init(Context context) {
        LogUtil.i(TAG, "init, context = " + context);
        mContext = context.getApplicationContext();
        CoapMgr.getInstance().init(mContext, new ReceiveCallback() {
            @Override
            public JSONObject onReceive(RequestMsg request) {
                return null;
            }
        });
        initBle();
    }

    /**
     * NEW-flow authentication. authSetup sends the auth code, and only if that succeeds does
     * doCreateSessionAndNegotiateKey create the session and mark it ready. A missing BusBleMgr or
     * authInfo fails at once with 202. Later failures pass their codes to responseHandler, which
     * may be null. The ready flag is consulted only for devices that connectBle marked NEW.
     */
    public void openAuthSession(String deviceId,
                                AuthInfo authInfo,
                                AuthResponseHandler responseHandler) {
        // App配置鉴权信息 -> App创建鉴权Session -> App与设备协商密钥，经 BLE 通道完成
        if (mBusBleMgr == null || authInfo == null) {
            if (responseHandler != null) {
                responseHandler.onFail(202);
            }
            return;
        }
        authSetup(deviceId, authInfo, new AuthResponseHandler() {
            @Override
            public void onSuccess() {
                doCreateSessionAndNegotiateKey(deviceId, authInfo, responseHandler);
            }

            @Override
            public void onFail(int result) {
                if (responseHandler != null) {
                    responseHandler.onFail(result);
                }
            }
        });
    }

    /**
     * Announces this app's own netConfigService over CoAP, using the same name and UUID that the
     * discovery code looks for on remote devices.
     */
    public void publishNetConfigService() {
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.serviceName= "netConfigService";
        serviceInfo.serviceUUid= "187f8000-0000-1000-8000-cee435981700";
        serviceInfo.version = 3;
        serviceInfo.authType = 6;
        serviceInfo.custData = "This is netConfigService.";
        CoapMgr.getInstance().publishService(serviceInfo);
    }

    /**
     * Queries the provisioning state. A NEW device needs a ready session and is queried over
     * BusBleMgr. Otherwise a QUERY goes to the OLD GATT client when that client belongs to this
     * device. Any other case returns without calling the callback, since this method has no CoAP
     * branch.
     */
    public void queryNetConfigResult(final String deviceId, CmdType cmdType, NetConfigCallback callback) {
        NetCfgFlow flow = flowByDeviceId.get(deviceId);
        LogUtil.d(TAG, "queryNetConfigResult, cmdType = " + cmdType + ", deviceId = " + deviceId + ", flow = " + flow);
        // NEW flow：会话就绪后通过 mBusBleMgr 查询
        if (flow == NetCfgFlow.NEW) {
            if (!Boolean.TRUE.equals(sessionReadyByDeviceId.get(deviceId))) {
                LogUtil.w(TAG, "queryNetConfigResult NEW-flow but session not ready, deviceId = " + deviceId);
                if (callback != null) {
                    callback.onNetConfigResult(-1, "Session not ready. Call openAuthSession() first.");
                }
                return;
            }
            if (CmdType.QUERY == cmdType) {
                JSONObject obj = new JSONObject();
                obj.put("CMD", "getNetState");
                String senderInfo = obj.toString();
                // This NEW-flow message takes its command type from the netconfig ble
                // BleConstants, while configDeviceNet's NEW-flow messages use the bus
                // BleConstants.
                mBusBleMgr.sendAsyncMsg(deviceId, com.talletia.dsp.netconfig.ble.BleConstants.CMD_TYPE_QUERY_VERSION_TWO, senderInfo,
                        new BusBleResponseHandler() {
                            @Override
                            public void onSuccess(String response) {
                                callback.onNetConfigResult(0, response);
                            }

                            @Override
                            public void onFail(int result) {
                                callback.onNetConfigResult(-1, "BLE(QUERY) ErrorCode: " + result);
                            }
                        }, true);
            } else {
                callback.onNetConfigResult(-1, "Unsupported cmdType for queryNetConfigResult: " + cmdType);
            }
            return;
        }
        // OLD 或未知 flow：按旧流程执行
        if (bleGattClient != null && deviceId.equals(bleGattClient.getBleDeviceInfo().deviceId) && CmdType.QUERY == cmdType) {
            JSONObject obj = new JSONObject();
            obj.put("CMD", "getNetState");
            String senderInfo = obj.toString();
            bleGattClient.sendAsyncMsg(com.talletia.dsp.netconfig.ble.BleConstants.CMD_TYPE_QUERY, senderInfo, new ResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    LogUtil.d(TAG, "queryNetConfigResult onSuccess: " + response);
                    callback.onNetConfigResult(0, response);
                }

                @Override
                public void onFail(int errorCode) {
                    LogUtil.d(TAG, "queryNetConfigResult onFail: " + errorCode);
                    callback.onNetConfigResult(-1, "queryNetConfigResult ErrorCode: " + errorCode);
                }
            });
        }
    }

    /**
     * Forwards device notifications for deviceId from BusBleMgr to the caller. Before init has
     * created BusBleMgr, it does nothing.
     */
    public void registerEventCallback(String deviceId, DeviceEventCallback deviceEventCallback) {
        LogUtil.d(TAG, "registerEventCallback, deviceId = " + deviceId);
        if (mBusBleMgr != null) {
            LogUtil.d(TAG, "registerEventCallback inner, deviceId = " + deviceId);
            mBusBleMgr.registerNotifyCallback(deviceId, deviceEventCallback);
        }
    }

    //== ble connect（带重试 + 等待断开回调后再连接）
    public void connectDevice(final NetConfigDevice netConfigDevice, ConnectDeviceCallback callback) {
        // Reports 202 through onBusDisconnect when the adapter is missing or off. If a close
        // started by disconnectDevice is still pending, the connect is queued. It then runs 100 ms
        // after the close callback or after 2000 ms, whichever comes first. Otherwise
        // doConnectDevice starts at once.
        LogUtil.d(TAG, "connectDevice: " + netConfigDevice.getBleDeviceInfo() + ", isWaitingForDisconnect: " + isWaitingForDisconnect);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || (!adapter.isEnabled())) {
            LogUtil.d(TAG, "connectDevice, BLUETOOTH not enabled");
            callback.onBusDisconnect(netConfigDevice.getDeviceId(), 202);
            return;
        }
        // 重置重试次数并保存参数
        currentRetryCount = 0;
        this.pendingConnectDevice = netConfigDevice;
        this.pendingConnectCallback = callback;
        // The volatile flag is checked first without the lock, then rechecked under
        // disconnectLock. The close callback may clear it between the two checks, and in that case
        // the connect starts at once instead of being queued.
        if (isWaitingForDisconnect) {
            LogUtil.d(TAG,
                    "connectDevice: Waiting for disconnect callback, queueing connect request for device: "
                            + netConfigDevice.getDeviceId());
            synchronized (disconnectLock) {
                if (!isWaitingForDisconnect) {
                    doConnectDevice(netConfigDevice, callback);
                    return;
                }
                // A newer request replaces any task already queued, so after the close only the
                // latest device is connected.
                pendingConnectTask = () -> {
                    LogUtil.d(
                            TAG,
                            "Executing queued connect task for device: "
                                    + netConfigDevice.getDeviceId()
                    );
                    doConnectDevice(netConfigDevice, callback);
                };
                // The timeout runs the queued task synchronously on mHandler while holding
                // disconnectLock. It does nothing if the close callback has already taken the
                // task.
                connectTimeoutTask = () -> {
                    synchronized (disconnectLock) {
                        if (isWaitingForDisconnect && pendingConnectTask != null) {
                            LogUtil.d(
                                    TAG,
                                    "Timeout waiting for disconnect callback after "
                                            + GATT_CLOSE_TIMEOUT_MS
                                            + " ms, forcing connect"
                            );
                            isWaitingForDisconnect = false;
                            pendingConnectTask.run();
                            pendingConnectTask = null;
                            connectTimeoutTask = null;
                        }
                    }
                };
                mHandler.postDelayed(connectTimeoutTask, GATT_CLOSE_TIMEOUT_MS);
            }
        } else {
            doConnectDevice(netConfigDevice, callback);
        }
    }

    /**
     * configDeviceNet acts on BIND and CONFIG; queryNetConfigResult acts on QUERY.
     */
    public enum CmdType {
        BIND,
        DEVICE_CONFIG,
        CONFIG,
        QUERY,
    }

    // Flow identifier for protocol compatibility
    public enum NetCfgFlow { OLD, NEW }
}
