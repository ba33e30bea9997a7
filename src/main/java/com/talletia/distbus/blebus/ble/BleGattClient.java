/*
 * Runs a BLE GATT client that connects to one device, negotiates a larger MTU, finds its read,
 * write and push characteristics, and enables notifications before reporting the connection. The
 * setup runs as a chain of GATT callbacks: connect, connection state change, delayed MTU request,
 * MTU result, service discovery, descriptor writes, and finally onConnected. Requests go into a
 * FIFO of RpcMsg objects, and only the head is ever in flight. It is split into frames written one
 * per write acknowledgement, and replies on the write characteristic are reassembled and
 * optionally decrypted. Unsolicited pushes on a separate characteristic are reassembled by message
 * id and passed to the push handler.
 */
package com.talletia.distbus.blebus.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talletia.distbus.blebus.callback.BusBleConnectCallback;
import com.talletia.distbus.blebus.callback.BusBleDisconnectCallback;
import com.talletia.distbus.blebus.callback.BusBlePushHandler;
import com.talletia.distbus.blebus.callback.BusBleResponseHandler;
import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.coap.util.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BLE GATT Client
 */
public class BleGattClient {
    /**
     * Log tag shared by every log line in this class.
     */
    private final static String TAG = "BusBleGattClient";
    private final BluetoothDevice bluetoothDevice;
    private final BusBleConnectCallback connectCallback;
    private final BleDeviceInfo bleDeviceInfo;
    /**
     * Partial device pushes, keyed by the message id in byte 2 of each frame, kept until their
     * last frame arrives.
     */
    private final Map<Integer, ReceiveDataPack> receivePackMap;
    /**
     * Live GATT handle, set by connect and nulled by clearGattInstance or close; many paths check
     * it for null before use.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Callback supplied to close(boolean, ...), called once by either the system disconnect
     * callback or the one-second fallback timer.
     */
    @Nullable
    private BusBleDisconnectCallback disconnectCallback;
    /**
     * Characteristic used both to write request frames and to receive reply notifications;
     * onConnected reports failure if it was not found.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic readCharacteristic;
    /**
     * Frames of the request now being written; cleared when its last frame is acknowledged, when a
     * write fails, or on close.
     */
    private SendDataPack curSendPack;
    private BusBlePushHandler mDevicePushHandler;
    /**
     * Handler that carries out deferred steps (MTU request, next frame, onConnected); close nulls
     * it, which stops those posts from being scheduled.
     */
    private Handler mHandler;
    /**
     * Next request id; as a byte it turns negative after 127, and sendAsyncMsg then resets it to
     * 1.
     */
    private byte nextMsgId;
    /**
     * Set by close(true, ...) so exactly one of the disconnect paths calls disconnectCallback,
     * after which it is cleared.
     */
    private boolean isNeedNotifyDisconnect = false;
    /**
     * Negotiated MTU; stays 0 until onMtuChanged accepts a value, and frame sizes are derived from
     * it.
     */
    private int mMtu = 0;
    /**
     * True only while an MTU request issued by delayRequestMtuTask is pending, so unsolicited MTU
     * callbacks are ignored.
     */
    private boolean isMtuRequested = false;
    /**
     * Set when the write callback for the latest frame arrives and reset before each frame write;
     * readInfoFromServer uses it to decide who finishes the request.
     */
    private boolean writeResultReceived = false;
    /**
     * Set when a full reply arrives before the last frame's write callback, so
     * onCharacteristicWrite removes the request instead.
     */
    private boolean rspBeforeWriteResult = false;
    /**
     * Decides whether a request's encrypt flag is honoured; sendAsyncMsg forces encryption off
     * while this is false.
     */
    private boolean mDeviceEnableEncrypt;

    // 加密工具
    private BaseEncryptTool encryptTool = null;

    /**
     * Request queue; the head is the message on the air, and later entries wait until it is
     * removed.
     */
    private final List<RpcMsg> rpcMsgList = new LinkedList<>();
    /**
     * Requests a 512-byte MTU only when the current MTU is smaller and a GATT handle exists;
     * otherwise it logs and does nothing, and onMtuChanged never runs the rest of setup.
     */
    private final Runnable delayRequestMtuTask = () -> {
        if (MORE_BYTES_FOR_MTU > mMtu && bluetoothGatt != null) {
            LogUtil.d(TAG, "requestMtu, mMtu = " + mMtu + ", MORE_BYTES_FOR_MTU = " + MORE_BYTES_FOR_MTU);
            isMtuRequested = true;
            bluetoothGatt.requestMtu(MORE_BYTES_FOR_MTU);
        } else {
            LogUtil.d(TAG, "skip requestMtu, mMtu = " + mMtu);
        }
    };
    /**
     * Time the first frame of the current request was written, used only to log the round-trip
     * time.
     */
    private long startMs;
    // push channel（设备→手机）
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * True when the descriptor write for the write channel was started and its onDescriptorWrite
     * is awaited.
     */
    private boolean waitWriteNotifyDescriptor = false;
    /**
     * True when the descriptor write for the push channel was started and its callback is awaited.
     */
    private boolean waitPushNotifyDescriptor = false;
    private boolean writeNotifyDone = false;
    private boolean pushNotifyDone = false;
    /**
     * Makes onConnected report the result at most once, even when several descriptor callbacks
     * post it.
     */
    private boolean isConnectedNotified = false;

    /**
     * Usage modes picked by getCurrentUsageScenario from the advertised device UUID; they choose
     * the encryption setup and the notify support threshold.
     */
    public enum UsageScenario {
        IOT_BT_SERVICE,
        IOT_NET_CONFIG_SERVICE
    }

    /**
     * Encryption setup for the network-configuration scenario only; other scenarios are left as
     * the constructor set them. When bit value 2 of the device flag is set, authType 1 selects the
     * dynamic key and leaves encryptTool for createEncryptTool, while any other value builds the
     * static tool immediately. For example, authType 0 produces EncryptToolStatic and STATIC_KEY.
     */
    public void setEncryptSolution(Context context, int authType){
        UsageScenario usageScenario = getCurrentUsageScenario();
        LogUtil.d(TAG, "setEncryptSolution, usageScenario: " + usageScenario);
        if (usageScenario == UsageScenario.IOT_NET_CONFIG_SERVICE) {
            // 1.先获取位标记，判定是否支持设备端加密
            if ((bleDeviceInfo.flag & 2) != 0) {
                LogUtil.d(TAG, "BLE_ENCRYPT_FLAG true, device.curVersion: " + bleDeviceInfo.curVersion);
                mDeviceEnableEncrypt = true;
                mAuthTypeForNetConfig = NetConfigAuthType.fromValue(authType);
                if (authType == 1) {
                    // 2. 动态密钥：支持密钥协商
                    LogUtil.d(TAG, "new EncryptToolNegotiated");
                } else {
                    // 3. 静态密钥
                    LogUtil.d(TAG, "new EncryptToolStatic.");
                    encryptTool = EncryptToolStatic.newInstance(context, bleDeviceInfo.manufacturerId, bleDeviceInfo.deviceId);
                }
            } else {
                mDeviceEnableEncrypt = false;
                LogUtil.d(TAG, "BLE_ENCRYPT_FLAG false, device.manufacturerId: " + (int) bleDeviceInfo.manufacturerId);
            }
        }
    }

    /**
     * Key scheme for encrypted traffic; isSupportKeyNegotiation reads it and passes the result to
     * every encrypt and decrypt call.
     */
    public enum NetConfigAuthType {
        /**
         * 静态密钥
         */
        STATIC_KEY(0),
        /**
         * 动态密钥
         */
        DYNAMIC_KEY(1);

        private final int value;

        NetConfigAuthType(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants; unmatched values fall back to STATIC_KEY, so
         * fromValue(7) returns STATIC_KEY.
         */
        public static NetConfigAuthType fromValue(int value) {
            // 1. 遍历枚举，找到匹配项
            for (NetConfigAuthType type : NetConfigAuthType.values()){
                if(type.getValue() == value){
                    return type;
                }
            }
            // 2. 没找到则返回默认值
            return STATIC_KEY;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Static until the constructor, setEncryptSolution or nothing changes it; read by
     * isSupportKeyNegotiation.
     */
    private NetConfigAuthType mAuthTypeForNetConfig = NetConfigAuthType.STATIC_KEY; // 默认静态

    /**
     * 获取当前设备的使用场景
     * @return UsageScenario 当前设备使用场景枚举值
     */
    private UsageScenario getCurrentUsageScenario(){
        // Only the one exact UUID string selects the network-configuration scenario; any other
        // value, including null, keeps the default.
        UsageScenario deviceType = UsageScenario.IOT_BT_SERVICE; // 默认IOT_BT_SERVICE
        LogUtil.d(TAG, "getCurrentUsageScenario(), deviceUuid: " + bleDeviceInfo.uuid);
        if ("187f8000-0000-2000-8000-ceb574815000".equals(bleDeviceInfo.uuid)){
            deviceType = UsageScenario.IOT_NET_CONFIG_SERVICE;
        }
        return deviceType;
    }

    /**
     * Protocol version reported by the device; version 1 takes the single-channel notify path
     * during service discovery.
     */
    private int getCurrentVersion() {
        return bleDeviceInfo.curVersion;
    }

    /**
     * Push notifications are supported from version 2 in the BT service scenario and from version
     * 3 in the network-configuration scenario; for example, a network-configuration device at
     * version 2 gets false.
     */
    private boolean isDeviceSupportNotify() {
        UsageScenario usageScenario = getCurrentUsageScenario();
        LogUtil.d(TAG, "isDeviceSupportNotify(), usageScenario: " + usageScenario + ", curVersion: " + bleDeviceInfo.curVersion);
        boolean isDeviceSupportNotify = false;
        if  (usageScenario == UsageScenario.IOT_BT_SERVICE && bleDeviceInfo.curVersion >= 2
            || usageScenario == UsageScenario.IOT_NET_CONFIG_SERVICE && bleDeviceInfo.curVersion >= 3) {
            isDeviceSupportNotify = true;
        }
        LogUtil.d(TAG, "isDeviceSupportNotify(), isDeviceSupportNotify: " + isDeviceSupportNotify);
        return isDeviceSupportNotify;
    }

    /**
     * 判断当前是否使用密钥协商（动态密钥方案）
     * @return true:支持（动态）；false:不支持（静态）
     */
    private boolean isSupportKeyNegotiation(){
        // Depends only on the auth type, not on the version that is logged; DYNAMIC_KEY gives
        // true.
        LogUtil.d(TAG, "isSupportKeyNegotiation(), curVersion: " + bleDeviceInfo.curVersion + ", mAuthTypeForNetConfig: " + mAuthTypeForNetConfig);
        boolean isSupport = false;
        if(mAuthTypeForNetConfig == NetConfigAuthType.DYNAMIC_KEY){
            isSupport = true;
        }
        return isSupport;
    }

    /**
     * Drives connection setup and message traffic; every step after connect is started from one of
     * these callbacks.
     */
    private final BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        // Handles link changes. When the link comes up, the MTU is requested only for an address
        // not seen before, so a reconnect to the same address skips it. A disconnect with status
        // success, GATT_ERROR or 62 first runs the pending manual-disconnect callback, if any; a
        // disconnect with any other status reports a connect error. Every non-connected outcome
        // closes the GATT handle.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtil.d(TAG, "onConnectionStateChange, status = " + status + ", newState = " + newState);
            super.onConnectionStateChange(gatt, status, newState);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    BluetoothDevice bleDevice = gatt.getDevice();
                    if (bleDevice != null) {
                        // Cleared so a stale pending MTU request does not make the next
                        // onMtuChanged look requested.
                        isMtuRequested = false;
                        if (remoteAddress != null && remoteAddress.equals(bleDevice.getAddress())) {
                            remoteAddress = bleDevice.getAddress();
                        } else {
                            remoteAddress = bleDevice.getAddress();
                            delayRequestMtu();
                        }
                        LogUtil.d(TAG, "onConnectionStateChange CONNECTED remoteAddress: " + remoteAddress);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LogUtil.d(TAG, "GATT_SUCCESS with DISCONNECTED.");
                    if (isNeedNotifyDisconnect && disconnectCallback != null) {
                        LogUtil.d(TAG, "manual disconnect success, notify disconnect successful 1st.");
                        disconnectCallback.onBleDisconnected(BleGattClient.this);
                        isNeedNotifyDisconnect = false;
                    } else {
                        LogUtil.w(TAG, "Unexpected disconnect! Status: " + status);
                    }
                    LogUtil.d(TAG, "notify connection disconnected 2nd.");
                    // A successful disconnect always reaches connectCallback, whether or not the
                    // disconnect was requested through close.
                    connectCallback.onBleDisconnect();
                    clearGattInstance();
                }
            } else if ((status == GATT_ERROR || status == BLE_HCI_CONN_FAILED_TO_BE_ESTABLISHED)
                    && newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtil.d(TAG, "STATE_DISCONNECTED status = " + status);
                if (isNeedNotifyDisconnect && disconnectCallback != null) {
                    LogUtil.d(TAG, "Manual disconnect fail");
                    disconnectCallback.onBleDisconnected(BleGattClient.this);
                    isNeedNotifyDisconnect = false;
                } else {
                    LogUtil.w(TAG, "Unexpected disconnect! Status: " + status);
                }
                // Status 133 or 62 with a disconnect counts as a failed connect attempt, not a
                // dropped link.
                connectCallback.onBleConnectResult(BleGattClient.this, ErrorCode.CONNECT_ERROR);
                clearGattInstance();
            } else {
                LogUtil.d(TAG, "onConnectionStateChange error status = " + status + ", newState = " + newState);
                connectCallback.onBleConnectResult(BleGattClient.this, ErrorCode.CONNECT_ERROR);
                if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    connectCallback.onBleDisconnect();
                }
                clearGattInstance();
            }
        }

        // Runs after onMtuChanged triggers discovery. In the one matching service it finds the
        // read, write and, if supported, push characteristics, then enables notifications.
        // onConnected runs now only when no descriptor write was started; otherwise
        // onDescriptorWrite finishes setup.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtil.d(TAG, "onServicesDiscovered, device: " + bluetoothDevice + ", status: " + status);
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS && bluetoothDevice != null) {
                List<BluetoothGattService> bluetoothGattServiceList = gatt.getServices();
                if (bluetoothGattServiceList != null) {
                    for (BluetoothGattService bluetoothGattService : bluetoothGattServiceList) {
                        LogUtil.d(TAG, "serviceUUID = " + bluetoothGattService.getUuid().toString());
                        if ("187f8000-0000-2000-8000-ceb574817000".equals(bluetoothGattService.getUuid().toString())) {
                            List<BluetoothGattCharacteristic> characters = bluetoothGattService.getCharacteristics();
                            if (characters != null) {
                                for (BluetoothGattCharacteristic character : characters) {
                                    LogUtil.d(TAG, "BluetoothGattCharacteristic uuid = " + character.getUuid().toString());
                                    if ("187f8000-0000-2000-8000-ceb574815001".equals(character.getUuid().toString())) {
                                        LogUtil.d(TAG, "gatt get Characteristic(read).");
                                        readCharacteristic = character;
                                    }
                                    if ("187f8000-0000-2000-8000-ceb574815003".equals(character.getUuid().toString())) {
                                        LogUtil.d(TAG, "gatt get Characteristic(write).");
                                        writeCharacteristic = character;
                                    }
                                    // The push characteristic is kept only when the device version
                                    // supports push, so notifyCharacteristic stays null on older
                                    // devices.
                                    if (isDeviceSupportNotify()
                                        && "187f8000-0000-2000-8000-ceb574815005".equals(character.getUuid().toString())) {
                                        LogUtil.d(TAG, "gatt get Characteristic(device notify)).");
                                        notifyCharacteristic = character;
                                    }
                                }
                                // Version 1 enables notifications on the write characteristic
                                // only; if that write cannot start, the connection is reported at
                                // once.
                                if (getCurrentVersion() == 1) {
                                    waitWriteNotifyDescriptor = enableNotify(gatt, writeCharacteristic);
                                    if (!waitWriteNotifyDescriptor) {
                                        LogUtil.d(TAG, "V1 notify not applicable，callback onConnected().");
                                        if (mHandler != null) {
                                            mHandler.post(() -> onConnected());
                                        }
                                    }
                                } else if (isDeviceSupportNotify()) {
                                    // write(指令回执) + push(设备主动推送) 双回调
                                    waitWriteNotifyDescriptor = enableNotify(gatt, writeCharacteristic);
                                    // The push descriptor is written only when the write-channel
                                    // one did not start; otherwise onDescriptorWrite starts it
                                    // after the first completes, so only one descriptor write is
                                    // outstanding.
                                    waitPushNotifyDescriptor = false;
                                    if (!waitWriteNotifyDescriptor) {
                                        waitPushNotifyDescriptor = enablePushNotify(gatt, notifyCharacteristic);
                                    }
                                    LogUtil.d(TAG, "V2: waitWriteNotifyDescriptor = " + waitWriteNotifyDescriptor + ", waitPushNotifyDescriptor = " + waitPushNotifyDescriptor);
                                    if (waitWriteNotifyDescriptor && waitPushNotifyDescriptor) {
                                        return;
                                    } else if (!waitWriteNotifyDescriptor && !waitPushNotifyDescriptor) {
                                        // both false means enabling notify failed
                                        if (mHandler != null) {
                                            mHandler.post(() -> onConnected());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Routes notifications by characteristic: the write characteristic carries replies to
        // queued requests, and the push characteristic carries device-initiated messages. Empty
        // replies are dropped, and other UUIDs are ignored.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            UUID serverCharacteristicUuid = characteristic.getUuid();
            LogUtil.d(TAG, "onCharacteristicChanged, uuid = " + serverCharacteristicUuid);
            byte[] value = characteristic.getValue();
            if ("187f8000-0000-2000-8000-ceb574815003".equals(serverCharacteristicUuid.toString())) {
                if (value.length > 0) {
                    readInfoFromServer(value);
                }
            } else if ("187f8000-0000-2000-8000-ceb574815005".equals(serverCharacteristicUuid.toString())) {
                LogUtil.d(TAG, "Received PUSH notify");
                handleDeviceNotify(value);
            }
        }

        // Advances the frame pipeline: each successful write posts the next frame. After the last
        // frame, a reply that has already arrived completes the head request here. A failed write
        // drops the request, reports UNKNOWN_ERROR unless its reply was already delivered, and
        // starts the next queued message.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            showTestLog("onCharacteristicWrite, status = " + status + ", rspBeforeWriteResult = " + rspBeforeWriteResult);
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Marked for every write result, including failures, so readInfoFromServer sees the
            // acknowledgement state of the latest frame.
            writeResultReceived = true;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] string = characteristic.getValue();
                if (string != null) {
                    LogUtil.d(TAG, "value len: " + string.length);
                }
                if (curSendPack != null) {
                    if (curSendPack.hasNextFrame()) {
                        if (mHandler != null) {
                            mHandler.post(() -> sendNextFrame());
                        }
                    } else {
                        LogUtil.d(TAG, "hasNextFrame false, clear curSendPack: " + curSendPack);
                        curSendPack = null;
                        if (rspBeforeWriteResult) {
                            rspBeforeWriteResult = false;
                            RpcMsg doneMsg = peekRpcMsg();
                            if (doneMsg != null) {
                                removeRpcMsg(doneMsg);
                                sendNextRpcMsg();
                            }
                        }
                    }
                }
            } else if (curSendPack != null) {
                LogUtil.e(TAG, "write failed, status: " + status);
                curSendPack = null;
                RpcMsg failedMsg = peekRpcMsg();
                if (failedMsg != null) {
                    if (!rspBeforeWriteResult) {
                        handleError(failedMsg.handler, ErrorCode.UNKNOWN_ERROR);
                    }
                    rspBeforeWriteResult = false;
                    removeRpcMsg(failedMsg);
                    sendNextRpcMsg();
                }
            }
        }

        // Continues setup after each notification descriptor write, even one that failed. Version
        // 1 connects on the awaited write. In the push-capable case, the write-channel completion
        // starts the push-channel descriptor and returns, and connection is reported only once
        // pushNotifyDone is set, or at once if the push write cannot start.
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                LogUtil.e(TAG, "Descriptor write failed: " + descriptor.getUuid() + ", status: " + status);
            }
            UUID characteristicUuid = descriptor.getCharacteristic().getUuid();
            if (getCurrentVersion() == 1) {
                if (waitWriteNotifyDescriptor) {
                    LogUtil.d(TAG, "V1 onDescriptorWrite，callback onConnected.");
                    if (mHandler != null) {
                        mHandler.post(() -> onConnected());
                    }
                }
            } else if (isDeviceSupportNotify()) {
                if ("187f8000-0000-2000-8000-ceb574815003".equals(characteristicUuid.toString())) {
                    if (waitWriteNotifyDescriptor) writeNotifyDone = true;
                    LogUtil.d(TAG, "V2 onDescriptorWrite: WRITE channel.");
                    // Start enabling push notify after write channel done
                    if (!waitPushNotifyDescriptor && !pushNotifyDone) {
                        waitPushNotifyDescriptor = enablePushNotify(gatt, notifyCharacteristic);
                        if (!waitPushNotifyDescriptor && mHandler != null) {
                            mHandler.post(() -> onConnected());
                        }
                        return;
                    }
                } else if ("187f8000-0000-2000-8000-ceb574815005".equals(characteristicUuid.toString())) {
                    if (waitPushNotifyDescriptor) pushNotifyDone = true;
                    LogUtil.d(TAG, "onDescriptorWrite: PUSH channel.");
                }
                // Both done -> connected
                if (pushNotifyDone) {
                    LogUtil.d(TAG, "V2 both channel ready, onConnected.");
                    if (mHandler != null) {
                        mHandler.post(() -> onConnected());
                    }
                }
            }
        }

        // Accepts an MTU only when it was requested, succeeded, is at least 24 and differs from
        // the current value, then starts service discovery. On a rejected reply to a request,
        // discovery still proceeds if an earlier MTU of at least 24 exists; otherwise a connect
        // error is reported. For example, with mMtu 0 a reply of 23 fails the connection, and a
        // reply of 185 sets mMtu to 185 and discovers.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            LogUtil.d(TAG, "onMtuChanged, mtu = " + mtu + ", status = " + status + ", isMtuRequested = " + isMtuRequested);
            super.onMtuChanged(gatt, mtu, status);
            if (!isMtuRequested || status != BluetoothGatt.GATT_SUCCESS || mtu < MIN_MTU_SIZE || mMtu == mtu) {
                LogUtil.d(TAG, "onMtuChanged size too small.");
                if (isMtuRequested) {
                    isMtuRequested = false;
                    if (mMtu >= MIN_MTU_SIZE) {
                        LogUtil.d(TAG, "onMtuChanged discoverServices: " + gatt.discoverServices());
                    } else {
                        connectCallback.onBleConnectResult(BleGattClient.this, ErrorCode.CONNECT_ERROR);
                    }
                }
            } else {
                showTestLog("onMtuChanged: " + mtu);
                mMtu = mtu;
                LogUtil.d(TAG, "onMtuChanged discoverServices: " + gatt.discoverServices());
            }
        }
    };
    /**
     * Address of the last connected device, compared on each connect to decide whether the MTU
     * must be requested again.
     */
    private String remoteAddress;

    /**
     * Stores the device and callbacks and chooses encryption from flag bit value 2. In the BT
     * service scenario, version 2 and up selects the dynamic key and defers the tool to
     * createEncryptTool, while lower versions build the static tool now. Network-configuration
     * devices wait for setEncryptSolution.
     */
    public BleGattClient(Context context,
                         BusBleConnectCallback connectCallback,
                         BleDeviceInfo bleDeviceInfo,
                         Handler handler) {
        LogUtil.d(TAG, "new BleGattClient, device: " + bleDeviceInfo.deviceId
            + ", bluetoothDevice: " + bleDeviceInfo.bluetoothDevice + ", callback: " + connectCallback);

        mHandler = handler;
        bluetoothDevice = bleDeviceInfo.bluetoothDevice;
        this.connectCallback = connectCallback;
        this.bleDeviceInfo = bleDeviceInfo;

        // 1.先获取位标记，判定是否支持设备端加密
        if ((bleDeviceInfo.flag & 2) != 0) {
            LogUtil.d(TAG, "BLE_ENCRYPT_FLAG true, device.curVersion: " + bleDeviceInfo.curVersion);
            mDeviceEnableEncrypt = true;
            UsageScenario usageScenario = getCurrentUsageScenario();
            LogUtil.d(TAG, "new BleGattClient, usageScenario: " + usageScenario);
            if (usageScenario == UsageScenario.IOT_BT_SERVICE) {
                // 2. 动态密钥：支持密钥协商；低版本：静态密钥
                if (bleDeviceInfo.curVersion >= 2) {
                    LogUtil.d(TAG, "new EncryptToolNegotiated later");
                    mAuthTypeForNetConfig = NetConfigAuthType.fromValue(1);
                } else {
                    // 3. 静态密钥：低版本
                    LogUtil.d(TAG, "new EncryptToolStatic.");
                    encryptTool = EncryptToolStatic.newInstance(context, bleDeviceInfo.manufacturerId, bleDeviceInfo.deviceId);
                    mAuthTypeForNetConfig = NetConfigAuthType.fromValue(0);
                }
            } else if (usageScenario == UsageScenario.IOT_NET_CONFIG_SERVICE) {

                LogUtil.d(TAG, "define encryptTool later after getDeviceInfo.");
            }
        } else {
            mDeviceEnableEncrypt = false;
            LogUtil.d(TAG, "BLE_ENCRYPT_FLAG false, device.manufacturerId: " + (int) bleDeviceInfo.manufacturerId);
        }
        receivePackMap = new ConcurrentHashMap<>();
    }

    /**
     * Turns on local notification for the characteristic and writes the enable value to its client
     * configuration descriptor. The return value says whether a descriptor write is now pending,
     * which callers use to decide whether to wait for onDescriptorWrite. The write type is
     * switched to default for the call and then restored, so later data writes keep their original
     * type.
     */
    private boolean enableNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (characteristic != null && gatt.setCharacteristicNotification(characteristic, true)) {
            showTestLog("setCharacteristicNotification success.");
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(GATT_DESCRIPTOR_UUID));
            LogUtil.d(TAG, "descriptor: " + descriptor);
            if (descriptor != null) {
                final int originWriteType = characteristic.getWriteType();
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                final boolean result = gatt.writeDescriptor(descriptor);
                showTestLog("writeDescriptor result: " + result);
                characteristic.setWriteType(originWriteType);
                return result;
            } else {
                showTestLog("get descriptor null.");
            }
        } else {
            showTestLog("setCharacteristicNotification failed.");
        }
        return false;
    }

    /**
     * Same enabling sequence for the push characteristic without changing the write type; returns
     * false for a null characteristic, which is the case on devices without push support.
     */
    private boolean enablePushNotify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (characteristic != null && gatt.setCharacteristicNotification(characteristic, true)) {
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(GATT_DESCRIPTOR_UUID));
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                boolean result = gatt.writeDescriptor(descriptor);
                LogUtil.d(TAG, "enablePushNotify result = " + result);
                return result;
            }
        }
        LogUtil.d(TAG, "enablePushNotify false.");
        return false;
    }

    /**
     * Closes and drops the GATT handle; the finally block nulls it even if close throws, so later
     * calls see no handle.
     */
    private void clearGattInstance() {
        LogUtil.d(TAG, "clearGattInstance");
        if (bluetoothGatt != null) {
            try {
                LogUtil.d(TAG, "bluetoothGatt.close()");
                bluetoothGatt.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bluetoothGatt = null;
                LogUtil.d(TAG, "set bluetoothGatt to null 2.");
            }
        }
    }

    /**
     * Starts a disconnect that reports through disconnectCallback. The system disconnect callback
     * or a one-second fallback on the main looper calls it, and whichever runs first clears
     * isNeedNotifyDisconnect so the other stays silent. Queued requests are destroyed without
     * calling their handlers.
     */
    public void close(boolean isNeedNotifyDisconnect, BusBleDisconnectCallback disconnectCallback) {
        LogUtil.d(TAG, "BleGattClient close device: " + bluetoothDevice);
        this.disconnectCallback = disconnectCallback;
        if (mHandler != null) {
            mHandler.removeCallbacks(delayRequestMtuTask);
            mHandler = null;
        }
        if (bluetoothGatt != null) {
            LogUtil.d(TAG, "actually disconnect device: " + bluetoothDevice);
            try {
                this.isNeedNotifyDisconnect = isNeedNotifyDisconnect;
                bluetoothGatt.disconnect();
                // The fallback notifies only while the handle still exists, meaning the system
                // callback has not yet run clearGattInstance.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bluetoothGatt != null && disconnectCallback != null && BleGattClient.this.isNeedNotifyDisconnect) {
                            LogUtil.d(TAG, "after 1000, notify disconnected.");
                            disconnectCallback.onBleDisconnected(BleGattClient.this);
                            BleGattClient.this.isNeedNotifyDisconnect = false;
                        }
                        clearGattInstance();
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (curSendPack != null) {
            curSendPack = null;
        }
        clearRpcMsg();
    }

    /**
     * Disconnects and closes at once without any disconnect notification; pending MTU requests and
     * queued messages are discarded.
     */
    public void close() {
        LogUtil.d(TAG, "close device: " + bluetoothDevice);
        if (mHandler != null) {
            mHandler.removeCallbacks(delayRequestMtuTask);
            mHandler = null;
        }
        if (bluetoothGatt != null) {
            try {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
                bluetoothGatt = null;
                LogUtil.d(TAG, "set bluetoothGatt to null 1.");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (curSendPack != null) {
            curSendPack = null;
        }
        clearRpcMsg();
    }

    /**
     * Status codes and sizes used by the connection and framing logic; 512 is the requested MTU,
     * 24 is the smallest accepted MTU, and 255 caps both message ids and frame counts.
     */
    private static final int BLE_HCI_CONN_FAILED_TO_BE_ESTABLISHED = 62;
    private static final int GATT_ERROR = 133;
    /**
     * Standard client characteristic configuration descriptor UUID, written to enable
     * notifications.
     */
    private static final String GATT_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    private static final int MIN_MTU_SIZE = 24;
    private static final int MORE_BYTES_FOR_MTU = 512;
    private static final int MAX_MSG_ID = 255;
    /**
     * Frames of this length or shorter carry no payload and are ignored by both receive paths.
     */
    private static final byte HEADER_LEN = 8;

    /**
     * Opens a direct LE connection; a null handle or an exception reports CONNECT_ERROR right
     * away, and everything else continues in the GATT callbacks.
     */
    public void connect(Context context) {
        LogUtil.d(TAG, "startGattConnect device: " + bluetoothDevice);
        try {
            bluetoothGatt = bluetoothDevice.connectGatt(context, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE);
            if (bluetoothGatt == null) {
                LogUtil.d(TAG, "startGattConnect create gatt null.");
                connectCallback.onBleConnectResult(this, ErrorCode.CONNECT_ERROR);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "startGattConnect exception: " + e.getMessage());
            connectCallback.onBleConnectResult(this, ErrorCode.CONNECT_ERROR);
        }
    }

    /**
     * Defers the MTU request by 50 ms through the handler; with no handler, the MTU is never
     * requested and setup does not continue.
     */
    private void delayRequestMtu() {
        if (mHandler != null) {
            mHandler.postDelayed(delayRequestMtuTask, 50);
        } else {
            LogUtil.d(TAG, "delayRequestMtu mHandler null.");
        }
    }

    /**
     * Final step of connection setup; success requires the write characteristic, because every
     * request is sent through it.
     */
    private void onConnected() {
        LogUtil.d(TAG, "onConnected(), write: " + writeCharacteristic + ", read: " + readCharacteristic + ", callback: " + connectCallback + ", isConnectedNotified = " + isConnectedNotified);
        if (isConnectedNotified) return;
        isConnectedNotified = true;
        if (connectCallback != null) {
            if (writeCharacteristic != null) {
                connectCallback.onBleConnectResult(BleGattClient.this, ErrorCode.CONNECT_SUCCESS);
            } else {
                showTestLog("writeCharacteristic null.");
                connectCallback.onBleConnectResult(BleGattClient.this, ErrorCode.CONNECT_ERROR);
            }
        }
    }

    /**
     * One queued request: the payload as a string or bytes, its id and command type, the response
     * handler, and the buffer that reassembles the reply. The buffer is sized from the MTU at the
     * time the message is created.
     */
    public static class RpcMsg {
        public final byte msgId;
        public final byte cmdType;
        public String data;      // 原始JSON（兼容）
        public byte[] dataBytes; // 原始二进制（encrypt=true 时此字段是明文）
        public BusBleResponseHandler handler;
        public ReceiveDataPack receivePack;
        public boolean encrypt;

        public RpcMsg(byte msgId, byte cmdType, String data, BusBleResponseHandler handler, int size, boolean encrypt) {
            this.msgId = msgId;
            this.cmdType = cmdType;
            this.data = data;
            this.handler = handler;
            this.encrypt = encrypt;
            receivePack = new ReceiveDataPack(size, msgId);
        }

        /**
         * Releases payload, handler and receive buffer; called when the message leaves the queue,
         * after which its handler is no longer reachable.
         */
        public void destroy() {
            data = null;
            dataBytes = null;
            handler = null;
            if (receivePack != null) {
                receivePack.destroy();
                receivePack = null;
            }
        }

        /**
         * Byte payload without encryption; the encrypt flag is fixed to false.
         */
        public RpcMsg(byte msgId, byte cmdType, byte[] dataBytes, BusBleResponseHandler handler, int size) {
            this.msgId = msgId;
            this.cmdType = cmdType;
            this.dataBytes = dataBytes;
            this.data = null;
            this.handler = handler;
            this.encrypt = false;
            receivePack = new ReceiveDataPack(size, msgId);
        }

        public RpcMsg(byte msgId, byte cmdType, byte[] dataBytes, BusBleResponseHandler handler, int size, boolean encrypt) {
            this.msgId = msgId;
            this.cmdType = cmdType;
            this.dataBytes = dataBytes;
            this.data = null;
            this.handler = handler;
            this.encrypt = encrypt;
            receivePack = new ReceiveDataPack(size, msgId);
        }
    }

    /**
     * Builds the negotiated-key tool from hex strings once the device has supplied its session
     * data. It applies only when flag bit value 2 is set and the dynamic key is selected;
     * otherwise encryptTool keeps its previous value.
     */
    public void createEncryptTool(String authCode, String sn1, String sn2, String sessionId, String productId) {
        if ((bleDeviceInfo.flag & 2) != 0) {
            LogUtil.d(TAG, "BLE_ENCRYPT_FLAG true, device.curVersion: " + bleDeviceInfo.curVersion);
            mDeviceEnableEncrypt = true;
            if (isSupportKeyNegotiation()) {
                LogUtil.d(TAG, "new EncryptToolNegotiated, productId = " + productId);
                encryptTool = new EncryptToolNegotiated(BaseEncryptTool.hexToBytes(authCode), BaseEncryptTool.hexToBytes(sn1), BaseEncryptTool.hexToBytes(sn2), BaseEncryptTool.hexToBytes(sessionId), productId.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    public BleDeviceInfo getBleDeviceInfo() {
        return bleDeviceInfo;
    }

    /**
     * Queues a string request and sends it at once if the queue was empty; otherwise it waits
     * until earlier messages are removed. Encryption is dropped when the device does not support
     * it. Ids cycle from 1 upward and restart at 1 once the byte turns negative.
     */
    public synchronized void sendAsyncMsg(byte cmdType, String senderInfo, BusBleResponseHandler responseHandler, boolean encrypt) {
        LogUtil.d(TAG, "sendAsyncMsg(), cmdType: " + cmdType + ", encrypt = " + encrypt);
        if (!mDeviceEnableEncrypt) {
            LogUtil.e(TAG, "device encrypt not set.");
            encrypt = false;
        }
        if (nextMsgId > MAX_MSG_ID || nextMsgId <= 0) nextMsgId = 1;
        RpcMsg rpcMsg = new RpcMsg(nextMsgId, cmdType, senderInfo, responseHandler, mMtu, encrypt);
        nextMsgId++;
        if (rpcMsgList.isEmpty()) {
            LogUtil.d(TAG, "sendRpcMsg MsgQueue isEmpty, add to rpcMsgList and send MsgId: " + rpcMsg.msgId);
            rpcMsgList.add(rpcMsg);
            sendRequest(rpcMsg);
        } else {
            rpcMsgList.add(rpcMsg);
            LogUtil.d(TAG, "sendRpcMsg MsgQueue wait to send, MsgId: " + rpcMsg.msgId + ", rpcMsgList size: " + rpcMsgList.size());
        }
    }

    /**
     * Byte variant of sendAsyncMsg; a null payload fails the handler with UNKNOWN_ERROR and is
     * never queued.
     */
    public synchronized void sendAsyncMsg(byte cmdType, byte[] senderBytes, BusBleResponseHandler responseHandler, boolean encrypt) {
        LogUtil.d(TAG, "sendAsyncMsg(bytes), cmdType: " + cmdType + ", encrypt = " + encrypt + ", dataLen = " + (senderBytes == null ? -1 : senderBytes.length));
        if (!mDeviceEnableEncrypt) {
            LogUtil.e(TAG, "device encrypt not set.");
            encrypt = false;
        }
        if (senderBytes == null) {
            handleError(responseHandler, ErrorCode.UNKNOWN_ERROR);
            return;
        }
        if (nextMsgId > MAX_MSG_ID || nextMsgId <= 0) nextMsgId = 1;
        RpcMsg rpcMsg = new RpcMsg(nextMsgId, cmdType, senderBytes, responseHandler, mMtu, encrypt);
        nextMsgId++;
        if (rpcMsgList.isEmpty()) {
            LogUtil.d(TAG, "sendRpcMsg(bytes) MsgQueue isEmpty, add to rpcMsgList and send MsgId: " + rpcMsg.msgId);
            rpcMsgList.add(rpcMsg);
            sendRequest(rpcMsg);
        } else {
            rpcMsgList.add(rpcMsg);
            LogUtil.d(TAG, "sendRpcMsg(bytes) MsgQueue wait to send, MsgId: " + rpcMsg.msgId + ", rpcMsgList size: " + rpcMsgList.size());
        }
    }

    /**
     * Destroys every queued message without calling any handler; used on close.
     */
    private synchronized void clearRpcMsg() {
        if (!rpcMsgList.isEmpty()) {
            LogUtil.d(TAG, "MsgQueue clearMessage rpcMsgList size: " + rpcMsgList.size());
            for (RpcMsg rpcMsg : rpcMsgList) {
                rpcMsg.destroy();
            }
            rpcMsgList.clear();
        }
    }

    /**
     * Sends the new queue head, if any; called each time a message is removed.
     */
    private synchronized void sendNextRpcMsg() {
        if (rpcMsgList.isEmpty()) {
            LogUtil.d(TAG, "MsgQueue sendNextRpcMsg rpcMsgList.isEmpty.");
        } else {
            RpcMsg rpcMsg = rpcMsgList.get(0);
            LogUtil.d(TAG, "MsgQueue sendNextRpcMsg: " + rpcMsg.msgId + ", rpcMsgList size: " + rpcMsgList.size());
            sendRequest(rpcMsg);
        }
    }

    /**
     * If the first frame cannot be sent, the message is dropped and the next one is tried, so one
     * failure does not stall the queue.
     */
    private void sendRequest(RpcMsg rpcMsg) {
        LogUtil.d(TAG, "sendRequest responseHandler: " + rpcMsg.handler + ", msgId: " + rpcMsg.msgId + ", data: " + rpcMsg.data);
        boolean sendInfoResult = sendInfo(rpcMsg);
        if (sendInfoResult) {
            LogUtil.d(TAG, "sendInfo success: " + bluetoothDevice);
        } else {
            LogUtil.d(TAG, "sendInfo fail.");
            removeRpcMsg(rpcMsg);
            sendNextRpcMsg();
        }
    }

    /**
     * Removes the message and destroys it, which also discards its handler and receive buffer.
     */
    private synchronized void removeRpcMsg(RpcMsg rpcMsg) {
        rpcMsgList.remove(rpcMsg);
        LogUtil.d(TAG, "MsgQueue removeRpcMsg: " + rpcMsg.msgId + ", rpcMsgList size: " + rpcMsgList.size());
        rpcMsg.destroy();
    }

    private synchronized RpcMsg peekRpcMsg() {
        return rpcMsgList.isEmpty() ? null : rpcMsgList.get(0);
    }

    /**
     * Encodes the head message and writes its first frame. Byte payloads take precedence over the
     * string. The frame count is payload length divided by mMtu minus 11, plus one; with mMtu 185
     * and 400 bytes that is 400 / 174 + 1 = 3 frames. More than 255 frames fails the request, and
     * the remaining frames are sent from onCharacteristicWrite.
     */
    private boolean sendInfo(RpcMsg rpcMsg) {
        String senderInfo = rpcMsg.data;
        // Missing payload, write characteristic or GATT handle fails the request before anything
        // is written.
        if ((TextUtils.isEmpty(senderInfo) && rpcMsg.dataBytes == null) || this.writeCharacteristic == null || bluetoothGatt == null) {
            LogUtil.e(TAG, "sendInfo error, bluetoothGatt: " + bluetoothGatt + ",  writeCharacteristic: " + this.writeCharacteristic + ", senderInfo: " + senderInfo);
            handleError(rpcMsg.handler, ErrorCode.UNKNOWN_ERROR);
            return false;
        }
        boolean encrypt = rpcMsg.encrypt;
        boolean isSupportKeyNegotiation = isSupportKeyNegotiation();
        LogUtil.d(TAG, "sendInfo encrypt: " + encrypt + ", isSupportKeyNegotiation: " + isSupportKeyNegotiation);
        byte[] payload = rpcMsg.dataBytes;
        if (payload != null) {
            if (encrypt) {
                try {
                    if (encryptTool instanceof EncryptToolStatic) {
                            LogUtil.d(TAG, "EncryptToolStatic switch.");
                    } else if (encryptTool instanceof EncryptToolNegotiated) {
                            LogUtil.d(TAG, "EncryptToolNegotiated switch.");
                    }
                    payload = encryptTool.encrypt(rpcMsg.dataBytes, isSupportKeyNegotiation);
                } catch (Exception e) {
                    LogUtil.e(TAG, "encrypt bytes error!!!");
                    handleError(rpcMsg.handler, ErrorCode.UNKNOWN_ERROR);
                    e.printStackTrace();
                    return false;
                }
            }
            LogUtil.d(TAG, "sendInfo(bytes) device: " + bluetoothDevice + ", payload length: " + payload.length);
            int dataMtuLen = mMtu - 11;
            int totalFrame = (payload.length / dataMtuLen) + 1;
            LogUtil.d(TAG, "sendInfo(bytes) device: " + bluetoothDevice + ", totalFrame: " + totalFrame + ", dataMtuLen: " + dataMtuLen);
            if (totalFrame > MAX_MSG_ID) {
                showTestLog("totalFrame big than 0xFF.");
                handleError(rpcMsg.handler, ErrorCode.UNKNOWN_ERROR);
                return false;
            }
            // ★★★ encrypt bit 传入 SendDataPack ★★★
            showTestLog("write msgId: " + rpcMsg.msgId);
            startMs = System.currentTimeMillis();
            curSendPack = new SendDataPack(payload, rpcMsg.msgId, rpcMsg.cmdType, encrypt, mMtu);
            writeCharacteristic.setValue(curSendPack.getPackData(curSendPack.getNextFrame()));
            LogUtil.d(TAG, "before writeCharacteristic(bytes)");
            // Both acknowledgement flags are reset before each write so they describe only this
            // frame.
            writeResultReceived = false;
            rspBeforeWriteResult = false;
            boolean writeResult = bluetoothGatt.writeCharacteristic(writeCharacteristic);
            LogUtil.d(TAG, "after writeCharacteristic(bytes), writeResult = " + writeResult);
            return writeResult;
        }
        LogUtil.d(TAG, "sendInfo device: " + bluetoothDevice + ", senderInfo length: " + senderInfo.length());
        byte[] senderBytes;
        if (encrypt) {
            try {
                if (encryptTool instanceof EncryptToolStatic) {
                        LogUtil.d(TAG, "EncryptToolStatic switch.");
                } else if (encryptTool instanceof EncryptToolNegotiated) {
                        LogUtil.d(TAG, "EncryptToolNegotiated switch.");
                }
                senderBytes = encryptTool.encrypt(senderInfo, isSupportKeyNegotiation);
            } catch (Exception e) {
                LogUtil.e(TAG, "encrypt msg error!!!");
                handleError(rpcMsg.handler, ErrorCode.UNKNOWN_ERROR);
                e.printStackTrace();
                return false;
            }
        } else {
            // Unencrypted strings are sent as UTF-8 bytes.
            senderBytes = senderInfo.getBytes(StandardCharsets.UTF_8);
        }
        int totalFrame = (senderBytes.length / (mMtu - 11)) + 1;
        int dataMtuLen = mMtu - 11;
        LogUtil.d(TAG, "sendInfo device: " + bluetoothDevice + ", totalFrame: " + totalFrame + ", dataMtuLen: " + dataMtuLen);
        if (totalFrame > MAX_MSG_ID) {
            showTestLog("totalFrame big than 0xFF.");
            handleError(rpcMsg.handler, ErrorCode.UNKNOWN_ERROR);
            return false;
        }
        // ★★★ encrypt bit 传入 SendDataPack ★★★
        showTestLog("write msgId: " + rpcMsg.msgId);
        startMs = System.currentTimeMillis();
        curSendPack = new SendDataPack(senderBytes, rpcMsg.msgId, rpcMsg.cmdType, encrypt, mMtu);
        writeCharacteristic.setValue(curSendPack.getPackData(curSendPack.getNextFrame()));
        LogUtil.d(TAG, "before writeCharacteristic");
        writeResultReceived = false;
        rspBeforeWriteResult = false;
        boolean writeResult = bluetoothGatt.writeCharacteristic(writeCharacteristic);
        LogUtil.d(TAG, "after writeCharacteristic, writeResult = " + writeResult);
        return writeResult;
    }

    /**
     * Writes the following frame of the current request; posted from onCharacteristicWrite so
     * writes happen one at a time.
     */
    private void sendNextFrame() {
        LogUtil.d(TAG, "sendNextFrame curSendPack = " + curSendPack);
        if (curSendPack != null && curSendPack.hasNextFrame()) {
            int nextFrame = curSendPack.getNextFrame();
            showTestLog("sendNextFrame: " + nextFrame);
            writeCharacteristic.setValue(curSendPack.getPackData(nextFrame));
            writeResultReceived = false;
            rspBeforeWriteResult = false;
            bluetoothGatt.writeCharacteristic(writeCharacteristic);
        }
    }

    /**
     * Reassembles a reply to the queue head. Header bytes as read here: byte 0 holds the version
     * in the high nibble and the encrypt bit, byte 1 the command type, byte 2 the message id,
     * bytes 3 and 4 total and current frame, and bytes 6 and 7 a big-endian length, so 0x01 0x2C
     * means 300. Frames for other ids are ignored. Once complete, the reply is decrypted if
     * marked, translated and delivered, and the request is removed now or by the pending write
     * callback.
     */
    private void readInfoFromServer(byte[] data) {
        LogUtil.d(TAG, "readInfoFromServer, bytes length: " + data.length);
        if (data.length <= HEADER_LEN) {
            showTestLog("readInfoFromServer less than HEADER_LEN: " + HEADER_LEN);
            return;
        }
        RpcMsg rpcMsg = peekRpcMsg();
        if (rpcMsg == null) {
            LogUtil.d(TAG, "readInfoFromServer RpcMsg curMsg null.");
            return;
        }
        ReceiveDataPack pack = rpcMsg.receivePack;
        int targetMsgId = pack.getMsgId();
        int curMsgId = (data[2] & 0xFF);
        if (targetMsgId != curMsgId) {
            LogUtil.d(TAG, "targetMsgId: " + targetMsgId + ", respMsgId: " + curMsgId + ", not same skip it.");
            return;
        }
        byte frameFlag = data[0];
        byte blebusVersion = (byte) ((frameFlag & 0xFF) >> 4);
        // ★★★ 解析 encrypt bit ★★★
        boolean rspEncrypt = (frameFlag & BleConstants.CMD_FLAG_ENCRYPT) != 0;
        byte commandType = data[1];
        LogUtil.d(TAG, "respMsgId: " + curMsgId + ", encrypt: " + rspEncrypt + ", version: " + blebusVersion + ", cmdType: " + commandType + ", totalFrame: " + (data[3] & 0xFF) + ", curFrame: " + (data[4] & 0xFF) + ", dataLen: " + (((data[6] & 0xFF) << 8) | (data[7] & 0xFF)));
        // An encrypted request must get an encrypted reply; otherwise the request fails and the
        // queue moves on.
        if (rpcMsg.encrypt && !rspEncrypt) {
            showTestLog("request encrypted, but response not encrypted!");
            handleError(rpcMsg.handler, ErrorCode.UNKNOWN_ERROR);
            removeRpcMsg(rpcMsg);
            sendNextRpcMsg();
            return;
        }
        pack.receiveData(data);
        // Waits until the receive buffer reports every frame of this reply.
        if (pack.hasNextFrame()) return;
        byte[] receiveInfo = pack.getPackMsg();
        int pureLen = pack.getReceiveDataLen();
        String info;
        if (rspEncrypt) {
            if (encryptTool == null) {
                showTestLog("encrypt, but encryptTool null!");
                handleError(rpcMsg.handler, ErrorCode.UNKNOWN_ERROR);
                removeRpcMsg(rpcMsg);
                sendNextRpcMsg();
                return;
            }
            try {
                if (encryptTool instanceof EncryptToolStatic) {
                    LogUtil.d(TAG, "EncryptToolStatic switch.");
                } else if (encryptTool instanceof EncryptToolNegotiated) {
                    LogUtil.d(TAG, "EncryptToolNegotiated switch.");
                }
                info = encryptTool.decrypt(receiveInfo, pureLen, isSupportKeyNegotiation());
            } catch (Exception e) {
                showTestLog("decrypt msg error: " + e.getMessage());
                e.printStackTrace();
                handleError(rpcMsg.handler, ErrorCode.UNKNOWN_ERROR);
                removeRpcMsg(rpcMsg);
                sendNextRpcMsg();
                return;
            }
        } else {
            info = new String(receiveInfo, 0, pureLen, StandardCharsets.UTF_8);
        }
        String testLog = "BLE msgId: " + rpcMsg.msgId + ", RTT: " + (System.currentTimeMillis() - startMs) + "ms" + ", info = " + info + ", writeResultReceived = " + writeResultReceived;
        LogUtil.d(TAG, testLog);
        TestTool.showTestLog(testLog);
        if (rpcMsg.handler != null) {
            LogUtil.d(TAG, "onSuccess msgId: " + rpcMsg.msgId);
            rpcMsg.handler.onSuccess(translateMsgForApp(commandType, info));
        }
        // If the last frame's write was already acknowledged, the request is finished here;
        // otherwise rspBeforeWriteResult hands that step to onCharacteristicWrite.
        if (writeResultReceived) {
            writeResultReceived = false;
            removeRpcMsg(rpcMsg);
            sendNextRpcMsg();
        } else {
            rspBeforeWriteResult = true;
        }
    }

    /**
     * Null handlers are skipped, so requests sent without a handler fail silently.
     */
    private void handleError(BusBleResponseHandler handler, int code) {
        if (handler != null) handler.onFail(code);
    }

    /**
     * Only configuration responses are rewritten: the keys "res" and "reg" are renamed and the
     * JSON is wrapped in a data object. For example, {"res":0} becomes
     * {"data":{"softAPErrCode":0}}. The replace is plain text, so matching quoted values are
     * renamed too.
     */
    private String translateMsgForApp(byte cmdType, String jsonInfo) {
        if (BleConstants.CMD_TYPE_CONFIG_RESPONSE == cmdType && jsonInfo != null) {
            LogUtil.d(TAG, "translateMsgForApp before: " + jsonInfo);
            String replaceRes = jsonInfo.replace("\"res\"", "\"softAPErrCode\"");
            String replaceReg = replaceRes.replace("\"reg\"", "\"regcode\"");
            jsonInfo = "{\"data\":" + replaceReg + "}";
            LogUtil.d(TAG, "translateMsgForApp end: " + jsonInfo);
        }
        return jsonInfo;
    }

    /**
     * Writes a message both to the log and to TestTool.
     */
    private void showTestLog(String log) {
        LogUtil.d(TAG, log);
        TestTool.showTestLog(log);
    }

    /**
     * 设置设备推送回调监听器
     * @param handler 监听器
     */
    public void setPushHandler(BusBlePushHandler handler) {
        // Receiver for device pushes; with none set, completed pushes are logged and dropped.
        this.mDevicePushHandler = handler;
    }

    /**
     * Handles push frames independently of the request queue. Only the device-notify command type
     * is accepted, and frames are collected per message id until complete. The message is
     * decrypted if marked and passed to the push handler. Short frames, a missing tool and
     * decryption errors drop the push without any callback.
     */
    private void handleDeviceNotify(byte[] rawData) {
        LogUtil.d(TAG, "receive device notify, bytes length: " + rawData.length);

        if (rawData.length <= HEADER_LEN) {
            showTestLog("data less than HEADER_LEN: " + HEADER_LEN);
            return;
        }

        byte frameFlag = rawData[0];
        byte version = (byte) ((frameFlag & 0xFF) >> 4);
        boolean encrypt = (frameFlag & BleConstants.CMD_FLAG_ENCRYPT) != 0;
        byte cmdType = rawData[1];
        int totalFrame = rawData[3] & 0xFF;
        int curFrame = rawData[4] & 0xFF;
        int dataLen = ((rawData[6] & 0xFF) << 8) | (rawData[7] & 0xFF);
        int responseMsgId = rawData[2] & 0xFF;
        LogUtil.d(TAG, "receive msgId: " + responseMsgId + ", encrypt: " + encrypt + ", version: " + version + ", cmdType: " + cmdType + ", totalFrame: " + totalFrame + ", curFrame: " + curFrame + ", dataLen: " + dataLen);
        if (cmdType != BleConstants.CMD_TYPE_IOT_SERVICE_DEVICE_NOTIFY) {
            LogUtil.e(TAG, "not expect device notify command, return.");
            return;
        }

        // 1. 获取或创建 receivePack
        ReceiveDataPack receivePack;
        // The lock makes the lookup and insert one step, so one message id never gets two buffers.
        synchronized (receivePackMap) {
            receivePack = receivePackMap.get(responseMsgId);
            if (receivePack == null) {
                receivePack = new ReceiveDataPack(mMtu, responseMsgId);
                receivePackMap.put(responseMsgId, receivePack);
            }
        }

        // 2. 接收数据帧
        receivePack.receiveData(rawData);

        // 3. 检查是否还有后续帧
        if (receivePack.hasNextFrame()) {
            LogUtil.d(TAG, "waiting for more frames.");
            return;
        }

        // 4. 移除缓存并提取完整消息
        synchronized (receivePackMap) {
            // The buffer is removed before decoding, so a later push with the same id starts a
            // fresh buffer.
            receivePackMap.remove(responseMsgId);
        }

        byte[] receiveBytes = receivePack.getPackMsg();
        int dataLength = receivePack.getReceiveDataLen();

        // 5. 处理加密/解密
        String jsonData;
        if (encrypt) {
            if (encryptTool == null) {
                showTestLog("decrypt, but encryptTool null!!!");
                return;
            }
            try {
                if (encryptTool instanceof EncryptToolStatic) {
                    LogUtil.d(TAG, "EncryptToolStatic switch.");
                } else if (encryptTool instanceof EncryptToolNegotiated) {
                    LogUtil.d(TAG, "EncryptToolNegotiated switch.");
                }
                jsonData = encryptTool.decrypt(receiveBytes, dataLength, isSupportKeyNegotiation());
            } catch (Exception e) {
                showTestLog("decrypt msg error: " + e.getMessage());
                e.printStackTrace();
                return;
            }
        } else {
            jsonData = new String(receiveBytes, 0, dataLength, StandardCharsets.UTF_8);
        }

        TestTool.showTestLog("received device msgId = " + responseMsgId +  ", cmdType = " + cmdType + ", info = " + jsonData);

        if (mDevicePushHandler != null) {
            mDevicePushHandler.onPushReceived(cmdType, jsonData);
        } else {
            LogUtil.d(TAG, "No handler set, drop push: " + jsonData);
        }
    }

}
