/*
 * Serves POST requests on the CoAP path "connect". A subclass extracts the request text; this
 * class parses it with fastjson into a RequestMsg and dispatches on its action to a handler that
 * builds a ResponseMsg. Each request with a non-empty body gets a 2.05 Content reply carrying the
 * ResponseMsg as JSON, with the request's msgId copied back. Only the "sendCommonMsg" action
 * reaches outside the class, through the receive callback held by CoapMgr.
 */
package com.talletia.distbus.coap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talletia.distbus.coap.model.RequestMsg;
import com.talletia.distbus.coap.model.ResponseMsg;
import com.talletia.distbus.coap.util.LogUtil;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.Utils;
import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.core.coap.Response;
import org.eclipse.californium.core.server.resources.CoapExchange;

public abstract class BaseConnectResource extends CoapResource {
    /**
     * Returns the request body to parse; null or empty makes handlePOST answer with a plain-text
     * error.
     */
    public abstract  String getPayloadFromExchange(CoapExchange exchange);
    public BaseConnectResource() {
        super("connect");
        getAttributes().setTitle("ZTE DistBus Connect Resource");
    }
    /**
     * Ignores the caller's address and always reports success.
     */
    private ResponseMsg handleConnect(String mIpAddress) {
        return ResponseMsg.success("ok", null);
    }
    @Override
    public void handleGET(CoapExchange exchange) {
        exchange.respond("Error! Wrong request TYPE!");
    }

    ////////////业务通信/////////////////
    @Override
    public void handlePOST(CoapExchange exchange) {
        Utils.prettyPrint(exchange.advanced().getCurrentRequest());
        String payload = getPayloadFromExchange(exchange);
        LogUtil.d("BaseConnectResource", "handlePOST receiver: " + payload);
        // Response to client
        if (TextUtils.isEmpty(payload)) {
            exchange.respond("empty payload, ERROR!");
            return;
        }
        // Stays 0 when parsing fails before the id is read, so such error replies carry msgId 0.
        int msgId = 0;
        ResponseMsg mqResponse = new ResponseMsg();
        RequestMsg requestMsg = new RequestMsg();
        try {
            requestMsg = JSON.parseObject(payload, RequestMsg.class);
            LogUtil.d("BaseConnectResource", "handlePOST: requestMsg = " + requestMsg);
            msgId = requestMsg.getMsgId();
            String mIpAddress = exchange.getSourceAddress().getHostAddress();

            // Actions are matched case-sensitively; an unknown or null action yields errCode 110.
            if ("connect".equals(requestMsg.getAction())) {
                LogUtil.d("BaseConnectResource", "handlePOST: handle_connect");
                mqResponse = handleConnect(mIpAddress);
            } else if("startService".equals(requestMsg.getAction())) {
                LogUtil.d("BaseConnectResource", "handlePOST: action_start_service");
                mqResponse = handleStartService(requestMsg);
            } else if("sendCommonMsg".equals(requestMsg.getAction())) {
                LogUtil.d("BaseConnectResource", "handlePOST: action_send_msg");
                mqResponse = handleControlMsg(requestMsg);
            }else {
                LogUtil.e("BaseConnectResource", "error msg type ,return error");
                mqResponse = ResponseMsg.fail(110, "error msg type ,return error");
            }

        } catch (Exception e) {
            LogUtil.d("BaseConnectResource", "handlePOST Exception:" + e.getStackTrace());
            mqResponse = ResponseMsg.fail(110, e.getMessage());
        }finally {
            // Runs on every path past the empty-body check, so one JSON reply is sent per parsed
            // request.
            mqResponse.setMsgId(msgId);
            LogUtil.d("BaseConnectResource", "mqResponse: " + mqResponse);
            Response response = new Response(CoAP.ResponseCode.CONTENT);
            response.setPayload(toResponsePayload(exchange, mqResponse));
            response.getOptions().setContentFormat(MediaTypeRegistry.APPLICATION_JSON);
            LogUtil.d("BaseConnectResource", Utils.prettyPrint(response));
            exchange.respond(response);
        }
    }

    private ResponseMsg handleStartService(RequestMsg requestMsg) {
        return ResponseMsg.success("start ok", null);
    }

    private ResponseMsg handleControlMsg(RequestMsg requestMsg) {
        LogUtil.d("BaseConnectResource", "handleControlMsg: dest = " + requestMsg.getDest());
        JSONObject object = null;
        // The callback's JSONObject becomes the data field; a missing callback and a null result
        // both produce the same errCode 110 reply.
        if(CoapMgr.getInstance().receiveCallback != null) {
            object = CoapMgr.getInstance().receiveCallback.onReceive(requestMsg);
            LogUtil.d("BaseConnectResource", "handleControlMsg: data = " + JSON.toJSONString(object));
        }
        if(object == null) {
            LogUtil.d("BaseConnectResource", "receiveCallback is null");
            return ResponseMsg.fail(110, "error msg type ,return error");
        }else {
            ResponseMsg responseMsg = new ResponseMsg();
            responseMsg.setErrCode(0);
            responseMsg.setErrMsg("ok");
            responseMsg.setData(object);
            return responseMsg;
        }

    }
    /**
     * Serializes the whole ResponseMsg with fastjson as the reply body.
     */
    public String toResponsePayload(CoapExchange exchange, ResponseMsg mqResponse) {
        String content = JSON.toJSONString(mqResponse);
        LogUtil.d("BaseConnectResource", "getResPayloadFromResponseMsg: " + content);
        return content;
    }
}
