/*
 * Unicast discovery record that extends DiscoverInfo with connect URIs, a capability string and
 * two private values, bt and socketUri, which this class only reads.
 */
package com.talletia.distbus.coap.model;

/**
 * 单播发现协议
 */
public class UniCastInfo extends DiscoverInfo {
    public String connectUri;
    public String connectUriPsk;
    public String capability;
    private String bt;
    private String socketUri;

    public String getBt() {
        return bt;
    }

    public String getCapability() {
        return capability;
    }

    public String getConnectUri() {
        return connectUri;
    }

    public String getConnectUriPsk() {
        return connectUriPsk;
    }

    public String getSocketUri() {
        return socketUri;
    }

    @Override
    public String toString() {
        String super1 = super.toString();
        // Same trimming as MultiCastInfo: 12 leading characters and the last one go, and this
        // class's fields are appended before a new closing brace.
        super1 = super1.substring(12, super1.length() - 1);
        return "UniCastInfo" + super1 +
                ", connectUri='" + connectUri + '\'' +
                ", connectUriPsk='" + connectUriPsk + '\'' +
                ", socketUri='" + socketUri + '\'' +
                ", bt='" + bt + '\'' +
                ", capability='" + capability + '\'' +
                '}';
    }
}
