/*
 * Manages one device's CoAP connection through the `CoapMgr` singleton and tracks the connection
 * state and the selected service id. On a successful `connectResult`, it picks the service whose
 * UUID equals a fixed value, or the first listed service if none matches, and records it both
 * locally and in `CoapMgr`. The `sendCmd` overloads taking a string and an optional handler all
 * funnel into the three-argument form. That form checks the connection, resolves a missing service
 * id from the device's service list, accepts only JSON object text and then sends asynchronously.
 * Failed connects, `close` and peer-side disconnects set the state to DISCONNECTED and drop the
 * entry from the `IoTService` connection cache.
 */
package com.talletia.dsp.iot.conn;

import com.alibaba.fastjson.JSONValidator;
import com.talletia.distbus.coap.CoapMgr;
import com.talletia.distbus.coap.callback.ConnectCallback;
import com.talletia.distbus.coap.callback.ResponseHandler;
import com.talletia.distbus.coap.model.DeviceInfo;
import com.talletia.distbus.coap.model.ServiceInfo;
import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.dsp.iot.IoTService;
import com.talletia.dsp.iot.callback.DeviceConnectCallback;
import com.talletia.dsp.iot.callback.MessageCallback;

public class DeviceConnection implements ConnectCallback {
    // tag used for log
    private String tag = "Conn_";

    // this callback is coming from register message
    MessageCallback messageCallback;

    // this callback is coming from the caller that created the connection
    DeviceConnectCallback connectCallback;

    // connected device info
    DeviceInfo deviceInfo;

    // cached service id when connected
    String serviceId;

    // connection state
    ConnectionState state;


    /**
     * `deviceInfo` must not be null, because its `deviceId` is read here and by every `CoapMgr`
     * call.
     */
    public DeviceConnection(DeviceInfo deviceInfo, DeviceConnectCallback connectCallback) {
        this.deviceInfo = deviceInfo;
        this.connectCallback = connectCallback;

        // fill the tag with device id
        tag += this.deviceInfo.deviceId;

        state = ConnectionState.CONNECTING;
    }

    /**
     * Keeps the local field and `CoapMgr`'s selected service for this device in step. Assigning
     * `serviceId` directly would leave `CoapMgr` on the old value.
     */
    private void setServiceId(String id) {
        LogUtil.d(tag, "setServiceId:" + id);
        serviceId = id;
        CoapMgr.getInstance().setSelectServiceId(deviceInfo.deviceId, serviceId);
    }

    /**
     * Acts only while CONNECTED; in any other state, nothing happens, including cache removal. The
     * state is set before the disconnect request, so callbacks fired during teardown already see
     * DISCONNECTED. The listener is copied to a local so the null check and the call use the same
     * reference.
     */
    public void close() {
        LogUtil.d(tag, "close connection");
        if(isConnected()) {
            state = ConnectionState.DISCONNECTED;
            // disconnect
            CoapMgr.getInstance().disconnectDevice(deviceInfo.deviceId);

            DeviceConnectCallback mConnectCallback = connectCallback;
            if (mConnectCallback != null) {
                mConnectCallback.onConnectionDisconnect(deviceInfo, 304);
            }
            // remove cached connection in service when disconnected.
            IoTService.getInstance().removeCachedConnection(deviceInfo.deviceId);
        }
    }

    @Override
    public void connectResult(int result) {
        LogUtil.d(tag, "connectResult:" + result);
        // Only exactly 200 counts as success; any other value takes the failure branch.
        if(result == 200) {
            state = ConnectionState.CONNECTED;
            // find target service by service UUID
            boolean findDestinationService = false;
            // With a null or empty list, `serviceId` keeps its current value (null on a fresh
            // connection). In that case, a later `sendCmd` fails with 305.
            if(deviceInfo.serviceList != null && deviceInfo.serviceList.length > 0) {
                ServiceInfo[] serviceArr = deviceInfo.serviceList;

                for(ServiceInfo each: serviceArr) {
                    String name = each.getServiceName();
                    String uuid = each.getServiceUUid();
                    LogUtil.i(tag, "connectResult, each service = " + name + uuid);
                    // The match is an exact, case-sensitive `String.equals`, and the first
                    // matching entry wins.
                    if("187f8000-0000-1000-8000-cee435981600".equals(uuid)) {
                        findDestinationService = true;
                        setServiceId(uuid);
                        LogUtil.d(tag, "set target service " + uuid);
                        break;
                    }
                }
                // Example: a list [A, B] where neither UUID matches selects A.
                if(!findDestinationService) {
                    // use the first service
                    String firstSvrId = deviceInfo.serviceList[0].serviceUUid;
                    LogUtil.w(tag, "not find iot service, use first service " + firstSvrId);
                    setServiceId(firstSvrId);
                }
            }
        } else {
            state = ConnectionState.DISCONNECTED;
            // remove cached connection in service when disconnected.
            IoTService.getInstance().removeCachedConnection(deviceInfo.deviceId);
        }

        // callback to user when connected or failed
        connectCallback.onConnectResult(deviceInfo, result);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Returns null only when `deviceInfo` is null; otherwise it returns whatever `getIp()` gives.
     */
    public String getPeerDeviceIp() {
        if(deviceInfo != null) {
            return deviceInfo.getIp();
        }
        LogUtil.w(tag, "warning, peer ip is null");
        return null;
    }

    public ConnectionState getState() {
        return state;
    }

    /*
    You need to first check whether a connection is valid
    before you send any commands for the connection.
    */
    public boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }
    /**
     * Unlike `close`, the cache entry is removed even when the connection was not CONNECTED. The
     * 301 notification and the `CoapMgr` disconnect happen only when it was CONNECTED.
     */
    @Override
    public void onConnectionDisconnect(int errCode) {
        LogUtil.d(tag, "onConnectionDisconnect:" + errCode);
        if(isConnected()) {
            state = ConnectionState.DISCONNECTED;
            // disconnect
            CoapMgr.getInstance().disconnectDevice(deviceInfo.deviceId);

            DeviceConnectCallback mConnectCallback = connectCallback;
            if(mConnectCallback != null) {
                mConnectCallback.onConnectionDisconnect(deviceInfo, 301);
            }
        }
        // remove cached connection in service when disconnected.
        IoTService.getInstance().removeCachedConnection(deviceInfo.deviceId);
    }

    public void registerMessageCallback(MessageCallback callback) {
        this.messageCallback = callback;
    }

    /**
     * Uses the cached service id, which may be null; the three-argument form then tries to resolve
     * it.
     */
    public boolean sendCmd(String cmd) {
        return sendCmd(serviceId, cmd);
    }

    /**
     * Requires a non-empty list. The fallback reads the first entry of `deviceInfo.serviceList`,
     * not of the argument, and it caches the choice through `setServiceId` so later sends skip
     * this lookup.
     */
    private String findServiceId(ServiceInfo[] serviceList) {
        for(ServiceInfo each: serviceList) {
            String name = each.getServiceName();
            String uuid = each.getServiceUUid();
            LogUtil.i(tag, "findAndSetServiceId, each service = " + name + uuid);
            if("187f8000-0000-1000-8000-cee435981600".equals(uuid)) {
                setServiceId(uuid);
                LogUtil.d(tag, "set target service " + uuid);
                return serviceId;
            }
        }
        // use the first service
        String firstSvrId = deviceInfo.serviceList[0].serviceUUid;
        LogUtil.w(tag, "not find iot service, use first service " + firstSvrId);
        setServiceId(firstSvrId);
        return firstSvrId;
    }

    // send with a default handler that only logs the result
    public boolean sendCmd(String serviceId, String cmd) {
        // The caller learns only whether the command was handed off; the asynchronous reply is
        // only logged.
        return sendCmd(serviceId, cmd, new ResponseHandler() {
            @Override
            public void onFail(int errorCode) {
                LogUtil.d(tag, "onFail:" + errorCode);
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.d(tag, "onSuccess:" + result);
            }
        });
    }

    public boolean sendCmd(String cmd, ResponseHandler handler) {
        return sendCmd(serviceId, cmd, handler);
    }

    /**
     * The checks run in a fixed order: connection (fails with 302), service id (305), then JSON
     * object (306). Each failure calls `handler.onFail` synchronously and returns false. A true
     * return means `CoapMgr` accepted the message; the reply comes through `handler`, which may be
     * null.
     */
    public boolean sendCmd(String serviceId, String jsonCmd, ResponseHandler handler) {
        LogUtil.d(tag, "send:" + serviceId + ", isConnected: " + isConnected() + ", cmd " + jsonCmd);
        if(isConnected()) {
            // serviceId may be null, fall back to the device's service list
            if(serviceId == null) {
                LogUtil.w(tag, "serviceId is null, devInfo:" + deviceInfo);
                if(deviceInfo.serviceList != null && deviceInfo.serviceList.length > 0) {
                    // Only the local parameter is reassigned here, but `findServiceId` also stores
                    // the result in the field. Example: null with the list [X, Y] and no UUID
                    // match sends to X and caches X.
                    serviceId = findServiceId(deviceInfo.serviceList);
                    LogUtil.i(tag, "reset serviceId to:" + serviceId);
                } else {
                    LogUtil.w(tag, "device serviceList is empty");
                }
            }
            // validation for avoiding NPE
            if(serviceId == null) {
                LogUtil.w(tag, "sendCmd fail, serviceList is empty");
                if(handler != null) {
                    handler.onFail(305);
                }
                return false;
            }
            // Only a JSON object passes: "{\"a\":1}" is sent, while "[1]", "42" or malformed text
            // fail with 306.
            boolean validJson = isValidJson(jsonCmd);
            if(validJson) {
                CoapMgr.getInstance().sendAsyncMsg(deviceInfo.deviceId, serviceId, jsonCmd, handler);
                return true;
            } else {
                LogUtil.w(tag, "sendCmd fail, not valid json");
                if(handler != null) {
                    handler.onFail(306);
                }
                return false;
            }
        } else {
            LogUtil.w(tag, "sendCmd fail, connection isConnected:" + isConnected());
            if (handler != null) {
                handler.onFail(302);
            }
            return false;
        }
    }

    /*
        Simple check whether a given string is a valid JSON object string
     */
    public boolean isValidJson(String jsonstr) {
        LogUtil.d(tag, "isValidJsonStr:" + jsonstr);
        JSONValidator validator = JSONValidator.from(jsonstr);
        LogUtil.d(tag, "isValidJsonStr:" + jsonstr + " valid = " + validator.validate());
        LogUtil.d(tag, "isValidJsonStr:" + jsonstr + " getType = " + validator.getType());
        boolean isJson = false;
        // Requires both a successful parse and a top-level type of Object, so valid arrays and
        // scalars return false.
        if(validator.validate() && validator.getType() == JSONValidator.Type.Object) {
            isJson = true;
            LogUtil.d(tag, jsonstr + " isValidJsonStr:" + isJson);
        } else {
            LogUtil.d(tag, jsonstr + " isValidJsonStr:" + isJson);
        }
        return isJson;
    }

    public boolean sendCmd(String serviceId, String cmd, ResponseHandler handler, boolean encrypt) {
        LogUtil.d(tag, "base send four params:" + serviceId + ", isConnected: " + isConnected() + ", cmd " + cmd);
        return false;
    }
}
