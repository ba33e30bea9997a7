/*
 * Server-side CoAP resource that turns an AES-encrypted request body into plain text and encrypts
 * the JSON form of a ResponseMsg for the reply. Both directions go through one AesEncryptTool
 * built per instance from the device id, and both are hooks overridden from BaseConnectResource.
 */
package com.talletia.distbus.coap;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talletia.distbus.coap.model.ResponseMsg;
import com.talletia.distbus.coap.util.LogUtil;

import org.eclipse.californium.core.Utils;
import org.eclipse.californium.core.server.resources.CoapExchange;

public class AesConnectResource extends BaseConnectResource {

    private AesEncryptTool aesCodec;

    public AesConnectResource(String deviceId) {
        LogUtil.d("AesConnectResource", "AesConnectResource deviceId: " + deviceId);
        this.aesCodec = new AesEncryptTool(deviceId, true);
    }

    @Override
    public String getPayloadFromExchange(CoapExchange exchange) {
        String decryptedMsg = null;

        Utils.prettyPrint(exchange.advanced().getCurrentRequest());
        String encryptedMsg = exchange.getRequestText();

        LogUtil.d("AesConnectResource", "getPayloadFromExchange: payload = " + encryptedMsg);

        // An empty body gets a plain-text error reply at once and yields null, so no decryption is
        // tried.
        if (TextUtils.isEmpty(encryptedMsg)) {
            exchange.respond("empty payload, ERROR!");
            return null;
        }

        LogUtil.d("AesConnectResource", "getRequest: " + Utils.prettyPrint(exchange.advanced().getRequest()));
        // A decryption failure is only logged and null is returned, and no reply is sent here,
        // unlike the empty-body case.
        try {
            decryptedMsg = aesCodec.decryptRequest(exchange, encryptedMsg);
            LogUtil.d("AesConnectResource", "getPayloadFromExchange: decrypt = " + decryptedMsg);
        } catch (Exception e) {
            LogUtil.e("AesConnectResource", "getPayloadFromExchange: " + e);
        }

        return decryptedMsg;
    }

    @Override
    public String toResponsePayload(CoapExchange exchange, ResponseMsg responseMsg) {
        // The reply is serialized to JSON with fastjson before encryption, and null is returned if
        // encryption throws.
        String resPayload = JSON.toJSONString(responseMsg);
        String encryptedRes = null;
        LogUtil.d("AesConnectResource", "getResPayloadFromResponseMsg: resPayload" + resPayload);
        try {
            encryptedRes = aesCodec.encryptResponse(exchange, resPayload);
        } catch (Exception e) {
            LogUtil.e("AesConnectResource", "getResPayloadFromResponseMsg: " + e);
        }
        LogUtil.d("AesConnectResource", "getResPayloadFromResponseMsg: encrypt" + encryptedRes);
        return encryptedRes;
    }
}
