/*
 * Runs one BLE GATT session for network configuration. connect opens an LE link and starts a
 * five-second timeout on the shared Handler. The connected callback schedules an MTU request, and
 * a grant of at least 247 starts service discovery. Finding both the read and the write
 * characteristic reports success through ConnectCallback. sendAsyncMsg frames a string, encrypted
 * when required, behind a three-byte header with a 4-bit message id and writes it; after a
 * successful write the read characteristic is polled every 100 ms until a reply with the matching
 * id reaches the ResponseHandler. The close methods, the timeout and the GATT callbacks share the
 * Handler, the GATT handle and the manualDisconnect flag, and once a close has nulled the Handler
 * no timer or delayed read can be scheduled again.
 */
package com.talletia.dsp.netconfig.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.coap.callback.ConnectCallback;
import com.talletia.distbus.coap.callback.ResponseHandler;
import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.dsp.netconfig.callback.BusBleDisconnectCallback;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * One instance serves one BleDeviceInfo. Connect results go to the single ConnectCallback given at
 * construction, and each reply goes to the ResponseHandler installed by the latest sendAsyncMsg.
 */
public class BleGattClient {
    private static final String TAG = "IotBleGattClient";
    /**
     * Delay before each read of the reply characteristic: after a successful write, after an empty
     * read, and after a reply whose id does not match the last one sent.
     */
    private static final int BLE_READ_DELAY_MS = 100;
    /**
     * Bit tested in deviceInfo.flag; when it is set, the constructor creates an EncryptTool and
     * every outgoing payload is encrypted and flagged in the header.
     */
    private static final int BLE_ENCRYPT_FLAG = 2;
    /**
     * Receives connect results 200, 202 and 308, and onConnectionDisconnect codes 301 and 307.
     */
    private ConnectCallback connectCallback;
    @Nullable
    private BusBleDisconnectCallback disconnectCallback;
    /**
     * Address of the last connected device; an MTU request is scheduled only when a connection
     * comes from a different address.
     */
    private String remoteAddress;
    private BluetoothGatt bluetoothGatt;
    private BluetoothDevice bluetoothDevice;
    /**
     * Polled by requestReadInfoFromServer for replies; set only in onServicesDiscovered.
     */
    private BluetoothGattCharacteristic readCharacteristic;
    /**
     * sendMessage fails with 307 until onServicesDiscovered has set this.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Replaced on each sendAsyncMsg, so only the latest request gets success or failure; both
     * close methods null it.
     */
    private ResponseHandler responseHandler;
    private EncryptTool encryptTool;
    private int mtu = 0; // 默认mtu为0, 用于判断是否需要申请mtu
    /**
     * 设备信息对象
     */
    private BleDeviceInfo deviceInfo;
    /**
     * Id of the next outgoing message, kept in 0..15 to fit the header's upper nibble;
     * handleResponse expects the reply to carry the value before it.
     */
    private byte msgId;
    /**
     * Set by close(boolean, ...) to the caller's choice; the first path that finds it true
     * notifies disconnectCallback and clears it, so the notification happens once.
     */
    private boolean manualDisconnect = false;
    private boolean connected = false;    // 连接状态标志
    private static final long CONNECT_TIMEOUT_MS = 5 * 1000L; // 5秒连接超时
    private Runnable connectTimeoutRunnable;   // 连接超时计时器

    /**
     * Requires a non-null deviceInfo. The handler given here drives the MTU request, delayed reads
     * and the connect timeout, so with a null handler those steps are skipped.
     */
    public BleGattClient(Context context, ConnectCallback connectCallback,
                  BleDeviceInfo deviceInfo, Handler handler) {
        LogUtil.d(TAG, "BleGattClient device: " + deviceInfo.deviceId + " "
                + deviceInfo.bluetoothDevice + ", callback: " + connectCallback);
        mHandler = handler;
        bluetoothDevice = deviceInfo.bluetoothDevice;
        this.connectCallback = connectCallback;
        this.deviceInfo = deviceInfo;
        // Example: flag 3 gives 3 & 2 = 2, so encryption is on; flag 1 gives 0, and messages go
        // out as plain UTF-8.
        final int deviceFlag = deviceInfo.flag & BLE_ENCRYPT_FLAG;
        if (deviceFlag != 0) {
            LogUtil.d(TAG, "BLE_ENCRYPT_FLAG true, device.manufacturerId: " + (int) deviceInfo.manufacturerId);
            encryptTool = EncryptTool.newInstance(context, deviceInfo.manufacturerId);
        } else {
            LogUtil.d(TAG, "BLE_ENCRYPT_FLAG false, device.manufacturerId: " + (int) deviceInfo.manufacturerId);
        }
    }

    /**
     * Tears down without notifying anyone: pending runnables are dropped, the link is disconnected
     * and closed at once, and the pending ResponseHandler is forgotten.
     */
    public void close() {
        // 取消连接超时计时器
        cancelConnectTimeout();

        // The timeout was cancelled above while mHandler was still set; nulling the handler here
        // also turns later delayed reads, MTU requests and timeouts into no-ops.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRequestRunnable);
            mHandler.removeCallbacks(mRequestReadRunnable);
            mHandler = null;
        }
        if (bluetoothGatt != null) {
            LogUtil.d(TAG, "closeGattConnect device: " + bluetoothDevice);
            try {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
                bluetoothGatt = null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (responseHandler != null) {
            responseHandler = null;
        }
    }

    /**
     * Starts a direct LE connection (autoConnect false). The outcome arrives through
     * mGattCallback, or after five seconds without a connected state through onConnectTimeout with
     * 308.
     */
    public void connect(Context context) {
        LogUtil.d(TAG, "startGattConnect device: " + bluetoothDevice);
        // The reset makes onConnectTimeout treat this attempt as pending even after an earlier
        // successful connection.
        connected = false;  // 重置连接状态
        try {
            bluetoothGatt = bluetoothDevice.connectGatt(context, false,
                    mGattCallback, BluetoothDevice.TRANSPORT_LE);
            if (bluetoothGatt == null) {
                LogUtil.d(TAG, "startGattConnect create gatt null");
                // A null GATT handle reports 202 at once, and no timeout is started.
                connectCallback.connectResult(202);
            } else {
                // 启动连接超时计时器
                startConnectTimeout();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "startGattConnect exception" + e.getMessage());
            // Cancelling does nothing when no timer was started and otherwise keeps a later 308
            // from following this 202.
            cancelConnectTimeout();
            connectCallback.connectResult(202);
        }
    }

    public BleDeviceInfo getBleDeviceInfo() {
        return deviceInfo;
    }

    /**
     * The handler is installed before sending, so both send failures and the later reply go to it.
     */
    public void sendAsyncMsg(byte cmdId, String senderInfo, ResponseHandler responseHandler) {
        LogUtil.d(TAG, "old responseHandler: " + this.responseHandler
                + ", new: " + responseHandler + ", msgId: " + msgId + ", data: " + senderInfo);
        this.responseHandler = responseHandler;
        boolean ret = sendMessage(cmdId, senderInfo);
        if (ret) {
            showTestLog("sendInfo success: " + bluetoothDevice);
        } else {
            // sendMessage returns false both after its own checks, which already reported 307, and
            // when writeCharacteristic is rejected; either way 303 follows here, so a check
            // failure reaches the handler as 307 and then 303.
            notifyFail(303);
        }
    }

    /**
     * Disconnects and defers the close. If sendMessage is true, disconnectCallback is notified
     * when the disconnect callback arrives or after one second, whichever comes first; if false,
     * this path never notifies it. Without a GATT handle, nothing is disconnected.
     */
    public void close(boolean sendMessage, BusBleDisconnectCallback disconnectCallback) {
        LogUtil.d(TAG, "close: needNotify = " + sendMessage);
        this.disconnectCallback = disconnectCallback;
        // 取消连接超时计时器
        cancelConnectTimeout();

        if (mHandler != null) {
            mHandler.removeCallbacks(mRequestRunnable);
            mHandler.removeCallbacks(mRequestReadRunnable);
            mHandler = null;
        }
        if (bluetoothGatt != null) {
            LogUtil.d(TAG, "closeGattConnect device: " + bluetoothDevice);
            try {
                // Set before disconnect() so that the connection-state callback already sees it
                // when it reports the disconnect.
                this.manualDisconnect = sendMessage;
                bluetoothGatt.disconnect();
                // 1s超时
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The bluetoothGatt check skips the notification when the state callback
                        // has already handled the disconnect, because that path clears the handle.
                        if (bluetoothGatt != null && disconnectCallback != null
                                && manualDisconnect) {
                            LogUtil.d(TAG, "after 1000, notify disconnected.");
                            disconnectCallback.onBleDisconnected(BleGattClient.this);
                            manualDisconnect = false;
                        }
                        // 确保释放bluetoothGatt
                        clearGattInstance();
                    }
                }, 1000L);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (responseHandler != null) {
            responseHandler = null;
        }
    }

    /**
     * At most one read is pending: the queued read is removed before the new one is posted, so
     * several triggers within the delay become one read after the last trigger.
     */
    private void delayReadFromServer(int delay) {
        if (mHandler != null) {
            LogUtil.d(TAG, "delayReadFromServer ms: " + delay);
            // 多延迟一点避免帧重复问题
            mHandler.removeCallbacks(mRequestReadRunnable);
            mHandler.postDelayed(mRequestReadRunnable, delay);
        } else {
            LogUtil.d(TAG, "delayReadFromServer mHandler null");
        }
    }

    /**
     * Posts requestMtuIfNeeded 50 ms later. Without a handler no MTU is requested, so services are
     * never discovered and the connection never reports 200.
     */
    private void delayRequestMtu(String address) {
        if (mHandler != null) {
            mHandler.postDelayed(mRequestRunnable, 50L);
        } else {
            LogUtil.d(TAG, "delayRequestMtu mHandler null");
        }
    }

    /**
     * The local copy makes the null check and the read call use the same handle. The reply arrives
     * in onCharacteristicRead.
     */
    private void requestReadInfoFromServer() {
        LogUtil.d(TAG, "after DELAY requestReadInfoFromServer device: " + bluetoothDevice +
                ", bluetoothGatt: " + bluetoothGatt);
        final BluetoothGatt gatt = bluetoothGatt;
        final boolean result = gatt != null
                && gatt.readCharacteristic(readCharacteristic);
        if (result) {
            showTestLog("readCharacteristic success, msgId: " + msgId);
        } else {
            showTestLog("readCharacteristic failed, msgId: " + msgId);
        }
    }

    /**
     * Failure codes go only to the current ResponseHandler; with none installed they are dropped.
     */
    private void notifyFail(int errorCode) {
        if (responseHandler != null) {
            responseHandler.onFail(errorCode);
        }
    }

    /**
     * Returns false for null input, a missing write characteristic or GATT handle, an encryption
     * error, or a frame longer than the stored MTU (each reported as 307); otherwise returns the
     * result of writeCharacteristic.
     */
    private boolean sendMessage(byte cmd, String sendInfo) {
        if (sendInfo == null || writeCharacteristic == null || bluetoothGatt == null) {
            LogUtil.e(TAG, "sendInfo error, bluetoothGatt: " + bluetoothGatt
                    + ",  writeCharacteristic: " + writeCharacteristic
                    + ", senderInfo: " + sendInfo);
            notifyFail(307);
            return false;
        }
        // 处理加密
        byte[] data;
        final boolean needEncrypt = encryptTool != null;
        if (needEncrypt) {
            try {
                LogUtil.d(TAG, "before encrypt: " + sendInfo);
                final String encryptStr = encryptTool.encrypt(sendInfo);
                LogUtil.d(TAG, "after encrypt: " + encryptStr);
                // encrypt returns a String, and its UTF-8 bytes are what goes on the wire.
                data = encryptStr.getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                LogUtil.e(TAG, "encrypt msg error!!!");
                e.printStackTrace();
                notifyFail(307);
                return false;
            }
        } else {
            data = sendInfo.getBytes(StandardCharsets.UTF_8);
        }
        // Example: a 100-byte payload gives msgLen 103, which fits once mtu is 247. Before any MTU
        // is stored, mtu is 0, so every send fails here.
        final int msgLen = HEADER_LEN + data.length;
        if (msgLen > mtu) {
            LogUtil.e(TAG, "sendInfo too large device: " + bluetoothDevice + ", length: " + msgLen
                    + ", mMtu: " + mtu + ", senderInfo: " + sendInfo);
            notifyFail(307);
            return false;
        }
        int encryptFlag = 0;
        if (needEncrypt) {
            encryptFlag = BleConstants.CMD_FLAG_ENCRYPT;
        }
        // init msgId
        if (msgId > (VERSION_COUNT - 1) || msgId < 0) {
            msgId = 0;
        }
        // header包含三个字节
        final ByteBuffer buffer = ByteBuffer.allocate(msgLen);
        // The id goes in the upper nibble and the encryption flag in the low bits; for example,
        // unencrypted msgId 5 gives 5 << 4 = 0x50.
        buffer.put((byte) (encryptFlag | (msgId << 4)));
        buffer.put(cmd);
        // 数据总帧是1, 当前帧是0
        buffer.put(PROTO_BYTE);
        // send data
        buffer.put(data);
        LogUtil.d(TAG, "sendInfo device: " + bluetoothDevice + ", length: " + msgLen
                + ", senderInfo: " + sendInfo + ", msgId: " + msgId + ", encrypt: " + needEncrypt);
        // 发送
        writeCharacteristic.setValue(buffer.array());
        // true only means the write was started; the reply is fetched after onCharacteristicWrite
        // reports success.
        final boolean result = bluetoothGatt.writeCharacteristic(writeCharacteristic);
        LogUtil.d(TAG, "sendInfo result: " + result + ", msgId: " + msgId);
        // The id advances even when the write is rejected, so the next send uses a new id.
        msgId++;
        buffer.clear();
        return result;
    }

    /**
     * A reply is accepted only if it carries the id of the last message sent, fits in one frame
     * and, when flagged, decrypts; a different id schedules another read instead of a failure.
     */
    private void handleResponse(byte[] response) {
        LogUtil.d(TAG, "readServicesInfoFromServer responseHandler: "
                + responseHandler + ", bytes length: " + response.length);
        // At least one payload byte is required; a bare three-byte header is ignored, and the
        // handler is not told.
        if (response.length <= HEADER_LEN) {
            showTestLog("readServicesInfoFromServer less than HEADER_LEN: "
                    + HEADER_LEN);
            return;
        }
        byte currentMsgId;
        // Masking with 0xFF before the shift stops a negative byte from sign-extending: 0xA1 gives
        // 10, not -6.
        byte targetMsdId = (byte) (((0XFF & response[0]) >> 4));
        // msgId already points past the last id sent. Example: after id 7 it is 8, so 7 is
        // expected; after id 15 it is 16, giving 15. At 0, when nothing has been sent, 15 is
        // expected.
        if (msgId == 0) {
            currentMsgId = VERSION_COUNT - 1;
        } else {
            currentMsgId = (byte) (msgId - 1);
        }
        boolean encrypt;
        byte version;
        byte cmdType;
        byte totalFrame;
        byte curFrame;
        if (currentMsgId != targetMsdId) { // try to read after delay
            LogUtil.d(TAG, "targetMsgId: " + currentMsgId + ", respMsgId: " + targetMsdId
                    + ", not same, delayReadFromServer");
            // A reply with another id is treated as stale and read again after 100 ms rather than
            // reported.
            delayReadFromServer(BLE_READ_DELAY_MS);
            return;
        } else { // frame
            encrypt = (response[0] & BleConstants.CMD_FLAG_ENCRYPT) != 0;
            // The low three bits are only logged as the version; nothing checks them.
            version = (byte) (response[0] & 7);
            cmdType = response[1];
            final byte frame = response[2];
            // Example: frame byte 0x10, as sent in requests, gives totalFrame 1 and curFrame 0.
            totalFrame = (byte) (frame >> 4);
            curFrame = (byte) (frame & 0xf);
        }
        LogUtil.d(TAG, "respMsgId: " + targetMsdId + ", encrypt: " + encrypt
                + ", version: " + version + ", cmdType: " + cmdType
                + ", totalFrame: " + totalFrame + ", curFrame: " + curFrame);
        String info;
        // Only single-frame replies are handled; 0x21, frame 1 of 2, reports 307.
        if (totalFrame > 1 || curFrame > 0) {
            LogUtil.e(TAG, "current not support frames");
            showTestLog("current not support frames");
            notifyFail(307);
            return;
        }
        // Offset 3 skips the header. The payload is decoded as UTF-8 before decryption, to match
        // how sendMessage sends encrypted text.
        info = new String(response, 3,
                response.length - 3, StandardCharsets.UTF_8);
        // 解密
        if (encrypt) {
            // A reply flagged as encrypted cannot be read when the device flag did not enable
            // encryption at construction.
            if (encryptTool == null) {
                LogUtil.e(TAG, "encrypt, but encryptTool null!!!");
                showTestLog("encrypt, but encryptTool null!!!");
                notifyFail(307);
                return;
            }
            try {
                LogUtil.d(TAG, "before decrypt: " + info);
                info = encryptTool.decrypt(info);
                LogUtil.d(TAG, "after decrypt: " + info);
            } catch (Exception e) {
                LogUtil.e(TAG, "decrypt msg error!!!");
                showTestLog("decrypt msg error:" + e.getMessage());
                e.printStackTrace();
                notifyFail(307);
                return;
            }
        }
        LogUtil.d(TAG, "readServicesInfoFromServer info: " + info);
        if (responseHandler != null) {
            // For config responses the handler receives the rewritten text, not the raw payload.
            responseHandler.onSuccess(translateMsgForApp(cmdType, info));
        }
    }

    /**
     * Each message goes both to LogUtil and to TestTool.
     */
    private void showTestLog(String log) {
        LogUtil.d(TAG, log);
        TestTool.showTestLog(log);
    }

    private static final int VERSION_COUNT = 1 << 4; // msgId只用4位表示
    /**
     * 16 is 0x10: upper nibble 1, lower nibble 0.
     */
    private static final byte PROTO_BYTE = 16; // 总帧1, 当前帧0
    private static final int HEADER_LEN = 3; // ble消息头长度3

    /**
     * Each branch that ends a connection attempt cancels the connect timeout. The disconnect and
     * error branches, except status 147, also clear the GATT handle, so later sends fail with 307.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtil.d(TAG, "onConnectionStateChange, status = "
                    + status + ", newState = " + newState);
            super.onConnectionStateChange(gatt, status, newState);
            // Under GATT_SUCCESS, STATE_CONNECTED continues the setup and STATE_DISCONNECTED is an
            // ordinary disconnect; other new states are ignored.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // 连接成功，取消超时计时器
                    cancelConnectTimeout();
                    connected = true;

                    final BluetoothDevice bluetoothDevice = gatt.getDevice();
                    if (bluetoothDevice != null) {
                        // Only a new address triggers the MTU request, and with it service
                        // discovery; a reconnection from the same address keeps the stored address
                        // and schedules nothing.
                        if (remoteAddress == null || !remoteAddress.equals(bluetoothDevice.getAddress())) {
                            remoteAddress = bluetoothDevice.getAddress();
                            // 延迟请求MTU
                            delayRequestMtu(remoteAddress);
                        } else {
                            remoteAddress = bluetoothDevice.getAddress();
                        }
                        LogUtil.d(TAG, "onConnectionStateChange CONNECTED remoteAddress: " + remoteAddress);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // 连接断开，更新状态
                    connected = false;
                    cancelConnectTimeout();

                    LogUtil.d(TAG, "GATT_SUCCESS with DISCONNECTED.");
                    // status为0，通知释放资源
                    if (manualDisconnect && disconnectCallback != null) {
                        LogUtil.d(TAG, "manual disconnect success, notify disconnect successful 1st.");
                        disconnectCallback.onBleDisconnected(BleGattClient.this);
                        manualDisconnect = false;
                    } else {
                        LogUtil.w(TAG, "Unexpected disconnect! Status: " + status);
                    }
                    LogUtil.d(TAG, "notify connection disconnected 2nd.");
                    connectCallback.onConnectionDisconnect(301);
                    clearGattInstance();
                }
            } else if ((status == 133 || status == 62) && newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtil.d(TAG, "STATE_DISCONNECTED status= " + status);
                if (manualDisconnect && disconnectCallback != null) {
                    LogUtil.d(TAG, "Manual disconnect fail");
                    disconnectCallback.onBleDisconnected(BleGattClient.this);
                    manualDisconnect = false;
                } else {
                    LogUtil.w(TAG, "Unexpected disconnect! Status: " + status);
                }
                // 连接失败也要更新连接状态和取消超时计时器
                connected = false;
                connectCallback.connectResult(202);
                cancelConnectTimeout();
                clearGattInstance();
            } else if (status == 147) {
                // GATT_CONN_TIMEOUT (status=147): 系统级30s超时被检测到, 但应用级5s超时已经处理过
                LogUtil.d(TAG, "GATT_CONN_TIMEOUT (status=147): System-level 30s timeout detected, but app-level 5s timeout already handled this");
                // 不调用connectCallback.connectResult,因为5s超时已经处理过了
                // 确保状态正确更新
                connected = false;
                // This branch sends no callback and does not clear the handle, so the handle stays
                // set until a close method or the timeout releases it.
                cancelConnectTimeout();
            } else {
                LogUtil.d(TAG, "onConnectionStateChange error status = "
                        + status + ", newState = " + newState);
                // 任何错误状态都取消超时计时器
                connected = false;
                cancelConnectTimeout();
                // Any other status reports 202, plus 307 through onConnectionDisconnect when the
                // new state is disconnected.
                connectCallback.connectResult(202);
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connectCallback.onConnectionDisconnect(307);
                }
                clearGattInstance();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtil.d(TAG, "onServicesDiscovered, device: " + bluetoothDevice
                    + ", status: " + status);
            super.onServicesDiscovered(gatt, status);
            // reported limits the fall-through 202 to the case where no matching service with a
            // characteristic list was found.
            boolean reported = false;
            if (status == BluetoothGatt.GATT_SUCCESS && bluetoothDevice != null) {
                List<BluetoothGattService> serviceList = gatt.getServices();
                if (serviceList != null) {
                    for (BluetoothGattService service : serviceList) {
                        LogUtil.d(TAG, "serviceUUID = " + service.getUuid().toString());
                        // UUID.toString yields lower-case hex, which matches the lower-case
                        // constants compared here.
                        if ("187f8000-0000-2000-8000-ceb574817000".equals(service.getUuid().toString())) {
                            final List<BluetoothGattCharacteristic> list = service.getCharacteristics();
                            if (list != null) {
                                for (BluetoothGattCharacteristic characteristic : list) {
                                    LogUtil.d(TAG, "BluetoothGattCharacteristic uuid = "
                                            + characteristic.getUuid().toString());
                                    if ("187f8000-0000-2000-8000-ceb574815001"
                                            .equals(characteristic.getUuid().toString())) {
                                        LogUtil.d(TAG, "gatt get Characteristic read");
                                        readCharacteristic = characteristic;
                                    }
                                    if ("187f8000-0000-2000-8000-ceb574815003"
                                            .equals(characteristic.getUuid().toString())) {
                                        LogUtil.d(TAG, "gatt get Characteristic write");
                                        writeCharacteristic = characteristic;
                                    }
                                }
                                LogUtil.d(TAG, "writeCharacteristic: "
                                        + writeCharacteristic + ", readCharacteristic: "
                                        + readCharacteristic);
                                reported = true;
                                // Both are needed: the write characteristic carries requests and
                                // the read characteristic carries replies.
                                if (writeCharacteristic != null && readCharacteristic != null) {
                                    connectCallback.connectResult(200);
                                } else { // 未获取到读写特征, 连接失败
                                    connectCallback.connectResult(202);
                                }
                            }
                        } // end for if service
                    } // end for serviceList
                } // end if serviceList != null
            }
            if (!reported) {
                connectCallback.connectResult(202);
            }
        } // end onServicesDiscovered

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            LogUtil.d(TAG, "onMtuChanged, mtu = " + mtu + ", status = " + status);
            super.onMtuChanged(gatt, mtu, status);
            // Service discovery starts only when the granted MTU is at least MIN_MTU and differs
            // from the stored one. A failed request or a smaller grant reports a failed connect.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // 当前mtu已满足要求
                if (MIN_MTU <= mtu) {
                    // 需要比较当前mtu和协商mtu，防止重复发现
                    if (BleGattClient.this.mtu != mtu) {
                        // The stored value also bounds outgoing frames in sendMessage: with 247,
                        // header plus payload may be at most 247 bytes.
                        BleGattClient.this.mtu = mtu;
                        LogUtil.d(TAG, "onMtuChanged discoverServices "
                                + gatt.discoverServices());
                    }
                } else {
                    connectCallback.connectResult(202);
                }
            } else {
                connectCallback.connectResult(202);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            LogUtil.d(TAG, "onCharacteristicWrite, status = " + status);
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Only a successful write schedules the reply read; a failed write status schedules
            // nothing and reports nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) { // for sendInfo
                final byte[] value = characteristic.getValue();
                if (value != null) {
                    LogUtil.d(TAG, "value = "
                            + new String(value, StandardCharsets.UTF_8));
                }
                // 发送成功后, 延迟读取数据
                delayReadFromServer(BLE_READ_DELAY_MS);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // A failed read status ends polling without a report; a successful but empty read
            // polls again after 100 ms.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final byte[] value = characteristic.getValue();
                if (value != null && value.length > 0) {
                    handleResponse(value);
                } else {
                    showTestLog("onCharacteristicRead getValue "
                            + "null or length 0, delayReadFromServer");
                    // 延迟读数据
                    delayReadFromServer(BLE_READ_DELAY_MS);
                }
            }
        }
    };
    /**
     * Requested MTU size; requestMtuIfNeeded asks for it only while the stored mtu is below it.
     */
    private static final int DEFAULT_MTU = 512;
    /**
     * Smallest grant onMtuChanged accepts; a lower grant fails the connect with 202.
     */
    private static final int MIN_MTU = 247;
    /**
     * Shared scheduler for MTU requests, reply reads and the connect timeout; both close methods
     * null it, after which those steps are skipped.
     */
    private Handler mHandler;
    /**
     * Held in fields so the close methods can remove the same instances that were posted.
     */
    private Runnable mRequestRunnable = this::requestMtuIfNeeded;
    private Runnable mRequestReadRunnable = this::runDelayedRead;

    private void runDelayedRead() {
        requestReadInfoFromServer();
    }

    private void requestMtuIfNeeded() {
        // Example: with 247 stored, a further call would request 512 again; once 512 is stored,
        // the request is skipped.
        if (DEFAULT_MTU > mtu && bluetoothGatt != null) {
            LogUtil.d(TAG, "requestMtu, mMtu: " + mtu);
            bluetoothGatt.requestMtu(DEFAULT_MTU);
        } else {
            LogUtil.d(TAG, "skip requestMtu, mMtu: " + mtu);
        }
    }

    // 连接超时处理方法
    private void startConnectTimeout() {
        // Without a handler, connect proceeds without a timeout, so only the stack's status
        // reports end an attempt that stalls.
        if (mHandler == null) {
            LogUtil.w(TAG, "Handler is null, cannot start connect timeout timer");
            return;
        }

        // 取消之前的计时器
        cancelConnectTimeout();

        // 创建新的超时计时器
        connectTimeoutRunnable = this::onConnectTimeout;
        // Any earlier timer is cancelled just before this, so repeated connect calls leave only
        // the newest five-second timer pending.
        mHandler.postDelayed(connectTimeoutRunnable, CONNECT_TIMEOUT_MS);
        LogUtil.d(TAG, "Started connect timeout timer: " + CONNECT_TIMEOUT_MS + "ms");
    }

    /**
     * Does nothing when no timer is pending or the handler is gone; clearing the field makes a
     * second call a no-op.
     */
    private void cancelConnectTimeout() {
        if (mHandler != null && connectTimeoutRunnable != null) {
            mHandler.removeCallbacks(connectTimeoutRunnable);
            connectTimeoutRunnable = null;
            LogUtil.d(TAG, "Cancelled connect timeout timer");
        }
    }

    private void onConnectTimeout() {
        // Acts only if no connected state has arrived and the handle still exists; an attempt that
        // already failed and cleared the handle gets no extra 308.
        if (!connected && bluetoothGatt != null) {
            LogUtil.w(TAG, "Connect timeout after " + CONNECT_TIMEOUT_MS + "ms" + ", device: " + bluetoothDevice);
            // 超时后断开连接
            try {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            } catch (Exception e) {
                LogUtil.e(TAG, "Error disconnecting on timeout: " + e.getMessage());
            }
            bluetoothGatt = null;
            // 308 separates this timeout from the 202 reported by the stack's own failures.
            connectCallback.connectResult(308);
        }
        // Cleared on every run, so a later cancelConnectTimeout has nothing to remove.
        connectTimeoutRunnable = null;
    }

    /**
     * Only config-response replies are rewritten; for example, {"res":0,"reg":"ab"} becomes
     * {"data":{"softAPErrCode":0,"regcode":"ab"}}. The replacement is textual, so a quoted value
     * equal to res or reg is renamed as well.
     */
    private String translateMsgForApp(byte cmdType, String info) {
        if (BleConstants.CMD_TYPE_CONFIG_RESPONSE == cmdType && info != null) {
            LogUtil.d(TAG, "translateMsgForApp before: " + info);
            info = info.replace("\"res\"",
                    "\"softAPErrCode\"")
                    .replace("\"reg\"", "\"regcode\"");
            // 把res改为softAPErrCode, reg改为regcode, 并包在data中返回给app
            info = "{\"data\":" + info + "}";
            LogUtil.d(TAG, "translateMsgForApp end: " + info);
        }
        return info;
    }

    /**
     * Closes without calling disconnect first; once the handle is null, a repeated call only logs.
     */
    private void clearGattInstance() {
        LogUtil.d(TAG, "clearGattInstance");
        if (bluetoothGatt != null) {
            try {
                LogUtil.d(TAG, "bluetoothGatt.close()");
                bluetoothGatt.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            } finally { // 出异常也应该把bluetoothGatt置空
                bluetoothGatt = null;
                LogUtil.d(TAG, "set bluetoothGatt to null 2.");
            }
        }
    }
}
