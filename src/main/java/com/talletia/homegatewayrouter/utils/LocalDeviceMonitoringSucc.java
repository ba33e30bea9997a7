/*
 * Holds one oid string, which is set by the constructor and can be read or replaced through the
 * public field or the accessors.
 */
package com.talletia.homegatewayrouter.utils;

public class LocalDeviceMonitoringSucc {
    public String oid;
    public LocalDeviceMonitoringSucc(String oid) {
        setOid(oid);
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
