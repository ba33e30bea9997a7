/*
 * Client side of a device link over CoAP. A blocking "connect" request opens the link, and after
 * that asynchronous requests pass through a FIFO queue in which only the head is in flight, while
 * a HeartbeatClient pings over the same CoapClient to detect loss. Subclasses supply the URI,
 * payload transformation, response decoding and, optionally, the endpoint. errorCode gates sending
 * and lets the first error win, and msgQueue is guarded by the instance monitor. Connect runs on a
 * background thread and reports on the main thread, replies arrive on CoAP callback threads, and
 * timeouts run on a private HandlerThread.
 */
package com.talletia.distbus.coap;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.talletia.distbus.coap.callback.ConnectCallback;
import com.talletia.distbus.coap.callback.ResponseHandler;
import com.talletia.distbus.coap.model.RequestMsg;
import com.talletia.distbus.coap.model.UniCastInfo;
import com.talletia.distbus.coap.util.LogUtil;
import com.talletia.distbus.coap.util.ThreadUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapHandler;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.Utils;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.config.CoapConfig;
import org.eclipse.californium.core.network.CoapEndpoint;
import org.eclipse.californium.core.network.Endpoint;
import org.eclipse.californium.elements.UDPConnector;
import org.eclipse.californium.elements.config.Configuration;
import org.eclipse.californium.elements.config.UdpConfig;
import org.eclipse.californium.elements.exception.ConnectorException;
import org.eclipse.californium.elements.exception.EndpointMismatchException;

public abstract class BaseCoapClient {
    protected static String TAG = "BaseCoapBusClient";
    /**
     * This field is static, so one value is shared by every client. It is read at connect time for
     * the CoapClient timeout and at each send for the delay of that message's timeout task.
     */
    protected static long timeoutMillis = 5000;

    /**
     * It is set by calling the subclass's getClientName() before the constructor body runs, and
     * the constructor then appends the deviceId and instanceId, for example "DtlsClient_dev1_3".
     */
    protected String logTag = getClientName();

    protected final String deviceId;
    protected UniCastInfo deviceInfo;

    protected final String connectUri;
    private ConnectCallback connectCallback;
    private CoapClient coapClient;

    private HeartbeatClient heartbeatClient;
    private static int idCounter = 0;
    /**
     * The field initializer reads idCounter before the constructor increments it, so an instance
     * created while the counter is 3 gets id 3 and leaves the counter at 4.
     */
    protected int instanceId = idCounter;

    // 300 while requests may be sent; any other value is the error that stopped the client
    private int errorCode = ErrorCode.SEND_SUCCESS;
    /**
     * Holds pending asynchronous requests in send order, and only the head has actually been sent.
     * Every access goes through a synchronized method or a synchronized(this) block.
     */
    private List<RpcMsg> msgQueue = new LinkedList<>();

    private HandlerThread handlerThread;
    /**
     * The handler runs on the dedicated looper thread and executes each message's timeout task.
     */
    private Handler handler;

    public BaseCoapClient(String deviceId) {
        this.deviceId = deviceId;
        incrementIdCounter();
        logTag = logTag + "_" + deviceId + "_" + instanceId;
        LogUtil.d(logTag, "BaseCoapBusClient deviceId: " + deviceId);
        // The device must already be in the scanned map, because connect reads deviceInfo.deviceId
        // and the subclasses' getConnectUri reads deviceInfo.
        deviceInfo = (UniCastInfo) InfoManager.getInstance().getScannedDevices().get(deviceId);
        handlerThread = new HandlerThread(logTag, 10);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // The URI is computed once, after deviceInfo is set, and stays fixed for the life of the
        // instance.
        connectUri = getConnectUri();
    }

    /**
     * customize request on client
     */
    public void prepareRequest(Request request) {
        // override if need.
    }

    public abstract String getClientName();

    public abstract String handleConnect(String payload);

    public abstract String decodeResponse(CoapResponse response);

    public abstract String getConnectUri();
    private static String userPackage = "";

    public static void setTimeOutSeconds(int timeOut) {
        LogUtil.d(TAG, "setTimeOut second: " + timeOut);
        if (timeOut <= 0) {
            LogUtil.w(TAG, "param invalid");
            return;
        }
        // For example, 3 seconds becomes 3000 ms. The new value applies to clients connected
        // afterwards and to requests sent afterwards.
        timeoutMillis = timeOut * 1000;
    }

    public void setUserPackage(String userPkg) {
        userPackage = userPkg;
    }

    /**
     * One queued asynchronous request and its callbacks. After destroy the client reference is
     * null, so late CoAP callbacks do nothing.
     */
    public static class RpcMsg {
        public Request request;
        public RequestMsg requestMsg;
        public ResponseHandler responseHandler;
        /**
         * Posted on the client's handler after each send. When it fires it cancels the request and
         * reports RESPONSE_TIMEOUT, unless the request was already canceled.
         */
        public Runnable timeoutTask = () -> checkTimeout();
        public CoapHandler coapHandler;
        private String tag;
        private BaseCoapClient client;

        public RpcMsg(RequestMsg requestMsg, ResponseHandler responseHandler, BaseCoapClient client) {
            this.tag = client.logTag;
            LogUtil.d(tag, "create RpcMsg: " + requestMsg.getMsgId());
            this.client = client;
            this.requestMsg = requestMsg;
            this.responseHandler = responseHandler;
            coapHandler = new CoapHandler() {
                @Override
                public void onLoad(CoapResponse coapResponse) {
                    if (RpcMsg.this.getClient() != null) {
                        onMsgSuccess(RpcMsg.this.getClient(), coapResponse, RpcMsg.this);
                    }
                }

                @Override
                public void onError() {
                    if (RpcMsg.this.getClient() != null) {
                        onMsgError(RpcMsg.this.getClient(), RpcMsg.this);
                    }
                }
            };
        }

        public BaseCoapClient getClient() {
            return client;
        }

        private void checkTimeout() {
            LogUtil.d(tag, "check timeout msgId: " + (requestMsg != null ? requestMsg.getMsgId() : -1) + ", timeOut=" + timeoutMillis);
            // A canceled request means another path, either the error handler or a failed send,
            // has already settled this message, so the timeout does nothing.
            if (request != null && !request.isCanceled()) {
                request.cancel();
                onRpcMsgTimeout(client, this);
            }
        }

        public void destroy() {
            LogUtil.d(tag, "destroy RpcMsg: " + (requestMsg != null ? requestMsg.getMsgId() : -1));
            // After destroy, requestMsg is null, so sendRequest sends nothing for this message.
            client = null;
            responseHandler = null;
            request = null;
            requestMsg = null;
            timeoutTask = null;
            coapHandler = null;
        }
    }

    /**
     * Connects in the background; the result is delivered to the callback on the main thread.
     */
    public String connectDevice(String userPackage, ConnectCallback connectCallback) {
        LogUtil.d(logTag, "connectDevice userPackage: " + userPackage);
        // Kept so that processDisconnectError can later report a lost link through the same
        // callback.
        this.connectCallback = connectCallback;
        ThreadUtils.postOnBackgroundThread(() -> connectAndNotify(connectCallback));
        return "ok. " + userPackage;
    }

    private void connectAndNotify(ConnectCallback callback) {
        int result = connectInternal();
        LogUtil.d(logTag, "connectDevice result: " + result);
        ThreadUtils.postOnMainThread(() -> notifyConnectResult(callback, result));
    }

    private static void notifyConnectResult(ConnectCallback callback, int result) {
        if (callback != null) {
            callback.connectResult(result);
        }
    }

    private int connectInternal() {
        LogUtil.d(logTag, "connectDevice: getConnectUri=" + connectUri);
        URI uri = null;
        String uriStr = connectUri;
        // Reset so that asynchronous sends are accepted again after an earlier disconnect or error
        // changed errorCode.
        errorCode = ErrorCode.SEND_SUCCESS;
        try {
            uri = new URI(uriStr);
        } catch (URISyntaxException e) {
            LogUtil.e(logTag, "Invalid URI: " + e.getMessage());
        }
        // The old CoapClient and its endpoint are shut down before a new one is built, so
        // reconnecting does not keep the previous endpoint alive.
        if (coapClient != null) {
            LogUtil.d(logTag, "close previous when connect new device: " + coapClient);
            coapClient.shutdown();
            if (coapClient.getEndpoint() != null) {
                coapClient.getEndpoint().destroy();
            }
            coapClient = null;
        }

        if (coapClient == null) {
            coapClient = new CoapClient(uri);
            Endpoint endpoint = getCoapEndpoint();
            coapClient.setEndpoint(endpoint);
            LogUtil.d(logTag, "timeOut:" + timeoutMillis);
            if (timeoutMillis > 0) {
                coapClient.setTimeout(timeoutMillis);
            }
            LogUtil.d(logTag, "connectDevice: uri = " + uri);
        }
        if (heartbeatClient != null) {
            LogUtil.d(logTag, "close heartbeatClient: " + heartbeatClient);
            // The old heartbeat thread is told to stop here, and a new one starts only if this
            // connect succeeds.
            heartbeatClient.setRunning(false);
        }

        // This blocking round trip decides whether the link counts as up, and only CONNECT_SUCCESS
        // starts a heartbeat.
        int result = sendMsgByIp(null, "connect", null, 0);
        LogUtil.d(logTag, "connectDevice sendMsgByIp result: " + result);
        if (result == ErrorCode.CONNECT_SUCCESS) {
            LogUtil.d(logTag, "ENABLE_HEART_BEAT, heartbeatClient: " + heartbeatClient);
            (heartbeatClient = new HeartbeatClient(deviceInfo.deviceId, new ConnectCallback() {
                @Override
                public void connectResult(int result) {

                }

                @Override
                public void onConnectionDisconnect(int errorCode) {
                    LogUtil.d(logTag, "Heartbeat Disconnect, ENABLE_CONCURRENT_REQUEST: " + false);
                    onDisconnectError(BaseCoapClient.this, errorCode);
                }
            }, coapClient, connectUri)).appendTagSuffix(instanceId);
            heartbeatClient.start();
        }
        return result;
    }


    public void disconnectDevice() {
        LogUtil.d(logTag, "disconnectDevice, curErrorCode: " + errorCode);
        // Set first so that success and timeout callbacks still in flight, and
        // processDisconnectError, see a non-success code and skip their queue handling.
        errorCode = ErrorCode.DEVICE_DISCONNECTED;
        LogUtil.d(logTag, "disConnectDevice heartbeatClient: " + this.heartbeatClient + ", client: " + this.coapClient);
        if (heartbeatClient != null && heartbeatClient.isRunning()) {
            heartbeatClient.setRunning(false);
        }
        if (coapClient != null) {
            coapClient.shutdown();
            if (coapClient.getEndpoint() != null) {
                coapClient.getEndpoint().destroy();
            }
            coapClient = null;
        }
        // Queued messages are destroyed without any onFail callback.
        clearMsgQueue();
    }

    public void sendCommonMsg(String module, String extras, ResponseHandler responseHandler) {
        sendAsyncMsgByIp("sendCommonMsg", module, extras, 2, responseHandler);
    }

    /**
     * This synchronous path is used only by connect. It bypasses both the queue and the errorCode
     * check.
     */
    private int sendMsgByIp(String method, String module, String extras, int request_response_flag) {
        RequestMsg requestMsg = new RequestMsg(method, module, request_response_flag, extras);
        String payload = JSON.toJSONString(requestMsg, SerializerFeature.WriteMapNullValue);
        return sendPayload(payload);
    }

    private void sendAsyncMsgByIp(String method, String module, String extras, int request_response_flag, ResponseHandler responseHandler) {
        // The code is read once, so the failure posted to the background thread reports the value
        // seen at call time. Any non-success code rejects the request without queueing it.
        int code = errorCode;
        if (code != ErrorCode.SEND_SUCCESS) {
            LogUtil.d(logTag, "sendAsyncMsgByIp errorCode: " + code);
            ThreadUtils.postOnBackgroundThread(() -> notifyFail(responseHandler, code));
            return;
        }
        RequestMsg requestMsg = new RequestMsg(module, method, request_response_flag, extras);
        LogUtil.d(logTag, "sendAsyncMsgByIp: " + requestMsg.toString());
        RpcMsg rpcMsg = new RpcMsg(requestMsg, responseHandler, this);
        enqueueRpcMsg(rpcMsg);
    }

    public static void onRpcMsgTimeout(BaseCoapClient client, RpcMsg rpcMsg) {
        client.handleMsgTimeout(rpcMsg);
    }

    private void handleMsgTimeout(RpcMsg rpcMsg) {
        LogUtil.d(logTag, "trigger timeout msgId: " + (rpcMsg.requestMsg != null ? rpcMsg.requestMsg.getMsgId() : -1));
        if (errorCode != ErrorCode.SEND_SUCCESS) {
            LogUtil.d(logTag, "handleMsgTimeout skip, curErrorCode: " + errorCode);
            return;
        }
        removeRpcMsg(rpcMsg);
        sendNextRpcMsg();
        notifyFailIfConnected(rpcMsg.responseHandler, ErrorCode.RESPONSE_TIMEOUT);
        rpcMsg.destroy();
    }

    private int sendPayload(String payload) {
        // handleConnect lets a subclass transform the outgoing payload, and DtlsCoapClient and
        // PskCoapClient return it unchanged.
        String decrypt = handleConnect(payload);
        Request request = Request.newPost();
        request.setPayload(decrypt);
        // Content-Format 50 is application/json in the CoAP registry, which matches the fastjson
        // payload.
        request.getOptions().setContentFormat(50);
        prepareRequest(request);
        LogUtil.d(logTag, Utils.prettyPrint(request));
        CoapResponse response = null;
        try {
            // Blocks for up to the CoapClient timeout. A null result means no reply arrived in
            // time and is reported as CONNECT_ERROR.
            response = coapClient.advanced(request);
        } catch (ConnectorException | IOException e) {
            LogUtil.e(logTag, "request an error: " + e);
            return ErrorCode.CONNECT_ERROR;
        }
        if (response != null) {
            LogUtil.d(logTag, Utils.prettyPrint(response));
            // The response is decoded only for logging: success depends on a reply arriving at
            // all, not on what it contains.
            String responseText = decodeResponse(response);
            LogUtil.d(logTag, "responseText: " + responseText);
            return ErrorCode.CONNECT_SUCCESS;
        } else {
            LogUtil.e(logTag, "ErrorCode: " + ErrorCode.RESPONSE_TIMEOUT);
            return ErrorCode.CONNECT_ERROR;
        }
    }

    private static void notifyFail(ResponseHandler responseHandler, int errorCode) {
        responseHandler.onFail(errorCode);
    }

    /**
     * No callback is made when coapClient is null, that is, before connect or after
     * disconnectDevice.
     */
    private void notifyFailIfConnected(ResponseHandler responseHandler, int errorCode) {
        if (responseHandler != null && coapClient != null) {
            responseHandler.onFail(errorCode);
        }
    }

    public static void onDisconnectError(BaseCoapClient client, int errorCode) {
        client.processDisconnectError(errorCode);
    }

    private void processDisconnectError(int newCode) {
        LogUtil.d(logTag, "processDisconnectError code: " + newCode);
        // The first error wins. Once errorCode leaves SEND_SUCCESS, later reports are ignored
        // until the next connect resets it, so the callback and CoapMgr are notified at most once
        // per connection.
        if (errorCode != ErrorCode.SEND_SUCCESS) {
            LogUtil.d(logTag, "handleDisconnectError skip, curErrorCode: " + errorCode);
            return;
        }
        errorCode = newCode;

        // The queue is copied and emptied under the lock, and the handlers then run without
        // holding the monitor.
        List<RpcMsg> allMsgList = new ArrayList<>();
        synchronized (this) {
            allMsgList.addAll(msgQueue);
            msgQueue.clear();
        }
        LogUtil.d(logTag, "getAllMsgList size: " + allMsgList.size());
        for (RpcMsg rpcMsg : allMsgList) {
            LogUtil.d(logTag, "handleError msgId: " + (rpcMsg.requestMsg != null ? rpcMsg.requestMsg.getMsgId() : -1));
            ResponseHandler responseHandler = rpcMsg.responseHandler;
            notifyFailIfConnected(responseHandler, newCode);
            rpcMsg.destroy();
        }
        allMsgList.clear();
        if (connectCallback != null) {
            connectCallback.onConnectionDisconnect(newCode);
        }
        CoapMgr.getInstance().disconnectDevice(deviceId);
    }


    public static void onMsgError(BaseCoapClient client, RpcMsg rpcMsg) {
        client.handleMsgError(rpcMsg);
    }

    private void handleMsgError(RpcMsg rpcMsg) {
        LogUtil.e(logTag, "handleMsgError asynchronous onError! msgId: " + (rpcMsg.requestMsg != null ? rpcMsg.requestMsg.getMsgId() : -1));

        // The send error decides the outcome: an endpoint mismatch is treated as losing the
        // device, while any other failure fails only this message.
        Throwable e = rpcMsg.request.getSendError();
        LogUtil.e(logTag, "handleMsgError SendError: " + e + ", ResponseError: " + rpcMsg.request.getOnResponseError());
        // Cancelling the request and removing its timeout task keeps this message from also being
        // reported as timed out.
        rpcMsg.request.cancel();
        handler.removeCallbacks(rpcMsg.timeoutTask);

        // In the mismatch case, every queued message, including this one, fails with
        // DEVICE_DISCONNECTED through processDisconnectError.
        if (e instanceof EndpointMismatchException) {
            LogUtil.e(logTag, "handleMsgError EndpointMismatchException, ENABLE_CONCURRENT_REQUEST: " + false);
            processDisconnectError(ErrorCode.DEVICE_DISCONNECTED);
            return;
        }
        LogUtil.d(logTag, "handleMsgError other exception");
        removeRpcMsg(rpcMsg);
        sendNextRpcMsg();
        // The next message is already sent before this one's handler is notified, and destroy
        // comes last because notification reads responseHandler.
        notifyFailIfConnected(rpcMsg.responseHandler, ErrorCode.UNKNOWN_ERROR);
        rpcMsg.destroy();
    }


    public static void onMsgSuccess(BaseCoapClient client, CoapResponse response, RpcMsg rpcMsg) {
        client.handleMsgSuccess(response, rpcMsg);
    }

    private void handleMsgSuccess(CoapResponse response, RpcMsg rpcMsg) {
        if (heartbeatClient != null) {
            // Any successful reply counts as link activity and pushes back the next heartbeat
            // ping.
            heartbeatClient.markActivity();
        }
        LogUtil.d(logTag, Utils.prettyPrint(response));
        LogUtil.d(logTag, "handleMsgSuccess msgId: " + (rpcMsg.requestMsg != null ? rpcMsg.requestMsg.getMsgId() : -1) + " onLoad: " + response);
        // The timeout is removed before the errorCode check, so it cannot fire even when the
        // result is thrown away.
        handler.removeCallbacks(rpcMsg.timeoutTask);
        if (errorCode != ErrorCode.SEND_SUCCESS) {
            LogUtil.d(logTag, "handleMsgSuccess skip, curErrorCode: " + errorCode);
            return;
        }
        removeRpcMsg(rpcMsg);
        // The next message goes out before onSuccess runs, so a slow handler does not hold up the
        // queue.
        sendNextRpcMsg();
        if (rpcMsg.responseHandler != null) {
            String payload = decodeResponse(response);
            rpcMsg.responseHandler.onSuccess(payload);
        }
        rpcMsg.destroy();
    }

    private synchronized void enqueueRpcMsg(RpcMsg rpcMsg) {
        // A message is sent at once only if the queue was empty. Otherwise it waits, for example:
        // enqueue A then B, A is sent and B waits, then A's reply removes A and sends B.
        if (msgQueue.isEmpty()) {
            LogUtil.d(logTag, "sendRpcMsg MsgQueue isEmpty, add to rpcMsgList and send MsgId: " + (rpcMsg.requestMsg != null ? rpcMsg.requestMsg.getMsgId() : -1));
            msgQueue.add(rpcMsg);
            sendRequest(rpcMsg);
        } else {
            msgQueue.add(rpcMsg);
            LogUtil.d(logTag, "sendRpcMsg MsgQueue wait to send, MsgId: " + (rpcMsg.requestMsg != null ? rpcMsg.requestMsg.getMsgId() : -1)
                    + ", rpcMsgList size: " + msgQueue.size());
        }
    }

    private synchronized void sendNextRpcMsg() {
        if (msgQueue.isEmpty()) {
            LogUtil.d(logTag, "MsgQueue sendNextRpcMsg rpcMsgList.isEmpty");
            return;
        }
        // The head is peeked, not removed, because the completion handler for that message removes
        // it.
        RpcMsg rpcMsg = msgQueue.get(0);
        LogUtil.d(logTag, "MsgQueue sendNextRpcMsg: " + (rpcMsg.requestMsg != null ? rpcMsg.requestMsg.getMsgId() : -1)
                + ", rpcMsgList size: " + msgQueue.size());
        sendRequest(rpcMsg);
    }

    synchronized private void removeRpcMsg(RpcMsg rpcMsg) {
        msgQueue.remove(rpcMsg);
        LogUtil.d(logTag, "MsgQueue removeRpcMsg: " + (rpcMsg.requestMsg != null ? rpcMsg.requestMsg.getMsgId() : -1)
                + ", rpcMsgList size: " + msgQueue.size());
    }

    private void sendRequest(RpcMsg rpcMsg) {
        // requestMsg is null only after destroy, and in that case nothing is sent.
        if (rpcMsg.requestMsg == null) {
            LogUtil.w(logTag, "sendRequest called but requestMsg is null, already destroyed?");
            return;
        }
        LogUtil.d(logTag, "sendRequest msgId: " + rpcMsg.requestMsg.getMsgId());
        String payload = JSON.toJSONString(rpcMsg.requestMsg);
        LogUtil.d(logTag, "sendRequest payload: " + payload);
        payload = handleConnect(payload);
        // A fresh Request is built on every send and replaces any earlier one stored on the
        // message.
        rpcMsg.request = Request.newPost();
        rpcMsg.request.setPayload(payload);
        rpcMsg.request.getOptions().setContentFormat(50);
        prepareRequest(rpcMsg.request);
        LogUtil.d(logTag, Utils.prettyPrint(rpcMsg.request));

        try {
            if (coapClient != null) {
                // Each request targets the connect URI plus its id, so msgId 7 gives connectUri +
                // "?msgId=7". This changes the shared CoapClient, which the heartbeat also
                // retargets before each ping.
                String curUri = connectUri + "?msgId=" + rpcMsg.requestMsg.getMsgId();
                LogUtil.d(logTag, "curUri: " + curUri);
                coapClient.setURI(curUri);
                coapClient.advanced(rpcMsg.coapHandler, rpcMsg.request);
                // The timeout task runs on the handler thread, and checkTimeout or a completion
                // handler removes it.
                handler.postDelayed(rpcMsg.timeoutTask, timeoutMillis);
            } else {
                LogUtil.d(logTag, "client is null, device not connected, msgId: " + rpcMsg.requestMsg.getMsgId());
                // The handler is captured first because clearMsgQueue destroys this message too
                // and nulls its responseHandler. It is then called directly, because
                // notifyFailIfConnected would skip it while coapClient is null.
                ResponseHandler responseHandler = rpcMsg.responseHandler;
                clearMsgQueue();
                if (responseHandler != null) {
                    responseHandler.onFail(ErrorCode.DEVICE_NOT_CONNECTED);
                }
            }
        } catch (Exception e) {
            LogUtil.e(logTag, "request an error: " + e);
            LogUtil.e(logTag, "request MsgId: " + (rpcMsg.requestMsg != null ? rpcMsg.requestMsg.getMsgId() : -1));
            // Any exception during the send fails this message with RESPONSE_TIMEOUT and moves on
            // to the next one. The recursive sendNextRpcMsg re-enters the monitor already held by
            // the synchronized caller.
            rpcMsg.request.cancel();
            removeRpcMsg(rpcMsg);
            sendNextRpcMsg();
            notifyFailIfConnected(rpcMsg.responseHandler, ErrorCode.RESPONSE_TIMEOUT);
            rpcMsg.destroy();
        }
    }

    /**
     * Destroys messages without notifying them, so a caller that needs a failure callback must
     * take the handler first, as sendRequest does.
     */
    private synchronized void clearMsgQueue() {
        if (!msgQueue.isEmpty()) {
            LogUtil.d(logTag, "MsgQueue clearMessage rpcMsgList size: " + msgQueue.size());
            for (RpcMsg rpcMsg : msgQueue) {
                rpcMsg.destroy();
            }
            msgQueue.clear();
        }
    }

    private void incrementIdCounter() {
        // After 999 the counter wraps back to 0.
        if (idCounter >= 999) {
            idCounter = 0;
        } else {
            idCounter++;
        }
    }

    public Endpoint getCoapEndpoint() {
        LogUtil.d(logTag, "base getCoapEndpoint");
        Configuration config = getCoapConfig();
        CoapEndpoint.Builder coapEndpointBuilder = new CoapEndpoint.Builder();
        UDPConnector connector = new UDPConnector(null, config);
        coapEndpointBuilder.setConfiguration(config);
        coapEndpointBuilder.setConnector(connector);
        // This builds a plain UDP endpoint, and DtlsCoapClient overrides it to build a DTLS one
        // over the same base configuration.
        return coapEndpointBuilder.build();
    }

    public Configuration getCoapConfig() {
        LogUtil.d(logTag, "base getCoapConfig");
        // Registering the CoAP and UDP definitions before createStandardWithoutFile makes their
        // defaults part of the new configuration.
        CoapConfig.register();
        UdpConfig.register();
        Configuration configuration = Configuration.createStandardWithoutFile();
        // Messages and preferred blocks are capped at 1024 bytes, while resource bodies may reach
        // 10 * 1024 * 1024 = 10485760 bytes through block-wise transfer.
        configuration.set(CoapConfig.MAX_MESSAGE_SIZE, 1024);
        configuration.set(CoapConfig.PREFERRED_BLOCK_SIZE, 1024);
        configuration.set(CoapConfig.MAX_RESOURCE_BODY_SIZE, 10 * 1024 * 1024);
        return configuration;
    }
}
