/*
 * Multicast discovery record that adds a CoAP URI and a unicast value to DiscoverInfo.
 */
package com.talletia.distbus.coap.model;

/**
 * for multicast discovery
 */
public class MultiCastInfo extends DiscoverInfo {
    public String coapUri;
    private int unicast;

    public int getUnicast() {
        return unicast;
    }

    public void setUnicast(int unicast) {
        this.unicast = unicast;
    }

    @Override
    public String toString() {
        String super1 = super.toString();
        // Cuts 12 leading characters (the length of DiscoverInfo) and the last one, so this
        // class's fields fit before a new closing brace.
        super1 = super1.substring(12, super1.length() - 1);

        return "MultiCastInfo" + super1 +
                ", coapUri='" + coapUri + '\'' +
                ", unicast='" + unicast + '\'' +
                '}';
    }
}
