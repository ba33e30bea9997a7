package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.UDAServiceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Cling's UPnP device (Cling, the UPnP stack, is not on Maven Central): a device found on the LAN
 * with its type and description details. lib.zte.base.upnp.UpnpScanner finds them by SSDP.
 */
public class Device {
    private final String udn;
    private final DeviceType type;
    private final DeviceDetails details;
    private final List<Service> services = new ArrayList<>();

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

    /** The services this device offers; those the scanner reads from its description are added here. */
    public List<Service> getServices() {
        return services;
    }

    /** The first service of the given type, or null. */
    public Service findService(UDAServiceType type) {
        for (Service service : services) {
            if (service.getServiceType().equals(type)) {
                return service;
            }
        }
        return null;
    }

    /** The name shown for the device: its friendly name, else its UDN. */
    public String getDisplayString() {
        return details != null && details.getFriendlyName() != null ? details.getFriendlyName() : udn;
    }
}
