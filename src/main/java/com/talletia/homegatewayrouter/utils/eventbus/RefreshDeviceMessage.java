/*
 * Event-bus message naming, by oid, one device to refresh.
 */
package com.talletia.homegatewayrouter.utils.eventbus;

public class RefreshDeviceMessage {
    public  final String reflashOid;
    public RefreshDeviceMessage(String reflashOid){
        this.reflashOid = reflashOid;
    }
}
