/*
 * Supplies BaseConnectResource with the raw request text as the payload, used as is with no
 * decoding.
 */
package com.talletia.distbus.coap;

import android.text.TextUtils;

import com.talletia.distbus.coap.util.LogUtil;

import org.eclipse.californium.core.Utils;
import org.eclipse.californium.core.server.resources.CoapExchange;

public class ConnectResource extends BaseConnectResource {
    @Override
    public String getPayloadFromExchange(CoapExchange exchange){
        Utils.prettyPrint(exchange.advanced().getCurrentRequest());
        String payload;
        payload = exchange.getRequestText();
        LogUtil.d("ConnectResource", "getPayloadFromExchange: " + payload);
        // Response to client
        if (TextUtils.isEmpty(payload)) {
            exchange.respond("empty payload, ERROR!");
            return null;
        }
        return payload;
    }

}
