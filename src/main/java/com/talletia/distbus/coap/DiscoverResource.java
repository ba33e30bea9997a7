/*
 * Handles POSTs on the CoAP path "device_discover", where one JSON format plays two roles
 * depending on whether coapUri is set. A body with coapUri is a multicast announcement. A foreign
 * device's announcement gets a unicast reply through CoapBusServer when this device allows being
 * found. This device's own announcement arriving from another IPv4 address triggers
 * doSendMultiCastForDoriTong. A body without coapUri is a unicast reply: it is stored in
 * InfoManager's scanned-device map, and CoapBusServer is told the first time an id appears. This
 * handler never sends a CoAP response.
 */
package com.talletia.distbus.coap;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talletia.distbus.coap.model.MultiCastInfo;
import com.talletia.distbus.coap.model.UniCastInfo;
import com.talletia.distbus.coap.util.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Objects;

import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.server.resources.CoapExchange;

public class DiscoverResource extends CoapResource {
    /**
     * This device's id, compared with each message's deviceId to tell its own traffic from other
     * devices'.
     */
    private final String localDeviceId;
    public DiscoverResource(String localDeviceId) {
        super("device_discover");
        this.localDeviceId = localDeviceId;
        getAttributes().setTitle("ZTE DistBus Discover Resource");
        LogUtil.d("DiscoverResource", "new DiscoverResource");
    }
    @Override
    public void handleGET(CoapExchange exchange) {
        exchange.respond("Error! Wrong request TYPE!");
    }

    @Override
    public void handlePOST(CoapExchange exchange) {
        Gson gson = new Gson();
        InetAddress inetAddress =  exchange.getSourceAddress();
        String requestText = exchange.getRequestText();
        LogUtil.d("DiscoverResource", "handlePOST source: " + inetAddress.getHostAddress() + ", requestText: " + requestText );
        // Stays null for IPv6 senders, which skips the self-address check and passes null on to
        // responseMultiCast.
        String sourceIp = null;
        if (inetAddress instanceof Inet4Address) {
            Inet4Address inet4Address = (Inet4Address) inetAddress;
            sourceIp = inet4Address.getHostAddress();
        }
        LogUtil.d("DiscoverResource", "handlePOST sourceIp: " + sourceIp );
        MultiCastInfo multiCastInfo;
        UniCastInfo unicastInfo;
        try {
            multiCastInfo = gson.fromJson(requestText, MultiCastInfo.class);
            // Gson returns null for an empty body, so empty requests are dropped here.
            if (multiCastInfo == null) {
                LogUtil.d("DiscoverResource", "multiCastInfo is null, requestText empty");
                return;
            }
            LogUtil.d("DiscoverResource", "handlePOST multiCastInfo: " + multiCastInfo.toString());
        } catch (JsonSyntaxException e) {
            LogUtil.d("DiscoverResource", "multiCastInfo convert failed: ");
            e.printStackTrace();
            return;//不是multiCastInfo格式则放弃这条消息
        }
        if (!TextUtils.isEmpty(multiCastInfo.coapUri)) {
            if(multiCastInfo.deviceId != null && multiCastInfo.deviceId.equals(localDeviceId)) {
                LogUtil.d("DiscoverResource", "multiCaseDiscover self");
                //收到了自己发的，判断IP
                if(sourceIp != null && !sourceIp.equals(multiCastInfo.getIp())) {
                    LogUtil.d("DiscoverResource", "multiCaseDiscover self, SourceIp: " + sourceIp + " deviceIp: " + multiCastInfo.getIp());
                    CoapBusServer.getInstance().doSendMultiCastForDoriTong(sourceIp);
                }
            }
            LogUtil.d("DiscoverResource", "multiCastInfo.deviceId: " + multiCastInfo.deviceId);
            //receive multicast info, use its info to do unicast
            //同一个device发出的组播,且是自己发的组播就不进行单播回复了
            if(multiCastInfo.deviceId != null && !multiCastInfo.deviceId.equals(localDeviceId)) {
                if (CoapMgr.getInstance().getBusConfig().isAllowBeFound()) {
                    CoapBusServer.getInstance().responseMultiCast(multiCastInfo.coapUri,sourceIp);
                }
            } else {
                LogUtil.d("DiscoverResource","receive self multiCast or deviceId null");
            }
        } else {
            unicastInfo = gson.fromJson(requestText, UniCastInfo.class);
            LogUtil.d("DiscoverResource", "multiCastDiscover received UnicastInfo: " + unicastInfo);
            // Objects.equals tolerates a null deviceId on either side.
            if (!Objects.equals(unicastInfo.deviceId, localDeviceId)) {
                boolean isNewFound = false;
                //maybe we found new device
                if (InfoManager.getInstance().getScannedDevices().get(unicastInfo.deviceId) == null) {
                    isNewFound = true;
                }
                InfoManager.getInstance().getScannedDevices().put(unicastInfo.deviceId, unicastInfo);
                if (isNewFound) {
                    CoapBusServer.getInstance().onNewDeviceArrived(unicastInfo.deviceId);
                }
            }
        }
    }
}
