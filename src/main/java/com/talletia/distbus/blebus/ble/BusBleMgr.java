/*
 * Manages BLE discovery and per-device GATT connections. init() starts a background HandlerThread
 * and a BleScanner, and the scanner's results feed onNewDevice into deviceInfoMap.
 * discoverDevice() reports that map through the discover callback while a timeout task ends the
 * scan. connectDevice() needs the device to be in deviceInfoMap; it creates a BleGattClient on the
 * handler and adds it to connectedDevices only when the connect result is CONNECT_SUCCESS. Every
 * messaging, encryption, notify and disconnect method looks up the client in connectedDevices by
 * device id and returns early, or returns CONNECT_ERROR, when it is absent. init() must run before
 * discoverDevice(); deInit() tears everything down, while deInitForBtOff() leaves the thread,
 * handler and scanner in place.
 */
package com.talletia.distbus.blebus.ble;

import android.Manifest.permission;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.talletia.distbus.blebus.callback.BusBleConnectCallback;
import com.talletia.distbus.blebus.callback.BusBleDisconnectCallback;
import com.talletia.distbus.blebus.callback.BusBleDiscoverCallback;
import com.talletia.distbus.blebus.callback.BusBlePushHandler;
import com.talletia.distbus.blebus.callback.BusBleResponseHandler;
import com.talletia.distbus.blebus.callback.DeviceEventCallback;
import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.coap.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BusBleMgr {

    private static final String TAG = "BusBleMgr";
    /**
     * Minimum gap of 6000 ms between real scans; discoverDevice calls inside this window reuse the
     * cached devices instead of rescanning.
     */
    private static final int SCAN_INTERVAL = 6 * 1000;


    private Context context;
    /**
     * Clients keyed by device id; an entry is added only after a connect result of CONNECT_SUCCESS
     * and is removed on a failed result, a disconnect or disconnectDevice.
     */
    private final Map<String, BleGattClient> connectedDevices = new HashMap<>();
    /**
     * Devices found by the scanner or passed to connectDevice(BleDeviceInfo), keyed by deviceId;
     * cleared at the start of each real scan and on teardown.
     */
    private final Map<String, BleDeviceInfo> deviceInfoMap = new ConcurrentHashMap<>();
    private BusBleDiscoverCallback busBleDiscoverCallback;
    private BleScanner scanner;
    private BleDeviceInfo localDeviceInfo;

    private HandlerThread handlerThread;

    /**
     * Created in init() on the HandlerThread's looper and handed to each BleGattClient;
     * discoverDevice returns early while it is null.
     */
    private Handler handler;
    /**
     * Kept as one Runnable instance so that removeCallbacks can cancel a pending timeout before a
     * new one is posted.
     */
    private final Runnable bleTimeOutTask = this::handleBleScanTimeout;

    /**
     * Runs on the handler thread when the discovery timeout fires. It pushes an empty list only
     * when nothing was found, because found devices were already pushed by onNewDevice or by the
     * cached path. It then stops the scanner and reports status 2.
     */
    private void handleBleScanTimeout() {
        LogUtil.d(TAG, "handleBleScanTimeout.");

        if (deviceInfoMap.isEmpty()) {
            LogUtil.d(TAG, "handleBleScanTimeout no device.");
            resultDevices();
        }

        // Reading the field once into a local means the null check and the call see the same
        // object, even if deInit() clears the field in between.
        BleScanner currentScanner = scanner;
        if (currentScanner != null) {
            currentScanner.stop();
        }
        BusBleDiscoverCallback discoverCallback = busBleDiscoverCallback;
        if (discoverCallback != null) {
            discoverCallback.onBtDiscoverStatus(2);
        }
    }

    /**
     * Scanner callback. Every sighting refreshes the stored info, but the listener is notified
     * only when an id appears for the first time: three sightings of one id give one
     * onDiscoverResult call.
     */
    private void onNewDevice(BleDeviceInfo deviceInfo) {
        if (!deviceInfoMap.containsKey(deviceInfo.deviceId)) {
            LogUtil.d(TAG, "onNewDevice add: " + deviceInfo);
            deviceInfoMap.put(deviceInfo.deviceId, deviceInfo);
            resultDevices();
        } else {
            deviceInfoMap.put(deviceInfo.deviceId, deviceInfo);
        }
    }

    /**
     * elapsedRealtime() at the last real scan start; 0 means no scan has run yet.
     */
    private long scanTime;

    /**
     * Sends a fresh list of all stored devices, in the map's iteration order, to the discover
     * callback; nothing is sent when no callback is set.
     */
    private void resultDevices() {
        LogUtil.d(TAG, "resultDevices, deviceInfoMap.size: " + deviceInfoMap.size());

        if (busBleDiscoverCallback != null) {
            List<BleDeviceInfo> devices = new ArrayList<>();
            for (Map.Entry<String, BleDeviceInfo> entry : deviceInfoMap.entrySet()) {
                BleDeviceInfo deviceInfo = entry.getValue();
                devices.add(deviceInfo);
            }
            BusBleDiscoverCallback discoverCallback = busBleDiscoverCallback;
            if (discoverCallback != null) {
                discoverCallback.onDiscoverResult(devices);
            }
        }
    }

    /**
     * Sends the local device's id, name and type under keys a, b and c, plus p = 1, as an
     * unencrypted CMD_TYPE_CONNECT message, so localDeviceInfo must be set. Any response maps to
     * CONNECT_SUCCESS and any failure to its error code, both reported with the same client.
     */
    private void sendConnectMsg(String deviceId, BusBleConnectCallback callback) {
        BleGattClient bleGattClient = connectedDevices.get(deviceId);
        if (bleGattClient == null) {
            LogUtil.d(TAG, "sendConnectMsg client null: " + deviceId);
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("a", localDeviceInfo.deviceId);
        jsonObject.addProperty("b", localDeviceInfo.deviceName);
        jsonObject.addProperty("c", localDeviceInfo.deviceType);
        jsonObject.addProperty("p", 1);
        String payload = jsonObject.toString();
        LogUtil.d(TAG, "sendConnectMsg to: " + deviceId + ", msg: " + payload);
        bleGattClient.sendAsyncMsg(BleConstants.CMD_TYPE_CONNECT, payload, new BusBleResponseHandler() {
            @Override
            public void onFail(int errorCode) {
                LogUtil.d(TAG, "sendConnectMsg onFail: " + errorCode);
                callback.onBleConnectResult(bleGattClient, errorCode);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.d(TAG, "sendConnectMsg response: " + result);
                callback.onBleConnectResult(bleGattClient, ErrorCode.CONNECT_SUCCESS);
            }
        }, false);
    }

    /**
     * Reports CONNECT_SUCCESS at once with the existing client when the id is already connected;
     * otherwise it starts a new GATT connection. The id must already be in deviceInfoMap, else the
     * method returns without invoking the callback. The register flag is only logged.
     */
    public void connectDevice(String deviceId, final BusBleConnectCallback busBleConnectCallback,
                              final boolean register) {
        LogUtil.d(TAG, "connectDevice: " + deviceId + ", register = " + register);

        BleDeviceInfo bleDeviceInfo = deviceInfoMap.get(deviceId);
        if (bleDeviceInfo == null) {
            LogUtil.d(TAG, "connectDevice error, bleDeviceInfo null.");
            return;
        }

        if (connectedDevices.containsKey(deviceId)) {
            LogUtil.d(TAG, "connectDevice with device connected, callback CONNECT_SUCCESS.");
            busBleConnectCallback.onBleConnectResult(connectedDevices.get(deviceId), ErrorCode.CONNECT_SUCCESS);
        } else {
            // The wrapper updates connectedDevices before forwarding: a success adds the client,
            // and a failed result or a later disconnect removes it, so lookups elsewhere find the
            // client only after a successful connect and until a disconnect.
            BleGattClient bleGattClient = new BleGattClient(context, new BusBleConnectCallback() {
                String devId = deviceId;

                @Override
                public void onBleConnectResult(BleGattClient bleGattClient, int code) {
                    LogUtil.d(TAG, "connectResult: " + code + ", register = " + register);
                    if (ErrorCode.CONNECT_SUCCESS == code) {
                        connectedDevices.put(deviceId, bleGattClient);
                        LogUtil.d(TAG, "add bleGattClient into connectedDevices, size = " +
                                connectedDevices.size() + ", current device: " + deviceId);
                    } else {
                        LogUtil.d(TAG, "onBleConnectResult error, remove.");
                        connectedDevices.remove(deviceId);
                    }
                    busBleConnectCallback.onBleConnectResult(bleGattClient, code);
                }

                @Override
                public void onBleDisconnect() {
                    LogUtil.d(TAG, "onConnectionDisconnect while connected, remove.");
                    TestTool.showTestLog("onConnectionDisconnect.");
                    connectedDevices.remove(deviceId);
                    busBleConnectCallback.onBleDisconnect();
                }
            }, bleDeviceInfo, handler);
            TestTool.showTestLog("connect device: " + deviceId);
            bleGattClient.connect(context);
        }
    }

    /**
     * Only stores references; the handler and scanner are created later by init(), which must run
     * before discovery.
     */
    public BusBleMgr(Context context, BleDeviceInfo localDeviceInfo) {
        this.context = context;
        this.localDeviceInfo = localDeviceInfo;
    }

    /**
     * Checks the device's reply in jsonPayload against the app's values before building the
     * session crypto. seq must equal the reply's seq and authCodeId must equal its authCodeId,
     * both case-insensitively; otherwise the matching error code is returned and no tool is
     * created. sn2 and sessId from the reply are passed, with authCode, sn1 and productId, to the
     * client's createEncryptTool.
     */
    public int createEncryptTool(String deviceId, String authCode, String sn1, String seq,
                                 String authCodeId, String productId, String jsonPayload) {
        LogUtil.d(TAG, "createEncryptTool, deviceId: " + deviceId);

        BleGattClient bleGattClient = connectedDevices.get(deviceId);
        if (bleGattClient == null) {
            LogUtil.d(TAG, "createEncryptTool, BleGattClient null.");
            return ErrorCode.CONNECT_ERROR;
        }

        String sn2 = "";
        String sessionId = "";
        String sequence = "";
        String deviceAuthCodeId = "";
        // A malformed payload is only logged; the default values are then used in the checks
        // below.
        try {
            JSONObject jsonObject = new JSONObject(jsonPayload);
            sn2 = jsonObject.optString("sn2", "");
            sequence = jsonObject.optString("seq", "");
            deviceAuthCodeId = jsonObject.optString("authCodeId", "");
            sessionId = jsonObject.optString("sessId", "");
            LogUtil.d(TAG, "sn2 = " + sn2 + ", sequence = " + sequence
                    + ", authCodeId = " + deviceAuthCodeId + ", sessionId = " + sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.d(TAG, "seq = " + seq + ", sequence = " + sequence);
        LogUtil.d(TAG, "app authCodeId = " + authCodeId + ", device authCodeId = " + deviceAuthCodeId);
        // Example: seq "1A" matches a reply seq of "1a", while "1B" returns
        // CONNECT_ERROR_WRONG_SEQUENCE before the authCodeId check runs.
        if (!seq.equalsIgnoreCase(sequence)) {
            return ErrorCode.CONNECT_ERROR_WRONG_SEQUENCE;
        }

        if (!authCodeId.equalsIgnoreCase(deviceAuthCodeId)) {
            return ErrorCode.CONNECT_ERROR_WRONG_AUTH_CODE_ID;
        }

        bleGattClient.createEncryptTool(authCode, sn1, sn2, sessionId, productId);

        return ErrorCode.CONNECT_SUCCESS;
    }

    /**
     * Full teardown. It drops the discover callback first, so later scanner or timeout results
     * have no callback to reach. It then closes every client, clears both maps, cancels the
     * pending timeout and quits the handler thread.
     */
    public void deInit() {
        busBleDiscoverCallback = null;

        if (scanner != null) {
            scanner.stop();
            scanner = null;
        }

        for (String mac : connectedDevices.keySet()) {
            BleGattClient bleGattClient = connectedDevices.get(mac);
            if (bleGattClient != null) {
                bleGattClient.close();
            }
        }
        connectedDevices.clear();
        deviceInfoMap.clear();
        localDeviceInfo = null;
        context = null;

        // handler is non-null whenever handlerThread is, since init() sets both together.
        if (handlerThread != null) {
            handler.removeCallbacks(bleTimeOutTask);
            handler = null;
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    /**
     * Lighter teardown than deInit(): it stops scanning, closes and forgets all clients and cached
     * devices, and cancels the timeout. It keeps the callback, scanner, handler thread, context
     * and local info.
     */
    public void deInitForBtOff() {
        if (scanner != null) {
            scanner.stop();
        }

        for (String mac : connectedDevices.keySet()) {
            BleGattClient bleGattClient = connectedDevices.get(mac);
            if (bleGattClient != null) {
                bleGattClient.close();
            }
        }
        connectedDevices.clear();
        deviceInfoMap.clear();

        if (handlerThread != null) {
            handler.removeCallbacks(bleTimeOutTask);
        }
    }

    /**
     * Closes the client with a callback that forwards onBleDisconnected to the caller, and removes
     * the id from connectedDevices right away rather than waiting for that callback. For an
     * unknown id nothing happens and the caller's callback never fires.
     */
    public void disconnectDevice(String deviceId, final BusBleDisconnectCallback busBleDisconnectCallback) {
        BleGattClient bleGattClient = connectedDevices.get(deviceId);
        LogUtil.d(TAG, "BusBleMgr disconnectDevice: " + deviceId + ", client: " + bleGattClient);
        if (bleGattClient != null) {
            bleGattClient.close(true, new BusBleDisconnectCallback() {
                @Override
                public void onBleDisconnected(BleGattClient bleGattClient) {
                    LogUtil.d(TAG, "onBleDisconnected received for manual disconnect.");
                    busBleDisconnectCallback.onBleDisconnected(bleGattClient);
                }
            });

            connectedDevices.remove(deviceId);
        }
    }

    /**
     * Returns silently when the adapter is missing or off. It also returns when, on Android 12 (S)
     * or later, BLUETOOTH_SCAN or BLUETOOTH_CONNECT is not granted, or when init() has not run.
     * Otherwise it stores the callback, reports status 1 and re-arms the timeout.
     */
    public void discoverDevice(BusBleDiscoverCallback busBleDiscoverCallback, long timeOutMS) {
        LogUtil.d(TAG, "discoverDevice, timeOutMS = " + timeOutMS);

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            LogUtil.d(TAG, "discoverDevice, BLUETOOTH not enabled.");
            return;
        }
        //权限校验
        boolean hasScanPermission = ContextCompat.checkSelfPermission(context, permission.BLUETOOTH_SCAN)
                == PackageManager.PERMISSION_GRANTED;
        boolean hasConnectPermission = ContextCompat.checkSelfPermission(context, permission.BLUETOOTH_CONNECT)
                == PackageManager.PERMISSION_GRANTED;

        int i = Build.VERSION.SDK_INT;
        LogUtil.d(TAG, "hasScanPermission: " + hasScanPermission + ", hasConnectPermission: " + hasConnectPermission
                + ", SDK = " + i);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && (!hasScanPermission || !hasConnectPermission)) {
            return;
        }

        if (handler == null) {
            LogUtil.d(TAG, "discoverDevice, handler null not init.");
            return;
        }

        this.busBleDiscoverCallback = busBleDiscoverCallback;

        busBleDiscoverCallback.onBtDiscoverStatus(1);

        handler.removeCallbacks(bleTimeOutTask);
        // The timeout is never shorter than 1000 ms: a timeOutMS of 300 posts after 1000 ms, and
        // 15000 posts after 15000 ms.
        handler.postDelayed(bleTimeOutTask, Math.max(timeOutMS, 1000));

        long currentTime = SystemClock.elapsedRealtime();
        long diff = currentTime - scanTime;
        LogUtil.d(TAG, "discoverDevice, scanTime: " + scanTime + ", currentTime: " + currentTime + ", timeDiff: " + diff);
        // Rescans only when no scan has run yet or more than SCAN_INTERVAL has passed. A call 4000
        // ms after the last start gets the cached list at once; a call 7000 ms after clears the
        // cache and restarts the scanner. The timeout stays armed in both cases.
        if (scanTime == 0 || diff > SCAN_INTERVAL) {
            deviceInfoMap.clear();
            scanner.start();

            scanTime = currentTime;
        } else {
            LogUtil.d(TAG, "scan interval less than " + SCAN_INTERVAL + ", just return cache devices.");
            resultDevices();
        }
    }

    public int getScannerStatus() {
        // Returns 0 when there is no scanner, before init() or after deInit(); otherwise it
        // returns the scanner's own status code.
        return scanner != null ? scanner.getBleScannerStatus() : 0;
    }

    /**
     * Creates the handler thread only once, but assigns a new BleScanner on every call.
     */
    public void init() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("BusBleMgr");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        scanner = new BleScanner(context, this::onNewDevice);
    }


    /**
     * Installs a push handler that forwards only CMD_TYPE_IOT_SERVICE_DEVICE_NOTIFY payloads to
     * the callback and just logs other types; an unknown id is ignored.
     */
    public void registerNotifyCallback(String deviceId, DeviceEventCallback callback) {
        BleGattClient bleGattClient = connectedDevices.get(deviceId);
        if (bleGattClient != null) {
            LogUtil.d(TAG, "setPushHandler");
            bleGattClient.setPushHandler(new BusBlePushHandler() {
                @Override
                public void onPushReceived(byte type, String payload) {
                    LogUtil.d(TAG, "onPushReceived, cmdType = " + type + ", payload = " + payload);
                    if (type == BleConstants.CMD_TYPE_IOT_SERVICE_DEVICE_NOTIFY) {
                        callback.onEvent(payload);
                    }
                }
            });
        }
    }

    /**
     * Delegates to the connected client; for an unknown id the method returns and the response
     * handler is never invoked.
     */
    public void sendAsyncMsg(String deviceId, byte cmdType, String payload,
                             BusBleResponseHandler cloudAPIBleHandler, boolean encrypted) {
        LogUtil.d(TAG, "sendAsyncMsg, deviceId: " + deviceId + ", encrypt = " + encrypted);
        BleGattClient bleGattClient = connectedDevices.get(deviceId);
        if (bleGattClient == null) {
            LogUtil.d(TAG, "sendAsyncMsg, BleGattClient null.");
            return;
        }

        bleGattClient.sendAsyncMsg(cmdType, payload, cloudAPIBleHandler, encrypted);
    }

    /**
     * Passes the encryption solution to the connected client; does nothing for an unknown id.
     */
    public void setEncryptSolution(Context context, String deviceId, int encryptSolution) {
        LogUtil.d(TAG, "setEncryptSolution, deviceId: " + deviceId + ", authType = " + encryptSolution);

        BleGattClient bleGattClient = connectedDevices.get(deviceId);
        if (bleGattClient == null) {
            LogUtil.d(TAG, "setEncryptSolution, BleGattClient null.");
            return;
        }

        bleGattClient.setEncryptSolution(context, encryptSolution);
    }

    /**
     * Stops the scanner and reports status 2, as the timeout does. It does not cancel
     * bleTimeOutTask, which still runs when due.
     */
    public void stopDiscoverDevice() {
        LogUtil.d(TAG, "stopDiscoverDevice.");
        scanner.stop();
        if (busBleDiscoverCallback != null) {
            busBleDiscoverCallback.onBtDiscoverStatus(2);
        }
    }

    /**
     * Byte-payload variant of the string sendAsyncMsg, with the same lookup and the same silent
     * return for an unknown id.
     */
    public void sendAsyncMsg(String deviceId, byte cmdType, byte[] payload,
                             BusBleResponseHandler cloudAPIBleHandler, boolean encrypted) {
        LogUtil.d(TAG, "sendAsyncMsg(bytes), deviceId: " + deviceId + ", encrypt = " + encrypted);
        BleGattClient bleGattClient = connectedDevices.get(deviceId);
        if (bleGattClient == null) {
            LogUtil.d(TAG, "sendAsyncMsg(bytes), BleGattClient null.");
            return;
        }

        bleGattClient.sendAsyncMsg(cmdType, payload, cloudAPIBleHandler, encrypted);
    }

    /**
     * Stores the given info in deviceInfoMap, overwriting any scanned entry with the same id, so a
     * device need not have been discovered before connecting to it.
     */
    public void connectDevice(BleDeviceInfo deviceInfo, BusBleConnectCallback busBleConnectCallback, boolean register) {
        if ((deviceInfo == null) || (deviceInfo.deviceId == null)) {
            LogUtil.d(TAG, "connectDevice(device) error, device/deviceId null.");
            return;
        }

        deviceInfoMap.put(deviceInfo.deviceId, deviceInfo);
        connectDevice(deviceInfo.deviceId, busBleConnectCallback, register);
    }
}
