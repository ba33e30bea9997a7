/*
 * Runs one process-wide Bluetooth LE service over a BusBleMgr. It initializes the manager once,
 * scans for devices and splits the results into two lists, and connects devices in steps: a BLE
 * connect, then an optional net-config version query, then session creation and key negotiation.
 * Each connection is a BleDeviceConnection kept in mConnMap under its device ID, and mTimeoutTasks
 * holds a 5 s timeout runnable per device on a main-looper Handler, removed once a final result is
 * reported. Results reach connections through main-thread posts, while delayed follow-up requests
 * run on a one-thread scheduler. init must run before connectDevice, authSetup, disconnectBle and
 * the query paths, which call mBusBleMgr directly.
 */
package com.talletia.dsp.iot;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.talletia.distbus.blebus.ble.AuthInfo;
import com.talletia.distbus.blebus.ble.BaseEncryptTool;
import com.talletia.distbus.blebus.ble.BleConstants;
import com.talletia.distbus.blebus.ble.BleGattClient;
import com.talletia.distbus.blebus.ble.BleUtil;
import com.talletia.distbus.blebus.ble.BusBleMgr;
import com.talletia.distbus.blebus.callback.BusBleConnectCallback;
import com.talletia.distbus.blebus.callback.BusBleDisconnectCallback;
import com.talletia.distbus.blebus.callback.BusBleDiscoverCallback;
import com.talletia.distbus.blebus.callback.BusBleResponseHandler;
import com.talletia.distbus.blebus.callback.CreateSessionCallback;
import com.talletia.distbus.blebus.callback.DeviceEventCallback;
import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.blebus.model.NetConfigDevice;
import com.talletia.distbus.coap.util.BusConfig;
import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.distbus.coap.util.ThreadUtils;
import com.talletia.dsp.iot.callback.AuthResponseHandler;
import com.talletia.dsp.iot.callback.BleConnectCallback;
import com.talletia.dsp.iot.callback.BleDeviceConnectCallback;
import com.talletia.dsp.iot.callback.BleDeviceDisconnectCallback;
import com.talletia.dsp.iot.callback.BleDisconnectCallback;
import com.talletia.dsp.iot.callback.BtDiscoverCallback;
import com.talletia.dsp.iot.callback.DeviceInfoCallback;
import com.talletia.dsp.iot.callback.NetConfigVersionCallback;
import com.talletia.dsp.iot.conn.BleDeviceConnection;
import com.talletia.dsp.iot.conn.ConnectionState;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Eagerly created singleton that also receives Bluetooth adapter state changes through the
 * listener registered in init.
 */
public class BTService implements StateChangeReceiver.BtStateListener {
    // constant
    private static final String TAG = "BTService";

    /**
     * Delay before onConnectTimeout fires for a connectDevice call: 5000 ms, which is 5 s.
     */
    private static final int TIME_OUT_MS = 5000;

    // instance
    private static BTService sInstance = new BTService();

    // watcher for bluetooth on/off
    private BtStateReceiverManager mStateMonitor;

    /**
     * Map used to save connection objects.
     */
    private final Map<String, BleDeviceConnection> mConnMap = new HashMap<>();

    /** Timeout Task ID Map for connectDevice APIs */
    private final Map<String, Runnable> mTimeoutTasks = new HashMap<>();

    /**BusBleMgr object */
    private BusBleMgr mBusBleMgr;

    /** discoverService callback */
    private BtDiscoverCallback mDiscoverCallback;

    /** connected device ID */
    private String mConnectedDeviceId = "";

    /** Time-out handler for connectDevice API */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * init
     *
     * @param context application context
     * @param deviceType device type
     * @param deviceName device name
     * @param deviceId device ID
     * @return result code
     */
    public int init(Context context, int deviceType, String deviceName, String deviceId) {
        // Delegates with the platform model string Build.MODEL and the default BusConfig.
        return init(context, deviceType, deviceName, deviceId, Build.MODEL, BusConfig.getDefault());
    }

    public int init(Context context, int deviceType, String deviceName, String deviceId,
                    BusConfig config)
    {
        // Delegates with Build.MODEL as the model name.
        return init(context, deviceType, deviceName, deviceId, Build.MODEL, config);
    }

    /**
     * Returns 100 when it creates and starts a new manager and 101 when one already exists. A
     * second call therefore starts nothing new and registers no second state receiver.
     */
    public int init(Context context, int deviceType, String deviceName, String deviceId,
                    String modelName, BusConfig config)
    {
        // Stored before the existing-manager check, so even a call that returns 101 replaces the
        // saved context.
        mContext = context.getApplicationContext();
        LogUtil.i(TAG, "init devType: " + deviceType +
                ", devName: " + deviceName + ", deviceId: " + deviceId +
                ", devModel: " + modelName);
        if (mBusBleMgr == null) {
            LogUtil.d(TAG, "new BusBleMgr and init.");
            BleDeviceInfo deviceInfo = new BleDeviceInfo();
            deviceInfo.deviceType = deviceType;
            deviceInfo.deviceName = deviceName;
            deviceInfo.deviceId = deviceId;
            // Fixed UUID and services tag set on the local device info that is handed to
            // BusBleMgr.
            deviceInfo.uuid = "187f8010-0000-1000-8000-00805f9b34fb";
            deviceInfo.servicesTag = 17;
            // keep only the last 12 characters of a longer device ID
            if (deviceId.length() > 12) {
                LogUtil.d(TAG, "deviceId.length() > 12, deviceId: " + deviceInfo.deviceId);
                // Only the copy in deviceInfo is shortened. For example, a 16-character ID
                // "ABCDEF0123456789" loses its first 4 characters and becomes "EF0123456789".
                deviceInfo.deviceId = deviceInfo.deviceId.substring(deviceInfo.deviceId.length() - 12);
                LogUtil.d(TAG, "cut deviceId to: " + deviceInfo.deviceId);
            }

            mBusBleMgr = new BusBleMgr(context.getApplicationContext(), deviceInfo);
            mBusBleMgr.init();
            // The receiver is created and registered only on this first-init path. deInit
            // unregisters it with the same mContext.
            mStateMonitor = new BtStateReceiverManager();
            mStateMonitor.register(mContext, this);
            return 100;
        }
        LogUtil.e(TAG, "BusBleMgr already exists.");
        return 101;
    }

    /**
     * Only STATE_OFF triggers any work. The other states are only logged.
     */
    @Override
    public void onBluetoothStateChanged(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                LogUtil.d(TAG, "STATE_ON");
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                LogUtil.d(TAG, "STATE_TURNING_ON");
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                LogUtil.d(TAG, "STATE_TURNING_OFF");
                break;
            case BluetoothAdapter.STATE_OFF:
                LogUtil.d(TAG, "STATE_OFF");
                handleBluetoothDisabled();
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for a null device. A CONNECTED entry for the ID is reused and reported as 200
     * at once. A CONNECTING entry is returned with no callback. Any other case makes a new
     * connection and starts the chain. If the raw BLE result is 200 and curVersion is at least 2,
     * the chain queries the net-config version and, 100 ms later, creates a session; otherwise the
     * BLE result is final. Each final result cancels the timeout and goes to the connection
     * through notifyDeviceConnectionResult.
     */
    public BleDeviceConnection connectDevice(final BleDeviceInfo device, final AuthInfo authInfo,
                                             final BleDeviceConnectCallback connectCallback) {
        if (device == null) {
            return null;
        }
        LogUtil.d(TAG, "connectDevice: " + device.deviceId + ", authInfo: " + authInfo);
        BleDeviceConnection conn = mConnMap.get(device.deviceId);
        if (conn != null) {
            if (conn.getState() == ConnectionState.CONNECTED) {
                LogUtil.d(TAG, "device connected, use exits connection.");
                // connectCallback is called directly here, so a caller that reaches this branch
                // must pass a non-null callback.
                connectCallback.onConnectResult(device, 200);
                return conn;
            } else if (conn.getState() == ConnectionState.CONNECTING) {
                LogUtil.d(TAG, "device connecting, ignore second connect request.");
                return conn;
            }
        }

        LogUtil.d(TAG, "new BleDeviceConnection.");
        // Replaces any earlier entry stored under the same ID whose state is neither CONNECTED nor
        // CONNECTING.
        conn = new BleDeviceConnection(device, connectCallback, mBusBleMgr);
        mConnMap.put(device.deviceId, conn);

        // Start timeout timer (5s)
        Runnable timeoutTask = () -> onConnectTimeout(device);
        // Kept by device ID so that cancelTimeoutTask can remove this exact runnable from the
        // handler when a final result arrives first.
        mTimeoutTasks.put(device.deviceId, timeoutTask);
        mHandler.postDelayed(timeoutTask, TIME_OUT_MS);
        // Cleared so that handleBluetoothDisabled finds no connection until a new 200 result is
        // reported through notifyDeviceConnectionResult.
        mConnectedDeviceId = "";
        mBusBleMgr.connectDevice(device.deviceId, new BusBleConnectCallback() {
            @Override
            public void onBleConnectResult(BleGattClient bleGattClient, int result) {
                LogUtil.d(TAG, "onBleConnectResult, result = " + result);
                // Every raw BLE result first updates the connection's status, including a 200 that
                // still has further steps to run.
                updateBleDeviceConnectionState(device, result);

                if (200 == result) {
                    // For example, curVersion 1 reports 200 at once, while curVersion 2 goes
                    // through the version query and session creation before any result is
                    // reported.
                    boolean needQueryNetConfigVersion = (device.curVersion >= 2);
                    LogUtil.d(TAG, "onBleConnectResult, needQueryNetConfigVersion = " + needQueryNetConfigVersion);
                    if (needQueryNetConfigVersion) {
                        queryNetConfigVersion(device.deviceId, new NetConfigVersionCallback() {
                            @Override
                            public void onNetConfigVersionResult(int resultCode, String response) {
                                LogUtil.d(TAG, "onNetConfigVersionResult, resultCode = " + resultCode
                                        + ", response = " + response);
                                // queryNetConfigVersion maps a reply to 0 and a failure to -1, so
                                // these two branches cover every result it produces.
                                if (resultCode == 0) {
                                    // The 100 ms delay runs on the scheduler's thread, so
                                    // createSession and its callbacks start off the main thread.
                                    scheduler.schedule(() -> {
                                        this.createSessionAfterDelay(device, authInfo);
                                    }, 100, TimeUnit.MILLISECONDS);
                                } else if (resultCode == -1) {
                                    // A failed version query is reported as 202, and the
                                    // connection is then closed through disconnectDevice.
                                    cancelTimeoutTask(device.deviceId);
                                    notifyDeviceConnectionResult(device, 202);
                                    disconnectDevice(device.deviceId, new BleDisconnectCallback() {
                                        @Override
                                        public void onFail(int code) {
                                            LogUtil.d(TAG, "disconnectDevice onFail");
                                        }

                                        @Override
                                        public void onSuccess() {
                                            LogUtil.d(TAG, "disconnectDevice onSuccess");
                                        }
                                    });
                                }
                            }

                            // Declared on the anonymous callback so that
                            // this.createSessionAfterDelay inside the scheduled lambda resolves to
                            // the callback instance.
                            private void createSessionAfterDelay(BleDeviceInfo device, AuthInfo authInfo) {
                                LogUtil.d(TAG, "Executing createSession after delay, thread = "
                                        + Thread.currentThread().getName());
                                createSession(device.deviceId, authInfo, new CreateSessionCallback() {
                                    @Override
                                    public void onCreateSessionResult(int result) {
                                        LogUtil.d(TAG, "onCreateSessionResult, result = " + result);
                                        // Any session result is final: the timeout is cancelled
                                        // and the code is forwarded as it is, whether it is 200 or
                                        // a failure code.
                                        cancelTimeoutTask(device.deviceId);
                                        notifyDeviceConnectionResult(device, result);

                                        // Codes 203 and 204 come from createEncryptTool and also
                                        // close the connection here. A 202 from createSession's
                                        // own failure path has already asked the manager to
                                        // disconnect.
                                        if (203 == result || 204 == result) {
                                            disconnectDevice(device.deviceId, new BleDisconnectCallback() {
                                                @Override
                                                public void onFail(int code) {
                                                    LogUtil.e(TAG, "disconnectDevice onFail");
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    LogUtil.d(TAG, "disconnectDevice onSuccess");
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        cancelTimeoutTask(device.deviceId);
                        notifyDeviceConnectionResult(device, result);
                    }
                } else {
                    // A non-200 BLE result ends the attempt without any version query or session.
                    cancelTimeoutTask(device.deviceId);
                    notifyDeviceConnectionResult(device, result);
                }
            }

            @Override
            public void onBleDisconnect() {
                LogUtil.d(TAG, "onBleDisconnect in connectDevice callback.");
                // A link drop during the attempt stops the timeout, so the timeout cannot report
                // 202 after the connection has been told 301.
                cancelTimeoutTask(device.deviceId);
                BleDeviceConnection conn = mConnMap.get(device.deviceId);
                if (conn != null) {
                    LogUtil.d(TAG, "onBleDisconnect, has BleDeviceConnection.");
                    // Posted to the main thread, the same thread that status and result updates
                    // use, so the connection gets them in posting order.
                    ThreadUtils.postOnMainThread(() -> handleDisconnect(conn));
                } else {
                    LogUtil.d(TAG, "onBleDisconnect, conn not BleDeviceConnection or null.");
                }
            }

            private void handleDisconnect(BleDeviceConnection conn) {
                conn.onConnectionDisconnect(301);
            }
        },false);
        // Returned right away; the outcome arrives later through connectCallback by way of the
        // connection object.
        return conn;
    }

    /**
     * unInit
     */
    public void deInit() {
        LogUtil.i(TAG, "deInit");
        // Connections are dropped from the map without being closed. The manager is then shut down
        // and set to null so that a later init builds a new one.
        mConnMap.clear();
        if (mBusBleMgr != null) {
            mBusBleMgr.deInit();
            mBusBleMgr = null;
        }
        // Removes every pending connect timeout, including runnables posted by connectDevice.
        mHandler.removeCallbacksAndMessages(null);
        mStateMonitor.unregister(mContext);
    }

    /**
     * Talks to the manager directly and bypasses mConnMap and BleDeviceConnection. The callback
     * only receives onSuccess, once the manager reports the link as disconnected.
     */
    public void disconnectBle(String deviceId, BleDisconnectCallback callback) {
        LogUtil.d(TAG, "invoke disconnectBle(), devId: " + deviceId);
        mBusBleMgr.disconnectDevice(deviceId, new BusBleDisconnectCallback() {
            @Override
            public void onBleDisconnected(BleGattClient bleGattClient) {
                callback.onSuccess();
            }
        });
    }

    /**
     * disconnect device
     *
     * @param deviceId device to disconnect
     */
    public void disconnectDevice(String deviceId, final BleDisconnectCallback resultCallback) {
        // Cancelled first so that a pending connect timeout cannot fire and report 202 after an
        // explicit disconnect.
        cancelTimeoutTask(deviceId);
        LogUtil.d(TAG, "BTService disconnectDevice: " + deviceId);
        final BleDeviceConnection conn = mConnMap.get(deviceId);
        if (conn != null) {
            LogUtil.d(TAG, "deviceId " + deviceId + " has connection.");
            // resultCallback.onSuccess runs only when the connection reports that it closed. When
            // there is no entry for the ID, only an error is logged and the callback is never
            // called. The map entry itself stays; removeCachedConnection removes it.
            conn.close(new BleDeviceDisconnectCallback() {
                @Override
                public void onDisconnected(BleDeviceInfo info) {
                    LogUtil.d(TAG, "disconnectDevice receive result.");
                    resultCallback.onSuccess();
                }
            });
        } else {
            LogUtil.e(TAG, "deviceId " + deviceId + " does not have connection.");
        }
    }

    // remove cached connection
    public void removeCachedConnection(final String deviceId) {
        LogUtil.d(TAG, "removeCachedConnection for: " + deviceId);
        // Drops only the map entry and does not close the connection. After this, connectDevice
        // for the same ID builds a fresh connection.
        BleDeviceConnection conn = mConnMap.get(deviceId);
        if (conn != null) {
            LogUtil.d(TAG, "deviceId in connMap");
            mConnMap.remove(deviceId);
        } else {
            LogUtil.d(TAG, "deviceId does not exist.");
        }
    }

    /**
     * register device event listener
     *
     * @param deviceId register to this device
     * @param callback callback for device events
     */
    public void registerEventCallback(final String deviceId, final DeviceEventCallback callback) {
        LogUtil.d(TAG, "registerEventCallback, deviceId = " + deviceId);
        // With no manager the registration is skipped without any error reported to the caller.
        if (mBusBleMgr != null) {
            LogUtil.d(TAG, "registerEventCallback inner, deviceId = " + deviceId);
            mBusBleMgr.registerNotifyCallback(deviceId, callback);
        }
    }

    /**
     * logs the requested timeout for response messages; the value is not applied
     *
     * @param timeoutMilliseconds timeout in milliseconds
     */
    public void setResponseMessageTimeout(int timeoutMilliseconds) {
        LogUtil.d(TAG, "setTimeout:" + timeoutMilliseconds);
    }

    /** runs delayed follow-up requests */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    /**
     * Sends the auth code as JSON with the fields deviceId (taken from authInfo, not the routing
     * deviceId argument), uidHash, uuid, and the hex forms of the UTF-8 bytes of authCode and
     * authCodeId. The return value is always 0 because the send is asynchronous. Any failure code
     * from the manager reaches the handler as -1.
     */
    public int authSetup(String deviceId, AuthInfo authInfo, AuthResponseHandler handler) {
        JSONObject object = new JSONObject();
        object.put("deviceId", authInfo.deviceId);
        object.put("uidHash", authInfo.uidHash);
        // Hex-encoded with BaseEncryptTool.bytesToHex. createSession encodes the same fields the
        // same way for key negotiation.
        String authCodeTrans = BaseEncryptTool.bytesToHex(authInfo.authCode.getBytes(StandardCharsets.UTF_8));
        LogUtil.d(TAG, "authCode converted to hex, length: " + authCodeTrans.length());

        String authCodeIdTrans = BaseEncryptTool.bytesToHex(authInfo.authCodeId.getBytes(StandardCharsets.UTF_8));
        LogUtil.d(TAG, "authCodeId: " + authInfo.authCodeId + " trans to: " + authCodeIdTrans);
        object.put("authCode", authCodeTrans);
        object.put("authCodeId", authCodeIdTrans);

        object.put("uuid", authInfo.uuid);
        String authInfoStr = object.toString();
        LogUtil.d(TAG, "authSetup(), authInfo: " + authInfo);
        mBusBleMgr.sendAsyncMsg(deviceId, BleConstants.CMD_TYPE_AUTH_CODE,
                authInfoStr, new BusBleResponseHandler() {
            @Override
            public void onSuccess(String msg) {
                LogUtil.d(TAG, "authSetup() onSuccess.");
                handler.onSuccess();
            }

            @Override
            public void onFail(int errCode) {
                handler.onFail(-1);
            }
        }, false);

        return 0;
    }

    /**
     * Makes a plain BLE link with no BleDeviceConnection, no timeout and no session. Result 200
     * maps to onSuccess and any other code goes to onFail unchanged. Nothing happens when the
     * manager is null.
     */
    public void connectBle(String devId, BleConnectCallback callback) {
        LogUtil.d(TAG, "invoke connectBle(), devId: " + devId);
        if (mBusBleMgr != null) {
            mBusBleMgr.connectDevice(devId, new BusBleConnectCallback() {
                @Override
                public void onBleConnectResult(BleGattClient bleGattClient, int result) {
                    LogUtil.d(TAG, "onBleConnectResult, result = " + result);
                    if (200 == result) {
                        callback.onSuccess();
                    } else {
                        callback.onFail(result);
                    }
                }

                @Override
                public void onBleDisconnect() {
                    callback.onBleDisconnect();
                }
            }, true);
        }
    }

    public void discoveryService(BtDiscoverCallback listener, long duration) {
        LogUtil.i(TAG, "invoke discoveryService.");
        // A scanner status of 1 means a scan is running. The earlier callback then gets status 2
        // before the new listener replaces it, so it still sees an end to its scan.
        if (mBusBleMgr != null && mBusBleMgr.getScannerStatus() == 1) {
            LogUtil.i(TAG, "discoveryService with scanning, response SCAN_FINISH first.");
            // already scanning: report scan finished to the previous callback first
            if (mDiscoverCallback != null) {
                mDiscoverCallback.onBtDiscoverStatus(2);
            }
        }

        LogUtil.i(TAG, "Set mDiscoverCallback.");
        // Assigned even when the manager is null, in which case no scan starts and this listener
        // gets no status.
        mDiscoverCallback = listener;
        if (mBusBleMgr != null) {
            mBusBleMgr.discoverDevice(new BusBleDiscoverCallback() {
                @Override
                public void onBtDiscoverStatus(int result) {
                    LogUtil.i(TAG, "onBtDiscoverStatus in BTService, status: " + result);
                    listener.onBtDiscoverStatus(result);
                    // Status 2 ends the scan, and clearing the field keeps a later
                    // discoveryService call from sending status 2 to a listener that is already
                    // finished.
                    if (2 == result) {
                        LogUtil.i(TAG, "Set mDiscoverCallback null.");
                        mDiscoverCallback = null;
                    }
                }

                @Override
                public void onDiscoverResult(List<BleDeviceInfo> list) {
                    LogUtil.i(TAG, "onDiscoverResult in BTService.");
                    List<BleDeviceInfo> bleList = new ArrayList<>();
                    List<NetConfigDevice> netConfigList = new ArrayList<>();
                    // Devices are split by bNetConfigDevice. For example, three results with one
                    // flagged give a net-config list of 1, wrapped in NetConfigDevice, and a BLE
                    // list of 2. The log calls these 1.0 and 2.0.
                    for (BleDeviceInfo bleDeviceInfo : list) {
                        if (bleDeviceInfo.bNetConfigDevice) {
                            netConfigList.add(new NetConfigDevice(bleDeviceInfo));
                        } else {
                            bleList.add(bleDeviceInfo);
                        }
                    }
                    LogUtil.d(TAG, "onDiscoverDeviceResult 1.0 size: "
                            + netConfigList.size() + ", 2.0 size = " + bleList.size());
                    for (NetConfigDevice netConfigDevice : netConfigList) {
                        LogUtil.d(TAG, "found gatt 1.0 device: " + netConfigDevice.getDeviceId());
                    }
                    for (BleDeviceInfo bleDeviceInfo : bleList) {
                        LogUtil.d(TAG, "found gatt 2.0 device: " + bleDeviceInfo.deviceId);
                    }
                    if (listener != null) {
                        // The net-config list is delivered before the BLE list, and both are
                        // delivered even when empty.
                        listener.onBtNetConfigDiscoverResult(netConfigList);
                        listener.onBtDiscoverResult(bleList);
                    }
                }
            }, duration);
        }
    }

    public void stopDiscoveryService() {
        if (mBusBleMgr != null) {
            mBusBleMgr.stopDiscoverDevice();
        }
    }

    /**
     * Returns true at once. The device-info query is sent only after the net-config version query
     * succeeds, 100 ms later on the scheduler thread. When the version query fails, no detail
     * query is sent and the callback is not called.
     */
    public boolean getDeviceInfo(String deviceId, DeviceInfoCallback callback) {
        this.deviceInfoCallback = callback;
        LogUtil.d(TAG, "invoke getDeviceInfo.");
        queryNetConfigVersion(deviceId, new NetConfigVersionCallback() {
            @Override
            public void onNetConfigVersionResult(int resultCode, String response) {
                LogUtil.d(TAG, "onNetConfigResult, resultCode = " + resultCode
                        + ", response = " + response + ", thread = " + Thread.currentThread().getName());
                if (resultCode == 0) {
                    // Same 100 ms gap as in connectDevice between the version reply and the next
                    // request to the device.
                    scheduler.schedule(() -> {
                        this.queryDetailAfterDelay(deviceId, callback);
                    }, 100, TimeUnit.MILLISECONDS);
                }
            }

            private void queryDetailAfterDelay(String deviceId, DeviceInfoCallback callback) {
                LogUtil.d(TAG, "Executing queryDeviceDetailInfo after delay, thread = "
                        + Thread.currentThread().getName());
                queryDeviceDetailInfo(deviceId, callback);
            }
        });
        return true;
    }

    /**
     * Runs inside main-thread posts made by notifyDeviceConnectionResult.
     */
    private static void notifyConnectResult(BleDeviceConnection conn, int errCode) {
        conn.connectResult(errCode);
    }

    /**
     * Runs inside main-thread posts made by updateBleDeviceConnectionState.
     */
    private static void applyConnectionStatus(BleDeviceConnection conn, int id) {
        conn.updateStatus(id);
    }

    /**
     * Posts the raw BLE result to the connection as a status update. With no map entry, the update
     * is only logged.
     */
    private void updateBleDeviceConnectionState(final BleDeviceInfo device, int result) {
        LogUtil.d(TAG, "updateBleDeviceConnectionState: " + result);
        final BleDeviceConnection conn = mConnMap.get(device.deviceId);
        if (conn != null) {
            ThreadUtils.postOnMainThread(() -> applyConnectionStatus(conn, result));
        } else {
            LogUtil.d(TAG, "updateBleDeviceConnectionState conn not BleDeviceConnection or null.");
        }
    }

    /**
     * Records the device as connected only for 200, which is the entry handleBluetoothDisabled
     * looks up. It then posts the result to the connection on the main thread.
     */
    private void notifyDeviceConnectionResult(final BleDeviceInfo device, int result) {
        LogUtil.d(TAG, "notifyDeviceConnectionResult: " + result);
        final BleDeviceConnection conn = mConnMap.get(device.deviceId);
        if (conn != null) {
            if (200 == result) {
                mConnectedDeviceId = device.deviceId;
                LogUtil.d(TAG, "save connected device id to: " + mConnectedDeviceId);
            }
            ThreadUtils.postOnMainThread(() -> notifyConnectResult(conn, result));
        } else {
            LogUtil.d(TAG, "onBleConnectResult conn not BleDeviceConnection or null.");
        }
    }

    /**
     * Removes the task from both the map and the handler. Calling it for an ID with no task does
     * nothing.
     */
    private void cancelTimeoutTask(String deviceId) {
        Runnable timeoutTask = mTimeoutTasks.remove(deviceId);
        if (timeoutTask != null) {
            mHandler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * Runs on the main looper 5 s after connectDevice unless cancelled first. It reports 202 and
     * closes the connection. disconnectDevice already calls cancelTimeoutTask, so the removal at
     * the end finds no entry left.
     */
    private void onConnectTimeout(BleDeviceInfo device) {
        LogUtil.e(TAG, "connectDevice timeout after 5s.");
        notifyDeviceConnectionResult(device, 202);
        disconnectDevice(device.deviceId, new BleDisconnectCallback() {
            @Override
            public void onFail(int code) {
                LogUtil.e(TAG, "disconnectDevice onFail");
            }

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "disconnectDevice onSuccess");
            }
        });
        mTimeoutTasks.remove(device.deviceId);
    }

    /**
     * Sends {"cmd":"getNetCfgVer"} as a query command. A reply becomes (0, reply), and any failure
     * becomes (-1, "") without its error code.
     */
    private void queryNetConfigVersion(String deviceId, NetConfigVersionCallback callback) {
        LogUtil.d(TAG, "queryNetConfigVersion, deviceId = " + deviceId);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cmd", "getNetCfgVer");
        String queryString = jsonObject.toString();
        mBusBleMgr.sendAsyncMsg(deviceId, BleConstants.CMD_TYPE_QUERY_DEVICE, queryString, new BusBleResponseHandler() {
            @Override
            public void onSuccess(String s) {
                callback.onNetConfigVersionResult(0, s);
            }

            @Override
            public void onFail(int i) {
                callback.onNetConfigVersionResult(-1, "");
            }
        }, false);
    }

    /**
     * Sends {"cmd":"getDeviceInfo"} and hands the raw reply string to the callback. Any failure is
     * reported as -1.
     */
    private void queryDeviceDetailInfo(String deviceId, DeviceInfoCallback callback) {
        LogUtil.d(TAG, "queryDeviceDetailInfo, deviceId = " + deviceId);
        JSONObject deviceInfoObj = new JSONObject();
        deviceInfoObj.put("cmd", "getDeviceInfo");
        String deviceInfoString = deviceInfoObj.toString();
        mBusBleMgr.sendAsyncMsg(deviceId, BleConstants.CMD_TYPE_QUERY_DEVICE, deviceInfoString, new BusBleResponseHandler() {
            @Override
            public void onSuccess(String s) {
                LogUtil.d(TAG, "CMD_TYPE_QUERY_DEVICE, response = " + s);
                callback.onSuccess(s);
            }

            @Override
            public void onFail(int i) {
                callback.onFail(-1);
            }
        }, false);
    }

    /**
     * Sends the key parameters as a session request. A reply goes to createEncryptTool together
     * with the same sn1 and seq and the hex auth values, and its return value becomes the session
     * result. A failure asks the manager to disconnect and reports 202. With no manager, nothing
     * is sent and the callback is never called.
     */
    private void createSession(String deviceId, AuthInfo authInfo, CreateSessionCallback callback) {
        if (mBusBleMgr != null) {
            String key="";

            org.json.JSONObject keyParams = new org.json.JSONObject();
            String sn1 = BleUtil.generateSN();
            String seq = BleUtil.generateSequence();
            // SN and sequence generated here are reused for the key negotiation result
            try{
                keyParams.put("seq", seq);
                keyParams.put("sn1", sn1);
                keyParams.put("uidHash", authInfo.uidHash);
                keyParams.put("uuid", "27c3ff9a-4f1d-45e7-9280-e9deeb0e26db");
                key = keyParams.toString();
                LogUtil.d(TAG, "createSession - key params: " + key);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
                LogUtil.d(TAG,"JSONException: " + jsonException.getMessage());
            }

            // sn1 and seq are captured by the handler, so the values in the request are the same
            // ones used to build the encryption tool from the reply.
            mBusBleMgr.sendAsyncMsg(deviceId, BleConstants.CMD_TYPE_CREATE_SESSION, key, new BusBleResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.d(TAG, "createSession success, result: " + result);
                    int negotiateResult = mBusBleMgr.createEncryptTool(deviceId,
                            BaseEncryptTool.bytesToHex(authInfo.authCode.getBytes(StandardCharsets.UTF_8)),
                            sn1, seq,
                            BaseEncryptTool.bytesToHex(authInfo.authCodeId.getBytes(StandardCharsets.UTF_8)),
                            "2EKT", result);
                    LogUtil.d(TAG, "negotiateResult: " + negotiateResult);
                    callback.onCreateSessionResult(negotiateResult);
                }

                @Override
                public void onFail(int errCode) {
                    LogUtil.d(TAG, "onFail: " + errCode);
                    if (mBusBleMgr != null) {
                        mBusBleMgr.disconnectDevice(deviceId, new BusBleDisconnectCallback() {
                            @Override
                            public void onBleDisconnected(BleGattClient bleGattClient) {

                            }
                        });
                    }

                    // Reported right after the disconnect is requested, without waiting for the
                    // manager to confirm it.
                    callback.onCreateSessionResult(202);
                }
            }, false);
        }
    }

    /**
     * Looks up only the device saved by the last 200 result. When that entry exists, it gets 301
     * and the whole service state is then cleared. When it does not exist, nothing is cleared and
     * mConnMap keeps its entries.
     */
    private void handleBluetoothDisabled() {
        LogUtil.d(TAG, "handleBluetoothDisabled(), mConnectedDeviceId: " + mConnectedDeviceId);
        final BleDeviceConnection conn = mConnMap.get(mConnectedDeviceId);
        if (conn != null) {
            LogUtil.d(TAG, "handleBluetoothDisabled, has BleDeviceConnection.");
            ThreadUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // 301 is delivered before the map is cleared, while the connection is still
                    // reachable through getConnection.
                    conn.onConnectionDisconnect(301);
                    deInitWhenBtOff();
                }
            });
        } else {
            LogUtil.d(TAG, "handleBluetoothDisabled, conn not BleDeviceConnection or null.");
        }
    }

    /**
     * Unlike deInit, this keeps mBusBleMgr and the state receiver. Later init calls therefore
     * still return 101, and later adapter state changes still arrive here.
     */
    private void deInitWhenBtOff() {
        LogUtil.i(TAG, "deInitWhenBtOff");
        mConnMap.clear();
        if (mBusBleMgr != null) {
            mBusBleMgr.deInitForBtOff();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    // instance
    public static BTService getInstance() {
        // The instance is created when the class loads, so every caller shares the same maps,
        // handler and manager.
        return sInstance;
    }

    /**
     * Private so that getInstance is the only way to get the service.
     */
    private BTService() {}

    public BleDeviceConnection getConnection(String deviceId) {
        // Returns null, after a log line, for an unknown ID or after the map was cleared by deInit
        // or Bluetooth-off handling.
        BleDeviceConnection conn = mConnMap.get(deviceId);
        if (conn == null) {
            LogUtil.d(TAG, "getConnection null, deviceId:" + deviceId);
        }
        return conn;
    }

    public Context getContext() {
        // Application context from the most recent init call; null before any init.
        return mContext;
    }

    private Context mContext;

    private DeviceInfoCallback deviceInfoCallback;
}
