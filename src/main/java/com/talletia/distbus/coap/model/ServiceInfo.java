package com.talletia.distbus.coap.model;

/**
 * A service that a device or this app publishes on the bus: its name and UUID (the key it is published and withdrawn
 * by), protocol version, authentication type and custom data. Sent and read as JSON in discovery messages.
 */
public class ServiceInfo {
    public String serviceName;
    public String serviceUUid;
    public int version;
    public int authType;
    public String custData;

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceUUid() {
        return serviceUUid;
    }

    public int getVersion() {
        return version;
    }

    public int getAuthType() {
        return authType;
    }

    public String getCustData() {
        return custData;
    }

    @Override
    public String toString() {
        return "ServiceInfo{serviceName='" + serviceName + "', serviceUUid='" + serviceUUid + "', version=" + version
                + ", authType=" + authType + ", custData='" + custData + "'}";
    }
}
