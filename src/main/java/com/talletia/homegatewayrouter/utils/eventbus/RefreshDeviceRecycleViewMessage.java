/*
 * Event-bus message carrying one oid, fixed at construction, for a view refresh.
 */
package com.talletia.homegatewayrouter.utils.eventbus;

public class RefreshDeviceRecycleViewMessage {
    public  final String reflashOid;
    public RefreshDeviceRecycleViewMessage(String reflashOid){
        this.reflashOid = reflashOid;
    }
}
