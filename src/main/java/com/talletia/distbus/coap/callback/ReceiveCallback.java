package com.talletia.distbus.coap.callback;

import com.alibaba.fastjson.JSONObject;
import com.talletia.distbus.coap.model.RequestMsg;

/** Handles a message that a device sent to this app's bus server; the returned data goes back in the response. */
public interface ReceiveCallback {
    JSONObject onReceive(RequestMsg msg);
}
