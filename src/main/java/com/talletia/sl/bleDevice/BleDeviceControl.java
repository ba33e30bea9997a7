/*
 * Manages one Bluetooth LE device at a time on top of the BTService singleton, turning
 * colon-separated MAC strings into the colon-free ids that BTService keys its connections by.
 * connectDevice scans, matches the scan results by MAC, looks up binding credentials from
 * AppMainBackend and then connects, reporting to a weakly held connect callback. The current
 * device lives in shared fields (bleMac, deviceId, deviceInfo, scanning) that connectDevice,
 * sendCommand, sendData and disconnectDevice all read and overwrite. Connection-state and
 * characteristic events are wrapped as JSON strings and sent to the single callback stored by
 * subscribeBleEvent, so that call should come before connectDevice for the CONNECTING event to be
 * delivered.
 */
package com.talletia.sl.bleDevice;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.talletia.common.backend.AppMainBackend;
import com.talletia.common.backend.entity.CompoundDeviceInfo;
import com.talletia.common.utils.ZLog;
import com.talletia.distbus.blebus.ble.AuthInfo;
import com.talletia.distbus.blebus.callback.DeviceEventCallback;
import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.blebus.model.NetConfigDevice;
import com.talletia.distbus.coap.callback.ResponseHandler;
import com.talletia.dsp.iot.BTService;
import com.talletia.dsp.iot.callback.BleDeviceConnectCallback;
import com.talletia.dsp.iot.callback.BleDisconnectCallback;
import com.talletia.dsp.iot.callback.BtDiscoverCallback;
import com.talletia.dsp.iot.conn.BleDeviceConnection;
import com.talletia.dsp.iot.conn.ConnectionState;
import com.talletia.zlink2devicemodule.ZLink2DeviceControl;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BleDeviceControl {

    public static final String TAG = "BleDeviceControl";

    // 响应消息超时时间。
    public static final int RESPONSE_MESSAGE_TIMEOUT = 10;
    // 蓝牙连接的三种状态
    public static final int STATE_DISCONNECTED = 0x00;
    public static final int STATE_CONNECTING = 0x01;
    public static final int STATE_CONNECTED = 0x02;
    // CharacteristicChanged事件
    public static final String EVENT_CHARACTERISTIC_CHANGED = "CharacteristicChanged";
    // 连接状态事件
    public static final String EVENT_CONNECTION_STATE_CHANGE = "ConnectionStateChange";

    /**
     * volatile lets the unsynchronized first null test in getInstance see only a fully built
     * object.
     */
    public static volatile BleDeviceControl instance;

    /**
     * Held weakly, so the caller must keep its own strong reference or later connect and
     * disconnect results are silently dropped; each connectDevice call replaces it.
     */
    public WeakReference<BleConnectDeviceCallback> connectCallbackRef;
    public Handler mainHandler;
    /**
     * The MAC exactly as the caller passed it, colons included; used as the mac field of state
     * events and to confirm deviceInfo belongs to the current device.
     */
    public String bleMac;
    /**
     * Colon-free form of bleMac, set together with it by setCurrentDevice.
     */
    public String deviceId;
    /**
     * Scan result for the device being connected; cleared at the start of each scan and by
     * disconnectDevice, so it is non-null only after a matching discovery.
     */
    public BleDeviceInfo deviceInfo;
    /**
     * True from the start of a scan until discovery reports status 2; while set, new connectDevice
     * calls return without any callback.
     */
    public boolean scanning = false;
    public WeakReference<BleRegisterEventCallback> registerEventCallbackRef;

    @SuppressLint("UseValueOf")
    public static Integer sequence = new Integer(0);

    public BleDeviceControl() {
        BTService.getInstance().setResponseMessageTimeout(RESPONSE_MESSAGE_TIMEOUT);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily builds the singleton with double-checked locking; the constructor also passes the
     * response timeout to BTService, so that setting is applied once, when the first instance is
     * built.
     */
    public static BleDeviceControl getInstance(){
        if (instance == null) {
            synchronized (ZLink2DeviceControl.class) {
                if (instance == null) {
                    instance = new BleDeviceControl();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so concurrent senders never get the same number. Values run 1 to 16777216: with
     * sequence at 16777215 the test fails and 16777216 is returned, and the next call resets to 0
     * and returns 1.
     */
    public static synchronized Integer nextSequence() {
        if (sequence > 16777215) {
            sequence = 0;
        }
        return sequence += 1;
    }

    /**
     * 连接指定设备
     *
     * @param deviceId 获取设备列表接口中，返回的deviceId索引
     * @param mac 需要连接的设备mac索引
     * @param connectCallback 连接结果回调
     */
    public void connectDevice(String deviceId, String mac, BleConnectDeviceCallback connectCallback) {
        // Stored before any early return, so even an ignored call replaces the callback that later
        // connect results are sent to.
        connectCallbackRef = new WeakReference<>(connectCallback);
        String softBusDeviceId = toSoftBusDeviceId(mac);
        BleDeviceConnection bleDeviceConnection = BTService.getInstance().getConnection(softBusDeviceId);
        Log.d(TAG, "connectBle: softBusDeviceId = " + softBusDeviceId + "; bleMac = " + mac + "; connectState = " + bleDeviceConnection);
        if (bleDeviceConnection != null) {
            Log.d(TAG,"bleDeviceConnection:"+bleDeviceConnection.getState());
            boolean isConnect = bleDeviceConnection.isConnected();
            // An already connected device is reported as success at once, with no new scan and no
            // state event.
            if (isConnect) {
                if (connectCallback != null) {
                    connectCallback.onResult(0, "success");
                }
                return;
            }
            // A connection attempt or scan already in progress makes this call return without
            // reporting anything to its callback.
            if (bleDeviceConnection.getState() == ConnectionState.CONNECTING || scanning) {
                Log.d(TAG,"connectDevice return state:"+bleDeviceConnection.getState()+"--scanning:"+scanning);
                return;
            }
        }
        if (scanning) {
            Log.d(TAG,"connectDevice return scanning:"+scanning);
            return;
        }
        // Sets bleMac and deviceId before the CONNECTING event so that event carries this device's
        // MAC.
        setCurrentDevice(mac);
        boolean shouldScan = true;
        Log.d(TAG,"connectDevice shouldScan:"+shouldScan);
        sendConnectStateCallback(BleDeviceControl.STATE_CONNECTING);
        if (shouldScan) {
            scanning = true;
            // Cleared so that onBtDiscoverStatus can tell whether this scan found the device.
            deviceInfo = null;
            BTService.getInstance().discoveryService(new BtDiscoverCallback() {
                @Override
                public void onBtDiscoverResult(List<BleDeviceInfo> list) {
                    ZLog.d(TAG, "onBtDiscoverResult: list = " + list);
                    BleDeviceInfo discoverDeviceInfo = null;
                    if (list != null) {
                        // Only the first entry whose MAC equals the requested one by exact,
                        // case-sensitive string comparison is used; a MAC written in other case or
                        // without colons never matches.
                        for (BleDeviceInfo bleDeviceInfo : list) {
                            String deviceMac = bleDeviceInfo.mac;
                            if (!TextUtils.isEmpty(deviceMac) && deviceMac.equals(mac)) {
                                discoverDeviceInfo = bleDeviceInfo;
                                break;
                            }
                        }
                    }
                    if (discoverDeviceInfo != null) {
                        deviceInfo = discoverDeviceInfo;
                        // The lookup uses the deviceId argument, not the field, so the caller's id
                        // must match the backend's device list.
                        final CompoundDeviceInfo compoundDeviceInfo = AppMainBackend.getInstance()
                                .getDeviceInfoFromListAll(deviceId);
                        if (compoundDeviceInfo == null || compoundDeviceInfo.devHost == null) {
                            // 设备未绑定，需要进行绑定
                            if (connectCallback != null) {
                                // This branch uses the connectCallback argument held by this
                                // closure, while the results below read connectCallbackRef, which
                                // a later connectDevice call may have pointed at another callback.
                                connectCallback.onResult(-1, "Device not bound");
                            }
                        } else {
                            AuthInfo authInfo = new AuthInfo();
                            authInfo.deviceId = compoundDeviceInfo.devHost.getDevId();
                            authInfo.authCode = compoundDeviceInfo.devHost.getAuthKey();
                            authInfo.uidHash = compoundDeviceInfo.devHost.getUidHash();
                            authInfo.authCodeId = compoundDeviceInfo.devHost.getAuthCodeId();
                            // Credentials come from the bound device's host record, and the
                            // product id is a fixed value.
                            authInfo.productId = "2EKT";
                            BTService.getInstance().connectDevice(discoverDeviceInfo, authInfo, new BleDeviceConnectCallback() {
                                @Override
                                public void onConnectResult(BleDeviceInfo bleDeviceInfo, int result) {
                                    ZLog.d(TAG, "onConnectResult: " + result + "; " + bleDeviceInfo);
                                    // If the caller's callback has been collected, only the
                                    // callback call is skipped; the STATE_CONNECTED event and
                                    // property registration still happen.
                                    BleConnectDeviceCallback callback = connectCallbackRef != null ? connectCallbackRef.get() : null;
                                    // Only result 200 counts as success; any other code is passed
                                    // to the caller unchanged with "fail" and no state event is
                                    // sent.
                                    if (result == 200) {
                                        if (callback != null) {
                                            callback.onResult(0, "success");
                                        }
                                        sendConnectStateCallback(BleDeviceControl.STATE_CONNECTED);
                                        // Subscribes using the id BTService reported for the
                                        // connected device, not the id derived from the MAC.
                                        registerDevicePropertyCallback(bleDeviceInfo.deviceId);
                                    } else if (callback != null) {
                                        callback.onResult(result, "fail");
                                    }
                                }

                                @Override
                                public void onConnectionDisconnect(BleDeviceInfo device, int result) {
                                    ZLog.d(TAG, "onConnectionDisconnect: " + result + "; " + device);
                                    if (connectCallbackRef != null && connectCallbackRef.get() != null) {
                                        connectCallbackRef.get().onResult(result, "fail");
                                    }
                                    // A drop reports the library's code to the connect callback
                                    // and then a DISCONNECTED event to the event callback.
                                    sendConnectStateCallback(BleDeviceControl.STATE_DISCONNECTED);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onBtNetConfigDiscoverResult(List<NetConfigDevice> list) {
                }

                @Override
                public void onBtDiscoverStatus(int i) {
                    Log.d(TAG, "onBtDiscoverStatus:" + i);
                    // 2 表示扫描结束
                    if (i == 2) {
                        scanning = false;
                        // A scan that ends without a matching MAC reports the same -1 "Device not
                        // bound" as an unbound device, and no DISCONNECTED event follows the
                        // earlier CONNECTING one.
                        if (deviceInfo == null) {
                            if (connectCallbackRef != null && connectCallbackRef.get() != null) {
                                connectCallbackRef.get().onResult(-1, "Device not bound");
                            }
                        }
                    }
                }
            }, 2000L);
        }
    }

    /**
     * 断开连接
     */
    public void disconnectDevice() {
        // Clearing scanning and deviceInfo first lets a new connectDevice start even when no
        // device id is set.
        ZLog.d(TAG, "disconnectDevice: " + deviceId);
        scanning = false;
        deviceInfo = null;
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // deviceId is already colon-free, so this conversion leaves it unchanged; only a non-empty
        // id reaches BTService.
        String softBusDeviceId = toSoftBusDeviceId(deviceId);
        BTService.getInstance().disconnectDevice(softBusDeviceId, new BleDisconnectCallback() {
            @Override
            public void onSuccess() {
                ZLog.d(TAG, "disconnectBle onSuccess: deviceId = " + deviceId);
            }

            @Override
            public void onFail(int errorCode) {
                ZLog.e(TAG, "disconnectBle onFail: deviceId = " + deviceId
                        + ", errorCode = " + errorCode);
            }
        });
    }

    public final BleDeviceConnection getConnectionByMac(String mac) {
        String softBusDeviceId = toSoftBusDeviceId(mac);
        return BTService.getInstance().getConnection(softBusDeviceId);
    }

    /**
     * Returns the id used to look up connections in BTService; before any discovery, or for a
     * different MAC, it is the MAC with its colons removed.
     */
    public final String getCurrentDeviceId() {
        String tempDeviceId = deviceId;
        // Once a device has been discovered, its deviceId is used instead of the MAC-derived id,
        // as long as it is the device last set by setCurrentDevice.
        if (deviceInfo != null && TextUtils.equals(deviceInfo.mac, bleMac)) {
            tempDeviceId = deviceInfo.deviceId;
        }
        return tempDeviceId;
    }

    /**
     * For example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF"; null or empty input gives "".
     * replaceAll reads ":" as a regular expression, and it matches only the colon character.
     */
    public final String toSoftBusDeviceId(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return "";
        }
        return mac.replaceAll(":", "");
    }

    /**
     * Returns false when BTService has no connection for the MAC, and the connection's own
     * isConnected result otherwise.
     */
    public final boolean isDeviceConnected(String mac) {
        BleDeviceConnection connection = getConnectionByMac(mac);
        boolean isConnect = false;
        if (connection != null) {
            isConnect = connection.isConnected();
            ZLog.d(TAG, "bleDeviceConnection bleDeviceConnection:" + connection.getState());
        } else {
            ZLog.d(TAG, "bleDeviceConnection null");
        }
        return isConnect;
    }

    /**
     * 发送指令到设备
     *
     * @param mac           需要发送的设备mac索引，不能为空
     * @param vendorData    需要发送的json数据
     * @param needReply     是否需要等待设备将数据回传
     * @param resultCallback 回调函数
     */
    public void sendCommand(String mac, JSONObject vendorData, boolean needReply, BleSendCommandCallback resultCallback) {
        // Makes this MAC the current device as a side effect, which also changes which device
        // later state events name.
        setCurrentDevice(mac);
        ZLog.d(TAG, "sendCommand bleMac:" + mac + "--curDeviceId:" + deviceId + "--curDevice:" + deviceInfo);
        // The lookup uses getCurrentDeviceId, so once deviceInfo matches this MAC the discovered
        // device id is used instead of the colon-free MAC.
        BleDeviceConnection connection = BTService.getInstance().getConnection(getCurrentDeviceId());
        if (connection != null && connection.isConnected()) {
            JSONObject sendData = new JSONObject();
            // The payload is wrapped as {"seq": n, "vendor": vendorData}; each command consumes a
            // new sequence number.
            try {
                sendData.put("seq", nextSequence());
                sendData.put("vendor", vendorData);
            } catch (JSONException e) {
                ZLog.d(TAG, "sendCommand: JSONException = " + e.getMessage());
            }
            ZLog.d(TAG, "sendCommand: " + sendData);
            // sendCmd receives the MAC as the caller gave it, while the connection was found by
            // the derived id.
            connection.sendCmd(mac, sendData.toString(), new ResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    ZLog.d(TAG, "sendCommand onSuccess: " + s);
                    if (resultCallback != null) {
                        resultCallback.onResult(0, s);
                    }
                }

                @Override
                public void onFail(int i) {
                    ZLog.d(TAG, "sendCommand onFail: " + i);
                    if (resultCallback != null) {
                        resultCallback.onResult(i, "");
                    }
                }
            }, needReply);
        } else {
            Log.d(TAG, "sendCommand bleDeviceConnection not connected");
            if (resultCallback != null) {
                resultCallback.onResult(-1, "Can not find device");
            }
        }
    }

    /**
     * 发送数据到设备
     *
     * @param mac           需要发送的设备mac索引，不能为空
     * @param data          需要接收发送的数据
     * @param needReply     是否需要等待设备将数据回传
     * @param resultCallback 回调函数
     */
    public void sendData(String mac, String data, boolean needReply, BleSendCommandCallback resultCallback) {
        // Unlike sendCommand, the string is sent as is, with no sequence number or wrapper.
        setCurrentDevice(mac);
        BleDeviceConnection connection = BTService.getInstance().getConnection(getCurrentDeviceId());
        if (connection != null && connection.isConnected()) {
            Log.d(TAG, "sendData bleDeviceConnection connected");
            connection.sendCmd(mac, data, new ResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    if (resultCallback != null) {
                        resultCallback.onResult(0, s);
                    }
                }

                @Override
                public void onFail(int i) {
                    if (resultCallback != null) {
                        resultCallback.onResult(i, "");
                    }
                }
            }, needReply);
        } else {
            Log.d(TAG, "sendData bleDeviceConnection not connected");
            if (resultCallback != null) {
                resultCallback.onResult(-1, "Can not find device");
            }
        }
    }

    /**
     * Always updates both fields together, so deviceId is the colon-free form of bleMac.
     */
    public final void setCurrentDevice(String mac) {
        bleMac = mac;
        deviceId = toSoftBusDeviceId(mac);
    }

    /**
     * Builds {"type": "ConnectionStateChange", "newStatus": state, "mac": bleMac}; any exception
     * is logged and the event is dropped.
     */
    public final void sendConnectStateCallback(int connectState) {
        try {
            JSONObject response = new JSONObject();
            response.put("type", EVENT_CONNECTION_STATE_CHANGE);
            response.put("newStatus", connectState);
            response.put("mac", bleMac);
            ZLog.d(TAG, "sendConnectStateCallback:" + response.toString());
            if (registerEventCallbackRef != null) {
                ZLog.d(TAG, "sendConnectStateCallback bleEventCallback:" + registerEventCallbackRef + "--get:" + registerEventCallbackRef.get());
            }
            // Events are dropped without notice when no callback was subscribed or the subscribed
            // one has been collected.
            if (registerEventCallbackRef != null && registerEventCallbackRef.get() != null) {
                registerEventCallbackRef.get().onEvent(response.toString());
            }
        } catch (Exception e) {
            ZLog.e(TAG, "sendConnectStateCallback:" + e.getMessage());
        }
    }

    /**
     * Subscribes to device events only when the connection is up and the device reports curVersion
     * 2; otherwise it just logs and no characteristic events arrive.
     */
    public final void registerDevicePropertyCallback(String deviceId) {
        BleDeviceConnection connection = BTService.getInstance().getConnection(deviceId);
        if (connection != null && connection.isConnected() && connection.getDeviceInfo().curVersion == 2) {
            ZLog.e(TAG, "registerDevicePropertyCallback:"+deviceId);
            BTService.getInstance().registerEventCallback(deviceId, new DeviceEventCallback() {
                @Override
                public void onEvent(String event) {
                    // Each event is wrapped as {"type": "CharacteristicChanged", "content":
                    // parsedEvent}; the callback reference is read at event time, so subscribing
                    // after connecting still takes effect.
                    if (registerEventCallbackRef != null) {
                        ZLog.debug(TAG, "registerDevicePropertyCallback bleEventCallback:" + registerEventCallbackRef + "---get:" + registerEventCallbackRef.get());
                    }
                    ZLog.e(TAG, "registerDevicePropertyCallback onEvent:"+event);
                    if (registerEventCallbackRef != null && registerEventCallbackRef.get() != null) {
                        JSONObject response = new JSONObject();
                        try {
                            response.put("type", EVENT_CHARACTERISTIC_CHANGED);
                            response.put("content", new JSONObject(event));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ZLog.e(TAG, "registerEventCallback onEvent:" + e.getMessage());
                        }
                        registerEventCallbackRef.get().onEvent(response.toString());
                    }
                }
            });
        }else{
            ZLog.d(TAG, "subscribeBleEvent: fail");
        }
    }

    /**
     * 注册蓝牙设备特征变化监听，比如设备控制反馈，呼吸灯的颜色、亮度等信息变化.
     *
     * @param deviceId 无用
     * @param serviceId 无用
     * @param callback 事件回调
     * @return 始终返回 true
     */
    public boolean subscribeBleEvent(String deviceId, String serviceId, final BleRegisterEventCallback callback) {
        // Only the callback is kept; deviceId and serviceId are ignored and the result is always
        // true. A later call replaces the earlier callback, and a callback nobody else references
        // may be collected, after which events stop.
        registerEventCallbackRef = new WeakReference<>(callback);
        Log.d(TAG,"subscribeBleEvent bleEventCallback:"+registerEventCallbackRef);
        return true;
    }

    /**
     * 连接设备回调
     * /@code 连接结果
     * /@msg  连接提示信息
     */
    public interface BleConnectDeviceCallback {
        /**
         * code is 0 on success, -1 for an unbound or unfound device, or the connection library's
         * result code otherwise.
         */
        void onResult(int code, String msg);
    }

    /**
     * 发送数据回调
     * /@code 发送指令结果
     * /@msg  应答数据
     */
    public interface BleSendCommandCallback {
        /**
         * code is 0 with the reply text on success; -1 means no connected device, and other codes
         * come from the connection with an empty message.
         */
        void onResult(int code, String msg);
    }

    /**
     * 处理设备上报的事件及连接状态变化
     * /@msg 事件内容
     */
    public interface BleRegisterEventCallback {
        /**
         * msg is a JSON string whose type field is ConnectionStateChange or CharacteristicChanged.
         */
        void onEvent(String msg);
    }

}
