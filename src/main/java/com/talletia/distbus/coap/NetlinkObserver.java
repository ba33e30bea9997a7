/*
 * Watches interface address updates and starts the CoAP bus on the new address when an IPv4
 * address appears on an interface whose name contains "br0" or "ap0". Updates on other interfaces,
 * and IPv6 addresses, are only logged. A null interface name or address is logged as an error.
 */
package com.talletia.distbus.coap;

import android.net.LinkAddress;

import com.android.server.net.BaseNetworkObserver;
import com.talletia.distbus.coap.util.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;

public class NetlinkObserver extends BaseNetworkObserver {

    @Override
    public void addressUpdated(String interfaceName, LinkAddress linkAddress) {
        super.addressUpdated(interfaceName, linkAddress);
        LogUtil.d("NetlinkObserver", "addressUpdated:" + interfaceName + ":" + linkAddress);
        if(linkAddress!= null && interfaceName != null){
            LogUtil.d("NetlinkObserver","addressAndMask = " + linkAddress.toString());
            // This is a substring match, so any interface whose name includes "ap0" qualifies too.
            if(interfaceName.contains("br0") || interfaceName.contains("ap0")){
                InetAddress inetAddress = linkAddress.getAddress();
                if(inetAddress instanceof Inet4Address){
                    LogUtil.d("NetlinkObserver",inetAddress + " is ipv4 address and initCoapBus");
                    LogUtil.d("NetlinkObserver", "ip getHostAddress = "+ inetAddress.getHostAddress());
                    CoapMgr.getInstance().initCoapBus(inetAddress.getHostAddress());
                }
            }
            LogUtil.i("NetlinkObserver", "IP Address updated for interface: " + interfaceName);
        }else{
            LogUtil.e("NetlinkObserver","addressUpdated is null");
        }
    }

}
