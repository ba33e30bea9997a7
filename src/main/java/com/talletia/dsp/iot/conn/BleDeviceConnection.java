/*
 * Tracks one BLE device link and relays commands and link events between callers and the BLE
 * manager `bleMgr`. The state starts as CONNECTING. `updateStatus` changes it, and so does
 * `onConnectionDisconnect`. `connectResult` only forwards the raw result upward. Each `sendCmd`
 * overload checks `isConnected()` first. If the link is up, it wraps the caller's
 * `ResponseHandler` in a `BusBleResponseHandler` that null-checks it and hands the command to
 * `bleMgr.sendAsyncMsg`. If not, it reports failure at once. When the link drops, the connection
 * notifies the creator's callback, marks itself DISCONNECTED and removes itself from the
 * `BTService` cache.
 */
package com.talletia.dsp.iot.conn;

import com.talletia.distbus.blebus.ble.BleConstants;
import com.talletia.distbus.blebus.ble.BleGattClient;
import com.talletia.distbus.blebus.ble.BusBleMgr;
import com.talletia.distbus.blebus.callback.BusBleDisconnectCallback;
import com.talletia.distbus.blebus.callback.BusBleResponseHandler;
import com.talletia.distbus.blebus.model.BleDeviceInfo;
import com.talletia.distbus.coap.callback.ConnectCallback;
import com.talletia.distbus.coap.callback.ResponseHandler;
import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.dsp.iot.BTService;
import com.talletia.dsp.iot.callback.BleDeviceConnectCallback;
import com.talletia.dsp.iot.callback.BleDeviceDisconnectCallback;

public class BleDeviceConnection implements ConnectCallback {
    private final BleDeviceInfo deviceInfo;

    // this callback is coming from the caller that created the connection
    BleDeviceConnectCallback callback;

    // this callback is coming from calling close
    BleDeviceDisconnectCallback disconnectCallback;

    // ble connection state
    ConnectionState state;

    // tag used for log
    private final String tag;

    // inner module
    private final BusBleMgr bleMgr;
    /**
     * Sends are rejected until `updateStatus(200)` arrives, because the state starts as
     * CONNECTING. `deviceInfo` must not be null, since its `deviceId` builds the log tag: an id of
     * "d1" gives "BleConn_d1".
     */
    public BleDeviceConnection(BleDeviceInfo deviceInfo, BleDeviceConnectCallback callback, BusBleMgr mgr) {
        this.deviceInfo = deviceInfo;
        this.callback = callback;
        state = ConnectionState.CONNECTING;
        tag = "BleConn_" + deviceInfo.deviceId;
        this.bleMgr = mgr;
    }

    /**
     * The given callback is stored whether or not a disconnect is requested. When the link is not
     * CONNECTED, no disconnect is sent, and that callback is not invoked from here.
     */
    public void close(BleDeviceDisconnectCallback disconnectCallback) {
        boolean connected = isConnected();
        this.disconnectCallback = disconnectCallback;
        LogUtil.d(tag, "BleDeviceConnection close connection, isConnected = " + connected);
        if(connected) {
            bleMgr.disconnectDevice(deviceInfo.deviceId, new BusBleDisconnectCallback() {
                @Override
                public void onBleDisconnected(BleGattClient client) {
                    LogUtil.d(tag, "onBleDisconnected in BusBleMgr for manual disconnect.");
                    // This resolves to the `close` parameter, which shadows the field, so a later
                    // `close` call that replaces the field does not redirect this notification.
                    disconnectCallback.onDisconnected(deviceInfo);
                }
            });
        }
    }

    /**
     * The result is passed through unchanged and the state is not touched. `callback` is
     * dereferenced without a null check, so the connection must be built with a non-null one.
     */
    @Override
    public void connectResult(int result) {
        LogUtil.d(tag, "connectResult: " + result);
        callback.onConnectResult(deviceInfo, result);
    }

    public BleDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public ConnectionState getState() {
        return state;
    }

    public boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    /**
     * If the link is still marked CONNECTED, the manager is asked to drop it with a callback that
     * ignores completion. The upper callback then gets code 301 whatever the prior state was.
     */
    @Override
    public void onConnectionDisconnect(int reason) {
        LogUtil.d(tag, "onConnectionDisconnect: " + reason + ", connected: " + isConnected());
        if(isConnected()) {
            bleMgr.disconnectDevice(deviceInfo.deviceId, new BusBleDisconnectCallback() {
                @Override
                public void onBleDisconnected(BleGattClient client) {
                    // do nothing
                }
            });
        }
        if(callback != null) {
            LogUtil.d(tag, "notify upper DEVICE_DISCONNECTED.");
            callback.onConnectionDisconnect(deviceInfo, 301);
        }
        // The state is set only after the upper callback returns, so during that callback
        // `getState()` still reports the previous value.
        state = ConnectionState.DISCONNECTED;

        // remove cached ble connection in service when disconnected.
        BTService.getInstance().removeCachedConnection(deviceInfo.deviceId);
    }

    /**
     * `serviceId` is only logged, and encryption is always requested (true). A true return means
     * the message was handed to `bleMgr`, not that it was delivered; the reply arrives later
     * through `handler`. When the link is not connected, `handler.onFail(302)` runs synchronously
     * on the caller's thread before false is returned.
     */
    public boolean sendCmd(String serviceId, String cmd, ResponseHandler handler) {
        LogUtil.d(tag, "bt send three params: " + serviceId + ", isConnected: " + isConnected() + ", cmd " + cmd);
        if(isConnected()) {
            bleMgr.sendAsyncMsg(deviceInfo.deviceId, BleConstants.CMD_TYPE_IOT_SERVICE_REQ, cmd, new BusBleResponseHandler() {
                @Override
                public void onFail(int errorCode) {
                    if (handler != null) {
                        handler.onFail(errorCode);
                    }
                }

                @Override
                public void onSuccess(String cmdResult) {
                    if (handler != null) {
                        handler.onSuccess(cmdResult);
                    }
                }
            }, true);
            return true;
        } else {
            LogUtil.w(tag, "sendCmd fail, connection isConnected:" + isConnected());
            if (handler != null) {
                handler.onFail(302);
            }
            return false;
        }
    }

    /**
     * Only exactly 200 yields CONNECTED. Any other value, for example 0 or 201, yields
     * DISCONNECTED, so a repeated non-200 status also ends sending.
     */
    public void updateStatus(int connState) {
        LogUtil.d(tag, "updateStatus: " + connState);
        if(connState == 200) {
            state = ConnectionState.CONNECTED;
        } else {
            state = ConnectionState.DISCONNECTED;
        }
    }

    /**
     * A null array is logged as length -1 and, when connected, is still passed to `bleMgr` as is.
     * The caller's `encrypt` flag is forwarded unchanged.
     */
    public boolean sendCmd(String serviceId, byte[] encryptedCmd, ResponseHandler handler, boolean encrypt) {
        LogUtil.d(tag, "bt send bytes params: " + serviceId + ", isConnected: " + isConnected() + ", dataLen " + (encryptedCmd == null ? -1 : encryptedCmd.length)
                + ", encrypt = " + encrypt);
        if(isConnected()) {
            bleMgr.sendAsyncMsg(deviceInfo.deviceId, BleConstants.CMD_TYPE_IOT_SERVICE_REQ, encryptedCmd, new BusBleResponseHandler() {
                @Override
                public void onFail(int errorCode) {
                    if (handler != null) {
                        handler.onFail(errorCode);
                    }
                }

                @Override
                public void onSuccess(String cmdResult) {
                    if (handler != null) {
                        handler.onSuccess(cmdResult);
                    }
                }
            }, encrypt);
            return true;
        } else {
            LogUtil.w(tag, "sendCmd(bytes) fail, connection isConnected:" + isConnected());
            if (handler != null) {
                handler.onFail(302);
            }
            return false;
        }
    }

    /**
     * Same flow as the three-argument string form, except that the caller chooses whether `bleMgr`
     * encrypts.
     */
    public boolean sendCmd(String serviceId, String cmd, ResponseHandler handler, boolean encrypt) {
        LogUtil.d(tag, "bt send four params: " + serviceId + ", isConnected: " + isConnected() + ", cmd " + cmd + ", encrypt = " + encrypt);
        if(isConnected()) {
            bleMgr.sendAsyncMsg(deviceInfo.deviceId, BleConstants.CMD_TYPE_IOT_SERVICE_REQ, cmd, new BusBleResponseHandler() {
                @Override
                public void onFail(int errorCode) {
                    if (handler != null) {
                        handler.onFail(errorCode);
                    }
                }

                @Override
                public void onSuccess(String cmdResult) {
                    if (handler != null) {
                        handler.onSuccess(cmdResult);
                    }
                }
            }, encrypt);
            return true;
        } else {
            LogUtil.w(tag, "sendCmd fail, connection isConnected:" + isConnected());
            if (handler != null) {
                handler.onFail(302);
            }
            return false;
        }
    }
}
