package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.DeviceType;

/**
 * Stand-in for Cling's UPnP device (Cling, the UPnP stack, is not on Maven Central): a device found on the LAN
 * with its type and description details. lib.zte.base.upnp.UpnpScanner finds them by SSDP.
 */
public class Device {
    private final String udn;
    private final DeviceType type;
    private final DeviceDetails details;

    public Device(String udn, DeviceType type, DeviceDetails details) {
        this.udn = udn;
        this.type = type;
        this.details = details;
    }

    public String getUdn() {
        return udn;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }
}
