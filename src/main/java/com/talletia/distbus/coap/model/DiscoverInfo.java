package com.talletia.distbus.coap.model;

/**
 * common part of the multicast and unicast discovery messages
 */
public class DiscoverInfo extends DeviceInfo {
    /**
     * version of the bus that sent the message
     */
    public String dsbusVersion;

    @Override
    public String toString() {
        // Subclasses drop this 12-character name and the closing brace and append their fields.
        String super1 = super.toString();
        super1 = super1.substring(10, super1.length() - 1);
        return "DiscoverInfo" + super1 + ", dsbusVersion='" + dsbusVersion + '\'' + '}';
    }
}
